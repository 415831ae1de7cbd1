// Stand-in (not part of the app) for Compose foundation's columnMeasurePolicy under its minified name,
// called by the compiled fragments with an explicit composer; hands on to the real one.
package s;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class r_2 {
    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer c, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, c, changed);
    }
}
