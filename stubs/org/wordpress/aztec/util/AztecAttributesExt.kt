/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a media element's width and height attributes as numbers (0 when missing or not a number).
 */
package org.wordpress.aztec.util

import org.wordpress.aztec.AztecAttributes

fun AztecAttributes.width(): Int = number("width")

fun AztecAttributes.height(): Int = number("height")

private fun AztecAttributes.number(key: String): Int =
        getValue(key)?.replace("px", "")?.trim()?.toIntOrNull() ?: 0
