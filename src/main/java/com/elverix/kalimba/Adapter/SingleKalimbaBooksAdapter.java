/*
 * Shows an array of books as cards with a cover image and a title. Each holder finds its two views
 * and sets a click listener once. Binding fills in the title and loads the cover from the site
 * endpoint plus the book's image path. Tapping a card opens SingleBookActivity with that book as
 * the "book" extra.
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

import com.elverix.kalimba.Activity.SingleBookActivity;
import com.elverix.kalimba.Model.Book;
import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

public class SingleKalimbaBooksAdapter extends RecyclerView.Adapter<SingleKalimbaBooksAdapter.MyViewHolder> {

    /**
     * Package-private fields. The array is used as given, its length is the item count, and card
     * positions index it directly.
     */
    Book[] listOfBooks;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textview;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.card_book_cover_image_view);
            textview = (TextView) view.findViewById(R.id.card_book_title_text_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SingleBookActivity.class);
                    // The book is looked up at click time by the holder's current position.
                    // Passing it through putExtra requires Book to be Parcelable or Serializable.
                    intent.putExtra("book", listOfBooks[getAdapterPosition()]);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    public SingleKalimbaBooksAdapter(Context context, Book[] list) {
        mContext = context;
        listOfBooks = list;
    }

    @Override
    public SingleKalimbaBooksAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_card_item, parent, false);
        SingleKalimbaBooksAdapter.MyViewHolder vh = new SingleKalimbaBooksAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The title is set before the asynchronous cover load starts, so text appears even while
        // the image is loading or after it fails.
        holder.textview.setText(listOfBooks[position].getName());
        // On a load failure the broken_image drawable is shown, and fit() scales the cover to the
        // ImageView's measured size.
        Picasso.with(mContext)
                .load(mContext.getString(R.string.site_endpoint) + listOfBooks[position].getImageUrl())
                .error(R.drawable.broken_image)
                .fit()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The card count equals the array length, so an empty array shows no cards.
        return listOfBooks.length;
    }

}
