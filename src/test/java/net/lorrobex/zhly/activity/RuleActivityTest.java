/*
 * Checks that RuleActivity lists the server's point rules and that a pull-to-refresh replaces them
 * rather than adding to them. The test edits the first rule in TestServer's shared rule list,
 * refreshes, and waits for the new value to show, then restores it in finally so later tests see
 * the first value.
 */
package net.lorrobex.zhly.activity;

import static net.lorrobex.zhly.activity.IntegralRecordActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void listsTheServersRulesAndARefreshUpdatesThemWithoutDoubling() throws Exception {
        final RuleActivity rules = Robolectric.buildActivity(RuleActivity.class,
                new Intent().putExtra("title", "积分规则")).setup().get();
        // The server holds three rules; loading is asynchronous, hence the await.
        assertTrue(TestServer.await(() -> rules.ruleAdapter.getCount() == 3));
        View first = rules.ruleAdapter.getView(0, null, null);
        assertEquals("阅读文章", text(first, R.id.tvName));
        assertEquals("+1", text(first, R.id.tvNum1));
        assertEquals("每日上限 10 次", text(first, R.id.tvNum2));
        assertEquals("积分规则", text(rules.getWindow().getDecorView(), R.id.title));

        JSONObject read = TestServer.server().points.rules().getJSONObject(0);
        // read is the live object in the server's list, so changing integral from 1 to 4 changes
        // what the next request returns.
        read.put("integral", 4);
        try {
            PullAndLoadListView list = (PullAndLoadListView) rules.findViewById(R.id.pullAndLoadListView);
            list.onRefresh();
            // onRefresh switches the header to its refreshing label at once; after the reload it
            // goes back to the pull label.
            assertEquals(rules.getString(R.string.pull_to_refresh_refreshing_label), text(list, R.id.pull_to_refresh_text));
            assertTrue(TestServer.await(() -> text(rules.ruleAdapter.getView(0, null, null), R.id.tvNum1).equals("+4")));
            // Still three rows: a count of six would mean the refresh appended instead of
            // replacing.
            assertEquals(3, rules.ruleAdapter.getCount());
            assertEquals(rules.getString(R.string.pull_to_refresh_pull_label), text(list, R.id.pull_to_refresh_text));
        } finally {
            // Restores the shared server state even when an assertion fails.
            read.put("integral", 1);
        }
    }
}
