package com.quavivik.ralnotor.comment.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleReplyStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleViewStatus
import com.quavivik.ralnotor.comment.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Who may see and reply to a comment: one choice a group, and a restricted view needs restricted replies. */
@RunWith(RobolectricTestRunner::class)
class PermissionsSettingActivityTest {

    private fun open(): PermissionsSettingActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).create().get()
        PermissionsSettingActivity.startActivity(caller,
                listOf(RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS),
                RichTextEditorArticleViewStatus.PUBLIC,
                listOf(RichTextEditorArticleReplyStatus.PUBLIC, RichTextEditorArticleReplyStatus.UNAVAILABLE),
                RichTextEditorArticleReplyStatus.PUBLIC)
        val intent = shadowOf(caller).nextStartedActivity
        // created only: its base resumes into the account SDK, which the tests do not start
        return Robolectric.buildActivity(PermissionsSettingActivity::class.java, intent).create().get()
    }

    private fun tap(activity: PermissionsSettingActivity, title: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val text = activity.getString(title)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { (it.findViewById<TextView>(R.id.item_title)?.text ?: "") == text }
        row.performClick()
    }

    @Test
    fun doneSendsTheChosenStatusesUnlessTheViewIsRestrictedAndRepliesPublic() {
        val activity = open()
        tap(activity, R.string.cc_comment_permissions_setting_item_child_view_group_member_only)
        activity.findViewById<android.view.View>(R.id.right_done).performClick()
        assertFalse(activity.isFinishing)

        tap(activity, R.string.cc_comment_permissions_setting_item_child_reply_close)
        activity.findViewById<android.view.View>(R.id.right_done).performClick()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("PRIVATE_ONLY_MEMBERS", result.getStringExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_VIEWSTATUS))
        assertEquals(RichTextEditorArticleReplyStatus.UNAVAILABLE.name, result.getStringExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_REPLYSTATUS))
    }

    @Test
    fun openedFromTheApplicationTheSettingStartsInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        PermissionsSettingActivity.startActivity(app,
                listOf(RichTextEditorArticleViewStatus.PUBLIC), RichTextEditorArticleViewStatus.PUBLIC,
                listOf(RichTextEditorArticleReplyStatus.PUBLIC), RichTextEditorArticleReplyStatus.PUBLIC)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PermissionsSettingActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
