/*
 * Limits edited text to numbers with up to two integer digits and one decimal digit that lie
 * between two bounds. filter rebuilds the text as it would read after the edit and returns null to
 * keep the edit only when both checks pass; otherwise it returns an empty string, so the input is
 * dropped.
 */
package com.selvevel.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterMinMax implements InputFilter {

    private float min, max;
    private Pattern pattern;

    public InputFilterMinMax(float min, float max) {
        pattern = Pattern.compile(String.format("[0-9]{0,%d}(\\.[0-9]{0,%d})?", 2, 1)); //at most 2 digits, optionally followed by at most 1 decimal
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        // Throws NumberFormatException if either string is not a float.
        this(Float.parseFloat(min), Float.parseFloat(max));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String resultString = createResultString(source, start, end, dest, dstart, dend);
            Matcher amountMatcher = pattern.matcher(resultString); //check for max number of digits and max number of decimals
            //check for range
            float result = Float.parseFloat(resultString);
            if (isInRange(min, max, result) && amountMatcher.matches()) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            // ignore
        }
        return "";
    }

    private String createResultString(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newVal = source.toString();
        String oldVal = dest.toString();
        return oldVal.substring(0, dstart) + newVal.substring(start, end) + oldVal.substring(dend);
    }

    private boolean isInRange(float a, float b, float c) {
        // Bounds may come in either order: with 10 and 2, c must lie in 2..10, ends included.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
