/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): where the
 * playing of an audio span stands; its name is kept in the span's "status_play" attribute.
 */
package org.wordpress.aztec.spans

enum class MediaPlayStatus {
    DEFAULT, PLAYING, STOP
}
