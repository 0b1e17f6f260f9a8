/*
 * Shows a bitmap through a Matrix inside an ImageView, fits it to the view when it is loaded or
 * the view is resized, and lets the user pinch with two fingers to zoom and drag with three
 * fingers to pan. setBitmap copies the caller's bitmap into mBitmap, recycles the original, sets a
 * lower zoom bound and builds the fitting matrix. onDraw applies that same matrix to the canvas
 * and draws mBitmap. Touch handling snapshots the matrix when a finger goes down and rebuilds it
 * from that snapshot on each move. Fitting needs screenW and screenH, which come from the sizing
 * constructor or from onSizeChanged.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;

public class ZoomImgView extends ImageView {
    private static final String TAG = "ZoomImgView";

    public Bitmap mBitmap;
    public int width;
    public int height;

    /**
     * Fit area in pixels; it stays 0 until a size is given or laid out, and the fitting code
     * divides or compares against it.
     */
    public int screenW = 0;
    public int screenH = 0;

    private Paint mBitmapPaint;
    private PointF middlePoint = new PointF();
    private PointF startPoint = new PointF();
    /**
     * Shared by onDraw, fitting and gestures; it stays null until the inflation constructor or a
     * setBitmap call creates it.
     */
    public Matrix matrix = null;
    /**
     * Snapshot taken when a finger goes down; each move rebuilds matrix from it, so zoom and pan
     * do not build up across move events.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Holds scale x, scale y, translate x and translate y, read from matrix by GetFour at the
     * start of every touch event.
     */
    private float[] scaleAndTranslate = new float[4];

    /**
     * Zooming out is refused once either scale reaches this value; it stays 1 unless getMinScale
     * lowers or raises it.
     */
    private float minScale = 1f;

    public int type;
    float density = 1f;


    /**
     * Sets the fit area at once; matrix and mBitmapPaint are left unset until setBitmap is called.
     */
    public ZoomImgView(Context context,int width,int height) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        screenW = width;
        screenH = height;
    }

    /**
     * Creates the dithering paint that onDraw uses; matrix stays null here until setBitmap is
     * called.
     */
    public ZoomImgView(Context context) {
        super(context);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Used for layout inflation; the MATRIX scale type makes the ImageView apply setImageMatrix.
     */
    public ZoomImgView(Context context,AttributeSet attrs) {
        super(context,attrs);
        matrix = new Matrix();
        savedMatrix = new Matrix();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Does nothing for a null bitmap. Fitting and the bound are computed from the caller's bitmap
     * before it is recycled, so the caller must not use it afterwards. density is kept for later
     * refits in configurationChanged.
     */
    public void setBitmap(Bitmap bitmap,float density) {
        if(bitmap!=null){
            mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            getMinScale(bitmap);
            this.density = density;
            initPosition(bitmap,density);

            bitmap.recycle();
            System.gc();
            invalidate();
        }
    }

    public void setBitmap(Bitmap bitmap) {

            mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            matrix = new Matrix();
            savedMatrix = new Matrix();
            // Stretches each axis on its own to fill the area, e.g. a 500x1000 bitmap in 1000x1000
            // gets x scale 2 and y scale 1.
            matrix.setScale(screenW/(float)bitmap.getWidth(), screenH/(float)bitmap.getHeight());
            getMinScale(bitmap);

            bitmap.recycle();
            System.gc();
            invalidate();

    }

    /**
     * px is 150 dp in pixels. For a portrait bitmap 600 wide with px 300, minScale becomes 0.5;
     * for a landscape one 200 high, it becomes 1.5. Otherwise the previous value is kept.
     */
    public void getMinScale(Bitmap bitmap){
        int px = Activity_Main.dip2px(this.getContext(), 150);
        if(bitmap.getWidth()<bitmap.getHeight()){
            if(bitmap.getWidth()>px){
                minScale = px/(float)bitmap.getWidth();
            }
        }else{
            if(bitmap.getHeight()<px){
                minScale = px/(float)bitmap.getHeight();
            }
        }

    }

    public void initPosition(Bitmap bitmap,float density){
        matrix = new Matrix();
        savedMatrix = new Matrix();
        // The bitmap fits at density: the translate is divided by density because postScale
        // multiplies it back, e.g. screenW 1080, width 400, density 2 gives 70, scaled to 140,
        // which centres it.
        if(bitmap.getWidth()*density<screenW&&bitmap.getHeight()*density<screenH){
            matrix.setTranslate((screenW-bitmap.getWidth()*density)/(2*density), (screenH-bitmap.getHeight()*density)/(2*density));
            matrix.postScale(density, density);
        }else if(bitmap.getWidth()*density>screenW&&bitmap.getHeight()*density<screenH&&screenW>0){
            float density2 = screenW/(float)bitmap.getWidth();
            matrix.setTranslate((0), (screenH-bitmap.getHeight()*density2)/(2*density2));
            matrix.postScale(density2, density2);
        }else{
            // Too tall only: scale to the full height, centre horizontally, and return early.
            if(bitmap.getWidth()*density<screenW&&bitmap.getHeight()*density>screenH&&screenH>0){
                float density2 = screenH/(float)bitmap.getHeight();
                matrix.setTranslate((screenW-bitmap.getWidth()*density2)/(2*density2), 0);
                matrix.postScale(density2, density2);
                setImageMatrix(matrix);
                return;
            }

            // Uses the smaller of the two fit scales, e.g. 2000x3000 in 1080x1920 gives 0.64 and
            // 0.54. It takes 0.54, so the bitmap fills the width and sits 150 px from the top.
            if(bitmap.getWidth()*density>=screenW||bitmap.getHeight()*density>=screenH){
                float density2 = (float)screenH/bitmap.getHeight();
                float density3 = (float)screenW/bitmap.getWidth();
                if(density2<density3){
                    matrix.setTranslate((screenW-bitmap.getWidth()*density2)/(2*density2), (screenH-bitmap.getHeight()*density2)/(2*density2));
                    matrix.postScale(density2, density2);
                }else{
                    matrix.setTranslate((screenW-bitmap.getWidth()*density3)/(2*density3), (screenH-bitmap.getHeight()*density3)/(2*density3));
                    matrix.postScale(density3, density3);
                }
            }else{
                matrix.setScale(screenW/(float)bitmap.getWidth(), screenH/(float)bitmap.getHeight());
            }
        }


        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenW = w;
        screenH = h;
        // Refits the existing bitmap to the new size before a blank placeholder is made, so the
        // placeholder never goes through a refit.
        configurationChanged();
        if(mBitmap==null){
            try{
                // Gives onDraw a blank view-sized bitmap if none was set, and falls back to the
                // smaller ALPHA_8 format when memory runs out.
                mBitmap = Bitmap.createBitmap(screenW, screenH,
                        Bitmap.Config.ARGB_4444);
            }catch(java.lang.OutOfMemoryError e){
                mBitmap = Bitmap.createBitmap(screenW, screenH,
                        Bitmap.Config.ALPHA_8);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole canvas, including the ImageView's own drawing, is transformed by matrix;
        // mBitmap is then drawn at its origin.
        canvas.setMatrix(matrix);
        super.onDraw(canvas);
        try{
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private float oldDist;
    /**
     * Needs at least two pointers; it returns the distance between pointers 0 and 1.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * First down position and last move position of pointer 0, compared at ACTION_UP.
     */
    private float lastDownX = 0;
    private float lastDownY = 0;
    private float fristDownX = 0;
    private float fristDowny = 0;

    float x2;
    float y2;
    float x1;
    float y1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GetFour();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());

                x1= event.getX();
                y1= event.getY();
                fristDownX = event.getX();
                fristDowny = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            case MotionEvent.ACTION_UP:
                // Only horizontal travel sets moveclick: -1 below 10 px, 0 at exactly 10, 1 above.
                float flag = Math.abs(lastDownX-fristDownX);
                float flagy = Math.abs(lastDownY-fristDowny);
                int moveclick = 0;
                if(flag<10){ //判斷點觸
                    moveclick = -1;

                }
                if(flag==10){
                    moveclick = 0;
                }
                else if(flag>10){

                    moveclick = 1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline distance for the pinch ratio; the snapshot and midpoint are refreshed
                // only when the fingers are more than 10 px apart.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    midPoint(middlePoint, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    float newDist2 = spacing(event);
                    // Dead zone, so changes of under 10 px from the baseline leave the matrix
                    // unchanged.
                    if(newDist2-oldDist>=10||newDist2-oldDist<=-10){

                        // The ratio to the baseline is applied to the snapshot, e.g. 200 px
                        // growing to 300 px zooms to 1.5 times the start around the midpoint.
                        // Shrinking happens only while both current scales are above minScale.
                        float scale = (newDist2 / oldDist);
                        if(scale<1){
                            if(scaleAndTranslate[0]>minScale&&scaleAndTranslate[1]>minScale){
                                matrix.set(savedMatrix);
                                matrix.postScale(scale, scale, middlePoint.x, middlePoint.y);
                                this.setImageMatrix(matrix);
                            }
                        }else{
                            matrix.set(savedMatrix);
                            matrix.postScale(scale, scale, middlePoint.x, middlePoint.y);
                            this.setImageMatrix(matrix);
                        }
                    }

                } else if (event.getPointerCount() == 3) { // 平移圖片

                    matrix.set(savedMatrix);
                    // Panning is measured from the first finger's position when the matrix was
                    // last saved, at ACTION_DOWN or at the last pointer down.
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    this.setImageMatrix(matrix);

                }
                // Updated only on moves, so the tap test at ACTION_UP sees the last moved
                // position.
                lastDownX = event.getX();
                lastDownY = event.getY();
                break;

        }
        this.invalidate();
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }


    public Bitmap getBitmap() {
        // The drawing cache is turned on only for this capture of the rendered view.
        this.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(this.getDrawingCache());
        this.setDrawingCacheEnabled(false);
        return bmp;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // After this, mBitmap and both matrices are null until setBitmap creates them again.
        if(mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            System.gc();
        }
        mBitmap=null;
        matrix = null;
        savedMatrix = null;
    }

    private void GetFour() {
        // If matrix is null the exception is swallowed and all four values become 0, which blocks
        // zooming out.
        float[] values = new float[9];
        try{
            matrix.getValues(values);
        }catch(Exception e){};
        // 取出矩阵的缩放与平移分量
        scaleAndTranslate[0] = values[0];
        scaleAndTranslate[1] = values[4];
        scaleAndTranslate[2] = values[2];
        scaleAndTranslate[3] = values[5];
    }
    private void configurationChanged(){
        if(mBitmap!=null&&matrix!=null){
            GetFour();
            // initPosition then replaces matrix with a new fit, so any zoom or pan is dropped when
            // the view is resized.
            matrix.setTranslate(-scaleAndTranslate[2],-scaleAndTranslate[3]);
            matrix.postScale(1/scaleAndTranslate[0],1/scaleAndTranslate[1]);
            this.setImageMatrix(matrix);
            initPosition(mBitmap, density);
        }
    }
}
