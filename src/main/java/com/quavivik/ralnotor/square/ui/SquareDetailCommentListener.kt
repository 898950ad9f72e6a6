/*
 * Handles the reply, delete and complaint actions picked from a comment popup for one comment
 * item. A reply opens the activity's comment popup with ids taken from item, and entity's itemType
 * decides which ids and which mode number are passed. A delete goes through a confirmation dialog
 * before the activity is asked to remove the comment. A complaint reaches DynamicDetailViewModel
 * through the clicked view's context, which must be a ViewModelStoreOwner.
 */
package com.quavivik.ralnotor.square.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.ui.view.CommentDelAndReplyPopupWindow
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel

class SquareDetailCommentListener(
    private val entity: CommentListBean,
    private val item: CommentListBean,
    private val activity: SquareDetailActivity,
    private val v: View
) : CommentDelAndReplyPopupWindow.OnCommentListener {
    override fun onReply() {
        // When entity.itemType is 1, a null or blank commentId makes item's own id serve as both
        // commentId and replyCommentId; otherwise commentId and referencesId are used.
        if (entity.itemType == 1) {
            val bean: CommentListBean = item
            var commentId: String?
            val replyCommentId: String
            if (bean.commentId.isNullOrBlank()) {
                commentId = bean.id
                replyCommentId = bean.id
            } else {
                commentId = bean.commentId
                replyCommentId = bean.referencesId
            }
            activity.showCommentPop(
                bean.dynamicId,
                replyCommentId,
                commentId,
                2,
                item.nickName
            )
        } else {
            // Any other item type passes item's id and commentId unchanged, with 3 in place of 2.
            activity.showCommentPop(
                item.dynamicId,
                item.id,
                item.commentId,
                3,
                item.nickName
            )
        }
    }

    override fun onDel() {
        // Nothing is deleted unless the right button is pressed; the left button only closes the
        // dialog.
        val customDialog = CommonDialog(activity, 1314)
        customDialog.setTitleText(R.string.flippin_app_sure_delete_comment)
        customDialog.setRightBtnText(R.string.flippin_app_delete)
        customDialog.setLeftButtonOnClickListener {
            customDialog.dismiss()
        }
        customDialog.setRightButtonOnClickListener {
            // The dialog is dismissed before delComment runs, so it is already closed when the
            // deletion starts.
            customDialog.dismiss()
            activity.delComment(item.id)
        }
        customDialog.show()
    }

    override fun onComplaint() {
        // Uses the view's context rather than the stored activity; the cast throws if that context
        // is not a ViewModelStoreOwner, and the view model returned is the one scoped to that
        // owner.
        val activity: ViewModelStoreOwner = v.context as ViewModelStoreOwner
        ViewModelProvider(activity).get(DynamicDetailViewModel::class.java)
            .complainDynamic(item.id)
    }
}
