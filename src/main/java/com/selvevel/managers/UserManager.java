/*
 * Enum singleton that holds the signed-in User. It loads the user lazily from preferences and
 * writes every change back through PreferencesUtils. Goal weights are stored per user id, so the
 * goal methods read the id from the cached field and return early (or return null) when no user
 * has been loaded. setGoalWeight derives the start weight and direction from DataManager's most
 * recent saved record, and goalWeightReached uses that direction to test a reading.
 * currentBodyWeight lives only in memory and is never persisted.
 */
package com.selvevel.managers;

import android.content.Context;
import android.text.TextUtils;

import com.selvevel.SelvevelApplication;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.utils.PreferencesUtils;

import java.util.Date;

public enum UserManager {
    INSTANCE;

    private User currentUser;
    private float currentBodyWeight;

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * Returns the cached user if there is one, otherwise reads it from preferences. A null result
     * is not cached, so each later call reads preferences again until a user is saved.
     */
    public User getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }

        currentUser = PreferencesUtils.getUser(SelvevelApplication.getContext());

        return currentUser;
    }

    public void setCurrentUser(User currentUser, boolean newUser) {
        // Both tokens are read before the field is replaced, because getToken and
        // getWeightWatchersToken read through the cached user.
        String previousToken = getToken();
        String previousWWToken = getWeightWatchersToken();

        this.currentUser = currentUser;

        if (newUser) {
            OldAnalyticsManager.INSTANCE.setUserAttributes();
        } else {
            // For an existing user, the incoming object receives the previous tokens, so replacing
            // the user keeps both tokens in memory and in the saved copy.
            currentUser.setUserToken(previousToken);
            currentUser.setWeightWatchersToken(previousWWToken);
        }

        PreferencesUtils.saveUser(SelvevelApplication.getContext(), currentUser);
    }

    /**
     * Persists a fresh user with unit STONE but leaves the cached field alone. getCurrentUser
     * returns this user only once the cache is null, for example after logOut.
     */
    public void createNewUserForUK() {
        User user = new User();
        user.setUserId(generateUserId());
        user.setUnit("STONE");
        PreferencesUtils.saveUser(SelvevelApplication.getContext(), user);
    }

    /**
     * Same as createNewUserForUK, except that the unit is METRIC.
     */
    public void createNewUserForBR() {
        User user = new User();
        user.setUserId(generateUserId());
        user.setUnit("METRIC");
        PreferencesUtils.saveUser(SelvevelApplication.getContext(), user);
    }

    private long generateUserId() {
        // Seconds since the epoch, so two users created within the same second get the same id.
        return (System.currentTimeMillis() / 1000);
    }

    public long getCurrentUserId() {
        if (isLoggedIn()) {
            return getCurrentUser().getUserId();
        }

        // 0 stands for no signed-in user.
        return 0;
    }

    public String getToken() {
        if (isLoggedIn()) {
            return getCurrentUser().getUserToken();
        }

        return null;
    }

    public String getWeightWatchersToken() {
        if (isLoggedIn()) {
            return getCurrentUser().getWeightWatchersToken();
        }

        return null;
    }

    public void setGoalWeight(GoalWeight goalWeight) {
        // Checks the field rather than calling getCurrentUser, so a user not yet loaded in this
        // process causes a silent return.
        if (currentUser == null) {
            return;
        }

        DataRecord mostRecentSavedDataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(SelvevelApplication.getContext());
        if (mostRecentSavedDataRecord == null) {
            return;
        }

        goalWeight.startWeight = mostRecentSavedDataRecord.getBodyWeight();
        // A target equal to the latest weight gets -1, so goalWeightReached reports it as reached
        // at once. Example: latest 80.0 and target 75.0 give start 80.0 and direction -1.
        goalWeight.direction = goalWeight.targetWeight > mostRecentSavedDataRecord.getBodyWeight() ? 1 : -1;
        goalWeight.dateCreated = new Date();

        long userId = this.currentUser.getUserId();
        PreferencesUtils.saveGoalWeight(SelvevelApplication.getContext(), goalWeight, userId);
        OldAnalyticsManager.INSTANCE.trackSetGoalWeight(goalWeight);
    }

    public GoalWeight getGoalWeight() {
        if (currentUser == null) {
            return null;
        }

        long userId = this.currentUser.getUserId();
        return PreferencesUtils.getGoalWeight(SelvevelApplication.getContext(), userId);
    }

    public boolean goalWeightReached(float currentBodyWeight) {
        GoalWeight goalWeight = getGoalWeight();

        if (goalWeight != null) {
            float targetWeight = goalWeight.targetWeight;
            // Rounds to one decimal before comparing. For example, 74.96 becomes 75.0, which meets
            // a target of 75.0 with direction -1.
            currentBodyWeight = Math.round(currentBodyWeight * 10f) / 10f;
            if (goalWeight.direction == 1
                    && currentBodyWeight >= targetWeight) {
                return true;
            } else if (goalWeight.direction == -1
                    && currentBodyWeight <= targetWeight) {
                return true;
            }
        }

        return false;
    }

    public void markGoalWeightCompleted(GoalWeight goalWeight) {
        // Mutates the goal that is passed in. A loaded current user is required, because the id is
        // read from the field without a null check.
        goalWeight.dateAchieved = new Date();

        long userId = this.currentUser.getUserId();
        PreferencesUtils.saveGoalWeight(SelvevelApplication.getContext(), goalWeight, userId);
        OldAnalyticsManager.INSTANCE.trackMetGoalWeight(goalWeight);
    }

    public void clearGoalWeight() {
        if (currentUser == null) {
            return;
        }

        long userId = this.currentUser.getUserId();
        PreferencesUtils.clearGoalWeight(SelvevelApplication.getContext(), userId);
    }

    public void logOut(Context context) {
        // The cache is cleared first, then the stored user is removed. The scale's user slot is
        // removed only when ScaleManager has a non-empty scale id.
        this.currentUser = null;

        PreferencesUtils.clearUser(context);

        if (!TextUtils.isEmpty(ScaleManager.INSTANCE.getScaleId())) {
            PreferencesUtils.clearUserSlot(context, ScaleManager.INSTANCE.getScaleId());
        }
    }

    /**
     * Held only in memory; getCurrentBodyWeight returns 0 until this is called.
     */
    public void setCurrentWeight(float value) {
        this.currentBodyWeight = value;
    }

    public float getCurrentBodyWeight() {
        return this.currentBodyWeight;
    }

    public boolean isNotificationEnabledForCurrentUser() {
         return true;
    }
}
