// Stand-in (not part of the app) for Compose foundation's rowMeasurePolicy under its minified name,
// called by the compiled fragments with an explicit composer; hands on to the real one.
package s;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class N_2 {
    public static MeasurePolicy a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer c, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, c, changed);
    }
}
