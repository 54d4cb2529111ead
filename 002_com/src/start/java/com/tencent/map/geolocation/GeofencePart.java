package com.tencent.map.geolocation;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * For the start command (--call): builds geofences as the location SDK's caller would and returns
 * each fence, or the exception a rejected value throws; remaining() is the last fence's time left on
 * the clock.
 */
public final class GeofencePart {
    private static TencentGeofence last;

    private GeofencePart() {}

    public static String circle(String tag, double lat, double lng, float radius, long duration) {
        try {
            last = new TencentGeofence.Builder().setTag(tag).setCircularRegion(lat, lng, radius).setExpirationDuration(duration).build();
            return last.toString();
        } catch (RuntimeException e) {
            return e.toString();
        }
    }

    /** POINTS as "lat,lng;lat,lng;…". */
    public static String polygon(String tag, String points, long duration) {
        List<TencentGeofence.FencePoint> list = new ArrayList<>();
        for (String p : points.split(";")) {
            String[] ll = p.split(",");
            list.add(new TencentGeofence.FencePoint(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
        }
        try {
            last = new TencentGeofence.Builder().setTag(tag).setPolygonRegion(list).setExpirationDuration(duration).build();
            return last.toString();
        } catch (RuntimeException e) {
            return e.toString();
        }
    }

    public static long remaining() {
        return last.getExpireAt() - SystemClock.elapsedRealtime();
    }
}
