/*
 * Tracks an inline hashtag typed into a spannable edit field and turns it into a tag span. Typing
 * '#', or calling insertKeyCodePound, enters tag mode and records where the '#' sits. While in tag
 * mode, each text change reports the characters between that '#' and the cursor to the
 * TagKeyListener, but only when they differ from the last report. Space, comma or period ends the
 * tag, and a name with any non-'#' character replaces the typed text with a TagUtils span.
 * mTagInputStatus and mSelectionStartPosition are shared state that every path sets and clears,
 * and saved state keeps the text as a plain string that restore turns back into spans.
 */
package com.quavivik.ralnotor.square.ui.view.tag

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Selection
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.quavivik.common.util.LogUtils
import com.jalnovan.chatoyant.view.spedit.DpadKeyEvent
import com.jalnovan.chatoyant.view.spedit.KeyEventProxy
import com.jalnovan.chatoyant.view.spedit.SpXEditText
import com.jalnovan.chatoyant.view.spedit.span.IntegratedBgSpan
import com.jalnovan.chatoyant.view.spedit.span.IntegratedSpan
import com.jalnovan.chatoyant.view.spedit.utils.KeyEventUtils

class TagEditTextView : SpXEditText {
    /**
     * True while a tag is being typed; set by the pound key or insertKeyCodePound, and cleared on
     * end, dismiss or completion.
     */
    private var mTagInputStatus = false
    private var mHasFocus = false
    /**
     * Index where the opening '#' sits, or -1 when no tag is open; getSelectionTagName reads from
     * one past it up to the cursor.
     */
    private var mSelectionStartPosition = -1
    /**
     * Last name passed to onTagChanged, so repeats are not reported; onCompleteTag empties it so
     * the next tag's first name is reported.
     */
    private var mCacheTagName: String = ""
    /**
     * Text length at the last selection change, used by onSelectionChanged to tell edits from pure
     * cursor moves.
     */
    private var mCacheTextLength: Int = 0
    private var mTagKeyListener: TagKeyListener? = null

    private var mKeyEventProxy: KeyEventProxy = TagKeyEventProxy()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so the key proxy, focus tracking and tag-change watcher are in
     * place however the view is inflated.
     */
    private fun init() {
        keyEventProxy = mKeyEventProxy
        onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            mHasFocus = hasFocus
        }
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Example: typing "ab" after '#' reports "a" then "ab"; deleting back to the bare '#'
            // reports "", because getSelectionTagName returns "" rather than null there.
            override fun afterTextChanged(s: Editable?) {
                if (mTagInputStatus) {
                    val tagName: String? = getSelectionTagName()
                    LogUtils.i(TAG, "afterTextChanged tagName=$tagName")
                    if (tagName != null && mCacheTagName != tagName) {
                        mCacheTagName = tagName
                        mTagKeyListener?.onTagChanged(tagName)
                    }

                }
            }

        })
    }

    companion object {
        private const val TAG = "TagEditTextView"
    }

    private inner class TagKeyEventProxy : KeyEventProxy {
        private val dpadKeyEvent = DpadKeyEvent()
        /**
         * Returning true consumes the event; false leaves it to the default editing.
         */
        override fun onKeyEvent(keyEvent: KeyEvent, text: Editable): Boolean {
            if (dpadKeyEvent.onKeyEvent(keyEvent, text)) {
                return true
            }
            if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val start: Int = Selection.getSelectionStart(text)
                val end: Int = Selection.getSelectionEnd(text)
                // A ranged selection is deleted normally and never ends tag mode here.
                if (end != start) {
                    return false
                }

                // A span ending right at the cursor is deleted as a whole
                val integratedSpan: IntegratedSpan? =
                    text.getSpans(
                        start,
                        end,
                        IntegratedSpan::class.java
                    )?.firstOrNull { text.getSpanEnd(it) == start }


                if (integratedSpan != null) {
                    val spanStart = text.getSpanStart(integratedSpan)
                    val spanEnd = text.getSpanEnd(integratedSpan)
                    // A background span needs two deletes: the first sets isShow and lays the span
                    // from createStoredBgSpan over the same range, and the second, with isShow now
                    // true, removes the text.
                    if (integratedSpan is IntegratedBgSpan) {
                        if (integratedSpan.isShow) {
                            text.replace(spanStart, spanEnd, "")
                        } else {
                            integratedSpan.isShow = true
                            text.setSpan(
                                integratedSpan.createStoredBgSpan(integratedSpan),
                                spanStart,
                                spanEnd,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    } else {
                        text.replace(spanStart, spanEnd, "")
                    }
                    return true
                }
                var isTag = false
                try {
                    // Looks at the single character before the cursor; at position 0 the range
                    // starts at -1 and throws, which is caught, so isTag stays false.
                    val deleteString = text.subSequence(start - 1, end).toString()
                    isTag = "#" == deleteString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The event is still not consumed, so the '#' itself is removed by the default
                // deletion after the listener is told.
                if (isTag) {
                    mTagKeyListener?.onTagDismiss()
                    mSelectionStartPosition = -1
                    mTagInputStatus = false
                }
            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_POUND && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // Only the first '#' opens a tag; the position is read on key down, before the
                // character is inserted, so it is the index the '#' will take.
                if (!mTagInputStatus) {
                    mTagInputStatus = true
                    mSelectionStartPosition = getSelectionStartPosition()
                    LogUtils.i(TAG, "SelectionStartPosition=$mSelectionStartPosition")
                    mTagKeyListener?.onTagStart()
                }
            } else if ((keyEvent.keyCode == KeyEvent.KEYCODE_SPACE
                        || keyEvent.keyCode == KeyEvent.KEYCODE_COMMA
                        || keyEvent.keyCode == KeyEvent.KEYCODE_PERIOD)
                && keyEvent.action == KeyEvent.ACTION_DOWN
            ) {
                // onTagEnd fires even when the name is null, empty or only '#'; the terminator key
                // is not consumed, so it is still typed after any span.
                val tagName = getSelectionTagName()
                if (isValidTag(tagName)) {
                    onCompleteTag(tagName)
                }
                mTagKeyListener?.onTagEnd(tagName)
                mSelectionStartPosition = -1
                mTagInputStatus = false
            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // Consume enter when the text before the cursor already ends with an empty line
                val textStr = this@TagEditTextView.text?.subSequence(0, selectionStart)?.toString() ?: ""
                // Example: text before the cursor "hi\n\n" returns true and swallows the enter,
                // while "hi\n" lets it through.
                return textStr.endsWith("\n\n")
            }
            return false
        }

    }

    override fun  handleCommitText(text: CharSequence): KeyEvent? {
        // Hands committed text and the tag-mode flag to KeyEventUtils.transferKeyEvent and returns
        // whatever key event it yields.
        return KeyEventUtils.transferKeyEvent(text, mTagInputStatus)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        LogUtils.i(TAG, "selStart=$selStart, selEnd=$selEnd")
        val textLength = text?.length ?: 0
        // A changed length means an edit, so only the cache moves; with the same length (e.g. 5
        // and 5) the cursor merely moved, and in tag mode the tag start jumps to selEnd.
        if (mCacheTextLength != textLength) {
            mCacheTextLength = textLength
        } else {
            if (mTagInputStatus) {
                mSelectionStartPosition = selEnd
            }
        }
    }

    fun insertKeyCodePound() {
        // Without focus the cursor is first moved to the end, so the '#' is appended rather than
        // placed at a stale selection.
        val position = if (!mHasFocus) {
            val length = text?.length ?: 0
            setSelection(length)
            length
        } else {
            getSelectionStart()
        }
        mSelectionStartPosition = position
        LogUtils.i(TAG, "SelectionStartPosition=" + position)
        mTagInputStatus = true
        // mTagInputStatus is already true here, so the afterTextChanged fired by this insert runs
        // the tag-name check.
        text?.insert(mSelectionStartPosition, "#")
        mTagKeyListener?.onTagStart()
        KeyboardUtil.showKeyboard(this)
    }

    fun setTagKeyListener(tagKeyListener: TagKeyListener) {
        this.mTagKeyListener = tagKeyListener
    }

    fun onCompleteTag(tagName: String?) {
        if (tagName == null) {
            return
        }
        // Example: "hi #cat" with the tag start at 3 and cursor at 7 deletes 3..7, leaving "hi ",
        // then the span goes in at 3. If the start is -1 or not before the cursor, nothing is
        // deleted but the span is still inserted.
        text?.apply {
            val end = getSelectionStart()
            if (mSelectionStartPosition >= 0 && mSelectionStartPosition < end) {
                delete(mSelectionStartPosition, end)
            }
            // State is cleared before the insert, so the afterTextChanged fired by inserting the
            // span skips the tag-name check.
            mTagInputStatus = false
            mSelectionStartPosition = -1
            mCacheTagName = ""
            TagUtils.insertSpannableString(context, this, tagName)
        }
    }

    /**
     * True only for a non-empty name holding at least one character other than '#': "##" is false,
     * "#a" is true.
     */
    fun isValidTag(tagName: String?): Boolean {
        if (tagName == null || tagName == "") {
            return false
        } else {
            tagName.forEach {
                if (("#" != "" + it)) {
                    return true
                }
            }
            return false
        }
    }

    private fun getSelectionStartPosition(): Int {
        return this.selectionStart
    }

    private fun getSelectionTagName(): String? {
        if (mSelectionStartPosition < 0) {
            LogUtils.e(TAG, "start position is invalid !!! ")
            return null
        }
        val end = getSelectionStart()
        val start = mSelectionStartPosition + 1
        val length = text?.length ?: 0
        // Example: tag start 3 and cursor 7 read indices 4..6; a cursor at or before start+1, or
        // past the text end, gives "" rather than null.
        return if (start < end && end <= length) {
            LogUtils.i(TAG, "text length=$length, start=$start, end=$end")
            this.text?.subSequence(start, end)?.toString()
        } else {
            LogUtils.e(TAG, "# start with no content !!! ")
            ""
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superSaveState: Parcelable? = super.onSaveInstanceState()
        // The text is saved as its plain string; when the superclass state is null nothing is
        // saved and null is returned.
        superSaveState?.let {
            return SavedState(it).apply {
                content = this@TagEditTextView.text.toString()
            }
        }
        return null
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var savedState: SavedState? = null
        if (state is SavedState) {
            savedState = state
        }
        // Only a SavedState is unpacked; any other state goes straight to the superclass. An empty
        // saved string leaves whatever text the superclass restored.
        savedState?.apply {
            super.onRestoreInstanceState(superState)
            content?.let {
                if (it.isNotEmpty()) {
                    setText(TagUtils.generateTagDisplayText(context, it))
                }
            }
        } ?: super.onRestoreInstanceState(state)
    }

    /**
     * Parcels the view text after the superclass fields; the parcel constructor reads content in
     * the same order writeToParcel writes it.
     */
    private class SavedState : View.BaseSavedState {

        var content: String? = null

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            content = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(content)
        }

        /**
         * The companion is named CREATOR, the static field the Parcelable machinery looks up to
         * rebuild this state.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }


    }


}
