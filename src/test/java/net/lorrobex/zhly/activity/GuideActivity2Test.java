/*
 * Checks the guide screen's three exits. The skip button opens the main screen and finishes, a
 * countdown opens it after ten seconds, and back must cancel the pending countdown. Looper time is
 * advanced with idleFor, so the timers run without real waiting.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.lorrobex.zhly.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuideActivity2Test {
    @Test
    public void skipOpensMainScreenOnce() {
        GuideActivity2 guide = Robolectric.buildActivity(GuideActivity2.class).setup().get();
        guide.findViewById(R.id.img_float).performClick();
        assertEquals(MainActivity2.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Idling past the countdown after a skip must not start the main screen a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void countdownOpensMainScreenAfterTenSeconds() {
        GuideActivity2 guide = Robolectric.buildActivity(GuideActivity2.class).setup().get();
        // At nine seconds nothing has started; one more second crosses the ten-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(guide).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        ActivityController<GuideActivity2> controller = Robolectric.buildActivity(GuideActivity2.class).setup();
        controller.get().onBackPressed();
        // Back followed by full teardown; the pending countdown must then start nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
