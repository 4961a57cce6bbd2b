/*
 * Singleton sound suffix that returns "_warm_up". The holder class builds the single instance
 * lazily on the first getInstance call.
 */
package com.zentaro.noequipment.data;

public class WarmUpSuffix extends AbstractSoundSuffix {
    private WarmUpSuffix() {
    }

    public static WarmUpSuffix getInstance() {
        return WarmUpSuffixHolder.instance;
    }

    @Override
    public String getSuffix() {
        return "_warm_up";
    }

    private static class WarmUpSuffixHolder {
        private static final WarmUpSuffix instance = new WarmUpSuffix();
    }
}
