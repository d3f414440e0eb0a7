/*
 * Base for location providers that take updates from the LocationManager provider that
 * getProviderName names. The running flag, set by onStart and cleared by onStop, decides whether
 * onResume and configure request updates. onPause removes updates unconditionally, so a paused
 * provider keeps running and restarts with its next onResume. Locations and enabled or disabled
 * changes from the framework pass through one shared LocationListener to the ProviderListener,
 * when one is set.
 */
package com.sytenia.nia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.sytenia.nia.contextservice.ServiceStatus;

/**
 * Requests updates from the framework provider of the same name, on the calling (service) thread,
 * and reports its locations and its state to the listener.
 */
public abstract class AbstractNianticLocationProvider implements NianticLocationProvider {
  protected final LocationManager locationManager;
  protected ProviderListener providerListener;
  private boolean running;

  AbstractNianticLocationProvider(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  abstract void pauseProvider();

  abstract void resumeProvider();

  abstract int getMinUpdateIntervalMs();

  abstract float getMinUpdateDistanceM();

  abstract void configureProvider(float providerUpdateDistanceM, int gpsProviderUpdateIntervalMs,
      int networkProviderUpdateIntervalMs);

  @Override
  public void setListener(ProviderListener listener) {
    providerListener = listener;
  }

  boolean isRunning() {
    return running;
  }

  @Override
  public void onStart() {
    // running is set before onResume, which requests updates only when it is true; in the other
    // order nothing would start.
    running = true;
    onResume();
  }

  @Override
  public void onStop() {
    // onPause runs while running is still true, and then the flag drops so that a later onResume
    // or configure does not restart updates.
    onPause();
    running = false;
  }

  @Override
  public void onPause() {
    locationManager.removeUpdates(locationListener);
    pauseProvider();
  }

  @Override
  public void onResume() {
    if (running) {
      requestLocationUpdates();
      resumeProvider();
    }
  }

  @Override
  public void configure(float providerUpdateDistanceM, int gpsProviderUpdateIntervalMs,
      int networkProviderUpdateIntervalMs) {
    configureProvider(
        providerUpdateDistanceM, gpsProviderUpdateIntervalMs, networkProviderUpdateIntervalMs);
    // A new request with the same listener replaces its earlier request, so the new interval and
    // distance take effect without removing updates first.
    if (running) {
      requestLocationUpdates();
    }
  }

  @SuppressWarnings("MissingPermission")
  private void requestLocationUpdates() {
    try {
      // Callbacks arrive on the looper of whichever thread calls onResume or configure.
      locationManager.requestLocationUpdates(getProviderName(), getMinUpdateIntervalMs(),
          getMinUpdateDistanceM(), locationListener, Looper.myLooper());
    } catch (SecurityException e) {
      // A missing location permission shows up as SecurityException and is reported as a status
      // instead of being thrown.
      reportStatus(ServiceStatus.PERMISSION_DENIED);
    }
  }

  private void reportStatus(ServiceStatus status) {
    if (providerListener != null) {
      providerListener.onProviderStatus(status);
    }
  }

  private final LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      if (providerListener != null) {
        providerListener.onProviderLocation(location);
      }
    }

    @Override
    public void onProviderEnabled(String provider) {
      reportStatus(ServiceStatus.RUNNING);
    }

    @Override
    public void onProviderDisabled(String provider) {
      reportStatus(ServiceStatus.DISABLED);
    }
  };
}
