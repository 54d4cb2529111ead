/*
 * Device identifiers the SDK reads; each may be null.
 */
package com.tencent.paysdk.api

interface IDeviceInfo {
    val omgId: String?
    val qimei36: String?
    val guid: String?
}
