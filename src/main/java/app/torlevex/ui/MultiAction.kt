/*
 * Packs one of several small UI actions into a single no-argument function object. The action is
 * chosen by kind and runs on invoke, with first and second cast to the types that kind expects.
 */
package app.torlevex.ui

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import focustimer.Track
import app.alarm.ErrorMessage

class MultiAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 stores first as the selected track. Kind 1 passes the trimmed text held in the
        // state to the callback, so "  hi " becomes "hi".
        0 -> { (second as MutableState<Track?>).value = first as Track; Unit }
        1 -> { val text = (second as MutableState<String>).value.trim(); (first as (String) -> Unit)(text) }
        // Kind 2 runs first only while the Boolean state is false. Kind 3 is the same voice launch
        // as HomeScreen's onSpeak.
        2 -> { if (!(second as MutableState<Boolean>).value) (first as () -> Unit)(); Unit }
        3 -> {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, "What's due?")
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            if (intent.resolveActivity((first as Context).packageManager) == null) {
                Toast.makeText(first, "Voice input not available on this phone.", Toast.LENGTH_SHORT).show()
            } else {
                (second as ManagedActivityResultLauncher<Intent, ActivityResult>).launch(intent)
            }
        }
        // Kind 4 returns the first regex match in the text, or null. Any other kind stores first
        // as the error message.
        4 -> { val pattern = first as Regex; val text = second as String; pattern.find(text, 0) }
        else -> { (second as MutableState<ErrorMessage?>).value = first as ErrorMessage; Unit }
    }
}
