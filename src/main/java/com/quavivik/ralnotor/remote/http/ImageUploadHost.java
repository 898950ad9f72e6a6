package com.quavivik.ralnotor.remote.http;

/**
 * Where a picture is uploaded on the file server (the path after the configured ct_program_url,
 * like the other image uploads of the app: /file/v1/upload_image?type=...): a chat's picture or
 * a group zone's (posts, homework, rich text, collections).
 */
public enum ImageUploadHost {
    CHAT("/file/v1/upload_image?type=chat"),
    ZONE("/file/v1/upload_image?type=zone");

    private final String path;

    ImageUploadHost(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
