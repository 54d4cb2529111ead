// Stand-in for the maker's process helper of its tools library (not served): whether the caller runs in the
// app's main process, the one named as the application's process in the manifest.
package com.tencent.tme.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class ProcessUtil {
    public static boolean isMainProcess(Context context) throws PackageManager.NameNotFoundException {
        String mainProcess = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).processName;
        return mainProcess.equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null) {
            return name;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
