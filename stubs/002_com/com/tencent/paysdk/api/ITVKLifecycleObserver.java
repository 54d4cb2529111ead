/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the player's life events that an auth task watches (no member is called here). */
package com.tencent.paysdk.api;

public interface ITVKLifecycleObserver {
}
