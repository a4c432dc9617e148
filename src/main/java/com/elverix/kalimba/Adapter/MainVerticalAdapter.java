/*
 * Builds the main screen as a vertical list with one row per entry in
 * MainActivity.listOfKalimbaCategories. Each row holds a category name, its own horizontal
 * RecyclerView of kalimba cards and a button. The static list is read on every call, so its size
 * and order at bind time define the rows. Each holder owns one MainHorizontalAdapter, and binding
 * points that adapter at the row's category and refreshes it. The button opens
 * KalimbaCategoryActivity with the row's position and name.
 */
package com.elverix.kalimba.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elverix.kalimba.Activity.KalimbaCategoryActivity;
import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.R;

public class MainVerticalAdapter extends RecyclerView.Adapter<MainVerticalAdapter.MyViewHolder> {

    /**
     * The context is passed to each nested adapter and layout manager, and is also used to start
     * KalimbaCategoryActivity.
     */
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView horizontalRecyclerView;
        /**
         * Holders are recycled, so this strip adapter is reused across rows; binding is what ties
         * it to a category.
         */
        MainHorizontalAdapter mainHorizontalAdapter;
        TextView categoryName;
        Button moreKalimbas;

        public MyViewHolder(View view) {
            super(view);
            horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_horizontal_view);
            // The strip's adapter first takes its category from the shared counter when the holder
            // is created; binding then gives it the kalimbas of the row it shows. Each holder
            // created advances the counter exactly once.
            mainHorizontalAdapter = new MainHorizontalAdapter(mContext);
            categoryName = (TextView) view.findViewById(R.id.category_name);
            moreKalimbas = (Button) view.findViewById(R.id.more_kalimbas);
            // The false argument means the layout is not reversed, so cards run from the first
            // kalimba onward in reading direction.
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
            horizontalRecyclerView.setAdapter(mainHorizontalAdapter);
        }
    }

    public MainVerticalAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MainVerticalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_horizontal_list_item, parent, false);
        MainVerticalAdapter.MyViewHolder vh = new MainVerticalAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MainVerticalAdapter.MyViewHolder holder, int position) {
        holder.categoryName.setText(MainActivity.listOfKalimbaCategories.get(position).getName());
        // This replaces the array chosen through the counter. Without it, a recycled holder would
        // keep showing the category of the row it was created for, not the row at this position.
        holder.mainHorizontalAdapter.mKalimbas = MainActivity.listOfKalimbaCategories.get(position).getKalimbas();
        // The array was swapped directly rather than through the adapter, so a full refresh is
        // needed before the strip redraws.
        holder.mainHorizontalAdapter.notifyDataSetChanged();
        // The listener is replaced on every bind. It reads holder.getAdapterPosition() when
        // clicked instead of capturing the bind position, so it reflects any later moves.
        holder.moreKalimbas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KalimbaCategoryActivity.class);
                // The position and the category name both come from the same index at click time,
                // so the two extras always describe the same category.
                intent.putExtra("kalimbas_position", holder.getAdapterPosition());
                intent.putExtra("category_name", MainActivity.listOfKalimbaCategories.get(holder.getAdapterPosition()).getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is one row per category, so an empty static list shows an empty screen.
        return MainActivity.listOfKalimbaCategories.size();
    }

}
