// Stand-in for the bundled JSON library's internal class (the constructor constructor), handing on to gson.
package com.google.gson.jpush.internal;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import java.util.Collections;

public final class f {
  private final ConstructorConstructor constructors =
      new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());

  public <T> ae<T> a(com.google.gson.jpush.a.a<T> type) {
    ObjectConstructor<T> c = constructors.get(type.token);
    return c::construct;
  }
}
