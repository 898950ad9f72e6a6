package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.BaseListItemModel
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

/**
 * A channel's content cell (a live, a trailer, a replay, a custom content): cover with its tags,
 * the teacher's avatar and name, the title and a count, and an action button that only inner
 * cells (updateInnerView(true)) show. Subclasses may inflate another layout (setupRootView) that
 * holds these views too.
 */
open class ListItemContentProgramBase @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected lateinit var mCoverImageView: ImageView
    protected lateinit var mTeacherAvatarImageView: ImageView
    protected lateinit var mTitleTextView: TextView
    protected lateinit var mTeacherNameTextView: TextView
    protected lateinit var mPartakeNumberTextView: TextView
    protected lateinit var mTagTopLeftImageView: ImageView
    protected lateinit var mTagCenterImageView: ImageView
    protected lateinit var mActionTextView: TextView

    /** The Tangram cell this view shows (for the click reports). */
    protected var mBaseCell: BaseCell<*>? = null

    var isInnerView = false
        private set

    init {
        setupRootView()
        setupView()
    }

    protected open fun setupRootView() {
        inflate(context, R.layout.discover_item_list_content_program, this)
    }

    protected open fun setupView() {
        mCoverImageView = findViewById(R.id.list_item_image)
        mTeacherAvatarImageView = findViewById(R.id.list_item_teacher_image)
        mTitleTextView = findViewById(R.id.list_item_title)
        mTeacherNameTextView = findViewById(R.id.list_item_teacher_name)
        mPartakeNumberTextView = findViewById(R.id.list_item_partake_number)
        mTagTopLeftImageView = findViewById(R.id.list_item_tag_top_left)
        mTagCenterImageView = findViewById(R.id.list_item_tag_center)
        mActionTextView = findViewById(R.id.list_item_action_tx)
        updateInnerView(false)
    }

    /** Inner cells (in a horizontal list) show the action button; others do not. */
    fun updateInnerView(inner: Boolean) {
        isInnerView = inner
        mActionTextView.visibility = if (inner) View.VISIBLE else View.GONE
    }

    open fun showView(imgUrl: String?, teacherAvatarImgUrl: String?, courseName: String?, teacherName: String?,
                      partakeNumber: String?) {
        mCoverImageView.displayRoundImage(imgUrl)
        mTeacherAvatarImageView.displayCircleImage(teacherAvatarImgUrl)
        mTitleTextView.text = courseName
        mTeacherNameTextView.text = teacherName
        mPartakeNumberTextView.text = partakeNumber
    }

    /** The cell's data as the server sent it, for subclasses that show more of it. */
    open fun showAllData(jsonObject: JSONObject?) {}

    open fun showAllDataWithModel(baseListItemModel: BaseListItemModel<*>) {
        mBaseCell = baseListItemModel
    }

    /** The cell leaves the screen. */
    open fun willDisAppear() {}
}
