/*
 * Converts heights between centimeters, feet and inches, and weights between kilograms, pounds and
 * stones, using 2.2 pounds per kilogram and 14 pounds per stone.
 */
package com.selvevel.utils;

import java.util.Locale;

public class UnitsUtils {

    private static final float CENTIMETERS_IN_FOOT = 30.48f;
    private static final float CENTIMETERS_IN_INCH = 2.54f;
    private static final float FEET_IN_CENTIMETER = 0.0328084f;

    private static final float INCHES_IN_CENTIMETER = 0.393701f;
    private static final int INCHES_IN_FOOT = 12;
    private static final float WEIGHT_CONVERSION = 2.2f;
    public static final float STONE_WEIGHT_CONVERSION = 14.0f; //14 pounds in a stone


    public static int feetToCentimeter(int feet) {
        // Rounds to whole centimeters, so 5 feet is 152.4 and is returned as 152.
        return Math.round(CENTIMETERS_IN_FOOT * feet);
    }

    public static int inchesToCentimeter(int inch) {
        return Math.round(CENTIMETERS_IN_INCH * inch);
    }

    public static String centimetersToFeetAndInches(float cm) {
        // Truncates the centimeters, rounds to whole inches, then splits into feet and inches:
        // 180.9 cm becomes 180, then 70.87 rounds to 71 inches, shown as 5'11".
        int inches = centimetersToInch((int) cm);
        int feet = inches / INCHES_IN_FOOT;
        inches = inches % INCHES_IN_FOOT;
        return String.format(Locale.getDefault(), "%d'%d\"", feet, inches);
    }

    public static String centimetersToMeters(float cm) {
        // Locale.US keeps the dot as separator: 172.6 cm rounds to 173 and shows as "1.73".
        return String.format(Locale.US, "%.2f", Math.round(cm) / 100.0); //cm rounded to the nearest whole cm, then to m
    }

    public static int centimetersToInch(int cm) {
        return Math.round(INCHES_IN_CENTIMETER * cm);
    }

    public static float kgToStone(float kg) {
        // Goes through pounds: 14.5 kg is 31.9 lb, and dividing by 14 gives about 2.28 st.
        return kgToLbs(kg) / STONE_WEIGHT_CONVERSION;
    }

    public static float stoneToKgs(float stone) {
        return lbsToKg(stone * STONE_WEIGHT_CONVERSION);
    }

    public static float centimetersToFeet(float cm) {
        return cm * FEET_IN_CENTIMETER;
    }

    public static float kgToLbs(float kgs) {
        return kgs * WEIGHT_CONVERSION;
    }

    public static float lbsToKg(float lbs) {
        return lbs / WEIGHT_CONVERSION;
    }
}
