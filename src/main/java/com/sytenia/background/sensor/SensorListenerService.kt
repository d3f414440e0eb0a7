/*
 * Records step-counter readings in the background. onCreate finds the step counter and registers
 * this service as its listener, each onSensorChanged writes the reading and its time to
 * SensorPreferences, and onDestroy unregisters the listener. Without a step counter the service
 * stops itself at once.
 */
package com.sytenia.background.sensor

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import android.util.Log

/**
 * Samples the step counter while it runs: each reading is the total step count, kept with its time
 * in SensorPreferences and added to its samples as "<time ms>:<steps>;".
 */
class SensorListenerService : Service(), SensorEventListener {
  private lateinit var sensorManager: SensorManager

  override fun onCreate() {
    super.onCreate()
    sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
    val stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    if (stepCounter == null) {
      Log.w(TAG, "No step counter")
      stopSelf()
      return
    }
    sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL)
  }

  /**
   * START_STICKY asks the system to recreate the service after it is killed, so listening resumes
   * without a new start.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

  override fun onSensorChanged(event: SensorEvent) {
    val prefs = SensorPreferences(this)
    val now = System.currentTimeMillis()
    // The counter's values[0] is the running total the sensor reports, so each sample is
    // cumulative: readings 1200 then 1250 mean 50 steps between them.
    prefs.totalSteps = event.values[0].toInt()
    prefs.lastSampleTimeMs = now
    prefs.sensorSamples += "$now:${prefs.totalSteps};"
  }

  override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

  override fun onDestroy() {
    sensorManager.unregisterListener(this)
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  companion object {
    private const val TAG = "SensorListenerService"
  }
}
