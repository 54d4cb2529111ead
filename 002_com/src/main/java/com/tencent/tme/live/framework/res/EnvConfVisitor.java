/*
 * Singleton view of the environment config that reads from the bundled assets file. It builds
 * lookup keys from a connection or operation name, an environment and a playback type, and falls
 * back to generic keys when the specific ones are empty.
 */
package com.tencent.tme.live.framework.res;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class EnvConfVisitor extends BaseResConfVisitor {
    private static final String TAG = "EnvConfVisitor";

    private static volatile EnvConfVisitor mInstance;

    public static EnvConfVisitor getInstance() {
        if (mInstance == null) {
            synchronized (EnvConfVisitor.class) {
                if (mInstance == null) {
                    mInstance = new EnvConfVisitor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Assets only, so getValue never consults the local environment file from getLocalFile.
     */
    @Override
    int getVisitType() {
        return TYPE_ASSETS;
    }

    @Override
    InputStream getAssetsStream(Context context) throws IOException {
        return ResConfigInfo.getAssetsEvnConfig(context);
    }

    @Override
    File getLocalFile() {
        return ResConfigInfo.getLocalEnvConfig();
    }


    public String getConn(String connKey, String defaultEnv) {
        // Example: connKey "live" and env "test" look up "conn_live_test", then the generic "conn"
        // entry.
        String key = String.format(Locale.getDefault(), "conn_%s_%s", connKey, defaultEnv);
        return getValue(key, "conn");
    }

    public String getOp(String opKey, String defaultEnv, String playBackType) {
        if (Globals.getContext() == null) {
            return "";
        }

        // First tries the key that includes the playback type.
        String key = String.format(Locale.getDefault(), "op_%s_%s_%s", opKey, defaultEnv, playBackType);
        String res = getValue(key, "");
        if (!TextUtils.isEmpty(res)) {
            return res;
        }

        // 没有的话，类型为 1 时再查 op_%s_%s
        if (TextUtils.equals(playBackType, "1")) {
            // Only playback type "1" falls back to this two-part key and then the generic "op"
            // entry; other types return the empty result.
            String key2 = String.format(Locale.getDefault(), "op_%s_%s", opKey, defaultEnv);
            return getValue(key2, "op");
        }

        return res;

    }

    public String getReportHost(String connKey, String defaultEnv) {
        String key = String.format(Locale.getDefault(), "report_%s_%s", connKey, defaultEnv);
        return getValue(key, "report");
    }


}
