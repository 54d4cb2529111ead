/*
 * Empty style type returned by f() in both gift views.
 */
package app.chat.lottery.gift;

public final class LotteryGiftStyle extends e.b.a.a.a.m {
}
