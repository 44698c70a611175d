/*
 * Lets the user choose which numbered user slot on the scale to store the current user in, and
 * returns the outcome to the calling activity. onCreate turns ScaleManager's slot map into an
 * ordered list, preselects the first empty slot and shows the list in a two-column grid. Tapping a
 * slot records its 1-based number and the user in it. Next writes the chosen slot through
 * ScaleManager, asking for confirmation first when the slot is occupied, then returns RESULT_OK.
 */
package com.selvevel.setup.scale;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.User;
import com.selvevel.utils.DialogsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectUserSlotActivity extends BaseActivity {

    /**
     * Number of columns in the slot grid.
     */
    private static final int NUM_COLUMNS = 2;

    @BindView(R.id.selectSlotTitleTextView) TextView selectSlotTitleTextView;
    @BindView(R.id.userSlotsRecyclerView) RecyclerView userSlotsRecyclerView;
    @BindView(R.id.nextButton) Button nextButton;

    private UserSlotsAdapter userSlotsAdapter;

    /**
     * 1-based slot number; 0 means no slot is chosen, and next refuses to continue while it is 0.
     */
    private int selectedSlot = 0;
    /**
     * The user occupying the tapped slot, or null for an empty slot; a non-null value makes next
     * ask before overwriting.
     */
    private User userToOverwrite;

    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, SelectUserSlotActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_slot);

        final Map<Integer, User> userSlotsMap = ScaleManager.INSTANCE.getUserSlotsMap();
        List<User> userSlots = new ArrayList<>();
        // Reads keys 1 through size() in order, so list index i holds slot i+1, and an empty slot
        // becomes a null entry.
        for (int i = 1; i <= userSlotsMap.size(); i++) {
            User user = userSlotsMap.get(i);
            userSlots.add(user);
        }

        // find the first open slot and default to that one
        int selectedPosition = -1;
        // Preselects the first null slot. For example, if slots 1 to 4 hold A, null, B, C, then
        // position is 1 and selectedSlot is 2. When every slot is full, position stays -1 and
        // selectedSlot stays 0.
        for (int i = 1; i <= userSlotsMap.size(); i++) {
            User slotUser = userSlotsMap.get(i);
            if (slotUser == null) {
                selectedPosition = i - 1;
                selectedSlot = i; // 1 - based
                break;
            }
        }

        userSlotsRecyclerView.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNS));
        userSlotsRecyclerView.setHasFixedSize(true);
        userSlotsAdapter = new UserSlotsAdapter(userSlots, selectedPosition, new UserSlotsAdapter.OnUserSlotClickListener() {
            @Override
            public void onUserSlotClick(User user, int position) {
                // Adapter positions are 0-based, so tapping position 2 selects slot 3.
                selectedSlot = position + 1; // slots are 1 based

                userSlotsAdapter.setSelectedPosition(position);

                // A preselected empty slot that is never tapped leaves this null, so next saves
                // without a dialog.
                userToOverwrite = user;
            }
        });
        userSlotsRecyclerView.setAdapter(userSlotsAdapter);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the bar shows no menu entries of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * =============================================================================================
     * Private Methods
     * =============================================================================================
     */
    private void showOverwriteDialog() {
        DialogsUtils.showAlertDialog(this, getString(R.string.overwrite_warning), getString(R.string.overwrite_warning_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateSlot();
            }
        });
    }

    private void updateSlot() {
        // The slot is written to the scale before the cached slot map is cleared.
        ScaleManager.INSTANCE.saveUserSlotToScale(this, selectedSlot);
        ScaleManager.INSTANCE.clearUserSlots();

        // RESULT_OK is set only here, so leaving through back or home returns the default
        // cancelled result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void modifyViewForUk() {
        nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        selectSlotTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    /**
     * =============================================================================================
     * OnClick Methods
     * =============================================================================================
     */
    @OnClick(R.id.nextButton)
    public void next() {
        // An occupied slot needs confirmation first; the click listener given to
        // DialogsUtils.showAlertDialog then calls updateSlot.
        if (selectedSlot > 0) {
            if (userToOverwrite != null) {
                // show a dialog to confirm overwrite
                showOverwriteDialog();
            } else {
                updateSlot();
            }
        } else {
            // Reached when every slot was full and none has been tapped yet.
            DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.user_slot_required_error));
        }
    }
}
