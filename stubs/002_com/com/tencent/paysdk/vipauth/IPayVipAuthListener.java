/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the outcome of an auth request: paid, must pay, or failed. */
package com.tencent.paysdk.vipauth;

public interface IPayVipAuthListener<Q, R> {
    void onCheckPayStateSuc(ResultInfo<Q, R> result);

    void onCheckPayStateShouldPay(ResultInfo<Q, R> result);

    void onCheckPayStateFail(ResultInfo<Q, R> result);
}
