// Stand-in for Play services' geofencing client: follows the framework's location updates itself and sends each fence's transitions to the PendingIntent it was added with.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    /** The one client of the running application: the fences live as long as its process. */
    private static GeofencingClient current;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener listener = this::onLocation;
    private final Map<String, Armed> fences = new LinkedHashMap<>();

    private GeofencingClient(Context context) {
        this.context = context;
        this.locationManager = context.getSystemService(LocationManager.class);
    }

    static synchronized GeofencingClient of(Context context) {
        Context app = context.getApplicationContext();
        if (current == null || current.context != app) {
            current = new GeofencingClient(app);
        }
        return current;
    }

    /** Adds the fences, each replacing the one of its id; their state is unknown until the next location. */
    public synchronized Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence geofence : request.getGeofences()) {
            Armed armed = new Armed((Geofence.Circle) geofence, intent, request.getInitialTrigger());
            Armed old = fences.put(geofence.getRequestId(), armed);
            if (old != null) {
                handler.removeCallbacks(old.dwell);
            }
        }
        // Only the passive provider is followed, so fences here change state only when something
        // else obtains a location; Play services gets locations for its fences itself.
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener,
                Looper.getMainLooper());
        // The task here succeeds at once, with no limit on the number of fences; in Play services
        // it can fail, for example past 100 fences or when location is off.
        return Tasks.forResult(null);
    }

    private synchronized void onLocation(Location location) {
        for (Iterator<Armed> it = fences.values().iterator(); it.hasNext(); ) {
            Armed fence = it.next();
            if (fence.expired()) {
                handler.removeCallbacks(fence.dwell);
                it.remove();
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.circle.latitude, fence.circle.longitude, distance);
            boolean inside = distance[0] <= fence.circle.radius;
            if (fence.inside != null && fence.inside == inside) {
                continue;
            }
            // The first location only reports what the request's initial trigger asks for
            int reported = fence.inside == null ? fence.initialTrigger : -1;
            fence.inside = inside;
            fence.location = location;
            if (inside) {
                report(fence, Geofence.GEOFENCE_TRANSITION_ENTER, reported & GeofencingRequest.INITIAL_TRIGGER_ENTER);
                if ((reported & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) {
                    handler.postDelayed(fence.dwell, fence.circle.loiteringDelay);
                }
            } else {
                handler.removeCallbacks(fence.dwell);
                report(fence, Geofence.GEOFENCE_TRANSITION_EXIT, reported & GeofencingRequest.INITIAL_TRIGGER_EXIT);
            }
        }
        if (fences.isEmpty()) {
            locationManager.removeUpdates(listener);
        }
    }

    private synchronized void report(Armed fence, int transition, int wanted) {
        if (wanted == 0 || (fence.circle.transitionTypes & transition) == 0
                || fences.get(fence.circle.requestId) != fence || fence.expired()) {
            return;
        }
        List<String> ids = new ArrayList<>(List.of(fence.circle.requestId));
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.GEOFENCE_IDS, (ArrayList<String>) ids)
                .putExtra(GeofencingEvent.TRIGGERING_LOCATION, fence.location);
        try {
            fence.intent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            fences.remove(fence.circle.requestId);
        }
    }

    private final class Armed {
        final Geofence.Circle circle;
        final PendingIntent intent;
        final int initialTrigger;
        final long expiresAt;
        final Runnable dwell = () -> report(this, Geofence.GEOFENCE_TRANSITION_DWELL, 1);
        Boolean inside;
        Location location;

        Armed(Geofence.Circle circle, PendingIntent intent, int initialTrigger) {
            this.circle = circle;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
            this.expiresAt = circle.expiration == Geofence.NEVER_EXPIRE
                    ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + circle.expiration;
        }

        boolean expired() {
            return SystemClock.elapsedRealtime() >= expiresAt;
        }
    }
}
