/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the signed-in user that the host hands in. */
package com.tencent.paysdk.api;

public interface IUserInfoProvider {
    enum UserType { QQ, WX, UNDEFINE }

    IUserInfo getUserInfo();

    UserType type();
}
