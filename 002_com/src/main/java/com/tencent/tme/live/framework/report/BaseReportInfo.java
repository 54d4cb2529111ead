/*
 * Static helpers for report subclasses that read the current network type, the screen-mode code
 * and the current room's vid from Globals, giving an empty vid when no room is set.
 */
package com.tencent.tme.live.framework.report;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.tools.NetUtils;

public abstract class BaseReportInfo {
    protected static String getNetWorkType() {
        return NetUtils.getReportNetworkType(Globals.getContext());
    }

    protected static String getScreenMode() {
        return Globals.isFullScreen ? "2" : "1";//横竖屏：1竖屏 2 横屏
    }

    protected static String getVid() {
        TVChannel.Room room = Globals.getCurrentRoom();
        return room != null ? room.vid : "";
    }

}
