package generator;

/**
 * Reads one value for a scope; null means none.
 */
public interface ScopeFunction {
    Object apply(Scope scope);
}
