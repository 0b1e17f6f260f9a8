/*
 * Drives the history screen and the players and readers its rows open, under Robolectric, against
 * one StandInServer that the whole class shares. Each test logs in through Host, opens the
 * history, clicks a row and checks the screen that opens. It then reads the server's tables, such
 * as "opened", "comment", "share" and "rating", to see what that screen stored. Helpers turn shown
 * "mm:ss" text into seconds and back, register media with ShadowMediaPlayer so audio has a length
 * and buffering reports, and move time on in 50 ms steps. One test edits a shared resource row and
 * puts it back in a finally block.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My history, the readers and the players, opened from the history as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

    /**
     * Static, so every test in the class talks to the same server. Media URLs are built from its
     * httpPort(). Nothing here resets its data between tests, so a test that changes a row must
     * restore it.
     */
    static StandInServer server;
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host, which
     * closeScreens closes afterwards.
     */
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Runs once, before the first test. The matching stop runs only after the last test.
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so screens a test opened through host do
        // not carry over into the next test.
        host.close();
    }

    /** The hub connected and logged in as the seed's parent. */
    private Activity_Main login() {
        return host.logIn(server, "13800000001");
    }

    /** The history screen as the Me page opens it. */
    private Activity_MyHistory openHistory(Activity_Main hub) {
        return host.start(Activity_MyHistory.class, new Intent(hub, Activity_MyHistory.class));
    }

    /** The rows the history list shows once its reply came: title and info of each. */
    private static List<String> rows(Activity_MyHistory h) {
        // Waits for at least one row, so this helper is only for tabs that have history. An empty
        // tab would keep the wait going.
        ListView lv = h.findViewById(R.id.historylist);
        Host.waitFor(() -> lv.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built through getView with no recycled view, so rows that are not laid
            // out on screen are read too.
            View row = lv.getAdapter().getView(i, null, lv);
            // Each entry reads "title | info", which the tests compare whole or look up with
            // contains and indexOf.
            rows.add(((TextView) row.findViewById(R.id.sItemTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.sItemInfo)).getText());
        }
        return rows;
    }

    /**
     * Clicking the RadioButton switches the history's category. Callers then use rows() to wait
     * for that tab's reply.
     */
    private static void tab(Activity_MyHistory h, int id) {
        ((RadioButton) h.findViewById(id)).performClick();
    }

    private static void clickRow(Activity_MyHistory h, int position) {
        ListView lv = h.findViewById(R.id.historylist);
        // Passes the adapter's view as the clicked view and the position as both position and id,
        // so the list's item-click listener runs as it does for a tap.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static String url(String name) {
        // ShadowMediaPlayer looks media up by this exact string, so it must match the URL the
        // players build from the server's port and the /Temp/ path.
        return "http://127.0.0.1:" + server.httpPort() + "/Temp/" + name;
    }

    /** The stand-in's "opened" row of the child for a resource: position, last opened, seconds used. */
    private static String[] opened(String id) {
        // Finds the row whose column 0 is the child "s1" and whose column 1 is the resource id.
        // The copy is taken under server.data's lock, so the caller's array does not change if the
        // row is later rewritten in place.
        synchronized (server.data) {
            for (String[] o : server.data.where("opened", 0, "s1")) {
                if (o[1].equals(id)) {
                    return o.clone();
                }
            }
        }
        // Null when the child has no "opened" row for that resource.
        return null;
    }

    private static String mmss(String seconds) {
        // Example: "95" gives 95/60 = 1 and 95%60 = 35, so "01:35". This matches how the history
        // writes positions.
        int s = Integer.parseInt(seconds);
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** Lets the player play for ms, in small steps so the screen's once-a-second ticks see the time go on. */
    private static void play(long ms) {
        // play(2000) runs 40 idle steps of 50 ms. An ms value that is not a multiple of 50, such
        // as 2030, rounds up to the next step.
        for (long t = 0; t < ms; t += 50) {
            Host.idle(50);
        }
    }

    /** An audio the host's player plays, reporting buffering as a stream does. */
    private static void audio(String name, int ms) {
        // A length of ms and no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        // One buffering report at each 5000 ms offset: a 95000 ms clip gets 19 reports, at 0,
        // 5000, and so on up to 90000. Each report says 100 percent.
        for (int at = 0; at < ms; at += 5000) {
            info.scheduleEventAtOffset(at, (mp, smp) -> {
                // Skipped while no audio screen has set mainWnd, so a report that comes before the
                // screen exists does nothing.
                if (Activity_PlayerAudio.mainWnd != null) {
                    Activity_PlayerAudio.mainWnd.onBufferingUpdate(mp, 100);
                }
            });
        }
        // Registered under the URL; a player that asks for any other URL finds no MediaInfo.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(name)), info);
    }

    @Test
    public void eachHistoryTabListsTheStandInsRows() {
        Activity_MyHistory h = openHistory(login());
        // The expected info is built from the server's own row, last-opened time in column 3 and
        // position in column 2, so it holds whatever the seed data contains.
        assertEquals("[a1]春晓朗读.mp3 | 上次于 " + opened("a1")[3] + " 播放到 " + mmss(opened("a1")[2]), rows(h).get(0));
        tab(h, R.id.button_two);
        assertEquals("[v1]认识分数.mp4 | 上次于 " + opened("v1")[3] + " 播放到 " + mmss(opened("v1")[2]), rows(h).get(0));
        tab(h, R.id.button_three);
        // Documents show the page reached instead of a time.
        assertEquals("[d1]古诗三首.txt | 上次于 " + opened("d1")[3] + " 阅读到第 1 页", rows(h).get(0));
        tab(h, R.id.button_four);
        // A recording shows when it was made and its length, 01:05.
        assertEquals("[r1]课文朗读.mp3 | 录制于 2026-12-09 19:45 时长：01:05", rows(h).get(0));
        tab(h, R.id.button_five);
        assertEquals("[1]第一单元单词得分：0.90 | 详情：题数 20，答对 18，完成 20", rows(h).get(0));
        tab(h, R.id.button_six);
        // The paper tab holds more than one row (t1 and p1 both appear in a later test), so this
        // checks that the row is present, not that it comes first.
        assertTrue(rows(h).contains("[t1]数学自测一.txt | 上次做到第 4 题，限时：30:00，剩余时间：20:00"));
    }
    /** The screen a history row opens, after the hub fetched where it is. */
    private <T extends android.app.Activity> T openRow(Activity_MyHistory h, int tab, int row, Class<T> screen) {
        // Tab one is what the history shows first, so it needs no click.
        if (tab != R.id.button_one) {
            tab(h, tab);
        }
        // Waits for the tab's rows before clicking, so there is a row at the given position to
        // open.
        rows(h);
        clickRow(h, row);
        // Returns the screen the click started, typed as the class the caller expects.
        return host.next(screen);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Seconds shown before the slash of "mm:ss/mm:ss". */
    private static int shownSecond(android.app.Activity a) {
        String t = text(a, R.id.progress);
        // "01:35/01:35" gives 1*60 + 35 = 95. Only two-digit minutes parse this way.
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
    }

    @Test
    public void audioRowPlaysFromItsStoredSecondWithItsLyricsAndTheSecondItStopsAtIsStored() {
        audio("chunxiao.mp3", 95000);
        Activity_MyHistory h = openHistory(login());
        Activity_PlayerAudio audio = openRow(h, R.id.button_one, 0, Activity_PlayerAudio.class);
        // The resource id goes to the player as the FileNo extra.
        assertEquals("a1", audio.getIntent().getStringExtra("FileNo"));
        assertEquals("chunxiao.mp3", text(audio, R.id.title));
        // the attached lyrics, without their tags
        Host.waitFor(() -> text(audio, R.id.Sync_text).contains("春眠不觉晓"));
        assertTrue(text(audio, R.id.Sync_text).contains("花落知多少"));
        // Tag lines such as "ti:" must not reach the shown lyrics.
        assertTrue(!text(audio, R.id.Sync_text).contains("ti:"));
        // it resumes at second 30 of 1:35
        Host.waitFor(() -> text(audio, R.id.progress).endsWith("/01:35") && shownSecond(audio) >= 30);
        // past its second 10 the last line is the one highlighted
        android.text.Spanned lyrics = (android.text.Spanned) ((TextView) audio.findViewById(R.id.Sync_text)).getText();
        // Takes the first foreground-colour span as the highlighted line, so exactly one line is
        // expected to be coloured.
        Object red = lyrics.getSpans(0, lyrics.length(), android.text.style.ForegroundColorSpan.class)[0];
        assertEquals("花落知多少", lyrics.subSequence(lyrics.getSpanStart(red), lyrics.getSpanEnd(red)).toString().trim());
        play(2000);
        // The second shown just before the close button is pressed.
        int stoppedAt = shownSecond(audio);
        audio.findViewById(R.id.fault).performClick();
        // The close button stores the position. The stored value may arrive late and may be a tick
        // ahead, so anything from stoppedAt to stoppedAt+1 is accepted.
        Host.waitFor(() -> Integer.parseInt(opened("a1")[2]) >= stoppedAt);
        assertTrue(opened("a1")[2] + " " + stoppedAt, Integer.parseInt(opened("a1")[2]) <= stoppedAt + 1);
    }

    @Test
    public void aLoopSegmentIsSetPlaysInItsLoopAndIsCleared() {
        audio("chunxiao.mp3", 95000);
        Activity_PlayerAudio audio = openRow(openHistory(login()), R.id.button_one, 0, Activity_PlayerAudio.class);
        Host.waitFor(() -> text(audio, R.id.progress).endsWith("/01:35") && shownSecond(audio) >= 30);
        // A is set at the second shown now, and B 2.1 s later, so b ends up about two seconds past
        // a.
        audio.findViewById(R.id.CirA_btn).performClick();
        int a = shownSecond(audio);
        play(2100);
        audio.findViewById(R.id.CirB_btn).performClick();
        int b = shownSecond(audio);
        assertTrue(a + " " + b + " " + text(audio, R.id.progress), b > a);
        Button point1 = audio.findViewById(R.id.Point1_btn);
        point1.performClick();
        // Point1's label turns to a tick once the segment is stored, and back to "1." when it is
        // cleared.
        assertEquals("✔", point1.getText().toString());
        // for five seconds it stays within A..B (a tick may overshoot B by a second)
        for (int i = 0; i < 10; i++) {
            // Ten checks 500 ms apart cover five seconds, longer than the segment, so at least one
            // jump back from B to A must happen.
            play(500);
            int at = shownSecond(audio);
            assertTrue(at + " in " + a + ".." + b, at >= a && at <= b + 1);
        }
        audio.findViewById(R.id.PointClear_btn).performClick();
        assertEquals("1.", point1.getText().toString());
        // Once the loop is cleared, 3.1 s of play must take the position beyond B plus the
        // one-second overshoot allowed above.
        play(3100);
        assertTrue(shownSecond(audio) > b + 1);
    }

    @Test
    public void aLoopWithOnlyItsStartSetPlaysOnFromThatStart() {
        audio("chunxiao.mp3", 95000);
        Activity_PlayerAudio audio = openRow(openHistory(login()), R.id.button_one, 0, Activity_PlayerAudio.class);
        Host.waitFor(() -> text(audio, R.id.progress).endsWith("/01:35") && shownSecond(audio) >= 30);
        audio.findViewById(R.id.CirA_btn).performClick();
        int a = shownSecond(audio);
        audio.findViewById(R.id.Point1_btn).performClick();
        play(3100);
        // With no B set, play goes on past A: after 3.1 s the shown second is at least a+2.
        assertTrue(shownSecond(audio) + " from " + a, shownSecond(audio) >= a + 2);
    }

    @Test
    public void theBufferedPartOfTheAudioShowsOnItsShareOfTheBar() {
        audio("chunxiao.mp3", 95000);
        Activity_PlayerAudio audio = openRow(openHistory(login()), R.id.button_one, 0, Activity_PlayerAudio.class);
        Host.waitFor(() -> text(audio, R.id.progress).endsWith("/01:35"));
        // Called directly with 50 percent. The bar's max is the length in ms, so half of 95000 is
        // 47500.
        audio.onBufferingUpdate(null, 50);
        android.widget.SeekBar seek = audio.findViewById(R.id.seek);
        assertEquals(95000, seek.getMax());
        assertEquals(47500, seek.getSecondaryProgress());
    }

    @Test
    public void videoRowResumesAtItsStoredSecondAndTheSecondItLeavesAtIsStored() {
        Activity_MyHistory h = openHistory(login());
        VideoPlayerActivity video = openRow(h, R.id.button_two, 0, VideoPlayerActivity.class);
        assertEquals("v1", video.getIntent().getStringExtra("FileNo"));
        assertEquals("fenshu.mp4", text(video, R.id.header_text));
        android.widget.VideoView view = video.findViewById(R.id.PlayVideoView);
        org.robolectric.shadows.ShadowVideoView shadow = org.robolectric.Shadows.shadowOf(view);
        // The view is given the same /Temp/ URL form that the audio tests register.
        assertEquals(url("fenshu.mp4"), shadow.getVideoURIString());
        // 62000 ms is where the view stands before it is prepared, so the stored point is applied
        // straight away.
        assertEquals(62000, view.getCurrentPosition());
        assertTrue(view.isPlaying());
        // the host's player is ready: 5 minutes long
        shadow.setDuration(300000);
        // Marks the player as ready; with a length of 300000 ms the label ends in 05:00.
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals("00:00/05:00", text(video, R.id.progress));
        view.seekTo(80500);
        // After a seek to 80500 ms the back key stores "80", whole seconds only, and finishes the
        // screen.
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.waitFor(() -> opened("v1")[2].equals("80"));
        assertTrue(video.isFinishing());
    }

    /** Live threads running in an anonymous class of the video screen, such as its position poll. */
    private static long videoScreenThreads() {
        // Counts each live thread once if any frame of its stack belongs to an anonymous class
        // VideoPlayerActivity$N. Pattern.quote makes the dots in the class name match only
        // themselves.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey().isAlive() && java.util.Arrays.stream(e.getValue())
                        .anyMatch(f -> f.getClassName().matches(java.util.regex.Pattern.quote(VideoPlayerActivity.class.getName()) + "\\$\\d+")))
                .count();
    }

    @Test
    public void aVideoPreparedTwiceKeepsOnePositionPollAndFinishingTheScreenOtherThanByBackEndsIt() {
        VideoPlayerActivity video = openRow(openHistory(login()), R.id.button_two, 0, VideoPlayerActivity.class);
        org.robolectric.shadows.ShadowVideoView shadow = org.robolectric.Shadows.shadowOf((android.widget.VideoView) video.findViewById(R.id.PlayVideoView));
        // Both prepares report the same 5-minute length.
        shadow.setDuration(300000);
        // prepared again, as when the view's surface is made anew
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        // The 600 ms idle lets any extra poll start. Exactly one may exist after the second
        // prepare.
        Host.idle(600);
        assertEquals(1, videoScreenThreads());
        video.finish();
        // Closing by finish() alone, without the back key, must also end the poll within 600 ms.
        Host.idle(600);
        assertEquals(0, videoScreenThreads());
    }

    @Test
    public void aVideoBarDraggedWhileThePositionIsPolledSeeksToWhereItWasDraggedOnRelease() {
        VideoPlayerActivity video = openRow(openHistory(login()), R.id.button_two, 0, VideoPlayerActivity.class);
        android.widget.VideoView view = video.findViewById(R.id.PlayVideoView);
        org.robolectric.shadows.ShadowVideoView shadow = org.robolectric.Shadows.shadowOf(view);
        shadow.setDuration(300000);
        shadow.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        android.widget.SeekBar bar = video.findViewById(R.id.seek);
        android.widget.SeekBar.OnSeekBarChangeListener drag = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Set while the finger is down, as a drag would.
        bar.setProgress(150000);
        // a poll tick comes while the finger is still on the bar
        Host.idle(600);
        drag.onStopTrackingTouch(bar);
        // The poll tick in between must not pull the bar back: releasing seeks to 150000.
        assertEquals(150000, view.getCurrentPosition());
        video.finish();
    }

    @Test
    public void wordPracticeRowOpensThePlainReaderWithThePracticesWords() {
        Activity_MyHistory h = openHistory(login());
        // Row 0 of tab five is the word practice, and it opens the plain reader rather than a
        // player.
        Activity_TxtReader reader = openRow(h, R.id.button_five, 0, Activity_TxtReader.class);
        assertEquals("第一单元单词", text(reader, R.id.title));
        assertTrue(text(reader, R.id.TxtReaderView), text(reader, R.id.TxtReaderView).contains("题数 20，答对 18，完成 20\napple\nbanana"));
        // The hub's stored value is the path of the local copy of the practice text. Closing the
        // reader with its close button deletes that file.
        String local = Activity_Main.mainWnd.GetStoreValue();
        assertTrue(new java.io.File(local).exists());
        reader.findViewById(R.id.fault).performClick();
        assertTrue(reader.isFinishing());
        assertTrue(!new java.io.File(local).exists());
    }

    @Test
    public void recordingRowPlaysTheRecording() {
        // 65000 ms shows as 01:05, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("rec_r1.mp3")), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity_MyHistory h = openHistory(login());
        Activity_MyRecord rec = openRow(h, R.id.button_four, 0, Activity_MyRecord.class);
        // The recording screen gets the full URL as its "url" extra, and its title is the file
        // name.
        assertEquals(url("rec_r1.mp3"), rec.getIntent().getStringExtra("url"));
        assertEquals("rec_r1.mp3", text(rec, R.id.title));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.play_frame).getVisibility());
        Host.idle(1500);
        // Playback has begun once the label moves off 00:00 toward the 01:05 length.
        Host.waitFor(() -> text(rec, R.id.playtime_text).endsWith("/01:05") && !text(rec, R.id.playtime_text).startsWith("00:00"));
        // pause and play on
        rec.findViewById(R.id.playstop_btn).performClick();
        String paused = text(rec, R.id.playtime_text);
        Host.idle(1200);
        // While paused, the label must not move over 1.2 s.
        assertEquals(paused, text(rec, R.id.playtime_text));
    }
    @Test
    public void recordingRowOnASlowStreamOpensWithoutWaitingForItAndPlaysOnceItIsPrepared() {
        // the stream takes 3 s to prepare
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("rec_r1.mp3")), new ShadowMediaPlayer.MediaInfo(65000, 3000));
        Activity_MyHistory h = openHistory(login());
        tab(h, R.id.button_four);
        rows(h);
        clickRow(h, 0);
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign to a local variable.
        Host.waitFor(() -> (started[0] = Host.nextIntent()) != null);
        long before = android.os.SystemClock.uptimeMillis();
        Activity_MyRecord rec = host.start(Activity_MyRecord.class, started[0]);
        // The screen must start in less than the 3000 ms preparation, which shows it does not
        // block on prepare. The elapsed ms go into the failure message.
        assertTrue(android.os.SystemClock.uptimeMillis() - before + " ms", android.os.SystemClock.uptimeMillis() - before < 3000);
        // Past the 3 s preparation, the label must move off 00:00.
        Host.idle(3500);
        Host.waitFor(() -> text(rec, R.id.playtime_text).endsWith("/01:05") && !text(rec, R.id.playtime_text).startsWith("00:00"));
    }
    @Test
    public void documentRowOpensTheReaderOnALocalCopyOfTheText() throws Exception {
        TxtReaderActivity reader = openReader();
        // The document row starts TxtReaderActivity by class name, with the resource id and file
        // name as extras.
        assertEquals("com.torvanor.hualan.mobileclassparents.TxtReaderActivity", reader.getIntent().getComponent().getClassName());
        assertEquals("d1", reader.getIntent().getStringExtra("FileNo"));
        assertEquals("古诗三首.txt", reader.getIntent().getStringExtra("FileName"));
        String local = Activity_Main.mainWnd.GetStoreValue();
        // The local copy is GBK-encoded text that starts with the first poem's title and first
        // line.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(local).toPath()), "GBK").startsWith("静夜思\n床前明月光"));
        Host.idle(100);
        // Reads the text of every TextView in the window, so the test does not depend on which
        // view holds the page.
        assertTrue(TxtReaderProbe.text(reader.getWindow().getDecorView()).contains("床前明月光"));
    }

    /** All the text a screen shows. */
    static class TxtReaderProbe {
        /**
         * Depth-first: a TextView's text and then a newline, then each child of a ViewGroup in
         * order.
         */
        static String text(android.view.View v) {
            StringBuilder sb = new StringBuilder();
            if (v instanceof android.widget.TextView) {
                sb.append(((android.widget.TextView) v).getText()).append('\n');
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
                }
            }
            return sb.toString();
        }
    }

    /** The reader on the first document row, as the history opens it. */
    private TxtReaderActivity openReader() {
        Activity_MyHistory h = openHistory(login());
        tab(h, R.id.button_three);
        rows(h);
        clickRow(h, 0);
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = Host.nextIntent()) != null);
        return host.start(TxtReaderActivity.class, started[0]);
    }

    /** The popup a reader button opens, once its list has count rows. */
    private static View popup(TxtReaderActivity reader, int button, int list, int count) {
        reader.findViewById(button).performClick();
        // Takes Robolectric's most recently shown popup as the one the button opened.
        View v = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.waitFor(() -> ((ListView) v.findViewById(list)).getAdapter().getCount() == count);
        return v;
    }

    @Test
    public void aSentCommentIsStoredAndListedWhenThePopupOpensAgain() {
        TxtReaderActivity reader = openReader();
        // The popup opens with no comments for d1 yet (count 0).
        View v = popup(reader, R.id.Comment_btn, R.id.action_comment_list, 0);
        ((TextView) v.findViewById(R.id.action_comment_edit)).setText("写得真好");
        v.findViewById(R.id.action_comment_send).performClick();
        Host.waitFor(() -> server.data.find("comment", 0, "d1") != null);
        // Column 3 of the comment row holds the text, and column 0 the resource id.
        assertEquals("写得真好", server.data.find("comment", 0, "d1")[3]);
        // Dismissed first; the next click opens the popup again, and its list must now hold the
        // new comment.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        ListView lv = popup(reader, R.id.Comment_btn, R.id.action_comment_list, 1).findViewById(R.id.action_comment_list);
        // The list item ends with the comment text.
        assertTrue(((String) lv.getAdapter().getItem(0)).endsWith("写得真好"));
    }

    @Test
    public void aShareReachesTheStandInWithTheTickedClassmatesOnly() {
        TxtReaderActivity reader = openReader();
        View v = popup(reader, R.id.Share_btn, R.id.action_share_list, 2);
        // Sending with no classmate ticked stores nothing. The table ends with exactly one row,
        // which proves it.
        v.findViewById(R.id.action_share_send).performClick();
        ListView lv = v.findViewById(R.id.action_share_list);
        ((android.widget.CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.SelectedCheckBox)).setChecked(true);
        v.findViewById(R.id.action_share_send).performClick();
        Host.waitFor(() -> !server.data.table("share").isEmpty());
        // The first three columns are resource, sender and ticked classmate: d1 shared by s1 with
        // s3.
        assertEquals("[d1, s1, s3]", java.util.Arrays.toString(java.util.Arrays.copyOf(server.data.table("share").get(0), 3)));
        assertEquals(1, server.data.table("share").size());
    }

    @Test
    public void aRatingIsStoredAndSaidTheFontColourChangesAndASnapshotIsSaved() {
        TxtReaderActivity reader = openReader();
        reader.findViewById(R.id.Good_btn).performClick();
        android.view.ViewGroup levels = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Child 2 of the level popup is the third level, which gives the "三星" toast and a stored
        // level of 3.
        levels.getChildAt(2).performClick();
        assertEquals("已评三星", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> server.data.find("rating", 1, "d1") != null);
        // The rating row is found by the resource id in column 1.
        assertEquals("[s1, d1, 1, 3]", java.util.Arrays.toString(server.data.find("rating", 1, "d1")));

        reader.findViewById(R.id.Font_btn).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.YellowBtn).performClick();
        // The yellow button in the font popup recolours the page text.
        assertEquals(android.graphics.Color.YELLOW, ((TextView) reader.findViewById(R.id.TxtReaderView)).getCurrentTextColor());

        reader.findViewById(R.id.photo).performClick();
        String temp = com.torvanor.hualan.mobileclassparents.common.Util.GetTempFileSavePath(reader);
        // The photo button leaves exactly one .png in the temp folder.
        assertEquals(1, new java.io.File(temp).listFiles((d, n) -> n.endsWith(".png")).length);
    }

    @Test
    public void testPaperRowStoresItsCountAndTimesAndOpensTheSelfTest() throws Exception {
        Activity_Main hub = login();
        Activity_MyHistory h = openHistory(hub);
        tab(h, R.id.button_six);
        List<String> rows = rows(h);
        // Both papers are located by their full text, so the test does not depend on their order.
        int t1 = rows.indexOf("[t1]数学自测一.txt | 上次做到第 4 题，限时：30:00，剩余时间：20:00");
        int p1 = rows.indexOf("[p1]数学单元自测 | 上次做到第 2 题，限时：30:00，剩余时间：25:00");
        clickRow(h, t1);
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = Host.nextIntent()) != null);
        assertEquals("com.torvanor.hualan.mobileclassparents.TxtSelfTestActivity", started[0].getComponent().getClassName());
        assertEquals("t1", started[0].getStringExtra("FileNo"));
        // TestType 0 is the text self-test; -1 would mean the extra is missing.
        assertEquals(0, started[0].getIntExtra("TestType", -1));
        // Opening t1 stores its paper figures in the hub: 5 answers, 3 done, and 1800 s, which is
        // the 30:00 limit in the row (30*60).
        assertEquals(5, hub.GetAnswerCount());
        assertEquals(3, hub.GetFinishCount());
        assertEquals(1800, hub.GetExamAllTime());
        assertTrue(hub.GetStoreValue().endsWith("math1.txt"));
        // the PDF paper opens in the document reader as a timed self-test
        clickRow(h, p1);
        Host.waitFor(() -> (started[0] = Host.nextIntent()) != null);
        assertEquals("com.torvanor.hualan.mobileclassparents.MuPDFActivity", started[0].getComponent().getClassName());
        // The PDF paper's own answer count, 4, replaces t1's 5 in the same hub.
        assertEquals("2", started[0].getStringExtra("OperSign"));
        assertEquals(4, hub.GetAnswerCount());
        // its listening part plays in the reader's audio bar
        audio("chunxiao.mp3", 95000);
        MuPDFActivity test = host.start(MuPDFActivity.class, started[0]);
        test.findViewById(R.id.Play_btn).performClick();
        // The Play button shows the audio panel, and the clip's length 01:35 appears in it.
        Host.waitFor(() -> test.findViewById(R.id.AudioPlayerPanel).isShown() && text(test, R.id.progress).endsWith("/01:35"));
        // a class test on a PDF started next has its own media (none), not the self-test's
        server.tests.startClassTest("c1");
        // The class test is pushed from the server and opens a second reader screen.
        MuPDFActivity c1 = host.next(MuPDFActivity.class);
        server.tests.collectClassTest();
        assertEquals(View.GONE, c1.findViewById(R.id.AudioPlayerPanel).getVisibility());
    }
    @Test
    public void aTextSelfTestsAudioBarDraggedWhileItPlaysSeeksToWhereItWasDraggedOnRelease() throws Exception {
        // Edits the server's own row array, so the history sees the listening file. The finally
        // block puts the column back for the other tests that share this server.
        String[] t1 = server.data.find("resource", 0, "t1");
        t1[5] = "chunxiao.mp3"; // the paper has a listening part
        try {
            audio("chunxiao.mp3", 95000);
            Activity_MyHistory h = openHistory(login());
            tab(h, R.id.button_six);
            List<String> rows = rows(h);
            // Finds t1's row by its prefix rather than by a fixed position.
            clickRow(h, rows.indexOf(rows.stream().filter(r -> r.startsWith("[t1]")).findFirst().get()));
            TxtSelfTestActivity test = host.next(TxtSelfTestActivity.class);
            test.findViewById(R.id.Play_btn).performClick();
            android.widget.SeekBar bar = test.findViewById(R.id.seek);
            android.widget.SeekBar.OnSeekBarChangeListener drag = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(bar);
            bar.setProgress(60000);
            // a progress tick comes while the finger is still on the bar
            Host.idle(1100);
            drag.onStopTrackingTouch(bar);
            Host.idle(1100);
            // Dragged to 60000 ms and idled 1.1 s after release, the label must read 01:0x, that
            // is 60 to 69 s, not the position the mid-drag tick saw.
            assertTrue(text(test, R.id.progress), text(test, R.id.progress).startsWith("01:0"));
        } finally {
            t1[5] = "";
        }
    }

    @Test
    public void aRowWhoseResourceIsGoneOpensNothingAndSaysSo() {
        Activity_Main hub = login();
        Activity_MyHistory h = openHistory(hub);
        rows(h);
        // Shows the loading dialog first, so the test can check that a missing resource also
        // closes it.
        com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog.showDialogForLoading(h, true);
        // Asks the hub to fetch an id the server does not have.
        hub.RunHistorySource("gone", 1);
        Host.waitFor(() -> "暂无记录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The dialog is closed on the failure path too.
        assertTrue(!com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog.isShowing());
        // No screen was started.
        assertEquals(null, Host.nextIntent());
    }
}
