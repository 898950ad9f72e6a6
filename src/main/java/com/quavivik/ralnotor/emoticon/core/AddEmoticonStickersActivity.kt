/*
 * Lists the user's favorite emoticon stickers in a grid and lets the user select and delete
 * several at once. onCreate inflates the layout, bindViewListener configures the close button and
 * the grid, and bindData copies the favorites from the shared proxy into mFavoriteEmoticons. The
 * adapter reports the selection through updateDeleteView, which relabels and enables the delete
 * button. Deleting calls the proxy; on success the items are removed locally, the selection is
 * cleared and the title is refreshed. The empty view and loading dialog are updated after either
 * outcome, and the screen slides in from and out to the bottom.
 */
package com.quavivik.ralnotor.emoticon.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import com.quavivik.ralnotor.emoticon.core.adapter.AddEmoticonStickersAdapter
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.utils.bind
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

class AddEmoticonStickersActivity : AbstractActivity() {

    private val mGridView: GridView by bind(R.id.cc_emoticon_add_sticker_gird)
    internal val mTitleTextView: TextView by bind(R.id.cc_emoticon_add_sticker_top_title)
    private val mCloseView: View by bind(R.id.cc_emoticon_add_sticker_top_close)
    internal val mDeleteTextView: TextView by bind(R.id.cc_emoticon_add_sticker_bottom_delete)
    private val mEmptyView: View by bind(R.id.cc_emoticon_add_sticker_empty_view)

    /**
     * Local copy of the favorites, filled once in bindData and shrunk only after a successful
     * delete; the title count and empty view are derived from it.
     */
    internal val mFavoriteEmoticons: MutableList<Emoticon> = mutableListOf()

    internal lateinit var mAddEmoticonStickersAdapter: AddEmoticonStickersAdapter

    /**
     * Created on the first delete and reused for later ones.
     */
    private var mLoadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_emoticon_stickers_add_activity)
        bindViewListener()
        bindData()

        if (StatusBarUtils.isSupportSetiing()) {
            StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.cc_emoticon_add_sticker_top_bar_background))
        }
    }

    private fun bindViewListener() {
        mCloseView.setOnClickListener {
            finish()
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Stops one multi-touch gesture from being split across several grid cells.
            mGridView.setMotionEventSplittingEnabled(false)
        }
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH)
        // A transparent cache hint and selector remove the default scroll and press highlights.
        mGridView.setCacheColorHint(0)
        mGridView.setSelector(ColorDrawable(0))
        mGridView.setVerticalScrollBarEnabled(false)
    }

    private fun bindData() {
        mFavoriteEmoticons.addAll(EmoticonProxyImpl.sharedEmoticonProxyImpl.getFavoriteEmoticons())
        mTitleTextView.setText(getString(R.string.cc_emoticon_add_sticker_str_title, mFavoriteEmoticons.size))
        updateEmptyView()

        // The screen starts with nothing selected, so the delete button shows the empty label and
        // is disabled.
        updateDeleteView(listOf())

        // updateDeleteView is passed as the callback through which the adapter reports the
        // selected emoticons.
        mAddEmoticonStickersAdapter = AddEmoticonStickersAdapter(this, mFavoriteEmoticons, this::updateDeleteView)
        mGridView.setAdapter(mAddEmoticonStickersAdapter)

        mDeleteTextView.setOnClickListener {
            // Blocks repeat taps while a delete is in flight; the proxy callback turns clicking
            // back on.
            mDeleteTextView.setClickable(false)
            val selectedEmoticons = mAddEmoticonStickersAdapter.getSelected()
            if (selectedEmoticons.isEmpty()) {
                return@setOnClickListener
            }
            showLoading()

            // Example: with 5 favorites and 2 selected, success leaves 3 in the list and the title
            // shows 3. On failure the list and the selection stay as they were.
            EmoticonProxyImpl.sharedEmoticonProxyImpl.deleteFavoriteEmoticons(selectedEmoticons) { success ->
                if (success) {
                    Toast.makeText(this, getString(R.string.cc_emoticon_add_sticker_delete_success), Toast.LENGTH_SHORT).show()
                    mFavoriteEmoticons.removeAll(selectedEmoticons)
                    mTitleTextView.setText(getString(R.string.cc_emoticon_add_sticker_str_title, mFavoriteEmoticons.size))
                    mAddEmoticonStickersAdapter.cleanSelected()
                    updateDeleteView(listOf())
                } else {
                    Toast.makeText(this, getString(R.string.cc_emoticon_add_sticker_delete_fail), Toast.LENGTH_SHORT).show()
                }
                // Runs after both outcomes so the button, empty view and dialog recover even when
                // the delete fails.
                mDeleteTextView.setClickable(true)
                updateEmptyView()
                hideLoading()
            }
        }
    }

    internal fun updateDeleteView(selectedList: List<Emoticon>) {
        if (selectedList.isEmpty()) {
            mDeleteTextView.setText(getString(R.string.cc_emoticon_add_sticker_str_delete_empty))
        } else {
            mDeleteTextView.setText(getString(R.string.cc_emoticon_add_sticker_str_delete, selectedList.size))
        }

        // Example: 3 selected labels the button with the count 3 and enables it, while an empty
        // list disables it.
        mDeleteTextView.setEnabled(!selectedList.isEmpty())
    }

    internal fun updateEmptyView() {
        if (mFavoriteEmoticons.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE)
        } else {
            mEmptyView.setVisibility(View.GONE)
        }
    }

    private fun showLoading() {
        // showLoadingDialog already shows a newly built dialog. Later calls dismiss the existing
        // dialog and show it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = showLoadingDialog(this)
        } else {
            mLoadingDialog?.dismiss()
            mLoadingDialog?.show()
        }
    }

    internal fun hideLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Builds a non-cancellable dialog with a transparent window, so neither an outside tap nor
     * back closes it during a delete. A non-empty text reveals its label, but every call here
     * passes none.
     */
    private fun showLoadingDialog(context: Context, text: String = "") = Dialog(context, R.style.cc_emoticon_delete_loading_dialog_style).apply {
        setContentView(R.layout.cc_emoticon_dialog_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!TextUtils.isEmpty(text)) {
            (findViewById<View>(R.id.textView) as TextView).apply {
                visibility = View.VISIBLE
                setText(text)
            }
        }
        show()
    }

    /**
     * Applies the slide-down exit on every finish path, including the close button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_intent_anim_nothing, R.anim.activity_intent_anim_out_to_bottom)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AddEmoticonStickersActivity::class.java))
            // Only an Activity can set the entry animation; other contexts start the screen with
            // the default transition.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.activity_intent_anim_translate_bottom_in, R.anim.activity_intent_anim_nothing)
            }
        }
    }
}
