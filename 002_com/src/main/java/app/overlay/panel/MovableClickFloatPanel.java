/*
 * Makes a floating overlay window draggable by touch while still telling a tap from a drag.
 * ACTION_DOWN records the raw finger position and the window's layout x/y. Each ACTION_MOVE past
 * the threshold marks the gesture as a drag and, unless the position is locked, moves the window
 * to the start position plus the finger offset, clamped to the screen. An up or cancel that ends a
 * drag returns true and resets the flag; every other path returns false.
 */
package app.overlay.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.rallaria.pandora.nsr.IRecorderProtocol;
import com.rallaria.pandora.srp.util.log.LogUtil;

public class MovableClickFloatPanel extends BaseFloatPanel {
    /**
     * Recorder for subclasses to act on; this class itself never reads or sets it.
     */
    public IRecorderProtocol recorder;
    /**
     * Cleared when a move passes the threshold and restored on the next up or cancel, so it only
     * spans one gesture.
     */
    public boolean clickable = true;
    public float touchDownRawX, touchDownRawY;
    public float startParamX, startParamY;
    /**
     * Once set, drags are still detected and swallowed but the window stops moving; nothing here
     * clears it.
     */
    public boolean positionLocked = false;

    public MovableClickFloatPanel(Context appContext) {
        super(appContext);
        initView();
    }

    public void lockPosition() {
        if (positionLocked) {
            return;
        }
        positionLocked = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean rest = false;
        if (disabled) {
            return rest;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WindowManager.LayoutParams layoutParams = getLayoutParams();
                //记录按下的数值
                touchDownRawX = ev.getRawX();
                touchDownRawY = ev.getRawY();
                startParamX = layoutParams.x;
                startParamY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = ev.getRawX() - touchDownRawX;
                float diffY = ev.getRawY() - touchDownRawY;

                //判断是抬起还是拖动
                if (Math.abs(diffX) >= 8 || Math.abs(diffY) >= 8) {
                    // A move of 8 pixels or more on either axis, measured from the down point
                    // rather than the last move, marks the gesture as a drag.
                    clickable = false;

                    // The target is computed from the gesture start each time, so rounding never
                    // builds up across move events.
                    float endX = startParamX + diffX;
                    float endY = startParamY + diffY;
                    if (!positionLocked) {
                        WindowManager.LayoutParams params = getLayoutParams();
                        int destX = params.x;
                        int destY = params.y;
                        // Uses the last measured size for clamping, e.g. screenWidth 1080 and
                        // width 200 give an x range of 0..880, so endX 1050 becomes 880.
                        int dialogWidth = contentView.getMeasuredWidth();
                        int dialogHeight = contentView.getMeasuredHeight();
                        int resultX = 0, resultY = 0;
                        //判断拖动后的位置x是否越界
                        if (endX < 0) {
                            resultX = 0;
                        } else if (endX > (screenWidth - dialogWidth)) {
                            resultX = screenWidth - dialogWidth;
                        } else {
                            resultX = (int) endX;
                        }
                        //判断拖动后的位置y是否越界
                        if (endY < 0) {
                            resultY = 0;
                        } else if (endY > (screenHeight - dialogHeight)) {
                            resultY = screenHeight - dialogHeight;
                        } else {
                            resultY = (int) endY;
                        }
                        //拖动了才更新窗体位置：
                        if (resultX == destX && resultY == destY) {
                            break;
                        }

                        params.x = resultX;
                        params.y = resultY;
                        try {
                            // Any exception from the window manager is logged and this move is
                            // skipped instead of escaping the touch handler.
                            windowManager.updateViewLayout(contentView, params);
                        } catch (Exception e) {
                            LogUtil.e("MovableClickFloatPanel[updateViewPosition]", e.getMessage(), e);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //根据是否可以点击判断抬起
                if (!clickable) {
                    //重置点击开关
                    this.clickable = true;
                    //返回停止事件传递
                    return true;
                }
        }

        return rest;
    }
}
