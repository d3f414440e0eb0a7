// Stand-in for Google Fit's data classes: sources, fields, points, sets, buckets and subscriptions.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class DataSource private constructor(val dataType: DataType, val streamName: String) {
  class Builder {
    private lateinit var dataType: DataType
    private var streamName = ""

    fun setDataType(dataType: DataType) = apply { this.dataType = dataType }
    /**
     * This and setAppPackageName are ignored in this stub, unlike Google Fit's builder, which
     * keeps the source type and the package name.
     */
    fun setType(type: Int) = this
    fun setStreamName(streamName: String) = apply { this.streamName = streamName }
    fun setAppPackageName(packageName: String) = this
    fun build() = DataSource(dataType, streamName)
  }

  companion object {
    const val TYPE_DERIVED = 1
  }
}

class Field private constructor(val name: String) {
  companion object {
    @JvmField val FIELD_STEPS = Field("steps")
    @JvmField val FIELD_DISTANCE = Field("distance")
    @JvmField val FIELD_CALORIES = Field("calories")
  }
}

class Value internal constructor(private val number: Number) {
  /**
   * Any number converts to float here, unlike Google Fit, whose asFloat throws for a value not in
   * float format.
   */
  fun asFloat() = number.toFloat()
}

/** A reading over a time interval, from the source that first recorded it. */
class DataPoint private constructor(
  val originalDataSource: DataSource,
  private val values: Map<Field, Value>,
  private val startMs: Long,
  private val endMs: Long,
) {
  val dataType get() = originalDataSource.dataType

  fun getValue(field: Field) = values.getValue(field)
  fun getStartTime(unit: TimeUnit) = unit.convert(startMs, TimeUnit.MILLISECONDS)
  fun getEndTime(unit: TimeUnit) = unit.convert(endMs, TimeUnit.MILLISECONDS)

  class Builder internal constructor(private val source: DataSource) {
    private val values = mutableMapOf<Field, Value>()
    private var startMs = 0L
    private var endMs = 0L

    fun setField(field: Field, value: Int) = apply { values[field] = Value(value) }
    fun setField(field: Field, value: Float) = apply { values[field] = Value(value) }
    fun setTimeInterval(start: Long, end: Long, unit: TimeUnit) = apply {
      startMs = unit.toMillis(start)
      endMs = unit.toMillis(end)
    }
    fun build() = DataPoint(source, values.toMap(), startMs, endMs)
  }

  companion object {
    @JvmStatic fun builder(source: DataSource) = Builder(source)
  }
}

class DataSet internal constructor(val dataPoints: List<DataPoint>)

class Bucket internal constructor(private val dataSets: Map<DataType, DataSet>) {
  fun getDataSet(dataType: DataType): DataSet? = dataSets[dataType]
}

class Subscription internal constructor(val dataType: DataType)
