// Stand-in for the bundled JSON library's internal class (a bound field), handing on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

abstract class t {
  final String g;
  final boolean serialized;
  final boolean deserialized;

  t(String name, boolean serialized, boolean deserialized) {
    this.g = name;
    this.serialized = serialized;
    this.deserialized = deserialized;
  }

  abstract void write(JsonWriter out, Object owner) throws IOException, IllegalAccessException;

  abstract void read(JsonReader in, Object owner) throws IOException, IllegalAccessException;
}
