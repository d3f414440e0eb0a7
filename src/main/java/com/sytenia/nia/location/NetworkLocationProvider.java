/*
 * Supplies location from the platform network provider and reports no satellite status. Its pause
 * and resume hooks therefore have nothing to register. configureProvider keeps the network
 * interval and the shared distance, and they start at 5 s and 0 m.
 */
package com.sytenia.nia.location;

import android.content.Context;
import android.location.LocationManager;

public class NetworkLocationProvider extends AbstractNianticLocationProvider {
  private static final String PROVIDER_NAME = LocationManager.NETWORK_PROVIDER;

  private int minUpdateIntervalMs = 5 * 1000;
  private float minUpdateDistanceM = 0;

  public NetworkLocationProvider(Context context) {
    super(context);
  }

  @Override
  void pauseProvider() {
  }

  @Override
  void resumeProvider() {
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
    // The GPS interval is ignored. For example, (10, 2000, 5000) gives 5000 ms and 10 m.
    this.minUpdateIntervalMs = networkProviderUpdateIntervalMs;
    this.minUpdateDistanceM = providerUpdateDistanceM;
  }

  @Override
  public String getProviderName() {
    return PROVIDER_NAME;
  }
}
