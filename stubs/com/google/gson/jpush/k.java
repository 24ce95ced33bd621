// Stand-in for the bundled JSON library's internal class (the JSON context), handing on to gson.
package com.google.gson.jpush;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class k {
  private final Gson gson;

  public k(Gson gson) {
    this.gson = gson;
  }

  public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
    final TypeAdapter<T> d = gson.getAdapter(type.token);
    return new al<T>() {
      @Override public T read(JsonReader in) throws IOException { return d.read(in); }
      @Override public void write(JsonWriter out, T value) throws IOException { d.write(out, value); }
    };
  }
}
