package com.sytenia.background.sensor

import android.content.Context
import com.sytenia.bgcore.util.ContentProviderPreferences
import com.sytenia.bgcore.util.delegate

class SensorPreferences(context: Context) {
    /**
     * Values live in a store named after the package plus ".sensor", so separate builds with
     * different package names keep separate sensor state.
     */
    private val prefs = ContentProviderPreferences(context, "${context.packageName}.sensor")

    /** The last time a sample of sensor data was taken. In milliseconds from epoch */
    var lastSampleTimeMs: Long by prefs.delegate(0L)

    /** The last time a sample of sensor data was uploaded. In milliseconds from epoch */
    var lastUploadTimeMs: Long by prefs.delegate(0L)

    /** Count of how many times the worker has woken up */
    var wakeCount: Int by prefs.delegate(0)

    /** Total step count */
    var totalSteps: Int by prefs.delegate(0)

    /** Whether this is a playground build */
    var playgroundBuild by prefs.delegate(false)

    /** Set when we've scheduled the periodic work and not yet unscheduled */
    var isScheduled: Boolean by prefs.delegate(false)

    /** Stored sensor samples, as a string */
    var sensorSamples by prefs.delegate("")

    /** The message body of the progress notification, as JSON */
    var progressNotificationMessageJson by prefs.delegate("")

    /**
     * Clears every stored value, including isScheduled, without cancelling work already queued in
     * WorkManager.
     */
    fun reset() {
        prefs.clearPreferences()
    }
}
