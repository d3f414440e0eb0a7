// Stand-in for Play services' geofence: a circle around a point, with the transitions it reports.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expiration = NEVER_EXPIRE;
        private int loiteringDelay;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** How long the fence lasts after it is added, in ms; NEVER_EXPIRE for ever. */
        public Builder setExpirationDuration(long durationMillis) {
            this.expiration = durationMillis;
            return this;
        }

        /** How long, in ms, the device stays inside before a DWELL. */
        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            // Nothing is checked here, unlike Play services, whose build throws when the request
            // id, the region or the transition types were not set.
            return new Circle(requestId, latitude, longitude, radius, expiration, loiteringDelay, transitionTypes);
        }
    }

    final class Circle implements Geofence {
        final String requestId;
        final double latitude;
        final double longitude;
        final float radius;
        final long expiration;
        final int loiteringDelay;
        final int transitionTypes;

        Circle(String requestId, double latitude, double longitude, float radius, long expiration,
               int loiteringDelay, int transitionTypes) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expiration = expiration;
            this.loiteringDelay = loiteringDelay;
            this.transitionTypes = transitionTypes;
        }

        @Override public String getRequestId() {
            return requestId;
        }
    }
}
