/*
 * Turns a list of TableBean rows into list-view rows, each showing one line of text with the
 * course, teacher and class name. getView inflates time_table_item only when no recycled row is
 * passed in and keeps that row's views in an ItemViewTag stored as the view's tag, so later calls
 * just rebind the text. The labels are string resources read through the static
 * Activity_Main.mainWnd, which must be set before any row is drawn.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.TableBean;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

/**
 * 课程表适配器
 */
public class TimeTableAdapter extends BaseAdapter{

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<TableBean> mDatas;

    public TimeTableAdapter( Context context,List<TableBean> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The caller's list is stored by reference, so later edits to it show once the list view
        // redraws.
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids follow positions, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag mItemViewTag;
        if ( convertView== null ){
            convertView = mInflater.inflate(R.layout.time_table_item,null);
            mItemViewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.name_tv),
                    (ImageView) convertView.findViewById(R.id.image));
            convertView.setTag(mItemViewTag);
        }else{
            mItemViewTag = (ItemViewTag) convertView.getTag();
        }
        // For course "Math", teacher "T1" and class "3" the text reads "<course label>:Math
        // <teacher label>:T1 <class label>:3", with the labels taken from the course, teacher and
        // s_class strings.
        String strName=Activity_Main.mainWnd.getResources().getString(R.string.course)+":"+mDatas.get(position).getCourse_name()+" "+
            Activity_Main.mainWnd.getResources().getString(R.string.teacher)+":"+mDatas.get(position).getTeacher()+" "+
            Activity_Main.mainWnd.getResources().getString(R.string.s_class)+":"+mDatas.get(position).getClass_name();
        mItemViewTag.mName.setText(strName);
        return convertView;
    }

    class ItemViewTag {
        protected ImageView mImageView;
        protected TextView mName;

        public ItemViewTag( TextView name,ImageView mImageView) {
            this.mName = name;
            this.mImageView = mImageView;
        }

    }
}
