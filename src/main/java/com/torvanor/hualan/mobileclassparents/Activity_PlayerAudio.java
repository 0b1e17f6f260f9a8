/*
 * Plays one audio file in a full-screen Android player and can show its accompanying text, either
 * as plain text or as timed lyric lines that are highlighted while playback runs. Playlist data
 * and the text download come from the static Activity_Main.mainWnd, so that window must exist
 * before this activity is created. SplitAodInfo reads the stored column string and hands the file
 * path to PlayCurAudioAndJumpToPos. That method prepares the MediaPlayer asynchronously, and
 * onPrepared starts playback and seeks to the remembered position. A one-second Timer posts
 * messages to TimerHandler on the UI thread, which updates the clock, the seek bar, the lyric
 * highlight and the A/B loop. iPlayPoint holds the two loops that the Point and Cir buttons set
 * and switch on.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_PlayerAudio extends Activity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Used as the extra key of the result Intent that SaveProgress sets; the value stored under it
     * is always "0".
     */
    private static final String KEY_RET_CODE = "Activity_PlayerAudio";
    /**
     * Set in onCreate and cleared in finish; onPrepared and AudioPlay start the player only while
     * it is non-null, so a late prepare callback after finish does not start playback.
     */
    public static Activity_PlayerAudio mainWnd = null;//主窗口句柄信息
    private TextView SyncTextView;
    private ScrollView TextScrollView = null;//显示电子教材的ScrollView
    private ImageView NoTextImage = null;//没有文字时显示的图像
    private RelativeLayout CustomBottom;
    private Button fault;
    private TextView title;
    //音频播放的时间信息,用来标识用户主动拖动
    private boolean DragSign = false;
    /**
     * LoadAudioPlayFile compares a new file number against this one to refuse reloading the track
     * that is already playing, and SaveProgress reports positions under it.
     */
    private String sFileNoOper = "";//打开的音频文件唯一编号
    private String sFileName = "";//打开的音频文件名
    private String sFilePathStore = "";//存储音频文件路径
    /**
     * onBufferingUpdate reads this near the end of a track; it is initialised to 0 and no method
     * in this class assigns it.
     */
    private int iPlayOrder = 0;//0为顺序播放,1为随机播放,2为单曲播放
    private Timer mTimer;
    private ProgressDialog proDialog = null;//下载音频教材
    private MediaPlayer player = null;//音频播放器
    /**
     * Milliseconds; onPrepared seeks here only when it is greater than 0.
     */
    private int iStoreLastPos = 0;//服务器上次记忆的播放的位置

    /**
     * Layout: [0] and [1] are the start and end of loop 1, [2] and [3] are the start and end of
     * loop 2, all in milliseconds, and [4] is the active loop (0 none, 1 or 2); 0 in any slot
     * means unset.
     */
    int[] iPlayPoint = new int[5];//循环播放的起始索引,结束索引和索引标识
    private Button Point1Btn;//Point1按钮
    private Button Point2Btn;//Point2按钮
    private Button PointClearBtn;//清除Point按钮
    private Button PlayCirABtn;//循环播放A点按钮
    private Button PlayCirBBtn;//循环播放B点按钮
    private Button PlayBtn;//播放暂停按钮
    private SeekBar seekBarOper;//进度调
    private TextView PlayTime;//进行时间显示框
    /**
     * One entry per timed lyric line, indexed by line number; onCreate fills all 1024 entries so
     * later lookups never meet null.
     */
    private SyncStruct[] SyncObject;//同步文字数组
    private ProgressTimerTask mTimerTask;//音频播放控制计时类
    //手动干预进度条拖动情况
    private SeekBar.OnSeekBarChangeListener SeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        // Units are milliseconds, because onPrepared sets the seek bar maximum to the duration. A
        // drop inside the final whole second is pulled back 1000 ms; for example, duration 185300
        // gives 185 s and a drop at 185100 gives 185 s, so the player seeks to 184100.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clearing the flag lets onBufferingUpdate move the seek bar again.
            DragSign = false;
            int iAllTime = seekBar.getProgress();//拖动进度条后最后改变进度停着时候的秒数
            //拖到进度条末,视为播放结束,防止重复播放
            int iAllPlayTime = player.getDuration() / 1000;
            int iOperTime = iAllTime / 1000;
            if (player != null) {
                if (iAllPlayTime == iOperTime) {
                    iAllTime = iAllTime - 1000;
                }
                if (player != null) {
                    player.seekTo(iAllTime);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            DragSign = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };
    /**
     * Receives the ticks that ProgressTimerTask posts from the Timer thread, so UI changes run on
     * the main thread.
     */
    private final TimerHandler mTimerHandler = new TimerHandler(this);
    /**
     * When the back key is pressed down while the download dialog shows, the text download is
     * cancelled and the dialog closed; returning false leaves the key event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {// 监听返回按钮响应
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                CloseLoadingView();
            }
            return false;
        }
    };

    /**
     * getView must run before SplitAodInfo and the text-visibility branches because they write to
     * the views it looks up. The player is created and given its prepared and buffering listeners
     * before any data source is set. A numeric add-text value above 0 triggers a text download
     * with a progress dialog. A value of 0 or one that does not parse shows the no-text image.
     * When GetStoreAddTxt returns null, neither view's visibility is changed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_audio_player);
        mainWnd = Activity_PlayerAudio.this;
        AppActivityManager.getInstance().addActivity(this);//增加到容器中,便于管理
        SyncObject = new SyncStruct[1024];//最多支持1024行语音同步文字
        for (int i = 0; i < 1024; i++) {
            SyncObject[i] = new SyncStruct();
        }
        sFileNoOper = getIntent().getStringExtra("FileNo");
        getView();
        InitPlayPoint();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        String strAodInfo = Activity_Main.mainWnd.GetStoreValue();
        if (strAodInfo.length() > 1) {
            SplitAodInfo(strAodInfo);
        }
        String strAddText = Activity_Main.mainWnd.GetStoreAddTxt();
        if (strAddText != null) {
            if (strAddText.length() > 0) {
                //app需要判断当前语音是否下载了该语音的文本文件，如果已经下载，则重新显示。
                //如果需要自动下载，则显示进度提示框，自动下载和播放语音。
                //如果没有文本文件则显示图片（没有文档图片）
                int iAddTxtNo = 0;
                try {
                    iAddTxtNo = Integer.parseInt(strAddText);
                } catch (Exception e) {
                    iAddTxtNo = 0;
                }
                if (iAddTxtNo > 0) {
                    if (proDialog != null) {
                        if (proDialog.isShowing()) {
                            proDialog.dismiss();
                        }
                    }
                    ShowLoadingView();//显示加载进度框
                    Activity_Main.mainWnd.AskForAudioAddTxt(sFileNoOper);//通知Main需要显示附加文件内容
                } else {
                    TextScrollView.setVisibility(View.INVISIBLE);//隐藏文字显示的ScrollView
                    NoTextImage.setVisibility(View.VISIBLE);//显示没有文字的图像
                }
            } else {
                TextScrollView.setVisibility(View.INVISIBLE);//隐藏文字显示的ScrollView
                NoTextImage.setVisibility(View.VISIBLE);//显示没有文字的图像
            }
        }
    }

    //解析播放列表信息
    private void SplitAodInfo(String  strAodInfo) {
        // Reads values in the form "<COL>value</COL>" in order: column 0 is total seconds, 1 is
        // file length, 2 is the file path, 3 is the last played second, and the rest are ignored.
        // The value starts 5 characters after the current start, which is the length of "<COL>".
        // After each column the string is cut 6 characters past "</COL>". For example,
        // "<COL>125</COL><COL>4800</COL>" gives "125" and then "4800". Playback starts only when
        // the path is longer than one character.
        String strFilePath = "";//文件路径
        String sValue = "";//列的值
        String sAllPlayTime = "";//调走上次播放位置,所需要数据--总的播放的时间
        String sAllFileLen = "";//调走上次播放位置,所需要数据--总的文件长度
        String sLastPlayTime = "";//调走上次播放位置,所需要数据--上次播放的时间
        int iBeginPos = 0;
        int iEndPos = 0;//标签的结束位置
        int iCurCol = 0;//当前的列号
        iEndPos = strAodInfo.indexOf("</COL>");

        while (iEndPos >= 0) {
            try {
                sValue = strAodInfo.substring(iBeginPos + 5, iEndPos);//取列的值
            } catch (Exception e) {
                break;
            }
            switch (iCurCol) {
                case 0: {
                    sAllPlayTime = sValue;//总播放时间
                    ChangePlayAllTime(sAllPlayTime);
                    break;
                }
                case 1: {
                    sAllFileLen = sValue;//总的文件长度
                    ChangePlayAllLen(sAllFileLen);
                    break;
                }
                case 2: {
                    strFilePath = sValue;//文件路径
                    ChangePlayTitle(strFilePath);
                    break;
                }
                case 3: {
                    sLastPlayTime = sValue;
                    break;
                }
                case 4: {
                    break;
                }
                default: {
                    break;
                }
            }
            iCurCol++;
            strAodInfo = strAodInfo.substring(iEndPos + 6);
            iEndPos = strAodInfo.indexOf("</COL>");
        }
        if (strFilePath.length() > 1) {
            PlayCurAudioAndJumpToPos(strFilePath, sLastPlayTime);
        }
    }
    //改变播放的名称
    private void ChangePlayTitle(String sFilePath) {
        // Keeps only the text after the last "/"; a path with no "/" is kept whole because
        // lastIndexOf returns -1.
        sFileName = sFilePath;
        sFileName = sFileName.substring(sFileName.lastIndexOf("/") + 1);
        Logger.d("sFileName = " + sFileName);
        title.setText(sFileName);
    }

    //改变里面的时间参数-总的时间长度
    private void ChangePlayAllTime(String sAllPlayTime) {
        // Seconds are truncated to whole minutes and seconds; for example, "125.7" shows
        // "00:00/02:05".
        float fAllTime = Float.valueOf(sAllPlayTime);
        String sPlayTime = String.format("00:00/%02d:%02d",
                (int) fAllTime / 60, (int) fAllTime % 60);
        PlayTime.setText(sPlayTime);
    }
    //改变总的文件的长度,为了保证滑动条根据它都到比较好的设置
    private void ChangePlayAllLen(String sAllFileLen) {
        // This maximum is provisional; onPrepared replaces it with the duration in milliseconds.
        float fFileLen = Float.parseFloat(sAllFileLen);
        seekBarOper.setMax((int) fFileLen);
    }


    //显示下载进度框
    private void ShowLoadingView() {
        // The dialog uses mainWnd as its context, so it needs onCreate to have run. When a file
        // path is already stored, the dialog is dismissed right after being shown, so it stays
        // visible only while no audio has been loaded yet. The back-key listener is attached after
        // that check.
        proDialog = new ProgressDialog(mainWnd);
        String strMess = getResources().getString(R.string.text_date) + "\n" +
                getResources().getString(R.string.please_wait) + "....0%";
        proDialog.setMessage(strMess);
        proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        proDialog.setCancelable(false);
        proDialog.show();//显示下载进度
        if (!sFilePathStore.equals("")) {
            try {
                if (proDialog.isShowing())
                    proDialog.dismiss();
            } catch (Exception e) {
            }
        }
        proDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Asks Activity_Main to cancel its download before dismissing; proDialog keeps its reference,
     * so later calls still reach CancelFtpDown.
     */
    private void CloseLoadingView() {
        if (proDialog != null) {
            Activity_Main.mainWnd.CancelFtpDown();
            proDialog.dismiss();
        }
    }

    /**
     * 附加文本文件下载进度更新
     *
     * @param lPercent
     */
    public void ChangeAudioTxtProgress(long lPercent) {
        // Reports above 100 are clamped, so the message never shows more than 100%.
        String str = "";
        long llPercent = lPercent;
        if (llPercent > 100) {
            llPercent = 100;
        }
        // "%%" in the format yields a literal percent sign after the number; for example, 42 gives
        // "....42%".
        str = String.format(getResources().getString(R.string.text_date) + "\n" +
                getResources().getString(R.string.please_wait) + "....%d" + "%%", llPercent);
        if (proDialog != null) {
            proDialog.setMessage(str);
        }
    }

    /**
     * The colour -1 is the int form of 0xFFFFFFFF, opaque white, so every loop button goes back to
     * white and all five loop slots are cleared.
     */
    private void RecoverPlayPoint() {
        Point1Btn.setText("1.");
        Point2Btn.setText("2.");
        Point1Btn.setTextColor(-1);
        Point2Btn.setTextColor(-1);
        PlayCirABtn.setTextColor(-1);
        PlayCirBBtn.setTextColor(-1);
        InitPlayPoint();
    }

    /**
     * 播放新的文件,并且跳到指定的地点播放
     *
     * @param sFilePath     文件路径
     * @param sLastPlayTime 播放的位置
     */
    private void PlayCurAudioAndJumpToPos(String sFilePath, String sLastPlayTime){
        // sFilePathStore is written first because ShowLoadingView and the null-player branch of
        // AudioPlay read it.
        sFilePathStore = sFilePath;
        try {
            // The stored position is in seconds; for example, "75" becomes 75000 ms. Text that
            // does not parse gives 0, so onPrepared skips the seek.
            iStoreLastPos = Integer.parseInt(sLastPlayTime) * 1000;//转换为毫秒
        } catch (Exception e) {
            iStoreLastPos = 0;
        }
        // stop and reset return an existing player to its idle state, which setDataSource
        // requires. prepareAsync returns at once, and playback begins in onPrepared. Loop points
        // are reset only when the data source was set without an IOException.
        if (player != null) {
            player.stop();
            player.reset();
            String formatStr = Util.formatUrl(sFilePath);

            if (!TextUtils.isEmpty(formatStr)) {
                try {
                    player.setDataSource(formatStr);
                    player.prepareAsync();
                    RecoverPlayPoint();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            PlayBtn.setBackgroundResource(R.drawable.stop);
        } else {
            AudioPlay();
        }
    }

    /**
     * 新文件打开的时候播放当前教材
     */
    private void AudioPlay() {
        // Acts as a toggle for the play button: a playing player is paused and the timer stopped,
        // otherwise it is started and the timer restarted. If start throws, the download dialog is
        // closed.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                PlayBtn.setBackgroundResource(R.drawable.play);
                StopProgressTimer();
            } else {
                PlayBtn.setBackgroundResource(R.drawable.stop);
               try{
                   // Starting is skipped once finish has cleared mainWnd, but the button image and
                   // the timer are still updated.
                   if(mainWnd!=null)
                       player.start();
               }
               catch(Exception e)
               {
                   CloseLoadingView();
               }

                StartProgressTimer();
            }
        } else {
            // Rebuilds a player with the same listeners and the stored path. This branch sets the
            // data source but does not call prepare itself.
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            String formatStr = Util.formatUrl(sFilePathStore);
            if (!TextUtils.isEmpty(formatStr)) {
                try {
                    player.setDataSource(formatStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RecoverPlayPoint();
            }
            PlayBtn.setBackgroundResource(R.drawable.stop);
            StartProgressTimer();
        }
    }

    /**
     * 按索引顺序取下一个播放
     */
    private void PlayNext() {
    }

    /**
     * 播放随机索引
     */
    private void PlayRandom() {
    }

    /**
     * Called when media file is ready for playback.
     */
    public void onPrepared(MediaPlayer mp) {
        // Called once the asynchronous prepare completes. Start is issued before the seek to the
        // remembered position, and both are skipped if finish has already released the player.
        if (player != null) {
            if(mainWnd!=null)
                player.start();
            if (iStoreLastPos > 0) {
                player.seekTo(iStoreLastPos);
            }
        }
        seekBarOper.setEnabled(true);
        // Using the duration in milliseconds as the maximum keeps seek-bar progress in the same
        // units as getCurrentPosition and seekTo.
        seekBarOper.setMax(player.getDuration());
        PlayBtn.setEnabled(true);
    }

    /**
     * 播放进度的控制
     */
    class ProgressTimerTask extends TimerTask {

        /**
         * Runs on the Timer thread, so it only posts message 1000 and leaves all view work to
         * TimerHandler.
         */
        public void run() {
            Message message = new Message();
            message.what = 1000;
            mTimerHandler.sendMessage(message);
        }
    }
    /**
     * 播放过程中会调这里,如果有播放完,进行下一部操作
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Skipped while the user drags, so buffering callbacks do not move the thumb under the
        // finger.
        if (!DragSign) {
            // The product is taken in long so a long duration cannot overflow int; for example, a
            // maximum of 300000 at 40% gives 120000.
            seekBarOper.setSecondaryProgress((int) ((long) seekBarOper.getMax() * percent / 100));
            if (player != null) {
                int iAllPlayTime = player.getDuration();//音频播放总长度
                int iCurPlayTime = player.getCurrentPosition();//当前音频播放到的时间
                // Each callback replaces the running timer with a new one that fires 1 ms later,
                // so a tick follows every buffering update.
                StartProgressTimer();
                seekBarOper.setProgress(iCurPlayTime);
                // Within the last second of the track the next step follows iPlayOrder: 0 calls
                // PlayNext, 1 calls PlayRandom, 2 seeks back to the start, and any other value
                // toggles play or pause through AudioPlay.
                if (iCurPlayTime >= (iAllPlayTime - 1000)) {
                    if (iPlayOrder != 0) {
                        switch (iPlayOrder) {
                            case 1: {
                                PlayRandom();
                                break;
                            }
                            case 2: {
                                PlayThisCir();//重新播放当前这一曲
                                break;
                            }
                            default: {
                                AudioPlay();//执行自动播放
                                break;
                            }
                        }
                    } else {
                        PlayNext();
                    }
                }
            }
        }

    }
    /**
     * Seeking to 0 without stopping makes the current track repeat.
     */
    private void PlayThisCir() {
        if (player != null) {
            player.seekTo(0);
        }
    }
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it reachable;
     * once it is gone, messages are dropped.
     */
    private static class TimerHandler extends Handler {
        private final WeakReference<Activity_PlayerAudio> mActivity;

        public TimerHandler(Activity_PlayerAudio activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Only message code 1000, sent by ProgressTimerTask, is handled; it reads the position and
         * duration and passes them to ChangePlayTime.
         */
        @Override
        public void handleMessage(Message msg) {
            Activity_PlayerAudio activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 1000) {
                    if (activity.player != null) {
                        int iAllPlayTime = activity.player.getDuration();//音频播放总长度
                        int iCurPlayTime = activity.player.getCurrentPosition();//当前音频播放到的时间
                        activity.ChangePlayTime(iCurPlayTime, iAllPlayTime);
                    }
                }
            }
        }
    }

    /**
     * Runs once per timer tick on the UI thread. It updates the clock, the seek bar and the lyric
     * highlight, then enforces the active loop.
     */
    private void ChangePlayTime(int iPlayPos, int iAllTime) {
        if (player != null) {
            // Milliseconds are split into minutes and seconds; for example, 125400 gives "02:05".
            String sPlayTime = String.format("%02d:%02d/%02d:%02d",
                    iPlayPos / 60000, iPlayPos % 60000 / 1000,
                    iAllTime / 60000, iAllTime % 60000 / 1000);
            PlayTime.setText(sPlayTime);
            seekBarOper.setProgress(iPlayPos);
            //歌词显示
            ChangeSyncTxtShow(iPlayPos);
            // In loop 1, playback jumps back to point [0] when it is before that point, or past
            // [1] when [1] is set. With [1] unset, only the lower bound applies. Loop 2 uses [2]
            // and [3] in the same way. The check runs once per second, so playback can overshoot
            // the end by up to about a second.
            switch (iPlayPoint[4]) {
                case 1: {
                    // For example, with [0] = 10000 and [1] = 20000, a tick at 20500 seeks back to
                    // 10000.
                    if ((iPlayPos < iPlayPoint[0]) || ((iPlayPoint[1] > 0) && (iPlayPos > iPlayPoint[1]))) {
                        player.seekTo(iPlayPoint[0]);
                    }
                    break;
                }
                case 2: {
                    if ((iPlayPos < iPlayPoint[2]) || ((iPlayPoint[3] > 0) && (iPlayPos > iPlayPoint[3]))) {
                        player.seekTo(iPlayPoint[2]);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 状态初始化
     */
    private void InitPlayPoint() {
        // Resets both loops and sets slot [4] to 0, so no loop is active.
        for (int i = 0; i < 5; i++) {
            iPlayPoint[i] = 0;
        }
    }

    /**
     * 打开一个新的音频文件添加事件
     * 功能:1,去停止正在播放的文件
     * 2,复制当前表单播放信息刷新播放信息
     * 3,播放新的文件
     */
    public void LoadAudioPlayFile(String sOpoerFileNoArg) {
        // SaveProgress runs before sFileNoOper changes, so the old track's position is reported
        // under the old file number. The text view and dialog are set up before SplitAodInfo loads
        // and starts the new track.
        if (sFileNoOper.equals(sOpoerFileNoArg)) {
            Toast.makeText(getApplicationContext(), "您选择的音频已经在播放中了", Toast.LENGTH_SHORT).show();
        } else {
            SaveProgress();
            sFileNoOper = sOpoerFileNoArg;
            InitPlayPoint();
            String strAddText = Activity_Main.mainWnd.GetStoreAddTxt();
            if (strAddText != null) {
                if (strAddText.length() > 0) {
                    int iAddTxtNo = 0;
                    try {
                        iAddTxtNo = Integer.parseInt(strAddText);
                    } catch (Exception e) {
                        iAddTxtNo = 0;
                    }
                    if (iAddTxtNo > 0) {
                        if (proDialog != null) {
                            if (proDialog.isShowing()) {
                                proDialog.dismiss();
                            }
                        }
                        ShowLoadingView();//显示加载进度框
                        Activity_Main.mainWnd.AskForAudioAddTxt(sFileNoOper);//通知Main需要显示附加文件内容
                        TextScrollView.setVisibility(View.VISIBLE);//显示文字显示的ScrollView
                        NoTextImage.setVisibility(View.GONE);//不显示没有文字的图像
                    } else {
                        TextScrollView.setVisibility(View.GONE);//隐藏文字显示的ScrollView
                        NoTextImage.setVisibility(View.VISIBLE);//显示没有文字的图像
                        CloseLoadingView();
                    }
                } else {
                    TextScrollView.setVisibility(View.GONE);//隐藏文字显示的ScrollView
                    NoTextImage.setVisibility(View.VISIBLE);//显示没有文字的图像
                    CloseLoadingView();
                }
            }
            // GetStoreValue is read again here, so it now describes the newly chosen file.
            String strAodInfo = Activity_Main.mainWnd.GetStoreValue();
            if (strAodInfo.length() > 1) {
                SplitAodInfo(strAodInfo);
            }
        }
    }

    /**
     * 该语音文件没有附带有效的文件
     */
    public void AudioFileHaveNoAddText() {
        // Called from outside this class when a track's text turns out to be unavailable; it shows
        // the no-text image in place of the text area.
        TextScrollView.setVisibility(View.INVISIBLE);//隐藏文字显示的ScrollView
        NoTextImage.setVisibility(View.VISIBLE);//显示没有文字的图像
    }

    /**
     * 加载附加文本文件
     */
    public void LoadAddTxtFile(String sFilePath) {
        // A file with the "lrc" suffix is parsed as timed lines; any other file is shown as plain
        // text.
        if (Util.getSuffix(sFilePath).equalsIgnoreCase("lrc")) {
            SplitAudioSyncContent(sFilePath);
        } else {
            LoadTxtFileContent(sFilePath);
        }
       //解决没有同步文字时,播放的问题
        CloseLoadingView();
        // After the text is loaded, the dialog is closed and prepare is called; any exception from
        // prepare is caught and only closes the dialog again.
        try{
            player.prepare();
        }catch (Exception e){
            CloseLoadingView();
        }



    }

    /**
     * 展示文件的内容
     *
     * @param sFilePath 文件路径
     */
    private void LoadTxtFileContent(String sFilePath) {
        // All sync entries are replaced with empty ones, so timings from an earlier lyric file
        // cannot highlight this plain text.
        String strTxtContent = Util.getStringFromFile(sFilePath);
        for (int i = 0; i < SyncObject.length; i++) {
            SyncObject[i] = new SyncStruct();
        }
        SyncTextView.setText(strTxtContent);
    }

    /**
     * 分析音频的文件，这里应该把数组文件给填上
     *
     * @param sFilePath 文件路径
     */
    private void SplitAudioSyncContent(String sFilePath) {
        // Works through tags in the form "[...]". Tags whose text contains "ti", "ar", "al", "by"
        // or "offset", or that are empty, count as metadata. The text after a metadata tag is not
        // kept, and iNotSyncTxtLen counts these tags so that timed lines keep consecutive indices
        // from 0. Lines are stored by index into SyncObject, which has 1024 slots.
        String strSynContent = Util.getStringFromFile(sFilePath);
        int iBeginPos = 0;
        int iEndPos = 0;
        int iBeginTxtPos = 0;
        int iNotSyncTxtLen = 0;//未同步文字的长度
        String strFirst = "";
        String strTemp = "";
        String strSyncTxt = "";//同步文字内容
        int iFindCir = 0;//记录查找对应同步文本的循环次数
        if (strSynContent != null) {
            if (!TextUtils.isEmpty(strSynContent)) {
                iBeginPos = strSynContent.indexOf("[");
                iEndPos = strSynContent.indexOf("]");
                while ((iBeginPos >= 0) && (iEndPos >= 0)) {
                    try {
                        strTemp = strSynContent.substring(iBeginPos + 1, iEndPos);
                    } catch (Exception e) {
                        break;
                    }
                    //数据处理
                    if (!strTemp.contains("ti") && !strTemp.contains("ar") && (!strTemp.contains("al") &&
                            !strTemp.contains("by") && !strTemp.contains("offset") && !strTemp.contains("offset")) &&
                            (!TextUtils.isEmpty(strTemp))) {
                        // Example: for "[ti:Song]\n[00:01.50]Hello\n[00:03.00]World", the first
                        // tag is metadata and makes iNotSyncTxtLen 1. The second tag is at
                        // iFindCir 1, so it is stored as index 0 with a start time of 1500.
                        SplitSyncTime(iFindCir - iNotSyncTxtLen, strTemp);
                        try {
                            strSynContent = strSynContent.substring(iEndPos + 1);
                        } catch (Exception ee) {
                            break;
                        }
                        iBeginTxtPos = strSynContent.indexOf("[");
                        strFirst = "";
                        // The line text runs from after "]" up to one character before the next
                        // "[", which drops the character just before the tag. If no "[" follows,
                        // the rest of the text is the line.
                        if (iBeginTxtPos - 1 >= 1) {
                            strFirst = strSynContent.substring(0, iBeginTxtPos - 1);
                        } else if (iBeginTxtPos < 0) {
                            strFirst = strSynContent;
                        }
                        // iBeginPos stores the line index, not a character offset;
                        // ChangeSyncTxtSelectPos uses it for scrolling.
                        SyncObject[iFindCir - iNotSyncTxtLen].iBeginPos = iFindCir - iNotSyncTxtLen;
                        // Each stored line ends in exactly one line break. In the example,
                        // "Hello\n[" cuts to "Hello" and gets "\n" added. The last line, "World",
                        // has no following tag and also gets "\n".
                        if (strFirst.contains("\n")) {
                            strSyncTxt += strFirst;
                            SyncObject[iFindCir - iNotSyncTxtLen].sSyncTxt = strFirst;
                        } else {
                            strSyncTxt += (strFirst + "\n");
                            SyncObject[iFindCir - iNotSyncTxtLen].sSyncTxt = strFirst + "\n";
                        }
                    }
                    //不再此处说明在文本中,需要单独剥离出来
                    else {
                        // Metadata is skipped by moving past its closing "]" without storing text
                        // or time.
                        try {
                            strSynContent = strSynContent.substring(iEndPos + 1);
                        } catch (Exception ee) {
                            break;
                        }
                        iBeginTxtPos = strSynContent.indexOf("[");
                        iNotSyncTxtLen = iNotSyncTxtLen + 1;
                    }
                    iFindCir++;
                    iEndPos = strSynContent.indexOf("]");
                    iBeginPos = strSynContent.indexOf("[");
                }
                // The last timed line has no next line to end it, so it lasts to the song's end.
                if (iFindCir - iNotSyncTxtLen > 0) {
                    SyncObject[iFindCir - iNotSyncTxtLen - 1].iEndTime = Integer.MAX_VALUE;
                }
                // The joined lines become the view's text, so the character offsets that
                // ChangeSyncTxtShow adds up match the lengths stored per line.
                SyncTextView.setText(strSyncTxt);
            }
        }
    }

    /**
     * Sets this line's start time and the same value as the previous line's end time, so
     * consecutive lines meet without a gap.
     */
    private void SplitSyncTime(int iItemNo, String strColValue) {
        String sBeginTime = "";
        int iBeginTime = 0;
        int iPos = 0;
        strColValue = strColValue.toLowerCase();
        iPos = strColValue.indexOf(":");
        if (iPos >= 0) {
            sBeginTime = strColValue.substring(0, iPos);
            // For an "offset" key, the entry is marked as used and both its start and the previous
            // line's end are set to 0.
            if (sBeginTime.equals("offset")) {
                if (SyncObject[iItemNo] != null) {
                    SyncObject[iItemNo].bUse = true;
                    SyncObject[iItemNo].iBeginTime = 0;
                    if (iItemNo - 1 >= 0) {
                        SyncObject[iItemNo - 1].iEndTime = 0;
                    }
                }
            } else if (sBeginTime.equals("ti") || sBeginTime.equals("ar") || sBeginTime.equals("al") ||
                    sBeginTime.equals("by")) {
                //此处作废
            } else {
                strColValue = strColValue.substring(iPos + 1);
                try {
                    // The "mm:ss.xx" form is parsed as minutes times 60000 plus the fractional
                    // seconds times 1000; for example, "01:02.50" gives 62500 ms. Text that does
                    // not parse gives 0.
                    iBeginTime = Integer.parseInt(sBeginTime) * 60 * 1000;
                    iBeginTime += ((int) (Float.parseFloat(strColValue) * 1000));
                } catch (Exception e) {
                    iBeginTime = 0;
                }
                // A time of 0, including "00:00.00", leaves both this start and the previous end
                // unset, so those lines are never highlighted.
                if (iBeginTime > 0) {
                    // Times of two hours (7200000 ms) or more zero this start and the previous end
                    // in place of storing them.
                    if (iBeginTime < 2 * 60 * 60 * 1000) {
                        if (SyncObject[iItemNo] != null) {
                            SyncObject[iItemNo].iBeginTime = iBeginTime;
                            if (iItemNo - 1 >= 0) {
                                SyncObject[iItemNo - 1].iEndTime = iBeginTime;
                            }
                        }
                    } else {
                        if (SyncObject[iItemNo] != null) {
                            SyncObject[iItemNo].iBeginTime = 0;
                            if (iItemNo - 1 >= 0) {
                                SyncObject[iItemNo - 1].iEndTime = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the first line whose time range holds the position. It also adds up the text lengths
     * of the lines before it, giving the character offset where that line begins in the view.
     */
    private void ChangeSyncTxtShow(int iPlayPos) {
        int iFindCir = 0;//查找到的字段位置
        int iSearchPos = 0;//没有的文字改动前,查找位置偏移
        for (int i = 0; i < 1024; i++) {
            //找到正在播放的歌词位置,结束循环
            if ((SyncObject[i].iBeginTime * SyncObject[i].iEndTime != 0)) {
                // Entries with a start or end time of 0 give a zero product in the check above and
                // are skipped. Ranges include both ends, so at a shared boundary time the earlier
                // line wins.
                if ((iPlayPos >= SyncObject[i].iBeginTime) && (iPlayPos <= SyncObject[i].iEndTime)) {
                    iFindCir = i;
                    ChangeSyncTxtSelectPos(iFindCir, SyncObject[i].iBeginPos,
                            SyncObject[i].sSyncTxt.length(), iSearchPos);
                    break;
                }
            }
            //循环查找起始位置,如果该空行为空,说明前面有干处行,需要纠正
            if (!TextUtils.isEmpty(SyncObject[i].sSyncTxt)) {
                // For example, with "Hello\n" at index 0, the search offset is 6 by the time index
                // 1 is checked.
                iSearchPos += +SyncObject[i].sSyncTxt.length();
            }
        }
    }

    /**
     * Rebuilding from getText().toString() drops the spans from earlier ticks, so only the current
     * line is ever red.
     */
    private void ChangeSyncTxtSelectPos(int iFindCir, int iBeginPos, int iLength, int iSearchPos) {
        // The guard returns without change when the start offset is outside the text or the line
        // is empty.
        String sHighlight = SyncTextView.getText().toString();
        Spannable wordToSpan = new SpannableStringBuilder(sHighlight);
        //高亮显示
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        //防止越界
        if ((iSearchPos < 0) || (iLength <= 0) || (iSearchPos) >= sHighlight.length())  {
            return;
        }
        // For example, start offset 6 and length 6 colour characters 6 to 11.
        wordToSpan.setSpan(colorSpan, iSearchPos, iSearchPos + iLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SyncTextView.setText(wordToSpan);

        // Scrolling begins only from line index 6 on, and it places the current line about five
        // lines below the top of the scroll view.
        if (iBeginPos - 5 > 0) {
            int iTxtHeight = SyncTextView.getLineHeight();
            TextScrollView.scrollTo(0, iTxtHeight * (iFindCir - 5));
        }
    }

    /**
     * Times are in milliseconds and iBeginPos is the line index; bUse is set only by the "offset"
     * branch of SplitSyncTime.
     */
    private class SyncStruct {
        public int iBeginTime = 0;
        public int iEndTime = 0;
        public int iBeginPos = 0;//起始行位置
        public String sSyncTxt = "";//行内容
        public boolean bUse = false;
    }

    /**
     * Any existing timer and task are cancelled first, so only one timer is ever scheduled.
     */
    private void StartProgressTimer() {
        if (mTimer != null) {
            StopProgressTimer();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new ProgressTimerTask();
        // The first tick comes after 1 ms and then one tick every 1000 ms.
        mTimer.schedule(mTimerTask, 1, 1000);
    }

    /**
     * The fields are set to null after cancelling, so StartProgressTimer and later calls see no
     * timer.
     */
    private void StopProgressTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 记录播放的位置
     */
    private void SaveProgress() {
        // The position is reported in whole seconds and the player stopped only while it is
        // playing, but the result Intent is set in every case.
        if (player != null) {
            if (player.isPlaying()) {
                int iCurPlayTime = player.getCurrentPosition();//当前音频播放到的时间
                Activity_Main.mainWnd.TellServerLastPlayAudioPos(sFileNoOper, iCurPlayTime / 1000);
                player.stop();
            }
        }
        // The result carries "0" under KEY_RET_CODE with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(KEY_RET_CODE, "0");
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Every button shares one click listener. The seek bar starts disabled and is enabled only in
     * onPrepared, so it cannot be dragged before a duration is known.
     */
    private void getView() {
        //控件初始化
        fault = (Button) findViewById(R.id.fault);
        title = (TextView) findViewById(R.id.title);
        fault.setOnClickListener(listener);
        Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight, 29.09f);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);

        Point1Btn = (Button) findViewById(R.id.Point1_btn);
        Point1Btn.setOnClickListener(listener);
        Point2Btn = (Button) findViewById(R.id.Point2_btn);
        Point2Btn.setOnClickListener(listener);
        PointClearBtn = (Button) findViewById(R.id.PointClear_btn);
        PointClearBtn.setOnClickListener(listener);
        PlayCirABtn = (Button) findViewById(R.id.CirA_btn);
        PlayCirABtn.setOnClickListener(listener);
        PlayCirBBtn = (Button) findViewById(R.id.CirB_btn);
        PlayCirBBtn.setOnClickListener(listener);
        PlayBtn = (Button) findViewById(R.id.Play_btn);
        PlayBtn.setOnClickListener(listener);

        CustomBottom = (RelativeLayout) findViewById(R.id.CustomBottom);
        SyncTextView = (TextView) findViewById(R.id.Sync_text);
        TextScrollView = (ScrollView) findViewById(R.id.TxtScroll);
        NoTextImage = (ImageView) findViewById(R.id.NoTxt_Img);
        seekBarOper = (SeekBar) findViewById(R.id.seek);
        // Disabled here; onPrepared enables it once the duration is known.
        seekBarOper.setEnabled(false);
        seekBarOper.setOnSeekBarChangeListener(SeekBarChange);
        PlayTime = (TextView) findViewById(R.id.progress);
        Activity_Main.mainWnd.AdaptationRelativeLayout(PlayBtn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 6.0f);
        Activity_Main.mainWnd.Adaptation(Point1Btn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 9.0f);
        Activity_Main.mainWnd.Adaptation(Point2Btn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 9.0f);
        Activity_Main.mainWnd.Adaptation(PlayCirBBtn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 9.0f);
        Activity_Main.mainWnd.Adaptation(PlayCirABtn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 9.0f);
        Activity_Main.mainWnd.Adaptation(PointClearBtn, Activity_Main.mScreenWidth,
                Activity_Main.mScreenWidth, 9.0f);
    }

    /**
     * Routes each button by view id: fault closes the activity, CirA and CirB record loop points,
     * Point1 and Point2 switch a loop on or off, PointClear resets loops, and Play toggles
     * playback.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault: {
                    finish();
                    break;
                }
                case R.id.CirA_btn: {
                    PlayCirA();
                    break;
                }
                case R.id.CirB_btn: {
                    PlayCirB();
                    break;
                }
                case R.id.Point1_btn: {
                    PlayPoint(1);
                    break;
                }
                case R.id.Point2_btn: {
                    PlayPoint(2);
                    break;
                }
                case R.id.PointClear_btn: {
                    RecoverPlayPoint();
                    break;
                }
                case R.id.Play_btn: {
                    AudioPlay();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * The position is reported only while playing. The player is then stopped and released and the
     * field set to null, and the timer is stopped, so no later tick or callback touches the
     * released player.
     */
    @Override
    public void finish() {
        if (player != null) {
            if (player.isPlaying()) {
                int iCurPlayTime = player.getCurrentPosition();//当前音频播放到的时间
                Activity_Main.mainWnd.TellServerLastPlayAudioPos(sFileNoOper, iCurPlayTime / 1000);
                player.stop();
            }
            player.stop();
            player.release();
            player = null;
        }
        StopProgressTimer();
        // Clears Activity_Main's fromHistory flag when that window still exists.
        if (Activity_Main.mainWnd != null) {
            Activity_Main.mainWnd.fromHistory = false;
        }
        // Clearing the static handle also stops onPrepared from starting playback afterwards.
        mainWnd = null;
        super.finish();
    }

    //重写退出APP的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through finish, which reports the position and releases the player; the key
        // is then passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置播放的位置
     *
     * @param iPointSign 相关标识
     */
    private void PlayPoint(int iPointSign) {
        // Both Cir buttons go back to white whenever a loop is switched.
        PlayCirABtn.setTextColor(-1);
        PlayCirBBtn.setTextColor(-1);
        switch (iPointSign) {
            case 1: {
                // A loop turns on only if its start point is set and no loop is active, and only
                // with a live player. A second press of the same button turns it off. Pressing 1
                // while loop 2 is active changes nothing.
                if ((iPlayPoint[0] > 0) && (iPlayPoint[4] == 0)) {
                    Point1Btn.setText("✔");
                    Point1Btn.setTextColor(0xFFFF0000);
                    //从A点开始重新播放
                    if (player != null) {
                        player.seekTo(iPlayPoint[0]);
                        iPlayPoint[4] = 1;
                    }
                } else {
                    // Turning a loop off resets the colour but keeps the "✔" text and the stored
                    // points.
                    if (iPlayPoint[4] == 1) {
                        iPlayPoint[4] = 0;
                        Point1Btn.setTextColor(0xFFFFFFFF);//恢复正常
                    }
                }
                break;
            }
            case 2: {
                if ((iPlayPoint[2] > 0) && (iPlayPoint[4] == 0)) {
                    Point2Btn.setText("✔");
                    Point2Btn.setTextColor(0xFFFF0000);
                    //从A点开始重新播放
                    if (player != null) {
                        player.seekTo(iPlayPoint[2]);
                        iPlayPoint[4] = 2;
                    }
                } else {
                    if (iPlayPoint[4] == 2) {
                        iPlayPoint[4] = 0;
                        Point2Btn.setTextColor(0xFFFFFFFF);//恢复正常
                    }
                }
                break;
            }
        }
    }

    /**
     * 设置点A
     */
    private void PlayCirA() {
        // The button turns red even when no player exists, in which case no point is stored.
        PlayCirABtn.setTextColor(0xFFFF0000);
        if (player != null) {
            // The first press records loop 1's start; every later press overwrites loop 2's start
            // until RecoverPlayPoint clears the slots.
            if (iPlayPoint[0] == 0) {
                iPlayPoint[0] = player.getCurrentPosition();
            } else {
                iPlayPoint[2] = player.getCurrentPosition();
            }
        }
    }

    /**
     * 设置点B
     */
    private void PlayCirB() {
        // The button turns red even when no player exists, in which case no point is stored.
        PlayCirBBtn.setTextColor(0xFFFF0000);
        if (player != null) {
            // The first press records loop 1's end; every later press overwrites loop 2's end.
            if (iPlayPoint[1] == 0) {
                iPlayPoint[1] = player.getCurrentPosition();
            } else {
                iPlayPoint[3] = player.getCurrentPosition();
            }
        }
    }

    /**
     * This method is called when the sound is finished playing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

}
