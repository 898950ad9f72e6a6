/*
 * Decides whether a media span still holds content that is not yet uploaded, by comparing its
 * "status_upload" attribute against the UPLOADED status name; audio and image spans use the same
 * test.
 */
package org.wordpress.aztec.extensions

import org.wordpress.aztec.spans.AztecAudioSpan
import org.wordpress.aztec.spans.AztecImageSpan
import org.wordpress.aztec.spans.AztecMediaSpan
import org.wordpress.aztec.spans.MediaUploadStatus

/**
 * A span with no "status_upload" attribute counts as not local; any value other than UPLOADED
 * counts as local.
 */
fun AztecAudioSpan.isLocalAudioSpan(): Boolean =
        attributes.hasAttribute("status_upload") &&
                attributes.getValue("status_upload") != MediaUploadStatus.UPLOADED.name

fun AztecImageSpan.isLocalImageSpan(): Boolean =
        attributes.hasAttribute("status_upload") &&
                attributes.getValue("status_upload") != MediaUploadStatus.UPLOADED.name

/**
 * Media spans that are neither audio nor image always report false.
 */
fun AztecMediaSpan.isUploadingSpan(): Boolean = when {
    this is AztecAudioSpan -> isLocalAudioSpan()
    this is AztecImageSpan -> isLocalImageSpan()
    else -> false
}
