/*
 * Asks for a fixed list of location, storage, camera and phone-state permissions, requesting only
 * those not yet granted, on each resume until an answer arrives. onRequestPermissionsResult
 * receives that answer, stops further checks and, if anything was refused, shows a dialog whose
 * "设置" button opens this app's details page in system settings.
 */
package com.telmetix.ayg.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that locate the user or pick and take photos: on resume it asks for the
 * runtime permissions they need, and when one is refused it points the user to the settings.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    /**
     * Lets the result callback tell this request apart from others; the value is only compared
     * here.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    /** Asked once per screen: after an answer, resuming does not ask again. */
    private boolean needCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // For example, if only the camera and phone-state permissions are missing, the request
        // names just those two.
        if (needCheck) {
            List<String> denied = new ArrayList<>();
            for (String permission : NEEDED_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // When everything is already granted no request is sent and needCheck stays true, so
            // the lookup repeats on later resumes.
            if (!denied.isEmpty()) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Cleared on any answer, granted or refused, so coming back from the settings page
            // does not ask again.
            needCheck = false;
            // An empty grantResults array, as when the request is cancelled, shows no dialog.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // One refusal is enough; returning here shows the dialog once even when
                    // several permissions were refused.
                    showMissingPermissionDialog();
                    return;
                }
            }
        }
    }

    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，部分功能无法使用。请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI names this app, so the settings screen opens at its
                        // own details page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
