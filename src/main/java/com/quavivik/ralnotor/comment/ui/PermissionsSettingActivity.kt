/*
 * Lets the user pick one article view status and one reply status from the options listed in the
 * launching intent, then returns the chosen pair to the caller. The companion's startActivity
 * writes the current values and the allowed values into the intent as enum names. configData reads
 * them back into mItems, a flat list with a header row followed by option rows for each group.
 * Adapter draws that list and passes taps on option rows to a lambda, which moves the check mark
 * within the tapped row's group and updates mViewStatus or mReplyViewStatus. The done button
 * checks that the pair is allowed before it sets the result.
 */
package com.quavivik.ralnotor.comment.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleReplyStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleViewStatus
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity

/**
 *
 * <p> 文章查看权限，评论权限设置页面</p>
 *
 */
class PermissionsSettingActivity : BaseActivity() {

    /**
     * Built in onCreate after configData has run; the click lambda calls notifyDataSetChanged on
     * it.
     */
    private lateinit var mAdapter: Adapter

    private lateinit var mRecyclerView: RecyclerView

    /**
     * The adapter receives this same list instance, so changes the click handler makes to
     * isChecked show up after notifyDataSetChanged.
     */
    private val mItems: MutableList<SettingItem> = mutableListOf()

    /**
     * Starts as PUBLIC and is replaced in configData by the value from the intent; it changes only
     * when the user taps a different view option.
     */
    private var mViewStatus: RichTextEditorArticleViewStatus = RichTextEditorArticleViewStatus.PUBLIC

    private var mReplyViewStatus: RichTextEditorArticleReplyStatus = RichTextEditorArticleReplyStatus.PUBLIC

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cc_comment_permissions_setting)

        mRecyclerView = findViewById(R.id.recyclerview)

        val manager = LinearLayoutManager(this)

        manager.orientation = LinearLayoutManager.VERTICAL

        mRecyclerView.layoutManager = manager

        // Fills mItems and both current statuses from the intent before the adapter reads the
        // list.
        configData()

        // Nothing changes when the tapped row already holds its group's current status. Otherwise
        // only rows of the tapped group are touched, and rows of the other group keep their marks.
        // For example, with view status PUBLIC, tapping PRIVATE_ONLY_AUTHOR clears PUBLIC's mark,
        // sets the tapped row's mark and stores PRIVATE_ONLY_AUTHOR. Every groupType other than
        // TYPE_GROUP_TOPIC is handled by the reply branch.
        mAdapter = Adapter(mItems) {
            if (it.groupType == Adapter.TYPE_GROUP_TOPIC) {
                if (it.itemType != mViewStatus.name) {
                    for (item in mItems) {
                        if (item.groupType == Adapter.TYPE_GROUP_TOPIC) {
                            if (item.itemType == mViewStatus.name) {
                                item.isChecked = false
                            }
                            if (item.itemType == it.itemType) {
                                item.isChecked = true
                            }
                        }
                    }
                    // itemType on option rows comes from an enum constant's name in configData, so
                    // valueOf can resolve it.
                    mViewStatus = RichTextEditorArticleViewStatus.valueOf(it.itemType)
                }
            } else {
                if (it.itemType != mReplyViewStatus.name) {
                    for (item in mItems) {
                        if (item.groupType == Adapter.TYPE_GROUP_REPLY) {
                            if (item.itemType == mReplyViewStatus.name) {
                                item.isChecked = false
                            }
                            if (item.itemType == it.itemType) {
                                item.isChecked = true
                            }
                        }
                    }
                    mReplyViewStatus = RichTextEditorArticleReplyStatus.valueOf(it.itemType)
                }
            }
            // Redraws the whole list, including when the tap changed nothing.
            mAdapter.notifyDataSetChanged()
        }

        mRecyclerView.adapter = mAdapter


        /********** 点击事件更新 ***********/
        findViewById<View>(R.id.left_back).setOnClickListener { finish() }

        // Refuses any pair where the article is visible only to members or only to the author
        // while replies stay PUBLIC. In that case a toast is shown and the screen stays open. Any
        // other pair is returned with RESULT_OK.
        findViewById<View>(R.id.right_done).setOnClickListener {

            if (
                (mViewStatus == RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS && mReplyViewStatus == RichTextEditorArticleReplyStatus.PUBLIC) ||
                (mViewStatus == RichTextEditorArticleViewStatus.PRIVATE_ONLY_AUTHOR && mReplyViewStatus == RichTextEditorArticleReplyStatus.PUBLIC)

            ) {
                ToastUtils.showLongToast(this, getString(R.string.cc_comment_permissions_setting_error))
                return@setOnClickListener
            }

            // Both results are sent as enum names, so the receiver has to turn them back with
            // valueOf.
            val intent = Intent()
            intent.putExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_VIEWSTATUS, mViewStatus.name)
            intent.putExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_REPLYSTATUS, mReplyViewStatus.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * 根据传过来的设置情况构建列表数据
     */
    private fun configData() {
        // If the extra is missing, the status falls back to PUBLIC. A name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        mViewStatus = intent.getStringExtra(KEY_CURRENT_VIEW_STATUS)?.let {
            RichTextEditorArticleViewStatus.valueOf(it)
        } ?: RichTextEditorArticleViewStatus.PUBLIC

        mReplyViewStatus = intent.getStringExtra(KEY_CURRENT_REPLY_VIEW_STATUS)?.let {
            RichTextEditorArticleReplyStatus.valueOf(it)
        } ?: RichTextEditorArticleReplyStatus.PUBLIC

        // Each known name in the array becomes an option row, kept in the array's order, and
        // unknown names are dropped. If the array is missing, the group gets no option rows and
        // only its header appears. A row is marked only when it matches the current status, so if
        // the current status is not in the array, no row in the group is marked. A name that
        // appears twice gives two rows.
        val mTopicMeta = intent.getStringArrayExtra(KEY_AVAILABLE_VIEW_STATUS)?.mapNotNull {
            when (it) {
                RichTextEditorArticleViewStatus.PUBLIC.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_view_public),
                    groupType = Adapter.TYPE_GROUP_TOPIC,
                    isChecked = mViewStatus == RichTextEditorArticleViewStatus.PUBLIC,
                    itemType = RichTextEditorArticleViewStatus.PUBLIC.name
                )
                RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_view_group_member_only),
                    groupType = Adapter.TYPE_GROUP_TOPIC,
                    isChecked = mViewStatus == RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS,
                    itemType = RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS.name
                )
                RichTextEditorArticleViewStatus.PRIVATE_ONLY_AUTHOR.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_view_private_author_only),
                    groupType = Adapter.TYPE_GROUP_TOPIC,
                    isChecked = mViewStatus == RichTextEditorArticleViewStatus.PRIVATE_ONLY_AUTHOR,
                    itemType = RichTextEditorArticleViewStatus.PRIVATE_ONLY_AUTHOR.name
                )
                else -> null
            }
        } ?: emptyList()

        val mReplyMeta = intent.getStringArrayExtra(KEY_AVAILABLE_REPLY_VIEW_STATUS)?.mapNotNull {
            when (it) {
                RichTextEditorArticleReplyStatus.PUBLIC.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_reply_public),
                    groupType = Adapter.TYPE_GROUP_REPLY,
                    isChecked = mReplyViewStatus == RichTextEditorArticleReplyStatus.PUBLIC,
                    itemType = RichTextEditorArticleReplyStatus.PUBLIC.name
                )
                RichTextEditorArticleReplyStatus.MEMBERS.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_reply_member_only),
                    groupType = Adapter.TYPE_GROUP_REPLY,
                    isChecked = mReplyViewStatus == RichTextEditorArticleReplyStatus.MEMBERS,
                    itemType = RichTextEditorArticleReplyStatus.MEMBERS.name
                )
                RichTextEditorArticleReplyStatus.UNAVAILABLE.name -> SettingItem(
                    title = getString(R.string.cc_comment_permissions_setting_item_child_reply_close),
                    groupType = Adapter.TYPE_GROUP_REPLY,
                    isChecked = mReplyViewStatus == RichTextEditorArticleReplyStatus.UNAVAILABLE,
                    itemType = RichTextEditorArticleReplyStatus.UNAVAILABLE.name
                )
                else -> null
            }
        } ?: emptyList()



        // The final order is the view header, the view options, the reply header, then the reply
        // options. Header rows keep the default empty itemType and are never marked.
        mItems.add(SettingItem(
            title = getString(R.string.cc_comment_permissions_setting_item_group_view),
            groupType = Adapter.TYPE_GROUP_TOPIC,
            isGroup = true
        )
        )
        mItems.addAll(mTopicMeta)
        mItems.add(SettingItem(
            title = getString(R.string.cc_comment_permissions_setting_item_group_reply),
            groupType = Adapter.TYPE_GROUP_REPLY,
            isGroup = true
        ))
        mItems.addAll(mReplyMeta)
    }

    /**
     * Both the back button and the done button go through finish, so both leave with the
     * slide-out-to-bottom animation that matches the slide-in started from startActivity.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.cc_comment_anim_intent_nothing, R.anim.cc_comment_anim_intent_out_to_bottom)
    }

    /**
     * getItemViewType picks the view type from isGroup, and only option rows get a click listener.
     */
    class Adapter(val dataList: List<SettingItem>, val clcikBlock: (item: SettingItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            /**
             * The TYPE_GROUP values go in SettingItem.groupType, and the VIEW_TYPE values are
             * RecyclerView view types. Both pairs use 0 and 1 but mean different things.
             */
            val TYPE_GROUP_TOPIC = 0
            val TYPE_GROUP_REPLY = 1
            val VIEW_TYPE_GROUP = 0
            val VIEW_TYPE_CHILD = 1
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than VIEW_TYPE_GROUP gets the option row layout.
            if (viewType == VIEW_TYPE_GROUP) {
                val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_comment_permissions_item_group, viewGroup, false)
                return GroupHolder(view)
            } else {
                val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_comment_permissions_item_child, viewGroup, false)
                return ChildHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is GroupHolder) {
                holder.titleTextView?.text = dataList.get(position).title
            } else if (holder is ChildHolder) {
                holder.titleTextView?.text = dataList.get(position).title
                // Holders are recycled, so the mark must be set to VISIBLE or GONE on every bind,
                // or an old state would linger.
                if (dataList.get(position).isChecked) {
                    holder.checkImageView?.visibility = View.VISIBLE
                } else {
                    holder.checkImageView?.visibility = View.GONE
                }

                // Set on every bind, replacing any listener left on a recycled holder.
                holder.itemView.setOnClickListener {
                    clcikBlock(dataList.get(position))
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (dataList.get(position).isGroup) {
                VIEW_TYPE_GROUP
            } else {
                VIEW_TYPE_CHILD
            }
        }

        class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView?


            init {
                // The safe cast leaves the field null if the view is missing or of another type,
                // and binding then skips it through ?. calls.
                titleTextView = itemView.findViewById<View>(R.id.group_title) as? TextView
            }
        }

        class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView?
            val checkImageView: ImageView?

            init {
                titleTextView = itemView.findViewById<View>(R.id.item_title) as? TextView
                checkImageView = itemView.findViewById<View>(R.id.item_checked) as? ImageView
            }
        }

    }


    /**
     * Serves both header rows and option rows. For option rows, itemType holds the enum name, and
     * isChecked is the only field the click handler changes.
     */
    data class SettingItem(
            val title: String,
            val groupType: Int = Adapter.TYPE_GROUP_TOPIC,
            val isGroup: Boolean = false,
            var isChecked: Boolean = false,
            val itemType: String = ""
    )


    companion object {

        /**
         * The keys are private, so callers have to build the intent through startActivity.
         */
        private const val KEY_CURRENT_VIEW_STATUS = "view_status"
        private const val KEY_AVAILABLE_VIEW_STATUS = "available_VIEW_STATUS"

        private const val KEY_CURRENT_REPLY_VIEW_STATUS = "reply_view_status"
        private const val KEY_AVAILABLE_REPLY_VIEW_STATUS = "available_REPLY_VIEW_STATUS"

        /**
         *
         * @param context 上下文环境
         */
        fun startActivity(
                context: Context,
                availableViewStatus: List<RichTextEditorArticleViewStatus>,
                currentViewStatus: RichTextEditorArticleViewStatus,
                availableReplyViewStatus: List<RichTextEditorArticleReplyStatus>,
                currentReplyViewStatus: RichTextEditorArticleReplyStatus
        ) {

            val intent = Intent(context, PermissionsSettingActivity::class.java)

            intent.putExtra(KEY_CURRENT_VIEW_STATUS, currentViewStatus.name)
            intent.putExtra(KEY_AVAILABLE_VIEW_STATUS, availableViewStatus.map { it.name }.toTypedArray())

            intent.putExtra(KEY_CURRENT_REPLY_VIEW_STATUS, currentReplyViewStatus.name)
            intent.putExtra(KEY_AVAILABLE_REPLY_VIEW_STATUS, availableReplyViewStatus.map { it.name }.toTypedArray())
            // An Activity caller starts this screen for a result under KEY_INTENT_REQUEST_CODE,
            // gets the reply in its own result callback and plays the slide-in animation. Any
            // other Context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and in that case no
            // result comes back.
            if (context is Activity) {
                context.startActivityForResult(intent, CCCommentRouterConstants.KEY_INTENT_REQUEST_CODE)
                context.overridePendingTransition(R.anim.cc_comment_anim_intent_translate_bottom_in, R.anim.cc_comment_anim_intent_nothing)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
