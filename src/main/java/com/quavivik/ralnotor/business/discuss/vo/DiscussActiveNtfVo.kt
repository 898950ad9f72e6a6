/*
 * Holds a discussion activation notice; operatorUserVo looks up the operator within userList.
 */
package com.quavivik.ralnotor.business.discuss.vo

/**
 * 以课习讨论区激活Vo
 */
class DiscussActiveNtfVo(
    var discussId: Long = 0,
    var groupId: Long = 0,
    var activeType: Int = 0,
    var videoLimit: Int = 0,
    var micLimit: Int = 0,
    var videoOwner: Int = 0,
    var operatorId: Int = 0,
    var opType: Int = 0
) {

    var userList = mutableListOf<DiscussUserInfoVo>()

    /**
     * Recomputed on every read: the first userList entry whose userId equals operatorId, else
     * null.
     */
    val operatorUserVo: DiscussUserInfoVo?
        get() {
            userList.forEach {
                if (it.userId == operatorId) {
                    return it
                }
            }
            return null
        }
}
