/*
 * Launches the guide screen, lets its countdown run on the paused main looper, and builds
 * whichever activity the guide started, using the same intent. It then runs the looper for three
 * seconds of real time so responses can arrive. Next it prints each visible non-empty text by
 * walking the view tree from the decor view, and renders that view into a PNG.
 */
package net.lorrobex.zhly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lorrobex.zhly.activity.GuideActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher against the running server replacement (see README.md):
 * the guide's countdown leads to the main screen, whose texts are printed and which is drawn to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        GuideActivity2 guide = Robolectric.buildActivity(GuideActivity2.class).setup().get();
        // Advancing the simulated clock ten seconds fires the guide's delayed start without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(guide).getNextStartedActivity();
        System.out.println("guide -> " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Real sleeping is needed because work finishing on other threads posts to the main looper
        // in real time, and idle() only runs what is already queued.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = main.getWindow().getDecorView();
        print(decor);
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/main-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("main screen drawn to " + out);
    }

    private static void print(View v) {
        // Hidden and gone views are skipped along with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("main screen shows: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
