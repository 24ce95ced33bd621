// Stand-in for the bundled JSON library's internal class (a type adapter), handing on to gson's TypeAdapter.
package com.google.gson.jpush;

public abstract class al<T> extends com.google.gson.TypeAdapter<T> {
}
