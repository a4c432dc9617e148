/*
 * Shows the shared favorites list held in MainActivity.listOfFavoriteKalimbas as a vertical list,
 * with a text message when that list is empty. onCreateView builds the view, the adapter and the
 * message reference, and onResume reuses both, so it relies on onCreateView having run first. The
 * adapter wraps the shared list itself, so changes made elsewhere appear after a
 * notifyDataSetChanged call.
 */
package com.elverix.kalimba.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Adapter.ListKalimbasAdapter;
import com.elverix.kalimba.R;

public class FavoritesFragment extends Fragment {
    ListKalimbasAdapter favoriteKalimbasAdapter;
    TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        //Show the empty-list message if there are no favorite kalimbas
        message = (TextView) view.findViewById(R.id.no_favorites_text);
        // Only turns the message on here; hiding it again when items exist is left to onResume.
        if(MainActivity.listOfFavoriteKalimbas.size() == 0){
            message.setVisibility(View.VISIBLE);
        }
        RecyclerView favoriteKalimbasRecyclerView = (RecyclerView) view.findViewById(R.id.favorite_kalimbas_rw);
        favoriteKalimbasAdapter = new ListKalimbasAdapter(getContext(), MainActivity.listOfFavoriteKalimbas);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        favoriteKalimbasRecyclerView.setLayoutManager(verticalLayoutManager);
        favoriteKalimbasRecyclerView.setAdapter(favoriteKalimbasAdapter);

        return view;
    }

    //Gets called whenever this page is redirected to. It is
    //actually called after the onCreate method
    @Override
    public void onResume() {
        // Redraws the list because the shared favorites list may have gained or lost items while
        // this page was away.
        favoriteKalimbasAdapter.notifyDataSetChanged();
        if(MainActivity.listOfFavoriteKalimbas.size() == 0){
            message.setVisibility(View.VISIBLE);
        } else {
            // Hides the message again when favorites were added after it was shown.
            message.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Kalimbas");
    }
}
