/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * an ad placement id with its extra parameters.
 */
package com.obrobex.baseadlib.ads;

import android.os.Bundle;

public class AdPlacement {
    private final String id;
    private final Bundle extras = new Bundle();

    public AdPlacement(String id) {
        this.id = id;
    }

    public Bundle getExtras() {
        return extras;
    }
}
