// Stand-in (not part of the app): the minified name of Compose ui's empty Modifier.
package V

import androidx.compose.ui.Modifier

object m_2 {
    val a: Modifier = Modifier
}
