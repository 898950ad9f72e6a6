/*
 * Contract for sending commands and for receiving pushed notifications and connection events. Each
 * send names a cmd and subCmd pair and reports its outcome to a HJActionCommandCallback. The
 * overloads differ only in how the payload is given: as a protobuf extension on one of three base
 * messages, as a bare message, as a Map of params, or as a PacketBase.Packet. Notification and
 * connection listeners are added and removed through matching register and unregister pairs.
 */
package com.quavivik.hjaction.client;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.raltedor.ConnectionListener;
import com.quavivik.pb.RalteDorPBBase;
import com.quavivik.pb.PacketBase;

import java.util.Map;

public interface HJActionCommandClient {
	
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd, GeneratedMessageLite.GeneratedExtension<RalteDorOfficialAccountBase.OfficialAccountRequestBase, T> extension, T object, HJActionCommandCallback callback);

	/**
	 * Only this overload takes sn from the caller.
	 */
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd, GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T> extension, T object, int sn, HJActionCommandCallback callback);
	
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd, T object, HJActionCommandCallback callback);
	
	public void sendCommand(int cmd, int subCmd, Map<String, Object> params, HJActionCommandCallback callback);
	
	public void registerNotificationListener(HJActionNotificationListener listener);
	
	public void unRegisterNotificationListener(HJActionNotificationListener listener);
	
	public void registerConnectionListener(ConnectionListener listener);
	
	public void unregisterConnectionListener(ConnectionListener listener);
	
	
	/**
	 * Same shape as the extension overloads, but the extension extends RalteDorPBBase.Base.
	 */
	public <T extends MessageLite> void sendCommandForPBBase(int cmd, int subCmd,
			GeneratedMessageLite.GeneratedExtension<RalteDorPBBase.Base, T> extension, T object,
			HJActionCommandCallback callback);
	
	
	/**
	 * Takes a whole prebuilt Packet, while the overload below takes a bodyCase and a message
	 * instead.
	 */
	public void sendCommandForPacketPB(int cmd, int subCmd, PacketBase.Packet packetBase,
			HJActionCommandCallback callback);
	
	public <T extends MessageLite> void sendCommandForPacketPB(int cmd, int subCmd, PacketBase.Packet.BodyCase bodyCase, T object, HJActionCommandCallback callback);

}
