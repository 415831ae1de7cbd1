package app.torlevex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Button contents and the API key dialog in the form the composer-driven fragments call them. */
object OnboardingScreens {
    val deleteButtonContent: @Composable RowScope.() -> Unit = { ButtonLabels(6)(this) }
    val selectButtonContent: @Composable RowScope.() -> Unit = { ButtonLabels(9)(this) }
    val submitButtonContent: @Composable RowScope.() -> Unit = { ButtonLabels(21)(this) }

    /** [app.torlevex.ui.ApiKeyDialog] run with an explicit composer (DateTimeCallback kind 1 restarts it so). */
    fun ApiKeyDialog(onDismiss: () -> Unit, onSave: (String) -> Unit, composer: Composer, changed: Int) {
        val dialog: @Composable () -> Unit = { app.torlevex.ui.ApiKeyDialog(onDismiss, onSave) }
        @Suppress("UNCHECKED_CAST")
        (dialog as Any as (Composer, Int) -> Unit)(composer, changed)
    }
}
