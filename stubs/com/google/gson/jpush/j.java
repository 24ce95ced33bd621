// Stand-in for the bundled JSON library's internal class (field naming), handing on to gson.
package com.google.gson.jpush;

import com.google.gson.FieldNamingStrategy;
import java.lang.reflect.Field;

public final class j {
  private final FieldNamingStrategy strategy;

  public j(FieldNamingStrategy strategy) {
    this.strategy = strategy;
  }

  public String a(Field field) {
    return strategy.translateName(field);
  }
}
