/*
 * Drives the parent app's homework screen under Robolectric against a local server started once
 * for the whole class. Each test logs in through Host, hosts the notice-list fragment in a bare
 * activity, taps the row whose title matches the server's homework record, and then works the
 * opened DoMyHomeworkActivity. Results are checked on screen and also in the server's data tables
 * and uploaded files, so answers, reading time and feedback are followed to where the server keeps
 * them. Host.close after each test destroys every screen it opened, so each test logs in again
 * from scratch.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.common.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework opened from its notice row: read, answer, hand in, review, feedback, photos. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Static and shared by every test in the class, so rows written by one test, such as a
     * handed-in flag or a stored answer, are still there for the tests that run after it.
     */
    static StandInServer server;
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // The ports actually used are read back later through port(), httpPort() and ftpPort(),
        // for config.ini and for media addresses, rather than being fixed here.
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The hub connected and the seed's parent logged in (the login screen sets the user name). */
    @Before
    public void logIn() {
        // Runs before every test because closeScreens destroys the hub that the previous login
        // created.
        host.logIn(server, "13800000001");
    }

    @After
    public void closeScreens() {
        host.close();
    }

    /** The notice list in its tab; the row of the homework is tapped and its screen opens. */
    private DoMyHomeworkActivity open(String id) {
        // The notice fragment needs a FragmentActivity to live in, so an empty one gets a
        // FrameLayout with a generated id as its container; commitNow attaches the fragment at
        // once, so its views exist before the findViewById below.
        FragmentActivity tab = host.start(FragmentActivity.class, new Intent());
        FrameLayout box = new FrameLayout(tab);
        box.setId(View.generateViewId());
        tab.setContentView(box);
        tab.getSupportFragmentManager().beginTransaction().add(box.getId(), new Fragment_Message_Notice()).commitNow();
        // The ListView sits somewhere inside refresh_view, so it is found by searching the tree
        // rather than by an id.
        ListView list = findList(tab.findViewById(R.id.refresh_view));
        // The list fills only after the server answers, so the test runs the looper until at least
        // one row exists.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Column 2 of the homework record is the title the row shows, and rows are matched on that
        // text.
        String title = server.data.find("homework", 0, id)[2];
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each index, so rows that would be
            // off screen can be checked as well.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.name_text)).getText().toString())) {
                // Clicking linlayout makes the fragment start the homework screen; host.next
                // checks the started intent's class and then opens it.
                row.findViewById(R.id.linlayout).performClick();
                return host.next(DoMyHomeworkActivity.class);
            }
        }
        throw new AssertionError("no notice row for homework " + id);
    }

    /**
     * Depth-first search that returns the first ListView found, including v itself, or null when
     * the subtree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * This is the most recent popup shown in the application, so callers read it right after the
     * tap that opened the popup they want.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Walks every row whose column 0 equals id and returns the last one in the order where() gives
     * them, or null when there is none; the waits poll on that null.
     */
    private static String[] stored(String table, String id) {
        String[] last = null;
        for (String[] r : server.data.where(table, 0, id)) {
            last = r;
        }
        return last;
    }

    @Test
    public void readingHomeworkShowsItsTextAndReportsTheMinutesReadOnLeaving() {
        DoMyHomeworkActivity hw = open("11");
        View root = hw.getWindow().getDecorView();
        // The text loads from the server after the screen opens, so the test waits for it instead
        // of reading it straight away.
        Host.waitFor(() -> text(root, R.id.txt_btn).contains("小蝌蚪"));
        // explain is static on the activity, so it can be read without a reference to the screen.
        Host.waitFor(() -> "作业要求:预习第十一课".equals(DoMyHomeworkActivity.explain));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.submit_btn_btn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.AudioPlayerPanel).getVisibility()); // no audio: no 播放 to crash on

        // 121 seconds of looper time pass while the screen is open, which is just over two
        // minutes; the row stored on leaving records 2 in column 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        root.findViewById(R.id.back_btn).performClick();
        Host.waitFor(() -> stored("hwread", "11") != null);
        assertEquals("2", stored("hwread", "11")[2]);
        // Column 7 of the homework record turns to 1 once the homework has been read; the
        // subjective test checks the same column after handing in.
        assertEquals("1", server.data.find("homework", 0, "11")[7]);
        // The static explain is empty again after leaving, so its value does not carry over to the
        // next homework that is opened.
        assertEquals("", DoMyHomeworkActivity.explain);
    }

    @Test
    public void audioHomeworkIsPreparedFromItsAddressAndPlays() {
        // ShadowMediaPlayer has to have media info for this exact address before the screen
        // prepares it; MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, which
        // is why the seek bar's maximum becomes 3000 and the progress ends in 00:03.
        String audio = "http://127.0.0.1:" + server.httpPort() + "/Temp/hw5.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DoMyHomeworkActivity hw = open("5");
        View root = hw.getWindow().getDecorView();
        assertEquals("进入音频阅读模式", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> ((SeekBar) root.findViewById(R.id.seek)).getMax() == 3000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.AudioPlayerPanel).getVisibility());
        root.findViewById(R.id.Play_btn).performClick();
        Host.waitFor(() -> text(root, R.id.progress).endsWith("/00:03"));
    }

    @Test
    public void videoHomeworkPlaysItsAddressWhenThePlayButtonIsTapped() {
        // Homework 8 also carries the teacher's feedback audio, which the screen prepares as well,
        // so that address is registered even though the video itself is an mp4.
        String audio = "http://127.0.0.1:" + server.httpPort() + "/Temp/hw8_feedback.mp3"; // the teacher's feedback
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DoMyHomeworkActivity hw = open("8");
        View root = hw.getWindow().getDecorView();
        // bean is filled from the server's reply; tapping play before the mp4 address arrives
        // would give the VideoView nothing to play.
        Host.waitFor(() -> hw.bean.getContent() != null && hw.bean.getContent().endsWith("hw8.mp4"));
        root.findViewById(R.id.img_btn).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.img_btn).getVisibility());
        assertTrue(((android.widget.VideoView) root.findViewById(R.id.surfaceView)).isPlaying());
    }

    @Test
    public void objectiveAnswersGoUpByFtpAndTheServerMarksThem() throws Exception {
        // Homework 10 is an objective test with three questions; b_list has to be true before the
        // answer buttons are used.
        DoMyHomeworkActivity hw = open("10");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> text(root, R.id.txt_btn).contains("5×6") && hw.b_list);
        assertEquals("3", text(root, R.id.AllCount_btn));

        // Question 1 gets C, question 2 gets B and then D (the second tap adds to the answer
        // rather than replacing it), and question 3 gets B; after the second NextQuestion the
        // current number and the finished count are both 3.
        root.findViewById(R.id.AnswerC_btn).performClick();
        root.findViewById(R.id.NextQuestion_btn).performClick();
        root.findViewById(R.id.AnswerB_btn).performClick();
        root.findViewById(R.id.AnswerD_btn).performClick();
        root.findViewById(R.id.NextQuestion_btn).performClick();
        root.findViewById(R.id.AnswerB_btn).performClick();
        assertEquals("3", text(root, R.id.CurNo_btn));
        assertEquals("3", text(root, R.id.FnishCount_btn));

        // Submitting first opens a review popup that lists one entry per question;
        // tv_object_updata in that popup sends the answers.
        root.findViewById(R.id.submit_btn_btn).performClick();
        View review = popup().getContentView();
        assertEquals(3, ((android.support.v7.widget.RecyclerView) review.findViewById(R.id.recy_object)).getAdapter().getItemCount());
        review.findViewById(R.id.tv_object_updata).performClick();
        // The screen finishes only after the upload, so the test waits for both the stored row and
        // isFinishing.
        Host.waitFor(() -> stored("hwanswer", "10") != null && hw.isFinishing());
        String[] answer = stored("hwanswer", "10");
        // Column 6 is the total score: question 2 gets 33 and question 3 gets 0, so reaching 66
        // leaves 33 for question 1. Each ROW holds the question number, the answer given, its
        // points and the correct answer.
        assertEquals("66", answer[6]);
        assertTrue(answer[7], answer[7].contains("<ROW><COL>2</COL><COL>BD</COL><COL>33</COL><COL>BD</COL></ROW>"));
        assertTrue(answer[7], answer[7].contains("<ROW><COL>3</COL><COL>B</COL><COL>0</COL><COL>A</COL></ROW>"));
        // Column 4 names the answer file that arrived by FTP in the server's Temp folder; it is
        // INI-style text with CRLF line ends, opens with the [HomeWork] section and question 1's
        // answer C, and ends with AnsMaxCount=3.
        String file = new String(Files.readAllBytes(new File(server.files, "Temp/" + answer[4]).toPath()), StandardCharsets.UTF_8);
        assertTrue(file, file.startsWith("[HomeWork]\r\n\r\nQuesNo1=1\r\nQuesAns1=C") && file.endsWith("AnsMaxCount=3"));
    }

    @Test
    public void aMultipleChoiceQuestionLeftBlankIsListedAsMultipleChoiceInTheReview() {
        // The server is shared, so the handed-in flag in column 7 is set back to 0 in case the
        // objective test has already handed this homework in.
        server.data.find("homework", 0, "10")[7] = "0"; // not handed in (another test may have)
        DoMyHomeworkActivity hw = open("10");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> hw.b_list);
        // Only question 1 is answered before submitting.
        root.findViewById(R.id.AnswerC_btn).performClick(); // question 2 (multiple choice) is left blank
        root.findViewById(R.id.submit_btn_btn).performClick();
        android.support.v7.widget.RecyclerView list = popup().getContentView().findViewById(R.id.recy_object);
        // A holder of view type 0 is created and bound to position 1 by hand, so the review's
        // entry for question 2 can be read without laying the list out.
        android.support.v7.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("多选，", text(row.itemView, R.id.tv_types_of));
    }

    @Test
    public void aTestOpenedFromTheHistoryBeforeLeavesTheHomeworksCountsAtTheStart() {
        // The history screen is started with an intent from the static hub window; button_six
        // picks the tab whose list rows are opened here.
        Activity_MyHistory h = host.start(Activity_MyHistory.class, new Intent(Activity_Main.mainWnd, Activity_MyHistory.class));
        ((android.widget.RadioButton) h.findViewById(R.id.button_six)).performClick();
        ListView lv = h.findViewById(R.id.historylist);
        Host.waitFor(() -> lv.getAdapter().getCount() > 0);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0); // stores the test's finished count
        // The screen that the row asks for is only consumed, not opened, so the homework can be
        // opened afterwards in its place.
        Host.waitFor(() -> Host.nextIntent() != null);
        DoMyHomeworkActivity hw = open("10");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> hw.b_list);
        root.findViewById(R.id.AnswerC_btn).performClick();
        root.findViewById(R.id.NextQuestion_btn).performClick();
        // After one answer and one step forward the finished count is 1, not a count left over
        // from the history row.
        assertEquals("2", text(root, R.id.CurNo_btn));
        assertEquals("1", text(root, R.id.FnishCount_btn));
    }

    @Test
    public void objectivePdfPaperShowsItsPageAndOnlyTheQuestionsOptions() {
        // Homework 12 is an objective paper shown as a one-page PDF.
        DoMyHomeworkActivity hw = open("12");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> hw.b_list && text(root, R.id.pageNumber).length() > 0);
        assertEquals("1 / 1", text(root, R.id.pageNumber));
        // Only the options the current question has are shown; here C is visible and D is gone.
        assertEquals(View.VISIBLE, root.findViewById(R.id.AnswerC_btn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.AnswerD_btn).getVisibility());
    }

    @Test
    public void subjectiveAnswerTextAndPhotoGoUpAndAreStored() throws Exception {
        DoMyHomeworkActivity hw = open("7");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> text(root, R.id.txt_btn).contains("抄写生字"));

        // toolBt1 opens the answer popup, and bt_save keeps the typed text for the later hand-in.
        root.findViewById(R.id.toolBt1).performClick();
        View paper = popup().getContentView();
        ((EditText) paper.findViewById(R.id.edt_answer)).setText("春夏秋冬");
        paper.findViewById(R.id.bt_save).performClick();

        // A 40 by 30 red bitmap is saved as a jpg under DCIM/Camera so the photo picker has an
        // image to list.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        Util.saveMyBitmap(shot, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/shot.jpg").getPath());
        root.findViewById(R.id.pto_btn).performClick();
        Activity_PhotoView picker = host.next(Activity_PhotoView.class);
        GridView grid = (GridView) picker.findViewById(R.id.photo_view_grid);
        // The item at grid position 1 is selected, then photo_view_upload returns it to the
        // homework screen, which shows its photo strip.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        picker.findViewById(R.id.photo_view_upload).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_recycler_view).getVisibility());

        root.findViewById(R.id.submit_btn_btn).performClick();
        // Handing in uploads the text and the photo and then finishes the screen; the test waits
        // for the stored row and for isFinishing.
        Host.waitFor(() -> stored("hwanswer", "7") != null && hw.isFinishing());
        String[] answer = stored("hwanswer", "7");
        // Column 4 names the text file, whose content is exactly the typed answer; column 5 names
        // the photo, built as account, homework id, myhomework and photo index 1.
        assertEquals("春夏秋冬", new String(Files.readAllBytes(new File(server.files, "Temp/" + answer[4]).toPath()), StandardCharsets.UTF_8));
        File sent = new File(server.files, "Temp/" + answer[5]);
        assertEquals("13800000001_7_myhomework_1.jpg", answer[5]);
        assertTrue(sent.length() > 0);
        assertEquals("1", server.data.find("homework", 0, "7")[7]);
    }

    @Test
    public void reviewedHomeworkShowsScoreCommentAndTheAnswerHandedIn() {
        // Homework 3 has already been reviewed, so the score line and the teacher's comment popup
        // appear as soon as it opens.
        DoMyHomeworkActivity hw = open("3");
        View root = hw.getWindow().getDecorView();
        Host.waitFor(() -> text(root, R.id.tv_fraction).length() > 0);
        assertEquals("本次作业的得分为: 85分", text(root, R.id.tv_fraction));
        assertEquals(View.VISIBLE, root.findViewById(R.id.comments).getVisibility());
        assertEquals("教师评语: 写得很生动，字迹工整", ((TextView) popup().getContentView().findViewById(R.id.item_tv1)).getText().toString());

        // The handed-in answer arrives after the score, so the test waits for it before opening
        // the answer popup that should show it.
        Host.waitFor(() -> "下雪了，小朋友们在堆雪人。".equals(readAnswer(hw)));
        root.findViewById(R.id.toolBt1).performClick();
        assertEquals("下雪了，小朋友们在堆雪人。", ((EditText) popup().getContentView().findViewById(R.id.edt_answer)).getText().toString());
    }

    /**
     * answerContent is read through reflection with setAccessible; a reflection failure becomes an
     * AssertionError so the test fails instead of returning null.
     */
    private static String readAnswer(DoMyHomeworkActivity hw) {
        try {
            java.lang.reflect.Field f = DoMyHomeworkActivity.class.getDeclaredField("answerContent");
            f.setAccessible(true);
            return (String) f.get(hw);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedbackGoesUpByFtpAndTheTeachersFeedbackPlaysItsAudio() throws Exception {
        // The teacher's feedback audio for homework 8 is registered so the feedback popup can
        // prepare it.
        String audio = "http://127.0.0.1:" + server.httpPort() + "/Temp/hw8_feedback.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DoMyHomeworkActivity hw = open("8");
        View root = hw.getWindow().getDecorView();
        // Other popups can be the latest one while the screen loads, so the test waits until the
        // latest popup is the one holding tv_feedback.
        Host.waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_feedback) != null);
        View feedback = popup().getContentView();
        assertEquals("请注意发音", text(feedback, R.id.tv_feedback));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.bt_AudioStart).getVisibility());

        // feedback_upload opens an AlertDialog whose custom view is an EditText;
        // ShadowAlertDialog.getView returns that view so text can be typed into it.
        root.findViewById(R.id.feedback_upload).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) Shadow.<org.robolectric.shadows.ShadowAlertDialog>extract(dialog).getView();
        input.setText("孩子读了三遍");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // feedback_result_bt turns visible once the upload has finished, which is the signal the
        // test waits for.
        Host.waitFor(() -> root.findViewById(R.id.feedback_result_bt).getVisibility() == View.VISIBLE);
        String[] sent = null;
        // The hwfeedback table also holds the teacher's row for homework 8, so only rows whose
        // column 2 is parent are kept; the last such row is the one checked.
        for (String[] f : server.data.where("hwfeedback", 0, "8")) {
            if (f[2].equals("parent")) {
                sent = f;
            }
        }
        assertNotNull(sent);
        assertEquals("孩子读了三遍", sent[3]);
    }

    @Test
    public void handedInPhotosPageInThePreview() {
        DoMyHomeworkActivity hw = open("3");
        View root = hw.getWindow().getDecorView();
        // toolBt2 is tapped only after the handed-in answer has loaded, so the preview has the
        // photos to page through.
        Host.waitFor(() -> readAnswer(hw) != null);
        root.findViewById(R.id.toolBt2).performClick();
        PreviewAnswerActivity preview = host.next(PreviewAnswerActivity.class);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.list_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", text(pager.getChildAt(0), R.id.txt_num));
    }
}
