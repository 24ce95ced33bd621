/*
 * Drives the tip-off, phone-book, interaction and complaint screens under Robolectric against the
 * local test server. Each flow starts at the main screen and follows the intents that each tap
 * starts. The static helpers tap, main, text, fill and rows are the shared steps. tap clicks a
 * view, checks the class the started intent targets and builds that screen from the intent, so
 * each screen hands its successor on to the next step. Each test starts the server first and polls
 * asynchronous results with TestServer.await.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.bean.TousuModle;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.fragment.TousuFragment2;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintScreensTest {
    /**
     * Runs before each test so that every network load the screens make reaches a running server.
     */
    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /** Taps the view and opens the screen the tap started, which must be of that class. */
    static <T extends Activity> T tap(Activity from, View view, Class<T> screen) {
        view.performClick();
        // getNextStartedActivity takes the oldest recorded intent; if the click started nothing it
        // returns null, and the next line then throws instead of failing an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands its extras, such as the title, to the new
        // screen, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static MainActivity2 main() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /**
     * Reads a TextView's text by id; a view of another type throws ClassCastException.
     */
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
        // The web screen must load exactly the URL that ServerSetting maps to the "network_broke"
        // key.
        assertEquals(ServerSetting.URLS.get("network_broke"),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void phoneBookCategoryListsItsNumbersAndTapCallsOne() throws Exception {
        MainActivity2 main = main();
        final PhoneTonActivity phones = tap(main, main.findViewById(R.id.btnGov), PhoneTonActivity.class);
        final ViewGroup grid = (ViewGroup) phones.findViewById(R.id.list);
        // The category grid fills asynchronously from the server, so the test polls until at least
        // one row exists before reading it.
        assertTrue(TestServer.await(() -> grid.getChildCount() > 0));
        // Each grid child is a row ViewGroup, and that row's first child is the first category
        // cell.
        View first = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals("紧急求助", ((TextView) first.findViewById(R.id.tv)).getText().toString());

        PhoneTonDetailActivity numbers = tap(phones, first, PhoneTonDetailActivity.class);
        assertEquals("紧急求助", text(numbers, R.id.title));
        final ListView list = (ListView) numbers.findViewById(R.id.listView);
        assertTrue(TestServer.await(() -> list.getCount() == 4));
        // populateItems lays out the list's rows; without it getChildAt has no children to return.
        shadowOf(list).populateItems();
        assertEquals("119", ((TextView) list.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString());
        // Clicking position 1 must dial the same number the row above showed.
        shadowOf(list).performItemClick(1);
        Intent call = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:119", call.getDataString());
    }

    static void fill(Activity screen, String... values) {
        // Values map by index onto these five fields in this order (title, department, person,
        // phone, content); fewer than five values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.edtTitle, R.id.edtDep, R.id.edtPerson, R.id.edtPhone, R.id.edtContent};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void eachEmptyFieldStopsSubmissionWithItsMessage() {
        WriteComplaintActivity write = Robolectric.buildActivity(WriteComplaintActivity.class).setup().get();
        String[] messages = {"标题不能为空！", "投诉部门不能为空！", "投诉人不能为空！", "联系电话不能为空！", "投诉内容不能为空！"};
        // Each pass blanks exactly one field and keeps the other four filled, so the toast must
        // name that field; for example, empty = 3 blanks the phone and expects the fourth message.
        for (int empty = 0; empty < 5; empty++) {
            String[] values = {"t", "d", "p", "1", "c"};
            values[empty] = "";
            fill(write, values);
            write.findViewById(R.id.tvSubmit).performClick();
            assertEquals(messages[empty], ShadowToast.getTextOfLatestToast());
        }
        // No dialog at all means validation stopped every one of the five submissions before any
        // progress dialog opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void complaintTheServerRefusesAnswersSubmissionFailed() throws Exception {
        WriteComplaintActivity write = Robolectric.buildActivity(WriteComplaintActivity.class).setup().get();
        // The title is a single space, which is not empty, so the form submits and the test
        // expects the refusal to come back as the failure toast.
        fill(write, " ", "市城管局", "王五", "13800000000", "内容");
        write.findViewById(R.id.tvSubmit).performClick();
        assertTrue(TestServer.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast())));
        // A dialog must exist here, because one was shown while the request ran, and it must no
        // longer be showing once the failure arrives.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interactionEntriesShowTheirIconsAndRouteById() {
        MainActivity2 main = main();
        InteractActivity interact = tap(main, main.findViewById(R.id.btnDisc), InteractActivity.class);
        RecyclerView grid = (RecyclerView) interact.findViewById(R.id.recyclerView);
        // The four entries fit on screen, so child i is entry i for the loop below.
        assertEquals(4, grid.getChildCount());
        int[] icons = {R.drawable.minsheng, R.drawable.exiantan, R.drawable.husheng, R.drawable.keyun};
        String[] titles = {"民声通道", "民声e线谈", "百姓呼声", "客运投诉"};
        // null marks the first entry, which opens MinShengTonActivity with no url extra; the
        // others open WebActivity with the URL ServerSetting holds for their key.
        String[] pages = {null, "exian", "husheng", "keyun"};
        for (int i = 0; i < 4; i++) {
            View entry = grid.getChildAt(i);
            // getCreatedFromResId compares the resource each icon was loaded from, not its pixels.
            assertEquals(icons[i], shadowOf(((ImageView) entry.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
            entry.performClick();
            Intent next = shadowOf(interact).getNextStartedActivity();
            assertEquals((i == 0 ? MinShengTonActivity.class : WebActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
            assertEquals(pages[i] == null ? null : ServerSetting.URLS.get(pages[i]), next.getStringExtra("url"));
        }
    }

    @Test
    public void complaintChannelsOpenTheListsAndTheWebPages() {
        MainActivity2 main = main();
        ComplaintActivity channels = tap(main, main.findViewById(R.id.btnCom), ComplaintActivity.class);
        assertEquals("民声通道", text(tap(channels, channels.findViewById(R.id.tvMinSheng), MinShengTonActivity.class), R.id.title));
        WebActivity web = tap(channels, channels.findViewById(R.id.tvExian), WebActivity.class);
        assertEquals("民声e线谈", text(web, R.id.title));
        assertEquals(ServerSetting.URLS.get("exian"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The list carries header or footer views, so its adapter is a HeaderViewListAdapter; counting
     * the wrapped adapter counts only data rows.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void complaintListPagesOpensDetailAndShowsRawAnswers() throws Exception {
        MainActivity2 main = main();
        ComplaintActivity channels = tap(main, main.findViewById(R.id.btnCom), ComplaintActivity.class);
        MinShengTonActivity lists = tap(channels, channels.findViewById(R.id.tvMinSheng), MinShengTonActivity.class);
        final ListView list = (ListView) lists.findViewById(R.id.pullAndLoadListView);
        // The first page holds 10 rows.
        assertTrue(TestServer.await(() -> rows(list) == 10));
        // Selecting the second-to-last position scrolls to the list's end; idling the looper for
        // 100 ms runs the scroll callbacks before polling for more rows.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestServer.await(() -> rows(list) > 10));

        // Position 0 is a header, so the search starts at data position 1 and walks on until it
        // reaches the complaint with this title.
        int seeded = 1;
        while (!"小区门口路灯长期不亮".equals(((TousuModle) list.getItemAtPosition(seeded)).getTitle())) {
            seeded++;
        }
        shadowOf(list).performItemClick(seeded);
        TousuDetailActivity detail = Robolectric.buildActivity(TousuDetailActivity.class,
                shadowOf(lists).getNextStartedActivity()).setup().get();
        assertEquals("投诉详情", text(detail, R.id.title));
        assertEquals("小区门口路灯长期不亮", text(detail, R.id.edtTitle));
        assertEquals("市城管局", text(detail, R.id.edtDep));
        assertEquals("张先生", text(detail, R.id.edtPerson));
        // The detail screen reuses the form's fields, so edtPhone carries the status text here.
        assertEquals("已处理", text(detail, R.id.edtPhone));
        assertTrue(text(detail, R.id.edtContent).startsWith("幸福路东段的路灯"));

        ((ViewPager) lists.findViewById(R.id.vPager)).setCurrentItem(2);
        // After the pager moves to page 2, the attached fragments are searched for the
        // TousuFragment2 and its view is the list; found stays null if none is attached.
        ListView found = null;
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
            found = f instanceof TousuFragment2 ? (ListView) f.getView() : found;
        }
        final ListView raw = found;
        assertTrue(TestServer.await(() -> rows(raw) == 1));
        // Position 1, after the header, is the raw response string, which must contain the "tousu"
        // key.
        assertTrue(((String) raw.getItemAtPosition(1)).contains("\"tousu\""));
    }

    @Test
    public void submittedComplaintShowsAtTheTopOfTheList() throws Exception {
        MainActivity2 main = main();
        ComplaintActivity channels = tap(main, main.findViewById(R.id.btnCom), ComplaintActivity.class);
        channels.findViewById(R.id.tvMinSheng).performClick();
        ActivityController<MinShengTonActivity> controller = Robolectric.buildActivity(MinShengTonActivity.class,
                shadowOf(channels).getNextStartedActivity()).setup();
        MinShengTonActivity lists = controller.get();
        final ListView list = (ListView) lists.findViewById(R.id.pullAndLoadListView);
        assertTrue(TestServer.await(() -> rows(list) == 10));
        // The nanoTime suffix keeps the title unique on a shared server, and the & and = check
        // that the text survives the request intact.
        final String title = "井盖缺失 & 路灯=坏 " + System.nanoTime();
        WriteComplaintActivity write = tap(lists, lists.findViewById(R.id.tvComplaint), WriteComplaintActivity.class);
        fill(write, title, "市城管局", "王五", "13800000000", "人民路口井盖丢失，\n夜里很危险");
        write.findViewById(R.id.tvSubmit).performClick();
        assertTrue(TestServer.await(() -> "已成功提交".equals(ShadowToast.getTextOfLatestToast())));
        // The list screen is taken through stop and back to resume; that return must reload it and
        // bring the new complaint to data position 1.
        controller.pause().stop().restart().start().resume();
        assertTrue(TestServer.await(() -> title.equals(((TousuModle) list.getItemAtPosition(1)).getTitle())));
        // After the reload the list holds one page of 10 rows again, not 11.
        assertEquals(10, rows(list));
    }
}
