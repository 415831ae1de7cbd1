// Stand-in for a minified Compose UI file class: InlineClassHelper.kt (androidx.compose.ui.internal).
// Hands on to the real helper.
package r0

import androidx.compose.ui.internal.throwIllegalStateException

object a_2 {
    /** throwIllegalStateException */
    fun b(message: String) = throwIllegalStateException(message)
}
