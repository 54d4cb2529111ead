/*
 * Shows a full-screen privacy agreement dialog and reports the player's choice through
 * PrivacyClickListener. The layout and text change when GameActivityExt.IS_EDITOR_APP is set.
 * showSelf builds the dialog with a transparent theme, stores the listener and shows it. Each
 * constructor runs init, which sets up the window, inflates the layout, renders the HTML content
 * with clickable links and wires the buttons. Agreeing dismisses the dialog and then calls
 * onConfirmClick. The deny button, the optional close view and a dialog cancel all call
 * onCancelClick.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.letsgo.R;

public class GamePrivacyDialog extends Dialog {
    public GamePrivacyDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GamePrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected GamePrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * If building or showing the dialog throws, the listener still gets onConfirmClick, so the
     * caller goes on as if the player agreed; a null listener is skipped.
     */
    public static void showSelf(Activity activity, PrivacyClickListener listener){
        try {
            GamePrivacyDialog dialog = new GamePrivacyDialog(activity, R.style.transparent_dialog);
            // The listener is stored after construction. The click handlers wired in init read
            // mListener only when clicked, so setting it late still works.
            dialog.setOnClickListener(listener);
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showSelf Exception---", e);
            if (listener != null) {
                listener.onConfirmClick();
            }
        }
    }

    public interface PrivacyClickListener{
        public void onConfirmClick();
        public void onCancelClick();
    }

    /**
     * On API 19+ this hides the status and navigation bars, and it makes the window fill the
     * screen (-1 is MATCH_PARENT). On API 28+ it also extends the window into short-edge display
     * cutouts. Any exception is only logged, so the dialog still appears with its default window
     * settings.
     */
    private void fullScreen(){
        try{
            View decorView = getWindow().getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = -1;
            params.height = -1;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(params);
        }catch (Exception e){
            Log.e(TAG, "fullScreen dialog exception", e);
        }
    }

    private void init(Context context) {
        Log.i(TAG, "init dialog");
        fullScreen();

        //显示用户协议的对话框
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        int privacy_layout_id = R.layout.custom_game_privacy_layout;
        if(GameActivityExt.IS_EDITOR_APP){
            privacy_layout_id = R.layout.editor_app_custom_game_privacy_layout;
        }
        View view = inflater.inflate(privacy_layout_id, null);
        setContentView(view);
        TextView txt_content = (TextView) view.findViewById(R.id.privacy_content_txt);
        // Without LinkMovementMethod, the anchors produced by Html.fromHtml would show as links
        // but would not respond to taps.
        txt_content.setMovementMethod(LinkMovementMethod.getInstance());
        int privacy_content = R.string.ym_game_privacy_content;
        if(GameActivityExt.IS_EDITOR_APP){
            privacy_content = R.string.ym_game_privacy_content_editorapp;
        }
        String content = context.getResources().getString(privacy_content);
        // FROM_HTML_MODE_LEGACY on API 24+ keeps the same parsing as the one-argument fromHtml
        // used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 用户隐私政策
            txt_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt_content.setText(Html.fromHtml(content));
        }
        TextView btnOK = (TextView) view.findViewById(R.id.privacy_action_agree);
        TextView btnNO = (TextView) view.findViewById(R.id.privacy_action_deny);
        // Both buttons and the title get a fake bold, a 1.5-pixel stroke on top of the fill.
        setTextBold(btnOK, 1.5f);
        setTextBold(btnNO, 1.5f);
        setTextBold((TextView) view.findViewById(R.id.privacy_dialog_title), 1.5f);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "dialog.click agree");
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
            }
        });

        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            // Deny does not dismiss the dialog; closing it is left to the listener.
            public void onClick(View v) {
                Log.i(TAG, "dialog.click deny");
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        };
        // Only some layouts contain a close view, so it is wired only when found; otherwise the
        // lookup would return null.
        if(view.findViewById(R.id.privacy_action_close) != null)
            view.findViewById(R.id.privacy_action_close).setOnClickListener(cancelClickListener);
        btnNO.setOnClickListener(cancelClickListener);

        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                Log.i(TAG, "dialog OnCancelListener");
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
    }


    private PrivacyClickListener mListener;

    /**
     * With a null listener, every button still logs, and agree still dismisses, but no callback
     * fires.
     */
    void setOnClickListener(PrivacyClickListener listener) {
        mListener = listener;
    }

    public static final String TAG = "YmGameActivityExt_Pri";

    /**
     * FILL_AND_STROKE draws an outline of the given width around each glyph, which thickens the
     * text. It changes the TextView's own paint.
     */
    private static void setTextBold(TextView tv, float width) {
        TextPaint paint = tv.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
    }



}
