/*
 * Serves a generated PNG from a local JDK HttpServer and loads it through AsyncImageView three
 * ways: as a static image, from a URL that answers 404, and as an APNG. The loads run in the
 * background, and each wait keeps idling the main looper, letting anything posted there run, until
 * the listener has stored its result. The server is bound to a free port and stopped in finally,
 * even when an assertion fails.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tme.apngplayer.ApngDrawable;
import com.tencent.tme.apngplayer.assist.ApngListener;
import com.tencent.tme.imageloader.core.assist.FailReason;
import com.tencent.tme.imageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tme.live.framework.view.base.AsyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Image display: AsyncImageView fetches an image over HTTP and shows it, static or as APNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveImageDisplayTest {
    /**
     * Polls for up to ten seconds, idling the main looper every 20 ms; on timeout it returns
     * quietly and leaves the caller's checks to fail.
     */
    private static void awaitOnMainLooper(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle, so anything posted with or after the callback runs before the checks read
        // the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageFromTheServerIsShownAndAMissingOneFails() throws Exception {
        // The bitmap is 6x4, so a width of 6 later shows the image arrived unscaled.
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.createContext("/missing.png", exchange -> {
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            view.displayImage(base + "/logo.png", 0, 0, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                    loaded.set(bitmap);
                }
            });
            awaitOnMainLooper(loaded);
            assertEquals(6, loaded.get().getWidth());
            // Width 6 and a red pixel confirm the view shows the decoded server image.
            assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));

            AtomicReference<FailReason.FailType> failed = new AtomicReference<>();
            view.displayImage(base + "/missing.png", 0, 0, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String uri, View v, FailReason reason) {
                    failed.set(reason.getType());
                }
            });
            awaitOnMainLooper(failed);
            // Only checks that a failure type was reported, not which one.
            assertTrue("the failure is reported", failed.get() != null);

            AsyncImageView apngView = new AsyncImageView(RuntimeEnvironment.getApplication());
            AtomicReference<ApngDrawable> started = new AtomicReference<>();
            // The same PNG is requested as an APNG; the test needs only the animation to start and
            // the view to hold an ApngDrawable.
            apngView.displayApng(base + "/logo.png", 1, 0, 0, new ApngListener() {
                @Override
                public void onAnimationStart(ApngDrawable drawable) {
                    started.set(drawable);
                }
            });
            awaitOnMainLooper(started);
            assertTrue(apngView.getDrawable() instanceof ApngDrawable);
            apngView.stopApng(true);
            // Stopping must leave the started drawable no longer running.
            assertTrue(!started.get().isRunning());
        } finally {
            server.stop(0);
        }
    }
}
