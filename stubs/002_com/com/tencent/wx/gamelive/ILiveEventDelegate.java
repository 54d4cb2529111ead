package com.tencent.wx.gamelive;

/**
 * Stand-in for the live SDK's event listener (the maker's closed SDK): the live web widget was
 * loaded or closed.
 */
public interface ILiveEventDelegate {
    void onWebViewLoaded();

    void onWebViewClosed();
}
