/*
 * Keeps app awareness settings and timestamps in one private SharedPreferences file, each one a
 * property delegated to prefs with its own default. The recent activity map is saved as
 * Java-serialized bytes in Base64 text, with empty text standing for null, and reset erases every
 * key.
 */
package com.sytenia.background.awareness

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.sytenia.bgcore.util.delegate
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** An encapsulation of SharedPreferences related to app awareness. */
internal class AwarenessPreferences(context: Context) {
  private val TAG = "AwarenessPreferences"

  val prefs: SharedPreferences = context.getSharedPreferences("com.sytenia.background.awareness", 0)

  var lastVisitTimeMs by prefs.delegate(0L)
  var lastDwellFenceCreatedMs by prefs.delegate(0L)

  var minTimeBetweenVisitsMs by prefs.delegate(600000L) // 10 minutes
  var visitDwellRadiusMeters by prefs.delegate(40f)
  var visitDwellTimeMs by prefs.delegate(180000L) // 3 minutes
  var playgroundBuild by prefs.delegate(false)
  var visitDwellExpirationTimeMs by prefs.delegate(600000L) // 10 minutes

  var recentActivity: Map<Int, Int>?
    get() {
      val activityStr = prefs.getString(RECENT_ACTIVITY_KEY, "")
      // Empty text, written by the setter for null and also the default when the key is absent,
      // reads back as null.
      if (activityStr?.length == 0) return null

      val byteIn = ByteArrayInputStream(Base64.decode(activityStr, 0))
      return ObjectInputStream(byteIn).readObject() as Map<Int, Int>
    }
    set(value) {
      if (value == null) {
        // Null is stored as empty text rather than removing the key, which matches the getter's
        // check.
        prefs.edit().putString(RECENT_ACTIVITY_KEY, "").apply()
        return
      }

      val byteOut = ByteArrayOutputStream()
      ObjectOutputStream(byteOut).writeObject(value)
      prefs.edit().putString(RECENT_ACTIVITY_KEY, Base64.encodeToString(byteOut.toByteArray(), 0))
          .apply()
    }

  fun reset() {
    // commit writes synchronously, so the cleared file is saved before reset returns.
    prefs.edit().clear().commit()
  }

  companion object {
    val RECENT_ACTIVITY_KEY =
        "recentActivity" // recent activity type id to number of recent occurrences
  }
}
