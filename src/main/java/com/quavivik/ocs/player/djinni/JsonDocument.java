package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/**
 * A page's whiteboard and laser-pen resource (JSON) as the native parser reads it. The parser is
 * the native library parser_module_jni, which OCSParser loads; this is its Java side.
 */
public abstract class JsonDocument {

    public abstract ArrayList<WbElementInfo> getWhiteboardElementListInfo(String pageId);

    public abstract ArrayList<WbElementInfo> getLaserElementListInfo(String pageId);

    public static native JsonDocument create(String json);

    private static final class CppProxy extends JsonDocument {
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.nativeRef = nativeRef;
        }

        @Override
        public ArrayList<WbElementInfo> getWhiteboardElementListInfo(String pageId) {
            return native_getWhiteboardElementListInfo(this.nativeRef, pageId);
        }

        @Override
        public ArrayList<WbElementInfo> getLaserElementListInfo(String pageId) {
            return native_getLaserElementListInfo(this.nativeRef, pageId);
        }

        private native ArrayList<WbElementInfo> native_getWhiteboardElementListInfo(long nativeRef, String pageId);

        private native ArrayList<WbElementInfo> native_getLaserElementListInfo(long nativeRef, String pageId);
    }
}
