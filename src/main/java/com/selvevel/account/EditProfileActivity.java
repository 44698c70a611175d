/*
 * Lets the user change their display name. It loads the current user, shows the name in a
 * ProfileNameView, and on the save menu action writes the edited name back through UserManager,
 * calls WebViewActivity.editUser and closes. An empty name shows a snackbar and keeps the screen
 * open.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.views.ProfileNameView;

public class EditProfileActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.profileNameView)
  ProfileNameView profileNameView;

  private User user;

  public static void start(Context context) {
    Intent myIntent = new Intent(context, EditProfileActivity.class);
    context.startActivity(myIntent);
  }

  @Override
  protected int getStatusBarColor() {
    return R.color.blue_status_bar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.label_edit_profile));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // The user is read once and kept in this field, so saveProfile edits this same object; if it
    // is null, the next line throws.
    user = UserManager.INSTANCE.getCurrentUser();
    profileNameView.setName(user.getName());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.edit_scale_save, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // action_save comes from the menu inflated above, and home is the Up arrow enabled in
      // onCreate.
      case R.id.action_save:
        saveProfile();
        return true;
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public void saveProfile() {
    String name = profileNameView.getName();

    // The name is checked exactly as ProfileNameView returns it, and a length of zero is the only
    // case rejected here.
    if (name.length() == 0) {
      DialogsUtils.showSnackBar(findViewById(android.R.id.content),
          getString(R.string.name_cannot_be_empty), 0);
    } else {
      user.setName(name);
      // The name is set on the user object before the whole user is stored, and editUser runs only
      // after that, followed by finish.
      UserManager.INSTANCE.setCurrentUser(user, false);
      WebViewActivity.editUser();
      finish();
    }
  }
}
