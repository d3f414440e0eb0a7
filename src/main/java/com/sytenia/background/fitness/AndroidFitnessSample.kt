package com.sytenia.background.fitness

/** One fitness reading: a [FitnessSampleType] value, [value], over [startTimeMs] to [endTimeMs]. */
data class AndroidFitnessSample(
  val sampleType: Int,
  val value: Double,
  val startTimeMs: Long,
  val endTimeMs: Long,
) {
  /**
   * sampleType stores an entry's value number, so each number must stay fixed.
   */
  enum class FitnessSampleType(val value: Int) {
    STEPS(0),
    WALKING_DISTANCE(1),
    CALORIES(2),
  }
}
