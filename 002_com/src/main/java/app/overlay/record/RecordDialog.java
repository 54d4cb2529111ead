/*
 * Draggable floating record control whose look follows a RecordStatus state machine. The
 * constructor wraps the UI in a RecordViewHolder and registers statusListener for codes 1000 and
 * 1001. Those codes set status and post RecordStateUpdater to the main thread, which redraws from
 * status and previousStatus. setupViews inflates and measures the layout, places the window from a
 * saved point or from the configured x/y, then binds the holder's views and marks it ready.
 * messageHandler, on the main looper, drives the progress wheel, the red dot and a timed encoding
 * hint.
 */
package app.overlay.record;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaria.pandora.srp.ui.component.ProgressWheel;
import com.rallaria.pandora.srp.util.log.LogUtil;

import app.event.EventCenter;
import app.event.EventKey;
import app.event.EventMessage;
import app.event.StatusEventListener;
import app.util.FloatParser;
import app.util.MainThread;
import app.util.timer.CountdownTimer;
import app.overlay.panel.MovableClickFloatPanel;
import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;
import sdk.res.ResourceHelper;
import sdk.config.state.SharedState;

public class RecordDialog extends MovableClickFloatPanel {
    public String logTag = "PSR RecordDialog";
    public RecordStatus status;
    /**
     * Both start at INIT; RecordStateUpdater copies status into previousStatus after each redraw
     * so the ENCODING step can check what came before.
     */
    public RecordStatus previousStatus = status = RecordStatus.INIT;
    /**
     * Counts the one-second ticks of message 2; once it reaches 3, the encoding hint is switched
     * off.
     */
    public int tickCount = 0;
    public boolean shown = false;
    /**
     * Static and shared by every RecordDialog; RecordStateUpdater reloads it from preferences on
     * INIT.
     */
    public static boolean dotVisible;
    public RecordViewHolder viewHolder;
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            boolean isRedDot = false;
            switch (message.what) {
                //进度
                case 0:
                    int progress = (int) message.obj;
                    LogUtil.i(logTag, "progress =" + progress);
                    RecordViewHolder holder = viewHolder;
                    if (holder.progressWheel != null) {
                        // 360 or more removes the wheel with GONE, so it gives up its space,
                        // unlike ExpandDialog's wheel.
                        if (progress >= 360) {
                            holder.progressWheel.setVisibility(ProgressWheel.GONE);
                        } else {
                            holder.progressWheel.setVisibility(ProgressWheel.VISIBLE);
                            holder.progressWheel.setProgress(progress);
                        }
                    }
                    break;
                //红点
                case 1:
                    isRedDot = (boolean) message.obj;
                    LogUtil.i(logTag, "redDot =" + isRedDot);
                    setDotVisible(isRedDot);
                    RecordViewHolder holder1 = viewHolder;
                    boolean dot = dotVisible;
                    if (holder1.redDotIcon != null) {
                        holder1.redDotIcon.setVisibility(dot ? ImageView.VISIBLE : ImageView.GONE);
                    }
                    SharedState.setRedDot(dotVisible);
                    break;
                // Message 2 re-posts itself every 1000 ms while tickCount is below 3; starting
                // from 0, the messages at 0, 1 and 2 s turn encoding mode on if the status text is
                // hidden, and the one at about 3 s turns it off. A null statusText ends the loop.
                case 2:
                    final RecordViewHolder holder2 = viewHolder;
                    if (holder2.statusText != null) {
                        if (tickCount >= 3) {
                            holder2.setEncodingMode(false);
                        } else {
                            if (holder2.statusText.getVisibility() != TextView.VISIBLE) {
                                viewHolder.setEncodingMode(true);
                            }
                            tickCount++;
                            messageHandler.sendEmptyMessageDelayed(2, 1000l);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public static boolean setDotVisible(boolean value) {
        dotVisible = value;
        return value;
    }

    public StatusEventListener statusListener = new StatusEventListener() {
        @Override
        public void onEvent(EventMessage msg) {
            if (msg == null) {
                return;
            }
            switch (msg.code) {
                // Code 1000 moves to PREVIEW and starts the encoding-hint loop, and code 1001
                // returns to INIT; views change only inside the posted RecordStateUpdater.
                case 1000:
                    RecordDialog h1;
                    h1 = viewHolder.owner;
                    h1.status = RecordStatus.PREVIEW;
                    MainThread.post(new RecordStateUpdater(h1));
                    messageHandler.sendEmptyMessage(2);
                    break;
                case 1001:
                    h1 = RecordDialog.this;
                    h1.status = RecordStatus.INIT;
                    MainThread.post(new RecordStateUpdater(h1));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts true, so the constructor's registerStatusListener registers once and sets it false.
     * The first onShow then subscribes and sets it true again, so later shows skip subscribing
     * until registerStatusListener runs again.
     */
    public boolean registerPending = true;

    public RecordDialog(Context appContext, RecordViewHolder.Callback callback) {
        super(appContext);
        //包装前端逻辑
        viewHolder = new RecordViewHolder(this, appContext, callback);
        registerStatusListener();
    }

    @Override
    public void onExit() {
        super.onExit();
        // Reports result 1 with code 1005 only when shown is set and a recorder is attached.
        if (shown) {
            if (recorder != null) {
                recorder.dispatchResult(1, 1005, "float record dialog showed");
            }
        }
    }

    @Override
    public void setupViews() {
        needsLayout=true;
        int layId = appContext == null ? 0 : appContext.getResources().getIdentifier("psr_layout_float_record", "layout", appContext.getPackageName());
        contentView.removeAllViews();
        LayoutInflater.from(contentView.getContext()).inflate(layId, contentView);
        measureWrapContent();

        //计算弹窗坐标
        RecordViewHolder holder = viewHolder;
        // 0 is passed to FloatParser as the fallback for each coordinate.
        float xValue = FloatParser.parse(ConfigStore.instance.getString("x"), 0).floatValue();
        float yValue = FloatParser.parse(ConfigStore.instance.getString("y"), 0).floatValue();
        // y is flipped as 1 - y, so the configured y counts up from the bottom; the fallback 0
        // becomes 1.0.
        PointF origin = new PointF(xValue, 1-yValue);

        Point saved = getSavedPosition();
        float definedX = origin.x;
        float definedY = origin.y;
        WindowManager wm = (WindowManager) holder.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = holder.owner.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // A saved position takes priority over the config whenever neither coordinate is -1.
        if (saved.x != -1 && saved.y != -1) {
            //读取上一次浮窗位置
            if (saved.equals(0, 0)) {
                layoutParams.x = 0;
                layoutParams.y = 0;
            } else {
                layoutParams.x = saved.x;
                layoutParams.y = saved.y;
            }
        } else {
            // Each axis has three ranges: below 0 snaps to an edge, 0..1 is a screen fraction at
            // the panel's centre, and above 1 is absolute pixels. For example, width 1080, x 0.5
            // and a panel 200 wide give 540 - 100 = 440.
            if (definedX < 0) {
                layoutParams.x = 0;
            } else if (definedX <= 1.0) {
                layoutParams.x = (int) (metrics.widthPixels * definedX - holder.owner.contentView.getMeasuredWidth() / 2);
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
            } else {
                layoutParams.x = (int) definedX;
            }

            if (definedY < 0) {
                // A negative definedY, from a configured y above 1, puts the panel flush with the
                // bottom: heightPixels minus its measured height.
                layoutParams.y = metrics.heightPixels - holder.owner.contentView.getMeasuredHeight();
            } else if (definedY <= 1.0) {
                // For example, height 1920, definedY 1.0 and a panel 120 high give 1920 - 60 =
                // 1860.
                layoutParams.y = (int) (metrics.heightPixels * definedY - holder.owner.contentView.getMeasuredHeight() / 2);
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
            } else {
                // definedY above 1 comes from a negative configured y, e.g. -99 gives y = 100
                // pixels.
                layoutParams.y = (int) definedY;
            }
        }

        if (FeatureToggle.isEnabled(100005, false)) {
            lockPosition();
        }

        holder = viewHolder;
        //获取界面元素并设置监听：
        View layout = this.contentView;
        holder.recordLayout =(RelativeLayout) layout.findViewById(ResourceHelper.getViewId(holder.context, "record_layout"));
        holder.recordLayout.setOnClickListener(holder);
        holder.progressWheel = layout.findViewById(ResourceHelper.getViewId(holder.context, "pb_progress"));
        holder.startIcon = layout.findViewById(ResourceHelper.getViewId(holder.context, "img_record_start"));
        holder.redDotIcon = layout.findViewById(ResourceHelper.getViewId(holder.context, "red_dot"));
        holder.encodingProgress = layout.findViewById(ResourceHelper.getViewId(holder.context, "record_encoding_progress_bar"));
        holder.statusText = layout.findViewById(ResourceHelper.getViewId(holder.context, "txt_status"));
        // Tells RecordStateUpdater that the views above are bound, so the INIT reset may touch
        // them.
        holder.ready = true;
    }

    @Override
    public void onShow() {
        super.onShow();
        //取消倒计时
        if (viewHolder.countdownTimer != null) {
            // Stops any pending countdown, such as the one NotEnoughSpaceTask schedules, whenever
            // the dialog is shown.
            CountdownTimer.cancel(viewHolder.countdownTimer);
        }

        //注册录屏状态的监听事件
        if (!registerPending) {
            registerPending = true;
            EventCenter.subscribe(this.statusListener, new EventKey("RecordStatus", null), 1000, 1001);
        }
    }

    @Override
    public void onHide() {
        needsLayout=true;
        releaseViews();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back is swallowed so it cannot close the overlay.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public enum RecordStatus {
        INIT, RECORDING, ENCODING, PREVIEW
    }


    public final void registerStatusListener() {
        if (!registerPending) {
            return;
        }
        registerPending = false;
        //注册状态监听
        EventCenter.register(this.statusListener, "RecordStatus", 1000, 1001);
    }
}
