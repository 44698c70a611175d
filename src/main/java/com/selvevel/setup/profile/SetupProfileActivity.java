/*
 * Walks the current user through three profile setup steps held as fragments, then hands off to
 * scale setup. The activity keeps its own Stack of step fragments in step with the fragment
 * manager's back stack: launchNewFragment pushes onto both and back pops both. The top of that
 * stack decides what next validates and which progress dot is selected. The step fragments report
 * edits through listener callbacks that write into the User taken from UserManager, and next
 * checks those fields before moving on. Camera and gallery requests are forwarded to step 2 once
 * permission is granted.
 */
package com.selvevel.setup.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.WebViewActivity;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.setup.scale.SetupScaleActivity;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.views.HeightRulerView;

import java.io.File;
import java.util.List;
import java.util.Stack;

public class SetupProfileActivity extends BaseActivity implements
        SetupProfileStep1Fragment.OnUpdateUserBirthDateListener,
        SetupProfileStep1Fragment.OnUserNameUpdateListener,
        SetupProfileStep2Fragment.OnUpdateUserGenderListener,
        SetupProfileStep2Fragment.OnUpdateUserProfilePictureListener,
        SetupProfileStep2Fragment.OnClickCameraListener,
        HeightRulerView.OnUpdateUserHeightListener {

    /**
     * Bundle key prefix: each saved step fragment is stored under this prefix plus its stack
     * index, for example STEP_0 and STEP_1.
     */
    private static final String STEP_KEY = "STEP_";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.setupContent)
    FrameLayout setupContent;

    @BindView(R.id.setupFooterView)
    LinearLayout setupFooterView;

    @BindView(R.id.leftTextView)
    TextView leftTextView;

    @BindView(R.id.rightTextView)
    TextView rightTextView;

    @BindViews({R.id.dotProgress1ImageView, R.id.dotProgress2ImageView, R.id.dotProgress3ImageView})
    List<ImageView> dotProgressImageViews;

    /**
     * Taken from UserManager in onCreate and edited in place by the step callbacks; next passes it
     * back through setCurrentUser.
     */
    User user;

    // User parts
    private File imageFile;

    private boolean uploadingProfilePhoto;

    /**
     * Mirrors the fragment manager's back stack. Its top is the current step, and its size minus
     * one is the index of the selected progress dot.
     */
    private Stack<Fragment> fragments;

    public static void start(Context context) {
        Intent starter = new Intent(context, SetupProfileActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile);

        user = UserManager.INSTANCE.getCurrentUser();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setup_profile_title));
            // There is no up arrow, so the flow is left through back, which finishes the activity
            // only from step 1.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        //Always use METRIC on setup
        user.setUnit("METRIC");

        fragments = new Stack<>();
        // On a fresh start step 1 is launched and pushed. On restore nothing is launched, and the
        // stack is refilled from the saved keys from index 0 upward, so the last step saved ends
        // up on top.
        if (savedInstanceState == null) {
            launchNewFragment(SetupProfileStep1Fragment.newInstance(this, this));
        } else {
            // The fragment manager restored the steps; take them back in their order
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                fragments.push(getSupportFragmentManager().getFragment(savedInstanceState, STEP_KEY + i));
            }
        }
        // This must run after the stack is filled, so that the dot for the top step is the one
        // selected.
        updateProgressDot();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragments are saved bottom to top under STEP_0 upward, the same order onCreate pushes
        // them back.
        for (int i = 0; i < fragments.size(); i++) {
            getSupportFragmentManager().putFragment(outState, STEP_KEY + i, fragments.get(i));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch acts only if the first result is a grant and step 2 is still on top. Other
        // request codes do nothing here.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (fragments.peek() instanceof SetupProfileStep2Fragment) {
                        ((SetupProfileStep2Fragment)(fragments.peek())).launchCameraIntent();
                    }
                }
                break;
            case GALLERY_PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (fragments.peek() instanceof SetupProfileStep2Fragment) {
                        ((SetupProfileStep2Fragment)(fragments.peek())).launchGalleryIntent();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the footer's left button.
        back();
    }

    /**
     * The fragment manager and the local stack must change together; without the push, next would
     * keep validating the previous step. Each back stack entry is named after the fragment's
     * class.
     */
    private void launchNewFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setupContent, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
        fragments.push(fragment);
    }

    @OnClick(R.id.leftTextView)
    public void back() {
        FragmentManager fm = getSupportFragmentManager();
        // With two or more steps, one step is popped from both stacks and the dot is reselected;
        // from step 1 the activity finishes. For example, on step 3 the count is 3, so back
        // returns to step 2 and the selected dot index becomes 1.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
            fragments.pop();
            updateProgressDot();
        } else {
            finish();
        }
    }

    @OnClick(R.id.rightTextView)
    public void next() {
        // The top fragment picks which step to validate. Step 1 is checked for a non-empty name,
        // then a set birth date, then user.olderThan18(). The first failure shows its snackbar and
        // returns without advancing.
        if (fragments.peek() instanceof SetupProfileStep1Fragment) {
            if (user.getName() == null || user.getName().isEmpty()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.set_user_name), 0);
                return;
            }

            if (!user.birthDateIsSet()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.set_date_of_birth), 0);
                return;
            }

            if(!user.olderThan18()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.older_than_18), 0);
                return;
            }

            launchNewFragment(SetupProfileStep2Fragment.newInstance(this, this, this));
            updateProgressDot();
        } else if (fragments.peek() instanceof SetupProfileStep2Fragment) {
            // Step 2 requires a gender. While uploadingProfilePhoto is true, the click returns
            // silently without a message.
            if(!user.genderIsSet()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.select_a_gender), 0);
                return;
            }

            if(uploadingProfilePhoto) {
                return;
            }

            // The validated user is saved through UserManager before step 3 is shown.
            UserManager.INSTANCE.setCurrentUser(user, false);
            launchNewFragment(SetupProfileStep3Fragment.newInstance(this));
            updateProgressDot();
        } else {
            //Always use METRIC on setup
            user.setUnit("METRIC");
            // Any top fragment other than steps 1 and 2 reaches this branch. The user is saved
            // with METRIC as its unit, WebViewActivity.editUser runs, and scale setup starts; this
            // activity is not finished here.
            UserManager.INSTANCE.setCurrentUser(user, false);
            WebViewActivity.editUser();

            SetupScaleActivity.start(this, true);
        }
    }

    private void updateProgressDot() {
        // At most one dot is selected, the one at index stack size minus one. Step 1 selects dot 0
        // and step 3 selects dot 2; an empty stack or one deeper than three selects none.
        for (int i = 0; i < dotProgressImageViews.size(); i++) {
            ImageView imageView = dotProgressImageViews.get(i);
            imageView.setSelected(i == (fragments.size() - 1));
        }
    }

    private void modifyViewForUk() {
        //HEADER SETTINGS
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    @Override
    public void onUpdateUserBirthDate(String date) {
        // Like the other step callbacks, this changes only the in-memory user. It is saved when
        // next moves past step 2 or finishes the flow.
        user.setBirthDate(date);
    }

    @Override
    public void onUpdateUserGender(boolean isMale) {
        user.setMale(isMale);
    }

    @Override
    public void onUpdateUserHeight(float height, String unit) {
        // Height and unit arrive together from the ruler view.
        user.setHeight(height);
        user.setUnit(unit);
    }

    @Override
    public void onUpdateUserProfilePicture(File file) {
        imageFile = file;
    }

    @Override
    public void onUpdateUserProfilePicture(String path) {
        user.setImagePath(path);
    }

    @Override
    public void onClickCamera() {
        // The camera launches only when areCameraPermissionsGranted returns true and step 2 is on
        // top. After a later grant, onRequestPermissionsResult performs the same launch.
        if (areCameraPermissionsGranted()
                && fragments.peek() instanceof SetupProfileStep2Fragment) {
            ((SetupProfileStep2Fragment) fragments.peek()).launchCameraIntent();
        }
    }

    @Override
    public void onClickGallery() {
        // Same rule as the camera, using the gallery permission check and launchGalleryIntent.
        if (areGalleryPermissionsGranted()
                && fragments.peek() instanceof SetupProfileStep2Fragment) {
            ((SetupProfileStep2Fragment) fragments.peek()).launchGalleryIntent();
        }
    }

    @Override
    public void setUserName(String userName) {
        // Called on every edit of step 1's name field, so the user's name follows each keystroke.
        user.setUserName(userName);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
