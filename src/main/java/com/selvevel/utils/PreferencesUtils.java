/*
 * Persists app state in one private SharedPreferences file: the user and general info as Gson JSON
 * strings, and per-user goal weight, skip flag and scale list. It also keeps per-scale data record
 * sets, per-id slots and Google Fit flags, plus global display and manual-mode toggles. Each call
 * reopens the file through getPrefs and builds a fresh Gson, so the class holds no state itself.
 * Per-user and per-scale keys are made by joining a constant with the id, or by using the id
 * alone, so the same id must be passed to save, get and clear.
 */
package com.selvevel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvevel.models.DataRecord;
import com.selvevel.models.GeneralInfo;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.Scale;
import com.selvevel.models.User;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class PreferencesUtils {

    private static final String GENERAL_PREFS_ID = "selvevel_prefs";
    private static final String USER_OBJECT = "user_object";
    private static final String GOAL_WEIGHT = "GOAL_WEIGHT";
    private static final String GENERAL_INFO_OBJECT = "general_info_object";
    private static final String SCALES = "SCALES";
    private static final String CONNECTED_TO_GOOGLE_FIT = "CONNECTED_TO_GOOGLE_FIT";
    private static final String USER_SKIP_GOAL_WEIGHT = "USER_SKIP_GOAL_WEIGHT";
    private static final String SYNC_GOOGLE_FIT = "sync_google_fit";

    private static final String MANUAL_MODE = "manual_mode";

    private static final String BODY_MASS_INDEX = "body_mass_index";
    private static final String BODY_FAT = "body_fat";
    private static final String BODY_WATER = "body_water";
    private static final String MUSCLE_MASS = "muscle_mass";
    private static final String BONE_MASS = "bone_mass";


    /**
     * Every method reads and writes through this one file name, so all keys below share one
     * namespace.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(GENERAL_PREFS_ID, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, User user) {
        String json = new Gson().toJson(user, User.class);
        getPrefs(context).edit().putString(USER_OBJECT, json).apply();
    }

    /**
     * Returns null when nothing was saved or the stored string is empty; otherwise Gson rebuilds
     * the User from the JSON.
     */
    public static User getUser(Context context) {
        String json = getPrefs(context).getString(USER_OBJECT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, User.class);
        }
    }

    public static void clearUser(Context context) {
        getPrefs(context).edit().remove(USER_OBJECT).apply();
    }

    public static void saveGoalWeight (Context context, GoalWeight goalWeight, long userId) {
        String json = new Gson().toJson(goalWeight, GoalWeight.class);
        // The key is the constant with the id appended, so user 42 gives "GOAL_WEIGHT42".
        getPrefs(context).edit().putString(GOAL_WEIGHT + userId, json).apply();
    }

    public static GoalWeight getGoalWeight(Context context, long userId) {
        // When no goal was saved, the empty default string is parsed, and Gson yields null for
        // empty input, so callers get null rather than an exception.
        return new Gson().fromJson((getPrefs(context).getString(GOAL_WEIGHT + userId, "")), GoalWeight.class);
    }

    public static void clearGoalWeight(Context context, long userId) {
        getPrefs(context).edit().remove(GOAL_WEIGHT + userId).apply();
    }

    public static void saveUserSkippedGoalWeight(Context context, long userId, boolean skipped) {
        getPrefs(context).edit().putBoolean(USER_SKIP_GOAL_WEIGHT + userId, skipped).apply();
    }

    public static boolean didUserSkipGoalWeight(Context context, long userId) {
        // Defaults to false for a user who was never recorded.
        return getPrefs(context).getBoolean(USER_SKIP_GOAL_WEIGHT + userId, false);
    }

    /**
     * Stores scales as a set of JSON strings and replaces the entry whose id equals this scale's
     * id, or adds the scale when none matches.
     */
    public static void saveScale(Context context, long userId, Scale scale) {
        Gson gson = new Gson();
        // Copied into a new set because the set that SharedPreferences returns must not be
        // modified in place.
        Set<String> scalesString = new LinkedHashSet<>(getScalesString(context, userId));
        boolean updated = false;

        //lets look for the scale here
        for (final String scaleString : scalesString) {
            Scale tempScale = gson.fromJson(scaleString, Scale.class);
            if (tempScale.getId().equals(scale.getId())) {
                // Leaving the loop right after changing the set avoids the
                // ConcurrentModificationException that the next iteration would raise.
                scalesString.remove(scaleString);
                scalesString.add(gson.toJson(scale));
                updated=true;
                break;
            }
        }

        if( !updated ) {
            scalesString.add(gson.toJson(scale));
        }

        // Removes the old set in its own edit before the new set is written under "SCALES" plus
        // the user id.
        clearScales(context, userId);
        getPrefs(context).edit().putStringSet(SCALES +userId, scalesString).apply();
    }

    public static Set<String> getScalesString(Context context, long userId) {
        // Returns the stored set itself rather than a copy, so a caller that changes it must copy
        // it first, as saveScale does; returns an empty set when none is stored.
        return getPrefs(context).getStringSet(SCALES + userId, new LinkedHashSet<String>());
    }

    public static void clearScales(Context context, long userId) {
        getPrefs(context).edit().remove(SCALES + userId).apply();
    }

    /**
     * Appends one record's JSON to the set kept under the bare scale id; a record whose JSON
     * equals one already stored leaves the set unchanged.
     */
    public static void saveDataRecord(Context context, String scaleId, DataRecord dataRecord) {
        Set<String> dataRecordStrings = getDataRecordsString(context, scaleId);
        dataRecordStrings.add(new Gson().toJson(dataRecord, DataRecord.class));
        clearDataRecords(context, scaleId);
        getPrefs(context).edit().putStringSet(scaleId, dataRecordStrings).apply();
    }

    /**
     * Replaces the whole record set for the scale with the given one.
     */
    public static void saveDataRecords(Context context, String scaleId, Set<String> dataRecordStrings) {
        clearDataRecords(context, scaleId);
        getPrefs(context).edit().putStringSet(scaleId, dataRecordStrings).apply();
    }

    public static Set<String> getDataRecordsString(Context context, String scaleId) {
        // Wraps the stored set in a new HashSet, so callers such as saveDataRecord may add to the
        // result freely.
        return new HashSet<String>(getPrefs(context).getStringSet(scaleId, new HashSet<String>()));
    }

    public static void clearDataRecords(Context context, String uuid) {
        getPrefs(context).edit().remove(uuid).apply();
    }

    public static void saveUserSlot(Context context, String uuid, int slot) {
        getPrefs(context).edit().putInt(uuid, slot).apply();
    }

    public static int getUserSlot(Context context, String uuid) {
        // Returns 0 when no slot was saved for this id.
        return getPrefs(context).getInt(uuid, 0);
    }

    public static void clearUserSlot(Context context, String uuid) {
        getPrefs(context).edit().remove(uuid).apply();
    }

    /**
     * Used by Google fit to check whether the app already connected to a Google fit account.
     */
    public static void saveConnectedToGoogleFit(Context context, String uuid, boolean connected) {
        // The key takes the form "CONNECTED_TO_GOOGLE_FIT_<uuid>", and reads default to false.
        getPrefs(context).edit().putBoolean(String.format(Locale.getDefault(), "%s_%s", CONNECTED_TO_GOOGLE_FIT, uuid), connected).apply();
    }

    public static boolean isConnectedToGoogleFit(Context context, String uuid) {
        return getPrefs(context).getBoolean(String.format(Locale.getDefault(), "%s_%s", CONNECTED_TO_GOOGLE_FIT, uuid), false);
    }

    /**
     * Used by Google fit to check whether the app should sync data to google fit
     */
    public static void saveSyncGoogleFit(Context context, String uuid, boolean sync) {
        getPrefs(context).edit().putBoolean(String.format(Locale.getDefault(), "%s_%s", SYNC_GOOGLE_FIT, uuid), sync).apply();
    }

    public static boolean isSyncGoogleFit(Context context, String uuid) {
        return getPrefs(context).getBoolean(String.format(Locale.getDefault(), "%s_%s", SYNC_GOOGLE_FIT, uuid), false);
    }

    /**
     * Same JSON pattern as saveUser, under a single global key.
     */
    public static void saveGeneralInfo(Context context, GeneralInfo generalInfo) {
        String json = new Gson().toJson(generalInfo, GeneralInfo.class);
        getPrefs(context).edit().putString(GENERAL_INFO_OBJECT, json).apply();
    }

    public static GeneralInfo getGeneralInfo(Context context) {
        String json = getPrefs(context).getString(GENERAL_INFO_OBJECT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, GeneralInfo.class);
        }
    }

    public static void clearGeneralInfo(Context context) {
        getPrefs(context).edit().remove(GENERAL_INFO_OBJECT).apply();
    }

    /**
     * Display toggles are global, not per user, and read as true until set otherwise.
     */
    public static boolean isShowingBmi(Context context) {
        return getPrefs(context).getBoolean(BODY_MASS_INDEX, true);
    }

    public static void setBmiShowing(Context context, boolean isShowing) {
        // commit writes synchronously on the calling thread, unlike the apply calls above, so the
        // value is on disk when this returns.
        getPrefs(context).edit().putBoolean(BODY_MASS_INDEX, isShowing).commit();
    }

    public static boolean isShowingBodyFat(Context context) {
        return getPrefs(context).getBoolean(BODY_FAT, true);
    }

    public static void setBodyFatShowing(Context context, boolean isShowing) {
        getPrefs(context).edit().putBoolean(BODY_FAT, isShowing).commit();
    }

    public static boolean isShowingBodyWater(Context context) {
        return getPrefs(context).getBoolean(BODY_WATER, true);
    }

    public static void setBodyWaterShowing(Context context, boolean isShowing) {
        getPrefs(context).edit().putBoolean(BODY_WATER, isShowing).commit();
    }

    public static boolean isShowingMuscleMass(Context context) {
        return getPrefs(context).getBoolean(MUSCLE_MASS, true);
    }

    public static void setMuscleMassShowing(Context context, boolean isShowing) {
        getPrefs(context).edit().putBoolean(MUSCLE_MASS, isShowing).commit();
    }

    public static boolean isShowingBoneMass(Context context) {
        return getPrefs(context).getBoolean(BONE_MASS, true);
    }

    public static void setShowingBoneMass(Context context, boolean isShowing) {
        getPrefs(context).edit().putBoolean(BONE_MASS, isShowing).commit();
    }

    public static boolean isManualMode(Context context) {
        // Manual mode reads as false until set.
        return getPrefs(context).getBoolean(MANUAL_MODE, false);
    }

    public static void setManualMode(Context context, boolean useManualMode) {
        getPrefs(context).edit().putBoolean(MANUAL_MODE, useManualMode).commit();
    }

}
