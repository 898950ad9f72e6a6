/*
 * Lists the XML attribute names read from lesson files. Each constant carries its attribute name,
 * which toString returns. fromString maps a name back to a constant by a case-insensitive scan in
 * declaration order. getPageIndexTag picks which page-index spelling to read based on the lesson
 * version.
 */
package com.quavivik.ocs.player.entity;

/**
 * 属性定义，通过toString获取属性名
 * 
 */
public enum HJXmlAttributes {

	ELEMENT_ATTRIBUTE_TYPE("type"),

	ELEMENT_ATTRIBUTE_X("x"),

	ELEMENT_ATTRIBUTE_Y("y"),

	ELEMENT_ATTRIBUTE_POSX("posx"),

	ELEMENT_ATTRIBUTE_POSY("posy"),

	ELEMENT_ATTRIBUTE_WIDTH("width"),

	ELEMENT_ATTRIBUTE_HEIGHT("height"),

	ELEMENT_ATTRIBUTE_EFFFLAG("effFlag"),

	ELEMENT_ATTRIBUTE_STARTEFFNAME("startEffName"),

	ELEMENT_ATTRIBUTE_STARTEFFTIME("startEffTime"),

	ELEMENT_ATTRIBUTE_ENDEFFNAME("endEffName"),

	ELEMENT_ATTRIBUTE_ENDEFFTIME("endEffTime"),
	
	ELEMENT_ATTRIBUTE_SCROLL("scroll"), // 歌词滚动的标志

	ELEMENT_ATTRIBUTE_STROKEFLAG("strokeFlag"),

	ELEMENT_ATTRIBUTE_STROKEFILTER("strokeFilter"),

	ELEMENT_ATTRIBUTE_SHADOWFLAG("shadowFlag"),

	ELEMENT_ATTRIBUTE_ROTATION("rotation"),

	ELEMENT_ATTRIBUTE_MODE("mode"),

	ELEMENT_ATTRIBUTE_URL("url"),

	ELEMENT_ATTRIBUTE_VIDEOSHOWTYPE("videoShowType"),

	ELEMENT_ATTRIBUTE_FLIPTYPE("flipType"),

	ELEMENT_ATTRIBUTE_DELAY("delay"),

	ELEMENT_ATTRIBUTE_STOP("stop"),

	ELEMENT_ATTRIBUTE_ANSWER("answer"),
	
	ELEMENT_ATTRIBUTE_ISRANDOM("isRandom"),
	
	ELEMENT_ATTRIBUTE_LANGS("langs"),
	
	ELEMENT_ATTRIBUTE_QUESTIONID("questionID"),

	ELEMENT_ATTRIBUTE_SUMMARYTYPE("summaryType"),

	ELEMENT_ATTRIBUTE_FONTFAMILY("fontFamily"),

	ELEMENT_ATTRIBUTE_FONTSIZE("fontSize"),

	ELEMENT_ATTRIBUTE_FONTCOLOR("fontColor"),

	ELEMENT_ATTRIBUTE_FONTITALIC("fontItalic"),

	ELEMENT_ATTRIBUTE_FONTBOLD("fontBold"),

	ELEMENT_ATTRIBUTE_LINESPACING("linespacing"),

	ELEMENT_ATTRIBUTE_HASLINKURL("hasLinkUrl"),

	ELEMENT_ATTRIBUTE_STEP("step"),

	PAGE_ATTRIBUTE_BACKGROUNDURL("backgroundUrl"),

	PAGE_ATTRIBUTE_PAGEINDEX("pageIndex"),

	PAGE_ATTRIBUTE_PAGETYPE("pageType"),

	PAGE_ATTRIBUTE_TIMESTAMP("timeStamp"),

	PAGE_ATTRIBUTE_PAGETITLE("pageTitle"),

	PAGE_ATTRIBUTE_START("start"),
	
    /**
     * Because fromString ignores case and PAGE_ATTRIBUTE_PAGEINDEX is declared earlier,
     * fromString("pageindex") returns PAGE_ATTRIBUTE_PAGEINDEX, never this constant. This constant
     * is reached through getPageIndexTag.
     */
    PAGE_ATTRIBUTE_COMPATIBLE_PAGEINDEX("pageindex"),      // 兼容v2版本

	DUMMY_ATTRIBUTE("dummy");

	/*********************************** Internal ****************************************************************************/

	HJXmlAttributes(String itsName) {
		// mValue is assigned only here and is package-private and not final.
		mValue = itsName;
	}

	@Override
	public String toString() {
		return this.mValue;
	}

	/**
	 * A null or unknown name returns null, so callers must check the result. When two names differ
	 * only in case, the earlier constant wins.
	 */
	public static HJXmlAttributes fromString(String value) {
		if (null != value) {
			for (HJXmlAttributes temp : HJXmlAttributes.values()) {
				if (value.equalsIgnoreCase(temp.toString())) {
					return temp;
				}
			}
		}
		return null; // 未知tag设置为null
	}

	public static HJXmlAttributes getPageIndexTag(int version) {
		// Versions below VERSION_3 (4), such as VERSION_2 (3) and VERSION_UNKNOW (0), use
		// lowercase "pageindex". Version 4 and above use "pageIndex". For example, version 3
		// yields PAGE_ATTRIBUTE_COMPATIBLE_PAGEINDEX.
		return (version < HJPlayerExtContants.VERSION_3) ? HJXmlAttributes.PAGE_ATTRIBUTE_COMPATIBLE_PAGEINDEX
				: HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX;
	}
	/*********************************** 私有变量 ****************************************************************************/

    /**
     * 名字
     */
	String mValue;

}
