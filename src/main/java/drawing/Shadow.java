/*
 * Immutable shadow settings: colour, x and y offset, and blur radius; Paragraph.paint raises a
 * zero blur to Float.MIN_VALUE.
 */
package drawing;

public final class Shadow {
    public final int color;
    public final float offsetX;
    public final float offsetY;
    public final float blurRadius;

    public Shadow(int color, float offsetX, float offsetY, float blurRadius) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.blurRadius = blurRadius;
    }
}
