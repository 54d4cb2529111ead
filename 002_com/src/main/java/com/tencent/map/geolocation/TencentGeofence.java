/*
 * Describes an immutable circular or polygonal geofence with a tag and a lifetime, created through
 * Builder, whose setters validate each input and throw IllegalArgumentException on bad values.
 * build picks one of two private constructors by the stored type. Each constructor stamps
 * mExpireAt from SystemClock.elapsedRealtime and fills the unused shape with a placeholder, a
 * zero-radius circle at (0, 0) or an empty point list, so both shape getters return an object.
 * equals and hashCode look only at tag, type and the active shape, ignoring duration and expiry.
 */
package com.tencent.map.geolocation;

import android.os.SystemClock;
import android.text.TextUtils;

import c.t.m.g.a4;
import c.t.m.g.r3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TencentGeofence {

    /**
     * These are the values of mType and of the builder's type field; a(int) rejects any other
     * number.
     */
    public static final int GEOFENCE_TYPE_CIRCLE = 0;
    public static final int GEOFENCE_TYPE_POLYGON = 1;
    public final CircleFence mCircleFence;
    public final long mDuration;
    public final long mExpireAt;
    public final PolygonFence mPolygonFence;
    public final String mTag;
    public final int mType;

    public static void a(int n) {
        if (n != 0 && n != 1) {
            throw new IllegalArgumentException("invalid type: " + n);
        }
    }

    /**
     * Names the type for toString. For any value other than 0 or 1 it calls a, which throws, so
     * the null return is never reached.
     */
    public static String b(int n) {
        if (n == 0) {
            return "CIRCLE";
        }
        if (n == 1) {
            return "POLYGON";
        }
        TencentGeofence.a(n);
        return null;
    }

    /**
     * Builds a polygon fence. mExpireAt is on the elapsedRealtime clock: with a clock reading of
     * 5000 and a duration of 60000 the fence expires at 65000, so it must be compared with that
     * clock rather than with wall time.
     */
    private TencentGeofence(List<FencePoint> list, long l, String string2) {
        this.mType = 1;
        this.mDuration = l;
        long l2 = SystemClock.elapsedRealtime();
        this.mExpireAt = l2 + l;
        this.mTag = string2;
        this.mPolygonFence = new PolygonFence(list);
        this.mCircleFence = new CircleFence(new FencePoint(0.0, 0.0), 0.0f);
    }

    /**
     * Builds a circle fence with the same expiry rule; the empty point list is the polygon
     * placeholder.
     */
    private TencentGeofence(FencePoint fencePoint, float f, long l, String string2) {
        this.mType = 0;
        this.mDuration = l;
        long l2 = SystemClock.elapsedRealtime();
        this.mExpireAt = l2 + l;
        this.mTag = string2;
        this.mCircleFence = new CircleFence(fencePoint, f);
        this.mPolygonFence = new PolygonFence(new ArrayList<FencePoint>());
    }

    /**
     * Two fences with the same tag, type and active shape are equal even if they were built at
     * different times with different durations; the placeholder shape is not compared.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            if (TencentGeofence.class != object.getClass()) {
                return false;
            }
            TencentGeofence tencentGeofence = (TencentGeofence)object;
            if (!this.mTag.equals(tencentGeofence.getTag())) {
                return false;
            }
            int n = this.mType;
            if (n != tencentGeofence.getType()) {
                return false;
            }
            if (n == 0 && !this.getCircleFence().equals(tencentGeofence.getCircleFence())) {
                return false;
            }
            if (n == 1) {
                if (!this.getPolygonFence().equals(tencentGeofence.getPolygonFence())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public CircleFence getCircleFence() {
        return this.mCircleFence;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public long getExpireAt() {
        return this.mExpireAt;
    }

    /**
     * Reads the circle centre only for type 0; polygon fences report 0.0, as they do from the
     * other two deprecated getters.
     */
    @Deprecated
    public double getLatitude() {
        CircleFence circleFence;
        int n = this.mType;
        if (n == 0 && (circleFence = this.mCircleFence) != null) {
            return circleFence.getLatitude();
        }
        return 0.0;
    }

    @Deprecated
    public double getLongitude() {
        CircleFence circleFence;
        int n = this.mType;
        if (n == 0 && (circleFence = this.mCircleFence) != null) {
            return circleFence.getLongitude();
        }
        return 0.0;
    }

    public PolygonFence getPolygonFence() {
        return this.mPolygonFence;
    }

    @Deprecated
    public float getRadius() {
        CircleFence circleFence;
        int n = this.mType;
        if (n == 0 && (circleFence = this.mCircleFence) != null) {
            return circleFence.getRadius();
        }
        return 0.0f;
    }

    public String getTag() {
        return this.mTag;
    }

    public int getType() {
        return this.mType;
    }

    /**
     * Hashes the same three parts that equals compares, so equal fences hash alike.
     */
    public int hashCode() {
        return Objects.hash(this.mType, this.mTag, this.mType == 0 ? this.mCircleFence : this.mPolygonFence);
    }

    /**
     * The constructors fix mType to 0 or 1, so the call to b does not throw here.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TencentGeofence{mType=");
        stringBuilder.append(TencentGeofence.b(this.mType));
        stringBuilder.append(", mExpireAt=");
        stringBuilder.append(this.mExpireAt);
        stringBuilder.append(", mTag='");
        stringBuilder.append(this.mTag);
        stringBuilder.append("', mDuration=");
        stringBuilder.append(this.mDuration);
        stringBuilder.append(", mCircleFence=");
        stringBuilder.append(this.mCircleFence);
        stringBuilder.append(", mPolygonFence=");
        stringBuilder.append(this.mPolygonFence);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Holds the latitude/longitude pair used as circle centre and polygon vertex. equals requires
     * the same class and passes both coordinate pairs to a4.a, and both checks must succeed.
     */
    public static class FencePoint {
        public final double mLatitude;
        public final double mLongitude;

        public FencePoint(double d, double d2) {
            this.mLatitude = d;
            this.mLongitude = d2;
        }

        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (FencePoint.class != object.getClass()) {
                return false;
            }
            FencePoint fencePoint = (FencePoint)object;
            if (a4.a(this.mLatitude, fencePoint.getLatitude()) && a4.a(this.mLongitude, fencePoint.getLongitude())) {
                return true;
            }
            return false;
        }

        public double getLatitude() {
            return this.mLatitude;
        }

        public double getLongitude() {
            return this.mLongitude;
        }

        public int hashCode() {
            return Objects.hash(this.mLatitude, this.mLongitude);
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("FencePoint{mLatitude=");
            stringBuilder.append(this.mLatitude);
            stringBuilder.append(", mLongitude=");
            stringBuilder.append(this.mLongitude);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    /**
     * Keeps the given list reference as is, so later changes the caller makes to that list show up
     * in the fence. equals delegates the list comparison to r3.a.
     */
    public static class PolygonFence {
        public final List<FencePoint> points;

        public PolygonFence(List<FencePoint> list) {
            this.points = list;
        }

        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (PolygonFence.class != object.getClass()) {
                return false;
            }
            return r3.a(this.points, ((PolygonFence)object).getPointList());
        }

        public List<FencePoint> getPointList() {
            return this.points;
        }

        public int hashCode() {
            return Objects.hash(this.points);
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("PolygonFence{points=");
            stringBuilder.append(Arrays.toString(this.points.toArray()));
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    /**
     * Holds a centre point and a radius; equals compares the centres with FencePoint.equals and
     * the radii through a4.a.
     */
    public static class CircleFence {
        public final FencePoint mCenter;
        public final float mRadius;

        public CircleFence(FencePoint fencePoint, float f) {
            this.mCenter = fencePoint;
            this.mRadius = f;
        }

        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (CircleFence.class != object.getClass()) {
                return false;
            }
            CircleFence circleFence = (CircleFence)object;
            if (this.mCenter.equals(circleFence.getCenter()) && a4.a(this.mRadius, circleFence.getRadius())) {
                return true;
            }
            return false;
        }

        public FencePoint getCenter() {
            return this.mCenter;
        }

        public double getLatitude() {
            return this.mCenter.getLatitude();
        }

        public double getLongitude() {
            return this.mCenter.getLongitude();
        }

        public float getRadius() {
            return this.mRadius;
        }

        public int hashCode() {
            return Objects.hash(this.mCenter, Float.valueOf(this.mRadius));
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("CircleFence{mCenter=");
            stringBuilder.append(this.mCenter);
            stringBuilder.append(", mRadius=");
            stringBuilder.append(this.mRadius);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }


    /**
     * The fields hold pending values: a is the type (0 until a region setter changes it), b the
     * tag, c_4 the duration in milliseconds added to elapsedRealtime, d and e the circle centre
     * and radius, and f the polygon points. The last region setter called decides the type; values
     * left by the other setter remain but build ignores them.
     */
    public static class Builder {
        public int a;
        public String b;
        public long c_4;
        public FencePoint d;
        public float e;
        public List<FencePoint> f;

        /**
         * The duration must be strictly positive: 1 passes, while 0 or -5 throw.
         */
        public static void a(long l) {
            if (l > 0) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("invalid duration: ");
            stringBuilder.append(l);
            throw new IllegalArgumentException(stringBuilder.toString());
        }

        /**
         * Bounds are inclusive: latitude 90.0 and longitude -180.0 pass, while latitude 90.5
         * throws. Latitude is checked first, so only its error is reported when both values are
         * out of range.
         */
        public static void a(double d, double d2) {
            if (d > 90.0 || d < -90.0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("invalid latitude: ");
                stringBuilder.append(d);
                throw new IllegalArgumentException(stringBuilder.toString());
            }
            if (d2 > 180.0 || d2 < -180.0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("invalid longitude: ");
                stringBuilder.append(d2);
                throw new IllegalArgumentException(stringBuilder.toString());
            }
        }

        /**
         * Checks run in this order: first a null list or fewer than 3 entries, then the count from
         * r3.a being under 3 or differing from the list size, then each point for null and for
         * coordinate range. The first failure throws.
         */
        public static void a(List<FencePoint> list) {
            String string2 = " are same";
            String string3 = " is null";
            if (list != null && list.size() >= 3) {
                int n = r3.a(list);
                if (n < 3) {
                    throw new IllegalArgumentException("boundary valid points size < 3");
                }
                if (list.size() != n) {
                    throw new IllegalArgumentException("some boundary points" + string2);
                }
                for (FencePoint fencePoint : list) {
                    if (fencePoint == null) {
                        throw new IllegalArgumentException("some boundary points" + string3);
                    }
                    Builder.a(fencePoint.getLatitude(), fencePoint.getLongitude());
                }
            } else {
                throw new IllegalArgumentException("boundary points size < 3");
            }
        }

        /**
         * The radius must be strictly positive; NaN also fails, because NaN > 0 is false.
         */
        public static void a(float f) {
            if (f > 0.0f) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("invalid radius: ");
            stringBuilder.append(f);
            throw new IllegalArgumentException(stringBuilder.toString());
        }

        /**
         * Does no validation of its own and relies on the setters. Without setExpirationDuration
         * the duration stays 0, so mExpireAt equals the clock reading at build time.
         */
        public TencentGeofence build() {
            int n = this.a;
            if (n == 0) {
                return new TencentGeofence(this.d, this.e, this.c_4, this.b);
            }
            if (n == 1) {
                return new TencentGeofence(this.f, this.c_4, this.b);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("invalid type: ");
            stringBuilder.append(this.a);
            throw new IllegalArgumentException(stringBuilder.toString());
        }

        /**
         * The radius is checked before the coordinates, and nothing is stored unless both checks
         * pass, so a failed call leaves the builder unchanged.
         */
        public Builder setCircularRegion(double d, double d2, float f) {
            Builder.a(f);
            Builder.a(d, d2);
            this.a = 0;
            this.e = f;
            this.d = new FencePoint(d, d2);
            return this;
        }

        public Builder setExpirationDuration(long l) {
            Builder.a(l);
            this.c_4 = l;
            return this;
        }

        /**
         * Stores the caller's list itself after validation, so the check covers its contents only
         * at this moment.
         */
        public Builder setPolygonRegion(List<FencePoint> list) {
            Builder.a(list);
            this.a = 1;
            this.f = list;
            return this;
        }

        /**
         * A null or empty tag makes throw null raise a NullPointerException rather than an
         * IllegalArgumentException; if this is never called, the tag stays null.
         */
        public Builder setTag(String string2) {
            if (!TextUtils.isEmpty((CharSequence)string2)) {
                this.b = string2;
                return this;
            }
            throw null;
        }
    }

}
