package com.torvanor.hualan.mobileclassparents.MyView.NineGridView;

public interface OnGestureListener {

    /**
     * 单指拖动事件监听
     *
     * @param dx 拖动的横向距离
     * @param dy 拖动的纵向距离
     */
    void onDrag(float dx, float dy);

    /**
     * 双指缩放事件监听
     *
     * @param scaleFactor 缩放倍数
     * @param focusX      缩放中心点横坐标（手机坐标系）
     * @param focusY      缩放中心点纵坐标（手机坐标系）
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 单指快速拖动事件监听
     *
     * @param velocityX 拖动的横向速度
     * @param velocityY 拖动的纵向速度
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

}
