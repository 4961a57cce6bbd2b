/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the settings the app may hand to the ad library.
 */
package com.obrobex.baseadlib;

public class AdSettings {
    public static class Builder {
        public String deviceId;
        public boolean debug;
    }
}
