/*
 * Plays the video named by the intent's "URL" extra in a VideoView with standard playback
 * controls, and stops playback when the screen is destroyed. A value starting with "/" is opened
 * as a file URI; any other value is parsed as a URI as it stands.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

/** Plays a mini video full screen: extra "URL", an http address or a local path. */
public class Activity_PlayVideo extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_video);
        videoView = (VideoView) findViewById(R.id.play_video_view);
        findViewById(R.id.play_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("URL");
        // With no URL, or an empty one, the screen closes at once and the player is never set up.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stopping here makes the player let go of the stream when the screen goes away.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
