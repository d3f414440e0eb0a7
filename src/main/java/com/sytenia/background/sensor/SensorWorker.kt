/*
 * Each run of this WorkManager job increments the wake count, starts SensorListenerService and
 * records a "wake" event holding the wake count and the last step total in EventDatabase.
 */
package com.sytenia.background.sensor

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sytenia.background.Services
import com.sytenia.background.debug.EventDatabase
import com.sytenia.background.debug.EventRecord
import org.json.JSONObject

/** The sensor job: counts the wake-up, keeps the step listener running and logs the run. */
class SensorWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
  override fun doWork(): Result {
    val prefs = SensorPreferences(applicationContext)
    // The count rises before the service starts. Starting a service that is already running only
    // delivers onStartCommand again, so the listener stays registered once for the service's life.
    prefs.wakeCount++
    applicationContext.startService(Intent(applicationContext, SensorListenerService::class.java))

    val db = EventDatabase.open(applicationContext)
    val json = JSONObject().put("wakeCount", prefs.wakeCount).put("totalSteps", prefs.totalSteps)
    db.eventRecordDao().recordEvent(
      EventRecord(
        context = "SensorWorker", type = "wake", json = json.toString(),
        timestamp = System.currentTimeMillis(), service = Services.SENSOR.value
      )
    )
    db.close()
    return Result.success()
  }
}
