package com.sytenia.bgcore.util

/** An enum entry that stands for a bit (or zero) in a Long mask. */
interface LongFlag {
  /**
   * This is the bit itself, not its position: 4 for the third bit, 0 for no bit.
   */
  val value: Long
}

/** A mask of [E] flags. */
class LongFlags<E : LongFlag>(val value: Long) {
  /** True when the mask holds a bit of [flag]; never for a zero flag. */
  fun has(flag: E): Boolean = value and flag.value != 0L
}

/**
 * Two flags give a mask; e.g. flags 1 and 4 give 5.
 */
infix fun <E : LongFlag> E.or(other: E): LongFlags<E> = LongFlags(value or other.value)

/**
 * Adds one more flag to an existing mask.
 */
infix fun <E : LongFlag> LongFlags<E>.or(other: E): LongFlags<E> = LongFlags(value or other.value)

/** True when more than one bit of [value] is set. */
fun multipleBitsSet(value: Long): Boolean = value and (value - 1) != 0L
