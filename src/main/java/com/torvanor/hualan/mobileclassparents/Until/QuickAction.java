/*
 * Shows a horizontal row of choices in a focusable PopupWindow below an anchor view. addActionItem
 * appends the item to items and a matching TextView to row, so a choice's position is its index in
 * both. show() clears picked, and a click sets picked before it dismisses. The wrapped dismiss
 * listener therefore fires only for closes without a pick, such as a touch outside or the back
 * key. The width set by SetActionWidth is reapplied at each show.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choices (icon and title) that pops up under a view; picking one calls the item-click
 * listener with its position and id and closes the row. The dismiss listener hears only of a row
 * closed without a pick.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final LinearLayout row;
    private final PopupWindow window;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener itemClickListener;
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private boolean picked;

    public QuickAction(Context context) {
        this.context = context;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        // The last argument makes the window focusable, so it takes touches and the back key. With
        // a background set and outside touch on, a touch outside closes it.
        window = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
    }

    /** Adds a choice; the second argument is the caller's group number and changes nothing. */
    public void addActionItem(ActionItem item, int group) {
        // Captured before adding, so it equals the index of this item and its view. Items are
        // never removed, so it stays valid.
        final int pos = items.size();
        items.add(item);
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        // Padding is in pixels, not dp.
        view.setPadding(12, 8, 12, 8);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, pos, items.get(pos).getActionId());
                }
                // Set after the listener runs and before dismiss, so the dismiss listener sees the
                // pick.
                picked = true;
                dismiss();
            }
        });
        // A zero width with weight 1 shares the row's width equally among the choices.
        row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public ActionItem getActionItem(int pos) {
        return items.get(pos);
    }

    public void SetActionWidth(int width) {
        // Stored so that show() applies it again before each showing.
        this.width = width;
        window.setWidth(width);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        // Only one dismiss listener is kept, and a second call replaces the first.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!picked) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void show(View anchor) {
        // Reset on each show, so a pick during an earlier showing does not hide a later plain
        // dismiss.
        picked = false;
        window.setWidth(width);
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
