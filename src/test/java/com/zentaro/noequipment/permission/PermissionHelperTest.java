/*
 * Checks the permission helper's builder chain. Once the permission, both callbacks and a request
 * code are given, a system permission request has already gone out. A later result reaches the
 * callbacks only when its request code matches. The two counters record how often each callback
 * ran.
 */
package com.zentaro.noequipment.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private int granted;
    private int denied;

    @Test
    public void storageRequestReachesTheSystemAndADenialComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No call follows this chain before the request is checked, so ending the chain with
        // requestCode is enough to send the request.
        PermissionHelper.PermissionRequest request = PermissionHelper.getInstance(activity)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new PermissionCallback() {
                    @Override
                    public void onResult() {
                        granted++;
                    }
                }).onDenied(new PermissionCallback() {
                    @Override
                    public void onResult() {
                        denied++;
                    }
                }).requestCode(7001);

        ShadowActivity.PermissionsRequest sent = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7001, sent.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, sent.requestedPermissions);

        // a result for another request is not this one's
        request.handlePermissionResult(1, sent.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, denied);
        // With the matching code and a denied grant, only the denied callback runs, once.
        request.handlePermissionResult(7001, sent.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, denied);
        assertEquals(0, granted);
    }
}
