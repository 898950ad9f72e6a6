/*
 * Loads the parser_module_jni native library once, when the class is first used, and then offers
 * static entry points. Lesson XML goes through XmlDocument to give a LessonInfo, and page resource
 * data goes through JsonDocument to give whiteboard or laser-pointer element lists for one page.
 */
package com.quavivik.ocs.player;

import android.util.Log;

import com.quavivik.ocs.player.djinni.JsonDocument;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.player.djinni.XmlDocument;

import java.util.ArrayList;

public class OCSParser {

    private static final String TAG = "OCSXmlParser";

    static {
        try {
            System.loadLibrary("parser_module_jni");
        } catch (Exception exception) {
            Log.e(TAG, "load parser_module_jni.so error!");
        }
    }

    /**
     * Builds the XmlDocument with create, passing the resource host as well as the XML; the
     * one-argument overload below uses createWithSource instead.
     */
    public static LessonInfo lessonInfoParser(String xmlDoc, String nativeResHost) {
        return XmlDocument.create(xmlDoc, nativeResHost).getLessonInfo();
    }

    public static LessonInfo lessonInfoParser(String xmlDoc) {
        return XmlDocument.createWithSource(xmlDoc).getLessonInfo();
    }

    /**
     * 解析白板
     */
    public static ArrayList<WbElementInfo> whiteboardParser(String pageResSvr, String pageId) {
        // Each call builds a new JsonDocument from pageResSvr, so the whiteboard and laser lists
        // for one page come from two separate documents.
        return JsonDocument.create(pageResSvr).getWhiteboardElementListInfo(pageId);
    }

    /**
     * 解析激光笔
     */
    public static ArrayList<WbElementInfo> laserParser(String pageResSvr,String pageId){
        return JsonDocument.create(pageResSvr).getLaserElementListInfo(pageId);
    }
}
