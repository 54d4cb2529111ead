/*
 * Lottery data model made of thirteen observable properties, each backed by a delegate from
 * a.b.a.a.a.k and read or written by passing this object and the matching entry of the static
 * PROPERTIES table. Accessors cover only some of the properties; others, such as
 * marqueeContent$delegate, are read directly by code like MarqueeTextBinder using the index of
 * their entry.
 */
package app.chat.lottery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * LotteryModel 抽奖数据模型
 * 管理抽奖 ID、倒计时、领奖列表等核心业务数据
 */

public final class LotteryModel {
    /**
     * Index 0 starts at 0; stored values are read back as Number and narrowed to int.
     */
    public final ReadWriteProperty lotteryIdDelegate = a.b.a.a.a.k.b(0);
    /**
     * Index 1 starts as an empty string.
     */
    public final ReadWriteProperty chatMsgDelegate = a.b.a.a.a.k.b("");
    /**
     * Index 2 starts empty and is written by setContent.
     */
    public final ReadWriteProperty contentDelegate = a.b.a.a.a.k.b("");
    /**
     * Index 3 starts empty; MarqueeTextBinder reads it with PROPERTIES[3] and copies it into the
     * view state.
     */
    public final ReadWriteProperty marqueeContent$delegate = a.b.a.a.a.k.b("");
    /**
     * Index 4 is the countdown value and starts at 0.
     */
    public final ReadWriteProperty countdownDelegate = a.b.a.a.a.k.b(0);
    /**
     * Index 5 is the status code and starts at 0.
     */
    public final ReadWriteProperty statusDelegate = a.b.a.a.a.k.b(0);
    /**
     * Index 6 starts false.
     */
    public final ReadWriteProperty isWinDelegate = a.b.a.a.a.k.b(false);
    /**
     * Index 7 starts false.
     */
    public final ReadWriteProperty needAddressDelegate = a.b.a.a.a.k.b(false);
    /**
     * Indices 8 to 11 use the no-argument a() factory instead of a start value, and their getters
     * cast the result to a.b.a.a.k.f.d.
     */
    public final ReadWriteProperty giftProps$delegate = a.b.a.a.a.k.a();
    public final ReadWriteProperty gift1WinningList$delegate = a.b.a.a.a.k.a();
    public final ReadWriteProperty gift2WinningList$delegate = a.b.a.a.a.k.a();
    public final ReadWriteProperty gift3WinningList$delegate = a.b.a.a.a.k.a();
    /**
     * Index 12 starts with a new TipState whose strings are empty and whose offsets are 0.
     */
    public final ReadWriteProperty awardDelegate = a.b.a.a.a.k.b(new TipState());

    /**
     * 设置抽奖ID
     */
    public final void setLotteryId(int i) {
        // Index 0 is lottery_id in PROPERTIES. Each accessor must pass the index of its
        // own property.
        lotteryIdDelegate.setValue(this, PROPERTIES[0], i);
    }

    /**
     * 获取抽奖ID
     */
    public final int getLotteryId() {
        // The getter and the setter share index 0, so both address the same property reference.
        return ((Number) lotteryIdDelegate.getValue(this, PROPERTIES[0])).intValue();
    }

    /**
     * 设置抽奖内容文案
     */
    public final void setContent(String str) {
        if (str != null) {
            // Only non-null strings are stored; null makes the intrinsic throw before the delegate
            // is touched.
            contentDelegate.setValue(this, PROPERTIES[2], str);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }

    /**
     * 设置跑马灯文案
     */
    public final void setMarqueeContent(String str) {
        if (str != null) {
            // Same null rule as setContent; the value is stored at index 3, the entry
            // MarqueeTextBinder reads.
            marqueeContent$delegate.setValue(this, PROPERTIES[3], str);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }

    /**
     * 设置倒计时
     */
    public final void setCountdown(int i) {
        // The int is stored boxed and getCountdown unboxes it through Number, so a value of 30 set
        // here reads back as 30.
        countdownDelegate.setValue(this, PROPERTIES[4], i);
    }

    /**
     * 获取倒计时
     */
    public final int getCountdown() {
        return ((Number) countdownDelegate.getValue(this, PROPERTIES[4])).intValue();
    }

    /**
     * 获取是否中奖
     */
    public final boolean isWin() {
        // Index 6 is is_win; the stored Boolean is unboxed on return.
        return (Boolean) isWinDelegate.getValue(this, PROPERTIES[6]);
    }

    /**
     * 获取奖励提示状态
     */
    public final TipState getAward() {
        // Index 12 is award, and the stored value is cast to TipState.
        return (TipState) awardDelegate.getValue(this, PROPERTIES[12]);
    }

    /**
     * 获取抽奖状态码
     */
    public final int getStatus() {
        return ((Number) statusDelegate.getValue(this, PROPERTIES[5])).intValue();
    }

    /**
     * 获取奖品列表
     */
    public final a.b.a.a.k.f.d<TipState> getGiftProps() {
        // Index 8 is gift_props.
        return (a.b.a.a.k.f.d) giftProps$delegate.getValue(this, PROPERTIES[8]);
    }

    /**
     * 获取奖品1中奖列表
     */
    public final a.b.a.a.k.f.d<TextHolder> getGift1WinningList() {
        // Indices 9, 10 and 11 map to the gift 1, 2 and 3 lists in that order, so swapping them
        // returns the wrong list.
        return (a.b.a.a.k.f.d) gift1WinningList$delegate.getValue(this, PROPERTIES[9]);
    }

    /**
     * 获取奖品2中奖列表
     */
    public final a.b.a.a.k.f.d<TextHolder> getGift2WinningList() {
        return (a.b.a.a.k.f.d) gift2WinningList$delegate.getValue(this, PROPERTIES[10]);
    }

    /**
     * 获取奖品3中奖列表
     */
    public final a.b.a.a.k.f.d<TextHolder> getGift3WinningList() {
        return (a.b.a.a.k.f.d) gift3WinningList$delegate.getValue(this, PROPERTIES[11]);
    }

    /**
     * Property references in declaration order; each delegate call passes the entry at its own
     * index, so the array order must match the field order above.
     */
    public static final KProperty[] PROPERTIES;
    static {
        // The names given here are snake_case forms such as lottery_id and gift1_winning_list,
        // which differ from the Java field names.
        MutablePropertyReference1Impl[] delegate = {
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "lottery_id", "getLotteryId()I"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "chat_msg", "getChat_msg()Ljava/lang/String;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "content", "getContent()Ljava/lang/String;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "marquee_content", "getMarquee_content()Ljava/lang/String;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "countdown", "getCountdown()I"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "status", "getStatus()I"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "is_win", "is_win()Z"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "need_address", "getNeed_address()Z"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "gift_props", "getGift_props()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "gift1_winning_list", "getGift1_winning_list()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "gift2_winning_list", "getGift2_winning_list()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "gift3_winning_list", "getGift3_winning_list()Lcom/tencent/kuikly/core/reactive/collection/ObservableList;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryModel.class), "award", "getAward()Lcom/tencent/tmes/kuikly/view/GiftProps;")
        };
        // Each reference is passed to Reflection.mutableProperty1, then stored at the same position, so indices
        // match the list above.
        KProperty[] properties = new KProperty[delegate.length];
        for (int index = 0; index < delegate.length; index++) {
            Reflection.mutableProperty1(delegate[index]);
            properties[index] = delegate[index];
        }
        PROPERTIES = properties;
    }
}
