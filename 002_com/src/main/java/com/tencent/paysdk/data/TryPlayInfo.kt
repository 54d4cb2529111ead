package com.tencent.paysdk.data

/**
* [实体类,用于传递试播信息，避免在各个类中定义一系列试播相关成员]
*/
class TryPlayInfo {
    //视频Id
    var vid = ""
    //专辑Id
    var cid = ""
    //试播开始时间
    var previewTime = 0L
    //当前试播时间
    var currentTryPlayTime = 0L
    //试播播放状态
    var tryPlayState = PlayState.INIT
}
