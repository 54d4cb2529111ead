package com.tencent.wx.gamelive;

/**
 * Stand-in for the live SDK's answer to checkSupport (the maker's closed SDK): whether this device
 * can stream, and the details as JSON.
 */
public interface ICheckSupportCallback {
    void onCheckSupport(boolean support, String info);
}
