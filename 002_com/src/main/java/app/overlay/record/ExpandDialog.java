/*
 * Expanded floating menu with back, record and video-manager buttons, built on the draggable
 * panel. setupViews inflates the layout by resource name, measures it, binds the buttons and shows
 * the red dot from stored preferences. onShow publishes that dot state and subscribes
 * resultListener to codes 1002 and 1003 under "RecordStatus". When 1002 arrives, the menu closes
 * and the manager's record dialog is set to RECORDING and redrawn through RecordStateUpdater on
 * the main thread. messageHandler lets any thread drive the progress wheel and red dot.
 */
package app.overlay.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rallaria.pandora.srp.ui.component.ProgressWheel;
import com.rallaria.pandora.srp.util.RecordControllerActivity;
import com.rallaria.pandora.srp.util.log.LogUtil;

import app.event.EventCenter;
import app.event.EventKey;
import app.event.EventMessage;
import app.event.StatusEventListener;
import app.util.MainThread;
import app.overlay.panel.MovableClickFloatPanel;
import sdk.config.FeatureToggle;
import game.live.core.panel.MovableFloatPanelManager;
import sdk.res.ResourceHelper;
import sdk.config.state.SharedState;

public class ExpandDialog extends MovableClickFloatPanel implements View.OnClickListener {
    public String logTag = "PSR ExpandDialog";
    public ImageView redDotView;
    /**
     * Static, so every instance shares the dot state; setRedDotShown and messageHandler write it.
     */
    public static boolean redDotShown;
    public Context context;
    public ImageView recordButton;
    public ProgressBar recordLoadingIcon;
    public ProgressWheel progressWheel;

    public ExpandDialog(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public void setupViews() {
        needsLayout=true;
        // Resolved by name at runtime; with no app context the id is 0, which names no layout.
        int layId = appContext == null ? 0 : appContext.getResources().getIdentifier("psr_layout_float_record_expand", "layout", appContext.getPackageName());
        contentView.removeAllViews();
        LayoutInflater.from(contentView.getContext()).inflate(layId, contentView);
        // Measured right after inflation so the drag clamp has a real width and height to work
        // with.
        measureWrapContent();

        //获取界面元素并设置点击监听：
        contentView.findViewById(ResourceHelper.getViewId(appContext, "ic_back")).setOnClickListener(this);
        recordButton = (ImageView) contentView.findViewById(ResourceHelper.getViewId(appContext, "btn_record"));
        recordButton.setOnClickListener(this);
        ((ImageView) contentView.findViewById(ResourceHelper.getViewId(appContext, "btn_videomanager"))).setOnClickListener(this);
        recordLoadingIcon = (ProgressBar) contentView.findViewById(ResourceHelper.getViewId(appContext, "record_loading_icon"));
        progressWheel = (ProgressWheel) contentView.findViewById(ResourceHelper.getViewId(appContext, "pb_progress"));
        redDotView = (ImageView) contentView.findViewById(ResourceHelper.getViewId(appContext, "red_dot"));

        //显示红点
        final SharedPreferences prefs = SharedState.prefs;
        redDotShown = prefs != null && prefs.getBoolean("is_open_red_dot", false);

        if (redDotShown) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        recordLoadingIcon.setVisibility(View.GONE);
        recordButton.setClickable(true);
        // Added once per panel under the windowFlagsSet guard, even though setupViews runs again
        // after each hide.
        if (true != windowFlagsSet) {
            //接收窗口外的触摸事件
            getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            windowFlagsSet = true;
        }

        // Feature switch 100005 freezes the panel in place; drags are still detected and
        // swallowed.
        if (FeatureToggle.isEnabled(100005, false)) {
            lockPosition();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        SharedState.setRedDot(redDotShown);
        //注册录屏状态的监听事件
        EventCenter.subscribe(resultListener, new EventKey("RecordStatus", null),
                1002, 1003);
    }

    @Override
    public void onHide() {
        // Views are released with needsLayout set, so the references bound in setupViews must not
        // be used until it runs again.
        needsLayout=true;
        releaseViews();
    }

    public static boolean setRedDotShown(boolean value) {
        redDotShown = value;
        return value;
    }

    @Override
    public void onClick(final View view) {
        // Disabling the tapped view for 500 ms turns rapid repeat taps into a single action.
        view.setEnabled(false);
        //防止短时间內连续点击
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 500l);

        int id = view.getId();
        if (id == ResourceHelper.getViewId(appContext, "ic_back")) {
            // Back closes the panel with exitType and reports state false to the panel manager.
            closeWith(exitType);
            MovableFloatPanelManager.getInstance().updateState(context, false);

        } else if (id == ResourceHelper.getViewId(appContext, "btn_record")) {
            //监听录屏状态：
            EventCenter.register(resultListener, "RecordStatus", 1002, 1003);
            //通过Activity方式
            if (FeatureToggle.isEnabled(100023, false)) {
                // With switch 100023 on, the activity path is used; otherwise
                // recorder.prepareRecordEnv(2) runs, so recorder must already be set.
                RecordControllerActivity.launch(2, context);
            } else {
                recorder.prepareRecordEnv(2);
            }

        } else if (id == ResourceHelper.getViewId(appContext, "btn_videomanager")) {
            // Only forwards result 4 to the recorder, which must be set here too.
            recorder.dispatchResult(4, 0, "");

        }
    }

    public StatusEventListener resultListener = new StatusEventListener() {
        @Override
        public void onEvent(EventMessage msg) {
            if (msg == null) {
                return;
            }
            MovableFloatPanelManager manager = null;
            // Both codes close this menu first; 1002 then closes the record dialog with its
            // enterType and sets it to RECORDING before RecordStateUpdater is posted to redraw it.
            switch (msg.code) {
                case 1002:
                    closeWith(exitType);
                    manager = MovableFloatPanelManager.getInstance();
                    manager.reset(context);
                    manager.recordDialog.closeWith(manager.recordDialog.enterType);
                    manager.recordDialog.status = RecordDialog.RecordStatus.RECORDING;
                    MainThread.post(new RecordStateUpdater(manager.recordDialog));
                    break;
                case 1003:
                    closeWith(exitType);
                    manager = MovableFloatPanelManager.getInstance();
                    manager.updateState(context, false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back is swallowed so it cannot dismiss the menu; other keys go to the base panel.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    //进度与红点显示切换
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Runs on the main looper so senders on any thread can update views; what 0 expects an
            // Integer in obj and what 1 a Boolean, and null or another type throws on the unboxing
            // cast.
            super.handleMessage(message);
            boolean isRedDot;
            switch (message.what) {
                //进度
                case 0:
                    int progress = (int) message.obj;
                    LogUtil.i(logTag, "progress =" + progress);
                    if (progressWheel != null) {
                        // A value of 360 or more hides the wheel while keeping its space; a lower
                        // value, e.g. 180, is passed to setProgress.
                        if (progress >= 360) {
                            progressWheel.setVisibility(ProgressWheel.INVISIBLE);
                        } else {
                            progressWheel.setVisibility(ProgressWheel.VISIBLE);
                            progressWheel.setProgress(progress);
                        }
                    }
                    break;
                //红点
                case 1:
                    isRedDot = (boolean) message.obj;
                    LogUtil.i(logTag, "redDot =" + isRedDot);
                    // The static flag, the view and the shared state are all updated from the same
                    // value, so they agree.
                    setRedDotShown(isRedDot);
                    if (redDotShown) {
                        redDotView.setVisibility(View.VISIBLE);
                    } else {
                        redDotView.setVisibility(View.GONE);
                    }
                    SharedState.setRedDot(redDotShown);
                    break;
                default:
                    break;
            }
        }
    };
}
