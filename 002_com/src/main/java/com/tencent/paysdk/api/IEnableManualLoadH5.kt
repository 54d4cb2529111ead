package com.tencent.paysdk.api

/**
 * Obtained from ITVKCommunicator.enableManualLoadH5() to let the host decide when H5 loads.
 */
interface IEnableManualLoadH5 {

    /**
     * 设置是否禁止SDK内部直接调 H5，禁止后修改为以下逻辑
     * 1. SDK内部在合适的时机，回调 IManualLoadH5Observer#loadH5()
     * 2. 业务方自行决定触发时机并调用 观察者对象的 loadH5()
     */
    fun setManualLoadH5Observer(manualLoadH5Observer: IManualLoadH5Observer)
}
