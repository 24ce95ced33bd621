// Stand-in for the share service's com.mob.tools resource helper R (not rebuilt here).
package com.mob.tools.utils;

import android.content.Context;
import java.io.File;

public class R {
  /** The id of the app's string resource of that name, or 0 when there is none. */
  public static int getStringRes(Context context, String name) {
    return context.getResources().getIdentifier(name, "string", context.getPackageName());
  }

  /** The app's cache folder (or its sub-folder category), made if missing, without a final "/". */
  public static String getCachePath(Context context, String category) {
    File dir = category == null ? context.getCacheDir() : new File(context.getCacheDir(), category);
    dir.mkdirs();
    return dir.getAbsolutePath();
  }

  /** The text cut to at most maxLength characters, each character (Chinese or not) counting one. */
  public static String toWordText(String text, int maxLength) {
    if (text.codePointCount(0, text.length()) <= maxLength) return text;
    return text.substring(0, text.offsetByCodePoints(0, maxLength));
  }
}
