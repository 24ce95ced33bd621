/*
 * Checks that App loads the signed-in user from its "ZHLY" preferences when onCreate runs: before
 * the keys exist there is no current user, and once uid, username, email and regcode are written,
 * each value comes back from the user.
 */
package net.lorrobex.zhly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void userWrittenToPreferencesIsBackAfterRestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNull(app.getCurrentUser());
        // commit() writes synchronously, so the values are stored before onCreate reads them.
        app.getSharedPreferences("ZHLY", Context.MODE_PRIVATE).edit().putString("uid", "7").putString("username", "ann")
                .putString("email", "ann@example.com").putString("regcode", "R7").commit();
        // Running onCreate again reloads the user from the preferences, as a fresh start would.
        app.onCreate();
        assertEquals("7", App.getInstance().getCurrentUser().getUid());
        assertEquals("ann", App.getInstance().getCurrentUser().getUsername());
        assertEquals("ann@example.com", App.getInstance().getCurrentUser().getEmail());
        assertEquals("R7", App.getInstance().getCurrentUser().getRegcode());
    }
}
