// Stand-in (not part of the app) for Compose foundation's spaced arrangement under its minified name:
// children [space] dp apart, handing on to Arrangement.spacedBy.
package s

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

class g_2(space: Int) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)
