// Stand-in for the artplayer video library (org.salient.artplayer), which no registry serves under this
// package: a video view over android.media.MediaPlayer that can float as a tiny window above the
// activity's content.
package org.salient.artplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.salient.artplayer.ui.ControlPanel;

import java.io.IOException;

public class VideoView extends FrameLayout {

    private final SurfaceView surface;
    private MediaPlayer player;
    private String url;
    private boolean tiny;
    private boolean prepared;
    private boolean playWhenReady;

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url) {
        this.url = url;
    }

    public void setControlPanel(ControlPanel panel) {
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && prepared) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
            }
        });
    }

    /** Prepares the URL and plays it once it is ready. */
    public void start() {
        MediaPlayerManager.instance().setCurrent(this);
        playWhenReady = true;
        if (player != null) {
            if (prepared) {
                player.start();
            }
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    /** Floats this view over the activity's content with the given size and place. */
    public void startTinyWindow(FrameLayout.LayoutParams params) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, params);
        tiny = true;
    }

    boolean isTiny() {
        return tiny;
    }

    void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (tiny && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        tiny = false;
    }
}
