package com.quavivik.icek;

/**
 * @Title: DevTypeEnum.java
 * @Package com.quavivik.icek
 * @Description:  设备类型
 */
public enum DevTypeEnum {
	/**
	 * Declaration order fixes ordinal() and values(), so reordering changes both.
	 */
	UNKNOWN,
	PC,
	MOBILE,
	PAD
}
