// Stand-in (not part of the app) for Compose foundation's Arrangement under its minified name. Which
// arrangement each letter meant can't be read off the callers: c lays a card's texts from the top,
// b puts its buttons at the end of their row.
package s

import androidx.compose.foundation.layout.Arrangement

object j_2 {
    val b: Arrangement.Horizontal = Arrangement.End
    val c: Arrangement.Vertical = Arrangement.Top
}
