/*
 * Renders a focus sprint timer and a music list whose playback and timing live in a bound
 * FocusService. SprintScreen binds the service while composed, pushes its playlist into the
 * service's tracks, and reads the service's state flow, or a local idle flow until a binder
 * arrives. Timer and music buttons call FocusService helpers with the context, and the screen
 * changes only through the state that comes back. The playlist starts from a cached preference
 * value and is replaced by a fetch when online. Per-track download progress and a version counter
 * decide which rows show a spinner, delete or download button, and hasInternetConnection decides
 * whether undownloaded tracks can be played or downloaded.
 */
package app.torlevex.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.IBinder
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.torlevex.history.SprintHistory
import com.solribex.torlevex.focus.FocusService
import focustimer.FocusState
import focustimer.Track
import focustimer.MusicStorage
import focustimer.TrackParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Duration options selectable before starting a sprint (minutes). */
val durationOptions = listOf(10, 15, 20, 25)

/**
 * Binds FocusService for as long as this screen is composed and keeps its playlist in step with
 * the one shown here.
 */
@Composable
fun SprintScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one MusicStorage across recompositions, so the file checks and the downloads
    // launched from row buttons go through the same instance.
    val storage = remember { MusicStorage(context) }
    val history = SprintHistory.getInstance(context)

    // Stays null until onServiceConnected runs, and every reader falls back when it is null, so
    // the screen can render before the service is bound.
    var binder by remember { mutableStateOf<FocusService.LocalBinder?>(null) }
    // The cached playlist from the "torlevex" preferences is shown right away. A missing or
    // unreadable value gives an empty list instead of throwing.
    var playlist by remember {
        val json = context.applicationContext.getSharedPreferences("torlevex", 0)
            .getString("playlistJson", null)
        mutableStateOf(
            if (json != null) {
                runCatching { TrackParser.parseTracks(json) }.getOrNull() ?: emptyList()
            } else {
                emptyList()
            }
        )
    }
    // Holds the last message from either the playlist fetch or a download, and only a successful
    // download clears it.
    var downloadError by remember { mutableStateOf<String?>(null) }
    // A key is present only while that file is downloading, and its presence swaps the row's
    // buttons for a spinner. Keys are track.file, so tracks sharing a file share one entry.
    val downloadProgress = remember { mutableStateMapOf<String, Float>() }
    // Bumped whenever a download finishes or is deleted so the file checks are redone.
    var downloadVersion by remember { mutableStateOf(0) }
    // Assigned only here and in the first LaunchedEffect, so later network changes are not picked
    // up while the screen stays composed.
    var isOnline by remember { mutableStateOf(context.hasInternetConnection()) }
    var pendingDelete by remember { mutableStateOf<Track?>(null) }
    // Keeps the break dialog from reappearing on every recomposition while the finished state
    // lasts.
    var breakPromptDismissed by remember { mutableStateOf(false) }
    // Only read when Start is pressed, so changing it during a pause affects the next sprint, not
    // the current one.
    var selectedMinutes by remember { mutableStateOf(20) }

    // Keyed on Unit, so the binding is made once per entry into composition and released by
    // onDispose when the screen leaves. BIND_AUTO_CREATE creates the service if it is not already
    // running.
    DisposableEffect(Unit) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // as? leaves binder null when the IBinder is not a LocalBinder, which keeps the
                // screen in its unbound state.
                binder = service as? FocusService.LocalBinder
                // Hands over the playlist as soon as the connection exists, without waiting for
                // the next effect run.
                binder?.service?.tracks = playlist
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                binder = null
            }
        }
        context.bindService(Intent(context, FocusService::class.java), connection, Context.BIND_AUTO_CREATE)
        onDispose { context.unbindService(connection) }
    }
    // Runs once. Offline skips the fetch and keeps the cached list; a failed fetch also keeps it
    // and shows the exception message.
    LaunchedEffect(Unit) {
        isOnline = context.hasInternetConnection()
        if (isOnline) {
            try {
                playlist = storage.fetchPlaylist()
            } catch (e: Exception) {
                downloadError = e.message
            }
        }
    }
    // Keyed on both values, so a new playlist or a newly connected binder re-sends the tracks;
    // while binder is null this does nothing.
    LaunchedEffect(playlist, binder) {
        binder?.service?.tracks = playlist
    }

    // Used until the service is bound.
    val idleState = remember { MutableStateFlow(FocusState()) }
    // Once bound, the service's flow replaces idleState and collectAsState follows the new flow on
    // the next recomposition.
    val timerFlow = binder?.service?.state ?: idleState
    val timer by timerFlow.collectAsState()

    // Subscribes so the count below recomposes when the history changes.
    history.events.collectAsState().value
    val today = LocalDate.now(ZoneId.systemDefault())
    val zone = ZoneId.systemDefault()
    // Counts by calendar date in the system zone, so a sprint completed at 23:30 yesterday is not
    // counted today. history.sprints is read directly, so the events subscription above is what
    // triggers recounting.
    val sprintsToday = history.sprints.value.count {
        Instant.ofEpochMilli(it.completedAt).atZone(zone).toLocalDate() == today
    }

    // Shown only when a sprint, not a break, has finished; dismissing by tapping outside counts as
    // Skip.
    if (timer.finished && !timer.onBreak && !breakPromptDismissed) {
        AlertDialog(
            onDismissRequest = {
                breakPromptDismissed = true
                FocusService.skipBreak(context)
            },
            confirmButton = {
                TextButton(onClick = {
                    breakPromptDismissed = true
                    FocusService.startBreak(context)
                }) { Text("Start break") }
            },
            dismissButton = {
                TextButton(onClick = {
                    breakPromptDismissed = true
                    FocusService.skipBreak(context)
                }) { Text("Skip") }
            },
            title = { Text("Sprint complete") },
            text = { Text("Time for a break?") },
        )
    }
    // The prompt may show again once a new sprint runs or the timer was reset.
    if (timer.running || !timer.finished && timer.remainingSec == timer.totalSec) {
        // && binds tighter than ||, so the flag clears while running, or when not finished with
        // remainingSec equal to totalSec, e.g. 1200 of 1200 after resetting a 20-minute sprint.
        breakPromptDismissed = false
    }

    // Copied into a local val because pendingDelete is a delegated property and cannot be smart
    // cast inside the dialog lambdas.
    val trackToDelete = pendingDelete
    if (trackToDelete != null) {
        // Confirming deletes the file and bumps downloadVersion, so that row's remembered file
        // check reruns and its download button returns.
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    storage.delete(trackToDelete)
                    downloadVersion++
                    pendingDelete = null
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { Text("Cancel") }
            },
            title = { Text("Delete download?") },
            text = { Text(trackToDelete.title) },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            if (timer.onBreak) "Break" else "Sprint",
            style = MaterialTheme.typography.titleMedium,
        )
        // Minutes and zero-padded seconds, e.g. 1505 seconds becomes "25:05".
        Text(
            "%d:%02d".format(timer.remainingSec / 60, timer.remainingSec % 60),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.displayLarge,
        )
        Spacer(Modifier.height(8.dp))

        // Duration picker
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (minutes in durationOptions) {
                // Disabled while the timer runs, so the length can only be changed while stopped
                // or paused.
                FilterChip(
                    selected = selectedMinutes == minutes,
                    onClick = { selectedMinutes = minutes },
                    label = { Text("$minutes min") },
                    enabled = !timer.running,
                )
            }
        }
        Spacer(Modifier.height(16.dp))

        // Timer controls
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Running shows Pause; remaining strictly between 0 and totalSec shows Resume;
            // otherwise Start. With totalSec 1200: 600 gives Resume, while 1200 or 0 gives Start.
            if (timer.running) {
                Button(onClick = { FocusService.pause(context) }) { Text("Pause") }
            } else if (timer.remainingSec in 1 until timer.totalSec) {
                Button(onClick = { FocusService.resume(context) }) { Text("Resume") }
            } else {
                Button(onClick = { FocusService.start(context, selectedMinutes) }) { Text("Start") }
            }
            OutlinedButton(onClick = { FocusService.reset(context) }) { Text("Reset") }
        }
        Spacer(Modifier.height(16.dp))

        // One dot per sprint completed today
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // One dot per sprint; with zero the label below is shown instead.
            repeat(sprintsToday) {
                Box(
                    Modifier
                        .size(12.dp)
                        .background(MaterialTheme.colorScheme.secondary, CircleShape)
                )
            }
            if (sprintsToday == 0) {
                Text("No sprints yet today", style = MaterialTheme.typography.labelMedium)
            }
        }
        Spacer(Modifier.height(32.dp))

        Text("Music", Modifier.fillMaxWidth(), style = MaterialTheme.typography.titleMedium)
        downloadError?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        // The service's own error is listed next to the download error, so both can appear at
        // once.
        timer.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }

        playlist.forEachIndexed { index, track ->
            val downloaded = remember(downloadVersion, track) {
                // Remembered per downloadVersion and track, so the file is checked again only
                // after a download ends or a delete. A non-empty file counts as downloaded.
                storage.trackFile(track).length() > 0L
            }
            // Undownloaded tracks stay playable while online by streaming; offline they are greyed
            // out and not clickable.
            val available = downloaded || isOnline
            val isCurrent = timer.track == track
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = available) {
                        // index is the track's position in playlist, the same list pushed into the
                        // service's tracks. Streaming is requested only for a track with no local
                        // file.
                        FocusService.playTrack(context, index, stream = !downloaded && isOnline)
                    }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    val titleColor = if (isCurrent) {
                        MaterialTheme.colorScheme.primary
                    } else if (available) {
                        MaterialTheme.colorScheme.onSurface
                    } else {
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
                    }
                    Text(track.title, color = titleColor, style = MaterialTheme.typography.bodyLarge)
                    if (!available) {
                        Text("needs connection", style = MaterialTheme.typography.labelSmall)
                    } else if (isCurrent && timer.playing) {
                        Text("playing", style = MaterialTheme.typography.labelSmall)
                    }
                }
                // Checked before downloaded, so a running download always shows its spinner even
                // if a partial file already exists.
                val progress = downloadProgress[track.file]
                if (progress != null) {
                    CircularProgressIndicator(progress = { progress }, modifier = Modifier.size(24.dp))
                } else if (downloaded) {
                    IconButton(onClick = { pendingDelete = track }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Delete download")
                    }
                } else {
                    IconButton(
                        onClick = {
                            scope.launch {
                                // Set before the download starts, so the spinner replaces the
                                // button at once and the same track cannot be started twice.
                                downloadProgress[track.file] = 0f
                                try {
                                    // The callback overload reports progress into the map; any
                                    // exception's message goes to downloadError.
                                    storage.trackFile(track) { downloadProgress[track.file] = it }
                                    downloadError = null
                                } catch (e: Exception) {
                                    downloadError = e.message
                                } finally {
                                    // Runs on success and failure alike, removing the spinner and
                                    // bumping downloadVersion so the row rechecks its file.
                                    downloadProgress.remove(track.file)
                                    downloadVersion++
                                }
                            }
                        },
                        enabled = isOnline,
                    ) {
                        Icon(Icons.Filled.Download, contentDescription = "Download")
                    }
                }
            }
        }

        // Stops music; "Off" is highlighted when the service reports no current track.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { FocusService.stopMusic(context) }
                .padding(vertical = 8.dp),
        ) {
            Text(
                "Off",
                color = if (timer.track == null) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        Spacer(Modifier.width(1.dp))
    }
}

fun Context.hasInternetConnection(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, counts as offline.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    // True only when the active network declares the INTERNET capability.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
