package app.torlevex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Contents of CalendarContent's track action button and of its small floating button. */
object ButtonContents {
    val trackActionContent: @Composable RowScope.() -> Unit = { Text("Download") }
    val secondaryActionContent: @Composable () -> Unit = { Icon(Icons.Filled.Info, contentDescription = "Help") }
}
