package com.sytenia.bgcore.util

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * This is the one column of the provider's cursors and the one key of update values.
 */
private const val VALUE = "value"

/**
 * Typed values of the store [name], kept by [PreferencesProvider]: every instance, built from any
 * context in any of the app's processes, reads and writes the same values.
 */
class ContentProviderPreferences(context: Context, name: String) {
  private val resolver = context.contentResolver
  /**
   * The path is the store name, and each key is appended after it: <store>/<key>.
   */
  private val store = Uri.parse("content://${context.packageName}.preferences/$name")

  /** The value under [key], of the type of [default]; [default] when there is none. */
  @Suppress("UNCHECKED_CAST")
  fun <T> get(key: String, default: T): T =
    resolver.query(Uri.withAppendedPath(store, key), null, null, null, null)?.use { cursor ->
      if (!cursor.moveToFirst()) return default
      // The type of default picks the cursor getter. Booleans come back as 1 or 0. A null default,
      // or one of any other type, reads a String.
      when (default) {
        is Long -> cursor.getLong(0)
        is Int -> cursor.getInt(0)
        is Float -> cursor.getFloat(0)
        is Boolean -> cursor.getInt(0) != 0
        else -> cursor.getString(0)
      } as T
    } ?: default

  /**
   * Stores value under key; its type picks the putter. Anything that is not a Long, Int, Float or
   * Boolean must be a String or null, or the cast throws.
   */
  fun <T> put(key: String, value: T) {
    val values = ContentValues()
    when (value) {
      is Long -> values.put(VALUE, value)
      is Int -> values.put(VALUE, value)
      is Float -> values.put(VALUE, value)
      is Boolean -> values.put(VALUE, value)
      else -> values.put(VALUE, value as String?)
    }
    // The provider writes the key whether or not it existed, so update serves for both new and
    // existing keys.
    resolver.update(Uri.withAppendedPath(store, key), values, null, null)
  }

  /**
   * Removes every key of this store, not only the keys this instance wrote.
   */
  fun clearPreferences() {
    resolver.delete(store, null, null)
  }
}

/**
 * Holds the values of the [ContentProviderPreferences] stores, each in the app's private preferences
 * file of its name. content://<package>.preferences/<store>/<key> is one value; the store's own URI
 * is the whole store, for delete.
 */
class PreferencesProvider : ContentProvider() {
  override fun onCreate() = true

  /**
   * The first path segment is the store name; each store is its own private preferences file.
   */
  private fun store(uri: Uri) =
    context!!.getSharedPreferences(uri.pathSegments[0], Context.MODE_PRIVATE)

  override fun query(
    uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
    sortOrder: String?
  ): Cursor {
    val cursor = MatrixCursor(arrayOf(VALUE))
    // The second segment is the key. With no value the cursor is empty, and get returns its
    // default.
    when (val value = store(uri).all[uri.pathSegments[1]]) {
      // Booleans are sent as 1 or 0, which get reads back with getInt.
      null -> {}
      is Boolean -> cursor.addRow(arrayOf(if (value) 1 else 0))
      else -> cursor.addRow(arrayOf(value))
    }
    return cursor
  }

  override fun update(
    uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
  ): Int {
    // commit writes synchronously, so the value is stored before update returns to its caller.
    store(uri).edit().put(uri.pathSegments[1], values!!.get(VALUE)).commit()
    return 1
  }

  /**
   * Insert behaves exactly like update.
   */
  override fun insert(uri: Uri, values: ContentValues?): Uri {
    update(uri, values, null, null)
    return uri
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    // Clears the whole store named by the first segment, whatever key follows it.
    store(uri).edit().clear().commit()
    return 1
  }

  override fun getType(uri: Uri): String? = null
}
