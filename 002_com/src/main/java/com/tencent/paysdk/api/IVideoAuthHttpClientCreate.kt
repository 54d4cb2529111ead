/*
 * Factory that hands out a new IVideoAuthRequest for each call.
 */
package com.tencent.paysdk.api

interface IVideoAuthHttpClientCreate {

    fun newRequest(): IVideoAuthRequest
}
