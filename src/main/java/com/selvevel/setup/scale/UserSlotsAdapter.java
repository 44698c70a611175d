/*
 * Adapts a list of user slots to rows that show a name and, for existing users, a profile picture.
 * A null entry is an empty slot labelled by its 1-based number. An entry with user id 0 shows its
 * name and is always enabled. Any other user's row is enabled only when the adapter was built with
 * selectedPosition -1, meaning all slots are taken. One row at a time is marked selected; row taps
 * go to the listener with the user and position, and the caller moves the highlight through
 * setSelectedPosition.
 */
package com.selvevel.setup.scale;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.User;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserSlotsAdapter extends RecyclerView.Adapter<UserSlotsAdapter.UserSlotViewHolder> {
    private List<User> userSlots;
    private OnUserSlotClickListener listener;
    /**
     * Index of the highlighted row; -1 means none is highlighted.
     */
    private int selectedPosition;
    /**
     * Set only in the constructor, so later calls to setSelectedPosition never change which rows
     * are enabled.
     */
    private boolean allSlotsTaken;

    public UserSlotsAdapter(List<User> userSlots, int selectedPosition, OnUserSlotClickListener listener) {
        this.userSlots = userSlots;
        this.listener = listener;
        this.selectedPosition = selectedPosition;

        // Example: built with selectedPosition -1, allSlotsTaken is true and rows of existing
        // users become enabled; built with 2, it stays false and those rows are disabled.
        if(selectedPosition == -1){
            allSlotsTaken = true;
        }
    }

    @Override
    public UserSlotViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user,
                viewGroup, false);
        return new UserSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserSlotViewHolder userSlotViewHolder, final int position) {
        final User user = userSlots.get(position);
        boolean isSelected = position == selectedPosition;
        userSlotViewHolder.loadData(user, allSlotsTaken, isSelected, position);
        // The click listener is set again on each bind, replacing whatever a recycled row had;
        // with a null listener no click listener is set here.
        if (null != listener) {
            userSlotViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserSlotClick(user, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return userSlots.size();
    }

    /**
     * Example: moving from 2 to 4 rebinds rows 2 and 4, so 2 loses the highlight and 4 gains it;
     * from -1 only the new row is refreshed.
     */
    public void setSelectedPosition(int position) {
        if(selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public static class UserSlotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userNameTextView)
        TextView userNameTextView;
        @BindView(R.id.profileImageView)
        ImageView profileImageView;

        public UserSlotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Picks one of three displays by slot content, then applies the selection state to the row
         * and its name in every case.
         */
        public void loadData(User user, boolean allSlotsTaken, boolean isSelected, int position) {
            // A reused row drops the picture of the user it showed before
            Picasso.with(itemView.getContext()).cancelRequest(profileImageView);
            profileImageView.setImageDrawable(null);
            if (null == user) {
                // position + 1 makes the first slot show as number 1.
                userNameTextView.setText(itemView.getContext().getString(R.string.slot_number_format, position + 1));
                itemView.setEnabled(true);
            } else if (user.getUserId() == 0) {
                userNameTextView.setText(user.getName());
                itemView.setEnabled(true);
            } else{
                Context context = itemView.getContext();
                userNameTextView.setText(user.getName());

                // The picture is loaded only when the user has a non-empty image path; otherwise
                // profileImageView stays empty.
                if (!TextUtils.isEmpty(user.getProfileImage())) {
                    Picasso.with(context)
                            .load(user.getProfileImage())
                            .into(profileImageView);
                }

                // Example: a user with id 5 in an adapter built with selectedPosition 0 gets a
                // disabled row; with -1, an enabled one.
                itemView.setEnabled(allSlotsTaken);
            }

            itemView.setSelected(isSelected);
            userNameTextView.setSelected(isSelected);
        }
    }

    public interface OnUserSlotClickListener {
        /**
         * position is the adapter position that was captured when the row was bound.
         */
        void onUserSlotClick(User user, int position);
    }
}
