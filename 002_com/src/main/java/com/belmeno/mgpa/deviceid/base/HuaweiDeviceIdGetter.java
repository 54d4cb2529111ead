/*
 * Gets the OAID on Huawei devices, and also serves as the Honor getter's fallback.
 * getOaidFromSettings first reads the pps_oaid global setting. When that gives nothing,
 * bindHuaweiService binds to an open-device-ID service in the first Huawei account or services
 * package found installed. The connected binder is read on a new thread. The settings and service
 * paths report SUCCESS, OAID_GET_NULL or OAID_GET_EXCEPTION to the listener.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;
import com.belmeno.mgpa.deviceid.utils.OSUtil;

public class HuaweiDeviceIdGetter extends BaseDeviceIdGetter {


    public HuaweiDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    /**
     * A null or empty settings value falls back to the service, and so does any API below N.
     */
    public void getOaidFromSettings() {
        // The limit flag is only written to the debug log; the choice between settings and service
        // depends on the ID alone.
        boolean limit = readTrackLimitFromSettings();
        String huaweiOaId = readOaidFromSettings();
        LogUtil.debug("get device id by setting, limit: " + limit + " , oaid: " + huaweiOaId);
        if (!TextUtils.isEmpty(huaweiOaId)) {
            LogUtil.print("get huawei device id by setting success!");
            listener.onComplete(DeviceIDResult.SUCCESS, huaweiOaId);
        } else {
            bindHuaweiService();
        }
    }

    public void bindHuaweiService() {
        LogUtil.print("get huawei device id by setting failed! now try service.");
        String targetPackage;
        // Package order decides the target: com.huawei.hwid first, then its TV variant, and
        // com.huawei.hms as the default without checking that it is installed.
        if (OSUtil.checkAppExsits(mContext, "com.huawei.hwid")) {
            targetPackage = "com.huawei.hwid";
        } else if (OSUtil.checkAppExsits(mContext, "com.huawei.hwid.tv")) {
            targetPackage = "com.huawei.hwid.tv";
        } else {
            targetPackage = "com.huawei.hms";
        }
        Intent serviceIntent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        serviceIntent.setPackage(targetPackage);
        bindService(serviceIntent, new ServiceCallback() {
            @Override
            public void onServiceConnected(final IBinder binder) {
                LogUtil.print("huawei device id service connected success! start to check oaid!");
                // The binder calls in handleBinder run on a fresh thread, off the thread that
                // delivers onServiceConnected.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handleBinder(binder);
                    }
                }).start();
            }
        });
    }

    private void handleBinder(IBinder binder) {
        try {
            HuaweiService service = HuaweiService.Stub.asInterface(binder);
            String oaId = service.getOaid();
            // isLimited is only read and logged, so a limited device with a non-empty ID still
            // reports SUCCESS.
            boolean limit = service.isLimited();
            LogUtil.debug("huawei device limit status: " + limit + " , oaid: " + oaId);

            if (TextUtils.isEmpty(oaId)) {
                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
            } else {
                listener.onComplete(DeviceIDResult.SUCCESS, oaId);
            }
        } catch (Exception e) {
            LogUtil.error("get device id exception!", e);
            listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
        }
    }

    /**
     *  读取 pps_track_limit.
     */
    private boolean readTrackLimitFromSettings() {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
        // setting (null) or text such as "1" reads as not limited; below N the setting is never
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String info = Settings.Global.getString(mContext.getContentResolver(),
                    "pps_track_limit");
            return Boolean.parseBoolean(info);
        }
        return false;
    }

    /**
     *  读取pps_oaid.
     */
    private String readOaidFromSettings() {
        // Returns null below N or when the read throws, and getOaidFromSettings treats that the
        // same as an absent setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return Settings.Global.getString(mContext.getContentResolver(), "pps_oaid");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
