package com.sytenia.bgcore.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in these preferences under its own name; it reads as [default] until it is set.
 * [T] is Long, Int, Float, Boolean or String.
 */
fun <T> SharedPreferences.delegate(default: T): ReadWriteProperty<Any?, T> =
  object : ReadWriteProperty<Any?, T> {
    // A missing key or a null value gives default. The cast to T is unchecked, so a value stored
    // with another type fails where it is used, not here.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
      all[property.name] as T? ?: default

    // apply writes in the background, but reads through the same preferences see the new value at
    // once.
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
      edit().put(property.name, value).apply()
  }

/** The same for a [ContentProviderPreferences] store. */
fun <T> ContentProviderPreferences.delegate(default: T): ReadWriteProperty<Any?, T> =
  object : ReadWriteProperty<Any?, T> {
    // Every get and set goes through the provider, so each access is a separate query or update.
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = get(property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(property.name, value)
  }

/** Puts [value] under the putter of its type. */
internal fun SharedPreferences.Editor.put(key: String, value: Any?): SharedPreferences.Editor =
  when (value) {
    is Long -> putLong(key, value)
    is Int -> putInt(key, value)
    is Float -> putFloat(key, value)
    is Boolean -> putBoolean(key, value)
    else -> putString(key, value as String?)
  }
