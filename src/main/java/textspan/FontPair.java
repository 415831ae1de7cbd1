/*
 * Pairs a mutable font state with a paint holder as two final references, with no null checks.
 */
package textspan;

import graphics.PaintHolder;

import state.MutableState;

public final class FontPair {
    public final MutableState font;
    public final PaintHolder style;

    public FontPair(MutableState font, PaintHolder style) {
        this.font = font;
        this.style = style;
    }
}
