/*
 * Callback whose loadH5 starts the H5 load once manual loading is set.
 */
package com.tencent.paysdk.api

interface IManualLoadH5Observer {
    fun loadH5()
}
