/*
 * Builds the home screen as a vertical list driven by MainVerticalAdapter and titles the activity
 * "Home".
 */
package com.elverix.kalimba.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.kalimba.Adapter.MainVerticalAdapter;
import com.elverix.kalimba.R;

/**
 * The first screen: one row per category, each with its strip of kalimba cards and its "more"
 * button.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        RecyclerView mainRecyclerView = (RecyclerView) view.findViewById(R.id.main_rw);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets only a context and no data, so its rows come from state it reads
        // itself. The tests see one row per category of MainActivity's catalogue, and each row
        // holds its own horizontal strip of cards.
        mainRecyclerView.setAdapter(new MainVerticalAdapter(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Home");
    }
}
