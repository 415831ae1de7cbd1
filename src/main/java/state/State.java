package state;

/**
 * A value that can be read; its implementations say whether and how it changes.
 */
public interface State {
    Object getValue();
}
