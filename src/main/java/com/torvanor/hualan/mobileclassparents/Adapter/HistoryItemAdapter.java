/*
 * Shows a history list in a ListView, one row per HistoryModel that callers append with
 * addHistory. getView picks the info line and icon by the model's data_type, reading the generic
 * time, progress and value fields differently for each type. The file extension used for audio and
 * document icons is taken from the row title. Neither addHistory nor clean notifies the ListView,
 * so callers must call notifyDataSetChanged themselves afterwards.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.HistoryModel;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.Random;
import java.util.Vector;

public class HistoryItemAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    /**
     * Backing list read by getCount, getItem and getView. It is public, so outside code can also
     * change it directly.
     */
    public Vector<HistoryModel> mModels=new Vector<HistoryModel>();
    private Context mContext;

    public ListView mListView;

    /**
     * Registers this adapter's scroll listener on the given ListView, replacing any scroll
     * listener that list already had.
     */
    public HistoryItemAdapter (Context context,ListView listview)
    {
        mInflater= LayoutInflater.from(context);
        mContext=context;
        mListView=listview;

        mListView.setOnScrollListener(onScrollListener);
    }

    /**
     * The three generic values go into data_value1, data_value2 and data_value3 in that order;
     * getView reads them differently for homework (type 5) and paper (type 6) rows.
     */
    public void addHistory(String dataId,String dataName,String dataTime,String dataProgress,String dataValue,String reasoncode,String tid,int iType)
    {
        HistoryModel model = new HistoryModel();
        model.data_id=dataId;
        model.data_name=dataName;
        model.data_time=dataTime;
        model.data_progress=dataProgress;
        model.data_type=iType;
        model.data_value1=dataValue;
        model.data_value2=reasoncode;
        model.data_value3=tid;

        mModels.add(model);

    }

    public void clean()
    {
        mModels.clear();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    /**
     * Returns null for any index past the end instead of throwing; a negative index is still
     * passed to Vector.get.
     */
    @Override
    public Object getItem(int i) {
        if (i>=getCount())
            return null;
        return mModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * On every return to the idle scroll state this calls loadImage; fling and touch-scroll states
     * are ignored.
     */
    AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            switch (i){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //获取最后一个列表项的位置
                    loadImage();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        }
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as is, so every branch below must reset the texts and icon
        // it shows.
        if (view==null)
        {
            view= mInflater.inflate(R.layout.his_item_adapter,viewGroup,false);
        }

        RelativeLayout history = (RelativeLayout) view.findViewById(R.id.real_history);


        HistoryModel model = mModels.get(i);
        // Stores the row position as the view's tag.
        view.setTag(i);

        // 设置显示图片
        ImageView icon = (ImageView) view.findViewById(R.id.sItemIcon);
        TextView title = (TextView) view.findViewById(R.id.sItemTitle);
        // 设置显示文字
        TextView info = (TextView) view.findViewById(R.id.sItemInfo);

        int data_type=model.data_type;
        String strtitle=String.format("[%s]%s",model.data_id,model.data_name);
        // Homework rows add the score from data_value2 to the title after the localized fraction
        // label.
        if(data_type==5){
            strtitle=strtitle+String.format(mContext.getResources().getString(R.string.fraction)+"：%s",model.data_value2);
        }
        title.setText(strtitle);
        String shortname="";
        // The text after the last '.' serves as the extension, e.g. "[7]song.mp3" gives "mp3".
        // With no '.', lastIndexOf returns -1 and the whole title is used.
        int iindex=strtitle.lastIndexOf('.');
        shortname=strtitle.substring(iindex+1);

        // Default icon, kept when no extension below matches.
        icon.setBackgroundResource(R.drawable.history);
        switch (data_type)
        {
            case 1: //mp3,wav
                info.setText(String.format(mContext.getResources().getString(R.string.last_in)+" %s "+mContext.getResources().getString(R.string.play_to)+" %s",model.data_time,model.data_progress));
                if (shortname.compareToIgnoreCase("mp3")==0)
                    icon.setBackgroundResource(R.drawable.his_mp3);
                else if (shortname.compareToIgnoreCase("wav")==0)
                    icon.setBackgroundResource(R.drawable.his_wav);
                break;

            case 2: //video
                info.setText(String.format(mContext.getResources().getString(R.string.last_in)+" %s "+mContext.getResources().getString(R.string.play_to)+" %s",model.data_time,model.data_progress));
                // A new random picture is chosen on each bind, so a video row's icon may change
                // whenever it scrolls back into view.
                icon.setBackgroundResource(( Integer ) GetRandomVideoValue());;
                break;

            case 3: //document
            {
                // data_progress must be a decimal integer here, otherwise parseInt throws. A
                // stored 0 or a negative value is shown as page 1.
                int iProgress = Integer.parseInt(model.data_progress);
                if (iProgress <= 0) {
                    iProgress = 1;
                }

                info.setText(String.format(mContext.getResources().getString(R.string.last_in)+" %s "+mContext.getResources().getString(R.string.read_to)+" %d "+ mContext.getResources().getString(R.string.page),model.data_time, iProgress));
                if (shortname.compareToIgnoreCase("doc")==0|shortname.compareToIgnoreCase("docx")==0)
                    icon.setBackgroundResource(R.drawable.doc);
                else if (shortname.compareToIgnoreCase("xls")==0 |shortname.compareToIgnoreCase("xlsx")==0)
                    icon.setBackgroundResource(R.drawable.xls);
                else if (shortname.compareToIgnoreCase("ppt")==0|shortname.compareToIgnoreCase("pptx")==0)
                    icon.setBackgroundResource(R.drawable.ppt);
                else if (shortname.compareToIgnoreCase("pdf")==0)
                    icon.setBackgroundResource(R.drawable.pdf);
                else if (shortname.compareToIgnoreCase("txt")==0)
                    icon.setBackgroundResource(R.drawable.txt);

            }
            break;

            case 4: //音频类，
            {
                info.setText(String.format(mContext.getResources().getString(R.string.recorded_in)+" %s "+mContext.getResources().getString(R.string.record_length)+"：%s",model.data_time,model.data_progress));
                icon.setBackgroundResource(R.drawable.record);

            }
            break;

            case 5: //作业类
            {
                // For homework rows data_time, data_progress and data_value1 hold the problem,
                // correct and completed counts, not a time and progress.
                info.setText(String.format(mContext.getResources().getString(R.string.details)+"："+mContext.getResources().getString(R.string.problem_num)+" %s，"+mContext.getResources().getString(R.string.correct_num)+" %s，"+mContext.getResources().getString(R.string.complete_num)+" %s",model.data_time,model.data_progress,model.data_value1));
                icon.setBackgroundResource(R.drawable.wordhis);

            }
            break;

            case 6: //试卷
            {
                if (!TextUtils.isEmpty(model.data_time)) {
                    // The stored count is shown one higher, so "2" is shown as 3. A non-numeric
                    // value makes parseInt throw.
                    int cishuing = Integer.parseInt(model.data_time)+1;
                    info.setText(String.format(Activity_Main.mainWnd.getResources().getString(R.string.last_do)+" %d "+Activity_Main.mainWnd.getResources().getString(R.string.subject)+"，"+Activity_Main.mainWnd.getResources().getString(R.string.limit)+"：%s，"+Activity_Main.mainWnd.getResources().getString(R.string.surplus)+"：%s",cishuing,model.data_progress,model.data_value1));
                } else {
                    // With an empty count the raw string is formatted with %s instead of %d.
                    info.setText(String.format(Activity_Main.mainWnd.getResources().getString(R.string.last_do)+" %s "+Activity_Main.mainWnd.getResources().getString(R.string.subject)+"，"+Activity_Main.mainWnd.getResources().getString(R.string.limit)+"：%s，"+Activity_Main.mainWnd.getResources().getString(R.string.surplus)+"：%s",model.data_time,model.data_progress,model.data_value1));
                }




                icon.setBackgroundResource ( R.drawable.his_paper );

            }
            break;

            default:
                icon.setBackgroundResource(R.drawable.history);
        }

        return view;
    }

    /**
     * Maps a random draw to one of six video drawables. Math.abs(Integer.MIN_VALUE) stays
     * negative, so that draw gives a negative remainder, reaches default and keeps videolist1.
     */
    private Object GetRandomVideoValue(){
        int ID=R.drawable.videolist1;
        Random r = new Random();
        int i=r.nextInt();
        i=Math.abs(i);
        i=i%6;
        switch (i){
            case 0:
                break;
            case 1:
                ID= R.drawable.videolist2;
                break;
            case 2:
                ID= R.drawable.videolist3;
                break;
            case 3:
                ID= R.drawable.videolist4;
                break;
            case 4:
                ID= R.drawable.videolist5;
                break;
            case 5:
                ID= R.drawable.videolist6;
                break;
            default:
                break;
        }
        return ID;
    }

    public void loadImage()
    {
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        if (end >= getCount())
        {
            end = getCount()-1;
        }
    }

    private static final String TAG = "Activity_MyHistory";
}
