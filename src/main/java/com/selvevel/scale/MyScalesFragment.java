/*
 * Lists the user's saved scales and opens EditScaleActivity for the one tapped. The RecyclerView
 * and its ScalesAdapter are set up once in onViewCreated. Each onResume reloads the list from
 * ScaleManager and hands it to the adapter, so changes made on another screen appear when the user
 * returns. When the list is empty, the empty-state text is shown instead.
 */
package com.selvevel.scale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.dashboard.EditScaleActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.Scale;
import com.synetia.managers.AnalyticsManager;

import java.util.List;

public class MyScalesFragment extends BaseFragment {

    @BindView(R.id.scaleRecyclerView) RecyclerView scaleRecyclerView;
    @BindView(R.id.emptyStateTextView) TextView emptyStateTextView;

    ScalesAdapter scalesAdapter;

    public MyScalesFragment() { }

    public static MyScalesFragment newInstance() {
        return new MyScalesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "MyScalesFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scaleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        scaleRecyclerView.setHasFixedSize(true);

        // The anonymous listener calls getActivity when a row is tapped, which ties each tap to
        // the fragment's host at that moment.
        scalesAdapter = new ScalesAdapter(new ScalesAdapter.OnScaleClickListener() {
            @Override
            public void onScaleClick(Scale scale) {
                EditScaleActivity.start(getActivity(), scale);
            }
        });
        scaleRecyclerView.setAdapter(scalesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
        List<Scale> scales = ScaleManager.INSTANCE.getScales(getContext());
        scalesAdapter.setScales(scales);
        // Visibility is recomputed on every resume, so the empty text hides again once a scale
        // exists. For example, a size of 0 gives VISIBLE and a size of 2 gives GONE.
        emptyStateTextView.setVisibility(scales.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getFragmentLayout() { return R.layout.fragment_my_scale; }

}
