package com.elverix.kalimba.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.elverix.kalimba.Adapter.KalimbaCategoryAdapter;
import com.elverix.kalimba.Model.Kalimba;
import com.elverix.kalimba.R;

/**
 * Displays a list of Kalimbas within the Kalimba category
 * that the user chose. Populates recycler view with the appropriate data.
 * */
public class KalimbaCategoryActivity extends AppCompatActivity {
    /**
     * Expects the "kalimbas_position" extra to index MainActivity.listOfKalimbaCategories, which
     * must already be filled. Without the extra, the first category is shown. "category_name" only
     * sets the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalimba_category);


        // Gets the index of the kalimba category
        int position = getIntent().getIntExtra("kalimbas_position", 0);

        // Retrieves the corresponding Kalimba list. The list is populated already in MainActivity
        Kalimba[] kalimbaList = MainActivity.listOfKalimbaCategories.get(position).getKalimbas();

        RecyclerView rw = (RecyclerView) findViewById(R.id.kalimba_category_rw);
        // The adapter gets the category's own array, which holds the same Kalimba objects as
        // MainActivity.listOfAllKalimbas.
        KalimbaCategoryAdapter adapter = new KalimbaCategoryAdapter(this, kalimbaList);

        // Vertical list layout using a LinearLayoutManager
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(KalimbaCategoryActivity.this, LinearLayoutManager.VERTICAL, false);

        // Sets up the recycler view item layout and data adapter
        rw.setLayoutManager(verticalLayoutManager);
        rw.setAdapter(adapter);

        // Displays the back button in the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Sets the activity title with the category name
        setTitle(getIntent().getStringExtra("category_name"));

    }

    // The toolbar back button behaves like the system back button.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true marks the home press as handled, so the superclass does not
                // process it too.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
