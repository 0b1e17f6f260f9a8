/*
 * Lists a student's homework items (StuHomeWorkBean), drawing for each its title, publish time,
 * deadline, teacher, a type label and a three-step progress indicator. getView picks the tablet or
 * phone layout by Activity_Main.isTablet and builds an ItemTag holding all the row's child views
 * on first inflation. On reuse it fetches that tag back, and the adapter's tag field points to the
 * holder of the row being bound. Every bind reattaches a click listener on the row's linlayout
 * that passes the position to MessageNoticeView.mainWnd.showClick, which must be set before the
 * first click.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.StuHomeWorkBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;

import java.util.List;

public class MessageNoticeAdapter extends BaseAdapter{

    /**
     * Per-row holder of the child views, filled once by the constructor from findViewById results
     * and then stored as the row view's tag.
     */
    class ItemTag {
        TextView mNameText = null;
        TextView mPublishTime = null;
        TextView mLimitTime = null;
        TextView mTeacher = null;
        TextView mHomeworkType = null;
        TextView mHomAccept = null;
        TextView mNotCompleted = null;
        TextView mNotBatch = null;
        Button mHomeworkStart = null;
        ImageView mImage = null;
        ImageView mProcessCheck = null;
        ImageView mImageView = null;
        ImageView mProcseeCheck1 = null;
        ImageView mUnCheck = null;
        LinearLayout linlayout = null;
        ItemTag(ImageView image_process,ImageView ProcessCheck,ImageView ImageView1
                ,ImageView ProcessCheck1,ImageView UnCheck,TextView name_text,TextView publish_time
                ,TextView limit_time,
                TextView teacher_text,TextView homework_type,TextView hom_accept,TextView not_completed
                ,TextView not_batch,Button homework_start,LinearLayout linlayout1)
        {
            mImage = image_process;//选中项的图标
            mProcessCheck = ProcessCheck;
            mImageView = ImageView1;
            mProcseeCheck1 = ProcessCheck1;
            mUnCheck = UnCheck;
            mNameText = name_text;
            mPublishTime = publish_time;
            mLimitTime = limit_time;
            mTeacher = teacher_text;
            mHomeworkType = homework_type;
            mHomAccept = hom_accept;
            mNotCompleted = not_completed;
            mNotBatch = not_batch;
            mHomeworkStart = homework_start;
            linlayout = linlayout1;
        }
    }
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private List<StuHomeWorkBean> mList = null;
    private String type = "";
    /**
     * Reassigned on every getView call; it only refers to the holder of the row currently being
     * bound.
     */
    private ItemTag tag = null;
    /**
     * Holds only the current item's progress value between its read and the branches that use it.
     */
    private int schedule = 0;

    public MessageNoticeAdapter(Context context, List<StuHomeWorkBean> list)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View convertView = null;
        if(view == null)
        {
            // A recycled view is assumed to have the layout chosen here, which holds as long as
            // isTablet gives the same answer for the whole list.
            if(Activity_Main.isTablet(mContext)){
                convertView = mInflater.inflate(R.layout.stu_homework_item, null);
            }else{
                convertView = mInflater.inflate(R.layout.stu_homework_item_phone, null);
            }

            convertView.setTag(tag = new ItemTag((ImageView) convertView.findViewById(R.id.image),
                    (ImageView) convertView.findViewById(R.id.process_check),
                    (ImageView) convertView.findViewById(R.id.image_view),
                    (ImageView) convertView.findViewById(R.id.process_check1),
                    (ImageView) convertView.findViewById(R.id.uncheck),
                    (TextView) convertView.findViewById(R.id.name_text),
                    (TextView) convertView.findViewById(R.id.publish_time),
                    (TextView) convertView.findViewById(R.id.limit_time),
                    (TextView) convertView.findViewById(R.id.teacher_text),
                    (TextView) convertView.findViewById(R.id.homework_type),
                    (TextView) convertView.findViewById(R.id.hom_accept),
                    (TextView) convertView.findViewById(R.id.not_completed),
                    (TextView) convertView.findViewById(R.id.not_batch),
                    (Button) convertView.findViewById(R.id.homework_start),
                    (LinearLayout) convertView.findViewById(R.id.linlayout)));
        }
        else
        {
            convertView = view;
            tag = (ItemTag) view.getTag();
        }
        tag.mNameText.setText(mList.get(position).getTitle());
        tag.mPublishTime.setText("发布时间：" + mList.get(position).getTime());
        tag.mLimitTime.setText("截止时间：" + mList.get(position).getDeadline());
        tag.mTeacher.setText("发布老师：" + mList.get(position).getTeacher());

        // Progress 0 marks only the first step. Progress 1 also colors the first connector #FC3A68
        // and marks the second step. Progress 2 and 3 mark all three steps and show 已批阅, with no
        // visible difference between them. Any other value leaves the images as the recycled row
        // last had them.
        schedule = mList.get(position).getSchedule();
        tag.mNotBatch.setText("未批阅"); // a recycled row may still say "已批阅"
        if (schedule == 0) {
            tag.mImage.setImageResource(R.drawable.process_selected);//选中项的图标
            tag.mProcessCheck.setBackgroundColor(Color.parseColor("#E7E7E7"));
            tag.mImageView.setImageResource(R.drawable.process_uncheck);
            tag.mProcseeCheck1.setBackgroundColor(Color.parseColor("#E7E7E7"));
            tag.mUnCheck.setImageResource(R.drawable.process_uncheck);
        } else if (schedule == 1) {
            tag.mImage.setImageResource(R.drawable.process_selected);//选中项的图标
            tag.mProcessCheck.setBackgroundColor(Color.parseColor("#FC3A68"));
            tag.mImageView.setImageResource(R.drawable.process_selected);
            tag.mProcseeCheck1.setBackgroundColor(Color.parseColor("#E7E7E7"));
            tag.mUnCheck.setImageResource(R.drawable.process_uncheck);
        } else if (schedule == 2) {
            tag.mImage.setImageResource(R.drawable.process_selected);//选中项的图标
            tag.mProcessCheck.setBackgroundColor(Color.parseColor("#FC3A68"));
            tag.mImageView.setImageResource(R.drawable.process_selected);
            tag.mProcseeCheck1.setBackgroundColor(Color.parseColor("#FC3A68"));
            tag.mUnCheck.setImageResource(R.drawable.process_selected);
            tag.mNotBatch.setText("已批阅");
        } else if (schedule == 3) {
            tag.mImage.setImageResource(R.drawable.process_selected);//选中项的图标
            tag.mProcessCheck.setBackgroundColor(Color.parseColor("#FC3A68"));
            tag.mImageView.setImageResource(R.drawable.process_selected);
            tag.mProcseeCheck1.setBackgroundColor(Color.parseColor("#FC3A68"));
            tag.mUnCheck.setImageResource(R.drawable.process_selected);
            tag.mNotBatch.setText("已批阅");
        }

        // Types 0 to 3 all show the 阅读 label, while 4 and 5 have their own labels. A value outside
        // 0 to 5 sets nothing, so the row keeps whatever type text it showed before.
        int works = mList.get(position).getType();
        switch (works) {
            case 0:
                tag.mHomeworkType.setText("作业类型：阅读");
                break;
            case 1:
                tag.mHomeworkType.setText("作业类型：阅读");
                break;
            case 2:
                tag.mHomeworkType.setText("作业类型：阅读");
                break;
            case 3:
                tag.mHomeworkType.setText("作业类型：阅读");
                break;
            case 4:
                tag.mHomeworkType.setText("作业类型：客观题");
                break;
            case 5:
                tag.mHomeworkType.setText("作业类型：主观题");
                break;
        }
        // A new listener is set on each bind, so the position it captures always matches the item
        // now shown in the row, even after recycling.
        tag.linlayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MessageNoticeView.mainWnd.showClick(position);
            }
        });
        return convertView;
    }
}
