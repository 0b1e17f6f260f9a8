// Stand-in for the artplayer library's VideoView (org.zendevex.artplayer), which no registry serves
// under this package: a frame holding a SurfaceView, played by android.media.MediaPlayer through
// MediaPlayerManager. Only the members the app calls.
package org.zendevex.artplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.zendevex.artplayer.ui.ControlPanel;

public class VideoView extends FrameLayout {

    private String url;
    private final SurfaceView surface;
    SurfaceHolder holder;

    public VideoView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                MediaPlayerManager.instance().showOn(VideoView.this);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
            }
        });
    }

    /** The address (or path) to play. */
    public void setUp(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The panel over the picture; a tap on it pauses or resumes. */
    public void setControlPanel(ControlPanel panel) {
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays the address, stopping whatever the manager played before. */
    public void start() {
        MediaPlayerManager.instance().play(this);
    }

    /** Floats this view over the activity's content with the given place and size. */
    public void startTinyWindow(FrameLayout.LayoutParams params) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, params);
    }
}
