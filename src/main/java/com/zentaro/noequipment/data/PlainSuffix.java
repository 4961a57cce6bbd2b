/*
 * Singleton sound suffix that adds nothing to a name. It is created lazily through the holder
 * class on the first getInstance call.
 */
package com.zentaro.noequipment.data;

public class PlainSuffix extends AbstractSoundSuffix {
    private PlainSuffix() {
    }

    public static PlainSuffix getInstance() {
        return PlainSuffixHolder.instance;
    }

    @Override
    public String getSuffix() {
        return "";
    }

    public static class PlainSuffixHolder {
        private static final PlainSuffix instance = new PlainSuffix();
    }
}
