package com.torvanor.hualan.mobileclassparents.Until;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.torvanor.hualan.mobileclassparents.Activity_ClassNews;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_More;
import com.torvanor.hualan.mobileclassparents.Activity_Questionnaire;
import com.torvanor.hualan.mobileclassparents.Activity_VoteInfo;
import com.torvanor.hualan.mobileclassparents.Bean.ClassCircle;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireInfo;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireListInfo;
import com.torvanor.hualan.mobileclassparents.Bean.VoteInfo;
import com.torvanor.hualan.mobileclassparents.Bean.VoteListInfo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP calls to the school's server (the host of the main connection, on p_HttpPort).
 * The questionnaire and vote calls post a form to /&lt;method name&gt;; the JSON answer is read into
 * its bean and handed, on the main thread, to the screen that shows it.
 */
public class PostUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** How long an answer waits for its screen to open (a detail screen is started after its request). */
    private static final int WAIT_MS = 5000;
    private static final int STEP_MS = 50;

    /** The server's clock as it last answered getTime. */
    public static String serverTime = "";

    static String url(String path) {
        return "http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + path;
    }

    /** Asks the server for its time. */
    public static void getTime() {
        client.newCall(new Request.Builder().url(url("/getTime")).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                serverTime = response.body().string();
            }
        });
    }

    /** Takes a parsed answer; false while its screen is not open yet. */
    private interface Receiver<T> {
        boolean take(T bean);
    }

    static boolean isOpen(Activity screen) {
        return screen != null && !screen.isFinishing() && !screen.isDestroyed();
    }

    /** Posts the form; the JSON answer, read into type, goes to the receiver on the main thread. */
    private static <T> void post(String path, FormBody form, final Class<T> type, final Receiver<T> receiver) {
        client.newCall(new Request.Builder().url(url(path)).post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful() || receiver == null) {
                    return;
                }
                final T bean = JSON.parseObject(text, type);
                main.post(new Runnable() {
                    int waited = 0;

                    @Override
                    public void run() {
                        if (!receiver.take(bean) && (waited += STEP_MS) < WAIT_MS) {
                            main.postDelayed(this, STEP_MS);
                        }
                    }
                });
            }
        });
    }

    /** The questionnaires offered; shown by Activity_More. */
    public static void askQusetionnaireList(String classId, String userId) {
        post("/askQusetionnaireList", new FormBody.Builder().add("classid", classId).add("userid", userId).build(),
                QuestionnaireListInfo.class, new Receiver<QuestionnaireListInfo>() {
                    @Override
                    public boolean take(QuestionnaireListInfo bean) {
                        if (!isOpen(Activity_More.mainWnd)) {
                            return false;
                        }
                        Activity_More.mainWnd.setData(bean);
                        return true;
                    }
                });
    }

    /** The votes offered; shown by Activity_More. */
    public static void askVoteList(String classId, String userId) {
        post("/askVoteList", new FormBody.Builder().add("classid", classId).add("userid", userId).build(),
                VoteListInfo.class, new Receiver<VoteListInfo>() {
                    @Override
                    public boolean take(VoteListInfo bean) {
                        if (!isOpen(Activity_More.mainWnd)) {
                            return false;
                        }
                        Activity_More.mainWnd.setDataVote(bean);
                        return true;
                    }
                });
    }

    /** One questionnaire with its questions; shown by Activity_Questionnaire. */
    public static void askQusetionnaireInfo(String type, String questionnaireId) {
        post("/askQusetionnaireInfo", new FormBody.Builder().add("type", type).add("id", questionnaireId).build(),
                QuestionnaireInfo.class, new Receiver<QuestionnaireInfo>() {
                    @Override
                    public boolean take(QuestionnaireInfo bean) {
                        if (!isOpen(Activity_Questionnaire.mainWnd)) {
                            return false;
                        }
                        Activity_Questionnaire.mainWnd.setData(bean);
                        return true;
                    }
                });
    }

    /** One vote with its options; shown by Activity_VoteInfo. */
    public static void askVoteInfo(String voteId) {
        post("/askVoteInfo", new FormBody.Builder().add("id", voteId).build(),
                VoteInfo.class, new Receiver<VoteInfo>() {
                    @Override
                    public boolean take(VoteInfo bean) {
                        if (!isOpen(Activity_VoteInfo.mainWnd)) {
                            return false;
                        }
                        Activity_VoteInfo.mainWnd.setData(bean);
                        return true;
                    }
                });
    }

    /** The answers of a questionnaire, one list per question (as JSON). */
    public static void sendQusetionnaireInfo(ArrayList<ArrayList<String>> answers, String userId, String questionnaireId, String classId) {
        post("/sendQusetionnaireInfo", new FormBody.Builder().add("answers", JSON.toJSONString(answers))
                .add("userid", userId).add("id", questionnaireId).add("classid", classId).build(), String.class, null);
    }

    /** The options picked in a vote (as JSON). */
    public static void sendVoteInfo(ArrayList<String> answers, String voteId, String userId) {
        post("/sendVoteInfo", new FormBody.Builder().add("answers", JSON.toJSONString(answers))
                .add("id", voteId).add("userid", userId).build(), String.class, null);
    }

    /** The class circle of a class; kept by Activity_ClassNews for its post screen. */
    public static void askClassCircle(String classId) {
        post("/askClassCircle", new FormBody.Builder().add("classid", classId).build(),
                ClassCircle.class, new Receiver<ClassCircle>() {
                    @Override
                    public boolean take(ClassCircle bean) {
                        if (!isOpen(Activity_ClassNews.mainWnd)) {
                            return false;
                        }
                        Activity_ClassNews.mainWnd.mClassNewsView.circle = bean;
                        return true;
                    }
                });
    }

    /** A reply to a class circle post from the child's parent, with the two codes its caller gives. */
    public static void backClassInfo(String postId, String text, String type, String kind) {
        post("/backClassInfo", new FormBody.Builder().add("id", postId).add("content", text).add("type", type)
                .add("kind", kind).add("name", Activity_Main.mainWnd.s_StuName).build(), String.class, null);
    }
}
