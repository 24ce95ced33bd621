// Stand-in for the bundled JSON library's internal class (a type adapter factory), handing on to gson.
package com.google.gson.jpush;

public interface am {
  <T> al<T> a(k context, com.google.gson.jpush.a.a<T> typeToken);
}
