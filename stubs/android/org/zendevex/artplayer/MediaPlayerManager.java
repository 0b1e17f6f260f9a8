// Stand-in for the artplayer library's MediaPlayerManager (org.zendevex.artplayer): one
// android.media.MediaPlayer shared by the VideoView that played last. Only the members the app calls.
package org.zendevex.artplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import java.io.IOException;

public class MediaPlayerManager {

    private static MediaPlayerManager instance;

    private MediaPlayer player;
    private VideoView view;

    public static synchronized MediaPlayerManager instance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    void play(VideoView v) {
        release();
        view = v;
        player = new MediaPlayer();
        try {
            player.setDataSource(v.getUrl());
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        showOn(v);
        player.prepareAsync();
    }

    void showOn(VideoView v) {
        if (player != null && v == view && v.holder != null) {
            player.setDisplay(v.holder);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Pauses when playing, else plays on. */
    public void toggle() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    /** True when the manager used the back key itself; this stand-in has no full screen, so never. */
    public boolean backPress() {
        return false;
    }

    /** Releases the player and takes away the view when it belongs to that screen. */
    public void releasePlayerAndView(Context context) {
        if (view != null && view.getContext() == context) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            release();
            view = null;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
