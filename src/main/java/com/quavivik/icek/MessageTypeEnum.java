package com.quavivik.icek;

/**
 * @Title: MessageTypeEnum.java
 * @Package com.quavivik.icek
 * @Description: 消息的类型枚举，用于标识消息的类型。
 */
public enum MessageTypeEnum {
	/**
	 * Declaration order defines ordinal() and values(), so insert new message types last.
	 */
	pmtText, pmtTyping, pmtSoundeffect, pmtFile, pmtFileReceived, pmtConfirm
}
