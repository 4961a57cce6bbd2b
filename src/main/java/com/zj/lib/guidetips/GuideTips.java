/*
 * Immutable pair of a tip's numeric type and its text, built by ExercisesUtils.parseTips.
 */
package com.zj.lib.guidetips;

public class GuideTips {
    private final int type;
    private final String tips;

    public GuideTips(int type, String tips) {
        this.type = type;
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public String toString() {
        return "GuideTips{" +
                "type=" + type +
                ", tips='" + tips + '\'' +
                '}';
    }

    /**
     * Types 10 and above are valid; for example, 9 is rejected and 10 accepted.
     */
    public static boolean isValidType(int type) {
        return type >= 10;
    }
}
