/*
 * Reads the SchemaAnnotation on a scope's raw class, passes it through the mapper, and keeps the
 * result only when the filter accepts it.
 */
package jsonschema;

import annotations.SchemaAnnotation;

import generator.Scope;
import generator.ScopeFunction;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public final class AnnotationMapper implements ScopeFunction {
    public final Function mapper;
    public final Predicate filter;

    public AnnotationMapper(Function function, Predicate predicate) {
        this.mapper = function;
        this.filter = predicate;
    }

    @Override
    public Object apply(Scope scope) {
        // The result is null when the class has no annotation, the mapper returns null, or the
        // filter rejects the mapped value.
        return Optional.ofNullable((SchemaAnnotation) scope.type.rawClass.getAnnotation(SchemaAnnotation.class))
                .map(mapper)
                .filter(filter)
                .orElse(null);
    }
}
