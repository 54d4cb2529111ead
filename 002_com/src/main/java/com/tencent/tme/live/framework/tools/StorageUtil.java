package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.tme.imageloader.utils.StorageUtils;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.res.SDKConfVisitor;

import java.io.File;

public class StorageUtil {


    private static final String sdkLogFormat = "tmeLivesdk/%s/log";
    private static final String imageRootPathFormat = "tmeLivesdk/%s/image";
    private static final String SDK_LOG_ZIP = "tmeLivesdk/logZip";
    private static final String RESOURCE_ASSETS_DIR = "tmeLiveResources/TMETV";

    public final static String LOG_TAG_PLUGIN = "plugin";
    public final static String LOG_TAG_HOST = "host";

    public static final String RESOURCE_LOCATION_DLC = "DLC";
    public static final String RESOURCE_LOCATION_ASSETS = "ASSETS";
    public static final String RESOURCE_LOCATION_INNER = "INNER";

    /**
     * Cached screen density, where 0 means not yet read. It stays 0 while no global context
     * exists, and a density of 0 falls into the at-most-2.0 branch of getLocalUriDLC.
     */
    private static float density = 0;

    public static String getPluginLogPath(Context context) {
        return getLogPath(context, LOG_TAG_PLUGIN);
    }

    public static String getHostLogPath(Context context) {
        return getLogPath(context, LOG_TAG_HOST);
    }

    public static File getImageCacheFile(Context context) {
        return StorageUtils.getOwnCacheDirectory(context, getImageRootPath(), false);
    }

    public static String getLocalUriDLC(int resId) {
        String localPath = getResourceNameByResId(resId);
        if (localPath == null) {
            return null;
        }
        String imageNameX2 = String.format("%s@2x.png", localPath);
        String imageNameX3 = String.format("%s@3x.png", localPath);

        File file2x = new File(mergePath(imageNameX2));
        File file3x = new File(mergePath(imageNameX3));

        String retImageName = null;

        if (getScreenDensity() > 2.0f) {
            if (file3x.exists()) {
                retImageName = imageNameX3;
            } else {
                retImageName = imageNameX2;
            }
        } else {
            if (file2x.exists()) {
                retImageName = imageNameX2;
            } else {
                retImageName = imageNameX3;
            }
        }

        if (retImageName != null) {
            return String.format("file://%s/%s/%s", Globals.getGameBeanSafe().resourcePath, "/image/", retImageName);
        }
        return null;
    }

    public static String getLocalUriAssets(int resId) {
        String localPath = getResourceNameByResId(resId);
        if (localPath == null) {
            return null;
        }

        String imageNameX3 = String.format("%s@3x.png", localPath);

        String retImageName = null;

        retImageName = imageNameX3;
        if (retImageName != null) {
            return String.format("assets://%s/%s", RESOURCE_ASSETS_DIR, retImageName);
        }
        return null;
    }


    public static String getLocalResUri(int resId) {
        try {
            // 0 and -1 are treated as no resource before any lookup is made.
            if (resId == 0 || resId == -1) {
                return null;
            }

            String type = getResourceTypeByResId(resId);

            // A null type, caused by a missing context or a failed lookup, also fails this check.
            if (!TextUtils.equals("drawable", type)) {
                //target resource is not drawable
                return null;
            }

            return  null;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an absolute folder such as <externalCache>/tmeLivesdk/host/log. An empty tag falls
     * back to plugin, and an empty string means no context or no external cache directory was
     * available.
     */
    private static String getLogPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            path = LOG_TAG_PLUGIN;
        }
        if (context == null || context.getExternalCacheDir() == null) {
            return "";
        }

        String dir = context.getExternalCacheDir().getAbsolutePath();
        return dir + File.separatorChar + String.format(sdkLogFormat, path);
    }

    private static String getImageRootPath() {
        // Gives the relative path tmeLivesdk/<gameId>_<region>/image, which getImageCacheFile
        // resolves inside the image loader's own cache directory.
        return String.format(imageRootPathFormat, getGameArea());
    }

    private static String getGameArea() {
        // Pairs the configured game id with the game bean's region id, so game 123 and region 2
        // give 123_2, and each game and region gets its own image cache.
        return String.format("%s_%s", SDKConfVisitor.getInstance().getTMESGameId(), Globals.getGameBeanSafe().regionid);
    }

    public static String getLogZipPath(Context context) {
        // Gives one fixed folder for all tags, unlike the per-tag log folders, or an empty string
        // when the external cache is unavailable.
        if (context == null || context.getExternalCacheDir() == null) {
            return "";
        }

        String dir = context.getExternalCacheDir().getAbsolutePath();
        return dir + File.separatorChar + SDK_LOG_ZIP;
    }



    /**
     * Returns a resource type name such as drawable, or null when no context exists or any
     * exception is thrown.
     */
    private static String getResourceTypeByResId(int resId) {
        try {
            Context context = Globals.getContext();
            if (context == null) {
                return null;
            }
            Resources resources = context.getResources();
            return resources.getResourceTypeName(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the entry name without type or package. Only NotFoundException is caught here, so
     * other runtime exceptions reach the caller.
     */
    private static String getResourceNameByResId(int resId) {
        try {
            Context context = Globals.getContext();
            if (context == null) {
                return null;
            }
            Resources resources = context.getResources();
            return resources.getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    private static float getScreenDensity() {
        Context context = Globals.getContext();
        if (context == null) {
            return density;
        }
        // The density is read only while the cache is 0, so the first successful read is kept for
        // the rest of the process.
        if (density == 0) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                density = displayMetrics.density;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return density;
    }

    private static String mergePath(String fileName) {

        if (fileName == null) {
            fileName = "filenameIsNull!#%$^*&)*(%.!@#$#";
        }
        return String.format("%s/%s/%s", Globals.getGameBeanSafe().resourcePath, "/image/", fileName);
    }



    /**
     * True only when resourcePath/dirName exists, is a directory and lists at least one entry; a
     * null listing, returned on an I/O error, counts as empty.
     */
    private static boolean isCheckResDir(String dirName) {

        File fm = new File(Globals.getGameBeanSafe().resourcePath + File.separator + dirName);
        if (fm.exists() && fm.isDirectory()) {
            String[] files = fm.list();
            if (files == null || files.length <= 0) {
                //empty result
                return false;
            }
        } else {
            //resource directory is missing
            return false;
        }
        return true;
    }

    public static boolean checkResourcePath() {

        // The game bean must be valid and carry a resource path before the file system is touched.
        if ((!Globals.isGameBeanValid() || Globals.getGameBeanSafe().resourcePath == null)) {
            return false;
        }

        return isCheckResDir("image");
    }


}
