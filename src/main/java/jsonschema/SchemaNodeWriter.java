/*
 * Copies composition and object-constraint settings from a member's schema annotation into the
 * schema node being built. These cover a not reference, allOf, anyOf and oneOf lists, minimum and
 * maximum property counts, and required property names. Keyword names come from the generation
 * context. Listed classes are turned into types and then into schema entries before being
 * appended. anyOf and oneOf are not written at the node's top level: each becomes a new object
 * appended to the node's allOf array.
 */
package jsonschema;

import annotations.SchemaAnnotation;

import annotationsupport.AnnotationModule;
import annotationsupport.ValuePredicate;

import generator.CollectionConsumer;
import generator.CollectionPredicate;
import generator.Keyword;
import generator.MemberScope;
import generator.SchemaAttributeWriter;
import generator.SchemaContext;
import generator.TypeFunction;

import generatorimpl.ContextFunction;
import generatorimpl.GenerationContext;
import generatorimpl.NodeConsumer;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.function.Function;
import java.util.stream.Stream;

public final class SchemaNodeWriter implements SchemaAttributeWriter {
    public final AnnotationModule helper;

    public SchemaNodeWriter(AnnotationModule helper) {
        this.helper = helper;
    }

    @Override
    public void writeSchemaAnnotation(ObjectNode node, MemberScope schema, SchemaContext context) {
        this.helper.getClass();
        // Fetches the whole annotation, using identity as the extractor and ValuePredicate 29 as
        // the gate. When nothing passes, the method returns with the node unchanged.
        final SchemaAnnotation schemaAnnotation = (SchemaAnnotation) AnnotationModule.getSchemaValue(schema, Function.identity(), new ValuePredicate(29)).orElse(null);

        if (schemaAnnotation == null) {
            return;
        }

        //
        // Not
        //
        if (schemaAnnotation.not() != Void.class) {
            // The code treats Void.class as no value. Any other class is resolved with no type
            // arguments and written under the not keyword as a reference.
            node.set(
                ((GenerationContext) context).getKeyword(Keyword.TAG_NOT),
                ((GenerationContext) context).createReference(((GenerationContext) context).typeContext.resolver.resolve(schemaAnnotation.not(), new Type[0]), null)
            );
        }

        //
        // AllOf
        //
        if (schemaAnnotation.allOf().length > 0) {
            // withArray reuses an allOf array already on the node or creates one, so new entries
            // follow any that are already present.
            final ArrayNode allOfNode = node.withArray(((GenerationContext) context).getKeyword(Keyword.TAG_ALLOF));

            // Each listed class goes through a type conversion and then a context conversion
            // before NodeConsumer appends the result to the array.
            Stream.of(schemaAnnotation.allOf())
                .map(new TypeFunction(((GenerationContext) context).typeContext, 2))
                .map(new ContextFunction((GenerationContext) context, 5))
                .forEach(new NodeConsumer(allOfNode, 3));
        }

        //
        // AnyOf
        //
        if (schemaAnnotation.anyOf().length > 0) {
            final ArrayNode allOfNode = node.withArray(((GenerationContext) context).getKeyword(Keyword.TAG_ALLOF));
            // anyOf is nested inside allOf. With anyOf {A, B}, the node gets allOf: [existing
            // entries, {anyOf: [A, B]}].
            final ArrayNode anyOfNode = allOfNode.addObject().withArray(((GenerationContext) context).getKeyword(Keyword.TAG_ANYOF));

            Stream.of(schemaAnnotation.anyOf())
                .map(new TypeFunction(((GenerationContext) context).typeContext, 3))
                .map(new ContextFunction((GenerationContext) context, 5))
                .forEach(new NodeConsumer(anyOfNode, 3));
        }

        //
        // OneOf
        //
        if (schemaAnnotation.oneOf().length > 0) {
            final ArrayNode allOfNode = node.withArray(((GenerationContext) context).getKeyword(Keyword.TAG_ALLOF));
            // oneOf is nested the same way. When both anyOf and oneOf are set, each adds its own
            // allOf entry, anyOf first.
            final ArrayNode oneOfNode = allOfNode.addObject().withArray(((GenerationContext) context).getKeyword(Keyword.TAG_ONEOF));

            Stream.of(schemaAnnotation.oneOf())
                .map(new TypeFunction(((GenerationContext) context).typeContext, 4))
                .map(new ContextFunction((GenerationContext) context, 5))
                .forEach(new NodeConsumer(oneOfNode, 3));
        }

        //
        // MinProperties
        //
        if (schemaAnnotation.minProperties() > 0) {
            // Only positive counts are written. Zero and negative values count as unset, and the
            // same holds for the maximum below.
            node.put(((GenerationContext) context).getKeyword(Keyword.TAG_PROPERTIES_MIN), schemaAnnotation.minProperties());
        }

        //
        // MaxProperties
        //
        if (schemaAnnotation.maxProperties() > 0) {
            node.put(((GenerationContext) context).getKeyword(Keyword.TAG_PROPERTIES_MAX), schemaAnnotation.maxProperties());
        }

        //
        // Required properties
        //
        if (schemaAnnotation.requiredProperties().length > 0) {
            // The current contents of the required array are fed into this set first. The set then
            // filters which annotation names NodeConsumer appends.
            final HashSet requiredProperties = new HashSet<>();
            final ArrayNode requiredNode = node.withArray(((GenerationContext) context).getKeyword(Keyword.TAG_REQUIRED));

            requiredNode.forEach(new CollectionConsumer(requiredProperties, 4));

            Stream.of(schemaAnnotation.requiredProperties())
                .filter(new CollectionPredicate(requiredProperties, 1))
                .forEach(new NodeConsumer(requiredNode, 0));
        }
    }
}
