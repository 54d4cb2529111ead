package com.tencent.tme.biz.network.https;

/** An HTTP request waiting for auth: replayed after it, or failed when its cache time runs out. */
public abstract class ITMESHttpProxy {
    /** Clock ticks (1 s each) the request may wait for auth: as long as a long-connection request waits. */
    public int cacheTime = 10;

    public abstract void rePostRequest();

    public abstract void onFailedCallback();
}
