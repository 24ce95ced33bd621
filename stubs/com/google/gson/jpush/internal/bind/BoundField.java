// Stand-in for the bundled JSON library's internal class (a bound field), handing on to gson.
package com.google.gson.jpush.internal.bind;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

abstract class BoundField {
  final String name;
  final boolean serialized;
  final boolean deserialized;

  BoundField(String name, boolean serialized, boolean deserialized) {
    this.name = name;
    this.serialized = serialized;
    this.deserialized = deserialized;
  }

  abstract void write(JsonWriter out, Object owner) throws IOException, IllegalAccessException;

  abstract void read(JsonReader in, Object owner) throws IOException, IllegalAccessException;
}
