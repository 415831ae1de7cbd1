package screen

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Lets an activity show over the lock screen and wake the display (window flags before API 27). */
object ScreenFlags {
    fun showWhenLocked(activity: Activity) =
        if (Build.VERSION.SDK_INT >= 27) activity.setShowWhenLocked(true)
        else activity.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

    fun turnScreenOn(activity: Activity) =
        if (Build.VERSION.SDK_INT >= 27) activity.setTurnScreenOn(true)
        else activity.window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
}
