// Stand-in for PictureSelector v3 (com.luck.picture.lib), the media picker that no registry serves:
// the picked media and their types as the square's publish pages keep them.
package com.luck.picture.lib.config;

/** MIME types of picked media. */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** 1 for an image, 2 for a video, 3 for audio (by the MIME type's prefix); images when unknown. */
    public static int getMimeType(String mimeType) {
        if (mimeType == null) {
            return 1;
        }
        if (mimeType.startsWith("video")) {
            return 2;
        }
        if (mimeType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
