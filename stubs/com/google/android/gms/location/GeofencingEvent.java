// Stand-in for Play services' geofencing event: what GeofencingClient puts in the Intent it sends.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String ERROR_CODE = "gms_error_code";
    static final String TRANSITION = "geofence_transition";
    static final String GEOFENCE_IDS = "geofence_ids";
    static final String TRIGGERING_LOCATION = "triggering_location";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences, Location location) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    /**
     * A null intent throws here, unlike Play services, whose fromIntent returns null for it.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        // No list at all, as with an event that reports an error, when the intent names no geofences
        List<Geofence> geofences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(GEOFENCE_IDS);
        if (ids != null) {
            geofences = new ArrayList<>();
            for (String id : ids) {
                geofences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return new GeofencingEvent(intent.getIntExtra(ERROR_CODE, -1), intent.getIntExtra(TRANSITION, -1),
                geofences, (Location) intent.getParcelableExtra(TRIGGERING_LOCATION));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
