/*
 * Mutable model of one body-composition reading: weight, fat, water, BMI and related values, plus
 * metadata such as timestamp, scale, source and notes. Records sort by timestamp. dayIndex turns a
 * timestamp into a running day count so that readings on the same day share an index and
 * consecutive days differ by one. valueForGraphType selects which measurement a chart plots.
 */
package com.selvevel.models;

import com.selvevel.views.ChartCardView;

import java.util.Calendar;
import java.util.Date;

public class DataRecord implements Comparable<DataRecord> {
    private static final String TAG = "DataRecord";
    public static final String SOURCE_TYPE_SCALE = "SCALE";
    public static final String SOURCE_TYPE_WEIGHT_WATCHERS = "weight_watchers";
    public static final String SOURCE_TYPE_MANUAL_ENTRY = "MANUAL_ENTRY";
    private float fatPercentage;
    private float waterPercentage;
    private float BMR;
    private float BMI;
    private float visceralFatPercentage;
    private float bodyWeight;
    private float muscleWeight;
    private float boneWeight;
    private Date timestamp;
    private String deviceType;
    private String scaleId;
    private float protocolVersionNumber;
    private boolean isDeleted;
    private DataType dataType;
    /**
     * Starts as an empty string so that isWeightWatchersData can call equals without a null check,
     * unless setSource is given null.
     */
    private String source = "";
    private String notes;
    private GoalWeight reachedGoalWeight;

    public Date getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Date date) {
        this.timestamp = date;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    public float getProtocolVersionNumber() {
        return protocolVersionNumber;
    }

    public void setProtocolVersionNumber(float protocolVersionNumber) {
        this.protocolVersionNumber = protocolVersionNumber;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public float getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(float fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public float getWaterPercentage() {
        return waterPercentage;
    }

    public void setWaterPercentage(float waterPercentage) {
        this.waterPercentage = waterPercentage;
    }

    public float getBMR() {
        return BMR;
    }

    public void setBMR(float BMR) {
        this.BMR = BMR;
    }

    public float getBMI() {
        return BMI;
    }

    public void setBMI(float BMI) {
        this.BMI = BMI;
    }

    public float getVisceralFatPercentage() {
        return visceralFatPercentage;
    }

    public void setVisceralFatPercentage(float visceralFatPercentage) {
        this.visceralFatPercentage = visceralFatPercentage;
    }

    public float getBodyWeight() {
        return bodyWeight;
    }

    public void setBodyWeight(float bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public float getMuscleWeight() {
        return muscleWeight;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public float getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(float boneWeight) {
        this.boneWeight = boneWeight;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public boolean isWeightWatchersData() {
        // Compares against the same literal as SOURCE_TYPE_WEIGHT_WATCHERS; the check is
        // case-sensitive.
        return source.equals("weight_watchers");
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setReachedGoalWeight(GoalWeight reachedGoalWeight) {
        this.reachedGoalWeight = reachedGoalWeight;
    }

    public GoalWeight getReachedGoalWeight() {
        return this.reachedGoalWeight;
    }

    @Override
    public int compareTo(DataRecord another) {
        Date anotherDate = another.getTimestamp();
        // Ascending by time. Both records need a non-null timestamp.
        return this.getTimestamp().compareTo(anotherDate);
    }

    public long dayIndex() {
        // Requires a non-null timestamp.
        return DataRecord.dayIndex(timestamp);
    }

    public static long dayIndex(Date timestamp) {
        // Calendar.getInstance uses the default time zone, so the same instant can fall on
        // different days on differently configured devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestamp);
        int year = calendar.get(Calendar.YEAR);

        // Days in all earlier years under the 4/100/400 leap rules, plus the day of the year.
        // Example: the last day of year 4 (a leap year) gives 3*365+0+366 = 1461, and the first
        // day of year 5 gives 4*365+1+1 = 1462, so the count runs on across year boundaries.
        return ((year - 1) * 365) + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public float valueForGraphType(ChartCardView.GraphType type) {
        // Six graph types map to getters; any other type, or null, yields 0.
        if (type == ChartCardView.GraphType.WEIGHT) {
            return this.getBodyWeight();

        } else if (type == ChartCardView.GraphType.BMI) {
            return this.getBMI();

        } else if (type == ChartCardView.GraphType.FAT) {
            return this.getFatPercentage();

        } else if (type == ChartCardView.GraphType.WATER) {
            return this.getWaterPercentage();

        } else if (type == ChartCardView.GraphType.MUSCLE) {
            return this.getMuscleWeight();

        } else if (type == ChartCardView.GraphType.BONE) {
            return this.getBoneWeight();
        }

        return 0;
    }

    public enum DataType {
        LOCKED_WEIGHT_DATA,
        UNLOCKED_WEIGHT_DATA
    }
}
