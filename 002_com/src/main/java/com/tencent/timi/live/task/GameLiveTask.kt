/*
 * A Runnable that carries a description for log output; build wraps a plain Runnable, and toString
 * appends the hash code so tasks with equal descriptions stay distinguishable.
 */
package com.tencent.timi.live.task

abstract class GameLiveTask(val taskInfo: String): Runnable {


    override fun toString():String {
        return "GameLiveTask(${taskInfo})-${this.hashCode()}"
    }

    companion object {
        fun build(taskInfo:String, task: Runnable):GameLiveTask {
            return object :GameLiveTask(taskInfo) {
                override fun run() {
                    task.run()
                }
            }
        }
    }

}
