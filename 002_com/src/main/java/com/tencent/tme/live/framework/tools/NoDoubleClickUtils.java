/*
 * Time-based throttles for UI input: a chat-send cooldown read from the global SDK config, and a
 * click debouncer that also backs SafeClickListener. Both keep their last timestamp in static
 * fields, so every caller in the process shares one send clock and one click clock.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.view.View;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.log.TMELog;

public class NoDoubleClickUtils
{
    private static final int SPACE_TIME = 500;
    private static long lastClickTime;
    private static long lastSendTime;

    /**
     * 防刷屏：冷却时间内再次发送会提示并返回 false
     *
     */
    public static boolean isChatNormal(Context context)
    {
        // chatCd is treated as seconds; for example, 3 becomes a 3000 ms window.
        long cd = Globals.getGlobalConfigSafe().getSDKConfigs().chatCd * 1000;

        long now = System.currentTimeMillis();
        // d is the cooldown still left. With a 3000 ms window and 1200 ms since the last send, d
        // is 1800 and second is 1, so the send is refused. With 800 ms left, second rounds down to
        // 0 and the send goes through.
        long d = (cd - Math.abs(now - lastSendTime));
        int second = 0;
        if(d <= 0 ){
            second = 0;
        }else{
            second = (int)d/1000;
        }
        TMELog.d("isSendFrequently:" + second + ",diff:" + d + ",lastClickTime:" + lastClickTime + ",currentTime:" + now + "->periodSecond:" + cd);

        if(second >0){
            ToastUtil.show(context.getResources().getString(R.string.tmes_text_chat_frequently));
            return false;
        }
        // Only an accepted send restarts the cooldown; refused attempts leave lastSendTime alone.
        lastSendTime = now;
        return true;
    }

    public static   boolean isDoubleClick()
    {
        long currentTime = System.currentTimeMillis();
        boolean isClick500;
        if (Math.abs(currentTime - lastClickTime) <= SPACE_TIME)
            isClick500 = true;
        else
        {
            isClick500 = false;
        }
        // The stamp is updated even when a double click is detected, so steady tapping less than
        // 500 ms apart keeps every tap after the first rejected.
        lastClickTime = currentTime;
        return isClick500;
    }
    //毫秒
    public static   boolean isDoubleClick(int period)
    {
        long currentTime = System.currentTimeMillis();
        boolean isClick500;
        if (Math.abs(currentTime - lastClickTime) <= period)
            isClick500 = true;
        else
        {
            isClick500 = false;
        }
        lastClickTime = currentTime;
        return isClick500;
    }

    public abstract static class SafeClickListener implements View.OnClickListener {
        private int period = 500;
        public SafeClickListener() {

        }
        public SafeClickListener(int period) {
            this.period = period;
        }
        @Override
        public final void onClick(View v) {
            // This shares lastClickTime with the static checks, so a click on one view can
            // suppress a click on another within the period.
            if (isDoubleClick(period)) {
                return;
            }
            onSafeClick(v);
        }
        public abstract void onSafeClick(View v);
    }


}
