package com.solribex.torlevex

import B.B_2

import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.LocalView

import app.alarm.CalendarScreen

import e1.b_2

import scheduling.AlarmService

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Picks b_2 on API 31 (S) and above and B_2 below; f() is called before super.onCreate.
        val splash = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) b_2(this) else B_2(this)
        splash.f()
        super.onCreate(savedInstanceState)
        AlarmService.setUp(this)
        setContent {
            val view = LocalView.current
            MaterialTheme {
                Surface {
                    // Hands the screen a function reference, so it can trigger haptics without
                    // holding the View.
                    CalendarScreen(view::performHapticFeedback)
                }
            }
        }
    }
}
