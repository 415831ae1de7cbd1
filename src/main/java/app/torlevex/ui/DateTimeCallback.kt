/*
 * Packs three Compose callbacks into one two-argument function, chosen by the constructor that
 * built it: kind 0 draws a submit button, kind 1 shows the API key dialog, and kind 2 writes a
 * picked date and time into two states. The constructor fixes kind, and invoke casts primary and
 * secondary back to the types that constructor stored.
 */
package app.torlevex.ui

import stubs.ComposeCalls

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags

import java.time.LocalDate
import java.time.LocalTime

class DateTimeCallback : (Any?, Any?) -> Any? {
    private val kind: Int
    private val secondary: Any?
    private val primary: Any?

    constructor(dateState: MutableState<LocalDate>, timeState: MutableState<LocalTime?>) {
        kind = 2
        primary = dateState
        secondary = timeState
    }

    constructor(onDismiss: () -> Unit, onConfirm: (String) -> Unit, changed: Int) {
        kind = 1
        primary = onDismiss
        secondary = onConfirm
    }

    /**
     * Here the slots are swapped against the other constructors: the text state goes in primary
     * and the submit callback in secondary.
     */
    constructor(onSubmit: (String) -> Unit, textState: MutableState<String>) {
        kind = 0
        secondary = onSubmit
        primary = textState
    }

    /**
     * Both arguments are cast according to kind, so a mismatched call throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                // The mask is 3 here, not 17. It is false only when bit 2 is set and bit 1 is
                // clear. For example, flags 2 skips to the group's end when the composer is skipping.
                if (flags and 3 != 2 || !composer.skipping) {
                    val onSubmit = secondary as (String) -> Unit
                    val submitChanged = composer.changed(onSubmit)
                    var onClick = composer.rememberedValue()
                    val textState = primary as MutableState<String>
                    if (submitChanged || onClick === Composer.Empty) {
                        // Rebuilt only when onSubmit changes or nothing was remembered. Otherwise
                        // the stored click action is reused.
                        onClick = MultiAction(1, onSubmit, textState)
                        composer.updateRememberedValue(onClick)
                    }
                    // The third argument is true only when the text holds a non-whitespace
                    // character, so "  " gives false and "ab" gives true.
                    ComposeCalls.TextButton(
                        onClick as () -> Unit,
                        null,
                        !textState.value.isBlank(),
                        null,
                        null,
                        null,
                        OnboardingScreens.submitButtonContent,
                        composer,
                        805306368,
                        506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p1 as Composer
                // Kind 1 reads only p1, as the composer, and ignores p2.
                OnboardingScreens.ApiKeyDialog(primary as () -> Unit, secondary as (String) -> Unit, composer, updateChangedFlags(7))
            }
            else -> {
                val dateState = primary as MutableState<LocalDate>
                val timeState = secondary as MutableState<LocalTime?>
                // p2 may be null, which stores null in the time state.
                dateState.value = p1 as LocalDate
                timeState.value = p2 as LocalTime?
                Unit
            }
        }
        // Every kind returns Unit, including kind 0 when it only skips.
        return Unit
    }
}
