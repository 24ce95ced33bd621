/*
 * Checks LoginActivity against the test server. addUser registers an account by fetching the
 * check_register URL directly, and login fills the name and password fields and taps the button.
 * The tests then check App's current user, the "ZHLY" shared preferences and the toasts shown.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;
import net.lorrobex.zhly.config.ServerSetting;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** A user registered straight at the server. */
    static void addUser(String name, String password, String email) throws Exception {
        // The values are appended to the query as they are, with no URL encoding.
        try (InputStream in = new URL(ServerSetting.URLS.get("check_register") + "?username=" + name
                + "&password=" + password + "&email=" + email).openStream()) {
            // Reading the whole response makes the call wait until the server has handled the
            // registration before the test logs in.
            in.readAllBytes();
        }
    }

    static LoginActivity login(String name, String password) {
        // Each call sets up a new login screen, so one test can try several logins.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(name);
        ((EditText) login.findViewById(R.id.edtPwd)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    @Test
    public void loginKeepsUserInAppAndPreferences() throws Exception {
        addUser("lana", "pw1", "lana@example.com");
        LoginActivity login = login("lana", "pw1");
        // The screen finishes only once the server accepts the login, so this polls for that.
        assertTrue(TestServer.await(login::isFinishing));
        assertEquals("lana", App.getInstance().getCurrentUser().getUsername());
        // The email and the uid are both stored in the private "ZHLY" preferences, and the uid
        // must equal the current user's.
        assertEquals("lana@example.com", login.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("email", null));
        assertEquals(App.getInstance().getCurrentUser().getUid(),
                login.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).getString("uid", null));
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsLoginOpen() throws Exception {
        // An empty name is caught on the device: the toast is there right after the click with no
        // waiting.
        LoginActivity login = login("", "pw");
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
        login = login("nobody", "pw");
        // An unknown user gets the error toast from the server, the screen stays open and no user
        // is set.
        assertTrue(TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getCurrentUser());
    }
}
