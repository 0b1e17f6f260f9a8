/*
 * Runs Activity_Main.doSomeInit only once five runtime permissions are held: phone state, external
 * storage read and write, audio recording and camera. doSomeInitWithCheck runs it at once when all
 * of them are granted, and otherwise requests them under code 0. onRequestPermissionsResult then
 * runs it only if every permission was granted. That second step takes effect only when the
 * activity forwards its permission callback here.
 */
package com.torvanor.hualan.mobileclassparents;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class Activity_MainPermissionsDispatcher {

    private static final int REQUEST_DOSOMEINIT = 0;
    private static final String[] PERMISSION_DOSOMEINIT = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA};

    private Activity_MainPermissionsDispatcher() {
    }

    static void doSomeInitWithCheck(Activity_Main target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOSOMEINIT)) {
            target.doSomeInit();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOSOMEINIT, REQUEST_DOSOMEINIT);
        }
    }

    static void onRequestPermissionsResult(Activity_Main target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOSOMEINIT:
                // For apps targeting below API 23 the grant array is not relied on; if the
                // permissions are still not held, initialisation is skipped.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DOSOMEINIT)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doSomeInit();
                }
                break;
            default:
                break;
        }
    }
}
