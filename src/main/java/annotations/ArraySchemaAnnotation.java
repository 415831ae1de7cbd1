package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Schema keywords for an array member: arraySchema for the array itself, schema for its items.
 * minItems 0, maxItems Integer.MAX_VALUE and uniqueItems false are unset.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ArraySchemaAnnotation {
    SchemaAnnotation schema() default @SchemaAnnotation;

    SchemaAnnotation arraySchema() default @SchemaAnnotation;

    int minItems() default 0;

    int maxItems() default Integer.MAX_VALUE;

    boolean uniqueItems() default false;
}
