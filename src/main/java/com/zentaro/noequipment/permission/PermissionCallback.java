package com.zentaro.noequipment.permission;

/** Told the outcome of a permission request. */
public interface PermissionCallback {
    void onResult();
}
