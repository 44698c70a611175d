package com.selvevel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for Date objects
 */
public class DateUtils {

    /**
     * Determines if the two given {@code Date} objects occurred on the same day
     * @param date0 the first {@code Date} we are checking
     * @param date1 the second {@code Date} we are checking
     * @return true if the two dates occurred on the same day
     */
    public static boolean areDatesSameDay(Date date0, Date date1) {
        // Determines whether or not the two Dates occurred during the same day of the year
        Calendar calendar0 = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar0.setTime(date0);
        calendar1.setTime(date1);
        int year0 = calendar0.get(Calendar.YEAR);
        int year1 = calendar1.get(Calendar.YEAR);
        int dayOfYear0 = calendar0.get(Calendar.DAY_OF_YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);
        return year0 == year1 && dayOfYear0 == dayOfYear1;
    }
    
    /**
     * Gets the date for a given time as a {@code String} formatted as "MM/dd/yyyy"
     * @param time The date we are finding
     * @return the formatted {@code String}
     */
    public static String getFormattedDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return sdf.format(new Date(time));
    }

    /**
     * Gets the number of days between date0 and date1
     * @param date0 first {@code Date} we are finding
     * @param date1 second {@code Date} we are finding
     * @return how many days difference between date0 and date1
     */
    public static long getDifferenceInDays(Date date0, Date date1) {
        // Gets the difference in time ms
        long difference = date0.getTime() - date1.getTime();
        // Gets difference in terms of days
        return difference / (24 * 60 * 60 * 1000);
    }
}
