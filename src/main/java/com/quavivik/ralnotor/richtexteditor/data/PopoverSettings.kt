/*
 * Holds four settings-popover items, each built unchecked, enabled and with FORMAT_NONE, so none
 * of them stands for an Aztec text format. Callers reach them as fields of an instance. Every new
 * PopoverSettings builds its own items, so checked or enabled changes made on one instance do not
 * show in another.
 */
package com.quavivik.ralnotor.richtexteditor.data

import com.quavivik.ralnotor.richtexteditor.R

import org.wordpress.aztec.AztecTextFormat

class PopoverSettings {
    val REPLY_ONLY_TOPIC_AUTHOR= PopoverSettingsItem(
        R.drawable.richtexteditor_selector_popover_settings_checked_reply_only_topic_author,
        R.string.richtexteditor_popover_settings_item_reply_only_topic_author,
        false,
        AztecTextFormat.FORMAT_NONE,
        true
    )

    val ADD_REPLY_SEEN= PopoverSettingsItem(
        R.drawable.richtexteditor_popover_settings_checked_replyseen,
        R.string.richtexteditor_popover_line_item_replyseen,
        false,
        AztecTextFormat.FORMAT_NONE,
        true
    )

    val TOPIC_PERMISSIONS= PopoverSettingsItem(
        R.drawable.richtexteditor_selector_popover_settings_checked_topic_permissions,
        R.string.richtexteditor_popover_settings_item_topic_permissions,
        false,
        AztecTextFormat.FORMAT_NONE,
        true
    )

    val SYNC_CHAT= PopoverSettingsItem(
        R.drawable.richtexteditor_selector_popover_settings_checked_syncchat,
        R.string.richtexteditor_popover_settings_item_syncchat,
        false,
        AztecTextFormat.FORMAT_NONE,
        true
    )
}
