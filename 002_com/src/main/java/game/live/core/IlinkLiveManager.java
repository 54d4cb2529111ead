package game.live.core;

import com.tencent.ilinklive.interfaces.IlinkLive;
import com.tencent.mars.ilink.xlog.Log;

/**
 * The process's one holder of the ilink live session and of the log implementation handed to the
 * ilink log (UninitLiveTask ends both).
 */
public class IlinkLiveManager {
    private static final String TAG = "IlinkLiveManager";

    public Log.LogImp logImp;

    public static class Holder {
        public static final IlinkLiveManager INSTANCE = new IlinkLiveManager();
    }

    public void uninitLive() {
        Log.i(TAG, "uninitLive");
        new IlinkLive().jniUninitLive();
    }
}
