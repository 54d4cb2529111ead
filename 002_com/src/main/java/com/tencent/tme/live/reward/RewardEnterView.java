/*
 * An entry icon and label for a treasure-box reward whose progress is driven by a per-second
 * counter, mCount, that persists across sessions for the same day. loadData fetches the Reward
 * when the room switch is on. updateReward then finishes the entry, stops the count, or shows the
 * entry and starts counting. A java.util.Timer task increments mCount on the timer thread, saves
 * it periodically, and posts the label and dialog updates to the main thread through
 * handleCountDown. A click opens a RewardDialog, which later ticks keep in step with the count.
 */
package com.tencent.tme.live.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.Reward;
import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.tools.ScreenUtil;
import com.tencent.tme.live.framework.view.base.TMESwitchView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RewardEnterView extends FrameLayout {

    private static final String TAG = "RewardEnterView";
    /**
     * This is both the delay before the first tick and the period between ticks, in milliseconds,
     * so mCount counts seconds of active time.
     */
    private static final int INTERVAL = 1000;

    private Context mContext;
    private Timer mTimer;
    /**
     * This holds the room's rewardSwitchOpen value as read at the last loadData.
     */
    private boolean mLastRewardSwitch = false;
    private TimeCountTask mTimeCountTask;
    private Reward mReward;
    private TMESwitchView mEnterView;
    private RewardDialog mRewardDialog;
    /**
     * These are the seconds counted today. The value is restored from UserInfoPref in
     * initCountTime and saved back by the tick task.
     */
    private int mCount;
    /**
     * This is set from getMaxActiveInterval in updateReward; the tick task stops the timer once
     * mCount reaches it.
     */
    private int mBoxTotalDuration;
    /**
     * When this is false, updateReward returns at once, so loaded data does not change the entry
     * or start counting.
     */
    private boolean liveVisiabled = true;
    /**
     * When this is true and the screen is not full screen, show hides the entry but still reports
     * it as shown.
     */
    private boolean isHotWordOpen = false;

    private TextView mRewardTextView;

    public RewardEnterView(Context context) {
        super(context);
        init(context);
    }

    public RewardEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * The tick task calls this from the timer thread, so the view work is posted to run on the
     * main thread. It refreshes the label first, then the dialog's progress, then its box list.
     */
    private void handleCountDown() {
        post(new Runnable() {
            @Override
            public void run() {
                updateEnterContent();
                updateRewardDialogProgress();
                updateRewardDialogState();
            }
        });
    }

    /**
     * A stored date that differs from today resets the saved count to 0, stores today's date and
     * clears the available box list. For example, a count of 120 saved yesterday gives mCount 0
     * today.
     */
    private void initCountTime() {
        String date = UserInfoPref.getRewardDate();
        String currentDate = DateUtil.getCurrentYMD();
        if(!date.equals(currentDate)){
            //重置计时器
            UserInfoPref.saveRewardCountTime(0);
            UserInfoPref.saveRewardDate();
            //清除领取列表
            UserInfoPref.saveAvailableBoxIdList("");
        }
        mCount = UserInfoPref.getRewardCountTime();
        TMELog.d(TAG,"initCountTime:"+mCount);
    }

    /**
     * The entry has a fixed size of 46 by 40 dp. The switch view is given the normal and receive
     * icon URLs from the SDK config, with local drawables as fallbacks.
     */
    private void initView() {
        int width = DeviceUtils.dip2px(mContext, 46);
        int height = DeviceUtils.dip2px(mContext, 40);
        setLayoutParams(new LayoutParams(width, height));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tme_reward_view, this);
        mRewardTextView = (TextView) view.findViewById(R.id.text_content);
        ImageLoaderUtil.loadBackground(R.drawable.tmes_img_reward_entrance_text_bg, mRewardTextView);
        mEnterView = (TMESwitchView) view.findViewById(R.id.img_enter);
        mEnterView.setErrorResId(R.drawable.tmes_img_reward_entrance_normal_icon,R.drawable.tmes_img_reward_entrance_recv_icon);
        mEnterView.setApngUrl(Globals.getGlobalConfigSafe().getSDKConfigs().rewardEntranceNormalIcon,
                Globals.getGlobalConfigSafe().getSDKConfigs().rewardEntranceRecvIcon, false);
        mEnterView.setTouchable(false);
        mEnterView.setApngCheck(false);
        mEnterView.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The click is reported as type 2 when hasRecving() is true and as type 1 when it
                // is not and the reward is not finished. Nothing is reported for a finished
                // reward.
                showRewardDialog();
                if (mReward != null) {
                    if (mReward.hasRecving()) {
                        RewardReportInfo.reportTreasureBoxEntryClick(2);
                    } else if (!mReward.isFinished()) {
                        RewardReportInfo.reportTreasureBoxEntryClick(1);
                    }
                }
            }
        });
    }

    /**
     * A null reward finishes the entry instead of opening a dialog. A dead activity aborts the
     * call, and a dialog already showing is dismissed and replaced.
     */
    private void showRewardDialog() {
        if (mReward == null) {
            finish();
            return;
        }
        if (ScreenUtil.isActivityDead(getContext())) {
            return;
        }

        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            mRewardDialog.dismiss();
            mRewardDialog = null;
        }
        mRewardDialog = new RewardDialog(this, mReward);
        // Both listeners clear the field, so later ticks stop pushing updates to a closed dialog.
        mRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mRewardDialog = null;
            }
        });
        mRewardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mRewardDialog = null;
            }
        });
        // The progress is set before show so that the dialog opens at the current count rather
        // than waiting for the next tick.
        mRewardDialog.setProgress(mReward.getProgress(mCount), mCount);
        mRewardDialog.show();

        RewardReportInfo.reportTreasureBoxPlaneShow();
    }

    /**
     * stopCount runs first and replaces the timer and task with new ones, because a cancelled
     * Timer or a TimerTask that was already scheduled cannot be scheduled again. Holding the
     * monitor keeps this from interleaving with stopCount or with a task stopping itself.
     */
    private synchronized void startCount() {
        stopCount();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeCountTask == null) {
            mTimeCountTask = new TimeCountTask();
        }

        mTimer.schedule(mTimeCountTask, INTERVAL, INTERVAL);
    }

    /**
     * Cancelling the timer stops future ticks, but a tick that is already running still finishes
     * its run.
     */
    private synchronized void stopCount() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeCountTask != null) {
            mTimeCountTask.cancel();
            mTimeCountTask = null;
        }
    }

    /**
     * The label shows the receive state when hasRecving() is true, finishes the entry when the
     * reward is finished, and otherwise shows the remaining time for mCount.
     */
    private void updateEnterContent() {
        if (mReward == null) {
            finish();
            return;
        }
        if (mReward.hasRecving()) {
            if (mRewardTextView != null) {
                mRewardTextView.setText(R.string.tmes_text_receive);
                mRewardTextView.setTextColor(getResources().getColor(R.color.tmes_color_reward_entrance_title_recv));
                ImageLoaderUtil.loadBackground(R.drawable.tmes_img_reward_entrance_available_text_bg, mRewardTextView);
            }
            if (mEnterView != null) {
                mEnterView.setApngCheck(true);
            }
        } else if (mReward.isFinished()) {
            finish();
        } else {
            if (mRewardTextView != null) {
                mRewardTextView.setTextColor(getResources().getColor(R.color.tmes_color_reward_entrance_title_normal));
                mRewardTextView.setText(mReward.getLastRecvingTimeStr(mCount));
                ImageLoaderUtil.loadBackground(R.drawable.tmes_img_reward_entrance_text_bg, mRewardTextView);
            }
            if (mEnterView != null) {
                mEnterView.setApngCheck(false);
            }
        }
    }


    /**
     * mReward must be non-null here. The box states are recomputed for mCount, the dialog is
     * refreshed, and a UI update is posted before the next step is chosen: a finished reward ends
     * the entry; a box whose count has ended stops the timer but keeps the entry shown; otherwise
     * counting starts only if show() succeeds.
     */
    private void updateReward() {
        if(!liveVisiabled){
            return;
        }
        mReward.updateState(mCount);
        mBoxTotalDuration = mReward.getMaxActiveInterval();
        if (mRewardDialog != null) {
            mRewardDialog.updateReward(mReward);
        }
        handleCountDown();
        if (mReward.isFinished()) {//所有宝箱都过期
            finish();
        } else if (mReward.isCountEnd(mCount)) {//当前宝箱计时结束
            stopCount();
            if (show()) {
                reportShow();
            }
        } else {
            if (show()) {
                reportShow();
                startCount();
            }
        }
    }

    private void updateRewardDialogProgress() {
        if (mRewardDialog != null) {
            mRewardDialog.setProgress(mReward.getProgress(mCount), mCount);
        }
    }

    private void updateRewardDialogState() {
        if (mRewardDialog != null) {
            mRewardDialog.updateBoxListState();
        }
    }


    /**
     * 销毁
     */
    public void finish() {
        hide();
        stopCount();
    }

    public boolean getLastRewardSwitch() {
        return mLastRewardSwitch;
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        mContext = context;
        initView();
        initCountTime();
    }

    public void liveVisiabled(boolean visiabled) {
        liveVisiabled = visiabled;
    }

    /**
     * When the switch is off, nothing is requested and the current view state is kept. A null
     * response reuses the previous reward if there is one.
     */
    public void loadData() {
        mLastRewardSwitch = Globals.getGlobalConfigSafe().getRoomConfigs().rewardSwitchOpen;
        if (mLastRewardSwitch) {
            TMELog.d(TAG, "loadData....");
            HttpRepos.getTreasureBox(reward -> {
                if (reward != null) {
                    mReward = reward;
                    updateReward();
                } else {
                    if (mReward != null) {
                        updateReward();
                    }
                }
            });
        }
    }

    public void onHotWordStateChanged(boolean isOpen) {
        isHotWordOpen = isOpen;
    }

    /**
     * 暂停和隐藏
     */
    public void pauseAndHide() {
        // The timer keeps firing, but each tick returns early, so mCount is frozen until
        // resumeAndShow clears the pause.
        if (mTimeCountTask != null) {
            mTimeCountTask.setPause(true);
        }
        hide();
    }

    /**
     * 释放
     */
    public void release() {
        stopCount();
    }

    /**
     * mReward must be non-null; the report types match the click types in initView.
     */
    public void reportShow() {
        if (mReward.hasRecving()) {
            RewardReportInfo.reportTreasureBoxEntryShow(2);
        } else if (!mReward.isFinished()) {
            RewardReportInfo.reportTreasureBoxEntryShow(1);
        }
    }

    /**
     * 恢复和显示
     */
    public void resumeAndShow() {
        // The pause is cleared only when show() succeeds, so with no reward or the switch off, the
        // count stays frozen.
        if (show()) {
            if (mTimeCountTask != null) {
                mTimeCountTask.setPause(false);
            }
        }
    }

    public boolean show() {
        // The entry is shown only for an unfinished reward that has exactly 4 boxes and whose room
        // switch is on. It returns true even when the hot word state hides the entry, so callers
        // still report it and start counting.
        if (mReward != null && Globals.getGlobalConfigSafe().getRoomConfigs().rewardSwitchOpen && mReward.boxList.size() == 4) {
            if (!mReward.isFinished()) {
                if(isHotWordOpen && !Globals.isFullScreen){
                    hide();
                }else{
                    setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    private class TimeCountTask extends TimerTask {
        /**
         * The count is saved on every third tick, so 7 and 8 are not saved but 9 is, and a restart
         * can lose up to two seconds.
         */
        private static final int SAVE_TIME = 3;
        private boolean isPause = false;

        public TimeCountTask() {
        }

        public void run() {
            if (isPause) {
                TMELog.d(TAG, "count is pause!!!");
                return;
            }
            if (mReward == null) {
                finish();
                return;
            }

            mCount = mCount + 1;

            if(mCount % SAVE_TIME == 0){
                UserInfoPref.saveRewardCountTime(mCount);
            }

            mReward.updateState(mCount);
            handleCountDown();
            // Reaching the total saves the count at once, whatever its value modulo 3. For
            // example, a total of 600 saves 600 and then stops.
            if (mCount >= mBoxTotalDuration) {
                TMELog.d(TAG, "count is stop!!!");
                UserInfoPref.saveRewardCountTime(mCount);
                synchronized (RewardEnterView.this) {
                    // Only the task that is still current stops the timer, so an old task racing
                    // with a newer startCount cannot cancel the new timer.
                    if (mTimeCountTask == this) {
                        stopCount();
                    }
                }
            }
        }

        public void setPause(boolean b) {
            this.isPause = b;
        }
    }
}
