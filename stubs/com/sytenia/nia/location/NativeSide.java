// Stand-in for the game engine's native side of NianticLocationManager, which is not here: a Robolectric
// shadow (named in src/test/resources/robolectric.properties) that adds the engine's providers and keeps
// and prints what the manager hands on.
package com.sytenia.nia.location;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.sytenia.nia.contextservice.ContextService;
import com.sytenia.nia.contextservice.ServiceStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(value = NianticLocationManager.class, isInAndroidSdk = false)
public class NativeSide {
    /** Each location update: provider, latitude,longitude (or -) and status. */
    public static final List<String> updates = new CopyOnWriteArrayList<>();
    /** Each satellite reported: time to first fix, then the satellite's fields. */
    public static final List<String> satellites = new CopyOnWriteArrayList<>();
    @RealObject NianticLocationManager manager;

    @Implementation
    protected void nativeAddLocationProviders(Context context) {
        manager.addLocationProvider(Build.VERSION.SDK_INT >= 24
                ? new GnssLocationProvider(context) : new GpsLocationProvider(context));
        manager.addLocationProvider(new NetworkLocationProvider(context));
    }

    @Implementation
    protected void nativeLocationUpdate(String provider, Location location, int status, Context context) {
        ContextService.assertOnServiceThread();
        String update = provider + " " + (location == null ? "-" : location.getLatitude() + "," + location.getLongitude())
                + " " + ServiceStatus.values()[status];
        updates.add(update);
        System.out.println("NATIVE location " + update);
    }

    @Implementation
    protected void nativeGpsStatusUpdate(int millisecondsToFirstFix, SatelliteInfo[] infos) {
        ContextService.assertOnServiceThread();
        List<String> reported = new ArrayList<>();
        for (SatelliteInfo s : infos) {
            reported.add(millisecondsToFirstFix + " " + s.mSvid + " " + s.mHasEphemeris + " " + s.mHasAlmanac
                    + " " + s.mUsedInFix + " " + s.mSnr + " " + s.mElevation + " " + s.mAzimuth + " " + s.mConstellation);
        }
        satellites.addAll(reported);
        System.out.println("NATIVE satellites " + String.join("; ", reported));
    }
}
