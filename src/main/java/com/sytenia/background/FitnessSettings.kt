/*
 * Lists three delta data types and builds, from that list, fitness options asking read access to
 * each.
 */
package com.sytenia.background

import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType

/** The fitness data the background services record and read. */
object FitnessSettings {
  val REQUIRED_DATA_TYPES: List<DataType> = listOf(
    DataType.TYPE_STEP_COUNT_DELTA,
    DataType.TYPE_DISTANCE_DELTA,
    DataType.TYPE_CALORIES_EXPENDED
  )

  val fitnessOptions: FitnessOptions = FitnessOptions.builder().apply {
    // Adding a type to the list adds its read access here too.
    REQUIRED_DATA_TYPES.forEach { addDataType(it, FitnessOptions.ACCESS_READ) }
  }.build()
}
