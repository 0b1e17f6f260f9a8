/*
 * Opens a downloaded file whose path comes from Activity_Main.GetStoreValue() and shows it either
 * as GBK text in a scrollable TextView or as a zoomable image. A loading layer is shown for the
 * length of the load. Tapping the text toggles the custom title bar. Leaving through the back
 * button or the back key calls BackToRootView, which asks Activity_Main to remove the download,
 * reports the reading position, sets a result and finishes. finish itself repeats the cleanup only
 * while the static mainWnd is still set, so the two exit paths do not run it twice. Public methods
 * let other code change the text colour scheme and size.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MyView.ZoomImgView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Activity_TxtReader extends Activity
{
    /**
     * Used as the extra key of the result Intent, always with the value "0".
     */
    private static final String KEY_RET_CODE = "Activity_TxtReader";

    private static final String TAG = "Activity_TxtReader";

    //声明类的唯一实例
    public static Activity_TxtReader mainWnd = null;

    private LinearLayout ll_loading;
    private ScrollView mScrollView;
    private RelativeLayout ReaderTitle;

    //子对象定义
    private String sOperFileNo = "";
    private String sOperFileName = "";
    private Button fault = null;
    private TextView title = null;

    //显示TXT文本对象
    private TextView TextViewObject = null;

    //显示Image文本对象
    private ZoomImgView imageView = null;
    private RelativeLayout imageLayout = null;
    private LinearLayout PlayViewLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppActivityManager.getInstance().addActivity(Activity_TxtReader.this);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

        //显示模式窗口
        setContentView(R.layout.activity_txt_reader);
        AppActivityManager.getInstance().addActivity(Activity_TxtReader.this);
        //隐藏状态栏
        Window w = getWindow();
        // Full-screen mode hides the status bar, leaving the custom title bar as the only chrome.
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Activity_TxtReader.mainWnd = Activity_TxtReader.this;

        Intent intent = getIntent();
        sOperFileNo = intent.getStringExtra("FileNo");
        sOperFileName = intent.getStringExtra("FileName");

        fault = (Button)findViewById(R.id.fault);

        title = (TextView) findViewById(R.id.title);
        title.setText(sOperFileName);

        fault.setOnClickListener(listener);

        //字体大小
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-28);
        //适配
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mainWnd.mScreenHeight,Activity_Main.mainWnd.mScreenHeight,29.09F);

        ll_loading = (LinearLayout)findViewById(R.id.ll_main_progress);
        mScrollView = (ScrollView)findViewById(R.id.TxtReaderScroll);
        ReaderTitle = (RelativeLayout)findViewById(R.id.CustomTitle);

        imageView = (ZoomImgView) findViewById(R.id.imageReader);
        imageLayout = (RelativeLayout)findViewById(R.id.imageLayout);
        PlayViewLayout = (LinearLayout)findViewById(R.id.PlayViewLayout);

        Drawable dw = getResources().getDrawable(R.drawable.smile);

        //加载可显示对象
        TextViewObject = (TextView) findViewById(R.id.TxtReaderView);

        // Every touch is consumed by returning true. Only ACTION_UP acts: each finger lift flips
        // the title bar between VISIBLE and INVISIBLE.
        TextViewObject.setOnTouchListener(new TextView.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (ReaderTitle.getVisibility() == View.VISIBLE){
                            ReaderTitle.setVisibility(View.INVISIBLE);
                        }
                        else{
                            ReaderTitle.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                return true;
            }
        });

        // Loading only happens when Activity_Main is alive and holds a non-empty stored path;
        // otherwise the screen stays empty.
        if (Activity_Main.mainWnd != null && !TextUtils.isEmpty(Activity_Main.mainWnd.GetStoreValue())){
            //加载
            LoadTxtFileContent(Activity_Main.mainWnd.GetStoreValue());
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault: {
                    BackToRootView();
                }
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            BackToRootView();
        }

        return super.onKeyDown(keyCode, event);
    }



    private void BackToRootView(){

        // The download is removed and position 0 is reported before the result is set. mainWnd is
        // cleared before finish so the override below skips its own cleanup.
        Activity_Main.mainWnd.RemoveDownloadFile();

        Activity_Main.mainWnd.TellServerLastReaderPos(sOperFileNo, 0);
        Intent rlt = new Intent();
        rlt.putExtra(KEY_RET_CODE, "0");
        this.setResult(RESULT_OK, rlt);
        Activity_TxtReader.mainWnd = null;
        Activity_TxtReader.this.finish();
    }

    @Override
    public void finish()
    {
        // A non-null mainWnd means BackToRootView did not run, for example when finish is called
        // directly, so the download removal and the result are done here instead.
        if (Activity_TxtReader.mainWnd != null){

            Activity_Main.mainWnd.RemoveDownloadFile();
            Intent rlt = new Intent();
            rlt.putExtra(KEY_RET_CODE, "0");
            this.setResult(RESULT_OK, rlt);
        }

        Activity_TxtReader.mainWnd = null;

        super.finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();

        // Only a locale equal to Locale.SIMPLIFIED_CHINESE is kept. Anything else becomes ENGLISH
        // before the base handling runs.
        if (Locale.SIMPLIFIED_CHINESE.equals(config.locale)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        else{
            config.locale = Locale.ENGLISH;
        }

        resources.updateConfiguration(config, resources.getDisplayMetrics());
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 显示Image或文本层
     */
    public void displayImage(boolean isImag){

    if (isImag){
        PlayViewLayout.setVisibility(View.GONE);
        //显示Image层
        imageLayout.setVisibility(View.VISIBLE);
    }
    else{

        //显示文本层
        PlayViewLayout.setVisibility(View.VISIBLE);
        //隐藏可显示Image
        imageLayout.setVisibility(View.GONE);

    }

    }

    /**
     * Load txt or image content by file path
     */
    private void LoadTxtFileContent(String sTxtFilePath)
   {

       ShowLoadingView();
        boolean bGIF = false;

        // For "notes.TXT" the extension is "TXT", which matches case-insensitively, so the file is
        // shown as text. A path with no dot gives lastIndexOf -1 and substring(0), so the whole
        // path is compared and the file is treated as an image.
        int iExtPosition = sTxtFilePath.lastIndexOf('.');
        String sExtName = sTxtFilePath.substring(iExtPosition + 1);

       if (sExtName.compareToIgnoreCase("txt") == 0)
       {
           bGIF = false;
       }
       else
       {
           bGIF = true;
       }

       // The layer is switched before loading, so the correct view is visible when its content is
       // set.
       displayImage(bGIF);

       if (bGIF == false)
       {
           String str = getStringFromFile(sTxtFilePath);
           TextViewObject.setText(str);
       }
       else
       {

           ShowImageContent(sTxtFilePath);

       }

        // For images the loading layer has already been hidden inside ShowImageContent; hiding it
        // again leaves it GONE.
        StopLoadingView();

    }

    public void ShowImageContent(String strName)
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        //传进来的图片路径
        Bitmap bm=Util.getLocalBitmap(strName,true);
        // The view receives the screen size and density from the default display before the bitmap
        // is set, so it can fit the image to the screen.
        imageView.screenW = widthPixels;
        imageView.screenH = heightPixels;
        imageView.setBitmap(bm,dm.density);

        StopLoadingView();

    }

    /**
     * Reads the file as GBK-encoded text and ends each line with "\n". Any exception is printed
     * and null is returned, and the TextView then receives null.
     */
    public String getStringFromFile(String filenameString)
    {
        try
        {
            StringBuffer sb = new StringBuffer();
            FileInputStream fin = new FileInputStream(filenameString);
            InputStreamReader inst = new InputStreamReader(fin, "GBK");
            BufferedReader in = new BufferedReader(inst);
            String s;
            File file=new File(filenameString);
            //判断文件是否存在
            if(!file.exists())
            {
                return null;
            }
            // ready() reports whether more data can be read without blocking, so the loop ends
            // once the buffered file content has been read.
            while (in.ready())
            {
                s = in.readLine();
                if(s!=null)
                    sb.append(s + "\n");
            }
            in.close();
            return sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public so code outside the load path can also hide the loading layer.
     */
    public void StopLoadingView(){
        //恢复原来的显示样
        RestoreLoadingSign();
    }

    /**
     * 恢复loading前的显示样式
     */
    private void RestoreLoadingSign() {
        ll_loading.setVisibility(View.GONE);
    }

    private void ShowLoadingView(){
        ll_loading.setVisibility(View.VISIBLE);
    }

    /**
     *  改变文字的背景色和前景色
     *  iColorSign = 1=白色字体黑背景;2=黄色字体蓝背景;3=黑色字体白背景
     */
    public void ChangeTxtColor(int iColorSign){

        // Any value other than 1, 2 or 3 leaves the current colours unchanged.
        switch (iColorSign){
            case 1:
                TextViewObject.setTextColor(Color.WHITE);
                TextViewObject.setBackgroundColor(Color.BLACK);
                break;

            case 2:
                TextViewObject.setTextColor(Color.YELLOW);
                TextViewObject.setBackgroundColor(Color.BLUE);
                break;

            case 3:
                TextViewObject.setTextColor(Color.BLACK);
                TextViewObject.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    /**
     * 改变文字大小
     */
    public void ChangeTxtFont(int iFontSize){

        // The size is in density-independent pixels, unlike the pixel sizes used for the title.
        TextViewObject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSize);

    }

}
