package com.sytenia.background.debug

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** The debug event log, in the app's database "background_events.db". */
abstract class EventDatabase : RoomDatabase() {
  abstract fun eventRecordDao(): EventRecordDao

  companion object {
    /**
     * Opens the log; close it after use. Its calls run on the calling thread, the main one too: the
     * log is small.
     */
    fun open(context: Context): EventDatabase =
      Room.databaseBuilder(context, EventDatabase::class.java, "background_events.db")
        .allowMainThreadQueries()
        .build()
  }
}

/** The log's schema and DAO, where Room looks for them. */
class EventDatabase_Impl : EventDatabase() {
  /**
   * Made on first use, so each database instance has one DAO.
   */
  private val dao by lazy { EventRecordDao_Impl(this) }

  override fun eventRecordDao(): EventRecordDao = dao

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 1 must match the schema below; onUpgrade changes nothing on disk.
    val callback = object : SupportSQLiteOpenHelper.Callback(1) {
      // AUTOINCREMENT: ids only grow and are not reused after entries are deleted.
      override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(
        "CREATE TABLE event_record (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, context TEXT, " +
          "type TEXT, timestamp_ms INTEGER NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, " +
          "service INTEGER NOT NULL, json TEXT)"
      )

      override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}

      // Sets up Room's change tracking each time the file is opened.
      override fun onOpen(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db)
    }
    return config.sqliteOpenHelperFactory.create(
      SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(callback).build()
    )
  }

  /**
   * Tracks the one table, so observers of event_record hear of writes to it.
   */
  override fun createInvalidationTracker() = InvalidationTracker(this, "event_record")

  /**
   * Empties the log through the DAO; the table itself stays.
   */
  override fun clearAllTables() = dao.clearEventRecords()
}
