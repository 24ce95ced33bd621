// Stand-in for the share service's ShareSDK (not rebuilt here): keeps the app context and the
// registered services between initSDK and stopSDK.
package cn.sharesdk.framework;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
  private static Context context;
  private static final Map<Class<?>, Object> services = new HashMap<>();

  public static synchronized void initSDK(Context ctx) {
    context = ctx.getApplicationContext();
  }

  public static synchronized void stopSDK(Context ctx) {
    context = null;
    services.clear();
  }

  public static synchronized void registerService(Class<?> type) {
    if (context == null) throw new IllegalStateException("initSDK first");
    if (services.containsKey(type)) return;
    try {
      services.put(type, type.getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("cannot create service " + type.getName(), e);
    }
  }

  public static synchronized <T> T getService(Class<T> type) {
    return type.cast(services.get(type));
  }
}
