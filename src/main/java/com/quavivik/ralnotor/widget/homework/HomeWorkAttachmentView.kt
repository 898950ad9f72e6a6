/*
 * Vertical container that shows a list of attachments through HwAttachmentAdapter, plus a divider,
 * a teacher-only label and a shadow view, all hidden at construction. The adapter is built on
 * mAttachmentList, the same list instance this view clears, fills and removes from, so each change
 * is followed by a notify call. The inEditor and teacherOnly setters and the add and remove
 * methods each adjust visibility. showInEditor derives the divider from the list's current
 * visibility, while showAttachments checks inEditor, so the divider ends in the same state whether
 * inEditor is set before or after attachments are added.
 */
package com.quavivik.ralnotor.widget.homework

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.uikit.R

class HomeWorkAttachmentView : LinearLayout {

    companion object {
        private const val TAG = "HomeWorkAttachmentView"
    }

    /**
     * Shared by reference with mAdapter; changing it without a notify call leaves the RecyclerView
     * out of sync.
     */
    private val mAttachmentList = mutableListOf<AttachmentInfo>()
    private val mAdapter = HwAttachmentAdapter(mAttachmentList)

    private lateinit var mRvAttachments: RecyclerView
    private lateinit var mLLDivider: LinearLayout
    private lateinit var mTvVisibleTeacher: TextView
    private lateinit var mShadowView: View

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.cc_uikit_attachment_view, this)
        orientation = VERTICAL
        setBackgroundColor(context?.let { ContextCompat.getColor(it, R.color.cc_uikit_white) } ?: R.color.cc_uikit_white)
        mRvAttachments = findViewById(R.id.cc_uikit_rv_hw_attachment_items)
        mLLDivider = findViewById(R.id.cc_uikit_ll_attachment_divider)
        mTvVisibleTeacher = findViewById(R.id.cc_uikit_tv_visible_teacher)
        mShadowView = findViewById(R.id.cc_uikit_v_attachment_shadow)

        mRvAttachments.adapter = mAdapter
        mRvAttachments.visibility = View.GONE
        mLLDivider.visibility = View.GONE
        mTvVisibleTeacher.visibility = View.GONE
        mShadowView.visibility = View.GONE
    }

    /**
     * Editor mode shows the shadow, hides the divider and puts the adapter into delete mode, which
     * rebinds every row.
     */
    var inEditor = false
        set(value) {
            field = value
            showInEditor()
        }


    /**
     * When true, hides the list and divider whatever the contents and shows the teacher label;
     * when false, the list reappears only if it holds items.
     */
    var teacherOnly = false
        set(value) {
            field = value
            if (teacherOnly) {
                hideAttachments()
            } else {
                if (mAttachmentList.isNotEmpty())
                    showAttachments()
            }
            toggleTeacherVisible(teacherOnly)


        }

    /**
     * Replaces the current contents rather than appending; an empty list hides the list and
     * divider.
     */
    fun addAttachments(list: List<AttachmentInfo>) {
        mAttachmentList.clear()
        mAttachmentList.addAll(list)
        mAdapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            hideAttachments()
        } else {
            showAttachments()
        }
    }

    /**
     * isDelete is true only for a tap on a row's delete icon while the adapter is in delete mode.
     */
    fun setOnAttachmentClickListener(itemClickListener: (v: View, pos: Int, info: AttachmentInfo, isDelete: Boolean) -> Unit) {
        mAdapter.itemClickListener = itemClickListener
    }


    /**
     * Out-of-range positions are ignored, e.g. with 2 items removeAttachment(2) does nothing;
     * removing the last item hides the list and divider.
     */
    fun removeAttachment(position: Int) {
        if (position < mAttachmentList.size && position >= 0) {
            mAttachmentList.removeAt(position)
            mAdapter.notifyItemRemoved(position)
            if (mAttachmentList.isEmpty()) {
                hideAttachments()
            }
        }
    }

    /**
     * Returns null for any position outside 0 until size.
     */
    fun getAttachmentInfo(position: Int): AttachmentInfo? {
        return mAttachmentList.getOrNull(position)
    }


    private fun showInEditor() {
        if (inEditor) {
            mLLDivider.visibility = View.GONE
            mShadowView.visibility = View.VISIBLE
        } else {
            // Outside the editor the divider follows the list, so a hidden list keeps the divider
            // hidden.
            mLLDivider.visibility = if (mRvAttachments.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            mShadowView.visibility = View.GONE
        }
        mAdapter.delete = inEditor
    }

    private fun showAttachments() {
        if (!inEditor) {
            // In editor mode the divider stays hidden and only the list becomes visible.
            mLLDivider.visibility = View.VISIBLE
        }
        mRvAttachments.visibility = View.VISIBLE
    }

    private fun hideAttachments() {
        mLLDivider.visibility = View.GONE
        mRvAttachments.visibility = View.GONE
    }

    private fun toggleTeacherVisible(teacherOnly: Boolean) {
        mTvVisibleTeacher.visibility = if (teacherOnly) View.VISIBLE else View.GONE
    }


}
