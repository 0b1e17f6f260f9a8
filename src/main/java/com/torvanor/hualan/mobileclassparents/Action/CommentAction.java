package com.torvanor.hualan.mobileclassparents.Action;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.MuPDFActivity;
import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.TxtReaderActivity;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's comment popup: the resource's title, the comments written so far (filled by
 * ShowCommentHistory from the AskForCommentHistory reply) and a box for a new comment. The send
 * button sends the box's text through the reader's SendCommentContent; the reply lists it.
 */
public class CommentAction extends PopupWindows {

    /** The reader's comment popup, which the hub hands the comments to. */
    public static CommentAction mainWnd = null;

    private TextView title;
    private View progress;
    private EditText edit;
    private final List<String> history = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public CommentAction(Context context) {
        super(context);
        mainWnd = this;
        if (context == null) {
            return;
        }
        mRootView = LayoutInflater.from(context).inflate(R.layout.action_comment, null);
        title = (TextView) mRootView.findViewById(R.id.action_comment_title);
        progress = mRootView.findViewById(R.id.action_comment_progress);
        edit = (EditText) mRootView.findViewById(R.id.action_comment_edit);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, history);
        ((ListView) mRootView.findViewById(R.id.action_comment_list)).setAdapter(adapter);
        mRootView.findViewById(R.id.action_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString().trim();
                if (text.length() > 0) {
                    if (mContext instanceof MuPDFActivity) {
                        ((MuPDFActivity) mContext).SendCommentContent(text);
                    } else {
                        ((TxtReaderActivity) mContext).SendCommentContent(text);
                    }
                    edit.setText("");
                }
            }
        });
    }

    public void setOnDismissListenerComment(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /** Shows the popup in the middle of the anchor's window. */
    public void show(View anchor) {
        preShow();
        progress.setVisibility(View.VISIBLE);
        mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void SetCommentTitle(String text) {
        title.setText(text);
    }

    public void HideProgressView() {
        progress.setVisibility(View.GONE);
    }

    /** The comments so far: rows of writer, time and text. */
    public void ShowCommentHistory(String reply) {
        history.clear();
        for (List<String> row : MySpiltUtil.splitString(reply)) {
            StringBuilder sb = new StringBuilder();
            for (String col : row) {
                sb.append(sb.length() > 0 ? "  " : "").append(col);
            }
            history.add(sb.toString());
        }
        adapter.notifyDataSetChanged();
        HideProgressView();
    }
}
