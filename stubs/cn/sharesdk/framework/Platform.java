// Stand-in for the share service's Platform (not rebuilt here): a share target with a name and
// the account it holds, kept in the "ShareSDK" preferences under "<name>.userId"; its sign-in
// answers with the account id that the setting "zhly.signin" gives.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;

public abstract class Platform {
  private static final int ACTION_USER_INFOR = 8;
  private final SharedPreferences prefs;
  private PlatformActionListener listener;

  protected Platform(Context context) {
    prefs = context.getSharedPreferences("ShareSDK", Context.MODE_PRIVATE);
  }

  public abstract String getName();

  public boolean isAuthValid() {
    String id = prefs.getString(getName() + ".userId", "");
    return id != null && !id.isEmpty();
  }

  public void removeAccount() {
    prefs.edit().remove(getName() + ".userId").commit();
  }

  public void setPlatformActionListener(PlatformActionListener listener) {
    this.listener = listener;
  }

  /**
   * Signs in: the service answers with the account id that the setting "zhly.signin" (a system
   * property) gives, keeps it as this platform's account and reports it to the listener on a
   * background thread, as the service does. Without the setting the sign-in fails (onError).
   */
  public void showUser(String account) {
    final PlatformActionListener l = listener;
    final String id = System.getProperty("zhly.signin", "");
    Thread t = new Thread(() -> {
      if (id.isEmpty()) {
        if (l != null) l.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account"));
        return;
      }
      prefs.edit().putString(getName() + ".userId", id).commit();
      HashMap<String, Object> res = new HashMap<>();
      res.put("id", id);
      if (l != null) l.onComplete(this, ACTION_USER_INFOR, res);
    }, "signin-" + getName());
    t.setDaemon(true);
    t.start();
  }

  public PlatformDb getDb() {
    return new PlatformDb(prefs, getName());
  }
}
