package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Adapter.MyAdapter;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo picker the hub's startPhotoView opens: the pictures of the phone's photo folder, with
 * a camera tile first. Tapping picks or drops a picture (at most as many as the hub asked for);
 * "上传" hands the picked files to the hub (onPhotosPicked), which passes them to the screen
 * that asked; "预览" shows the picked ones large.
 */
public class Activity_PhotoView extends Activity {

    private static final int TAKE_PHOTO = 1;
    private static final int PREVIEW_SHOT = 2;

    public static Activity_PhotoView mainWnd = null;

    /** The picked files, full paths. */
    public List<String> mSelectImage = new ArrayList<String>();
    public int chooseCount = 0;
    /** The most pictures that may be picked. */
    public int CHOSE_COUNT = 9;
    /** Pictures in all the folders looked at, and in the one shown. */
    public int totalCount = 0;
    public int foldcount = 0;
    public int mScreenWidth;
    /** True when the grid shows all pictures rather than one folder's. */
    public boolean isTotal = false;
    /** The camera's last picture. */
    public String tempStrPath;
    public Button mUploadBtn;
    public Dialog alertDialog;
    public BaseAdapter mAdapter;

    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_view);
        mainWnd = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        if (Activity_Main.mainWnd != null && Activity_Main.mainWnd.iPhotoMax > 0) {
            CHOSE_COUNT = Activity_Main.mainWnd.iPhotoMax;
        }
        alertDialog = new AlertDialog.Builder(this).setMessage("最多只能选择" + CHOSE_COUNT + "张图片")
                .setPositiveButton("确定", null).create();

        List<String> names = new ArrayList<String>();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File[] folders = {new File(dcim, "Camera"), dcim,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
        folder = folders[0];
        for (File f : folders) {
            List<String> pictures = pictures(f);
            totalCount += pictures.size();
            if (names.isEmpty() && !pictures.isEmpty()) {
                folder = f;
                names = pictures;
            }
        }
        foldcount = names.size();
        names.add(0, "camera");

        ((TextView) findViewById(R.id.photo_view_folder)).setText(folder.getName());
        mUploadBtn = (Button) findViewById(R.id.photo_view_upload);
        mUploadBtn.setAlpha(0.6f);
        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseCount > 0) {
                    handOver();
                }
            }
        });
        findViewById(R.id.photo_view_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelectImage.isEmpty()) {
                    startActivity(new Intent(Activity_PhotoView.this, Activity_PhotoPreview.class)
                            .putExtra("istakephoto", false));
                }
            }
        });
        findViewById(R.id.photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new MyAdapter(this, names, R.layout.photo_view_item, folder.getAbsolutePath());
        ((GridView) findViewById(R.id.photo_view_grid)).setAdapter(mAdapter);
    }

    /** The picture files of a folder, newest name last. */
    private static List<String> pictures(File dir) {
        List<String> list = new ArrayList<String>();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                String lower = n.toLowerCase();
                if (new File(dir, n).isFile() && (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png"))) {
                    list.add(n);
                }
            }
        }
        return list;
    }

    /** The picked files go to the hub, which passes them on; the picker closes. */
    private void handOver() {
        List<String> picked = new ArrayList<String>(mSelectImage);
        finish();
        if (Activity_Main.mainWnd != null) {
            Activity_Main.mainWnd.onPhotosPicked(picked);
        }
    }

    /** Takes a picture with the camera into the photo folder, then shows it to be confirmed. */
    public void CapPic() {
        if (mSelectImage.size() >= CHOSE_COUNT) {
            alertDialog.show();
            return;
        }
        folder.mkdirs();
        tempStrPath = new File(folder, "IMG_" + Util.getTimeString() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempStrPath)));
        try {
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && Util.JustFileExistence(tempStrPath)) {
            startActivityForResult(new Intent(this, Activity_PhotoPreview.class).putExtra("istakephoto", true), PREVIEW_SHOT);
        } else if (requestCode == PREVIEW_SHOT && Util.JustFileExistence(tempStrPath)) {
            mSelectImage.add(tempStrPath);
            chooseCount++;
            handOver();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mainWnd == this) {
            mainWnd = null;
        }
    }
}
