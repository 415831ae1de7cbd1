// Stand-in (not part of the app) for material3's TextButton, Button, Card and SnackbarHost under the
// minified name that the compiled fragments (app.torlevex.ui) call with an explicit composer. Each
// hands on to the real composable; the masks index its full parameter list, and the parameters R8
// dropped (always default) are passed as null.
package G;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class h1_2 {
    /** TextButton; border, contentPadding and interactionSource were dropped. */
    public static void h(Function0<Unit> onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
                         ButtonElevation elevation, Object content, Composer c, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, (Function3) content,
                c, changed, defaults);
    }

    /** Button; interactionSource was dropped. */
    public static void b(Function0<Unit> onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
                         ButtonElevation elevation, BorderStroke border, PaddingValues padding, Object content, Composer c,
                         int changed, int defaults) {
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, padding, null, (Function3) content,
                c, changed, defaults);
    }

    /** Card; border was dropped, and so was the default mask: an argument given as null takes its default. */
    public static void c(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, Object content,
                         Composer c, int changed) {
        int defaults = (modifier == null ? 1 : 0) | (shape == null ? 2 : 0) | (colors == null ? 4 : 0)
                | (elevation == null ? 8 : 0) | 16;
        CardKt.Card(modifier, shape, colors, elevation, null, (Function3) content, c, changed, defaults);
    }

    /** SnackbarHost showing the snackbars of [state]; its default mask was dropped as well. */
    public static void g(I1_2 state, Modifier modifier, Object snackbar, Composer c, int changed) {
        SnackbarHostKt.SnackbarHost(state.getHost(), modifier, (Function3) snackbar, c, changed,
                (modifier == null ? 2 : 0) | (snackbar == null ? 4 : 0));
    }
}
