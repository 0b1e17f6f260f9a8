/*
 * A share popup that lists the child's classmates with a tick each and shares one resource with
 * the ticked ones. The hub's dispatch hands the AskForStuDept reply to the static mainWnd's
 * ShowStuDept, which rebuilds the users list the adapter shows. ChangeListObjectChecked records
 * ticks in those same maps. The send button reads the ticks back, sends them with operFileNo
 * through Activity_Main.mainWnd.SendShareContent, and dismisses the popup.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.ShareLVAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's share popup: the classmates (filled by ShowStuDept from the AskForStuDept reply)
 * with a tick each, and a button that shares the resource with those ticked. mainWnd is the popup alive, null when
 * there is none.
 */
public class ShareAction extends PopupWindows {

    /**
     * The popup that dispatch gives the AskForStuDept reply to. It is set in the constructor even
     * when context is null, and cleared by dismiss.
     */
    public static ShareAction mainWnd = null;

    private TextView title;
    private View progress;
    /**
     * The file number sent with the share; it stays empty until SetOperFileNo is called.
     */
    private String operFileNo = "";
    /**
     * One map per classmate with keys image, UserCode, UserName and Checked ("1" or "0" as
     * strings). The adapter shows this same list, so it is changed in place and then notified.
     */
    private final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    private ShareLVAdapter adapter;

    public ShareAction(Context context) {
        super(context);
        mainWnd = this;
        if (context == null) {
            return;
        }
        mRootView = LayoutInflater.from(context).inflate(R.layout.action_share, null);
        title = (TextView) mRootView.findViewById(R.id.action_share_title);
        progress = mRootView.findViewById(R.id.action_share_progress);
        adapter = new ShareLVAdapter(context, users);
        ((ListView) mRootView.findViewById(R.id.action_share_list)).setAdapter(adapter);
        mRootView.findViewById(R.id.action_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the codes of ticked users in list order; for example, ticks on u1 and
                // u3 of u1,u2,u3 are sent as "u1,u3" once the hub joins them with commas.
                List<String> codes = new ArrayList<String>();
                for (Map<String, Object> user : users) {
                    if ("1".equals(user.get("Checked"))) {
                        codes.add((String) user.get("UserCode"));
                    }
                }
                // With nothing ticked, the click does nothing and the popup stays open.
                if (codes.size() > 0) {
                    Activity_Main.mainWnd.SendShareContent(operFileNo, codes);
                    dismiss();
                }
            }
        });
    }

    public void setOnDismissListenerShare(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static only if it still points here, so dismissing an older popup leaves a
        // newer one registered.
        if (mainWnd == this) {
            mainWnd = null;
        }
    }

    /** The resource to share. */
    public void SetOperFileNo(String fileNo) {
        operFileNo = fileNo;
    }

    public String GetOperFileNo() {
        return operFileNo;
    }

    public void show(View anchor) {
        preShow();
        // The progress view stays visible until ShowStuDept fills the list.
        progress.setVisibility(View.VISIBLE);
        mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** The title: the resource's name (type 1 a document). */
    public void SetShareTitle(String name, int type) {
        title.setText(name);
    }

    public void HideProgressView() {
        progress.setVisibility(View.GONE);
    }

    /** The classmates: rows of user code and name. */
    public void ShowStuDept(String reply) {
        users.clear();
        for (List<String> row : MySpiltUtil.splitString(reply)) {
            // Rows with fewer than two columns are skipped. A reload rebuilds every map with
            // Checked "0", so earlier ticks are lost.
            if (row.size() < 2) {
                continue;
            }
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("image", R.drawable.share_user);
            user.put("UserCode", row.get(0));
            user.put("UserName", row.get(1));
            user.put("Checked", "0");
            users.add(user);
        }
        adapter.notifyDataSetChanged();
        HideProgressView();
    }

    /** A tick set or cleared in the list. */
    public void ChangeListObjectChecked(String userCode, boolean checked) {
        for (Map<String, Object> user : users) {
            if (userCode.equals(user.get("UserCode"))) {
                // Every row with a matching code is updated, so duplicate codes tick together; an
                // unknown code changes nothing.
                user.put("Checked", checked ? "1" : "0");
            }
        }
    }
}
