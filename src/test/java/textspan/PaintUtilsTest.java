/*
 * Checks PaintUtils, DefaultPaint and TextDefaults on Robolectric's native graphics. One test
 * paints two paragraphs onto a bitmap and reads pixel rows and the canvas matrix to see the
 * paragraphs stacked and the canvas left translated. Another checks how applyAlpha clamps and
 * scales paint alpha. The DefaultPaint test reloads the class in a child class loader so its
 * static initializer runs again under each EmojiCompat setup, and the last test checks that
 * TextDefaults.dispatcher runs work on the main looper.
 */
package textspan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextPaint;

import androidx.emoji2.text.EmojiCompat;

import drawing.Brush;
import drawing.Canvas;
import drawing.Shadow;
import drawstyle.DrawStyle;
import graphics.PaintHolder;
import textlayout.MultiParagraph;
import textstyle.TextDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintUtilsTest {
    /**
     * True as soon as any pixel in rows from up to, but not including, to has nonzero alpha.
     */
    private static boolean inkInRows(Bitmap bitmap, int from, int to) {
        for (int y = from; y < to; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void paintParagraphStacksParagraphs() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20.0f);
        // Two paragraphs laid out at a width of 200 pixels with 20 pixel text.
        MultiParagraph paragraphs = new MultiParagraph(paint, 200, "First paragraph", "Second one");
        float first = paragraphs.paragraphInfos.get(0).paragraph.getHeight();
        float second = paragraphs.paragraphInfos.get(1).paragraph.getHeight();
        assertTrue(first > 0.0f && second > 0.0f);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas nativeCanvas = new android.graphics.Canvas(bitmap);
        PaintUtils.paintParagraph(paragraphs, new Canvas(nativeCanvas), new Brush(Color.RED), 1.0f,
                new Shadow(Color.BLUE, 1.0f, 1.0f, 0.0f), new TextDecoration(true, false), new DrawStyle(Paint.Style.FILL, 0.0f));
        // Ink in the first paragraph's rows and in the second's shows the second was painted below
        // the first.
        assertTrue(inkInRows(bitmap, 0, (int) first));
        assertTrue(inkInRows(bitmap, (int) first + 1, (int) (first + second)));
        // A two-row margin below the total height allows for the one-pixel shadow offset.
        assertFalse(inkInRows(bitmap, (int) (first + second) + 2, 100));
        float[] matrix = new float[9];
        nativeCanvas.getMatrix().getValues(matrix);
        // Index 5 of an Android matrix is the y translation, so painting leaves the canvas moved
        // down by both heights.
        assertEquals(first + second, matrix[5], 0.01f);
    }

    @Test
    public void applyAlphaClampsAndScales() {
        TextPaint paint = new TextPaint();
        paint.setAlpha(77);
        // NaN leaves the alpha at 77.
        PaintUtils.applyAlpha(paint, Float.NaN);
        assertEquals(77, paint.getAlpha());
        // Factors above 1 clamp to 255 and factors below 0 to 0.
        PaintUtils.applyAlpha(paint, 2.0f);
        assertEquals(255, paint.getAlpha());
        PaintUtils.applyAlpha(paint, -1.0f);
        assertEquals(0, paint.getAlpha());
        PaintUtils.applyAlpha(paint, 0.5f);
        // 0.5 of 255 is 127.5, which comes out as 128.
        assertEquals(128, paint.getAlpha());
    }

    /** Loads DefaultPaint afresh, so that its static initializer sees today's feature support. */
    private static PaintHolder freshDefaultPaint() throws Exception {
        ClassLoader parent = PaintUtilsTest.class.getClassLoader();
        // Every class but DefaultPaint is delegated to the parent, so only DefaultPaint is defined
        // anew.
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("textspan.DefaultPaint")) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = parent.getResourceAsStream("textspan/DefaultPaint.class")) {
                    byte[] bytes = in.readAllBytes();
                    // Defining it from the parent's bytes gives a separate class whose statics
                    // start uninitialized.
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Forcing initialization runs the static initializer before the public static defaultPaint
        // field is read.
        return (PaintHolder) Class.forName("textspan.DefaultPaint", true, fresh).getField("defaultPaint").get(null);
    }

    @Test
    public void defaultPaintHasStateOnlyWithFeatureSupport() throws Exception {
        // configured, with a font that is still loading
        EmojiCompat.init(new EmojiCompat.Config(callback -> { }) { });
        // With EmojiCompat configured the paint has a state whose value is false.
        assertEquals(Boolean.FALSE, freshDefaultPaint().state.getValue());
        EmojiCompat.reset((EmojiCompat) null);
        // After EmojiCompat is reset to null a fresh DefaultPaint has no state at all.
        assertNull(freshDefaultPaint().state);
    }

    @Test
    public void textDefaultsDispatchesOnTheMainLooper() {
        boolean[] ran = new boolean[1];
        // The block records whether it ran on the main looper; it runs only once that looper is
        // idled.
        TextDefaults.dispatcher.dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, () -> ran[0] = Looper.myLooper() == Looper.getMainLooper());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
