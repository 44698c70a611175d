/*
 * Reports user actions to two places: the Appboy SDK, as custom events and user attributes, and
 * the app's backend, through a track-event request. Methods differ in which side they feed: some
 * only log to Appboy, some only call the backend, and some do both. Every backend call goes
 * through the private trackEventToAppPartnerAPI. It sends the event name and a JSON body with the
 * user's id and token, then shows a badge dialog for each badge in the response. All methods read
 * the current user from UserManager, so they expect a logged-in user.
 */
package com.selvevel.managers;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.appboy.Appboy;
import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.models.outgoing.AppboyProperties;
import com.selvevel.SelvevelApplication;
import com.selvevel.models.Badge;
import com.selvevel.models.DataRecord;
import com.selvevel.models.DataRecordRequest;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.GoalWeightRequest;
import com.selvevel.models.ListResponse;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.views.BadgeDetailDialogFragment;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;

public enum OldAnalyticsManager {
    INSTANCE;

    private static final String LOG_TAG = "OldAnalyticsManager";

    // Defs for custom events and attributes
    private static final String USER_SIGNED_UP = "User Signed Up";
    private static final String HAS_GOAL_WEIGHT = "Has Goal Weight";
    private static final String USER_DISCOVERED_NEWSFEED = "User Discovered News Feed";
    private static final String USER_SET_GOAL_WEIGHT = "User Set Goal Weight";
    private static final String USER_MET_GOAL_WEIGHT = "User Met Goal Weight";
    private static final String USER_CLEARED_GOAL_WEIGHT = "User Cleared Goal Weight";
    private static final String USER_DID_FIRST_CHECK = "User Did First Check";
    private static final String NUMBER_OF_WEIGHT_RECORDINGS = "Number of Weight Recordings";
    private static final String GOAL_WEIGHT_DIRECTION = "Goal Weight Direction";
    private static final String START_WEIGHT = "Start Weight";
    private static final String TARGET_WEIGHT = "Target Weight";
    private static final String DIRECTION = "Direction";
    private static final String GAINING = "Gaining";
    private static final String LOSING = "Losing";
    private static final String USER_SYNCING_TO_GOOGLE_FIT = "User Syncing to Google Fit";
    private static final String USER_SYNCING_TO_WW = "User Syncing to Weight Watchers";
    private static final String USER_SET_WEIGHT = "User Set Weight";

    /**
     * Divisor that turns millisecond timestamps into whole seconds for the backend requests.
     */
    private static final int MILLISECONDS_IN_SECOND = 1000;

    public void setUserAttributes() {
        User user = UserManager.INSTANCE.getCurrentUser();

        // changeUser must come first, because the setters below act on whichever Appboy user is
        // current, here identified by the user id written as a decimal string.
        Appboy.getInstance(SelvevelApplication.getContext()).changeUser(Long.toString(user.getUserId()));
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setEmail(user.getEmail());
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setAvatarImageUrl(user.getProfileImage());
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setFirstName(user.getName());

        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setGender(user.isMale() ? Gender.MALE : Gender.FEMALE);
        if (user.birthDateIsSet()) {
            Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setDateOfBirth(user.getYearOfBirth(), Month.getMonth(user.getMonthOfBirth()), user.getDayOfBirth());
        }

        // Set goalWeight intent properties
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        // Always written, as true or false; the direction attribute is set only when a goal
        // exists.
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(HAS_GOAL_WEIGHT, goalWeight != null);
        if (goalWeight != null) {
            Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(GOAL_WEIGHT_DIRECTION, getGoalWeightDirecton(goalWeight.direction));
        }

        // Set WW tracking
        trackUserSyncingToWW(WeightWatchersManager.INSTANCE.syncingEnabled());
    }

    public void trackUserSignedUp() {
        // Appboy only; nothing is sent to the backend for sign-up.
        Appboy.getInstance(SelvevelApplication.getContext()).logCustomEvent(USER_SIGNED_UP);
    }

    public void trackDiscoveredNewsfeed() {
        // Backend only, with an empty JSON body.
        trackEventToAppPartnerAPI(USER_DISCOVERED_NEWSFEED);
    }

    public void trackSetGoalWeight(GoalWeight goalWeight) {
        AppboyProperties props = new AppboyProperties();
        props.addProperty(START_WEIGHT, goalWeight.startWeight);
        props.addProperty(TARGET_WEIGHT, goalWeight.targetWeight);
        props.addProperty(DIRECTION, getGoalWeightDirecton(goalWeight.direction));
        // The Appboy event carries start, target and direction. The user attributes are updated to
        // match, so HAS_GOAL_WEIGHT becomes true and the direction follows the new goal.
        Appboy.getInstance(SelvevelApplication.getContext()).logCustomEvent(USER_SET_GOAL_WEIGHT, props);
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(HAS_GOAL_WEIGHT, true);
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(GOAL_WEIGHT_DIRECTION, getGoalWeightDirecton(goalWeight.direction));

        // Back end
        GoalWeightRequest goalWeightRequest = new GoalWeightRequest();
        goalWeightRequest.startWeight = goalWeight.startWeight;
        goalWeightRequest.targetWeight = goalWeight.targetWeight;
        // Long division truncates, so a creation time of 12,345,999 ms becomes an epoch of 12,345
        // seconds.
        goalWeightRequest.epoch = goalWeight.dateCreated.getTime()/MILLISECONDS_IN_SECOND;

        trackEventToAppPartnerAPI(USER_SET_GOAL_WEIGHT, new Gson().toJson(goalWeightRequest));
    }

    public void trackMetGoalWeight(GoalWeight goalWeight) {
        AppboyProperties props = new AppboyProperties();
        props.addProperty(START_WEIGHT, goalWeight.startWeight);
        props.addProperty(TARGET_WEIGHT, goalWeight.targetWeight);
        props.addProperty(DIRECTION, getGoalWeightDirecton(goalWeight.direction));
        // Meeting a goal is reported to Appboy only; unlike setting or clearing a goal, no backend
        // request is sent.
        Appboy.getInstance(SelvevelApplication.getContext()).logCustomEvent(USER_MET_GOAL_WEIGHT, props);
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(HAS_GOAL_WEIGHT, false);
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().unsetCustomUserAttribute(GOAL_WEIGHT_DIRECTION);
    }

    public void trackClearGoalWeight() {
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(HAS_GOAL_WEIGHT, false);
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().unsetCustomUserAttribute(GOAL_WEIGHT_DIRECTION);

        trackEventToAppPartnerAPI(USER_CLEARED_GOAL_WEIGHT);
    }

    public void trackUserDidFirstCheck() {
        Appboy.getInstance(SelvevelApplication.getContext()).logCustomEvent(USER_DID_FIRST_CHECK);
    }

    public void trackWeightRecording(DataRecord dataRecord) {
        // Increments a counter attribute rather than logging an event, so Appboy holds a running
        // total of recordings.
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().incrementCustomUserAttribute(NUMBER_OF_WEIGHT_RECORDINGS);

        // Backend
        DataRecordRequest dataRecordRequest = new DataRecordRequest();
        dataRecordRequest.bodyWeight = dataRecord.getBodyWeight();
        // Sent in seconds, truncated the same way as the goal epoch.
        dataRecordRequest.timestamp = dataRecord.getTimestamp().getTime()/MILLISECONDS_IN_SECOND;

        trackEventToAppPartnerAPI(USER_SET_WEIGHT, new Gson().toJson(dataRecordRequest));
    }

    public void trackUserSyncingToGoogleFit(boolean isSyncing) {
        // The attribute holds the flag, while the backend event carries only the name with an
        // empty body, so the backend gets the same event whether syncing was turned on or off.
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(USER_SYNCING_TO_GOOGLE_FIT, isSyncing);

        // Backend
        trackEventToAppPartnerAPI(USER_SYNCING_TO_GOOGLE_FIT);
    }

    public void trackUserSyncingToWW(boolean isSyncing) {
        Appboy.getInstance(SelvevelApplication.getContext()).getCurrentUser().setCustomUserAttribute(USER_SYNCING_TO_WW, isSyncing);

        // Backend
        trackEventToAppPartnerAPI(USER_SYNCING_TO_WW);
    }

    private void trackEventToAppPartnerAPI(String eventName, String event) {

        // User id and token come from UserManager, so a logged-in current user is required; the
        // response lists the badges this event earned.
        Call<ListResponse<Badge>> call = RetrofitAPI.getService().trackEvent(
                UserManager.INSTANCE.getCurrentUser().getUserId(),
                UserManager.INSTANCE.getToken(),
                eventName,
                event);

        call.enqueue(new APICallback<ListResponse<Badge>>() {
            @Override
            public void onSuccess(ListResponse<Badge> badgeListResponse) {
                List<Badge> badges = badgeListResponse.objects;

                // Each badge gets its own one-second delayed post, all timed from now, so several
                // badges appear at about the same moment.
                for (Badge badge : badges) {
                    final BadgeDetailDialogFragment badgeDialog = BadgeDetailDialogFragment.newInstance(badge);

                    // Delay the badge dialog appearing
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(badgeDialog);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onApiError(String code, String errorBody, boolean isServerError) {
                // Failures are only logged; the event is not retried.
                Log.w(LOG_TAG, code + " " + errorBody);

            }
        });
    }

    public void trackEventToAppPartnerAPI(String eventName) {
        JSONObject json = new JSONObject();
        // The body is an empty JSON object, "{}", for events with no extra data.
        trackEventToAppPartnerAPI(eventName, json.toString());
    }

    private void showDialog(BadgeDetailDialogFragment badgeDialog) {
        // The activity is read when the delayed post runs, not when the response arrived, so the
        // dialog goes to whichever screen is in front then. The cast gives access to the support
        // fragment manager.
        final AppCompatActivity currentActivity = (AppCompatActivity) SelvevelApplication.getCurrentActivity();

        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shown on the UI thread, where fragment transactions have to run.
                    badgeDialog.show(currentActivity.getSupportFragmentManager(), "BadgeDetailDialogFragment");
                }
            });
        } else {
            // With no current activity the badge is dropped, not queued for later.
            Log.w(LOG_TAG, "Couldn't show achievement. Current activity was null");
        }

    }

    private String getGoalWeightDirecton(int direction) {

        // 1 is the gaining goal intent
        if (direction == 1) {
            return GAINING;
        }

        // Any value other than 1, including 0, is reported as losing.
        return LOSING;
    }
}
