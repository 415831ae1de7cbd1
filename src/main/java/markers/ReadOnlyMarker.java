package markers;

/**
 * Marks a collection whose own methods never change it.
 */
public interface ReadOnlyMarker {
}
