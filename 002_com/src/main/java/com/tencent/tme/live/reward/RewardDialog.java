/*
 * Shows the treasure box panel and keeps its rows in step with a Reward: the constructor and
 * updateReward rebuild one row per box, while updateBoxListState only rebinds the state buttons of
 * the existing rows by index. setProgress fills the bar and the watched-time label. receive marks
 * a box busy, reports the click and sends the request; its callback runs on the main thread,
 * updates the Reward, shows any gifts, asks the owner to reload and rebinds the states. Box
 * objects are changed in place, so the Reward passed in sees the new state.
 */
package com.tencent.tme.live.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.Reward;
import com.tencent.tme.live.framework.tools.DateUtil;
import com.tencent.tme.live.framework.tools.ToastUtil;
import com.tencent.tme.live.framework.view.base.BaseDialog;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.dialog.TMESBizDialog;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

/**
 * The treasure box panel that RewardEnterView opens: today's watch-time progress over the boxes,
 * each box with its state. A receivable box is received through HttpRepos.recvTreasureBox; the
 * gifts are then shown in a TMESBizDialog and the entry reloads the boxes from the server.
 */
public class RewardDialog extends BaseDialog {
    private static final String TAG = "RewardDialog";
    /**
     * A progress of 0..1 is multiplied by this, e.g. 0.375 becomes 375.
     */
    private static final int PROGRESS_MAX = 1000;

    private final RewardEnterView mOwner;
    private Reward mReward;
    private final ProgressBar mProgressBar;
    private final TextView mTimeTextView;
    private final LinearLayout mBoxListLayout;

    public RewardDialog(RewardEnterView owner, Reward reward) {
        super(owner.getContext(), R.style.Dialog);
        mOwner = owner;
        mReward = reward;
        setLayout(R.layout.tme_reward_dialog, null);
        setCanceledOnTouchOutside(true);
        mProgressBar = findViewById(R.id.reward_progress);
        mTimeTextView = findViewById(R.id.txt_reward_time);
        mBoxListLayout = findViewById(R.id.reward_box_list);
        findViewById(R.id.btn_reward_close).setOnClickListener(v -> dismiss());
        // The rows are built last, after the views they go into are looked up.
        buildBoxList();
    }

    /**
     * progress is 0..1 over all boxes (Reward.getProgress); count is today's watched seconds.
     */
    public void setProgress(float progress, int count) {
        mProgressBar.setProgress((int) (progress * PROGRESS_MAX));
        // Seconds become milliseconds for DateUtil.getMMSS; e.g. 125 watched seconds are passed as
        // 125000.
        mTimeTextView.setText(getContext().getString(R.string.tmes_text_reward_watched, DateUtil.getMMSS(count * 1000L)));
    }

    public void updateReward(Reward reward) {
        mReward = reward;
        buildBoxList();
    }

    public void updateBoxListState() {
        // Stops at the shorter of rows and boxes, so a box list that changed without updateReward
        // is never read past either end.
        for (int i = 0; i < mBoxListLayout.getChildCount() && i < mReward.boxList.size(); i++) {
            bindState(mBoxListLayout.getChildAt(i), mReward.boxList.get(i));
        }
    }

    private void buildBoxList() {
        // Old rows go first, so a rebuild never doubles the list.
        mBoxListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Reward.Box box : mReward.boxList) {
            View item = inflater.inflate(R.layout.tme_reward_box_item, mBoxListLayout, false);
            TMEImageView icon = item.findViewById(R.id.img_box_icon);
            // The error image is set before the load, so an icon that does not load shows it.
            icon.setErrorResId(R.drawable.tmes_img_reward_entrance_normal_icon);
            icon.displayImage(box.icon);
            ((TextView) item.findViewById(R.id.txt_box_name)).setText(box.name);
            ((TextView) item.findViewById(R.id.txt_box_duration)).setText(box.getIntervalFormatStr());
            // Every state button gets a listener; receive itself turns away boxes that are not
            // receivable.
            item.findViewById(R.id.btn_box_state).setOnClickListener(v -> receive(box));
            bindState(item, box);
            mBoxListLayout.addView(item);
        }
    }

    private void bindState(View item, Reward.Box box) {
        TextView state = item.findViewById(R.id.btn_box_state);
        // Three looks: received, receivable, and anything else shown as still counting.
        if (box.status == Reward.Box.STATE_RECVED) {
            state.setText(R.string.tmes_text_reward_received);
            state.setBackgroundResource(R.color.tmes_color_reward_box_done_bg);
            state.setTextColor(getContext().getResources().getColor(R.color.tmes_color_player_setting_content));
        } else if (box.status == Reward.Box.STATE_RECVING) {
            // A receivable box reads "receiving" while its request runs, and "receive" otherwise.
            state.setText(box.isNetworking ? R.string.tmes_text_reward_receiving : R.string.tmes_text_receive);
            state.setBackgroundResource(R.color.tmes_color_reward_entrance_title_recv);
            state.setTextColor(getContext().getResources().getColor(R.color.tme_black));
        } else {
            state.setText(R.string.tmes_text_reward_counting);
            state.setBackgroundResource(R.color.tmes_color_reward_box_wait_bg);
            state.setTextColor(getContext().getResources().getColor(R.color.tmes_color_reward_entrance_title_normal));
        }
    }

    /**
     * Only a receivable box that has no request running is sent; result 0 marks it received.
     */
    private void receive(final Reward.Box box) {
        if (box.status != Reward.Box.STATE_RECVING || box.isNetworking) {
            return;
        }
        // The flag is set and the rows rebound before the request, so the button shows the running
        // state and repeat taps return early above.
        box.isNetworking = true;
        updateBoxListState();
        RewardReportInfo.reportTreasureBoxClick(2, box.id);
        // The callback's work is posted to the main thread, as it touches views and box state.
        HttpRepos.recvTreasureBox(box.id, (result, boxId, informItems) -> MainTools.getInstance().post(() -> {
            // Cleared before the result check, so a failure leaves the box receivable for another
            // tap.
            box.isNetworking = false;
            TMELog.i(TAG, "recvTreasureBox result:" + result + ", boxid:" + boxId + ", gifts:" + informItems.size());
            if (result == 0) {
                // The box is marked by the id the server returned.
                mReward.updateStateByBoxId(boxId);
                if (!informItems.isEmpty()) {
                    TMESBizDialog giftDialog = new TMESBizDialog(getContext());
                    giftDialog.setUITemplate(TMESBizDialog.TEMPLATE_5);
                    giftDialog.setTips(getContext().getString(R.string.tmes_text_reward_gift_tips));
                    giftDialog.setInformItem(informItems);
                    giftDialog.show();
                }
                // The owner reloads, so the states and progress of all boxes come fresh from the
                // server.
                mOwner.loadData();
            } else {
                ToastUtil.show(getContext().getString(R.string.tmes_text_reward_failed));
            }
            // Runs on both outcomes, so the cleared busy flag and any new status show.
            updateBoxListState();
        }));
    }
}
