package drawing;

/**
 * A solid colour (ARGB) to paint with.
 */
public final class Brush {
    public final int color;

    public Brush(int color) {
        this.color = color;
    }
}
