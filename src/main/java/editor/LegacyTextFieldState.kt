package editor

/** The state of a text field: Compose foundation's own, which the handlers here work on. */
internal typealias LegacyTextFieldState = androidx.compose.foundation.text.LegacyTextFieldState

/** Which handles a text field shows: none, the selection's two or the cursor's one. */
internal typealias HandleState = androidx.compose.foundation.text.HandleState
