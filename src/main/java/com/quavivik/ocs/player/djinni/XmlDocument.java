package com.quavivik.ocs.player.djinni;

/**
 * The lesson document (index.xml) as the native parser reads it. The parser is the native
 * library parser_module_jni, which OCSParser loads; this is its Java side.
 */
public abstract class XmlDocument {

    public abstract LessonInfo getLessonInfo();

    public static native XmlDocument create(String xmlDoc, String nativeResHost);

    public static native XmlDocument createWithSource(String xmlDoc);

    private static final class CppProxy extends XmlDocument {
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.nativeRef = nativeRef;
        }

        @Override
        public LessonInfo getLessonInfo() {
            return native_getLessonInfo(this.nativeRef);
        }

        private native LessonInfo native_getLessonInfo(long nativeRef);
    }
}
