/*
 * One button toggles a MediaRecorder. startRecording sets the recorder to write a timestamped .mp4
 * into the app's movies folder, or its files folder, and tick runs every second, counts up and
 * stops at MAX_SECONDS. stopRecording closes the screen either way: with RESULT_OK and the path,
 * or, when stop fails, with RESULT_CANCELED after deleting the file. A null recorder means nothing
 * is recording, which both onClick and onDestroy check.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.File;
import java.io.IOException;

/**
 * Records a mini video (at most MAX_SECONDS) with the camera and the microphone; the button starts
 * and stops. On stop the screen returns RESULT_OK with the file's path in "path".
 */
public class RecordingViewActivity extends Activity {

    private static final int MAX_SECONDS = 10;

    private SurfaceView surface;
    private Button button;
    private TextView time;
    private MediaRecorder recorder;
    private String path;
    private int seconds;
    private final Handler handler = new Handler();
    /**
     * Runs on the main thread through handler; each run adds one second, so the 10th tick stops
     * the recording about 10 s after it started.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            time.setText(seconds + "秒");
            if (seconds >= MAX_SECONDS) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recording_view);
        surface = (SurfaceView) findViewById(R.id.recording_surface);
        time = (TextView) findViewById(R.id.recording_time);
        button = (Button) findViewById(R.id.recording_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        // Null when external storage is unavailable, in which case the internal files folder is
        // used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        path = new File(dir, "minivideo_" + Util.getTimeString() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        // The setters follow MediaRecorder's required order: sources, then output format, then
        // encoders, output file and preview, then prepare before start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(surface.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Any failure releases the half-set recorder and sets it back to null, so the next tap
            // starts afresh and the timer is never posted.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        seconds = 0;
        button.setText("停止");
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        // Removed first so that a pending tick cannot call stop again after the recorder is gone.
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            recorder.release();
            recorder = null;
            // The partial file is deleted, and the caller gets RESULT_CANCELED with no path.
            new File(path).delete();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        recorder.release();
        recorder = null;
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen mid-recording: the timer stops and the recorder is freed, with
        // no result set.
        handler.removeCallbacks(tick);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
