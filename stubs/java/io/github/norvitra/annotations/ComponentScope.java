// Stands in for Spork's @ComponentScope: SINGLETON makes every @BindComponent of the class share one instance.
package io.github.norvitra.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentScope {
    Scope value();

    enum Scope {
        SINGLETON
    }
}
