/*
 * Shows the intro layout and opens profile setup when its setup button is tapped. start launches
 * it from any context.
 */
package com.selvevel.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.setup.profile.SetupProfileActivity;

public class IntroActivity extends BaseActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    /**
     * IntroActivity_ViewBinding calls this through a debouncing listener. Because this activity
     * does not finish itself, it stays beneath the setup screen.
     */
    @OnClick(R.id.setupProfileButton)
    public void onSetupProfileClicked()
    {
        SetupProfileActivity.start(this);
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.johnson_blue;
    }
}
