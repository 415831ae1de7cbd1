/*
 * Checks that AnnotationModule turns field and class annotations into JSON Schema keywords through
 * a victools generator built with the DRAFT_2020_12 plain JSON preset. The nested classes carry
 * the annotations, and one test reads the generated schema for Order keyword by keyword, including
 * combinators that point into $defs. The second test reaches the private constructors of Jackson's
 * InstantDeserializer argument holders by reflection and feeds them to FunctionSelector, whose
 * integer argument picks the conversion each assertion expects.
 */
package jsonschema;

import annotations.ArraySchemaAnnotation;
import annotations.SchemaAnnotation;

import annotationsupport.AnnotationModule;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.datatype.jsr310.deser.InstantDeserializer;
import com.github.victools.jsonschema.generator.OptionPreset;
import com.github.victools.jsonschema.generator.SchemaGenerator;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaVersion;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AnnotationModuleTest {
    /**
     * Its definition in $defs keeps this external $ref, as the last assertion checks.
     */
    @SchemaAnnotation(ref = "#/ext/Ref")
    public static class Ref {
        public String id;
    }

    public static class Part {
        /**
         * Part's required list on the referencing field comes from requiredProperties, not from
         * this flag.
         */
        @SchemaAnnotation(required = true)
        public String name;
    }

    @SchemaAnnotation(title = "Order")
    public static class Order {
        /**
         * nullable widens the type to ["string","null"], and allowableValues becomes enum.
         */
        @SchemaAnnotation(maxLength = 8, allowableValues = {"a", "b"}, nullable = true)
        public String code;
        /**
         * With exclusiveMaximum set only the upper bound becomes exclusiveMaximum 9; the minimum
         * stays plain.
         */
        @SchemaAnnotation(minimum = "1", maximum = "9", exclusiveMaximum = true, required = true)
        public int count;
        /**
         * The nested annotation describes each item, so maxLength 4 lands under items.
         */
        @ArraySchemaAnnotation(schema = @SchemaAnnotation(maxLength = 4), minItems = 1, maxItems = 3, uniqueItems = true)
        public List<String> tags;
        /**
         * Each combinator names a class whose schema is referenced; the duplicate "note" is
         * written only once.
         */
        @SchemaAnnotation(not = Integer.class, allOf = Ref.class, anyOf = Ref.class, oneOf = Ref.class,
                requiredProperties = {"name", "note", "note"}, minProperties = 1)
        public Part part;
        public Ref ref;
    }

    @Test
    public void generatesKeywordsFromAnnotations() {
        // AnnotationModule is added on top of the plain JSON preset, so the keywords below come
        // from its annotations.
        SchemaGenerator generator = new SchemaGenerator(new SchemaGeneratorConfigBuilder(SchemaVersion.DRAFT_2020_12, OptionPreset.PLAIN_JSON)
                .with(new AnnotationModule()).build());
        // Ref is the first class of its run, so it keeps its own schema.
        assertEquals("string", generator.generateSchema(Ref.class).at("/properties/id/type").asText());
        JsonNode schema = generator.generateSchema(Order.class);

        assertEquals("Order", schema.get("title").asText());
        // count is the only required field of Order.
        assertEquals("[\"count\"]", schema.get("required").toString());
        JsonNode code = schema.at("/properties/code");
        assertEquals(8, code.get("maxLength").asInt());
        assertEquals("[\"string\",\"null\"]", code.get("type").toString());
        assertEquals("[\"a\",\"b\"]", code.get("enum").toString());
        assertFalse(code.has("minLength") || code.has("pattern") || code.has("format"));
        // Only the flagged bound turns exclusive.
        JsonNode count = schema.at("/properties/count");
        assertEquals(1, count.get("minimum").asInt());
        assertEquals(9, count.get("exclusiveMaximum").asInt());
        assertFalse(count.has("maximum") || count.has("exclusiveMinimum") || count.has("multipleOf"));
        JsonNode tags = schema.at("/properties/tags");
        // Joins the node texts so four values are checked in one string: 1, 3, true and 4.
        assertEquals("1 3 true 4", tags.get("minItems") + " " + tags.get("maxItems") + " " + tags.get("uniqueItems") + " " + tags.at("/items/maxLength"));
        // Combinators, once victools has merged the allOf entries into the node.
        JsonNode part = schema.at("/properties/part");
        assertEquals("integer", part.at("/not/type").asText());
        // The allOf entry is merged into the node as a direct $ref.
        assertEquals("#/$defs/Ref", part.at("/$ref").asText());
        assertEquals("#/$defs/Ref", part.at("/anyOf/0/$ref").asText());
        assertEquals("#/$defs/Ref", part.at("/oneOf/0/$ref").asText());
        assertEquals(1, part.get("minProperties").asInt());
        assertFalse(part.has("maxProperties"));
        assertEquals("[\"name\",\"note\"]", part.get("required").toString());
        assertEquals("#/ext/Ref", schema.at("/$defs/Ref/$ref").asText());
    }

    @Test
    public void convertsTemporalValuesAndDurations() throws Exception {
        // These constructors are not public, so setAccessible is needed before newInstance.
        Constructor<InstantDeserializer.FromIntegerArguments> integer = InstantDeserializer.FromIntegerArguments.class.getDeclaredConstructor(long.class, ZoneId.class);
        Constructor<InstantDeserializer.FromDecimalArguments> decimal = InstantDeserializer.FromDecimalArguments.class.getDeclaredConstructor(long.class, int.class, ZoneId.class);
        integer.setAccessible(true);
        decimal.setAccessible(true);
        ZoneId paris = ZoneId.of("Europe/Paris");
        Object millis = integer.newInstance(1500L, paris);
        // 1 second plus 500,000,000 ns is the same instant as 1,500 ms, so both holders must
        // convert to equal results.
        Object seconds = decimal.newInstance(1L, 500_000_000, paris);
        Instant instant = Instant.ofEpochMilli(1500);

        assertEquals(ZonedDateTime.ofInstant(instant, paris), new FunctionSelector(13).apply(millis));
        assertEquals(ZonedDateTime.ofInstant(instant, paris), new FunctionSelector(14).apply(seconds));
        assertEquals(instant, new FunctionSelector(16).apply(millis));
        assertEquals(instant, new FunctionSelector(17).apply(seconds));
        assertEquals(OffsetDateTime.ofInstant(instant, paris), new FunctionSelector(19).apply(millis));
        assertEquals(OffsetDateTime.ofInstant(instant, paris), new FunctionSelector(20).apply(seconds));
        Duration duration = Duration.ofHours(25).plusNanos(1999);
        // 25 hours are 90,000 seconds, that is 90,000,000,000 microseconds, and the 1,999 extra
        // nanoseconds add one whole microsecond.
        assertEquals(90_000_000_001L, new FunctionSelector(22).apply(duration));
        assertEquals(2L, new FunctionSelector(27).apply(duration));
    }
}
