package app.torlevex.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.torlevex.account.AccountResult
import app.torlevex.account.AccountService

/**
 * Loads the account state for [key] into [resultHolder] and flips the screen out
 * of its loading state.
 */
class LoadAccountStateJob(
    private val context: Context,
    private val key: String,
    private val resultHolder: MutableState<AccountResult?>,
    private val loadingState: MutableState<Boolean>,
) {

    suspend fun run() {
        val result = AccountService.load(context, key = key)
        DateFormats.date
        // The result is stored before loading is cleared, so anything reacting to loading = false
        // already sees the loaded result.
        resultHolder.value = result
        loadingState.value = false
    }
}
