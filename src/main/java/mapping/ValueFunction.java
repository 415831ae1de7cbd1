/*
 * Each kind is one step. Kinds 12 to 23 and 25 to 27 read a member of a SchemaAnnotation, and 24
 * and the default read an ArraySchemaAnnotation. Kinds 8, 20 and 28 convert an array, a double or
 * a text, and 13 wraps an object node as a CustomDefinition.
 */
package mapping;

import annotations.ArraySchemaAnnotation;
import annotations.SchemaAnnotation;

import generator.CustomDefinition;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.function.Function;

/**
 * Numbered extractors and conversions; the callers pass the number, e.g. ValueReader reads
 * minLength with 22 and converts the maximum with 28.
 */
public final class ValueFunction implements Function {
    /**
     * Fixed at construction; apply switches on it at every call, so one instance always does the
     * same job.
     */
    public final int kind;

    public ValueFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 8:
                // Arrays.asList gives a fixed-size list backed by the array, so the result cannot
                // grow or shrink.
                return Arrays.asList((Object[]) o);
            case 12:
                return ((SchemaAnnotation) o).ref();
            case 13:
                return new CustomDefinition((ObjectNode) o);
            case 14:
                return ((SchemaAnnotation) o).description();
            case 15:
                return ((SchemaAnnotation) o).title();
            case 16:
                return ((SchemaAnnotation) o).accessMode();
            case 17:
                return ((SchemaAnnotation) o).hidden();
            case 18:
                return ((SchemaAnnotation) o).required();
            case 19:
                return ((SchemaAnnotation) o).multipleOf();
            case 20:
                // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1, not the long
                // binary expansion that new BigDecimal(0.1) would give.
                return BigDecimal.valueOf((Double) o);
            case 21:
                return ((SchemaAnnotation) o).pattern();
            case 22:
                return ((SchemaAnnotation) o).minLength();
            case 23:
                return ((SchemaAnnotation) o).format();
            case 24:
                return ((ArraySchemaAnnotation) o).minItems();
            case 25:
                return ((SchemaAnnotation) o).name();
            case 26:
                return ((SchemaAnnotation) o).defaultValue();
            case 27:
                return ((SchemaAnnotation) o).maximum();
            case 28:
                // A minimum or maximum text such as "0.5" becomes a number.
                return new BigDecimal((String) o);
            // A value of the wrong type for its kind throws ClassCastException at the cast.
            default:
                // Kind 29 and any unlisted kind read uniqueItems.
                return ((ArraySchemaAnnotation) o).uniqueItems();
        }
    }
}
