/*
 * Brings the whole app up on the JVM against a local server and reports what it shows. A ShopSite
 * is started first, on the port of App.siteEndpoint(). SplashActivity is then set up, and
 * MainActivity is built from the intent that App.nextStarted takes from it. The main looper is
 * advanced until the covers have loaded, the visible rows and cards are printed, and the decor
 * view is drawn into a PNG. The try/finally ties the server's life to this one test run.
 */
package com.elverix.kalimba;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elverix.kalimba.Activity.MainActivity;
import com.elverix.kalimba.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import shopsite.ShopSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric plays the phone. It starts the stand-in of the shop's
 * site, starts the launcher as the phone starts the app, lets the catalogue load and MainActivity
 * show, prints what the screen shows and writes a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server has to be listening before either activity's setup runs its lifecycle,
        // because any request made during create, start or resume would otherwise find nothing on
        // the port.
        ShopSite site = ShopSite.start(App.siteEndpoint());
        try {
            SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Building from the launcher's next intent gives MainActivity the same intent the
            // splash sent, with its extras, rather than an empty one.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, App.nextStarted(launcher)).setup().get();
            // Lets the covers arrive from the site: Picasso hands them over after a delay
            for (int i = 0; i < 100; i++) {
                // The real sleep lets work on other threads finish, and idleFor then moves the
                // paused main looper's clock 20 ms so that posted results run; 100 rounds give
                // about 2 s of each.
                Thread.sleep(20);
                shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(20));
            }

            System.out.println("Title: " + main.getTitle());
            RecyclerView categories = (RecyclerView) main.findViewById(R.id.main_rw);
            // getChildCount counts only the rows the RecyclerView has laid out, so rows below the
            // 640dp-high screen are not printed.
            for (int i = 0; i < categories.getChildCount(); i++) {
                View row = categories.getChildAt(i);
                System.out.println(((TextView) row.findViewById(R.id.category_name)).getText());
                RecyclerView cards = (RecyclerView) row.findViewById(R.id.recycler_horizontal_view);
                for (int j = 0; j < cards.getChildCount(); j++) {
                    System.out.println("  " + ((TextView) cards.getChildAt(j).findViewById(R.id.card_kalimba_title)).getText());
                }
            }

            View screen = main.getWindow().getDecorView();
            // The size comes from the laid-out decor view; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            File file = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // The quality argument has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // Stopping the server in finally frees the port even when a step above fails.
            site.stop();
        }
    }
}
