/*
 * Locates the environment and SDK JSON configs, either as streams from the app's assets or as
 * files in the config folder under the game bean's resource path.
 */
package com.tencent.tme.live.framework.res;

import android.content.Context;

import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResConfigInfo {
    private static final String ENV_CONF_FILE_NAME = "TMES_ENV_Config.json";
    private static final String SDK_CONF_FILE_NAME = "TMES_SDK_Config.json";

    public static InputStream getAssetsEvnConfig(Context context) throws IOException {
        return getAssetsConfig(context, ENV_CONF_FILE_NAME);
    }

    private static File getLocalConfig(String fileName) {
        GameBean gameBean = Globals.getGameBeanSafe();
        File file = null;
        // No local file is given without a valid game bean and resource path, so visitors fall
        // back to assets or read an empty config.
        if (!Globals.isGameBeanValid() || gameBean.resourcePath == null) {
            return file;
        }

        file = new File(gameBean.resourcePath + "/config/" + fileName);
        // A missing file returns null instead of a File for a nonexistent path, so callers skip
        // opening it.
        if (file.exists()) {
            return file;
        }

        return null;
    }

    private static  InputStream getAssetsConfig(Context context, String filePath) throws IOException {
        // Throws IOException when the asset is absent; BaseResConfVisitor catches it and uses an
        // empty config.
        return context.getAssets().open(filePath);
    }

    public static File getLocalEnvConfig() {
        return getLocalConfig(ENV_CONF_FILE_NAME);
    }

    public static File getLocalSDKConfig() {
        return getLocalConfig(SDK_CONF_FILE_NAME);
    }


    public static InputStream getAssetsSDKConfig(Context context) throws IOException {
        return getAssetsConfig(context, SDK_CONF_FILE_NAME);
    }
}
