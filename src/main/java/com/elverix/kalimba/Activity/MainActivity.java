package com.elverix.kalimba.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elverix.kalimba.Fragment.AboutFragment;
import com.elverix.kalimba.Fragment.BooksFragment;
import com.elverix.kalimba.Fragment.FavoritesFragment;
import com.elverix.kalimba.Fragment.HistoryFragment;
import com.elverix.kalimba.Fragment.KalimbasFragment;
import com.elverix.kalimba.Fragment.MainFragment;
import com.elverix.kalimba.Fragment.ResourcesFragment;
import com.elverix.kalimba.Model.AudioSample;
import com.elverix.kalimba.Model.Book;
import com.elverix.kalimba.Model.Kalimba;
import com.elverix.kalimba.Model.KalimbaCategory;
import com.elverix.kalimba.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the navigation drawer and its content fragments, and builds the static lists the other
 * screens read. The lists are filled in onCreate from the response cached in SharedPreferences, so
 * other activities can read them only after this one has run.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public final String TAG = "MainActivity";

    /**
     * Application-wide data lists, mostly passed in fragments
     */

    // Contains books and their properties, parsed in processData
    public static ArrayList<Book> listOfBooks;

    // Contains Kalimba categories grouped by similar Kalimba objects
    public static ArrayList<KalimbaCategory> listOfKalimbaCategories;

    // Contains the same objects as in listOfKalimbaCategories, used for easier access to kalimba objects
    public static ArrayList<Kalimba> listOfAllKalimbas;

    // Contains the kalimbas the user marked as favorites
    public static ArrayList<Kalimba> listOfFavoriteKalimbas;

    // Resets to 0 every time a NavigationDrawer item is selected, even if the same item is selected
    public static int counter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Statics outlive this activity instance, so the counter is reset here as well as on each
        // drawer selection.
        counter = 0;
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Gets the json response data from the SharedPreferences
        SharedPreferences responseData = getSharedPreferences("response_data", MODE_PRIVATE);

        // The empty default means no response was stored, and processData treats that as the error
        // case.
        String json = responseData.getString("json_data", "");

        // If json is empty, display error message and closes the app.
        processData(json);

        // Retrieves the favorite kalimba objects saved in the SharedPreferences and
        // populates the listOfFavoriteKalimbas with them
        processFavoritesData(responseData.getString("favorite_kalimbas", null));

        // Displays the first fragment
        displaySelectedScreen(R.id.nav_main);
        // Checks the first drawer item so the highlight matches the initial nav_main screen.
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    // Finds the respective book when parsing the json data. The parsed data contains the list of
    // book ids that are related to a certain kalimba. Returns null if book is not found.
    public Book findBookById(int id) {
        // Linear scan over listOfBooks, so books must be parsed before any ids are looked up.
        for (Book book : listOfBooks) {
            if (book.getId() == id) return book;
        }
        return null;
    }

    // Parses the json data and fills the appropriate lists with parsed data.
    public void processData(String json) {
        // The lists are reassigned only when there is data. On empty input they keep any earlier
        // contents, which are null on a first run.
        if (json.equals("")) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            // Initializes the lists
            listOfAllKalimbas = new ArrayList<>();
            listOfKalimbaCategories = new ArrayList<>();
            listOfBooks = new ArrayList<>();

            // On a JSONException the stack trace is printed and the lists keep whatever was added
            // before the failure. listOfAllKalimbas may then hold kalimbas whose category was
            // never added.
            try {
                // Parses the stored response
                JSONObject jsonResponse = new JSONObject(json);

                // Gets the list of books and their attributes.
                JSONArray books = jsonResponse.getJSONArray("list_of_books");
                // Books are parsed before categories because related_books ids are resolved
                // against this list.
                for (int i = 0; i < books.length(); i++) {
                    JSONObject bookData = books.getJSONObject(i);
                    // Ids arrive as strings. A non-numeric one throws NumberFormatException, which
                    // the JSONException handler does not catch.
                    int id = Integer.parseInt(bookData.getString("id"));
                    String name = bookData.getString("name");
                    String imageUrl = bookData.getString("image_url");
                    String price = bookData.getString("price");
                    String description = bookData.getString("description");
                    String purchaseUrl = bookData.getString("purchase_url");

                    listOfBooks.add(new Book(id, name, imageUrl, price, description, purchaseUrl));
                }

                // Gets the list of kalimbas and attributes sorted by category
                JSONArray categories = jsonResponse.getJSONArray("list_of_categories");
                for (int i = 0; i < categories.length(); i++) {

                    // Gets the name of the category
                    JSONObject category = categories.getJSONObject(i);
                    String kalimbaCategoryName = category.getString("name");

                    // Gets the list of kalimbas in that particular category
                    JSONArray kalimbas = category.getJSONArray("data");
                    // Initializes the Kalimba array size depending on the length of the fetched array earlier
                    Kalimba[] listOfKalimbas = new Kalimba[kalimbas.length()];
                    // Slot j follows the JSON order, so a category with 3 entries fills slots 0 to
                    // 2 of a fixed-size array.
                    for (int j = 0; j < kalimbas.length(); j++) {

                        JSONObject kalimba = kalimbas.getJSONObject(j);
                        int id = Integer.parseInt(kalimba.getString("id"));
                        String name = kalimba.getString("name");
                        String imageUrl = kalimba.getString("image_url");
                        String price = kalimba.getString("price");
                        String description = kalimba.getString("description");
                        String purchaseUrl = kalimba.getString("purchase_url");

                        // Initializes empty arrays for related books and audio samples first in case they will be empty
                        ArrayList<Book> usedInBooks = new ArrayList<>();
                        ArrayList<AudioSample> audioSamples = new ArrayList<>();

                        // If related_books property of a particular Kalimba is not null, loop over the
                        // book ids, get the Book objects and assign them to the usedInBooks array
                        if (!kalimba.getString("related_books").equals("null")) {
                            // Reached only when related_books is not JSON null. getString renders
                            // a JSON null as the text "null", which is why that string is
                            // compared. Ids with no matching book are skipped.
                            JSONArray usedInBooksArray = kalimba.getJSONArray("related_books");
                            for (int k = 0; k < usedInBooksArray.length(); k++) {
                                Book book = findBookById(usedInBooksArray.getInt(k));
                                if (book != null) {
                                    usedInBooks.add(book);
                                }
                            }
                        }

                        // Same procedure with the above, only that the contents of the audioSamples are not a pointer
                        // to another object type, so no need to call a find method.
                        if (!kalimba.getString("audio_samples").equals("null")) {
                            // Uses the same null check as related_books. Every sample must have
                            // both a name and a path, or the whole parse stops.
                            JSONArray audioSamplesArray = kalimba.getJSONArray("audio_samples");
                            for (int l = 0; l < audioSamplesArray.length(); l++) {
                                JSONObject audioSampleObj = audioSamplesArray.getJSONObject(l);

                                String audioSampleName = audioSampleObj.getString("name");
                                String audioSamplePath = audioSampleObj.getString("path");

                                AudioSample audioSample = new AudioSample(audioSampleName, audioSamplePath);
                                audioSamples.add(audioSample);
                            }
                        }

                        // Creates the Kalimba object and adds it to the list of kalimbas
                        Kalimba kalimbaObj = new Kalimba(id, name, imageUrl, price, description, purchaseUrl, usedInBooks, audioSamples);
                        // The same instance goes into listOfAllKalimbas and the category array, so
                        // a change made through one list shows in the other.
                        listOfAllKalimbas.add(kalimbaObj);

                        listOfKalimbas[j] = kalimbaObj;
                    }

                    // Builds the KalimbaCategory object with the list of Kalimbas built previously
                    KalimbaCategory cat = new KalimbaCategory(kalimbaCategoryName, listOfKalimbas);
                    listOfKalimbaCategories.add(cat);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Using stored response data from the SharedPreferences, populates the list of favorite Kalimba objects
    public void processFavoritesData(String json) {

        // No saved favorites gives an empty list rather than null.
        if (json == null) {
            listOfFavoriteKalimbas = new ArrayList<>();
        } else {

            // Uses a TypeToken so GSON can deserialize the generic list
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Kalimba>>() {
            }.getType();
            // Gson builds new Kalimba instances, so these are not the same objects as those in
            // listOfAllKalimbas.
            listOfFavoriteKalimbas = gson.fromJson(json, type);

        }

    }

    // Closes the navigation drawer on back press
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Displays the appropriate fragment depending on what navigation drawer item is clicked.
        displaySelectedScreen(item.getItemId());
        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Displays the selected screen from the topmost navigation drawer.
     * */
    private void displaySelectedScreen(int id) {

        // Initializes the fragment
        Fragment fragment = null;

        // Calls up the appropriate fragment depending on what item was selected by the user
        switch (id) {
            case R.id.nav_main:
                fragment = new MainFragment();
                break;
            case R.id.nav_favorites:
                fragment = new FavoritesFragment();
                break;
            case R.id.nav_kalimbas:
                fragment = new KalimbasFragment();
                break;
            case R.id.nav_books:
                fragment = new BooksFragment();
                break;
            case R.id.nav_history:
                fragment = new HistoryFragment();
                break;
            case R.id.nav_resources:
                fragment = new ResourcesFragment();
                break;
            case R.id.nav_about:
                fragment = new AboutFragment();
                break;
            // Exit creates no fragment, and the drawer is still closed below.
            case R.id.nav_exit:
                finish();
                break;
        }

        // Replaces the current fragment with the new one and close the drawer
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            // Nothing is added to the back stack, so Back leaves the activity instead of returning
            // to the previous screen.
            ft.commit();
        }
        // Reset on every call, including when the current item is selected again.
        counter = 0;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
}
