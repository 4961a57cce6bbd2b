/*
 * Static helpers keyed by integer unit codes: they convert weights by the kilogram-to-pound
 * factor, convert heights to and from centimetres, and split an inch total into feet and inches.
 * In every converter, a code that matches no case returns 0. Rounding is done with BigDecimal
 * built from the double, so it works on the exact binary value.
 */
package com.zj.ui.resultpage.util;

import androidx.core.util.Pair;

import java.math.BigDecimal;

public class UnitConverter {

    private final static double KG_TO_POUND = 2.2046226218488;
    private static final int FEET_INCHES_DECIMAL_PLACE = 1;

    /**
     * Code 1 divides by the factor, so 220.46 gives about 100.0; code 0 returns the value
     * unchanged.
     */
    public static double toKilograms(double value, int unit) {
        double result = 0d;
        switch (unit) {
            case 1:
                result = value / KG_TO_POUND;
                break;
            case 0:
                result = value;
                break;
        }
        return result;
    }

    /**
     * Code 1 multiplies by the factor, so 100 gives about 220.46; code 0 returns the value
     * unchanged.
     */
    public static double toPounds(double value, int unit) {
        double result = 0d;
        switch (unit) {
            case 0:
                result = value;
                break;
            case 1:
                result = value * KG_TO_POUND;
                break;
        }
        return result;
    }

    // Height unit codes: 0 = cm, 2 = m, 1 and 3 = inch based
    public static double convertFromCm(double valInCentimeter, int toUnit) {
        double result = 0d;
        switch (toUnit) {
            case 0:
                result = valInCentimeter;
                break;
            case 2:
                result = valInCentimeter / 100;
                break;
            case 1:
                // Example: 170 cm gives about 66.93 for code 1 or 3, 1.7 for code 2 and 170 for
                // code 0.
                result = valInCentimeter / 2.54;
                break;
            case 3:
                result = valInCentimeter / 2.54;
                break;

        }
        return result;
    }

    public static double convertToCm(double value, int fromUnit) {
        double result = 0d;
        switch (fromUnit) {
            case 0:
                result = value;
                break;
            case 2:
                result = value * 100;
                break;
            case 3:
                result = value * 2.54;
                break;
            case 1:
                result = value * 2.54;
                break;

        }
        return result;
    }

    /**
     * The input is treated as a total in inches: 70.97 gives 5 feet and 10.97, rounded to 11.0
     * inches.
     */
    public static Pair<Integer,Double> toFeetAndInches(double value){
        int feet = wholeFeet(value);
        double inches = remainderInches(value);
        // Rounding can push the remainder up to 12.0: for example, 71.96 has a remainder of 11.96,
        // which rounds to 12.0 and becomes 6 feet 0.0 inches.
        if (Double.compare(inches, 12.0) >= 0) {
            inches -= 12.0;
            feet += 1;
        }
        return new Pair<>(feet, inches);
    }

    private static double remainderInches(double cm) {
        BigDecimal b = new BigDecimal(cm % 12.0);
        return b.setScale(FEET_INCHES_DECIMAL_PLACE, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    private static int wholeFeet(double cm){
        return (int)(cm/12);
    }

    public static String formatDecimal(int decimalPoint, double value) {
        BigDecimal valueInCm = new BigDecimal(value);

        // Because the BigDecimal holds the double's exact binary value, 2.675 is really 2.67499...
        // and formats as "2.67" with two places.
        return valueInCm.setScale(decimalPoint,
                BigDecimal.ROUND_HALF_UP).toString();
    }
}
