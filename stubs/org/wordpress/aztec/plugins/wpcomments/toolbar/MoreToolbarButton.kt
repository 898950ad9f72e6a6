/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the toolbar button that inserts WordPress's "more" comment; the project's toolbar adds no
 * plug-in buttons (RichTextEditorToolbar.addButton), so it only keeps its editor.
 */
package org.wordpress.aztec.plugins.wpcomments.toolbar

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.plugins.IToolbarButton

class MoreToolbarButton(val visualEditor: AztecText) : IToolbarButton
