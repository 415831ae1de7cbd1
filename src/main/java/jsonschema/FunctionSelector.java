/*
 * Packs many one-argument conversions into a single Function, with an integer kind choosing which
 * one runs. Kinds 0 to 10 read one attribute of a schema or array-schema annotation. Kind 4 wraps
 * a type descriptor in a list, and kind 11 takes a method's full name. Kinds 12 to 20 build
 * Instant, ZonedDateTime or OffsetDateTime values from a temporal or from epoch arguments. The
 * remaining kinds turn a Duration into a whole count of some unit. Each call casts its argument to
 * the type its kind expects, so a mismatched argument raises ClassCastException.
 */
package jsonschema;

import annotations.ArraySchemaAnnotation;
import annotations.SchemaAnnotation;

import typeinfo.TypeDescriptor;

import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.datatype.jsr310.deser.InstantDeserializer;
import com.fasterxml.jackson.datatype.jsr310.util.DurationUnitConverter;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAccessor;
import java.util.Collections;
import java.util.function.Function;

public final class FunctionSelector implements Function {
    /**
     * Fixed at construction. Kinds 0 to 27 each have a case, and any other value, including a
     * negative one, falls to the days conversion.
     */
    public final int kind;

    public FunctionSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 0:
                final SchemaAnnotation mm = (SchemaAnnotation) o;
                return mm.minimum();
            case 1:
                final SchemaAnnotation em1 = (SchemaAnnotation) o;
                return em1.nullable();
            case 2:
                final SchemaAnnotation em = (SchemaAnnotation) o;
                return em.maxLength();
            case 3:
                final SchemaAnnotation em2 = (SchemaAnnotation) o;
                return em2.implementation();
            case 4:
                final TypeDescriptor em3 = (TypeDescriptor) o;
                // Collections.singletonList gives an immutable list holding only this descriptor.
                return Collections.singletonList(em3);
            case 5:
                final ArraySchemaAnnotation ai = (ArraySchemaAnnotation) o;
                return ai.schema();
            case 6:
                final ArraySchemaAnnotation ai2 = (ArraySchemaAnnotation) o;
                return ai2.arraySchema();
            case 7:
                final SchemaAnnotation em5 = (SchemaAnnotation) o;
                return em5.allowableValues();
            case 8:
                final ArraySchemaAnnotation ai5 = (ArraySchemaAnnotation) o;
                return ai5.maxItems();
            case 9:
                final SchemaAnnotation em6 = (SchemaAnnotation) o;
                return em6.exclusiveMinimum();
            case 10:
                final SchemaAnnotation em7 = (SchemaAnnotation) o;
                return em7.exclusiveMaximum();
            case 11:
                final AnnotatedMethod am = (AnnotatedMethod) o;
                return am.getFullName();
            case 12:
                final TemporalAccessor temporalAccessor = (TemporalAccessor) o;
                // If the temporal cannot supply a zoned date-time, ZonedDateTime.from throws
                // DateTimeException.
                return ZonedDateTime.from(temporalAccessor);
            case 13:
                final InstantDeserializer.FromIntegerArguments fromIntegerArguments = (InstantDeserializer.FromIntegerArguments) o;
                // The integer argument is taken as milliseconds since the epoch and placed in the
                // argument's zone. For example, a value of 1500 gives one and a half seconds after
                // the epoch.
                return ZonedDateTime.ofInstant(Instant.ofEpochMilli(fromIntegerArguments.value), fromIntegerArguments.zoneId);
            case 14:
                final InstantDeserializer.FromDecimalArguments fromDecimalArguments = (InstantDeserializer.FromDecimalArguments) o;
                // The decimal argument gives whole epoch seconds plus a nanosecond adjustment, and
                // ofEpochSecond normalises the two. So 10 seconds with 1500000000 nanos yields
                // 11.5 seconds.
                return ZonedDateTime.ofInstant(Instant.ofEpochSecond(fromDecimalArguments.integer, fromDecimalArguments.fraction), fromDecimalArguments.zoneId);
            case 15:
                final TemporalAccessor temporalAccessor_2 = (TemporalAccessor) o;
                // Same as kind 12 but without a zone. A temporal with no instant makes
                // Instant.from throw DateTimeException.
                return Instant.from(temporalAccessor_2);
            case 16:
                final InstantDeserializer.FromIntegerArguments fromIntegerArguments_2 = (InstantDeserializer.FromIntegerArguments) o;
                // Milliseconds since the epoch, as in kind 13, with no zone applied.
                return Instant.ofEpochMilli(fromIntegerArguments_2.value);
            case 17:
                final InstantDeserializer.FromDecimalArguments fromDecimalArguments_2 = (InstantDeserializer.FromDecimalArguments) o;
                // Seconds plus a nanosecond adjustment, as in kind 14, with no zone applied.
                return Instant.ofEpochSecond(fromDecimalArguments_2.integer, fromDecimalArguments_2.fraction);
            case 18:
                final TemporalAccessor temporalAccessor_3 = (TemporalAccessor) o;
                // Kinds 18 to 20 repeat kinds 12 to 14 but produce an OffsetDateTime.
                return OffsetDateTime.from(temporalAccessor_3);
            case 19:
                final InstantDeserializer.FromIntegerArguments fromIntegerArguments_3 = (InstantDeserializer.FromIntegerArguments) o;
                return OffsetDateTime.ofInstant(Instant.ofEpochMilli(fromIntegerArguments_3.value), fromIntegerArguments_3.zoneId);
            case 20:
                final InstantDeserializer.FromDecimalArguments fromDecimalArguments_3 = (InstantDeserializer.FromDecimalArguments) o;
                return OffsetDateTime.ofInstant(Instant.ofEpochSecond(fromDecimalArguments_3.integer, fromDecimalArguments_3.fraction), fromDecimalArguments_3.zoneId);
            case 21:
                final java.time.Duration duration = (java.time.Duration) o;
                // toNanos throws ArithmeticException when the duration does not fit in a long
                // count of nanoseconds, which is roughly 292 years.
                return duration.toNanos();
            case 22:
                final java.time.Duration duration_2 = (java.time.Duration) o;
                // Gives microseconds by truncating division of nanoseconds, so 1,500,999 ns gives
                // 1500. toNanos can still overflow first.
                return duration_2.toNanos() / 1000;
            case 23:
                final java.time.Duration duration_3 = (java.time.Duration) o;
                // toMillis drops any partial millisecond.
                return duration_3.toMillis();
            case 24:
                final Duration duration_4 = (Duration) o;
                // getSeconds returns the stored seconds field. For a negative duration with a
                // fractional part it is the floor, so minus half a second gives -1.
                return duration_4.getSeconds();
            case 25:
                final Duration duration_5 = (Duration) o;
                return duration_5.toMinutes();
            case 26:
                final Duration duration_6 = (Duration) o;
                return duration_6.toHours();
            case 27:
                final Duration duration_7 = (Duration) o;
                // Counts whole half-days by dividing hours by 12 and truncating. A 30-hour
                // duration gives 30 / 12 = 2.
                return duration_7.toHours() / 12;
            default:
                final Duration duration_8 = (Duration) o;
                // Whole 24-hour days. This case is reached by every kind not matched above.
                return duration_8.toDays();
        }
    }
}
