/*
 * Collects text helpers for strings and TextViews: blank checks, line-break removal, HTML
 * rendering with inline images loaded by resource id, shrinking text until it fits a width,
 * vertical color gradients and an http(s) prefix check. setTextAndDrawable parses HTML through the
 * image getter, which turns each img source into a drawable scaled from a dimension resource.
 */
package com.tencent.tme.live.framework.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.tme.log.TMELog;

public class TextUtil {
    public static boolean isBlank(String str) {
        // Blank means null, empty, or made only of characters that trim removes, such as spaces,
        // tabs and line breaks.
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String safeStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Removes only carriage returns and line feeds and keeps spaces and tabs; null is returned as
     * null.
     */
    public static String delSpace(String content) {
        if (content != null) {
            return content.replaceAll("\r", "").replaceAll("\n", "");
        }
        return content;
    }

    public static Html.ImageGetter getImageGetterInstance(final Context context, final int dimen3) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int resId = 0;
                try {
                    // Each img src must be a decimal resource id; a source such as icon.png is
                    // logged and yields no image.
                    resId = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    TMELog.e(e.getLocalizedMessage());
                    return null;
                }
                Drawable drawable = ImageLoaderUtil.loadDrawableSync(context, resId);
                if (drawable == null) {
                    return null;
                }
                // Height is 1.2 times the dimension, and width keeps the drawable's aspect ratio:
                // a 20px dimension gives height 24, and a 40x20 drawable then gets width 48. A
                // computed width of 0 falls back to the intrinsic width.
                int height = (int) (context.getResources().getDimension(dimen3) * 1.2);
                int width = (int) (height * (((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight())));
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width, height);
                return drawable;
            }
        };
        return imageGetter;
    }

    public static void setTextAndDrawable(TextView textView, String text, int dimen3) {
        Spanned sp = Html.fromHtml(text, getImageGetterInstance(textView.getContext(), dimen3), null);
        textView.setText(sp);
    }

    public static String getCurLanguageStr(Context context, int strId) {
        // Only an Activity context resolves the string; any other context, including null, gives
        // an empty string.
        if (context instanceof Activity) {
            return ((Activity) context).getResources().getString(strId);
        } else {
            return "";
        }
    }

    /**
     * Sizes are in pixels, since unit 0 is TypedValue.COMPLEX_UNIT_PX. When the text is too wide
     * and minTextSize is positive, the size jumps to minTextSize once, even if the text still
     * overflows. Otherwise the size drops by 1px per pass, such as 30 to 29 to 28, until the text
     * fits or the size would reach 0.
     */
    public static void autoTextSize(TextView textView, int maxWidth, int minTextSize) {
        while (textView.getPaint().measureText(textView.getText().toString()) > maxWidth) {
            if (minTextSize > 0) {
                textView.setTextSize(0, minTextSize);
                break;
            }
            int targetSize = (int) textView.getTextSize() - 1;
            if (targetSize > 0) {
                textView.setTextSize(0, targetSize);
            } else {
                // the text cannot shrink any further
                break;
            }
        }
    }
    public static void setTextColorGradient(TextView textView, int startColor, int endColor) {
        // The gradient runs top to bottom over one text size of height, and CLAMP keeps the end
        // color beyond that height.
        LinearGradient gradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), startColor, endColor, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
    }
    /**
     * colors and position go straight to LinearGradient; position may be null for even spacing, or
     * it must hold one entry per color.
     */
    public static void setTextColorGradient(TextView textView, int[] colors, float[] position) {
        LinearGradient gradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), colors, position, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
    }
    /**
     * startPos and endPos are the fractions of the text-size height where each color sits.
     */
    public static void setTextColorGradient(TextView textView, int startColor, int endColor,
                                 float startPos, float endPos) {
        LinearGradient gradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                new int[]{startColor, endColor}, new float[]{startPos, endPos},
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
    }

    public static boolean isHttpUrl(String str) {
        return !TextUtils.isEmpty(str)
                && (str.toLowerCase().startsWith("http://")
                || str.toLowerCase().startsWith("https://"));
    }
}
