package com.sytenia.background

import com.sytenia.bgcore.util.EnumLookup
import com.sytenia.bgcore.util.LongFlag

/** The permissions the background services need, one bit each, as the game passes them. */
enum class Permissions(override val value: Long) : LongFlag {
  /**
   * Powers of two so several combine into one Long by OR, e.g. LOCATION and FITNESS give 9; UNSET
   * sets no bit.
   */
  UNSET(0),
  LOCATION(1),
  BACKGROUND_LOCATION(2),
  PRECISE_LOCATION(4),
  FITNESS(8),
  ACTIVITY(16);

  companion object : EnumLookup<Permissions, Long>(entries.associateBy { it.value })
}
