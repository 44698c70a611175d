/*
 * Stand-in for the Appboy SDK's month enum (com.appboy.enums.Month).
 */
package com.appboy.enums;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    /**
     * @param month 0 for January to 11 for December, as java.util.Calendar numbers months
     * @return the month, or null for a number outside that range
     */
    public static Month getMonth(int month) {
        if (month < 0 || month >= values().length) {
            return null;
        }
        return values()[month];
    }
}
