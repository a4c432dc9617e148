/*
 * Drives MainActivity's drawer screens on the sample catalogue loaded by App.startMain. show picks
 * a drawer item and runs the queued fragment change, and texts reads one text view from each
 * laid-out row. The tests compare those texts with the catalogue and follow taps into the
 * activities they start. Two tests feed processData hand-made JSON to check row recycling and
 * related-book lookup, and the last drives the drawer itself by drawing frames.
 */
package com.elverix.kalimba;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.kalimba.Activity.KalimbaCategoryActivity;
import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Activity.SingleBookActivity;
import com.elverix.kalimba.Activity.SingleKalimbaActivity;
import com.elverix.kalimba.Model.Book;
import com.elverix.kalimba.Model.Kalimba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    // Picks a drawer item as the drawer does, and lets the fragment show
    private static void show(MainActivity main, int itemId) {
        NavigationView drawerMenu = main.findViewById(R.id.nav_view);
        // performIdentifierAction calls the navigation listener as a tap would, without opening
        // the drawer. The fragment change it queues runs only when the main looper idles.
        drawerMenu.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so a list longer than the screen yields just its
        // visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mainScreenShowsEachCategoryWithItsKalimbasAndMoreOpensTheCategory() throws Exception {
        MainActivity main = App.startMain();
        assertEquals("Home", main.getTitle());
        RecyclerView rows = main.findViewById(R.id.main_rw);
        // Rows follow catalogue order, and each row's strip lists that category's kalimbas in
        // order.
        assertEquals(Arrays.asList("Alto Kalimbas", "Treble Kalimbas"), texts(rows, R.id.category_name));
        assertEquals(Arrays.asList("Alto Kalimba", "Alto Pickup Kalimba"),
                texts((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycler_horizontal_view), R.id.card_kalimba_title));
        assertEquals(Arrays.asList("Treble Kalimba", "Pentatonic Kalimba", "Student Karimba"),
                texts((RecyclerView) rows.getChildAt(1).findViewById(R.id.recycler_horizontal_view), R.id.card_kalimba_title));

        // The more button of the second row opens the category screen for Treble Kalimbas.
        rows.getChildAt(1).findViewById(R.id.more_kalimbas).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(KalimbaCategoryActivity.class.getName(), more.getComponent().getClassName());
        KalimbaCategoryActivity category = Robolectric.buildActivity(KalimbaCategoryActivity.class, more).setup().get();
        assertEquals("Treble Kalimbas", category.getTitle());
        RecyclerView kalimbas = category.findViewById(R.id.kalimba_category_rw);
        assertEquals(Arrays.asList("Treble Kalimba", "Pentatonic Kalimba", "Student Karimba"), texts(kalimbas, R.id.kalimba_row_title));
        // listOfAllKalimbas runs category by category. Index 3 is therefore Pentatonic Kalimba,
        // the second kalimba of the second category, whose short description sits on the second
        // category row.
        assertEquals(MainActivity.listOfAllKalimbas.get(3).getShortDescription(),
                texts(kalimbas, R.id.kalimba_row_description).get(1));

        kalimbas.getChildAt(2).performClick();
        Intent open = shadowOf(category).getNextStartedActivity();
        assertEquals(SingleKalimbaActivity.class.getName(), open.getComponent().getClassName());
        // The tapped kalimba travels whole in the "kalimba" extra as a Serializable.
        assertEquals("Student Karimba", ((Kalimba) open.getSerializableExtra("kalimba")).getName());
    }

    @Test
    public void aRecycledRowShowsTheKalimbasOfItsOwnCategory() throws Exception {
        MainActivity main = App.startMain();
        // Single quotes keep the JSON readable in Java and are swapped for double quotes before
        // parsing. Each of the eight categories holds one kalimba numbered like it, so "Category
        // 5" pairs with "Kalimba 5".
        String kalimba = "{'id':'%d','name':'Kalimba %d','image_url':'/k.png','price':'1','description':'d','purchase_url':'k',"
                + "'related_books':null,'audio_samples':null}";
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            categories.add("{'name':'Category " + i + "','data':[" + String.format(kalimba, i, i) + "]}");
        }
        main.processData(("{'list_of_books':[],'list_of_categories':[" + String.join(",", categories) + "]}").replace('\'', '"'));
        // Picking the home item again builds a fresh MainFragment over the data processData just
        // replaced.
        show(main, R.id.nav_main);
        RecyclerView rows = main.findViewById(R.id.main_rw);
        // Scrolling to the eighth row forces the list to reuse row views. A row bound to one
        // category must not keep the strip of another.
        rows.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = texts(rows, R.id.category_name);
        assertTrue(names.contains("Category 7"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView strip = rows.getChildAt(i).findViewById(R.id.recycler_horizontal_view);
            assertEquals(names.get(i).replace("Category", "Kalimba"), texts(strip, R.id.card_kalimba_title).get(0));
        }
    }

    @Test
    public void processDataResolvesRelatedBookIdsAndSkipsUnknownOnes() throws Exception {
        MainActivity main = App.startMain();
        String book = "{'id':'%s','name':'Book %s','image_url':'/b.png','price':'1','description':'d','purchase_url':'b'}";
        String kalimba = "{'id':'%s','name':'K','image_url':'/k.png','price':'1','description':'d','purchase_url':'k',"
                + "'related_books':%s,'audio_samples':null}";
        // Book ids 1 and 2 exist. Kalimba 7 lists 2, 9 and 1, and kalimba 8 lists none.
        main.processData(("{'list_of_books':[" + String.format(book, 1, 1) + "," + String.format(book, 2, 2) + "],"
                + "'list_of_categories':[{'name':'C','data':[" + String.format(kalimba, 7, "[2,9,1]") + ","
                + String.format(kalimba, 8, "null") + "]}]}").replace('\'', '"'));

        Book[] related = MainActivity.listOfAllKalimbas.get(0).getRelatedBooks();
        // Id 9 matches no book and is dropped, and the rest keep their listed order, so the result
        // is Book 2 then Book 1, two entries rather than three.
        assertEquals(2, related.length);
        assertEquals("Book 2", related[0].getName());
        assertEquals("Book 1", related[1].getName());
        // A null related_books stays null instead of becoming an empty array.
        assertNull(MainActivity.listOfAllKalimbas.get(1).getRelatedBooks());
    }

    @Test
    public void favoritesScreenShowsTheEmptyMessageThenTheSavedKalimbas() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_favorites);
        assertEquals("My Kalimbas", main.getTitle());
        // With no favorites stored, the favorites screen shows its empty-state text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_favorites_text).getVisibility());

        show(main, R.id.nav_kalimbas);
        ((RecyclerView) main.findViewById(R.id.kalimbas_rw)).getChildAt(3).performClick();
        SingleKalimbaActivity kalimba = Robolectric.buildActivity(SingleKalimbaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        kalimba.findViewById(R.id.save_button).performClick();

        show(main, R.id.nav_favorites);
        // Showing favorites again builds a new fragment, which hides the empty text and lists the
        // saved kalimba.
        assertEquals(View.GONE, main.findViewById(R.id.no_favorites_text).getVisibility());
        assertEquals(Arrays.asList("Pentatonic Kalimba"), texts((RecyclerView) main.findViewById(R.id.favorite_kalimbas_rw), R.id.kalimba_name_tw));
    }

    @Test
    public void kalimbasScreenListsEveryKalimbaAndATapOpensIt() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_kalimbas);
        assertEquals("All Kalimbas", main.getTitle());
        RecyclerView list = main.findViewById(R.id.kalimbas_rw);
        // All five kalimbas appear in one list, category by category.
        assertEquals(Arrays.asList("Alto Kalimba", "Alto Pickup Kalimba", "Treble Kalimba", "Pentatonic Kalimba", "Student Karimba"),
                texts(list, R.id.kalimba_name_tw));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleKalimbaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Alto Pickup Kalimba", ((Kalimba) open.getSerializableExtra("kalimba")).getName());
    }

    @Test
    public void booksScreenListsEveryBookAndATapOpensIt() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_books);
        assertEquals("Books", main.getTitle());
        RecyclerView list = main.findViewById(R.id.books_rw);
        assertEquals(Arrays.asList("Kalimba Magic", "Tuning and Care", "Songs for the Alto"), texts(list, R.id.card_book_title_text_view));

        // Tapping the third book card carries the whole Book in the "book" extra.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleBookActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Songs for the Alto", ((Book) open.getSerializableExtra("book")).getName());
    }

    @Test
    public void historyScreenShowsFiveImages() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_history);
        assertEquals("History", main.getTitle());
        int[] images = {R.id.history_1_image, R.id.history_2_image, R.id.history_3_image, R.id.history_4_image, R.id.history_5_image};
        // The images arrive after the fragment shows, so the test waits for the last one before
        // checking all five.
        App.waitUntil(() -> ((ImageView) main.findViewById(images[4])).getDrawable() != null);
        for (int image : images) {
            assertNotNull(((ImageView) main.findViewById(image)).getDrawable());
        }
    }

    @Test
    public void resourcesScreenLinksOpenTheBrowserAtTheirAddress() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_resources);
        assertEquals("Resources", main.getTitle());
        TextView faq = main.findViewById(R.id.link5);
        assertEquals("Frequently Asked Questions", faq.getText().toString());

        // Each link opens the browser with ACTION_VIEW at the address the link carries.
        faq.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.tineworks.example/info/faqs", browser.getDataString());
        main.findViewById(R.id.link22).performClick();
        assertEquals("http://www.tineworks.example/oldtips", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutScreenShowsItsPage() throws Exception {
        MainActivity main = App.startMain();
        show(main, R.id.nav_about);
        assertEquals("About", main.getTitle());
        // The page's root is the first child of content_frame, and that root's first child is the
        // text view holding the about text.
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("kalimba shop"));
    }

    // Plays the screen's frames for a second: the drawer moves as it is drawn
    private static void drawFrames(MainActivity main) {
        // Drawing into a 320 by 480 bitmap gives the views a canvas. Sixty frames of 16 ms each
        // advance the clock by 960 ms.
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 60; frame++) {
            main.getWindow().getDecorView().draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerOpensFromTheToolbarBackClosesItFirstAndExitClosesTheApp() throws Exception {
        MainActivity main = App.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back with the drawer open closes the drawer and leaves the activity running.
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // The exit item finishes the activity.
        show(main, R.id.nav_exit);
        assertTrue(main.isFinishing());
    }
}
