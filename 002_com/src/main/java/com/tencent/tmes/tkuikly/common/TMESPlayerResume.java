package com.tencent.tmes.tkuikly.common;

/** A page asks the host's player to play again. */
public class TMESPlayerResume {
}
