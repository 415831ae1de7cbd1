/*
 * Shows a fixed help text naming the app's speak, key, inbox and sprint features.
 */
package app.torlevex.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun HelpDialog(onDismiss: () -> Unit) {
    // Its only button and any outside dismissal both call onDismiss; the dialog has no separate
    // action.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { ButtonLabels(13)(this) } },
        title = { Text("How it works") },
        text = {
            Text(
                "Speak: say what's due and when (\"dentist Friday\"), then save it to your calendar.\n" +
                    "Key: save your API key and your due items sync into the calendar.\n" +
                    "Inbox: what you say without a date waits there until you pick one.\n" +
                    "Sprint: a focus timer with music.",
            )
        },
    )
}
