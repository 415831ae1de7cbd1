// Stand-in (not part of the app) for core-splashscreen's splash screen under its minified name:
// f() installs the real androidx.core splash screen on [activity].
package B

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

open class B_2(private val activity: Activity) {
    fun f() {
        activity.installSplashScreen()
    }
}
