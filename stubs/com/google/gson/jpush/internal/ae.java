// Stand-in for the bundled JSON library's internal class (an object constructor), handing on to gson.
package com.google.gson.jpush.internal;

public interface ae<T> {
  T a();
}
