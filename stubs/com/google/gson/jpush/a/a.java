// Stand-in for the bundled JSON library's internal class (a type token), handing on to gson.
package com.google.gson.jpush.a;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public class a<T> {
  public final TypeToken<T> token;

  a(TypeToken<T> token) {
    this.token = token;
  }

  public static a<?> a(Type type) {
    return new a<>(TypeToken.get(type));
  }

  public final Class<? super T> a() {
    return token.getRawType();
  }

  public final Type b() {
    return token.getType();
  }
}
