/*
 * Sends protobuf requests through the shared NativeClient, matches each reply to the callback
 * registered for it, and hands unmatched traffic to one notification listener. Requests store
 * callbacks in callbackPool under the long key from makeKey, with the sequence number in the high
 * 32 bits and cmd and subCmd in the low 32, and replies rebuild that key to remove the entry.
 * Content arriving on msgListener is parsed, merged when it comes in parts, and queued; a
 * HandlerThread drains the queue and calls the callback or the listener. A second thread fails
 * entries idle for more than 30 seconds, and each partial reply refreshes its entry's timestamp.
 */
package com.quavivik.hjaction.client.tcp;

import android.os.Handler;
import android.os.HandlerThread;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountRequestBase;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountResponseBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quavivik.raltedor.ConnectionListener;
import com.quavivik.raltedor.NativeClient;
import com.quavivik.raltedor.NativeContent;
import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.raltedor.NativeMessageListener;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hjaction.client.HJActionCommandCallback;
import com.quavivik.hjaction.client.HJActionCommandCallbackEntry;
import com.quavivik.hjaction.client.HJActionCommandClient;
import com.quavivik.hjaction.client.HJActionNotificationListener;
import com.quavivik.hjaction.client.HJActionResultEntry;
import com.quavivik.hjaction.client.tcp.contrasts.CmdContrast;
import com.quavivik.hjaction.client.utils.HJActionClientExtensionRegistry;
import com.quavivik.pb.RalteDorPBBase.Base;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.PacketBase.Packet;
import com.quavivik.pb.PacketBase.Packet.BodyCase;
import com.quavivik.pb.PacketBodyType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DESC：Native TCP 通讯客户端
 */
public class HJActionNativeTcpClient implements HJActionCommandClient {

	private static final String LOG_TAG = HJActionNativeTcpClient.class.getSimpleName();
	
	/**
	 * Volatile so that the unlocked first check in getInstance cannot see a partly constructed
	 * instance.
	 */
	private static volatile HJActionNativeTcpClient instance;
	/**
	 * An entry leaves this map once, through getCallBack when its reply is handled or through the
	 * timeout thread; both use remove, and only the caller that gets a non-null result acts on it.
	 * It is concurrent because senders, the native listener and the timeout thread all use it.
	 */
	private final Map<Long, HJActionCommandCallbackEntry> callbackPool = new ConcurrentHashMap<Long, HJActionCommandCallbackEntry>();
	/**
	 * Created without a capacity, so put does not wait for room in normal use; every callback and
	 * notification that comes from a reply is delivered by the thread that takes from this queue.
	 */
	private final LinkedBlockingQueue<HJActionResultEntry> mResultProcessedQueue = new LinkedBlockingQueue<HJActionResultEntry>();
	/**
	 * Shared by the official-account, group and Packet senders; incrementAndGet makes the first
	 * request 1.
	 */
	private final AtomicInteger sn = new AtomicInteger(0);
	/**
	 * Milliseconds an entry may go unrefreshed before TimeOutRunnable fails it with -10002.
	 */
	private final int callbackTimeout = 30 * 1000;
	/**
	 * Receives native events and every reply that has no callback; it is set and cleared by the
	 * register methods.
	 */
	HJActionNotificationListener notificationListener = null;
	/**
	 * Called by NativeClient for each incoming message, so parsing and every merge field below are
	 * used from the thread NativeClient calls it on. Version 2 messages are ignored, type 1 is
	 * reply content, type 2 is an event, and any other type is dropped.
	 */
	private NativeMessageListener msgListener = new NativeMessageListener() {
		@Override
		public void onMessage(NativeMessage message) {
			if (message.getVersion() == 2){
				return;
			}
			switch (message.getType()) {
			case 1:
				NativeContent content = (NativeContent) message;
				// Content version 1 carries a PacketBase.Packet; any other version is decoded
				// through the per-command parser table.
				if (content.getVersion() != 1) {
					handleRalteDorContent(content.getUserId(), content.getCmd(), content.getSubCmd(), content.getData());
				} else {
					handleRalteDorContentByPacketPB(content.getUserId(), content.getCmd(), content.getSubCmd(), content.getData());
				}
				break;
			// Events skip the result queue and reach the listener on the calling thread; with no
			// listener they are only logged.
			case 2:
				if (notificationListener != null) {
					notificationListener.onNotify(message);
					LogUtils.d(LOG_TAG, "[native event message],eventCode[%d]", ((NativeEvent) message).getCode());
				} else {
					LogUtils.e(LOG_TAG, "[native event message],eventCode[%d],notificationListener not register", ((NativeEvent) message).getCode());
				}
				break;
			}
		}
	};
	
	/**
	 * One merge in progress per kind of split reply; each is created at the first part and cleared
	 * once the last part has been folded in.
	 */
	private MergeSubRes mMergeSubRes = null;
	private MergeGroupUserList mMergeGroupUserList = null;
	private MergePacketPB mMergePacketPB = null;
	private HandlerThread mResultProcessedThread;

	
	/**
	 * Runs once, through getInstance; both worker threads loop forever and are never stopped.
	 */
	private HJActionNativeTcpClient() {
		new Thread(new TimeOutRunnable()).start();
		mResultProcessedThread = new HandlerThread("HJActionNativeTcpClient:ResultProcessedThread");
		mResultProcessedThread.start();
		// The posted runnable never returns, so this looper runs nothing else and every reply
		// callback and queued notification runs on this thread.
		new Handler(mResultProcessedThread.getLooper()).post(new ResultProcessedRunnable());
		NativeClient.getInstance().addNativeMessageListener(msgListener);
	}

	/**
	 * Blocks on take until a result arrives, then dispatches it; an interrupt is logged and the
	 * loop continues.
	 */
	private class ResultProcessedRunnable implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					HJActionResultEntry mActionResultEntry = mResultProcessedQueue.take();
					if (mActionResultEntry != null) {
						handleRealResult(mActionResultEntry.getUserId(), mActionResultEntry.getCmd(), mActionResultEntry.getSubCmd(), mActionResultEntry.getMessage(),
								mActionResultEntry.getCallBack(), mActionResultEntry.getProtocolVer());
					}
				} catch (InterruptedException e) {
					LogUtils.w(LOG_TAG, "[native message,result take queue ,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The lock is taken only while instance is still null, and the second check inside it stops
	 * two racing callers from both constructing one.
	 */
	public static HJActionNativeTcpClient getInstance() {
		if (instance == null) {
			synchronized (HJActionNativeTcpClient.class) {
				if (instance == null) {
					instance = new HJActionNativeTcpClient();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Removes msgListener if this object is ever collected; while the static field holds it, that
	 * does not happen.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		NativeClient.getInstance().removeNativeMessageListener(msgListener);
	}

	/**
	 * 注册通知监听器
	 */
	@Override
	public void registerNotificationListener(HJActionNotificationListener listener) {
		this.notificationListener = listener;
	}

    /**
     * 取消注册通知监听器
     */
	@Override
	public void unRegisterNotificationListener(HJActionNotificationListener listener) {
		// Clears the listener whatever argument is passed, not only when it matches the registered
		// one.
		this.notificationListener = null;
	}
	
	@Override
	public void registerConnectionListener(ConnectionListener listener) {
		NativeClient.getInstance().addConnectionListener(listener);
	}
	
	@Override
	public void unregisterConnectionListener(ConnectionListener listener) {
		NativeClient.getInstance().removeConnectionListener(listener);
	}

	/**
	 * 适用于学习号的消息
	 */
	@Override
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd,
			GeneratedMessageLite.GeneratedExtension<OfficialAccountRequestBase,T> extension,
			T officialAccountRequestBase,
			HJActionCommandCallback callback) {
		// Only cmd 112 is accepted; any other cmd is reported through callback.onError with
		// -10000, so a callback must be given on that path.
		if (cmd == 112) {
			int sn = this.sn.incrementAndGet();
			Integer commandObj = 0;
			// Replies are looked up with makeKey(seq, 0, 0), so the key carries only the sequence
			// number: for sn 6 it is 6 << 32 = 25769803776.
			long key = makeKey(sn, 0, commandObj);
			// A sequence number of 0 is not registered; the counter reaches 0 only after wrapping
			// around.
			if (callback != null && sn != 0) {
				callbackPool.put(key, new HJActionCommandCallbackEntry(System.currentTimeMillis(), sn, cmd, subCmd, callback));
			}
			LogUtils.d(LOG_TAG, "[send message,officialAccount],cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s]", cmd, subCmd, sn, key, callback);

			OfficialAccountRequestBase.Builder mOfficialAccountRequestBaseBuild = OfficialAccountRequestBase.newBuilder();
			mOfficialAccountRequestBaseBuild.setSequenceNo(sn);
			// The reply's OfficialAccountResponseBase.getSequenceNo() must echo this number for
			// the callback to be found.
			mOfficialAccountRequestBaseBuild.setExtension(extension,officialAccountRequestBase);

			
			NativeClient.getInstance().sendRequest(new NativeContent(cmd, subCmd, mOfficialAccountRequestBaseBuild.build().toByteArray()));
			
		} else {
			callback.onError(-10000, "发送的消息非学习号的消息，请调用其他接口");
			LogUtils.e(LOG_TAG, "[send message,officialAccount],cmd[0x%04X],subCmd[0x%04X],callBack[%s]发送的消息非学习号的消息，请调用其他接口", cmd, subCmd, callback);
		}
	}

	/**
	 * 适用于听课群的消息
	 */
	@Override
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd,
			GeneratedMessageLite.GeneratedExtension<TGroupCommandBase,T> extension,
			T tar,int groupId,
			HJActionCommandCallback callback) {
		// Only cmd 12 is accepted; other commands fail through callback.onError with -10001.
		if (cmd == 12) {
			int sn = this.sn.incrementAndGet();
			// subCmd 34311 is always sent with sequence 0, so its reply is matched under sequence
			// 0, and a second such request in flight replaces the first one's callback.
			if (subCmd == 34311) {
				sn = 0;
			}
			// Packs cmd and subCmd into one int for the CmdContrast lookup: cmd 12, subCmd 13
			// gives 0xC000D = 786445.
			int commandObj = ((cmd & 0x0000FFFF) << 16) + (subCmd & 0x0000FFFF);
			Integer clazzInter = CmdContrast.getCmdContrast().get(commandObj);
			// The mapped value fills the subCmd slot of the key (makeKey keeps its low 16 bits),
			// so it must equal the subCmd the reply arrives with. Without a mapping no callback is
			// stored, and the reply can only reach the notification listener or be dropped.
			long key = makeKey(sn, cmd, clazzInter == null ? 0 : clazzInter.intValue());
			if (callback != null && clazzInter != null) {
				callbackPool.put(key, new HJActionCommandCallbackEntry(System.currentTimeMillis(), sn, cmd, subCmd, callback));
			}
			LogUtils.d(LOG_TAG, "[send message,TGroup],cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s]", cmd, subCmd, sn, key, callback);

			TGroupCommandBase.Builder mTGroupCommandBaseBuild = TGroupCommandBase.newBuilder();
			mTGroupCommandBaseBuild.setSequenceNo(sn);
			mTGroupCommandBaseBuild.setExtension(extension,tar);
			mTGroupCommandBaseBuild.setGroupId(groupId);

			NativeClient.getInstance().sendRequest(new NativeContent(cmd, subCmd, mTGroupCommandBaseBuild.build().toByteArray()));
		} else {
			callback.onError(-10001, "发送的消息非听课群的消息，请调用其他接口");
			LogUtils.e(LOG_TAG, "[send message,TGroup],cmd[0x%04X],subCmd[0x%04X],callBack[%s]发送的消息非听课群的消息，请调用其他接口", cmd, subCmd, callback);
		}
	}

	@Override
	public <T extends MessageLite> void sendCommand(int cmd, int subCmd, T message, HJActionCommandCallback callback) {
		// The payload is sent unwrapped and the key uses sequence 0, so only one request per reply
		// command can wait at a time; a later one replaces the earlier callback.
		int commandObj = ((cmd & 0x0000FFFF) << 16) + (subCmd & 0x0000FFFF);
		Integer clazzInter = CmdContrast.getCmdContrast().get(commandObj);
		long key = makeKey(0, cmd, clazzInter == null ? 0 : clazzInter.intValue());
		if (callback != null & clazzInter != null) {
			callbackPool.put(key, new HJActionCommandCallbackEntry(System.currentTimeMillis(), 0, cmd, subCmd, callback));
		}
		LogUtils.d(LOG_TAG, "[send message,old protocol],cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s]", cmd, subCmd, 0, key, callback);

		NativeClient.getInstance().sendRequest(new NativeContent(cmd, subCmd, message.toByteArray()));
	}

	@Override
	public void sendCommand(int cmd, int subCmd, Map<String, Object> stringObjectMap, HJActionCommandCallback callback) {

	}

	@Override
	public <T extends MessageLite> void sendCommandForPBBase(int cmd, int subCmd, GeneratedMessageLite.GeneratedExtension<Base,T> extension,
			T tar, HJActionCommandCallback callback) {
		// Only cmd 1 is accepted; other commands fail through callback.onError with -10005.
		if (cmd == 1) {
			Integer clazzInter;
			int commandObj = ((cmd & 0x0000FFFF) << 16) + (subCmd & 0x0000FFFF);
			clazzInter = CmdContrast.getCmdContrast().get(commandObj);
			// sn 固定为 0，key 的低 32 位直接取映射值
			long key = ((long) 0 << 32) | (clazzInter == null ? 0 : clazzInter.intValue());
			// Replies with cmd 1 are looked up with makeKey(0, 1, subCmd), that is (1 << 16) |
			// subCmd, so the entry is found only when the mapped value equals that whole 32-bit
			// number.
			if (callback != null && clazzInter != null) {
				callbackPool.put(key, new HJActionCommandCallbackEntry(System.currentTimeMillis(), 0, cmd, subCmd, callback));
			}
			LogUtils.d(LOG_TAG, "[send message,PBBase(account)],cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s]", cmd, subCmd, 0, key, callback);
			Base.Builder mBase = Base.newBuilder();
			mBase.setSequenceNo(0);
			mBase.setCmd(cmd);
			mBase.setSubCmd(subCmd);
			mBase.setExtension(extension,tar);
			
			
			NativeClient.getInstance().sendRequest(new NativeContent(cmd, subCmd, mBase.build().toByteArray()));
		} else {
			callback.onError(-10005, "发送的消息非登录的消息，请调用其他接口");
			LogUtils.e(LOG_TAG, "[send message,PBBase(Login)],cmd[0x%04X],subCmd[0x%04X],callBack[%s]发送的消息非登录的消息，请调用其他接口", cmd, subCmd, callback);
		}
	}

	@Override
	public <T extends MessageLite> void sendCommandForPacketPB(int cmd, int subCmd, PacketBase.Packet.BodyCase bodyCase, T packetPB, HJActionCommandCallback callback) {
		PacketBase.Packet.Builder builder = PacketBase.Packet.newBuilder();
		// Builds the Packet body with PacketPBUtils, then hands it to the overload below, which
		// assigns the sequence number.
		sendCommandForPacketPB(cmd, subCmd, PacketPBUtils.addRequestForPBPacket(builder,bodyCase,packetPB).build(), callback);
	}

	@Override
	public void sendCommandForPacketPB(int cmd, int subCmd, PacketBase.Packet packetPB, HJActionCommandCallback callback) {
		// The reply is matched on this number alone, through makeKey(sn, 0, 0).
		int sn = this.sn.incrementAndGet();
		PacketBase.Packet.Builder mPacket = packetPB.toBuilder();
		// A new header replaces any CommonHeader the caller set, so the sent header holds only
		// seqNo.
		PacketBase.CommonHeader.Builder mCommonHeader = PacketBase.CommonHeader.newBuilder();
		mCommonHeader.setSeqNo(sn);
		mPacket.setCommonHeader(mCommonHeader);
		
		long key = makeKey(sn, 0, 0);
		// With no callback nothing is stored; the reply then reaches the notification listener, if
		// one is registered, as a Packet notification, because handleRealResult forwards every
		// Packet-protocol result that has no callback.
		if (callback != null) {
			callbackPool.put(key, new HJActionCommandCallbackEntry(System.currentTimeMillis(), sn, cmd, subCmd, callback));
		}
		LogUtils.d(LOG_TAG, "[send message,PacketPB(pb)],cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s]", cmd, subCmd, sn, key, callback);
		NativeClient.getInstance().sendRequest(new NativeContent(cmd, subCmd, mPacket.build().toByteArray(), 1));
	}

	/**
	 * 消息解析处理
	 */
	private void handleRalteDorContent(int userId, int cmd, int subCmd, byte[] bytes) {
		MessageLite message = null;
		// Computed before the group-list branch may rewrite subCmd, so the split-reply check below
		// still uses the subCmd that was received.
		Integer commandObj = (cmd << 16) | (subCmd << 0);
		// With no parser, or when parsing fails, message stays null but is still routed. For
		// commands other than 112, 12 and 1 a waiting callback then gets onError -10003; for those
		// three the type check finds no callback, and the entry times out.
		Parser<?> clazzTar = CmdContrast.getCmdResContrastClass().get(commandObj);
		if(null != clazzTar){
			try {
				message = (MessageLite) clazzTar.parseFrom(bytes,HJActionClientExtensionRegistry.getInstance().getRegistry());
			} catch (InvalidProtocolBufferException e) {
				LogUtils.e(LOG_TAG, "[native message,handle,InvalidProtocolBufferException],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
				e.printStackTrace();
				message = null;
			} catch (Exception e) {
				LogUtils.e(LOG_TAG, "[native message,handle,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
				e.printStackTrace();
				message = null;
			}
		}
		// Group user lists arrive in parts. subCmd 15 opens a new merge and is not delivered, each
		// subCmd 13 part is added and refreshes the timeout, and subCmd 16 closes the merge.
		if (cmd == 12) {
			if (subCmd == 15) {
				mMergeGroupUserList = new MergeGroupUserList();
				return;
			} else if(subCmd == 13){
				if(mMergeGroupUserList == null){
					mMergeGroupUserList = new MergeGroupUserList();
				}
				mMergeGroupUserList.mergeContent(message);
				extendTimeout(cmd, subCmd, message);
				return;
			} else if(subCmd == 16){
				message = mMergeGroupUserList.getContent();
				// From here the merged list is looked up and dispatched as a single subCmd 13
				// reply.
				subCmd = 13;
				mMergeGroupUserList = null;
			}
		}
		
		// Commands in this set send their reply in parts. Each part is merged and refreshes the
		// timeout without being delivered until MergeSubRes reports the last one; the merged
		// content then continues as one message.
		if (CmdContrast.getCmdSubResContrast().contains(commandObj)) {
			if (mMergeSubRes != null && mMergeSubRes.getContent() != null) {
				mMergeSubRes.mergeSubResContent(message);
			} else {
				mMergeSubRes = new MergeSubRes();
				mMergeSubRes.mergeSubResContent(message);
			}
			if (!mMergeSubRes.isFinish()) {
				extendTimeout(cmd, subCmd, message);
				return;
			} else {
				message = mMergeSubRes.getContent();
				mMergeSubRes = null;
			}
		}
		
		HJActionCommandCallback realCallback = null;
		long key = 0;
		// Rebuilds the key the way the send methods built it: official-account replies by sequence
		// only, group replies by sequence, cmd and subCmd, everything else with sequence 0.
		// Example: group reply seq 7, subCmd 13 gives (7 << 32) | (12 << 16) | 13 = 30065557517.
		if (cmd == 112) {
			if (message instanceof OfficialAccountResponseBase) {
				OfficialAccountResponseBase mO = (OfficialAccountResponseBase) message;
				realCallback = getCallBack(mO.getSequenceNo(), 0, 0);
				key = makeKey(mO.getSequenceNo(), 0, 0);
			}
		}else if (cmd == 12) {
			if (message instanceof TGroupCommandBase) {
				TGroupCommandBase mT = (TGroupCommandBase) message;
				realCallback = getCallBack(mT.getSequenceNo(), cmd, subCmd);
				key = makeKey(mT.getSequenceNo(), cmd, subCmd);
			}
		} else if (cmd == 1) {
			if (message instanceof Base) {
				realCallback = getCallBack(0, cmd, subCmd);
				key = makeKey(0, cmd, subCmd);
			}
		} else {
			realCallback = getCallBack(0, cmd, subCmd);
			key = makeKey(0, cmd, subCmd);
		}
		// getCallBack has already removed the entry, so the callback now fires only through this
		// queued result; key is used only for the log.
		try {
			mResultProcessedQueue.put(new HJActionResultEntry(userId, cmd, subCmd, realCallback, message));
		} catch (InterruptedException e) {
			LogUtils.w(LOG_TAG, "[native message,result add queue ,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]",userId, cmd,
					subCmd, key, realCallback);
			e.printStackTrace();
		}
	}

	/**
	 * Parses the whole payload as a Packet and routes it by the kind of its body; a parse failure
	 * drops the message and leaves any callback to time out.
	 */
	private void handleRalteDorContentByPacketPB(int userId, int cmd, int subCmd, byte[] bytes) {
		Packet packet = null;
		try {
			packet = Packet.parseFrom(bytes, HJActionClientExtensionRegistry.getInstance().getRegistry());
		} catch (InvalidProtocolBufferException e) {
			LogUtils.e(LOG_TAG, "[native message,handle,ByPacketPB,InvalidProtocolBufferException],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
			e.printStackTrace();
			packet = null;
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "[native message,handle,ByPacketPB,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
			e.printStackTrace();
			packet = null;
		}
		if (null == packet) {
			LogUtils.e(LOG_TAG, "[native message,PacketPB,消息被丢掉,原因[PacketBase.Packet.parseFrom异常，导致message is null]],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
			return;
		}
		switch (bodyCase2PacketPBType(packet.getBodyCase())) {
		case NOTIFY:
			handleRalteDorContentByPacketPBForNotify(userId, cmd, subCmd, packet);
			break;
		case RESPONSE:
			handleRalteDorContentByPacketPBForResponse(userId, cmd, subCmd, packet);
			break;
		case REQUEST:
			LogUtils.w(LOG_TAG, "[native message,PacketPB,消息被丢掉,原因[该类型是请求类型(%d)，非客户端处理] ],userId[%d],cmd[0x%04X],subCmd[0x%04X]", packet.getBodyCase().getNumber(), userId,
					cmd, subCmd);
			break;
		default:
			LogUtils.w(LOG_TAG, "[native message,PacketPB,消息被丢掉,原因[客户端没有找到对应的类型(%d)] ],userId[%d],cmd[0x%04X],subCmd[0x%04X]", packet.getBodyCase().getNumber(),
					userId, cmd, subCmd);
			break;

		}
	}

	/**
	 * Checks the response, notify and request lookups in that order, so a number known to more
	 * than one is classed by the first match; unknown numbers stay UNKNOW and the caller drops
	 * them.
	 */
	private PacketPBType bodyCase2PacketPBType(BodyCase bodyCase) {
		PacketPBType type = PacketPBType.UNKNOW;
		int index = bodyCase.getNumber();
		if (PacketBodyType.RESPONSETYPE.valueOf(index) != null) {
			type = PacketPBType.RESPONSE;
		} else if (PacketBodyType.NOTIFYTYPE.valueOf(index) != null) {
			type = PacketPBType.NOTIFY;
		} else if (PacketBodyType.REQUESTTYPE.valueOf(index) != null) {
			type = PacketPBType.REQUEST;
		}
		return type;
	}

	/**
	 * The header's seqNo alone identifies the callback, so a response without it is dropped.
	 */
	private void handleRalteDorContentByPacketPBForResponse(int userId, int cmd, int subCmd, Packet message) {
		boolean hasMoreData = false;
		if (!message.hasCommonHeader() || (message.hasCommonHeader() && !message.getCommonHeader().hasSeqNo())) {
			LogUtils.w(LOG_TAG, "[native message,PacketPB,消息被丢掉,原因[发送的是响应消息，但是没有CommonHeader 或没有sn]],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd,
					subCmd);
			return;
		}
		int sId = message.getCommonHeader().getSeqNo();
		if (message.getCommonHeader().hasMoreData()) {
			hasMoreData = message.getCommonHeader().getMoreData();
		}
		
		// 还有后续分包，先合并并延后超时
		if (hasMoreData) {
			// Each part with moreData true refreshes the entry under makeKey(sId, 0, 0) and is
			// held back; a part whose seqNo differs from the merge in progress starts a new merge,
			// discarding the old content.
			extendTimeOut(sId, 0, 0);
			if (mMergePacketPB != null && mMergePacketPB.getContent() != null
					&& sId == mMergePacketPB.getContent().getCommonHeader().getSeqNo()) {
				mMergePacketPB.mergeSubResContent(message);
			} else {
				mMergePacketPB = new MergePacketPB();
				mMergePacketPB.mergeSubResContent(message);
			}
			return;
		}
		
		// The final part is folded into any merge in progress, and the callback is taken by the
		// seqNo in the resulting message's header; an unsplit response passes through unchanged.
		if (mMergePacketPB != null) {
			mMergePacketPB.mergeSubResContent(message);
			message = mMergePacketPB.getContent();
			mMergePacketPB = null;
		}
		HJActionCommandCallback realCallback = getCallBack(message.getCommonHeader().getSeqNo(), 0, 0);
		try {
			HJActionResultEntry mResultEntry = new HJActionResultEntry(userId, cmd, subCmd, realCallback, message, HJActionResultEntry.PROTOCOLVER_PB);
			mResultProcessedQueue.put(mResultEntry);
		} catch (InterruptedException e) {
			long key = makeKey(message.getCommonHeader().getSeqNo(), 0, 0);
			LogUtils.w(LOG_TAG, "[native message,PacketPB,result add queue ,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]",
					userId, cmd, subCmd, key, realCallback);
			e.printStackTrace();
		}
	}

	private void handleRalteDorContentByPacketPBForNotify(int userId, int cmd, int subCmd, Packet message) {
		// Any partial response merge in progress is kept when a notification arrives.
		// 放到队列中，统一处理
		try {
			// Notifications carry no callback, so handleRealResult passes them to the listener as
			// Packet notifications.
			mResultProcessedQueue.put(new HJActionResultEntry(userId, cmd, subCmd, null, message, HJActionResultEntry.PROTOCOLVER_PB));
		} catch (InterruptedException e) {
			long key = makeKey(0, 0, 0);
			LogUtils.w(LOG_TAG, "[native message,PacketPB,notify,,result add queue ,Exception],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]",
					userId, cmd, subCmd, key, null);
			e.printStackTrace();
		}
	}

	/**
	 * 延长对应请求的超时时间
	 */
	private void extendTimeout(int cmd, int subCmd, MessageLite message) {
		// Uses the same key layout as the lookup in handleRalteDorContent, so a part refreshes
		// exactly the entry its final reply will remove; for cmd 112 and 12 a message of another
		// type refreshes nothing.
		if (cmd == 112) {
			if (message instanceof OfficialAccountResponseBase) {
				OfficialAccountResponseBase mO = (OfficialAccountResponseBase) message;
				extendTimeOut(mO.getSequenceNo(), 0, 0);
			}
		}else if (cmd == 12) {
			if (message instanceof TGroupCommandBase) {
				TGroupCommandBase mT = (TGroupCommandBase) message;
				extendTimeOut(mT.getSequenceNo(), cmd, subCmd);
			}
		}else {
			extendTimeOut(0, cmd, subCmd);
		}
	}

	/**
	 * 刷新回调的时间戳，延后超时
	 */
	private void extendTimeOut(int sId, int cmd, int subCmd) {
		// Same bit layout as makeKey, written out inline, so the two must change together. Only an
		// existing entry is touched, so a part arriving after a timeout does not recreate it.
		long key = ((long) sId << 32) | (cmd << 16) | (subCmd & 0x0000FFFF);
		HJActionCommandCallbackEntry mEntry = callbackPool.get(key);
		if(mEntry != null){
			callbackPool.get(key).setTs(System.currentTimeMillis());
		}
	}

	/**
	 * With a callback, delivers onResult, or onError -10003 when the message is null. Without one
	 * the result counts as a notification: legacy results are forwarded only for commands in the
	 * notification set, Packet-protocol results always are.
	 */
	private void handleRealResult(int userId, int cmd, int subCmd, MessageLite message, HJActionCommandCallback realCallback, int protocolVer) {
		int objectKey = ((cmd << 16) | (subCmd << 0));
		Integer key = 0;
		if (realCallback == null) {
			if (!CmdContrast.getCmdNotificationContrast().contains(objectKey) && protocolVer != HJActionResultEntry.PROTOCOLVER_PB) {
				LogUtils.w(LOG_TAG, "[message 被丢掉,原因[该消息非通知消息，应该是超时的回调消息或未对接消息]],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key,
						realCallback);
			} else if (notificationListener != null) {
				if (message != null && protocolVer == HJActionResultEntry.PROTOCOLVER_DEFAULT) {
					LogUtils.i(LOG_TAG, "[return,old,notify],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
					notificationListener.onNotify(cmd, subCmd, message);
				} else if (message != null && protocolVer == HJActionResultEntry.PROTOCOLVER_PB) {
					if (message instanceof Packet) {
						LogUtils.i(LOG_TAG, "[return,PacketPB,notify],userId[%d],cmd[0x%04X],subCmd[0x%04X]", userId, cmd, subCmd);
						notificationListener.onNotifyByPacketPB(cmd, subCmd, (Packet) message);
					} else {
						LogUtils.w(LOG_TAG, "[message 被丢掉,原因[通知非新协议的包格式]],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key,
								realCallback);
					}
				} else {
					LogUtils.w(LOG_TAG, "[message 被丢掉,原因[通知消息格式异常]],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key,
							realCallback);
				}
			} else {
				LogUtils.w(LOG_TAG, "[message 被丢掉,原因[未注册通知消息的监听方法]],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key,
						realCallback);
			}
		} else {
			if (message != null) {
				LogUtils.i(LOG_TAG, "[return message],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key, realCallback);
				realCallback.onResult(message);
			} else {
				LogUtils.w(LOG_TAG, "[message 格式化异常],userId[%d],cmd[0x%04X],subCmd[0x%04X],key[%d],callBack[%s]", userId, cmd, subCmd, key, realCallback);
				realCallback.onError(-10003, "message 格式化异常");
			}
		}
	}

	/**
	 * 超时检测的线程
	 */
	private class TimeOutRunnable implements Runnable {

		/**
		 * Every second, fails each entry older than callbackTimeout: one stamped at 1000 ms
		 * survives the scan at 31000 (difference exactly 30000) and fails at the next scan.
		 */
		@Override
		public void run() {
			while (true) {
				if (!callbackPool.isEmpty()) {
					long currentTs = System.currentTimeMillis();
					// ConcurrentHashMap allows removal during iteration, so removals here or by
					// getCallBack during the scan do not break the loop.
					for (Map.Entry<Long, HJActionCommandCallbackEntry> entry : callbackPool.entrySet()) {
						if (currentTs - entry.getValue().getTs() > callbackTimeout) {
							// remove returns null when getCallBack took the entry after the age
							// check, so a reply and a timeout never both reach one callback.
							HJActionCommandCallbackEntry callback = callbackPool.remove(entry.getKey());
							if (callback == null) {
								// may be handled already
								continue;
							}
							int cmd = callback.getCmd();
							int subCmd = callback.getSubCmd();
							int sn = callback.getSn();
							Long key = entry.getKey();

							LogUtils.w(LOG_TAG, "[命令超时],[req]cmd[0x%04X],subCmd[0x%04X],sn[%d],key[%d],callBack[%s],[res]cmd[0x%04X],subCmd[0x%04X]",
									cmd, subCmd, sn, key, callback.getCallback(), (int) ((key >> 16) & 0x0000FFFF), (int) (key & 0x0000FFFF));
							// This onError runs on the timeout thread, not on the result thread
							// that delivers replies.
							callback.getCallback().onError(-10002, null);
						}
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Removes rather than reads, so each callback is handed out at most once; null means nothing
	 * is waiting under this key.
	 */
	private HJActionCommandCallback getCallBack(int sn, int cmd, int subCmd) {
		long key = makeKey(sn, cmd, subCmd);
		HJActionCommandCallbackEntry callbackEntry = callbackPool.remove(key);
		return callbackEntry != null ? callbackEntry.getCallback() : null;
	}

	// sn 占高 32 位，cmd 与 subCmd 占低 32 位
	private long makeKey(int sn, int cmd, int subCmd) {
		// Example: sn 3, cmd 12, subCmd 13 gives (3 << 32) | 0xC0000 | 0xD = 12885688333.
		return (((long) sn << 32) | (cmd << 16) | (subCmd & 0x0000FFFF));
	}
}
