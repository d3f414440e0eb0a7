/*
 * Robolectric tests of a location manager that registers gps and network providers with the shadow
 * location service and forwards locations, provider states and satellite status to the recorder
 * lists in NativeSide. Calls into the manager run on the service thread through
 * Engine.onServiceThread. Framework events are simulated on the test thread, then the test waits
 * for the service thread so that the forwarding is done before it checks anything. Each test
 * starts with empty recorders, the network provider enabled and the manager started.
 */
package com.sytenia.nia.location;

import static com.sytenia.nia.Engine.onServiceThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NianticLocationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    private NianticLocationManager manager;

    @Before
    public void start() {
        // The recorder lists are static and would otherwise carry entries from earlier tests.
        NativeSide.updates.clear();
        NativeSide.satellites.clear();
        // Enabled before the start so that the start registers a network provider as well.
        locations.setProviderEnabled("network", true);
        manager = new NianticLocationManager(context, 1L);
        onServiceThread(manager::onStart);
    }

    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static GnssStatus twoSatellites() {
        return new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 31.5f, 45f, 120f, true, false, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 12, 20f, 10f, 300f, false, true, false, false, 0, false, 0)
                .build();
    }

    private void simulate(Runnable framework) {
        framework.run();
        // The empty call returns only after everything queued on the service thread ahead of it
        // has run.
        onServiceThread(() -> { });
    }

    /**
     * Folds the first registered request into one string, such as "1000ms 0.0m" for gps at start,
     * or "none" when the provider is not registered.
     */
    private String request(String provider) {
        List<LocationRequest> requests = locations.getLocationRequests(provider);
        if (requests.isEmpty()) {
            return "none";
        }
        LocationRequest request = requests.get(0);
        return request.getIntervalMillis() + "ms " + request.getMinUpdateDistanceMeters() + "m";
    }

    @Test
    public void startAddsAndRegistersEachProvider() {
        // The start reports each provider with an UNDEFINED status, gps first, so the later tests
        // read their own entries from index 2.
        assertEquals(List.of("gps - UNDEFINED", "network - UNDEFINED"), NativeSide.updates);
        assertEquals("1000ms 0.0m", request("gps"));
        assertEquals("5000ms 0.0m", request("network"));
    }

    @Test
    public void locationsReachTheNativeSideWithTheirProvider() {
        simulate(() -> locations.simulateLocation(at("gps", 51.5, -0.1)));
        simulate(() -> locations.simulateLocation(at("network", 48.8, 2.3)));
        assertEquals(List.of("gps 51.5,-0.1 UNDEFINED", "network 48.8,2.3 UNDEFINED"),
                NativeSide.updates.subList(2, 4));
    }

    @Test
    public void satellitesReachTheNativeSideWithTheTimeToFirstFix() {
        simulate(() -> locations.simulateGnssStatus(twoSatellites()));
        simulate(() -> locations.simulateGnssStatusFirstFix(1500));
        simulate(() -> locations.simulateGnssStatus(twoSatellites()));
        // Time to first fix reads 0 until the first-fix event gives 1500, and later statuses carry
        // it on. After it come the svid, the ephemeris, almanac and used-in-fix flags, the signal
        // strength, the elevation, the azimuth and the constellation type.
        assertEquals(List.of(
                "0 7 true false true 31.5 45.0 120.0 1", "0 12 false true false 20.0 10.0 300.0 6",
                "1500 7 true false true 31.5 45.0 120.0 1", "1500 12 false true false 20.0 10.0 300.0 6"),
                NativeSide.satellites);
    }

    @Test
    public void configureLocationParametersReachesTheRunningProviders() {
        // Called from the test thread and then waited for: the distance of 25 m goes to both
        // providers, the 2000 ms interval to gps and the 10000 ms interval to network.
        manager.configureLocationParameters(25f, 2000, 10000);
        onServiceThread(() -> { });
        assertEquals("2000ms 25.0m", request("gps"));
        assertEquals("10000ms 25.0m", request("network"));
    }

    @Test
    public void pauseResumeAndStopUnregisterAndRegisterAgain() {
        // Pausing removes both location requests and the satellite listener, so a status sent
        // while paused is not recorded.
        onServiceThread(manager::onPause);
        simulate(() -> locations.simulateGnssStatus(twoSatellites()));
        assertEquals("none", request("gps"));
        assertEquals("none", request("network"));
        assertTrue(NativeSide.satellites.isEmpty());

        onServiceThread(manager::onResume);
        simulate(() -> locations.simulateGnssStatus(twoSatellites()));
        assertEquals("1000ms 0.0m", request("gps"));
        assertEquals("5000ms 0.0m", request("network"));
        assertEquals(2, NativeSide.satellites.size());

        // After a stop, resume registers nothing again: no gps request, and no new satellites or
        // updates beyond the two entries from the start.
        onServiceThread(manager::onStop);
        onServiceThread(manager::onResume);
        simulate(() -> locations.simulateGnssStatus(twoSatellites()));
        simulate(() -> locations.simulateLocation(at("gps", 1, 2)));
        assertEquals("none", request("gps"));
        assertEquals(2, NativeSide.satellites.size());
        assertEquals(2, NativeSide.updates.size());
    }

    @Test
    public void aSecondProviderOfTheSameNameIsRefused() {
        // A second gps provider adds no update and no GPS status listener; it is only logged.
        onServiceThread(() -> manager.addLocationProvider(new GpsLocationProvider(context)));
        assertEquals(2, NativeSide.updates.size());
        assertTrue(locations.getGpsStatusListeners().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("NianticLocationManager").stream()
                .anyMatch(log -> log.msg.equals("Location provider: gps is already registered")));
    }

    @Test
    public void providerStateIsReportedAsAStatus() {
        // Disabling and enabling a provider is reported as DISABLED, then RUNNING.
        simulate(() -> locations.setProviderEnabled("network", false));
        simulate(() -> locations.setProviderEnabled("network", true));
        assertEquals(List.of("network - DISABLED", "network - RUNNING"), NativeSide.updates.subList(2, 4));
    }
}
