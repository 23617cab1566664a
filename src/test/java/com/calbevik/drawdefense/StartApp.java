/*
 * Drives start-up once: it builds StarterActivity and waits for the activity that StarterActivity
 * starts next. It then builds MainActivity from that exact intent and waits for the banner view to
 * gain a child before printing the title, the game URL and the banner text. save renders each
 * screen into a bitmap and writes it as a PNG. The NATIVE graphics mode makes Robolectric draw
 * real pixels, so the saved images show the screens.
 */
package com.calbevik.drawdefense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevik.drawdefense.play_game.PlayGameFragment;
import com.calbevik.drawdefense.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start (not one of the tests): runs StarterActivity against stubs/server, follows
 * it to MainActivity, prints what each screen shows and saves each as a PNG in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // The first child of starter.empty is a TextView, and its text is what the starter screen
        // shows.
        System.out.println("StarterActivity shows: " + ((TextView) starter.empty.getChildAt(0)).getText());
        save(starter, "starter");
        // A one-element array lets the lambda below keep the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is stored on
        // the first poll that finds it rather than read again.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The user id is read from SharedPref, which is where the starter keeps it after
        // registering with the server.
        System.out.println("Registered with stubs/server; stored user id: " + new SharedPref(app).getUserID());

        // Building MainActivity with the starter's own intent gives it whatever extras the starter
        // put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The banner line below reads the adView's first child, so the test waits until that child
        // exists.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.adView)).getChildCount() > 0);
        System.out.println("MainActivity title: " + ((TextView) main.findViewById(R.id.titleText)).getText());
        System.out.println("Game page: " + shadowOf(PlayGameFragment.myWebView).getLastLoadedUrl());
        System.out.println("Banner: " + ((TextView) ((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0)).getText());
        save(main, "main");
    }

    /**
     * Draws the window's decor view, at its laid-out size, into an ARGB_8888 bitmap and writes it
     * as a PNG. PNG is lossless, so the quality value of 100 has no effect.
     */
    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens, relative to the working directory, on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
