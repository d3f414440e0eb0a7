package com.sytenia.background

import android.content.Context

/** The background services' settings, from the app's resources (res/values/background.xml). */
class Defaults(context: Context) {
  private val resources = context.resources

  /** Leaves activity recognition out of what AWARENESS and PERSISTENT_LOCATION need. */
  val disableActivityMonitoring: Boolean =
    resources.getBoolean(R.bool.background_disable_activity_monitoring)

  /** How far back a fitness query reaches at most. */
  val maximumSampleAgeMilliseconds: Long =
    resources.getInteger(R.integer.background_maximum_sample_age_minutes) * 60_000L

  /** Whether fitness samples the user typed in count. */
  val acceptManualFitnessSamples: Boolean =
    resources.getBoolean(R.bool.background_accept_manual_fitness_samples)

  /** How often the periodic background work wakes up. */
  val backgroundWakeUpIntervalMinutes: Long =
    resources.getInteger(R.integer.background_wake_up_interval_minutes).toLong()
}
