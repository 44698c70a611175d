/*
 * Formats values for display: an email format check, weights in the user's chosen unit, reading
 * dates and unit labels. Weights arrive in kilograms and are converted through UnitsUtils and
 * NumberUtils. getWeightDisplay also reads the current user from UserManager, so a user must be
 * set before it is called.
 */
package com.selvevel.utils;

import android.content.Context;

import com.selvevel.R;
import com.selvevel.managers.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isValidEmail(String email) {
        return email != null && email.length() > 0 && email.matches("^[^ ]+?@[^ ]+?\\.[^ ]+?$");
    }

    /**
     * Only "IMPERIAL" converts kilograms to pounds; any other unit prints the kilogram value. For
     * example, 70 with IMPERIAL gives "154.0".
     */
    public static String weightFloatToString(float weight, String unit) {
        if (unit.equals("IMPERIAL"))
            weight = UnitsUtils.kgToLbs(weight);
        return String.format(Locale.getDefault(), "%.1f", weight);
    }

    public static String getWeightDisplay(Context context, float kg, String scaleDefUnit) {
        String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
        String unitDisplay = "";
        String valueDisplay;
        // The user's unit picks the label, while scaleDefUnit decides whether the number is
        // converted; an unknown unit prints the value with no label.
        switch (unit) {
            case "STONE":
                // For 14.5 kg: 31.9 lb is about 2.28 st, so stone is 2 and pound is about 3.9.
                int stone = (int) UnitsUtils.kgToStone(kg);
                float pound = NumberUtils.getFormattedPoundValue(kg);
                unitDisplay = context.getString(R.string.st);
                return context.getString(R.string.formatted_st_lbs_value, stone, pound);
            case "IMPERIAL":
                unitDisplay = context.getString(R.string.lb);
                valueDisplay = weightFloatToString(kg, scaleDefUnit);
                break;
            case "METRIC":
                unitDisplay = context.getString(R.string.kg);
                valueDisplay = weightFloatToString(kg, scaleDefUnit);
                break;
            default:
                valueDisplay = weightFloatToString(kg, scaleDefUnit);
        }
        return valueDisplay + " " + unitDisplay;
    }

    public static String getReadingDateDisplay(Context context, Date date, boolean dateOnly, boolean isWWData) {
        String formatted;
        String pattern = dateOnly ? "MMM dd, yyyy" : "MMM dd, yyyy h:mma";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        formatted = simpleDateFormat.format(date);
        formatted = formatted.replace("AM", "am").replace("PM", "pm");
        // The extra line is added only for date-only output when isWWData is false.
        if (dateOnly && !isWWData) {
            formatted = formatted + "\n" + context.getString(R.string.weight_watchers_data);
        }

        return formatted;
    }

    /**
     * Gets a formatted string of the float value to a st/lb format
     *
     * @param value A float value we wanna convert to a stone/lb format
     * @return A formatted string to a st/lb format
     */
    public static String getFormattedValueInStones(float value) {
        int st = (int) value;
        float lb = NumberUtils.extractPoundsRemainderAndConvertToStones(value);
        // Carries a remainder that rounds up to a full stone: 2.9999 st gives 13.9986 lb, which
        // rounds to 14.00, so the result is "3 st 0.0 lbs".
        if (lb == UnitsUtils.STONE_WEIGHT_CONVERSION) {
            lb = 0f;
            st += 1;
        }

        return String.format("%1$d st %2$.1f lbs", st, lb);
    }

    public static String getStringForUnit(Context context, String unit) {
        String unitDisplay = "";
        // Unknown units return an empty string.
        switch (unit) {
            case "STONE":
                unitDisplay = context.getString(R.string.st);
                break;
            case "IMPERIAL":
                unitDisplay = context.getString(R.string.lb);
                break;
            case "METRIC":
                unitDisplay = context.getString(R.string.kg);
                break;
        }

        return unitDisplay;
    }
}
