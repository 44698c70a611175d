/*
 * Wraps a text field for a name: getName returns the field's current text as a String, and setName
 * replaces it. Both rely on the fields bound in init, so they work any time after construction.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;

public class ProfileNameView extends LinearLayout {

    @BindView(R.id.nameEditText) EditText nameEditText;
    @BindView(R.id.nameLine) View nameLine;

    public ProfileNameView(Context context) {
        super(context);
        // init takes the attributes but does not read them.
        init(null);
    }

    public ProfileNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProfileNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.view_profile_name_view, this);
        ButterKnife.bind(this);
    }

    public String getName() {
        return nameEditText.getText().toString();
    }

    public void setName(String name) {
        // The text is stored as an editable buffer, so the user can keep typing into what was set.
        nameEditText.setText(name, TextView.BufferType.EDITABLE);
    }
}
