package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Bean.UserInfo;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Shoping;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_received;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_shipped;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unReceived;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unpay;
import com.torvanor.hualan.mobileclassparents.Network.Ftp.FTPOper;
import com.torvanor.hualan.mobileclassparents.Network.Okhttp.Callback;
import com.torvanor.hualan.mobileclassparents.Network.Okhttp.FileCallBack;
import com.torvanor.hualan.mobileclassparents.Network.Okhttp.OkHttpUtils;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.IniFile;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;
import com.torvanor.hualan.mobileclassparents.common.Util;
import com.torvanor.hualan.mobileclassparents.weight.Activity_SgTxtNewView;
import com.torvanor.hualan.mobileclassparents.weight.Activity_SgTxtView;
import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;
import com.torvanor.hualan.mobileclassparents.weight.ConfirmOrderBase;
import com.torvanor.hualan.mobileclassparents.weight.MyAddresssActivity;
import com.torvanor.hualan.mobileclassparents.weight.ChangeAddressActivity;
import com.torvanor.hualan.mobileclassparents.weight.CollectActivity;
import com.torvanor.hualan.mobileclassparents.weight.EditAddressActivity;
import com.torvanor.hualan.mobileclassparents.weight.FlowingWaterActivity;
import com.torvanor.hualan.mobileclassparents.weight.SpeakActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * The launcher and the hub. It measures the screen, gets the permissions, reads config.ini,
 * keeps the one connection to the school's server and starts the splash. It stays beneath every
 * screen: each request method sends one message, and every reply comes back through dispatch(),
 * which hands it to the screen that parses it (through that screen's static mainWnd).
 *
 * Wire format: each message is a frame, a 4-byte big-endian length and that many UTF-8 bytes.
 * A request is "&lt;CMD&gt;name&lt;/CMD&gt;" followed by each argument as "&lt;COL&gt;value&lt;/COL&gt;";
 * a reply is "&lt;CMD&gt;name&lt;/CMD&gt;" followed by the text the screen's parse method reads.
 */
public class Activity_Main extends Activity {

    public static Activity_Main mainWnd = null;

    // screen metrics, set in onCreate before any other screen starts
    public static int mScreenWidth;
    public static int mScreenHeight;
    /** Pixel font size of a title bar 64 px high on a 640x1136 phone; AutoFitTextView refines it. */
    public static int iphone_64;

    // settings from config.ini [Setup]
    public static String strServerIp = Activity_ResetIP.SERVERADDR;
    public static int p_HttpPort = 8080;
    private int iServerPort = Integer.parseInt(Activity_ResetIP.SERVERPORT);
    private int iFtpPort = 21;
    private int iFtpMode = 1;
    private static final String FTP_USER = "ftp_user";
    private static final String FTP_PWD = "ftp_user";

    // connection state
    public static boolean b_ConnectServer = false;
    /** 2 once the connection has timed out. */
    public int overtime = 0;
    /** True while a new connection may be started; ConnectServer takes it and gives it back. */
    public boolean mutex = true;

    // the account
    public boolean b_AutoLogin = false;
    public String s_UserName = "";
    public String s_UserPwd = "";
    /** The child's record, filled by the login reply. */
    public UserInfo userInfo;
    public String s_StuName = "";
    public String head_url = "";

    private Socket socket;
    private DataOutputStream out;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        iphone_64 = (int) (mScreenHeight / 17.76f * 0.8f);

        getApplication().registerActivityLifecycleCallbacks(testScreens);
        Activity_MainPermissionsDispatcher.doSomeInitWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Activity_MainPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Runs once all five permissions are held: settings, connection, splash. */
    void doSomeInit() {
        ReadSetup();
        ConnectServer(5);
        startActivity(new Intent(this, Activity_Welcome.class));
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(testScreens);
        closeConnection();
        sender.shutdown();
        transfers.shutdown();
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- settings

    private IniFile setupFile() {
        return new IniFile(new File(getFilesDir().getAbsolutePath() + "/config.ini"));
    }

    private IniFile ReadSetup() {
        IniFile file = setupFile();
        strServerIp = (String) file.get("Setup", "ServerAddr", Activity_ResetIP.SERVERADDR);
        iServerPort = Integer.parseInt((String) file.get("Setup", "ServerPort", Activity_ResetIP.SERVERPORT));
        p_HttpPort = Integer.parseInt((String) file.get("Setup", "HttpPort", String.valueOf(p_HttpPort)));
        iFtpPort = Integer.parseInt((String) file.get("Setup", "FtpPort", String.valueOf(iFtpPort)));
        iFtpMode = Integer.parseInt((String) file.get("Setup", "FTPMode", "1"));
        return file;
    }

    /** Called by the splash once connected: the settings and the saved account. */
    public void LoadSetupInfo() {
        IniFile file = ReadSetup();
        s_UserName = (String) file.get("Setup", "UserName", "");
        s_UserPwd = (String) file.get("Setup", "UserPwd", "");
        b_AutoLogin = s_UserName.length() > 0 && s_UserPwd.length() > 0;
        if (b_AutoLogin) {
            AskToLogin(s_UserName, s_UserPwd);
        }
    }

    /** A client for the server's FTP side, in the mode the settings chose. */
    FTPOper newFtp() {
        return new FTPOper(strServerIp, FTP_USER, FTP_PWD, iFtpPort, iFtpMode);
    }

    /** 1: standard (active) FTP, 2: passive. */
    public void setFtpMode(int mode) {
        iFtpMode = mode;
    }

    // ---------------------------------------------------------------- connection

    /** Connects to ServerAddr:ServerPort, trying up to times times a second apart. */
    public void ConnectServer(final int times) {
        if (!mutex) {
            return;
        }
        mutex = false;
        closeConnection();
        ReadSetup();
        final String host = strServerIp;
        final int port = iServerPort;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < times; i++) {
                    Socket s = new Socket();
                    try {
                        s.connect(new InetSocketAddress(host, port), 3000);
                        synchronized (Activity_Main.this) {
                            socket = s;
                            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                        }
                        overtime = 0;
                        b_ConnectServer = true;
                        mutex = true;
                        readReplies(s);
                        return;
                    } catch (IOException e) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException stop) {
                            break;
                        }
                    }
                }
                overtime = 2;
                mutex = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Activity_Login.mainWnd != null && !Activity_Login.mainWnd.isFinishing()) {
                            Activity_Login.mainWnd.overtime();
                        }
                    }
                });
            }
        }).start();
    }

    private synchronized void closeConnection() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
            out = null;
        }
        // an old hub closed after the app started again leaves the new hub's state alone
        if (mainWnd == this) {
            b_ConnectServer = false;
        }
    }

    /** The reader: every frame goes to dispatch on the main thread. */
    private void readReplies(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                String msg = new String(frame, "UTF-8");
                int end = msg.indexOf("</CMD>");
                final String cmd = msg.substring("<CMD>".length(), end);
                final String body = msg.substring(end + "</CMD>".length());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(cmd, body);
                    }
                });
            }
        } catch (IOException e) {
            synchronized (this) {
                if (socket == s) {
                    try {
                        s.close();
                    } catch (IOException closeFailed) {
                        closeFailed.printStackTrace();
                    }
                    socket = null;
                    out = null;
                    if (mainWnd == this) { // an old hub's drop leaves the new hub's connection counted
                        b_ConnectServer = false;
                    }
                }
            }
        }
    }

    /** Sends one request: the command and each argument as a column. */
    private void send(String cmd, String... cols) {
        StringBuilder sb = new StringBuilder("<CMD>").append(cmd).append("</CMD>");
        for (String col : cols) {
            sb.append("<COL>").append(col == null ? "" : col).append("</COL>");
        }
        sendText(sb.toString());
    }

    /** Sends one frame of text. */
    private void sendText(String text) {
        final byte[] frame = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (Activity_Main.this) {
                    if (out == null) {
                        return;
                    }
                    try {
                        out.writeInt(frame.length);
                        out.write(frame);
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Hands each reply to the screen that parses it; nothing happens when that screen is closed. */
    void dispatch(String cmd, String body) {
        switch (cmd) {
            // login
            case "AskToLogin":
                onLogin(body);
                break;
            // home tiles: leave, call list, meals, plans, sign-in
            case "AskForLeaveList":
                onLeaveList(body);
                break;
            case "AskForLeaveCancel":
            case "AskForCreatLeave":
                onLeaveChanged(cmd, body);
                break;
            case "AskForCallList":
                onCallList(body);
                break;
            case "AskForMenuList":
                if (isShown(Activity_Dinner.mainWnd)) {
                    Activity_Dinner.mainWnd.responseMenuList(body);
                }
                break;
            case "AskForPlanList":
                if (isShown(Activity_Plan.mainWnd)) {
                    Activity_Plan.mainWnd.responsePlanList(body);
                }
                break;
            case "AskForSignInList":
                if (isShown(Activity_SignIn.mainWnd)) {
                    Activity_SignIn.mainWnd.responseSignInList(body);
                }
                break;
            // home tiles: timetable, scores, questionnaires, votes
            case "AskForCourseTimeTable":
                if (Activity_Monitor.mainWnd != null && !Activity_Monitor.mainWnd.isFinishing()) {
                    Activity_Monitor.mainWnd.SplitCourseTimeInfo(body);
                }
                break;
            case "AskForCourseTableByWeekNo":
                if (Activity_Monitor.mainWnd != null && !Activity_Monitor.mainWnd.isFinishing()) {
                    Activity_Monitor.mainWnd.SplitCourseInfo(body);
                }
                break;
            case "requestForTimeTable":
                if (Activity_Monitor.mainWnd != null && !Activity_Monitor.mainWnd.isFinishing()) {
                    Activity_Monitor.mainWnd.SplitTimeTable(body);
                }
                break;
            case "requestForChooseCourse":
                if (Activity_Monitor.mainWnd != null && !Activity_Monitor.mainWnd.isFinishing()) {
                    Activity_Monitor.mainWnd.showChooseCourseBack(Integer.parseInt(body));
                }
                break;
            case "AskForNewScore":
                if (Activity_Score.mainWnd != null && !Activity_Score.mainWnd.isFinishing()) {
                    Activity_Score.mainWnd.SplitScoreList(body);
                }
                break;
            case "AskForTestRate":
                onTestRate(testRateKinds.poll(), body);
                break;
            case "AskForEachScore":
                if (Activity_Score_Near.mainWnd != null && !Activity_Score_Near.mainWnd.isFinishing()) {
                    Activity_Score_Near.mainWnd.SplitEachScoreList(body);
                }
                break;
            // class circle
            case "requestShowHonorList":
                onShowHonorList(body);
                break;
            // messages and school
            case "requestForHomeWorkList":
                if (Fragment_Message_Notice.mainWnd != null && MessageNoticeView.mainWnd != null) {
                    Fragment_Message_Notice.mainWnd.SplitListString(body);
                }
                break;
            case "AskForMessageList":
                if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back.mainWnd.responseMessageList(body);
                }
                break;
            case "sendMessageComment":
                onMessageComment(messageAsked.poll(), body);
                break;
            case "AskForMessageComment":
                if (MessageCommentActivity.mainWnd != null && !MessageCommentActivity.mainWnd.isFinishing()) {
                    MessageCommentActivity.mainWnd.responseCommentList(body);
                }
                break;
            case "AskForNewsList":
                onNewsList(newsAsked.poll(), body);
                break;
            case "AskSchoolBanner":
                if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information.mainWnd.responseImageList(body);
                }
                break;
            case "AskForUseProblemList":
                if (UseProblemActivity.mainWnd != null && !UseProblemActivity.mainWnd.isFinishing()) {
                    UseProblemActivity.mainWnd.SplitProblemList(body);
                }
                break;
            case "AskProblemContent":
                if (UseProblemContentActivity.mainWnd != null && !UseProblemContentActivity.mainWnd.isFinishing()) {
                    UseProblemContentActivity.mainWnd.ShowProblemContent(body);
                }
                break;
            // homework
            case "requestForHomeworkInfo":
                onHomeworkInfo(body);
                break;
            case "requestHomework":
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    DoMyHomeworkActivity.mainWnd.showAnswerButton(body);
                }
                break;
            case "requestHomeworkAnswer":
                onHomeworkAnswer(body);
                break;
            case "requestApprovalResult":
                onApprovalResult(body);
                break;
            case "requestFeedback":
                onFeedback(body);
                break;
            case "submitObjectHomework":
            case "submitSbjectHomework":
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    DoMyHomeworkActivity.mainWnd.answerSubmitState(Integer.parseInt(MySpiltUtil.splitCOLString(body).get(0)));
                }
                break;
            case "sendFeedbackSocket":
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    DoMyHomeworkActivity.mainWnd.setFeedbackUploadGone();
                }
                break;
            // document reader and tests
            case "AskForTestAnswer":
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.StoreAnswerResult(body);
                } else if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.StoreAnswerResult(body);
                }
                break;
            case "showAnswerButton":
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.showAnswerButton(body);
                } else if (open(MuPDFActivity.mainWnd) && MuPDFActivity.mainWnd.iOperSign == 2) {
                    MuPDFActivity.mainWnd.showAnswerButton(body);
                } else if (open(MuPDFActivity.mainWnd)) {
                    // a class test's questions: once the reader has started the test
                    sPendingButtons = body;
                    handler.post(feedButtons);
                }
                break;
            case "BeginTest":
                onBeginTest(body);
                break;
            case "StopTest":
                if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.StopTest();
                }
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.StopTest();
                }
                if (open(ObjTestActivity.mainWnd)) {
                    ObjTestActivity.mainWnd.StopTest();
                }
                break;
            case "TakeUpPaper":
                if (open(MuPDFActivity.mainWnd)) {
                    if (MuPDFActivity.mainWnd.iOperSign == 4) {
                        MuPDFActivity.mainWnd.TakeUpPaper(body);
                    } else {
                        MuPDFActivity.mainWnd.TakeUpPaper();
                    }
                }
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.TakeUpPaper(body);
                }
                if (open(ObjTestActivity.mainWnd)) {
                    ObjTestActivity.mainWnd.TakeUpPaper();
                }
                break;
            // the subjective test's hand-in: the upload state (3 answers are up), then the paper is in
            case "upLoadSubjectStringFinish":
            case "uploadSubjectFinishInfo":
                if (open(ObjTestActivity.mainWnd)) {
                    ObjTestActivity.mainWnd.firstUpload(Integer.parseInt(body));
                } else if (testPaperOpen()) {
                    MuPDFActivity.mainWnd.firstUpload(Integer.parseInt(body));
                }
                break;
            case "uploadFinishFtp":
            case "uploadLastFinishFtp":
                if (open(ObjTestActivity.mainWnd)) {
                    ObjTestActivity.mainWnd.TheTestEnds();
                } else if (testPaperOpen()) {
                    MuPDFActivity.mainWnd.TheTestEnds();
                }
                break;
            case "ShowTestScore":
                if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.ShowTestScore(body);
                }
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.ShowTestScore(body);
                }
                break;
            case "RequeswrongDetails":
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.AnalyticalData(body);
                }
                break;
            case "ReportTheAnswer":
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.ToastShow(Byte.parseByte(body));
                }
                break;
            case "RequestUploadAnAnswer":
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.ChangeTheIcon("1".equals(body));
                }
                break;
            case "RequestTheWrongAnswerToUpload":
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.ProcessResult();
                }
                break;
            case "AnalysisOfTheWrongTitle":
            case "RequestPracticeResults":
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.ScoringResults(body);
                }
                break;
            case "RecordOfTestQuestions":
            case "ScoringResults":
                if (open(DisplayParsingDetailsActivity.mainWnd)) {
                    DisplayParsingDetailsActivity.mainWnd.ReviewTheResults(body);
                }
                break;
            case "BeginPractice":
                onBeginPractice(MySpiltUtil.splitCOLString(body));
                break;
            case "BeginCompetition":
                // the competition paper: its PDF is fetched (module 49, kind 2), then opened
                sCompetitionName = MySpiltUtil.splitCOLString(body).get(1);
                DownLoadSingleFileByHttp((byte) 49, (byte) 2, MySpiltUtil.splitCOLString(body).get(0), true);
                break;
            case "BeginReading":
                // the teacher's reading: its PDF is fetched (module 49, kind 3), then opened in mode 3
                sReading = MySpiltUtil.splitCOLString(body);
                DownLoadSingleFileByHttp((byte) 49, (byte) 3, sReading.get(0), true);
                break;
            case "ScrollToPos":
                if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.ScrollToPos(body);
                }
                break;
            case "SlideAuthority":
                if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.setSlideAuthority(Integer.parseInt(body));
                }
                break;
            case "FullScreen":
                if (open(MuPDFActivity.mainWnd) && "1".equals(body)) {
                    MuPDFActivity.mainWnd.IntoFullScreen();
                } else if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.ExitFullScreen();
                }
                break;
            case "SelfStudy":
                // 1: the class is in self study, the readers may be left; 0: the teacher leads again
                b_AllowSelfStydy = "1".equals(body);
                break;
            case "ChangeMediaPlayPos":
                if (open(MuPDFActivity.mainWnd)) {
                    MuPDFActivity.mainWnd.ChangeMediaPlayPos(body);
                }
                if (open(TxtSelfTestActivity.mainWnd)) {
                    TxtSelfTestActivity.mainWnd.ChangeMediaPlayPos(body);
                }
                break;
            // readers and players
            case "AskForAodHistoryList":
                showHistory(body, 1);
                break;
            case "AskForVodHistoryList":
                showHistory(body, 2);
                break;
            case "AskForTodHistoryList":
                showHistory(body, 3);
                break;
            case "AskForRecHistory":
                showHistory(body, 4);
                break;
            case "AskForWordsPracticeHistoryList":
                showHistory(body, 5);
                break;
            case "AskForSelfTestHistoryList":
                onSelfTestHistory(body);
                break;
            case "RunHistorySource":
                onHistorySource(body);
                break;
            case "AskForAudioAddTxt":
                onAudioAddTxt(body);
                break;
            case "AskForCommentHistory":
            case "SendCommentContent":
                if (com.torvanor.hualan.mobileclassparents.Action.CommentAction.mainWnd != null) {
                    com.torvanor.hualan.mobileclassparents.Action.CommentAction.mainWnd.ShowCommentHistory(body);
                }
                break;
            case "AskForStuDept":
                if (com.torvanor.hualan.mobileclassparents.Action.ShareAction.mainWnd != null) {
                    com.torvanor.hualan.mobileclassparents.Action.ShareAction.mainWnd.ShowStuDept(body);
                }
                break;
            // shop
            case "AskShoppingBanner":
                if (Fragment_Shoping.mainWnd != null && Fragment_Shoping.mainWnd.isAdded()) {
                    Fragment_Shoping.mainWnd.responseImageList(body);
                }
                break;
            case "AskSelfGoodsList":
                if (Fragment_Shoping.mainWnd != null && Fragment_Shoping.mainWnd.isAdded()) {
                    Fragment_Shoping.mainWnd.SplitSelfGoodsList(body);
                }
                break;
            case "AskSuggestGoodsList":
                if (Fragment_Shoping.mainWnd != null && Fragment_Shoping.mainWnd.isAdded()) {
                    Fragment_Shoping.mainWnd.SplitSuggestGoodsList(body);
                }
                break;
            case "AskNewList":
                if (Fragment_Shoping.mainWnd != null && Fragment_Shoping.mainWnd.isAdded()) {
                    Fragment_Shoping.mainWnd.SplitNewList(body);
                }
                break;
            case "requestSelfGoodsMoreList":
                if (open(Activity_SelfGoodsMoreView.mainWnd)) {
                    Activity_SelfGoodsMoreView.mainWnd.SplitSelfGoodsList(body);
                }
                break;
            case "requestSgTxtList":
                if (open(Activity_SgTxtView.mainWnd)) {
                    Activity_SgTxtView.mainWnd.SplitSgTxtList(body);
                }
                break;
            case "requestSgTxtNewList":
                if (open(Activity_SgTxtNewView.mainWnd)) {
                    Activity_SgTxtNewView.mainWnd.SplitSgTxtNewList(body);
                }
                break;
            case "requestGoodsDetail":
                if (open(Activity_ShoppingDetail.mainWnd)) {
                    Activity_ShoppingDetail.mainWnd.SplitGoodsDetail(body);
                }
                break;
            case "requesetCollect":
                if (open(Activity_ShoppingDetail.mainWnd)) {
                    Activity_ShoppingDetail.mainWnd.SplitCollectInfo(body);
                }
                break;
            case "requesetCollectAdd":
                if (open(Activity_ShoppingDetail.mainWnd)) {
                    Activity_ShoppingDetail.mainWnd.SplitCollectAddInfo(body);
                }
                break;
            case "requestShoopingAmount":
                // every open screen that shows the cart's count
                if (open(Activity_shoppingCar.mainWnd)) {
                    Activity_shoppingCar.mainWnd.SplitShoppAmountInfo(body);
                }
                if (open(Activity_Function.mainWnd)) {
                    Activity_Function.mainWnd.SplitShoppAmountInfo(body);
                }
                if (open(Activity_ShoppingDetail.mainWnd)) {
                    List<String> amount = MySpiltUtil.splitCOLString(body);
                    Activity_ShoppingDetail.mainWnd.mGoodsDetailView.putAmount(amount.isEmpty() ? "0" : amount.get(0));
                }
                break;
            case "requestShooping":
                if (open(Activity_shoppingCar.mainWnd)) {
                    Activity_shoppingCar.mainWnd.SplitShoppDetailInfo(body);
                }
                break;
            case "requesetDeletShoopDate":
                if (open(Activity_shoppingCar.mainWnd)) {
                    if (ok(body)) {
                        Activity_shoppingCar.mainWnd.SplitCollectDetailDeleteInfo(body);
                    } else {
                        Activity_shoppingCar.mainWnd.SplitCollectErrorDetailDeleteInfo(body);
                    }
                }
                break;
            case "requestAddOrder":
                if (open(ConfirmOrderBase.asking)) {
                    ConfirmOrderBase.asking.SplitOrderInfo(body);
                }
                break;
            case "requestMyOrderList":
                onOrderList(orderListsAsked.isEmpty() ? "" : orderListsAsked.remove(), body);
                break;
            case "deletaOrder":
                // only the unpaid tab has a reply for deleting; the others delete silently
                if (Fragment_unpay.mainWnd != null && Fragment_unpay.mainWnd.isAdded() && Fragment_unpay.mainWnd.getUserVisibleHint()) {
                    if (ok(body)) {
                        Fragment_unpay.mainWnd.showSuccess(body);
                    } else {
                        Fragment_unpay.mainWnd.showError(body);
                    }
                }
                break;
            case "requestRemindShip":
                if (Fragment_shipped.mainWnd != null && Fragment_shipped.mainWnd.isAdded()) {
                    if (ok(body)) {
                        Fragment_shipped.mainWnd.showSuccess(body);
                    } else {
                        Fragment_shipped.mainWnd.showError(body);
                    }
                }
                break;
            case "requestExtendReceipt":
                if (Fragment_unReceived.mainWnd != null && Fragment_unReceived.mainWnd.isAdded()) {
                    if (ok(body)) {
                        Fragment_unReceived.mainWnd.showSuccessAfter(body);
                    } else {
                        Fragment_unReceived.mainWnd.showErrorAfter(body);
                    }
                }
                break;
            case "requestSureReceipt":
                if (Fragment_unReceived.mainWnd != null && Fragment_unReceived.mainWnd.isAdded()) {
                    if (ok(body)) {
                        Fragment_unReceived.mainWnd.showSuccessSure(body);
                    } else {
                        Fragment_unReceived.mainWnd.showErrorSure(body);
                    }
                }
                break;
            case "requestSpeak":
                if (open(SpeakActivity.mainWnd)) {
                    if (ok(body)) {
                        SpeakActivity.mainWnd.showSuccessSure(body);
                    } else {
                        SpeakActivity.mainWnd.showErrorSure(body);
                    }
                }
                break;
            case "requestPepper":
                if (Fragment_received.mainWnd != null && Fragment_received.mainWnd.isAdded()) {
                    if (ok(body)) {
                        Fragment_received.mainWnd.showSuccessSure(body);
                    } else {
                        Fragment_received.mainWnd.showErrorSure(body);
                    }
                }
                break;
            case "requestAddressList":
                // the order's change of address or else the address book, whichever is open
                if (open(ChangeAddressActivity.mainWnd)) {
                    ChangeAddressActivity.mainWnd.SplitAddressInfo(body);
                } else if (open(MyAddresssActivity.mainWnd)) {
                    MyAddresssActivity.mainWnd.SplitAddressInfo(body);
                }
                break;
            // addresses and wallet
            case "requestDeletAddress":
                if (open(MyAddresssActivity.mainWnd)) {
                    if (ok(body)) {
                        MyAddresssActivity.mainWnd.SplitDeleteSuccessInfo(say(body));
                    } else {
                        MyAddresssActivity.mainWnd.SplitErrorDeleteInfo(say(body));
                    }
                }
                break;
            case "requestDefaultAddress":
                if (open(MyAddresssActivity.mainWnd)) {
                    if (ok(body)) {
                        MyAddresssActivity.mainWnd.SplitDefaultAddDetailInfo(say(body));
                    } else {
                        MyAddresssActivity.mainWnd.SplitDefaultAddErrorDetailInfo(say(body));
                    }
                }
                break;
            case "requestAddaddress":
                if (open(EditAddressActivity.mainWnd)) {
                    if (ok(body)) {
                        EditAddressActivity.mainWnd.SplitCollectAddDetailInfo(say(body));
                    } else {
                        EditAddressActivity.mainWnd.SplitCollectAddErrorDetailInfo(say(body));
                    }
                }
                break;
            case "requestChangeAddaddress":
                if (open(EditAddressActivity.mainWnd)) {
                    if (ok(body)) {
                        EditAddressActivity.mainWnd.changeSuccess(say(body));
                    } else {
                        EditAddressActivity.mainWnd.changeError(say(body));
                    }
                }
                break;
            case "requestExpressPrice":
                // the fee, or no column when the region has no price
                if (open(ChangeAddressActivity.mainWnd)) {
                    if (body.contains("<COL>")) {
                        ChangeAddressActivity.mainWnd.SplitMoney(body);
                    } else {
                        ChangeAddressActivity.mainWnd.showErrorInfo(body);
                    }
                }
                break;
            case "requestChangeAddaddressForOrder":
                if (open(ChangeAddressActivity.mainWnd)) {
                    if (ok(body)) {
                        ChangeAddressActivity.mainWnd.showSuccessSure(body);
                    } else {
                        ChangeAddressActivity.mainWnd.showErrorSure(body);
                    }
                }
                break;
            case "requestCollectShooping":
                if (open(CollectActivity.mainWnd)) {
                    CollectActivity.mainWnd.SplitCollectShoppDetailInfo(body);
                }
                break;
            case "requesetCollectDeletShoopDate":
                if (open(CollectActivity.mainWnd)) {
                    if (ok(body)) {
                        CollectActivity.mainWnd.SplitCollectDetailDeleteInfo(say(body));
                    } else {
                        CollectActivity.mainWnd.SplitCollectErrorDetailDeleteInfo(say(body));
                    }
                }
                break;
            case "requestWallet":
                // a month without records empties the list
                if (open(FlowingWaterActivity.mainWnd)) {
                    if (body.contains("<ROW>")) {
                        FlowingWaterActivity.mainWnd.SplitWalletInfo(body);
                    } else {
                        FlowingWaterActivity.mainWnd.sendEmptyMessage();
                    }
                }
                break;
            // main window
            case "AskStuClassList":
                if (open(Activity_ChildInfo.mainWnd)) {
                    Activity_ChildInfo.mainWnd.mChildInfoView.SplitStuClass(body);
                }
                break;
            case "AskToChangeUserInfo":
                onChangeUserInfo(body);
                break;
            case "AskUserPhoto":
                onUserPhoto(body);
                break;
            case "AskForImageList":
                if (mainPage() != null) {
                    mainPage().SplitImageList(body);
                }
                break;
            case "AskForCourseTimeTeacher":
                if (mainPage() != null) {
                    mainPage().SplitCourseTimeTeacher(body);
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- requests
    // login
    public void AskToLogin(String user, String pwd) {
        if (Activity_Login_PhoneNo.mainWnd != null && !Activity_Login_PhoneNo.mainWnd.isFinishing()) {
            Activity_Login_PhoneNo.mainWnd.phonenoView.canCheck(0);
        } else if (Activity_Login_StudentNo.mainWnd != null && !Activity_Login_StudentNo.mainWnd.isFinishing()) {
            Activity_Login_StudentNo.mainWnd.studentnoView.canCheck(0);
        }
        send("AskToLogin", user, pwd);
    }

    /**
     * The login reply: the child's record as one row (account, password, name, sex 0 = male,
     * email, class, remarks, Alipay account and name, WeChat account and name, photo), or nothing
     * when the account or password is wrong.
     */
    private void onLogin(String body) {
        List<List<String>> rows = MySpiltUtil.splitString(body);
        boolean ok = rows.size() > 0 && rows.get(0).size() >= 11;
        if (ok) {
            setUserInfo(rows.get(0));
        }
        Activity[] screens = {Activity_Login_PhoneNo.mainWnd, Activity_Login_StudentNo.mainWnd};
        for (Activity screen : screens) {
            if (screen == null || screen.isFinishing()) {
                continue;
            }
            if (screen == Activity_Login_PhoneNo.mainWnd) {
                if (ok) {
                    Activity_Login_PhoneNo.mainWnd.phonenoView.loginSuccess(screen);
                } else {
                    Activity_Login_PhoneNo.mainWnd.phonenoView.loginFailure(screen);
                    Activity_Login_PhoneNo.mainWnd.phonenoView.canCheck(1);
                }
            } else if (ok) {
                Activity_Login_StudentNo.mainWnd.studentnoView.loginSuccess(screen);
            } else {
                Activity_Login_StudentNo.mainWnd.studentnoView.loginFailure(screen);
                Activity_Login_StudentNo.mainWnd.studentnoView.canCheck(1);
            }
        }
        if (ok) {
            Activity[] done = {Activity_Login_PhoneNo.mainWnd, Activity_Login_StudentNo.mainWnd, Activity_Login.mainWnd, Activity_Welcome.mainWnd};
            for (Activity screen : done) {
                if (screen != null) {
                    screen.finish();
                }
            }
            startActivity(new Intent(this, Activity_Function.class));
        } else if (Activity_Welcome.mainWnd != null && !Activity_Welcome.mainWnd.isFinishing()) {
            // a saved account that is refused: log in by hand
            startActivity(new Intent(this, Activity_Login.class));
            Activity_Welcome.mainWnd.finish();
        }
    }

    /** The child's record of a login or change reply, kept and saved as the account to log in with. */
    private void setUserInfo(List<String> c) {
        userInfo = new UserInfo();
        userInfo.setUserno(c.get(0));
        userInfo.setUserpwd(c.get(1));
        userInfo.setUsername(c.get(2));
        userInfo.setUsersex("0".equals(c.get(3)));
        userInfo.setUseremail(c.get(4));
        userInfo.setUserclass(c.get(5));
        userInfo.setUserremarks(c.get(6));
        userInfo.setAliAccount(c.get(7));
        userInfo.setAliName(c.get(8));
        userInfo.setWechatAccount(c.get(9));
        userInfo.setWechatName(c.get(10));
        s_StuName = c.get(2);
        if (c.size() > 11) {
            head_url = "http://" + strServerIp + ":" + p_HttpPort + "/Temp/" + c.get(11);
        }
        IniFile file = setupFile();
        file.set("Setup", "UserName", s_UserName);
        file.set("Setup", "UserPwd", s_UserPwd);
        file.save();
    }
    // home tiles: leave, call list, meals, plans, sign-in
    /** Call-list kinds asked for and not yet answered, oldest first: the replies come in order. */
    private final java.util.ArrayDeque<String> callListKinds = new java.util.ArrayDeque<>();

    public void AskForLeaveList() {
        send("AskForLeaveList");
    }

    public void AskForLeaveCancel(String id) {
        send("AskForLeaveCancel", id);
    }

    public void AskForCreatLeave(String way, String startDate, String startTime, String endDate, String endTime, String title, String remarks) {
        send("AskForCreatLeave", way, startDate, startTime, endDate, endTime, title, remarks);
    }

    /** kind "1" classmates, "2" teachers, "3" school departments. */
    public void AskForCallList(String kind) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        callListKinds.add(kind);
        send("AskForCallList", kind);
    }

    public void AskForMenuList() {
        send("AskForMenuList");
    }

    public void AskForPlanList() {
        send("AskForPlanList");
    }

    public void AskForSignInList(String date) {
        send("AskForSignInList", date);
    }

    private static boolean isShown(Activity screen) {
        return screen != null && !screen.isFinishing() && !screen.isDestroyed();
    }

    private static boolean isShown(android.support.v4.app.Fragment page) {
        return page != null && page.getActivity() != null && isShown(page.getActivity()) && page.getView() != null;
    }

    /** One list of the child's leave requests serves both pages: the pending one and the full one. */
    private void onLeaveList(String body) {
        if (isShown(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave_No.mainWnd)) {
            com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave_No.mainWnd.responseAskForLeaveList(body);
        }
        if (isShown(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave.mainWnd)) {
            com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave.mainWnd.responseAskForLeaveList(body);
        }
    }

    /** A withdrawn or a new request ("1" = done): the new screen closes and the open lists reload. */
    private void onLeaveChanged(String cmd, String body) {
        boolean ok = "1".equals(body);
        if (!ok) {
            ShowInfo("AskForCreatLeave".equals(cmd) ? "请假申请提交失败" : "撤回失败");
            return;
        }
        if ("AskForCreatLeave".equals(cmd) && isShown(CreatAskForLeaveActivity.mainWnd)) {
            CreatAskForLeaveActivity.mainWnd.responseCreatAskForLeave();
        }
        if (isShown(Activity_AskLeave.mainWnd)) {
            AskForLeaveList();
        }
    }

    /** Each call-list reply goes to the page of the kind that was asked for. */
    private void onCallList(String body) {
        String kind = callListKinds.poll();
        if ("1".equals(kind) && isShown(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_ClassMate.mainWnd)) {
            com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_ClassMate.mainWnd.responseStudentCallList(body);
        } else if ("2".equals(kind) && isShown(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Teacher.mainWnd)) {
            com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Teacher.mainWnd.responseTeacherCallList(body);
        } else if ("3".equals(kind) && isShown(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Department.mainWnd)) {
            com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Department.mainWnd.responseDepartmentCallList(body);
        }
    }
    // home tiles: timetable, scores, questionnaires, votes
    /** The timetable's frame: periods a day, weeks a term, this week's first day, this week, period times. */
    public void AskForCourseTimeTable() {
        send("AskForCourseTimeTable");
    }

    /** The courses of one week of the term. */
    public void AskForCourseTableByWeekNo(int week) {
        send("AskForCourseTableByWeekNo", String.valueOf(week));
    }

    /** The courses that can be chosen for one cell (day 1 = Monday, period 1..). */
    public void requestForTimeTable(int week, int day, int period) {
        send("requestForTimeTable", String.valueOf(week), String.valueOf(day), String.valueOf(period));
    }

    /**
     * Puts a course into a cell, for this week (weeks 0) or every week of the term; an empty course
     * clears the cell. The reply: 1 chosen, 2 not chosen, 3 cleared, 4 not cleared.
     */
    public void requestForChooseCourse(int week, int day, int period, String course, String teacher, String className, int weeks) {
        send("requestForChooseCourse", String.valueOf(week), String.valueOf(day), String.valueOf(period),
                course, teacher, className, String.valueOf(weeks));
    }

    /** The child's score in each exam. */
    public void AskForNewScore() {
        send("AskForNewScore");
    }

    /** Which rank each AskForTestRate asked for, in the order the replies come. */
    private final java.util.ArrayDeque<String> testRateKinds = new java.util.ArrayDeque<>();

    /** The child's rank in each exam: kind "1" in the class, "2" in the grade. */
    public void AskForTestRate(String kind) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        testRateKinds.add(kind);
        send("AskForTestRate", kind);
    }

    private void onTestRate(String kind, String body) {
        if (Activity_Score.mainWnd == null || Activity_Score.mainWnd.isFinishing()) {
            return;
        }
        if ("1".equals(kind)) {
            Activity_Score.mainWnd.SplitTestRateList(body);
        } else if ("2".equals(kind)) {
            Activity_Score.mainWnd.SplitTestRateList1(body);
        }
    }

    /** The child's score in each exam with the exam's name. */
    public void AskForEachScore() {
        send("AskForEachScore");
    }
    // class circle
    /** True while a page of the class circle or a delete is on its way. */
    public boolean isHonorLoad = false;
    /** The photos of the post being sent; uploads take them in turn from this index. */
    public int iShowHonorPhotoCountUpLoad = 0;
    private int iShowHonorPhotoCount = 0;
    /** The phone's position (province, city, district); null while there is no fix. */
    public Object locationBaiDu = null;
    /** Uploaded class-circle files: local path to the stored name (without ".jpg"). */
    private final Map<String, String> honorUploaded = new HashMap<String, String>();
    /** The uploaded mini video of the post being sent (its stored name), or null. */
    private String honorVideo = null;
    /** The types of the class-circle requests whose replies are still to come, in order. */
    private final LinkedList<Integer> honorPending = new LinkedList<Integer>();

    /**
     * The class circle: type 1 a page of posts, 3 a new post (files: the local photos, sent as
     * their stored names), 5 a comment to aimName, 7 delete, 9 like, 17 collect, 19 a page of
     * comments, 21 undo a like (page 0) or a collect (page 1).
     */
    public void requestShowHonorList(String text, int type, int postId, String aimName, List<String> files,
                                     int page, int count, String location) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        if (type == 1 || type == 7) {
            isHonorLoad = true;
        }
        StringBuilder names = new StringBuilder();
        if (type == 3 && honorVideo != null && (files == null || files.isEmpty())) {
            names.append(honorVideo);
        } else if (files != null) {
            for (String f : files) {
                String name = honorUploaded.containsKey(f) ? honorUploaded.get(f) : new File(f).getName();
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        }
        if (type == 3) {
            honorVideo = null;
        }
        synchronized (honorPending) {
            honorPending.add(type);
        }
        send("requestShowHonorList", text, String.valueOf(type), String.valueOf(postId), aimName, names.toString(),
                String.valueOf(page), String.valueOf(count), location);
    }

    /** Each reply goes to the screen of its request's type. */
    private void onShowHonorList(final String body) {
        Integer type;
        synchronized (honorPending) {
            type = honorPending.poll();
        }
        if (type == null) {
            return;
        }
        Activity_ShowHonor honor = Activity_ShowHonor.mainWnd;
        boolean honorOpen = honor != null && !honor.isFinishing();
        switch (type) {
            case 1:
                if (honorOpen) {
                    honor.SplitUploadShowHonorList(body);
                } else {
                    isHonorLoad = false;
                }
                break;
            case 3:
                if (honorOpen) {
                    honor.clearList();
                    requestShowHonorList(null, 1, 0, null, null, 1, 10, "");
                }
                break;
            case 7:
                if (honorOpen && body.length() > 0) {
                    honor.removePosition();
                } else if (honorOpen) {
                    honor.notifyChange();
                    ShowInfo("删除失败");
                } else {
                    isHonorLoad = false;
                }
                break;
            case 9:
            case 17:
            case 21:
                if (honorOpen) {
                    honor.notifyChange();
                }
                break;
            case 19:
                giveComments(body, 50);
                break;
            default:
                break;
        }
    }

    /** The comment screen is started just before its comments are asked for: wait for it a little. */
    private void giveComments(final String body, final int tries) {
        ShowHonorCommentActivity screen = ShowHonorCommentActivity.mainWnd;
        if (screen != null && !screen.isFinishing()) {
            screen.SplitUploadShowHonorCommentList(body);
        } else if (tries > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giveComments(body, tries - 1);
                }
            }, 100);
        }
    }

    /** The pictures at these addresses full screen, starting at position. */
    public void imageBrower(int position, ArrayList<String> urls) {
        ArrayList<com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp> datas = new ArrayList<>();
        for (String url : urls) {
            datas.add(new com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp(url));
        }
        Intent intent = new Intent(this, ImageViewPagerActivity.class);
        intent.putExtra("styleFlag", 1);
        intent.putParcelableArrayListExtra("datas", datas);
        intent.putExtra("location", position);
        startActivity(intent);
    }

    /** One picture (the list's first) full screen. */
    public void imageBrowerSingle(ArrayList<String> urls) {
        imageBrower(0, urls);
    }

    /** A new post with n photos: its uploads start from the first. */
    public void setShowHonorPhotoCount(int n) {
        iShowHonorPhotoCount = n;
        iShowHonorPhotoCountUpLoad = 0;
    }

    /**
     * Sends the class circle's photo at localPath to the server's /Temp folder by FTP (as a copy
     * named after the user and the time, ending in .jpg), then the post's next photo from
     * strPathList, and when all are up, the post itself. The sending screen shows the progress.
     */
    public void UpLoadSingleFileByFtp1(int module, int type, String remoteDir, final String localPath, boolean show) {
        final String name = s_UserName + "_" + System.currentTimeMillis() + "_" + iShowHonorPhotoCountUpLoad;
        final int index = iShowHonorPhotoCountUpLoad;
        final int total = Math.max(iShowHonorPhotoCount, 1);
        final File copy = new File(new File(getCacheDir(), "honor"), name + ".jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    copy.getParentFile().mkdirs();
                    java.nio.file.Files.copy(new File(localPath).toPath(), copy.toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    final long size = Math.max(copy.length(), 1);
                    final boolean[] stored = {false};
                    newFtp().uploadSingleFile(copy, "/Temp", new FTPOper.UploadProgressListener() {
                        @Override
                        public void onUploadProgress(String step, final long done, File file) {
                            if (step.equals("ftp文件上传成功")) {
                                stored[0] = true;
                            } else if (step.equals("ftp文件正在上传")) {
                                showHonorSchedule((index + (float) done / size) / total);
                            }
                        }
                    });
                    ok = stored[0];
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
                copy.delete();
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        honorPhotoDone(localPath, success ? name : null);
                    }
                });
            }
        }).start();
    }

    private void showHonorSchedule(final float f) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SendCommentActivity screen = SendCommentActivity.mainWnd;
                if (screen != null && !screen.isFinishing()) {
                    screen.setUpLoadSchedule(f);
                }
            }
        });
    }

    /** One photo is up (name) or failed (null): the next one, or the post. */
    private void honorPhotoDone(String localPath, String name) {
        Activity_ShowHonor honor = Activity_ShowHonor.mainWnd;
        if (name == null) {
            strPathList.clear();
            com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog.cancelDialogForLoading();
            ShowInfo("图片上传失败");
            return;
        }
        honorUploaded.put(localPath, name);
        iShowHonorPhotoCountUpLoad++;
        if (iShowHonorPhotoCountUpLoad < iShowHonorPhotoCount && strPathList.size() >= iShowHonorPhotoCount) {
            List<String> post = strPathList.subList(strPathList.size() - iShowHonorPhotoCount, strPathList.size());
            UpLoadSingleFileByFtp1(70, 3, "", post.get(iShowHonorPhotoCountUpLoad), true);
            return;
        }
        strPathList.clear();
        if (honor != null && !honor.isFinishing()) {
            honor.confirmSendPosts();
        }
    }
    // messages and school
    public void requestForHomeWorkList(int kind, int count, int fromId) {
        send("requestForHomeWorkList", String.valueOf(kind), String.valueOf(count), String.valueOf(fromId));
    }

    /** Asks for a homework's document and times; the reply goes to the homework screen. */
    public void requestForHomeworkInfo(int kind, String id) {
        iFinishCount = 0; // a homework is not opened from the history: its counts start at 0
        send("requestForHomeworkInfo", String.valueOf(kind), id);
    }

    public void AskForMessageList(int page, String size) {
        send("AskForMessageList", String.valueOf(page), size);
    }

    /** Which message each sendMessageComment answers: "0" a new message, else the thread's id. */
    private final java.util.ArrayDeque<String> messageAsked = new java.util.ArrayDeque<>();

    /** A new message to the teacher (parentId "0") or a reply in the thread of message parentId. */
    public void sendMessageComment(String parentId, String text, String type) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        messageAsked.add(parentId);
        send("sendMessageComment", parentId, text, type);
    }

    private void onMessageComment(String parentId, String body) {
        if ("0".equals(parentId)) {
            if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back.mainWnd)) {
                com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back.mainWnd.responseAddMessage(body);
            }
        } else if (MessageCommentActivity.mainWnd != null && !MessageCommentActivity.mainWnd.isFinishing()) {
            MessageCommentActivity.mainWnd.responseAddComment(body);
        }
    }

    /** The replies in the thread of a message. */
    public void AskForMessageComment(String id) {
        send("AskForMessageComment", id);
    }

    /** Who asked each news list, in order: {type, page size, listener or null}. */
    private final java.util.ArrayDeque<Object[]> newsAsked = new java.util.ArrayDeque<>();

    /**
     * A page of news of one type. With a listener the reply goes to it; without, to the page of
     * that type (type "1" with 5 rows: the school page's latest news).
     */
    public void AskForNewsList(int page, String size, String type, com.torvanor.hualan.mobileclassparents.common.HttpListener l) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        newsAsked.add(new Object[]{type, size, l});
        send("AskForNewsList", String.valueOf(page), size, type);
    }

    private void onNewsList(Object[] asked, String body) {
        if (asked == null) {
            return;
        }
        if (asked[2] != null) {
            if (!(asked[2] instanceof Activity) || !((Activity) asked[2]).isFinishing()) {
                ((com.torvanor.hualan.mobileclassparents.common.HttpListener) asked[2]).okResp(0, body);
            }
            return;
        }
        switch ((String) asked[0]) {
            case "1":
                if ("5".equals(asked[1])) {
                    if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information.mainWnd)) {
                        com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information.mainWnd.mSchoolInformationView.responseNewsList(body);
                    }
                } else if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_News.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_News.mainWnd.responseNewsList(body);
                }
                break;
            case "2":
                if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Notice.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Notice.mainWnd.responseNewsList(body);
                }
                break;
            case "3":
                if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_BigNews.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_BigNews.mainWnd.responseNewsList(body);
                }
                break;
            case "7":
                if (open(com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_StudentSquare.mainWnd)) {
                    com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_StudentSquare.mainWnd.responseNewsList(body);
                }
                break;
            default:
                break;
        }
    }

    /** The school page's banner pictures. */
    public void AskSchoolBanner() {
        send("AskSchoolBanner");
    }

    /** A page (fragment) that is on screen: created and its activity not finishing. */
    private static boolean open(android.support.v4.app.Fragment f) {
        return f != null && f.getActivity() != null && !f.getActivity().isFinishing();
    }
    public void AskForUseProblemList(int start, int count) {
        send("AskForUseProblemList", String.valueOf(start), String.valueOf(count));
    }

    /** Opens one usage problem, which then asks for its content. */
    public void ShowUseProblemContentView(String no) {
        startActivity(new Intent(this, UseProblemContentActivity.class).putExtra("ProblemNo", no));
    }

    public void AskProblemContent(String no) {
        send("AskProblemContent", no);
    }
    // homework
    // -------- file transfer: HTTP downloads, FTP up- and downloads, photos to upload
    /** Photos picked for upload (ObjTestActivity and the post screen upload them from here). */
    public List<String> strPathList = new ArrayList<>();
    /** Files handed to the uploader whose upload has not succeeded (yet). */
    public List<String> uploadFailed = new ArrayList<>();
    /** The last step text FTPOper or the HTTP download reported. */
    public String sTransferState = "";
    /** The finished count of the test or homework opened from the history (0 when none). */
    public int iFinishCount = 0;
    /** What the photo picker was opened for: module, kind, most photos, tag (startPhotoView). */
    public int iPhotoModule, iPhotoType, iPhotoMax;
    public String sPhotoTag;
    /** One transfer at a time, in the order asked. */
    private final ExecutorService transfers = Executors.newSingleThreadExecutor();
    private volatile FTPOper ftpDown;
    private String sDownloadFile;

    /** An address on the server's HTTP side for a name or path; full http addresses stay. */
    public String httpUrl(String remote) {
        if (remote.startsWith("http")) {
            return Util.formatUrl(remote);
        }
        return "http://" + strServerIp + ":" + p_HttpPort + (remote.startsWith("/") ? "" : "/") + remote;
    }

    /**
     * Downloads a file over HTTP into the temp folder; when it is there, the screen of module
     * (its kind tells which part) gets its local path (onDownloaded).
     */
    public void DownLoadSingleFileByHttp(final byte module, final byte type, String remote, final boolean show) {
        String name = remote.substring(remote.lastIndexOf('/') + 1);
        OkHttpUtils.getInstance().get(httpUrl(remote), new FileCallBack(Util.GetTempFileSavePath(this), Uri.decode(name)) {
            @Override
            public void inProgress(float progress, long total) {
                sTransferState = "http\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d " + (int) (progress * 100) + "%";
            }

            @Override
            public void onResponse(File file) {
                sTransferState = "http\u6587\u4ef6\u4e0b\u8f7d\u6210\u529f";
                onDownloaded(module, type, file.getAbsolutePath());
            }

            @Override
            public void onError(Exception e) {
                transferFailed("http\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", show);
            }
        });
    }

    /** Fetches a text over HTTP; the screen of module gets the text itself (onData). */
    public void GetDataByHttp(final byte module, final byte type, String remote, final boolean show) {
        OkHttpUtils.getInstance().get(httpUrl(remote), new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(String text) {
                onData(module, type, text);
            }

            @Override
            public void onError(Exception e) {
                transferFailed("http\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", show);
            }
        });
    }

    /**
     * Uploads a local file by FTP into remoteDir ("" for /Temp, which HTTP serves); when it has
     * gone, the screen of module hears of it (onUploaded).
     */
    public void UpLoadSingleFileByFtp(final int module, final int type, String remoteDir, final String localPath, final boolean show) {
        final String dir = remoteDir == null || remoteDir.isEmpty() ? "/Temp" : remoteDir;
        uploadFailed.add(localPath);
        transfers.execute(new Runnable() {
            @Override
            public void run() {
                final String[] result = {"ftp\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25"};
                try {
                    newFtp().uploadSingleFile(new File(localPath), dir, new FTPOper.UploadProgressListener() {
                        @Override
                        public void onUploadProgress(String currentStep, long uploadSize, File file) {
                            sTransferState = currentStep;
                            // the file's result, or a failed connection
                            boolean done = file != null && !currentStep.equals("ftp\u6587\u4ef6\u6b63\u5728\u4e0a\u4f20");
                            if (done || currentStep.equals("ftp\u8fde\u63a5\u5931\u8d25")) {
                                result[0] = currentStep;
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result[0].equals("ftp\u6587\u4ef6\u4e0a\u4f20\u6210\u529f")) {
                            uploadFailed.remove(localPath);
                            onUploaded(module, type, localPath);
                        } else {
                            transferFailed(result[0], show);
                        }
                    }
                });
            }
        });
    }

    /** Downloads remote (a name under /Temp, or a path) by FTP into the temp folder as localName. */
    public void DownLoadSingleFileByFtp(final int module, final int type, final String remote, final String localName, final boolean show) {
        final FTPOper ftp = newFtp();
        ftpDown = ftp;
        transfers.execute(new Runnable() {
            @Override
            public void run() {
                final String[] result = {"ftp\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", null};
                try {
                    ftp.downloadSingleFile(remote.startsWith("/") ? remote : "/Temp/" + remote, Util.GetTempFileSavePath(Activity_Main.this),
                            localName, new FTPOper.DownLoadProgressListener() {
                                @Override
                                public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                                    sTransferState = currentStep;
                                    if (!currentStep.equals("ftp\u8fde\u63a5\u6210\u529f") && !currentStep.equals("ftp\u65ad\u5f00\u8fde\u63a5")
                                            && !currentStep.equals("ftp\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d")) {
                                        result[0] = currentStep;
                                        result[1] = file == null ? null : file.getAbsolutePath();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result[1] != null) {
                            onDownloaded(module, type, result[1]);
                        } else if (!result[0].equals("ftp\u6587\u4ef6\u4e0b\u8f7d\u53d6\u6d88")) {
                            transferFailed(result[0], show);
                        }
                    }
                });
            }
        });
    }

    /** Stops the FTP download under way. */
    public void CancelFtpDown() {
        if (ftpDown != null) {
            ftpDown.CancelFtpOper();
        }
    }

    /** Deletes the last downloaded file (a reader calls it when it closes). */
    public void RemoveDownloadFile() {
        if (sDownloadFile != null) {
            new File(sDownloadFile).delete();
            sDownloadFile = null;
        }
    }

    /** The local path to save photo n (from 1) of an upload as: user_key_tag_n.jpg in the temp folder. */
    public String getUpFileName(String key, String tag, int n) {
        return Util.GetTempFileSavePath(this) + s_UserName + "_" + key + "_" + tag.replace("_", "") + "_" + n + ".jpg";
    }

    public int GetFinishCount() {
        return iFinishCount;
    }

    /**
     * Opens the photo picker for module (66 homework, 51 class test, 70 post) and kind, with at
     * most max photos; the picker hands its choice to onPhotosPicked.
     */
    public void startPhotoView(Activity from, String tag, int module, int type, int max) {
        sPhotoTag = tag;
        iPhotoModule = module;
        iPhotoType = type;
        iPhotoMax = max;
        from.startActivity(new Intent(from, Activity_PhotoView.class));
    }

    /** The photos the picker chose go to the screen that opened it. */
    public void onPhotosPicked(List<String> paths) {
        switch (iPhotoModule) {
            // homework
            case 66:
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    DoMyHomeworkActivity.mainWnd.uploadPhotoList(paths);
                }
                break;
            // class circle
            case 70:
                if (SendCommentActivity.mainWnd != null && !SendCommentActivity.mainWnd.isFinishing()) {
                    SendCommentActivity.mainWnd.addListPhoto(paths);
                }
                break;
            // document reader and tests
            case 51:
                // the subjective class test's (or the test paper's) photos: kept here, saved under upload names and sent one by one
                if (open(ObjTestActivity.mainWnd) && !paths.isEmpty()) {
                    strPathList.clear();
                    strPathList.addAll(paths);
                    ObjTestActivity.mainWnd.count = 0;
                    ObjTestActivity.mainWnd.showProgress(paths.size(), getString(R.string.picture_upload));
                    ObjTestActivity.mainWnd.uploadPhotoList();
                } else if (testPaperOpen() && !paths.isEmpty()) {
                    strPathList.clear();
                    strPathList.addAll(paths);
                    MuPDFActivity.mainWnd.count = 0;
                    MuPDFActivity.mainWnd.showProgress(paths.size(), getString(R.string.picture_upload));
                    MuPDFActivity.mainWnd.uploadPhotoList();
                }
                break;
            default:
                break;
        }
    }

    private void transferFailed(String step, boolean show) {
        sTransferState = step;
        if (show) {
            ShowInfo(step);
        }
    }

    /** A finished download: its local path goes to the screen of module. */
    private void onDownloaded(int module, int type, String path) {
        sDownloadFile = path;
        switch (module) {
            // homework
            case 66:
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    if (type == 8) {
                        DoMyHomeworkActivity.mainWnd.readDownloadAnswer(path);
                    } else {
                        DoMyHomeworkActivity.mainWnd.setHomeWork(path);
                    }
                }
                break;
            // document reader and tests
            case 49:
                if (type == 1) {
                    openClassTest(path);
                } else if (type == 2) {
                    startActivity(new Intent(this, Activity_CompetitionPDF.class).setData(Uri.parse(path)).putExtra("FileName", sCompetitionName));
                } else if (type == 3) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)), this, MuPDFActivity.class)
                            .putExtra("OperSign", "3").putExtra("FileName", sReading.get(1)).putExtra("allowSlide", sReading.get(2)));
                }
                break;
            case 75:
                // the wrong questions' analysis file of a practice
                if (open(DisplayParsingDetailsActivity.mainWnd)) {
                    DisplayParsingDetailsActivity.mainWnd.ReviewTheResults(Util.getStringFromFile(path));
                }
                break;
            // readers and players
            case 10:
                if (type == 0) {
                    onAudioAddTxtFile(path);
                } else {
                    openDownloaded(path);
                }
                break;
            default:
                break;
        }
    }

    /** A fetched text goes to the screen of module. */
    private void onData(int module, int type, String text) {
        switch (module) {
            // homework
            case 66:
                if (open(DoMyHomeworkActivity.mainWnd)) {
                    DoMyHomeworkActivity.mainWnd.setHomeWorkExplain(text);
                }
                break;
            default:
                break;
        }
    }

    /** A finished upload: the screen of module goes on (e.g. sends what it handed in). */
    private void onUploaded(int module, int type, String localPath) {
        switch (module) {
            // homework: the hand-in is sent once all its files are up; feedback at once
            case 66:
                if (!open(DoMyHomeworkActivity.mainWnd)) {
                    break;
                }
                if (type == 21) {
                    DoMyHomeworkActivity.mainWnd.sendFeedbackSocket();
                } else if (type == 7 && ++iHomeworkUploads >= DoMyHomeworkActivity.aFujcount) {
                    iHomeworkUploads = 0;
                    DoMyHomeworkActivity.mainWnd.sendAnswerSocket();
                }
                break;
            // class circle
            case 70:
                // the post's mini video is up: send the post with it
                honorVideo = new File(localPath).getName();
                if (Activity_ShowHonor.mainWnd != null && !Activity_ShowHonor.mainWnd.isFinishing()) {
                    Activity_ShowHonor.mainWnd.confirmSendPosts();
                }
                break;
            // document reader and tests
            case 69:
                // a practice's answer file is up: it is handed in by name
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.requestUploadAnAnswer(false);
                }
                break;
            case 51:
                // the subjective class test or the test paper: the typed answer's file (8) or the next photo (7)
                if (open(ObjTestActivity.mainWnd) && type == 8) {
                    ObjTestActivity.mainWnd.finishUpload(new File(localPath).getName());
                } else if (open(ObjTestActivity.mainWnd)) {
                    ObjTestActivity.mainWnd.finishCount();
                } else if (testPaperOpen() && type == 8) {
                    MuPDFActivity.mainWnd.finishUpload(new File(localPath).getName());
                } else if (testPaperOpen()) {
                    MuPDFActivity.mainWnd.finishCount();
                }
                break;
            case 75:
                // a wrong-question practice's answers are up
                if (open(AnswerInterfaceActivity.mainWnd)) {
                    AnswerInterfaceActivity.mainWnd.RequestListOfWrongQuestions();
                }
                break;
            // readers and players
            default:
                break;
        }
    }
    // -------- homework
    /** The kind of the homework whose handed-in answer was asked for (4 objective). */
    private int iAnswerAskedType;
    /** Uploads of the homework hand-in (66/7) finished since it was last sent. */
    private int iHomeworkUploads;
    /** The homework screen that has been given its row. */
    private DoMyHomeworkActivity homeworkShown;
    /** Minutes the open homework has been read, counted while its screen is open. */
    private int iHomeworkMinutes;
    private final Runnable homeworkMinute = new Runnable() {
        @Override
        public void run() {
            if (DoMyHomeworkActivity.mainWnd != null && !DoMyHomeworkActivity.mainWnd.isFinishing()) {
                DoMyHomeworkActivity.mainWnd.setCumulativeMin(++iHomeworkMinutes);
                handler.postDelayed(this, 60000);
            }
        }
    };

    /** Asks again for the open homework's document and times (the reply may have come before the screen). */
    public void setHomeWorkURL() {
        send("requestForHomeworkInfo", "2", MessageNoticeView.workId1);
    }

    public void requestHomework(String content) {
        send("requestHomework", content);
    }

    public void requestHomeworkAnswer(String workId, int type) {
        iAnswerAskedType = type;
        send("requestHomeworkAnswer", workId, String.valueOf(type));
    }

    public void requestApprovalResult(int mode, String workId) {
        send("requestApprovalResult", String.valueOf(mode), workId);
    }

    public void requestFeedback(String workId) {
        send("requestFeedback", workId);
    }

    public void submitHomeworkAnswer(int type, String workId, int one, int minutes) {
        send("submitHomeworkAnswer", String.valueOf(type), workId, String.valueOf(one), String.valueOf(minutes));
    }

    public void submitObjectHomework(int one, String workId, int finished, int minutes, String answerFile) {
        send("submitObjectHomework", String.valueOf(one), workId, String.valueOf(finished), String.valueOf(minutes), answerFile);
    }

    public void submitSbjectHomework(int two, String workId, int finished, int minutes, String textFile, String photo1, String photo2, String photo3) {
        send("submitSbjectHomework", String.valueOf(two), workId, String.valueOf(finished), String.valueOf(minutes), textFile, photo1, photo2, photo3);
    }

    public void sendFeedbackSocket(String workId, String feedbackFile) {
        send("sendFeedbackSocket", workId, feedbackFile);
    }

    /** The homework's row: a reading homework's, or an objective or subjective one's. */
    private void onHomeworkInfo(String body) {
        DoMyHomeworkActivity screen = DoMyHomeworkActivity.mainWnd;
        // the screen's re-asks (setHomeWorkURL) matter only until it has its row
        if (!open(screen) || body.isEmpty() || screen == homeworkShown) {
            return;
        }
        homeworkShown = screen;
        if (screen.object || screen.subject) {
            screen.SplTxtSelfTest(body);
            if (screen.object) {
                // its questions (option counts, single or multiple choice), as SplListRow asks them
                requestHomework(screen.bean.getUrl());
            }
        } else {
            screen.SplListRow(body);
        }
        iHomeworkMinutes = 0;
        handler.removeCallbacks(homeworkMinute);
        handler.postDelayed(homeworkMinute, 60000);
    }

    /** Objective: the answer rows themselves; else the answer text's address, then the photos'. */
    private void onHomeworkAnswer(String body) {
        DoMyHomeworkActivity screen = DoMyHomeworkActivity.mainWnd;
        if (!open(screen) || body.isEmpty()) {
            return;
        }
        if (iAnswerAskedType == 4) {
            screen.readDownloadAnswer(body);
            return;
        }
        List<String> cols = MySpiltUtil.splitCOLString(body);
        if (!cols.get(0).isEmpty()) {
            DownLoadSingleFileByHttp((byte) 66, (byte) 8, cols.get(0), true);
        }
        screen.clerJpgURL();
        for (String photo : cols.subList(1, cols.size())) {
            screen.addJpgURL(photo);
        }
    }

    /** The score, then the teacher's comment (objective: a row per question). */
    private void onApprovalResult(String body) {
        DoMyHomeworkActivity screen = DoMyHomeworkActivity.mainWnd;
        int end = body.indexOf("</COL>");
        if (!open(screen) || end < 0) {
            return;
        }
        screen.setFraction(body.substring("<COL>".length(), end));
        String comment = body.substring(end + "</COL>".length());
        if (!comment.isEmpty()) {
            screen.setComments(comment);
        }
    }

    /** The teacher's feedback text and its audio address ("" when none). */
    private void onFeedback(String body) {
        DoMyHomeworkActivity screen = DoMyHomeworkActivity.mainWnd;
        if (!open(screen) || body.isEmpty()) {
            return;
        }
        List<String> cols = MySpiltUtil.splitCOLString(body);
        screen.setFeedbackDialog(cols.get(0));
        if (cols.size() > 1 && !cols.get(1).isEmpty()) {
            try {
                screen.setAudioURL(cols.get(1));
            } catch (IOException e) {
                ShowInfo(e.getMessage());
            }
        }
    }
    // document reader and tests
    // -------- test state: self-tests opened from the history, class tests the teacher starts
    /** The teacher lets the class hand up / study on their own / listens in (class-room control). */
    public static boolean b_AllowHandup = false;
    public static boolean b_AllowSelfStydy = false;
    public static boolean b_RemoteListen = false;
    /** 1-based number of the first question of the self-test being opened (0: the paper's own). */
    public int selfTeststartTestNo = 0;
    /** A class test's paper for TxtSelfTestActivity: its text, or its image path when isImag. */
    public String subjectInfo = "";
    public boolean isImag = false;
    /** A class test that came before its screen was open: the screen starts it with testInfo. */
    public boolean isTest = false;
    public String testInfo = "";
    /** The paper the document reader opened last. */
    public String LastTestPaperPath = "";
    /** The class test the server started: kind (4, 5 PDF; 1 text or image; 6 subjective), paper, name. */
    private String sTestKind = "";
    private String sTestPaper = "";
    private String sTestName = "";
    private String sTestMedia = "";
    /** The screen that asked for a self-test's key (AskForTestAnswer). */
    private Activity testAnswerAsker;

    /** Sends a request whose arguments the screen has already written as columns. */
    private void sendCols(String cmd, String cols) {
        sendText("<CMD>" + cmd + "</CMD>" + cols);
    }

    /** One answer of a class test, as the test screen wrote it: user, question, answer, seconds, finished. */
    public void UpSingleTestAnswer(String cols) {
        sendCols("UpSingleTestAnswer", cols);
    }

    /** A self-test's key: the reply goes to the screen that asked (StoreAnswerResult). */
    public void AskForTestAnswer(String fileNo) {
        send("AskForTestAnswer", fileNo);
    }

    /** Asks whether a class test is running; the server starts it again on this screen if so. */
    public void subTestState() {
        send("subTestState");
    }

    public void AskToHandup() {
        send("AskToHandup");
    }

    /** The class test screen is left: ObjTestActivity's back button leaves its closing to the hub. */
    public void quitFromRemoteListen() {
        b_RemoteListen = false;
        send("quitFromRemoteListen");
        if (open(ObjTestActivity.mainWnd)) {
            ObjTestActivity.mainWnd.finish();
        }
    }

    /** A test screen closes: the next test starts from its own first question. */
    public void initiStartTest() {
        selfTeststartTestNo = 0;
        subjectInfo = "";
        isImag = false;
    }

    /** A class test's question types, for the reader once it has started the test (bTesting). */
    private String sPendingButtons;
    private final Runnable feedButtons = new Runnable() {
        @Override
        public void run() {
            if (sPendingButtons == null || !open(MuPDFActivity.mainWnd)) {
                return;
            }
            if (MuPDFActivity.mainWnd.bTesting) {
                MuPDFActivity.mainWnd.showAnswerButton(sPendingButtons);
                sPendingButtons = null;
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Test screens as they come up: a self-test on a PDF gets its key (AskForTestAnswer with its
     * file number), a class test's paper asks for the running test (subTestState).
     */
    private final android.app.Application.ActivityLifecycleCallbacks testScreens = new android.app.Application.ActivityLifecycleCallbacks() {
        private Activity asked;

        @Override
        public void onActivityStarted(Activity a) {
            if (a == MuPDFActivity.mainWnd && a != asked && MuPDFActivity.mainWnd.iOperSign == 2) {
                asked = a;
                AskForTestAnswer(a.getIntent().getStringExtra("FileNo"));
            } else if (a == MuPDFActivity.mainWnd && a != asked && MuPDFActivity.mainWnd.iOperSign > 3
                    || a == ObjTestActivity.mainWnd && a != asked) {
                // a class test's paper: the running test and its questions come again
                asked = a;
                subTestState();
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    };

    /**
     * The teacher started a class test: kind, paper, name, hand-up allowed, media, then the test screen's
     * columns. An open test screen of that kind starts it at once; otherwise the paper is fetched
     * (module 49, kind 1) and its screen opened, which starts the test when it is up.
     */
    private void onBeginTest(String body) {
        List<String> head = MySpiltUtil.splitCOLString(body);
        if (head.size() < 5) {
            return;
        }
        int at = 0;
        for (int i = 0; i < 5; i++) {
            at = body.indexOf("</COL>", at) + "</COL>".length();
        }
        String info = body.substring(at);
        iFinishCount = 0; // a class test is not opened from the history: its counts start at 0
        boolean samePaper = head.get(1).equals(sTestPaper); // an open test screen shows the paper it opened with
        sTestKind = head.get(0);
        sTestPaper = head.get(1);
        sTestName = head.get(2);
        b_AllowHandup = "1".equals(head.get(3));
        sTestMedia = head.get(4).length() > 0 ? httpUrl(head.get(4)) : "";
        if (samePaper && (sTestKind.equals("4") || sTestKind.equals("5")) && open(MuPDFActivity.mainWnd)
                && String.valueOf(MuPDFActivity.mainWnd.iOperSign).equals(sTestKind)) {
            MuPDFActivity.mainWnd.BeginTest(info);
        } else if (samePaper && sTestKind.equals("1") && open(TxtSelfTestActivity.mainWnd)
                && TxtSelfTestActivity.mainWnd.getIntent().getIntExtra("TestType", 0) == 1) { // not on an open self-test
            TxtSelfTestActivity.mainWnd.BeginTest(info);
        } else if (samePaper && sTestKind.equals("6") && open(ObjTestActivity.mainWnd)) {
            ObjTestActivity.mainWnd.BeginTest(info);
        } else {
            // the test screens reach each other through one static mainWnd each: the ones left open close first
            for (Activity screen : new Activity[]{MuPDFActivity.mainWnd, TxtSelfTestActivity.mainWnd, ObjTestActivity.mainWnd}) {
                if (open(screen)) {
                    screen.finish();
                }
            }
            isTest = true;
            testInfo = info;
            DownLoadSingleFileByHttp((byte) 49, (byte) 1, sTestPaper, true);
        }
    }

    /** The class test's paper is here: its screen opens (a PDF in the reader, a text or picture in the test screens). */
    private void openClassTest(String path) {
        boolean txt = path.toLowerCase(java.util.Locale.ROOT).endsWith(".txt");
        if (sTestKind.equals("4") || sTestKind.equals("5")) {
            sSelfTestMediaUrl = sTestMedia; // the reader plays the media GetSelfTestMediaUrl gives
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(new File(path)), this, MuPDFActivity.class)
                    .putExtra("OperSign", sTestKind).putExtra("FileName", sTestName));
        } else if (sTestKind.equals("1")) {
            // the screen asks for the running test itself (subTestState)
            isTest = false;
            subjectInfo = txt ? Util.getStringFromFile(path) : path;
            isImag = !txt;
            startActivity(new Intent(this, TxtSelfTestActivity.class).putExtra("TestType", 1)
                    .putExtra("PaperName", sTestName).putExtra("MediaUrl", sTestMedia).putExtra("isTestImg", !txt));
        } else if (sTestKind.equals("6")) {
            // the subjective test: answered on the answer card; the screen asks for the running test (subTestState)
            isTest = false;
            startActivity(new Intent(this, ObjTestActivity.class).putExtra("PaperName", sTestName).putExtra("MediaUrl", sTestMedia)
                    .putExtra("isTxt", txt).putExtra("isImg", !txt).putExtra("PaperInfo", txt ? Util.getStringFromFile(path) : path));
        }
    }

    // -------- the class subjective test's hand-in (ObjTestActivity, or the reader holding a test paper)
    /** The reader holds a class test paper (mode 5): its hand-in goes like the subjective test's. */
    private static boolean testPaperOpen() {
        return open(MuPDFActivity.mainWnd) && MuPDFActivity.mainWnd.iOperSign == 5;
    }

    /** The paper is collected: the user's answers are all up. */
    public void uploadFinishFtp(String user) {
        send("uploadFinishFtp", user);
    }

    /** The paper is collected after the answers went up before. */
    public void uploadLastFinishFtp() {
        send("uploadLastFinishFtp");
    }

    /** The answer photos that went up (module, kind, their local paths: the server gets the names). */
    public void uploadSubjectFinishInfo(int module, int type, List<String> paths) {
        StringBuilder names = new StringBuilder();
        for (String p : paths) {
            names.append("<COL>").append(new File(p).getName()).append("</COL>");
        }
        sendCols("uploadSubjectFinishInfo", "<COL>" + module + "</COL><COL>" + type + "</COL>" + names);
    }

    /** The typed answer's file that went up. */
    public void upLoadSubjectStringFinish(int module, int type, String name) {
        send("upLoadSubjectStringFinish", String.valueOf(module), String.valueOf(type), name);
    }

    // -------- intensive practice and its results
    /** One question of the practice: "<COL>question number</COL>". */
    public void RequeswrongDetails(String cols) {
        sendCols("RequeswrongDetails", cols);
    }

    /** A report that a question is wrong: question, user, text. */
    public void ReportTheAnswer(String cols) {
        sendCols("ReportTheAnswer", cols);
    }

    /** The uploaded answer file is handed in: kind 1 wrong-question practice, 2 practice; user, code, file. */
    public void RequestUploadAnAnswer(int kind, String cols) {
        sendCols("RequestUploadAnAnswer", "<COL>" + kind + "</COL>" + cols);
    }

    /** The uploaded answers of a wrong-question practice (the file's name) are handed in. */
    public void RequestTheWrongAnswerToUpload(String fileName) {
        send("RequestTheWrongAnswerToUpload", fileName);
    }

    /** The results of a practice: kind 1 or 2, user, code. */
    public void RequestPracticeResults(int kind, String cols) {
        sendCols("RequestPracticeResults", "<COL>" + kind + "</COL>" + cols);
    }

    /** The per-question results of a practice: kind, code, user. */
    public void ScoringResults(int kind, String cols) {
        sendCols("ScoringResults", "<COL>" + kind + "</COL>" + cols);
    }

    /** The results of the practice with this code. */
    public void AnalysisOfTheWrongTitle(String code) {
        send("AnalysisOfTheWrongTitle", code);
    }

    /** The wrong questions of a practice: code, user, from, count; kind 1 or 2; the code again. */
    public void RecordOfTestQuestions(String cols, int kind, int code) {
        sendCols("RecordOfTestQuestions", "<COL>" + kind + "</COL>" + cols);
    }

    /** The name of the competition paper being fetched. */
    private String sCompetitionName;
    /** The teacher's reading being fetched: PDF, name, page turning allowed (0 locks it). */
    private List<String> sReading;

    /** The teacher sent a practice: code, knowledge point, flags mark, wrong-question, who (0/1), then its question numbers. */
    private void onBeginPractice(List<String> cols) {
        HashMap<Integer, String> questions = new HashMap<>();
        for (int i = 5; i < cols.size(); i++) {
            questions.put(i - 5, cols.get(i));
        }
        SerializableMap map = new SerializableMap();
        map.setMap(questions);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hashMap", map);
        bundle.putString("code_number", cols.get(0));
        bundle.putString("number", cols.get(1));
        bundle.putBoolean("mark", "1".equals(cols.get(2)));
        bundle.putBoolean("Wrongtitle", "1".equals(cols.get(3)));
        bundle.putBoolean("Who", "1".equals(cols.get(4)));
        startActivity(new Intent(this, AnswerInterfaceActivity.class).putExtras(bundle));
    }

    // readers and players
    /** What the screen opened from a history row reads: its play info or its local file. */
    private String sStoreValue = "";
    /** The attached-text number of the audio opened (0 or empty: none). */
    private String sStoreAddTxt = null;
    private String sOperFileName = "";
    private String sSelfTestMediaUrl = "";
    private int iAnswerCount = 0;
    private int iExamAllTime = 0;
    private int iExamLeftTime = 0;
    /** True while the audio player plays something opened from the history. */
    public boolean fromHistory = false;
    /** Who asked for the self-test history, in the order the replies come: the history screen or the home tab. */
    private final java.util.LinkedList<Boolean> selfTestAskers = new java.util.LinkedList<>();

    public void AskForAodHistoryList() {
        send("AskForAodHistoryList");
    }

    public void AskForVodHistoryList() {
        send("AskForVodHistoryList");
    }

    public void AskForTodHistoryList() {
        send("AskForTodHistoryList");
    }

    public void AskForRecHistory() {
        send("AskForRecHistory");
    }

    public void AskForWordsPracticeHistoryList() {
        send("AskForWordsPracticeHistoryList");
    }

    public void AskForSelfTestHistoryList() {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        synchronized (selfTestAskers) {
            selfTestAskers.add(Activity_MyHistory.mainWnd != null && !Activity_MyHistory.mainWnd.isFinishing());
        }
        send("AskForSelfTestHistoryList");
    }

    /** A history list for the history screen, when it is open. */
    private void showHistory(String body, int type) {
        if (Activity_MyHistory.mainWnd != null && !Activity_MyHistory.mainWnd.isFinishing()) {
            Activity_MyHistory.mainWnd.mMyHistoryView.ShowHistoryList(body, type);
        }
    }

    private void onSelfTestHistory(String body) {
        Boolean history;
        synchronized (selfTestAskers) {
            history = selfTestAskers.poll();
        }
        if (history != null && history) {
            showHistory(body, 6);
        } else if (mainPage() != null) {
            // the home tab's recent tests
            mainPage().ShowHistoryList(body);
        }
    }

    /** Opens what a history row names: the server says where it is, then the right screen starts. */
    public void RunHistorySource(String id, int type) {
        send("RunHistorySource", id, String.valueOf(type));
    }

    /**
     * The reply: type, file number, name, path on the HTTP side, then per type: audio the total and last played
     * seconds and the attached-text number; video the last played second; a test paper its media
     * path. Nothing when the resource is gone.
     */
    private void onHistorySource(String body) {
        List<String> c = MySpiltUtil.splitCOLString(body);
        if (c.size() < 4) {
            com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog.cancelDialogForLoading();
            ShowInfo(getResources().getString(R.string.no_operation));
            return;
        }
        final String fileNo = c.get(1);
        final String name = c.get(2);
        String url = httpUrl(c.get(3));
        sHistoryFile = new String[]{c.get(0), fileNo, name, c.size() > 4 ? c.get(4) : ""};
        switch (c.get(0)) {
            case "1":
                sStoreValue = "<COL>" + c.get(4) + "</COL><COL>" + c.get(4) + "</COL><COL>" + url + "</COL><COL>"
                        + c.get(5) + "</COL><COL></COL>";
                sStoreAddTxt = c.get(6);
                fromHistory = true;
                startActivity(new Intent(this, Activity_PlayerAudio.class).putExtra("FileNo", fileNo));
                break;
            case "2":
                sStoreValue = "<COL>" + fileNo + "</COL><COL>" + url + "</COL><COL>" + c.get(4) + "</COL>";
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("FileNo", fileNo));
                break;
            case "4":
                startActivity(new Intent(this, Activity_MyRecord.class).putExtra("url", url));
                break;
            default:
                DownLoadSingleFileByHttp((byte) 10, (byte) Integer.parseInt(c.get(0)), c.get(3), true);
                break;
        }
    }

    /** The history row being opened: type, file number, name, media. */
    private String[] sHistoryFile;

    /** Documents, word practice and test papers are read from a local copy (module 10, kind = type). */
    private void openDownloaded(String path) {
        String type = sHistoryFile[0], fileNo = sHistoryFile[1], name = sHistoryFile[2], media = sHistoryFile[3];
        sStoreValue = path;
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        boolean pdf = ext.equals("pdf");
        Intent intent;
        if (type.equals("6")) {
            sSelfTestMediaUrl = media.length() > 0 ? httpUrl(media) : "";
            intent = pdf ? pdfIntent(path, "2") : screen("TxtSelfTestActivity")
                    .putExtra("TestType", 0).putExtra("isTestImg", !ext.equals("txt"));
        } else if (type.equals("5")) {
            intent = new Intent(this, Activity_TxtReader.class);
        } else {
            intent = pdf ? pdfIntent(path, "1") : screen("TxtReaderActivity");
        }
        startActivity(intent.putExtra("FileNo", fileNo).putExtra("FileName", name));
    }

    /** An intent for a screen of this app by its class name. */
    private Intent screen(String name) {
        return new Intent().setClassName(this, getPackageName() + "." + name);
    }

    private Intent pdfIntent(String path, String operSign) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.fromFile(new File(path)))
                .setClassName(this, getPackageName() + ".MuPDFActivity").putExtra("OperSign", operSign);
    }


    /** The screen opened from a history row reads this. */
    public String GetStoreValue() {
        return sStoreValue;
    }

    public String GetStoreAddTxt() {
        return sStoreAddTxt;
    }

    /** "12题" or "12": the paper's question count. */
    public void StoreAnswerCount(String count) {
        iAnswerCount = leadingInt(count);
    }

    public int GetAnswerCount() {
        return iAnswerCount;
    }

    /** "mm:ss": the paper's time limit, kept in seconds. */
    public void StoreExamAllTime(String time) {
        iExamAllTime = seconds(time);
    }

    public int GetExamAllTime() {
        return iExamAllTime;
    }

    public String GetSelfTestMediaUrl() {
        return sSelfTestMediaUrl;
    }

    public void StoreAnswerFinishCount(String count) {
        iFinishCount = leadingInt(count);
    }

    public void StoreExamLeftTime(String time) {
        iExamLeftTime = seconds(time);
    }

    public void StoreOperFileName(String name) {
        sOperFileName = name;
    }

    private static int leadingInt(String s) {
        int i = 0;
        while (s != null && i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
    }

    private static int seconds(String mmss) {
        String[] p = mmss == null ? new String[0] : mmss.split(":");
        return p.length == 2 ? leadingInt(p[0]) * 60 + leadingInt(p[1]) : 0;
    }

    /** The file name in a path or address. */
    public String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }


    /** The page (1-based) the reader stopped at. */
    public void TellServerLastReaderPos(String fileNo, int page) {
        send("TellServerLastReaderPos", fileNo, String.valueOf(page));
    }

    /** The question (0-based) a self-test stopped at and the seconds used. */
    public void TellServerLastSelfTestPos(String fileNo, int answerNo, int seconds) {
        send("TellServerLastSelfTestPos", fileNo, String.valueOf(answerNo), String.valueOf(seconds));
    }

    public void TellServerLastReaderPos1(String fileNo, int page, int seconds) {
        send("TellServerLastReaderPos1", fileNo, String.valueOf(page), String.valueOf(seconds));
    }

    public void TellServerLastPlayAudioPos(String fileNo, int seconds) {
        send("TellServerLastPlayAudioPos", fileNo, String.valueOf(seconds));
    }

    public void TellServerLastPlayVideoPos(String fileNo, int seconds) {
        send("TellServerLastPlayVideoPos", fileNo, String.valueOf(seconds));
    }

    /** sign 1 good, 2 bad; level 1..5. */
    public void SendTxtGoodBadLevel(int sign, int level, String fileNo) {
        send("SendTxtGoodBadLevel", String.valueOf(sign), String.valueOf(level), fileNo);
    }

    /** The comments on a resource: rows of writer, time, text (to the reader's comment popup). */
    public void AskForCommentHistory(String fileNo) {
        send("AskForCommentHistory", fileNo);
    }

    /** A comment on a resource; the reply is the resource's comments with it. */
    public void SendCommentContent(String text, String fileNo) {
        send("SendCommentContent", text, fileNo);
    }

    /** The child's classmates to share with: rows of user code, name (to the share popup). */
    public void AskForStuDept() {
        send("AskForStuDept");
    }

    /** Shares a resource with classmates: file number, their user codes comma-separated. */
    public void SendShareContent(String fileNo, List<String> userCodes) {
        send("SendShareContent", fileNo, android.text.TextUtils.join(",", userCodes));
    }

    public void AskForAudioAddTxt(String fileNo) {
        send("AskForAudioAddTxt", fileNo);
    }

    /** The reply is the attached text's address, or nothing when the audio has none. */
    private void onAudioAddTxt(String body) {
        if (Activity_PlayerAudio.mainWnd == null || Activity_PlayerAudio.mainWnd.isFinishing()) {
            return;
        }
        if (body.length() < 2) {
            Activity_PlayerAudio.mainWnd.AudioFileHaveNoAddText();
            return;
        }
        DownLoadSingleFileByHttp((byte) 10, (byte) 0, body, true);
    }

    /** The attached text is here (module 10, kind 0). */
    private void onAudioAddTxtFile(String path) {
        if (Activity_PlayerAudio.mainWnd != null && !Activity_PlayerAudio.mainWnd.isFinishing()) {
            Activity_PlayerAudio.mainWnd.ChangeAudioTxtProgress(100);
            Activity_PlayerAudio.mainWnd.LoadAddTxtFile(path);
        }
    }
    // shop
    /** True when the screen is open. */
    private static boolean open(Activity screen) {
        return screen != null && !screen.isFinishing() && !screen.isDestroyed();
    }

    /** A reply "<COL>1</COL>" says the request was done. */
    private static boolean ok(String body) {
        return body.contains("<COL>1</COL>");
    }

    public void AskShoppingBanner() {
        send("AskShoppingBanner");
    }

    public void AskSelfGoodsList() {
        send("AskSelfGoodsList");
    }

    public void AskSuggestGoodsList() {
        send("AskSuggestGoodsList");
    }

    public void AskNewList() {
        send("AskNewList");
    }

    public void requestSelfGoodsMoreList(int page) {
        send("requestSelfGoodsMoreList", String.valueOf(page));
    }

    public void requestSgTxtList(int page) {
        send("requestSgTxtList", String.valueOf(page));
    }

    public void requestSgTxtNewList(int page) {
        send("requestSgTxtNewList", String.valueOf(page));
    }

    public void requestGoodsDetail(String goodsNo, String flag) {
        send("requestGoodsDetail", goodsNo, flag);
    }

    /** Adds one of the goods to the cart. */
    public void requesetCollect(String goodsNo, String flag) {
        send("requesetCollect", goodsNo, flag);
    }

    /** Adds the goods to the favourites. */
    public void requesetCollectAdd(String goodsNo, String flag) {
        send("requesetCollectAdd", goodsNo, flag);
    }

    public void requestShooping() {
        send("requestShooping");
    }

    public void requestShoopingAmount() {
        send("requestShoopingAmount");
    }

    public void requesetDeletShoopDate(List<Integer> recordIDs) {
        String[] ids = new String[recordIDs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(recordIDs.get(i));
        }
        send("requesetDeletShoopDate", ids);
    }

    /** One less of a cart row (no reply). */
    public void requestDelete(String recordID) {
        send("requestDelete", recordID);
    }

    /** One more of the goods in the cart (no reply). */
    public void requesetAdd(String goodsNo, String flag) {
        send("requesetAdd", goodsNo, flag);
    }

    /** Places an order: the receiver, then each goods number with its quantity. */
    public void requestAddOrder(String name, String phone, String address, String remarks, List<String[]> goods) {
        List<String> cols = new java.util.ArrayList<>(java.util.Arrays.asList(name, phone, address, remarks));
        for (String[] g : goods) {
            cols.add(g[0]);
            cols.add(g[1]);
        }
        send("requestAddOrder", cols.toArray(new String[0]));
    }

    /** The statuses of the order lists asked for, in order: each reply goes to that status's tab. */
    private final java.util.Queue<String> orderListsAsked = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** The orders of a status: 1 unpaid, 2 to ship, 3 to receive, 4 completed. */
    public void requestMyOrderList(String status) {
        if (!b_ConnectServer) {
            return; // nothing would answer: keep the replies' order for the next connection
        }
        orderListsAsked.add(status);
        send("requestMyOrderList", status);
    }

    private void onOrderList(String status, String body) {
        if ("1".equals(status) && Fragment_unpay.mainWnd != null && Fragment_unpay.mainWnd.isAdded()) {
            Fragment_unpay.mainWnd.SplitList(body);
        } else if ("2".equals(status) && Fragment_shipped.mainWnd != null && Fragment_shipped.mainWnd.isAdded()) {
            Fragment_shipped.mainWnd.SplitList(body);
        } else if ("3".equals(status) && Fragment_unReceived.mainWnd != null && Fragment_unReceived.mainWnd.isAdded()) {
            Fragment_unReceived.mainWnd.SplitList(body);
        } else if ("4".equals(status) && Fragment_received.mainWnd != null && Fragment_received.mainWnd.isAdded()) {
            Fragment_received.mainWnd.SplitList(body);
        }
    }

    public void deletaOrder(String orderNo) {
        send("deletaOrder", orderNo);
    }

    /** Reminds the seller to ship a paid order. */
    public void requestRemindShip(String orderNo) {
        send("requestRemindShip", orderNo);
    }

    public void requestExtendReceipt(String orderNo) {
        send("requestExtendReceipt", orderNo);
    }

    /** Confirms an order was received: it becomes completed. */
    public void requestSureReceipt(String orderNo) {
        send("requestSureReceipt", orderNo);
    }

    /** Reviews a completed order. */
    public void requestSpeak(String orderNo, String text) {
        send("requestSpeak", orderNo, text);
    }

    /** Asks for an invoice for a completed order (the after-sales button). */
    public void requestPepper(String orderNo) {
        send("requestPepper", orderNo);
    }

    // the address list, for picking an order's address (the rest of the address book is under addresses and wallet)
    public void requestAddressList() {
        send("requestAddressList");
    }

    public void requestDeletAddress(String addressNo) {
        send("requestDeletAddress", addressNo);
    }

    public void requestDefaultAddress(String addressNo, String isDefault) {
        send("requestDefaultAddress", addressNo, isDefault);
    }

    public void requestAddaddress(String name, String phone, String address, int isDefault, String remarks) {
        send("requestAddaddress", name, phone, address, String.valueOf(isDefault), remarks);
    }

    public void requestChangeAddaddress(String addressNo, String name, String phone, String address, int isDefault, String remarks) {
        send("requestChangeAddaddress", addressNo, name, phone, address, String.valueOf(isDefault), remarks);
    }
    // addresses and wallet
    /** The message of a reply "<COL>1</COL><COL>message</COL>" (or 0 for a refusal). */
    private static String say(String body) {
        List<String> cols = MySpiltUtil.splitCOLString(body);
        return cols.size() > 1 ? cols.get(1) : body;
    }

    /** The express fee of sending the goods (type flag, quantity) to the region. */
    public void requestExpressPrice(String goodsNo, String goodsType, String amount, String region) {
        send("requestExpressPrice", goodsNo, goodsType, amount, region);
    }

    public void requestChangeAddaddressForOrder(String orderNo, String price, String jifen, String address) {
        send("requestChangeAddaddressForOrder", orderNo, price, jifen, address);
    }

    public void requestCollectShooping() {
        send("requestCollectShooping");
    }

    public void requesetCollectDeletShoopDate(String recordID) {
        send("requesetCollectDeletShoopDate", recordID);
    }

    /** The wallet's records of a month (1-12). */
    public void requestWallet(int year, int month) {
        send("requestWallet", String.valueOf(year), String.valueOf(month));
    }
    // main window
    public void AskStuClassList() {
        send("AskStuClassList");
    }

    /** The changed record: the eleven columns ChildInfoView builds. */
    public void AskToChangeUserInfo(String cols) {
        sendText("<CMD>AskToChangeUserInfo</CMD>" + cols);
    }

    /** The child's photo, balance and points. */
    public void AskUserPhoto() {
        send("AskUserPhoto");
    }

    public void AskForImageList() {
        send("AskForImageList");
    }

    /** Today's lessons: course, teacher, class, start and end. */
    public void AskForCourseTimeTeacher() {
        send("AskForCourseTimeTeacher");
    }

    /** The home tab's view while the main window is open, else null. */
    private static com.torvanor.hualan.mobileclassparents.View.MainFragmentView mainPage() {
        com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main f = com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main.mainWnd;
        return f != null && f.getActivity() != null && !f.getActivity().isFinishing() ? f.mMainFragmentView : null;
    }

    /** The change reply: the stored record (as at login), or the reason it was refused. */
    private void onChangeUserInfo(String body) {
        boolean ok = body.startsWith("<ROW>");
        if (ok) {
            List<String> c = MySpiltUtil.splitString(body).get(0);
            s_UserName = c.get(0);
            s_UserPwd = c.get(1);
            setUserInfo(c);
            if (open(Activity_Function.mainWnd)) {
                Activity_Function.mainWnd.mFunctionView.ShowUserLogin(userInfo.getUsername() + "家长");
            }
        }
        if (open(Activity_ChildInfo.mainWnd)) {
            Activity_ChildInfo.mainWnd.mChildInfoView.ShowErrorMsg(ok ? "修改成功" : MySpiltUtil.splitCOLString(body).get(0));
        }
    }

    /** The photo reply: photo file, balance and points of the child, or nothing when there is no child. */
    private void onUserPhoto(String body) {
        com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me me = com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me.mainWnd;
        boolean meOpen = me != null && me.mMeFragmentView != null && me.getActivity() != null && !me.getActivity().isFinishing();
        if (!body.startsWith("<ROW>")) {
            if (meOpen) {
                me.mMeFragmentView.NoChild();
            }
            return;
        }
        List<String> c = MySpiltUtil.splitString(body).get(0);
        head_url = "http://" + strServerIp + ":" + p_HttpPort + "/Temp/" + c.get(0);
        if (meOpen) {
            me.mMeFragmentView.ShowPhoto(head_url);
        }
        if (mainPage() != null) {
            mainPage().ShowPhoto(head_url);
        }
        if (open(Activity_ChildInfo.mainWnd)) {
            Activity_ChildInfo.mainWnd.mChildInfoView.getPhoto(head_url, getApplicationContext());
            Activity_ChildInfo.mainWnd.mChildInfoView.setMoney(c.get(1));
            Activity_ChildInfo.mainWnd.mChildInfoView.setJifen(c.get(2));
        }
    }

    /** A plain check of an e-mail address: name@domain.tld. */
    public boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // ---------------------------------------------------------------- helpers every screen calls

    /** Shows a message as a toast on the main thread. */
    public void ShowInfo(final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_Main.this, info, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sizes a view: width w / ratio and height h / ratio, where ratio is the screen height over the
     * pixels on a 640x1136 phone. -1 and -2 (MATCH_PARENT, WRAP_CONTENT) stay as they are, and
     * ratio 0 means the sizes are given in pixels.
     */
    public static void Adaptation(View v, int w, int h, float ratio) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = scale(w, ratio);
        lp.height = scale(h, ratio);
        v.setLayoutParams(lp);
    }

    private static int scale(int size, float ratio) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT || size == ViewGroup.LayoutParams.WRAP_CONTENT || ratio == 0) {
            return size;
        }
        return (int) (size / ratio);
    }

    /** Adaptation for a view inside a FrameLayout. */
    public static void AdaptationFrameLayout(View v, int w, int h, float ratio) {
        Adaptation(v, w, h, ratio);
    }

    /** Adaptation for a view inside a RelativeLayout. */
    public static void AdaptationRelativeLayout(View v, int w, int h, float ratio) {
        Adaptation(v, w, h, ratio);
    }

    /** Shows the picture resId in v; the side given as -1 follows the picture's aspect ratio. */
    public static void Adaptation_pic(ImageView v, int resId, int w, int h) {
        v.setImageResource(resId);
        Drawable d = v.getDrawable();
        int iw = d == null ? 0 : d.getIntrinsicWidth();
        int ih = d == null ? 0 : d.getIntrinsicHeight();
        if (w == -1 && ih > 0) {
            w = h * iw / ih;
        } else if (h == -1 && iw > 0) {
            h = w * ih / iw;
        }
        Adaptation(v, w, h, 0);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Large and extra-large screens count as a tablet. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
