/*
 * Loads images by URI through a shared ImageLoader and hands each result to an ImageView, to a
 * View background, or to a caller's listener. Each helper checks the URI and returns early when it
 * is empty or when ImageLoader has not been initialized. It then loads into a NonViewAware target,
 * so the helper sets the decode size, and it reaches views only through weak references. init must
 * configure the loader before any load can work, getDisplayConfig supplies the shared options
 * lazily, and release destroys the loader and drops the singleton. Resource drawables can be read
 * synchronously, or on a pool thread with the result posted to the main thread.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.imageloader.cache.disc.impl.ext.LruDiskCache;
import com.tencent.tme.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.tencent.tme.imageloader.cache.memory.impl.LruMemoryCache;
import com.tencent.tme.imageloader.core.DisplayImageOptions;
import com.tencent.tme.imageloader.core.ImageLoader;
import com.tencent.tme.imageloader.core.ImageLoaderConfiguration;
import com.tencent.tme.imageloader.core.assist.FailReason;
import com.tencent.tme.imageloader.core.assist.ImageSize;
import com.tencent.tme.imageloader.core.assist.QueueProcessingType;
import com.tencent.tme.imageloader.core.assist.ViewScaleType;
import com.tencent.tme.imageloader.core.download.BaseImageDownloader;
import com.tencent.tme.imageloader.core.imageaware.NonViewAware;
import com.tencent.tme.imageloader.core.listener.ImageLoadingListener;
import com.tencent.tme.imageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tme.live.framework.view.base.TMEBaseImageView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Random;

public class ImageLoaderUtil {

  private static final String TAG = "ImageLoaderUitl";
  /**
   * Edge length in pixels of the square decode target used by the displayImage overloads, so those
   * loads are sized to about 500 by 500 whatever the view's real size.
   */
  private static final int SMALL_SIZE = 500;
  /**
   * Shared source for the random part of the request ids used by view-less loads.
   */
  private static final Random mRandom = new Random();

  /**
   * Built on first use by getDisplayConfig and then reused for every load that goes through
   * getInstance.
   */
  private DisplayImageOptions options;
  /**
   * Set back to null by release, so the next getInstance builds a fresh instance.
   */
  private static volatile ImageLoaderUtil mInstance;

  /**
   * Turns on both memory and disk caching; init builds the loader's default options from the same
   * builder, so the shared options and the defaults match.
   */
  private static DisplayImageOptions.Builder createDefaultDisplayOptionsBuilder() {
    return new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true);
  }

  /**
   * Maps an ImageView scale type onto the loader's two choices: the FIT_ types and CENTER_INSIDE
   * scale to fit inside the target size, while null and every other type, such as CENTER,
   * CENTER_CROP and MATRIX, crop.
   */
  private static ViewScaleType fromImageView(ImageView.ScaleType type) {
    if (type == null) {
      return ViewScaleType.CROP;
    } else {
      switch (type) {
        case FIT_CENTER:
        case FIT_XY:
        case FIT_START:
        case FIT_END:
        case CENTER_INSIDE:
          return ViewScaleType.FIT_INSIDE;
        default:
          return ViewScaleType.CROP;
      }
    }
  }

  public static void displayImage(String uri, ImageView imageView) {
    displayImage(uri, imageView, false, 0, 0, false);
  }

  /**
   * defRes is shown for an empty uri or a failed load, and 0 means no placeholder, because only
   * positive ids are ever set.
   */
  public static void displayImage(String uri, ImageView imageView, int defRes) {
    displayImage(uri, imageView, false, 0, defRes, false);
  }

  /**
   * Passes true as the last flag, which the seven-argument overload reads only to choose a
   * view-based request id; the load itself takes the same path as displayImage.
   */
  public static void displayImageSync(String uri, ImageView imageView) {
    displayImage(uri, imageView, false, 0, 0, true);
  }

  /**
   * Shows failedResId both for an empty uri and for a failed load. It passes defRes 0 onward, so
   * only the listener below applies the failure image, and it reaches the view through a weak
   * reference so a pending load does not keep the view alive.
   */
  public static void displayImageWithFailedHolder(String uri, TMEBaseImageView imageView, final int failedResId) {
    if (TextUtils.isEmpty(uri)) {
      if (imageView.getContext() == null) {
        return;
      }
      imageView.setImageResource(failedResId);
      return;
    }
    String realUrl = uri.trim();
    final Reference imageRef = new WeakReference(imageView);
    displayImage(realUrl, imageView, false, 0, 0, false, new SimpleImageLoadingListener() {
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        TMEBaseImageView failedView = (TMEBaseImageView) imageRef.get();
        if (failedView == null) {
          return;
        }
        if (failedView.getContext() == null) {
          return;
        }
        failedView.setImageResource(failedResId);
      }
    });
  }

  /**
   * Forwards without an extra listener, so a failure is handled only through defRes.
   */
  public static void displayImage(String uri, ImageView imageView, boolean isRound, int cornerSize, int defRes, boolean isSync) {
    displayImage(uri, imageView, isRound, cornerSize, defRes, isSync, null);
  }

  /**
   * Loads into a 500 by 500 cropped NonViewAware target rather than into the view, then sets the
   * bitmap on the view by hand through a weak reference; of the load callbacks, only the failure
   * is passed on to simpleImageLoadingListener.
   */
  public static void displayImage(final String uri, final ImageView imageView, final boolean isRound, final int cornerSize, final int defRes, boolean useViewKey, final SimpleImageLoadingListener simpleImageLoadingListener) {
    if (TextUtils.isEmpty(uri)) {
      // For an empty uri, a positive defRes is shown at once and nothing is loaded; any error
      // while setting the resource is only logged.
      if (imageView != null && defRes > 0) {
        try {
          imageView.setImageResource(defRes);
        } catch (Exception e) {
          TMELog.e(TAG, e.getLocalizedMessage());
        }
      }
      return;
    }
    // Trimming runs after the empty check, so a uri made only of spaces continues as an empty
    // string and is handled in onLoadingComplete.
    final String realUrl = uri.trim();
    final Reference imageRef = new WeakReference(imageView);

    // With a view, repeated calls for the same view reuse one id, so a newer request supersedes an
    // older one. Without a view, each call gets a fresh id from the current millis plus a random
    // long, so requests never share a key.
    String idString;
    if (useViewKey || imageView != null) {
      idString = "" + imageView.hashCode();
    } else {
      idString = "" + (System.currentTimeMillis() + mRandom.nextLong());
    }
    NonViewAware imageAware = new NonViewAware(idString, new ImageSize(SMALL_SIZE, SMALL_SIZE), ViewScaleType.CROP);
    // Until init has configured the loader, this method returns without loading or setting
    // anything.
    if (!ImageLoader.getInstance().isInited()) {
      return;
    }
    try {
      ImageLoader.getInstance().displayImage(realUrl, imageAware,
          getInstance().getDisplayConfig(),
          new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String loadUri, View imageView, Bitmap loadedImage) {
              // realUrl can be empty here only when uri was all whitespace, for example "  " trims
              // to "", and in that case the view is cleared instead of showing a bitmap.
              if (TextUtils.isEmpty(realUrl) && imageRef.get() != null) {
                ((ImageView) imageRef.get()).setImageBitmap(null);
                return;
              }
              if (loadedImage == null) {
                return;
              }
              if (imageRef.get() != null) {
                // First scales the image to a cornerSize square, then rounds it with radius
                // cornerSize; for example, cornerSize 100 gives a 100 by 100 bitmap.
                if (isRound) {
                  Bitmap bitmap = ImageTools.toRoundCorner(Bitmap.createScaledBitmap(loadedImage,
                      cornerSize, cornerSize, false),
                      cornerSize);
                  ((ImageView) imageRef.get()).setImageBitmap(bitmap);
                } else {
                  ((ImageView) imageRef.get()).setImageBitmap(loadedImage);
                }
              }
            }

            @Override
            public void onLoadingFailed(String imageUri, View failedImageView, FailReason failReason) {
              // The placeholder is set before the caller's listener runs, so if both set an image,
              // the listener's image wins.
              if (imageRef.get() != null && defRes > 0) {
                ((ImageView) imageRef.get()).setImageResource(defRes);
              }
              if (simpleImageLoadingListener != null) {
                simpleImageLoadingListener.onLoadingFailed(realUrl, failedImageView, failReason);
              }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
          });
    } catch (Exception e) {
      TMELog.e(TAG, "loadImageForViewGroup ImageLoader exception" + e.getMessage());
    }
  }

  /**
   * When StorageUtil has a local URI for resId, that copy is loaded at its own size (width and
   * height 0); otherwise the resource is set directly.
   */
  public static void loadBackground(int resId, View view) {
    if (view == null) {
      return;
    }
    String defaultBgUri = StorageUtil.getLocalResUri(resId);
    if (defaultBgUri != null) {
      loadBackgroundUri(defaultBgUri, 0, 0, view);
    } else {
      view.setBackgroundResource(resId);
    }
  }

  /**
   * Unlike loadBackground, nothing is set when resId has no local URI.
   */
  public static void loadBackgroundUri(int resId, int width, int height, View view) {
    if (view == null) {
      return;
    }
    String defaultBgUri = StorageUtil.getLocalResUri(resId);
    if (defaultBgUri != null) {
      loadBackgroundUri(defaultBgUri, width, height, view);
    }
  }

  public static void loadBackgroundUri(String uri, int width, int height, View view) {
    loadBackgroundUri(uri, width, height, view, null);
  }

  /**
   * 加载背景图
   */
  public static void loadBackgroundUri(String uri, int width, int height, View view, SimpleImageLoadingListener listener) {
    // The view is held weakly so a slow load does not keep it alive; if the view is gone when the
    // load completes, the background is skipped but the listener is still called.
    if (TextUtils.isEmpty(uri) || view == null) {
      return;
    }

    final Reference imageRef = new WeakReference(view);
    loadImage(uri, width, height, new SimpleImageLoadingListener() {
              @Override
              public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                View imageView = (View) imageRef.get();
                if (loadedImage != null && imageView != null) {
                  // 没有指定尺寸时直接用原图
                  Bitmap bitmap = loadedImage;
                  if (width != 0 && height != 0) {
                    // Resizing needs both width and height to be nonzero, and it stretches the
                    // image to exactly width by height without keeping the aspect ratio; for
                    // example, a 200 by 100 source is drawn into 300 by 300.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(loadedImage,
                        new Rect(0, 0, loadedImage.getWidth(), loadedImage.getHeight()),
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        null);
                  }

                  final Drawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                  // Posted to the view's message queue so that setBackground runs on the UI
                  // thread.
                  imageView.post(() -> imageView.setBackground(drawable));
                }
                if (listener != null) {
                  // The listener gets the original loadedImage rather than the resized copy, and
                  // it is called even when the view is gone or the bitmap is null.
                  listener.onLoadingComplete(imageUri, view, loadedImage);
                }
              }

              @Override
              public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                  listener.onLoadingFailed(imageUri, view, failReason);
                }
              }
            }
    );
  }

  /**
   * Each call gets a new random id, so two loads of the same uri are separate requests. The bitmap
   * is decoded to fit inside width by height and is delivered only to the listener.
   */
  public static void loadImage(String uri, int width, int height, ImageLoadingListener imageLoadingListener) {
    if (TextUtils.isEmpty(uri)) {
      return;
    }
    String realUrl = uri.trim();
    String idString = "" + (System.currentTimeMillis() + mRandom.nextLong());
    NonViewAware imageAware = new NonViewAware(idString, new ImageSize(width, height), ViewScaleType.FIT_INSIDE);
    if (!ImageLoader.getInstance().isInited()) {
      return;
    }
    try {
      ImageLoader.getInstance().displayImage(realUrl,
          imageAware, ImageLoaderUtil.getInstance().getDisplayConfig(), imageLoadingListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as the overload above, except that fromImageView turns the scale type into crop or fit,
   * and uri is passed on without trimming.
   */
  public static void loadImage(String uri, ImageView.ScaleType scaleType, int width, int height, ImageLoadingListener imageLoadingListener) {
    if (TextUtils.isEmpty(uri)) {
      return;
    }
    String idString = "" + (System.currentTimeMillis() + mRandom.nextLong());
    NonViewAware imageAware = new NonViewAware(idString, new ImageSize(width, height), fromImageView(scaleType));
    if (!ImageLoader.getInstance().isInited()) {
      return;
    }
    try {
      ImageLoader.getInstance().displayImage(uri,
          imageAware, ImageLoaderUtil.getInstance().getDisplayConfig(), imageLoadingListener);
    } catch (Exception e) {
      e.printStackTrace();
      TMELog.e(TAG, "loadimage ImageLoader exception : " + e.getMessage());
    }
  }

  /**
   * Loads the image scaled toward width by height and center-crops it to that size. It rounds and
   * strokes the result only when cornerRadius or strokeWidth is positive, then reports realUrl and
   * a null view to the listener.
   */
  public static void loadImageCenterCorp(final String imageUrl, final int width, final int height,
                                         final int cornerRadius, final int strokeColor, final int strokeWidth,
                                         final ImageLoadingListener imageLoadingListener) {
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }
    final String realUrl = imageUrl.trim();
    if (!ImageLoader.getInstance().isInited()) {
      return;
    }

    ImageLoader.getInstance().loadImage(realUrl,
        new ImageSize(width, height), ImageLoaderUtil.getInstance()
            .getDisplayConfig(), new SimpleImageLoadingListener() {
          @Override
          public void onLoadingComplete(String loadUri, View view,
                                        Bitmap loadedImage) {
            super.onLoadingComplete(loadUri, view, loadedImage);
            Bitmap centerCurBmp = ImageTools.centerCrop(loadedImage,
                width, height);
            if (centerCurBmp != null && (cornerRadius > 0 || strokeWidth > 0)) {
              centerCurBmp = ImageTools.toRoundCorner(centerCurBmp,
                  cornerRadius, strokeWidth, strokeColor);
            }
            if (imageLoadingListener != null) {
              imageLoadingListener.onLoadingComplete(realUrl, null, centerCurBmp);
            }
          }

          @Override
          public void onLoadingFailed(String failedUri, View view,
                                      FailReason failReason) {
            super.onLoadingFailed(failedUri, view, failReason);
            if (imageLoadingListener != null) {
              imageLoadingListener.onLoadingFailed(realUrl, null, failReason);
            }
          }
        });
  }

  /**
   * Calls loadDrawableSync on a pool thread and posts the result, which may be null, to the main
   * thread; the listener is checked there, so with a null listener the result is dropped.
   */
  public static void loadDrawable(final Context context, final int resId, final DrawableLoadingListener listener) {
    if (context == null) {
      return;
    }
    ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
      @Override
      public void run() {
        final Drawable drawable = loadDrawableSync(context, resId);
        MainTools.getInstance().post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onComplete(drawable);
            }
          }
        });
      }
    });
  }

  /**
   * A resource with a local URI is read from that file, and a missing file gives null. Otherwise
   * the drawable comes from the app's resources, where only NotFoundException is caught, which
   * also gives null.
   */
  public static Drawable loadDrawableSync(Context context, int resId) {
    if (context == null) {
      return null;
    }
    Drawable drawable = null;
    try {
      String resUri = StorageUtil.getLocalResUri(resId);
      if (resUri == null) {
        drawable = context.getResources().getDrawable(resId);
      } else {
        // 需要先解析成本地路径
        String localPath = Uri.parse(resUri).getPath();
        File resFile = new File(localPath);
        if (resFile.exists()) {
          drawable = Drawable.createFromPath(resFile.getAbsolutePath());
        }
      }
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return drawable;
  }

  /**
   * Synchronized so that two first calls made at the same time still create only one instance.
   */
  public static synchronized ImageLoaderUtil getInstance() {
    if (mInstance == null) {
      mInstance = new ImageLoaderUtil();
    }

    return mInstance;
  }

  /**
   * Builds the shared options on first use and returns that same object on every later call.
   */
  public DisplayImageOptions getDisplayConfig() {
    if (options == null) {
      options = createDefaultDisplayOptionsBuilder()
          .build();
    }
    return options;
  }

  /**
   * Sets up 3 loader threads at priority Thread.NORM_PRIORITY - 2 (5 - 2 = 3), a 4 MiB (4,194,304
   * byte) LRU memory cache, a 128 MiB disk cache with MD5 file names in StorageUtil's image cache
   * directory, FIFO task order, and a downloader with a 10 s connect and 30 s read timeout.
   */
  public void init(Context context) {
    try {
      final File cacheDir = StorageUtil.getImageCacheFile(context);
      ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
          .threadPoolSize(3)
          .threadPriority(Thread.NORM_PRIORITY - 2)
          .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
          .memoryCacheSize(4 * 1024 * 1024);
      DisplayImageOptions defOptions =
          createDefaultDisplayOptionsBuilder()
              .build();
      builder.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 128L * 1024 * 1024))
          .tasksProcessingOrder(QueueProcessingType.FIFO)
          .defaultDisplayImageOptions(defOptions)
          .imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000));
      if (Configs.isDebug) {
        builder.writeDebugLogs();
      }
      ImageLoaderConfiguration config = builder.build();
      // A second init keeps the existing configuration, and the config just built is thrown away.
      if (ImageLoader.getInstance().isInited()) {
        TMELog.e(TAG, "ImageLoader has inited");
      } else {
        TMELog.e(TAG, "ImageLoader is initing");
        ImageLoader.getInstance().init(config);
      }
    } catch (Exception e) {
      TMELog.e(TAG, "ImageLoader init failed : " + e.getMessage());
    }
  }

  /**
   * Destroys the shared loader and drops the singleton; if destroy throws, the error is logged and
   * mInstance is kept.
   */
  public void release() {
    try {
      ImageLoader.getInstance().destroy();
      mInstance = null;
    } catch (Exception e) {
      TMELog.e(TAG, "ImageLoaderUitl unInit error : " + e.getMessage());
    }
  }

  /**
   * Receives loadDrawable's result on the main thread, and the drawable may be null.
   */
  public interface DrawableLoadingListener {
    void onComplete(Drawable drawable);
  }
}
