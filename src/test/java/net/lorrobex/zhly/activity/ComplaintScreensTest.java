package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.config.ServerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintScreensTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /** Taps the view and opens the screen the tap started, which must be of that class. */
    static <T extends Activity> T tap(Activity from, View view, Class<T> screen) {
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static MainActivity2 main() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tipOffCallsNewsPhoneAndOpensTipOffPage() {
        MainActivity2 main = main();
        BrokeActivity broke = tap(main, main.findViewById(R.id.btnBroke), BrokeActivity.class);
        assertEquals("新闻爆料", text(broke, R.id.title));
        broke.findViewById(R.id.tvNewsPhone).performClick();
        Intent call = shadowOf(broke).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());

        WebActivity web = tap(broke, broke.findViewById(R.id.tvNetworkBroke), WebActivity.class);
        assertEquals("网络爆料", text(web, R.id.title));
        assertEquals(ServerSetting.URLS.get("network_broke"),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void phoneBookCategoryListsItsNumbersAndTapCallsOne() throws Exception {
        MainActivity2 main = main();
        final PhoneTonActivity phones = tap(main, main.findViewById(R.id.btnGov), PhoneTonActivity.class);
        final ViewGroup grid = (ViewGroup) phones.findViewById(R.id.list);
        assertTrue(TestServer.await(() -> grid.getChildCount() > 0));
        View first = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals("紧急求助", ((TextView) first.findViewById(R.id.tv)).getText().toString());

        PhoneTonDetailActivity numbers = tap(phones, first, PhoneTonDetailActivity.class);
        assertEquals("紧急求助", text(numbers, R.id.title));
        final ListView list = (ListView) numbers.findViewById(R.id.listView);
        assertTrue(TestServer.await(() -> list.getCount() == 4));
        shadowOf(list).populateItems();
        assertEquals("119", ((TextView) list.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent call = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:119", call.getDataString());
    }

    static void fill(Activity screen, String... values) {
        int[] ids = {R.id.edtTitle, R.id.edtDep, R.id.edtPerson, R.id.edtPhone, R.id.edtContent};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void eachEmptyFieldStopsSubmissionWithItsMessage() {
        WriteComplaintActivity write = Robolectric.buildActivity(WriteComplaintActivity.class).setup().get();
        String[] messages = {"标题不能为空！", "投诉部门不能为空！", "投诉人不能为空！", "联系电话不能为空！", "投诉内容不能为空！"};
        for (int empty = 0; empty < 5; empty++) {
            String[] values = {"t", "d", "p", "1", "c"};
            values[empty] = "";
            fill(write, values);
            write.findViewById(R.id.tvSubmit).performClick();
            assertEquals(messages[empty], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void complaintTheServerRefusesAnswersSubmissionFailed() throws Exception {
        WriteComplaintActivity write = Robolectric.buildActivity(WriteComplaintActivity.class).setup().get();
        fill(write, " ", "市城管局", "王五", "13800000000", "内容");
        write.findViewById(R.id.tvSubmit).performClick();
        assertTrue(TestServer.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
