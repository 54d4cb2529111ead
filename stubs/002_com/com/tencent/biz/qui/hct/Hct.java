/*
 * Stand-in for the HCT colour class of the maker's UI library (not served): a colour as hue and
 * chroma of the CAM16 colour appearance model (default viewing conditions: D65 white, average
 * surround, a mid-grey background) and tone (CIE L*). Written here from its callers: from(hue,
 * chroma, tone) solves for the sRGB colour of that hue and tone whose chroma comes closest to the
 * one asked for within the sRGB gamut.
 */
package com.tencent.biz.qui.hct;

public final class Hct {
    private static final double[][] SRGB_TO_XYZ = {
            {0.41233895, 0.35762064, 0.18051042},
            {0.2126, 0.7152, 0.0722},
            {0.01932141, 0.11916382, 0.95034478}};
    private static final double[][] XYZ_TO_SRGB = {
            {3.241377479239, -1.537665240285, -0.498853668463},
            {-0.969145251301, 1.875885345107, 0.041565856169},
            {0.055620936897, -0.203955245647, 1.057179911122}};
    private static final double[][] XYZ_TO_CAM16RGB = {
            {0.401288, 0.650173, -0.051461},
            {-0.250268, 1.204414, 0.045854},
            {-0.002079, 0.048952, 0.953127}};
    private static final double[][] CAM16RGB_TO_XYZ = {
            {1.862067855087, -1.011254630532, 0.149186775444},
            {0.387526543236, 0.621447441931, -0.008973985168},
            {-0.015841498849, -0.034122938029, 1.049964436878}};
    private static final double[] WHITE = {95.047, 100.0, 108.883};

    // viewing conditions
    private static final double N, Z, NBB, NC = 1.0, C_SURROUND = 0.69, FL, AW;
    private static final double[] D_RGB = new double[3];

    static {
        double adaptingLuminance = 200.0 / Math.PI * yFromLstar(50.0) / 100.0;
        double backgroundY = yFromLstar(50.0);
        double[] rgbW = multiply(XYZ_TO_CAM16RGB, WHITE);
        double d = Math.max(0, Math.min(1, 1.0 * (1.0 - (1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0))));
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        FL = k4 * adaptingLuminance + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * adaptingLuminance);
        N = backgroundY / WHITE[1];
        Z = 1.48 + Math.sqrt(N);
        NBB = 0.725 / Math.pow(N, 0.2);
        double[] aw = new double[3];
        for (int i = 0; i < 3; i++) {
            D_RGB[i] = d * (100.0 / rgbW[i]) + 1.0 - d;
            aw[i] = adapt(D_RGB[i] * rgbW[i]);
        }
        AW = (2.0 * aw[0] + aw[1] + 0.05 * aw[2]) * NBB;
    }

    private final double hue;
    private final double chroma;
    private final double tone;
    private final int argb;

    private Hct(int argb) {
        this.argb = argb;
        double[] xyz = multiply(SRGB_TO_XYZ, new double[]{linear(argb >> 16), linear(argb >> 8), linear(argb)});
        double[] jch = cam16(xyz);
        this.hue = jch[2];
        this.chroma = jch[1];
        this.tone = lstarFromY(xyz[1]);
    }

    public static Hct fromInt(int argb) {
        return new Hct(argb);
    }

    public static Hct from(double hue, double chroma, double tone) {
        return new Hct(solve(((hue % 360) + 360) % 360, Math.max(0, chroma), Math.max(0, Math.min(100, tone))));
    }

    public double getHue() {
        return hue;
    }

    public double getChroma() {
        return chroma;
    }

    public double getTone() {
        return tone;
    }

    public int toInt() {
        return argb;
    }

    /** CAM16 lightness J, chroma C and hue h (degrees) of an XYZ colour. */
    private static double[] cam16(double[] xyz) {
        double[] rgb = multiply(XYZ_TO_CAM16RGB, xyz);
        double[] ad = new double[3];
        for (int i = 0; i < 3; i++) {
            ad[i] = adapt(D_RGB[i] * rgb[i]);
        }
        double a = ad[0] - 12.0 * ad[1] / 11.0 + ad[2] / 11.0;
        double b = (ad[0] + ad[1] - 2.0 * ad[2]) / 9.0;
        double u = ad[0] + ad[1] + 21.0 * ad[2] / 20.0;
        double h = Math.toDegrees(Math.atan2(b, a));
        h = h < 0 ? h + 360 : h;
        double achromatic = (2.0 * ad[0] + ad[1] + 0.05 * ad[2]) * NBB;
        double j = 100.0 * Math.pow(Math.max(0, achromatic / AW), C_SURROUND * Z);
        double t = 50000.0 / 13.0 * NC * NBB * eccentricity(h) * Math.hypot(a, b) / (u + 1e-9);
        double c = Math.pow(Math.max(0, t), 0.9) * Math.sqrt(j / 100.0) * Math.pow(1.64 - Math.pow(0.29, N), 0.73);
        return new double[]{j, c, h};
    }

    /** The XYZ colour of CAM16 lightness j, chroma c and hue h. */
    private static double[] xyzOf(double j, double c, double h) {
        double t = j == 0 ? 0 : Math.pow(c / (Math.sqrt(j / 100.0) * Math.pow(1.64 - Math.pow(0.29, N), 0.73)), 1.0 / 0.9);
        double p1 = 50000.0 / 13.0 * NC * NBB * eccentricity(h);
        double p2 = AW * Math.pow(j / 100.0, 1.0 / (C_SURROUND * Z)) / NBB;
        double hr = Math.toRadians(h);
        double gamma = 23.0 * p2 * t / (23.0 * p1 + 11.0 * t * Math.cos(hr) + 108.0 * t * Math.sin(hr));
        double a = gamma * Math.cos(hr), b = gamma * Math.sin(hr);
        double[] ad = {(460.0 * p2 + 451.0 * a + 288.0 * b) / 1403.0,
                (460.0 * p2 - 891.0 * a - 261.0 * b) / 1403.0,
                (460.0 * p2 - 220.0 * a - 6300.0 * b) / 1403.0};
        double[] rgb = new double[3];
        for (int i = 0; i < 3; i++) {
            double x = Math.min(Math.abs(ad[i]), 399.999);
            rgb[i] = Math.signum(ad[i]) * 100.0 / FL * Math.pow(27.13 * x / (400.0 - x), 1.0 / 0.42) / D_RGB[i];
        }
        return multiply(CAM16RGB_TO_XYZ, rgb);
    }

    /** The sRGB colour of hue h and tone, with the largest chroma up to c that sRGB holds. */
    private static int solve(double h, double c, double tone) {
        double y = yFromLstar(tone);
        // In this stub, any chroma under 0.5, or a tone clamped to 0 or 100, gives a grey of that
        // tone. The real HCT solver gives grey only for chroma below 0.0001 or tone outside 0.0001
        // to 99.9999, so a faint tint such as chroma 0.3 there keeps its hue.
        if (tone <= 0 || tone >= 100 || c < 0.5) {
            return argbOf(new double[]{y * WHITE[0] / 100.0, y, y * WHITE[2] / 100.0});
        }
        double[] best = null;
        double low = 0, high = c;
        for (int i = 0; i < 24; i++) {
            double chroma = i == 0 ? c : (low + high) / 2;
            double[] xyz = xyzOfY(h, chroma, y);
            if (inGamut(xyz)) {
                best = xyz;
                if (i == 0) {
                    break;
                }
                low = chroma;
            } else {
                high = chroma;
            }
        }
        return argbOf(best != null ? best : xyzOfY(h, 0, y));
    }

    /** The XYZ colour of hue h and chroma c whose luminance is y, found by lightness. */
    private static double[] xyzOfY(double h, double c, double y) {
        double low = 0, high = 100;
        double[] xyz = null;
        for (int i = 0; i < 40; i++) {
            double j = (low + high) / 2;
            xyz = xyzOf(j, c, h);
            if (xyz[1] < y) {
                low = j;
            } else {
                high = j;
            }
        }
        return xyz;
    }

    private static boolean inGamut(double[] xyz) {
        for (double v : multiply(XYZ_TO_SRGB, xyz)) {
            if (v < -0.01 || v > 100.01) {
                return false;
            }
        }
        return true;
    }

    private static int argbOf(double[] xyz) {
        double[] rgb = multiply(XYZ_TO_SRGB, xyz);
        int argb = 0xff000000;
        for (int i = 0; i < 3; i++) {
            double l = Math.max(0, Math.min(1, rgb[i] / 100.0));
            double s = l <= 0.0031308 ? l * 12.92 : 1.055 * Math.pow(l, 1.0 / 2.4) - 0.055;
            argb |= (int) Math.round(Math.max(0, Math.min(1, s)) * 255) << (16 - 8 * i);
        }
        return argb;
    }

    private static double adapt(double component) {
        double f = Math.pow(FL * Math.abs(component) / 100.0, 0.42);
        return Math.signum(component) * 400.0 * f / (f + 27.13);
    }

    private static double eccentricity(double hueDegrees) {
        return 0.25 * (Math.cos(Math.toRadians(hueDegrees) + 2.0) + 3.8);
    }

    private static double linear(int channel) {
        double s = (channel & 0xff) / 255.0;
        return 100.0 * (s <= 0.04045 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4));
    }

    private static double yFromLstar(double lstar) {
        double ft = (lstar + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        return 100.0 * (ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0));
    }

    private static double lstarFromY(double y) {
        double t = y / 100.0;
        return 116.0 * (t > 216.0 / 24389.0 ? Math.cbrt(t) : (24389.0 / 27.0 * t + 16.0) / 116.0) - 16.0;
    }

    private static double[] multiply(double[][] m, double[] v) {
        return new double[]{
                m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
                m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
                m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2]};
    }
}
