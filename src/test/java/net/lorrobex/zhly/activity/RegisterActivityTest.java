/*
 * Drives RegisterActivity under Robolectric against TestServer, which setUp starts before each
 * test, covering plain sign-up, form checks, and binding a platform sign-in to a new or an
 * existing account. The register helper builds the activity from whatever Intent the caller hands
 * it, so one form is tested both as plain registration (an empty Intent or LoginActivity's
 * request) and as a bind screen (the Intent bindFromLogin captures). Server replies come
 * asynchronously, so outcomes are polled with TestServer.await rather than read right after a
 * click. Within one test, accounts created by earlier steps stay on the server for later steps.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Reads a view's text by id; UserInfoActivityTest and UserInfoUpActivityTest call it too, so
     * it stays static and package-visible.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the form (null: leave the field as it is) and taps the register button. */
    static RegisterActivity register(Intent intent, String name, String email, String pwd, String pwd2, String code) {
        // setup() runs the lifecycle through resume, so the form fields exist before they are
        // filled.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // values and ids are parallel arrays: values[i] goes into the field ids[i], so their order
        // must match.
        String[] values = {name, email, pwd, pwd2, code};
        int[] ids = {R.id.edtUserName, R.id.edtEmail, R.id.edtPwd, R.id.edtPwd2, R.id.edtCode};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) reg.findViewById(ids[i])).setText(values[i]);
            }
        }
        // The click submits the form; callers await the resulting toast or finish, since the
        // server answer comes later.
        reg.findViewById(R.id.tvRegister).performClick();
        return reg;
    }

    /** Signs in on LoginActivity with this platform button and picks the bind mode offered. */
    static Intent bindFromLogin(int button, String accountId, int which) throws Exception {
        // The zhly.signin property gives the account id the sign-in reports, and the bind Intent
        // must carry it back as the sign extra; it has to be set before the click.
        System.setProperty("zhly.signin", accountId);
        // Clearing the old dialog makes the await below wait for the one this sign-in raises, not
        // a leftover.
        ShadowAlertDialog.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        assertTrue(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // which picks the dialog item: in these tests 0 leads to a new account and 1 to binding an
        // existing one, and the index travels on as the which extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(accountId, bind.getStringExtra("sign"));
        assertEquals(which, bind.getIntExtra("which", -1));
        return bind;
    }

    @Test
    public void registeredNameAndPasswordComeBackToLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        // The register link starts RegisterActivity for a result; the captured Intent is reused to
        // build it, and receiveResult hands reg's result back so login fills in name and password.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = register(started.intent, "regina", "regina@example.com", "pw2", "pw2", "");
        assertEquals("注册", text(reg, R.id.title));
        assertTrue(TestServer.await(reg::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        shadowOf(login).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("regina", text(login, R.id.edtUserName));
        assertEquals("pw2", text(login, R.id.edtPwd));
        // Logging in with the filled-in values proves the account reached the server.
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(TestServer.await(login::isFinishing));
        assertEquals("regina", App.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void formChecksThenServerRefusesTakenNameAndUnknownCode() throws Exception {
        // Each row is name, email, password, confirmation, referral code and expected toast. The
        // first five fail the form checks one field at a time; rosa then succeeds, the identical
        // rosa row is refused as taken because the server kept the first, and ruth is refused for
        // an unknown code.
        String[][] cases = {{"", "e@x", "p", "p", "", "用户名不能为空!"}, {"n", "", "p", "p", "", "邮箱不能为空!"},
                {"n", "e@x", "", "p", "", "登录密码不能为空!"}, {"n", "e@x", "p", "", "", "确认密码不能为空!"},
                {"n", "e@x", "p", "q", "", "密码不一致!"}, {"rosa", "r@x", "p", "p", "", "注册成功"},
                {"rosa", "r@x", "p", "p", "", "用户名已存在"}, {"ruth", "r@x", "p", "p", "NOPE", "推荐码不存在"}};
        for (String[] c : cases) {
            RegisterActivity reg = register(new Intent(), c[0], c[1], c[2], c[3], c[4]);
            assertTrue(TestServer.await(() -> c[5].equals(ShadowToast.getTextOfLatestToast())));
            // Only the successful case finishes the screen; every refusal leaves it open.
            assertEquals(c[5].equals("注册成功"), reg.isFinishing());
            // Clearing the toast keeps the next case's await from matching this case's text.
            ShadowToast.reset();
        }
    }

    @Test
    public void qqSignInBindsNewAccountThenLogsStraightIn() throws Exception {
        Intent bind = bindFromLogin(R.id.tvQq, "qq-1001", 0);
        // The QQ button gives regType "3"; the Weibo button below gives "4".
        assertEquals("3", bind.getStringExtra("regType"));
        RegisterActivity reg = register(bind, "quinn", "q@x", "pw", "pw", "");
        assertEquals("QQ绑定", text(reg, R.id.title));
        // A new bound account goes straight to UserInfoActivity and stores its username in the
        // ZHLY preferences.
        assertTrue(TestServer.await(() -> shadowOf(reg).peekNextStartedActivity() != null));
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("quinn", reg.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("username", null));
        // With the user cleared, signing in again with the same id must log straight in, showing
        // the bind was kept on the server.
        App.getInstance().setUser(null);
        System.setProperty("zhly.signin", "qq-1001");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvQq).performClick();
        assertTrue(TestServer.await(login::isFinishing));
        assertEquals("quinn", App.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void weiboSignInBindsExistingAccountWithItsPassword() throws Exception {
        LoginActivityTest.addUser("wendy", "pw", "w@x");
        Intent bind = bindFromLogin(R.id.tvWeibo, "wb-2002", 1);
        assertEquals("4", bind.getStringExtra("regType"));
        // null leaves email and confirmation untouched; in bind-to-existing mode those fields are
        // hidden, as the GONE checks confirm.
        RegisterActivity wrong = register(bind, "wendy", null, "nope", null, null);
        assertEquals("微博绑定", text(wrong, R.id.title));
        assertEquals(View.GONE, wrong.findViewById(R.id.emailLyt).getVisibility());
        assertEquals(View.GONE, wrong.findViewById(R.id.lytPwd2).getVisibility());
        // A wrong password is refused; the same bind Intent is then reused for a fresh attempt.
        assertTrue(TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        RegisterActivity reg = register(bind, "wendy", null, "pw", null, null);
        assertTrue(TestServer.await(() -> App.getInstance().getCurrentUser() != null));
        assertEquals("wendy", App.getInstance().getCurrentUser().getUsername());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The same account id under the Weixin button is not treated as bound: the bind dialog
        // appears again, with regType "2".
        assertEquals("2", bindFromLogin(R.id.tvWeixin, "wb-2002", 1).getStringExtra("regType"));
    }
}
