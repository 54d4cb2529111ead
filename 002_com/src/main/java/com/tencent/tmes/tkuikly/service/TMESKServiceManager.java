package com.tencent.tmes.tkuikly.service;

import com.tencent.tmes.tkuikly.common.TMESConstants;
import com.tencent.tmes.tkuikly.utils.KTLog;

/**
 * Finds the host service: the class that the host named in {@link TMESConstants#hostServicePackage},
 * created once by reflection. Null while no host has named one or the class cannot be made.
 */
public class TMESKServiceManager {
    private static final String TAG = "TMESKServiceManager";
    private static ITMESKHostService serviceInstance;

    public static synchronized ITMESKHostService getServiceInstance() {
        if (serviceInstance == null && TMESConstants.hostServicePackage != null) {
            try {
                serviceInstance = (ITMESKHostService) Class.forName(TMESConstants.hostServicePackage)
                        .getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                KTLog.e(TAG, "host service " + TMESConstants.hostServicePackage + ": " + e);
            }
        }
        return serviceInstance;
    }
}
