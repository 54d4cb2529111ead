/*
 * Caches the device's total memory in KB, fetched once on a pool thread. The first call starts the
 * fetch and returns 0, and later calls also return 0 until the fetch finishes, then return the
 * cached value.
 */
package com.tencent.tme.live.framework.tools;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.tme.thread.ThreadPoolManager;

public class MemoryUtils {

  private volatile static long totalPhysicalMemoryKB = 0;
  private volatile static boolean isFetchMemoryInfo = false;

  public static synchronized long getTotalPhysicalMemoryKB(final Context context) {
    // Once the value is nonzero it is returned as is and never fetched again.
    if (totalPhysicalMemoryKB != 0) {
      return totalPhysicalMemoryKB;
    }
    if (context == null) {
      return totalPhysicalMemoryKB;
    }
    if (isFetchMemoryInfo) {
      return totalPhysicalMemoryKB;
    }
    // The flag stops a second fetch while one is running, and every exit path resets it, so a
    // later call can retry after a failed fetch.
    isFetchMemoryInfo = true;
    ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
      @Override
      public void run() {
        try {
          if (context == null) {
            isFetchMemoryInfo = false;
            return;
          }
          ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
          if (am == null) {
            isFetchMemoryInfo = false;
            return;
          }
          ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
          am.getMemoryInfo(mi);
          // totalMem is in bytes, so for example 4294967296 becomes 4194304 KB.
          totalPhysicalMemoryKB = mi.totalMem / 1024;
          isFetchMemoryInfo = false;
        } catch (Exception e) {
          e.printStackTrace();
          isFetchMemoryInfo = false;
        }
      }
    });
    return totalPhysicalMemoryKB;
  }
}
