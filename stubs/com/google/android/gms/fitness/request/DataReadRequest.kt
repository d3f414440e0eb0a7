// Stand-in for Google Fit's history read request: the data types, time range and activity-segment bucketing.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(
  internal val dataTypes: List<DataType>,
  internal val minSegmentMs: Long,
  internal val startMs: Long,
  internal val endMs: Long,
) {
  class Builder {
    private val dataTypes = mutableListOf<DataType>()
    private var minSegmentMs = 0L
    private var startMs = 0L
    private var endMs = 0L

    fun aggregate(dataSource: DataSource) = apply { dataTypes += dataSource.dataType }
    fun aggregate(dataType: DataType) = apply { dataTypes += dataType }
    fun bucketByActivitySegment(minDuration: Int, unit: TimeUnit) =
      apply { minSegmentMs = unit.toMillis(minDuration.toLong()) }
    fun setTimeRange(start: Long, end: Long, unit: TimeUnit) = apply {
      startMs = unit.toMillis(start)
      endMs = unit.toMillis(end)
    }
    /**
     * Nothing is checked here, unlike Google Fit, whose build throws without a valid time range or
     * without any data type.
     */
    fun build() = DataReadRequest(dataTypes.toList(), minSegmentMs, startMs, endMs)
  }
}
