package com.tencent.timi.live.utils

/**
 * 定义一个Exception类，继承自RuntimeException。
 *
 */
class GameLiveNotInitException : RuntimeException("GameLiveInstance Should Init before use.")
