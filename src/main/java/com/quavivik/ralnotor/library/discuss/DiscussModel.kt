/*
 * Carries one discussion update: a stage code in nextType, the discussion and group ids, a status,
 * and optional base and active info. The constructors set only the stage, or the stage with ids
 * and status, while both info fields stay null until they are assigned.
 */
package com.quavivik.ralnotor.library.discuss

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo

/**
 * 讨论直播的model
 * - 包含了 groupId,discussId,当前状态 以及二者的扩展信息
 */
class DiscussModel {
    /**
     * 需要告诉外界的状态
     */
    var nextType = 0
    /**
     * Maps the stage code back to its DiscussConstant name for logging. The numbers here must be
     * kept in step with DiscussConstant by hand, and any other value, including the default 0,
     * prints as unknown with the raw number.
     */
    fun toStringForNextType(): String {
        return when (nextType) {
            1 -> "DISCUSS_OPEN_ON_OPEN"
            2 -> "DISCUSS_OPEN_ON_BASE_INFO"
            3 -> "DISCUSS_OPEN_ON_POWER_UPDATE"
            4 -> "DISCUSS_OPEN_ON_ACTIVE_INFO"
            5 -> "DISCUSS_OPEN_ON_CONNECTION_LOST"
            6 -> "DISCUSS_OPEN_ON_CLOSE"
            else -> "unknown nextType: $nextType"
        }
    }

    /**
     * discussId
     */
    var discussId: Long = 0

    /**
     * groupId
     */
    var groupId: Long = 0

    /**
     * 讨论的status
     */
    var status = -1000

    /**
     * 讨论的活动信息
     */
    var activeInfo: DiscussActiveInfo? = null

    /**
     * 讨论的baseInfo
     */
    var baseInfo: DiscussBaseInfo? = null

    /**
     * Leaves nextType at 0, which has no stage name, and status at its -1000 default.
     */
    constructor()
    /**
     * 下一个节点
     * @param type
     */
    constructor(type: Int) {
        nextType = type
    }

    /**
     * 有discussId 和groupId的情况
     * @param type 下一个节点
     * @param discussId
     * @param groupId
     * @param status
     */
    constructor(type: Int, discussId: Long, groupId: Long, status: Int) {
        // Used by the service to build the close notice, for example stage 6 with the closed ids
        // and status 0.
        nextType = type
        this.discussId = discussId
        this.groupId = groupId
        this.status = status
    }

    /**
     * Prints the stage by name rather than by number, so a stage of 6 shows as
     * DISCUSS_OPEN_ON_CLOSE.
     */
    override fun toString(): String {
        return "DiscussModel(nextType=" + toStringForNextType() +
                ", discussId=" + discussId +
                ", groupId=" + groupId +
                ", status=" + status +
                ", activeInfo=" + activeInfo +
                ", baseInfo=" + baseInfo
    }

}
