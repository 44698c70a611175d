/*
 * Holds a container layout and fills it with a new AppboyFeedFragment each time the view is
 * created.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appboy.ui.AppboyFeedFragment;
import com.selvevel.R;
import com.selvevel.base.BaseFragment;

public class NewsFeedFragment extends BaseFragment {

    public static NewsFeedFragment newInstance() {
        return new NewsFeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "NewsFeedFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity's fragment manager is used, not the child fragment manager. So the feed
        // fragment belongs to the activity, and newsfeedContentView must be findable in the
        // activity's views when the transaction runs.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.newsfeedContentView, new AppboyFeedFragment())
                .commit();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_newsfeed;
    }
}
