/*
 * Builds reflection-based type adapters for object types: create asks the constructor source for
 * an instance factory and pairs it with a map of bound fields built by getBoundFields. That map is
 * filled by walking from the requested class up through its superclasses. Each declared field the
 * excluder allows in at least one direction is made accessible, has its generic type resolved
 * against the type being walked, and is registered under its JSON name plus any alternates.
 * Alternate names only deserialize, and any name taken twice aborts with IllegalArgumentException.
 * getFieldAdapter picks a field's adapter, preferring a @JsonAdapter annotation over the Gson
 * context's lookup.
 */
package com.google.gson.jpush.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.GsonTypes;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory
  implements TypeAdapterFactory
{
  /**
   * Text placed between the requested type and the clashing field name in the duplicate-name
   * exception message; set once in the static block below.
   */
  private static final String separator;
  /**
   * Package-visible so the static getFieldAdapter can reach it through a factory instance; create
   * also uses it to get the instance factory.
   */
  final ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingPolicy;
  /**
   * Decides, separately for serialization and deserialization, which fields and field types are
   * left out; see includeField.
   */
  private final Excluder excluder;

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

  public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy, Excluder excluder)
  {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
  }

  static TypeAdapter getFieldAdapter(ReflectiveTypeAdapterFactory factory, Gson context, Field field, TypeToken fieldType)
  {
    JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
    TypeAdapter adapter;
    if (annotation != null)
    {
      adapter = JsonAdapterAnnotationReader.getTypeAdapter(factory.constructorConstructor, context, fieldType, annotation);
      if (adapter != null)
        return adapter;
    }
    adapter = context.getAdapter(fieldType);
    return adapter;
  }

  private List<String> getFieldNames(Field field)
  {
    FieldNamingStrategy namingPolicy = this.fieldNamingPolicy;
    SerializedName annotation = field.getAnnotation(SerializedName.class);
    List<String> names = new LinkedList<String>();
    if (annotation == null)
    {
      names.add(namingPolicy.translateName(field));
    }
    else
    {
      names.add(annotation.value());
      String[] alternates = annotation.alternate();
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

  private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> typeToken, Class<?> rawType)
  {
    Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
    // Interfaces have no instance fields to bind, so they get an empty map.
    if (rawType.isInterface())
      return result;
    // Captured before the walk up the hierarchy, so the error message names the requested type
    // even when the clash is found in a superclass.
    Type declaredType = typeToken.getType();
    // Walks from the requested class up to, but not including, Object; subclass fields are
    // registered before superclass ones.
    while (rawType != Object.class)
    {
      Field[] fields = rawType.getDeclaredFields();
      int fieldCount = fields.length;
      int fieldIndex = 0;
      while (fieldIndex < fieldCount)
      {
        Field field = fields[fieldIndex];
        boolean serialize = includeField(field, true);
        boolean deserialize = includeField(field, false);
        // A field excluded in both directions is skipped; one allowed in only one direction is
        // still bound, with the other flag false.
        if (serialize || deserialize)
        {
          field.setAccessible(true);
          // Resolves type variables in the field's declared type against the type currently being
          // walked, so a field of type T in a generic superclass gets the subclass's actual
          // argument.
          Type fieldType = GsonTypes.resolve(typeToken.getType(), rawType, field.getGenericType());
          List<String> names = getFieldNames(field);
          BoundField previous = null;
          int k = 0;
          while (k < names.size())
          {
            String name = names.get(k);
            // Only the primary name serializes; once cleared here, serialize stays false for every
            // later alternate.
            if (k != 0)
              serialize = false;
            TypeToken fieldToken = TypeToken.get(fieldType);
            boolean isPrimitive = Primitives.isPrimitive(fieldToken.getRawType());
            // put returns any field already registered under this name, whether from a subclass,
            // an earlier field of this class or an earlier name of this same field.
            BoundField replaced = result.put(name, new ReflectiveBoundField(this, name, serialize, deserialize, context, field, fieldToken, isPrimitive));
            // Keeps the first clash found across this field's names, so later names can't
            // overwrite it. Example: names [a, b] where only a clashes: previous holds a's old
            // entry after k=0 and keeps it.
            if (previous != null)
              replaced = previous;
            k++;
            previous = replaced;
          }
          if (previous != null)
          {
            // Example: class B extends A, and both declare id; B's id is registered first, then
            // A's put returns it, and the message is the requested type, the separator and id.
            throw new IllegalArgumentException(declaredType + separator + previous.name);
          }
        }
        fieldIndex++;
      }
      // Moves to the superclass, resolving its generic form against the current type so inherited
      // fields see the right type arguments.
      typeToken = TypeToken.get(GsonTypes.resolve(typeToken.getType(), rawType, rawType.getGenericSuperclass()));
      rawType = typeToken.getRawType();
    }
    return result;
  }

  private boolean includeField(Field field, boolean serialize)
  {
    Excluder fieldExcluder = this.excluder;
    // A field is kept for a direction only when neither its declared class nor the field itself is
    // excluded for that direction.
    return !fieldExcluder.excludeClass(field.getType(), serialize) && !fieldExcluder.excludeField(field, serialize);
  }

  @Override
  public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken)
  {
    Class<? super T> rawType = typeToken.getRawType();
    Adapter<T> adapter;
    // Primitive classes are not subtypes of Object, so they get null, which lets Gson try other
    // factories; every reference type gets a reflective adapter.
    if (!Object.class.isAssignableFrom(rawType))
    {
      adapter = null;
    }
    else
    {
      ObjectConstructor<T> constructor = this.constructorConstructor.get(typeToken);
      adapter = new Adapter<T>(constructor, getBoundFields(context, typeToken, rawType));
    }
    return adapter;
  }
}
