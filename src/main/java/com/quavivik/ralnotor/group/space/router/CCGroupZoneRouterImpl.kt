/*
 * Turns group-space navigation requests into launches of the matching screens, mostly by putting
 * ids and flags into an Intent as extras and starting it from the caller's Context. Editor
 * requests (topics, assignments, notices, reply-seen posts) take a different path: each is first
 * described by a RichTextEditorIntentOption, and all of them go through the private
 * gotoEditorActivity. That method picks the editor activity and request code and decides whether a
 * Fragment, an Activity or a plain Context starts it. Some editor entries first hand content to
 * RichTextEditorMemory or clear its caches, and they do this before the launch. The only state the
 * class keeps is the two assignment source strings.
 */
package com.quavivik.ralnotor.group.space.router

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.bridge.router.model.RichTextExtendData
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.group.space.ui.AssignmentActivity
import com.quavivik.ralnotor.group.space.ui.AssignmentLeaderBoardActivity
import com.quavivik.ralnotor.group.space.ui.AssignmentLibraryImportActivity
import com.quavivik.ralnotor.group.space.ui.AssignmentManageActivity
import com.quavivik.ralnotor.group.space.ui.CompleteAssignmentListActivity
import com.quavivik.ralnotor.group.space.ui.CreateAssignmentActivity
import com.quavivik.ralnotor.group.space.ui.GroupNoticeDetailActivity
import com.quavivik.ralnotor.group.space.ui.GroupNoticeEditActivity
import com.quavivik.ralnotor.group.space.ui.GroupNoticeListActivity
import com.quavivik.ralnotor.group.space.ui.GroupZoneActivity
import com.quavivik.ralnotor.group.space.ui.MyAssignmentActivity
import com.quavivik.ralnotor.group.space.ui.MyTopicActivity
import com.quavivik.ralnotor.group.space.ui.PostDetailActivity
import com.quavivik.ralnotor.group.space.ui.ReplyDetailActivity
import com.quavivik.ralnotor.group.space.ui.ReplySeenActivity
import com.quavivik.ralnotor.group.space.ui.TopicActivity
import com.quavivik.ralnotor.group.space.ui.TopicSelectedActivity
import com.quavivik.ralnotor.group.space.ui.homework.AttachmentDownloadActivity
import com.quavivik.ralnotor.group.space.ui.homework.ReplyShortAnswerHWDetailActivity
import com.quavivik.ralnotor.group.space.ui.homework.ReplyTestPaperHWDetailActivity
import com.quavivik.ralnotor.group.space.ui.homework.ShortAnswerHWDetailActivity
import com.quavivik.ralnotor.group.space.ui.homework.TestPaperHWDetailActivity
import com.quavivik.ralnotor.group.space.view.NoticeDialog
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.uikit.utils.AnimUtils

import java.io.Serializable

/**
 * Implements the CCGroupZoneRouter bridge interface. Apart from the two source fields, every
 * method builds and starts its Intent from its arguments alone.
 */
class CCGroupZoneRouterImpl : CCGroupZoneRouter {

    /**
     * These two values are only read and written through the getters and setters below. No
     * navigation method here reads or changes them, so they keep whatever a caller last set on
     * this instance, and they start as null.
     */
    private var createAssignmentSource: String? = null
    private var submitAssignmentSource: String? = null

    override fun getCreateAssignmentSource(): String? {
        return createAssignmentSource
    }

    override fun getSubmitAssignmentSource(): String? {
        return submitAssignmentSource
    }

    override fun setCreateAssignmentSource(source: String?) {
        createAssignmentSource = source
    }

    override fun setSubmitAssignmentSource(source: String?) {
        submitAssignmentSource = source
    }


    /**
     * A null context throws at the non-null assertion, so nothing is launched. The slide animation
     * runs only when the context is an Activity, because a plain Context has no window transition
     * to override. It is called after startActivity, so it applies to the transition that was just
     * started.
     */
    override fun gotoCompleteAssignmentListActivity(context: Context?, threadId: String?) {
        val intent = Intent()
        intent.setClass(context, CompleteAssignmentListActivity::class.java)
        intent.putExtra("threadId", threadId)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }


    /**
     * Only this entry and the library import entry below start an activity without any AnimUtils
     * call.
     */
    override fun gotoMyTopicActivity(context: Context?) {
        val intent = Intent(context, MyTopicActivity::class.java)
        context!!.startActivity(intent)
    }

    /**
     * 进入动态详情
     * @param context
     *
     * @param threadId
     */
    override fun gotoPostDetailActivity(context: Context?, threadId: String?) {
        // Topic type 1 is the value used for an ordinary post. Callers that need another type go
        // straight to gotoDetailActivity.
        gotoDetailActivity(context, threadId, 1)
    }

    /**
     * These four homework detail entries hand their arguments to each activity's own static start
     * method. The Intent keys and the null handling are therefore decided there, not here.
     */
    override fun gotoAssignmentPostDetailActivity(context: Context?, threadId: String?) {
        ShortAnswerHWDetailActivity.start(context, threadId);
    }

    override fun gotoShortAnwerReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isDesc: Boolean) {
        ReplyShortAnswerHWDetailActivity.start(context, threadId, commentId, isDesc);
    }

    override fun gotoTestPaperDetailActivity(context: Context?, threadId: String?) {
        TestPaperHWDetailActivity.start(context, threadId)
    }

    override fun gotoTestPaperReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isDesc: Boolean) {
        ReplyTestPaperHWDetailActivity.start(context, threadId, commentId, isDesc)
    }

    /**
     * Every detail entry that builds its own Intent ends up here. The threadId stays a String
     * extra, while topicType is an Int extra that PostDetailActivity reads back under the same
     * key.
     */
    override fun gotoDetailActivity(context: Context?, threadId: String?, topicType: Int) {
        val intent = Intent()
        intent.setClass(context, PostDetailActivity::class.java)
        intent.putExtra("threadId", threadId)
        intent.putExtra("topicType", topicType)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * This overload keeps the default ascending order by passing isDesc as false.
     */
    override fun gotoReplyDetailActivity(context: Context?, threadId: String?, commentId: String?) {
        gotoReplyDetailActivity(context, threadId, commentId, false)
    }


    /**
     * The "packageName" extra does not hold a package name. It holds the fully qualified class
     * name of the calling context, such as the class name of the activity that opened the reply,
     * so the detail screen can tell which caller opened it.
     */
    override fun gotoReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isdesc: Boolean) {
        val intent = Intent()
        intent.setClass(context, ReplyDetailActivity::class.java)
        intent.putExtra("commentId", commentId)
        intent.putExtra("threadId", threadId)
        intent.putExtra("isDesc", isdesc)
        intent.putExtra("packageName", context!!.javaClass.getName())
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * The group's open type is looked up to decide the business info type, with 0 meaning public,
     * 1 private and 2 charge. For example, a group whose open type is 1 opens the editor as
     * BUSINESS_INFO_TYPE_GROUP_PRIVATE.
     */
    override fun gotoCreateTopicActivity(fg: Fragment?, context: Context?, groupId: Long) {
        val vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId)
        // This default covers two cases: the provider has no group for this id, or the group has
        // an open type outside 0 to 2. In both the editor opens as a public group.
        var businessInfoType = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
        if (vo != null) {
            businessInfoType = when (vo.getOpenType()) {
                0 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                1 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PRIVATE
                2 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_CHARGE
                else -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
            }
        }

        // The business type "1" marks the business as a group, and it is the same value
        // gotoCreateAssignment uses for groups.
        gotoCreateTopic(fg, context, groupId, "1", businessInfoType);
    }


    override fun gotoCreateTopic(context: Context?, businessId: Long, businessType: String?, businessInfoType: Int) {

        // Each call gets a fresh uniqueDataId made from the current time in milliseconds, which
        // keeps one editor session's data apart from another's. Two calls within the same
        // millisecond would get the same id.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_TOPIC)
            .setBusinessId(businessId)
            .setBusinessType(businessType)
            .setBusinessInfoType(businessInfoType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()

        // No fragment is passed, so the result goes to the context only if it is an Activity. A
        // plain Context just starts the editor and receives no result.
        gotoEditorActivity(context!!, option);

    }

    override fun gotoCreateTopic(fragment: Fragment?, context: Context?, businessId: Long, businessType: String?, businessInfoType: Int) {

        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_TOPIC)
            .setBusinessId(businessId)
            .setBusinessType(businessType)
            .setBusinessInfoType(businessInfoType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()

        // With a fragment, the fragment starts the editor, so the editor's result comes back to
        // that fragment's onActivityResult and not to its host activity.
        gotoEditorActivity(context!!, option, fragment)

    }

    override fun gotoCreateChildTopic(context: Context?, parentUniqueId: String?) {

        // The parent's unique id is reused as this editor's uniqueDataId, so no timestamp is made
        // here. The CREATE_REPLY_SEEN category sends gotoEditorActivity to ReplySeenActivity.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_REPLY_SEEN)
            .setUniqueDataId(parentUniqueId)
            .build()

        gotoEditorActivity(context!!, option);

    }

    /**
     * The open-type lookup and its fallback to public are the same as in gotoCreateTopicActivity,
     * and the business type is fixed to "1" in the same way.
     */
    override fun gotoCreateAssignment(fg: Fragment?, context: Context?, groupId: Long) {
        val vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId)
        var businessInfoType = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
        if (vo != null) {
            businessInfoType = when (vo.getOpenType()) {
                0 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                1 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PRIVATE
                2 -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_CHARGE
                else -> CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
            }
        }
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_ASSIGNMENT)
            .setBusinessId(groupId)
            .setBusinessType("1")
            .setBusinessInfoType(businessInfoType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        // Any editor caches stored under the new id are cleared before the editor opens. This is
        // the only create entry that clears caches first; the overload with explicit business
        // values below does not.
        val uniqueDataId: String = option.uniqueDataId
        RichTextEditorMemory.cleanEditorCachesBy(uniqueDataId)
        gotoEditorActivity(context!!, option, fg)
    }


    override fun gotoCreateAssignment(fg: Fragment?, context: Context?, businessId: Long, businessType: String?, businessInfoType: Int) {

        // Unlike the group-id overload, this one trusts the caller's business type and info type
        // as given and does not look up the group.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.CREATE_ASSIGNMENT)
            .setBusinessId(businessId)
            .setBusinessType(businessType)
            .setBusinessInfoType(businessInfoType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()

        gotoEditorActivity(context!!, option, fg);

    }



    /**
     * This overload sends no content. It sets the fetch-by-editor flag instead, so the editor is
     * left to load the topic by topicId.
     */
    override fun gotoEditTopic(context: Context?, topicId: Long,businessType: String?, fg: Fragment?) {
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_TOPIC)
            .setTopicId(topicId)
            .setBusinessType(businessType)
            .setNeedFetchDataByEditor(true)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        gotoEditorActivity(context!!, option,fg)
    }

    override fun gotoEditTopic(context: Context?, topicId: Long,businessType: String?, businessInfoType: Int, content: RichTextEditorContent?) {
        // A null content throws at the assertion before any option is built. The view status and
        // reply status are copied from the content into the option.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_TOPIC)
            .setTopicId(topicId)
            .setBusinessType(businessType)
            .setArticleViewStatus(content!!.viewStatus)
            .setReplyStatus(content.replyViewStatus)
            .setBusinessInfoType(businessInfoType)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        // The content is stored in RichTextEditorMemory against this option before the launch, so
        // it is already in place when the editor starts. This overload does not set the
        // fetch-by-editor flag.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, content)
        gotoEditorActivity(context!!, option)
    }

    override fun gotoEditAssignment(context: Context?, topicId: Long, businessType: String?, fg: Fragment?,groupId: Long,needReplyStatus:Int) {
        // Like the fragment edit-topic overload, this sends no content and sets the fetch flag. It
        // also sets the group as businessId and passes needReplyStatus through unchanged.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_ASSIGNMENT)
            .setTopicId(topicId)
            .setNeedFetchDataByEditor(true)
            .setBusinessType(businessType)
            .setBusinessId(groupId)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .setNeedReplyStatus(needReplyStatus)
            .build()
        gotoEditorActivity(context!!, option,fg)
    }

    override fun gotoEditAssignment(context: Context?, topicId: Long, businessType: String?, businessInfoType: Int,groupId: Long,commentHtmlContent: RichTextEditorContent?,needReplyStatus:Int) {
        // This overload is the only one that both stores content in memory and sets the
        // fetch-by-editor flag. A null commentHtmlContent throws before the option is built.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(RichTextEditorIntentCategory.EDIT_ASSIGNMENT)
            .setTopicId(topicId)
            .setBusinessType(businessType)
            .setArticleViewStatus(commentHtmlContent!!.viewStatus)
            .setReplyStatus(commentHtmlContent.replyViewStatus)
            .setBusinessInfoType(businessInfoType)
            .setBusinessId(groupId)
            .setNeedFetchDataByEditor(true)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .setNeedReplyStatus(needReplyStatus)
            .build()
        // The store happens before the launch, as in the content overload of gotoEditTopic. The
        // launch passes no fragment, so the result goes to the context only when it is an
        // Activity.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, commentHtmlContent)
        gotoEditorActivity(context!!, option)
    }

    /**
     * 根据编辑类型打开对应的富文本编辑页，有 fg 时由 fg 接收结果
     */
    private fun gotoEditorActivity(context: Context, option: RichTextEditorIntentOption, fg: Fragment? = null) {

        // Every category starts with the general editor request code. Only the notice branch below
        // replaces it, so callers can tell a notice result from a topic or assignment result in
        // onActivityResult.
        var requestCode: Int = CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE

        // Topic and assignment categories, whether create or edit, share TopicActivity, and so
        // does any category not listed here. Only CREATE_REPLY_SEEN and the six notice categories
        // open a different activity.
        val cls = when (option.intentCategory) {
            RichTextEditorIntentCategory.CREATE_TOPIC,
            RichTextEditorIntentCategory.EDIT_TOPIC,
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT,
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> TopicActivity::class.java;
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> ReplySeenActivity::class.java;
            //电梯公告，或者公告
            RichTextEditorIntentCategory.CREATE_NOTICE,
            RichTextEditorIntentCategory.EDIT_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
                // The request code is changed inside this branch while the notice activity class
                // is picked as the branch's value, so both always change together.
                requestCode = CCGroupRichTextEditorRouterConstants.KEY_INTENT_NOTIFY_REQUEST_CODE;
                GroupNoticeEditActivity::class.java;
            }
            else -> TopicActivity::class.java;
        }
        val intent = Intent(context, cls).apply {
            // The whole option travels as a single Serializable extra under KEY_INTENT_OPTION, so
            // the editor gets every builder field from this one key.
            putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_OPTION, option as Serializable?)
        }
        // The fragment takes priority over the context. When a fragment is given, the context is
        // used only to build the Intent.
        if (fg != null) {
            fg.startActivityForResult(intent, requestCode)
            // The animation runs only if the fragment is still attached to an activity. A detached
            // fragment skips it silently.
            fg.activity?.apply {
                AnimUtils.startActivityFromBottomAnim(this)
            }
        } else {
            // Without a fragment, only an Activity context can start for a result and play the
            // bottom animation. Any other Context starts the editor with no request code and no
            // animation, so no result comes back.
            if (context is Activity) {
                val activity: Activity = context
                activity.startActivityForResult(intent, requestCode)
                AnimUtils.startActivityFromBottomAnim(activity)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assignment, topic-selection, create and library screens read the group id under the key
     * "business", not "groupId".
     */
    override fun gotoAssignmentActivity(context: Context?, groupId: Long) {
        val intent = Intent()
        intent.setClass(context, AssignmentActivity::class.java)
        intent.putExtra("business", groupId)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * Two download entries exist: this one carries the file URL, while the overload below carries
     * the object and comment ids. Both throw on a null context before anything starts.
     */
    override fun gotoAssignmentAttachmentDownloadActivity(context: Context?, fileId: String?, fileName: String?, fileUrl: String?, fileSize: Long, expiredTime: Long) {
        AttachmentDownloadActivity.start(context!!, fileId, fileName, fileUrl, fileSize, expiredTime)
    }

    override fun gotoAssignmentAttachmentDownloadActivity(context: Context?, objectId: String?, commentId: String?, fileId: String?, fileName: String?, fileSize: Long, expiredTime: Long) {
        AttachmentDownloadActivity.start(context!!, objectId, commentId, fileId, fileName, fileSize, expiredTime)
    }

    /**
     * This is the only entry here that uses the fade-in and fade-out transition. It is applied
     * only when the context is an Activity.
     */
    override fun gotoTopicSelectedActivity(context: Context?, groupId: Long, capturePath: String?) {
        val intent = Intent()
        intent.setClass(context, TopicSelectedActivity::class.java)
        intent.putExtra("business", groupId)
        intent.putExtra("capture_path", capturePath)
        context!!.startActivity(intent)

        if (context is android.app.Activity) {
            AnimUtils.startActivityFadeinFadeout(context)
        }

    }

    /**
     * Neither manage entry puts any extra in the Intent, so the target activities work without
     * arguments from this router.
     */
    override fun gotoAssignmentManageActivity(context: Context?) {
        val intent: Intent = Intent(context, AssignmentManageActivity::class.java);
        context!!.startActivity(intent);
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    override fun gotoMyAssignmentManageActivity(context: Context?) {
        val intent: Intent = Intent(context, MyAssignmentActivity::class.java);
        context!!.startActivity(intent);
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * Creating an assignment slides in from the bottom, like the editor launches, while list and
     * detail screens slide in from the right.
     */
    override fun gotoAssignmentCreateActivity(context: Context?, groupId: Long, businessInfoType: Int) {
        val intent = Intent(context, CreateAssignmentActivity::class.java)
        intent.putExtra("business", groupId)
        intent.putExtra("businessInfoType", businessInfoType)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromBottomAnim(context)
        }
    }

    override fun gotoAssignmentCreateActivity(context: Context?, groupId: Long) {
        // The value -1 is the businessInfoType the two-argument form sends when the caller gives
        // none.
        gotoAssignmentCreateActivity(context, groupId, -1)
    }

    override fun gotoAssignmentLeaderBoardActivity(context: Context?, threadId: String?) {
        val intent = Intent(context, AssignmentLeaderBoardActivity::class.java)
        // This is the only entry that converts threadId to a Long extra. A null threadId throws at
        // the assertion and a non-numeric one throws NumberFormatException, while "12345" becomes
        // 12345L, and nothing is started in either failing case.
        intent.putExtra("threadId", threadId!!.toLong())
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * The target activity starts with the default transition, because no AnimUtils call follows.
     */
    override fun gotoAssignmentLibraryImportActivity(context: Context?, groupId: Long) {
        val intent = Intent(context, AssignmentLibraryImportActivity::class.java)
        intent.putExtra("business", groupId)
        context!!.startActivity(intent)
    }

    override fun gotoGroupZoneActivity(context: Context?, groupId: Long) {
        val intent = Intent(context, GroupZoneActivity::class.java)
        // The group zone reads its group id under "extra_subject_id", so this key must match
        // GroupZoneActivity and not the "groupId" key used by the notice screens.
        intent.putExtra("extra_subject_id", groupId)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    override fun gotoCreateNotice(fg: Fragment?, context: Context?, groupId: Long, noticeType: Int, noticeTypeExtend: Int, content: RichTextEditorContent?) {

        // The noticeType and the extension are mapped to a create category. For example, type 1
        // with extension 1 gives CREATE_NEWER_NOTICE_MSG, type 1 with any other extension gives
        // CREATE_NEWER_NOTICE, and type 2 or any other type gives CREATE_NOTICE. Every notice
        // category makes gotoEditorActivity use GroupNoticeEditActivity with the notify request
        // code.
        val category = when (noticeType) {
            // 电梯公告
            1 -> {
                when (noticeTypeExtend) {
                    // 普通电梯公告
                    0 -> RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
                    // 电梯公众消息
                    1 -> RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG
                    else -> RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
                }
            }
            // 公告
            2 -> RichTextEditorIntentCategory.CREATE_NOTICE
            else -> RichTextEditorIntentCategory.CREATE_NOTICE
        }
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(category)
            .setBusinessId(groupId)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()

        // The content may be null here, because nothing checks it before it is stored against the
        // new option. The store still happens before the editor starts, as in the other
        // content-carrying entries.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, content)
        gotoEditorActivity(context!!, option, fg)
    }

    override fun gotoEditNotice(fg: Fragment?, context: Context?, groupId: Long, noticeId: Long, noticeType: Int, noticeTypeExtend: Int) {
        // This uses the same mapping as gotoCreateNotice but yields EDIT_ categories. For example,
        // type 1 with extension 0 gives EDIT_NEWER_NOTICE.
        val category = when (noticeType) {
            // 电梯公告
            1 -> {
                when (noticeTypeExtend) {
                    // 普通电梯公告
                    0 -> RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
                    // 电梯公众消息
                    1 -> RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG
                    else -> RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
                }
            }
            // 公告
            2 -> RichTextEditorIntentCategory.EDIT_NOTICE
            else -> RichTextEditorIntentCategory.EDIT_NOTICE
        }
        // The notice id is sent as topicId and no content is stored, so the editor is left to load
        // the notice itself through the fetch flag.
        val option: RichTextEditorIntentOption = RichTextEditorIntentOption.Builder()
            .setIntentCategory(category)
            .setBusinessId(groupId)
            .setTopicId(noticeId)
            .setNeedFetchDataByEditor(true)
            .setUniqueDataId(System.currentTimeMillis().toString())
            .build()
        gotoEditorActivity(context!!, option, fg)
    }

    override fun gotoGroupNoticeListActivity(context: Context?, groupId: Long) {
        val intent = Intent(context, GroupNoticeListActivity::class.java)
        intent.putExtra("groupId", groupId)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * The addTop flag travels under the key "noticeAdd", so the detail screen must read it under
     * that name and not "addTop".
     */
    override fun gotoGroupNoticeDetailActivity(context: Context?, groupId: Long, noticeId: Long, noticeType: Int, addTop: Boolean) {
        val intent = Intent(context, GroupNoticeDetailActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("noticeId", noticeId)
        intent.putExtra("noticeType", noticeType)
        intent.putExtra("noticeAdd", addTop)
        context!!.startActivity(intent)
        if (context is android.app.Activity) {
            AnimUtils.startActivityFromRightAnim(context)
        }
    }

    /**
     * A null extendData returns null without building or showing anything, so callers must check
     * the result. A non-null value must be a NoticeExtendData, or the cast throws
     * ClassCastException. The dialog is shown before it is returned, so the caller only gets a
     * handle to dismiss it later.
     */
    override fun showNoticeDialog(context: Context?, extendData: RichTextExtendData?): Dialog? {
        if (extendData != null) {
            val dialog = NoticeDialog(context!!, extendData as NoticeExtendData)
            dialog.show()
            return dialog
        }
        return null
    }
}
