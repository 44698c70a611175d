/*
 * Second profile-setup screen: it records the user's gender and a profile picture and reports both
 * to host listeners instead of saving them itself. When the view is created, it shows the current
 * user's gender and existing image. Tapping the picture opens a bottom sheet whose camera and
 * gallery options notify OnClickCameraListener. The two launch methods start an activity under a
 * request code, and onActivityResult uses that code to get an image file path, shows the image and
 * passes the path to OnUpdateUserProfilePictureListener. A camera result depends on
 * launchCameraIntent having run first, because that call sets the file the photo is read from.
 */
package com.selvevel.setup.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.BitmapUtils;
import com.selvevel.utils.SelvevelBitmapUtils;
import com.selvevel.utils.ImageFilePathUtils;
import com.selvevel.utils.IntentUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.synetia.managers.AnalyticsManager;

import java.io.File;

public class SetupProfileStep2Fragment extends BaseFragment {

    /**
     * Request codes that route results in onActivityResult; the two values must stay distinct.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 45;
    private static final int GALLERY_REQUEST_CODE = 46;

    @BindView(R.id.maleImageView)
    ImageView maleImageView;
    @BindView(R.id.maleTextView)
    TextView maleTextView;
    @BindView(R.id.femaleImageView)
    ImageView femaleImageView;
    @BindView(R.id.femaleTextView)
    TextView femaleTextView;
    @BindView(R.id.profileImageView)
    ImageView profileImageView;
    @BindView(R.id.cameraIconImageView)
    ImageView cameraIconImageView;
    @BindView(R.id.genderQuestionTextView)
    TextView genderQuestionTextView;
    @BindView(R.id.uploadPictureTitleTextView)
    TextView uploadPictureTitleTextView;

    /**
     * Current user as read from UserManager when the fragment was created or attached; it is read
     * for gender and image and never written here.
     */
    private User user;
    private OnUpdateUserGenderListener onUpdateUserGenderListener;
    private OnUpdateUserProfilePictureListener onUpdateUserProfilePictureListener;
    private OnClickCameraListener onClickCameraListener;
    /**
     * Set by launchCameraIntent to the file the camera writes to, and read back when the
     * TAKE_PHOTO result arrives.
     */
    private File outputFile;
    /**
     * Re-encoded copy of the latest camera capture; each capture writes a new file with a
     * time-based name.
     */
    private File downsizedImageFile;
    /**
     * Created on the first tap of the picture and reused afterwards; the launch methods hide it
     * once an intent has been started.
     */
    private BottomSheetDialog bottomSheetDialog;

    interface OnUpdateUserGenderListener {
        void onUpdateUserGender(boolean isMale);
    }

    interface OnUpdateUserProfilePictureListener {
        void onUpdateUserProfilePicture(File imageFile);

        void onUpdateUserProfilePicture(String imagePath);
    }

    interface OnClickCameraListener {
        void onClickCamera();

        void onClickGallery();
    }

    /**
     * The current user is captured at creation time, and the listeners are held only in fields.
     */
    public static SetupProfileStep2Fragment newInstance(OnUpdateUserGenderListener onUpdateUserGenderListener, OnUpdateUserProfilePictureListener onUpdateUserProfilePictureListener, OnClickCameraListener onClickCameraListener) {
        SetupProfileStep2Fragment fragment = new SetupProfileStep2Fragment();
        fragment.user = UserManager.INSTANCE.getCurrentUser();
        fragment.onUpdateUserGenderListener = onUpdateUserGenderListener;
        fragment.onUpdateUserProfilePictureListener = onUpdateUserProfilePictureListener;
        fragment.onClickCameraListener = onClickCameraListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has not been through newInstance; its activity is the listener
        if (user == null) {
            user = UserManager.INSTANCE.getCurrentUser();
            // Each cast throws ClassCastException if the activity does not implement that
            // interface, so a host activity must implement all three.
            onUpdateUserGenderListener = (OnUpdateUserGenderListener) context;
            onUpdateUserProfilePictureListener = (OnUpdateUserProfilePictureListener) context;
            onClickCameraListener = (OnClickCameraListener) context;
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_setup_profile_step2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "SetupProfileStep2Fragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, including each return from the camera or gallery activity.
        AnalyticsManager.INSTANCE.track(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting a gender here also calls the gender listener, so the host hears the stored
        // gender each time the view is created. With no gender set, female is selected and
        // reported as the default.
        if (user.genderIsSet()) {
            if (user.isMale()) {
                selectMale();
            } else {
                selectFemale();
            }
        } else {
            selectFemale();
        }
        // An existing profile image replaces the placeholder and hides the camera icon; if there
        // is none, the icon stays visible.
        if (!TextUtils.isEmpty(user.getProfileImage())) {
            Picasso.with(getContext()).load(user.getProfileImage()).into(profileImageView);
            cameraIconImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the current picture unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                // Decodes the photo from outputFile through a content URI, then writes it to a new
                // file. A capture at time t ms is saved under the name SelvevelImage followed by
                // t.
                Bitmap bitmap = SelvevelBitmapUtils.getBitmapFromCameraURI(outputFile, SelvevelBitmapUtils.getUriForFile(getContext(), outputFile), getActivity().getContentResolver());
                downsizedImageFile = BitmapUtils.saveBitmapToFile(bitmap, "SelvevelImage" + System.currentTimeMillis());
                // The absolute path is parsed as a URI only to take its path back out for Picasso.
                Uri uri = Uri.parse(downsizedImageFile.getAbsolutePath());
                Picasso.with(getContext()).load(new File(uri.getPath())).into(profileImageView);

                if (onUpdateUserProfilePictureListener != null) {
                    // The listener receives the path of the re-encoded file, not the original
                    // capture.
                    onUpdateUserProfilePictureListener.onUpdateUserProfilePicture(downsizedImageFile.getAbsolutePath());
                }
            } else if (requestCode == GALLERY_REQUEST_CODE) {

                // Resolves the picked content URI to a file path. If this returns null, the pick
                // is dropped without updating the image or notifying the listener.
                String imageFileUrl = ImageFilePathUtils.getPath(getActivity(), data.getData());
                if (imageFileUrl != null) {
                    Uri uri = Uri.parse(imageFileUrl);
                    Picasso.with(getContext()).load(new File(uri.getPath())).into(profileImageView);

                    if (onUpdateUserProfilePictureListener != null) {
                        onUpdateUserProfilePictureListener.onUpdateUserProfilePicture(imageFileUrl);
                    }
                }
            }
        }
    }

    public void launchGalleryIntent() {
        // Hides the picker sheet after starting the activity; the null check covers calls made
        // before the sheet has ever been shown.
        IntentUtils.launchGalleryIntent(this, GALLERY_REQUEST_CODE);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
        }
    }

    public void launchCameraIntent() {
        // Stores the returned target file so onActivityResult can read the photo; calling this
        // again before a result arrives overwrites it.
        outputFile = IntentUtils.launchCameraIntent(this, TAKE_PHOTO_REQUEST_CODE);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
        }
    }

    private void modifyViewForUk() {
        genderQuestionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        uploadPictureTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));

        String profileImagePath = user.getImagePath();
        if (!TextUtils.isEmpty(profileImagePath)) {
            Uri uri = Uri.parse(profileImagePath);
            Picasso.with(getContext()).load(new File(uri.getPath())).into(profileImageView);
            cameraIconImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the female option's click binding and also from onViewCreated. It sets the
     * selected state on both pairs of views so that only one gender appears chosen.
     */
    @OnClick(R.id.femaleView)
    public void selectFemale() {
        maleImageView.setSelected(false);
        maleTextView.setSelected(false);
        femaleImageView.setSelected(true);
        femaleTextView.setSelected(true);

        // Reports false for female; selectMale reports true.
        onUpdateUserGenderListener.onUpdateUserGender(false);
    }

    @OnClick(R.id.maleView)
    public void selectMale() {
        maleImageView.setSelected(true);
        maleTextView.setSelected(true);
        femaleImageView.setSelected(false);
        femaleTextView.setSelected(false);

        onUpdateUserGenderListener.onUpdateUserGender(true);
    }

    /**
     * The sheet's options only notify onClickCameraListener; the listener decides what to launch.
     */
    @OnClick(R.id.profileImageView)
    public void selectProfilePicture() {
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.view_profile_picture_bottom_sheet, null);

        // The dialog is built and given its content once; later taps show that same dialog again.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(bottomSheetLayout);
        }
        bottomSheetLayout.findViewById(R.id.cameraTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCameraListener != null) {
                    onClickCameraListener.onClickCamera();
                }
            }
        });
        bottomSheetLayout.findViewById(R.id.galleryTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCameraListener != null) {
                    onClickCameraListener.onClickGallery();
                }
            }
        });
        bottomSheetDialog.show();
    }
}
