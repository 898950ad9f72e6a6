package com.quavivik.icek;

/**
 * @Title: OSTypeEnum.java
 * @Package com.quavivik.icek
 * @Description:  操作系统类型
 */
public enum OSTypeEnum {
	/**
	 * Moving or inserting constants shifts ordinal() for every later constant.
	 */
	UNKNOWN, 
	WINDOWS, 
	ANDROID, 
	IOS
}
