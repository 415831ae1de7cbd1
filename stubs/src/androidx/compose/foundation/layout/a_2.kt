// Stand-in (not part of the app) for Compose foundation's padding under its minified name.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    /** [all] dp on every side. */
    fun f(modifier: Modifier, all: Float) = modifier.padding(all.dp)
}
