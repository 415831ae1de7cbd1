/*
 * Shows the home schedule. Day sections from the calendar repository feed a summary and a list,
 * and floating buttons open voice suggestions, API key entry and help. A voice request goes from
 * onSpeak to the recognizer, through the result callback into onSuggest, and the proposal it
 * returns opens a confirm dialog that inserts the event. refreshTick is bumped on resume and after
 * each save or insert, and together with refreshKey it re-runs the query. todayMillis ticks each
 * minute for display but does not start a query by itself.
 */
package app.torlevex.ui

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.torlevex.calendar.CalendarRepository
import app.torlevex.calendar.PreferencesHolder
import app.torlevex.calendar.SettingsStore
import app.torlevex.suggest.ConfirmDialog
import app.torlevex.suggest.Proposal
import app.torlevex.suggest.requestProposal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * These format with the default locale; in English they give e.g. "Monday, Mar 3" and "9:05 PM".
 */
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d")
val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")

@Composable
fun HomeScreen(refreshKey: Int, onEventsChanged: () -> Unit) {
    val context = LocalContext.current
    val repository = remember { CalendarRepository(context) }
    val preferences = remember { PreferencesHolder(context) }
    val zoneId = remember { ZoneId.systemDefault() }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    var sections by remember { mutableStateOf<List<DaySection>>(emptyList()) }
    // Its only role is to be a key of the query effect, so any increment re-queries the schedule.
    var refreshTick by remember { mutableStateOf(0) }
    var apiKeyDialogVisible by remember { mutableStateOf(false) }
    var proposal by remember { mutableStateOf<Proposal?>(null) }
    // True from the start of a proposal request until requestProposal returns; the speak button
    // ignores taps while it is set.
    var suggestBusy by remember { mutableStateOf(false) }
    var helpVisible by remember { mutableStateOf(false) }
    // The keys keep the same lambda object across recompositions, and its writes still reach the
    // remembered state holders.
    val onSuggest: (String) -> Unit = remember(scope, context) {
        { transcript ->
            suggestBusy = true
            scope.launch {
                proposal = requestProposal(context, transcript)
                suggestBusy = false
            }
        }
    }
    // Only a RESULT_OK result with a nonblank first transcript reaches onSuggest; a cancelled or
    // empty recognition shows a toast.
    val speechLauncherCallback = remember(context, onSuggest) {
        { activityResult: ActivityResult ->
            val spoken = if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            } else null
            if (spoken.isNullOrBlank()) {
                Toast.makeText(context, "Didn't catch that.", Toast.LENGTH_SHORT).show()
            } else {
                onSuggest(spoken)
            }
            Unit
        }
    }
    val speechLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = speechLauncherCallback,
    )
    val onSpeak = remember(context, speechLauncher) {
        {
            // EXTRA_MAX_RESULTS 1 asks for a single candidate, the one the callback takes with
            // firstOrNull.
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, "What's due?")
                .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            // If no activity handles speech recognition, launching would fail, so a toast is shown
            // instead.
            if (intent.resolveActivity(context.packageManager) == null) {
                Toast.makeText(context, "Voice input not available on this phone.", Toast.LENGTH_SHORT).show()
            } else {
                speechLauncher.launch(intent)
            }
        }
    }
    var todayMillis by remember { mutableStateOf(System.currentTimeMillis()) }
    val settings by SettingsStore.getInstance(context).settings.collectAsState()

    // Bumps refreshTick each time the screen resumes, so the schedule is read again after
    // returning from elsewhere.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { refreshTick++ }

    // Keeps the displayed "now" current
    LaunchedEffect(Unit) {
        // The time shown can lag by up to a minute; the loop stops when the effect leaves
        // composition, because delay is cancellable.
        while (true) {
            todayMillis = System.currentTimeMillis()
            delay(60_000)
        }
    }

    // Restarts when the caller's refreshKey or refreshTick changes and cancels any query still
    // running; it reads todayMillis as it is at that moment.
    LaunchedEffect(refreshKey, refreshTick) {
        sections = repository.querySchedule(preferences, todayMillis)
    }

    if (apiKeyDialogVisible) {
        val onApiKeyDismiss = remember { { apiKeyDialogVisible = false } }
        // Hides the dialog first, then saves the key and resyncs before it notifies the caller and
        // refreshes. The snackbar comes last because showSnackbar suspends until it is dismissed.
        val onApiKeySave = remember(context, zoneId, scope, repository, preferences) {
            { input: String ->
                apiKeyDialogVisible = false
                scope.launch {
                    context.saveApiKey(input)
                    val message = repository.resync(preferences, zoneId)
                    onEventsChanged()
                    refreshTick++
                    snackbarHostState.showSnackbar(message)
                }
            }
        }
        ApiKeyDialog(onDismiss = onApiKeyDismiss, onSave = onApiKeySave)
    }

    // A non-null proposal shows the confirm dialog, and clearing it on confirm or dismiss closes
    // the dialog. Confirm inserts the event, then takes the same refresh steps as saving a key.
    proposal?.let { current ->
        ConfirmDialog(
            proposal = current,
            onConfirm = remember(scope, repository, preferences, zoneId) {
                { title, start, end ->
                    proposal = null
                    scope.launch {
                        val message = repository.insertEvent(preferences, title, start, end, zoneId)
                        onEventsChanged()
                        refreshTick++
                        snackbarHostState.showSnackbar(message)
                    }
                }
            },
            onDismiss = remember { { proposal = null } },
        )
    }

    if (helpVisible) {
        HelpDialog(onDismiss = remember { { helpVisible = false } })
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            HomeActionButtons(
                busy = suggestBusy,
                onSpeak = { if (!suggestBusy) onSpeak() },
                onApiKey = { apiKeyDialogVisible = true },
                onHelp = { helpVisible = true },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            TodaySummary(sections, todayMillis, zoneId)
            HorizontalDivider()
            ScheduleList(context, settings, sections, todayMillis, zoneId)
        }
    }
}
