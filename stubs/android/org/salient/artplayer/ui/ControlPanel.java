// Stand-in for the artplayer video library (org.salient.artplayer), which no registry serves under this
// package: the controls over a video, here a tap that pauses and resumes it.
package org.salient.artplayer.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class ControlPanel extends FrameLayout {

    public ControlPanel(Context context) {
        super(context);
    }
}
