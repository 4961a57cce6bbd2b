/*
 * Extends the base ad contract with abstract show and destroy operations.
 */
package com.obrobex.baseadlib.base;

public abstract class InterstitialAd extends BaseAd {

    public abstract void show();
    public abstract void destroy();
}
