/*
 * Checks TencentGeofence.Builder. A circle gets type 0 and keeps its radius, a polygon gets type 1
 * and latitude 0.0, and the expiry is the elapsed-realtime clock plus the duration. Advancing the
 * main looper's clock moves the expiry of later fences, yet fences with the same tag and region
 * still compare equal and hash alike. The second test checks the messages of the range checks and
 * the point-count rule.
 */
package com.tencent.map.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentGeofenceTest {
    /**
     * Three distinct corners, which is the fewest a polygon fence accepts.
     */
    private static final List<TencentGeofence.FencePoint> PARK = Arrays.asList(new TencentGeofence.FencePoint(39.9, 116.4),
            new TencentGeofence.FencePoint(39.91, 116.4), new TencentGeofence.FencePoint(39.91, 116.41));

    @Test
    public void buildsCircleAndPolygonFencesThatExpireOnTheClock() {
        TencentGeofence circle = new TencentGeofence.Builder().setTag("home").setCircularRegion(39.9, 116.4, 200f)
                .setExpirationDuration(60000).build();
        TencentGeofence polygon = new TencentGeofence.Builder().setTag("park").setPolygonRegion(PARK).setExpirationDuration(1000).build();
        assertEquals(0, circle.getType());
        assertEquals(200f, circle.getRadius(), 0f);
        assertEquals(1, polygon.getType());
        assertEquals(0.0, polygon.getLatitude(), 0.0);
        // Robolectric's clock only moves when advanced, so elapsedRealtime here equals the value
        // build used.
        assertEquals(SystemClock.elapsedRealtime() + 1000, polygon.getExpireAt());

        // Idling the looper for 500 ms advances SystemClock by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TencentGeofence later = new TencentGeofence.Builder().setTag("park").setPolygonRegion(PARK).setExpirationDuration(1000).build();
        // Built 500 ms later with the same 1000 ms duration, so its expiry is 500 ms later.
        assertEquals(500, later.getExpireAt() - polygon.getExpireAt());
        // equal fences built at different times are one key
        assertEquals(polygon, later);
        assertEquals(1, new HashSet<>(Arrays.asList(polygon, later)).size());
    }

    @Test
    public void rejectsInvalidValues() {
        TencentGeofence.Builder builder = new TencentGeofence.Builder();
        assertEquals("invalid latitude: 91.0",
                assertThrows(IllegalArgumentException.class, () -> builder.setCircularRegion(91, 0, 1f)).getMessage());
        assertEquals("invalid radius: 0.0",
                assertThrows(IllegalArgumentException.class, () -> builder.setCircularRegion(0, 0, 0f)).getMessage());
        assertEquals("invalid duration: 0", assertThrows(IllegalArgumentException.class, () -> builder.setExpirationDuration(0)).getMessage());
        // Two of the three points are the same, which leaves two distinct points: fewer than
        // three.
        assertEquals("boundary valid points size < 3", assertThrows(IllegalArgumentException.class, () -> builder.setPolygonRegion(
                Arrays.asList(PARK.get(0), PARK.get(0), PARK.get(1)))).getMessage());
        // An empty tag throws NullPointerException, not IllegalArgumentException like the checks
        // above.
        assertThrows(NullPointerException.class, () -> builder.setTag(""));
    }
}
