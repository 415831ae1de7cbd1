// Stand-in (not part of the app) for Compose foundation's clickable under its minified name; the last
// argument is its default mask (1 enabled, 2 onClickLabel; role was dropped).
package androidx.compose.foundation

import androidx.compose.ui.Modifier

object a_2 {
    fun d(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, defaults: Int) =
        modifier.clickable(enabled || defaults and 1 != 0, onClickLabel, onClick = onClick)
}
