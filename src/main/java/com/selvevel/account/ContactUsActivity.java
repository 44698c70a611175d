/*
 * Shows a read-only contact screen: a toolbar with an Up arrow and two text views that hold the
 * contact email and phone number from the shared general-info store. The annotated view fields are
 * assigned by ContactUsActivity_ViewBinding.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.models.GeneralInfo;

public class ContactUsActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.contactEmailTextView) TextView contactEmailTextView;
  @BindView(R.id.contactNumberTextView) TextView contactNumberTextView;

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, ContactUsActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);

    setSupportActionBar(toolbar);
    // The action bar only exists once the toolbar has been set as the support action bar, so the
    // title and Up arrow are applied only when it is present.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.label_contact_us));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    GeneralInfo generalInfo = GeneralInfoManager.INSTANCE.getGeneralInfo();
    // If no general info is available yet, both text views keep whatever text the layout gives
    // them.
    if (generalInfo != null) {
      contactEmailTextView.setText(generalInfo.getContactEmail());
      contactNumberTextView.setText(generalInfo.getContactNumber());
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      // Up closes this screen rather than navigating to a declared parent, which returns the user
      // to whichever activity launched it.
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
