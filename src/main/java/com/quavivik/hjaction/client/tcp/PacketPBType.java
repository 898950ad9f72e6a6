package com.quavivik.hjaction.client.tcp;

/**
 * The kind of a PacketPB body, by the number of its body case in PacketBodyType.
 */
enum PacketPBType {
	UNKNOW, REQUEST, RESPONSE, NOTIFY
}
