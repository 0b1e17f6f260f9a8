/*
 * Shows one message thread and lets the parent reply to it. onCreate fills the header from the
 * extras, binds the list to the adapter and asks Activity_Main's hub for the thread at once; the
 * answer arrives in responseCommentList, which replaces the rows. A sent reply also goes through
 * the hub, and responseAddComment fetches the whole thread again instead of adding the reply
 * locally. mainWnd is set on creation and cleared on finish or destroy, so the static reference
 * does not outlive the screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.MessageCommentAdapter;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The thread of one message to the teacher (extras "Id", "time", "message"): the message, its
 * replies, and a box to reply in it. The hub hands the thread and the sent reply back through
 * the static mainWnd.
 */
public class MessageCommentActivity extends Activity implements View.OnClickListener {

    public static MessageCommentActivity mainWnd = null;

    private String id;
    private EditText replyEdit;
    /**
     * The same list object is shared with the adapter and refilled in place, which is why it is
     * final.
     */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private MessageCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_comment);
        AppActivityManager.getInstance().addActivity(this);
        // Set before the thread is requested below, so the answer has a screen to reach.
        mainWnd = this;

        id = getIntent().getStringExtra("Id");
        ((TextView) findViewById(R.id.comment_message)).setText(getIntent().getStringExtra("message"));
        ((TextView) findViewById(R.id.comment_time)).setText(getIntent().getStringExtra("time"));
        replyEdit = (EditText) findViewById(R.id.comment_edit);
        adapter = new MessageCommentAdapter(this, comments, R.layout.item_message_comment);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        Button back = (Button) findViewById(R.id.fault);
        back.setOnClickListener(this);
        findViewById(R.id.comment_send).setOnClickListener(this);

        // Needs Activity_Main.mainWnd to be non-null; this screen depends on the main window being
        // alive.
        Activity_Main.mainWnd.AskForMessageComment(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fault) {
            finish();
        } else if (v.getId() == R.id.comment_send) {
            // Trimmed, so text of only spaces counts as empty and shows the prompt instead of
            // sending.
            String text = replyEdit.getText().toString().trim();
            if (text.length() == 0) {
                Activity_Main.mainWnd.ShowInfo("请输入回复内容");
                return;
            }
            Activity_Main.mainWnd.sendMessageComment(id, text, null);
            // The box is cleared at once, before any answer, so the text is not restored if
            // sending fails.
            replyEdit.setText("");
        }
    }

    /** The thread: rows of photo, sender, time, text. */
    public void responseCommentList(String list) {
        // Clearing first means a repeated answer replaces the rows rather than duplicating them.
        comments.clear();
        comments.addAll(MySpiltUtil.splitInfo(list));
        adapter.notifyDataSetChanged();
    }

    /** A reply was stored: the thread is asked for again. */
    public void responseAddComment(String result) {
        // The result text is not inspected; any answer triggers a reload of the thread.
        Activity_Main.mainWnd.AskForMessageComment(id);
    }

    @Override
    public void finish() {
        // Cleared as soon as closing starts rather than only when the screen is destroyed.
        mainWnd = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer screen's reference is kept.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }
}
