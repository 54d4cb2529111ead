/*
 * Stand-in for the video VIP/pay SDK (not served): the state of a trial play.
 */
package com.tencent.paysdk.data;

public enum PlayState {
    INIT
}
