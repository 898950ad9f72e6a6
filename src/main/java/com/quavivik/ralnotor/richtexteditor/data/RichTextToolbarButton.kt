/*
 * Lists the rich text toolbar's buttons as an enum that Aztec's toolbar can take through
 * IToolbarAction. Every constant carries a drawable selector id, ToolbarActionType.OTHER and
 * RichTextToolbarTextFormat.FORMAT_NONE, so they differ only by icon and stage. Hierarchy splits
 * them into seven first-stage and two second-stage buttons.
 */
package com.quavivik.ralnotor.richtexteditor.data

import com.quavivik.ralnotor.richtexteditor.R

import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.toolbar.IToolbarAction
import org.wordpress.aztec.toolbar.ToolbarActionType

/**
 * buttonId holds a drawable resource, not a view id; hierarchy is the only property not overriding
 * IToolbarAction.
 */
enum class RichTextToolbarButton constructor(
    override val buttonId:Int,
    override val actionType: ToolbarActionType,
    override val textFormat: ITextFormat, val hierarchy: RichTextToolbarButton.Hierarchy
) : IToolbarAction {

    // first-stage
    IMAGE(
        R.drawable.richtexteditor_selector_toolbar_image,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    TEXT_STYLE(
        R.drawable.richtexteditor_selector_toolbar_text,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    AUDIO(
        R.drawable.richtexteditor_selector_toolbar_audio,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    TEXT_LINE(
        R.drawable.richtexteditor_selector_toolbar_line,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    UNDO(
        R.drawable.richtexteditor_selector_toolbar_undo,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    REDO(
        R.drawable.richtexteditor_selector_toolbar_redo,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    SETTING(
        R.drawable.richtexteditor_selector_toolbar_settings,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.FIRST_STAGE),

    // second-stage

    LINK(
        R.drawable.richtexteditor_selector_toolbar_addlink,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.SECOND_STAGE),
    /**
     * The semicolon after this last constant ends the entry list so the nested enum can follow;
     * values() yields LINK and HORIZONTAL_RULE after every first-stage button.
     */
    HORIZONTAL_RULE(
        R.drawable.richtexteditor_selector_toolbar_horizontal_rule,
        ToolbarActionType.OTHER,
        RichTextToolbarTextFormat.FORMAT_NONE,
        Hierarchy.SECOND_STAGE);

    /**
     * Tags each button with a stage; nothing in this enum acts on it.
     */
    enum class Hierarchy {
        FIRST_STAGE,
        SECOND_STAGE
    }
}
