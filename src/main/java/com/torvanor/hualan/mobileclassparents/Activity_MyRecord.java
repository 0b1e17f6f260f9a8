/*
 * Plays back an audio recording through one shared MediaPlayer, showing an mm:ss/mm:ss label and a
 * seek bar. The recording is either a temporary mp3 in the app's temp folder or a remote URL
 * passed in the launching Intent. Playback state lives in two places that the play, pause and stop
 * methods branch on together: mPlayState, which changes only through setState, and the flags
 * bPlaying, bPauseing and bPlayUrl. Label and seek bar refresh by re-posting runnables on mHandler
 * until the state leaves playback or mStopUiUpdate is set. A background UIThread reports recording
 * time to UIHandler, and upload progress reaches a ProgressDialog through ShowUpLoadPtogress and
 * upHandler.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.ErrorCode;
import com.torvanor.hualan.mobileclassparents.Until.SystemBarTintManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Both MediaPlayer callbacks arrive on this activity and end in StopPlayRecSound, so the player is
 * rewound to the start and the page returns to IDLE_STATE.
 */
public class Activity_MyRecord extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Set in onCreate and cleared in finish(). getMp3FilePath and the upload dialog use it as
     * their Context, so they need an activity that has been created and not yet finished.
     */
    public static Activity_MyRecord mainWnd = null;
    private static final String TAG = Activity_MyRecord.class.getSimpleName();
    private TextView title;
    private TextView tv_me_communication;
    private Button fault;
    private View view_include_title;

    // UI消息
    private final static int CMD_RECORDING_TIME = 2000;
    private final static int CMD_RECORDFAIL = 2001;
    private final static int CMD_STOP = 2002;
    // 录音变量
    private static final int RECORD_SAMPLERATE = 44100;

    /**
     * Holds one of the four page states. Only setState writes it, and setState ignores a write of
     * the value it already holds.
     */
    private int mPlayState = IDLE_STATE;
    /**
     * Milliseconds from System.currentTimeMillis(). progress() reads it only in RECORDING_STATE.
     */
    private long mSampleStart = 0;       // time at which latest record or playback started
    /**
     * Whole seconds. It comes from elapsed recording time in StopRecSound or from the stream
     * duration divided by 1000 in StartPlayUrlRecFile.
     */
    private int mSampleLength = 0;      // length of current sample
    /**
     * When positive during URL playback, PlayRecSound copies it into mSampleLength and then resets
     * it to 0.
     */
    private int mStoreLen = 0;
    // UI
    private final static int REQUEST_CODE_DICT = 200;
    private View viewFrame = null;
    private TextView tvTitle = null;		// 录音状态显示
    private TextView split_text = null;
    private Button btnStartRec = null;
    private Button btnStopRec = null;
    private View PlayProgressView = null;	// 回放文件进度栏
    private Button btnRePlay = null;		// 回放播放停止按钮
    private TextView tvPlayTime = null;		// 回放时间
    private SeekBar mPlaySeekBar = null;
    private String strMp3File = "";			// 存储文件名
    private String strUpFile = "";			// 要上传的文件名
    private String strRemote = "";			// 上传远程存储名
    private long lCurTime = 0;				// 当前时间
    private long lSavetime = 0;				// 录音开始时间
    private boolean bRecing = false;		// 录音状态标记
    private boolean bPlaying = false;		// 回放状态标记
    /**
     * Starts out true, so the first toggle is treated as a resume rather than a pause.
     */
    private boolean bPauseing = true;		// 暂停状态标记
    /**
     * When true, the two refresh runnables skip their update, and because the update is what
     * re-posts them, the refresh chain stops.
     */
    private boolean mStopUiUpdate;
    // MediaPlayer
    private MediaPlayer mPlayer = null;		// 回放播放器
    /**
     * The seek bar runs from 0 to 10000. updateSeekBar and setSeekBarPos multiply by the literal
     * 10000, which equals this value. For example, a play fraction of 0.25 gives progress 2500.
     */
    private final static int SEEK_BAR_MAX = 10000;  // steps in seek bar for progress playing
    /**
     * True while mPlayer holds the remote stream. StartPlayRecFile clears it when it loads the
     * local file into an existing player.
     */
    private boolean bPlayUrl = false;		// 是否回放url关标记
    private final Handler mHandler = new Handler();
    /**
     * updateTimerView re-posts this every 500 ms while playing, paused or recording, so one call
     * starts a chain that ends on IDLE_STATE or when mStopUiUpdate is set.
     */
    private Runnable mUpdateTimer = new Runnable() {
        public void run() {
            if (!mStopUiUpdate) {
                updateTimerView();
            }
        }
    };
    /**
     * Same loop as mUpdateTimer, but through updateSeekBar every 10 ms.
     */
    private Runnable mUpdateSeekBar = new Runnable() {
        public void run() {
            if (!mStopUiUpdate) {
                updateSeekBar();
            }
        }
    };
    private ProgressDialog proDialog = null;

    // 页面状态
    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;
    public static final int PLAYING_PAUSED_STATE = 3;

    // 错误码
    public static final int NO_ERROR = 0;
    public static final int STORAGE_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;

    // Error code
    private static final String KEY_RET_CODE = "Activity_MyRecord";

    /**
     * setState and setError report through this. Both are dropped while mOnStateChangedListener is
     * null.
     */
    public interface OnStateChangedListener {
        public void onStateChanged(int state);

        public void onError(int error);
    }

    private OnStateChangedListener mOnStateChangedListener = null;

    /**
     * Order matters here: views and listeners are bound, the temp mp3 path is resolved, and
     * uiHandler is created on the UI thread before any URL playback can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_record);
        mainWnd = this;

        fault = (Button) findViewById(R.id.fault);
        // Scales the back button from the screen heights held by Activity_Main, so
        // Activity_Main.mainWnd must already exist.
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mainWnd.mScreenHeight,29.09F);
        fault.setOnClickListener(listener);
        title = (TextView) findViewById(R.id.title);
        tv_me_communication = (TextView) findViewById(R.id.tv_me_communication);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-28);
        if(Build.VERSION.SDK_INT >= 19){
            Util.setTranslucentStatus(mainWnd, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newtitle);

        viewFrame = findViewById(R.id.rec_frame);
        viewFrame.setOnClickListener(listener);
        tvTitle = (TextView)findViewById(R.id.header_text);
        split_text = (TextView)findViewById(R.id.split2_text);
        btnStartRec = (Button)findViewById(R.id.recmic_btn);
        btnStartRec.setOnClickListener(listener);
        PlayProgressView = findViewById(R.id.play_frame);
        btnRePlay = (Button)findViewById(R.id.playstop_btn);
        btnRePlay.setOnClickListener(listener);
        tvPlayTime = (TextView)findViewById(R.id.playtime_text);
        mPlaySeekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        mPlaySeekBar.setMax(SEEK_BAR_MAX);
        mPlaySeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        // Refresh chains are enabled, and the player is marked as not holding a URL until
        // StartPlayUrlRecFile says otherwise.
        mStopUiUpdate = false;
        bPlayUrl = false;
        strMp3File = getMp3FilePath();
        uiHandler = new UIHandler();
        // When the history page is alive, this page was opened to stream a recording. The Intent
        // must then carry extras with a "url" string, because getExtras() is used without a null
        // check.
        if (Activity_MyHistory.mainWnd != null) {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            String strUrl = extras.getString("url");
            PlayRecFileByUrl(strUrl);
        }
    }

    /**
     * Time comes from progress(). For example, 75 s played of a 200 s sample gives "01:15/03:20".
     * The label and mSampleLength are both in seconds.
     */
    private void updateTimerView() { // 更新回放当前时间
        long currentTime = progress();
        String strTime = String.format("%02d:%02d/%02d:%02d", currentTime / 60, currentTime % 60, mSampleLength / 60, mSampleLength % 60);
        tvPlayTime.setText(strTime);
        // 每500毫秒刷新一次显示
        if (mPlayState == RECORDING_STATE || mPlayState == PLAYING_STATE
                || mPlayState == PLAYING_PAUSED_STATE) {
            mHandler.postDelayed(mUpdateTimer, 500);
        }
    }

    /**
     * Formats the label without reading the player, for seek-bar dragging and stop. A position of
     * 0.5 with mSampleLength 200 gives 100 s, shown as "01:40/03:20".
     */
    private void setTimerView(float position) {
        long currentTime = (long) (position * mSampleLength);
        String strTime = String.format("%02d:%02d/%02d:%02d", currentTime / 60, currentTime % 60, mSampleLength / 60, mSampleLength % 60);
        tvPlayTime.setText(strTime);
    }

    /**
     * The fraction comes from GetPlayProgress. In PLAYING_PAUSED_STATE this keeps re-posting until
     * mStopUiUpdate is set, so the bar follows seeks made while paused.
     */
    private void updateSeekBar() {// 更新回放播放进度栏显示
        if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
            float position = GetPlayProgress();
            mPlaySeekBar.setProgress((int) (position * 10000));
            mHandler.postDelayed(mUpdateSeekBar, 10);
        }
    }

    /**
     * Acts only in PLAYING_STATE, so a call made after the state has changed leaves the bar
     * untouched.
     */
    private void setSeekBarPos(float progress) {
        if (mPlayState == PLAYING_STATE) {
            mPlaySeekBar.setProgress((int) (progress * 10000));
            mHandler.postDelayed(mUpdateSeekBar, 10);
        }
    }

    // 修改语言环境
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration config = getResources().getConfiguration();  //获取设置的配置信息
        if (Locale.SIMPLIFIED_CHINESE.equals(config.locale)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.ENGLISH;
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Stops playback, then recording, and only then releases the player, since both stop paths may
     * still call into mPlayer.
     */
    @Override
    protected void onDestroy() {
        if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE)// 回放状态-停止回放
            StopPlayRecSound();
        if (bRecing || mPlayState == RECORDING_STATE) // 录音状态-停止录音
            StopRecSound();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        mainWnd = null;
        super.finish();
    }

    /**
     * bRecing is cleared before finishing so that a running UIThread leaves its loop.
     */
    private void BackToParentView() {
        bRecing = false; // 退出录音状态
        Intent intent = new Intent();
        intent.putExtra(KEY_RET_CODE, "" + 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any current playback is cut off first and its player reference dropped. A second call while
     * recording returns without change. Otherwise the previous upload copy is deleted and the
     * start time and remote name are recorded before the timer thread starts.
     */
    private void BeginRecSound() {
        // 停止回放
        if (bPlaying) {
            bPauseing = false;
            if (PlayProgressView.getVisibility() == View.VISIBLE) {
                PlayProgressView.setVisibility(View.GONE);
            }
            mPlayer = null;
        }
        // 已经处于录音状态直接退出录音
        if (bRecing) {
            return;
        } // 停止回放
        if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
            StopPlayRecSound();
        }
        // 删除旧的上传文件
        File file = new File(strUpFile);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayProgressView.setVisibility(View.INVISIBLE);
        mSampleLength = 0;
        setState(RECORDING_STATE);
        btnStartRec.setVisibility(View.INVISIBLE);
        btnStopRec.setVisibility(View.VISIBLE);
        bRecing = true; // 进入录音状态
        strRemote = GetRemoteName(); // 获取上传远程录音名称
        // Start and stop times both use elapsedRealtime, which does not jump when the wall clock
        // is changed, so their difference is the real recording length.
        lSavetime = SystemClock.elapsedRealtime();
        uiThread = new UIThread();
        Thread thread = new Thread(uiThread);
        thread.start();
    }

    /**
     * Returns early when neither the flag nor the state shows a recording, so repeated calls (for
     * example from onDestroy and PlayRecFileByUrl) are harmless.
     */
    private void StopRecSound() {
        // 没有进入录音状态直接退出
        if (bRecing == false && mPlayState != RECORDING_STATE) {
            return;
        }
        // Clearing the flag is what stops UIThread; its loop sees the change after its current 100
        // ms sleep.
        bRecing = false; // 退出录音状态

        btnStopRec.setVisibility(View.INVISIBLE);
        setState(IDLE_STATE);
        if (uiThread != null) {
            uiThread.stopThread();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(uiThread);
        }
        Message msg2000 = new Message();
        msg2000.what = CMD_STOP;
        Bundle data2000 = new Bundle();
        msg2000.setData(data2000);
        // The 100 ms delay covers the one recording-time message UIThread may still send after its
        // last sleep, so the label ends on the stopped text.
        uiHandler.sendMessageDelayed(msg2000, 100);

        lCurTime = SystemClock.elapsedRealtime();
        // Elapsed milliseconds are truncated to seconds. For example, 2,700 ms gives 2, and
        // anything under 1,000 ms gives 0, which is then raised to 1.
        mSampleLength = (int) ((lCurTime - lSavetime) / 1000);
        if (mSampleLength == 0) {
            mSampleLength = 1;    // 至少录制1秒
        }
        String strTime = String.format("00:00/%02d:%02d", mSampleLength / 60, mSampleLength % 60);
    }

    /**
     * Toggle behind the play/stop button. It needs a prepared mPlayer and does nothing when
     * mPlayer is null. With neither flag nor state showing playback it starts; when paused it
     * resumes; otherwise it pauses. Starting or resuming kicks off both refresh chains, and
     * pausing sets mStopUiUpdate so they lapse.
     */
    private void PlayStopSound() {
        if (mPlayer == null) {
            return;
        }
        if (bPlaying == false && (mPlayState != PLAYING_STATE && mPlayState != PLAYING_PAUSED_STATE)) {
            bPauseing = false;
            mStopUiUpdate = false;
            btnRePlay.setBackgroundResource(R.drawable.rec_stop);
            mPlayer.start();
            setState(PLAYING_STATE);
            updateTimerView();
            updateSeekBar();
        } else {
            if (bPauseing == true) {
                bPauseing = false;
                mStopUiUpdate = false;
                btnRePlay.setBackgroundResource(R.drawable.rec_stop);
                mPlayer.start();
                setState(PLAYING_STATE);
                updateTimerView();
                updateSeekBar();
            } else {
                bPauseing = true;
                mStopUiUpdate = true;
                btnRePlay.setBackgroundResource(R.drawable.rec_play);
                mPlayer.pause();
                setState(PLAYING_PAUSED_STATE);
            }
        }
    }

    /**
     * A remote stream is always restarted from the local-file path through PlayRecSound; local
     * playback is paused or resumed through PausePlayRecSound.
     */
    private void PlayStopRecSound() {// 播放/停止 按钮
        if (bPlaying == false && (mPlayState != PLAYING_STATE && mPlayState != PLAYING_PAUSED_STATE)) {
            PlayRecSound();
        } else {
            if (bPlayUrl == true) {
                PlayRecSound();
            } else {
                PausePlayRecSound();
            }
        }
    }

    /**
     * Restores the stored length for URL playback, then plays the local mp3 from position 0 and
     * restarts both refresh chains.
     */
    private void PlayRecSound() {
        if (bPlayUrl == true) {
            if (mStoreLen > 0) {
                mSampleLength = mStoreLen;
                mStoreLen = 0;
            }
        }
        StartPlayRecFile(0);
        bPlaying = true;
        bPauseing = false;
        mStopUiUpdate = false;
        btnRePlay.setBackgroundResource(R.drawable.rec_stop);
        PlayProgressView.setVisibility(View.VISIBLE);
        updateTimerView();
        updateSeekBar();
    }

    /**
     * When paused, resumes at the current fraction. For example, 30 s into 120 s gives 0.25, and
     * StartPlayRecFile seeks to 0.25 × 120,000 = 30,000 ms. Otherwise it pauses and lets the
     * refresh chains lapse.
     */
    private void PausePlayRecSound() {
        if (bPauseing) {
            StartPlayRecFile(GetPlayProgress());
            bPauseing = false;
            mStopUiUpdate = false;
            btnRePlay.setBackgroundResource(R.drawable.rec_stop);
            PlayProgressView.setVisibility(View.VISIBLE);
            updateTimerView();
            updateSeekBar();
        } else {
            if (mPlayer == null) {
                return;
            }
            mPlayer.pause();
            bPauseing = true;
            setState(PLAYING_PAUSED_STATE);
            mStopUiUpdate = true;
            btnRePlay.setBackgroundResource(R.drawable.rec_play);
        }
    }

    /**
     * The player is rewound rather than released, so a later start() can replay it. setSeekBarPos
     * runs before setState(IDLE_STATE) because it acts only in PLAYING_STATE. mStopUiUpdate is
     * then set so the refresh it posts does nothing.
     */
    private void StopPlayRecSound() {
        bPlaying = false;
        bPauseing = true;
        btnRePlay.setBackgroundResource(R.drawable.rec_play);
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.seekTo(0);
        }
        setSeekBarPos(0);
        setTimerView(0);
        mStopUiUpdate = true;
        setState(IDLE_STATE);
    }

    /**
     * Copies the temp mp3 to a file in the temp folder named by strRemote, which BeginRecSound
     * set, and starts the upload through Activity_Main. proDialog must exist before progress
     * messages reach upHandler.
     */
    private void UpLoadRecSound() {
        if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
            StopPlayRecSound();
        }
        strUpFile = Util.GetTempFileSavePath(Activity_MyRecord.this) + strRemote;
        Util.copyFile(strMp3File, strUpFile, true);
        // 上传文件
        proDialog = ProgressDialog.show(mainWnd,getResources().getString(R.string.upload_record),getResources().getString(R.string.being_uploading)+"，"+getResources().getString(R.string.please_wait)+"....0%");
        Activity_Main.mainWnd.UpLoadSingleFileByFtp((byte) 16, 1, "",  strUpFile, true);
    }

    /**
     * Ends any playback or recording first. The title is the text after the last '/', so
     * "dir/sub/rec1.mp3" shows "rec1.mp3". A string with no '/' after index 0 is shown whole.
     */
    public void PlayRecFileByUrl(String strUrl) {
        if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
            StopPlayRecSound();
        }
        if (bRecing || mPlayState == RECORDING_STATE) {
            StopRecSound();
        }
        // 文件标题
        mSampleLength = 0;
        int pos = strUrl.lastIndexOf('/');
        String title = strUrl;
        if (pos > 0) {
            title = strUrl.substring(pos + 1);
        }
        this.title.setText(title);
        // The stream is started once it is prepared, in StartPlayUrlRecFile's OnPreparedListener.
        StartPlayUrlRecFile(strUrl);
    }

    /**
     * At the end of playback the player is rewound and the page goes idle.
     */
    public void onCompletion(MediaPlayer mp) {
        StopPlayRecSound();
    }

    /**
     * Returning true marks the error as handled, which keeps MediaPlayer from also calling
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        StopPlayRecSound();
        setError(STORAGE_ACCESS_ERROR);
        return true;
    }

    /**
     * Duplicate states are ignored, so the listener hears each change once.
     */
    public void setState(int state) {
        if (state == mPlayState) {
            // Nothing to do
            return;
        } else {
            mPlayState = state;
        }
        signalStateChanged(state);
    }

    private void signalStateChanged(int state) {
        OnStateChangedListener osl = mOnStateChangedListener;
        if (osl != null) {
            osl.onStateChanged(state);
        }
    }

    public void setError(int error) {
        OnStateChangedListener osl = mOnStateChangedListener;
        if (osl != null) {
            osl.onError(error);
        }
    }

    /**
     * offset is a 0–1 fraction. In PLAYING_PAUSED_STATE the prepared player is reused and seeks to
     * offset × duration in ms. Otherwise playback stops, the player is reset and prepared
     * synchronously on the local mp3, and it starts from the beginning. On failure mPlayer is set
     * to null and an error code is reported.
     */
    private void StartPlayRecFile(float offset) {
        if (mPlayState == PLAYING_PAUSED_STATE) {
            mSampleStart = System.currentTimeMillis() - mPlayer.getCurrentPosition();
            mPlayer.seekTo((int) (offset * mPlayer.getDuration()));
            mPlayer.start();
            setState(PLAYING_STATE);
            bPlaying = true;
        } else {
            if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
                StopPlayRecSound();
            }
            if (mPlayer == null) {       // Create MediaPlayer in this state
                mPlayer = new MediaPlayer();
            } else {
                // The reused player is about to load the local file, so it no longer holds a
                // stream.
                if (bPlayUrl == true) {
                    bPlayUrl = false;
                }
            }
            try {
                mPlayer.reset();
                mPlayer.setDataSource(strMp3File);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnErrorListener(this);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IllegalArgumentException e) {
                setError(INTERNAL_ERROR);
                mPlayer = null;
                return;
            } catch (IOException e) {
                setError(STORAGE_ACCESS_ERROR);
                mPlayer = null;
                return;
            }
            mSampleStart = System.currentTimeMillis();
            setState(PLAYING_STATE);
            bPlaying = true;
        }
    }

    /**
     * Both flags are set true before preparing, so the later call from onPrepared resumes playback
     * instead of pausing it. The seek bar and label are shown at once while the stream loads.
     */
    private void StartPlayUrlRecFile(String strUrl) {
        bPlaying = true;
        bPauseing = true;
        mStopUiUpdate = false;
        btnRePlay.setBackgroundResource(R.drawable.rec_play);
        PlayProgressView.setVisibility(View.VISIBLE);
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // bPlayUrl is set only when an existing player is reused; a newly created player
            // leaves the flag as it was.
            if (bPlayUrl == false) {
                bPlayUrl = true;
            }
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(strUrl);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            // The stream is prepared off the UI thread; what needs the prepared player waits for
            // onPrepared.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.seekTo(0);
                    // Polls getDuration every 10 ms until it is non-negative and then stores it in
                    // seconds. For example, 185,400 ms gives 185. Exceptions are swallowed and
                    // retried, and the loop ends if mPlayer becomes null.
                    new Thread(new Runnable() {
                        public void run() {
                            while (true) {
                                try {
                                    if (mPlayer == null) {
                                        return;
                                    }
                                    int dur = mPlayer.getDuration();
                                    if (dur >= 0) {
                                        mSampleLength = dur / 1000;
                                        return;
                                    }
                                    SystemClock.sleep(10);
                                } catch (Exception err) {
                                    // 出错时重试
                                }
                            }
                        }
                    }).start();
                    // bPlaying and bPauseing are true with state PLAYING_PAUSED, so PlayStopSound
                    // takes its resume branch and starts the stream at once.
                    PlayStopSound();
                }
            });
            // prepareAsync returns at once, so these catch blocks see only setup failures.
            // Preparation errors arrive later through onError.
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            setError(INTERNAL_ERROR);
            mPlayer = null;
            return;
        } catch (IOException e) {
            setError(STORAGE_ACCESS_ERROR);
            mPlayer = null;
            return;
        }
        // Left paused until the prepared stream is started in onPrepared.
        setState(PLAYING_PAUSED_STATE);
    }

    /**
     * Returns whole seconds. In recording it uses wall-clock time since mSampleStart; in playback
     * it uses the player position, so 75,900 ms gives 75. It returns 0 when idle or when no player
     * exists.
     */
    public int progress() {
        if (mPlayState == RECORDING_STATE) {
            return (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
        } else if (mPlayState == PLAYING_STATE || mPlayState == PLAYING_PAUSED_STATE) {
            if (mPlayer != null) {
                return mPlayer.getCurrentPosition() / 1000;
            }
        }
        return 0;
    }

    /**
     * Returns position divided by duration as a 0–1 fraction. For example, 30,000 / 120,000 =
     * 0.25. It returns 0 when no player exists.
     */
    public float GetPlayProgress() {
        if (mPlayer != null) {
            return (float) mPlayer.getCurrentPosition() / (float) mPlayer.getDuration();
        }
        return 0.0f;
    }

    /**
     * Static, but it reads mainWnd, so it gives the right folder only after onCreate has set it.
     */
    public static String getMp3FilePath() {
        String path = Util.GetTempFileSavePath(mainWnd);
        path += AUDIO_MP3_FILENAME;
        return path;
    }

    private static final String AUDIO_MP3_FILENAME = "RecAudio.mp3"; //临时监控音频文件
    // 获取远程录音文件名称
    private String GetRemoteName() {
        // "HH" is a 24-hour field, so 21:05 gives hour 21. Starts in the same minute give the
        // same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm");
        Date dt = new Date();
        String strDate = sdf.format(dt);
        // The name is the Activity_Main user name, a dash, the formatted date and ".mp3".
        return Activity_Main.mainWnd.s_UserName + "-" + strDate + ".mp3";
    }

    /**
     * Can be called from any thread because it only posts to upHandler. nState becomes the message
     * code: 1 means progress, 2 finished, 3 failed, and other codes are ignored. strInfo must not
     * be null, and it is attached as "Error" only when non-empty.
     */
    public void ShowUpLoadPtogress(byte nState, long lPos, String strInfo) {
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        msg.what = nState;
        b.putLong("percent", lPos);
        if (!strInfo.isEmpty()) {
            b.putString("Error", strInfo);
        }
        msg.setData(b);
        upHandler.sendMessage(msg);
    }

    /**
     * Changes views directly, so it must be called on the UI thread.
     */
    public void ShowNewMsgCount(int iCount) {
        // 1 to 99 is shown as a number, 100 and above as "99+". Zero or less leaves the badge as
        // it was.
        if (iCount > 0 && iCount < 100) {
            tv_me_communication.setVisibility(View.VISIBLE);
            tv_me_communication.setText("" + iCount);
        } else if (iCount > 0 && iCount >= 100) {
            tv_me_communication.setVisibility(View.VISIBLE);
            tv_me_communication.setText("99+");
        }
    }

    /**
     * Created with the activity on the UI thread, so its cases may touch proDialog and other
     * views. Cases 1 and 2 expect UpLoadRecSound to have created proDialog.
     */
    Handler upHandler = new Handler() // 进度更新
    {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1: {
                    long percent = b.getLong("percent"); // 获取进度
                    proDialog.setProgress((int) percent);
                    // %d takes the percent and %% prints a literal sign, so 42 shows as "...42%".
                    String strText = String.format(getResources().getString(R.string.being_uploading)+"，"+getResources().getString(R.string.please_wait)+"...%d%%", percent);
                    proDialog.setMessage(strText);
                }
                break;
                case 2: {
                    // Steps the message text from the current progress up to 100 before
                    // dismissing, so a finished upload ends at 100%.
                    for (int i = proDialog.getProgress(); i <= 100; i++) {
                        String info = String.format(getResources().getString(R.string.being_uploading)+"，"+getResources().getString(R.string.please_wait)+"...%d%%", i);
                        proDialog.setMessage(info);
                    }
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                }
                break;
                case 3: {
                    String strText = b.getString("Error"); // 获取
                    Activity_Main.mainWnd.ShowInfo(getResources().getString(R.string.upload_failed)+"："+strText);
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                }
                break;
            }
        }
    };

    /**
     * Only the back button and the play/stop button are handled. Clicks on other views that share
     * this listener fall through and do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault:// 返回上一页
                    BackToParentView();
                    break;
                case R.id.playstop_btn:// 播放或停止录音
                    PlayStopSound();
                    break;
            }
        }
    };

    // 进度条
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() { // 进度栏监听

        private final int DELTA = 500;
        private int mProgress = 0;

        public void onStartTrackingTouch(SeekBar bar) {
            // Dragging pauses playback only when something is actually playing. When already
            // paused, or when no playback has started, the player is left alone.
            if (bPlaying == false || (bPauseing == true && mPlayState != PLAYING_STATE)) {
                return;
            }
            if (mPlayer == null) {   // something really bad happened
                mProgress = 0;
                setTimerView(0);
                setSeekBarPos(0);
                return;
            }
            mPlayer.pause();
            btnRePlay.setBackgroundResource(R.drawable.rec_play);
        }

        // The seek is applied even when paused. For example, progress 5000 with a 120,000 ms
        // duration seeks to 60,000 ms. Playback resumes afterward only if it was running before
        // the drag.
        public void onStopTrackingTouch(SeekBar bar) {
            mProgress = bar.getProgress();
            if (mPlayer != null) {
                mPlayer.seekTo((int) ((float) bar.getProgress() / SEEK_BAR_MAX * mPlayer.getDuration()));
            }
            if (bPlaying == false || (bPauseing == true && mPlayState != PLAYING_STATE)) {
                return;
            }
            if (mPlayer == null) {   // something really bad happened
                mProgress = 0;
                setTimerView(0);
                setSeekBarPos(0);
                return;
            }
            mPlayer.start();
            btnRePlay.setBackgroundResource(R.drawable.rec_stop);
            updateTimerView();
            updateSeekBar();
        }

        // Reacts only to user drags. The label and bar follow the thumb, and the real seek waits
        // for onStopTrackingTouch.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser == false) {
                return;
            }
            if (mPlayer == null) {   // something really bad happened
                mProgress = 0;
                setTimerView(0);
                setSeekBarPos(0);
                return;
            }

            mProgress = progress;
            float fPos = (float) mProgress / SEEK_BAR_MAX;
            setTimerView(fPos);
            setSeekBarPos(fPos);
            if (bPlaying == false && mPlayState != PLAYING_STATE) {
                mPlayer.pause();
            }
        }
    };

    private UIThread uiThread = null;
    private UIHandler uiHandler = null;

    /**
     * Runs off the UI thread and stops only through bRecing; stopThread just clears that flag.
     * Every 100 ms it sends elapsed time split into parts. For example, 83,250 ms gives 1 min, 23
     * s and 250 ms.
     */
    class UIThread implements Runnable {
        public void stopThread() {
            bRecing = false;
        }

        @Override
        public void run() {
            while (bRecing) {
                // 每隔100毫秒发送一次消息给Handler对象以刷新UI
                SystemClock.sleep(100);
                Message msg2000 = new Message(); // 发送消息通知更新录音时间显示
                Bundle data2000 = new Bundle();
                data2000.clear();
                msg2000.what = CMD_RECORDING_TIME;
                // Elapsed time is measured from lSavetime on the same elapsedRealtime clock that
                // BeginRecSound used.
                lCurTime = SystemClock.elapsedRealtime();
                long lRecordTime = lCurTime - lSavetime; // 本次录音总时间
                if (lRecordTime > 0) {
                    int min = (int) (lRecordTime / 60000);
                    int sec = (int) (lRecordTime / 1000 % 60);
                    int millSec = (int) (lRecordTime % 1000);
                    data2000.putInt("Min", min);
                    data2000.putInt("Sec", sec);
                    data2000.putInt("MillSec", millSec);
                }
                msg2000.setData(data2000);
                uiHandler.sendMessage(msg2000);
            }
        }
    }

    /**
     * Built in onCreate on the UI thread, so messages from UIThread and StopRecSound are handled
     * there and may set tvTitle.
     */
    class UIHandler extends Handler {
        public UIHandler() {
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            switch (msg.what) {
                // The label is set to the in-recording text for every timer message, whether or
                // not bRecing is still true.
                case CMD_RECORDING_TIME: // 录音时间
                    if (bRecing) {
                        int min = b.getInt("Min");
                        int sec = b.getInt("Sec");
                        int millSec = b.getInt("MillSec");
                        String info = String.format("%02d:%02d:%03d", min, sec, millSec);
                    }
                    tvTitle.setText(R.string.in_recording);
                    break;

                // Expects an int "msg" error code in the bundle and turns it into text with
                // ErrorCode before showing it through Activity_Main.
                case CMD_RECORDFAIL: // 录音失败
                    int msgId = b.getInt("msg");
                    String msgInfo = ErrorCode.getErrorInfo(mainWnd, msgId);
                    Activity_Main.mainWnd.ShowInfo("2131689757："+msgInfo);
                    tvTitle.setText(R.string.sound_recording);
                    break;

                case CMD_STOP:      //  结束录音
                    tvTitle.setText(R.string.sound_recording);
                    break;
                default:
                    tvTitle.setText(R.string.sound_recording);
                    break;
            }
        }
    }

}
