/*
 * Builds one shared PaintHolder when the class initialises. It gives the holder a created state
 * only if FeatureSupport reports availability, and leaves the state null otherwise.
 */
package textspan;

import graphics.PaintHolder;

import support.FeatureSupport;

public final class DefaultPaint {
    public static final PaintHolder defaultPaint;

    static {
        PaintHolder paint = new PaintHolder();
        paint.state = FeatureSupport.isAvailable() ? paint.createState() : null;
        defaultPaint = paint;
    }
}
