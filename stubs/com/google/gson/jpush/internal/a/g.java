// Stand-in for the bundled JSON library's internal class (the field adapter annotation's reader), handing on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;
import com.google.gson.jpush.internal.f;

final class g {
  static al<?> a(f constructors, k context, com.google.gson.jpush.a.a<?> type,
      com.google.gson.jpush.annotations.b annotation) {
    Object adapter = constructors.a(com.google.gson.jpush.a.a.a(annotation.a())).a();
    if (adapter instanceof al) return (al<?>) adapter;
    if (adapter instanceof am) return ((am) adapter).a(context, type);
    throw new IllegalArgumentException("not an adapter or factory: " + adapter.getClass().getName());
  }
}
