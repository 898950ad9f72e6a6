/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the plug-in of WordPress's [caption] shortcode; this editor reads and writes the shortcode
 * as plain text, so the plug-in is only held by the editor.
 */
package org.wordpress.aztec.plugins.shortcodes

import org.wordpress.aztec.plugins.IAztecPlugin

class CaptionShortcodePlugin : IAztecPlugin
