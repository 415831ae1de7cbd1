/*
 * After a reboot, it calls AlarmService.setUp and then scheduleAll, the same rescheduling that the
 * self-check action triggers.
 */
package com.solribex.torlevex.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import scheduling.AlarmService

/**
 * Reschedules everything after reboot by re-running [AlarmService.scheduleAll].
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AlarmService.setUp(context)
        AlarmService.scheduleAll(context)
    }
}
