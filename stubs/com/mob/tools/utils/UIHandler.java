// Stand-in for the share service's com.mob.tools UIHandler (not rebuilt here): delivers messages
// on the main looper to the Handler.Callback given.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
  public static boolean sendMessage(Message msg, Handler.Callback callback) {
    return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
  }

  public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
    return new Handler(Looper.getMainLooper(), callback).sendEmptyMessageDelayed(what, delayMillis);
  }
}
