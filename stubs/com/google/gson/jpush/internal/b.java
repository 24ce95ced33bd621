// Stand-in for the bundled JSON library's internal class (type resolution), handing on to gson.
package com.google.gson.jpush.internal;

import com.google.gson.internal.GsonTypes;
import java.lang.reflect.Type;

public final class b {
  public static Type a(Type context, Class<?> rawType, Type toResolve) {
    return GsonTypes.resolve(context, rawType, toResolve);
  }
}
