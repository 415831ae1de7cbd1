// Stand-in (not part of the app) for material3's Text under the minified name that the compiled
// fragments call with an explicit composer; hands on to the real Text. R8 dropped fontStyle,
// fontWeight, fontFamily, textDecoration, textAlign and onTextLayout (always default: null here).
package G;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

public final class a2_2 {
    public static void b(String text, Modifier modifier, long color, long fontSize, long letterSpacing, long lineHeight,
                         int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer c,
                         int changed, int changed1, int defaults) {
        Calls.call(TextKt.class, "Text--4IGK_g", text, modifier, color, fontSize, null, null, null, letterSpacing, null,
                null, lineHeight, overflow, softWrap, maxLines, minLines, null, style, c, changed, changed1,
                defaults);
    }
}
