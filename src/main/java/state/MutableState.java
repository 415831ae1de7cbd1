package state;

/**
 * A State that its owner may change; FontPair only holds one.
 */
public interface MutableState extends State {
}
