// Stands in for Spork's @BindComponent: the field gets an instance of this class (the field's type when none is given).
package io.github.norvitra.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindComponent {
    Class<?> value() default void.class;
}
