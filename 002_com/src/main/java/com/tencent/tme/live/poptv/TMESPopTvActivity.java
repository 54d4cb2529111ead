/*
 * Hosts PopTVFragment in a landscape activity and passes it the launching intent. Stay time is
 * reported once at creation with count 0. After that the handler on the shared TMESTimerTask
 * reports an increasing count at each interval. The handler is removed in onDestroy.
 */
package com.tencent.tme.live.poptv;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.clock.TMESTimerTask;
import com.tencent.tme.live.framework.clock.TimerHandler;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.TMEBaseActivity;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.poptv.shatters.PopTVFragment;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;

public class TMESPopTvActivity extends TMEBaseActivity {

    private static final String TAG = "TMESPopTvActivity";

    /**
     * Read from the global SDK config when the instance is built, before onCreate, and used both
     * for the timer and the first report.
     */
    private final int interval = Globals.getGlobalConfigSafe().getSDKConfigs().popTimerInterval;

    private int reportCount = 0;
    /**
     * The anonymous handler keeps a reference to this activity, which is why it must be removed in
     * onDestroy.
     */
    private final TimerHandler timerHandler = new TimerHandler(interval) {
        @Override
        public void onInterval(int time) {
            reportCount++;
            ReportBiz.reportPopStayTime(reportCount, time);
        }

        @Override
        public void onFinish(int time) {
        }
    };

    @Override
    protected int getLayoutId() {
        return  R.layout.tmes_poptv_main_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //8.0禁用屏幕方向修改
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The initial report uses count 0; the first timer tick sends 1.
        ReportBiz.reportPopStayTime(0, interval);

        TMESTimerTask.getInstance().addTimerHandler(timerHandler);
        PopTVFragment popTVFragment = new PopTVFragment();
        // The intent is handed over before the fragment is added, so it is available once the
        // fragment starts.
        popTVFragment.setIntent(getIntent());
        addFragment(R.id.pop_tv_container, popTVFragment);
        setBottomBarStatus();
    }

    @Override
    public void onDestroy() {
        TMELog.d(TAG, "onDestroy");
        super.onDestroy();
        reportCount = 0;
        // Unregistering stops reports for a destroyed activity.
        TMESTimerTask.getInstance().removeTimerHandler(timerHandler);
    }

    @Override
    public void onStop() {
        TMELog.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        //退出view层push动画效果
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    /**
     * No notch adjustment is made for this screen.
     */
    @Override
    protected void adapterNotchUI(NotchProperty notchProperty) {

    }
}
