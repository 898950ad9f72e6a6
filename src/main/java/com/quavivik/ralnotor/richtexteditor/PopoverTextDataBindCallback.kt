/*
 * Binds PopoverTextItem rows of the text-style popover to Aztec RippleToggleButtons, using the
 * item's resource as background and its checked flag as toggle state. A click with an editor
 * attached flips the item's flag and routes it: bold and strikethrough go to the toolbar's
 * inline-style handler, quote toggles formatting in the editor, and every other item takes the
 * heading path.
 */
package com.quavivik.ralnotor.richtexteditor

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.richtexteditor.data.PopoverTextItem
import com.quavivik.ralnotor.richtexteditor.popover.ListPopover

import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.toolbar.RippleToggleButton

internal class PopoverTextDataBindCallback(private val toolbar: RichTextEditorToolbar) : ListPopover.DataBindCallback {

    override fun onBindViewHolder(holder: ListPopover.BaseRecyclerViewHolder, data: Any, position: Int) {
        val button = holder.findView<RippleToggleButton>(R.id.togglebutton)
        val item: PopoverTextItem = data as PopoverTextItem
        button.setBackgroundResource(item.resId)
        button.isChecked = item.checked
        button.setOnClickListener {
            // Returning before the flip leaves the item's state untouched when no editor is
            // attached.
            if (!toolbar.isEditorAttached) return@setOnClickListener
            item.checked = !item.checked
            button.isChecked = item.checked
            when (item) {
                toolbar.mPopoverText.BOLD, toolbar.mPopoverText.STRIKETHROUGH -> {
                    toolbar.doINLINE_STYLE(item)
                }
                toolbar.mPopoverText.QUOTE -> {
                    toolbar.editor!!.toggleFormatting(item.textFormat)
                    toolbar.toolbarListener?.onToolbarClickStyle(item.textFormat)
                }
                else -> {
                    // Headings are mutually exclusive: uncheck every other heading
                    val peers = ArrayList<IPopoverItem>()
                    // Peers are chosen by textFormat among heading levels one to three, so an item
                    // with another format clears all three headings.
                    for (i in toolbar.mAllSupportStyle) {
                        when (i.textFormat) {
                            AztecTextFormat.FORMAT_HEADING_1, AztecTextFormat.FORMAT_HEADING_2, AztecTextFormat.FORMAT_HEADING_3 -> peers.add(i)
                        }
                    }
                    for (peer in peers) {
                        if (peer != item) {
                            peer.checked = false
                        } else
                            peer.checked = item.checked
                    }
                    // Example: with H1 checked, tapping H2 checks H2, unchecks H1 and toggles
                    // FORMAT_HEADING_2; tapping H2 again unchecks it and toggles FORMAT_PARAGRAPH
                    // instead.
                    toolbar.editor!!.toggleFormatting(if (item.checked) item.textFormat else AztecTextFormat.FORMAT_PARAGRAPH)
                    toolbar.toolbarListener?.onToolbarClickStyle(item.textFormat)
                    // The refresh follows the peer updates so the other rows can rebind with their
                    // cleared flags.
                    toolbar.popoverText?.refresh()

                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListPopover.BaseRecyclerViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.richtexteditor_popover_text_item, parent, false)
        return ListPopover.BaseRecyclerViewHolder(itemView)
    }
}
