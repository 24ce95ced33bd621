package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.jpush.a.a;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import org.junit.Test;

public class ReflectiveTypeAdapterFactoryTest {
  static class Upper extends al<String> {
    @Override public String read(JsonReader in) throws IOException { return in.nextString().toLowerCase(); }
    @Override public void write(JsonWriter out, String v) throws IOException { out.value(v.toUpperCase()); }
  }

  static class Person {
    @c(a = "name", b = {"nick"}) String name;
    int age;
    transient String secret;
    @b(a = Upper.class) String city;
  }

  static class Twice {
    @c(a = "x") int a;
    int x;
  }

  @SuppressWarnings("unchecked")
  private static <T> al<T> adapter(Class<T> type) {
    ReflectiveTypeAdapterFactory factory = new ReflectiveTypeAdapterFactory(new f(),
        new j(FieldNamingPolicy.IDENTITY), new com.google.gson.jpush.internal.s(Excluder.DEFAULT));
    return factory.a(new k(new Gson()), (a<T>) a.a(type));
  }

  @Test public void readsAndWritesNamedAlternateExcludedAndAdaptedFields() throws IOException {
    al<Person> adapter = adapter(Person.class);
    Person p = adapter.fromJson("{\"nick\":\"Ann\",\"age\":7,\"secret\":\"s\",\"city\":\"PARIS\",\"other\":1}");
    assertEquals("Ann", p.name);
    assertEquals(7, p.age);
    assertNull(p.secret);
    assertEquals("paris", p.city);
    assertEquals("Bob", adapter.fromJson("{\"name\":\"Bob\"}").name);
    p.secret = "s";
    assertEquals("{\"name\":\"Ann\",\"age\":7,\"city\":\"PARIS\"}", adapter.toJson(p));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesTwoFieldsUnderOneName() {
    adapter(Twice.class);
  }
}
