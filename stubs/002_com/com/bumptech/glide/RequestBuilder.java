// Stand-in for Glide's com.bumptech.glide.RequestBuilder: into(ImageView) fetches the URL on a worker thread,
// decodes it with BitmapFactory, applies the options' transformation at the view's size and shows the bitmap
// on the main thread. Until then, and when the picture cannot be had, the view shows a plain grey placeholder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final String TAG = "GlideStandIn";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-standin");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final String url;
    private RequestOptions options;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.GRAY));
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w(TAG, "load failed: " + url, e);
            }
            if (bitmap == null) {
                return;
            }
            Bitmap decoded = bitmap;
            main.post(() -> {
                Bitmap shown = decoded;
                if (options != null && options.transformation() != null) {
                    int w = view.getWidth() > 0 ? view.getWidth() : decoded.getWidth();
                    int h = view.getHeight() > 0 ? view.getHeight() : decoded.getHeight();
                    shown = options.transformation().transform(context, decoded, w, h);
                }
                view.setImageBitmap(shown);
            });
        });
    }
}
