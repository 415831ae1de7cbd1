// Stand-in (not part of the app) for Compose foundation's Spacer under its minified name, called by the
// compiled fragments with an explicit composer; hands on to the real one.
package s;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class c_2 {
    public static void a(Composer c, Modifier modifier) {
        SpacerKt.Spacer(modifier, c, 0);
    }
}
