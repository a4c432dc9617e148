/*
 * Gives the tests one way to load the sample catalogue, to start MainActivity as if the launcher
 * had already fetched it, and to wait for background work. waitUntil drives both real time and the
 * main looper's clock, and nextStarted builds on it to catch an activity started from a worker
 * task's callback.
 */
package com.elverix.kalimba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elverix.kalimba.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopsite.ShopSite;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command share: the stored catalogue and the activities it opens. */
public class App {

    public static String catalogue() throws IOException {
        // Reads catalogue.json from ShopSite's sample files as UTF-8, the same encoding
        // SplashActivity decodes with.
        return new String(Files.readAllBytes(ShopSite.SAMPLE_FILES.toPath().resolve("catalogue.json")), "UTF-8");
    }

    public static String siteEndpoint() {
        return RuntimeEnvironment.getApplication().getString(R.string.site_endpoint);
    }

    // Starts MainActivity with the sample catalogue stored as the launcher stores it
    public static MainActivity startMain() throws IOException {
        // commit writes synchronously, so the catalogue is stored before MainActivity's setup
        // reads it. The file name and key match the ones SplashActivity writes.
        RuntimeEnvironment.getApplication().getSharedPreferences("response_data", Context.MODE_PRIVATE)
                .edit().putString("json_data", catalogue()).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Waits, running the main thread's work as its clock goes on, until the condition holds or 10 s have passed
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms make the limit. Sleeping lets worker threads progress, while idling
        // moves the main looper's clock so posted callbacks run. On timeout it returns quietly and
        // the caller's next assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    // Waits until the activity starts another one, and returns its intent
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued, so the final get both returns it and removes it.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }
}
