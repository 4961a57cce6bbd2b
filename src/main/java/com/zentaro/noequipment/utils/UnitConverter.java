/*
 * Converts weight to kilograms and lengths given in centimetres by unit code, splits inches into
 * feet and inches, and formats decimals. Any unknown unit code returns 0.0.
 */
package com.zentaro.noequipment.utils;

import androidx.core.util.Pair;

import java.math.BigDecimal;

/**
 * Converts body weight and height values between units.
 */
public class UnitConverter {

    private static final  double KG_PATTERN_LBS = 2.2046226218488;

    private static final  double PATTERN_CM_IN = 2.54;

    /**
     * Truncates toward zero, so 70 inches gives 5.
     */
    private static int wholeFeet(double inches) {
        return (int) (inches / 12);
    }

    /**
     * Rounds the remainder half-even to one decimal, which can produce 12.0.
     */
    private static double remainderInches(double inches) {
        final BigDecimal remainder = new BigDecimal(inches % 12)
                .setScale(1, BigDecimal.ROUND_HALF_EVEN);
        return remainder.doubleValue();
    }

    /**
     * Code 0 passes the value through. Code 1 treats the value as pounds, so 154 becomes about
     * 69.85.
     */
    public static double convertWeight( final double value, final int fromUnit) {
        switch (fromUnit) {
            case 0:
                return value;
            case 1:
                return convertLbsToKg(value);
            default:
                return 0.0;
        }
    }

    /**
    * @param valueInInches value of height in inches
    * @return Pair<Integer, Double> first -> feet, second -> inches
    */
   public static Pair<Integer, Double> splitToFeetInches(double valueInInches) {
       int feet = wholeFeet(valueInInches);
       double inches = remainderInches(valueInInches);
       // 71.96 inches gives 5 feet and 12.0 inches before this check, and 6 feet and 0.0 inches
       // after it.
       if (Double.compare(inches, 12) >= 0) {
           feet++;
           inches -= 12;
       }

       return new Pair<>(feet, inches);
   }

    /**
     * Codes 1 and 3 both give inches, and code 2 gives metres. For example, 180 gives about 70.87
     * or 1.8.
     */
    public static double convertLength(final double value, final int fromUnit) {
        switch (fromUnit) {
            case 0:
                return value;
            case 1:
                return convertCentimetersToInches(value);
            case 2:
                return convertCentimetersToMeters(value);
            case 3:
                return convertCentimetersToInches(value);
            default:
                return 0.0;
        }
    }

    /**
     * Rounds the exact binary value of the double HALF_UP, so 2.675, which is stored slightly
     * lower, can come out as 2.67.
     */
    public static String formatDecimal(final int decimalPlaces, final double value) {
        final BigDecimal bd = new BigDecimal(value);
        final BigDecimal rounded = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        return rounded.toString();
    }

    private static double convertCentimetersToInches(final double centimeters) {
        return centimeters / PATTERN_CM_IN;
    }

    private static double convertCentimetersToMeters(final double centimeters) {
        return centimeters / 100.0;
    }

    private static double convertLbsToKg(final double lbs) {
        return lbs / KG_PATTERN_LBS;
    }

}
