// Stand-in (not part of the app) for Compose foundation's Spacer under its minified name, called by the
// compiled fragments with an explicit composer; hands on to the real one.
package s;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Modifier;

public final class c_2 {
    public static void a(J.o_2 c, Modifier modifier) {
        SpacerKt.Spacer(modifier, c.getComposer(), 0);
    }
}
