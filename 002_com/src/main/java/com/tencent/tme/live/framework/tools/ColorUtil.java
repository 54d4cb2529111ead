/*
 * Converts between int ARGB colours and hex strings, and scales a colour's alpha channel.
 * parseColor and mixAlpha2Color are used together to build the alpha-adjusted colours in ChatUtil.
 */
package com.tencent.tme.live.framework.tools;

import android.graphics.Color;

public class ColorUtil {


    /**
     * 将0-255的数转换成16进制字符串,位数不够左边补零
     */
    private static String int2hex(int a) {
        // Masks to the low byte and left-pads to two digits in uppercase, so 10 gives "0A".
        String hexValue = Integer.toHexString(a & 0xff);
        StringBuffer buffer = new StringBuffer(8);
        buffer.append(hexValue);
        while (buffer.length() < 2) {
            buffer.insert(0, "0");
        }
        return buffer.toString().toUpperCase();
    }

    public static String intColorTo6Hex(int color) {
        StringBuffer sb = new StringBuffer(6);
        sb.append(int2hex(Color.red(color)));
        sb.append(int2hex(Color.green(color)));
        sb.append(int2hex(Color.blue(color)));
        return sb.toString();
    }

    public static String intColorTo8Hex(int color) {
        StringBuffer sb = new StringBuffer(8);
        sb.append(int2hex(Color.alpha(color)));
        sb.append(int2hex(Color.red(color)));
        sb.append(int2hex(Color.green(color)));
        sb.append(int2hex(Color.blue(color)));
        return sb.toString();
    }

    /**
     * A missing '#' is added. Null, empty or unparsable input returns 0 (transparent black)
     * instead of throwing.
     */
    public static int parseColor(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }

        if (!s.startsWith("#")) {
            s = "#" + s;
        }
        int retColor = 0;
        try {
            retColor = Color.parseColor(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retColor;
    }

    /**
     * New alpha = colour alpha × alphaPercentage / 256, truncated. Example: alpha 255 with
     * alphaPercentage 128 gives 255/256 × 128/256 × 256 = 127.5, so 127. With 255 and 255 the
     * result is 254, so alpha is never fully kept.
     */
    public static int mixAlpha2Color(int alphaPercentage, int color) {
        //取出color的alpha
        int alpha = (0xff000000 & color) >>> 24;
        //0xff转 %
        float percentage = alpha / 256.0f;
        percentage *= (alphaPercentage / 256.0f);
        alpha = (int) (percentage * 256);

        //最后改写color.可优化，但先保持语义
        int targetColor = color << 8;
        // Shifting left then unsigned right by 8 clears the old alpha byte, so the OR below sets
        // the new alpha and leaves RGB as it was.
        targetColor = targetColor >>> 8;
        targetColor = targetColor | (alpha << 24);

        return targetColor;
    }
}
