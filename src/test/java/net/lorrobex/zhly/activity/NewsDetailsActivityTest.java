/*
 * Drives the article screen against the test server. open sets an optional user, builds a NewModle
 * pointing at the server's article URL and advances the looper until the comment bar exists. bar,
 * button and comment reach into the bar's text box and button row by child index. Tests follow the
 * points each action earns through toasts, the credits screen and the comment list, and check the
 * comment filters and the government-article variant that has no bar.
 */
package net.lorrobex.zhly.activity;

import static net.lorrobex.zhly.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.bean.User;
import net.lorrobex.zhly.config.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Logs a new user in (null: nobody), opens the article (one per test: the bar takes a
     *  comment per article every 3 s) under this screen title. */
    private NewsDetailsActivity open(String uid, String aid, String title) {
        // With null no user is set here, so the screen runs without a login.
        if (uid != null) {
            User user = new User();
            user.setUid(uid + System.nanoTime());
            App.getInstance().setUser(user);
        }
        NewModle m = new NewModle();
        m.setDocid(aid);
        m.setTitle("市区新增公共自行车站点");
        // Built as SERVER + "article?aid=" + aid, the same string the first test expects the
        // WebView to have loaded.
        m.setUrl(ServerSetting.SERVER + "article?aid=" + aid);
        NewsDetailsActivity a = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent(App.getInstance(), NewsDetailsActivity.class).putExtra("newModle", m)
                        .putExtra("title", title)).setup().get();
        // the comment bar is set up 100 ms after the share picture is written
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    /** The comment bar's text box (0) or its row of buttons (1). */
    private static View bar(NewsDetailsActivity a, int child) {
        // The helpers rely on child order: 0 is the text box and 1 the button row.
        return ((ViewGroup) a.findViewById(R.id.qcBar)).getChildAt(child);
    }

    /** The bar's buttons: 返回 (0), 发送, 赞, 分享 (3). */
    private static TextView button(NewsDetailsActivity a, int index) {
        return (TextView) ((ViewGroup) bar(a, 1)).getChildAt(index);
    }

    private static void comment(NewsDetailsActivity a, String text) {
        ((TextView) bar(a, 0)).setText(text);
        button(a, 1).performClick();
    }

    private static boolean toast(String text) throws InterruptedException {
        // Polls until the latest toast equals text, returning false if await gives up.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void articleLogsTheReadTakesACommentSharesAndLikesWithPoints() throws Exception {
        NewsDetailsActivity a = open("reader", "1", "信息资讯详情");
        assertEquals(ServerSetting.SERVER + "article?aid=1",
                shadowOf((WebView) a.findViewById(R.id.wb_details)).getLastLoadedUrl());
        // Opening the article as a logged-in user earns the read point.
        assertTrue(toast("阅读:+1"));
        // the points screen tells what earned them
        final View credits = CreditsActivityTest.open().getWindow().getDecorView();
        // The credits remark names the action and the article's title.
        assertTrue(await(() -> IntegralRecordActivityTest.text(credits, R.id.sampleView1).equals("阅读文章 市区新增公共自行车站点")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.qcBar).getVisibility());
        // at 320 dp the bar shows its text box and all four buttons
        int screen = a.getWindow().getDecorView().getWidth();
        // The text box must take at least half the screen, and each of the four buttons must have
        // a width and end inside the screen.
        assertTrue(bar(a, 0).getWidth() >= screen / 2);
        for (int i = 0; i < 4; i++) {
            assertTrue(button(a, i).getWidth() > 0 && button(a, i).getRight() <= screen);
        }
        assertEquals("返回", ((TextView) ((ViewGroup) a.findViewById(R.id.back)).getChildAt(0)).getText().toString());

        comment(a, "写得很好 & 点赞=1");
        // The success toast shows right after the click; the points toast follows once the server
        // answers.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(toast("评论:+2"));
        // the article's comment list holds the whole text
        a.findViewById(R.id.pinglun).performClick();
        CommentActivity list = Robolectric.buildActivity(CommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The comment list must hold the full text, & and = included.
        assertTrue(await(() -> CommentActivityTest.row(list, "写得很好 & 点赞=1") != null));

        button(a, 3).performClick();
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 of the share picker completes a share and must earn 3 points.
        shadowOf(pick).clickOnItem(0);
        assertTrue(toast("获得+3积分"));
        // the share callback's thread ends
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("share-")) {
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }

        button(a, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nobodyClosesThePageBeforeTheBarAndCommentsWithoutPoints() throws Exception {
        // A screen built without article data must still close from its back button before the bar
        // exists.
        NewsDetailsActivity early = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent()
                .putExtra("newModle", new NewModle()).putExtra("title", "信息资讯详情")).setup().get();
        early.findViewById(R.id.back).performClick();
        assertTrue(early.isFinishing());

        NewsDetailsActivity a = open(null, "4", "信息资讯详情");
        comment(a, "路过看看");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Without a user the comment earns no points, so after waiting and idling the latest toast
        // is still the success one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentFiltersTurnDownBlankNullAndOverlongText() throws Exception {
        NewsDetailsActivity a = open("critic", "2", "信息资讯详情");
        StringBuilder longText = new StringBuilder();
        // 141 characters are rejected, while the 140 left by substring(1) pass and earn points.
        for (int i = 0; i < 141; i++) {
            longText.append('字');
        }
        for (String text : new String[]{"   ", " NULL ", longText.toString()}) {
            // Clearing the latest toast checks each rejection on its own.
            ShadowToast.reset();
            comment(a, text);
            // Blank text, "NULL" between spaces and 141 characters each get the same rejection
            // with code 0.
            assertEquals("评论未通过（0）", ShadowToast.getTextOfLatestToast());
        }
        comment(a, longText.substring(1));
        assertTrue(toast("评论:+2"));
    }

    @Test
    public void governmentArticleHasNoCommentBarAndNobodyEarnsNoReadPoints() throws Exception {
        NewsDetailsActivity a = open(null, "3", "政务咨询详情");
        // Under the government title the bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.qcBar).getVisibility());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // With no user and no bar no toast appears at all, so no read points were given.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
