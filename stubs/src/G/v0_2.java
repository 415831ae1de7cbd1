// Stand-in (not part of the app) for material3's Icon (of an ImageVector) under the minified name
// that the compiled fragments call with an explicit composer; hands on to the real Icon.
package G;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class v0_2 {
    public static void a(ImageVector icon, String contentDescription, Modifier modifier, long tint, Composer c, int changed,
                         int defaults) {
        Calls.call(IconKt.class, "Icon-ww6aTOc", icon, contentDescription, modifier, tint, c, changed,
                defaults);
    }
}
