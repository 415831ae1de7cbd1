package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Schema keywords for a class or member. Each default means unset and is never written: empty
 * strings and arrays, Void.class, false, 0, and Integer.MAX_VALUE for maxLength.
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaAnnotation {
    enum AccessMode { AUTO, READ_ONLY, WRITE_ONLY }

    String name() default "";

    String title() default "";

    String description() default "";

    String format() default "";

    String pattern() default "";

    String defaultValue() default "";

    String ref() default "";

    Class<?> implementation() default Void.class;

    Class<?> not() default Void.class;

    Class<?>[] allOf() default {};

    Class<?>[] anyOf() default {};

    Class<?>[] oneOf() default {};

    String[] allowableValues() default {};

    String[] requiredProperties() default {};

    int minProperties() default 0;

    int maxProperties() default 0;

    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    double multipleOf() default 0;

    String minimum() default "";

    String maximum() default "";

    boolean exclusiveMinimum() default false;

    boolean exclusiveMaximum() default false;

    boolean nullable() default false;

    boolean required() default false;

    boolean hidden() default false;

    AccessMode accessMode() default AccessMode.AUTO;
}
