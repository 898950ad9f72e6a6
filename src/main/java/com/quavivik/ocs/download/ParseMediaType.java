/*
 * Reads an XML file from disk with a pull parser and returns the integer text of the first
 * mediaType element whose value is non-zero, or 0 if there is none.
 */
package com.quavivik.ocs.download;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ParseMediaType {

	public static int getHJMediaType(final String resourcePath) throws Exception {
		int mediaType = 0;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		InputStream in = new FileInputStream(resourcePath);
		try {
		parser.setInput(in, "UTF-8"); // 设置输入流
		int eventType;
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("mediaType")) {
					mediaType = Integer.parseInt(parser.nextText());
				}
			}
			eventType = parser.next();
			// The scan stops right after the first non-zero value, so a mediaType of 0 keeps it
			// going. Non-numeric text throws NumberFormatException to the caller.
			if(mediaType != 0 ){
				break;
			}
		}
		} finally {
			in.close();
		}
		return mediaType;
	}
}
