/*
 * Shows one badge in a modal dialog with its image, localized title, description and, when
 * achieved, its completion date. newInstance stores the badge as JSON in the fragment arguments.
 * onCreateDialog reads the badge back, inflates the layout and binds the four views. onStart fills
 * those views, so it relies on onCreateDialog having run first. onResume logs a screen-view
 * analytics event each time the dialog resumes.
 */
package com.selvevel.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synetia.managers.AnalyticsEventType;
import com.synetia.managers.AnalyticsManager;
import com.synetia.managers.Event;
import com.selvevel.R;
import com.selvevel.models.Badge;
import com.selvevel.utils.DateUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class BadgeDetailDialogFragment extends DialogFragment {

    @BindView(R.id.iconImageView)
    ImageView iconImageView;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    @BindView(R.id.achievedTextView)
    TextView achievedTextView;

    private static final String BADGE = "BADGE";

    private Badge badge;

    public static BadgeDetailDialogFragment newInstance(Badge badge) {
        BadgeDetailDialogFragment fragment = new BadgeDetailDialogFragment();
        Bundle args = new Bundle();
        // The badge travels as a JSON string in the arguments Bundle, which the framework restores
        // when the fragment is recreated, so onCreateDialog can rebuild the badge from it.
        args.putString(BADGE, new Gson().toJson(badge, Badge.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() returns null unless arguments were set, so the fragment must be built
        // through newInstance.
        setBadge(new Gson().fromJson(getArguments().getString(BADGE), Badge.class));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_badge_detail, null);

        ButterKnife.bind(this, view);

        builder.setView(view)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    BadgeDetailDialogFragment.this.getDialog().cancel();
                }
            });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picasso is only asked to load a non-null, non-empty URL; otherwise the image view keeps
        // what the layout gives it.
        if (badge.imageUrl != null && !badge.imageUrl.isEmpty()) {
            Picasso.with(getContext()).load(badge.imageUrl).into(iconImageView);
        }

        titleTextView.setText(badge.getLocalizedTitle(getContext()));
        descriptionTextView.setText(badge.getLocalizedDescription(getContext()));
        // Only the exact value 1 counts as achieved; any other value hides the date line.
        if (badge.isAchieved == 1) {
            achievedTextView.setVisibility(View.VISIBLE);
            // epoch is multiplied by 1000 to turn seconds into milliseconds before formatting,
            // e.g. 1,600,000,000 becomes 1,600,000,000,000.
            achievedTextView.setText(getString(R.string.date_completed_format,
                DateUtils.getFormattedDate(badge.epoch * 1000L)));
        } else {
            achievedTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.INSTANCE.track(new Event(new AnalyticsEventType.ScreenView("",
            "Badge Detail Dialog")));
    }

    private void setBadge(Badge badge) {
        this.badge = badge;
    }
}
