package com.torvanor.hualan.mobileclassparents.MyView.NineGridView;

import android.view.MotionEvent;

public interface GestureDetector {


    /**
     * 设置手势监听器
     *
     * @param onGestureListener 手势监听器
     */
    void setOnGestureListener(OnGestureListener onGestureListener);

    /**
     * 处理手势交互
     *
     * @param event 事件
     * @return 是否是有效事件
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * 是否处于多指缩放中
     *
     * @return true正在缩放、否则没有缩放
     */
    boolean isScaling();
}
