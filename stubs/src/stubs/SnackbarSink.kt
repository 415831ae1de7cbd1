// Stand-in (not part of the app) for the snackbar host state that the composer-driven fragments hand their
// messages to: a message given to show appears in the snackbar of [host], launched in [scope].
package stubs

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarSink(val host: SnackbarHostState, val scope: CoroutineScope) {
    fun show(message: CalendarAddFailed) {
        scope.launch { host.showSnackbar(message.text) }
    }
}
