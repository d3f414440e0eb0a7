package com.sytenia.nia.location;

import android.content.Context;
import android.location.Location;

import com.sytenia.nia.contextservice.ContextService;
import com.sytenia.nia.contextservice.ServiceStatus;
import com.sytenia.nia.log.NLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one provider per name and forwards their updates to native code under the shared callback
 * lock.
 */
public class NianticLocationManager extends ContextService {

  /**
   * Keyed by provider name, so two providers with the same name cannot both be registered.
   */
  private final Map<String, NianticLocationProvider> providers = new HashMap<>();

  public NianticLocationManager(Context context, long nativeClassPointer) {
    super(context, nativeClassPointer);
  }

  @Override
  public void onStart() {
    // Native code decides which providers to add, presumably by calling addLocationProvider.
    addLocationProviders(context);
  }

  @Override
  public void onStop() {
    // When NianticLocationManager is stopped stop all location providers
    for (NianticLocationProvider provider : providers.values()) {
      provider.onStop();
    }
  }

  @Override
  public void onPause() {
    // Stop location updates when paused
    for (NianticLocationProvider provider : providers.values()) {
      provider.onPause();
    }
  }

  @Override
  public void onResume() {
    // Resume location updates when resumed
    for (NianticLocationProvider provider : providers.values()) {
      provider.onResume();
    }
  }

  /**
   * Adds a new location provider to the NianticLocationManager and starts it, unless a provider
   * with the same name is already registered.
   *
   * @param provider provides location updates
   */
  public void addLocationProvider(final NianticLocationProvider provider) {
    String providerName = provider.getProviderName();
    // A duplicate name is logged and the new provider is neither stored nor started.
    if (!providers.containsKey(providerName)) {
      providers.put(providerName, provider);
      // The listener must be set before onStart so the first updates are not lost.
      provider.setListener(createListener(providerName));
      // Native code is told about the provider with UNDEFINED status before it starts reporting.
      notifyLocationUpdate(providerName, null, ServiceStatus.UNDEFINED);
      provider.onStart();
    } else {
      NLog.e(
          "NianticLocationManager",
          "Location provider: " + providerName + " is already registered");
    }
  }

  /**
   * Configures the location parameters of all registered providers on the service handler.
   *
   * @param providerUpdateDistanceM Minimum distance between location updates
   * @param gpsProviderUpdateIntervalMs How frequently gps locations should be delivered
   * @param networkProviderUpdateIntervalMs How frequently network locations should be delivered
   */
  public void configureLocationParameters(final float providerUpdateDistanceM,
                                          final int gpsProviderUpdateIntervalMs,
                                          final int networkProviderUpdateIntervalMs) {
    // The providers map is only touched on the service thread, so configuration is posted there
    // instead of running on the caller's thread.
    runOnServiceHandler(new Runnable() {
      @Override
      public void run() {
        for (NianticLocationProvider provider : providers.values()) {
          provider.configure(
                  providerUpdateDistanceM, gpsProviderUpdateIntervalMs, networkProviderUpdateIntervalMs);
        }
      }
    });
  }

  private NianticLocationProvider.ProviderListener createListener(final String providerName) {
    return new NianticLocationProvider.ProviderListener() {
      @Override
      public void onProviderStatus(ServiceStatus status) {
        notifyLocationUpdate(providerName, null, status);
      }

      @Override
      public void onProviderLocation(Location location) {
        notifyLocationUpdate(providerName, location, ServiceStatus.UNDEFINED);
      }

      @Override
      public void onProviderSatellites(int millisecondsToFirstFix, SatelliteInfo[] satellites) {
        // Satellite data carries no provider name; all providers report through the same native
        // call.
        notifyGpsStatusUpdate(millisecondsToFirstFix, satellites);
      }
    };
  }

  /**
   *
   * @param providerName Name of the location provider that provided the location
   * @param location Location. May be null
   * @param status Service status.
   */
  private void notifyLocationUpdate(final String providerName, final Location location, final ServiceStatus status) {
    // Thread checks run only in debug builds; release builds trust the caller to be on the service
    // thread.
    if (NLog.isDebugBuild()) {
      assertOnServiceThread();
    }

    synchronized (callbackLock) {
      // The lock keeps native callbacks from running at the same time as other callbacks guarded
      // by callbackLock.
      nativeLocationUpdate(providerName, location, status.ordinal(), context);
    }
  }

  private void notifyGpsStatusUpdate(final int millisecondsToFirstFix, SatelliteInfo[] satellites) {
    if (NLog.isDebugBuild()) {
      assertOnServiceThread();
    }

    synchronized (callbackLock) {
      nativeGpsStatusUpdate(millisecondsToFirstFix, satellites);
    }
  }

  private void addLocationProviders(Context context) {
    if (NLog.isDebugBuild()) {
      assertOnServiceThread();
    }

    nativeAddLocationProviders(context);
  }

  // Native methods.
  private native void nativeAddLocationProviders(Context context);

  private native void nativeLocationUpdate(String providerName, Location location, int serviceStatus, Context context);
  private native void nativeGpsStatusUpdate(int millisecondsToFirstFix, SatelliteInfo[] satellites);
}
