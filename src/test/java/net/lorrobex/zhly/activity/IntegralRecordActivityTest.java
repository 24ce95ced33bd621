/*
 * Checks that the records screen lists a user's point awards newest first. It also supplies the
 * login and text helpers that CreditsActivityTest and NewsDetailsActivityTest import. Awards go
 * straight into the test server's Points store before the screen opens.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralRecordActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Logs a new user in and returns the uid. */
    static String login(String name) {
        User user = new User();
        user.setUid(name + System.nanoTime());
        App.getInstance().setUser(user);
        return user.getUid();
    }

    /**
     * Works on any parent view, including a row built outside the list's layout.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersRecordsNewestFirst() throws Exception {
        String uid = login("records");
        TestServer.server().points.award(uid, "read", "阅读《公园开放》");
        TestServer.server().points.award(uid, "share", "分享《公园开放》");
        IntegralRecordActivity screen = Robolectric.buildActivity(IntegralRecordActivity.class,
                new Intent().putExtra("title", "累计积分记录")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 2));
        // getView with a null convertView builds a fresh row for position 0 without the list
        // having to be laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("分享《公园开放》", text(first, R.id.item_content));
        // The share award, made last, comes first and shows +3.
        assertEquals("+3", text(first, R.id.tvNum1));
        assertEquals("阅读《公园开放》", text(list.getAdapter().getView(1, null, list), R.id.item_content));
        assertEquals("累计积分记录", text(screen.getWindow().getDecorView(), R.id.title));
    }
}
