package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory
  implements com.google.gson.jpush.am
{
  private static final String separator;
  final com.google.gson.jpush.internal.f constructorConstructor;
  private final com.google.gson.jpush.j fieldNamingPolicy;
  private final com.google.gson.jpush.internal.s excluder;

  // decodes the message used when two fields share a name
  static
  {
    char[] chars = ""
      .toCharArray();
    int length = chars.length;
    int index = 0;
    if (length > index)
    {
      do
      {
        int keyIndex = index;
        char[] target = chars;
        while (true)
        {
          char ch = target[index];
          int key;
          switch (keyIndex % 5)
          {
          case 0:
            key = 56;
            break;
          case 1:
            key = 125;
            break;
          case 2:
            key = 111;
            break;
          case 3:
            key = 51;
            break;
          default:
            key = 25;
            break;
          }
          target[index] = (char)(key ^ ch);
          index = keyIndex + 1;
          if (length != 0)
            break;
          target = chars;
          keyIndex = index;
          index = length;
        }
      }
      while (length > index);
    }
    separator = new String(chars).intern();
  }

  public ReflectiveTypeAdapterFactory(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder)
  {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
  }

  static com.google.gson.jpush.al getFieldAdapter(ReflectiveTypeAdapterFactory factory, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.a.a fieldType)
  {
    com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
    com.google.gson.jpush.al adapter;
    if (annotation != null)
    {
      adapter = g.a(factory.constructorConstructor, context, fieldType, annotation);
      if (adapter != null)
        return adapter;
    }
    adapter = context.a(fieldType);
    return adapter;
  }

  private List<String> getFieldNames(Field field)
  {
    com.google.gson.jpush.j namingPolicy = this.fieldNamingPolicy;
    com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
    List<String> names = new LinkedList<String>();
    if (annotation == null)
    {
      names.add(namingPolicy.a(field));
    }
    else
    {
      names.add(annotation.a());
      String[] alternates = annotation.b();
      int count = alternates.length;
      int index = 0;
      while (index < count)
      {
        names.add(alternates[index]);
        index++;
      }
    }
    return names;
  }

  private Map<String, t> getBoundFields(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> typeToken, Class<?> rawType)
  {
    Map<String, t> result = new LinkedHashMap<String, t>();
    if (rawType.isInterface())
      return result;
    Type declaredType = typeToken.b();
    while (rawType != Object.class)
    {
      Field[] fields = rawType.getDeclaredFields();
      int fieldCount = fields.length;
      int fieldIndex = 0;
      while (fieldIndex < fieldCount)
      {
        Field field = fields[fieldIndex];
        boolean serialize = excludeField(field, true);
        boolean deserialize = excludeField(field, false);
        if (serialize || deserialize)
        {
          field.setAccessible(true);
          Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), rawType, field.getGenericType());
          List<String> names = getFieldNames(field);
          t previous = null;
          int k = 0;
          while (k < names.size())
          {
            String name = names.get(k);
            if (k != 0)
              serialize = false;
            com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
            boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
            t replaced = result.put(name, new r(this, name, serialize, deserialize, context, field, fieldToken, isPrimitive));
            if (previous != null)
              replaced = previous;
            k++;
            previous = replaced;
          }
          if (previous != null)
          {
            throw new IllegalArgumentException(declaredType + separator + previous.g);
          }
        }
        fieldIndex++;
      }
      typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), rawType, rawType.getGenericSuperclass()));
      rawType = typeToken.a();
    }
    return result;
  }

  private boolean excludeField(Field field, boolean serialize)
  {
    com.google.gson.jpush.internal.s fieldExcluder = this.excluder;
    return !fieldExcluder.a(field.getType(), serialize) && !fieldExcluder.a(field, serialize);
  }

  @Override
  public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> typeToken)
  {
    Class<? super T> rawType = typeToken.a();
    s<T> adapter;
    if (!Object.class.isAssignableFrom(rawType))
    {
      adapter = null;
    }
    else
    {
      com.google.gson.jpush.internal.ae constructor = this.constructorConstructor.a(typeToken);
      adapter = new s<T>(constructor, getBoundFields(context, typeToken, rawType), (byte)0);
    }
    return adapter;
  }
}
