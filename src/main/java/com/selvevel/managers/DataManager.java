/*
 * Keeps one process-wide store of weight readings and the connected scale's device info, backed by
 * per-user sets of JSON strings read and written through PreferencesUtils. Bluetooth readings and
 * device-info changes are only broadcast: they are posted through ThreadUtils.runOnMainThread to
 * the single background listener when one is set, else to every subscribed foreground listener.
 * Saving needs a logged-in user and also fans out to Google Fit sync, the WeightWatchersManager
 * sync flag and analytics. Reads parse every stored string, drop soft-deleted records and sort,
 * and the period queries can merge readings of the same calendar day with averageDataRecords. The
 * populateUser methods build hard-coded record lists through fakeDataRecord.
 */
package com.selvevel.managers;

import android.content.Context;

import com.selvevel.R;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DeviceInfo;
import com.selvevel.models.GoalWeight;
import com.selvevel.utils.PreferencesUtils;
import com.selvevel.utils.ThreadUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public enum DataManager {
    /**
     * A single-constant enum, so the JVM creates INSTANCE once, when the enum class is first
     * initialized, and every caller reaches the same listener list, device info and store through
     * it.
     */
    INSTANCE;

    /**
     * Foreground subscribers, notified in subscription order and only while backgroundListener is
     * null; subscribesRawBTDataListener keeps equal duplicates out. The dispatch loops iterate
     * this list directly, so a listener must not subscribe or unsubscribe from inside a callback,
     * or ArrayList's iterator throws ConcurrentModificationException.
     */
    private ArrayList<RawBTDataListener> listeners = new ArrayList<>();
    /**
     * At most one background subscriber; while it is non-null it receives every event and the
     * foreground list receives none.
     */
    private RawBTDataListener backgroundListener;
    /**
     * Null until setCurrentConnectedDeviceInfo is first called, then whatever that call passed,
     * including null.
     */
    private DeviceInfo currentConnectedDeviceInfo;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, a fixed span that ignores calendar and
     * daylight-saving shifts, unlike the Calendar arithmetic used for the month and year windows.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    public DeviceInfo getCurrentConnectedDeviceInfo() {
        return currentConnectedDeviceInfo;
    }

    /**
     * The field is assigned on the caller's thread before the notification is posted, so the
     * getter already returns the new value when listeners run; each listener gets the deviceInfo
     * passed to this call, even if a later call has since replaced the field.
     */
    public void setCurrentConnectedDeviceInfo(final DeviceInfo deviceInfo) {
        currentConnectedDeviceInfo = deviceInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The background listener takes priority: when it is set, foreground listeners are
                // skipped entirely rather than notified as well.
                if (backgroundListener != null) {
                    backgroundListener.onDeviceInfoUpdated(deviceInfo);
                }

                else {
                    for (RawBTDataListener listener : listeners) {
                        listener.onDeviceInfoUpdated(deviceInfo);
                    }
                }
            }
        });
    }

    /**
     * True only when device info is held and it reports every piece collected; a null field yields
     * false instead of throwing.
     */
    private boolean allDeviceInfoCollected() {
        return (currentConnectedDeviceInfo != null && currentConnectedDeviceInfo.allInfoCollected());
    }

    /**
     * Does nothing when no user is logged in, so the reading is neither stored nor synced.
     * Otherwise it is stored under the current user's id as a string, then pushed to Google Fit if
     * that sync is enabled, then the WeightWatchersManager sync flag is raised and an analytics
     * event recorded, in that order.
     */
    public void saveDataRecord(Context context, DataRecord dataRecord) {
        if (UserManager.INSTANCE.isLoggedIn()) {
            PreferencesUtils.saveDataRecord(context, String.valueOf(UserManager.INSTANCE.getCurrentUserId()), dataRecord);

            if (GoogleFitManager.INSTANCE.isSyncGoogleFit(context)) {
                GoogleFitManager.INSTANCE.syncWeightDataToFit(context, dataRecord.getBodyWeight(), dataRecord.getTimestamp());
            }

            // Raised only on this path; setSavedDataRecordsFromWeightWatchers stores records
            // without setting it.
            WeightWatchersManager.INSTANCE.syncRequired = true;
            OldAnalyticsManager.INSTANCE.trackWeightRecording(dataRecord);
        }
    }

    /**
     * Only broadcasts the reading, using the same background-first rule as device info; nothing is
     * stored, so a caller that wants it kept must also call saveDataRecord.
     */
    public void addRawBTDataRecord(final DataRecord dataRecord) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (backgroundListener != null) {
                    backgroundListener.onRawBTDataRecordReceived(dataRecord);
                }

                else {
                    for (RawBTDataListener listener : listeners) {
                        listener.onRawBTDataRecordReceived(dataRecord);
                    }
                }
            }
        });
    }

    /**
     * Stores each record under the current user and mirrors it to Google Fit when enabled; unlike
     * saveDataRecord it neither sets the WeightWatchers sync flag nor tracks analytics. Ignored
     * when logged out, and an empty list does nothing.
     */
    public void setSavedDataRecordsFromWeightWatchers(Context context, List<DataRecord> dataRecords) {
        if (UserManager.INSTANCE.isLoggedIn()) {
            String userId = String.valueOf(UserManager.INSTANCE.getCurrentUserId());
            for (DataRecord dataRecord : dataRecords) {
                PreferencesUtils.saveDataRecord(context, userId, dataRecord);
                if (GoogleFitManager.INSTANCE.isSyncGoogleFit(context)) {
                    GoogleFitManager.INSTANCE.syncWeightDataToFit(context, dataRecord.getBodyWeight(), dataRecord.getTimestamp());
                }
            }
        }
    }

    /**
     * Reads the current user's set; like the overload below, it gives null when logged out.
     */
    private Set<String> getSaveDataRecordFromSharedPreferences(Context context) {
        return getSaveDataRecordFromSharedPreferences(context, UserManager.INSTANCE.getCurrentUserId());
    }

    /**
     * Returns null, not an empty set, when nobody is logged in. The login check is on the current
     * session even when userId names another user, so migrateRecords also does nothing while
     * logged out.
     */
    private Set<String> getSaveDataRecordFromSharedPreferences(Context context, long userId) {
        if (UserManager.INSTANCE.isLoggedIn()) {
            return PreferencesUtils.getDataRecordsString(context, String.valueOf(userId));
        }

        return null;
    }

    /**
     * Builds a period view: the current user's non-deleted records stamped strictly after
     * startDate, sorted, and with averageByDay true each run of same-day records collapsed into
     * one averaged record. Example: readings at day 1 08:00, day 1 12:00 and day 2 09:00 give
     * [average of the two day-1 readings, the day-2 reading]. Returns an empty list, never null.
     */
    private List<DataRecord> getSavedDataRecords(Context context, Date startDate, boolean averageByDay) {
        List<DataRecord> savedDataRecords = getSavedDataRecords(context);
        List<DataRecord> finalDataRecords = new ArrayList<>();

        List<DataRecord> sameDayDataRecords = new ArrayList<>();
        DataRecord previousDataRecord = null;

        if (savedDataRecords != null && savedDataRecords.size() > 0) {
            // Grouping compares each record only with the one before it, so it depends on this
            // sort putting same-day records next to each other.
            Collections.sort(savedDataRecords);

            //Add all records within the start date; if average by day is true, records of the same day are averaged
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            for (DataRecord dataRecord : savedDataRecords) {
                // Strictly after: a record stamped exactly at startDate is left out.
                if (dataRecord.getTimestamp().after(startDate)) {
                    if (averageByDay && previousDataRecord != null && sdf.format(dataRecord.getTimestamp()).equals(sdf.format(previousDataRecord.getTimestamp()))) {
                        // A group opens on the second same-day record: the previous record, just
                        // appended to the result as a single, is pulled back out and becomes the
                        // group's first member.
                        if (sameDayDataRecords.size() == 0) {
                            sameDayDataRecords.add(previousDataRecord);
                            // The last element is previousDataRecord itself, because with no open
                            // group the previous record went through the else branch, which
                            // appends it.
                            finalDataRecords.remove(finalDataRecords.size() - 1);
                        }
                        sameDayDataRecords.add(dataRecord);
                    } else {
                        // An open group always holds at least two records, since it opens with
                        // two; it is closed into one averaged record before the record from the
                        // new day is appended.
                        if (sameDayDataRecords.size() > 1) {
                            finalDataRecords.add(averageDataRecords(sameDayDataRecords));
                            sameDayDataRecords.clear();
                        }
                        finalDataRecords.add(dataRecord);
                    }
                    previousDataRecord = dataRecord;
                }
            }
            // Closes a group still open when the loop ends, for example when the newest records
            // all share a day; without this those readings would be missing from the result.
            if (sameDayDataRecords.size() > 1) {
                finalDataRecords.add(averageDataRecords(sameDayDataRecords));
                sameDayDataRecords.clear();
            }
        }

        return finalDataRecords;
    }

    /**
     * Returns every non-deleted record of the current user stamped at or before endDate,
     * inclusive, sorted and with no day averaging. The inner call returns an empty list rather
     * than null when logged out, so the loop needs no null check.
     */
    public List<DataRecord> getSavedDataRecords(Context context, Date endDate) {
        List<DataRecord> savedDataRecords = getSavedDataRecords(context);
        List<DataRecord> finalDataRecords = new ArrayList<>();

        for (DataRecord dataRecord: savedDataRecords) {
            if (dataRecord.getTimestamp().before(endDate) || dataRecord.getTimestamp().equals(endDate)) {
                finalDataRecords.add(dataRecord);
            }
        }

        Collections.sort(finalDataRecords);
        return finalDataRecords;
    }

    public List<DataRecord> getSavedDataRecords(Context context) {
        return getSavedDataRecords(context, false);
    }

    public List<DataRecord> getSavedDataRecords(Context context, boolean includeDeleted) {
       return getSavedDataRecords(context, includeDeleted, UserManager.INSTANCE.getCurrentUserId());
    }

    /**
     * Parses each stored JSON string with Gson into a DataRecord, keeping soft-deleted ones only
     * when includeDeleted is true. The strings come from a Set, so the list order is not defined
     * and callers sort it themselves; a missing or empty set gives an empty list.
     */
    public List<DataRecord> getSavedDataRecords(Context context, boolean includeDeleted, long userId) {
        Set<String> dataRecords = getSaveDataRecordFromSharedPreferences(context, userId);
        ArrayList<DataRecord> list = new ArrayList<>();

        if (dataRecords != null && dataRecords.size() > 0) {
            for (String dataRecord: dataRecords) {
                // A malformed stored string makes Gson's fromJson throw, which aborts the whole
                // read rather than skipping that entry.
                DataRecord dr = new Gson().fromJson(dataRecord, DataRecord.class);
                if (includeDeleted || !dr.isDeleted()) {
                    list.add(dr);
                }
            }
        }

        return list;
    }

    /**
     * Copies the non-deleted records of fromUserId into toUserId's store and leaves the source
     * untouched; soft-deleted records are not carried over. It needs a logged-in session, since
     * the read returns nothing otherwise.
     */
    public void migrateRecords(Context context, long fromUserId, long toUserId) {
        for (DataRecord record : getSavedDataRecords(context, false, fromUserId)) {
            PreferencesUtils.saveDataRecord(context, String.valueOf(toUserId), record);
        }
    }

    /**
     * The overloads without averageByDay default it to true, giving at most one record per
     * calendar day.
     */
    public List<DataRecord> getLastWeekSavedDataRecords(Context context) {
        return getLastWeekSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastWeekSavedDataRecords(Context context, boolean averageByDay) {
        Date currentDate = new Date();
        // The window starts exactly WEEK_MILLIS before now; because the filter is strictly after,
        // a reading taken seven days ago to the millisecond is excluded.
        Date startDate = new Date(currentDate.getTime() - WEEK_MILLIS);

        return getSavedDataRecords(context, startDate, averageByDay);
    }

    public List<DataRecord> getLastMonthSavedDataRecords(Context context) {
        return getLastMonthSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastMonthSavedDataRecords(Context context, boolean averageByDay) {
        // Calendar arithmetic in the default time zone: one calendar month back at the same time
        // of day, with the day clamped to the shorter month's end, so from March 31 the window
        // starts on the last day of February.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        Date startDate = cal.getTime();

        return getSavedDataRecords(context, startDate, averageByDay);
    }

    public List<DataRecord> getLastYearSavedDataRecords(Context context) {
        return getLastYearSavedDataRecords(context, true);
    }

    public List<DataRecord> getLastYearSavedDataRecords(Context context, boolean averageByDay) {
        Calendar cal = Calendar.getInstance();
        // One calendar year back; from February 29 this lands on February 28.
        cal.add(Calendar.YEAR, -1);
        Date startDate = cal.getTime();

        return getSavedDataRecords(context, startDate, averageByDay);
    }

    public List<DataRecord> getAllTimeSavedDataRecords(Context context) {
        // new Date(0) is the epoch and the filter is strictly after it, so every record stamped
        // later than the epoch is included.
        return getSavedDataRecords(context, new Date(0), true);
    }

    public List<DataRecord> getAllTimeSavedDataRecords(Context context, boolean averageByDay) {
        return getSavedDataRecords(context, new Date(0), averageByDay);
    }

    /**
     * Sorts all non-deleted records in reverse natural order and takes the first; readings are not
     * averaged by day, so two readings on one day count separately. Returns null when there are
     * none or nobody is logged in.
     */
    public DataRecord getMostRecentSavedDataRecord(Context context) {
        List<DataRecord> dataRecords = getSavedDataRecords(context);
        DataRecord mostRecentDataRecord = null;

        if (dataRecords != null && dataRecords.size() > 0) {
            Collections.sort(dataRecords, Collections.reverseOrder());
            mostRecentDataRecord = dataRecords.get(0);
        }

        return mostRecentDataRecord;
    }

    /**
     * Same ordering as getMostRecentSavedDataRecord but takes index 1, so it needs at least two
     * records and returns null with zero or one.
     */
    public DataRecord getSecondMostRecentSavedDataRecord(Context context) {
        List<DataRecord> dataRecords = getSavedDataRecords(context);
        DataRecord mostRecentDataRecord = null;

        if (dataRecords != null && dataRecords.size() > 1) {
            Collections.sort(dataRecords, Collections.reverseOrder());
            mostRecentDataRecord = dataRecords.get(1);
        }

        return mostRecentDataRecord;
    }

    /**
     * Soft-deletes one record of the current user: it is kept with isDeleted true, so
     * includeDeleted reads still see it. Matching is on the timestamp to the millisecond among
     * records not already deleted; if several match, the last one met in the set's iteration order
     * is the one marked. The whole set is written back whether or not a match was found; nothing
     * happens when logged out or the set is empty.
     */
    public void removeDataRecord(Context context, Date timestamp) {
        Set<String> dataRecords = getSaveDataRecordFromSharedPreferences(context);
        if (dataRecords != null && dataRecords.size() > 0) {
            String recordFound = null;
            DataRecord foundRecord = null;
            Gson gson = new Gson();
            for (String dataRecord: dataRecords) {
                DataRecord record = gson.fromJson(dataRecord, DataRecord.class);
                if (record.getTimestamp().compareTo(timestamp) == 0 && !record.isDeleted()) {
                    recordFound = dataRecord;
                    foundRecord = record;
                }
            }

            if (recordFound != null) {
                // Records are identified by their exact JSON string, so the old string is removed
                // before the updated one is added, or both versions would stay in the set.
                dataRecords.remove(recordFound);
                foundRecord.setIsDeleted(true);
                dataRecords.add(gson.toJson(foundRecord));
            }

            PreferencesUtils.saveDataRecords(context,  String.valueOf(UserManager.INSTANCE.getCurrentUserId()), dataRecords);
        }
    }

    /**
     * Replaces any earlier background listener; there is only one slot, and while it is filled the
     * foreground list is bypassed.
     */
    public void subscribesBackgroundRawBTDataListener(RawBTDataListener listener) {
        backgroundListener = listener;
    }

    /**
     * Ignores a listener already present, by equals, so it is not notified twice per event.
     */
    public void subscribesRawBTDataListener(RawBTDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Checks the background slot first, by reference; when it matches, only the slot is cleared
     * and any copy of the same listener in the foreground list stays until a second call.
     */
    public void unSubscribesRawBTDataListener(RawBTDataListener listener) {
        if (backgroundListener == listener) {
            backgroundListener = null;
        }

        else {
            listeners.remove(listener);
        }
    }

    /**
     * Averages each measurement over only the records where it is positive, treating zero or below
     * as not measured. Example: body weights 80, 0 and 82 give 162 / 2 = 81. A measurement with no
     * positive value keeps the value a new DataRecord starts with. The timestamp comes from the
     * first record and the reached goal weight from the last record that has one; an empty list
     * yields a record with nothing set.
     */
    public DataRecord averageDataRecords(List<DataRecord> dataRecordList) {
        DataRecord averageRecord = new DataRecord();
        float bodyWeight = 0;
        int bodyWeightCount = 0;
        float water = 0;
        int waterCount = 0;
        float fat = 0;
        int fatCount = 0;
        float bmi = 0;
        int bmiCount = 0;
        float visceralFat = 0;
        int visceralFatCount = 0;
        float muscleWeight = 0;
        int muscleWeightCount = 0;
        float boneWeight = 0;
        int boneWeightCount = 0;
        GoalWeight goalWeight = null;

        for(DataRecord dr : dataRecordList) {
            if (dr.getBodyWeight() > 0) {
                bodyWeight += dr.getBodyWeight();
                bodyWeightCount++;
            }

            if (dr.getFatPercentage() > 0) {
                fat += dr.getFatPercentage();
                fatCount++;
            }

            if (dr.getWaterPercentage() > 0) {
                water += dr.getWaterPercentage();
                waterCount++;
            }

            if (dr.getBMI() > 0) {
                bmi += dr.getBMI();
                bmiCount++;
            }

            if (dr.getVisceralFatPercentage() > 0) {
                visceralFat += dr.getVisceralFatPercentage();
                visceralFatCount++;
            }

            if (dr.getBoneWeight() > 0) {
                boneWeight += dr.getBoneWeight();
                boneWeightCount++;
            }

            if (dr.getMuscleWeight() > 0) {
                muscleWeight += dr.getMuscleWeight();
                muscleWeightCount++;
            }

            if (dr.getReachedGoalWeight() != null) {
                goalWeight = dr.getReachedGoalWeight();
            }
        }

        if (bodyWeightCount > 0) {
            averageRecord.setBodyWeight(bodyWeight / bodyWeightCount);
        }

        if (bmiCount > 0) {
            averageRecord.setBMI(bmi / bmiCount);
        }

        if (waterCount > 0) {
            averageRecord.setWaterPercentage(water / waterCount);
        }

        if (fatCount > 0) {
            averageRecord.setFatPercentage(fat / fatCount);
        }

        // visceralFat only sums positive values, so it is above zero exactly when visceralFatCount
        // is, and the division never has a zero count.
        if (visceralFat > 0) {
            averageRecord.setVisceralFatPercentage(visceralFat / visceralFatCount);
        }

        if (boneWeightCount > 0) {
            averageRecord.setBoneWeight(boneWeight / boneWeightCount);
        }

        if (muscleWeightCount > 0) {
            averageRecord.setMuscleWeight(muscleWeight / muscleWeightCount);
        }

        // With the sorted groups from the period query, the first record is the earliest of the
        // day, so the averaged record carries that time.
        if (dataRecordList.size() > 0) {
            averageRecord.setTimestamp(dataRecordList.get(0).getTimestamp());
        }

        // Set even when null, leaving the result with no reached goal weight when no record had
        // one.
        averageRecord.setReachedGoalWeight(goalWeight);

        return averageRecord;
    }

    /**
     * Maps the record's source to a display name: scale readings are looked up by scale id, manual
     * entries use their string resource, and any other source falls through to the weight watchers
     * name. The source must be non-null, since equals is called on it.
     */
    public String getScaleName(Context context, DataRecord dataRecord) {
        if (dataRecord.getSource().equals("SCALE")) {
            return ScaleManager.INSTANCE.getScaleName(context, dataRecord.getScaleId());
        }

        else if (dataRecord.getSource().equals("MANUAL_ENTRY")) {
            return context.getString(R.string.manual_entry_scale_name);
        }

        else {
            return context.getString(R.string.weight_watchers_scale_name);
        }
    }

    /**
     * Builds a fixed list of records through fakeDataRecord in the order written, without sorting;
     * every entry reads the current user's height for BMI, so a current user must be set.
     */
    public ArrayList<DataRecord> populateUserA() {
        ArrayList<DataRecord> list = new ArrayList<>();

        // Arguments are, in order: weight, fat percentage, water percentage, muscle weight, bone
        // weight, epoch-millisecond timestamp and an optional GoalWeight; new GoalWeight() sets a
        // default-constructed reached goal weight, null leaves none.
        list.add(fakeDataRecord(87.997f, 28, 59.1f, 36.2f, 7.4f, 1476290799000L, new GoalWeight()));
        list.add(fakeDataRecord(84.822f, 28.5f, 57.1f, 36.5f, 7.4f, 1452402000000L, null));
        list.add(fakeDataRecord(83.461f, 28.7f, 57.1f,36.3f, 7.4f, 1455080400000L, new GoalWeight()));
        list.add(fakeDataRecord(82.554f, 28.1f, 55.1f, 36.1f, 7.4f, 1460260800000L, null));

        list.add(fakeDataRecord(81.647f, 28.1f, 61.1f, 36.4f, 7.4f, 1462852800000L, new GoalWeight()));
        list.add(fakeDataRecord(80.739f, 28.6f, 49.1f, 36.3f, 7.3f, 1463716800000L, null));
        list.add(fakeDataRecord(81.012f, 28.9f, 51.1f, 36.5f, 7.3f, 1463889600000L, null));
        list.add(fakeDataRecord(80.649f, 28.5f, 58.1f, 36.8f, 7.3f, 1464062400000L, null));
        list.add(fakeDataRecord(81.647f, 28.4f, 51.1f, 37.1f, 7.3f, 1464235200000L, null));
        list.add(fakeDataRecord(81.647f, 27.8f, 53.1f, 37.3f, 7.3f, 1464494400000L, new GoalWeight()));
        list.add(fakeDataRecord(81.193f, 27.2f, 58.1f, 37.5f, 7.2f, 1464580800000L, new GoalWeight()));
        list.add(fakeDataRecord(80.558f, 27.3f, 56.1f, 38f, 7.2f, 1464667200000L, new GoalWeight()));
        list.add(fakeDataRecord(80.921f, 27.4f, 57.1f, 37.9f, 7.2f, 1464840000000L, null));
        list.add(fakeDataRecord(80.558f, 27.6f, 54.1f, 38.2f, 7.2f, 1464926400000L, null));
        list.add(fakeDataRecord(80.739f, 27.9f, 58.1f, 38.5f, 7.2f, 1465531200000L, null));
        list.add(fakeDataRecord(80.467f, 27.8f, 50.1f, 38.5f, 7.2f, 1466049600000L, null));
        list.add(fakeDataRecord(80.014f, 27, 53.1f, 38.7f, 7.2f, 1466481600000L, null));
        list.add(fakeDataRecord(80.286f, 26.2f, 52.1f, 39.2f, 7.2f, 1466568000000L, null));
        list.add(fakeDataRecord(80.014f, 26.3f, 56.1f, 39.6f, 7.2f, 1466654400000L, null));
        list.add(fakeDataRecord(80.286f, 26.1f, 56.1f, 39.8f, 7.2f, 1466827200000L, null));
        list.add(fakeDataRecord(80.104f, 26.8f, 49.1f, 39.8f, 7.2f, 1467000000000L, null));
        list.add(fakeDataRecord(79.832f, 26.7f, 52.1f, 39.8f, 7.1f, 1467086400000L, null));
        list.add(fakeDataRecord(79.651f, 26.3f, 60.1f, 39.9f, 7.1f, 1467259200000L, null));
        list.add(fakeDataRecord(79.56f, 26.2f, 55.1f, 39.9f, 7.1f, 1467345600000L, null));
        list.add(fakeDataRecord(79.742f, 26.1f, 52.1f, 39.8f, 7.1f, 1467432000000L, new GoalWeight()));
        list.add(fakeDataRecord(79.742f, 26.6f, 61.1f, 40.3f, 7.1f, 1467518400000L, new GoalWeight()));
        list.add(fakeDataRecord(79.56f, 26.5f, 55.1f, 40.4f, 7.1f, 1468036800000L, null));

        list.add(fakeDataRecord(79.651f, 26.1f, 56.1f, 40.7f, 7.1f, 1470024000000L, null));
        list.add(fakeDataRecord(79.197f, 26.2f, 50.1f, 40.7f, 7.1f, 1471233600000L, null));
        list.add(fakeDataRecord(79.469f, 25, 61.1f, 40.7f, 7.1f, 1472443200000L, null));
        list.add(fakeDataRecord(78.925f, 25.6f, 53.1f, 40.7f, 7.1f, 1472788800000L, null));
        list.add(fakeDataRecord(79.107f, 25f, 53.1f, 41.1f, 7f, 1473048000000L, null));
        list.add(fakeDataRecord(78.88f, 25f, 51.1f, 41.3f, 7f, 1473220800000L, null));

        list.add(fakeDataRecord(78.562f, 25.9f, 53.1f, 41.3f, 7f, 1473566400000L, new GoalWeight()));
        list.add(fakeDataRecord(78.472f, 25.8f, 49.1f, 41.4f, 7f, 1474171200000L, null));
        list.add(fakeDataRecord(78.698f, 25.3f, 50.1f, 41.6f, 7f, 1474516800000L, null));
        list.add(fakeDataRecord(78.789f, 25.9f, 52.1f, 41.7f, 7f, 1475380800000L, null));
        list.add(fakeDataRecord(78.525f, 25.7f, 60.1f, 41.5f, 7f, 1475953663000L, null));
        list.add(fakeDataRecord(77.025f, 25.2f, 58.1f, 41.6f, 7f, 1476158400000L, null));

        return list;
    }

    /**
     * Same construction as populateUserA with a longer fixed series, also in written order.
     */
    public ArrayList<DataRecord> populateUserB() {
        ArrayList<DataRecord> list = new ArrayList<>();

        list.add(fakeDataRecord(80.286f, 35.3f, 47.4f, 28.7f, 6.9f, 1446046090000L, null));
        list.add(fakeDataRecord(79.822f, 35.5f, 47.3f, 28.7f, 6.9f, 1446132490000L, new GoalWeight()));
        list.add(fakeDataRecord(79.461f, 35.4f, 47.1f, 28.9f, 6.9f, 1446478090000L, null));
        list.add(fakeDataRecord(78.554f, 35.4f, 47.2f, 28.6f, 6.9f, 1446650890000L, null));
        list.add(fakeDataRecord(78.647f, 35.2f, 47.4f, 28.9f, 6.9f, 1446737290000L, null));
        list.add(fakeDataRecord(78.739f, 35.8f, 48.4f, 28.9f, 6.9f, 1446996490000L, null));
        list.add(fakeDataRecord(78.012f, 34.2f, 48.5f, 28.8f, 6.9f, 1447255690000L, null));
        list.add(fakeDataRecord(77.649f, 34.6f, 48.7f, 28.7f, 6.9f, 1447342090000L, new GoalWeight()));
        list.add(fakeDataRecord(77.647f, 34.9f, 48.8f, 28.6f, 6.9f, 1447774090000L, null));
        list.add(fakeDataRecord(77.647f, 34.0f, 49.5f, 28.9f, 6.9f, 1448292490000L, new GoalWeight()));
        list.add(fakeDataRecord(77.193f, 34.8f, 49.2f,28.6f, 6.9f, 1448724490000L, null));
        list.add(fakeDataRecord(76.558f, 34.4f, 49.9f, 29.9f, 6.9f, 1448810890000L, new GoalWeight()));
        list.add(fakeDataRecord(75.921f, 34.3f, 49.1f, 29.5f,6.9f, 1448897290000L, null));
        list.add(fakeDataRecord(75.558f, 34.7f, 49.0f, 29.9f,6.9f, 1448983690000L, new GoalWeight()));
        list.add(fakeDataRecord(75.739f, 34.1f, 49.1f, 29.2f,6.9f, 1449156490000L, null));
        list.add(fakeDataRecord(75.467f, 33.7f, 49.0f, 29.8f,6.9f, 1449242890000L, new GoalWeight()));
        list.add(fakeDataRecord(75.014f, 33.4f, 50.1f, 29.1f,6.9f, 1449415690000L, null));
        list.add(fakeDataRecord(75.286f, 33.7f, 50.7f, 30.4f,6.9f, 1449415690000L, new GoalWeight()));
        list.add(fakeDataRecord(75.014f, 33.7f, 50.7f, 30.7f,6.9f, 1449674890000L, null));
        list.add(fakeDataRecord(75.286f, 32.8f, 51.2f, 30.2f,6.9f, 1450193290000L, null));
        list.add(fakeDataRecord(75.104f, 32.0f, 51.5f, 30.3f,6.9f, 1450452490000L, new GoalWeight()));
        list.add(fakeDataRecord(74.832f, 32.8f, 51.5f, 30.7f,6.9f, 1450538890000L, null));
        list.add(fakeDataRecord(74.651f, 32.5f, 52.3f, 30.2f,6.9f, 1451143690000L, null));
        list.add(fakeDataRecord(74.56f, 32.0f, 52.7f, 30.4f,6.9f, 1451316490000L, null));
        list.add(fakeDataRecord(73.742f, 32.1f, 53.0f, 30.0f,6.9f, 1451402890000L, null));
        list.add(fakeDataRecord(73.742f, 32.7f, 53.9f, 30.5f,6.9f, 1451489290000L, null));
        list.add(fakeDataRecord(73.56f, 32.2f, 54.0f, 30.6f,6.9f, 1451575690000L, new GoalWeight()));
        list.add(fakeDataRecord(73.651f, 32.6f, 54.0f, 30.2f,6.9f, 1451748490000L, null));
        list.add(fakeDataRecord(74.197f, 31.4f, 54.8f, 31.0f, 6.8f, 1451834890000L, null));
        list.add(fakeDataRecord(73.469f, 31.4f, 54.0f, 31.6f, 6.8f, 1451921290000L, null));
        list.add(fakeDataRecord(72.925f, 31.3f, 54.1f, 31.0f, 6.8f, 1452094090000L, null));
        list.add(fakeDataRecord(73.107f, 31.2f, 55.9f, 31.3f, 6.8f, 1452180490000L, null));
        list.add(fakeDataRecord(72.88f, 31.9f, 55.3f, 31.1f, 6.8f, 1452266890000L, null));
        list.add(fakeDataRecord(72.562f, 31.6f, 55.1f, 31.7f,6.8f, 1452353290000L, null));
        list.add(fakeDataRecord(72.472f, 31.3f, 56.6f, 31.3f, 6.8f, 1452698890000L, new GoalWeight()));
        list.add(fakeDataRecord(72.698f, 31.5f, 56.2f, 31.2f, 6.8f, 1452958090000L, null));
        list.add(fakeDataRecord(72.789f, 30.1f, 56.4f, 31.0f, 6.8f, 1454426890000L, new GoalWeight()));

        list.add(fakeDataRecord(72.822f, 30.3f, 56.1f, 31.8f, 6.8f, 1455080400000L, null));
        list.add(fakeDataRecord(72.461f, 30.4f, 56.7f, 31.5f, 6.8f, 1460260800000L, null));

        list.add(fakeDataRecord(71.554f, 30.4f, 57.3f, 31.3f, 6.8f, 1462852800000L, null));
        list.add(fakeDataRecord(71.647f, 30.3f, 57.4f, 32.9f, 6.8f, 1463716800000L, null));
        list.add(fakeDataRecord(71.739f, 29.7f, 57.2f, 32.3f, 6.8f, 1463889600000L, null));
        list.add(fakeDataRecord(72.012f, 29.5f, 57.6f, 32.2f, 6.8f, 1464062400000L, null));
        list.add(fakeDataRecord(71.649f, 29.9f, 58.9f, 32.4f, 6.8f, 1464235200000L, null));
        list.add(fakeDataRecord(71.647f, 29.4f, 58.9f, 32.9f, 6.8f, 1464494400000L, null));
        list.add(fakeDataRecord(71.647f, 28.5f, 58.3f, 33.4f, 6.8f, 1464580800000L, new GoalWeight()));
        list.add(fakeDataRecord(71.193f, 28.8f, 58.9f, 33.0f ,6.8f, 1464667200000L, null));
        list.add(fakeDataRecord(70.558f, 27.9f, 58.4f, 33.9f, 6.8f, 1464840000000L, new GoalWeight()));
        list.add(fakeDataRecord(70.921f, 27.8f, 59.9f, 33.2f, 6.8f, 1464926400000L, null));
        list.add(fakeDataRecord(70.558f, 27.6f, 59.5f, 33.2f,6.8f, 1465531200000L, new GoalWeight()));
        list.add(fakeDataRecord(69.739f, 27.9f, 60.8f, 33.6f, 6.7f, 1466049600000L, null));
        list.add(fakeDataRecord(69.467f, 27.2f, 60f, 34.7f,6.7f, 1466481600000L, null));
        list.add(fakeDataRecord(69.014f, 27.9f, 60f, 34.3f,6.7f, 1466568000000L, null));
        list.add(fakeDataRecord(68.286f, 27f, 60.8f, 34.3f,6.7f, 1466654400000L, new GoalWeight()));
        list.add(fakeDataRecord(68.014f, 27.8f, 60.6f, 34.7f,6.7f, 1466827200000L, null));
        list.add(fakeDataRecord(67.286f, 27.1f, 60.5f, 34.8f,6.7f, 1467000000000L, new GoalWeight()));
        list.add(fakeDataRecord(67.104f, 27.6f, 60.9f, 34.5f,6.7f, 1467086400000L, new GoalWeight()));
        list.add(fakeDataRecord(66.832f, 27.7f, 60f, 34.9f, 6.7f, 1467259200000L, null));
        list.add(fakeDataRecord(66.651f, 26.5f, 61.1f, 34.6f,6.7f, 1467345600000L, new GoalWeight()));
        list.add(fakeDataRecord(66.56f, 26.4f, 62.4f, 35.0f,6.7f, 1467432000000L, new GoalWeight()));
        list.add(fakeDataRecord(65.742f, 26.1f, 62.6f, 35.3f, 6.7f, 1467518400000L, new GoalWeight()));
        list.add(fakeDataRecord(65.742f, 26f, 62.5f, 35.9f, 6.7f, 1468036800000L, null));

        list.add(fakeDataRecord(65.56f, 26.9f, 62.1f, 35.2f, 6.7f, 1470024000000L, null));
        list.add(fakeDataRecord(65.651f, 26.7f, 62.2f, 35.9f, 6.7f, 1471233600000L, null));
        list.add(fakeDataRecord(65.197f, 26.7f, 62.4f, 35.1f, 6.7f, 1472443200000L, null));
        list.add(fakeDataRecord(64.469f, 26.5f, 63.0f, 35.5f, 6.7f, 1472788800000L, new GoalWeight()));
        list.add(fakeDataRecord(64.925f, 26.5f, 63.0f, 35.6f, 6.7f, 1473048000000L, null));
        list.add(fakeDataRecord(65.107f, 25.4f, 63.6f, 36.1f, 6.7f, 1473220800000L, new GoalWeight()));

        list.add(fakeDataRecord(64.88f, 25.6f, 63.7f, 36.1f, 6.7f, 1473566400000L, null));
        list.add(fakeDataRecord(64.562f, 25.2f, 63.4f, 36.5f, 6.7f, 1474171200000L, null));
        list.add(fakeDataRecord(64.472f, 25.7f, 64.7f, 36.8f, 6.7f, 1474516800000L, new GoalWeight()));
        list.add(fakeDataRecord(64.398f, 25.9f, 64.3f, 36.5f, 6.7f, 1475380800000L, null));
        list.add(fakeDataRecord(64.289f, 25.2f, 64.6f, 36.4f, 6.7f, 1475812800000L, null));
        list.add(fakeDataRecord(63.957f, 25.1f, 64.2f, 36.7f, 6.7f, 1476158400000L, null));
        list.add(fakeDataRecord(63.757f, 25.9f, 64.6f, 36.5f, 6.7f, 1476383772000L, null));

        return list;
    }

    /**
     * Same construction; like the others it is not sorted here, so callers needing timestamp order
     * must sort it.
     */
    public ArrayList<DataRecord> populateUserC() {
        ArrayList<DataRecord> list = new ArrayList<>();

        list.add(fakeDataRecord(49.286f, 20.4f, 56.7f, 36.1f, 7f, 1476290799000L, null));

        list.add(fakeDataRecord(48.822f, 20.3f, 56.7f, 36.5f, 7.1f, 1446046090000L, null));
        list.add(fakeDataRecord(48.461f, 20.1f, 56.9f, 36.2f, 7.1f, 1446132490000L, null));
        list.add(fakeDataRecord(48.554f, 20.2f, 56.6f, 36.8f , 7f, 1446478090000L, new GoalWeight()));
        list.add(fakeDataRecord(48.647f, 20.4f, 56.9f, 36.5f , 7.1f, 1446650890000L, null));
        list.add(fakeDataRecord(48.739f, 20.4f, 56.9f, 36 , 7f, 1446737290000L, null));
        list.add(fakeDataRecord(49.012f, 20.5f, 56.8f, 36.1f, 7.1f, 1446996490000L, null));
        list.add(fakeDataRecord(48.649f, 20.7f, 56.7f, 36.6f , 7f, 1447255690000L, null));
        list.add(fakeDataRecord(48.647f, 20.8f, 56.6f, 36 , 7.1f, 1447342090000L, null));
        list.add(fakeDataRecord(48.647f, 20.5f, 56.9f, 36.7f , 7.1f, 1447774090000L, null));
        list.add(fakeDataRecord(49.193f, 20.2f, 56.6f, 36.8f , 7.1f, 1448292490000L, null));
        list.add(fakeDataRecord(48.558f, 20.9f, 56.9f, 36.8f, 7f, 1448724490000L, null));
        list.add(fakeDataRecord(48.921f, 20.1f, 56.5f, 36.5f , 7f, 1448810890000L, null));
        list.add(fakeDataRecord(48.558f, 20f, 56.9f, 36.6f, 7f, 1448897290000L, null));
        list.add(fakeDataRecord(48.739f, 20.1f, 56.2f, 36.3f , 7f, 1448983690000L, null));
        list.add(fakeDataRecord(48.467f, 20f, 56.8f, 36.3f,7.1f, 1449156490000L, null));
        list.add(fakeDataRecord(49.014f, 20.1f, 56.1f, 36.1f,7.1f, 1449242890000L, null));
        list.add(fakeDataRecord(49.286f, 20.7f, 56.4f, 36.9f,7f, 1449415690000L, null));
        list.add(fakeDataRecord(49.014f, 20.7f, 56.7f, 36.8f , 7f, 1449415690000L, null));
        list.add(fakeDataRecord(49.286f, 20.2f, 56.2f, 36.1f,7.1f, 1449674890000L, null));
        list.add(fakeDataRecord(49.104f, 20.5f, 56.3f, 36.8f,7.1f, 1450193290000L, null));
        list.add(fakeDataRecord(48.832f, 20.5f, 56.7f, 36.6f, 7f, 1450452490000L, null));
        list.add(fakeDataRecord(48.651f, 20.3f, 56.2f, 36.7f,7f, 1450538890000L, null));
        list.add(fakeDataRecord(48.56f, 20.7f, 56.4f, 36.8f, 7.1f, 1451143690000L, null));
        list.add(fakeDataRecord(48.742f, 20f, 57f, 36.1f , 7f, 1451316490000L, null));
        list.add(fakeDataRecord(48.742f, 20.9f, 57.5f, 36.6f,7f, 1451402890000L, new GoalWeight()));
        list.add(fakeDataRecord(48.56f, 20f, 57.6f, 36.6f,7f, 1451489290000L, null));
        list.add(fakeDataRecord(48.651f, 20f, 57.2f, 36f,7f, 1451575690000L, null));
        list.add(fakeDataRecord(49.197f, 20.8f, 57.0f,36f,7.1f, 1451748490000L, null));
        list.add(fakeDataRecord(49.469f, 20f, 57.6f, 36.8f, 7f, 1451834890000L, null));
        list.add(fakeDataRecord(49.925f, 20.1f, 57f, 36.2f, 7.1f, 1451921290000L, null));
        list.add(fakeDataRecord(50.107f, 20.9f, 57.3f, 36.8f, 7f, 1452094090000L, null));
        list.add(fakeDataRecord(49.88f, 20.3f, 57.1f, 36.8f,7f, 1452180490000L, null));
        list.add(fakeDataRecord(49.562f, 20.1f, 57.7f, 37.4f,7.1f, 1452266890000L, null));
        list.add(fakeDataRecord(49.472f, 20.6f, 57.3f, 37.4f,7.1f, 1452353290000L, null));
        list.add(fakeDataRecord(49.698f, 20.2f, 57.2f, 37.3f , 7.1f, 1452698890000L, null));
        list.add(fakeDataRecord(49.789f, 20.4f, 57f, 37.5f , 7f, 1452958090000L, null));
        list.add(fakeDataRecord(49.822f, 20.1f, 57.8f, 37.1f , 7.1f, 1454426890000L, null));
        list.add(fakeDataRecord(50.461f, 20.7f, 57.5f, 37.9f,7.1f, 1455080400000L, null));
        list.add(fakeDataRecord(50.554f, 20.3f, 57.3f, 37.6f,7.1f, 1460260800000L, new GoalWeight()));
        list.add(fakeDataRecord(50.647f, 20.4f, 57.9f, 37.9f , 7f, 1462852800000L, null));
        list.add(fakeDataRecord(50.739f, 20.2f, 57.3f,37.9f,7f, 1463716800000L, null));
        list.add(fakeDataRecord(51.012f, 20.6f, 57.2f,37.9f,7f, 1463889600000L, null));
        list.add(fakeDataRecord(50.649f, 20.9f, 57.4f,37.6f,7f, 1464062400000L, null));
        list.add(fakeDataRecord(50.647f, 20.9f, 57.9f,37.5f,7f, 1464235200000L, null));
        list.add(fakeDataRecord(50.647f, 20.3f, 57.4f,37.1f,7f, 1464494400000L, null));
        list.add(fakeDataRecord(51.193f, 20.9f, 57.0f, 37.3f,7.1f, 1464580800000L, null));
        list.add(fakeDataRecord(51.558f, 20.4f, 57.9f, 37.8f,7.1f, 1464667200000L, null));
        list.add(fakeDataRecord(50.921f, 20.9f, 57.2f, 37.3f , 7f, 1464840000000L, null));
        list.add(fakeDataRecord(51.558f, 20.5f, 57.2f, 37.1f,7.1f, 1464926400000L, null));
        list.add(fakeDataRecord(51.739f, 20.8f, 57.6f, 37.8f,7.1f, 1465531200000L, null));
        list.add(fakeDataRecord(51.467f, 20f, 57.7f, 37.3f , 7f, 1466049600000L, null));
        list.add(fakeDataRecord(51.014f, 20f, 57.3f, 37.5f,7.1f, 1466481600000L, null));
        list.add(fakeDataRecord(51.286f, 20.8f, 57.3f, 37.1f,7f, 1466568000000L, null));
        list.add(fakeDataRecord(51.014f, 20.6f, 57.7f, 37.8f,7.1f, 1466654400000L, null));
        list.add(fakeDataRecord(51.286f, 20.5f, 58.8f, 37.2f,7f, 1466827200000L, null));
        list.add(fakeDataRecord(51.104f, 20.9f, 58.5f, 37.4f, 7f, 1467000000000L, null));
        list.add(fakeDataRecord(50.832f, 20f, 58.9f, 37.9f,7.1f, 1467086400000L, null));
        list.add(fakeDataRecord(50.651f, 20.1f, 58.6f, 37.9f,7.1f, 1467259200000L, null));
        list.add(fakeDataRecord(50.56f, 20.4f, 58f, 37.3f, 7f, 1467345600000L, null));
        list.add(fakeDataRecord(50.742f, 20.6f, 58.3f, 37.5f, 7.1f, 1467432000000L, null));
        list.add(fakeDataRecord(50.742f, 20.5f, 58.9f, 37f, 7.1f, 1467518400000L, null));
        list.add(fakeDataRecord(50.56f, 20.1f, 58.2f, 37f, 7.1f, 1468036800000L, null));
        list.add(fakeDataRecord(50.651f, 20.2f, 58.9f, 37.5f,7f, 1470024000000L, null));
        list.add(fakeDataRecord(51.197f, 20.4f, 58.1f, 37.1f, 7f, 1471233600000L, null));
        list.add(fakeDataRecord(51.469f, 20f, 58.5f, 37.9f, 7.1f, 1472443200000L, null));
        list.add(fakeDataRecord(50.925f, 20f, 58.6f, 37.3f, 7.1f, 1472788800000L, null));
        list.add(fakeDataRecord(51.107f, 20.6f, 58.1f, 37f, 7.1f, 1473048000000L, null));
        list.add(fakeDataRecord(51.88f, 20.7f, 58.1f, 37.2f, 7f, 1473220800000L, null));
        list.add(fakeDataRecord(51.562f, 20.4f, 58.5f, 37.8f, 7.1f, 1473566400000L, null));
        list.add(fakeDataRecord(51.472f, 20.7f, 58.8f, 37.1f,7f, 1474171200000L, null));
        list.add(fakeDataRecord(51.398f, 20.3f, 58.5f, 37.9f, 7.1f, 1474516800000L, new GoalWeight()));
        list.add(fakeDataRecord(51.289f, 20.6f, 58.4f, 37.3f, 7.1f, 1475953663000L, null));
        list.add(fakeDataRecord(50.957f, 20.2f, 58.7f, 37.6f,7.1f, 1475812800000L, null));
        list.add(fakeDataRecord(50.765f, 20.6f, 58.5f, 37.1f,7.1f, 1476158400000L, null));

        return list;
    }

    /**
     * Returns a one-record list built the same way.
     */
    public ArrayList<DataRecord> populateUserD() {
        ArrayList<DataRecord> list = new ArrayList<>();

        list.add(fakeDataRecord(49.286f, 20.4f, 56.7f, 36.1f, 7f, 1478205589000L, null));

        return list;
    }

    /**
     * Fills a DataRecord from the arguments, deriving BMI as weight divided by the square of
     * height in metres. Example: weight 87.997 with a height of 175 gives 1.75 × 1.75 = 3.0625 and
     * a BMI of about 28.73. A height of 0 makes the float division yield infinity rather than
     * throw. Visceral fat is never set, so averageDataRecords skips it for these records.
     */
    private DataRecord fakeDataRecord(float weight, float fat, float water, float muscleWeight, float boneWeight, long timeStamp, GoalWeight goalWeight) {
        DataRecord fakeRecord = new DataRecord();
        fakeRecord.setBodyWeight(weight);
        // user height is stored in centimetres
        float heightMeter = UserManager.INSTANCE.getCurrentUser().getHeight() / 100f;
        fakeRecord.setBMI(weight / (heightMeter *heightMeter));
        fakeRecord.setFatPercentage(fat);
        fakeRecord.setWaterPercentage(water);
        fakeRecord.setMuscleWeight(muscleWeight);
        fakeRecord.setBoneWeight(boneWeight);
        fakeRecord.setTimestamp(new Date(timeStamp));
        fakeRecord.setReachedGoalWeight(goalWeight);

        return fakeRecord;
    }

    /**
     * Callbacks for scale events; DataManager calls both from the Runnable posted through
     * ThreadUtils.runOnMainThread, to the background listener or else to each foreground listener.
     */
    public interface RawBTDataListener {
        void onRawBTDataRecordReceived(DataRecord dataRecord);
        void onDeviceInfoUpdated(DeviceInfo deviceInfo);
    }
}
