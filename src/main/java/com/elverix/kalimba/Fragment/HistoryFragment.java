/*
 * Fills the history page with five fixed images, loading each drawable into its ImageView through
 * Picasso.
 */
package com.elverix.kalimba.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

public class HistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the context from the parent container, so this expects a non-null container; a
        // null one would throw here.
        Context thiscontext = container.getContext();
        // ids and imgs are paired by index: the i-th image view gets the i-th drawable, so both
        // arrays must stay the same length.
        int [] ids = new int[]{R.id.history_1_image, R.id.history_2_image, R.id.history_3_image, R.id.history_4_image, R.id.history_5_image};
        int [] imgs = new int[]{R.drawable.history_1, R.drawable.history_2, R.drawable.history_3, R.drawable.history_4, R.drawable.history_5};

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        for (int i=0; i<ids.length; i++){
            ImageView img = (ImageView) view.findViewById(ids[i]);

            // Each image is scaled to 300 by 300 and center-cropped, and the broken_image drawable
            // is shown if loading fails.
            Picasso.with(thiscontext)
                    .load(imgs[i])
                    .error(R.drawable.broken_image)
                    .resize(300, 300)
                    .centerCrop()
                    .into(img);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("History");
    }
}
