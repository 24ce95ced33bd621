/*
 * Tests the comment screen reached from an article: an article screen is built from a NewModle,
 * its comment button is tapped, and the comment screen is built from the started intent and
 * awaited until its list has an adapter. Rows are made by asking that adapter for the view of the
 * comment with a given text, and the comment's data is read from the row's tag. Logging in uses
 * LoginActivityTest's helpers; posting and replying fill the text fields and tap the send buttons.
 * Article ids and reply texts built from System.nanoTime keep tests apart on the shared server,
 * and the Activity shadow lets the reply dialog receive its arguments.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.bean.PingLun;
import net.lorrobex.zhly.config.ServerSetting;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommentActivityTest.DeviceDialogs.class)
public class CommentActivityTest {
    /**
     * Robolectric's showDialog(id, args) calls onCreateDialog(id) without the args; here the
     * framework's own showDialog and removeDialog run, which hand the args on as a device does.
     */
    @Implements(Activity.class)
    public static class DeviceDialogs extends ShadowActivity {
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            // A @Direct reflector calls the real Activity method and skips this shadow, so the
            // call does not loop back here.
            return reflector(Framework.class, realActivity).showDialog(id, args);
        }

        @Implementation
        protected void removeDialog(int id) {
            // The framework's removeDialog drops the dialog kept for the id, so a later showDialog
            // builds it again through onCreateDialog with the new arguments.
            reflector(Framework.class, realActivity).removeDialog(id);
        }

        @ForType(Activity.class)
        interface Framework {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void removeDialog(int id);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The article's comment screen, opened through the article's door, once its list has come. */
    private CommentActivity open(String aid) throws Exception {
        NewModle m = new NewModle();
        m.setDocid(aid);
        m.setTitle("公告");
        // The article's URL is built on the server base and carries the aid.
        m.setUrl(ServerSetting.SERVER + "article?aid=" + aid);
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent()
                .putExtra("newModle", m).putExtra("title", "信息资讯详情")).setup().get();
        article.findViewById(R.id.pinglun).performClick();
        Intent door = shadowOf(article).getNextStartedActivity();
        // The aid must reach the comment screen through the intent.
        assertEquals(aid, door.getStringExtra("aid"));
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, door).setup().get();
        // An adapter is set only after the list response has arrived.
        assertTrue(TestServer.await(() -> list(a).getAdapter() != null));
        return a;
    }

    private static ListView list(CommentActivity a) {
        return (ListView) a.findViewById(R.id.lv_comments);
    }

    /** The row of the comment with this text, as the screen's adapter makes it, or null. */
    static View row(CommentActivity a, String content) {
        ListAdapter adapter = list(a).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((PingLun) adapter.getItem(i)).getContent().equals(content)) {
                // A null convertView gives a new row from the screen's adapter; the tests click it
                // and read its tag.
                return adapter.getView(i, null, list(a));
            }
        }
        return null;
    }

    /** Registers the user at the server and logs in through the login screen. */
    private static void logIn(String name) throws Exception {
        LoginActivityTest.addUser(name, "pw", name + "@example.com");
        // The method reference calls login once and keeps that login screen; waiting until it is
        // finishing means the login succeeded.
        assertTrue(TestServer.await(LoginActivityTest.login(name, "pw")::isFinishing));
    }

    private static void post(CommentActivity a, String text) {
        ((EditText) a.findViewById(R.id.edtComment)).setText(text);
        a.findViewById(R.id.tvCommentSend).performClick();
    }

    /** Taps the comment's row and sends the reply from its dialog. */
    private static void reply(CommentActivity a, String content, String text) {
        row(a, content).performClick();
        // The tap on the row opens the reply dialog, which is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_comments)).setText(text);
        dialog.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void articleOpensItsCommentsWithTheirReplies() throws Exception {
        CommentActivity a = open("2");
        assertEquals("评论", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View row = row(a, "施工期间绕行标志很清楚。");
        assertEquals("2", ((PingLun) row.getTag()).getCmid());
        assertEquals("老李", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // The nested list's adapter makes the view of the comment's first reply.
        View reply = ((ListView) row.findViewById(R.id.lv_user_comment_replys)).getAdapter().getView(0, null, null);
        assertEquals("阿芳：", ((TextView) reply.findViewById(R.id.tv_comment_reply_writer)).getText().toString());
        assertEquals("同感，辛苦施工人员了。", ((TextView) reply.findViewById(R.id.tv_comment_reply_text)).getText().toString());
    }

    @Test
    public void postedCommentShowsInReloadedList() throws Exception {
        logIn("cora");
        // A new article id makes the list start empty, so the posted comment is the only row.
        CommentActivity a = open("post-" + System.nanoTime());
        assertEquals(0, list(a).getAdapter().getCount());
        post(a, "公交线路调整得好");
        assertTrue(TestServer.await(() -> list(a).getAdapter().getCount() == 1));
        assertEquals("cora", ((TextView) row(a, "公交线路调整得好").findViewById(R.id.tv_user_name)).getText().toString());
        // The input field is emptied after a successful post.
        assertEquals("", ((EditText) a.findViewById(R.id.edtComment)).getText().toString());
    }

    @Test
    public void replyGoesUnderTheTappedCommentEachTime() throws Exception {
        logIn("rita");
        CommentActivity a = open("5");
        String text = "回复" + System.nanoTime();
        reply(a, "周末带孩子去看看。", text);
        // The toast comes first, then the reloaded list shows the reply under the tapped comment.
        assertTrue(TestServer.await(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestServer.await(() -> hasReply(row(a, "周末带孩子去看看。"), text)));
        // a second comment's dialog replies to that comment, not to the first one
        reply(a, "希望多种些树。", text + "b");
        assertTrue(TestServer.await(() -> hasReply(row(a, "希望多种些树。"), text + "b")));
    }

    /** The list is empty while it reloads, so the row may be missing for a while. */
    private static boolean hasReply(View row, String text) {
        // A missing row gives an empty list, so the check keeps waiting instead of failing.
        for (PingLun r : row == null ? new ArrayList<PingLun>() : ((PingLun) row.getTag()).getReplys()) {
            if (r.getContent().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        logIn("emma");
        CommentActivity a = open("empty-" + System.nanoTime());
        post(a, "");
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        // The user is logged in, so the empty text only shows a toast and no login screen is
        // started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutUserSendAndReplyOpenLogin() throws Exception {
        // This test logs in no one, so both sending and replying must open the login screen.
        CommentActivity a = open("2");
        post(a, "没有登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        reply(a, "施工期间绕行标志很清楚。", "没有登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
