/*
 * Binds the two text views of ReadingDeleteActivity by id and clears them again on unbind. The
 * one-argument constructor searches the activity's whole window; unbind may run only once, as the
 * target is nulled on the first call.
 */
package com.selvevel.reading;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ReadingDeleteActivity_ViewBinding implements Unbinder
{
    private ReadingDeleteActivity target;

    public ReadingDeleteActivity_ViewBinding(ReadingDeleteActivity target)
    {
        // Uses the window's decor view as the search root, so the ids must be present in the
        // layout already set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ReadingDeleteActivity_ViewBinding(ReadingDeleteActivity target, View source)
    {
        this.target = target;

        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ReadingDeleteActivity target = this.target;
        if (target == null)
        {
            // A second unbind has no target left and throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dateTextView = null;
        target.weightTextView = null;
    }
}
