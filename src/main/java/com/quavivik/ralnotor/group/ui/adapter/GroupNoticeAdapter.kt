/*
 * Shows a list of group notices in a RecyclerView, choosing one of four row layouts for each
 * notice from its operateType, its operator and the logged-in user id. Binding fills names, group
 * names and state-dependent text. User avatars load through a callback that checks the holder's
 * avatarUserId, so a recycled row keeps only the avatar of the notice it now shows. Row clicks go
 * to a few shared listeners that forward to the optional external `listener`, with the row
 * position stored in the clicked view's tag; while `listener` is null, clicks do nothing.
 */
package com.quavivik.ralnotor.group.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupNoticeVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.util.UserNameHelper
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayGroupAvatarImage
import com.quavivik.ralnotor.model.business.UserHeadInfoVo

/**
 * 圈子通知列表 Adapter
 * */
class GroupNoticeAdapter(val context: Context, private val list: List<TGroupNoticeVo>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder matches them, so each
     * value must stay distinct.
     */
    companion object {
        /**请求加入圈子*/
        const val ITEM_REQUEST = 0
        /**邀请加入圈子*/
        const val ITEM_INVITE = 1
        /**其他*/
        const val ITEM_OTHERS = 2
        /*列表末尾*/
        const val ITEM_END = 3
    }

    /**
     * The count includes any notice with operateType -1, which is drawn as the end-of-list row
     * rather than being dropped.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The branches are checked in order. For example, operateType 1 whose operator is the
     * logged-in user fails the first test, is not 3 and is not -1, so it becomes ITEM_OTHERS. Only
     * operateType -1 gives ITEM_END. The operator id is compared after toInt().
     */
    override fun getItemViewType(position: Int): Int {
        val vo = list[position]
        return when {
            /*其他用户发起的加入圈子申请*/
            vo.operateType == 1 && vo.operatorId.toInt() != CCAccountSDK.getInstance().userId -> ITEM_REQUEST
            /*邀请加入圈子信息*/
            vo.operateType == 3 -> ITEM_INVITE
            /*其他信息*/
            vo.operateType != -1 -> ITEM_OTHERS
            else -> ITEM_END
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are inflated with attachToRoot false because RecyclerView attaches them itself.
        // The else branch also catches any unexpected view type and gives it the end layout.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            /*主动发起加入圈子申请*/
            ITEM_REQUEST -> RequestViewHolder(inflater.inflate(R.layout.cc_group_notice_item_join_group_request, parent, false))
            /*邀请加入圈子信息*/
            ITEM_INVITE -> InviteViewHolder(inflater.inflate(R.layout.cc_group_notice_item_join_group_invite, parent, false))
            /*其他圈子信息*/
            ITEM_OTHERS -> OthersViewHolder(inflater.inflate(R.layout.cc_group_notice_item_others, parent, false))
            /*列表末尾*/
            else -> EndViewHolder(inflater.inflate(R.layout.cc_group_notice_item_end, parent, false))
        }
    }

    /**
     * EndViewHolder has no case here, so the end row is shown exactly as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RequestViewHolder -> bindRequestData(holder, position)
            is InviteViewHolder -> bindInviteData(holder, position)
            is OthersViewHolder -> bindOthersData(holder, position)
        }
    }

    /**
     * 绑定主动发起加入圈子申请
     * */
    private fun bindRequestData(itemViewHolder: RequestViewHolder, position: Int) {
        // This local `list` shadows the adapter's list property, so from here `list` is the single
        // notice at this position.
        val list = list[position]
        itemViewHolder.textRequestName.text = UserNameHelper
                .getDisplayName(context, list.operatorId.toInt(), list.operatorName, list.operatorAccount)
        itemViewHolder.textGroupName.text = list.groupName
        // operateState 0 shows the applicant's remark and the operate button. State 1 picks the
        // agree string and any other state picks reject, with the responder's name as the format
        // argument; the button is then hidden.
        if (list.operateState == 0) {
            itemViewHolder.textRegards.text = list.remark
            itemViewHolder.textOperate.visibility = View.VISIBLE
        } else {
            val userName = UserNameHelper.getUserName(list.responderId.toInt(), list.responderName, list.responderAccount)
            val resultRes = if (list.operateState == 1) R.string.cc_group_notice_request_join_agree else R.string.cc_group_notice_request_join_reject
            itemViewHolder.textRegards.text = context.getString(resultRes, userName)
            itemViewHolder.textOperate.visibility = View.GONE
        }
        // The avatar is reset before the lookup and filled in only when the callback succeeds for
        // the row this holder still shows.
        val requestUserId = list.operatorId.toInt()
        itemViewHolder.avatarUserId = requestUserId
        itemViewHolder.imageRequestAvatar.displayAvatarImage(null)
        ProxyFactory.getInstance().userHeadCacheProxy.getSmallUserHeadInfo(requestUserId, false,
            object : ProxyCallBack<UserHeadInfoVo> {
                override fun onSuccess(result: UserHeadInfoVo?) {
                    // Example: the holder requested user 7, was recycled and rebound to user 42,
                    // then user 7's callback arrives. Because 7 != 42, the late result is dropped.
                    if (itemViewHolder.avatarUserId != requestUserId) return
                    itemViewHolder.imageRequestAvatar.displayAvatarImage(result?.avatarUrl)
                }

                // On failure the avatar stays at the empty image set before the lookup.
                override fun onFailure(result: Int?, resultMsg: String?) {

                }
        })
        /*同意/拒绝申请*/
        itemViewHolder.textOperate.tag = position
        // The tag holds the row position so the external listener can tell which notice was
        // clicked. One listener instance is shared by every row.
        itemViewHolder.textOperate.setOnClickListener(onRequestOperateClickListener)
        /*圈子通知点击事件*/
        itemViewHolder.relativeContainer.tag = position
        itemViewHolder.relativeContainer.setOnClickListener(onItemClickListener)
    }

    /**
     * 邀请加入圈子信息
     * */
    private fun bindInviteData(itemViewHolder: InviteViewHolder, position: Int) {
        // This local `list` shadows the adapter's list property here as well.
        val list = list[position]
        var descriptionRes = R.string.cc_group_notice_invite_default
        var defaultVisibility = View.VISIBLE
        val userId: Long
        val userName: String
        val userAccount: String
        // When the logged-in user is the operator, the row shows the responder and hides the
        // button, so the button styling set only in the else branch is never visible. Otherwise
        // the row shows the operator, and the button style follows operateState.
        if (list.operatorId.toInt() == CCAccountSDK.getInstance().userId) {
            /*拒绝加入圈子*/
            descriptionRes = R.string.cc_group_notice_reject_join_group
            defaultVisibility = View.GONE
            userId = list.responderId
            userName = list.responderName
            userAccount = list.responderAccount
        } else {
            /*有人邀请 当前登录用户加入圈子*/
            userId = list.operatorId
            userName = list.operatorName
            userAccount = list.operatorAccount
            val text: Int
            val textColor: Int
            val textBackground: Int
            // State 0 gives the accept label in white on the normal background. State 1 gives the
            // enter label with a blue stroke. Any other state gives the reject label.
            when (list.operateState) {
                0 -> {
                    text = R.string.cc_group_card_accept_text
                    textColor = R.color.white
                    textBackground = R.drawable.cc_group_bg_board_replace_normal
                }
                1 -> {
                    text = R.string.cc_group_notice_invite_join_enter
                    textColor = R.color.cc_group_content_empty_hight_light_color
                    textBackground = R.drawable.cc_group_bg_stroke_blue
                }
                else -> {
                    text = R.string.cc_group_notice_invite_join_reject
                    textColor = R.color.cc_group_text_color_three
                    textBackground = R.drawable.cc_group_bg_content_message_shape_normal
                }
            }
            itemViewHolder.textOperate.text = context.getString(text)
            // Resolves the color resource id to an actual color value before applying it.
            itemViewHolder.textOperate.setTextColor(context.resources.getColor(textColor))
            itemViewHolder.textOperate.setBackgroundResource(textBackground)
        }
        itemViewHolder.textInviteName.text = UserNameHelper
            .getDisplayName(context, userId.toInt(), userName, userAccount)
        // Visibility is set on every bind, in both branches, so a recycled holder never keeps the
        // previous row's state.
        itemViewHolder.textOperate.visibility = defaultVisibility
        itemViewHolder.textDefault.text = context.getString(descriptionRes)
        itemViewHolder.textGroupName.text = list.groupName
        // Uses the same reset-and-check avatar guard as request rows. avatarUserId starts at 0
        // until the first bind.
        val inviteUserId = userId.toInt()
        itemViewHolder.avatarUserId = inviteUserId
        itemViewHolder.imageInviteAvatar.displayAvatarImage(null)
        ProxyFactory.getInstance().userHeadCacheProxy.getSmallUserHeadInfo(inviteUserId, false,
            object : ProxyCallBack<UserHeadInfoVo> {
                override fun onSuccess(result: UserHeadInfoVo?) {
                    if (itemViewHolder.avatarUserId != inviteUserId) return
                    itemViewHolder.imageInviteAvatar.displayAvatarImage(result?.avatarUrl)
                }

                // On failure the avatar stays empty.
                override fun onFailure(result: Int?, resultMsg: String?) {

                }
            })
        /*受邀圈子点击进入事件*/
        itemViewHolder.textOperate.tag = position
        // The invite button sends its clicks to a separate callback from the request button's,
        // although both carry the position in the tag.
        itemViewHolder.textOperate.setOnClickListener(onInviteOperateClickListener)
        itemViewHolder.linearContainer.tag = position
        itemViewHolder.linearContainer.setOnClickListener(onItemClickListener)
    }

    /**
     * 其他列表信息
     * */
    private fun bindOthersData(itemViewHolder: OthersViewHolder, position: Int) {
        // This local `list` shadows the adapter's list property here too.
        val list = list[position]
        itemViewHolder.textGroupName.text = list.groupName
        var description: String
        // Type 4 shows textDefault and formats the notice remark into the description. Every other
        // type hides textDefault and builds the description from names.
        if (list.operateType == 4) {
            /*黑名单*/
            itemViewHolder.textDefault.visibility = View.VISIBLE
            description = context.getString(R.string.cc_group_notice_black_list_description, list.remark)
        } else {
            itemViewHolder.textDefault.visibility = View.GONE
            val displayName = UserNameHelper.getDisplayName(context, list.operatorId.toInt(), list.operatorName, list.operatorAccount)
            // Type 1 names only the responder. Types 5 to 8 name only the operator. Any type
            // without a branch gets an empty description.
            description = when (list.operateType) {
                1 -> {
                    /*拒绝申请加入圈子*/
                    val description1 = UserNameHelper.getDisplayName(context, list.responderId.toInt(), list.responderName, list.responderAccount)
                    context.getString(R.string.cc_group_notice_reject_request, description1)
                }
                // If the responder is the logged-in user, the text uses only the operator's name.
                // Otherwise both the operator and the responder are named.
                2 -> {
                    /*移除圈子成员*/
                    if (list.responderId.toInt() == CCAccountSDK.getInstance().userId) {
                        context.getString(R.string.cc_group_notice_kick_off_you, displayName)
                    } else {
                        val description1 = UserNameHelper.getDisplayName(context, list.responderId.toInt(), list.responderName, list.responderAccount)
                        context.getString(R.string.cc_group_notice_kick_off_others, displayName, description1)
                    }
                }
                5 -> {
                    /*任命圈管理员*/
                    context.getString(R.string.cc_group_notice_operate_manager, displayName)
                }
                6 -> {
                    /*撤销圈管理员*/
                    context.getString(R.string.cc_group_notice_reverse_manager, displayName)
                }
                7 -> {
                    /*任命临时管理员*/
                    context.getString(R.string.cc_group_notice_operate_temp_manager, displayName)
                }
                8 -> {
                    /*撤销临时管理员*/
                    context.getString(R.string.cc_group_notice_reverse_temp_manager, displayName)
                }
                else -> ""
            }
        }
        itemViewHolder.textDescription.text = description
        // This row shows the group's avatar taken from the notice itself instead of looking up a
        // user avatar, so it needs no async guard.
        itemViewHolder.imageGroupAvatar.displayGroupAvatarImage(list.groupAvatar)
        // All rows send their container clicks to onItemClickListener, and the position in the tag
        // identifies the row.
        itemViewHolder.linearContainer.tag = position
        itemViewHolder.linearContainer.setOnClickListener(onItemClickListener)
    }

    /**
     * 列表主动请求加入圈子Item布局
     * */
    inner class RequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * 圈子通知Item布局
         * */
        internal var relativeContainer: RelativeLayout = itemView.findViewById(R.id.relative_container)
        /**
         * 请求加入圈子用户头像
         * */
        internal var imageRequestAvatar: ImageView = itemView.findViewById(R.id.image_user_avatar)
        /**
         * 请求加入圈子用户名称
         * */
        internal var textRequestName: TextView = itemView.findViewById(R.id.text_request_name)
        /**
         * 请求加入圈子名称
         * */
        internal var textGroupName: TextView = itemView.findViewById(R.id.text_group_name)
        /**
         * 请求加入圈子理由文字
         * */
        internal var textRegards: TextView = itemView.findViewById(R.id.text_regards)
        /**
         * 当前头像对应的用户
         * */
        internal var avatarUserId: Int = 0
        /**
         * 同意/拒绝加入圈子
         * */
        internal var textOperate: TextView = itemView.findViewById(R.id.text_operate_status)

    }

    /**
     * 列表显示邀请加入圈子信息Item布局
     * */
    inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * 圈子通知Item布局
         * */
        internal var linearContainer: LinearLayout = itemView.findViewById(R.id.linear_container)
        /**
         * 邀请圈子用户头像
         * */
        internal var imageInviteAvatar: ImageView = itemView.findViewById(R.id.image_user_avatar)
        /**
         * 邀请圈子用户名称
         * */
        internal var textInviteName: TextView = itemView.findViewById(R.id.text_invite_name)
        /**
         * 当前头像对应的用户
         * */
        internal var avatarUserId: Int = 0
        /**
         * 邀请圈子默认文字
         * */
        internal var textDefault: TextView = itemView.findViewById(R.id.text_invite_default)
        /**
         * 受邀请加入圈子名称
         * */
        internal var textGroupName: TextView = itemView.findViewById(R.id.text_group_name)
        /**
         * 同意/拒绝加入圈子
         * */
        internal var textOperate: TextView = itemView.findViewById(R.id.text_operate_status)

    }

    /**
     * 列表其他信息Item布局
     * */
    private inner class OthersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * 圈子通知Item布局
         * */
        internal var linearContainer: LinearLayout = itemView.findViewById(R.id.linear_container)
        /**
         * 圈子头像
         * */
        internal var imageGroupAvatar: ImageView = itemView.findViewById(R.id.image_group_avatar)
        /**
         * 圈子默认文字描述
         * */
        internal var textDefault: TextView = itemView.findViewById(R.id.text_default)
        /**
         * 圈子名称
         * */
        internal var textGroupName: TextView = itemView.findViewById(R.id.text_group_name)
        /**
         * 其他描述文字
         * */
        internal var textDescription: TextView = itemView.findViewById(R.id.text_description)

    }

    /**
     * 列表结尾
     * */
    private inner class EndViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        internal var linearContainer: RelativeLayout = itemView.findViewById(R.id.foot_container)
    }

    /**
     * These listeners read `listener` at click time, so a listener set after binding still
     * receives clicks, and a null listener makes the click do nothing.
     */
    private val onItemClickListener = View.OnClickListener { view -> listener?.onItemClick(view) }

    /**
     * Forwards clicks on the request row's operate button.
     */
    private val onRequestOperateClickListener = View.OnClickListener { view ->
        listener?.onRequestOperateClick(view)
    }

    /**
     * Forwards clicks on the invite row's operate button.
     */
    private val onInviteOperateClickListener = View.OnClickListener { view ->
        listener?.onInviteOperateClick(view)
    }

    /**
     * Each callback receives the clicked view. Its tag holds the Int position that was set during
     * binding.
     */
    interface OnRecyclerClickListener {

        fun onItemClick(view: View)

        fun onRequestOperateClick(view: View)

        fun onInviteOperateClick(view: View)

    }

    /**
     * Set by the owner of the adapter and left null by default. It is read only when a click
     * happens, never during binding.
     */
    internal var listener: OnRecyclerClickListener? = null

}
