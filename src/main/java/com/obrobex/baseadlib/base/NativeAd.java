/*
 * Extends the base ad contract with abstract queries for loaded and expired state.
 */
package com.obrobex.baseadlib.base;

public abstract class NativeAd extends BaseAd {

    public abstract boolean isLoaded();
    public abstract boolean isExpired();

}
