/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the kind of a toolbar action.
 */
package org.wordpress.aztec.toolbar

enum class ToolbarActionType {
    INLINE_STYLE, OTHER
}
