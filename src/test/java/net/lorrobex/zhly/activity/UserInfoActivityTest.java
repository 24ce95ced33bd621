/*
 * Covers the user centre, opened the way the app opens it: MainActivity2's login button starts it
 * and the captured Intent builds UserInfoActivity. Tests run with no user, against the update
 * check, and with a logged-in user whose invite code, share dialog, platform authorisation and
 * logout are checked. The next helper clicks a view and turns whatever Activity it started into a
 * short "ClassName title" string, so each menu entry is checked in one line.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    static UserInfoActivity openFromMain() {
        MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
        main.findViewById(R.id.tvLogin).performClick();
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String next(UserInfoActivity info, int clicked) {
        info.findViewById(clicked).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // Gives null when nothing started, as when only a toast appears; the package prefix is
        // stripped and a missing title extra prints as "null".
        return next == null ? null : next.getComponent().getClassName().replace("net.lorrobex.zhly.activity.", "") + " " + next.getStringExtra("title");
    }

    @Test
    public void userCentreWithoutUserLeadsToLogin() throws Exception {
        UserInfoActivity info = openFromMain();
        assertEquals("1.9.3", RegisterActivityTest.text(info, R.id.version));
        assertEquals(View.GONE, info.findViewById(R.id.user_center_exit_btn).getVisibility());
        // With no user, the avatar opens LoginActivity without a title, user_info only toasts, and
        // the store entry shows a not-ready toast.
        assertEquals("LoginActivity null", next(info, R.id.setting_headIv));
        assertNull(next(info, R.id.user_info));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(next(info, R.id.user_center_jifenstore_layout));
        assertEquals("建设中，敬请期待...", ShadowToast.getTextOfLatestToast());
        assertEquals("CreditsActivity 积分查询", next(info, R.id.user_center_jifen_layout));
        assertEquals("RuleActivity 积分规则", next(info, R.id.user_center_order_layout));
        // Reset so getLatestAlertDialog below returns the dialog this click opens.
        ShadowAlertDialog.reset();
        info.findViewById(R.id.user_center_bind_layout).performClick();
        // Item 1 of the bind dialog leads, after an asynchronous step, to a toast naming its
        // platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(TestServer.await(() -> "Wechat".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        UserInfoActivity info = openFromMain();
        // The toast shows at once; the server's answer, offering 1.9.4 against the installed
        // 1.9.3, arrives later as a dialog.
        info.findViewById(R.id.about).performClick();
        assertEquals("正在检查，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.9.4", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's queued work so the download Intent is started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/Data/Uploads/APK/zhly.apk", download.getDataString());
    }

    @Test
    public void inviteCodeIsShownAndKeptThenLogOutClearsAll() throws Exception {
        LoginActivityTest.addUser("ivy", "pw", "ivy@example.com");
        assertTrue(TestServer.await(LoginActivityTest.login("ivy", "pw")::isFinishing));
        UserInfoActivity info = openFromMain();
        assertEquals("ivy", RegisterActivityTest.text(info, R.id.setting_nameTv));
        // Once logged in, the avatar no longer leads to login.
        assertFalse(info.findViewById(R.id.setting_headIv).isClickable());
        assertTrue(TestServer.await(() -> RegisterActivityTest.text(info, R.id.user_center_bind_tel_tv).length() > 0));
        String code = RegisterActivityTest.text(info, R.id.user_center_bind_tel_tv);
        // The invite code fetched from the server is cached under regcode in the ZHLY preferences,
        // and a second screen shows the same code.
        assertEquals(code, info.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("regcode", null));
        assertEquals(code, RegisterActivityTest.text(openFromMain(), R.id.user_center_bind_tel_tv));

        info.findViewById(R.id.user_center_bind_layout).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        System.setProperty("zhly.signin", "qz-3003");
        // A QZone platform is authorised before logout so the test can check that logout also
        // drops platform authorisations.
        Platform qzone = new QZone(info);
        qzone.showUser(null);
        assertTrue(TestServer.await(qzone::isAuthValid));
        info.findViewById(R.id.user_center_exit_btn).performClick();
        assertTrue(info.isFinishing());
        assertNull(App.getInstance().getCurrentUser());
        // Logout stores an empty uid rather than removing the key, and rerunning App.onCreate must
        // not bring the user back.
        assertEquals("", info.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("uid", null));
        assertFalse(qzone.isAuthValid());
        App.getInstance().onCreate();
        assertNull(App.getInstance().getCurrentUser());
    }
}
