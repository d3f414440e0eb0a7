/*
 * Reports satellite status through the platform GnssStatus callback API. resumeProvider registers
 * the callback and pauseProvider unregisters it. On each status change, while the provider is
 * running, the satellites are copied into a SatelliteInfo array. That array is passed, with the
 * last reported time to first fix, to the inherited providerListener. configureProvider keeps only
 * the GPS interval and the shared distance, which the two getters expose.
 */
package com.sytenia.nia.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.sytenia.nia.contextservice.ContextService;
import com.sytenia.nia.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class GnssLocationProvider extends AbstractNianticLocationProvider {
  private static final String TAG = "GnssLocationProvider";
  private static final String PROVIDER_NAME = LocationManager.GPS_PROVIDER;

  /**
   * Defaults until configureProvider is called: one update per second and no minimum distance.
   */
  private int minUpdateIntervalMs = 1000;
  private float minUpdateDistanceM = 0;

  public GnssLocationProvider(Context context) {
    super(context);
  }

  @Override
  void pauseProvider() {
    removeGnssStatusCallback();
  }

  @Override
  void resumeProvider() {
    addGnssStatusCallback();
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
    // The network interval is ignored here. For example, a call with (10, 2000, 5000) sets 2000 ms
    // and 10 m.
    this.minUpdateIntervalMs = gpsProviderUpdateIntervalMs;
    this.minUpdateDistanceM = providerUpdateDistanceM;
  }

  @Override
  public String getProviderName() {
    return PROVIDER_NAME;
  }

  /**
   * Registering needs location permission. Without it the SecurityException is swallowed and no
   * satellite updates arrive.
   */
  @SuppressWarnings("MissingPermission")
  private void addGnssStatusCallback() {
    try {
      locationManager.registerGnssStatusCallback(mGnssStatusCallback);
    } catch (SecurityException ignored) {
    }
  }

  private void removeGnssStatusCallback() {
    locationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
  }

  /** Gnss status change callback; forwards satellite info to the provider listener. */
  private final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {
    // Stays 0 until onFirstFix fires, so updates sent before a fix carry a time to first fix of 0.
    int mMillisecondsToFirstFix = 0;

    @Override
    public void onFirstFix(int ttffMilliseconds) {
      mMillisecondsToFirstFix = ttffMilliseconds;
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus gnssStatus) {
      if (NLog.isDebugBuild()) {
        // The debug check requires this callback to run on the service thread.
        ContextService.assertOnServiceThread();
      }

      if (!isRunning()) {
        return; // stopped
      }

      try {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        NianticLocationProvider.ProviderListener listener = GnssLocationProvider.this.providerListener;
        if (listener != null) {
          listener.onProviderSatellites(mMillisecondsToFirstFix, getSatellites(gnssStatus));
        }

      } catch (SecurityException ignored) {
      }
    }

    // Copies each satellite by index; the C/N0 value in dB-Hz fills the SNR field, and the
    // constellation type is recorded as well. An empty status gives an empty array.
    private SatelliteInfo[] getSatellites(GnssStatus locationGnssStatus) {
      List<SatelliteInfo> satellitesList = new ArrayList<>();
      int satelliteCount = locationGnssStatus.getSatelliteCount();
      for (int i = 0; i < satelliteCount; i++) {
        SatelliteInfo status = new SatelliteInfo(locationGnssStatus.getSvid(i));
        status.mHasEphemeris = locationGnssStatus.hasEphemerisData(i);
        status.mHasAlmanac = locationGnssStatus.hasAlmanacData(i);
        status.mUsedInFix = locationGnssStatus.usedInFix(i);
        status.mSnr = locationGnssStatus.getCn0DbHz(i);
        status.mElevation = locationGnssStatus.getElevationDegrees(i);
        status.mAzimuth = locationGnssStatus.getAzimuthDegrees(i);
        status.mConstellation = locationGnssStatus.getConstellationType(i);

        satellitesList.add(status);
      }
      return satellitesList.toArray(new SatelliteInfo[0]);
    }
  };
}
