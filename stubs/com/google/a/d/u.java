// Stand-in for an obfuscated library class that the code uses as its location: a latitude and longitude.
package com.google.a.d;

import java.io.Serializable;

public final class u implements Serializable {

  private final double latitude;
  private final double longitude;

  public u(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  @Override
  public String toString() {
    return latitude + "," + longitude;
  }
}
