// Stand-in for a minified Compose UI class: PointerEventPass (androidx.compose.ui.input.pointer).
package o0

import androidx.compose.ui.input.pointer.PointerEventPass

typealias k_2 = PointerEventPass
