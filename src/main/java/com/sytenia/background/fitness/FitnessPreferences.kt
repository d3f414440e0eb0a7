/*
 * Holds the fitness read state, counters and running totals in a preferences store named after the
 * package, each property backed by a delegate with its default.
 */
package com.sytenia.background.fitness

import android.content.Context
import com.sytenia.bgcore.util.ContentProviderPreferences
import com.sytenia.bgcore.util.delegate

class FitnessPreferences(
  context: Context,
) {

  private val prefs = ContentProviderPreferences(context, "${context.packageName}.fitness")

  /**
   * Wall-clock milliseconds of the last read start; 0 means no read has run yet.
   */
  var lastQuery by prefs.delegate(0L)
  var queryCount by prefs.delegate(0)
  var wakeCount by prefs.delegate(0)
  var totalSteps by prefs.delegate(0)
  var totalDistanceWalked by prefs.delegate(0F)
  var totalCalories by prefs.delegate(0F)
  var playgroundBuild by prefs.delegate(false)
  var isScheduled by prefs.delegate(false)

  fun reset() {
    prefs.clearPreferences()
  }
}
