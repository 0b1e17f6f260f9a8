// Stand-in for the artplayer video library (org.salient.artplayer), which no registry serves under this
// package: the one player of the app. It keeps the video view that plays and pauses, closes or
// releases it.
package org.salient.artplayer;

import android.content.Context;

public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private VideoView current;

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrent(VideoView view) {
        if (current != null && current != view) {
            current.release();
        }
        current = view;
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    /** Closes a tiny window that is open; true when it did (the back press is used up). */
    public boolean backPress() {
        if (current != null && current.isTiny()) {
            current.release();
            current = null;
            return true;
        }
        return false;
    }

    /** Releases the player when its view belongs to the context that goes away. */
    public void releasePlayerAndView(Context context) {
        if (current != null && current.getContext() == context) {
            current.release();
            current = null;
        }
    }
}
