/*
 * Third profile-setup screen: it shows a HeightRulerView and hands it the height listener, so
 * height changes go straight from the ruler to the host without passing through the fragment. The
 * listener comes from newInstance or, when the system recreates the fragment, from the host
 * activity.
 */
package com.selvevel.setup.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.views.HeightRulerView;
import com.synetia.managers.AnalyticsManager;

public class SetupProfileStep3Fragment extends BaseFragment {

    @BindView(R.id.heightRulerView)
    HeightRulerView heightRulerView;

    private HeightRulerView.OnUpdateUserHeightListener listener;

    public static SetupProfileStep3Fragment newInstance(HeightRulerView.OnUpdateUserHeightListener listener) {
        SetupProfileStep3Fragment fragment = new SetupProfileStep3Fragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has not been through newInstance; its activity is the listener
        if (listener == null) {
            // Throws ClassCastException if the host activity does not implement the ruler's height
            // listener.
            listener = (HeightRulerView.OnUpdateUserHeightListener) context;
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_setup_profile_step3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "SetupProfileStep3Fragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onAttach having run first, which Android does before view creation, so a
        // recreated fragment also passes the ruler a listener.
        heightRulerView.setListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
    }
}
