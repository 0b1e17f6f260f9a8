/*
 * Holds one QuickAction choice. Its fields are final and set only by the constructor, so an item
 * never changes after it is added. Its id is the value QuickAction reports to its click listener.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.drawable.Drawable;

/** One choice of a QuickAction: its id, title and icon. */
public class ActionItem {

    private final int actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
