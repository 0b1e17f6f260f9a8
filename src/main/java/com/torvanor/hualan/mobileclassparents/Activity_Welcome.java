/*
 * Runs the splash screen: a full-screen picture chosen by screen size class while the connection
 * to the server is awaited. After setup, go is posted at once and then reposted every second. When
 * Activity_Main reports a server connection, the setup info is loaded, and if auto-login is off
 * the login screen opens. Without a connection, the login screen opens with a toast after the
 * sixth try. The back key ends the whole process, first showing a timeout toast and waiting 3 s
 * when Activity_Main's overtime equals 2.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.MyView.AutoFitTextView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

public class Activity_Welcome extends AppCompatActivity {

    private static final String TAG = "Activity_Welcome";

    private ImageView welcome_img;

    private AutoFitTextView login_title_text;

    private Intent intent;

    public Handler handler = new Handler();

    //声明类的唯一实例
    public static Activity_Welcome mainWnd = null;

    /**
     * Counts the polls made without a server connection; it is never reset.
     */
    private int c_time = 0;

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps a delayed go from starting the login screen after
        // this activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        mainWnd = Activity_Welcome.this;
        AppActivityManager.getInstance().addActivity(this);

        initViews();
        pos();
    }

    public void pos(){
        handler.post(runnable);
    }

    Runnable runnable = new Runnable() {
        public void run() {
            go();
        }
    };

    public void go(){

        // When connected with auto-login on, go neither opens a screen nor reposts, so the polling
        // stops here.
        if (Activity_Main.mainWnd.b_ConnectServer){
            Activity_Main.mainWnd.LoadSetupInfo();
            if(!Activity_Main.mainWnd.b_AutoLogin){
                intent = new Intent(Activity_Welcome.this, Activity_Login.class);
                startActivity(intent);
                handler.removeCallbacks(runnable);
                Activity_Welcome.this.finish();
            }
        }else{
            c_time++;
            // The first go runs at once and later ones after 1000 ms each, so c_time reaches 6 on
            // the sixth run, about 5 s after start.
            if(c_time>=6){
                intent = new Intent(Activity_Welcome.this, Activity_Login.class);
                startActivity(intent);
                handler.removeCallbacks(runnable);
                Activity_Welcome.this.finish();
                Toast.makeText(this,"自动登录失败，请手动登陆",Toast.LENGTH_SHORT).show();
            }else{
                handler.postDelayed(runnable,1000);
            }
        }
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void onBackPressed() {

        if(Activity_Main.mainWnd.overtime == 2){
            MyThread p=new MyThread();
            // run is called directly on the current thread; it only queues message 1000, and the
            // toast is shown when mHandler handles it.
            p.run();

            // Exit follows after 3 s while the main thread stays free to show the toast.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    exitApp();
                }
            }, 3000);
            return;
        }

        exitApp();
    }

    private void exitApp() {
        // The result is set and Activity_Main finished before the process is ended, so the lines
        // after System.exit have nothing left to rely on.
        setResult(RESULT_OK, getIntent());
        Activity_Main.mainWnd.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onBackPressed();
    }

    class MyThread implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1000;
            mHandler.sendMessage(msg);//发送message信息
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 1000 is the one queued by MyThread; other values are ignored.
                case 1000:

                    Toast.makeText(Activity_Welcome.this, "服务器连接超时，请稍后尝试",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public static boolean isPad(Context context) {
        // SCREENLAYOUT_SIZE_LARGE and XLARGE count as a pad, while small, normal and undefined
        // sizes count as a phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE; // 屏幕尺寸为large及以上就是Pad
    }

    private void initViews() {

        login_title_text = (AutoFitTextView) findViewById(R.id.login_title_text);
        // The width passed is the screen width × 0.8 × 17.76, matching the 17.76F passed as the
        // last argument.
        Activity_Main.AdaptationFrameLayout(login_title_text,(int) (Activity_Main.mainWnd.mScreenWidth*0.8*17.76),Activity_Main.mainWnd.mScreenHeight,17.76F);

        //图片
        welcome_img = (ImageView) findViewById(R.id.welcome_img);

        //要判断当前设备是Pad还是Phone
        if (isPad(this)) {
            welcome_img.setImageResource(R.mipmap.beginnings);//Pad
        } else {
            welcome_img.setImageResource(R.mipmap.beginningsphone);//Phone
        }

    }


}
