// Stand-in for Play services' location entry point: only the geofencing client.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {}

    public static GeofencingClient getGeofencingClient(Context context) {
        return GeofencingClient.of(context);
    }
}
