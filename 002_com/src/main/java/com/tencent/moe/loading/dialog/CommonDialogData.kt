/*
 * Dialog text and optional button callbacks; an empty button label hides that button.
 */
package com.tencent.moe.loading.dialog

class CommonDialogData(
    val title: String,
    val content: String,
    val leftBtn: String = "",
    val leftOnClick: IDialogClickCallback? = null,
    val rightBtn: String = "",
    val rightOnClick: IDialogClickCallback? = null
) {
}
