// Stand-in for the share service's PlatformDb (not rebuilt here): the account a platform holds.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
  private final SharedPreferences prefs;
  private final String name;

  PlatformDb(SharedPreferences prefs, String name) {
    this.prefs = prefs;
    this.name = name;
  }

  /** The signed-in account's id, "" when there is none. */
  public String getUserId() {
    return prefs.getString(name + ".userId", "");
  }
}
