package generator;

/**
 * The state of one schema generation; GenerationContext is the implementation.
 */
public interface SchemaContext {
}
