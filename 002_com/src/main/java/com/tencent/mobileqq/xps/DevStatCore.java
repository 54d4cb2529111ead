/*
 * Holds the logger shared by the DevStat calls and loads the native library behind them. The
 * logger starts as a wrapper over android.util.Log and can be replaced through setLogger; reads
 * and writes both lock the DevStatCore class. NativeLib declares the native methods, and its
 * static initializer loads the library the first time NativeLib is touched. The load runs on the
 * main thread, and a background caller blocks until it has finished.
 */
package com.tencent.mobileqq.xps;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

final class DevStatCore {

    /**
     * Default logger: each level maps to the matching android.util.Log call, and printStackTrace
     * logs at error level with the throwable attached.
     */
    private static volatile IDevStatLogger sLogger = new IDevStatLogger() {

        @Override
        public void v(final String TAG, final String msg) {
            Log.v(TAG, msg);
        }

        @Override
        public void d(final String TAG, final String msg) {
            Log.d(TAG, msg);
        }

        @Override
        public void i(final String TAG, final String msg) {
            Log.i(TAG, msg);
        }

        @Override
        public void w(final String TAG, final String msg) {
            Log.w(TAG, msg);
        }

        @Override
        public void e(final String TAG, final String msg) {
            Log.e(TAG, msg);
        }

        @Override
        public void printStackTrace(final String TAG, final String msg, final Throwable thr) {
            Log.e(TAG, msg, thr);
        }
    };

    /**
     * Reads through LoggerHolder, whose block takes the same class monitor this static
     * synchronized method already holds; that lock is reentrant, so the nested lock does not
     * block.
     */
    static synchronized IDevStatLogger getLogger() {
        return (IDevStatLogger) LoggerHolder.currentLogger();
    }

    static synchronized void setLogger(final IDevStatLogger logger) {
        sLogger = logger;
    }

    static final class LoggerHolder {
        static Object currentLogger() {
            synchronized (DevStatCore.class) {
                return DevStatCore.sLogger;
            }
        }
    }

    static final class NativeLib {
        static native int ba(final String fileName);
        static native int bb(final String key);
        static native void bc(final int ptr);
        static native byte[] aa(final int st, final int offset);
        static {
            // The library name is built at run time by reversing two fragments and joining them.
            final String libName = new StringBuilder("spx").reverse().append(new StringBuilder("sw_").reverse()).toString();
            Throwable loadError = null;
            // On Android the main thread's thread id equals the process id, so this branch runs
            // when NativeLib is first initialized on the main thread and loads the library
            // directly.
            if (Process.myPid() == Process.myTid()) {
                try {
                    System.loadLibrary(libName);
                } catch (Throwable err) {
                    loadError = err;
                }
            } else {
                // The library is loaded on the main thread; wait until that is done
                final CountDownLatch latch = new CountDownLatch(1);
                // A one-slot array lets the posted Runnable hand its error back, since the
                // anonymous class can only capture effectively final locals.
                final Throwable[] holder = new Throwable[1];
                final Handler handler = new Handler(Looper.getMainLooper());
                // Posting at the front of the queue places the load ahead of pending main-thread
                // messages, which shortens the wait below.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.loadLibrary(libName);
                        } catch (Throwable e) {
                            holder[0] = e;
                        }
                        latch.countDown();
                    }
                });
                boolean interrupted = false;
                while (latch.getCount() > 0) {
                    try {
                        // An interrupt does not end the wait; it is restored once the load has finished.
                        latch.await();
                    } catch (InterruptedException err2) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                loadError = holder[0];
            }
            // A failed load is only logged; the class still initializes, and each later native
            // call then throws UnsatisfiedLinkError.
            if (loadError != null) {
                Log.e("DevStatCore", "native library load failed", loadError);
            }
        }
    }
}
