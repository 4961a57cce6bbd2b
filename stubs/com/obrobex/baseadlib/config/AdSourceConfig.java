/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the library's own ad-source list. It has no ad networks, so that list is empty.
 */
package com.obrobex.baseadlib.config;

import android.content.Context;

public class AdSourceConfig {
    public static String load(Context context) {
        return "";
    }
}
