/*
 * Tests a reflective adapter factory built directly from an empty map and list for the constructor
 * finder, identity field naming and the default excluder. One test reads and writes a class with
 * an alternate serialized name, a transient field, a field-level adapter and an unknown key in the
 * input; the other expects a class whose two fields map to one JSON name to be refused.
 */
package com.google.gson.jpush.internal.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Collections;
import org.junit.Test;

public class ReflectiveTypeAdapterFactoryTest {
  /**
   * Lowercases on read and uppercases on write, so each direction shows that the field adapter
   * ran.
   */
  static class Upper extends TypeAdapter<String> {
    @Override public String read(JsonReader in) throws IOException { return in.nextString().toLowerCase(); }
    @Override public void write(JsonWriter out, String v) throws IOException { out.value(v.toUpperCase()); }
  }

  static class Person {
    @SerializedName(value = "name", alternate = {"nick"}) String name;
    int age;
    transient String secret;
    @JsonAdapter(Upper.class) String city;
  }

  /**
   * The annotation names a as "x", clashing with the field x.
   */
  static class Twice {
    @SerializedName("x") int a;
    int x;
  }

  private static <T> TypeAdapter<T> adapter(Class<T> type) {
    ReflectiveTypeAdapterFactory factory = new ReflectiveTypeAdapterFactory(
        new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList()),
        FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);
    return factory.create(new Gson(), TypeToken.get(type));
  }

  @Test public void readsAndWritesNamedAlternateExcludedAndAdaptedFields() throws IOException {
    TypeAdapter<Person> adapter = adapter(Person.class);
    // "nick" is read through the alternate name, "other" has no field and is skipped, and the
    // transient secret is left null.
    Person p = adapter.fromJson("{\"nick\":\"Ann\",\"age\":7,\"secret\":\"s\",\"city\":\"PARIS\",\"other\":1}");
    assertEquals("Ann", p.name);
    assertEquals(7, p.age);
    assertNull(p.secret);
    assertEquals("paris", p.city);
    assertEquals("Bob", adapter.fromJson("{\"name\":\"Bob\"}").name);
    p.secret = "s";
    // Output uses the primary name "name", omits the transient secret even though it is set, and
    // turns the stored "paris" back into "PARIS".
    assertEquals("{\"name\":\"Ann\",\"age\":7,\"city\":\"PARIS\"}", adapter.toJson(p));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesTwoFieldsUnderOneName() {
    adapter(Twice.class);
  }
}
