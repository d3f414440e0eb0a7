/*
 * Runs the background location, awareness, sensor, fitness and event-log code under Robolectric
 * with a test WorkManager. Effects are checked through preferences, WorkManager state, started and
 * stopped services and the event database. Work runs on other threads while Play services
 * listeners run on the main looper, so until and await keep idling the main looper until a result
 * is ready. Each test gets a fresh WorkManager and has its work database closed afterwards.
 * Preference objects are created anew for each use and read their values back from shared storage.
 */
package com.sytenia.background

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import com.calrarix.ingress.IngressActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessStore
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.sytenia.background.awareness.AwarenessPreferences
import com.sytenia.background.awareness.AwarenessReceiver
import com.sytenia.background.awareness.AwarenessWorker
import com.sytenia.background.awareness.armVisitFence
import com.sytenia.background.databinding.ActivityDisableDialogBinding
import com.sytenia.background.databinding.ActivityFinalDialogBinding
import com.sytenia.background.databinding.ActivityInitialDialogBinding
import com.sytenia.background.databinding.ActivityManualPermissionDialogBinding
import com.sytenia.background.databinding.FragmentInstructionBinding
import com.sytenia.background.databinding.InstructionItemBinding
import com.sytenia.background.debug.EventDatabase
import com.sytenia.background.debug.EventRecord
import com.sytenia.background.fitness.AndroidFitnessSample.FitnessSampleType
import com.sytenia.background.fitness.FitnessPreferences
import com.sytenia.background.fitness.FitnessRecorder
import com.sytenia.background.fitness.queryFitnessData
import com.sytenia.background.sensor.SensorJobDispatcher
import com.sytenia.background.sensor.SensorListenerService
import com.sytenia.background.sensor.SensorPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackgroundServicesTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The system LocationManager, whose shadow both seeds a last known location and simulates
   * movement.
   */
  private val locations = app.getSystemService(LocationManager::class.java)!!

  /**
   * A new test WorkManager for each test, so work from one test can't show up in the next test's
   * queries.
   */
  @Before
  fun testWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

  /**
   * Closes the work database that the test WorkManager opened.
   */
  @After
  fun closeWorkManager() = WorkManagerTestInitHelper.closeWorkDatabase()

  /** Runs the main looper until [done]: for what other threads hand back to it. */
  private fun until(done: () -> Boolean) {
    // Gives up with a failure after 100,000 rounds instead of hanging; the check comes first, so
    // an already met condition returns without idling.
    repeat(100_000) {
      if (done()) return
      shadowOf(getMainLooper()).idle()
      // Yielding lets worker threads make progress between idles.
      Thread.yield()
    }
    fail("never done")
  }

  /** A suspend call off the main thread, whose Play services listeners run on the main looper. */
  private fun <T> await(block: suspend () -> T): T {
    // runBlocking on a pool thread leaves the main thread free for until to idle; if the block ran
    // on the main thread, listeners posted to the main looper could never run.
    val result = CompletableFuture.supplyAsync { runBlocking { block() } }
    until { result.isDone }
    // get rethrows any exception from the block, wrapped in an ExecutionException.
    return result.get()
  }

  private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
    this.latitude = latitude
    this.longitude = longitude
    time = System.currentTimeMillis()
  }

  /**
   * Builds a signed-in account whose scopes grant read access to each given type, named
   * fitness.<type name>.read; with no types it grants none.
   */
  private fun account(vararg types: DataType) = GoogleSignIn.getSignedInAccountFromIntent(
    Intent().putExtra("email", "agent@example.com")
      .putExtra("scopes", types.map { "fitness.${it.name}.read" }.toTypedArray())
  ).result

  /**
   * Reads every event's JSON, in timestamp order, and closes the database before returning.
   */
  private fun events() = EventDatabase.open(app).run { eventRecordDao().eventsJson().also { close() } }

  @Test
  fun resumeStartsTheGrantedServices() {
    // Installs the Play services package and grants all four location and activity permissions
    // before the activity starts.
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    shadowOf(app).grantPermissions(
      ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION, ACTIVITY_RECOGNITION
    )
    shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location(51.5, -0.12))

    Robolectric.buildActivity(IngressActivity::class.java).setup()

    // Both services were started by the launch: the sensor job is marked scheduled and a dwell
    // fence creation time was stored.
    assertTrue(SensorPreferences(app).isScheduled)
    assertNotEquals(0L, AwarenessPreferences(app).lastDwellFenceCreatedMs)
  }

  /**
   * Awareness work is tagged with the worker's class name; get blocks on the returned future.
   */
  private val awarenessWork = { WorkManager.getInstance(app).getWorkInfosByTag(AwarenessWorker::class.java.name).get() }

  /** Arms the visit fence and stays in it until its DWELL has been handled; whether that work was expedited. */
  private fun dwellInVisitFence(): Boolean {
    // Arms the fence at 51.5, -0.12, then moves 0.0001 degrees north, about 11 m, which has to
    // count as inside it.
    armVisitFence(app, 51.5, -0.12)
    shadowOf(locations).simulateLocation(location(51.5001, -0.12))
    // Advancing main-looper time by the configured dwell time is what turns being inside into a
    // DWELL.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AwarenessPreferences(app).visitDwellTimeMs))
    // singleOrNull keeps waiting until there is exactly one awareness work item and it has
    // succeeded.
    until { awarenessWork().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
    val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
    // Reads the expedited flag from the stored work spec, found by that item's id.
    return specs.getWorkSpec(awarenessWork()[0].id.toString())!!.expedited
  }

  @Test
  fun stayingInTheVisitFenceIsAVisitAndLeavingItArmsAnother() {
    val prefs = AwarenessPreferences(app)
    // On S and later the receiver hands on expedited work
    assertTrue(dwellInVisitFence())
    // A stored visit time shows that the DWELL was handled as a visit.
    assertNotEquals(0L, prefs.lastVisitTimeMs)
    val armed = prefs.lastDwellFenceCreatedMs

    // 51.51 is 0.01 degrees, about 1.1 km, north of the fence centre, which has to count as
    // outside it.
    shadowOf(locations).simulateLocation(location(51.51, -0.12))
    // Two succeeded items: the earlier DWELL and this exit.
    until { awarenessWork().count { it.state == WorkInfo.State.SUCCEEDED } == 2 }
    // A changed creation time shows that leaving armed a new fence.
    assertNotEquals(armed, prefs.lastDwellFenceCreatedMs)
    // events() is in timestamp order, so index 1 is the record written for the exit; its JSON must
    // carry transition 2.
    assertTrue(events()[1]!!.contains("\"GEOFENCE_TRANSITION\":2"))
  }

  @Test
  fun beforeSTheReceiverHandsOnPlainWork() {
    val sdk = Build.VERSION.SDK_INT
    // Forcing SDK_INT to R sends the receiver down its pre-S path; the finally puts the real value
    // back so later tests aren't affected.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      // On the pre-S path the handed-on work is not expedited.
      assertFalse(dwellInVisitFence())
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }

  @Test
  fun aGeofencingErrorIsHandedOnWithItsCode() {
    // An event with an error names no geofences
    app.sendBroadcast(Intent(app, AwarenessReceiver::class.java).putExtra("gms_error_code", 1000))
    until { awarenessWork().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
    val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
    // The code has to reach the work input under GEOFENCE_ERROR_CODE; if it were missing, the
    // default 0 would fail the assert.
    assertEquals(1000, specs.getWorkSpec(awarenessWork()[0].id.toString())!!.input.getInt("GEOFENCE_ERROR_CODE", 0))
  }

  @Test
  fun receiversAndRecordersShareOneThreadForTheirLaunches() {
    // Launches a coroutine in the scope that reports the thread it ran on; get blocks until it has
    // run.
    fun threadOf(scope: CoroutineScope) = CompletableFuture<Thread>().also { f -> scope.launch { f.complete(Thread.currentThread()) } }.get()
    // Two separate instances must report the same thread, so launches are not given a new thread
    // per instance.
    assertEquals(threadOf(AwarenessReceiver()), threadOf(AwarenessReceiver()))
    assertEquals(threadOf(FitnessRecorder()), threadOf(FitnessRecorder()))
  }

  @Test
  fun scheduledSensorJobRunsOnceConnectedUntilUnscheduled() {
    // Adds the step counter whose event is sent to the listener further down.
    shadowOf(app.getSystemService(SensorManager::class.java))
      .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
    val prefs = SensorPreferences(app)
    val dispatcher = SensorJobDispatcher(app)
    val workManager = WorkManager.getInstance(app)

    dispatcher.scheduleSensorJob()
    // Scheduling twice must still leave one unique work item, which single() below enforces.
    dispatcher.scheduleSensorJob()
    val work = workManager.getWorkInfosForUniqueWork("hh-sensor-job-service-recurring").get().single()
    assertTrue("hh-sensor-job-service-recurring" in work.tags)
    // The work recurs every 15 minutes, that is 900,000 ms.
    assertEquals(TimeUnit.MINUTES.toMillis(15), work.periodicityInfo!!.repeatIntervalMillis)
    // Scheduling stamps the upload time, but no run has happened yet, so the wake count is still
    // 0.
    assertNotEquals(0L, prefs.lastUploadTimeMs)
    assertEquals(0, prefs.wakeCount)

    // Meeting all constraints lets the periodic work run once; that run counts a wake and starts
    // SensorListenerService.
    WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
    until { prefs.wakeCount == 1 }
    // Robolectric records the service start without running the service, so it is built by hand
    // from the recorded intent.
    val started = shadowOf(app).nextStartedService
    assertEquals(SensorListenerService::class.java.name, started.component!!.className)
    val service = Robolectric.buildService(SensorListenerService::class.java, started).create().get()
    // A single step-counter event of 1234 steps must become the total and be appended to the
    // sample string.
    shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(
      SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        .setValues(floatArrayOf(1234f)).build()
    )
    assertEquals(1234, prefs.totalSteps)
    // Each sample ends with its step count followed by a ';' separator.
    assertTrue(prefs.sensorSamples.endsWith(":1234;"))
    // Exactly one event was logged, and it carries the wake count of this first run.
    assertTrue(events().single()!!.contains("\"wakeCount\":1"))

    // Unscheduling cancels the work, clears the scheduled flag and both timestamps, and stops the
    // service that was started.
    dispatcher.unscheduleSensorJob()
    assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    assertFalse(prefs.isScheduled)
    // One assert covers both timestamps: their sum must be 0.
    assertEquals(0L, prefs.lastSampleTimeMs + prefs.lastUploadTimeMs)
    assertEquals(service.javaClass.name, shadowOf(app).nextStoppedService.component!!.className)
  }

  @Test
  fun triggeredSensorJobRunsOnceConnected() {
    // A one-off trigger is queued under the single tag and stays ENQUEUED until its constraints
    // are met.
    SensorJobDispatcher(app).triggerSensorJob()
    val work = WorkManager.getInstance(app).getWorkInfosByTag("hh-sensor-job-service-single").get().single()
    assertEquals(WorkInfo.State.ENQUEUED, work.state)

    WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
    // Once the constraints are met it runs and counts one wake.
    until { SensorPreferences(app).wakeCount == 1 }
  }

  @Test
  fun recordingSubscribesToTheMissingDataTypes() {
    val store = FitnessStore.of(app)
    // Step count is already subscribed, so recording only has to add the other required types.
    store.subscriptions += DataType.TYPE_STEP_COUNT_DELTA
    val all = FitnessSettings.REQUIRED_DATA_TYPES.toTypedArray()

    assertTrue(await { FitnessRecorder().startRecordingAllFitnessData(app, account(*all)) })
    // Afterwards the store holds exactly the required types, with no second entry for the existing
    // one.
    assertEquals(all.toSet(), store.subscriptions)
  }

  @Test
  fun recordingFailsWithoutAnAccountOrItsGrants() {
    val store = FitnessStore.of(app)
    // A null account fails before anything is subscribed.
    assertFalse(await { FitnessRecorder().startRecordingAllFitnessData(app, null) })
    // No fitness data granted: the subscription list fails
    assertFalse(await { FitnessRecorder().startRecordingAllFitnessData(app, account()) })
    // Distance and calories not granted: their subscriptions fail
    assertFalse(await { FitnessRecorder().startRecordingAllFitnessData(app, account(DataType.TYPE_STEP_COUNT_DELTA)) })
    // The step subscription made by the last call stays, although that call as a whole returned
    // false.
    assertEquals(setOf(DataType.TYPE_STEP_COUNT_DELTA), store.subscriptions)
  }

  /**
   * One data point covering the minute before endMs, from a source with the given stream name;
   * steps are set as an int and every other field as a float.
   */
  private fun point(type: DataType, field: Field, value: Float, endMs: Long, stream: String = "estimated") =
    DataPoint.builder(DataSource.Builder().setDataType(type).setStreamName(stream).build()).apply {
      if (field == Field.FIELD_STEPS) setField(field, value.toInt()) else setField(field, value)
    }.setTimeInterval(endMs - 60_000, endMs, TimeUnit.MILLISECONDS).build()

  @Test
  fun queriesReturnTheSamplesSinceTheLastOne() {
    val prefs = FitnessPreferences(app)
    val account = account(*FitnessSettings.REQUIRED_DATA_TYPES.toTypedArray())
    // With an empty store the first query returns no samples but still stamps lastQuery.
    assertEquals(listOf<Any>(), await { queryFitnessData(app, account) })
    assertNotEquals(0L, prefs.lastQuery)

    val now = System.currentTimeMillis()
    // Puts the last query one hour back, so only points ending after it count.
    prefs.lastQuery = now - TimeUnit.HOURS.toMillis(1)
    FitnessStore.of(app).apply {
      segments += now - TimeUnit.HOURS.toMillis(2)..now
      points += point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 500f, now - 600_000)
      points += point(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, 350.5f, now - 600_000)
      points += point(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES, 20f, now - 600_000)
      // Before the last query, and typed in by hand: neither counts
      points += point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 7000f, now - 5_400_000)
      // The 7000-step point ends 5,400,000 ms, that is 90 minutes, ago, before the last query 60
      // minutes ago; this 9000-step point is recent but comes from the user_input stream.
      points += point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 9000f, now - 300_000, "user_input")
    }

    val samples = await { queryFitnessData(app, account) }
    // One sample per type, in the order steps, distance, calories; the totals add only the 500,
    // 350.5 and 20 values.
    assertEquals(listOf(FitnessSampleType.STEPS, FitnessSampleType.WALKING_DISTANCE, FitnessSampleType.CALORIES).map { it.value }, samples.map { it.sampleType })
    assertEquals(500, prefs.totalSteps)
    assertEquals(350.5f, prefs.totalDistanceWalked)
    assertEquals(20f, prefs.totalCalories)
    // The empty first query didn't count, so queryCount is 1.
    assertEquals(1, prefs.queryCount)
  }

  @Test
  fun queriesReachBackAWeekAtMostAndAFailedOneAddsNothing() {
    val prefs = FitnessPreferences(app)
    val now = System.currentTimeMillis()
    val day = TimeUnit.DAYS.toMillis(1)
    // The last query is 30 days back, but the query reaches back only a week: the 8-day-old 100
    // steps are dropped and the 6-day-old 200 are returned.
    prefs.lastQuery = now - 30 * day
    FitnessStore.of(app).apply {
      segments += now - 30 * day..now
      points += point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 100f, now - 8 * day)
      points += point(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 200f, now - 6 * day)
    }
    val account = account(*FitnessSettings.REQUIRED_DATA_TYPES.toTypedArray())
    // Sample values are doubles, so 200 steps come back as 200.0.
    assertEquals(listOf(200.0), await { queryFitnessData(app, account) }.map { it.value })

    // Reading needs the data granted
    prefs.lastQuery = now - 30 * day
    // With only steps granted, the query returns nothing and leaves lastQuery, the 200-step total
    // and the queryCount of 1 as they were.
    assertEquals(listOf<Any>(), await { queryFitnessData(app, account(DataType.TYPE_STEP_COUNT_DELTA)) })
    assertEquals(now - 30 * day, prefs.lastQuery)
    assertEquals(200, prefs.totalSteps)
    assertEquals(1, prefs.queryCount)
  }

  @Test
  fun eventLogKeepsEventsInTimeOrder() {
    val db = EventDatabase.open(app)
    val dao = db.eventRecordDao()
    // An empty log reports 0 as its latest timestamp.
    assertEquals(0L, dao.timestamp())
    dao.recordEvent(EventRecord(context = "a", type = "t", json = "{\"n\":2}", timestamp = 2000, service = 2))
    dao.recordEvent(EventRecord(context = null, type = null, json = null, timestamp = 3000, service = 16))
    // Rows are inserted out of time order, at 2000, 3000 and then 1000.
    dao.recordEvent(EventRecord(context = "a", type = "t", json = "{\"n\":1}", timestamp = 1000, service = 2))

    assertEquals(3, dao.count())
    // eventsJson sorts by timestamp, 1000, 2000 then 3000, and keeps the null JSON of the 3000
    // row.
    assertArrayEquals(arrayOf("{\"n\":1}", "{\"n\":2}", null), dao.eventsJson())
    // timestamp() is the latest, 3000, not the last inserted, 1000.
    assertEquals(3000L, dao.timestamp())
    dao.clearEventRecords()
    assertEquals(0, dao.count())
    db.close()
  }

  @Test
  fun preferencesWrittenThroughOneInstanceReadThroughAnother() {
    // A second Context; values written through the application have to be readable through it.
    val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
    SensorPreferences(app).apply {
      totalSteps = 42
      isScheduled = true
      sensorSamples = "1:42;"
      lastSampleTimeMs = 5L
    }
    FitnessPreferences(app).totalCalories = 1.5f
    val read = SensorPreferences(activity)
    assertEquals(listOf(42, true, "1:42;", 5L), listOf(read.totalSteps, read.isScheduled, read.sensorSamples, read.lastSampleTimeMs))
    assertEquals(1.5f, FitnessPreferences(activity).totalCalories)

    // reset clears only the sensor values; the fitness calories stay.
    read.reset()
    assertEquals(0, SensorPreferences(app).totalSteps)
    assertEquals(1.5f, FitnessPreferences(app).totalCalories)
  }

  @Test
  fun bindingsBindEveryViewOfTheirLayouts() {
    val inflater = LayoutInflater.from(app)
    val initial = ActivityInitialDialogBinding.inflate(inflater)
    // initialImage sits directly under the root view.
    assertEquals(initial.root, initial.initialImage.parent)
    // Each inflate has to find every view its binding requires, or it throws.
    ActivityManualPermissionDialogBinding.inflate(inflater).permissionMessage
    ActivityFinalDialogBinding.inflate(inflater).finalClose
    ActivityDisableDialogBinding.inflate(inflater).disableConfirm
    FragmentInstructionBinding.inflate(inflater).instructionListView
    InstructionItemBinding.inflate(inflater).instructionItemIcon

    try {
      // Binding an empty FrameLayout fails on the first missing required view and names its id as
      // package:id/name.
      ActivityInitialDialogBinding.bind(FrameLayout(app))
      fail()
    } catch (e: NullPointerException) {
      assertEquals("Missing required view with ID: com.calrarix.ingress:id/initialCancel", e.message)
    }
  }
}
