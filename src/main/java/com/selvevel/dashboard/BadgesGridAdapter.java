/*
 * Supplies badge rows to a RecyclerView grid. setBadges stores the list and redraws every row, and
 * onCreateViewHolder inflates a row whose holder binds its icon and title views. onBindViewHolder
 * fills a row from the badge at its position and sends taps to the optional listener. Rows are
 * reused, so each bind must overwrite everything a previous badge left in them.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.Badge;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BadgesGridAdapter extends RecyclerView.Adapter<BadgesGridAdapter.BadgeViewHolder>{

    private Context context;
    private List<Badge> badges;
    private OnBadgeClickListener listener;

    public interface OnBadgeClickListener {
        void onBadgeClick(Badge badge);
    }

    public BadgesGridAdapter(Context context, OnBadgeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the given list reference and redraws all rows; null empties the grid, because
     * getItemCount counts it as zero items.
     */
    public void setBadges(List<Badge> badges) {
        this.badges = badges;
        notifyDataSetChanged();
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge, parent, false);
        return new BadgeViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {

        // Final so the click handler reports the badge bound now, not whatever the holder shows
        // after being reused.
        final Badge badge = badges.get(position);

        holder.loadData(context, badge);
        // The listener is fixed at construction, so either every row gets a click handler or none
        // does.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBadgeClick(badge);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (badges == null) {
            return 0;
        }
        return badges.size();
    }

    public static class BadgeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iconImageView)
        ImageView iconImageView;

        @BindView(R.id.titleTextView)
        TextView titleTextView;

        Context context;

        public BadgeViewHolder(View itemView, Context context) {
            super(itemView);
            // Fills iconImageView and titleTextView from the row view before loadData uses them.
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void loadData(final Context context, Badge badge) {

            // users haven't achieved this badge, don't load the icon (nor keep a reused row's one)
            if (badge.isAchieved != 1 || badge.imageUrl == null || badge.imageUrl.isEmpty()) {
                // cancelRequest stops a load still pending from an earlier bind of this reused
                // view; clearing the drawable alone would not keep that load from arriving
                // afterwards.
                Picasso.with(context).cancelRequest(iconImageView);
                iconImageView.setImageDrawable(null);
            } else {
                Picasso.with(context).load(badge.imageUrl).into(iconImageView);
            }

            titleTextView.setText(badge.getLocalizedTitle(context));
        }
    }
}
