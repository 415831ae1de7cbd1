package textlayout;

/**
 * A link annotation in laid-out text; LinkClickableSpan only holds it.
 */
public final class TextLink {
}
