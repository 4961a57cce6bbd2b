/*
 * Singleton sound suffix that returns "_stretch". The holder class builds the single instance
 * lazily on the first getInstance call.
 */
package com.zentaro.noequipment.data;

public class StretchSuffix extends AbstractSoundSuffix {
    private StretchSuffix() {
    }

    public static StretchSuffix getInstance() {
        return StretchSuffixHolder.instance;
    }

    @Override
    public String getSuffix() {
        return "_stretch";
    }

    private static class StretchSuffixHolder {
        private static final StretchSuffix instance = new StretchSuffix();
    }
}
