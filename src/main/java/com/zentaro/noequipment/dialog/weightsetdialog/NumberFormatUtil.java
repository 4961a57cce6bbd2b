/*
 * Normalizes numeric text to two decimal places, rounding half up, and returns an empty string for
 * blank or unparsable input.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import java.math.BigDecimal;

public class NumberFormatUtil {
    public static String formatDecimal(String value) {
        return formatDecimalOptionalZeros(value, false);
    }

    public static String formatDecimalOptionalZeros(String value, boolean optional) {
        value = value.trim();
        if (value.length() == 0) {
            return "";
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            // Half-up rounding turns "2.345" into "2.35" and "7" into "7.00".
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            if (optional) {
                // With optional set, trailing zeros are dropped, so "2.50" gives "2.5" and "3.00"
                // gives "3".
                return bigDecimal.stripTrailingZeros().toPlainString();
            }
            return bigDecimal.toPlainString();

        } catch (Exception e) {
            // not a valid number
        }
        return "";
    }
}
