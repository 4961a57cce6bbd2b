/*
 * Base for screens that need write access to external storage. A subclass calls
 * requestStoragePermission and is answered through onPermissionGranted or onPermissionDenied. The
 * entry point splits the case into already granted, first ask or asked again after a denial, and
 * denied for good. checkPermissionFlow then requests directly, shows a rationale dialog, reports
 * denial, or opens app settings. That choice also depends on getPermissionState and the caller's
 * showRationale flag. The stored permissionRequest receives the system result, and the first such
 * result clears the first_time_ask_permission preference.
 */
package com.zentaro.noequipment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.permission.PermissionCallback;
import com.zentaro.noequipment.permission.PermissionHelper;
import com.zentaro.noequipment.permission.PermissionRationaleDialog;

public abstract class MediaPermissionActivity extends ToolbarActivity {

    public abstract int getPermissionState();

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();

    private PermissionHelper.PermissionRequest permissionRequest;

    /**
     * Builds a request with code 7001 whose granted and denied callbacks forward to the abstract
     * hooks. requestStorageAccess keeps it in the field so onRequestPermissionsResult can route
     * results back.
     */
    private PermissionHelper.PermissionRequest buildPermissionRequest(int requestCode, String... permissions) {
        PermissionHelper.PermissionRequest permissionRequest = PermissionHelper.getInstance(this).permissions(permissions);
        permissionRequest.onGranted(new PermissionCallback() {
            @Override
            public void onResult() {
                onPermissionGranted();
            }
        }).onDenied(new PermissionCallback() {
            @Override
            public void onResult() {
                onPermissionDenied();
            }
        }).requestCode(requestCode);
        return permissionRequest;
    }

    private void checkPermissionFlow(String dialogText, final boolean shouldShow, final boolean showDialog) {
        // A state of 0 skips the dialog. With shouldShow false the permission is requested; with
        // it true the subclass is told it was denied.
        if (getPermissionState() == 0) {
            checkStorageAccess(shouldShow);
        } else if (shouldShow && !showDialog) {
            checkStorageAccess(shouldShow);
        } else {
            // Reached only when shouldShow is false or showDialog is true. After the user agrees,
            // a false shouldShow requests the permission and a true one opens app settings.
            showPermissionRationale(dialogText, new PermissionRationaleDialog.PermissionRationaleCallback() {
                @Override
                public void onPositive() {
                    requestStorageAccess(shouldShow, showDialog);
                }

                @Override
                public void onNegative() {
                    onPermissionDenied();
                }
            });
        }
    }

    private void checkStorageAccess(boolean shouldShow) {
        requestStorageAccess(shouldShow, false);
    }

    private void requestStorageAccess(boolean shouldShow, boolean showDialog) {

        if (!shouldShow) {
            permissionRequest = buildPermissionRequest(7001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (!showDialog) {
            onPermissionDenied();
        } else {
            openAppSettings();
        }
    }

    private void showPermissionRationale(String rationale, PermissionRationaleDialog.PermissionRationaleCallback callback) {
        try {
            PermissionRationaleDialog dialog = new PermissionRationaleDialog(this, rationale);
            dialog.setCallback(callback);

            dialog.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionRequest != null) {
            // Only after a request has been built does a result mark the permission as asked
            // before.
            WorkoutPrefs.putBoolean2(this, "first_time_ask_permission", false);
            permissionRequest.handlePermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public void requestStoragePermission(String permissionRationale, boolean showRationale) {
        if (PermissionHelper.getInstance(this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPermissionGranted();
        } else if (WorkoutPrefs.getBoolean2(this, "first_time_ask_permission", true)) {
            checkPermissionFlow(permissionRationale, false, showRationale);
        } else if (PermissionHelper.getInstance(this).shouldShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkPermissionFlow(permissionRationale, false, showRationale);
        } else {
            checkPermissionFlow(permissionRationale, true, showRationale);
        }
    }

}
