package com.tencent.letsgo.device;

/**
 * Numeric codes are assigned explicitly in DeviceUtil.getDeviceType, so reordering these constants
 * does not change them.
 */
public enum DeviceType {
    PHONE, // 手机
    TABLET, // 非折叠类平板设备
    FOLD, // 折叠类设备
}
