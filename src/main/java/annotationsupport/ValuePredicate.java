package annotationsupport;

import annotations.SchemaAnnotation;

import java.util.function.Predicate;

/**
 * Numbered checks that an extracted value is set.
 */
public final class ValuePredicate implements Predicate {
    public final int kind;

    public ValuePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 10:
            case 15:
            case 18:
            case 20:
            case 22:
            case 23:
            case 24:
            case 25:
            case 28:
                return !((String) o).isEmpty();
            case 12:
                return o == SchemaAnnotation.AccessMode.READ_ONLY;
            case 13:
                return o == SchemaAnnotation.AccessMode.WRITE_ONLY;
            case 14:
            case 27:
                return (Boolean) o;
            case 17:
                return (Double) o != 0;
            case 19:
            case 21:
                return (Integer) o > 0;
            default:
                // Kind 29 and any unlisted kind pass everything.
                return true;
        }
    }
}
