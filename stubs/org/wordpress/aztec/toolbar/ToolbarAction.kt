/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the editor toolbar's own actions that the project names (bold and italic, the buttons that
 * its key shortcuts press).
 */
package org.wordpress.aztec.toolbar

import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.R

enum class ToolbarAction(
        override val buttonId: Int,
        override val actionType: ToolbarActionType,
        override val textFormat: ITextFormat
) : IToolbarAction {
    BOLD(R.id.format_bar_button_bold, ToolbarActionType.INLINE_STYLE, AztecTextFormat.FORMAT_BOLD),
    ITALIC(R.id.format_bar_button_italic, ToolbarActionType.INLINE_STYLE, AztecTextFormat.FORMAT_ITALIC)
}
