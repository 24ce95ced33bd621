// Stand-in for the bundled JSON library's internal class (the reflective adapter), handing on to gson.
package com.google.gson.jpush.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Map;

final class Adapter<T> extends TypeAdapter<T> {
  private final ObjectConstructor<T> constructor;
  private final Map<String, BoundField> fields;

  Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> fields) {
    this.constructor = constructor;
    this.fields = fields;
  }

  @Override public T read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) { in.nextNull(); return null; }
    T instance = constructor.construct();
    try {
      in.beginObject();
      while (in.hasNext()) {
        BoundField field = fields.get(in.nextName());
        if (field == null || !field.deserialized) in.skipValue();
        else field.read(in, instance);
      }
      in.endObject();
    } catch (IllegalStateException e) {
      throw new JsonSyntaxException(e);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
    return instance;
  }

  @Override public void write(JsonWriter out, T value) throws IOException {
    if (value == null) { out.nullValue(); return; }
    out.beginObject();
    try {
      for (BoundField field : fields.values()) {
        // Gson writes a field only when its value is not the object that owns it, so it skips a
        // field that holds its own object; this stub writes every serialized field, including such
        // a field.
        if (field.serialized) { out.name(field.name); field.write(out, value); }
      }
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
    out.endObject();
  }
}
