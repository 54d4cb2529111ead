/*
 * Groups the string constants used to name loading-flow events and their fields, split into two
 * nested objects: EventName holds one identifier per stage of resource loading, hot patching,
 * login, tip changes, farm resource hot updates and scene resource loading, and Key holds field
 * names. Each value is a const val, so it is inlined into every caller at compile time, and
 * changing a string means recompiling all code that uses it. Nothing here holds state or runs
 * logic; callers only compare or pass these strings.
 */
package com.tencent.moe.loading.event

object LetsGoEventDefine {

    /**
     * Every string in this object is distinct. Most stages come as a start or begin, a progress, a
     * success, and then a timeout or failure event. MAIN_PROGRESS and CHANGE_FIRST_LOAD_TIPS stand
     * alone.
     */
    object EventName {

        /**
         * 资源加载：开始
         */
        const val RES_LOAD_START = "Resload_Start"

        /**
         * 资源加载：进度
         */
        const val RES_LOAD_PROGRESS = "Resload_Progress"

        /**
         * 资源加载：成功
         */
        const val RES_LOAD_SUCCESS = "Resload_Success"

        /**
         * 资源加载：超时
         */
        const val RES_LOAD_TIMEOUT = "Resload_Timeout"

        /**
         * 资源加载：主进度
         */
        const val MAIN_PROGRESS = "Main_Progress"

        /**
         * 热补丁：开始
         */
        const val HOTPATCH_BEGIN = "Hotpatch_Begin"

        /**
         * 热补丁：进度
         */
        const val HOTPATCH_PROGRESS = "Hotpatch_Progress"

        /**
         * 热补丁：成功
         */
        const val HOTPATCH_SUCCESS = "Hotpatch_Success"

        /**
         * 热补丁：失败
         */
        const val HOTPATCH_FAILED = "Hotpatch_Failed"

        /**
         * 登录：开始
         */
        const val LOGIN_BEGIN = "Login_Begin"

        /**
         * 登录：成功
         */
        const val LOGIN_SUCCESS = "Login_Success"

        /**
         * 登录：失败
         */
        const val LOGIN_FAILED = "Login_Failed"

        /**
         * 修改加载提示语
         */
        const val CHANGE_FIRST_LOAD_TIPS = "Change_FirstLoad_Tips"

        /**
         * Farm 资源热更：开始
         */
        const val FARM_RES_HOTPATCH_BEGIN = "FarmRes_Hotpatch_Begin"

        /**
         * Farm 资源热更：进度
         */
        const val FARM_RES_HOTPATCH_PROGRESS = "FarmRes_Hotpatch_Progress"

        /**
         * Farm 资源热更：成功
         */
        const val FARM_RES_HOTPATCH_SUCCESS = "FarmRes_Hotpatch_Success"

        /**
         * Farm 资源热更：失败
         */
        const val FARM_RES_HOTPATCH_FAILED = "FarmRes_Hotpatch_Failed"

        /**
         * 关卡资源加载：开始
         */
        const val SCENE_RES_LOAD_START = "SceneRes_Load_Start"

        /**
         * 关卡资源加载：进度
         */
        const val SCENE_RES_LOAD_PROGRESS = "SceneRes_Load_Progress"

        /**
         * 关卡资源加载：加载成功
         */
        const val SCENE_RES_LOAD_SUCCESS = "SceneRes_Load_Success"

        /**
         * 关卡资源加载：加载超时
         */
        const val SCENE_RES_LOAD_TIMEOUT = "SceneRes_Load_Timeout"

    }

    /**
     * These are field names only. None of the shown code ties a key to a particular event name, so
     * which fields go with which event is decided by the code that reads or writes them.
     */
    object Key {

        const val SCENE_NAME = "SceneName"

        const val NEXT_STAGE_PROGRESS = "NextStageProgress"

        const val EVENT_NAME = "EventName"

        const val PROGRESS = "Progress"

        const val TIPS = "Tips"
    }



}
