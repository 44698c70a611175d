/*
 * Holds the connected scale's id and a map from scale user slots to users, and keeps each
 * account's list of known scales in preferences as JSON strings. Slot reports arrive one at a time
 * through addUserSlotToMap. When all nine slots are known, the current user's slot is found and
 * saved under the scale id, and the listener is told whether the user is on the scale. Slot
 * storage is keyed by scaleId, so setScaleId must come before saving or reading a slot.
 */
package com.selvevel.managers;

import android.content.Context;
import android.util.Log;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.models.Scale;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.PreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum ScaleManager {
    INSTANCE;

    private static final String LOG_TAG = "ScaleManager";

    /**
     * Number of user slots a scale reports; the listener fires only when the map holds exactly
     * this many distinct slot keys.
     */
    private static final int MAX_SLOTS = 9;


    /**
     * Key under which the user's slot is saved and read; null until setScaleId is called.
     */
    private String scaleId;

    /**
     * LinkedHashMap keeps slots in arrival order, and a put on an existing slot replaces it, so a
     * repeated report for the same slot does not raise the count.
     */
    private final Map<Integer, User> userSlotsMap;

    /**
     * Public and optional. While it is null, a complete slot map does nothing, not even saving the
     * user's slot.
     */
    public ScaleInfoListener scaleInfoListener;

    ScaleManager() {
        userSlotsMap = Collections.synchronizedMap(new LinkedHashMap<Integer, User>());
    }

    public interface ScaleInfoListener {
        void onAllUserSlotsReceived(boolean isUserOnScale);
        void onUserInfoSetToScale();
    }


    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
        Log.e(LOG_TAG, "Scale Id: " + scaleId);
    }

    public String getScaleName(Context context, String scaleId) {
        String scaleName = "";
        List<Scale> scaleList = getScales(context);
        for (Scale scale : scaleList) {
            // Returns the empty string when no saved scale has this id.
            if (scale.getId().equals(scaleId)) {
                scaleName = scale.getName();
                break;
            }
        }

        return scaleName;
    }

    public void addUserSlotToMap(Context context, long userId, int slot, boolean removeUserFromSlot) {
        Log.e(LOG_TAG, "Slot " + slot + " assigned to UserId " + userId);

        // A userId of 0 marks a free slot, stored as a null value so that it still counts toward
        // the nine.
        if (userId == 0) {
            userSlotsMap.put(slot, null);
            checkAllUsersSlotsFound();
        } else {
            String token = UserManager.INSTANCE.getToken();

            // For now just store the user's userId.
            User user = new User();
            user.setUserId(userId);

            // Only the id and a "taken" label are stored; no other user details are fetched.
            user.setName(context.getString(R.string.taken));
            userSlotsMap.put(slot, user);
            checkAllUsersSlotsFound();
        }
    }

    public void addScaleIfNeeded(Context context, String scaleId, String scaleName) {
        List<Scale> scales = getScales(context);
        boolean scaleFound = false;
        for (Scale scale : scales) {
            if (scale.getId().equals(scaleId)) {
                scaleFound = true;
                break;
            }
        }

        if (!scaleFound) {
            Scale scale = new Scale();
            scale.setId(scaleId);
            if (scaleName == null) {
                // The default name is the localised scale label plus the next count, so with two
                // saved scales the new one gets the label followed by 3.
                scale.setName(context.getString(R.string.scale) + " " + (scales.size() + 1));
            } else {
                scale.setName(scaleName);
            }
            // Only ids not already in the list are saved, so repeat calls for a known scale do
            // nothing.
            saveScale(context, scale);
        }
    }

    public void saveScale(Context context, Scale scale) {
        PreferencesUtils.saveScale(context, UserManager.INSTANCE.getCurrentUser().getUserId(), scale);
    }

    public ArrayList<Scale> getScales(Context context) {
        Set<String> scalesFromSharedPreferences = getSavedScalesFromSharedPreferences(context);
        ArrayList<Scale> scaleList = new ArrayList<>();

        // When logged out the set is null, so the result is an empty list rather than null.
        if (scalesFromSharedPreferences!=null && scalesFromSharedPreferences.size()>0) {
            for (String scale : scalesFromSharedPreferences) {
                scaleList.add(new Gson().fromJson(scale, Scale.class));
            }
        }

        return scaleList;
    }

    private Set<String> getSavedScalesFromSharedPreferences(Context context) {
        if (UserManager.INSTANCE.isLoggedIn()) {
            return PreferencesUtils.getScalesString(context, UserManager.INSTANCE.getCurrentUser().getUserId());
        }

        return null;
    }

    private void checkAllUsersSlotsFound() {
        if (userSlotsMap.size() == MAX_SLOTS && scaleInfoListener != null) {
            // userOnScale saves the slot as a side effect, so this happens before the listener is
            // told. Repeated slot requests are stopped only when the user was found.
            if (userOnScale()) {
                BluetoothManager.INSTANCE.stopRepeatedRequestsForSlots();
                scaleInfoListener.onAllUserSlotsReceived(true);
            } else {
                scaleInfoListener.onAllUserSlotsReceived(false);
            }
        }
    }

    /**
     * Look for the current user in the userSlotsMap. If the userId match, save their slot.
     * @return true if the current user had a slot, false otherwise
     */
    private boolean userOnScale() {
        boolean userInfoSaved = false;
        long myId = UserManager.INSTANCE.getCurrentUser().getUserId();

        for (Map.Entry<Integer, User> entry : userSlotsMap.entrySet()) {
            // UserId exists. Check if it's mine
            if (entry.getValue() != null && entry.getValue().getUserId() == myId) {
                // Mine. Save my key.
                ScaleManager.INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), entry.getKey());

                userInfoSaved = true;
                break;
            }
        }

        // Didn't find your userId in the slots. User is not on a slot. Set 0 for user slot.
        if (!userInfoSaved) {
            // 0 is saved to record that the current user has no slot on this scale.
            ScaleManager.INSTANCE.saveUserSlotToScale(SelvevelApplication.getContext(), 0);
        }

        return userInfoSaved;
    }


    public void onUserInfoSetToScale() {
        // Unlike checkAllUsersSlotsFound, this has no null check, so the listener must be set
        // before it is called.
        scaleInfoListener.onUserInfoSetToScale();
    }

    public Map<Integer, User> getUserSlotsMap() {
        return userSlotsMap;
    }

    public void clearUserSlots() {
        // Should run before a new round of slot reports; otherwise old entries count toward the
        // nine.
        userSlotsMap.clear();
    }

    public void saveUserSlotToScale(Context context, int userSlot) {
        // Keyed by scaleId, so the slot belongs to the scale most recently set with setScaleId.
        PreferencesUtils.saveUserSlot(context, scaleId, userSlot);
    }

    public int getUserSlot(Context context) {
        return PreferencesUtils.getUserSlot(context, scaleId);
    }


    public void setActiveScaleUser() {
        // Sends the current user and scale to the backend; the plain APICallback means the result
        // is not acted on here.
        RetrofitAPI.getService().setActiveScaleUser(
                UserManager.INSTANCE.getCurrentUserId(),
                scaleId, UserManager.INSTANCE.getToken())
                .enqueue(new APICallback());
    }
}
