package org.wordpress.aztec.spans

/**
 * Where the upload of a media span's file stands; its name is kept in the span's "status_upload"
 * attribute.
 */
enum class MediaUploadStatus {
    DEFAULT, UPLOADING, UPLOADED, UPLOAD_ERROR
}
