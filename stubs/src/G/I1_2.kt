// Stand-in (not part of the app) for the snackbar host state under its minified name: the fragments
// hand it a message (a), which shows in the snackbar of [host], launched in [scope].
package G

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class I1_2(val host: SnackbarHostState, val scope: CoroutineScope) {
    fun a(message: G1_2) {
        scope.launch { host.showSnackbar(message.text) }
    }
}
