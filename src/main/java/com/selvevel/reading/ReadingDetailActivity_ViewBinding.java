/*
 * Assigns the nine views that ReadingDetailActivity declares with @BindView, looking each one up
 * by id and type, and nulls them all on unbind. The two-argument constructor does the work; the
 * one-argument form passes the activity's decor view as the root. The target reference is dropped
 * on the first unbind, so a second call fails instead of clearing twice.
 */
package com.selvevel.reading;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;

public class ReadingDetailActivity_ViewBinding implements Unbinder
{
    private ReadingDetailActivity target;

    public ReadingDetailActivity_ViewBinding(ReadingDetailActivity target)
    {
        // Uses the window's decor view as the root, which requires setContentView to have run
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is done against source; the string argument only names the field in the error
     * raised when an id is missing or the view is of another class.
     */
    public ReadingDetailActivity_ViewBinding(ReadingDetailActivity target, View source)
    {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is not in the layout or the view is not of
        // the stated class, so a layout change fails here instead of leaving a null field.
        target.activityReadingDetailLayout = Utils.findRequiredViewAsType(source, R.id.activityReadingDetailLayout, "field 'activityReadingDetailLayout'", LinearLayout.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
        target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
        target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
        target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
        target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
        target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
        target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    }

    @Override
    public void unbind()
    {
        // The target is read into a local and the field nulled before the views are cleared, so a
        // repeated call hits the null check and throws.
        ReadingDetailActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every field set in the constructor; a field added to the activity needs a
        // matching line both there and here.
        target.activityReadingDetailLayout = null;
        target.dateTextView = null;
        target.weightTextView = null;
        target.bmiPreviewChart = null;
        target.fatPreviewChart = null;
        target.waterPreviewChart = null;
        target.musclePreviewChart = null;
        target.bonePreviewChart = null;
        target.oneReadingView = null;
    }
}
