// Stand-in for the bundled JSON library's internal class (a reflective bound field), handing on to gson.
package com.google.gson.jpush.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressWarnings({"rawtypes", "unchecked"})
final class ReflectiveBoundField extends BoundField {
  private final Field field;
  private final TypeAdapter adapter;
  private final boolean primitive;

  ReflectiveBoundField(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize,
      Gson context, Field field, TypeToken type, boolean primitive) {
    super(name, serialize, deserialize);
    this.field = field;
    this.primitive = primitive;
    this.adapter = ReflectiveTypeAdapterFactory.getFieldAdapter(factory, context, field, type);
  }

  @Override void write(JsonWriter out, Object owner) throws IOException, IllegalAccessException {
    // Gson writes a field through a wrapper that picks the adapter for the value's runtime class,
    // unless the field has its own adapter annotation; this stub always writes with the adapter
    // for the field's declared type.
    adapter.write(out, field.get(owner));
  }

  @Override void read(JsonReader in, Object owner) throws IOException, IllegalAccessException {
    Object value = adapter.read(in);
    if (value != null || !primitive) field.set(owner, value);
  }
}
