/*
 * Hosts the app's Compose UI: it installs the splash screen before super.onCreate, calls
 * AlarmService.setUp with this activity, then renders CalendarScreen inside a Material theme and
 * surface.
 */
package com.solribex.torlevex

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.LocalView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import app.alarm.CalendarScreen

import scheduling.AlarmService

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen (the platform's on API 31 (S) and above) is installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        AlarmService.setUp(this)
        setContent {
            val view = LocalView.current
            MaterialTheme {
                Surface {
                    // CalendarScreen receives only a function, so it can request haptic feedback
                    // through the hosting View taken from LocalView.
                    CalendarScreen(view::performHapticFeedback)
                }
            }
        }
    }
}
