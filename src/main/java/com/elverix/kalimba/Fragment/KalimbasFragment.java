/*
 * Builds a vertical list over MainActivity's static listOfAllKalimbas, which gathers the kalimbas
 * of every category, and titles the activity "All Kalimbas".
 */
package com.elverix.kalimba.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Adapter.ListKalimbasAdapter;
import com.elverix.kalimba.R;

/**
 * Lists every kalimba of every category.
 */
public class KalimbasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kalimbas, container, false);
        RecyclerView kalimbasRecyclerView = (RecyclerView) view.findViewById(R.id.kalimbas_rw);
        kalimbasRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is handed the shared static list object itself rather than an array copy
        // like the one BooksFragment makes. It therefore shows whatever that list holds when it
        // reads it.
        kalimbasRecyclerView.setAdapter(new ListKalimbasAdapter(getContext(), MainActivity.listOfAllKalimbas));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("All Kalimbas");
    }
}
