// Stand-in (not part of the app): the composables that the composer-driven fragments
// (app.torlevex.ui) call with an explicit composer, which Kotlin code can't do. Each method hands on
// to the real composable of Compose foundation, runtime or material3 under its name; the masks index
// its full parameter list, and the parameters the fragments don't pass (always default) are null.
package stubs;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.FloatingActionButtonElevation;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ComposeCalls {
    /** material3's Text; fontStyle, fontWeight, fontFamily, textDecoration, textAlign, onTextLayout are not passed. */
    public static void Text(String text, Modifier modifier, long color, long fontSize, long letterSpacing, long lineHeight,
                            int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer c,
                            int changed, int changed1, int defaults) {
        call(TextKt.class, "Text--4IGK_g", text, modifier, color, fontSize, null, null, null, letterSpacing, null,
                null, lineHeight, overflow, softWrap, maxLines, minLines, null, style, c, changed, changed1, defaults);
    }

    /** TextButton; border, contentPadding and interactionSource are not passed. */
    public static void TextButton(Function0<Unit> onClick, Modifier modifier, boolean enabled, Shape shape,
                                  ButtonColors colors, ButtonElevation elevation, Object content, Composer c,
                                  int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, (Function3) content,
                c, changed, defaults);
    }

    /** Button; interactionSource is not passed. */
    public static void Button(Function0<Unit> onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
                              ButtonElevation elevation, BorderStroke border, PaddingValues padding, Object content,
                              Composer c, int changed, int defaults) {
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, padding, null, (Function3) content,
                c, changed, defaults);
    }

    /** Card; border and the default mask are not passed: an argument given as null takes its default. */
    public static void Card(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, Object content,
                            Composer c, int changed) {
        int defaults = (modifier == null ? 1 : 0) | (shape == null ? 2 : 0) | (colors == null ? 4 : 0)
                | (elevation == null ? 8 : 0) | 16;
        CardKt.Card(modifier, shape, colors, elevation, null, (Function3) content, c, changed, defaults);
    }

    /** SnackbarHost showing the snackbars of [state]; its default mask is not passed either. */
    public static void SnackbarHost(SnackbarSink state, Modifier modifier, Object snackbar, Composer c, int changed) {
        SnackbarHostKt.SnackbarHost(state.getHost(), modifier, (Function3) snackbar, c, changed,
                (modifier == null ? 2 : 0) | (snackbar == null ? 4 : 0));
    }

    /** SmallFloatingActionButton; interactionSource is not passed. */
    public static void SmallFloatingActionButton(Function0<Unit> onClick, Modifier modifier, Shape shape,
                                                 long containerColor, long contentColor,
                                                 FloatingActionButtonElevation elevation, Object content, Composer c,
                                                 int changed, int defaults) {
        call(FloatingActionButtonKt.class, "SmallFloatingActionButton-X-z6DiA", onClick, modifier, shape,
                containerColor, contentColor, elevation, null, content, c, changed, defaults);
    }

    /**
     * ExtendedFloatingActionButton (content in a row); interactionSource and the default mask are not
     * passed: null or 0 takes the default.
     */
    public static void ExtendedFloatingActionButton(Function0<Unit> onClick, Modifier modifier, Shape shape,
                                                    long containerColor, long contentColor,
                                                    FloatingActionButtonElevation elevation, Object content,
                                                    Composer c, int changed) {
        int defaults = (modifier == null ? 2 : 0) | (shape == null ? 4 : 0) | (containerColor == 0L ? 8 : 0)
                | (contentColor == 0L ? 16 : 0) | (elevation == null ? 32 : 0) | 64;
        call(FloatingActionButtonKt.class, "ExtendedFloatingActionButton-X-z6DiA", onClick, modifier, shape,
                containerColor, contentColor, elevation, null, content, c, changed, defaults);
    }

    /** material3's Icon of an ImageVector. */
    public static void Icon(ImageVector icon, String contentDescription, Modifier modifier, long tint, Composer c,
                            int changed, int defaults) {
        call(IconKt.class, "Icon-ww6aTOc", icon, contentDescription, modifier, tint, c, changed, defaults);
    }

    public static void Spacer(Composer c, Modifier modifier) {
        SpacerKt.Spacer(modifier, c, 0);
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
                                                    Composer c, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, c, changed);
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
                                                 Composer c, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, c, changed);
    }

    /** Remembers a composable lambda whose body is [fragment]: content with a receiver scope (a card's column, a row). */
    public static <A> ComposableLambda rememberComposableLambda(int key, Function3<A, Composer, Integer, Unit> fragment,
                                                               Composer c) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, fragment, c, 0);
    }

    /** Calls a composable whose JVM name Kotlin mangled (value-class parameters such as Color), which Java can't write. */
    private static void call(Class<?> owner, String name, Object... args) {
        for (Method m : owner.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.getParameterTypes()[0].isInstance(args[0])) {
                try {
                    m.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                    if (e.getCause() instanceof Error) throw (Error) e.getCause();
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new NoSuchMethodError(owner.getName() + "." + name);
    }
}
