package com.sytenia.background.debug

/**
 * One entry of the debug event log (table event_record): what [context] saw, of which [type], with
 * its details as [json], when ([timestamp], ms from epoch) and where, for which service ([service],
 * a Services value). An [id] of 0 gets the next free one.
 */
data class EventRecord(
  val id: Long = 0,
  val context: String?,
  val type: String?,
  val json: String?,
  val timestamp: Long,
  val latitude: Double = 0.0,
  val longitude: Double = 0.0,
  val service: Long,
)

/**
 * The log's queries, implemented by EventRecordDao_Impl, which EventDatabase_Impl hands out.
 */
interface EventRecordDao {
  fun recordEvent(event: EventRecord)

  fun clearEventRecords()

  /**
   * The number of entries in the log.
   */
  fun count(): Int

  /** The entries' json, oldest first. */
  fun eventsJson(): Array<String?>

  /** The latest entry's time; 0 when there is none. */
  fun timestamp(): Long
}
