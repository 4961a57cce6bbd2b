/*
 * Converts weights between pounds and kilograms by multiplying by a fixed factor in each
 * direction, with no rounding.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

public class WeightUnitConverter {
    /**
     * 磅转公斤
     */
    public static double lbToKg(double lb) {

        return 0.453592369999995 * lb;
    }

    /**
     * 公斤转磅
     */
    public static double kgToLb(double kg) {
        return 2.2046226218488 * kg;
    }

}
