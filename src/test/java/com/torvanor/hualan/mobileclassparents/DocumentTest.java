/*
 * Drives the app's document reader, self-test, class-test, practice and competition screens under
 * Robolectric against one server object shared by the whole class, checking both what the screens
 * show and which rows reach the server's tables. Each test logs in through a Host, opens a screen
 * directly or waits for the one a server-side action launches, taps views, and then polls with
 * Host.waitFor, because answers, reports and scores arrive asynchronously. The server's tables
 * outlive each test, so tests that count rows first note the table size, or remove rows by paper
 * id, and afterwards clear what they added. Screens are closed after every test, and some tests
 * also reset static screen fields, so a later test does not take a leftover screen for the open
 * one.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The document reader and tests: reading, self-tests, class tests, practice, the competition PDF. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /**
     * Static, so the same server and its accumulated tables serve every test in the class; the
     * helpers below read its data and files directly.
     */
    static StandInServer server;
    /**
     * A new Host per test, since JUnit builds a fresh instance for each test method; it tracks the
     * screens the test opens so closeScreens can shut them.
     */
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the first test, so any test may see rows that earlier tests left
        // behind; no test should depend on which tests ran before it.
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test of the class, when no test still polls the server's tables.
        server.stop();
    }

    @After
    public void closeScreens() {
        // Closes every screen the test opened, including those a server action launched, so that
        // Host.next in the next test finds only new screens.
        host.close();
    }

    /** The hub connected and logged in with the seed's account. */
    private Activity_Main login() {
        // Uses the account whose number the row filters below match in column 0 of the answer,
        // hand-up and practice tables.
        return host.logIn(server, "13800000001");
    }

    /** A copy of a file the server serves, as the hub downloads it. */
    private static File fetched(String remote) throws Exception {
        // Keeps only the base name, so "Temp/review9.pdf" lands as review9.pdf in the app's files
        // directory; REPLACE_EXISTING lets several tests fetch the same file without the copy
        // failing.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), new File(remote).getName());
        Files.copy(new File(server.files, remote).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** The reader's view of the document: the first view of its content. */
    private static View document(MuPDFActivity reader) {
        // Relies on the reader's layout: the first child of the content frame is a ViewGroup whose
        // own first child is the page view; any other layout throws ClassCastException or returns
        // a different view.
        ViewGroup content = reader.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** A finger swipes from right to left. */
    private static void swipeLeft(View v) {
        // Both events share one down time; the finger goes down at x=400 and up at x=50, 100 ms
        // later, with no moves in between, and the reader counts that as one page forward, since
        // two swipes take "1 / 3" to "3 / 3".
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 210, 0));
    }

    /** The child's row in the server's opened table for a resource, or null. */
    private static String[] opened(String id) {
        // Rows in "opened" whose column 0 is "s1"; column 1 holds the resource id and column 2 the
        // page or question stored on leaving, which is what the tests wait for.
        for (String[] r : server.data.where("opened", 0, "s1")) {
            // Returns the first match, so if a resource was opened more than once only its
            // earliest row is seen.
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // screen lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readerShowsThePagesTurnsThemAndReportsThePageOnLeaving() throws Exception {
        login();
        // OperSign "1" opens the file for plain reading; FileNo is the id the page report is
        // stored under.
        MuPDFActivity reader = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/review9.pdf")))
                .putExtra("OperSign", "1").putExtra("FileNo", "r9").putExtra("FileName", "单元复习"));
        assertEquals("1 / 3", text(reader, R.id.pageNumber));
        // In this mode the answer bar at the bottom stays hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.CustomBottom).getVisibility());
        // the test paper's answer card and photo button are not shown
        assertEquals(View.GONE, reader.findViewById(R.id.answer_paper).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.takephoto_btn).getVisibility());
        // Each swipe goes to the next page, so two swipes from page 1 of 3 end on the last page.
        swipeLeft(document(reader));
        swipeLeft(document(reader));
        assertEquals("3 / 3", text(reader, R.id.pageNumber));
        // Leaving sends the page report in the background, so the test polls until r9's row shows
        // page 3 instead of asserting it at once.
        reader.findViewById(R.id.backButton).performClick();
        assertTrue(reader.isFinishing());
        Host.waitFor(() -> opened("r9") != null && opened("r9")[2].equals("3"));
    }

    @Test
    public void aCommentSentFromThePdfReaderIsStoredForItsFile() throws Exception {
        login();
        MuPDFActivity reader = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/review9.pdf")))
                .putExtra("OperSign", "1").putExtra("FileNo", "r9").putExtra("FileName", "单元复习"));
        // The comment button opens a popup window, which Robolectric records as the latest one;
        // its content holds the edit box and send button.
        reader.findViewById(R.id.CommentButton).performClick();
        View v = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) v.findViewById(R.id.action_comment_edit)).setText("重点很清楚");
        v.findViewById(R.id.action_comment_send).performClick();
        // Sending is asynchronous; once a row keyed by the file id exists, its column 3 holds the
        // typed text.
        Host.waitFor(() -> server.data.find("comment", 0, "r9") != null);
        assertEquals("重点很清楚", server.data.find("comment", 0, "r9")[3]);
        // left through its back button, so no later screen takes it for the one open
        reader.findViewById(R.id.backButton).performClick();
    }

    @Test
    public void selfTestOnAPdfTimesAnswersAndChecksThemAgainstTheKey() throws Exception {
        // Stores the question count and total time the self-test screen reads on opening, just as
        // the history list does.
        Activity_Main hub = login();
        // what the history row stores before it opens the paper
        hub.StoreAnswerCount("4题");
        hub.StoreExamAllTime("30:00");
        MuPDFActivity test = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/paper_p1.pdf")))
                .putExtra("OperSign", "2").putExtra("FileNo", "p1").putExtra("FileName", "数学单元自测"));
        // OperSign "2" is a self-test, which shows the answer bar that reading mode hides.
        assertEquals(View.VISIBLE, test.findViewById(R.id.CustomBottom).getVisibility());
        // The stored "4题" is shown as the bare count "4".
        assertEquals("4", text(test, R.id.AllCount_btn));
        assertEquals("30:00", text(test, R.id.AllTime_btn));
        assertEquals("1", text(test, R.id.CurNo_btn));
        // the key has come: question 3 is a multiple choice of five options
        Host.waitFor(() -> test.findViewById(R.id.AnswerE_btn).getVisibility() == View.GONE);
        // Picks C for question 1, A for question 2, A and C together for the five-option question
        // 3, and B for question 4, so four questions count as finished.
        test.findViewById(R.id.AnswerC_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        assertEquals("2", text(test, R.id.CurNo_btn));
        test.findViewById(R.id.AnswerA_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        assertEquals(View.VISIBLE, test.findViewById(R.id.AnswerE_btn).getVisibility());
        test.findViewById(R.id.AnswerA_btn).performClick();
        test.findViewById(R.id.AnswerC_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerB_btn).performClick();
        assertEquals("4", text(test, R.id.FnishCount_btn));
        // the exam clock runs down
        Host.waitFor(() -> !text(test, R.id.SubTime_btn).equals("30:00"));

        // The auto-check opens a result window whose text field is private; it is read through
        // reflection on the static window the result action holds.
        test.findViewById(R.id.AudtoJustButton).performClick();
        java.lang.reflect.Field result = com.torvanor.hualan.mobileclassparents.Action.AnswerResultAction.class.getDeclaredField("TxtResult");
        result.setAccessible(true);
        // Field.get on the static mainWnd; NullPointerException here means no result window was
        // created.
        String check = ((TextView) result.get(com.torvanor.hualan.mobileclassparents.Action.AnswerResultAction.mainWnd)).getText().toString();
        assertTrue(check, check.contains("你的得分 75.0 分  总分 100.0 分"));

        test.findViewById(R.id.backButton).performClick();
        // The row stored on leaving holds 3 in column 2, and column 4 must parse as an integer of
        // at least 1.
        Host.waitFor(() -> opened("p1") != null && opened("p1")[2].equals("3"));
        assertTrue(Integer.parseInt(opened("p1")[4]) >= 1);
    }

    @Test
    public void classTestStartedByTheTeacherOpensSendsAnswersLiveAndGetsItsScore() throws Exception {
        login();
        // Starts class test c1 and gives the reader window focus so it asks for the running test.
        MuPDFActivity test = pdfClassTest("c1");
        // the paper asks for the running test again and gets its questions (four options at first)
        Host.waitFor(() -> test.findViewById(R.id.AnswerE_btn).getVisibility() == View.GONE);
        assertEquals("3", text(test, R.id.AllCount_btn));
        assertEquals("10:00", text(test, R.id.AllTime_btn));
        // Answers B, A, A to the three questions; each answer is sent as soon as it is picked, so
        // three c1 rows must reach "testanswer".
        test.findViewById(R.id.AnswerB_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerA_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerA_btn).performClick();
        Host.waitFor(() -> server.data.table("testanswer").stream().filter(r -> r[1].equals("c1")).count() == 3);
        // Column 3 of the stored row for question 1 is "1" and for question 2 is "0".
        assertEquals("1", classAnswer("1"));
        assertEquals("0", classAnswer("2"));

        // Stopping runs the clock to 00:00; only collecting brings the score, which must match the
        // server's "testscore" row of 60 for c1.
        server.tests.stopClassTest();
        Host.waitFor(() -> text(test, R.id.tv_time).endsWith("00:00"));
        server.tests.collectClassTest();
        Host.waitFor(() -> text(test, R.id.tv_score).equals("得分：60"));
        assertTrue(server.data.table("testscore").stream().anyMatch(r -> r[1].equals("c1") && r[2].equals("60")));
        // the wrong answer went up as a file (read once the FTP server has written it whole), with the 3 answered
        Host.waitFor(() -> wrongAnswerFile() != null && wrongAnswerFile().endsWith("</ROW>"));
        // The file's columns are the account, 2, 0, a number and 3; any other shape, or a second
        // row, fails the match.
        assertTrue(wrongAnswerFile(), wrongAnswerFile().matches("<ROW><COL>13800000001</COL><COL>2</COL><COL>0</COL><COL>\\d+</COL><COL>3</COL></ROW>"));
    }

    @Test
    public void classTestOnAPdfFromALaterQuestionShowsEachQuestionsOwnOptionsAndSendsItsSeconds() throws Exception {
        login();
        // c6 begins at question 3, so one tap of Next reaches question 4, whose five options show
        // E again.
        MuPDFActivity test = pdfClassTest("c6"); // its questions 3 (four options) and 4 (five)
        Host.waitFor(() -> test.findViewById(R.id.AnswerE_btn).getVisibility() == View.GONE);
        test.findViewById(R.id.NextQuestion_btn).performClick();
        assertEquals("4", text(test, R.id.CurNo_btn));
        assertEquals(View.VISIBLE, test.findViewById(R.id.AnswerE_btn).getVisibility());
        // the seconds spent on question 4 go up with its answer
        String shown = text(test, R.id.SubTime_btn);
        Host.waitFor(() -> !text(test, R.id.SubTime_btn).equals(shown));
        test.findViewById(R.id.AnswerA_btn).performClick();
        // The row keyed "2" is the paper's second question, the one shown as number 4; its column
        // 4 holds the seconds.
        Host.waitFor(() -> server.tests.find("testanswer", "13800000001", "c6", "2") != null);
        assertFalse(server.tests.find("testanswer", "13800000001", "c6", "2")[4].equals("0"));
        // Collecting ends c6 so that later tests do not find a class test still running.
        server.tests.collectClassTest();
    }

    /** The answer the server stored for a question of class test c1. */
    private static String classAnswer(String q) {
        // Scans only this account's rows and returns the first for c1 and that question, or null
        // when none has arrived yet.
        for (String[] r : server.data.where("testanswer", 0, "13800000001")) {
            if (r[1].equals("c1") && r[2].equals(q)) {
                return r[3];
            }
        }
        return null;
    }

    private static String wrongAnswerFile() {
        // The server's Temp folder is searched for a name containing "_Obproblem_word"; only the
        // first match returned by listFiles is read.
        File[] files = new File(server.files, "Temp").listFiles((d, n) -> n.contains("_Obproblem_word"));
        try {
            // Returns null when the folder is missing (listFiles gives null) or holds no match,
            // and on a read error, so waitFor simply polls again.
            return files == null || files.length == 0 ? null : new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void practiceGoesQuestionByQuestionHandsInAndShowsResultsAndWrongQuestions() throws Exception {
        login();
        // Answers all three practice questions, so the finished count reads 3.
        AnswerInterfaceActivity practice = practice(false, true);
        assertEquals("3", text(practice, R.id.FnishCount_btn));

        // a report on this question
        practice.findViewById(R.id.bt_report).performClick();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) report.findViewById(R.id.ed_text)).setText("选项印错了");
        report.findViewById(R.id.dialog_sure).performClick();
        // Polls for the toast because the report is sent in the background.
        Host.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("错题提交成功"));
        assertEquals("选项印错了", server.data.where("questionreport", 0, "103").get(0)[2]);

        // hand in: the answer file goes up, is named to the server, which marks it
        practice.findViewById(R.id.homework_btn).performClick();
        Host.waitFor(() -> practice.findViewById(R.id.homework_btn).getVisibility() == View.INVISIBLE);
        assertEquals(3, server.data.where("practiceanswer", 0, "13800000001").size());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.bt_analysis_wrong).getVisibility());

        practice.findViewById(R.id.bt_analysis_wrong).performClick();
        // Results open on a new screen, whose list fills asynchronously with one row per question.
        DisplayParsingDetailsActivity results = host.next(DisplayParsingDetailsActivity.class);
        assertTrue(text(results, R.id.tv_text), text(results, R.id.tv_text).startsWith("我的总分: 66.  本次平均分: 66."));
        android.support.v7.widget.RecyclerView list = results.findViewById(R.id.recy_display);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // the wrong questions' analysis comes as a file
        results.findViewById(R.id.bt_analysis_wrong).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so the RecyclerView creates its row views; without this
        // getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_question_number)).getText().toString());
        assertEquals("A", ((TextView) row.findViewById(R.id.tv_your_options)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.tv_the_correct_options)).getText().toString());
    }

    /** The teacher sends practice 801; the app opens it and answers B, A+C (both right) and A, or leaves A+C blank. */
    private AnswerInterfaceActivity practice(boolean wrong, boolean answerAll) throws Exception {
        // The fourth flag selects wrong-question practice; the others are passed as false in every
        // test here.
        server.tests.startPractice("801", "k1", false, wrong, false);
        AnswerInterfaceActivity practice = host.next(AnswerInterfaceActivity.class);
        // Each question is loaded asynchronously, so the helper waits for its text before picking;
        // the picks land on the question that is shown.
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("3 + 4"));
        assertEquals("3", text(practice, R.id.AllCount_btn));
        practice.findViewById(R.id.AnswerB_btn).performClick();
        practice.findViewById(R.id.NextQuestion_btn).performClick();
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("偶数"));
        // With answerAll false the multiple choice on question 2 is left blank, which later
        // triggers the unanswered-questions dialog on hand-in.
        if (answerAll) {
            practice.findViewById(R.id.AnswerA_btn).performClick();
            practice.findViewById(R.id.AnswerC_btn).performClick();
        }
        practice.findViewById(R.id.NextQuestion_btn).performClick();
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("10 - 6"));
        practice.findViewById(R.id.AnswerA_btn).performClick();
        return practice;
    }

    @Test
    public void aMultipleChoiceWhoseLettersAreAllTakenBackIsNotCountedAsAnswered() throws Exception {
        login();
        server.tests.startPractice("801", "k1", false, false, false);
        AnswerInterfaceActivity practice = host.next(AnswerInterfaceActivity.class);
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("3 + 4"));
        // Question 1 is skipped, so only question 2 can count as finished.
        practice.findViewById(R.id.NextQuestion_btn).performClick();
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("偶数"));
        practice.findViewById(R.id.AnswerA_btn).performClick();
        assertEquals("1", text(practice, R.id.FnishCount_btn));
        // A second tap on the only chosen letter clears it, and a question with no letter left
        // drops back to unanswered.
        practice.findViewById(R.id.AnswerA_btn).performClick(); // taken back
        assertEquals("0", text(practice, R.id.FnishCount_btn));
    }

    @Test
    public void wrongQuestionPracticeScoresItsAnswersAndShowsTheResults() throws Exception {
        login();
        AnswerInterfaceActivity practice = practice(true, true);
        practice.findViewById(R.id.homework_btn).performClick();
        Host.waitFor(() -> practice.findViewById(R.id.homework_btn).getVisibility() == View.INVISIBLE);
        // Wrong-question practice stores its score per question; row "102" in column 1 has "33" in
        // column 2.
        assertEquals("33", server.data.where("wronganswer", 1, "102").get(0)[2]);
        practice.findViewById(R.id.bt_analysis_wrong).performClick();
        DisplayParsingDetailsActivity results = host.next(DisplayParsingDetailsActivity.class);
        // The results screen shows the total, 66, as its whole text.
        assertEquals("66", text(results, R.id.tv_text));
        android.support.v7.widget.RecyclerView list = results.findViewById(R.id.recy_display);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The second row, question 2, gives A and C together as the correct options.
        assertEquals("AC", ((TextView) list.getChildAt(1).findViewById(R.id.tv_the_correct_options)).getText().toString());
    }

    @Test
    public void wrongQuestionPracticeScoresEachQuestionByItsOwnKeyAfterAQuestionWasAskedForAgain() throws Exception {
        login();
        // The live list of the server table is kept, so rows added during the test can be found
        // and removed from it afterwards.
        java.util.List<String[]> scores = server.data.table("wronganswer");
        int before = scores.size();
        server.tests.startPractice("801", "k1", false, true, false);
        AnswerInterfaceActivity practice = host.next(AnswerInterfaceActivity.class);
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("3 + 4"));
        // Previous on the first question reloads that question, and the score must still use each
        // question's own key.
        practice.findViewById(R.id.PreQuestion_btn).performClick(); // already the first: it is asked for again
        practice.findViewById(R.id.AnswerB_btn).performClick();
        practice.findViewById(R.id.NextQuestion_btn).performClick();
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("偶数"));
        practice.findViewById(R.id.AnswerA_btn).performClick();
        practice.findViewById(R.id.AnswerC_btn).performClick();
        practice.findViewById(R.id.NextQuestion_btn).performClick();
        Host.waitFor(() -> text(practice, R.id.lstv_title).contains("10 - 6"));
        practice.findViewById(R.id.AnswerB_btn).performClick();
        practice.findViewById(R.id.homework_btn).performClick();
        Host.waitFor(() -> practice.findViewById(R.id.homework_btn).getVisibility() == View.INVISIBLE);
        // Copies the rows this test handed in before clearing them; clearing the subList removes
        // them from the server's table itself.
        java.util.List<String[]> mine = new java.util.ArrayList<>(scores.subList(before, scores.size()));
        scores.subList(before, scores.size()).clear(); // the other practice tests count the rows they hand in
        // The row for question 102 still scores 33, as in the run without the reload.
        assertEquals("33", mine.stream().filter(r -> r[1].equals("102")).findFirst().get()[2]);
    }

    @Test
    public void wrongQuestionPracticeWithTheMultipleChoiceLeftBlankAsksFirstAndUploadsNoRowForIt() throws Exception {
        login();
        AnswerInterfaceActivity practice = practice(true, false);
        practice.findViewById(R.id.homework_btn).performClick();
        // Handing in with a blank question first asks through a dialog; confirming sends only the
        // answered questions.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("当前套题还有题目未作答是否继续提交", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_sure).performClick();
        Host.waitFor(() -> practice.findViewById(R.id.homework_btn).getVisibility() == View.INVISIBLE);
        // Two rows arrive for the account and none for the blank question 102.
        assertEquals(2, server.data.where("wronganswer", 0, "13800000001").size());
        assertTrue(server.data.where("wronganswer", 1, "102").isEmpty());
    }

    @Test
    public void wrongQuestionPracticeHandedInAgainAfterTheDialogWasCancelledListsEachQuestionOnce() throws Exception {
        login();
        java.util.List<String[]> scores = server.data.table("wronganswer");
        int before = scores.size();
        AnswerInterfaceActivity practice = practice(true, false);
        practice.findViewById(R.id.homework_btn).performClick();
        // The first hand-in is cancelled and the second confirmed; the results must still list
        // each question once, not twice.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        practice.findViewById(R.id.homework_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Host.waitFor(() -> practice.findViewById(R.id.homework_btn).getVisibility() == View.INVISIBLE);
        // Cleared only after hand-in finishes, so the practice tests that count rows see only
        // their own.
        scores.subList(before, scores.size()).clear(); // the other practice tests count the rows they hand in
        practice.findViewById(R.id.bt_analysis_wrong).performClick();
        DisplayParsingDetailsActivity results = host.next(DisplayParsingDetailsActivity.class);
        assertEquals(2, ((android.support.v7.widget.RecyclerView) results.findViewById(R.id.recy_display)).getAdapter().getItemCount());
    }

    @Test
    public void classTestOnATextPaperOpensTakesAHandUpAnswersAndScores() throws Exception {
        // A finished count stored before the class test must not carry over: after two answers the
        // screen shows 2.
        login().StoreAnswerFinishCount("3"); // a test opened from the history before
        server.tests.startClassTest("c3");
        TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
        assertTrue(text(test, R.id.TxtReaderView).contains("水在零度会怎样"));
        assertEquals("科学小测", text(test, R.id.header_text));
        // a hand-up before the test begins on this screen
        assertTrue(Activity_Main.b_AllowHandup);
        test.findViewById(R.id.handup_btn).performClick();
        Host.waitFor(() -> server.data.where("handup", 1, "c3").size() == 1);

        // The index button appears once the test has begun; the short idle lets queued work finish
        // before answering.
        Host.waitFor(() -> test.findViewById(R.id.Index_btn).getVisibility() == View.VISIBLE);
        Host.idle(300);
        assertEquals("2", text(test, R.id.AllCount_btn));
        test.findViewById(R.id.AnswerA_btn).performClick();
        // Moves to the second question; picking A again must still be sent, giving two c3 rows.
        test.MoveAnswer(1); // as the answer index's second row does; the same letter is sent again
        test.findViewById(R.id.AnswerA_btn).performClick();
        assertEquals("2", text(test, R.id.FnishCount_btn));
        Host.waitFor(() -> server.data.table("testanswer").stream().filter(r -> r[1].equals("c3")).count() == 2);

        server.tests.collectClassTest();
        // Collecting brings the score back to the open screen.
        Host.waitFor(() -> text(test, R.id.tv_score).equals("得分：50"));
    }

    @Test
    public void classTestOnATextPaperFromALaterQuestionShowsEachQuestionsOwnOptions() throws Exception {
        login();
        // c5 starts at question 3; one tap of Next reaches question 4, whose fifth option must now
        // show.
        TxtSelfTestActivity test = textClassTest("c5"); // its questions 3 (four options) and 4 (five)
        Host.idle(300);
        test.findViewById(R.id.NextQuestion_btn).performClick();
        assertEquals("4", text(test, R.id.CurNo_btn));
        assertEquals(View.VISIBLE, test.findViewById(R.id.AnswerE_btn).getVisibility());
        server.tests.collectClassTest();
    }

    @Test
    public void classTestOnATextPaperFromALaterQuestionSendsTheSecondsSpentOnAQuestion() throws Exception {
        login();
        TxtSelfTestActivity test = textClassTest("c5"); // its first question is question 3
        // The clock leaving "05:00" means a second has passed, so the seconds sent with the first
        // answer cannot be "0".
        Host.waitFor(() -> !text(test, R.id.SubTime_btn).equals("05:00")); // a second spent on it
        test.findViewById(R.id.AnswerA_btn).performClick();
        // Row "1" is the paper's first question, shown as number 3.
        Host.waitFor(() -> server.tests.find("testanswer", "13800000001", "c5", "1") != null);
        assertFalse(server.tests.find("testanswer", "13800000001", "c5", "1")[4].equals("0"));
        server.tests.collectClassTest();
    }

    /** The teacher starts a class test on a PDF; the reader opens and, shown, asks for the running test. */
    private MuPDFActivity pdfClassTest(String paper) throws Exception {
        server.tests.startClassTest(paper);
        // Host.next returns the reader the server's action launched; the manual focus change is
        // what makes it ask for the running test.
        MuPDFActivity test = host.next(MuPDFActivity.class);
        test.onWindowFocusChanged(true);
        return test;
    }

    @Test
    public void classTestOnATextPaperStartedAgainAfterItWasStoppedShowsTheFullTimeLeftAgain() throws Exception {
        login();
        TxtSelfTestActivity test = textClassTest("c3");
        // some seconds of the 5 minutes go by
        Host.waitFor(() -> text(test, R.id.SubTime_btn).matches("04:5[0-6]"));
        server.tests.stopClassTest();
        // After the stop the clock is read once the screen has had time to settle.
        Host.idle(1500);
        String stopped = text(test, R.id.SubTime_btn);
        // the teacher starts the same paper again: the screen still open begins it
        server.tests.startClassTest("c3");
        // its clock's first tick counts down from the full 5 minutes
        Host.waitFor(() -> !text(test, R.id.SubTime_btn).equals(stopped) && !text(test, R.id.SubTime_btn).equals("05:00"));
        String left = text(test, R.id.SubTime_btn);
        assertTrue(left, left.matches("04:5[7-9]"));
        // Collecting ends c3 so later tests start from no running test.
        server.tests.collectClassTest();
    }

    /** The teacher starts a class test on a text paper; its screen opens and the test begins. */
    private TxtSelfTestActivity textClassTest(String paper) throws Exception {
        server.tests.startClassTest(paper);
        TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
        // Returns only once the test has begun, so callers can answer at once.
        Host.waitFor(() -> test.findViewById(R.id.Index_btn).getVisibility() == View.VISIBLE);
        return test;
    }

    @Test
    public void aSecondClassTestOnTheOpenTextPaperSendsItsFirstPickThoughItIsTheLetterLastSent() throws Exception {
        login();
        TxtSelfTestActivity test = textClassTest("c3");
        Host.idle(300);
        test.findViewById(R.id.AnswerA_btn).performClick();
        Host.waitFor(() -> server.tests.find("testanswer", "13800000001", "c3", "1") != null);
        server.tests.collectClassTest();
        Host.waitFor(() -> test.findViewById(R.id.Index_btn).getVisibility() == View.GONE);
        // Removes c5 rows left by earlier tests so the find below sees only this run's answer.
        server.data.table("testanswer").removeIf(r -> r[1].equals("c5"));
        server.tests.startClassTest("c5"); // begins on the open screen
        Host.waitFor(() -> test.findViewById(R.id.Index_btn).getVisibility() == View.VISIBLE);
        Host.idle(300);
        // The same letter A as the last one sent for c3 must still go out as the first pick of c5.
        test.findViewById(R.id.AnswerA_btn).performClick();
        Host.waitFor(() -> server.tests.find("testanswer", "13800000001", "c5", "1") != null);
        server.tests.collectClassTest();
        // Clears both papers' rows, so later tests waiting for c3 or c5 rows see only their own.
        server.data.table("testanswer").removeIf(r -> r[1].equals("c3") || r[1].equals("c5")); // the other tests wait for their own
    }

    @Test
    public void aClassTestOnAnotherTextPaperOpensWithItsOwnPaperWhileTheLastTestsScreenIsOpen() throws Exception {
        login();
        textClassTest("c3");
        server.tests.collectClassTest();
        // The screen for c7 must show c7's paper text, not c3's, though c3's screen is still open.
        assertTrue(text(textClassTest("c7"), R.id.TxtReaderView).contains("看图写一段话"));
        server.tests.collectClassTest();
    }

    @Test
    public void aPdfClassTestAfterATextPaperTestGetsItsOwnQuestions() throws Exception {
        login();
        textClassTest("c3");
        server.tests.collectClassTest();
        // After a text test, the PDF test must ask for and get c6's questions: E hidden for its
        // four-option question 3.
        MuPDFActivity test = pdfClassTest("c6"); // its question 3 has four options
        Host.waitFor(() -> test.findViewById(R.id.AnswerE_btn).getVisibility() == View.GONE);
        server.tests.collectClassTest();
        // Finished directly so a later test does not treat this reader as the open screen.
        test.finish(); // left, so the other tests' screens are the open ones
    }

    @Test
    public void aClassTestOnATextPaperStartedWhileASelfTestIsOpenComesOnItsOwnScreen() throws Exception {
        Activity_Main hub = login();
        hub.StoreAnswerCount("5题"); // as the home tab's recent-test row does before it opens the test
        hub.StoreExamAllTime("30:00");
        // Opens the text self-test t1 from history; the class test that follows must come on a
        // second screen with c3's text.
        hub.RunHistorySource("t1", 6);
        host.next(TxtSelfTestActivity.class);
        server.tests.startClassTest("c3");
        TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
        assertTrue(text(test, R.id.TxtReaderView).contains("水在零度会怎样"));
        server.tests.collectClassTest();
    }

    @Test
    public void subjectiveClassTestHandsInTheTypedAnswerAndAPhoto() throws Exception {
        login();
        // the paper has no media: the device's player, given "", reports no length
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(""),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, 0));
        server.tests.startClassTest("c4");
        // Subjective tests open on their own screen type, which shows the paper text.
        ObjTestActivity test = host.next(ObjTestActivity.class);
        assertTrue(text(test, R.id.TxtReaderView).contains("看图写一段话"));
        // the screen asks for the running test, which begins with the answer card open
        Host.waitFor(() -> test.bTesting);
        sendOnTheCard("小明在公园里放风筝。");
        Host.waitFor(() -> text(test, R.id.text_ceshi).equals("主观题测试答案上传成功"));

        pickOnePhoto(test);
        // Two rows are expected for c4: the typed text's file and the photo.
        Host.waitFor(() -> server.data.where("subjectanswer", 1, "c4").size() == 2);

        server.tests.stopClassTest();
        Host.waitFor(() -> text(test, R.id.tv_time).endsWith("00:00"));
        server.tests.collectClassTest();
        Host.waitFor(() -> text(test, R.id.text_ceshi).equals("测验答案提交成功"));
        // Collecting hands in once, giving a single "subjecthandin" row.
        assertEquals(1, server.data.where("subjecthandin", 1, "c4").size());
        java.util.List<String[]> files = server.data.where("subjectanswer", 1, "c4");
        // Column 2 names a file in the server's Temp folder; the first holds the typed text as
        // UTF-8.
        assertEquals("小明在公园里放风筝。", new String(Files.readAllBytes(new File(server.files, "Temp/" + files.get(0)[2]).toPath()), "UTF-8"));
        assertTrue(files.get(1)[2], files.get(1)[2].endsWith("_subjecttest_1.jpg"));
        assertTrue(new File(server.files, "Temp/" + files.get(1)[2]).length() > 0);
        // its back button has the hub close it (the back key is swallowed)
        test.findViewById(R.id.can_btn).performClick();
        assertTrue(test.isFinishing());
    }

    @Test
    public void aSecondSubjectiveClassTestOnTheOpenScreenHandsInTheCardsTextWhenCollected() throws Exception {
        login();
        MuPDFActivity.mainWnd = null; // a reader another test left destroyed, never finished, is not open
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(""),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, 0));
        // Rows are counted from here so only this test's two hand-ins are checked and then
        // removed.
        java.util.List<String[]> answers = server.data.table("subjectanswer");
        int before = answers.size();
        server.tests.startClassTest("c4");
        ObjTestActivity test = host.next(ObjTestActivity.class);
        Host.waitFor(() -> test.bTesting);
        sendOnTheCard("第一次");
        Host.waitFor(() -> text(test, R.id.text_ceshi).equals("主观题测试答案上传成功"));
        server.tests.stopClassTest();
        server.tests.collectClassTest();
        Host.waitFor(() -> text(test, R.id.text_ceshi).equals("测验答案提交成功"));
        // Starting c4 again reuses the open screen and reopens the answer card; the typed text is
        // not sent by hand.
        server.tests.startClassTest("c4"); // begins on the open screen, the card open again
        Host.waitFor(() -> test.bTesting);
        View card = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) card.findViewById(R.id.AnswerEditText)).setText("第二次"); // typed, not sent
        server.tests.stopClassTest();
        server.tests.collectClassTest();
        // The second collection hands in the card's unsent text, so the second new row names a
        // file holding it.
        Host.waitFor(() -> answers.size() == before + 2);
        String second = answers.get(before + 1)[2];
        answers.subList(before, answers.size()).clear(); // the other subjective tests count their own
        assertEquals("第二次", new String(Files.readAllBytes(new File(server.files, "Temp/" + second).toPath()), "UTF-8"));
    }

    @Test
    public void aSubjectiveClassTestCollectedWithoutAStopStopsItsClock() throws Exception {
        login();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(""),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, 0));
        MuPDFActivity.mainWnd = null; // a reader another test left destroyed, never finished, is not open
        server.tests.startClassTest("c4");
        ObjTestActivity test = host.next(ObjTestActivity.class);
        // some seconds of the 15 minutes go by
        Host.waitFor(() -> text(test, R.id.tv_time).matches("剩余时间：14:5[0-6]"));
        java.util.List<String[]> answers = server.data.table("subjectanswer");
        int sent = answers.size();
        server.tests.collectClassTest(); // not stopped first
        // Collecting without a stop still hands in the card, empty here, as one row.
        Host.waitFor(() -> answers.size() == sent + 1); // the empty answer card is handed in
        answers.subList(sent, answers.size()).clear(); // the other subjective tests count their own
        String left = text(test, R.id.tv_time);
        // Two seconds idle with the same text shows the clock stopped on collection.
        Host.idle(2000);
        assertEquals(left, text(test, R.id.tv_time));
        // the teacher starts the same paper again: the screen still open counts from the full 15 minutes
        server.tests.startClassTest("c4");
        Host.waitFor(() -> !text(test, R.id.tv_time).equals(left) && !text(test, R.id.tv_time).equals("剩余时间：15:00"));
        String again = text(test, R.id.tv_time);
        // 14:57 to 14:59 shows the restarted clock counts from 15:00, not from the stopped value
        // of 14:56 or less.
        assertTrue(again, again.matches("剩余时间：14:5[7-9]"));
        server.tests.collectClassTest();
        Host.waitFor(() -> answers.size() == sent + 1);
        answers.subList(sent, answers.size()).clear();
    }

    /** Types the text on the open answer card and sends it. */
    private static void sendOnTheCard(String text) {
        // Uses the latest popup, so it must be called while the answer card is the popup shown
        // last.
        View card = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) card.findViewById(R.id.AnswerEditText)).setText(text);
        card.findViewById(R.id.SendBtn).performClick();
    }

    /** A camera photo is on the device; 拍照 opens the picker, which sends it. */
    private void pickOnePhoto(android.app.Activity test) {
        // A 40 by 30 bitmap is saved as a photo under DCIM/Camera for the picker to list.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        com.torvanor.hualan.mobileclassparents.common.Util.saveMyBitmap(shot, new File(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera/shot.jpg").getPath());
        test.findViewById(R.id.takephoto_btn).performClick();
        // The photo button launches the picker, which Host.next returns.
        Activity_PhotoView picker = host.next(Activity_PhotoView.class);
        android.widget.GridView grid = picker.findViewById(R.id.photo_view_grid);
        // getView builds the grid item at position 1 and taps its image; the test relies on the
        // saved photo sitting at that position rather than at position 0.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        // Upload sends the selected photo, named with the "_subjecttest_1.jpg" suffix the tests
        // check.
        picker.findViewById(R.id.photo_view_upload).performClick();
    }

    @Test
    public void testPaperStartedByTheTeacherShowsTheTimeLeftUntilItIsStoppedAndCollectedWithoutAScore() throws Exception {
        login();
        MuPDFActivity test = pdfClassTest("c2");
        // the clock runs (by then the test the paper asked for again has begun once more)
        Host.waitFor(() -> text(test, R.id.tv_time).matches("剩余时间：19:\\d\\d"));
        server.tests.stopClassTest();
        Host.waitFor(() -> text(test, R.id.tv_time).equals("剩余时间：00:00"));
        server.tests.collectClassTest();
        // The state line is the third child of the view holding the page view, taken by position
        // in the layout.
        TextView state = (TextView) ((ViewGroup) document(test).getParent()).getChildAt(2);
        Host.waitFor(() -> state.getText().toString().equals("主观题测试已收卷"));
        // A short idle lets any late work run before checking that no score was shown.
        Host.idle(200);
        // the teacher marks a test paper: no score comes with the collection
        assertEquals(View.GONE, test.findViewById(R.id.tv_score).getVisibility());
    }

    @Test
    public void testPaperStartedAgainOnTheOpenScreenAfterItWasStoppedShowsTheFullTimeLeftAgain() throws Exception {
        login();
        MuPDFActivity test = pdfClassTest("c2");
        // some seconds of the 20 minutes go by
        Host.waitFor(() -> text(test, R.id.tv_time).matches("剩余时间：19:5[0-6]"));
        server.tests.stopClassTest();
        Host.waitFor(() -> text(test, R.id.tv_time).equals("剩余时间：00:00"));
        // the teacher starts the same paper again: the screen still open begins it
        server.tests.startClassTest("c2");
        // its clock's first ticks count down from the full 20 minutes
        Host.waitFor(() -> text(test, R.id.tv_time).matches("剩余时间：19:\\d\\d"));
        String left = text(test, R.id.tv_time);
        // 19:57 to 19:59 shows the restart counted from 20:00, not from the stopped 00:00.
        assertTrue(left, left.matches("剩余时间：19:5[7-9]"));
        server.tests.collectClassTest();
    }

    @Test
    public void testPaperIsAnsweredOnTheAnswerCardAndWithAPhoto() throws Exception {
        login();
        MuPDFActivity test = pdfClassTest("c2");
        // bTesting turns true once the running test has begun on this screen.
        Host.waitFor(() -> test.bTesting);
        assertEquals(View.GONE, test.findViewById(R.id.OperBottom).getVisibility()); // a test paper has no A–J bar
        // The answer card opens from its own button on a test paper, then the text is sent from
        // it.
        test.findViewById(R.id.answer_paper).performClick();
        sendOnTheCard("I like apples.");
        TextView state = (TextView) ((ViewGroup) document(test).getParent()).getChildAt(2);
        Host.waitFor(() -> state.getText().toString().equals("主观题测试答案上传成功"));

        pickOnePhoto(test);
        // Both the typed text and the photo are stored for c2 before collecting.
        Host.waitFor(() -> server.data.where("subjectanswer", 1, "c2").size() == 2);
        java.util.List<String[]> got = server.data.where("subjectanswer", 1, "c2");
        // collected: the paper is in
        server.tests.collectClassTest();
        Host.waitFor(() -> state.getText().toString().equals("测验答案提交成功"));
        assertEquals(1, server.data.where("subjecthandin", 1, "c2").size());
        assertEquals("I like apples.", new String(Files.readAllBytes(new File(server.files, "Temp/" + got.get(0)[2]).toPath()), "UTF-8"));
        assertTrue(got.get(1)[2], got.get(1)[2].endsWith("_subjecttest_1.jpg"));
        assertTrue(new File(server.files, "Temp/" + got.get(1)[2]).length() > 0);
    }

    @Test
    public void aRecentTestOnTheHomeTabOpensTheTextSelfTestWhichChecksItsAnswersAndStoresWhereItStopped() throws Exception {
        Activity_Main hub = login();
        // The home tab's recent tests list fills asynchronously with two rows.
        Activity_Function main = host.start(Activity_Function.class, new Intent(hub, Activity_Function.class));
        android.support.v7.widget.RecyclerView tests = main.findViewById(R.id.sk_recler_main);
        Host.waitFor(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 2);
        tests.measure(0, 0);
        // Laid out by hand so rows exist; their order is not fixed, so the row for the wanted
        // title is picked.
        tests.layout(0, 0, 2000, 400);
        View row = tests.getChildAt(0);
        if (!((TextView) row.findViewById(R.id.item_recently_test_title)).getText().toString().equals("数学自测一.txt")) {
            row = tests.getChildAt(1);
        }
        assertEquals("5题", ((TextView) row.findViewById(R.id.item_recently_test_number)).getText().toString());
        row.performClick();
        TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
        assertTrue(text(test, R.id.TxtReaderView).startsWith("1. 1+1=? A.1 B.2 C.3 D.4\n2. 2+3=?"));
        assertEquals("5", text(test, R.id.AllCount_btn));
        assertEquals("30:00", text(test, R.id.AllTime_btn));
        // the key has come once the check counts its full marks
        Host.waitFor(() -> autoCheck(test).contains("总分 100.0 分"));
        test.findViewById(R.id.AnswerA_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerB_btn).performClick();
        assertEquals("2", text(test, R.id.CurNo_btn));
        // Answers A and B to questions 1 and 2 give 40.0 of the 100.
        assertTrue(autoCheck(test).contains("你的得分 40.0 分"));
        test.findViewById(R.id.back_btn).performClick();
        assertTrue(test.isFinishing());
        // Leaving stores 1 in column 2 of t1's row.
        Host.waitFor(() -> opened("t1")[2].equals("1"));
    }

    @Test
    public void aQuestionPickedFromTheFinishedListOfATextSelfTestIsTheOneShown() throws Exception {
        Activity_Main hub = login();
        // Cleared so the text screen is not mistaken for a reader another test left behind.
        MuPDFActivity.mainWnd = null; // a reader another test left destroyed, never finished, is not open
        hub.StoreAnswerCount("5题");
        hub.RunHistorySource("t1", 6);
        TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
        Host.waitFor(() -> autoCheck(test).contains("总分 100.0 分"));
        test.findViewById(R.id.AnswerA_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerC_btn).performClick();
        // Questions 1 and 3 are answered, so the finished list has two rows and row 1 is question
        // 3.
        test.findViewById(R.id.FnishCount_btn).performClick(); // lists questions 1 and 3
        pickListRow(1);
        assertEquals("3", text(test, R.id.CurNo_btn));
    }

    @Test
    public void aQuestionPickedFromTheFinishedListOfAPdfSelfTestIsTheOneShown() throws Exception {
        Activity_Main hub = login();
        hub.StoreAnswerCount("4题");
        MuPDFActivity test = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/paper_p1.pdf")))
                .putExtra("OperSign", "2").putExtra("FileNo", "p1"));
        Host.waitFor(() -> test.findViewById(R.id.AnswerE_btn).getVisibility() == View.GONE); // the key has come
        test.findViewById(R.id.NextQuestion_btn).performClick();
        test.findViewById(R.id.AnswerA_btn).performClick();
        // Only question 2 is answered, so the list's single row 0 leads to it.
        test.findViewById(R.id.FnishCount_btn).performClick(); // lists question 2 alone
        pickListRow(0);
        assertEquals("2", text(test, R.id.CurNo_btn));
        test.findViewById(R.id.backButton).performClick();
    }

    @Test
    public void goodReviewPickedFromTheMenuOfAPdfSelfTestIsStoredAsAGoodRating() throws Exception {
        Activity_Main hub = login();
        hub.StoreAnswerCount("4题");
        MuPDFActivity test = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/paper_p1.pdf")))
                .putExtra("OperSign", "2").putExtra("FileNo", "p1"));
        // the screen builds its interaction menu but shows it from nowhere: it is shown here
        java.lang.reflect.Field menu = MuPDFActivity.class.getDeclaredField("addToAction");
        menu.setAccessible(true);
        ((com.torvanor.hualan.mobileclassparents.Action.AddToAction) menu.get(test)).popupWindowShow(test.findViewById(R.id.backButton));
        android.support.v7.widget.RecyclerView items = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.rv_pw);
        items.measure(0, 0);
        // Laid out by hand so its rows exist; the second row is the good-review item.
        items.layout(0, 0, 350, 2000);
        TextView good = (TextView) items.getChildAt(1);
        assertEquals("好评一下", good.getText().toString());
        good.performClick();
        Host.waitFor(() -> server.data.find("rating", 1, "p1") != null);
        // The whole stored row is compared as text: s1, p1, 1 and 5.
        assertEquals("[s1, p1, 1, 5]", java.util.Arrays.toString(server.data.find("rating", 1, "p1")));
        test.findViewById(R.id.backButton).performClick();
    }

    /** Taps a row of the open answer list. */
    private static void pickListRow(int row) {
        // Reads the list from the latest popup, so the answer list must be the last popup opened.
        android.widget.ListView list = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvAnswerList);
        // The row's view is built fresh with getView and passed with its position as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** What the self-test's answer check shows. */
    private static String autoCheck(TxtSelfTestActivity test) {
        // Taps the check button each time, so each call opens a new window and reads its text.
        test.findViewById(R.id.AutoJust_btn).performClick();
        return ((TextView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.TxtShowView)).getText().toString();
    }

    @Test
    public void handUpInTheReaderIsSentOnce() throws Exception {
        login();
        MuPDFActivity reader = host.start(MuPDFActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(fetched("Temp/review9.pdf")))
                .putExtra("OperSign", "3"));
        int before = server.data.where("handup", 0, "13800000001").size();
        reader.findViewById(R.id.handup_btn).performClick();
        // The button hides after one tap, so the server gets exactly one more hand-up row.
        assertEquals(View.GONE, reader.findViewById(R.id.handup_btn).getVisibility());
        Host.waitFor(() -> server.data.where("handup", 0, "13800000001").size() == before + 1);
    }

    @Test
    public void readingLedByTheTeacherOpensTurnsToThePageAndLocksPaging() throws Exception {
        login();
        // The teacher-led reading opens the reader with its back button and the lock overlay
        // hidden.
        server.tests.startReading("/Temp/review9.pdf", "单元复习", false);
        MuPDFActivity reader = host.next(MuPDFActivity.class);
        assertEquals(View.GONE, reader.findViewById(R.id.backButton).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.unslide_rl).getVisibility());
        server.tests.turnReading(3);
        Host.waitFor(() -> text(reader, R.id.pageNumber).equals("3 / 3"));
        // Locking shows the overlay that blocks paging.
        server.tests.lockReading(true);
        Host.waitFor(() -> reader.findViewById(R.id.unslide_rl).getVisibility() == View.VISIBLE);
        // back is swallowed while the teacher leads, and leaves the reader in self study
        back(reader);
        assertFalse(reader.isFinishing());
        // Back taken while self study is allowed is acted on once self study ends: the reader then
        // finishes.
        server.tests.selfStudy(true);
        Host.waitFor(() -> Activity_Main.b_AllowSelfStydy);
        back(reader);
        server.tests.selfStudy(false);
        Host.waitFor(() -> !Activity_Main.b_AllowSelfStydy);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aLockedReadingDoesNotMoveWhenTheSliderIsDragged() throws Exception {
        login();
        server.tests.startReading("/Temp/contest.pdf", "数学竞赛", true);
        MuPDFActivity reader = host.next(MuPDFActivity.class);
        server.tests.turnReading(4);
        Host.waitFor(() -> text(reader, R.id.pageNumber).equals("4 / 4"));
        View slider = reader.findViewById(R.id.pageSlider);
        long t = SystemClock.uptimeMillis();
        // The drag goes from the slider's right edge to x=0; with paging locked the page stays 4
        // of 4.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals("4 / 4", text(reader, R.id.pageNumber));
    }

    /** The back key pressed and let go, as a phone sends it. */
    private static void back(android.app.Activity a) {
        // Both the down and up events are sent, since a screen may act on either one.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void competitionPdfSentByTheTeacherShowsItsPagesAndTitle() throws Exception {
        login();
        server.tests.startCompetition("/Temp/contest.pdf", "数学竞赛");
        Activity_CompetitionPDF screen = host.next(Activity_CompetitionPDF.class);
        assertEquals("数学竞赛", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        PDFView view = screen.findViewById(R.id.pdfView);
        // The view and the screen's own counter both report the file's four pages.
        assertEquals(4, view.getPageCount());
        assertEquals(4, screen.iPageCount);
        // jumpTo(2) makes the screen's current page 2, the same index passed to the view.
        view.jumpTo(2);
        assertEquals(2, screen.iCurPage);
        // This button closes the screen.
        screen.findViewById(R.id.fault).performClick();
        assertTrue(screen.isFinishing());
    }
}
