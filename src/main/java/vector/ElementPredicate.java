package vector;

/**
 * Condition on one element, as PersistentList.removeIf takes it.
 */
public interface ElementPredicate {
    boolean test(Object element);
}
