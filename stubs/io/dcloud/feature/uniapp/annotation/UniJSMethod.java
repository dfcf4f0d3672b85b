// Stand-in for the uni-app host runtime: marks the methods a page may call by name.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {

  /** false: the call runs where it is made and its return value goes straight back to JS. */
  boolean uiThread() default true;
}
