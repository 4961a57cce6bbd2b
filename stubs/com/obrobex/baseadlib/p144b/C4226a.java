/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the library's own ad-source list. It has no ad networks, so that list is empty.
 */
package com.obrobex.baseadlib.p144b;

import android.content.Context;

public class C4226a {
    public static String m16511m(Context context) {
        return "";
    }
}
