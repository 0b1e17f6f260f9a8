// Stand-in for the artplayer library's ControlPanel (org.zendevex.artplayer.ui): a transparent
// layer over the picture; a tap pauses or resumes the player. Only the members the app calls.
package org.zendevex.artplayer.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.zendevex.artplayer.MediaPlayerManager;

public class ControlPanel extends FrameLayout {

    public ControlPanel(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerManager.instance().toggle();
            }
        });
    }
}
