/*
 * Exercises three helpers. TaskExecutor's pools run tasks on named threads and can delay a task.
 * HttpsRequestHelper reports failures to the callback on the main looper. KVManager stores strings
 * in shared preferences and skips null. The HTTPS test polls, sleeping and idling the main looper
 * by hand, because that is where the failures reach the callback.
 */
package com.tencent.moe.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.tencent.moe.common.net.HttpsRequestHelper;
import com.tencent.moe.common.net.Request;
import com.tencent.moe.common.net.RequestCallback;
import com.tencent.moe.startui.kv.KVManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small utilities: task pools, the HTTPS helper's errors (its success path runs in the loading screen's tips test), the key-value store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilitiesTest {
    @Test
    public void thePoolsRunTasksOnTheirThreadsTheDelayedOneLaterAndIdleCoreThreadsMayEnd() throws Exception {
        TaskExecutor executor = TaskExecutor.get();
        // The sub-thread pool names its threads with the BaseThreadPool- prefix; get waits up to
        // five seconds.
        assertTrue(executor.exeOnSubThread(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS).startsWith("BaseThreadPool-"));
        assertTrue(executor.exeOnNetThread(() -> { }) != null);
        long start = System.nanoTime();
        CountDownLatch delayed = new CountDownLatch(1);
        // Delayed by 300 ms. The elapsed check below measures from before this submit, so it holds
        // only if the delay really happened.
        executor.exeOnSubThread(delayed::countDown, 300);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
        // Both pools let core threads time out, so an idle pool can drop to no threads.
        assertTrue(BaseThreadPool.getExecutor().allowsCoreThreadTimeOut());
        assertTrue(BaseThreadPool.getNetExecutor().allowsCoreThreadTimeOut());
    }

    @Test
    public void aBadUrlFailsAtOnceAndAPlainHttpUrlFailsOnTheMainThread() throws Exception {
        List<String> results = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        RequestCallback callback = new RequestCallback() {
            public void onSuccess(String content) {
                results.add("ok " + content);
            }

            public void onFailed(int errorCode, String errorMsg) {
                results.add(errorCode + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
                done.countDown();
            }
        };
        // A non-http scheme fails with -1.
        HttpsRequestHelper.INSTANCE.doRequest(new Request("ftp://x", "POST", "", HttpsRequestHelper.INSTANCE.getCommonHeaders(), callback));
        // A plain-http address on loopback fails with -3.
        HttpsRequestHelper.INSTANCE.doRequest(new Request("http://127.0.0.1:9/", "POST", "{}", HttpsRequestHelper.INSTANCE.getCommonHeaders(), callback));
        // Polls up to 500 times, 10 ms apart (about five seconds), running the main looper each
        // time so that posted callbacks execute.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bad scheme's failure comes first, and both callbacks ran on the main thread.
        assertEquals(List.of("-1 main", "-3 main"), results);
    }

    @Test
    public void theKeyValueStoreKeepsValuesAndIgnoresNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("fallback", KVManager.INSTANCE.getKeyValue(context, "k", "fallback"));
        KVManager.INSTANCE.saveKeyValue(context, "k", "v1");
        // Saving null leaves the earlier v1 in place.
        KVManager.INSTANCE.saveKeyValue(context, "k", null);
        assertEquals("v1", KVManager.INSTANCE.getKeyValue(context, "k", "fallback"));
        // The values live in the LetsGoKeyValueNative preferences file.
        assertFalse(context.getSharedPreferences("LetsGoKeyValueNative", 0).getAll().isEmpty());
    }
}
