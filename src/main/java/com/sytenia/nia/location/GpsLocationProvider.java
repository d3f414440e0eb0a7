/*
 * Reports satellite status through the older GpsStatus.Listener API. resumeProvider adds the
 * listener and pauseProvider removes it. On every status event, while the provider is running, the
 * listener re-reads the current GpsStatus from the location manager. It converts the satellites in
 * that status to SatelliteInfo and forwards them, with the status's time to first fix, to the
 * inherited providerListener. configureProvider keeps only the GPS interval and the shared
 * distance.
 */
package com.sytenia.nia.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.sytenia.nia.contextservice.ContextService;
import com.sytenia.nia.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class GpsLocationProvider extends AbstractNianticLocationProvider {

  private static final String TAG = "GpsLocationProvider";
  private static final String PROVIDER_NAME = LocationManager.GPS_PROVIDER;

  /**
   * Defaults until configureProvider is called: one update per second and no minimum distance.
   */
  private int minUpdateIntervalMs = 1000;
  private float minUpdateDistanceM = 0;

  public GpsLocationProvider(Context context) {
    super(context);
  }

  @Override
  void pauseProvider() {
    removeGpsStatusListener();
  }

  @Override
  void resumeProvider() {
    addGpsStatusListener();
  }

  @Override
  int getMinUpdateIntervalMs() {
    return minUpdateIntervalMs;
  }

  @Override
  float getMinUpdateDistanceM() {
    return minUpdateDistanceM;
  }

  @Override
  void configureProvider(float providerUpdateDistanceM, int gpsProviderUpdateIntervalMs,
      int networkProviderUpdateIntervalMs) {
    // The network interval is ignored here. For example, (10, 2000, 5000) gives 2000 ms and 10 m.
    this.minUpdateIntervalMs = gpsProviderUpdateIntervalMs;
    this.minUpdateDistanceM = providerUpdateDistanceM;
  }

  @Override
  public String getProviderName() {
    return PROVIDER_NAME;
  }

  @SuppressWarnings("MissingPermission")
  private void addGpsStatusListener() {
    try {
      // A false return means the listener was not added; that is only logged, and only in debug
      // builds.
      if (!locationManager.addGpsStatusListener(mStatusListener)) {
        if(NLog.isDebugBuild()) {
          NLog.v(TAG, "Failed to add the status listener.");
        }
      }
    } catch (SecurityException ignored) {
      // Without location permission the listener is not registered and only a warning is logged.
      NLog.w(TAG, "No permission for GPS listener");
    }
  }

  private void removeGpsStatusListener() {
    locationManager.removeGpsStatusListener(mStatusListener);
  }

  private final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
    @Override
    public void onGpsStatusChanged(int event) {
      if (NLog.isDebugBuild()) {
        ContextService.assertOnServiceThread();
      }

      if (!isRunning()) {
        return; // stopped
      }

      // The event code is not inspected; every event re-reads the full status.
      GpsStatus status = null;
      try {
        // Passing null asks for a new GpsStatus object. A SecurityException here is swallowed, so
        // nothing is forwarded for that event.
        status = locationManager.getGpsStatus(null);
        NianticLocationProvider.ProviderListener listener = GpsLocationProvider.this.providerListener;
        if (listener != null) {
          listener.onProviderSatellites(status.getTimeToFirstFix(), getSatellites(status));

        }

      } catch (SecurityException ignored) {
      }
    }

    private SatelliteInfo[] getSatellites(GpsStatus gpsStatus) {
      List<SatelliteInfo> satellitesList = new ArrayList<>();
      // No constellation type is set, because GpsSatellite does not expose one. getSnr fills the
      // same field that the GNSS path fills with C/N0.
      for (GpsSatellite satellite : gpsStatus.getSatellites()) {
        SatelliteInfo info = new SatelliteInfo(satellite.getPrn());
        info.mHasEphemeris = satellite.hasEphemeris();
        info.mHasAlmanac = satellite.hasAlmanac();
        info.mUsedInFix = satellite.usedInFix();
        info.mSnr = satellite.getSnr();
        info.mElevation = satellite.getElevation();
        info.mAzimuth = satellite.getAzimuth();

        satellitesList.add(info);
      }
      return satellitesList.toArray(new SatelliteInfo[0]);
    }

  };
}
