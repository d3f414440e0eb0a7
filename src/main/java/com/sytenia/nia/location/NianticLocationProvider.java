package com.sytenia.nia.location;

import android.location.Location;

import com.sytenia.nia.contextservice.ServiceStatus;

/** A source of locations that NianticLocationManager keeps under its provider name. */
public interface NianticLocationProvider {

  /** Receives what a provider reports; NianticLocationManager forwards it to native code. */
  interface ProviderListener {
    void onProviderStatus(ServiceStatus status);

    void onProviderLocation(Location location);

    void onProviderSatellites(int millisecondsToFirstFix, SatelliteInfo[] satellites);
  }

  /**
   * The name under which the provider is kept and requested from the framework.
   */
  String getProviderName();

  void setListener(ProviderListener listener);

  void onStart();

  void onStop();

  void onPause();

  void onResume();

  /**
   * Distance is in metres and intervals in milliseconds. GPS and network intervals are given
   * separately, so one call suits either kind.
   */
  void configure(float providerUpdateDistanceM, int gpsProviderUpdateIntervalMs,
      int networkProviderUpdateIntervalMs);
}
