/*
 * Renders one fixed text label for a button, picked by an integer kind given at construction. A
 * caller builds an instance once and then calls it like a function inside a Compose row scope.
 * Each call reads only the kind, so the same instance always shows the same text.
 */
package app.torlevex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button content labels, chosen by kind.
class ButtonLabels(
    val kind: Int,
) {
    /**
     * Marking invoke as an operator lets an instance be called directly. For example,
     * ButtonLabels(4)(scope) emits a single Text reading "Reset", and every branch emits exactly
     * one Text.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // Kinds do not map to unique words: 15, 17 and 22 all show "Cancel", and 16 and 21 both
        // show "Save".
        when (kind) {
            0 -> {
                Text("Start break")
            }
            1 -> {
                Text("Pause")
            }
            2 -> {
                Text("Resume")
            }
            3 -> {
                Text("Start")
            }
            4 -> {
                Text("Reset")
            }
            5 -> {
                Text("Skip")
            }
            6 -> {
                Text("Remove")
            }
            7 -> {
                Text("Keep")
            }
            8 -> {
                Text("Not a task")
            }
            9 -> {
                Text("Date")
            }
            10 -> {
                Text("Allow calendar access")
            }
            11 -> {
                Text("Allow notifications")
            }
            12 -> {
                Text("Allow exact alarms")
            }
            13 -> {
                Text("Done")
            }
            14 -> {
                Text("Pick date")
            }
            15 -> {
                Text("Cancel")
            }
            16 -> {
                Text("Save")
            }
            17 -> {
                Text("Cancel")
            }
            18 -> {
                Text("Continue")
            }
            19 -> {
                Text("Update")
            }
            20 -> {
                Text("Later")
            }
            21 -> {
                Text("Save")
            }
            22 -> {
                Text("Cancel")
            }
            23 -> {
                Text("Change")
            }
            24 -> {
                Text("Dismiss")
            }
            else -> {
                // Any kind outside 0 to 24, such as -1 or 25, falls through to here and shows
                // "Snooze 30 min".
                Text("Snooze 30 min")
            }
        }
    }
}
