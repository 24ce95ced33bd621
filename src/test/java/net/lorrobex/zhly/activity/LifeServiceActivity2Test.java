/*
 * Exercises the life-service grid and its item lists against the test server. controllerFromGrid
 * walks from the main screen through the grid to the entry with a given name and returns the next
 * screen's controller. The tests then page, refresh and fail loads in LifeItemServiceActivity.
 * Paging is driven by scrolling the RecyclerView and refresh by the synthetic gesture in pullDown,
 * while failures are produced by wrapping steps in TestServer.failing for the get_life_list
 * request.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean2.Lanmu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceActivity2Test {
    /** From the main screen through 生活服务's grid: the screen the named entry opens, set up. */
    static <T extends Activity> T openFromGrid(String name, Class<T> screen) throws Exception {
        return controllerFromGrid(name, screen).get();
    }

    static <T extends Activity> ActivityController<T> controllerFromGrid(String name, Class<T> screen) throws Exception {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.btnLife).performClick();
        Intent life = shadowOf(main).getNextStartedActivity();
        LifeServiceActivity2 grid = Robolectric.buildActivity(LifeServiceActivity2.class, life).setup().get();
        final RecyclerView rv = (RecyclerView) grid.findViewById(R.id.recyclerView);
        // The grid fills from the server with six entries.
        assertTrue(TestServer.await(() -> rv.getChildCount() == 6));
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each cell's tag is its Lanmu, and every cell whose name matches is clicked; only the
            // first intent started is checked below.
            if (name.equals(((Lanmu) rv.getChildAt(i).getTag()).getName())) {
                rv.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity, so callers can still drive its
        // lifecycle.
        return Robolectric.buildActivity(screen, next).setup();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void categoryOpensItsItemsPageByPage() throws Exception {
        LifeItemServiceActivity items = openFromGrid("医院", LifeItemServiceActivity.class);
        assertEquals("医院", ((TextView) items.findViewById(R.id.title)).getText().toString());
        final RecyclerView rv = (RecyclerView) items.findViewById(R.id.recyclerView);
        // The first page holds 10 items; scrolling to the bottom loads the second page, which has
        // the last 2, for 12 in all.
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 10));
        rv.scrollBy(0, 100000);
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 12));
        // the grid again: from App's cache, with the bike and weather entries once
        LifeServiceActivity2 again = Robolectric.buildActivity(LifeServiceActivity2.class).setup().get();
        assertEquals(6, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void refreshStartsAgainFromPageOne() throws Exception {
        LifeItemServiceActivity items = openFromGrid("医院", LifeItemServiceActivity.class);
        final RecyclerView rv = (RecyclerView) items.findViewById(R.id.recyclerView);
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 10));
        rv.scrollBy(0, 100000);
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 12));
        // past the end a page adds nothing
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        final long end = System.currentTimeMillis() + 1000;
        // The result is ignored: the call only serves to let one second pass, giving any stray
        // load time to arrive.
        TestServer.await(() -> System.currentTimeMillis() > end);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Back to the top, so the pull-down gesture reaches the refresh layout instead of
        // scrolling the list.
        rv.scrollBy(0, -100000);
        pullDown(items.findViewById(R.id.refreshLayout));

        // A refresh drops the loaded pages and starts again with page one's 10 items.
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 10));
        rv.scrollBy(0, 100000);
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 12));
    }

    @Test
    public void failedLoadsEndTheSpinnerAndTheFailedPageComesNext() throws Exception {
        LifeItemServiceActivity items = openFromGrid("医院", LifeItemServiceActivity.class);
        final RecyclerView rv = (RecyclerView) items.findViewById(R.id.recyclerView);
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) items.findViewById(R.id.refreshLayout);
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 10));
        TestServer.failing("get_life_list", () -> {
            pullDown(layout);
            // A failed refresh must still stop the spinner.
            assertTrue(TestServer.await(() -> !layout.isRefreshing()));
            // This scroll asks for page two while loads fail, so no items are added.
            rv.scrollBy(0, 100000);
            final long end = System.currentTimeMillis() + 1000;
            TestServer.await(() -> System.currentTimeMillis() > end);
        });
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        // Once loads succeed again, the next scroll must fetch page two again, the one that
        // failed, and reach 12 rather than skipping a page.
        assertTrue(TestServer.await(() -> rv.getAdapter().getItemCount() == 12));
    }

    /** A finger pulling the list down far enough to refresh. */
    static void pullDown(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The gesture goes down at y = 10, moves in 40 steps of 20 px to y = 800, each event y
        // milliseconds after the start, and is released at 900 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // One second of looper time lets the release animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!(view instanceof SwipeRefreshLayout)) {
            return;
        }
        // Robolectric ends the spinner's animation without View.onAnimationEnd, which Android
        // calls as it draws and which starts the refresh: call it
        ViewGroup layout = (ViewGroup) view;
        // onAnimationEnd is called by reflection on every child that is not the RecyclerView.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof RecyclerView)) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
    }
}
