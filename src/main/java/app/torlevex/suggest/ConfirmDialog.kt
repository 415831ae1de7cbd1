/*
 * Lets the user check and retitle a proposed event before it is saved. The title lives in local
 * Compose state seeded from the proposal. The confirm button passes the trimmed title to onConfirm
 * with the proposal's start and end unchanged, and both the dismiss button and an outside
 * dismissal call onDismiss.
 */
package app.torlevex.suggest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.torlevex.ui.ButtonLabels
import app.torlevex.ui.DateFormats
import app.torlevex.ui.timeFormatter
import java.time.LocalDateTime

/** Shows [proposal] with its title open to edits; Save hands on the title, start and end. */
@Composable
fun ConfirmDialog(proposal: Proposal, onConfirm: (String, LocalDateTime, LocalDateTime) -> Unit, onDismiss: () -> Unit) {
    // Keyed on proposal, so a new proposal reseeds the title, while edits to the same proposal
    // survive recomposition.
    var title by remember(proposal) { mutableStateOf(proposal.title) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(title.trim(), proposal.start, proposal.end) }, enabled = title.isNotBlank()) { ButtonLabels(21)(this) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { ButtonLabels(22)(this) } },
        title = { Text("Add to your calendar?") },
        text = {
            Column {
                // Each keystroke replaces title, which enables or disables the confirm button as
                // the text turns blank or not.
                OutlinedTextField(value = title, onValueChange = { title = it }, label = { Text("Title") })
                Spacer(Modifier.height(8.dp))
                // Only the start's date is shown; the end contributes just its time.
                Text("${proposal.start.format(DateFormats.date)}, ${proposal.start.format(timeFormatter)} – ${proposal.end.format(timeFormatter)}")
            }
        },
    )
}
