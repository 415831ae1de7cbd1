/*
 * Stacks the home screen's three floating buttons, each of which simply forwards its click to a
 * callback.
 */
package app.torlevex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Help, API key and speak buttons; the speak button spins while a request is [busy]. */
@Composable
fun HomeActionButtons(busy: Boolean, onSpeak: () -> Unit, onApiKey: () -> Unit, onHelp: () -> Unit) {
    // End-aligned with 12dp gaps, so the small help and key buttons sit above the larger speak
    // button with their right edges lined up.
    Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SmallFloatingActionButton(onClick = onHelp) { Icon(Icons.Filled.Info, contentDescription = "Help") }
        SmallFloatingActionButton(onClick = onApiKey) { Icon(Icons.Filled.Key, contentDescription = "API key") }
        // The click is not disabled while busy. Only the content changes, so onSpeak can still
        // fire during a request.
        FloatingActionButton(onClick = onSpeak) {
            // At 24dp the spinner matches the size of the Mic icon it replaces, so the button does
            // not change size.
            if (busy) CircularProgressIndicator(Modifier.size(24.dp)) else Icon(Icons.Filled.Mic, contentDescription = "Speak")
        }
    }
}
