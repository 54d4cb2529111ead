/*
 * Names a jump destination by three ints and keeps fixed scenes that the is* checks compare
 * against, with equality over all three fields.
 */
package com.tencent.moe.deeplink

data class JumpScene(
    val jumpType: Int,
    val jumpId: Int,
    val keyId: Int
) {
    companion object {
        val DEFAULT = JumpScene(
            jumpType = 0,
            jumpId = 0,
            keyId = 0,
        )

        val SCENE_FARM_A = JumpScene(5, 1, 0)
        val SCENE_FARM_B = JumpScene(3, 1, 666)
        val SCENE_MOBA = JumpScene(3, 1, 5600)
        val SCENE_WOLF = JumpScene(3, 1, 105)
        val SCENE_RANK = JumpScene(3, 1, 6)
    }

    override fun equals(other: Any?): Boolean {
        val o = other as? JumpScene ?: return false
        return o.jumpId == jumpId && o.jumpType == jumpType && o.keyId == keyId
    }

    /**
     * keyId is left out, so SCENE_FARM_B, SCENE_MOBA, SCENE_WOLF and SCENE_RANK all hash to 3 * 31
     * + 1 = 94. This stays consistent with equals, which compares keyId as well.
     */
    override fun hashCode(): Int {
        return jumpType * 31 + jumpId
    }

    override fun toString(): String {
        return "JumpScene(jumpType=$jumpType, jumpId=$jumpId, keyId=$keyId)"
    }

    /**
     * Because equals compares keyId, JumpScene(3, 1, 0) is not a farm scene.
     */
    fun isFarm(): Boolean {
        return this == SCENE_FARM_A || this == SCENE_FARM_B
    }

    fun isMoba(): Boolean {
        return this == SCENE_MOBA
    }

    fun isRank(): Boolean {
        return this == SCENE_RANK
    }

    fun isWolf(): Boolean {
        return this == SCENE_WOLF
    }
}
