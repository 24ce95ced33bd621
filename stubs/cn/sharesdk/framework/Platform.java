// Stand-in for the share service's Platform (not rebuilt here): a share target with a name and
// the account it holds, kept in the "ShareSDK" preferences under "<name>.userId".
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Platform {
  private final SharedPreferences prefs;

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
}
