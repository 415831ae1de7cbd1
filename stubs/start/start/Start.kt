// The start (not part of the app): boots Robolectric as the Android device, registers the
// stand-ins (calendar provider, speech recognizer, HTTP server on 127.0.0.1 with the app's
// "baseUrl" setting pointed at it), opens MainActivity, prints the screen, saves a PNG, then runs
// the script of actions in -Dstart.script (separated by ';'), printing the screen after each:
//   click:TEXT  type:LABEL=VALUE  back  wait:SECONDS  alarms (fire the alarms that are due)
//   broadcast:ACTION  speak:TEXT (answer the speech request)  allow (grant the asked permissions)
//   date:YYYY-MM-DD / time:HH:MM (answer the open date / time picker)  offline / online
package start

import android.app.Activity
import android.app.Application
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.CalendarContract
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.solribex.torlevex.MainActivity
import com.solribex.torlevex.focus.FocusService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.CalendarProviderStub
import stubs.StubServer
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import kotlin.system.exitProcess

/** The device side of the start; tests use it too. */
object Device {
    val app: Context get() = RuntimeEnvironment.getApplication()
    var server: StubServer? = null

    /** Registers the stand-ins and points the app's service address at the server (serving [data]). */
    fun setUp(data: File) {
        // The device's clock starts at today's time; "wait" moves it on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The media decoder stand-in: every source plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
        val recognizer = ComponentName("stubs.speech", "stubs.speech.Recognizer")
        shadowOf(app.packageManager).addActivityIfNotPresent(recognizer)
        shadowOf(app.packageManager).addIntentFilterForActivity(recognizer, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        setOnline(true)
        server = StubServer(data).start()
        app.getSharedPreferences("torlevex", Context.MODE_PRIVATE).edit().putString("baseUrl", server!!.baseUrl).commit()
    }

    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        if (!online) shadowOf(manager).setDefaultNetworkActive(false)
    }

    private var focus: ServiceController<FocusService>? = null

    /** Runs FocusService as the system would: binds get its binder, started intents reach it. */
    fun runFocusService() {
        val controller = Robolectric.buildService(FocusService::class.java).create()
        shadowOf(app as Application).setComponentNameAndServiceForBindService(ComponentName(app, FocusService::class.java), controller.get().onBind(Intent()))
        focus = controller
    }

    /** Runs the main looper, letting background work (IO dispatcher, server) finish in between. */
    fun settle() {
        repeat(8) {
            focus?.let { c -> generateSequence { shadowOf(app as Application).nextStartedService }.forEach { c.withIntent(it).startCommand(0, 0) } }
            Screen.idle()
            Thread.sleep(40)
        }
        Screen.idle()
    }

    /** Fires every alarm that is due now, as the system would. */
    fun fireDueAlarms(): Int {
        val manager = app.getSystemService(AlarmManager::class.java)!!
        val now = ShadowSystem.currentTimeMillis()
        val due = shadowOf(manager).scheduledAlarms.filter { it.triggerAtTime <= now }.sortedBy { it.triggerAtTime }
        due.forEach { alarm ->
            // A one-shot alarm is gone once it fires.
            manager.cancel(alarm.operation!!)
            alarm.operation!!.send()
        }
        settle()
        return due.size
    }
}

class Driver(data: File) {
    /** The activities on screen, front one last. */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    val activity: Activity get() = stack.last().get()
    val done get() = stack.isEmpty()
    private var lastToast: String? = null
    private var lastAlarms = emptyList<String>()
    private val seenNotifications = mutableMapOf<Int, android.app.Notification>()

    init {
        Device.setUp(data)
        Device.runFocusService()
        stack += Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.settle()
    }

    fun show(what: String) {
        println("== $what")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is androidx.activity.ComponentDialog }?.let { println("dialog: " + viewTexts(it)) }
        ShadowToast.getTextOfLatestToast()?.let { if (it != lastToast) println("toast: $it") ; lastToast = it }
        shadowOf(Device.app.getSystemService(NotificationManager::class.java)).activeNotifications.forEach { sbn ->
            // Posting again under the same id counts as new.
            if (seenNotifications.put(sbn.id, sbn.notification) !== sbn.notification) {
                val extras = sbn.notification.extras
                println("notification ${sbn.id} on \"${sbn.notification.channelId}\": ${extras.getCharSequence("android.title")} / ${extras.getCharSequence("android.text")}")
                // A full-screen intent opens its activity, as on a locked phone.
                sbn.notification.fullScreenIntent?.let { pi -> open(shadowOf(pi).savedIntent) }
            }
        }
        generateSequence { shadowOf(Device.app as android.app.Application).nextStartedActivity }.forEach { started ->
            if (started.component?.packageName == Device.app.packageName) open(started) else println("started: $started")
        }
        val alarms = shadowOf(Device.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { a ->
            "${shadowOf(a.operation).savedIntent.action?.substringAfterLast('.')} at ${java.util.Date(a.triggerAtTime)}"
        }.sorted()
        if (alarms != lastAlarms) println("alarms set: $alarms")
        lastAlarms = alarms
        println("screen: " + Screen.texts(activity))
    }

    private fun open(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.last().pause()
        stack += Robolectric.buildActivity(type, intent).setup()
        Device.settle()
        println("opened: ${type.simpleName}")
    }

    private fun viewTexts(dialog: Dialog): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        dialog.window?.decorView?.let { walk(it) }
        return out
    }

    fun run(action: String) {
        val name = action.substringBefore(':').trim()
        val arg = action.substringAfter(':', "").trim()
        when (name) {
            "click" -> clickText(arg)
            "type" -> Screen.type(activity, arg.substringBefore('='), arg.substringAfter('='))
            // Back goes to the front dialog (a Compose dialog's dispatcher, or cancelling an Android one), else to the activity.
            "back" -> ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed()
                ?: (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            "wait" -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(arg.toLong()))
                // Compose's own delays (a snackbar's time on screen) run on the real clock.
                Thread.sleep(minOf(arg.toLong(), 5) * 1000)
            }
            "alarms" -> println("fired ${Device.fireDueAlarms()} alarm(s)")
            "broadcast" -> Device.app.sendBroadcast(Intent(arg).setPackage(Device.app.packageName))
            "speak" -> answer(RecognizerIntent.ACTION_RECOGNIZE_SPEECH) {
                Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(arg))
            }
            "allow" -> shadowOf(activity).lastRequestedPermission.let { asked ->
                shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            }
            "date" -> (ShadowDialog.getLatestDialog() as DatePickerDialog).let { d ->
                val date = LocalDate.parse(arg)
                d.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
                d.getButton(Dialog.BUTTON_POSITIVE).performClick()
            }
            "time" -> (ShadowDialog.getLatestDialog() as TimePickerDialog).let { d ->
                val time = LocalTime.parse(arg)
                d.updateTime(time.hour, time.minute)
                d.getButton(Dialog.BUTTON_POSITIVE).performClick()
            }
            "offline", "online" -> Device.setOnline(name == "online")
            else -> error("unknown action \"$action\"")
        }
        Device.settle()
        // A finished activity is destroyed, as the system would, and the one below it resumes.
        if (activity.isFinishing) {
            println("finished: ${activity.javaClass.simpleName}")
            stack.removeAt(stack.lastIndex).pause().stop().destroy()
            stack.lastOrNull()?.resume()
            Device.settle()
        }
    }

    /** Clicks a text on the Compose screen, or a button of the open Android dialog. */
    private fun clickText(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val button = (dialog as? android.app.AlertDialog)?.takeIf { it.isShowing }?.let { d ->
            listOf(Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL).map { d.getButton(it) }
                .firstOrNull { it != null && it.isShown && it.text.toString().equals(text, ignoreCase = true) }
        }
        if (button != null) button.performClick() else Screen.click(activity, text)
    }

    /** Answers the activity's pending request of [action] with RESULT_OK and the data [reply] makes. */
    private fun answer(action: String, reply: (Intent) -> Intent) {
        val shadow = shadowOf(activity)
        val asked = generateSequence { shadow.nextStartedActivityForResult }.firstOrNull { it.intent.action == action }
            ?: error("nothing asked for $action")
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, reply(asked.intent))
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun run() {
        val data = File(System.getProperty("start.data", "target/start-data")).apply { mkdirs() }
        val driver = Driver(data)
        driver.show("MainActivity")
        println("screenshot: " + Screen.screenshot(driver.activity, File(System.getProperty("start.png", "target/start.png"))).absolutePath)
        System.getProperty("start.script").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            if (driver.done) return@forEach
            driver.run(it)
            if (!driver.done) driver.show(it)
        }
        if (System.getProperty("start.script") != null && !driver.done) {
            println("screenshot: " + Screen.screenshot(driver.activity, File(System.getProperty("start.png", "target/start.png").replace(".png", "-end.png"))).absolutePath)
        }
        Device.server?.stop()
    }
}

fun main() {
    val result = JUnitCore().run(StartApp::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
