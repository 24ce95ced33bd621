// Stand-in for the bundled JSON library's internal class (primitives), handing on to gson.
package com.google.gson.jpush.internal;

import com.google.gson.internal.Primitives;
import java.lang.reflect.Type;

public final class af {
  public static boolean a(Type type) {
    return Primitives.isPrimitive(type);
  }
}
