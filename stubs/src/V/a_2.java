// Stand-in (not part of the app) for Compose ui's materializeModifier under its minified name.
package V;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class a_2 {
    public static Modifier c(Composer c, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(c, modifier);
    }
}
