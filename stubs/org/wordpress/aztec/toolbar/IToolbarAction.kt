/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): an action of the editor's toolbar: the view id of its button, its kind and the format it
 * applies.
 */
package org.wordpress.aztec.toolbar

import org.wordpress.aztec.ITextFormat

interface IToolbarAction {
    val buttonId: Int
    val actionType: ToolbarActionType
    val textFormat: ITextFormat
}
