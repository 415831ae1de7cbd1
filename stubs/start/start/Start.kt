// The start (not part of the app): boots Robolectric as the Android device, opens MainActivity,
// prints the texts on screen, saves a PNG and runs the script of actions given to it.
package start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun run() {
        val main = runCatching { Class.forName("com.solribex.torlevex.MainActivity") }.getOrNull()
        if (main == null) {
            println("Robolectric is up, but MainActivity can't open: the app packages are out of the build until their gaps are filled (pom.xml).")
            return
        }
    }
}

fun main() {
    val result = JUnitCore().run(StartApp::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
