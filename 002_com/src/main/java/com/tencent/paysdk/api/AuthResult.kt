/*
 * Int codes for the four states of an authorization check.
 */
package com.tencent.paysdk.api

object AuthResult {

    const val NOT_AUTHED: Int = 0
    const val AUTH_PASS: Int = 1
    const val AUTH_NEED_PAY: Int = 2
    const val AUTH_FAIL: Int = 3

}
