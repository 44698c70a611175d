package com.selvevel.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberUtils {

    /**
     * Turns a float value to a String. This also takes into account rounding to integer if 0 is passed as the
     * precision value. Else, it formats to the passed precision.
     * @param value {@link Float} value to convert to {@link String}
     * @param precision {@link Integer} number of decimal places to round to. Passing 0 will round to integer
     * @return {@link String} value of a float to the specified decimal place
     */
    public static String floatToString(float value, int precision) {
        String formatted;
        if (precision == 0) { //do integer rounding
            formatted = String.format(Locale.getDefault(), "%d", Math.round(value));
        } else {
            formatted = String.format(Locale.getDefault(), "%." + precision + "f", value);
        }
        return formatted;
    }

    /**
     * Takes a float value and converts it BigDecimal then rounds to a specific decimal place
     *
     * @param value The float to get rounded
     * @param places The number of decimal places
     *
     * @return A rounded float value
     */
    public static float getRoundedFloat(float value, int places) {
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Ex : 14.2 st would return 2.8 lb
     *
     * @param stone Stone value as float
     * @return A rounded float value of the pounds remainder after conversion
     */
    public static float extractPoundsRemainderAndConvertToStones(float stone) {
        float pound = (stone - (int) stone) * UnitsUtils.STONE_WEIGHT_CONVERSION;
        return getRoundedFloat(pound, 2);
    }
    /**
     * This function gets rounded pounds value from a weight in kilogram. Value returned is rounded
     * to 2 decimal places. Because of the conversions from kg to stone then to lb rounding occurs and
     * values may not be exact.
     *
     * 14.5 kg = 31.9 lb = 2 st 3.9 lb, so 3.9 is returned
     *
     * @param kg weight in kilograms
     * @return rounded pounds value
     */
    public static float getFormattedPoundValue(float kg) {
        float stone = UnitsUtils.kgToStone(kg);
        float pound = (stone - (int) stone) * UnitsUtils.STONE_WEIGHT_CONVERSION;
        return getRoundedFloat(pound, 2);
    }
}
