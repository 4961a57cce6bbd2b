/*
 * Checks whether a package is known to the package manager, treating any exception or error from
 * the lookup as not installed and logging the missing name.
 */
package com.obrobex.baseadlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept, so
            // such a package counts as installed here.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Error | Exception e) {

        }

        if (packageInfo == null) {
            Log.e("AppUtils", "No:" + packageName);
            return false;
        } else {
            return true;
        }
    }
}
