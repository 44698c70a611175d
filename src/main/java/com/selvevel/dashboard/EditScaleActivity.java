/*
 * Renames a scale. start serializes the Scale to JSON in the launch intent, and onCreate parses it
 * back into the scale field and pre-fills the name box. The Save action checks for a non-empty
 * name, writes it into that copy, persists it with ScaleManager, and closes the screen.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.Scale;
import com.selvevel.utils.DialogsUtils;
import com.google.gson.Gson;

public class EditScaleActivity extends BaseActivity {

  /**
   * Intent extra key under which start stores the scale's JSON and onCreate reads it.
   */
  private static final String SCALE_KEY = "SCALE_KEY";

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.scaleNameEditText)
  EditText scaleNameEditText;
  @BindView(R.id.scaleImageView)
  ImageView scaleImageView;

  private Scale scale;

  public static void start(Context context, Scale scale) {
    Intent myIntent = new Intent(context, EditScaleActivity.class);
    // Scale travels as a Gson JSON string, so this screen edits a fresh copy rather than the
    // caller's object.
    myIntent.putExtra(SCALE_KEY, new Gson().toJson(scale, Scale.class));
    context.startActivity(myIntent);
  }

  @Override
  protected int getStatusBarColor() {
    return R.color.blue_status_bar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_scale);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.edit_device));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    Bundle bundle = getIntent().getExtras();
    // The scale field is only set inside this block. saveScale relies on the scale having been
    // passed in through start.
    if (bundle != null) {
      Gson gson = new Gson();
      String scaleString = bundle.getString(SCALE_KEY, "");
      scale = gson.fromJson(scaleString, Scale.class);
      scaleNameEditText.setText(scale.getName());
    }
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
      // Save stays on screen when validation fails, because saveScale calls finish only on
      // success.
      case R.id.action_save:
        saveScale();
        return true;
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public void saveScale() {
    String scaleName = scaleNameEditText.getText().toString();

    // An empty name, for example one whose text has length 0, shows a snack bar and keeps the
    // activity open. Whitespace-only names pass this length check.
    if (scaleName.length() == 0) {
      DialogsUtils.showSnackBar(findViewById(android.R.id.content),
          getString(R.string.name_cannot_be_empty), 0);
    } else {
      scale.setName(scaleName);
      // ScaleManager receives the updated copy, and the screen closes only after this call
      // returns.
      ScaleManager.INSTANCE.saveScale(this, scale);
      finish();
    }
  }

  /**
   * Recolours the toolbar and swaps the scale image to the UK drawable.
   */
  private void modifyViewForUk() {
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_scale_uk));
  }
}
