/*
 * Shows a fixed array of kalimbas as RecyclerView rows, each with a remote image, a name and a
 * short description. Each row holder looks up its three views once and attaches one click
 * listener. onBindViewHolder then fills those views for a position. Tapping a row opens
 * SingleKalimbaActivity with that kalimba as the "kalimba" extra.
 */
package com.elverix.kalimba.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.kalimba.Activity.SingleKalimbaActivity;
import com.elverix.kalimba.Model.Kalimba;
import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

public class KalimbaCategoryAdapter extends RecyclerView.Adapter<KalimbaCategoryAdapter.MyViewHolder> {

    /**
     * The caller's array is kept without copying, and positions index it directly. Its length is
     * the item count, so it must not be null.
     */
    private Kalimba[] mKalimbas;
    private Context mContext;

    public KalimbaCategoryAdapter(Context context, Kalimba[] list) {
        mContext = context;
        mKalimbas = list;
    }

    @Override
    public KalimbaCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kalimba_row_sample, parent, false);
        KalimbaCategoryAdapter.MyViewHolder vh = new KalimbaCategoryAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The URL is the site_endpoint string followed by the kalimba's image path. On a load
        // failure broken_image is shown, and fit() scales the image to the view once the view has
        // been measured.
        Picasso.with(mContext)
                .load(mContext.getString(R.string.site_endpoint) + mKalimbas[position].getImageUrl())
                .error(R.drawable.broken_image)
                .fit()
                .into(holder.kalimbaImage);
        holder.kalimbaTitle.setText(mKalimbas[position].getName());
        holder.kalimbaDescription.setText(mKalimbas[position].getShortDescription());
    }

    @Override
    public int getItemCount() {
        return mKalimbas.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView kalimbaTitle;
        TextView kalimbaDescription;
        ImageView kalimbaImage;

        public MyViewHolder(View view) {
            super(view);
            kalimbaImage = (ImageView) view.findViewById(R.id.kalimba_row_image);
            kalimbaTitle = (TextView) view.findViewById(R.id.kalimba_row_title);
            kalimbaDescription = (TextView) view.findViewById(R.id.kalimba_row_description);
            // The listener is set once per holder, not per bind. It reads the position at click
            // time, so a recycled row opens the kalimba it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SingleKalimbaActivity.class);
                    // The putExtra overload that takes an object only accepts a Parcelable or
                    // Serializable, so Kalimba must be one of these.
                    intent.putExtra("kalimba", mKalimbas[getAdapterPosition()]);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
