/*
 * Runs one test screen: onCreate reads the paper name, media URL and display flags from the
 * launching Intent, shows the paper as text or as a zoomable image, and readies a MediaPlayer for
 * an optional wav or mp3 clip. BeginTest, reached from outside through the static mainWnd, starts
 * a one-second exam countdown or hands the start message on to MuPDFActivity, and opens either the
 * answer-paper popup or an editable copy of the text. The timers run off the main thread and only
 * post messages to myTimerHandler, which advances the countdown and the playback label on the UI
 * thread. uploadTxt, TakeUpPaper and the photo methods pass answers to Activity_Main.mainWnd for
 * upload, and finish releases the player and timers and clears the static references.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Action.AnswerPaperAction;
import com.torvanor.hualan.mobileclassparents.Action.TxtFontAction;
import com.torvanor.hualan.mobileclassparents.MyView.ZoomImgView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ObjTestActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private TextView textView;
    private static final String TAG = "ObjTestActivity";
    /**
     * Used as the extra key of the result Intent that finish sets; its value there is always "0".
     */
    private static final String KEY_RET_CODE = "ObjTestActivity";
    /**
     * Set in onCreate and cleared in finish, so other classes reach the running screen through it
     * and see null once it is closing.
     */
    public static ObjTestActivity mainWnd = null;

    /**
     * Stores a start command and its data; of the two, only strTestData is read back here, by
     * startBeginTest.
     */
    public void CacheCommand(int iCommand,String strTestInfo){
        iStartTest = iCommand;
        strTestData = strTestInfo;
    }

    /**
     * Replays BeginTest with the cached data, and does nothing if CacheCommand has never stored
     * any.
     */
    public void startBeginTest(){
        if(strTestData!=null){
            BeginTest(strTestData);
        }
    }

    /**
     * Message codes for myTimerHandler: the exam tick and the poll that forwards a test start. The
     * playback tick uses the literal 1000.
     */
    public static final int IDEXAMTIMER = 10001;
    public static final int IDBEGINTESTTIMER = 10002;
    //显示的主题标题
    private String sOperFileName = null;
    //是否正在测试
    public boolean bTesting = false;
    //是否接入答题卡
    public boolean b_UserAnsPaper = true;
    //是否是txt文档
    private boolean b_TxtPaper = false;
    //保存时间，题数
    private String strSaveTestInfo = "";

    //自定义块开始
    //返回按键
    private Button CanBtn = null;
    //举手按键
    public Button HandupBtn = null;
    //答题卡按键
    public Button AnsPaperBtn = null;
    //字体切换菜单
    private Button FontBtn = null;
    //播放暂停键
    private Button PlayBtn = null;
    //拍照键
    public Button TakePhotoBtn = null;
    //文件播放标题(文件名)
    private TextView PlayTitle = null;
    //文件播放的标题(位置／总长度)
    private TextView PlayTime = null;

    //剩余时间
    private TextView tvSubTime = null;
    //拖动标志
    private boolean DragSign = false;
    private TextView TestTitle = null;

    private LinearLayout ll_loading = null;
    //标题栏
    private RelativeLayout ReaderTitle = null;
    //自定义菜单
    private LinearLayout CustomBottom = null;
    //音频播放块
    private RelativeLayout AudioPlayPanel = null;
    //字体菜单
    private TxtFontAction mFontView = null;
    //文档播放
    private TextView TextViewObject = null;
    //答题卡
    private AnswerPaperAction mAnswerView = null;
    //总时间
    private int iExamAllTime = 0;
    //当前用时间
    private int iUseTime = 0;
    //是否是考试结束后的显示
    private boolean bFinishSign = false;

    //考试定时器
    private Timer ExamTimer = null;
    //开始考试定时器
    private Timer BeginTestTimer = null;


    //针对MP3
    private MediaPlayer player = null;
    //播放定时器
    private Timer mTimer;
    /**
     * Progress timer and its task are always replaced or cleared together by StartProgressTimer
     * and StopProgressTimer.
     */
    private ProgressTimerTask mTimerTask;
    private SeekBar seekBarOper;
    private TimerTask taskExamTimer;
    private TimerTask taskBeginTestTimer;
    /**
     * Path of the wav or mp3 clip, set only by AdjustMediaPanel; AudioPlay uses it to rebuild the
     * player after ClosePlayer.
     */
    private String sFilePathStore = "";
    //定义编辑框
    private EditText editTextAnswer = null;

    private LinearLayout PlayViewLayout = null;
    private RelativeLayout ImageLayout = null;
    /**
     * Set true once a photo upload starts or an upload finishes; in text mode it makes uploadTxt
     * ask before sending a new answer.
     */
    public boolean hadupload = false;
    private ZoomImgView imageView = null;

    public int count=0;
    public String strTime="";
    /**
     * Names of the copies made for upload, filled by uploadPhotoList; uploadTxt uploads these when
     * it is non-empty.
     */
    public List<String> strPathList = new ArrayList<>();// 拍照题图片路径
    private ProgressDialog progressDialog=null;

    private boolean isTxt=true;
    private boolean isImg=false;//是否是图片

    /**
     * Number of the last upload stage passed to firstUpload; 0 means nothing of the current test
     * is up yet.
     */
    public int iStartTest = 0;//是否有开始考试命令
    public String strTestData = null;//考试的数据

    /**
     * setTheme and requestWindowFeature run before setContentView: a theme set later does not
     * apply to the inflated views, and requesting a window feature after content is added throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);

        LoadingDialog.cancelDialogForLoading();
        //如果是手机则使用手机主题
        if(!Activity_Main.isTablet(this)){
            setTheme(R.style.MyThemePhone);
        }
        //判断是否是课上就不能锁屏
        if(!Activity_Main.b_AllowSelfStydy){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_obj_test);
        // Published only after setContentView, so callers that use mainWnd find the views in
        // place.
        mainWnd = this;
        textView = (TextView) findViewById(R.id.text_ceshi);

        Intent iObjParent=getIntent();
        // Defaults apply when the extras are absent: answer-paper mode, text shown, not an image,
        // text paper.
        b_UserAnsPaper = iObjParent.getBooleanExtra("bUserAnsPaper",true);
        isTxt = iObjParent.getBooleanExtra("isTxt",true);
        isImg = iObjParent.getBooleanExtra("isImg",false);
        sOperFileName = iObjParent.getStringExtra("PaperName");
        String sMediaUrl = iObjParent.getStringExtra("MediaUrl");
        b_TxtPaper = iObjParent.getBooleanExtra("bTxtPaper",true);
        String sPaperContent = iObjParent.getStringExtra("PaperInfo");

        //初始化界面
        CanBtn = (Button) findViewById(R.id.can_btn);
        CanBtn.setOnClickListener(listener);
        if(Activity_Main.b_RemoteListen){
            CanBtn.setVisibility(View.VISIBLE);
        }
        HandupBtn=(Button) findViewById(R.id.handup_btn);
        HandupBtn.setOnClickListener(listener);
        TestTitle = (TextView) findViewById(R.id.header_text);

        if(sOperFileName!=null){
            TestTitle.setText(sOperFileName);
        }else{
            TestTitle.setText(getResources().getString(R.string.subjective_test));
        }
        ll_loading = (LinearLayout)findViewById(R.id.ll_main_progress);
        AudioPlayPanel = (RelativeLayout) findViewById(R.id.AudioPlayerPanel);
        AnsPaperBtn = (Button)findViewById(R.id.answer_paper);
        AnsPaperBtn.setOnClickListener(listener);
        FontBtn = (Button) findViewById(R.id.Font_btn);
        FontBtn.setOnClickListener(listener);
        PlayBtn = (Button) findViewById(R.id.Play_btn);
        PlayBtn.setOnClickListener(listener);
        PlayTitle = (TextView) findViewById(R.id.tv_mediatitle);
        PlayTime = (TextView) findViewById(R.id.progress);
        TakePhotoBtn= (Button) findViewById(R.id.takephoto_btn);
        TakePhotoBtn.setOnClickListener(listener);
        progressDialog=new ProgressDialog(ObjTestActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//进度条风格为圆形
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(null);
        //可缩放的图片视图
        imageView= (ZoomImgView) findViewById(R.id.imageReader);
        ImageLayout= (RelativeLayout) findViewById(R.id.imageLayout);
        if(sMediaUrl!=null){
            // The clip title is the part after the last '/'; with no '/', lastIndexOf gives -1 and
            // the whole URL is shown.
            int index = sMediaUrl.lastIndexOf('/');
            PlayTitle.setText(sMediaUrl.substring(index+1));
        }

        seekBarOper = (SeekBar) findViewById(R.id.seek);
        seekBarOper.setEnabled(false);
        seekBarOper.setOnSeekBarChangeListener(SeekBarChange);
        tvSubTime = (TextView) findViewById(R.id.tv_time);
        // iExamAllTime is still 0 here, so the label starts at 00:00 until BeginTest parses the
        // exam length.
        String sTime = String.format(getResources().getString(R.string.surplus)+"：%02d:%02d", (iExamAllTime / 60),(iExamAllTime%60));
        tvSubTime.setText(sTime);

        //标题栏
        ReaderTitle = (RelativeLayout) findViewById(R.id.CustomTitle);
        //自定义菜单
        CustomBottom = (LinearLayout) findViewById(R.id.CustomBottom);
        //初始化不能拖动
        seekBarOper.setEnabled(false);

        mFontView = new TxtFontAction(this);
        mFontView.setOnDismissListenerComment(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Must exist before ShowPaperContent or ShowImageContent below, since both call
        // mAnswerView.reset().
        mAnswerView = new AnswerPaperAction(this);
        mAnswerView.setOnDismissListenerAnswer(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        //文档显示区域
        TextViewObject = (TextView) findViewById(R.id.TxtReaderView);
        //为TextViewObject设置点击事件
        TextViewObject.setOnTouchListener(onTouchListener);
        //答题编辑框
        editTextAnswer = (EditText) findViewById(R.id.editTextAnswer);

        PlayViewLayout= (LinearLayout) findViewById(R.id.PlayViewLayout);
        PlayViewLayout.setOnTouchListener(onTouchListener);

        //设备是手机的话，改变背景的字体大小
        if(!Activity_Main.isTablet(this)){
            // Runs after every view it resizes has been looked up above; an earlier call would
            // dereference null fields.
            ChangeObjTextSize();
        }

        if(sMediaUrl!=null){
            try {
                // An empty URL hides the audio panel and collapses the bottom bar; a null URL
                // leaves both as laid out.
                if (sMediaUrl.length() > 0) {
                    AdjustMediaPanel(sMediaUrl);
                } else {
                    BacktoNoMediaPanel();
                }
            }catch (NullPointerException e){
                BacktoNoMediaPanel();
                e.printStackTrace();
            }
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);

        // When the source cannot be set, the player is left without data and the play button is
        // disabled.
        try {
            player.setDataSource(sMediaUrl);
        } catch (Exception e) {
            PlayBtn.setEnabled(false);
        }

        //判断文档显示方式
        if(b_TxtPaper){
            if(isTxt){
                ShowPaperContent(sPaperContent);
            }else{
                ShowImageContent(sPaperContent);
            }
        }else{
            if(isImg){
                ShowImageContent(sPaperContent);
            }else{
                ShowPaperContent(sPaperContent);
            }
        }

        if(Activity_Main.b_AllowHandup){
            HandupBtn.setVisibility(View.VISIBLE);
        }else{
            HandupBtn.setVisibility(View.GONE);
        }

        //隐藏操作窗口
        HideOperPanel();
    }


    /**
     * true shows the text area with the font button; false shows the image layout and makes the
     * font button INVISIBLE, so it keeps its space in the title bar.
     */
    public void displayImage(boolean istxt){
        if(istxt){
            FontBtn.setVisibility(View.VISIBLE);
            PlayViewLayout.setVisibility(View.VISIBLE);
            ImageLayout.setVisibility(View.GONE);
        }else{
            FontBtn.setVisibility(View.INVISIBLE);
            PlayViewLayout.setVisibility(View.GONE);
            ImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Consuming the back key, together with the empty onBackPressed, means the screen can only be
     * left through the cancel button or finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Tears down everything that could keep posting to the UI after the screen goes: the player,
     * the progress, exam and begin-test timers, and the answer popup.
     */
    @Override
    public void finish() {
        if(player!=null){
            if(player.isPlaying()) {
                StopPlayer();
            }
            ClosePlayer();
        }
        StopProgressTimer();
        if(ExamTimer!=null){
            ExamTimer.cancel();
            ExamTimer = null;
        }
        if(BeginTestTimer!=null){
            BeginTestTimer.cancel();
            BeginTestTimer = null;
        }
        if(mainWnd!=null){
            Intent intent = new Intent();
            intent.putExtra(KEY_RET_CODE, "0");
            setResult(RESULT_OK, intent);
        }
        // dismiss is posted back to the UI thread from a new thread, so it runs after finish has
        // returned.
        if (null != mAnswerView) {
            new Thread(new Runnable() {
                public void run() {
                    ObjTestActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mAnswerView.dismiss();
                        }
                    });
                }
            }).start();
            AnswerPaperAction.mainWnd = null;
        }
        mainWnd = null;
        super.finish();
    }

    /**
     * The suffix is lowercased so "MP3" and "mp3" both match; an mp4 suffix or any other leaves
     * the panel unchanged and sFilePathStore empty.
     */
    private void AdjustMediaPanel(String sMediaUrl){
        String strType = "";
        strType = Util.getSuffix(sMediaUrl);
        strType = strType.toLowerCase();
        if(strType.equals("wav")||strType.equals("mp3")){

            sFilePathStore = sMediaUrl;

            ChangeAudioMediaPanel();
        }
        else if(strType.equals("mp4")){

        }
    }

    /**
     * Collapses the bottom bar to 0 dp on tablets and phones alike.
     */
    private void BacktoNoMediaPanel(){
        AudioPlayPanel.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = CustomBottom.getLayoutParams();
        layoutParams.height = Activity_Main.dip2px(this,0);
        if(!Activity_Main.isTablet(this)){
            layoutParams.height = Activity_Main.dip2px(this,0);
        }
        CustomBottom.setLayoutParams(layoutParams);
    }

    /**
     * Makes room for the player: 120 dp on tablets, 100 dp on phones.
     */
    private void ChangeAudioMediaPanel(){
        AudioPlayPanel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = CustomBottom.getLayoutParams();
        layoutParams.height = Activity_Main.dip2px(this,120);
        if(!Activity_Main.isTablet(this)){
            layoutParams.height = Activity_Main.dip2px(this,100);
        }
        CustomBottom.setLayoutParams(layoutParams);
    }

    /**
     * The popup is anchored to the view passed in, and its progress view is hidden each time it
     * opens.
     */
    private void ShowAnswerPaper(View view) {
        if (mAnswerView == null) {
            return;
        }
        mAnswerView.show(view);
        mAnswerView.HideProgressView();
    }

    /**
     * Phone layout: 40 dp icon buttons, a 90 dp play button and panel, a 45 dp title bar, with the
     * text padded down by the same 45 dp so it starts below the bar; the title and elapsed-time
     * label are hidden.
     */
    private void ChangeObjTextSize(){
        CanBtn.getLayoutParams().width = Activity_Main.dip2px(this,40);
        CanBtn.getLayoutParams().height = Activity_Main.dip2px(this,40);

        HandupBtn.getLayoutParams().width = Activity_Main.dip2px(this,40);
        HandupBtn.getLayoutParams().height = Activity_Main.dip2px(this,40);

        AnsPaperBtn.getLayoutParams().width = Activity_Main.dip2px(this,40);
        AnsPaperBtn.getLayoutParams().height = Activity_Main.dip2px(this,40);

        FontBtn.getLayoutParams().width = Activity_Main.dip2px(this,40);
        FontBtn.getLayoutParams().height = Activity_Main.dip2px(this,40);

        TestTitle.setTextSize(18);
        tvSubTime.setTextSize(18);
        PlayTitle.setTextSize(18);

        PlayTime.setVisibility(View.GONE);

        PlayBtn.getLayoutParams().width = Activity_Main.dip2px(this,90);
        PlayBtn.getLayoutParams().height = Activity_Main.dip2px(this,90);

        AudioPlayPanel.getLayoutParams().height = Activity_Main.dip2px(this,90);
        ReaderTitle.getLayoutParams().height = Activity_Main.dip2px(this,45);
        TextViewObject.setPadding(0, Activity_Main.dip2px(this,45),0,0);

        TakePhotoBtn.getLayoutParams().width = Activity_Main.dip2px(this,40);
        TakePhotoBtn.getLayoutParams().height = Activity_Main.dip2px(this,40);

        TestTitle.setVisibility(View.GONE);
    }

    private void ChangePlayerPos(int iPlayPos){
        if(player!=null) {
            player.seekTo(iPlayPos);
        }
    }

    /**
     * Refreshes the time label from the position before stopping; an exception from stop is
     * swallowed, so the button still returns to the play icon.
     */
    private void StopPlayer(){
        if(player!=null){
            seekBarOper.setProgress(0);
            int iTotalTime = player.getDuration();
            int iCurrentTime = player.getCurrentPosition();
            ChangePlayTime(iCurrentTime,iTotalTime);
            PlayBtn.setBackgroundResource(R.drawable.play);
            try{
                player.stop();
            }catch (Exception e){
            }
        }
    }

    private void ClosePlayer(){
        if(player!=null) {
            try{
                player.stop();
            }catch (Exception e){

            }
            // player is released and cleared even if stop fails.
            player.release();
            player = null;
        }
    }

    /**
     * Times are in milliseconds: 125000 gives 125000/60000 = 2 minutes and (125000 % 60000)/1000 =
     * 5 seconds, shown as "02:05". The seek bar max is the duration in ms, so the same value sets
     * its progress.
     */
    private void ChangePlayTime(int iCurTime,int iTotalTime){
        if(player!=null) {
            String sTime = String.format("%02d:%02d/%02d:%02d", (iCurTime / 60000), ((iCurTime % 60000) / 1000), (iTotalTime / 60000), ((iTotalTime % 60000) / 1000));
            PlayTime.setText(sTime);
            seekBarOper.setProgress(iCurTime);
        }
    }

    private void HideOperPanel() {
        CustomBottom.setVisibility(View.GONE);
    }

    public void StopLoadingView() {
        RestoreLoadingSign();
    }

    private void RestoreLoadingSign() {
        ll_loading.setVisibility(View.GONE);
    }

    private void ShowLoadingView() {
        ll_loading.setVisibility(View.VISIBLE);
    }

    private void ShowFontView(View view) {
        if (mFontView == null) {
            return;
        }
        mFontView.show(view, true);
    }

    /**
     * 1 gives white on black, 2 yellow on blue, 3 black on white; any other value leaves the
     * colours unchanged.
     */
    public void ChangeTxtColor(int iColorType){
        switch(iColorType){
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
            default:
                break;
        }
    }

    /**
     * The size is taken in density-independent units, not the default sp.
     */
    public void ChangeTxtFont(int iFontSize){
        TextViewObject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSize);
    }

    /**
     * Three cases: a playing player is paused; an idle one is prepared and started; with no
     * player, as after ClosePlayer, a new one is built on sFilePathStore.
     */
    private void AudioPlay(){
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                PlayBtn.setBackgroundResource(R.drawable.play);
                StopProgressTimer();
            } else {
                PlayBtn.setBackgroundResource(R.drawable.stop);
                try{
                    // prepare throws on a paused player, which is already prepared, so the catch
                    // just resumes it with start.
                    player.prepare();
                    player.start();
                }catch (Exception e){
                    player.start();
                    CloseLoadingView();
                }

                StartProgressTimer();
            }
            return;
        }

        // Rebuilt with the same listeners as in onCreate; the loading view shows until prepare
        // fails or the loading sign is restored.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);

        try {
            player.setDataSource(sFilePathStore);
        } catch (Exception e) {
        }

        ShowLoadingView();
        PlayBtn.setBackgroundResource(R.drawable.stop);
        try {
            player.prepare();
            player.start();
        }catch (Exception e){
            CloseLoadingView();
        }
        StartProgressTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_obj_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Skipped while the user drags the seek bar, so position updates do not move the thumb under
     * the finger.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(!DragSign) {
            // Buffer percent is scaled to the ms range: max 240000 at 50% gives 120000. The long
            // cast stops the product overflowing int on long clips.
            seekBarOper.setSecondaryProgress((int) ((long) seekBarOper.getMax() * percent / 100));
            if (player != null) {
                int iTotalTime = player.getDuration();
                int iCurrentTime = player.getCurrentPosition();
                ChangePlayTime(iCurrentTime, iTotalTime);
                seekBarOper.setProgress(iCurrentTime);
                // Playback is stopped once within the last second, for example at 239000 of 240000
                // ms.
                if (iCurrentTime >= iTotalTime - 1000) {
                    StopPlayer();
                }
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Setting the max to the duration makes later getCurrentPosition values usable as seek-bar
     * progress directly.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(player!=null)
            player.start();
        seekBarOper.setEnabled(true);
        seekBarOper.setMax(player.getDuration());
        PlayBtn.setEnabled(true);
    }

    private void CloseLoadingView(){
        RestoreLoadingSign();
    }

    /**
     * Remaining seconds = total minus used: 1800 total and 1750 used gives 50, shown as "00:50".
     * The end branch runs on the first tick after 00:00, when the result turns negative.
     */
    private void ShowUseTime(int iUseTime){
        int iLeftSec = iExamAllTime - iUseTime;
        if (iLeftSec >= 0) {
            String sTime = String.format(getResources().getString(R.string.surplus) + "：%02d:%02d", (iLeftSec / 60), (iLeftSec % 60));
            tvSubTime.setText(sTime);
        }else{
            Activity_Main.mainWnd.ShowInfo(getResources().getString(R.string.time_to)+"！\n"+getResources().getString(R.string.stop));
            //停止定时器
            if (ExamTimer != null) {
                ExamTimer.cancel();
                ExamTimer = null;
            }
            // bFinishSign keeps the touch handler from bringing the bottom panel back once time
            // has run out.
            bTesting = false;
            bFinishSign = true;
            HideOperPanel();
            StopPlayer();
        }
    }

    /**
     * Resets the answer popup before showing new text, then hides the loading view.
     */
    public void ShowPaperContent(String sContent){
        displayImage(true);
        mAnswerView.reset();
        TextViewObject.setText(sContent);
        StopLoadingView();
    }

    /**
     * The screen size is given to the zoom view so it can fit the bitmap; if the bitmap cannot be
     * loaded the image view keeps its previous content.
     */
    public void ShowImageContent(String Imgurl){
        displayImage(false);
        mAnswerView.reset();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        boolean isImgUrl = true;
        Bitmap bm = Util.getLocalBitmap(Imgurl, isImgUrl);
        if (bm != null) {
            imageView.screenW = dm.widthPixels;
            imageView.screenH = dm.heightPixels;
            imageView.setBitmap(bm, dm.density);
        }

        StopLoadingView();
    }

    /**
     * Starts a test: sets up the answer input, starts or forwards the timer, then parses the exam
     * length from StartTestMsg and shows the bottom panel.
     */
    public void BeginTest(String StartTestMsg){
        // A test begun again on this screen after a collect without a stop counts from its full
        // time.
        iUseTime = 0;
        // Without the answer paper, the text is copied into the edit box and the read-only view is
        // hidden, so the answer is written over the paper text.
        if(b_TxtPaper){
            if(!b_UserAnsPaper){
                ReaderTitle.setVisibility(View.VISIBLE);
                editTextAnswer.setVisibility(View.VISIBLE);
                editTextAnswer.setText(TextViewObject.getText());
                editTextAnswer.setFocusable(true);
                TextViewObject.setVisibility(View.GONE);
            }
            StartExamTimer();
        }else{
            if(isImg){
                StartExamTimer();
            }else{
                // For a document that is neither text nor image, the message is saved and polled
                // every 100 ms; myTimerHandler forwards it to MuPDFActivity once that screen's
                // mainWnd exists, and only then stops the poll.
                strSaveTestInfo = StartTestMsg;
                if (taskBeginTestTimer != null) {
                    taskBeginTestTimer.cancel();
                    taskBeginTestTimer = null;
                }
                taskBeginTestTimer = new TimerTask() {
                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = IDBEGINTESTTIMER;
                        myTimerHandler.sendMessage(m);
                    }
                };
                if (BeginTestTimer != null) {
                    BeginTestTimer.cancel();
                    BeginTestTimer = null;
                }
                BeginTestTimer = new Timer();
                BeginTestTimer.schedule(taskBeginTestTimer, 1, 100);
            }
        }
        //拍照按钮的显示
        if(TakePhotoBtn.getVisibility()!=View.VISIBLE){
            TakePhotoBtn.setVisibility(View.VISIBLE);
        }

        if(b_UserAnsPaper){
            ShowAnswerPaper(FontBtn);
        }else{
            editTextAnswer.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    editTextAnswer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextAnswer, 0);
        }

        //逐段解析"<COL>...</COL>"：第一段为题数，第二段为考试分钟数
        int iCurPos = StartTestMsg.indexOf("</COL>");
        int iSec = 0;
        while (iCurPos >= 0) {
            String sContent;
            try {
                // Each segment is assumed to open with a 5-character tag. For
                // "<COL>10</COL><COL>30</COL>": "</COL>" at 7 gives "10" (count), then the rest
                // "<COL>30</COL>" gives "30", so iExamAllTime = 1800 s. Integer.parseInt throws
                // NumberFormatException on a non-numeric segment, and nothing here catches it.
                sContent = StartTestMsg.substring(5, iCurPos);
            } catch (Exception e) {
                break;
            }
            if (iSec == 0) {
                int iTotalConut = Integer.parseInt(sContent);
            } else if (iSec == 1) {
                iExamAllTime = Integer.parseInt(sContent) * 60;
                String sTime = String.format(getResources().getString(R.string.surplus) + "：%02d:%02d", (iExamAllTime / 60), (iExamAllTime % 60));
                tvSubTime.setText(sTime);
            }

            iSec++;
            // Skips the 6 characters of "</COL>" so the next search starts at the following
            // segment.
            iCurPos = iCurPos + 6;
            try {
                StartTestMsg = StartTestMsg.substring(iCurPos);
            } catch (Exception e) {
                break;
            }

            iCurPos = StartTestMsg.indexOf("</COL>");
        }
        bTesting = true;
        iUploadConut = 0; // a new test: none of its answers is up yet

        if(b_UserAnsPaper){
            AnsPaperBtn.setVisibility(View.VISIBLE);
        }else{
            AnsPaperBtn.setVisibility(View.GONE);
        }


        CustomBottom.setVisibility(View.VISIBLE);
    }

    //开始考试定时器
    private void StartExamTimer(){
        // The old task and Timer are cancelled first so that only one source ticks. Two sources
        // would advance iUseTime twice per second. iUseTime itself is not reset here; StopTest
        // and BeginTest clear it.
        if (taskExamTimer != null) {
            taskExamTimer.cancel();
            taskExamTimer = null;
        }
        taskExamTimer = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = IDEXAMTIMER;
                myTimerHandler.sendMessage(m);
            }
        };
        if (ExamTimer != null) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        ExamTimer = new Timer();
        ExamTimer.schedule(taskExamTimer, 1, 1000);
    }

    /**
     * hadupload is cleared first, so uploadTxt on this path sends a text answer without the
     * resubmit prompt. Stage 0 uploads the answer and then reports finish; any later stage only
     * reports the last finish.
     */
    public void TakeUpPaper(){
        hadupload = false;
        if(iUploadConut == 0){
            uploadTxt();
            if(Activity_Main.mainWnd != null){
                Activity_Main.mainWnd.uploadFinishFtp(Activity_Main.mainWnd.s_UserName);
            }
        }else{
            if(Activity_Main.mainWnd != null){
                Activity_Main.mainWnd.uploadLastFinishFtp();
            }
        }
    }

    private int iUploadConut = 0;
    /**
     * Shows the status line for upload stages 1 to 4 and records the stage in iUploadConut.
     */
    public void firstUpload(int iCount){
        switch(iCount){
            case 1:
                if(textView != null){
                    textView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(textView != null){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("停止测试");
                }
                break;
            case 3:
                if(textView != null){
                    textView.setVisibility(View.VISIBLE);
                    // Returning here also skips the record at the end, so iUploadConut keeps its
                    // previous stage.
                    if (!bTesting){
                        return;
                    }
                    textView.setText("主观题测试答案上传成功");
                    if (null != mAnswerView) {
                        new Thread(new Runnable() {
                            public void run() {
                                ObjTestActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mAnswerView.dismiss();

                                    }
                                });
                            }
                        }).start();
                    }
                }
                break;
            case 4:
                if(textView != null){
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("互评完成");
                }
                break;
        }
        iUploadConut = iCount; //记录当前次数
    }

    public void setCommentText(){
        textView.setText("互评结果上传成功");
    }

    /**
     * Hands in the answer. Answer-paper mode uploads each saved photo copy that still exists, or
     * else sends the popup's answers. Text mode saves the typed text to a temp file and uploads
     * it. Both paths then end the test.
     */
    public void uploadTxt(){
        if(b_UserAnsPaper){
            // Photos take priority: the popup's answers are sent only when no photo path is listed
            // and the popup is open.
            if((AnswerPaperAction.mainWnd != null) || (strPathList.size() > 0 )){
                //有拍照图片就逐个上传，否则提交答题卡内容
                if(strPathList.size() > 0){
                    for(int i = 0; i < strPathList.size(); i++){
                        String imgFile = strPathList.get(i);
                        if(Util.JustFileExistence(imgFile)){ //只上传存在的图片文件
                            // Each file is listed in uploadFailed before its upload starts.
                            Activity_Main.mainWnd.uploadFailed.add(imgFile);
                            Activity_Main.mainWnd.UpLoadSingleFileByFtp(51, 7, "", imgFile, true);
                        }
                    }
                }else{
                    AnswerPaperAction.mainWnd.SendAnswerContent();
                }
            }
            if (null != mAnswerView) {
                mAnswerView.dismiss();
            }
        }else{
            // The text is read before the layout is switched back, then shown read-only in place
            // of the paper.
            String sInputAnswerText = editTextAnswer.getText().toString();
            hideSoftInputView();

            ReaderTitle.setVisibility(View.VISIBLE);
            editTextAnswer.setVisibility(View.INVISIBLE);
            TextViewObject.setVisibility(View.VISIBLE);
            TextViewObject.setText(sInputAnswerText);

            /**
             * 保存并上传文本答案
             */
            String tempFolder = Util.GetTempFileSavePath(ObjTestActivity.this)+Activity_Main.mainWnd.s_UserName+"_"+Util.getTimeString()+".txt";
            boolean bSaveText = Util.writeToTxt(tempFolder,sInputAnswerText);
            // A failed write shows an error and uploads nothing, but the test below is still
            // ended.
            if (bSaveText) {

                if(!hadupload){//判断是否重复考试
                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(51, 8, "", tempFolder ,true);
                }else{
                    new AlertDialog.Builder(this)
                            .setTitle( getResources().getString(R.string.Tips) )
                            .setMessage(getResources().getString(R.string.Whether_To_Submit_A_New_Answer))
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Activity_Main.mainWnd.UpLoadSingleFileByFtp(51, 8, "", tempFolder ,true);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }else{
                Activity_Main.mainWnd.ShowInfo(getResources().getString(R.string.create_error));
                RestoreLoadingSign();
            }
        }

        if(player!=null&&player.isPlaying()){
            StopPlayer();
        }
        bTesting = false;
        if (ExamTimer != null) {
            ExamTimer.cancel();
            ExamTimer = null;
        }

        AnsPaperBtn.setVisibility(View.GONE);

        TakePhotoBtn.setVisibility(View.GONE);

        HideOperPanel();
    }

    /**
     * Ends the test without uploading: stops playback and the countdown, resets the used time and
     * the label to 00:00, and restores the reading layout.
     */
    public void StopTest() {
        bTesting = false;
        if (player != null) {
            StopPlayer();
        }
        //停止定时器
        if (ExamTimer != null) {
            ExamTimer.cancel();
            ExamTimer = null;
        }
        if(TakePhotoBtn.getVisibility() == View.VISIBLE){
            TakePhotoBtn.setVisibility(View.GONE);
        }
        iUseTime = 0;
        AnsPaperBtn.setVisibility(View.GONE);
        HideOperPanel();
        String sTime = getResources().getString(R.string.surplus)+"：00:00";
        tvSubTime.setText(sTime);

        hideSoftInputView();

        ReaderTitle.setVisibility(View.VISIBLE);
        editTextAnswer.setVisibility(View.INVISIBLE);
        TextViewObject.setVisibility(View.VISIBLE);
        //关闭答题卡
        if(null!=mAnswerView){
            mAnswerView.dismiss();
        }

    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already hidden and some
     * view has focus to supply a window token.
     */
    public void hideSoftInputView() {

        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));

        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            if (getCurrentFocus() != null)

                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * On finger lift, toggles the title bar; the bottom panel is hidden with it but comes back
     * only during a test that has not run out. Returning true consumes every touch event.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (ReaderTitle.getVisibility() == View.VISIBLE) {
                        ReaderTitle.setVisibility(View.GONE);
                        CustomBottom.setVisibility(View.GONE);
                    } else {
                        ReaderTitle.setVisibility(View.VISIBLE);
                        if (!bFinishSign && bTesting) {
                            CustomBottom.setVisibility(View.VISIBLE);
                        }
                    }
            }
            return true;
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.can_btn:
                    // With Activity_Main up, leaving goes through its remote-listen quit;
                    // otherwise this screen simply finishes.
                    if(AppActivityManager.getInstance().activityList.size()>=1 && Activity_Main.mainWnd!=null){
                        Activity_Main.mainWnd.quitFromRemoteListen();
                    }else{
                        ObjTestActivity.this.finish();
                    }
                    break;
                case R.id.answer_paper:
                    ObjTestActivity.this.ShowAnswerPaper(FontBtn);
                    break;
                case R.id.Font_btn:
                    ShowFontView(v);
                    break;
                case R.id.Play_btn:
                    AudioPlay();
                    break;
                case R.id.takephoto_btn:
                    Activity_Main.mainWnd.startPhotoView(ObjTestActivity.this,"subjecttest",51, 7, 10);
                    break;
                case R.id.handup_btn:
                    // The hand-up button hides after one press, so each press sends a single
                    // request.
                    HandupBtn.setVisibility(View.GONE);
                    Activity_Main.mainWnd.AskToHandup();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * DragSign pauses buffering updates during a drag; the seek happens only on release, to the
     * progress value, which is in ms.
     */
    private SeekBar.OnSeekBarChangeListener SeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DragSign = false;
            int progressSeek = seekBar.getProgress();
            ChangePlayerPos(progressSeek);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            DragSign = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(DragSign){

            }
        }
    };

    /**
     * Posts the playback tick, code 1000, that refreshes the time label.
     */
    class ProgressTimerTask extends TimerTask {
        @Override
        public void run(){
            Message m = new Message();
            m.what = 1000;
            myTimerHandler.sendMessage(m);
        }
    }

    /**
     * Any running progress timer is stopped first so only one ticks; ticks start after 1 ms and
     * repeat every second.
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
        mTimer.schedule(mTimerTask, 1, 1000);
    }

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
     * The Handler binds to the thread that builds the activity, the main thread, so the Timer
     * threads' messages are handled where views may be changed.
     */
    final Handler myTimerHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IDEXAMTIMER:
                    // One message per second from StartExamTimer; StartExamTimer cancels any older
                    // timer first, so a second source cannot double the count.
                    iUseTime++; //秒时间递增
                    ShowUseTime(iUseTime);
                    break;
                case IDBEGINTESTTIMER:
                    if(MuPDFActivity.mainWnd!=null){
                        MuPDFActivity.mainWnd.BeginTest(strSaveTestInfo);
                        //停止表定时器
                        if (BeginTestTimer != null) {
                            BeginTestTimer.cancel();
                            BeginTestTimer = null;
                        }
                    }
                    break;
                case 1000:
                    if (player != null) {
                        int iTotalTime = player.getDuration();
                        int iCurrentTime = player.getCurrentPosition();
                        ChangePlayTime(iCurrentTime, iTotalTime);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //考试结束文字提示
    public void TheTestEnds(){
        if(textView!=null){
            textView.setVisibility(View.VISIBLE);
            textView.setText("测验答案提交成功");
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Called once per finished photo upload. While photos remain, it uploads the next one and
     * shows the share sent: after the first of 4, count 1 gives 1/4*100, shown as "25.00%". After
     * the last, it reports the saved names and clears both lists.
     */
    public void finishCount(){
        if(count<Activity_Main.mainWnd.strPathList.size()-1 ) {
            count++;
            uploadPhotoList();
            progressDialog.setProgress(count);
            // "##0.00" always keeps at least one integer digit and two decimals.
            String i = new DecimalFormat("##0.00").format((float)count/(float)Activity_Main.mainWnd.strPathList.size()*100f);
            progressDialog.setMessage(getResources().getString(R.string.picture_upload)+"......"+i+"%");

        }else{
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            Activity_Main.mainWnd.uploadSubjectFinishInfo(51, 7, strPathList);
            Activity_Main.mainWnd.strPathList.clear();
            strPathList.clear();
            if(textView != null){
                textView.setVisibility(View.VISIBLE);
                textView.setText("客观题图片答案提交成功");
            }
        }
    }

    public void onFinish() {
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.upload_complete),Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the completion toast, reports the result name, stops the progress timer and marks that
     * an upload has happened.
     */
    public void finishUpload(String resultName){
        onFinish();

        Activity_Main.mainWnd.upLoadSubjectStringFinish(51, 7, resultName);
        StopProgressTimer();
        hadupload = true;
    }

    /**
     * Uploads the photo at index count of Activity_Main's list. The first call, at count 0, clears
     * the old copy names, takes one time string for the whole batch and sets hadupload.
     */
    public void uploadPhotoList(){
        if(count == 0){
            strPathList.clear();
            strTime = Util.getTimeString();
            hadupload = true;
        }

        String photo = Activity_Main.mainWnd.strPathList.get(count);
        if(Util.JustFileExistence(photo)){
            Bitmap bitmap = Util.getLocalBitmap(photo, true);
            // Each copy is named from the batch time and its 1-based position, so copies in one
            // batch differ only in that number.
            String destinFile = Activity_Main.mainWnd.getUpFileName(strTime, "subjecttest", count + 1);
            strPathList.add(destinFile);
            Util.saveMyBitmap(bitmap,destinFile);//另存为上传文件名
            // The copy is uploaded only if it was written, but its name is listed either way,
            // since it is added before saving.
            if(Util.JustFileExistence(destinFile)){//另存成功才上传
                Activity_Main.mainWnd.uploadFailed.add(destinFile);
                Activity_Main.mainWnd.UpLoadSingleFileByFtp(51, 7, "", destinFile, true);//上传单个文件
            }
        }
    }

    /**
     * Sets the bar range to the photo count and restarts it at 0 before the first upload.
     */
    public void showProgress(int i,String message){
        progressDialog.setProgress(0);
        progressDialog.setMessage(message);
        progressDialog.setMax(i);
        progressDialog.show();
    }
}
