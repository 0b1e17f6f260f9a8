/*
 * Builds one focusable popup holding a single-column list of entries (image, text and click
 * listener) and drops it below an anchor view. The constructor stores the three arrays first,
 * because setRootViewId hands them to AddToAdapter straight away. The popup is created once and
 * reused by every later popupWindowShow and onDismiss call. Whenever it closes, its dismiss
 * listener sets the activity window alpha back to 1.0f through Util.changeWindowAlpha.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torvanor.hualan.mobileclassparents.Adapter.AddToAdapter;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.ShowHonor.DisplayUtil;
import com.torvanor.hualan.mobileclassparents.common.Util;

/**
 *功能 ：弹出添加菜单的PopUpWindow
 */
public class AddToAction {
        //定义popUpWindow
        private PopupWindow pw;
        //声明Activity
        private Activity mActivity = null;
        //声明LayoutInflater
        private LayoutInflater inflater;

        /**
         * Row image resource ids, handed to AddToAdapter together with item_text and
         * onClickListeners when the list is built.
         */
        private int item_image_id[];

        private String item_text[];

        //声明RecyclerView的onClickListener
        private View.OnClickListener[] onClickListeners;
        //构造方法
        public AddToAction(Activity context,int[] item_image_id1,String[] item_text1,View.OnClickListener[] goPpwClickListener){
            // The three arrays are stored as given and read only once, when setRootViewId creates
            // the adapter.
            mActivity = context;
            item_image_id = item_image_id1;
            item_text = item_text1;
            onClickListeners = goPpwClickListener;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This must stay after the assignments above, since the adapter is created from
            // item_image_id, item_text and onClickListeners inside setRootViewId.
            setRootViewId(R.layout.pop_up_window);
        }

        /**
         * When no popup was built (a null activity), this does nothing. Otherwise closing the
         * popup also fires the alpha-restoring dismiss listener set in setRootViewId.
         */
        public void onDismiss() {
            if (pw != null){
                pw.dismiss();
            }
        }
        //setRootViewId函数
        private void setRootViewId(int rootViewId){
            // With a null activity nothing is inflated and pw stays null.
            if (mActivity != null){
                View popupView = LayoutInflater.from(mActivity).inflate(rootViewId,null);
                //将popUpWindow上inflate一个RecyclerView
                final RecyclerView mRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_pw);
                // A GridLayoutManager with span count 1 lays the entries out as a single vertical
                // column.
                mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,1));
                mRecyclerView.setAdapter(new AddToAdapter(mActivity,item_image_id,item_text,onClickListeners));
                //设置PopUpWindow的大小
                pw = new PopupWindow(popupView, 350, 450,true);
                //设置背景，点击外部区域时pw才能消失
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.popupwindow_select_bg);
                pw.setBackgroundDrawable(drawable);
                //pw获取焦点
                pw.setFocusable(true);
                // With outside touch enabled and a background set, a tap outside the popup closes
                // it, which runs the dismiss listener below.
                pw.setOutsideTouchable(true);
                //设置动画
                pw.setAnimationStyle(R.style.PopupWindowAnimation);
                //设置监听，当pw消失时窗口透明度重新变为1.0f
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Util.changeWindowAlpha(mActivity,1.0f);
                    }
                });
            }
        }

        //给组件弹出popUpWindow设置
        public void popupWindowShow( View view){

            WindowManager wm = (WindowManager) mActivity
                    .getSystemService(Context.WINDOW_SERVICE);
            // distance is 3 dp turned into pixels by DisplayUtil.dpTopx. It is the vertical gap
            // between the anchor's bottom edge and the popup.
            int width = DisplayUtil.dpTopx(mActivity,3);
            int distance = DisplayUtil.dpTopx(mActivity,3);
            //获取屏幕的宽度（像素）
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            view.getMeasuredWidth();
            //设置pw的出现位置
            pw.showAsDropDown(view,0,distance);
        }




    }
