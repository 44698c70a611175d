package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class WeightRulerView extends LinearLayout {

    /** Debug Tag **/
    private static final String TAG = "WeightRulerView";

    /** Max values for weight unit conversions **/
    private static final int MAX_STONE = 40;
    private static final int MAX_LBS = 600;
    private static final int MAX_KG = 272;

    /** Pounds per Stone conversion **/
    private static final int POUNDS_PER_STONE = 14;

    /** The current max weight of the ruler **/
    private int maxWeight;

    /** The listener notified of weight changes **/
    private OnUpdateUserWeightListener listener;

    /** The listener notified of goal weight changes **/
    private OnUpdateUserGoalWeightListener goalWeightListener;

    /** The current user object **/
    private User user;

    @BindView(R.id.unitTextView) TextView unitTextView;

    @BindView(R.id.ruler1ImageView) ImageView ruler1ImageView;
    @BindView(R.id.ruler2ImageView) ImageView ruler2ImageView;
    @BindView(R.id.ruler3ImageView) ImageView ruler3ImageView;
    @BindView(R.id.ruler4ImageView) ImageView ruler4ImageView;

    @BindView(R.id.rulerScrollView) HorizontalScrollView rulerScrollView;

    @BindView(R.id.weightTextView) TextView weightTextView;
    @BindView(R.id.weightLineView) View weightLineView;


    public WeightRulerView(Context context) {
        super(context);
        init();
    }

    public WeightRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeightRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WeightRulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /****
     * A private method that helps the initialization of the view by inflating its XML.
     ***/

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_weight_ruler, this);
        ButterKnife.bind(this);

        // make sure that activity doesn't crash when we render it in design view
        if (view.isInEditMode()) {
            return;
        }

        // initialize the user object and set ruler according to the user's preferences.
        user = UserManager.INSTANCE.getCurrentUser();
        setRulerUnit(user.getUnit());

        // add a scroll listener to calculate and update the weightTextView
        rulerScrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        calculateRuler();
                    }
                });

        setWeight(0);

    }

    /** A helper method to change the color scheme of the view to UK style **/
    private void modifyViewForUk() {
        unitTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        weightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        weightLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
    }

    /****
     * A utility method to be publicly accessible in the WeightRulerView to be able to set
     * the current weight from outside back into the view.
     *
     * The scrollTo() and calculateRuler() are implemented with asynchronous and post() calls, because
     * setWeight() is most likely to be called before the View has been laid out; i.e. getWidth()
     * returns zero until then.
     *
     * @param weight float that represents the value in kilograms.
     */

    public void setWeight(final float weight) {
        // due to getWidth() in scrollTo() we need to wait for a layout pass of the View
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the layout has passed, now we can get the current ViewTreeObserver
                // and stop listening for that event.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollTo(weight);
            }
        });
    }

    /****
     * A utility method to call from the outside to switch the unit of the ruler.
     * Different modes are display the ruler in:
     * - Kilograms
     * - Pounds
     * - Stone; which is a unit that combines stone + pounds a in a specific formatting
     *
     * @param unit the unit as understood in our app context: STONE, IMPERIAL or METRIC.
     */

    public void setRulerUnit(String unit) {
        switch (unit) {
            case "STONE":
                selectStone();
                break;
            case "IMPERIAL":
                selectLbs();
                break;
            case "METRIC":
                selectKg();
                break;
        }
    }

    /**** The following are helper methods to visually switch between rulers and set the calculations:
     * - selectStone() -> Stone + Pounds
     * - selectKg()    -> Kilograms
     * - selectLbs()   -> Pounds
     */

    public void selectLbs() {
        maxWeight = MAX_LBS;
        unitTextView.setText(R.string.lbs);
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_lbs_four));
        calculateRuler();
    }

    public void selectKg() {
        maxWeight = MAX_KG;
        unitTextView.setText(R.string.kg);
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_kgs_four));
        calculateRuler();
    }

    public void selectStone() {
        maxWeight = MAX_STONE;
        unitTextView.setText("");
        ruler1ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_one));
        ruler2ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_two));
        ruler3ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_three));
        ruler4ImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_stone_four));
        calculateRuler();
    }

    /**
     * A utility method the scroll the RulerView to the position of the current weight of the user
     * by converting the weight value based on the current maxWeight to the corresponding
     * scroll offset.
     *
     * @param kgWeight The current weight of the user in Kilograms.
     */

    private void scrollTo(float kgWeight) {
        float weight;

        // get the weight value of the specified unit
        switch(user.getUnit()) {
            case "METRIC":
                weight = kgWeight;
                break;
            case "IMPERIAL":
                weight = UnitsUtils.kgToLbs(kgWeight);
                break;
            case "STONE":
                weight = UnitsUtils.kgToStone(NumberUtils.getRoundedFloat(kgWeight, 2));
                break;
            default:
                weight = 0;
                break;
        }

        // fetch the total width of the scroll view
        double max_scroll = ruler1ImageView.getWidth() + ruler2ImageView.getWidth()
                + ruler3ImageView.getWidth() + ruler4ImageView.getWidth();

        // convert user weight to scroll view position
        final double scrollPosition;
        if (kgWeight == 0) {
            // if the weight is 0, we will center it on the scroll view
            double horizontalScrollBarSize = rulerScrollView.getWidth();
            scrollPosition = (max_scroll - horizontalScrollBarSize) / 2;
        } else {
            // otherwise, calculate the scrolling offset
            double horizontalScrollBarSize = rulerScrollView.getWidth();
            double weightRatio = weight / maxWeight;

            scrollPosition = (weightRatio * max_scroll) - (horizontalScrollBarSize/2);
        }

        // scroll to the calculated position from the scroll view's message queue
        rulerScrollView.post(new Runnable() {
            public void run() {
                rulerScrollView.scrollTo((int) scrollPosition, rulerScrollView.getScrollY());
                calculateRuler();
            }
        });
    }

    /****
     * A utility method to calculate the resulting weight of the ruler based on the position of the
     * scroll by calling formatWeightText().
     *
     * This method is also the one hooked to be called each time there is a scroll listener event
     * on the rulerScrollView. For that we will perform a calculation of half view width offset,
     * so that the weight under the center line matches the ruler at both extremes.
     */

    private void calculateRuler() {
        // get the current offset of the scroll view
        float scrollViewPosition = rulerScrollView.getScrollX();
        // get the total width of the ruler
        float maxScrollPosition = ruler1ImageView.getWidth() + ruler2ImageView.getWidth()
                + ruler3ImageView.getWidth() + ruler4ImageView.getWidth();
        // calculate half view width in px, to remove offset when scrolling to extremes
        float halfViewWidth = rulerScrollView.getWidth() / 2f;
        // get the higher and lower boundaries for correct weight calculation
        float scrollViewMinimum = (maxWeight * halfViewWidth) / maxScrollPosition;
        float scrollViewMaximum = maxWeight;
        // convert pixel position to value in ruler unit
        float weight = scrollViewMinimum + ((scrollViewPosition * (scrollViewMaximum - scrollViewMinimum))
                / (maxScrollPosition - halfViewWidth));

        formatWeightText(weight);
    }

    /****
     * A utility method to format the weight output and display in the correct way, per the unit
     * in which the ruler is currently displaying.
     *
     * This method also provides a callback to the listener objects in order to inform them
     * of any changes.
     *
     * @param weight float that represents the value in the specified unit at any time.
     */

    private void formatWeightText(float weight) {

        LogUtils.d(TAG, "formatWeightText: " + weight);

        float roundedPounds = 0f;
        float weightKg;
        float roundedKg;

        if (maxWeight == MAX_LBS) {
            // Ruler weight is in Lbs

            // normalize Lbs decimal separator to dot
            float weightLbs = Float.parseFloat(new DecimalFormat("0.0").
                    format(weight).replace(",", "."));

            LogUtils.d(TAG, "LBS: " + weightLbs);
            weightKg = UnitsUtils.lbsToKg(weightLbs);
            roundedKg = UnitsUtils.lbsToKg(Math.round(weight));

            LogUtils.d(TAG, "KG: " + weightKg);

        } else if (maxWeight == MAX_STONE) {
            // Ruler weight is in Stone

            if (!Double.isNaN(weight)) {
                roundedPounds = NumberUtils.extractPoundsRemainderAndConvertToStones(weight);
                float weightLbs = ((int) weight * POUNDS_PER_STONE + roundedPounds);
                LogUtils.d(TAG, "LBS: " + weightLbs);

                weightKg = UnitsUtils.lbsToKg(weightLbs);
                roundedKg = NumberUtils.getRoundedFloat(weightKg, 2);
                LogUtils.d(TAG, "KG: " + weightKg);
            } else {
                weightKg = roundedKg = 0;
            }

        } else {
            // Ruler weight is in Kg
            weightKg = weight;
            roundedKg = Math.round(weight);
        }

        if (listener != null) {

            // inform listener of changes
            listener.onUpdateUserWeight(weightKg);

            // set text in textView
            if (user.getUnit().equals("STONE")) {
                int displayedStone = (int) weight;

                if (roundedPounds == POUNDS_PER_STONE) {
                    displayedStone += 1;
                    roundedPounds = 0;
                }

                weightTextView.setText(
                        getResources().getString(R.string.formatted_st_lbs_value,
                                displayedStone, roundedPounds));
            } else {
                weightTextView.setText(String.format(Locale.getDefault(), "%.1f", weight));
            }

            LogUtils.d(TAG, "formatWeightText: " + weightKg);
        }

        if (goalWeightListener != null) {

            // inform listener of changes
            goalWeightListener.onUpdateUserGoalWeight(roundedKg);

            // set text in textView
            if (user.getUnit().equals("STONE")) {
                int displayedStone = (int) weight;

                if (roundedPounds == POUNDS_PER_STONE) {
                    displayedStone += 1;
                    roundedPounds = 0;
                }

                weightTextView.setText(
                        getResources().getString(R.string.formatted_st_lbs_value,
                                displayedStone, roundedPounds));
            } else {
                weightTextView.setText(String.valueOf(Math.round(weight)));
            }

            LogUtils.d(TAG, "formatWeightText: " + weightKg);
        }

    }

    /**** Interface methods **/

    public void setListener(OnUpdateUserWeightListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateUserWeightListener {
        void onUpdateUserWeight(float weight);
    }

    public void setGoalWeightListener(
            OnUpdateUserGoalWeightListener goalWeightListener) {
        this.goalWeightListener = goalWeightListener;
    }

    public interface OnUpdateUserGoalWeightListener {
        void onUpdateUserGoalWeight(float weight);
    }




}
