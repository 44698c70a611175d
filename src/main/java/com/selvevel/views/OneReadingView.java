/*
 * Shows one labelled reading: setReading puts the type label in one text view and, in the other,
 * the value as text from NumberUtils.floatToString with precision argument 1. Both text views are
 * bound in init, so setReading works any time after construction.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.utils.NumberUtils;

public class OneReadingView extends LinearLayout {
    @BindView(R.id.valueTypeTextView) TextView valueTypeTextView;
    @BindView(R.id.valueTextView) TextView valueTextView;

    public OneReadingView(Context context) {
        super(context);
        // init takes the attributes but does not read them.
        init(null);
    }

    public OneReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OneReadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated into this view before binding, because the bound ids live in that
        // layout.
        View.inflate(getContext(), R.layout.view_one_reading, this);
        ButterKnife.bind(this);
    }

    public void setReading(String type, float value) {
        valueTypeTextView.setText(type);
        valueTextView.setText(NumberUtils.floatToString(value, 1));
    }
}
