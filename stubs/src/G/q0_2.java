// Stand-in (not part of the app) for material3's floating action buttons under the minified name that
// the compiled fragments call with an explicit composer; each hands on to the real one. R8 dropped
// interactionSource (always default: null here).
package G;

import androidx.compose.material3.FloatingActionButtonElevation;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class q0_2 {
    /** SmallFloatingActionButton. */
    public static void a(Function0<Unit> onClick, Modifier modifier, Shape shape, long containerColor, long contentColor,
                         FloatingActionButtonElevation elevation, Object content, Composer c, int changed, int defaults) {
        Calls.call(FloatingActionButtonKt.class, "SmallFloatingActionButton-X-z6DiA", onClick, modifier, shape,
                containerColor, contentColor, elevation, null, content, c, changed, defaults);
    }

    /** ExtendedFloatingActionButton (content in a row); its default mask was dropped: null or 0 takes the default. */
    public static void b(Function0<Unit> onClick, Modifier modifier, Shape shape, long containerColor, long contentColor,
                         FloatingActionButtonElevation elevation, Object content, Composer c, int changed) {
        int defaults = (modifier == null ? 2 : 0) | (shape == null ? 4 : 0) | (containerColor == 0L ? 8 : 0)
                | (contentColor == 0L ? 16 : 0) | (elevation == null ? 32 : 0) | 64;
        Calls.call(FloatingActionButtonKt.class, "ExtendedFloatingActionButton-X-z6DiA", onClick, modifier, shape,
                containerColor, contentColor, elevation, null, content, c, changed, defaults);
    }
}
