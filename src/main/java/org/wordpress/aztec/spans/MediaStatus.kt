/*
 * Defines three string constants used as media status tag values.
 */
package org.wordpress.aztec.spans

const val MEDIA_TAG_STATUS_UPLOAD = "status_upload"

const val MEDIA_TAG_STATUS_DOWNLOAD = "status_download"

const val MEDIA_TAG_STATUS_PLAY = "status_play"
