package com.elverix.kalimba.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elverix.kalimba.Model.Book;
import com.elverix.kalimba.R;
import com.squareup.picasso.Picasso;

import uk.co.deanwild.flowtextview.FlowTextView;

/**
 * Shows one book passed as a Serializable in the "book" extra. The extra is required, since its
 * name sets the title before anything else is shown.
 */
public class SingleBookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_book);

        // The book to display is retrieved from the intent
        final Book book = (Book) getIntent().getSerializableExtra("book");

        // Enables the back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Sets the activity title with the book name
        setTitle(book.getName());

        FlowTextView ftv = (FlowTextView) findViewById(R.id.ftv);
        ImageView imageView = (ImageView) findViewById(R.id.single_book_image_view);

        ftv.setText(book.getDescription());
        // FlowTextView takes a pixel size, so 13sp is converted first. At a scaled density of 2.0
        // this gives 26.
        ftv.setTextSize(convertSpToPixels(13, this));
        ftv.setColor(ContextCompat.getColor(this, R.color.textColor));

        // Loading of bitmap objects is handled by Picasso, a ready-to-use ImageLoader library
        Picasso.with(this)
                .load(getString(R.string.site_endpoint) + book.getImageUrl()) // Location of the image to be loaded
                .error(R.drawable.broken_image) // The default image if any error occurs in retrieving the image
                .fit() // Scales the image depending to the size of the ImageView
                .centerInside() // Keeps the image at the center of the ImageView
                .into(imageView); // The ImageView where the image will be placed

        // Book purchase button is set up so when pressed, it loads the browser with the
        // purchase url of the book
        Button purchaseButton = (Button) findViewById(R.id.single_book_purchase_button);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase URL is joined to the site endpoint with a slash, while the image
                // URL above is appended without one.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_endpoint) + "/" + book.getPurchaseUrl()));
                startActivity(browserIntent);
            }
        });

    }

    // The toolbar back button behaves like the system back button.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Converts SP to pixel size for scalability of text
    public static int convertSpToPixels(float sp, Context context) {
        // The cast truncates, so 13sp at a scaled density of 1.5 gives 19.5, which is returned as
        // 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
