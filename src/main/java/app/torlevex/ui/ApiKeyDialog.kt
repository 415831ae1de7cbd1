/*
 * Collects an API key in a dialog. The typed text lives in key, and DateTimeCallback(save, key)
 * builds the confirm button from it. The dismiss button and an outside dismissal both call
 * onDismiss.
 */
package app.torlevex.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Asks for the due-items service's API key; Save (enabled once something is typed) hands it on trimmed. */
@Composable
fun ApiKeyDialog(onDismiss: () -> Unit, onSave: (String) -> Any?) {
    // Starts empty each time the dialog enters composition, so nothing is prefilled.
    val key = remember { mutableStateOf("") }
    // Wraps onSave to drop its result, and is rebuilt only when onSave changes.
    val save: (String) -> Unit = remember(onSave) { { onSave(it) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { DateTimeCallback(save, key)(currentComposer, 0) },
        dismissButton = { TextButton(onClick = onDismiss) { ButtonLabels(22)(this) } },
        title = { Text("API key") },
        text = {
            @Suppress("UNCHECKED_CAST")
            OutlinedTextField(key.value, StateSetter(1, key as MutableState<Any?>), label = { Text("API key") }, singleLine = true)
        },
    )
}
