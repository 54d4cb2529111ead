package com.tencent.tmes.tkuikly.common;

/** A page asks the host to close its treasure-box pop-up window. */
public class TMESTreasureCloseEvent {
}
