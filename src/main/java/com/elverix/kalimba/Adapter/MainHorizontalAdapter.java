/*
 * Feeds one horizontal strip of kalimba cards on the main screen. Its array starts as the category
 * selected by the shared MainActivity.counter. MainVerticalAdapter replaces that array with the
 * category of whichever row the strip is bound to, so the cards follow the row rather than
 * construction order. Each card shows a centre-cropped image and a title, and a tap opens
 * SingleKalimbaActivity for that kalimba.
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

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Activity.SingleKalimbaActivity;
import com.elverix.kalimba.Model.Kalimba;
import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

public class MainHorizontalAdapter extends RecyclerView.Adapter<MainHorizontalAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The field is package-private and reassignable so that MainVerticalAdapter can swap in
     * another category's array. Every swap must be followed by notifyDataSetChanged.
     */
    Kalimba[] mKalimbas;

    /**
     * Every construction uses up one category and advances MainActivity.counter. The counter must
     * stay below the number of categories, or get() throws. MainVerticalAdapter then sets the
     * kalimbas of the row the strip is bound to.
     */
    public MainHorizontalAdapter(Context context) {
        mContext = context;
        // Each new adapter takes the next category in order via the shared counter
        mKalimbas = MainActivity.listOfKalimbaCategories.get(MainActivity.counter).getKalimbas();
        MainActivity.counter++;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView kalimbaImage;
        TextView kalimbaTitle;

        public MyViewHolder(View view) {
            super(view);
            kalimbaImage = (ImageView) view.findViewById(R.id.single_kalimba_image);
            kalimbaTitle = (TextView) view.findViewById(R.id.card_kalimba_title);
            // The listener reads mKalimbas at click time, so it uses whatever array the latest
            // bind installed rather than the one from construction.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SingleKalimbaActivity.class);
                    intent.putExtra("kalimba", mKalimbas[getAdapterPosition()]);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is inflated from card_item without attaching, since RecyclerView places the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // resize(800, 600).centerCrop() decodes every cover to 800 by 600 pixels and trims the
        // overflow from the centre. This gives all cards a 4:3 image whatever the source shape,
        // and unlike fit() it does not wait for the view's measurement.
        Picasso.with(mContext)
                .load(mContext.getString(R.string.site_endpoint) + mKalimbas[position].getImageUrl())
                .error(R.drawable.broken_image)
                .resize(800, 600).centerCrop()
                .into(holder.kalimbaImage);
        holder.kalimbaTitle.setText(mKalimbas[position].getName());
    }

    @Override
    public int getItemCount() {
        // The item count is the current array's length, so it changes each time a bind swaps the
        // array.
        return mKalimbas.length;
    }
}
