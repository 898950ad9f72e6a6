/*
 * Serializable comment record for a multi-item list adapter, which tells items apart by itemType;
 * commentList nests records of the same type. Praise, deletion and display fields are vars, so
 * they can change in place after creation. Derived getters read from two nullable user info
 * objects.
 */
package com.quavivik.ralnotor.square.remote.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.ArrayList

data class CommentListBean(
    val accountType: Int?,
    val commentCount: Int,
    val commentId: String?,
    val commentList: ArrayList<CommentListBean>,
    var content: String,
    val createTime: String,
    var deleted: Int,
    val dynamicId: String,
    val examine: Int,
    val gender: Int,
    val id: String,
    var isPraise: Boolean,
    val orgCode: String,
    var praiseCount: Int,
    val praiseEdId: Long,
    val referenceOwner: String,
    val referencesId: String,
    val userAccountStatus: Int,
    var total: Int,
    val type: Int,
    val sourceContent: Any,
    val sourceDeleted: Any,
    val sourceExamine: Any,
    val sourceOrgCode: Any,
    var isEnd:Boolean = false,
    var isShowMore:Boolean = false,
    var isShowMoreText:String = "",
    var isInsert:Boolean = false, //是否插入了其他评论
    val ipCity:String = "",
    val createUserInfo: CreateUserInfo?,
    val sourceUserInfo: CreateUserInfo?,
    override var itemType:Int
):Serializable, MultiItemEntity{
    /**
     * Each getter returns an empty string when the user info or its field is null; user ids go
     * through toString.
     */
    val sourceUserId get() =sourceUserInfo?.userId?.toString() ?:""
    val sourceNickName get() =sourceUserInfo?.nickName?:""
    val userId get() =createUserInfo?.userId?.toString() ?:""
    val nickName get() =createUserInfo?.nickName?:""
    val avatar get() =createUserInfo?.avatar?:""
    val userName get() = createUserInfo?.userName?:""
    /**
     * These two itemType values let the adapter tell items apart; this class itself never assigns
     * itemType.
     */
    companion object {
        const val PARENT = 1
        const val CHILD = 2
    }
}
