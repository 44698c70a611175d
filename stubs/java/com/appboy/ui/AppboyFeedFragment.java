/*
 * Stand-in for the Appboy SDK's news feed screen (com.appboy.ui.AppboyFeedFragment): a list of
 * the feed cards this fragment holds. No feed service is reachable here, so it holds none and
 * shows its empty-feed text.
 */
package com.appboy.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class AppboyFeedFragment extends Fragment {

    private final List<String> feedCards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout feedView = new FrameLayout(inflater.getContext());

        ListView cardsListView = new ListView(inflater.getContext());
        cardsListView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, feedCards));

        TextView emptyTextView = new TextView(inflater.getContext());
        emptyTextView.setText("No news yet");
        emptyTextView.setGravity(Gravity.CENTER);

        feedView.addView(cardsListView);
        feedView.addView(emptyTextView);
        cardsListView.setEmptyView(emptyTextView);
        return feedView;
    }
}
