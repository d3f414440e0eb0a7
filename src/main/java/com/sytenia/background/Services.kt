package com.sytenia.background

import com.sytenia.bgcore.util.EnumLookup
import com.sytenia.bgcore.util.LongFlag

/** The background services, one bit each, as the game passes them. */
enum class Services(override val value: Long) : LongFlag {
  /**
   * Powers of two combined by OR, e.g. FITNESS and SENSOR give 17; UNSET sets no bit.
   */
  UNSET(0),
  FITNESS(1),
  AWARENESS(2),
  PERSISTENT_LOCATION(4),
  BREADCRUMB(8),
  SENSOR(16);

  companion object : EnumLookup<Services, Long>(entries.associateBy { it.value })
}
