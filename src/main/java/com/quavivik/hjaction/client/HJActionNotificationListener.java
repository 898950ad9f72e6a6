/*
 * Receives pushed notifications in three forms: a protobuf message with cmd and subCmd, a Packet
 * with cmd and subCmd, or a NativeMessage.
 */
package com.quavivik.hjaction.client;

import com.google.protobuf.MessageLite;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.pb.PacketBase;

public interface HJActionNotificationListener {
	
	public <T extends MessageLite> void onNotify(int cmd, int subCmd, T notification);
	
	public <T extends PacketBase.Packet> void onNotifyByPacketPB(int cmd, int subCmd, T packet);
	
	public <T extends NativeMessage> void onNotify(T message);

}
