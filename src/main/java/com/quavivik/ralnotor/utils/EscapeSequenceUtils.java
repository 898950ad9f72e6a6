package com.quavivik.ralnotor.utils;

/**
 * Escape Utils
 * 
 *
 */
public class EscapeSequenceUtils {
	
	/**
	 * "&" must come first. Otherwise the "&" in entities made by later rows would be escaped
	 * again, turning "&lt;" into "&amp;lt;".
	 */
	private static final String[][] mEscapeTableForXml= {
		{"&", "&amp;"},
		{"<", "&lt;"},
		{">", "&gt;"},
		{"\'", "&apos;"},
		{"\"", "&quot;"}
	};
    
	/**
	 * The same ordering rule applies here. Every plain space becomes "&nbsp;".
	 */
	private static final String[][] mEscapeTableForHtml= {
		{"&", "&amp;"},
		{"<", "&lt;"},
		{">", "&gt;"},
		{"\"", "&quot;"},
		{"\u00ae", "&reg;"},
		{"\u00a9", "&copy;"},
		{"\u2122","&trade;"},
		{" ", "&nbsp;"}
	};
	
	public static String StringForXML(String input) {
		
		// Null and empty input are returned unchanged.
		if(null == input || input.equals("")) {
			return input;
		}
		
		for(int i = 0; i < mEscapeTableForXml.length; i++) {
			input = input.replace(mEscapeTableForXml[i][0],mEscapeTableForXml[i][1]);
		}
		
		return input;
	}
	
	public static String StringForHtml(String input) {
		
		if(null == input || input.equals("")) {
			return input;
		}
		
		for(int i = 0; i < mEscapeTableForHtml.length; i++) {
			input = input.replace(mEscapeTableForHtml[i][0],mEscapeTableForHtml[i][1]);
		}
		
		return input;
	}
}
