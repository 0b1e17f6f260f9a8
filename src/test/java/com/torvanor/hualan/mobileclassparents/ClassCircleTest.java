/*
 * Robolectric tests that drive the parents' app screens for the class circle against a
 * StandInServer. The server starts once for the whole class and every test shares it, so one
 * test's posts, likes and comments stay in server.data for the next unless that test removes them.
 * Before each test, Host logs in and opens a fresh circle screen. The helpers turn post rows into
 * adapter positions past the header. Assertions check both the screens and the server's tables,
 * read by column index.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class circle: the feed, posts with and without photos, likes, comments, deleting, photos and video. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTest {

    static StandInServer server;
    final Host host = new Host();
    Activity_ShowHonor honor;
    ListView list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Host.logIn and the URL assertions later connect to this running server, so it must have
        // started before the first @Before.
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app started and logged in as the seed's parent, then the class circle opened as the home tile opens it. */
    @Before
    public void openCircle() {
        // The seed's parent is logged in by phone number; hub is the main screen, whose
        // isHonorLoad flag tells whether a feed page is still loading.
        Activity_Main hub = host.logIn(server, "13800000001");
        honor = host.start(Activity_ShowHonor.class, new Intent(hub, Activity_ShowHonor.class));
        list = (ListView) honor.findViewById(R.id.recycler_view);
        // The count must exceed 1 because the adapter's first item is the header, so more than 1
        // means at least one post has arrived, and the main screen is no longer loading.
        Host.waitFor(() -> !hub.isHonorLoad && list.getAdapter().getCount() > 1);
    }

    @After
    public void closeScreens() {
        // Closing the screens after each test lets the next @Before start from a fresh login and
        // circle.
        host.close();
    }

    /**
     * Counts every honorpost row whose column 4 equals the seed's class name; the feed's paging
     * test expects to end with exactly this many rows.
     */
    private int classPosts() {
        int n = 0;
        for (String[] p : server.data.table("honorpost")) {
            n += p[4].equals("三年级一班") ? 1 : 0;
        }
        return n;
    }

    /** Posts in the list (the list's first item is its header). */
    private int rows() {
        // For example, an adapter count of 11 means the header plus 10 posts.
        return list.getAdapter().getCount() - 1;
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> post(int row) {
        // Post row 0 is adapter position 1, because position 0 is the header.
        return (HashMap<String, Object>) list.getAdapter().getItem(row + 1);
    }

    /**
     * Searches the loaded rows by the post's PostsNum. It returns -1 when the post is not in the
     * list, for example after it was deleted or when it sits on a page that is not loaded yet.
     */
    private int rowOf(String postId) {
        for (int i = 0; i < rows(); i++) {
            if (postId.equals(post(i).get("PostsNum"))) {
                return i;
            }
        }
        return -1;
    }

    /** The row's view on screen, scrolled to. */
    private View rowView(int row) {
        // Scrolling first matters because a ListView only has child views for visible positions.
        list.setSelection(row + 1);
        Host.idle(20);
        // getChildAt counts from the first visible position. For example, if row 3 (position 4) is
        // selected and position 2 is first visible, this returns child 2.
        return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
    }

    /** Read under the server's lock: the server stores the like while the test waits. */
    private boolean has(String table, String post, String child) {
        synchronized (server.data) {
            // The first column is the post number and the second the child; the result is true if
            // any matching row exists.
            for (String[] r : server.data.where(table, 0, post)) {
                if (r[1].equals(child)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void feedShowsPagesOfTenUntilAnEmptyPageSaysSo() {
        int total = classPosts();
        // The first page holds ten posts, even though the class has more.
        assertEquals(10, rows());
        HashMap<String, Object> newest = post(0);
        // The newest row is checked against its own seed record: column 2 is the name and column 7
        // the text.
        String[] seed = server.data.find("honorpost", 0, newest.get("PostsNum").toString());
        assertEquals(seed[2], newest.get("StuName"));
        assertEquals(seed[7], newest.get("TxtURL"));
        TextView name = (TextView) rowView(0).findViewById(R.id.name);
        assertEquals(seed[2], name.getText().toString());

        // the next pages, until one is empty
        while (rows() < total) {
            int before = rows();
            honor.findViewById(R.id.load).performClick();
            Host.waitFor(() -> rows() > before);
        }
        assertEquals(total, rows());
        // Toasts from earlier pages are cleared, so the waited-for message can only come from this
        // last, empty page.
        ShadowToast.reset();
        honor.findViewById(R.id.load).performClick();
        Host.waitFor(() -> "没有更多帖子了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, rows());
        // After the empty page, neither the main screen's loading flag nor the circle's isUp flag
        // may be left set, otherwise later loads would be blocked or misread.
        assertFalse(Activity_Main.mainWnd.isHonorLoad);
        assertFalse(honor.isUp);
    }

    @Test
    public void likeAndCollectAreCountedAndUndone() {
        // Seed post 10 starts with 2 likes and 1 collect by this parent, so collect is shown red.
        int row = rowOf("10");
        View v = rowView(row);
        TextView approve = (TextView) v.findViewById(R.id.approve);
        TextView keep = (TextView) v.findViewById(R.id.keep);
        assertEquals("2", approve.getText().toString());
        assertEquals("1", keep.getText().toString());
        assertEquals(Color.RED, keep.getCurrentTextColor());

        // The count and colour change at once, before the server answers; the wait then confirms
        // the server stored the like.
        approve.performClick();
        assertEquals("3", approve.getText().toString());
        assertEquals(Color.RED, approve.getCurrentTextColor());
        Host.waitFor(() -> has("honorlike", "10", "s1"));
        approve.performClick();
        assertEquals("2", approve.getText().toString());
        Host.waitFor(() -> !has("honorlike", "10", "s1"));

        // Collect starts set, so the first tap removes it and the second puts it back.
        keep.performClick();
        assertEquals("0", keep.getText().toString());
        assertEquals(Color.BLACK, keep.getCurrentTextColor());
        Host.waitFor(() -> !has("honorcollect", "10", "s1"));
        keep.performClick();
        Host.waitFor(() -> has("honorcollect", "10", "s1"));

        // the counts come back from the server the same
        honor.onActivityResult(1, 1, null);
        Host.waitFor(() -> !Activity_Main.mainWnd.isHonorLoad && rowOf("10") >= 0);
        assertEquals("2", post(rowOf("10")).get("ApproveNum"));
        assertEquals("1", post(rowOf("10")).get("KeepNum"));
        assertEquals("0", post(rowOf("10")).get("couldCollection"));
    }

    @Test
    public void ownPostCanBeDeletedAndOthersCannot() {
        int own = rowOf("11");
        // Post 11 belongs to the logged-in parent, so only its row shows the delete control.
        assertEquals(View.VISIBLE, rowView(own).findViewById(R.id.href).getVisibility());
        assertEquals(View.GONE, rowView(rowOf("10")).findViewById(R.id.href).getVisibility());
        int before = rows();
        rowView(own).findViewById(R.id.href).performClick();
        // The loading dialog shows from the tap until the server answers; the test then checks
        // that the row, the server record and the dialog are all gone.
        assertTrue(LoadingDialog.isShowing());
        Host.waitFor(() -> rows() == before - 1);
        assertEquals(-1, rowOf("11"));
        assertNull(server.data.find("honorpost", 0, "11"));
        assertFalse(LoadingDialog.isShowing());
        assertFalse(Activity_Main.mainWnd.isHonorLoad);
    }

    @Test
    public void commentAndReplyAreSentAndListed() {
        rowView(rowOf("10")).findViewById(R.id.comment).performClick();
        ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
        ListView comments = null;
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.comment_list);
        // Seed post 10 has one comment; the grid's adapter is set only after the comment page
        // arrives.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("王小红", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("张小强", ((TextView) first.findViewById(R.id.name)).getText().toString());
        CharSequence said = ((TextView) first.findViewById(R.id.content)).getText();
        // The text keeps the face token as written, and the face is drawn through a span laid over
        // it.
        assertEquals("真好#[face/png/f_static_003.png]#", said.toString());
        // the face is drawn from its GIF, frame by frame
        assertEquals(1, ((android.text.Spanned) said).getSpans(0, said.length(),
                com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan.class).length);

        // a comment on the post goes to its author
        ((EditText) screen.findViewById(R.id.contentEditText)).setText("写得好");
        screen.findViewById(R.id.sendComments).performClick();
        // The new comment is listed at once, before the server confirms it.
        assertEquals(2, grid.getAdapter().getCount());
        Host.waitFor(() -> server.data.where("honorcomment", 0, "10").size() == 2);
        // In the stored comment, column 1 is the writer, column 2 the text and column 3 the person
        // it is sent to, here the post's author.
        String[] c = server.data.where("honorcomment", 0, "10").get(1);
        assertEquals("李小明", c[1]);
        assertEquals("写得好", c[2]);
        assertEquals("王小红", c[3]);

        // tapping a comment answers its writer
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((EditText) screen.findViewById(R.id.contentEditText)).setText("谢谢");
        screen.findViewById(R.id.sendComments).performClick();
        assertEquals("张小强", ((TextView) screen.findViewById(R.id.aimNameTv)).getText().toString());
        Host.waitFor(() -> server.data.where("honorcomment", 0, "10").size() == 3);
        assertEquals("张小强", server.data.where("honorcomment", 0, "10").get(2)[3]);

        // back on the circle, page 1 is asked for again and the count follows
        screen.findViewById(R.id.fault).performClick();
        // The circle screen is told the comment screen returned, so it reloads page 1 and the
        // row's comment count must read 3.
        honor.onActivityResult(1, 1, null);
        Host.waitFor(() -> !Activity_Main.mainWnd.isHonorLoad && rowOf("10") >= 0 && "3".equals(post(rowOf("10")).get("commentNum")));
    }

    @Test
    public void commentRowShowsWhomItAnswers() {
        rowView(rowOf("10")).findViewById(R.id.comment).performClick();
        ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.comment_list);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        View first = grid.getAdapter().getView(0, null, grid);
        // The seed comment is addressed to the post's author, so its row shows that name as the
        // one it answers.
        assertEquals("王小红", ((TextView) first.findViewById(R.id.reply_to_name)).getText().toString());
    }

    @Test
    public void scrollingTheCommentScreenToItsEndBringsTheNextComments() {
        // Changing the server's table directly adds 14 comments to the seed's one, 15 in all,
        // which is more than one page.
        List<String[]> comments = server.data.table("honorcomment");
        List<String[]> added = new java.util.ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            added.add(new String[]{"10", "张小强", "第" + i + "条", "王小红"});
        }
        comments.addAll(added);
        try {
            // Landscape makes the first page overflow the screen, so the scroll view has room to
            // scroll to its end.
            org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // the phone turned: ten comments fill more than the screen
            rowView(rowOf("10")).findViewById(R.id.comment).performClick();
            ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
            GridView grid = (GridView) screen.findViewById(R.id.comment_list);
            Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            Host.idle(100);
            int shown = grid.getAdapter().getCount();
            // The grid sits inside a container whose parent is the scroll view; scrolling to the
            // content's full height reaches the bottom.
            android.widget.ScrollView page = (android.widget.ScrollView) ((View) grid.getParent()).getParent();
            page.scrollTo(0, page.getChildAt(0).getHeight());
            Host.waitFor(() -> grid.getAdapter().getCount() > shown);
        } finally {
            // The finally block removes the added rows even when the wait fails, so the other
            // tests see only the seed's comment.
            comments.removeAll(added);
        }
    }

    @Test
    public void facesOfCommentRowsMadeAgainStopSteppingOnceTheirOldTextIsGone() throws Exception {
        rowView(rowOf("10")).findViewById(R.id.comment).performClick();
        ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.comment_list);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Each call builds a new row with its own animated face span, and each span keeps stepping
        // frames through the main looper.
        for (int i = 0; i < 20; i++) {
            grid.getAdapter().getView(0, null, grid); // the row with a face, made again as the list scrolls
        }
        // Up to ten rounds of garbage collection and idling give spans whose text is gone time to
        // stop. If stale rows kept stepping, about 20 steps would remain queued.
        for (int i = 0; i < 10 && steppingFaces() > 5; i++) {
            System.gc();
            Host.idle(500);
        }
        assertTrue(steppingFaces() <= 5);
    }

    /** The face steps waiting on the main looper. */
    private static int steppingFaces() throws Exception {
        // Reflection reads the looper's private linked list: mMessages is its head and each
        // message's next field leads on.
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        java.lang.reflect.Field first = android.os.MessageQueue.class.getDeclaredField("mMessages");
        java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        // The queue object is locked while the list is walked, so the list cannot change during
        // the count.
        synchronized (queue) {
            for (android.os.Message m = (android.os.Message) first.get(queue); m != null; m = (android.os.Message) next.get(m)) {
                // The name is matched by prefix, so callbacks from nested or anonymous classes of
                // the span count as well.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(
                        com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan.class.getName())) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void faceDeletedFromTheMiddleIsNoLongerCounted() {
        // The count reads 5 here: a, b, the face counted once, c and d.
        SendCommentActivity send = openSend("ab");
        EditText text = (EditText) send.findViewById(R.id.content);
        text.append("#[face/png/f_static_003.png]#");
        text.append("cd");
        assertEquals("5", ((TextView) send.findViewById(R.id.count)).getText().toString());
        // Characters 2 to 31 are exactly the 29-character face token; removing it must drop the
        // count to 4.
        text.getText().delete(2, 31); // the face, as the delete key takes it
        assertEquals("4", ((TextView) send.findViewById(R.id.count)).getText().toString());
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the buffer is never
            // empty, so 0 cannot occur.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void write(File f, byte[] bytes) throws IOException {
        // Parent folders are created first, because the DCIM Camera folder or the recording's
        // folder may not exist in the test environment.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    /** The newest post of the feed, once it is the one with this text. */
    private HashMap<String, Object> newestWith(String text) {
        // The wait also needs the loading dialog closed, so callers act only after the send has
        // fully finished.
        Host.waitFor(() -> rows() > 0 && text.equals(post(0).get("TxtURL")) && !LoadingDialog.isShowing());
        return post(0);
    }

    private SendCommentActivity openSend(String text) {
        // The add control opens the send screen; the text is set directly, as if typed.
        honor.findViewById(R.id.add).performClick();
        SendCommentActivity send = host.next(SendCommentActivity.class);
        ((EditText) send.findViewById(R.id.content)).setText(text);
        return send;
    }

    @Test
    public void postWithTwoPhotosUploadsThemAndTheFeedShowsBoth() throws Exception {
        // The picker lists photos from the public DCIM Camera folder, so the two pictures are
        // written there first.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        byte[] a = "first picture".getBytes("UTF-8");
        byte[] b = "second picture".getBytes("UTF-8");
        write(new File(camera, "a.jpg"), a);
        write(new File(camera, "b.jpg"), b);

        SendCommentActivity send = openSend("春游的照片");
        send.findViewById(R.id.add_picture).performClick();
        Activity_PhotoView picker = host.next(Activity_PhotoView.class);
        GridView grid = (GridView) picker.findViewById(R.id.photo_view_grid);
        // Grid position 0 is the camera tile, so the pictures are positions 1 and 2.
        assertEquals(3, grid.getAdapter().getCount()); // the camera tile and the two pictures
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.id_item_image).performClick();
        assertEquals("上传（2/2)", picker.mUploadBtn.getText().toString());
        picker.findViewById(R.id.photo_view_preview).performClick();
        Activity_PhotoPreview preview = host.next(Activity_PhotoPreview.class);
        // The preview opens on the first of the two chosen photos and labels its upload button
        // with that index.
        assertEquals("上传（1/2)", ((TextView) preview.findViewById(R.id.upload_btn)).getText().toString());
        preview.findViewById(R.id.upload_btn).performClick();
        assertTrue(preview.isFinishing());
        picker.findViewById(R.id.photo_view_upload).performClick();
        // Confirming in the picker hands both paths to the send screen's photo grid.
        assertEquals(2, ((GridView) send.findViewById(R.id.photo_list)).getAdapter().getCount());

        send.findViewById(R.id.tv_send_posts).performClick();
        HashMap<String, Object> mine = newestWith("春游的照片");
        assertEquals("李小明", mine.get("StuName"));
        assertEquals("保密", mine.get("location"));
        String base = "http://127.0.0.1:" + server.httpPort() + "/Temp/";
        // The stored image values are names: the full address is the server's Temp folder plus the
        // name plus .jpg, and the fetched bytes must equal the written ones.
        assertTrue(java.util.Arrays.equals(a, fetch(base + mine.get("ImgURL1") + ".jpg")));
        assertTrue(java.util.Arrays.equals(b, fetch(base + mine.get("ImgURL2") + ".jpg")));
        assertNull(mine.get("ImgURL3"));
        assertEquals(2, ((GridView) rowView(0).findViewById(R.id.photo_list)).getAdapter().getCount());
        // The main screen's shared path list is emptied once the post is sent, so the next post
        // does not send the same photos again.
        assertTrue(Activity_Main.mainWnd.strPathList.isEmpty());

        // the next post, text with a face (as the face panel writes it), stores none of these
        // photos and the face as [/N]
        send = openSend("好看");
        ((EditText) send.findViewById(R.id.content)).append("#[face/png/f_static_003.png]#");
        send.findViewById(R.id.tv_send_posts).performClick();
        // The server stores the face token as [/3], so the post is found by that text; its column
        // 8 must be empty, meaning no photo names.
        String[] next = server.data.find("honorpost", 0, newestWith("好看[/3]").get("PostsNum").toString());
        assertEquals("", next[8]);
    }

    @Test
    public void textOnlyPostIsSentAndShownWithoutPictures() {
        SendCommentActivity send = openSend("今天天气很好");
        send.findViewById(R.id.tv_send_posts).performClick();
        assertTrue(send.isFinishing());
        HashMap<String, Object> mine = newestWith("今天天气很好");
        // A post without pictures gets 0 as its first image value, and its row's photo grid stays
        // empty.
        assertEquals("0", mine.get("ImgURL1")); // the server's "no picture"
        assertEquals(0, ((GridView) rowView(0).findViewById(R.id.photo_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.href).getVisibility());
    }

    @Test
    public void tappedPhotoOpensFullScreenPager() {
        // Seed post 9 has two photos.
        int row = rowOf("9");
        GridView photos = (GridView) rowView(row).findViewById(R.id.photo_list);
        assertEquals(2, photos.getAdapter().getCount());
        // from the feed, with its own list of the two photos
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent shown = Host.nextIntent();
        assertEquals(ImageViewPagerActivity.class.getName(), shown.getComponent().getClassName());
        // The tapped position goes in location and both photos go in datas, so the pager can page
        // between them.
        assertEquals(1, shown.getIntExtra("location", -1));
        assertEquals(2, shown.getParcelableArrayListExtra("datas").size());

        // from the post's comment screen, which shows the same photos
        rowView(row).findViewById(R.id.comment).performClick();
        ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
        GridView big = (GridView) screen.findViewById(R.id.photo_list);
        big.performItemClick(big.getAdapter().getView(1, null, big), 1, 1);
        ImageViewPagerActivity pager = host.next(ImageViewPagerActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.image_index)).getText().toString());
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/Temp/seed_pic_9b.jpg", pager.currentUrl());
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.image_viewpager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.image_index)).getText().toString());
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/Temp/seed_pic_9a.jpg", pager.currentUrl());

        // a second tap shows the same two photos, not four
        big.performItemClick(big.getAdapter().getView(0, null, big), 0, 0);
        pager = host.next(ImageViewPagerActivity.class);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.image_index)).getText().toString());
    }

    @Test
    public void aTappedPhotoStaysInTheFeed() {
        int row = rowOf("9");
        // Scrolling to the row below and then up one child's height makes post 9's row the last
        // one built.
        rowView(row + 1);
        list.scrollListBy(-list.getChildAt(0).getHeight()); // scrolled back up: post 9's row is built last
        Host.idle(20);
        GridView photos = (GridView) list.getChildAt(row + 1 - list.getFirstVisiblePosition()).findViewById(R.id.photo_list);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        assertEquals(2, Host.nextIntent().getParcelableArrayListExtra("datas").size());
        // Tapping must not change what the row's grid holds.
        assertEquals(2, photos.getAdapter().getCount()); // the row's grid keeps its two photos
    }

    @Test
    public void recordedMiniVideoIsPostedAndPlays() throws Exception {
        SendCommentActivity send = openSend("小视频");
        send.findViewById(R.id.quote).performClick();
        // The recorder is started for a result; that intent is kept so the result can be delivered
        // back to the send screen.
        Intent asked = shadowOf(send).peekNextStartedActivityForResult().intent;
        RecordingViewActivity rec = host.next(RecordingViewActivity.class);
        // The first tap starts recording and the second stops it and finishes with a file path.
        rec.findViewById(R.id.recording_button).performClick();
        rec.findViewById(R.id.recording_button).performClick();
        assertTrue(rec.isFinishing());
        Intent result = shadowOf(rec).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        byte[] video = "a short video".getBytes("UTF-8");
        // The returned path has no content under Robolectric, so bytes are written there to stand
        // for the recording.
        write(new File(result.getStringExtra("path")), video); // what the camera recorded
        shadowOf(send).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, send.findViewById(R.id.rl_mini_video).getVisibility());

        send.findViewById(R.id.tv_send_posts).performClick();
        HashMap<String, Object> mine = newestWith("小视频");
        // For a video, the first image value holds the full .mp4 address, so it is fetched as it
        // is, unlike photo names.
        String url = (String) mine.get("ImgURL1");
        assertTrue(url, url.endsWith(".mp4"));
        assertTrue(java.util.Arrays.equals(video, fetch(url)));
        View row = rowView(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_minivideo).getVisibility());
        // A video row shows the video block in place of the photo grid, and tapping it opens the
        // player with the same address.
        assertEquals(View.GONE, row.findViewById(R.id.photo_list).getVisibility());
        row.findViewById(R.id.imbt_minivideo).performClick();
        Activity_PlayVideo player = host.next(Activity_PlayVideo.class);
        assertEquals(url, player.getIntent().getStringExtra("URL"));
    }

    @Test
    public void photoThatCannotBeReadStopsThePostAndSaysSo() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File gone = new File(camera, "gone.jpg");
        write(gone, "soon deleted".getBytes("UTF-8"));
        int posts = server.data.table("honorpost").size();
        SendCommentActivity send = openSend("发不出去");
        // The path is added and then the file is deleted, so reading it fails only when the post
        // is sent.
        send.addListPhoto(java.util.Collections.singletonList(gone.getAbsolutePath()));
        gone.delete();
        ShadowToast.reset();
        send.findViewById(R.id.tv_send_posts).performClick();
        Host.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingDialog.isShowing());
        // The post must not be created, and the shared path list must still be emptied so a later
        // post does not reuse the bad path.
        assertEquals(posts, server.data.table("honorpost").size());
        assertTrue(Activity_Main.mainWnd.strPathList.isEmpty());
    }

    @Test
    public void emptyPostAndEmptyCommentAreRefused() {
        int posts = server.data.table("honorpost").size();
        SendCommentActivity send = openSend("");
        send.findViewById(R.id.tv_send_posts).performClick();
        // The refusal happens on the screen itself, so the toast is already there without waiting,
        // and the send screen stays open.
        assertEquals("请输入文字内容", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        rowView(rowOf("10")).findViewById(R.id.comment).performClick();
        ShowHonorCommentActivity screen = host.next(ShowHonorCommentActivity.class);
        int comments = server.data.where("honorcomment", 0, "10").size();
        screen.findViewById(R.id.sendComments).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        // Idling gives any wrongly sent request time to reach the server before both table sizes
        // are compared.
        Host.idle(200);
        assertEquals(posts, server.data.table("honorpost").size());
        assertEquals(comments, server.data.where("honorcomment", 0, "10").size());
    }
}
