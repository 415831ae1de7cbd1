/*
 * Supplies a custom definition for a type from its SchemaAnnotation. The first class it sees after
 * a reset is left to default handling.
 */
package jsonschema;

import annotations.SchemaAnnotation;

import annotationsupport.ValuePredicate;

import generator.CustomDefinition;
import generator.DefinitionProvider;

import generatorimpl.ContextFunction;
import generatorimpl.GenerationContext;

import mapping.ValueFunction;

import typeinfo.TypeDescriptor;

import java.util.Optional;

public final class AnnotationResolver implements DefinitionProvider {
    /**
     * Raw class of the first type requested since the last reset. Requests for that same class
     * return null.
     */
    public Class cachedClass;

    public AnnotationResolver() {
    }

    @Override
    public final void reset() {
        // Clears the remembered class, so the next provideDefinition call records a new first
        // class.
        cachedClass = null;
    }

    @Override
    public final CustomDefinition provideDefinition(TypeDescriptor beanDescription, GenerationContext config) {
        Class beanClass = beanDescription.rawClass;

        // The first call stores its own class here and then returns null at the next check,
        // because the cached class now equals it.
        if (this.cachedClass == null) {
            this.cachedClass = beanClass;
        }

        if (this.cachedClass == beanClass) {
            return null;
        }

        SchemaAnnotation schemaAnnotation = (SchemaAnnotation) beanClass.getAnnotation(SchemaAnnotation.class);

        // The chain ends in null if the annotation is missing, if ValuePredicate 10 rejects the
        // extracted value, or if any mapping step yields null.
        return (CustomDefinition) Optional.ofNullable(schemaAnnotation)
                .map(new ValueFunction(12))
                .filter(new ValuePredicate(10))
                .map(new ContextFunction(config, 6))
                .map(new ValueFunction(13))
                .orElse(null);
    }
}
