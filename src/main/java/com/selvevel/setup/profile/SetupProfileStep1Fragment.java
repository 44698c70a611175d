/*
 * Shows the first setup step: a name field and a birth date chosen from a date picker. Nothing is
 * stored here; each name edit and each picked date is passed to listener callbacks that the
 * hosting activity implements. The listeners and the current user come from newInstance, or from
 * the attached context when the system recreates the fragment. The date picker is built in
 * onViewCreated and shown when the birth date field is tapped.
 */
package com.selvevel.setup.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.synetia.managers.AnalyticsManager;
import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Create user profile (Name and DOB)
 */
public class SetupProfileStep1Fragment extends BaseFragment {
    /**
     * Subtracted from the current year to set the picker's initial date. In year Y, the picker
     * opens on today's month and day of year Y minus 31.
     */
    private static final int YEAR_OFFSET = 31;

    @BindView(R.id.birthDateTextView)
    TextView birthDateTextView;

    /**
     * Not bound by annotation; it is looked up by id in onViewCreated.
     */
    EditText userNameEditText;

    private User user;

    private DatePickerDialog datePicker;

    private OnUpdateUserBirthDateListener onUpdateUserBirthDateListener;

    private OnUserNameUpdateListener onUserNameUpdateListener;

    public static SetupProfileStep1Fragment newInstance(OnUpdateUserBirthDateListener onUpdateUserBirthDateListener, OnUserNameUpdateListener onUserNameUpdateListener) {
        SetupProfileStep1Fragment fragment = new SetupProfileStep1Fragment();
        // user also serves as the marker onAttach checks: non-null means newInstance has already
        // supplied the listeners.
        fragment.user = UserManager.INSTANCE.getCurrentUser();
        fragment.onUpdateUserBirthDateListener = onUpdateUserBirthDateListener;
        fragment.onUserNameUpdateListener = onUserNameUpdateListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has not been through newInstance; its activity is the listener
        if (user == null) {
            user = UserManager.INSTANCE.getCurrentUser();
            // The casts throw ClassCastException if the context does not implement both listener
            // interfaces.
            onUpdateUserBirthDateListener = (OnUpdateUserBirthDateListener) context;
            onUserNameUpdateListener = (OnUserNameUpdateListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited TAG before view creation is delegated to BaseFragment.
        TAG = "SetupProfileStep1Fragment";

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clear the default background of the birth date field
        this.birthDateTextView.setBackgroundColor(Color.TRANSPARENT);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // The picker opens YEAR_OFFSET years before today
        this.datePicker = new DatePickerDialog(getContext(),
                AlertDialog.THEME_HOLO_LIGHT,
                datePickerListener,
                calendar.get(Calendar.YEAR) - YEAR_OFFSET,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Not cancelable, so the back key and outside touches do not dismiss the dialog.
        this.datePicker.setCancelable(false);
        this.datePicker.setTitle(getString(R.string.date_birth_select));
        // The max date is now, so future dates cannot be picked.
        this.datePicker.getDatePicker().setMaxDate(new Date().getTime());

        // TextUtils.isEmpty treats null as empty, so a missing birth date shows the prompt. A
        // stored date is shown as-is in the darker black_87 colour.
        if (TextUtils.isEmpty(user.getBirthDate())) {
            this.birthDateTextView.setText(getResources().getString(R.string.date_birth_select));
        } else {
            this.birthDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            this.birthDateTextView.setText(user.getBirthDate());
        }

        TextView birthdayTitleTextView = view.findViewById(R.id.birthdayTitleTextView);
        birthdayTitleTextView.setTextColor(getResources().getColor(R.color.color_primary));

        userNameEditText = view.findViewById(R.id.userNameTextView);

        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field, sends the full text. The user's name
                // can therefore become empty, which the activity's next check rejects.
                onUserNameUpdateListener.setUserName(s.toString());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picker's month is zero-based, so 1 is added. The result is
                    // month/day/year without zero padding; for example, March 5 of year Y becomes
                    // "3/5/Y".
                    String stringDate = String.format(Locale.US, "%s/%s/%s", monthOfYear + 1, dayOfMonth, year);
                    birthDateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
                    birthDateTextView.setText(stringDate);
                    if (onUpdateUserBirthDateListener != null) {
                        onUpdateUserBirthDateListener.onUpdateUserBirthDate(stringDate);
                    }
                }
            };

    @OnClick(R.id.birthDateTextView)
    public void selectBirthDate() {
        // Shows the dialog built in onViewCreated.
        datePicker.show();
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_setup_profile_step1_uk;
    }

    /**
     * Implemented by the hosting activity; receives the date in month/day/year form.
     */
    interface OnUpdateUserBirthDateListener {
        void onUpdateUserBirthDate(String date);
    }

    /**
     * Receives the raw field text after each edit.
     */
    interface OnUserNameUpdateListener {
        void setUserName(String name);
    }
}
