/*
 * Entry screen that decides where a launch goes: a current user with a gender, a nonzero height
 * and no logged-out flag goes straight to the dashboard. Otherwise a start button either restores
 * the stored user or creates a new one and opens the intro flow. General info is requested on
 * every creation, whichever branch is taken.
 */
package com.selvevel.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;

public class StartActivity extends BaseActivity
{
    private UserManager userManager;
    private User user;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK lets a non-activity context launch this screen, and CLEAR_TOP drops activities
        // above an existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GeneralInfoManager.INSTANCE.loadGeneralInfo(new APICallback<>());

        userManager = UserManager.INSTANCE;
        user = userManager.getCurrentUser();

        // All four checks must pass; a zero height counts as an unfinished profile.
        if (user != null &&
                user.getGenderString() != null &&
                user.getHeight() != 0 &&
                !user.isLoggedOut())
        {
            DashboardActivity.start(this);
            this.finish();
        }

        setContentView(R.layout.activity_start_br);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.startButton)
    public void onStartButtonClicked()
    {
        // Height is not checked here, so a user with a gender but a zero height still reaches the
        // dashboard.
        if (user != null && user.getGenderString() != null)
        {
            user.setLoggedOut(false);
            userManager.setCurrentUser(user, false);
            this.finish();
            DashboardActivity.start(this);
        }
        else
        {
            // With no usable user, a fresh user is created before the intro flow opens.
            userManager.createNewUserForBR();
            this.finish();
            IntroActivity.start(this);
        }
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.johnson_blue;
    }
}
