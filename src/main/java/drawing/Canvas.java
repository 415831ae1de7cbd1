/*
 * Wraps an Android canvas so drawing code can shift its origin; Paragraph.paint draws through
 * nativeCanvas.
 */
package drawing;

/**
 * Draws onto an Android canvas.
 */
public final class Canvas {
    public final android.graphics.Canvas nativeCanvas;

    public Canvas(android.graphics.Canvas nativeCanvas) {
        this.nativeCanvas = nativeCanvas;
    }

    public final void translate(float dx, float dy) {
        this.nativeCanvas.translate(dx, dy);
    }
}
