// Stand-in (not part of the app) for Compose foundation's size modifiers under their minified name.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object b_2 {
    val a: Modifier = Modifier.fillMaxWidth()
    fun d(height: Float) = Modifier.height(height.dp)
}
