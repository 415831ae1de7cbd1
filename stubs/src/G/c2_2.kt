// Stand-in (not part of the app) for material3's LocalTypography under its minified name: read through
// the composer, it gives the current theme's typography as a b2_2.
package G

import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf

object c2_2 {
    val a = compositionLocalWithComputedDefaultOf { b2_2(LocalTypography.currentValue) }
}
