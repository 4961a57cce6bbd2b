/*
 * Completion hook; both loaders in this package fire onFinish from their onTimeout handlers.
 */
package com.zentaro.noequipment.ads.base;

public abstract class AdCallback {
    public abstract void onFinish();
}
