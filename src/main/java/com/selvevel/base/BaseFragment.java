/*
 * Gives fragments a shared view setup. onCreateView inflates the layout id the subclass returns
 * and binds the annotated fields to it, and onDestroyView releases that binding. Subclasses supply
 * only getFragmentLayout.
 */
package com.selvevel.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    /**
     * Screen name of the fragment, set by each subclass in onCreateView and read by analytics.
     */
    public String TAG;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getFragmentLayout(), container, false);
        // The unbinder is kept so the bindings can be dropped when the view is destroyed while the
        // fragment instance lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset mean a repeated onDestroyView, or one with no earlier bind,
        // does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getFragmentLayout();
}
