/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * its debug switch, off.
 */
package com.obrobex.baseadlib;

public class AdConfig {
    public static boolean IS_DEBUG = false;
}
