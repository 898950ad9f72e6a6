package com.quavivik.framework.app;

/**
 * A MIME type as the upload requests send it: "type/subType".
 */
public final class MIMEType {

    private MIMEType() {
    }

    public static String build(String type, String subType) {
        return type + "/" + subType;
    }
}
