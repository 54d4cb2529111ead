/*
 * Gets the OAID on Honor devices in up to three steps. It first reads an oaid value from global
 * and then secure system settings. If that is empty, it checks that com.hihonor.id exposes the
 * OAID service and binds to it; otherwise it hands off to HuaweiDeviceIdGetter's
 * settings-then-service lookup. The Honor service answers asynchronously through a callback, and
 * the same listener receives that result. The oaid field carries the settings result from
 * queryPublicIdsFromProvider to fetchOaid and is overwritten when the service returns an ID.
 */
package com.belmeno.mgpa.deviceid.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.belmeno.mgpa.deviceid.DeviceIDResult;
import com.belmeno.mgpa.deviceid.IDeviceIDGetter;
import com.belmeno.mgpa.deviceid.utils.LogUtil;

import java.util.List;

public class HonorDeviceIdGetter extends BaseDeviceIdGetter {

    /**
     * Replaced on every fetchOaid call by queryPublicIdsFromProvider; it becomes null when the
     * settings have no oaid entry.
     */
    private String oaid = "";

    public HonorDeviceIdGetter(Context context, IDeviceIDGetter listener) {
        super(context, listener);
    }

    public void fetchOaid() {
        queryPublicIdsFromProvider();
        // TextUtils.isEmpty treats both null and "" as missing, so either result moves on to the
        // service path.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtil.debug(" get device token success from honor provider.");
            listener.onComplete(DeviceIDResult.SUCCESS, oaid);
        } else {
            boolean support = isHonorServiceSupported();
            if (!support) {
                // 尝试使用华为的方式获取设备唯一id
                HuaweiDeviceIdGetter huaweiDeviceIdGetter = new HuaweiDeviceIdGetter(mContext, listener);
                // The Huawei getter gets the same listener, so its result reaches the caller as if
                // it came from this object.
                huaweiDeviceIdGetter.getOaidFromSettings();
                return;
            }

            Intent intent = new Intent();
            intent.setAction("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");
            bindService(intent, new ServiceCallback() {
                @Override
                public void onServiceConnected(IBinder binder) {
                    // The binder calls in handleBinder run on a new thread, off the thread that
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
    }


    /**
     *  查询荣耀服务是否存在.
     */
    private boolean isHonorServiceSupported() {
        // Returns false instead of throwing when context or the package manager is missing; for an
        // absent package, getPackageInfo throws NameNotFoundException, which the catch turns into
        // false.
        if (mContext == null) {
            return false;
        }

        try {
            PackageManager pm = mContext.getPackageManager();
            if (pm == null) {
                return false;
            }

            PackageInfo packageInfo = pm.getPackageInfo("com.hihonor.id", 0);
            if (packageInfo == null) {
                return false;
            }

            //查询荣耀服务
            Intent intent = new Intent("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");
            // The installed package alone is not enough: the service action must also resolve
            // inside it, otherwise there would be nothing to bind to.
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(" [isSupport]: ", e);
        }
        return false;
    }

    private void handleBinder(IBinder binder) {
        try {
            // A null stub is reported as OAID_SERVICE_BIND_EXCEPTION before any query is made.
            HonorService.Stub honor = HonorService.asInterface(binder);
            if (honor == null) {
                listener.onComplete(DeviceIDResult.OAID_SERVICE_BIND_EXCEPTION, null);
                return;
            }

            // The result comes asynchronously in onResult, and onStatus updates are ignored. If
            // queryOaid throws, it is reported as OAID_GET_EXCEPTION.
            honor.queryOaid(new HonorCallback.Listener() {
                @Override
                public void onStatus(int type, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) {

                }

                @Override
                public void onResult(int code, Bundle resultBundle) {
                    // A non-zero code is reported as OAID_GET_EXCEPTION.
                    if (code == 0) {
                        try {
                            // The ID is read from the "oa_id_flag" key and kept in oaid. A null
                            // resultBundle throws here and is reported as
                            // OAID_SERVICE_BIND_EXCEPTION, not OAID_GET_EXCEPTION.
                            String id = resultBundle.getString("oa_id_flag");
                            if (!TextUtils.isEmpty(id)) {
                                oaid = id;
                                LogUtil.debug(" get device token success from honor service.");
                                listener.onComplete(DeviceIDResult.SUCCESS, id);
                            } else {
                                listener.onComplete(DeviceIDResult.OAID_GET_NULL, null);
                            }
                        } catch (Exception e) {
                            listener.onComplete(DeviceIDResult.OAID_SERVICE_BIND_EXCEPTION, null);
                        }
                    } else {
                        listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onComplete(DeviceIDResult.OAID_GET_EXCEPTION, null);
        }
    }


    /**
     *  从系统设置读取 oaid.
     */
    private void queryPublicIdsFromProvider() {
        // Starts as "", so an exception or an API level below JELLY_BEAN_MR1 (where
        // Settings.Global does not exist) leaves oaid as "", while a missing setting leaves it
        // null.
        String huaweiOaId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Settings.Global.getString(mContext.getContentResolver(), "oa_id_limit_state");
                huaweiOaId = Settings.Global.getString(mContext.getContentResolver(), "oaid");
                // Secure settings are tried only when the global oaid entry is null or empty.
                if (TextUtils.isEmpty(huaweiOaId)) {
                    Settings.Secure.getString(mContext.getContentResolver(), "oa_id_limit_state");
                    huaweiOaId = Settings.Secure.getString(mContext.getContentResolver(), "oaid");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        oaid = huaweiOaId;
    }

}
