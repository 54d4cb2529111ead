/*
 * Shows a bottom popup with a text box for typing a chat message and decides, on close, whether to
 * send the text, keep it as a draft or warn that it is empty. The constructor builds the popup and
 * routes the send button, the IME send action, the empty area and a later window resize into
 * onDismiss. onDismiss trims the text, then sends it through HttpRepos, publishes it as
 * "noSendChatMsg", or publishes an empty-text tip, and then dismisses the popup. show places the
 * popup and asks for the keyboard after a short delay. The two-argument show also refills a saved
 * draft, and only when the popup is not already showing.
 */
package com.tencent.tme.live.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.VideoTipsBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.ClickFilter;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.live.framework.tools.SoftUitl;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.live.framework.view.base.ResizeLinearLayout;
import com.tencent.tme.log.TMELog;

public class ChatEditorView {

    private static final String TAG = "ChatEditorView";

    /**
     * Static and overwritten by every constructor from the SDK config value maxMessageCount, so
     * all editors share the last value loaded; 60 holds only until the first editor is built.
     */
    public static int MAX_LEN = 60;

    public static final int INPUT_TYPE_LIVE_CHAT = 0;
    public static final int INPUT_TYPE_VIDEO_COMMENT = 1;


    public PopupWindow popWindow;
    private final View rootView;


    public EditText editText;

    /**
     * Only INPUT_TYPE_LIVE_CHAT makes onDismiss send or publish non-empty text; with any other
     * value the text is left untouched and the popup just closes.
     */
    public int type = INPUT_TYPE_LIVE_CHAT;

    private final Context mActivity;

    private TextView tvSend;

    private Handler mHandler;

    public ChatEditorView(Context context) {
        this.mActivity = context;
        // Read before the LengthFilter is built below, so the filter uses the limit from the
        // current config.
        MAX_LEN = Globals.getGlobalConfigSafe().getSDKConfigs().maxMessageCount;
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.tme_chat_edit_window, null);
        // Created non-focusable; setFocusable(true) further down lets the EditText inside take
        // keyboard input.
        popWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        editText = (EditText) rootView.findViewById(R.id.edit_text);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEN)});

        tvSend = (TextView) rootView.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(true);
                ChatReportInfo.reportEditTextSend();
            }
        }));

        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // ADJUST_RESIZE shrinks the popup window when the keyboard opens or closes, which is the
        // size change the ResizeLinearLayout listener reacts to.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tapping the empty area outside the box closes without sending; non-empty live-chat text
        // goes out as a "noSendChatMsg" draft.
        rootView.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDismiss(false);
            }
        });

        final ResizeLinearLayout resizeLinearlayout = (ResizeLinearLayout) rootView.findViewById(R.id.pop_chat_tainer);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The resize listener is attached 500 ms after construction, later than the keyboard
        // request that show posts at 150 ms; any resize after that, such as the keyboard being
        // hidden, dismisses without sending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resizeLinearlayout != null) {
                    resizeLinearlayout.setOnResizeRelativeListener(new ResizeLinearLayout.OnResizeRelativeListener() {
                        @Override
                        public void onResizeRelative(int w, int h, int oldw, int oldh) {
                            onDismiss(false);
                        }
                    });
                }
            }
        }, 500);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled. Returning false leaves the key event to the
                // default handling, while the send itself happens in onDismiss.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onDismiss(true);
                    ChatReportInfo.reportEditTextSend();
                }
                return false;
            }
        });
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Every way out of the editor ends here; send is true only for the send button and the IME
     * send action. Example: send=true with blank text publishes "showTipOnVideoCenter", while
     * send=false with blank text just closes.
     */
    public void onDismiss(boolean send) {
        if (editText != null) {
            String inputMSg = TextUtil.delSpace(editText.getText().toString().trim());
            if (!TextUtils.isEmpty(inputMSg)) {
                if (type == INPUT_TYPE_LIVE_CHAT) {
                    if (send) {
                        TMELog.d(TAG, "inputMSg:" + inputMSg);
                        // The box is cleared only after a send is accepted. If the chat check
                        // fails, the text is published as "noSendChatMsg" so it is kept as a draft.
                        if (NoDoubleClickUtils.isChatNormal(mActivity)) {
                            HttpRepos.sendRoomChat(mActivity, inputMSg, RoomchatMsg.MsgType.kMsgTypeNormaL, 0, null);
                            editText.setText("");
                        } else {
                            NotifyEvent.publish("noSendChatMsg", inputMSg);
                        }
                    } else {
                        TMELog.d(TAG, "inputMSg_noSEND:" + inputMSg);
                        NotifyEvent.publish("noSendChatMsg", inputMSg);

                    }
                }
            } else if (send) {
                VideoTipsBean videoTipsBean = new VideoTipsBean(mActivity, R.string.tmes_text_chat_empty_warn);
                NotifyEvent.publish("showTipOnVideoCenter", videoTipsBean);

            }
            // Focus is dropped before the popup is dismissed, whichever branch ran above.
            editText.clearFocus();
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public void setHitText(int strId) {
        if (editText != null) {
            editText.setHint(strId);
        }
    }

    /**
     * Anchors the popup to the bottom of the window that view belongs to. Focus is requested at
     * once, but the keyboard request is posted 150 ms later and is skipped if the activity has
     * died by then.
     */
    public void show(View view) {
        if (!ScreenUtil.isActivityDead(mActivity) && popWindow != null) {
            popWindow.showAtLocation(view, Gravity.BOTTOM, 0, -500);
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ScreenUtil.isActivityDead(mActivity) && editText != null) {
                    SoftUitl.showSoftKeyBroad(mActivity, editText);
                }
            }
        }, 150);

        editText.requestFocus();
    }

    /**
     * Does nothing if the popup is already showing, so a second call neither re-shows it nor
     * overwrites the text. A null or empty edit leaves the box as it is.
     */
    public void show(View view, String edit) {
        if (popWindow != null && !popWindow.isShowing()) {
            show(view);
            if (!TextUtils.isEmpty(edit)) {
                editText.setText(edit);
                // The cursor goes at the end of the text the box kept: the length filter cuts a
                // longer draft to MAX_LEN chars (MAX_LEN - 1 if the cut would split a surrogate pair).
                editText.setSelection(editText.length());
            }
        }
    }
}
