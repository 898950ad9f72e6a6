/*
 * Binds PopoverSettingsItem rows of the settings popover to a CheckedTextView with icon, title,
 * checked and enabled state. A click flips the item's checked flag unless it is TOPIC_PERMISSIONS,
 * then dismisses the popover and hands the item to the toolbar listener.
 */
package com.quavivik.ralnotor.richtexteditor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView

import com.quavivik.ralnotor.richtexteditor.data.PopoverSettingsItem
import com.quavivik.ralnotor.richtexteditor.popover.ListPopover

internal class PopoverSettingsDataBindCallback(private val toolbar: RichTextEditorToolbar) : ListPopover.DataBindCallback {

    override fun onBindViewHolder(holder: ListPopover.BaseRecyclerViewHolder, data: Any, position: Int) {
        val button = holder.findView<CheckedTextView>(R.id.checkbox)
        val item: PopoverSettingsItem = data as PopoverSettingsItem
        val drawable = toolbar.context.resources.getDrawable(item.iconResId).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        button.setCompoundDrawables(drawable, null , null, null)
        button.setText(item.titleResId)
        button.isChecked = item.checked
        // A disabled CheckedTextView gets no click callbacks, so items with isEnable false can't
        // be toggled or reported.
        button.isEnabled = item.isEnable
        button.setOnClickListener {
            // Topic permissions opens its own screen and is not a toggle
            if (item != toolbar.mPopoverSettings.TOPIC_PERMISSIONS){
                // State is flipped before the listener call, so onToolbarClickPopoverSettings sees
                // the new value.
                item.checked = !item.checked
                button.isChecked = item.checked
            }
            // Dismissal and the listener call run for every clicked item, including
            // TOPIC_PERMISSIONS.
            toolbar.popoverSettings?.dismiss()
            toolbar.toolbarListener?.onToolbarClickPopoverSettings(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListPopover.BaseRecyclerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.richtexteditor_popover_settings_item, parent, false)
        return ListPopover.BaseRecyclerViewHolder(itemView)
    }
}
