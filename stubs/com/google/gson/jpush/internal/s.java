// Stand-in for the bundled JSON library's internal class (the excluder), handing on to gson.
package com.google.gson.jpush.internal;

import com.google.gson.internal.Excluder;
import java.lang.reflect.Field;

public final class s {
  private final Excluder excluder;

  public s(Excluder excluder) {
    this.excluder = excluder;
  }

  public boolean a(Class<?> type, boolean serialize) {
    return excluder.excludeClass(type, serialize);
  }

  public boolean a(Field field, boolean serialize) {
    return excluder.excludeField(field, serialize);
  }
}
