/*
 * One polling step for a pending draw, built with the time the polling started. Each run first
 * clears the entry's fixed-delay flag. It then gives up after 30 s, stops once the lottery status
 * is 3, or else fetches the lottery info again and schedules the next step with the same start
 * time.
 */
package app.chat.lottery;

import app.chat.core.ChatLogger;
import app.chat.core.LogLevel;
import app.chat.core.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 轮询抽奖接口，如果超时30s，则提示抽奖结束
 */
public final class LotteryPollTask extends Lambda implements Function0 {
    public final GalmeVioEntry owner;
    public final long startTime;

    @Override
    public Object invoke() {
        GalmeVioEntry.setFixedDelay(owner, false);
        // Elapsed time counts from the first step. Example: with startTime 10000 ms, a run at
        // 40001 ms sees 30001 > 30000 and ends the round, while a run at exactly 40000 ms keeps
        // polling.
        if (ChatLogger.instance.currentTimeMillis() - startTime > 30000) {
            // 服务器开奖延迟超一定阈值提示
            String content = "" + owner.getLotteryInfo().getLotteryId() + " 30s结束，后台无开奖响应";
            ChatLogger.instance.log("GalmeVioEntryView", LogLevel.INFO, content);
            // The timeout path also sets the panel to empty_panel and hides the marquee; the
            // status-3 path only hides the marquee.
            ToastUtil.show(ToastUtil.INSTANCE, "网络异常未开奖，本轮活动结束", 0, 2);
            GalmeVioEntry.setPanelStatus(owner, "empty_panel");
            GalmeVioEntry.setMarqueeShown(owner, false);
        } else if (owner.getLotteryInfo().getStatus() == 3) {
            // 停止轮询
            String content = "" + owner.getLotteryInfo().getLotteryId() + "";
            ChatLogger.instance.log("GalmeVioEntryView", LogLevel.INFO, content);
            GalmeVioEntry.setMarqueeShown(owner, false);
        } else {
            String content = "" + owner.getLotteryInfo().getLotteryId() + " 轮询请求：requestGetLotteryInfo";
            ChatLogger.instance.log("GalmeVioEntryView", LogLevel.INFO, content);
            // 继续轮询
            owner.fetchLotteryInfo();
            // Passing the original startTime keeps the 30 s limit tied to the first request, not
            // to this one.
            GalmeVioEntry.scheduleCountDown(owner, startTime);
        }
        return Unit.INSTANCE;
    }

    public LotteryPollTask(GalmeVioEntry owner, long startTime) {
        super(0);
        this.owner = owner;
        this.startTime = startTime;
    }
}
