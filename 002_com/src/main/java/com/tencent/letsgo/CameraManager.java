/*
 * Launches the system image-capture activity, has it write the shot into a temp JPEG under the
 * app's files directory in "TakePhotos", and on the activity result hands either a file path or
 * PNG bytes to the registered callback. The shared singleton keeps the Activity, the callbacks,
 * the current path and the options between calls. Callers must call initialize first, then
 * takePicture or takePictureWithBinary, and then pass onActivityResult into handleActivityResult.
 * On the path route the image may be scaled and saved again as a new JPEG. On the binary route it
 * is scaled in memory, encoded as PNG and the temp file is deleted. Helpers also turn any image
 * file into PNG bytes, either inline or on a new thread.
 */
package com.tencent.letsgo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相机管理器类
 * 提供拍照功能，处理拍照结果
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    /**
     * Passed to startActivityForResult and matched in handleActivityResult, so any other result
     * the host gets with 1001 and RESULT_OK or RESULT_CANCELED is consumed here as a camera
     * result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1001;
    
    /**
     * Set by initialize and cleared by cleanup. createImageFile, the FileProvider lookups and
     * startActivityForResult all dereference it, so initialize must come before any take method.
     */
    private Activity activity;
    /**
     * At most one of this and binaryCallback is non-null after a take method, because each take
     * method clears the other one.
     */
    private CameraCallback callback; // 文件路径回调
    private CameraBinaryCallback binaryCallback; // 二进制数据回调
    /**
     * Absolute path of the temp JPEG from createImageFile. It stays set after a capture, but the
     * binary route deletes that file, so later reads of the path find nothing.
     */
    private String currentPhotoPath;
    /**
     * Options from the last take method. Both take routes test it for null before scaling, because
     * cleanup sets it to null.
     */
    private CameraOptions currentOptions; // 当前的配置选项

    // 单例实例
    private static CameraManager instance;

    /**
     * 相机选项配置类
     */
    public static class CameraOptions {
        /**
         * Any value of zero or below means no limit, because scaleBitmap and handleActivityResult
         * only test for values above zero.
         */
        public int maxWidth = 0;        // 最大宽度，0表示不限制
        public int maxHeight = 0;       // 最大高度，0表示不限制
        /**
         * When false, scaleBitmap stretches the image to exactly the given sides, keeping the
         * original length on any side whose limit is not set.
         */
        public boolean maintainAspectRatio = true; // 是否保持宽高比，默认true

        /**
         * Used only to build the log lines in this class.
         */
        @Override
        public String toString() {
            return "CameraOptions{" +
                    "maxWidth=" + maxWidth +
                    ", maxHeight=" + maxHeight +
                    ", maintainAspectRatio=" + maintainAspectRatio +
                    '}';
        }

        /**
         * 创建默认配置（原始尺寸）
         */
        public CameraOptions() {
            // Both limits zero, so handleActivityResult skips scaling and returns the camera's own
            // file.
            this.maxWidth = 0;
            this.maxHeight = 0;
            this.maintainAspectRatio = true;
        }

        /**
         * 创建指定尺寸的配置
         */
        public CameraOptions(int maxWidth, int maxHeight) {
            // Keeps the aspect ratio, so with both sides set the image fits inside the box rather
            // than filling it.
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.maintainAspectRatio = true;
        }

        /**
         * 创建指定尺寸和是否保持宽高比的配置
         */
        public CameraOptions(int maxWidth, int maxHeight, boolean maintainAspectRatio) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.maintainAspectRatio = maintainAspectRatio;
        }
    }

    /**
     * 相机回调接口
     */
    public interface CameraCallback {
        /**
         * 拍照成功回调
         * @param photoPath 照片文件路径
         */
        void onPhotoCaptured(String photoPath);

        /**
         * 错误回调
         * @param error 错误信息
         */
        void onError(String error);
    }

    /**
     * 二进制数据相机回调接口
     */
    public interface CameraBinaryCallback {
        /**
         * 拍照成功回调
         * @param photoData 照片二进制数据
         */
        void onPhotoCaptured(byte[] photoData);

        /**
         * 错误回调
         * @param error 错误信息
         */
        void onError(String error);
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private CameraManager() {
        // Private so that getInstance is the only way to obtain an object, and the capture state
        // lives in a single shared place.
        Log.d(TAG, "CameraManager instance created");
    }

    /**
     * 创建图片文件
     */
    private File createImageFile() throws IOException {
        // 创建图片文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // createTempFile adds a random part after this prefix, so two captures in the same second
        // still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // 使用应用的内部存储目录，而不是外部存储
        File storageDir = new File(activity.getFilesDir(), "TakePhotos");
        
        Log.d(TAG, "Creating image file in directory: " + storageDir.getAbsolutePath());
        
        // The result of mkdirs is only logged; if the directory still does not exist,
        // createTempFile throws IOException, which startCameraIntent reports through a callback.
        if (!storageDir.exists()) {
            boolean created = storageDir.mkdirs();
            Log.d(TAG, "TakePhotos directory created: " + created);
        }
        
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // 保存文件路径
        currentPhotoPath = image.getAbsolutePath();
        // handleActivityResult reads this path after the camera returns, because the result Intent
        // is not used to find the image.
        Log.d(TAG, "Image file created: " + currentPhotoPath);
        
        return image;
    }

    /**
     * 销毁实例并清理资源
     */
    public static void destroyInstance() {
        // cleanup clears the fields before the reference is dropped, so the next getInstance
        // builds a fresh object with no Activity set.
        Log.d(TAG, "Destroying CameraManager instance");
        if (instance != null) {
            instance.cleanup();
            instance = null;
        }
    }

    /**
     * 获取单例实例
     */
    public static synchronized CameraManager getInstance() {
        // Check-then-create runs under the class lock, so concurrent first calls share one object.
        if (instance == null) {
            Log.d(TAG, "Creating new CameraManager instance");
            instance = new CameraManager();
        } else {
            Log.d(TAG, "Returning existing CameraManager instance");
        }
        return instance;
    }

    /**
     * 处理并保存缩放后的图片（用于文件路径回调）
     */
    private String processAndSaveScaledImage() {
        // Any exception becomes null, which handleActivityResult reports as a failure. The
        // camera's original file is left in place; only a new SCALED_ file is added.
        try {
            File photoFile = new File(currentPhotoPath);
            Uri photoURI;
            
            // Uses the same URI choice as startCameraIntent, so the content resolver reads the
            // same file the camera wrote.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(activity, "com.tencent.letsgo.camera.fileprovider", photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }
            
            // 从URI加载位图
            Log.d(TAG, "Loading bitmap from URI: " + photoURI);
            // Decodes the whole photo at full resolution before scaling.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), photoURI);
            
            if (bitmap == null) {
                Log.e(TAG, "无法从文件加载图片");
                return null;
            }
            
            Log.d(TAG, "Original bitmap loaded - size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            
            // 重新缩放位图
            Bitmap scaledBitmap = scaleBitmap(bitmap, currentOptions);
            
            // 如果缩放后的位图与原位图不同，保存缩放后的位图
            if (scaledBitmap != bitmap) {
                Log.d(TAG, "Bitmap scaled to: " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());
                bitmap.recycle(); // 回收原位图
                bitmap = scaledBitmap;
            } else {
                Log.d(TAG, "No scaling needed");
            }
            
            // 保存缩放后的图片到临时文件
            String scaledPath = saveBitmapToFile(bitmap);
            Log.d(TAG, "Scaled image saved to: " + scaledPath);
            
            // 回收位图资源
            bitmap.recycle();
            
            return scaledPath;
        } catch (Exception e) {
            Log.e(TAG, "处理和保存缩放图片失败: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 处理并转换为二进制数据（用于二进制回调）
     */
    private byte[] processImageToBinary() {
        // Follows the same load and scale steps as processAndSaveScaledImage, but keeps the result
        // in memory as PNG bytes. Any exception becomes null.
        try {
            File photoFile = new File(currentPhotoPath);
            Uri photoURI;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(activity, "com.tencent.letsgo.camera.fileprovider", photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }
            
            // 从URI加载位图
            Log.d(TAG, "Loading bitmap from URI for binary processing: " + photoURI);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), photoURI);
            
            if (bitmap == null) {
                Log.e(TAG, "无法从文件加载图片");
                return null;
            }
            
            Log.d(TAG, "Original bitmap loaded - size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            
            // 如果需要缩放，进行缩放处理
            if (currentOptions != null && (currentOptions.maxWidth > 0 || currentOptions.maxHeight > 0)) {
                Log.d(TAG, "Scaling bitmap with options: " + currentOptions);
                Bitmap scaledBitmap = scaleBitmap(bitmap, currentOptions);
                if (scaledBitmap != bitmap) {
                    Log.d(TAG, "Bitmap scaled to: " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight());
                    bitmap.recycle(); // 回收原位图
                    bitmap = scaledBitmap;
                }
            }
            
            // 转换为字节数组
            java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so 100 has no effect on the
            // output.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            
            // Recycles before returning null so the pixel memory is freed on this failure path as
            // well.
            if (!compressed) {
                Log.e(TAG, "Failed to compress bitmap to PNG");
                bitmap.recycle();
                return null;
            }
            
            byte[] photoData = stream.toByteArray();
            Log.d(TAG, "Bitmap converted to binary data, size: " + photoData.length + " bytes");
            
            // 回收位图资源
            bitmap.recycle();
            stream.close();
            
            return photoData;
        } catch (Exception e) {
            Log.e(TAG, "处理图片为二进制数据失败: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 保存位图到文件
     */
    private String saveBitmapToFile(Bitmap bitmap) throws IOException {
        // The directory handling matches createImageFile. Any IOException goes up to the catch in
        // processAndSaveScaledImage.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String scaledFileName = "SCALED_" + timeStamp + "_";
        File storageDir = new File(activity.getFilesDir(), "TakePhotos");
        
        Log.d(TAG, "Saving scaled bitmap to directory: " + storageDir.getAbsolutePath());
        
        if (!storageDir.exists()) {
            boolean created = storageDir.mkdirs();
            Log.d(TAG, "TakePhotos directory created: " + created);
        }
        
        File scaledFile = File.createTempFile(scaledFileName, ".jpg", storageDir);
        Log.d(TAG, "Saving bitmap (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ") to: " + scaledFile.getAbsolutePath());
        
        java.io.FileOutputStream out = new java.io.FileOutputStream(scaledFile);
        
        // 以质量90压缩为JPEG
        boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.flush();
        out.close();
        
        Log.d(TAG, "Bitmap compression result: " + compressed + ", file size: " + scaledFile.length() + " bytes");
        return scaledFile.getAbsolutePath();
    }

    /**
     * 根据CameraOptions缩放位图
     */
    private Bitmap scaleBitmap(Bitmap originalBitmap, CameraOptions options) {
        // Treats the limits as target sizes, not only as caps: a scale ratio above 1 enlarges the
        // image. Returns the same object when the result would keep the original size, and callers
        // rely on that reference check.
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        
        Log.d(TAG, "Scaling bitmap from " + originalWidth + "x" + originalHeight + " with options: " + options);
        
        // 如果没有设置最大尺寸限制，直接返回原图
        if (options.maxWidth <= 0 && options.maxHeight <= 0) {
            Log.d(TAG, "No size limits set, returning original bitmap");
            return originalBitmap;
        }
        
        int newWidth, newHeight;
        
        if (options.maintainAspectRatio) {
            Log.d(TAG, "Maintaining aspect ratio");
            // 保持宽高比缩放
            float originalAspectRatio = (float) originalWidth / originalHeight;
            Log.d(TAG, "Original aspect ratio: " + originalAspectRatio);
            
            // Takes the smaller ratio so that both sides fit. For example, 4000x3000 with a
            // 1920x1080 box gives ratios 0.48 and 0.36, so 0.36 is used and the result is
            // 1440x1080.
            if (options.maxWidth > 0 && options.maxHeight > 0) {
                // 同时设置了最大宽度和高度，选择较小的缩放比例来保持宽高比
                float widthRatio = (float) options.maxWidth / originalWidth;
                float heightRatio = (float) options.maxHeight / originalHeight;
                float scaleRatio = Math.min(widthRatio, heightRatio);
                
                Log.d(TAG, "Width ratio: " + widthRatio + ", Height ratio: " + heightRatio + ", Selected scale: " + scaleRatio);
                
                newWidth = Math.round(originalWidth * scaleRatio);
                newHeight = Math.round(originalHeight * scaleRatio);
            } else if (options.maxWidth > 0) {
                // 只设置了最大宽度
                newWidth = options.maxWidth;
                // For example, 4000x3000 with maxWidth 1000 has a ratio of 1.3333, giving
                // 1000/1.3333 = 750, so the result is 1000x750.
                newHeight = Math.round(newWidth / originalAspectRatio);
                Log.d(TAG, "Width-based scaling: " + newWidth + "x" + newHeight);
            } else {
                // 只设置了最大高度
                newHeight = options.maxHeight;
                // For example, 4000x3000 with maxHeight 600 gives 600*1.3333 = 800, so the result
                // is 800x600.
                newWidth = Math.round(newHeight * originalAspectRatio);
                Log.d(TAG, "Height-based scaling: " + newWidth + "x" + newHeight);
            }
        } else {
            Log.d(TAG, "Not maintaining aspect ratio, direct scaling to: " + 
                  (options.maxWidth > 0 ? options.maxWidth : originalWidth) + "x" +
                  (options.maxHeight > 0 ? options.maxHeight : originalHeight));
            // 不保持宽高比，直接使用指定的尺寸
            newWidth = options.maxWidth > 0 ? options.maxWidth : originalWidth;
            newHeight = options.maxHeight > 0 ? options.maxHeight : originalHeight;
        }
        
        // 如果目标尺寸与原尺寸相同，直接返回原图
        if (newWidth == originalWidth && newHeight == originalHeight) {
            Log.d(TAG, "Target size same as original, returning original bitmap");
            return originalBitmap;
        }
        
        Log.d(TAG, "Creating scaled bitmap: " + newWidth + "x" + newHeight);
        // The filter flag true asks for bilinear filtering when resampling.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
        Log.d(TAG, "Scaled bitmap created successfully");
        return scaledBitmap;
    }

    /**
     * 启动相机Intent
     */
    private void startCameraIntent() {
        // Every failure goes to the binary callback if one is set, otherwise to the path callback,
        // and the camera is not started.
        Log.d(TAG, "Starting camera intent");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // 确保有相机应用可以处理这个Intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Log.d(TAG, "Camera app found, creating image file");
            // 创建保存照片的文件
            File photoFile = null;
            try {
                photoFile = createImageFile();
                Log.d(TAG, "Image file created successfully: " + currentPhotoPath);
            } catch (IOException ex) {
                String error = "创建图片文件失败: " + ex.getMessage();
                Log.e(TAG, error, ex);
                if (binaryCallback != null) {
                    binaryCallback.onError(error);
                } else if (callback != null) {
                    callback.onError(error);
                }
                return;
            }
            
            if (photoFile != null) {
                Uri photoURI;
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(TAG, "Using FileProvider for Android N+ (API " + Build.VERSION.SDK_INT + ")");
                    photoURI = FileProvider.getUriForFile(activity,
                            "com.tencent.letsgo.camera.fileprovider",  
                            photoFile);
                } else {
                    Log.d(TAG, "Using Uri.fromFile for Android < N (API " + Build.VERSION.SDK_INT + ")");
                    photoURI = Uri.fromFile(photoFile);
                }
                
                Log.d(TAG, "Photo URI created: " + photoURI);
                // With EXTRA_OUTPUT the camera writes the full-size image to this file, and the
                // result Intent may carry no image, so handleActivityResult reads the file
                // instead.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                
                try {
                    Log.d(TAG, "Starting camera activity for result");
                    // The result comes back through the Activity's onActivityResult, which must
                    // forward it to handleActivityResult.
                    activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    String error = "启动相机失败: " + e.getMessage();
                    Log.e(TAG, error, e);
                    if (binaryCallback != null) {
                        binaryCallback.onError(error);
                    } else if (callback != null) {
                        callback.onError(error);
                    }
                }
            }
        } else {
            String error = "没有可用的相机应用";
            Log.e(TAG, error);
            if (binaryCallback != null) {
                binaryCallback.onError(error);
            } else if (callback != null) {
                callback.onError(error);
            }
        }
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // After this, initialize must run again before the next capture, because the Activity
        // reference is gone.
        Log.d(TAG, "Cleaning up CameraManager resources");
        activity = null;
        callback = null;
        binaryCallback = null;
        currentPhotoPath = null;
        currentOptions = null;
        // 不要将instance设为null，保留单例实例
    }

    /**
     * 获取图片的二进制数据
     * @param filePath 图片文件路径
     * @return 图片二进制数据，失败时返回null
     */
    public byte[] getBitmapBinary(String filePath) {
        // Works on any image file and does not depend on the capture state. Returns null for an
        // empty path, a missing file, an image that cannot be decoded, a failed compress, or any
        // exception.
        Log.d(TAG, "getBitmapBinary called with filePath: " + filePath);
        
        // 检查文件路径是否有效
        if (filePath == null || filePath.isEmpty()) {
            Log.e(TAG, "File path is null or empty");
            return null;
        }

        try {
            // 检查文件是否存在
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e(TAG, "File does not exist: " + filePath);
                return null;
            }

            Log.d(TAG, "Loading bitmap from file: " + filePath);
            
            // 加载位图
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                Log.e(TAG, "Failed to decode bitmap from file: " + filePath);
                return null;
            }

            Log.d(TAG, "Bitmap loaded successfully, size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

            // 转换为字节数组
            java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            
            if (!compressed) {
                Log.e(TAG, "Failed to compress bitmap to PNG");
                bitmap.recycle();
                return null;
            }
            
            byte[] photoData = stream.toByteArray();
            Log.d(TAG, "Bitmap converted to binary data, size: " + photoData.length + " bytes");
            
            // 回收位图资源
            bitmap.recycle();
            // Closing a ByteArrayOutputStream has no effect; the bytes are already copied out by
            // toByteArray.
            stream.close();
            
            return photoData;

        } catch (Exception e) {
            Log.e(TAG, "Error getting bitmap binary data: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 异步获取图片的二进制数据
     * @param filePath 图片文件路径
     * @param callback 回调接口
     */
    public void getBitmapBinaryAsync(String filePath, BitmapBinaryCallback callback) {
        // Each call starts a new thread. A null callback means nothing runs, because there is
        // nothing to report to.
        Log.d(TAG, "getBitmapBinaryAsync called with filePath: " + filePath);
        
        if (callback == null) {
            Log.e(TAG, "Callback is null");
            return;
        }
        
        // 在后台线程中执行
        new Thread(() -> {
            byte[] bitmapBinary = getBitmapBinary(filePath);
            // The callback runs on the background thread, so receivers must switch to the main
            // thread before touching views.
            callback.onBitmapBinaryReady(bitmapBinary);
        }).start();
    }

    /**
     * 获取当前拍摄照片的二进制数据
     * @return 二进制数据，失败时返回null
     */
    public byte[] getCurrentPhotoBinary() {
        // Returns null after a binary capture, because that route deletes the file at this path.
        Log.d(TAG, "getCurrentPhotoBinary called");
        if (currentPhotoPath == null || currentPhotoPath.isEmpty()) {
            Log.e(TAG, "Current photo path is null or empty");
            return null;
        }
        return getBitmapBinary(currentPhotoPath);
    }

    /**
     * 异步获取当前拍摄照片的二进制数据
     * @param callback 回调接口
     */
    public void getCurrentPhotoBinaryAsync(BitmapBinaryCallback callback) {
        Log.d(TAG, "getCurrentPhotoBinaryAsync called");
        
        if (callback == null) {
            Log.e(TAG, "Callback is null");
            return;
        }
        
        // Here the callback runs at once on the caller's thread, unlike the normal route, which
        // reports on a new thread.
        if (currentPhotoPath == null || currentPhotoPath.isEmpty()) {
            Log.e(TAG, "Current photo path is null or empty");
            callback.onBitmapBinaryReady(null);
            return;
        }
        
        getBitmapBinaryAsync(currentPhotoPath, callback);
    }

    /**
     * 位图二进制数据回调接口
     */
    public interface BitmapBinaryCallback {
        /**
         * 二进制数据准备完成回调
         * @param bitmapBinary 图片二进制数据，失败时为null
         */
        void onBitmapBinaryReady(byte[] bitmapBinary);
    }

    /**
     * 获取当前拍摄照片的路径
     * @return 照片路径，如果没有拍摄则返回null
     */
    public String getCurrentPhotoPath() {
        Log.d(TAG, "getCurrentPhotoPath: " + currentPhotoPath);
        return currentPhotoPath;
    }

    /**
     * Returns true when the result was consumed here: either a REQUEST_IMAGE_CAPTURE success, or
     * a REQUEST_IMAGE_CAPTURE cancellation. Other results return false for the caller to
     * handle.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The data Intent is ignored; the image is always taken from currentPhotoPath. Other
        // result codes for the same request code, such as RESULT_FIRST_USER, return false.
        Log.d(TAG, "handleActivityResult called - requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + (data != null ? "not null" : "null"));
        
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "Camera result OK, processing image from: " + currentPhotoPath);
            try {
                // 验证照片文件是否存在
                File photoFile = new File(currentPhotoPath);
                // A missing file means the camera wrote nothing. The result still counts as
                // consumed once the error has been reported.
                if (!photoFile.exists()) {
                    String error = "照片文件不存在: " + currentPhotoPath;
                    Log.e(TAG, error);
                    if (binaryCallback != null) {
                        binaryCallback.onError(error);
                    } else if (callback != null) {
                        callback.onError(error);
                    }
                    return true;
                }
                
                Log.d(TAG, "Photo file exists, size: " + photoFile.length() + " bytes");
                
                // The binary callback is checked first. If both callbacks are null, as after
                // cleanup, nothing is reported but true is still returned.
                if (binaryCallback != null) {
                    Log.d(TAG, "Processing image for binary callback without saving any additional files");
                    // 对于二进制回调，直接处理原始图片，不保存任何额外文件
                    byte[] photoData = processImageToBinary();
                    
                    if (photoData != null) {
                        Log.d(TAG, "Binary data obtained, size: " + photoData.length + " bytes");
                        // 成功获取二进制数据
                        binaryCallback.onPhotoCaptured(photoData);
                        
                        // 立即删除原始临时文件，避免占用存储空间
                        try {
                            // The delete happens after onPhotoCaptured returns, so the callback
                            // can still read the file during the call. A failed delete is only
                            // logged.
                            File tempFile = new File(currentPhotoPath);
                            if (tempFile.exists()) {
                                boolean deleted = tempFile.delete();
                                Log.d(TAG, "Temporary file deleted: " + deleted);
                            }
                        } catch (Exception e) {
                            Log.w(TAG, "Failed to delete temporary file: " + e.getMessage());
                        }
                    } else {
                        // On this failure the temp file is not deleted.
                        String error = "获取图片二进制数据失败";
                        Log.e(TAG, error);
                        binaryCallback.onError(error);
                    }
                } else if (callback != null) {
                    // 只有文件路径回调才处理可能需要缩放的图片
                    String resultPath = currentPhotoPath;
                    
                    // 如果设置了缩放选项，需要重新处理并保存缩放后的图片
                    if (currentOptions != null && (currentOptions.maxWidth > 0 || currentOptions.maxHeight > 0)) {
                        // With default options the camera's own path is returned. With for example
                        // (1280,0) the path of a new SCALED_ file is returned, and the original
                        // stays on disk.
                        Log.d(TAG, "Need to scale image with options: " + currentOptions);
                        resultPath = processAndSaveScaledImage();
                    } else {
                        Log.d(TAG, "No scaling needed, using original file");
                    }
                    
                    if (resultPath != null) {
                        Log.d(TAG, "Returning file path via callback: " + resultPath);
                        // 成功获取照片，返回文件路径
                        callback.onPhotoCaptured(resultPath);
                    } else {
                        String error = "处理图片失败";
                        Log.e(TAG, error);
                        callback.onError(error);
                    }
                }
            } catch (Exception e) {
                // This also covers a null currentPhotoPath, because new File(null) throws
                // NullPointerException, which is reported here.
                String error = "处理图片失败: " + e.getMessage();
                Log.e(TAG, error, e);
                if (binaryCallback != null) {
                    binaryCallback.onError(error);
                } else if (callback != null) {
                    callback.onError(error);
                }
            }
            return true; // 表示此intent已被此管理器处理
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling is reported through onError, the same as any other failure, so callers
            // cannot tell the two apart except by the message text.
            Log.w(TAG, "用户取消了拍照");
            // 用户取消拍照
            String error = "用户取消了拍照";
            if (binaryCallback != null) {
                binaryCallback.onError(error);
            } else if (callback != null) {
                callback.onError(error);
            }
            return true; // 表示此intent已被此管理器处理
        }
        
        // Returning false lets the caller pass the result on to its own handlers.
        Log.w(TAG, "Unhandled activity result - requestCode: " + requestCode + ", resultCode: " + resultCode);
        return false; // 表示此intent未被处理
    }

    /**
     * 初始化相机管理器，设置Activity引用
     */
    public void initialize(Activity activity) {
        // The singleton holds this Activity until cleanup or destroyInstance, so it stays
        // reachable that long. A null argument throws at getClass.
        Log.d(TAG, "Initializing CameraManager with activity: " + activity.getClass().getSimpleName());
        this.activity = activity;
    }

    /**
     * 打开相机拍照（使用默认选项 - 原始尺寸）
     * @param callback 拍照结果回调
     */
    public void takePicture(CameraCallback callback) {
        Log.d(TAG, "takePicture called with default options");
        // Default options have no limits, so the path returned is the camera's own temp JPEG,
        // without a new copy.
        takePicture(callback, new CameraOptions());
    }

    /**
     * 打开相机拍照并直接返回二进制数据（不保存任何文件）
     * @param callback 拍照结果回调
     */
    public void takePictureWithBinary(CameraBinaryCallback callback) {
        Log.d(TAG, "takePictureWithBinary called with default options - no files will be saved");
        // The camera still writes a temp file; it is deleted only after a successful delivery of
        // the bytes.
        takePictureWithBinary(callback, new CameraOptions());
    }

    /**
     * 打开相机拍照（使用指定选项）
     * @param callback 拍照结果回调
     * @param options 配置选项
     */
    public void takePicture(CameraCallback callback, CameraOptions options) {
        Log.d(TAG, "takePicture called with options: " + options);
        // Replaces any earlier callback, so a capture already in progress reports to this new
        // callback.
        this.callback = callback;
        this.binaryCallback = null; // 清空二进制回调
        this.currentOptions = options;
        startCameraIntent();
    }

    /**
     * 打开相机拍照并直接返回二进制数据（不保存任何文件）
     * @param callback 二进制数据回调
     * @param options 配置选项
     */
    public void takePictureWithBinary(CameraBinaryCallback callback, CameraOptions options) {
        Log.d(TAG, "takePictureWithBinary called with options: " + options + " - no files will be saved");
        // Clearing the path callback makes every later error and result go to the binary route.
        this.binaryCallback = callback;
        this.callback = null; // 清空文件路径回调
        this.currentOptions = options;
        startCameraIntent();
    }
}
