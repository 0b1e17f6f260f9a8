/*
 * Callback with one method that receives a plain Object, so implementers cast it themselves.
 */
package com.torvanor.hualan.mobileclassparents.weight.timeclect.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
