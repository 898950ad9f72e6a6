/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the plug-in of WordPress's "more" and "next page" comments. This editor drops HTML comments
 * when it reads, so the plug-in only keeps its editor.
 */
package org.wordpress.aztec.plugins.wpcomments

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.plugins.IAztecPlugin

class WordPressCommentsPlugin(val visualEditor: AztecText) : IAztecPlugin
