// Stand-in for the bundled JSON library's internal class (a field's JSON name and alternates, like gson's @SerializedName), handing on to gson.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
  String a();
  String[] b() default {};
}
