/*
 * Plays one video full screen with a title bar and a bottom control bar that hide themselves.
 * onCreate applies the locale, builds the views and listeners, and then parses
 * Activity_Main.mainWnd's stored value with SplitVodInfo. That parse picks out the video path and
 * a start position in seconds, then loads and seeks. When the video is prepared, the duration sets
 * the seek bar range and a polling thread posts the position every 500 ms to myVideoHandler, which
 * updates the bar and the time text. A Timer posts once per second to myTimerHandler to hide the
 * panels after a few idle seconds. Back, by key or by button, stops playback, reports the position
 * to Activity_Main in seconds, and finishes with RESULT_OK.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MyView.CustomVideoView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**视频播放类*/
public class VideoPlayerActivity extends Activity {
    private static final String TAG = "VideoPlayerActivity";
    private static final  String KEY_RET_CODE = "VideoPlayerActivity";
    /**
     * Message code that MyTimerTask sends and myTimerHandler checks for.
     */
    public static final int IDWAITLOADTIMER = 10002;
    /**
     * Static handle to the live player. It is set in onCreate and cleared in finish and
     * BackToRootView.
     */
    public static VideoPlayerActivity mainWnd = null;
    // 标题
    private Button BackBtn = null;      //后退按钮
    private Button PlayBtn = null;      //播放按钮
    private TextView PlayTitle = null;  //显示当前播放的视频标题
    private TextView PlayTime = null;   //显示当前播放的视频时间
    // 播放器控制界面
    private CustomVideoView VideoViewObject = null; //视频播放控件
    private RelativeLayout VideoTitle = null;       //视频播放标题栏
    private LinearLayout CustomBottom = null;       //视频播放底栏

    private LinearLayout ll_loading = null;         //加载进度圈布局
    private SeekBar seekBarOper = null;             //显示当前播放位置进度条

    private boolean isFullscreen = false;           //是否全屏显示
    private boolean DragSign = false;               //是否拖拽进度条
    private boolean isPlaying = false;              //当前是否处于播放状态
    /**
     * Starts at 1 and is replaced by the real duration in milliseconds once the video is prepared.
     * It is used for both the seek bar maximum and the total time text.
     */
    private int iDuration = 1;                      //当前播放的视频时间长度
    /**
     * Current position-polling thread. It is interrupted before a new one replaces it and when the
     * screen finishes.
     */
    private Thread PollThread = null;               //播放位置轮询线程

    private Timer WaitTimer = null;                 //系统等待定时器
    private int iWaitSecond = 0;                    //等待计数，超过阀值后，自动隐藏播放控制界面
    private MyTimerTask taskWaitTimer = null;       //系统等待定时器

    /**
     * Taken from the FileNo extra and sent back with the last position in BackToRootView.
     */
    private String sFileNoOper = "";                //当前操作编号
    private String sFileName = "";                  //当前文件名
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        // The locale is applied before setContentView, so the layout inflates with the chosen
        // language.
        android.content.res.Configuration config = getResources().getConfiguration();
        if (Locale.SIMPLIFIED_CHINESE.equals(config.locale))
            config.locale = Locale.SIMPLIFIED_CHINESE;
        else
            config.locale = Locale.ENGLISH;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainWnd = VideoPlayerActivity.this;
        Intent intent = getIntent();
        sFileNoOper = intent.getStringExtra("FileNo");
        BackBtn = (Button) findViewById(R.id.back_btn);
        BackBtn.setOnClickListener(listener);             //后退按钮事件响应
        PlayTitle = (TextView) findViewById(R.id.header_text);      //播放标题
        ll_loading = (LinearLayout) findViewById(R.id.ll_main_progress);//进度圈
        VideoTitle = (RelativeLayout) findViewById(R.id.CustomTitle);
        CustomBottom = (LinearLayout) findViewById(R.id.CustomBottom);
        PlayBtn = (Button) findViewById(R.id.Play_btn);
        PlayBtn.setOnClickListener(listener);
        seekBarOper = (SeekBar) this.findViewById(R.id.seek);   //播放进度条
        seekBarOper.setOnSeekBarChangeListener(SeekBarChange);
        PlayTime = (TextView) findViewById(R.id.progress);
        VideoViewObject = (CustomVideoView) findViewById(R.id.PlayVideoView);   //视频播放控件
        // VideoView.setOnInfoListener only exists from API level 17, so older devices get no
        // buffering callbacks. On those devices the loading view clears only when the video is
        // prepared.
        if(Util.getAndroidSDKVersion() >= 17){
            VideoViewObject.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        ShowLoadingView();
                    }else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // The loading view is cleared at buffering end only if playback is
                        // running. A paused player keeps showing it.
                        if(mediaPlayer.isPlaying()){
                            RestoreLoadingSign();
                            StartWaitTimer();
                        }
                    }
                    return true;
                }
            });
        }
        VideoViewObject.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 媒体文件加载完后进行更新信息
                RestoreLoadingSign();
                ChangePlayInfo();
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        // The seek bar range is in milliseconds and i is a percentage. For
                        // example, a maximum of 120000 and i of 25 gives a secondary progress of
                        // 30000. The long cast keeps the product from overflowing when the maximum
                        // exceeds about 21 million.
                        seekBarOper.setSecondaryProgress((int) ((long) seekBarOper.getMax() * i / 100));
                    }
                });
                // Starts the auto-hide countdown once the first frame is ready.
                StartWaitTimer();
            }
        });
        // 播放控制事件响应（播放、暂停）
        VideoViewObject.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                ChangePlayBtnStatus(1);
            }
            @Override
            public void onPause() {
                ChangePlayBtnStatus(2);
            }
        });
        VideoViewObject.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int iActionMask = event.getAction();
                // Masking strips the pointer-index bits, so multi-touch events match the plain
                // action constants.
                switch (iActionMask & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    // A finger lift toggles both bars together. Showing them restarts the
                    // auto-hide countdown from zero.
                    case MotionEvent.ACTION_UP:
                        if(VideoTitle.getVisibility() == View.VISIBLE){
                            VideoTitle.setVisibility(View.INVISIBLE);
                            CustomBottom.setVisibility(View.INVISIBLE);
                        }else{
                            VideoTitle.setVisibility(View.VISIBLE);
                            CustomBottom.setVisibility(View.VISIBLE);
                            StartWaitTimer();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Every touch is consumed, so the video view gets no further touch handling.
                return true;
            }
        });
        /** 播放完成后处理*/
        VideoViewObject.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                String sInfo = getResources().getString(R.string.play_finish);
                Activity_Main.mainWnd.ShowInfo(sInfo);
                ll_loading.setVisibility(View.GONE);
                VideoTitle.setVisibility(View.VISIBLE);
                CustomBottom.setVisibility(View.VISIBLE);
            }
        });

        // Nothing plays unless the stored value is longer than one character.
        if(Activity_Main.mainWnd != null && Activity_Main.mainWnd.GetStoreValue().length() > 1){
            String sVodInfo = Activity_Main.mainWnd.GetStoreValue();
            SplitVodInfo(sVodInfo);
        }
    }

    @Override
    public void finish()
    {
        VideoPlayerActivity.mainWnd = null;
        // The position polling ends however the screen is finished, not only by back.
        if (PollThread != null)
            PollThread.interrupt();
        super.finish();
    }

    /** 按下后退按钮后进度处理*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through BackToRootView so the playing position is reported before
        // leaving.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
                BackToRootView();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 解析文件信息，并播放 */
    private void SplitVodInfo(String strVodInfo)
    {
        // Cell 0 is skipped, cell 1 is the video path, which also sets the title, and cell 2 is
        // the start position in seconds. For example,
        // "<COL>x</COL><COL>v/a.mp4</COL><COL>12.5</COL>" plays "v/a.mp4" from 12.5 s. A parse
        // error keeps the cells read so far, and playback starts only if the path is longer than
        // one character.
        int iIndex1;
        int iSeek = 0;
        String sFileId = "";
        String sOneCell = "";
        String sStartPos = "";

        iIndex1 = strVodInfo.indexOf("</COL>");
        while(iIndex1 >= 0){
            try{
                sOneCell = strVodInfo.substring(5, iIndex1);
                if(iSeek == 1){
                    ChangePlayTitle(sOneCell);
                    sFileId = sOneCell;
                }else if(iSeek == 2)
                    sStartPos = sOneCell;
                iSeek ++;
                strVodInfo = strVodInfo.substring(iIndex1 + 6);
                iIndex1 = strVodInfo.indexOf("</COL>");
            }catch(Exception eee)
            {
                break;
            }
        }
        if(sFileId.length() > 1)
            PlayCurVideoAndJumpToPos(sFileId, sStartPos);
    }

    /** 停止播放，上报播放位置并返回 */
    private void BackToRootView()
    {
        // A position at or beyond the duration is reported as 0. Otherwise the milliseconds are
        // cut to whole seconds, so 65432 becomes 65.
        int iPos = VideoViewObject.getCurrentPosition();
        if(iPos >= VideoViewObject.getDuration())
            iPos = 0;
        // Clearing this makes the polling loop stop at its next check.
        isPlaying = false;
        StopWaitTimer();
        VideoViewObject.stopPlayback();
        Activity_Main.mainWnd.TellServerLastPlayVideoPos(sFileNoOper, iPos /1000);
        Intent data = new Intent();
        data.putExtra(KEY_RET_CODE, "0");
        setResult(RESULT_OK, data);
        finish();
        VideoPlayerActivity.mainWnd = null;
    }

    /** 设定当前播放视频标题 */
    private void ChangePlayTitle(String sFilePath)
    {
        // A null name leaves the title as it was, though sFileName still takes the null.
        String sName = Activity_Main.mainWnd.getFileName(sFilePath);
        sFileName = sName;
        if(sName != null)
            PlayTitle.setText(sName);
    }

    /** 播放视频并跳转到指定位置 */
    private void PlayCurVideoAndJumpToPos(String sPlayPathArg, String sPlayPosArg)
    {
        ShowLoadingView();
        // The position is given in seconds, and an empty or non-numeric argument leaves it at 0,
        // so playback starts from the beginning. For example, 12.5 becomes a seek to 12500 ms.
        float fSeekPos = 0;
        try{
            fSeekPos = Float.parseFloat(sPlayPosArg);
        }catch(Exception eee)
        {
        }

        Uri uri = Uri.parse(Util.formatUrl(sPlayPathArg));
        // A running video is stopped before the new URI replaces it.
        if (VideoViewObject.isPlaying()) {
            VideoViewObject.stopPlayback();
        }
        VideoViewObject.setVideoURI(uri);
        // The seek is queued before start, so playback begins at the requested position.
        VideoViewObject.seekTo((int)(fSeekPos * 1000));
        VideoViewObject.start();
        VideoViewObject.requestFocus();
    }

    /** 恢复加载进度圈的显示标识 */
    private void RestoreLoadingSign()
    {
        // The bottom bar follows the title bar's visibility, so after loading both bars show or
        // hide together.
        ll_loading.setVisibility(View.GONE);
        if(VideoTitle.getVisibility() == View.VISIBLE)
            CustomBottom.setVisibility(View.VISIBLE);
        else
            CustomBottom.setVisibility(View.INVISIBLE);
    }

    /** 显示加载过程圈 */
    private void ShowLoadingView()
    {
        ll_loading.setVisibility(View.VISIBLE);
        // The controls are hidden while the loading circle is up.
        CustomBottom.setVisibility(View.INVISIBLE);
    }

    /** 后退、播放按钮点击事件响应 */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn: //返回
                    BackToRootView();
                    break;
                case R.id.Play_btn:
                    ChangeVideoPlaySatus();
                    break;
                default:
                    break;
            }
        }
    };

    /** 定时器响应接口事件处理 */
    final Handler myTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDWAITLOADTIMER: {
                    iWaitSecond ++;
                    // The first tick comes 1 ms after StartWaitTimer and then once per second. The
                    // seventh tick, about 6 seconds in, stops the timer and hides the panels.
                    if(iWaitSecond >= 7){
                        StopWaitTimer();
                        HideOperPanel();
                    }
                    break;
                }
            }
        }
    };

    /** 通过TimerTask定时器自动隐藏播放控制面板 */
    class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's own thread and only posts a message, leaving all view changes to
         * myTimerHandler.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = IDWAITLOADTIMER;
            myTimerHandler.sendMessage(message);
        }
    }

    /** 播放控制按钮（单击暂停或播放） */
    private void ChangePlayBtnStatus(int iChangeSign)
    {
        // 1 shows the pause image, meaning playback is running, and 2 shows the next image,
        // meaning it is paused. Other values change nothing.
        switch(iChangeSign){
            case 1:
                PlayBtn.setBackgroundResource(R.drawable.pause);
                break;
            case 2:
                PlayBtn.setBackgroundResource(R.drawable.next);
                break;
        }
    }

    /** 视频播放暂停或者开始播放 */
    private void ChangeVideoPlaySatus()
    {
        if(VideoViewObject.isPlaying())
            VideoViewObject.pause();
        else
            VideoViewObject.start();
    }

    private void ChangeVideoTitle()
    {
    }

    /** 开启定时器，准备视频自动隐藏控制面板 */
    private void StartWaitTimer()
    {
        // A cancelled Timer cannot be scheduled again, so each call discards the old timer and
        // task and creates new ones. This restarts the count from zero.
        iWaitSecond = 0;
        if(WaitTimer != null)
            StopWaitTimer();
        WaitTimer = new Timer();
        if(taskWaitTimer != null){
            taskWaitTimer.cancel();
        }
        taskWaitTimer = new MyTimerTask();
        WaitTimer.schedule(taskWaitTimer, 1, 1000);
    }

    /** 停止等待定时器 */
    private void StopWaitTimer()
    {
        // Each step checks for null, so the method can be called when no timer is running. The
        // count is reset either way.
        if (WaitTimer != null) {
            WaitTimer.cancel();
            WaitTimer = null;
        }
        if (taskWaitTimer != null) {
            taskWaitTimer.cancel();
            taskWaitTimer = null;
        }
        iWaitSecond = 0;
    }

    /** 隐藏控制面板进度条 */
    private void HideOperPanel()
    {
        // Uses GONE, which the touch handler treats as hidden, so the next tap shows the bars
        // again.
        ll_loading.setVisibility(View.GONE);
        VideoTitle.setVisibility(View.GONE);
        CustomBottom.setVisibility(View.GONE);
    }

    /** 动态更新视频播放时间显示 */
    public Handler myVideoHandler = new Handler() {
        public void handleMessage(Message msg) {
            int iPos = msg.getData().getInt("Pos");
            // Only the low byte of what is compared. 0xFC is the code the polling thread sends.
            switch (msg.what & 0xFF){
                case 0xFC:
                {
                    // While the user drags the bar, its thumb stays where the finger put it.
                    if (!DragSign)
                        seekBarOper.setProgress(iPos);
                    // Milliseconds are split into minutes and seconds. For example, 75000 ms with
                    // a duration of 185000 ms shows "01:15/03:05".
                    int iCurMin = iPos / 1000 / 60;
                    int iCurSec = iPos / 1000 % 60;
                    int iTotalMin = iDuration / 1000 / 60;
                    int iTotalSec = iDuration / 1000 % 60;
                    String sTime = String.format("%02d:%02d/%02d:%02d", iCurMin, iCurSec, iTotalMin, iTotalSec);
                    PlayTime.setText(sTime);
                    break;
                }
            }
        }
    };

    /** 拖动进度条事件响应 */
    private SeekBar.OnSeekBarChangeListener SeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        ///状态改变
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        /// 准备拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set while the user holds the thumb, so position updates leave the bar alone.
            DragSign = true;
        }

        /// 拖动结束
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DragSign = false;
            // The bar's range is the duration in milliseconds, so the progress value can be passed
            // straight to seekTo.
            int iProgress = seekBar.getProgress();
            if (VideoViewObject != null)
                VideoViewObject.seekTo(iProgress);
        }
    };

    /** 加载新的播放视频文件 */
    public void ChangePlayVideoFile(String sFileInfo)
    {
        // New file info must use the same cell layout that SplitVodInfo reads from the stored
        // value.
        SplitVodInfo(sFileInfo);
    }

    /** 显示播放时间 */
    private void ChangePlayInfo()
    {
        // The total time is shown as minutes and seconds. For example, 185000 ms shows
        // "00:00/03:05" until the first position update arrives.
        iDuration = VideoViewObject.getDuration();
        seekBarOper.setMax(iDuration);
        int iTotalMin = iDuration / 1000 / 60;
        int iTotalSec = iDuration / 1000 % 60;
        String sTime = String.format("00:00/%02d:%02d", iTotalMin, iTotalSec);
        PlayTime.setText(sTime);
        // Polls the current position every 500 ms and posts it to myVideoHandler until isPlaying
        // is cleared or the thread throws; interrupting it ends its sleep with a throw, so each
        // new poll first ends the previous one.
        if (PollThread != null)
            PollThread.interrupt();
        // isPlaying is set inside the thread itself. Positions go through myVideoHandler so that
        // the views are only changed on the main thread.
        PollThread = new Thread() {
            public void run() {
                try {
                    isPlaying = true;
                    while (isPlaying) {
                        int iCurrent = VideoViewObject.getCurrentPosition();
                        Message message = new Message();
                        message.what = 0xFC;
                        Bundle bundle = new Bundle();
                        bundle.clear();
                        try {
                            bundle.putInt("Pos", iCurrent);
                            message.setData(bundle);
                            myVideoHandler.sendMessage(message);
                        } catch (Exception e) {
                        }
                        // Sets the 500 ms polling interval. An interrupt during this sleep throws
                        // and ends the thread.
                        sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PollThread.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
