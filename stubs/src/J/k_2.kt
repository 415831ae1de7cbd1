// Stand-in (not part of the app) for Composer.Empty under its minified name: what rememberedValue
// gives when nothing is remembered yet.
package J

import androidx.compose.runtime.Composer

object k_2 {
    val a: Any? = Composer.Empty
}
