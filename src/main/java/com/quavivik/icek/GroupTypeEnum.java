package com.quavivik.icek;

/**
 * @Title: GroupTypeEnum.java
 * @Package com.quavivik.icek
 * @Description: 群组类型
 */
public enum GroupTypeEnum {
	/**
	 * Reordering these constants changes their ordinal() values and the values() order.
	 */
	Normal, VIP, ORGANIZATION, SYS
}
