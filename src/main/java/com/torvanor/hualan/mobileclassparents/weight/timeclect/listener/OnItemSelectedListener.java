/*
 * Callback that reports a selection as a bare int index, not an item.
 */
package com.torvanor.hualan.mobileclassparents.weight.timeclect.listener;

public interface OnItemSelectedListener{
    void onItemSelected(int index);
}
