package com.sytenia.bgcore.util

/** Companion base that finds an enum entry by its value. */
open class EnumLookup<E, V>(private val map: Map<V, E>) {
  /**
   * An unknown value throws IllegalArgumentException instead of giving null.
   */
  fun from(value: V): E = map[value] ?: throw IllegalArgumentException("No entry for value $value")
}
