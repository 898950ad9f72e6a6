/*
 * Binds PopoverLineItem rows of the toolbar's line popover to a CheckedTextView showing the item's
 * icon, title and checked state, and wires each row's click to the toolbar and its editor. Only
 * the LINK and HORIZONTAL_RULE items react to a click; a click on any other row does nothing.
 */
package com.quavivik.ralnotor.richtexteditor

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView

import com.quavivik.ralnotor.richtexteditor.data.PopoverLineItem
import com.quavivik.ralnotor.richtexteditor.popover.ListPopover

internal class PopoverLineDataBindCallback(private val toolbar: RichTextEditorToolbar) : ListPopover.DataBindCallback {

    override fun onBindViewHolder(holder: ListPopover.BaseRecyclerViewHolder, data: Any, position: Int) {
        val button = holder.findView<CheckedTextView>(R.id.checkbox)
        val line: PopoverLineItem = data as PopoverLineItem
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to the
        // intrinsic size first; without them the icon would have zero size.
        val drawable = toolbar.context.resources.getDrawable(line.iconResId).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        button.setCompoundDrawables(drawable, null , null, null)
        button.setText(line.titleResId)
        button.isChecked = line.checked

        button.setOnClickListener {
            if (line == toolbar.mPopoverLine.LINK) {
                toolbar.popoverLine?.dismiss()
                toolbar.toolbarListener?.onToolbarClickStyle(line.textFormat)
                // The popover is dismissed and the listener is told of the style before the link
                // dialog opens; editor is asserted non-null here.
                toolbar.editor!!.showLinkDialog()
            } else if (line == toolbar.mPopoverLine.HORIZONTAL_RULE) {
                toolbar.popoverLine?.dismiss()
                // The flipped state stays on the item object, so the next bind of this row shows
                // it.
                line.checked = !line.checked
                button.isChecked = line.checked
                // Simulate an Enter key press so the rule is inserted on a new line
                toolbar.editor?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                toolbar.editor?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                // Formatting is toggled only after both key events, once the Enter has been
                // handled.
                toolbar.editor!!.toggleFormatting(line.textFormat)
                toolbar.toolbarListener?.onToolbarClickStyle(line.textFormat)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListPopover.BaseRecyclerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.richtexteditor_popover_line, parent, false)
        return ListPopover.BaseRecyclerViewHolder(itemView)
    }
}
