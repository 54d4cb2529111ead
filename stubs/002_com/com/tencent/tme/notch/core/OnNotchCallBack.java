package com.tencent.tme.notch.core;

/** Stand-in for the maker's notch library (not served): receives the notch found once the window has focus. */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
