/*
 * Drives the app under Robolectric from its launcher entry to the home screen. The launcher
 * activity is built from the package's launch Intent, and the main looper's clock is moved on 1300
 * ms. The Intent that nextStarted() returns then builds the home activity. Once all three lists
 * have rows, the test prints them and draws the decor view into a bitmap saved as a PNG.
 */
package com.jalvito.anar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): opens the launcher activity from its launcher Intent, lets the splash
 * pass, prints what the home screen lists and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalvito.anar");
        // The class is looked up from the Intent's component, so the test does not name the
        // launcher activity; setup() takes it through create, start and resume.
        Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        // Only runnables posted with a delay of 1300 ms or less run here, so a longer splash delay
        // would leave nothing started for nextStarted().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent main = nextStarted();
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(main.getComponent().getClassName()), main).setup().get();
        RecyclerView categories = home.findViewById(R.id.categoryRecyclerView);
        RecyclerView deals = home.findViewById(R.id.trendingRecyclerView);
        RecyclerView jammu = home.findViewById(R.id.productsRecyclerView);
        // Each list must already have an adapter, because a null getAdapter() throws here instead
        // of waiting.
        until(() -> categories.getAdapter().getItemCount() > 0 && deals.getAdapter().getItemCount() > 0
                && jammu.getAdapter().getItemCount() > 0);
        idle(3000);
        System.out.println("Categories: " + rows(categories));
        System.out.println("Deals: " + rows(deals));
        System.out.println("Jammu: " + rows(jammu));

        View screen = home.getWindow().getDecorView();
        // The decor view must be laid out, since createBitmap throws on a width or height of zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so Android ignores the quality value for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen picture: target/home.png");
    }
}
