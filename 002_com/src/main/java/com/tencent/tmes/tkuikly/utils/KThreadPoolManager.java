package com.tencent.tmes.tkuikly.utils;

import com.tencent.tme.live.framework.tools.ThreadPoolManager;

/** The page host's worker tasks (copying and unzipping bundles), run on the SDK's pool; unInit ends it, the next task starts a new one. */
public class KThreadPoolManager {
    private static final KThreadPoolManager INSTANCE = new KThreadPoolManager();

    public static KThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeRunnable(Runnable runnable) {
        ThreadPoolManager.getInstance().executeRunnable(runnable);
    }

    public void unInit() {
        ThreadPoolManager.getInstance().release();
    }
}
