/*
 * Checks the points screen against the test server's Points store. Each test logs in a fresh user,
 * awards points to it directly on the server, opens CreditsActivity with a title extra and polls
 * the header counters and the rotating remark line. The login and text helpers come from
 * IntegralRecordActivityTest, so the user set there is the one this screen asks about.
 */
package net.lorrobex.zhly.activity;

import static net.lorrobex.zhly.activity.IntegralRecordActivityTest.login;
import static net.lorrobex.zhly.activity.IntegralRecordActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.textview.MarqueeTextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Points;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    static CreditsActivity open() {
        return Robolectric.buildActivity(CreditsActivity.class, new Intent().putExtra("title", "积分查询")).setup().get();
    }

    @Test
    public void showsTodayTotalAndRemarksAndTheTotalOpensTheRecords() throws Exception {
        String uid = login("credits");
        Points points = TestServer.server().points;
        points.award(uid, "read", "阅读《新桥通车》");
        points.award(uid, "comment", "评论《新桥通车》");
        points.award(uid, "share", null);
        final CreditsActivity credits = open();
        final View screen = credits.getWindow().getDecorView();
        // Read +1, comment +2 and share +3 add up to 6, and both today counters must show it.
        assertTrue(TestServer.await(() -> text(screen, R.id.amassing_money_head_todayDividesIntoTv).equals("6")
                && text(screen, R.id.amassing_money_head_todayIntegralTv).equals("6")));
        assertEquals("积分查询", text(screen, R.id.title));
        MarqueeTextView marquee = (MarqueeTextView) credits.findViewById(R.id.sampleView1);
        // The share award has a null remark, and only the two other remarks rotate: each STEP_MS
        // of looper time swaps between the comment and the read remark.
        assertEquals("评论《新桥通车》", marquee.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MarqueeTextView.STEP_MS));
        assertEquals("阅读《新桥通车》", marquee.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MarqueeTextView.STEP_MS));
        assertEquals("评论《新桥通车》", marquee.getText().toString());

        // Tapping the yesterday title must open the records screen under the cumulative-records
        // title.
        credits.findViewById(R.id.amassing_money_head_yesterdayDividesIntoTitleTv).performClick();
        Intent records = shadowOf(credits).getNextStartedActivity();
        assertEquals(IntegralRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("累计积分记录", records.getStringExtra("title"));
    }

    @Test
    public void withoutUserOpensLoginAndAsksNothingUntilLoggedIn() throws Exception {
        ActivityController<CreditsActivity> controller = Robolectric.buildActivity(CreditsActivity.class,
                new Intent().putExtra("title", "积分查询")).setup();
        CreditsActivity credits = controller.get();
        // With no user set, setup at once starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
        // The pause gives any request time to come back and idling delivers it; the counter must
        // still be empty, showing nothing was fetched.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(credits.getWindow().getDecorView(), R.id.amassing_money_head_todayIntegralTv));
        // The login happens while the screen is stopped; restarting it must trigger the load, and
        // a user with no awards reads "0".
        controller.pause().stop();
        login("later");
        controller.restart().resume();
        assertTrue(TestServer.await(() -> text(controller.get().getWindow().getDecorView(),
                R.id.amassing_money_head_todayIntegralTv).equals("0")));
    }

    @Test
    public void remarksLoseTheirNbspAndAUserWithNoRecordsHasZero() throws Exception {
        String uid = login("nbsp");
        final CreditsActivity credits = open();
        final View screen = credits.getWindow().getDecorView();
        // A user with no records shows 0 and an empty remark line.
        assertTrue(TestServer.await(() -> text(screen, R.id.amassing_money_head_todayDividesIntoTv).equals("0")));
        assertEquals("", text(screen, R.id.sampleView1));
        TestServer.server().points.award(uid, "read", "阅读&nbsp;《夜市》");
        final CreditsActivity again = open();
        // The expected text has two spaces where the "&nbsp;" entity stood.
        assertTrue(TestServer.await(() -> text(again.getWindow().getDecorView(), R.id.sampleView1).equals("阅读  《夜市》")));
    }
}
