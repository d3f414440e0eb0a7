package com.sytenia.background

import com.sytenia.bgcore.util.EnumLookup

/** The state of one permission, as the game reads it. */
enum class PermissionStatus(val value: Long) {
  UNKNOWN(0),
  DENIED(1),
  GRANTED_IN_USE(2),
  GRANTED_ALWAYS(3);

  /**
   * Maps a stored Long back to its status, so the numbers must stay fixed.
   */
  companion object : EnumLookup<PermissionStatus, Long>(entries.associateBy { it.value })
}
