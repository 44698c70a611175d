/*
 * Walks users through launch, the intro, the profile steps, scale setup and the user slot choice
 * in Robolectric. It checks what each step stores through PreferencesUtils, UserManager,
 * ScaleManager and DataManager. Each screen is reached by launching the intent the previous one
 * started, and click, launchAndIdle and pickBirthDate idle the main looper after every action so
 * posted work settles first. Validation messages are read from the snackbar by snackbarText, and
 * tests needing a finished profile install the user from setUpUser.
 */
package com.selvevel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.intro.IntroActivity;
import com.selvevel.intro.StartActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.scale.AddInitialWeight;
import com.selvevel.scale.AddManualScaleActivity;
import com.selvevel.setup.profile.SetupProfileActivity;
import com.selvevel.setup.scale.SelectUserSlotActivity;
import com.selvevel.setup.scale.SetupScaleActivity;
import com.selvevel.setup.scale.UserSlotsAdapter;
import com.selvevel.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch, onboarding (intro, profile steps and their checks, scale setup with its warning), the
 * choice of a taken user slot, and the manual scale with the initial weight.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTestSupport {


    /**
     * The Robolectric application context; shadowOf(application) also yields intents started from
     * it.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The app's singletons outlive a test: start each one logged out, with no scale listening
        UserManager.INSTANCE.logOut(application);
        ScaleManager.INSTANCE.clearUserSlots();
        ScaleManager.INSTANCE.scaleInfoListener = null;
    }

    @Test
    public void launchShowsTheStartScreenToANewUserAndTheDashboardToASetUpOne() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(start.isFinishing());
        assertTrue(start.findViewById(R.id.startButton).isShown());

        UserManager.INSTANCE.setCurrentUser(setUpUser(), true);
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(again.isFinishing());
        // The dashboard intent is taken from the application's shadow, not from the finishing
        // activity.
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onboardingLeadsThroughTheProfileStepsToTheScaleSetupAndItsWarning() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start, R.id.startButton);
        Activity intro = launchAndIdle(IntroActivity.class, shadowOf(application).getNextStartedActivity());
        click(intro, R.id.setupProfileButton);
        Activity profile = launchAndIdle(SetupProfileActivity.class, shadowOf(intro).getNextStartedActivity());

        ((EditText) profile.findViewById(R.id.userNameTextView)).setText("Ada");
        pickBirthDate(profile, 1988, Calendar.APRIL, 12);
        // The first next leaves the name and birth date step. The male tap and the next one leave
        // the gender step, and the third next accepts the height ruler untouched.
        click(profile, R.id.rightTextView);
        click(profile, R.id.maleView);
        click(profile, R.id.rightTextView);
        click(profile, R.id.rightTextView);

        User saved = PreferencesUtils.getUser(application);
        assertEquals("Ada", saved.getName());
        // The picker's month is zero-based (APRIL) while the saved date is month/day/year with a
        // one-based month: "4/12/1988".
        assertEquals("4/12/1988", saved.getBirthDate());
        assertTrue(saved.isMale());
        // The untouched height ruler still saves a positive height.
        assertTrue(saved.getHeight() > 0);

        Intent scaleSetup = shadowOf(profile).getNextStartedActivity();
        Activity setupScale = launchAndIdle(SetupScaleActivity.class, scaleSetup);
        // The title greets the user by the name entered.
        assertEquals(application.getString(R.string.greeting_name, "Ada"), text(setupScale, R.id.setupTitleTextView));
        assertTrue(setupScale.findViewById(R.id.skipTextView).isShown());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning ignores back; only its OK button closes it.
        warning.onBackPressed();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.warningOkButton).performClick();
        assertFalse(warning.isShowing());
    }

    @Test
    public void profileStepsRequireANameABirthDateAnAdultAndAGender() {
        // A fresh user is created directly, so the profile screen opens without the intro.
        UserManager.INSTANCE.createNewUserForBR();
        Activity profile = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();

        click(profile, R.id.rightTextView);
        assertEquals(application.getString(R.string.set_user_name), snackbarText(profile));
        ((EditText) profile.findViewById(R.id.userNameTextView)).setText("Ada");
        click(profile, R.id.rightTextView);
        assertEquals(application.getString(R.string.set_date_of_birth), snackbarText(profile));
        // Exactly 17 years back is under 18, so the step refuses the date and stays on the birth
        // date field.
        Calendar minor = Calendar.getInstance();
        minor.add(Calendar.YEAR, -17);
        pickBirthDate(profile, minor.get(Calendar.YEAR), minor.get(Calendar.MONTH), minor.get(Calendar.DAY_OF_MONTH));
        click(profile, R.id.rightTextView);
        assertEquals(application.getString(R.string.older_than_18), snackbarText(profile));
        assertTrue(profile.findViewById(R.id.birthDateTextView).isShown());

        pickBirthDate(profile, 1988, Calendar.APRIL, 12);
        click(profile, R.id.rightTextView);
        // No gender was chosen: the step preselects female, so the user can go on with one set
        assertTrue(profile.findViewById(R.id.femaleImageView).isSelected());
        click(profile, R.id.rightTextView);
        assertTrue(profile.findViewById(R.id.heightRulerView).isShown());
        // Going on with the preset stores "F".
        assertEquals("F", PreferencesUtils.getUser(application).getGenderString());
    }

    @Test
    public void profileStepsSurviveRecreation() {
        UserManager.INSTANCE.createNewUserForBR();
        ActivityController<SetupProfileActivity> controller = Robolectric.buildActivity(SetupProfileActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.userNameTextView)).setText("Ada");
        pickBirthDate(controller.get(), 1988, Calendar.APRIL, 12);
        click(controller.get(), R.id.rightTextView);

        // Recreation rebuilds the activity; the idle lets its restored state be applied before
        // checking.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        Activity profile = controller.get();
        // The second dot selected means the gender step is current after recreation.
        assertTrue(profile.findViewById(R.id.dotProgress2ImageView).isSelected());
        click(profile, R.id.maleView);
        // Back returns to the first step, which must still hold the name.
        click(profile, R.id.leftTextView);
        assertEquals("Ada", text(profile, R.id.userNameTextView));
        assertTrue(profile.findViewById(R.id.dotProgress1ImageView).isSelected());
        click(profile, R.id.rightTextView);
        click(profile, R.id.rightTextView);

        controller.recreate();
        shadowOf(getMainLooper()).idle();
        profile = controller.get();
        profile.findViewById(R.id.rulerScrollView).scrollBy(0, 300);
        click(profile, R.id.cmUnitTextView); // reads the ruler: no frame is drawn here to report the scroll
        float shown = Float.parseFloat(text(profile, R.id.heightTextView));
        click(profile, R.id.rightTextView);
        // The shown height is in meters and the stored one in centimeters, so shown × 100 is
        // compared within 0.5; for example 1.75 must store about 175.
        assertEquals(shown * 100, PreferencesUtils.getUser(application).getHeight(), 0.5f);
        // The male choice made before the second recreation survived it.
        assertTrue(PreferencesUtils.getUser(application).isMale());
        assertEquals(SetupScaleActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoIsDownsizedWithTheStreamsItOpensClosed() throws Exception {
        UserManager.INSTANCE.createNewUserForBR();
        Activity profile = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.userNameTextView)).setText("Ada");
        pickBirthDate(profile, 1988, Calendar.APRIL, 12);
        click(profile, R.id.rightTextView);
        // With both permissions granted and a camera activity registered for ACTION_IMAGE_CAPTURE,
        // the app can send its capture intent.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(profile, R.id.profileImageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraTextView).performClick();

        // the camera app writes its photo to the FileProvider address that the app hands it
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream jpeg = application.getContentResolver().openOutputStream(photo)) {
            // A 1200 × 900 JPEG is written where the app asked for the photo.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        // the app reads it twice from the FileProvider to downsize it, and closes both streams
        int[] openedAndClosed = new int[2];
        // Slot 0 counts opens and slot 1 counts closes; each stream reads the written file through
        // a file descriptor.
        shadowOf(application.getContentResolver()).registerInputStreamSupplier(photo, () -> {
            openedAndClosed[0]++;
            try {
                return new FilterInputStream(new ParcelFileDescriptor.AutoCloseInputStream(application.getContentResolver().openFileDescriptor(photo, "r"))) {
                    @Override
                    public void close() throws IOException {
                        openedAndClosed[1]++;
                        super.close();
                    }
                };
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // Delivering RESULT_OK for the capture intent makes the profile process the photo; the
        // idle runs that work.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        // Two opens and two closes: each stream opened was closed.
        assertEquals(2, openedAndClosed[0]);
        assertEquals(2, openedAndClosed[1]);
        // The downsized image is written to the user's image path and is not empty.
        assertTrue(new File(UserManager.INSTANCE.getCurrentUser().getImagePath()).length() > 0);
    }

    @Test
    public void choosingATakenUserSlotNeedsATapAndAConfirmation() {
        UserManager.INSTANCE.setCurrentUser(setUpUser(), true);
        ScaleManager.INSTANCE.setScaleId("0C:B2:B7:3A:51:6E");
        // Slots 1 to 9 are all taken, each by user id 1000 + slot.
        for (int slot = 1; slot <= 9; slot++) {
            ScaleManager.INSTANCE.addUserSlotToMap(application, 1000 + slot, slot, false);
        }
        Activity slots = Robolectric.buildActivity(SelectUserSlotActivity.class).setup().get();
        // The slot list fills in posted work, so the looper is idled before any row is read.
        shadowOf(getMainLooper()).idle();

        // Next with no slot selected shows the required message and keeps the screen open.
        click(slots, R.id.nextButton);
        assertEquals(application.getString(R.string.user_slot_required_error), snackbarText(slots));
        assertFalse(slots.isFinishing());

        RecyclerView list = slots.findViewById(R.id.userSlotsRecyclerView);
        // Row 2 holds slot 3, listed as taken.
        assertEquals(application.getString(R.string.taken), text(list.getChildAt(2), R.id.userNameTextView));
        // a row that showed a user's picture, reused for a taken slot's user without one, shows none
        UserSlotsAdapter.UserSlotViewHolder row = (UserSlotsAdapter.UserSlotViewHolder) list.getChildViewHolder(list.getChildAt(0));
        ImageView picture = row.itemView.findViewById(R.id.profileImageView);
        picture.setImageResource(R.drawable.ic_female_off);
        ((UserSlotsAdapter) list.getAdapter()).onBindViewHolder(row, 1);
        assertNull(picture.getDrawable());
        list.getChildAt(2).performClick();
        click(slots, R.id.nextButton);
        // Tapping a taken slot and next raises the overwrite dialog; until it is confirmed the
        // stored slot stays 0.
        AlertDialog overwrite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ScaleManager.INSTANCE.getUserSlot(application));
        overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // Once confirmed, slot 3 is stored, the screen returns OK and finishes, and the slot map
        // is emptied.
        assertEquals(3, ScaleManager.INSTANCE.getUserSlot(application));
        assertEquals(Activity.RESULT_OK, shadowOf(slots).getResultCode());
        assertTrue(slots.isFinishing());
        assertTrue(ScaleManager.INSTANCE.getUserSlotsMap().isEmpty());
    }

    @Test
    public void manualScaleAndInitialWeightAreSavedBeforeGoogleFit() {
        UserManager.INSTANCE.setCurrentUser(setUpUser(), true);
        // A bare Activity hosts SetupScaleActivity.start so that the intent it starts can be taken
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SetupScaleActivity.start(host, true);
        Activity setupScale = launchAndIdle(SetupScaleActivity.class, shadowOf(host).getNextStartedActivity());
        // The warning shown on opening must be closed before the screen's links are used.
        ShadowDialog.getLatestDialog().findViewById(R.id.warningOkButton).performClick();
        click(setupScale, R.id.setupManualScaleTextView);

        Activity manual = launchAndIdle(AddManualScaleActivity.class, shadowOf(setupScale).getNextStartedActivity());
        // The skip option is shown on this path.
        assertTrue(manual.findViewById(R.id.skipLayout).isShown());
        ((EditText) manual.findViewById(R.id.scaleNameEditText)).setText("Bathroom");
        click(manual, R.id.enterDeviceNameButton);
        // The name typed is stored on the first scale.
        assertEquals("Bathroom", ScaleManager.INSTANCE.getScales(application).get(0).getName());

        Activity initial = launchAndIdle(AddInitialWeight.class, shadowOf(manual).getNextStartedActivity());
        // A horizontal scroll moves the weight ruler; the idle lets it report the new value.
        initial.findViewById(R.id.rulerScrollView).scrollBy(300, 0);
        shadowOf(getMainLooper()).idle();
        float shown = Float.parseFloat(text(initial, R.id.weightTextView));
        assertTrue(shown > 0);
        click(initial, R.id.connectButton);
        // The saved reading matches the shown weight within 0.05.
        assertEquals(shown, DataManager.INSTANCE.getMostRecentSavedDataRecord(application).getBodyWeight(), 0.05f);

        Activity googleFit = launchAndIdle(SyncGoogleFitActivity.class, shadowOf(initial).getNextStartedActivity());
        assertTrue(googleFit.findViewById(R.id.googleFitButton).isShown());
    }

    /**
     * A finished female metric user, 170 cm tall, complete enough for StartActivity to send
     * straight to the dashboard.
     */
    private static User setUpUser() {
        User user = new User();
        user.setUserId(4711);
        user.setName("Ada");
        user.setBirthDate("4/12/1988");
        user.setMale(false);
        user.setHeight(170);
        user.setUnit(User.METRIC);
        return user;
    }

    /**
     * Builds the activity from the given intent with AppTestSupport.launch and idles, so work
     * posted during creation has run.
     */
    private static <T extends Activity> T launchAndIdle(Class<T> activityClass, Intent intent) {
        T activity = AppTestSupport.launch(activityClass, intent).get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Clicks and idles: ButterKnife takes no second click until the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens the picker from the birth date field, sets the date and confirms. The month is
     * zero-based, as in Calendar.
     */
    private static void pickBirthDate(Activity profile, int year, int month, int day) {
        click(profile, R.id.birthDateTextView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The text of the snackbar just shown; then lets it time out, since a snackbar queued behind another
     * is held only weakly and a collection in between would drop it.
     */
    private static String snackbarText(Activity activity) {
        shadowOf(getMainLooper()).idle();
        String text = text(activity, com.google.android.material.R.id.snackbar_text);
        // Four seconds is long enough for the snackbar to time out before the next one is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }
}
