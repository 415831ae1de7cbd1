package app.torlevex.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.torlevex.ui.ButtonLabels

/** The account form's pieces that the composer-driven fragments use. */
object AccountComposables {
    val submitContent: @Composable RowScope.() -> Unit = { ButtonLabels(16)(this) }
}
