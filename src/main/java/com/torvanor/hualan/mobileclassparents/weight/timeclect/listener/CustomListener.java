/*
 * Single-method callback that hands an Android View to the implementer for custom layout.
 */
package com.torvanor.hualan.mobileclassparents.weight.timeclect.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
