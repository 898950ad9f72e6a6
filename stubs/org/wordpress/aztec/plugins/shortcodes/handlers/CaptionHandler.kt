/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the block watcher's handler of caption blocks. This editor makes no caption spans (the
 * [caption] shortcode stays text), so a text change leaves nothing for it to mend.
 */
package org.wordpress.aztec.plugins.shortcodes.handlers

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.watchers.BlockElementWatcher

class CaptionHandler(val visualEditor: AztecText) : BlockElementWatcher.TextChangeHandler {
    override fun handleTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
}
