/*
 * Lists kalimbas from an ArrayList as compact rows showing only an image and a name. Rows are
 * inflated from kalimba_line_sample. Each holder finds its views once and sets a click listener
 * that opens SingleKalimbaActivity for the tapped item. Binding loads the image from the site
 * endpoint plus the item's image path and sets the title.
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

import java.util.ArrayList;

public class ListKalimbasAdapter extends RecyclerView.Adapter<ListKalimbasAdapter.MyViewHolder> {

    /**
     * The caller's list is kept, not copied. Elements added or removed through the caller's
     * reference reach the screen only after a notify call on this adapter.
     */
    private ArrayList<Kalimba> mKalimbas;
    private Context mContext;

    public ListKalimbasAdapter(Context context, ArrayList<Kalimba> listOfAllKalimbas) {
        mContext = context;
        mKalimbas = listOfAllKalimbas;
    }

    @Override
    public ListKalimbasAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.kalimba_line_sample, parent, false);
        ListKalimbasAdapter.MyViewHolder vh = new ListKalimbasAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The image URL is built the same way as the other adapters build theirs: site_endpoint
        // plus the relative image path. broken_image is the fallback, and fit() sizes the image to
        // the ImageView.
        Picasso.with(mContext)
                .load(mContext.getString(R.string.site_endpoint) + mKalimbas.get(position).getImageUrl())
                .error(R.drawable.broken_image)
                .fit()
                .into(holder.kalimbaImage);
        holder.kalimbaTitle.setText(mKalimbas.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The item count follows the list's current size, so it changes if the shared list grows
        // or shrinks.
        return mKalimbas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView kalimbaTitle;
        ImageView kalimbaImage;

        public MyViewHolder(View view) {
            super(view);
            kalimbaImage = (ImageView) view.findViewById(R.id.kalimba_img);
            kalimbaTitle = (TextView) view.findViewById(R.id.kalimba_name_tw);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SingleKalimbaActivity.class);
                    // The position is taken when the click happens, not when the row is bound, so
                    // the opened item matches the row's current content.
                    intent.putExtra("kalimba", mKalimbas.get(getAdapterPosition()));
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
