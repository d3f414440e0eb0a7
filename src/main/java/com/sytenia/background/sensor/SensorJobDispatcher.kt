/*
 * Runs a sensor worker through WorkManager, either once right away or as a unique recurring job,
 * and cancels both again. Scheduling and unscheduling share state in SensorPreferences:
 * isScheduled stops repeat calls to scheduleSensorJob from enqueuing again, and unscheduling
 * clears it so the next call enqueues afresh. Both kinds of request wait for a connected network.
 */
package com.sytenia.background.sensor

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.sytenia.background.Defaults
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Dispatches work either periodically in the background [scheduleSensorJob] or once right away [triggerSensorJob].
 */
class SensorJobDispatcher(private val context: Context) {
    private val workManager = WorkManager.getInstance(context)
    /**
     * This is read once, at construction, so a changed interval only applies to dispatchers
     * created afterwards; WorkManager raises periods below its 15-minute minimum to 15.
     */
    private val intervalMinutes = Defaults(context).backgroundWakeUpIntervalMinutes

    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun triggerSensorJob() {
        Log.d(TAG, "triggerSensorJob")

        val request = OneTimeWorkRequest.Builder(SensorWorker::class.java)
            .addTag(TAG_SENSOR_SINGLE)
            .setInitialDelay(0L, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .build()
        workManager.enqueue(request)
    }

    fun scheduleSensorJob() {
        Log.d(TAG, "scheduleSensorJob")

        val prefs = SensorPreferences(context)

        // Zero is the default and is what unscheduleSensorJob writes, so it means no upload time
        // yet, and the clock is seeded with the current time instead of the epoch.
        if (prefs.lastUploadTimeMs == 0L) {
            val lastUploadTime = Calendar.getInstance().apply { time = Date() }
            prefs.lastUploadTimeMs = lastUploadTime.timeInMillis
        }

        // REPLACE cancels an existing job of the same unique name, so without this check every
        // call would restart the period.
        if (!prefs.isScheduled) {
            Log.d(TAG, "SensorWorker will wake up approximately every $intervalMinutes minutes")
            val request = PeriodicWorkRequest.Builder(
                SensorWorker::class.java,
                intervalMinutes,
                TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .addTag(TAG_SENSOR_RECURRING)
                .build()

            workManager.enqueueUniquePeriodicWork(
                TAG_SENSOR_RECURRING,
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )

            prefs.isScheduled = true
        }
    }

    fun unscheduleSensorJob() {
        Log.d(TAG, "unscheduleSensorJob")

        val prefs = SensorPreferences(context)
        // Zeroing both times lets the next scheduleSensorJob seed lastUploadTimeMs again.
        prefs.lastSampleTimeMs = 0L
        prefs.lastUploadTimeMs = 0L
        workManager.cancelAllWorkByTag(TAG_SENSOR_SINGLE)
        workManager.cancelAllWorkByTag(TAG_SENSOR_RECURRING)
        prefs.isScheduled = false

        // Also stop the listener service
        context.stopService(Intent(context, SensorListenerService::class.java))
    }

    companion object {
        private const val TAG = "SensorJobDispatcher"
        private const val TAG_SENSOR_SINGLE = "hh-sensor-job-service-single"
        private const val TAG_SENSOR_RECURRING = "hh-sensor-job-service-recurring"
    }
}
