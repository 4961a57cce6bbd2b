/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * an ad request, the ordered list of ad sources to try, and the listener told about the result.
 */
package com.obrobex.baseadlib.ads;

import com.obrobex.baseadlib.listener.AdListener;
import com.obrobex.baseadlib.mediation.AdSource;

import java.util.ArrayList;

public class AdRequest extends ArrayList<AdSource> {
    private final AdListener listener;

    public AdRequest(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }
}
