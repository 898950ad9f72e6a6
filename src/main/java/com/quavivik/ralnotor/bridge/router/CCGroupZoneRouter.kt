package com.quavivik.ralnotor.bridge.router

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.Fragment
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextExtendData

/**
 * Navigation calls for group zone topics, assignments, notices and attachments. Context and
 * Fragment may be null in every method. The default values on gotoCreateNotice, showNoticeDialog
 * and gotoGroupNoticeDetailActivity are fixed here. Kotlin overrides inherit them and cannot
 * declare their own, and Java callers must pass every argument. The two
 * gotoAssignmentAttachmentDownloadActivity overloads differ only in parameter count, six against
 * seven. Their leading String arguments mean different things, so a misplaced argument still
 * compiles.
 */
interface CCGroupZoneRouter {

    /**
     * 跳转圈子
     * @param context 上下文
     * @param groupId groupLong
     */
    fun gotoGroupZoneActivity(context: Context?, groupId: Long)


    /**
     * 跳转圈子主题创建页面
     * @param fg
     * @param context
     * @param groupId
     */
    fun gotoCreateTopicActivity(fg: Fragment?, context: Context?, groupId: Long)

    /**
     * 跳转圈子主题详情
     * @param context
     * @param threadId
     */
    fun gotoDetailActivity(context: Context?, threadId: String?, topicType: Int)

    /**
     * 跳转圈子详情页面
     */
    fun gotoPostDetailActivity(context: Context?, threadId: String?)

    /**
     * 跳转圈子回复详情页
     * @param context
     * @param threadId
     */
    fun gotoReplyDetailActivity(context: Context?, threadId: String?, commentId: String?)

    /**
     * 跳转圈子回复详情页
     * @param context
     * @param threadId
     * @param isDesc
     */
    fun gotoReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isDesc: Boolean)

    /**
     * 跳转圈子子主题创建页面
     * @param context
     * @param parentUniqueId
     */
    fun gotoCreateChildTopic(context: Context?, parentUniqueId: String?)

    /**
     * 跳转圈子主题已选中列表页面
     * @param context
     * @param groupId
     * @param capturePath
     */
    fun gotoTopicSelectedActivity(context: Context?, groupId: Long, capturePath: String?)

    /**
     * 跳转自己圈子列表页面
     * @param context
     */
    fun gotoMyTopicActivity(context: Context?)

    /**
     * 跳转群zone作业创建页面
     * @param context
     * @param groupId
     */
    fun gotoAssignmentCreateActivity(context: Context?, groupId: Long)

    /**
     * 作业创建
     */
    fun gotoCreateAssignment(fg: Fragment?, context: Context?, groupId: Long)

    /**
     * 跳转群zone作业页面
     * @param context
     * @param groupId
     */
    fun gotoAssignmentActivity(context: Context?, groupId: Long)

    /**
     * 跳转群zone作业批改列表
     * @param context
     * @param threadId
     */
    fun gotoCompleteAssignmentListActivity(context: Context?, threadId: String?)

    /**
     * 跳转群zone作业详情
     * @param context
     * @param threadId
     */
    fun gotoAssignmentPostDetailActivity(context: Context?, threadId: String?)

    /**
     * 跳转群zone作业管理
     * @param context
     */
    fun gotoAssignmentManageActivity(context: Context?)

    /**
     * 跳转群zone去作业排行榜
     * @param context
     * @param threadId
     */
    fun gotoAssignmentLeaderBoardActivity(context: Context?, threadId: String?)

    /**
     * 打开作业创建界面
     * @param context
     * @param groupId
     */
    fun gotoAssignmentCreateActivity(context: Context?, groupId: Long, businessInfoType: Int)

    /**
     * 跳转到作业库导入
     * @param context
     * @param groupId
     */
    fun gotoAssignmentLibraryImportActivity(context: Context?, groupId: Long)

    /**
     * Test paper pages take threadId as a String, like the other thread detail pages in this
     * interface.
     */
    fun gotoTestPaperDetailActivity(context: Context?, threadId: String?)

    /**
     * This has the same parameter shape as the four-argument gotoReplyDetailActivity and
     * gotoShortAnwerReplyDetailActivity, so only the method name chooses the target page.
     */
    fun gotoTestPaperReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isDesc: Boolean)

    /**
     * 根据BusinessType跳转到主题创建
     * @param context
     * @param businessType
     */
    fun gotoCreateTopic(context: Context?, businessId: Long, businessType: String?, businessInfoType: Int)

    /**
     * 根据BusinessType跳转到主题创建
     * @param fragment
     * @param context
     * @param businessType
     * @param businessInfoType
     */
    fun gotoCreateTopic(fragment: Fragment?, context: Context?, businessId: Long, businessType: String?, businessInfoType: Int)
    /**
     * The source getters and setters form pairs of state held by the implementation. Both sides
     * accept null, so code that reads a source must handle null.
     */
    fun getSubmitAssignmentSource(): String?
    fun getCreateAssignmentSource(): String?

    fun gotoShortAnwerReplyDetailActivity(context: Context?, threadId: String?, commentId: String?, isDesc: Boolean)

    /**
     * 设置提交作业来源
     */
    fun setSubmitAssignmentSource(source: String?)

    /**
     * 设置发布作业来源
     */
    fun setCreateAssignmentSource(source: String?)

    /**
     * This takes only a Context and passes no group or business id. Of the two gotoEditAssignment
     * overloads below, one takes businessInfoType and content and the other takes a Fragment. The
     * argument types alone pick the variant.
     */
    fun gotoMyAssignmentManageActivity(context: Context?)


    /**
     * 从主题页去作业创建
     * @param fg
     * @param context
     */
    fun gotoCreateAssignment(fg: Fragment?, context: Context?, businessId: Long,
                             businessType: String?, businessInfoType: Int)

    /**
     * @param context
     * @param topicId
     * @param businessType
     */
    fun gotoEditAssignment(context: Context?, topicId: Long, businessType: String?, businessInfoType: Int,
                           groupId: Long,
                           commentHtmlContent: RichTextEditorContent?,
                           needReplyStatus: Int)

    /**
     * @param context
     * @param topicId
     * @param businessType
     * @param fg
     */
    fun gotoEditAssignment(context: Context?, topicId: Long, businessType: String?, fg: Fragment?,
                           groupId: Long,
                           needReplyStatus: Int)

    /**
     * 从主题页面跳转创建公告
     * @param fg
     * @param context
     * @param groupId
     */
    fun gotoCreateNotice(fg: Fragment?,
                         context: Context?,
                         groupId: Long,
                         noticeType: Int,
                         noticeTypeExtended: Int,
                         content: RichTextEditorContent? = null)

    /**
     * 显示公告弹框
     */
    fun showNoticeDialog(context: Context?, extendData: RichTextExtendData? = null): Dialog?

    /**
     * 从主题页面跳转编辑公告
     * @param fg
     * @param context
     * @param groupId
     */
    fun gotoEditNotice(fg: Fragment?, context: Context?, groupId: Long, noticeId: Long, noticeType: Int, noticeTypeExtended: Int)

    /**
     * 跳转群公告详情
     */
    fun gotoGroupNoticeDetailActivity(context: Context?, groupId: Long, noticeId: Long, noticeType: Int, addTop: Boolean = false )

    /**
     * 跳转群公告列表
     */
    fun gotoGroupNoticeListActivity(context: Context?, groupId: Long)

    /**
     * 附件下载
     */
    fun gotoAssignmentAttachmentDownloadActivity(context: Context?, fileId: String?, fileName: String?,
                                                 fileUrl: String?, fileSize: Long, expiredTime: Long)

    /**
     * 批改界面附件下载
     */
    fun gotoAssignmentAttachmentDownloadActivity(context: Context?, objectId: String?, commentId: String?,
                                                 fileId: String?, fileName: String?, fileSize: Long, expiredTime: Long)

    /**
     * 编辑主题页面
     * @param context
     * @param topicId
     * @param businessType
     * @param content
     */
    fun gotoEditTopic(context: Context?, topicId: Long, businessType: String?, businessInfoType: Int, content: RichTextEditorContent?)

    /**
     * 编辑主题页面
     * @param context
     * @param topicId
     * @param businessType
     * @param fg
     */
    fun gotoEditTopic(context: Context?, topicId: Long, businessType: String?, fg: Fragment?)
}
