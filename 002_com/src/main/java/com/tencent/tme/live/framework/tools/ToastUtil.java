/*
 * Shows short custom toasts centered on screen. Each call builds a fresh styled TextView, applies
 * the configured typeface to the message and attaches the view to one shared Toast. The Toast is
 * created on first use and reused until cancel() clears it, so a new message replaces the view of
 * the shared instance. Nothing is shown when no current activity is known.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.LifecycleTaskManager;
import com.tencent.tme.live.framework.view.base.CustomTypefaceSpan;
import com.tencent.tme.tools.DeviceUtils;

public class ToastUtil {

  private static final String TOAST_TAG = "tme_video_toast";

  private static final String TOAST_BIG_TAG = "tme_video_toast_big";

  /**
   * Shared instance reused across show calls. cancel() sets it to null, so the next show creates a
   * new one.
   */
  public static Toast toast;

  public static void cancel() {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
  }

  private static TextView createToastView(Context context) {
    TextView tv = new TextView(context);
    // Horizontal padding comes from a dimension resource and vertical padding is 5dp. Text size 11
    // is in sp because setTextSize(float) uses that unit.
    int padding   = (int) context.getResources().getDimensionPixelSize(R.dimen.tmes_dimen_toast_horizontal_padding);
    int padding5  = (int) DeviceUtils.dip2px(context, 5);
    ImageLoaderUtil.loadBackground(R.drawable.tmes_img_common_toast_bg, tv);
    tv.setGravity(Gravity.CENTER);
    tv.setPadding(padding, padding5, padding, padding5);
    tv.setTextSize(11);
    tv.setTextColor(context.getResources().getColor(R.color.tmes_color_common_toast_content));
    return tv;
  }

  private static SpannableStringBuilder setToastFont(Context context, CharSequence message) {
    // A null message gives an empty builder and a null context skips the font span, so both cases
    // still return displayable text.
    if (message == null) {
      return new SpannableStringBuilder();
    }

    SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
    if (context == null) {
      return spannableString;
    }

    String configTypefaceName = context.getResources().getString(R.string.tmes_font_common_toast_content);
    CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(context, configTypefaceName);

    // The span covers the whole message.
    spannableString.setSpan(typefaceSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  public static void show(final CharSequence message) {
    show(message, 0);
  }

  public static void show(final String message) {
    show(message, 0);
  }

  /**
   * time goes to setDuration, where 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG. The activity
   * context styles the view, while the shared toast is built from the application context.
   */
  public static void show(final CharSequence message, final int time) {
    Context context = LifecycleTaskManager.getCurrentActivity();
    if (context == null) return;
    if (toast == null) {
      toast = new Toast(context.getApplicationContext());
    }
    TextView textView = createToastView(context);
    textView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    textView.setText(setToastFont(context, message));
    toast.setView(textView);
    toast.setDuration(time);
    toast.setGravity(Gravity.CENTER, 0, 0);

    toast.show();
  }
}
