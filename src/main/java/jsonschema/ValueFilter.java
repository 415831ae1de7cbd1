/*
 * Each kind rejects its own marker for "not set", so only values that were given pass through.
 */
package jsonschema;

import java.util.function.Predicate;

/**
 * Numbered checks that an extracted value is set; kind 6 passes a false flag.
 */
public final class ValueFilter implements Predicate {
    public final int kind;

    public ValueFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 0:
            case 5:
                // Integer.MAX_VALUE is the unset marker: 5 passes, MAX_VALUE fails.
                return (Integer) o != Integer.MAX_VALUE;
            case 1:
            case 3:
                return !((String) o).isEmpty();
            case 2:
                // Void.class stands for "no class given".
                return o != Void.class;
            case 4:
                return ((Object[]) o).length > 0;
            // Every kind other than 0 to 5 casts to Boolean and passes only false.
            default:
                return !(Boolean) o;
        }
    }
}
