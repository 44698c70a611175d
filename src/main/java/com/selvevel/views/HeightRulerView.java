/*
 * Shows a scrolling ruler image from which the user picks a height, in feet and inches or in
 * meters, and reports each pick to an optional listener as centimeters plus a unit name. maxHeight
 * is the state that ties the methods together: selectFeet and selectMeters set it to the ruler's
 * top value, and scrollTo, calculateRuler and formatHeightText read it to know which unit is
 * active. On the first layout the current user's stored height is turned into a scroll offset.
 * After that, every scroll change turns the offset back into a height, writes it into the text
 * view and notifies the listener.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.UnitsUtils;

import java.util.Locale;

public class HeightRulerView extends LinearLayout {

    /**
     * MAX_FEET and MAX_METERS differ, so comparing maxHeight with either one is enough to tell the
     * active unit.
     */
    private static final int MAX_FEET = 10;
    /**
     * Inches per foot, used both to turn a fractional foot into inches and to carry a full 12
     * inches over to the next foot.
     */
    private static final int MAX_INCHES = 12;
    private static final int MAX_METERS = 3;

    @BindView(R.id.ftUnitTextView) TextView ftUnitTextView;
    @BindView(R.id.cmUnitTextView) TextView cmUnitTextView;
    @BindView(R.id.heightRulerTitleTextView) TextView heightRulerTitleTextView;
    @BindView(R.id.heightUnitView) RelativeLayout heightUnitView;
    @BindView(R.id.rulerTopImageView) ImageView rulerTopImageView;
    @BindView(R.id.rulerBottomImageView) ImageView rulerBottomImageView;
    @BindView(R.id.rulerScrollView) ScrollView rulerScrollView;
    @BindView(R.id.heightLineView) View heightLineView;
    @BindView(R.id.heightTextView) TextView heightTextView;
    @BindView(R.id.heightUnitDividerView)
	View heightUnitDividerView;

    private int maxHeight = 0;
    private User user;
    private OnUpdateUserHeightListener listener;
    /**
     * Kept in a field so the same listener instance can be removed and re-added on attach and
     * detach.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Receives the picked height in centimeters together with "IMPERIAL" or "METRIC".
     */
    public interface OnUpdateUserHeightListener {
        void onUpdateUserHeight(float height, String unit);
    }

    public HeightRulerView(Context context) {
        super(context);
        init();
    }

    public HeightRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeightRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HeightRulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates the layout into this view and binds the fields; every step below uses the bound
        // views.
        View.inflate(getContext(), R.layout.view_height_ruler, this);
        ButterKnife.bind(this);

        // The result is used without a null check, so a current user must exist before this view
        // is built.
        user = UserManager.INSTANCE.getCurrentUser();
        // Imperial and stone users start on the feet ruler and everyone else on meters; selectFeet
        // also writes "IMPERIAL" to the current user.
        if (user.isImperial() || user.isStone()) {
            selectFeet();
        } else {
            selectMeters();
        }

        // hide ft/in selector
        ftUnitTextView.setVisibility(View.GONE);
        heightUnitDividerView.setVisibility(View.GONE);

        rulerScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                calculateRuler();
            }
        });

        // View sizes are zero before layout, so the first scroll to the stored height waits for a
        // global layout, and the listener removes itself so this runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HeightRulerView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The stored height is read fresh here, in centimeters, which is what scrollTo
                // expects.
                float value = UserManager.INSTANCE.getCurrentUser().getHeight();
                scrollTo(value);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the scroll listener leaves the window at detach; it is back (once) on each attach
        rulerScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        rulerScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    private void modifyViewForUk() {
        heightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        heightLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        heightRulerTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
    }

    /**
     * Switching unit keeps the current scroll offset and re-reads it on the new scale rather than
     * converting the height. For example, an offset that read 1.80 on the meter scale reads a
     * different figure once maxHeight becomes 10. The unit row is hidden afterwards.
     */
    public void setRulerUnit(boolean isMetric) {
        if (isMetric) {
            selectMeters();
        } else {
            selectFeet();
        }

        heightUnitView.setVisibility(View.INVISIBLE);
    }

    /**
     * Inverts calculateRuler: the fraction 1 - h/(maxHeight - listMinHeight) of the maximum scroll
     * gives height h. With a 2000 px ruler in a 400 px scroll view on meters, listMinHeight is
     * 3*200/2000 = 0.3. A height of 180 cm is 1.8 m, which gives fraction 1 - 1.8/2.7 = 0.333 and
     * scrollY = 1800*0.333 = 600.
     */
    private void scrollTo(final float defaultHeightInCentimeters) {
        final float defaultHeight;

        if (maxHeight == MAX_METERS) {
            defaultHeight = defaultHeightInCentimeters / 100;
        } else {
            defaultHeight = UnitsUtils.centimetersToFeet(defaultHeightInCentimeters);
        }

        final double scrollY;

        // A height of zero scrolls to the middle of the scroll range instead. The sizes are ints
        // here, so the halving truncates.
        if (defaultHeightInCentimeters == 0) {
            scrollY = (rulerTopImageView.getHeight() + rulerBottomImageView.getHeight() - rulerScrollView.getHeight()) / 2;
        } else {
            double listHeight = rulerTopImageView.getHeight() + rulerBottomImageView.getHeight();
            double scrollViewHalfHeight = rulerScrollView.getHeight() / 2.0d;
            double listMinHeight = maxHeight * scrollViewHalfHeight / listHeight;
            double scrollFraction = 1 - (defaultHeight / (maxHeight - listMinHeight));
            // The fraction is capped at 1 so the offset never passes the maximum scroll; it is not
            // clamped from below.
            double clampedScrollFraction = Math.min(scrollFraction, 1.0d);
            scrollY = (listHeight - scrollViewHalfHeight) * clampedScrollFraction;
        }

        // The scroll is posted to the scroll view's queue so it runs after the current layout
        // work. calculateRuler then reports the height at the resulting offset.
        rulerScrollView.post(new Runnable() {
            @Override
            public void run() {
                rulerScrollView.scrollTo(rulerScrollView.getScrollX(), (int) scrollY);
                calculateRuler();
            }
        });
    }

    /**
     * Treats the ruler images as spanning maxHeight units over listHeight pixels. The line under
     * the middle of the scroll view reads maxHeight - listMinHeight at offset 0 and 0 at the full
     * offset of listHeight - scrollViewHalfHeight. In the meter example, offset 600 gives 0.3 +
     * 600*2.7/1800 = 1.2 from the top, so 3 - 1.2 = 1.8. Before layout all sizes are zero and the
     * double math yields NaN, which formats as 0'0 or 0.00.
     */
    private void calculateRuler() {
        int scrollY = rulerScrollView.getScrollY();

        double listHeight = rulerTopImageView.getHeight() + rulerBottomImageView.getHeight();
        double scrollViewHalfHeight = rulerScrollView.getHeight() / 2.0d;
        double listMinHeight = maxHeight * scrollViewHalfHeight / listHeight;
        double listMaxHeight = maxHeight;
        double maxScroll = listHeight - scrollViewHalfHeight;
        double heightRange = maxHeight - listMinHeight;
        double heightFromTop = listMinHeight + ((scrollY * heightRange) / maxScroll);
        double height = listMaxHeight - heightFromTop;

        formatHeightText(height);
    }

    private void formatHeightText(double value) {
        float cm;
        String unit;

        // On the feet scale, the fraction of a foot is rounded to whole inches: 5.96 ft gives 5 ft
        // and round(0.96*12) = 12 inches, which carries to 6'0.
        if (maxHeight == MAX_FEET) {
            int ft = (int) value;
            long in = Math.round(((value - ft) * 10) * MAX_INCHES / 10);

            if (in == MAX_INCHES) {
                ft++;
                in = 0;
            }

            heightTextView.setText(String.format(Locale.US, "%d'%d", ft, in));

            // The centimeters come from the rounded feet and inches shown, not from the raw value.
            cm = UnitsUtils.feetToCentimeter(ft) + UnitsUtils.inchesToCentimeter((int) in);

            unit = "IMPERIAL";
        } else {
            // Meters are shown to two decimals and reported as rounded centimeters, so 1.756 shows
            // as 1.76 and reports 176.
            heightTextView.setText(String.format(Locale.US, "%.2f", Math.round(value * 100) / 100.0));
            cm = Math.round(value * 100);

            unit = "METRIC";
        }

        if (listener != null) {
            listener.onUpdateUserHeight(cm, unit);
        }
    }

    /**
     * Also reached by clicks through the binding and from init and setRulerUnit. It swaps in the
     * inch ruler images and recomputes the reading at the current offset.
     */
    @OnClick(R.id.ftUnitTextView)
    public void selectFeet() {
        maxHeight = MAX_FEET;
        ftUnitTextView.setSelected(true);
        cmUnitTextView.setSelected(false);
        rulerTopImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_inches_top));
        rulerBottomImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_inches_bottom));
        calculateRuler();

		// Only the feet path writes a unit to the current user.
		UserManager.INSTANCE.getCurrentUser().setUnit("IMPERIAL");
	}

    @OnClick(R.id.cmUnitTextView)
    public void selectMeters() {
        maxHeight = MAX_METERS;
        ftUnitTextView.setSelected(false);
        cmUnitTextView.setSelected(true);
        rulerTopImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_cenitmeters_top));
        rulerBottomImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gpc_ruler_cenitmeters_bottom));
        calculateRuler();
    }

    /**
     * Only one listener is kept, and null stops notifications.
     */
    public void setListener(OnUpdateUserHeightListener listener) {
        this.listener = listener;
    }
}
