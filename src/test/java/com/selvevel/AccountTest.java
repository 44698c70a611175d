/*
 * Robolectric tests that drive the account screens and managers against a local test server
 * started by AppTestSupport. Before each test, logIn signs in a fresh user. Screens are opened
 * through launchTracked so that closeScreens can take them through pause, stop and destroy
 * afterwards. Asynchronous results are polled with waitUntil, which advances the main looper while
 * network threads answer. FirebaseAnalytics.logEvent is replaced by a shadow that records into one
 * static list, which logIn empties. Helpers set up state through the real managers and Retrofit
 * service, so each assertion shows what the app did with the server's replies.
 */
package com.selvevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.appboy.Appboy;
import com.appboy.enums.Gender;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Field;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.selvevel.account.ContactUsActivity;
import com.selvevel.account.EditProfileActivity;
import com.selvevel.account.PDFViewerActivity;
import com.selvevel.account.SettingsActivity;
import com.selvevel.account.WebViewActivity;
import com.selvevel.base.BaseResponse;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.intro.StartActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.models.WeightWatchersWeight;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.setup.profile.SetupProfileActivity;
import com.selvevel.stubs.server.ScaleApiServer;
import com.selvevel.views.ProfileNameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's jobs against the server stand-in: the account tab, edit profile, settings, the PDF
 * documents, the Weight Watchers login and sync, Google Fit, contact us, analytics and general
 * info; then the server's refusals as the app meets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.ShadowFirebaseAnalytics.class)
public class AccountTest extends AppTestSupport {

    /** Keeps the events that reach Firebase as "name:screen_name". */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        /**
         * Static, so every shadow instance adds to the one list that the tests read.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        public void logEvent(String name, Bundle parameters) {
            // Only screen_name is kept, so an event without it is recorded as "name:null". A null
            // Bundle would throw here.
            events.add(name + ":" + parameters.getString("screen_name"));
        }
    }


    private final Application application = RuntimeEnvironment.getApplication();
    private String weightWatchersId;
    private User user;
    /**
     * Kept in launch order, so the last entry is the most recently opened screen, which the
     * analytics test recreates.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // The nanoTime suffix gives each test its own id, so the first wwLogin creates a new
        // server account.
        weightWatchersId = "ww-" + System.nanoTime();
        // Passing false keeps the profile on this phone only, and tests that need it on the server
        // call sendProfile.
        user = signIn(weightWatchersId, false);
        // the login's analytics earn a badge while no screen is in front: it is dropped
        waitUntil(() -> !ShadowLog.getLogsForTag("OldAnalyticsManager").isEmpty());
        // Clearing after the login means the frequency checks count only the events of the test
        // itself.
        ShadowFirebaseAnalytics.events.clear();
    }

    /** This test's requests are answered (and their badges shown) while its screens are in front; then they close. */
    @After
    public void closeScreens() throws Exception {
        // Ten rounds of 20 ms real sleep plus 200 ms of looper time, so about two seconds of
        // device time pass for late replies to be posted and run.
        for (int step = 0; step < 10; step++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        for (ActivityController<?> screen : screens) {
            // Same order as the platform's own teardown, so each screen's pause and stop callbacks
            // run before destroy.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void accountTabShowsTheUserAndOpensTheWeightWatchersLogin() throws Exception {
        // The dashboard needs the profile on the server, and the login link needs the general info
        // loaded.
        sendProfile();
        loadGeneralInfo();
        DashboardActivity dashboard = launchTracked(DashboardActivity.class, new Intent(application, DashboardActivity.class)).get();
        dashboard.selectTab(DashboardActivity.TAB_ACCOUNT);
        // The account tab's views exist only after the looper has run, and findViewById returns
        // null until then.
        waitUntil(() -> dashboard.findViewById(R.id.nameAgeTextView) != null);

        assertEquals("Ada, " + user.getAge(), text(dashboard, R.id.nameAgeTextView));
        // The 170 cm height that signIn sets is shown as "1.70m".
        assertEquals(application.getString(R.string.female) + " 1.70m", text(dashboard, R.id.genderHeightTextView));
        // No goal weight was set, so the placeholder dash is shown.
        assertEquals(application.getString(R.string.double_em_dash), text(dashboard, R.id.goalWeightTextView));
        dashboard.findViewById(R.id.signInTextView).performClick();
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("https://login.weight-watchers.example/loginconsent/login", login.getStringExtra(WebViewActivity.OPEN_URL));
    }

    @Test
    public void editProfileSendsTheNameToTheServer() throws Exception {
        Activity edit = launchTracked(EditProfileActivity.class, new Intent(application, EditProfileActivity.class)).get();
        ((ProfileNameView) edit.findViewById(R.id.profileNameView)).setName("Ada Lovelace");
        // Save finishes the screen at once, and the server's reply arrives later, hence the wait
        // on the current user's identity.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());

        // the app keeps the server's answer: the user as stored there
        waitUntil(() -> UserManager.INSTANCE.getCurrentUser() != user);
        assertEquals("Ada Lovelace", UserManager.INSTANCE.getCurrentUser().getName());
        // Checks both copies: the one the app now holds and the one the server stores.
        assertEquals("Ada Lovelace", serverUser().getName());
    }

    @Test
    public void settingsSendTheMetricUnitAndLogOut() throws Exception {
        // The unit is sent as STONE first, so the metric value seen afterwards can only come from
        // opening settings.
        user.setUnit(User.STONE);
        sendProfile();
        Activity settings = openSettings();
        assertEquals(User.METRIC, serverUser().getUnit());

        settings.findViewById(R.id.logOutButton).performClick();
        assertTrue(settings.isFinishing());
        // Logging out marks the current user instead of clearing it, so getCurrentUser still
        // returns an object.
        assertTrue(UserManager.INSTANCE.getCurrentUser().isLoggedOut());
        assertEquals(StartActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheUserGuideFromTheAssets() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.aboutTextView).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PDFViewerActivity viewer = launchTracked(PDFViewerActivity.class, intent).get();

        assertEquals(application.getString(R.string.about), viewer.getSupportActionBar().getTitle());
        try (InputStream pdf = application.getAssets().open(intent.getStringExtra(PDFViewerActivity.OPEN_FILE))) {
            // Every PDF file starts with the bytes "%PDF", so this shows the extra names a real
            // PDF asset.
            assertEquals("%PDF", new String(pdf.readNBytes(4)));
        }
    }

    @Test
    public void webViewLoginSignsInTheWeightWatchersUser() throws Exception {
        // Leaves only a local user that the server does not know, like a phone set up before any
        // login.
        UserManager.INSTANCE.logOut(application);
        UserManager.INSTANCE.createNewUserForBR(); // set up on this phone, weighed in before the login
        saveReading(81.0f, new Date());
        WebViewActivity login = launchTracked(WebViewActivity.class, new Intent(application, WebViewActivity.class)
                .putExtra(WebViewActivity.OPEN_URL, "https://login.weight-watchers.example/loginconsent/login")).get();
        WebView webView = login.findViewById(R.id.webView);
        assertEquals("https://login.weight-watchers.example/loginconsent/login", shadowOf(webView).getLastLoadedUrl());

        String weightWatchersId = "ww-" + System.nanoTime();
        // a terms page of another site is not trusted to sign in
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://pages.example/conairscale/terms"
                + "?agreed=1&accessToken=other-access&wwuid=" + weightWatchersId + "&firstName=Other", null);
        // A terms URL on another host must not lead to any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://login.weight-watchers.example/conairscale/terms"
                + "?agreed=1&accessToken=ww-access&wwuid=" + weightWatchersId + "&firstName=Grace", null);
        // Signing in completes asynchronously, and the login screen then starts the next screen.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(SetupProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User signedIn = UserManager.INSTANCE.getCurrentUser();
        assertEquals("Grace", signedIn.getName());
        assertEquals("ww-access", signedIn.getWeightWatchersToken());
        // The web login and a direct wwLogin for the same id must resolve to the same server
        // account.
        assertEquals(signedIn.getUserId(), wwLogin(weightWatchersId).getUserId());
        // The reading saved before the login is still the first record afterwards.
        assertEquals(81.0f, DataManager.INSTANCE.getSavedDataRecords(application).get(0).getBodyWeight(), 0f);
    }

    @Test
    public void weightWatchersSyncOnTheDashboardMergesTheServersWeights() throws Exception {
        sendProfile();
        // Epoch seconds, so the record check below compares against threeDaysAgo * 1000
        // milliseconds.
        long threeDaysAgo = System.currentTimeMillis() / 1000 - TimeUnit.DAYS.toSeconds(3);
        WeightWatchersWeight earlier = new WeightWatchersWeight(); // synced before from another phone
        earlier.bodyWeight = "80.2";
        earlier.timestamp = threeDaysAgo;
        // Puts one earlier weight on the server under the same token, as if another phone had
        // synced it.
        RetrofitAPI.getService().wwSync(new Gson().toJson(Collections.singletonList(earlier)), "ww-access", 0,
                user.getUserId(), 0, user.getUserToken()).execute();
        // With the same token on this user, launching the dashboard runs the sync.
        user.setWeightWatchersToken("ww-access");
        saveReading(81.0f, new Date());

        launchTracked(DashboardActivity.class, new Intent(application, DashboardActivity.class));
        // The sync is finished only once an alert titled sync_successful has been shown.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && application.getString(R.string.sync_successful).equals(shadowOf((AlertDialog) dialog).getTitle().toString())));
        List<DataRecord> records = DataManager.INSTANCE.getSavedDataRecords(application);
        // Two records: the local 81.0 and the 80.2 from the server.
        assertEquals(2, records.size());
        // "80.2" is parsed into a float, so it is compared within 0.01 rather than exactly.
        assertTrue(records.stream().anyMatch(record -> Math.abs(record.getBodyWeight() - 80.2f) < 0.01f
                && record.getTimestamp().getTime() == threeDaysAgo * 1000
                && DataRecord.SOURCE_TYPE_WEIGHT_WATCHERS.equals(record.getSource())));

        // a second sync holds each reading once
        AtomicBoolean complete = new AtomicBoolean();
        WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(application, () -> complete.set(true));
        waitUntil(complete::get);
        // Still two, so merging again adds no copy of a reading the phone already holds.
        assertEquals(2, DataManager.INSTANCE.getSavedDataRecords(application).size());
    }

    @Test
    public void googleFitConnectedFromSettingsReceivesTheWeights() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.connectToGoogleFitButton).performClick();
        SyncGoogleFitActivity googleFit = launchTracked(SyncGoogleFitActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        googleFit.findViewById(R.id.googleFitButton).performClick();
        // The screen finishes once the connection has been made.
        waitUntil(googleFit::isFinishing);
        assertTrue(GoogleFitManager.INSTANCE.isConnectedToGoogleFit(application));
        assertTrue(GoogleFitManager.INSTANCE.isSyncGoogleFit(application));

        Date date = new Date();
        // The inserted-points list grows across tests, so only the points added after this count
        // matter.
        int before = Fitness.HistoryApi.getInsertedDataPoints().size();
        saveReading(82.46f, date);
        List<DataPoint> points = Fitness.HistoryApi.getInsertedDataPoints();
        assertEquals(before + 1, points.size());
        DataPoint point = points.get(before);
        // The saved 82.46 arrives as 82.5, rounded to one decimal place.
        assertEquals(82.5f, point.getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);
        assertEquals(date.getTime(), point.getTimestamp(TimeUnit.MILLISECONDS));
        assertEquals("com.selvevel", point.getDataSource().getAppPackageName());

        // switched off, syncing stays off when the next visit connects in the background
        ((Switch) openSettings().findViewById(R.id.googleFitSwitch)).setChecked(false);
        openSettings();
        // Runs the background connect that the second visit starts, before syncing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(GoogleFitManager.INSTANCE.isSyncGoogleFit(application));
        saveReading(82.0f, new Date());
        // With syncing off, saving another reading inserts no new point.
        assertEquals(before + 1, Fitness.HistoryApi.getInsertedDataPoints().size());
    }

    @Test
    public void contactUsShowsTheServersContactDetails() throws Exception {
        loadGeneralInfo();
        Activity settings = openSettings();
        settings.findViewById(R.id.contactUsTextView).performClick();
        Activity contact = launchTracked(ContactUsActivity.class, shadowOf(settings).getNextStartedActivity()).get();

        // Both values come from the general info the server sends.
        assertEquals("support@scales-vendor.example", text(contact, R.id.contactEmailTextView));
        assertEquals("00000000001", text(contact, R.id.contactNumberTextView));
    }

    @Test
    public void analyticsLogScreenViewsAndShowTheBadgeAnEventEarns() throws Exception {
        // the signed-in user is female: Appboy is told so
        assertEquals(Gender.FEMALE, Appboy.getInstance(application).getCurrentUser().getGender());
        launchTracked(SetupProfileActivity.class, new Intent(application, SetupProfileActivity.class));
        // Opening the profile setup logs the screen name of its first step.
        assertTrue(ShadowFirebaseAnalytics.events.contains("screenview:Setup - Birth Date"));

        // a resumed activity and a dashboard tab each log their mapped screen name once
        sendProfile();
        DashboardActivity dashboard = launchTracked(DashboardActivity.class, new Intent(application, DashboardActivity.class)).get();
        dashboard.selectTab(DashboardActivity.TAB_ACCOUNT);
        waitUntil(() -> dashboard.findViewById(R.id.nameAgeTextView) != null);
        SettingsActivity settings = (SettingsActivity) openSettings();
        // Exactly one entry each, so resuming and selecting the tab do not log the same screen
        // twice.
        assertEquals(1, Collections.frequency(ShadowFirebaseAnalytics.events, "screenview:Account"));
        assertEquals(1, Collections.frequency(ShadowFirebaseAnalytics.events, "screenview:Settings"));
        saveReading(80.0f, new Date());
        // The badge is earned through the server, so the dialog fragment appears only after the
        // reply is handled.
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") != null);

        DialogFragment badge = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment");
        assertEquals(application.getString(R.string.badge_1_title), ((TextView) badge.getDialog().findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(badge.getDialog().isShowing());
        assertTrue(ShadowFirebaseAnalytics.events.contains("screenview:Badge Detail Dialog"));

        // turned, the screen shows the badge again
        screens.get(screens.size() - 1).recreate();
        // After recreate the controller holds a new activity, and its fragment manager has
        // restored the badge dialog.
        DialogFragment restored = (DialogFragment) ((SettingsActivity) screens.get(screens.size() - 1).get())
                .getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment");
        assertEquals(application.getString(R.string.badge_1_title), ((TextView) restored.getDialog().findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void generalInfoFallsBackToBuiltInLinksWhenTheServerIsDown() throws Exception {
        loadGeneralInfo();
        assertEquals("https://login.weight-watchers.example/loginconsent/registration", GeneralInfoManager.INSTANCE.getWWRegistrationLink());
        assertEquals("https://www.scales-vendor.example/help", GeneralInfoManager.INSTANCE.getHelpLink());

        // Kept so that the server restarts on the same port as the app's base URL.
        int port = server.getPort();
        server.stop();
        try {
            AtomicReference<String> failure = new AtomicReference<>();
            GeneralInfoManager.INSTANCE.loadGeneralInfo(new APICallback<BaseResponse>() {
                @Override public void onApiError(String errorName, String errorMessage, boolean fieldError) {
                    failure.set(errorMessage);
                }
            });
            waitUntil(() -> failure.get() != null);
        } finally {
            // Restarted in finally, so later tests have a server even if the wait fails.
            server = ScaleApiServer.start(port);
        }
        // Even after the failure the info counts as loaded, with both login links falling back to
        // the static defaults and the help link to a built-in address that differs from the
        // server's.
        assertTrue(GeneralInfoManager.INSTANCE.isGeneralInfoLoaded());
        assertEquals(GeneralInfoManager.getLoginLink(), GeneralInfoManager.INSTANCE.getWWLoginLink());
        assertEquals(GeneralInfoManager.getRegistrationLink(), GeneralInfoManager.INSTANCE.getWWRegistrationLink());
        assertEquals("http://www.help.example/troubleshooting-faqs/", GeneralInfoManager.INSTANCE.getHelpLink());
    }

    // The server's refusals as the app meets them

    @Test
    public void loginWithAWrongHashReachesOnlyTheErrorCallback() throws Exception {
        AtomicReference<String> refusal = new AtomicReference<>();
        // Any success sets "signed in", which would fail the assertion. The refusal is expected to
        // arrive as the error name.
        RetrofitAPI.getService().wwLogin("ww-" + System.nanoTime(), "Mallory", "0".repeat(64)).enqueue(new APICallback<User>() {
            @Override public void onSuccess(User result) {
                refusal.set("signed in");
            }

            @Override public void onApiError(String errorName, String errorMessage, boolean fieldError) {
                refusal.set(errorName);
            }
        });
        waitUntil(() -> refusal.get() != null);
        assertEquals("invalid_hash", refusal.get());
    }

    @Test
    public void aNetworkFailureWithoutAMessageReachesTheErrorCallback() {
        AtomicReference<String> failure = new AtomicReference<>();
        // Calls onFailure directly with no call object. The exception has no message, so its class
        // name is passed on as the error message.
        new APICallback<User>() {
            @Override public void onApiError(String errorName, String errorMessage, boolean fieldError) {
                failure.set(errorMessage);
            }
        }.onFailure(null, new java.net.SocketTimeoutException());
        assertEquals("java.net.SocketTimeoutException", failure.get());
    }

    @Test
    public void aWeightWatchersSyncWithAStaleTokenKeepsTheLocalRecords() throws Exception {
        wwLogin(weightWatchersId); // the account signs in on another phone: this one's token is stale
        user.setWeightWatchersToken("ww-access");
        saveReading(81.0f, new Date());
        AtomicBoolean complete = new AtomicBoolean();
        WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(application, () -> complete.set(true));
        // The completion callback runs even though the server refuses the stale token.
        waitUntil(complete::get);

        assertEquals(1, DataManager.INSTANCE.getSavedDataRecords(application).size());
        // The refused sync leaves both the local record and the token in place.
        assertEquals("ww-access", UserManager.INSTANCE.getCurrentUser().getWeightWatchersToken());
    }

    @Test
    public void anEventOfAUserUnknownToTheServerEarnsNoBadge() throws Exception {
        UserManager.INSTANCE.logOut(application);
        UserManager.INSTANCE.createNewUserForBR();
        EditProfileActivity screen = launchTracked(EditProfileActivity.class, new Intent(application, EditProfileActivity.class)).get();
        saveReading(80.0f, new Date());
        // The server's refusal appears only as this log line.
        waitUntil(() -> ShadowLog.getLogsForTag("OldAnalyticsManager").stream().anyMatch(log -> log.msg.startsWith("unknown_user")));

        assertEquals(1, DataManager.INSTANCE.getSavedDataRecords(application).size());
        // No badge dialog is added for a user the server does not know.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));
    }

    /** The user as the server holds it, fetched with the app's token. */
    private User serverUser() throws Exception {
        return RetrofitAPI.getService().getUser(user.getUserId(), user.getUserId(), user.getUserToken()).execute().body();
    }

    /** The server holds the profile set up on this phone (the dashboard refreshes the user from it). */
    private void sendProfile() throws Exception {
        // Sends the whole user as JSON, so any field a test changed locally, such as the unit,
        // reaches the server.
        RetrofitAPI.getService().editUser(user.getUserId(), new Gson().toJson(user), user.getUserToken()).execute();
    }

    private void loadGeneralInfo() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        GeneralInfoManager.INSTANCE.loadGeneralInfo(new APICallback<BaseResponse>() {
            @Override public void onSuccess(BaseResponse result) {
                loaded.set(true);
            }
        });
        // If loading fails, onSuccess never runs and waitUntil fails after its 600 steps.
        waitUntil(loaded::get);
    }

    /** Settings save the unit on opening and send the user: the server's answer replaces the current user. */
    private Activity openSettings() throws Exception {
        User before = UserManager.INSTANCE.getCurrentUser();
        Activity settings = launchTracked(SettingsActivity.class, new Intent(application, SettingsActivity.class)).get();
        // Compares identity, because the server's answer replaces the current user with a new
        // object.
        waitUntil(() -> UserManager.INSTANCE.getCurrentUser() != before);
        return settings;
    }

    private void saveReading(float weight, Date date) {
        DataRecord record = new DataRecord();
        record.setBodyWeight(weight);
        record.setSource(DataRecord.SOURCE_TYPE_MANUAL_ENTRY);
        record.setTimestamp(date);
        // Saved through DataManager, so any follow-up the tests look for, such as a Google Fit
        // point or a badge, comes from this call.
        DataManager.INSTANCE.saveDataRecord(application, record);
    }

    private <T extends Activity> ActivityController<T> launchTracked(Class<T> activityClass, Intent intent) {
        // The launch helper checks that the intent names this class and runs the full create,
        // start and resume sequence.
        ActivityController<T> controller = AppTestSupport.launch(activityClass, intent);
        // Recorded so that closeScreens tears the screen down after the test.
        screens.add(controller);
        return controller;
    }
}
