/*
 * Reads step, distance and calorie history from the Fitness history client for the span since the
 * last read, and turns it into samples. The new read time is stored before the request is sent. A
 * failed read puts the previous time back. The very first call only records the time and resumes
 * with an empty list. On success, BucketParser pulls each type's data points out of the
 * activity-segment buckets, and dropping hand-entered ones unless the defaults accept them. The
 * sums are added to the totals in FitnessPreferences.
 */
package com.sytenia.background.fitness

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.sytenia.background.Defaults
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "BgModeFitnessReader"

private const val MANUAL_INPUT_STREAM_NAME = "user_input"

/**
 * Resumes exactly once from whichever path ends the read: empty on the first call or on failure,
 * otherwise the samples of all three types.
 */
suspend fun queryFitnessData(
  context: Context,
  account: GoogleSignInAccount
): List<AndroidFitnessSample> = suspendCoroutine { continuation ->
  val defaults = Defaults(context)
  val fitnessPreferences = FitnessPreferences(context)

  val lastQueried = fitnessPreferences.lastQuery
  Log.i(TAG, "Last queried @ $lastQueried.")

  // The timestamp is stored before the read starts; a failed read puts the old one back, so that
  // span is queried again next time.
  val now = Calendar.getInstance().also { it.time = Date() }.timeInMillis
  fitnessPreferences.lastQuery = now

  // Do nothing on the first query.
  if (lastQueried == 0L) {
    Log.i(TAG, "First query, returning.")
    continuation.resume(emptyList())
    return@suspendCoroutine
  }

  val maxRange = now - defaults.maximumSampleAgeMilliseconds
  // The span never reaches further back than the maximum sample age: a last read 10 days ago with
  // a 7-day limit starts the query 7 days before now.
  val start = maxOf(lastQueried, maxRange)

  Log.i(TAG, "Querying $start to $now.")

  // Steps come from the derived estimated_steps stream published by Google Play services, not from
  // every step source.
  val stepDataSource = DataSource.Builder()
    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
    .setType(DataSource.TYPE_DERIVED)
    .setStreamName("estimated_steps")
    .setAppPackageName("com.google.android.gms")
    .build()

  // Buckets follow activity segments, and only segments lasting at least one minute are kept.
  val readRequest = DataReadRequest.Builder()
    .aggregate(stepDataSource)
    .aggregate(DataType.TYPE_CALORIES_EXPENDED)
    .aggregate(DataType.TYPE_DISTANCE_DELTA)
    .bucketByActivitySegment(1, TimeUnit.MINUTES)
    .setTimeRange(start, now, TimeUnit.MILLISECONDS)
    .build()

  val historyClient = Fitness.getHistoryClient(context, account)
  historyClient
    .readData(readRequest)
    .addOnSuccessListener { response ->
      val bucketParser = BucketParser(
        response.buckets,
        defaults.acceptManualFitnessSamples
      )

      // The list holds steps first, then distance, then calories, and is returned in that order.
      val validSamples =
        bucketParser.validSamples(
          DataType.TYPE_STEP_COUNT_DELTA,
          AndroidFitnessSample.FitnessSampleType.STEPS,
          Field.FIELD_STEPS
        ) +
          bucketParser.validSamples(
            DataType.TYPE_DISTANCE_DELTA,
            AndroidFitnessSample.FitnessSampleType.WALKING_DISTANCE,
            Field.FIELD_DISTANCE
          ) +
          bucketParser.validSamples(
            DataType.TYPE_CALORIES_EXPENDED,
            AndroidFitnessSample.FitnessSampleType.CALORIES,
            Field.FIELD_CALORIES
          )

      var steps = 0
      var walkingDistance = 0F
      var calories = 0F
      validSamples.forEach {
        when (it.sampleType) {
          AndroidFitnessSample.FitnessSampleType.STEPS.value -> {
            steps += it.value.toInt()
          }
          AndroidFitnessSample.FitnessSampleType.WALKING_DISTANCE.value -> {
            walkingDistance += it.value.toFloat()
          }
          AndroidFitnessSample.FitnessSampleType.CALORIES.value -> {
            calories += it.value.toFloat()
          }
        }
      }

      Log.i(TAG, "Steps: $steps, Distance: $walkingDistance, Calories: $calories")

      // Totals grow across successful reads until reset, and queryCount counts only those
      // successes.
      fitnessPreferences.totalSteps += steps
      fitnessPreferences.totalDistanceWalked += walkingDistance
      fitnessPreferences.totalCalories += calories
      fitnessPreferences.queryCount++

      Log.i(TAG, "Success!")

      continuation.resume(validSamples)
    }
    .addOnFailureListener {
      Log.e(TAG, "Failed: $it.")
      fitnessPreferences.lastQuery = lastQueried
      continuation.resume(emptyList())
    }
}

/** Reads the samples of a data type out of history buckets; those typed in by hand only if accepted. */
class BucketParser(private val buckets: List<Bucket>, private val acceptManualSamples: Boolean) {
  /**
   * Flattens each bucket's data set for dataType, with buckets lacking one adding nothing. Points
   * from the manual-input stream are dropped unless accepted. Each remaining point becomes a
   * sample holding the field value as a double and its start and end in milliseconds.
   */
  fun validSamples(
    dataType: DataType,
    sampleType: AndroidFitnessSample.FitnessSampleType,
    field: Field
  ): List<AndroidFitnessSample> = buckets
    .flatMap { it.getDataSet(dataType)?.dataPoints.orEmpty() }
    .filter { acceptManualSamples || it.originalDataSource.streamName != MANUAL_INPUT_STREAM_NAME }
    .map {
      AndroidFitnessSample(
        sampleType.value,
        it.getValue(field).asFloat().toDouble(),
        it.getStartTime(TimeUnit.MILLISECONDS),
        it.getEndTime(TimeUnit.MILLISECONDS)
      )
    }
}
