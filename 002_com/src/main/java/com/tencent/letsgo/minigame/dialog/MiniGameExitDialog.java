/*
 * Exit confirmation dialog with confirm and cancel image buttons, shown full screen and not closed
 * by touches outside it. Each constructor runs init, which applies the full-screen window
 * settings, inflates the layout and wires both buttons. A click first dismisses the dialog, then
 * calls the matching PrivacyClickListener method if one is set. showSelf is the entry point. If
 * building or showing the dialog throws, it calls onConfirmClick instead, so the caller proceeds
 * as if the user had confirmed.
 */
package com.tencent.letsgo.minigame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.letsgo.R;

public class MiniGameExitDialog extends Dialog {
    public static final String TAG = "MiniGameExitDialog";

    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    private PrivacyClickListener mListener;

    public MiniGameExitDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MiniGameExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected MiniGameExitDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Clears decor padding, hides the status and navigation bars and stretches the window to match
     * its parent. Any exception is logged and swallowed, so the dialog still builds with its
     * default window.
     */
    private void fullScreen() {
        try {
            View decorView;
            decorView = getWindow().getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION       // Layout Below Navigation bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION                       // Hide Navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            WindowManager.LayoutParams window_params = getWindow().getAttributes();
            window_params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window_params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This assignment replaces any flags already on the window with just these two.
            window_params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The cutout-mode field exists from API 28 on; short-edges mode lets content extend
            // into the display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window_params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(window_params);
        } catch (Exception e) {
            Log.e(TAG, "fullScreen dialog exception", e);
        }
    }

    private void init(Context context) {
        Log.i(TAG, "init dialog");
        fullScreen();
        setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so the root view's XML layout parameters are not applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_minigame_exit_layout, null);
        setContentView(view);
        ImageView confirm = view.findViewById(R.id.minigame_confirm);
        ImageView cancel = view.findViewById(R.id.minigame_canel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "dialog.click agree");
                // The dialog is dismissed before the callback runs, so it is already gone even if
                // the callback throws.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "dialog.click deny");
                dismiss();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Package-private, so in this code only showSelf attaches a listener.
     */
    void setOnClickListener(PrivacyClickListener listener) {
        mListener = listener;
    }

    public interface PrivacyClickListener {
        void onConfirmClick();
        void onCancelClick();
    }

    public static void showSelf(Activity activity, PrivacyClickListener listener) {
        try {
            // The exception fallback below covers failures in construction and in show(). With a
            // null listener, a failure only logs.
            MiniGameExitDialog dialog = new MiniGameExitDialog(activity, R.style.transparent_dialog);
            dialog.setOnClickListener(listener);
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showSelf Exception---", e);
            if (listener != null) {
                listener.onConfirmClick();
            }
        }
    }
}
