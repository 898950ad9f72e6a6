/*
 * Builds a horizontal toolbar for an Aztec-based rich text editor. At construction every
 * RichTextToolbarButton gets an inflated image button, first-stage ones are laid out with equal
 * weight, and all of them are kept in a map for later hide, show, reorder and enable calls. Taps
 * and keyboard shortcuts lead to performItemClickAction or to direct toggleFormatting calls, which
 * open a ListPopover, run undo or redo on whichever editor is visible, or notify an
 * IToolbarClickListener. setEditor must run before the style, link and mode actions; it also
 * installs the selection listener that keeps the checked flags of mAllSupportStyle in step with
 * the styles applied at the cursor.
 */
package com.quavivik.ralnotor.richtexteditor

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ToggleButton
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton.Hierarchy
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.richtexteditor.data.PopoverLine
import com.quavivik.ralnotor.richtexteditor.data.PopoverLineItem
import com.quavivik.ralnotor.richtexteditor.data.PopoverSettings
import com.quavivik.ralnotor.richtexteditor.data.PopoverText
import com.quavivik.ralnotor.richtexteditor.data.PopoverTextItem
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.richtexteditor.listener.IToolbarClickListener
import com.quavivik.ralnotor.richtexteditor.popover.ListPopover
import com.quavivik.ralnotor.richtexteditor.popover.ListPopoverContainerOrientation
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.IHistoryListener
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.plugins.IToolbarButton
import org.wordpress.aztec.toolbar.IToolbarAction
import org.wordpress.aztec.toolbar.ToolbarAction

/**
 * EditorToolbar
 */
class RichTextEditorToolbar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr), IHistoryListener {

    /**
     * Maps each button to its ImageView, in insertion order, which is the enum order used in init.
     * showToolbarItemsAndReSort depends on that order when it appends the first-stage buttons that
     * were not listed.
     */
    private val mToolbarItemViews = LinkedHashMap<RichTextToolbarButton, ImageView>()

    /**
     * Every line and text popover item. Their checked flags are the state shared by
     * highlightActionButtons, getSelectedStyles and the popovers, which filter this list by item
     * type.
     */
    var mAllSupportStyle = mutableListOf<IPopoverItem>()
    /**
     * Empty by default, so showPopoverSettings does nothing until a caller assigns items here.
     */
    var mSettingsPopoverItems: List<IPopoverItem> = ArrayList()

    /**
     * Each of the three popovers is rebuilt every time it is shown and dismissed on every layout
     * pass.
     */
    internal var popoverText: ListPopover? = null
    internal var popoverLine: ListPopover? = null
    internal var popoverSettings: ListPopover? = null

    /**
     * Item holders whose values() fill mAllSupportStyle in init. mPopoverLine also supplies the
     * horizontal rule format.
     */
    var mPopoverLine: PopoverLine = PopoverLine()
    var mPopoverText: PopoverText = PopoverText()
    var mPopoverSettings: PopoverSettings = PopoverSettings()

    internal var toolbarListener: IToolbarClickListener? = null
    /**
     * Only toggleEditorMode and the undo/redo fallback use this; it may stay null.
     */
    private var sourceEditor: RichTextSourceViewEditText? = null
    internal var editor: RichTextVisualEditor? = null

    /**
     * Stays null only if the system service lookup yields no inflater; in that case getItemToolBtn
     * returns null and no buttons get added.
     */
    protected var mInflater: LayoutInflater? = null

    init {
        // Set the horizontal orientation in any case
        orientation = HORIZONTAL

        mInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Line items are added before text items, and both are added before any button exists.
        mAllSupportStyle.addAll(mPopoverLine.values())
        mAllSupportStyle.addAll(mPopoverText.values())

        // Every enum value gets a view and a map entry, but addButtonItemByAction attaches only
        // first-stage buttons to the layout.
        val all = RichTextToolbarButton.values()
        val length = all.size
        for (a in 0 until length) {
            addButtonItemByAction(all[a])
        }

        // No editor is attached yet, so this starts undo and redo disabled.
        refreshToolbar()
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Re-reads undo and redo validity from the editor history; with no editor, both buttons are
     * disabled.
     */
    fun refreshToolbar() {
        onRedoEnabled()
        onUndoEnabled()
    }

    fun hideToolbarSettingsItem() {
        val view = mToolbarItemViews[RichTextToolbarButton.SETTING]
        view?.visibility = View.GONE
    }


    /**
     * Uses the invisible mode, so each hidden button keeps its slot in the row.
     */
    fun hideToolbarItems(vararg items: RichTextToolbarButton) {
        hideToolbarItems(true, *items)
    }


    /**
     * 隐藏Toolbar option
     */
    fun hideToolbarItems(invisible: Boolean = true, vararg items: RichTextToolbarButton) {
        // With invisible set, only the image is hidden and its weighted slot stays. Otherwise the
        // image's parent is set to GONE, so the slot collapses and the remaining weighted buttons
        // widen.
        for (i in items) {
            if (invisible) {
                val invisibleView = mToolbarItemViews[i]
                invisibleView?.visibility = View.INVISIBLE
            } else {
                val viewGroup = mToolbarItemViews[i]?.parent
                if (viewGroup is View) {
                    viewGroup.visibility = View.GONE
                }
            }
            // The button is disabled in both modes, so a hidden item cannot fire
            // performItemClickAction even where its view still takes up space.
            mToolbarItemViews[i]?.isEnabled = false
            mToolbarItemViews[i]?.isClickable = false
        }
    }

    /**
     * 显示Toolbar option
     */
    fun showToolbarItems(vararg items: RichTextToolbarButton) {
        // Undoes either hide mode by making both the image and its parent visible again; buttons
        // missing from the map are skipped.
        for (i in items) {
            mToolbarItemViews[i]?.visibility = View.VISIBLE
            val viewGroup = mToolbarItemViews[i]?.parent
            if (viewGroup is View) {
                viewGroup.visibility = View.VISIBLE
            }
            mToolbarItemViews[i]?.isEnabled = true
            mToolbarItemViews[i]?.isClickable = true
        }
    }

    /**
     * Rebuilds the row so the listed buttons come first, in argument order. Every other
     * first-stage button is then appended as an invisible, disabled placeholder, so the row keeps
     * its count of equal slots. For example, with five first-stage buttons and the arguments
     * (REDO, UNDO), the row becomes REDO, UNDO and then three hidden slots in enum order.
     */
    fun showToolbarItemsAndReSort(vararg items: RichTextToolbarButton) {
        // Clears the row first, because each parent view can only be added back after it has left
        // its old position.
        removeAllViews() // 移除
        for (i in items) {
            mToolbarItemViews[i]?.visibility = View.VISIBLE
            val el = mToolbarItemViews[i]?.parent
            val viewGroup = if (el is View) el else null
            viewGroup?.visibility = View.VISIBLE

            // Listed buttons are attached even when they are not first-stage, since their parent
            // view is added here directly.
            addView(viewGroup, getCenterLayoutParams())

            mToolbarItemViews[i]?.isEnabled = true
            mToolbarItemViews[i]?.isClickable = true
        }

        // Skips listed buttons so none is added twice. Placeholders come only from first-stage
        // entries.
        for ((key, value) in mToolbarItemViews) {
            if (!(key in items) && (key as RichTextToolbarButton).hierarchy == Hierarchy.FIRST_STAGE) {
                (value as ImageView).isEnabled = false
                (value as ImageView).isClickable = false
                val el = mToolbarItemViews[key]?.parent
                val viewGroup = if (el is View) el else null
                viewGroup?.visibility = View.INVISIBLE
                addView(viewGroup, getCenterLayoutParams())
            }
        }

    }

    /**
     * Changes only the enabled state. Visibility, clickability and layout position stay as they
     * are.
     */
    fun updateToolbarItemsEnable(enable: Boolean, vararg items: RichTextToolbarButton) {
        for (item in items) {
            mToolbarItemViews[item]?.isEnabled = enable
        }
    }

    /**
     * Required before any action that dereferences editor with !!, such as link, mode toggle and
     * inline style. It also starts highlighting on every selection change.
     */
    fun setEditor(editor: RichTextVisualEditor, sourceEditor: RichTextSourceViewEditText?) {
        this.sourceEditor = sourceEditor
        this.editor = editor
        editor.setOnSelectionChangedListener(object : AztecText.OnSelectionChangedListener {
            override fun onSelectionChanged(selStart: Int, selEnd: Int) {
                highlightAppliedStyles(selStart, selEnd)
            }
        })
    }

    /**
     * Asks the editor for the formats covering the range and re-checks the popover items to match.
     */
    private fun highlightAppliedStyles(selStart: Int, selEnd: Int) {
        if (!isEditorAttached) return
        editor?.let {
            val appliedStyles = it.getAppliedStyles(selStart, selEnd)
            highlightActionButtons(appliedStyles)
        }
    }

    /**
     * Sets each supported item as checked exactly when its textFormat is among the applied styles,
     * matched by equality through the map. For example, if the applied list is [bold], only items
     * whose textFormat equals the bold format stay checked, and all others are cleared.
     */
    fun highlightActionButtons(appliedStyles: List<ITextFormat>) {
        val hashMap = HashMap<ITextFormat, Boolean>()

        for (style in appliedStyles) {
            hashMap[style] = true
        }

        for (item in mAllSupportStyle) {
            item.checked = hashMap.containsKey(item.textFormat)
        }

        // Only the text popover is redrawn, and only if it has been shown; the line popover keeps
        // its last drawing until it is rebuilt.
        popoverText?.refresh()
    }


    /**
     * True once setEditor has stored a visual editor.
     */
    internal val isEditorAttached: Boolean
        get() = editor != null && editor is RichTextVisualEditor

    /**
     * Does nothing without a source editor. Otherwise the editor set through setEditor must exist,
     * because it is dereferenced with !!.
     */
    fun toggleEditorMode() {
        if (this.sourceEditor == null) {
            return
        }
        val editorView = this.editor!!
        // Going from visual to source converts the visual content to HTML for the source view.
        // Going back parses the source text into the visual editor. Only one of the two views is
        // visible afterwards.
        if (editorView.visibility == View.VISIBLE) {
            this.sourceEditor!!.displayStyledAndFormattedHtml(editorView.toPlainHtml(true))
            editorView.visibility = View.GONE
            this.sourceEditor!!.visibility = View.VISIBLE
        } else {
            editorView.fromHtml(this.sourceEditor!!.getPureHtml(true))
            editorView.visibility = View.VISIBLE
            this.sourceEditor!!.visibility = View.GONE
        }
    }

    /**
     * Width and height are MATCH_PARENT with weight 1, so in this horizontal layout the visible
     * slots share the width equally; with four slots, each gets a quarter.
     */
    private fun getCenterLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f }
    }

    /**
     * Returns the inflated container, or null when no inflater exists. The map always stores the
     * inner ImageView, which is the view whose parent hide, show and reorder act on.
     */
    fun addButtonItemByAction(action: RichTextToolbarButton): View? {
        val itemToolBtn = getItemToolBtn()
        if (itemToolBtn != null) {
            val image = itemToolBtn.findViewById<View>(R.id.image) as ImageView
            image.setImageResource(action.buttonId)
            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    performItemClickAction(view, action)
                }
            })
            // Buttons of other hierarchy levels are created and tracked but stay detached until
            // showToolbarItemsAndReSort adds their parent.
            if (action.hierarchy == Hierarchy.FIRST_STAGE) {
                addView(itemToolBtn, getCenterLayoutParams())
            }
            mToolbarItemViews[action] = image
            return itemToolBtn
        } else {
            return null
        }
    }

    /**
     * Popover buttons anchor their popup to the tapped view. Undo and redo go to the visual editor
     * while it is visible and to the source editor otherwise. Image and audio are handed entirely
     * to the listener.
     */
    fun performItemClickAction(target: View, action: IToolbarAction) {
        if (action == RichTextToolbarButton.TEXT_STYLE) {
            showPopoverText(target)
        } else if (action == RichTextToolbarButton.TEXT_LINE) {
            showPopoverLine(target)
        } else if (action == RichTextToolbarButton.SETTING) {
            showPopoverSettings(target)
        } else if (action == RichTextToolbarButton.UNDO) {
            if (editor != null && editor!!.visibility == View.VISIBLE) {
                editor!!.undo()
            } else {
                sourceEditor?.undo()
            }
        } else if (action == RichTextToolbarButton.REDO) {
            if (editor != null && editor!!.visibility == View.VISIBLE) {
                editor!!.redo()
            } else {
                sourceEditor?.redo()
            }
        } else if (action == RichTextToolbarButton.IMAGE) {
            toolbarListener?.onToolbarClickImage()
        } else if (action == RichTextToolbarButton.AUDIO) {
            toolbarListener?.onToolbarClickAudio()
        } else if (action == RichTextToolbarButton.LINK) {
            // The listener hears about the link action before the dialog opens. The visual editor
            // must be attached here, since it is dereferenced with !!.
            toolbarListener?.onToolbarClickStyle(action.textFormat)
            editor!!.showLinkDialog()
        } else if (action == RichTextToolbarButton.HORIZONTAL_RULE) {
            // A full Enter press, down then up, is sent first so the rule is toggled after the
            // line break instead of inside the current text.
            editor?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            editor?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            editor?.toggleFormatting(mPopoverLine.HORIZONTAL_RULE.textFormat)
            toolbarListener?.onToolbarClickStyle(mPopoverLine.HORIZONTAL_RULE.textFormat)
        }
    }

    /**
     * A new popover is built on every tap. It shows only the PopoverTextItem entries and uses the
     * same item objects, so their checked flags stay shared.
     */
    fun showPopoverText(target: View) {
        popoverText = ListPopover(context, ListPopoverContainerOrientation.HORIZONTAL, mAllSupportStyle.filterIsInstance(PopoverTextItem::class.java), PopoverTextDataBindCallback(this))
        popoverText?.showAsTop(target)
    }

    /**
     * With no text selected, the editor's pending styles become the formats of every checked item,
     * which then apply to text typed next. With a selection, only the tapped item's format is
     * toggled on that range. Both branches need an attached editor.
     */
    internal fun doINLINE_STYLE(item: IPopoverItem) {
        if (!editor!!.isTextSelected()) {
            val selectedStyles = getSelectedStyles()
            val list = mutableListOf<ITextFormat>()
            list.addAll(selectedStyles.map {
                it.textFormat
            })
            editor!!.setSelectedStyles(list)
        } else {
            editor!!.toggleFormatting(item.textFormat)
        }
        toolbarListener?.onToolbarClickStyle(item.textFormat)
    }

    /**
     * Like showPopoverText, but built from the PopoverLineItem entries of the shared list.
     */
    fun showPopoverLine(target: View) {
        popoverLine = ListPopover(context, ListPopoverContainerOrientation.HORIZONTAL, mAllSupportStyle.filterIsInstance(PopoverLineItem::class.java), PopoverLineDataBindCallback(this))
        popoverLine?.showAsTop(target)
    }

    /**
     * The settings popover is vertical with dividers and lists mSettingsPopoverItems, not the
     * shared style list.
     */
    fun showPopoverSettings(target: View) {
        if (mSettingsPopoverItems.isEmpty()) return
        popoverSettings = ListPopover(context, ListPopoverContainerOrientation.VERTICAL, mSettingsPopoverItems, PopoverSettingsDataBindCallback(this))
        popoverSettings?.showVerticalDivider()
        popoverSettings?.showAsTop(target)
    }

    /**
     * Collects items in mAllSupportStyle order; it returns an empty list when nothing is checked.
     */
    private fun getSelectedStyles(): List<IPopoverItem> {
        val selectedStyles = mutableListOf<IPopoverItem>()

        for (item in mAllSupportStyle) {
            if (item.checked) {
                selectedStyles.add(item)
            }
        }
        return selectedStyles
    }

    /**
     * Inflates with no parent, so the caller must supply layout params when adding the view, as
     * addButtonItemByAction does.
     */
    private fun getItemToolBtn(): View? {
        return if (mInflater != null) mInflater!!.inflate(R.layout.richtexteditor_toolbar_item_btn, null) else null
    }

    fun setToolbarListener(listener: IToolbarClickListener) {
        toolbarListener = listener
    }

    /**
     * Part of the history listener contract. The REDO button is enabled only when an attached
     * editor's history reports a valid redo.
     */
    override fun onRedoEnabled() {
        val view = mToolbarItemViews[RichTextToolbarButton.REDO]
        view?.isEnabled = editor?.history?.redoValid() ?: false
    }

    override fun onUndoEnabled() {
        val view = mToolbarItemViews[RichTextToolbarButton.UNDO]
        view?.isEnabled = editor?.history?.undoValid() ?: false
    }

    /**
     * Shortcuts act on key-up and return true when consumed. Some, such as Ctrl+D, Ctrl+K, Ctrl+U
     * and Ctrl+Alt+Q, only notify the listener, while the heading, paragraph, preformat and list
     * shortcuts also toggle the format in the editor.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_B -> {
                if (event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_BOLD)
                    (findViewById<View>(ToolbarAction.BOLD.buttonId) as? ToggleButton)?.performClick()
                    return true
                }
            }
            KeyEvent.KEYCODE_I -> {
                if (event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_ITALIC)
                    (findViewById<View>(ToolbarAction.ITALIC.buttonId) as? ToggleButton)?.performClick()
                    return true
                }

            }
            KeyEvent.KEYCODE_M -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    return true
                }
            }
            KeyEvent.KEYCODE_H -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    return true
                }
            }
            KeyEvent.KEYCODE_D -> {
                if (event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_STRIKETHROUGH)
                    return true
                }
            }
            KeyEvent.KEYCODE_X -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    return true
                }
            }
            KeyEvent.KEYCODE_Y -> {
                if (event.isCtrlPressed) {
                    // Reuses the toolbar-button routing, with the toolbar itself as the unused
                    // target view.
                    performItemClickAction(this, RichTextToolbarButton.REDO)
                    return true
                }
            }
            KeyEvent.KEYCODE_Z -> {
                if (event.isCtrlPressed) {
                    performItemClickAction(this, RichTextToolbarButton.UNDO)
                    return true
                }
            }
            // Ctrl+Alt with digits 1 to 6 toggles headings 1 to 6; 7 toggles paragraph and 8
            // toggles preformat.
            KeyEvent.KEYCODE_1 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_1)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_1)
                    return true
                }
            }
            KeyEvent.KEYCODE_2 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_2)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_2)
                    return true
                }
            }
            KeyEvent.KEYCODE_3 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_3)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_3)
                    return true
                }
            }
            KeyEvent.KEYCODE_4 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_4)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_4)
                    return true
                }
            }
            KeyEvent.KEYCODE_5 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_5)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_5)
                    return true
                }
            }
            KeyEvent.KEYCODE_6 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_HEADING_6)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_6)
                    return true
                }
            }
            KeyEvent.KEYCODE_7 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_PARAGRAPH)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_PARAGRAPH)
                    return true
                }
            }
            KeyEvent.KEYCODE_8 -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_PREFORMAT)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_PREFORMAT)
                    return true
                }
            }
            KeyEvent.KEYCODE_Q -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_QUOTE)
                    return true
                }
            }
            // The Ctrl+Alt check must come first, because Ctrl alone also matches when Alt is
            // held, and then unordered list would never be reached.
            KeyEvent.KEYCODE_U -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_UNORDERED_LIST)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_UNORDERED_LIST)
                    return true
                }
                if (event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_UNDERLINE)
                    return true
                }
            }
            KeyEvent.KEYCODE_K -> if (event.isCtrlPressed) {
                toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_LINK)
                return true
            }
            KeyEvent.KEYCODE_O -> {
                if (event.isAltPressed && event.isCtrlPressed) {
                    toolbarListener?.onToolbarClickStyle(AztecTextFormat.FORMAT_ORDERED_LIST)
                    editor?.toggleFormatting(AztecTextFormat.FORMAT_ORDERED_LIST)
                    return true
                }
            }
        }
        // Reached by unlisted keys and by listed keys whose modifiers don't match.
        return false
    }

    /**
     * Any open popover is dismissed after each layout pass, so popups don't stay anchored to a
     * button that may have moved.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        popoverText?.dismiss()
        popoverLine?.dismiss()
        popoverSettings?.dismiss()
    }

    /**
     * These accessors expose the internal popover references. A popover set here is replaced the
     * next time its matching show method runs.
     */
    fun getPopoverText(): ListPopover? {
        return popoverText
    }

    fun setPopoverText(popoverText: ListPopover?) {
        this.popoverText = popoverText
    }

    fun getPopoverLine(): ListPopover? {
        return popoverLine
    }

    fun setPopoverLine(popoverLine: ListPopover?) {
        this.popoverLine = popoverLine
    }

    fun getPopoverSettings(): ListPopover? {
        return popoverSettings
    }

    fun setPopoverSettings(popoverSettings: ListPopover?) {
        this.popoverSettings = popoverSettings
    }

    fun addButton(buttonPlugin: IToolbarButton) {

    }

}
