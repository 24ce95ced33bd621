/*
 * Tests the profile editor UserInfoUpActivity, reached from the user centre after a real login
 * against TestServer. profileOf creates and logs in the user, and submit fills old password, new
 * password and email and presses the save button. A successful change must log the user out and
 * open LoginActivity, after which the new credentials must work; empty fields and a wrong old
 * password must leave the session as it was.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUpActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Logs the user in and opens the profile from the user centre. */
    static UserInfoUpActivity profileOf(String name, String password) throws Exception {
        LoginActivityTest.addUser(name, password, name + "@example.com");
        assertTrue(TestServer.await(LoginActivityTest.login(name, password)::isFinishing));
        UserInfoActivity centre = Robolectric.setupActivity(UserInfoActivity.class);
        centre.findViewById(R.id.user_info).performClick();
        Intent profile = shadowOf(centre).getNextStartedActivity();
        // The Intent the user centre started is passed on, so the screen gets the same extras as
        // in the app.
        return Robolectric.buildActivity(UserInfoUpActivity.class, profile).setup().get();
    }

    static void submit(UserInfoUpActivity up, String oldPwd, String newPwd, String email) {
        ((EditText) up.findViewById(R.id.edtOldPwd)).setText(oldPwd);
        ((EditText) up.findViewById(R.id.edtNewPwd)).setText(newPwd);
        ((EditText) up.findViewById(R.id.edtEmail)).setText(email);
        up.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void newPasswordAndEmailLogOutToLogin() throws Exception {
        UserInfoUpActivity up = profileOf("uma", "old1");
        assertEquals("修改个人资料", RegisterActivityTest.text(up, R.id.title));
        assertEquals("uma", RegisterActivityTest.text(up, R.id.userName));
        assertEquals("uma@example.com", RegisterActivityTest.text(up, R.id.edtEmail));
        // The new password holds &, = and +, which change meaning in a form-encoded request unless
        // escaped; logging in with it later shows it arrived intact.
        submit(up, "old1", "n&w=1+2", "uma@new.example");
        assertTrue(TestServer.await(() -> shadowOf(up).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getCurrentUser());
        assertEquals("", up.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("uid", null));
        LoginActivity login = LoginActivityTest.login("uma", "n&w=1+2");
        assertTrue(TestServer.await(login::isFinishing));
        assertEquals("uma@new.example", App.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void emptyPasswordsAndWrongOldPasswordKeepTheUser() throws Exception {
        UserInfoUpActivity up = profileOf("ugo", "pw");
        // The two empty-field checks toast without waiting; only the wrong old password needs the
        // await.
        submit(up, "", "x", "");
        assertEquals("旧密码不能为空!", ShadowToast.getTextOfLatestToast());
        submit(up, "pw", "", "");
        assertEquals("新密码不能为空!", ShadowToast.getTextOfLatestToast());
        submit(up, "bad", "x", "");
        assertTrue(TestServer.await(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("ugo", App.getInstance().getCurrentUser().getUsername());
        // Nothing was started, so the user stays on the profile screen.
        assertNull(shadowOf(up).getNextStartedActivity());
    }
}
