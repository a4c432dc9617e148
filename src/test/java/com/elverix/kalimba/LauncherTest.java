/*
 * Checks the launcher with a running shop site and with none. SplashActivity fetches on an
 * AsyncTask, so each test waits through App.nextStarted for the MainActivity intent the launcher
 * starts. It then builds MainActivity from that intent to see what it made of the stored
 * catalogue.
 */
package com.elverix.kalimba;

import android.content.Context;
import android.content.Intent;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopsite.ShopSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherLoadsTheCatalogueFromTheSiteIntoMainActivity() throws Exception {
        // The site runs at the same endpoint the app reads. It is stopped in finally, so a failed
        // assertion still shuts it down.
        ShopSite site = ShopSite.start(App.siteEndpoint());
        Intent next;
        try {
            SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            next = App.nextStarted(launcher);
            assertTrue(launcher.isFinishing());
        } finally {
            site.stop();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        assertFalse(main.isFinishing());
        // The sample catalogue has two categories holding 2 and 3 kalimbas, five in all, plus
        // three books. getKalimbaAt(2) is the third kalimba of the second category.
        assertEquals(2, MainActivity.listOfKalimbaCategories.size());
        assertEquals("Treble Kalimbas", MainActivity.listOfKalimbaCategories.get(1).getName());
        assertEquals("Student Karimba", MainActivity.listOfKalimbaCategories.get(1).getKalimbaAt(2).getName());
        assertEquals(5, MainActivity.listOfAllKalimbas.size());
        assertEquals(3, MainActivity.listOfBooks.size());
    }

    @Test
    public void withNoSiteAndNothingStoredMainActivityTellsAndCloses() throws Exception {
        // No site is started here, so the fetch fails and nothing is stored. The test relies on
        // nothing being left in preferences from before.
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = App.nextStarted(launcher);

        assertNull(launcher.getSharedPreferences("response_data", Context.MODE_PRIVATE).getString("json_data", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
