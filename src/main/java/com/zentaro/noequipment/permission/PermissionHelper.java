package com.zentaro.noequipment.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks the system for runtime permissions on behalf of an activity. A request is built with
 * permissions(), given its callbacks, and sent by requestCode(); the activity hands the system's
 * answer back through handlePermissionResult.
 */
public class PermissionHelper {

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public PermissionRequest permissions(String... permissions) {
        return new PermissionRequest(activity, permissions);
    }

    public static class PermissionRequest {
        private final Activity activity;
        private final String[] permissions;
        private PermissionCallback grantedCallback;
        private PermissionCallback deniedCallback;
        private int requestCode;

        PermissionRequest(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionRequest onGranted(PermissionCallback callback) {
            this.grantedCallback = callback;
            return this;
        }

        public PermissionRequest onDenied(PermissionCallback callback) {
            this.deniedCallback = callback;
            return this;
        }

        /** Sends the request to the system under the given code. */
        public PermissionRequest requestCode(int requestCode) {
            this.requestCode = requestCode;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return this;
        }

        /** Calls the granted callback when every permission was granted, else the denied one. */
        public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            PermissionCallback callback = granted ? grantedCallback : deniedCallback;
            if (callback != null) {
                callback.onResult();
            }
        }
    }
}
