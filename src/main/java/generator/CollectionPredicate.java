package generator;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Passes a value only the first time, when the collection does not hold it yet.
 */
public final class CollectionPredicate implements Predicate {
    public final Collection collection;
    public final int kind;

    public CollectionPredicate(Collection collection, int kind) {
        this.collection = collection;
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        // Kind 1, the only one, adds the value, so neither a held name nor a repeat passes.
        return collection.add(o);
    }
}
