package com.tencent.paysdk.api

/**
 * 用户登录态信息集合。
 * 可以根据登录态来源的不同（本地登录、QQ登录、微信登录、手Q域等），而进行区分
 */
interface IUserInfo {
    /**
     * 用户账号。
     * 本地登录（或为手机号或为邮箱）、QQ登录（或为QQ号）
     */
    fun uin(): String?

    /**
     * 用户账号的sig
     */
    fun skey(): String?

    /**
     * 用户微信昵称
     */
    fun nickName(): String?

    /**
     * 用户头像
     */
    fun headImgUrl(): String?

    /**
     * 用于用户微信权限辨别
     */
    fun openId(): String?

    /**
     * 微信登录后的access token（用于拉取用户信息和刷新accessToken）
     */
    fun accessToken(): String?

    /**
     * 微信登录后的refresh token（用于刷新accessToken）
     */
    fun refreshToken(): String?

    /**
     * 微信公众号、小程序登陆用户appid
     */
    fun appId(): String?

    /**
     * returns 虚拟用户ID
     */
    fun vUserId(): String?

    /**
     * returns 虚拟用户session
     */
    fun vUserSession(): String?
}
