package com.sytenia.background

import com.sytenia.bgcore.util.EnumLookup

/** A status indicating what happened with an attempted fitness update. */
enum class FitnessUpdateStatus(val value: Int) {
  /** We successfully sent samples over the network and they were recorded. */
  TRANSMITTED_SAMPLES(0),
  /** We have samples to report but failed to send them. */
  RPC_FAILED(1),
  /** The samples were saved instead of sent. */
  SAMPLES_SAVED(2),
  /** We didn't have any samples to report. */
  NO_SAMPLES(3);

  /**
   * Maps each Int value back to its entry; values must stay unique, since associateBy keeps only
   * the last match.
   */
  companion object : EnumLookup<FitnessUpdateStatus, Int>(entries.associateBy { it.value })
}
