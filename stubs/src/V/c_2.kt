// Stand-in (not part of the app) for Compose ui's Alignment under its minified name. Which alignment
// each letter meant can't be read off the callers: o starts a card's texts at the start, m centres
// its buttons in their row, q puts floating buttons at the end.
package V

import androidx.compose.ui.Alignment

object c_2 {
    val o: Alignment.Horizontal = Alignment.Start
    val m: Alignment.Vertical = Alignment.CenterVertically
    val q: Alignment.Horizontal = Alignment.End
}
