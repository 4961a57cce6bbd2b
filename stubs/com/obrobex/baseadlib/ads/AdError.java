/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * why an ad request gave no ad.
 */
package com.obrobex.baseadlib.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
