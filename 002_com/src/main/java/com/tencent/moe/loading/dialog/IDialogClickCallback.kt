/*
 * Button click callback; CommonNativeDialog always passes an empty string.
 */
package com.tencent.moe.loading.dialog

interface IDialogClickCallback {
    fun onClick(data: String)
}
