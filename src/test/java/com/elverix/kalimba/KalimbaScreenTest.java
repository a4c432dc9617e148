/*
 * Exercises the single-kalimba screen on the sample catalogue. Each test starts MainActivity
 * through App.startMain, taps the first home card and builds SingleKalimbaActivity from the intent
 * that tap started. The tests check the screen's text and purchase links, the favorite toggle kept
 * in preferences, the sample players driven by ShadowMediaPlayer on the ShadowLooper clock, and
 * the related-book hand-off. MainActivity's static lists carry the catalogue between all the
 * activities of one test.
 */
package com.elverix.kalimba;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Activity.SingleBookActivity;
import com.elverix.kalimba.Activity.SingleKalimbaActivity;
import com.elverix.kalimba.Model.AudioSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.flowtextview.FlowTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KalimbaScreenTest {

    // Starts the app on the stored catalogue and taps the main screen's first card, Alto Kalimba
    private static ActivityController<SingleKalimbaActivity> altoKalimbaScreen() throws Exception {
        MainActivity main = App.startMain();
        RecyclerView rows = main.findViewById(R.id.main_rw);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycler_horizontal_view)).getChildAt(0).performClick();
        // getNextStartedActivity returns and consumes the intent the click queued. setup runs
        // create, start and resume so the screen's views exist when the caller looks.
        return Robolectric.buildActivity(SingleKalimbaActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static SingleKalimbaActivity openAltoKalimba() throws Exception {
        return altoKalimbaScreen().get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int background(View button) {
        // getCreatedFromResId gives the drawable resource the background was made from, so the
        // tests can compare it with R.drawable ids.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void kalimbaScreenShowsTheKalimbaAndOpensItsPurchasePage() throws Exception {
        SingleKalimbaActivity screen = openAltoKalimba();
        View views = screen.getWindow().getDecorView();
        assertEquals("Alto Kalimba", screen.getTitle());
        assertEquals("$99.00", text(views, R.id.single_kalimba_price_tv));
        // The short description is only the opening of the text with its trailing space kept, so
        // the expected value must match it to the character.
        assertEquals("The classic alto kalimba has 17 tines tuned to a G major scale, a hollow body ",
                text(views, R.id.description_text));

        View more = screen.findViewById(R.id.read_more);
        // Each tap flips the rest of the text between shown and gone and switches the label with
        // it, so two taps return to the start.
        more.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.read_more_text_holder).getVisibility());
        assertEquals("SHOW LESS", text(views, R.id.read_more));
        more.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.read_more_text_holder).getVisibility());
        assertEquals("SHOW MORE", text(views, R.id.read_more));

        screen.findViewById(R.id.single_kalimba_image).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.full_screen_wrapper).getVisibility());
        screen.findViewById(R.id.full_screen_image).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.full_screen_wrapper).getVisibility());

        // Both purchase views must open the same page. Each intent is consumed as it is read, so
        // every round checks only the one its own tap started.
        for (int purchase : new int[]{R.id.purchase_tv, R.id.purchase_button}) {
            screen.findViewById(purchase).performClick();
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(App.siteEndpoint() + "/shop/kalimbas/alto-kalimba", browser.getDataString());
        }
    }

    @Test
    public void favoriteToggleIsStoredAndOutlivesARestart() throws Exception {
        Button save = openAltoKalimba().findViewById(R.id.save_button);
        assertEquals("Save to favorites", save.getText().toString());
        save.performClick();
        assertEquals("Remove from favorites", save.getText().toString());

        // A second screen on the same kalimba reads the stored favorites and shows the state the
        // first screen left.
        save = openAltoKalimba().findViewById(R.id.save_button);
        assertEquals("Remove from favorites", save.getText().toString());
        // The static favorites list is updated together with preferences, so it counts the saved
        // kalimba across screens.
        assertEquals(1, MainActivity.listOfFavoriteKalimbas.size());
        save.performClick();
        assertEquals("Save to favorites", save.getText().toString());
        // Removing the last favorite removes the favorite_kalimbas key rather than storing an
        // empty list, so the read falls back to null.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("response_data", Context.MODE_PRIVATE).getString("favorite_kalimbas", null));
        assertEquals(0, MainActivity.listOfFavoriteKalimbas.size());
    }

    @Test
    public void audioSamplesPlayOneAtATimeShowTheirProgressAndSeek() throws Exception {
        SingleKalimbaActivity screen = openAltoKalimba();
        // Registration must follow the catalogue load, because the sample URLs come from the
        // static list, and must precede any tap. Each sample is given a 75000 ms length and no
        // preparation delay.
        for (AudioSample sample : MainActivity.listOfAllKalimbas.get(0).getAudioSamples()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample.getUrl()), new ShadowMediaPlayer.MediaInfo(75000, 0));
        }
        ViewGroup samples = screen.findViewById(R.id.samples_holder);
        View[] players = {samples.getChildAt(0), samples.getChildAt(1)};

        players[0].findViewById(R.id.play_pause_button).performClick();
        assertEquals("Alto scale", ShadowToast.getTextOfLatestToast());
        // Moving the clock 2500 ms lets the progress updates run. The label shows whole seconds,
        // so 2500 ms reads 00:02 and 75000 ms reads 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02 / 01:15", text(players[0], R.id.time_progress));
        assertEquals(R.drawable.pause_icon, background(players[0].findViewById(R.id.play_pause_button)));

        SeekBar seekBar = players[0].findViewById(R.id.seekBar);
        // The bar is set to 30000 ms and a lifted touch is sent as if a drag ended. A second later
        // the label shows the new position as 00:30.
        seekBar.setProgress(30000);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:30 / 01:15", text(players[0], R.id.time_progress));

        // Starting the second sample returns the first to its play icon, so only one plays at a
        // time. Tapping the second sample again pauses it.
        players[1].findViewById(R.id.play_pause_button).performClick();
        assertEquals(R.drawable.play_icon, background(players[0].findViewById(R.id.play_pause_button)));
        assertEquals(R.drawable.pause_icon, background(players[1].findViewById(R.id.play_pause_button)));
        players[1].findViewById(R.id.play_pause_button).performClick();
        assertEquals(R.drawable.play_icon, background(players[1].findViewById(R.id.play_pause_button)));
    }

    @Test
    public void aSampleStoppedWhilePreparingStaysSilentAndLeavingReleasesThePlayers() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set before the screen is built, so every player made afterwards is
        // captured in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<SingleKalimbaActivity> screen = altoKalimbaScreen();
        for (AudioSample sample : MainActivity.listOfAllKalimbas.get(0).getAudioSamples()) {
            // A 500 ms preparation delay keeps a player preparing long enough to be tapped again
            // before it is ready.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample.getUrl()), new ShadowMediaPlayer.MediaInfo(75000, 500));
        }
        ViewGroup samples = screen.get().findViewById(R.id.samples_holder);
        View play = samples.getChildAt(0).findViewById(R.id.play_pause_button);

        play.performClick();
        // The second tap lands during preparation. Once preparation ends, the player stays
        // PREPARED and never STARTED, and the icon shows play.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());
        assertEquals(R.drawable.play_icon, background(play));
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        samples.getChildAt(1).findViewById(R.id.play_pause_button).performClick();
        // Pausing the activity pauses the playing first sample. The second sample, tapped while
        // still preparing, stays prepared and is never started.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(1).getState());

        // Stopping and destroying the screen must release every player it made: exactly two, one
        // per tapped sample, each ending in END.
        screen.stop().destroy();
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void withoutANetworkASampleTellsSo() throws Exception {
        SingleKalimbaActivity screen = openAltoKalimba();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((ViewGroup) screen.findViewById(R.id.samples_holder)).getChildAt(0).findViewById(R.id.play_pause_button).performClick();
        assertEquals("You need internet connection to play this sample.", ShadowToast.getTextOfLatestToast());
        // findViewById on the screen returns the first play button in the view tree, the one just
        // tapped, which must keep its play icon.
        assertEquals(R.drawable.play_icon, background(screen.findViewById(R.id.play_pause_button)));
    }

    @Test
    public void aRelatedBookOpensTheBookScreen() throws Exception {
        SingleKalimbaActivity kalimba = openAltoKalimba();
        RecyclerView books = kalimba.findViewById(R.id.related_books_rw);
        assertEquals(2, books.getChildCount());
        assertEquals("Songs for the Alto", text(books.getChildAt(1), R.id.card_book_title_text_view));
        books.getChildAt(1).performClick();

        Intent open = shadowOf(kalimba).getNextStartedActivity();
        assertEquals(SingleBookActivity.class.getName(), open.getComponent().getClassName());
        SingleBookActivity book = Robolectric.buildActivity(SingleBookActivity.class, open).setup().get();
        assertEquals("Songs for the Alto", book.getTitle());
        // The second related book is the third book of the catalogue, so its full description is
        // taken from listOfBooks at index 2.
        assertEquals(MainActivity.listOfBooks.get(2).getDescription(), ((FlowTextView) book.findViewById(R.id.ftv)).getText());

        book.findViewById(R.id.single_book_purchase_button).performClick();
        Intent browser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(App.siteEndpoint() + "/shop/books/songs-for-the-alto", browser.getDataString());
    }
}
