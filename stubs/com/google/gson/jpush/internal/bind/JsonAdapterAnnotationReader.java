// Stand-in for the bundled JSON library's internal class (the field adapter annotation's reader), handing on to gson.
package com.google.gson.jpush.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Constructs the named class; returns an adapter directly, or a factory's adapter for the type.
 */
final class JsonAdapterAnnotationReader {
  static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructors, Gson context, TypeToken<?> type,
      JsonAdapter annotation) {
    Object adapter = constructors.get(TypeToken.get(annotation.value())).construct();
    if (adapter instanceof TypeAdapter) return (TypeAdapter<?>) adapter;
    if (adapter instanceof TypeAdapterFactory) return ((TypeAdapterFactory) adapter).create(context, type);
    throw new IllegalArgumentException("not an adapter or factory: " + adapter.getClass().getName());
  }
}
