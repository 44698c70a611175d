/*
 * Builds a new manual weigh-in record from the weight ruler and four optional body-composition
 * fields, and saves it when the user chooses Add. The ruler reports the weight through
 * onUpdateUserWeight, which writes the weight and the BMI into the dataRecord field. The water,
 * fat, muscle and bone text is read only when the user saves. Each of those four rows is shown
 * only if some saved record already has a positive value for it. If a goal weight exists and the
 * new weight reaches it, a dialog asks first, and either answer saves the record and clears the
 * goal.
 */
package com.selvevel.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.utils.InputFilterMinMax;
import com.selvevel.utils.NumberUtils;
import com.selvevel.views.WeightRulerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The ruler calls back through onUpdateUserWeight, which is registered in onCreate.
 */
public class AddManualDataActivity extends BaseActivity implements WeightRulerView.OnUpdateUserWeightListener {
  public static void start(final Context context) {
    context.startActivity(new Intent(context, AddManualDataActivity.class));
  }

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.weightRulerView)
  WeightRulerView weightRulerView;

  @BindView(R.id.timeStampTextView)
  TextView timeStampTextView;
  @BindView(R.id.bmiTextView)
  TextView bmiTextView;
  @BindView(R.id.waterTextView)
  EditText waterEditText;
  @BindView(R.id.waterPercentSignTextView)
  TextView waterPercentSignTextView;
  @BindView(R.id.fatTextView)
  EditText fatEditText;
  @BindView(R.id.fatPercentSignTextView)
  TextView fatPercentSignTextView;
  @BindView(R.id.muscleTextView)
  EditText muscleEditText;
  @BindView(R.id.musclePercentSignTextView)
  TextView musclePercentSignTextView;
  @BindView(R.id.boneTextView)
  EditText boneEditText;
  @BindView(R.id.bonePercentSignTextView)
  TextView bonePercentSignTextView;
  @BindView(R.id.waterLayout)
  View waterLayout;
  @BindView(R.id.fatLayout)
  View fatLayout;
  @BindView(R.id.muscleLayout)
  View muscleLayout;
  @BindView(R.id.boneLayout)
  View boneLayout;

  /**
   * The record being built; it starts new for each activity instance and is saved from
   * onOptionsItemSelected.
   */
  private DataRecord dataRecord = new DataRecord();

  @Override
  protected int getStatusBarColor() {
    return R.color.blue_status_bar;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_manual_data);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.add_data));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    weightRulerView.setListener(this);
    // Keeps the keyboard hidden when the screen opens, so the ruler is not covered.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Shows the current time at opening, but the saved timestamp is taken again when the user
    // saves.
    String timestamp = new SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault()).format(new Date());
    timeStampTextView.setText(timestamp);

    // This local hides the field of the same name; it only gives the ruler its starting weight, 0
    // when nothing is saved, and it is never the record that gets saved.
    final DataRecord dataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(this);
    float currentWeight = 0;
    if (dataRecord != null) {
      currentWeight = dataRecord.getBodyWeight();
    }
    weightRulerView.setWeight(currentWeight);
    // Fills the BMI and the four entry rows from the dataRecord field, not from the most recent
    // saved record.
    updateTextViews();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.manual_add_data_save, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_add:
        // The timestamp is the moment of saving, not the time shown when the screen opened.
        dataRecord.setTimestamp(new Date());

        // get values from edit text fields if they have any non-negative values
        final float waterPercentage = parseFloat(waterEditText.getText().toString());
        final float fatPercentage = parseFloat(fatEditText.getText().toString());
        final float muscleWeight = parseFloat(muscleEditText.getText().toString());
        final float boneWeight = parseFloat(boneEditText.getText().toString());
        // parseFloat returns -1 for empty or non-numeric text, so a blank field keeps the record's
        // current value. For example, "" gives -1 and nothing is set, while "42" sets 42.
        if (waterPercentage >= 0) {
          dataRecord.setWaterPercentage(waterPercentage);
        }
        if (fatPercentage >= 0) {
          dataRecord.setFatPercentage(fatPercentage);
        }
        if (muscleWeight >= 0) {
          dataRecord.setMuscleWeight(muscleWeight);
        }
        if (boneWeight >= 0) {
          dataRecord.setBoneWeight(boneWeight);
        }
        dataRecord.setSource("MANUAL_ENTRY");

        final GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        // goalWeightReached compares the ruler weight that onUpdateUserWeight stored in the
        // record.
        if (goalWeight != null && UserManager.INSTANCE.goalWeightReached(dataRecord.getBodyWeight())) {
          // Nothing is saved until a button is tapped. Both buttons save and clear the goal, and
          // Yes also opens DashboardActivity on its account tab before finishing.
          new AlertDialog.Builder(this)
            .setTitle(R.string.goal_weight_reached_dialog_title)
            .setMessage(getString(R.string.goal_weight_reached_dialog_message))
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // save the new entry (with reached goal weight) and then clear the goal weight
                saveAndClearGoalWeight(goalWeight);
                DashboardActivity.start(AddManualDataActivity.this, DashboardActivity.TAB_ACCOUNT);
                finish();
              }
            })
            .setNegativeButton(getString(R.string.not_today), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                saveAndClearGoalWeight(goalWeight);
                finish();
              }
            })
            .show();
        }
        else {
          // If no goal is set or it is not reached, the record is saved and the screen closes at
          // once.
          DataManager.INSTANCE.saveDataRecord(this, dataRecord);
          finish();
        }
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    return true;
  }

  private void updateTextViews() {
    // BMI is shown here with no decimals, and onUpdateUserWeight later shows it with one.
    bmiTextView.setText(NumberUtils.floatToString(dataRecord.getBMI(), 0));
    setupEditText(waterEditText, waterPercentSignTextView, waterLayout, dataRecord.getWaterPercentage());
    setupEditText(fatEditText, fatPercentSignTextView, fatLayout, dataRecord.getFatPercentage());
    setupEditText(muscleEditText, musclePercentSignTextView, muscleLayout, dataRecord.getMuscleWeight());
    setupEditText(boneEditText, bonePercentSignTextView, boneLayout, dataRecord.getBoneWeight());
    hideAppropriateFields();
  }

  // setup EditText so an empty field shows a dash hint and the % sign
  // only appears whenever the field has text in it
  private void setupEditText(final EditText editText, final TextView percentSignTextView,
                             final View layout, final float percentage) {
    // A value of 0 means "no reading", so the field is left empty and shows only the dash hint,
    // with the percent sign hidden.
    if (percentage == 0) {
      editText.setText("");
      editText.setHint(R.string.double_em_dash);
      percentSignTextView.setVisibility(View.INVISIBLE);
    }
    else {
      editText.setText(NumberUtils.floatToString(percentage, 0));
      percentSignTextView.setVisibility(View.VISIBLE);
    }

    // don't allow values greater than 100
    editText.setFilters(new InputFilter[] { new InputFilterMinMax(0, 100) });

    // focus/unfocus sets View selection
    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        toggleSelected(editText, layout, hasFocus);
      }
    });

    // This watcher keeps the percent sign visible only while the field has text. setupEditText
    // runs once per field from onCreate, so each field gets a single watcher.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
          percentSignTextView.setVisibility(View.VISIBLE);
        }
        else {
          percentSignTextView.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {}
    });
  }

  // hide water, fat, muscle and bone lines if no saved record has data for them
  private void hideAppropriateFields() {
    boolean showWater = false;
    boolean showFat = false;
    boolean showMuscle = false;
    boolean showBone = false;

    // One positive reading in any saved record is enough to show a row. An empty list hides all
    // four rows, using GONE so they take up no space.
    final List<DataRecord> dataRecords = DataManager.INSTANCE.getSavedDataRecords(this);
    for (DataRecord dataRecord : dataRecords) {
      if (dataRecord.getWaterPercentage() > 0) {
        showWater = true;
      }
      if (dataRecord.getFatPercentage() > 0) {
        showFat = true;
      }
      if (dataRecord.getMuscleWeight() > 0) {
        showMuscle = true;
      }
      if (dataRecord.getBoneWeight() > 0) {
        showBone = true;
      }
    }

    waterLayout.setVisibility(showWater ? View.VISIBLE : View.GONE);
    fatLayout.setVisibility(showFat ? View.VISIBLE : View.GONE);
    muscleLayout.setVisibility(showMuscle ? View.VISIBLE : View.GONE);
    boneLayout.setVisibility(showBone ? View.VISIBLE : View.GONE);
  }

  /**
   * Marks the row as selected or not. When a row is selected, it also focuses the field and forces
   * the keyboard open.
   */
  private void toggleSelected(final EditText editText, View view, boolean selected) {
    view.setSelected(selected);
    if (selected) {
      editText.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
  }

  // parse EditText field values, returning -1 when the text is not a number
  private float parseFloat(String string) {
    // -1 can act as "no value" because the range filter stops negative input.
    float value = -1;
    try {
      value = Float.parseFloat(string);
    }
    catch (final NumberFormatException e) {
    }
    return value;
  }

  // save the entry (with reached goal weight) and then clear the goal weight
  private void saveAndClearGoalWeight(GoalWeight goalWeight) {
    // The goal is passed in as a parameter, so the record can still attach it after UserManager
    // clears its own copy in the last step.
    UserManager.INSTANCE.markGoalWeightCompleted(goalWeight);
    dataRecord.setReachedGoalWeight(goalWeight);
    DataManager.INSTANCE.saveDataRecord(this, dataRecord);
    UserManager.INSTANCE.clearGoalWeight();
  }

  /**
   * A tap on the water row selects it and opens the keyboard on its field, and the fat, muscle and
   * bone rows below do the same for theirs.
   */
  @OnClick(R.id.waterLayout)
  public void editWater() {
    toggleSelected(waterEditText, waterLayout, true);
  }

  @OnClick(R.id.fatLayout)
  public void editFat() {
    toggleSelected(fatEditText, fatLayout, true);
  }

  @OnClick(R.id.muscleLayout)
  public void editMuscle() {
    toggleSelected(muscleEditText, muscleLayout, true);
  }

  @OnClick(R.id.boneLayout)
  public void editBone() {
    toggleSelected(boneEditText, boneLayout, true);
  }

  @Override
  public void onUpdateUserWeight(float weight) {
    dataRecord.setBodyWeight(weight);

    // Height is divided by 100 before squaring. For example, 175 gives 1.75, 1.75 squared is
    // 3.0625, and a weight of 70 gives a BMI of about 22.86.
    final float meters = UserManager.INSTANCE.getCurrentUser().getHeight() / 100.0f;
    final float bmi = weight / (meters * meters);
    dataRecord.setBMI(bmi);
    bmiTextView.setText(NumberUtils.floatToString(dataRecord.getBMI(), 1));
  }
}
