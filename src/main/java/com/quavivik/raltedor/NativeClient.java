package com.quavivik.raltedor;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide bridge to a native messaging library. A lazily created singleton holds the native
 * handle returned by init and moves messages between native code and Java listeners on two worker
 * threads. Incoming content and events are queued by onNativeContent and onNativeEvent and
 * dispatched on a native-receive thread: connect and disconnect events go to ConnectionListeners,
 * everything else to NativeMessageListeners. Outgoing requests queued by sendRequest reach the
 * native send call on a native-send thread, while raw socket bytes flow through socketRead and
 * onSocketWrite. Each thread starts on the first message queued for it, and destroy releases the
 * handle, stops both loops and drops the singleton.
 */
public class NativeClient{
    private static final String TAG = "RalteDorClient";
    /**
     * Event codes compared with NativeEvent.code in the receive loop; for both, the first four
     * bytes of the payload carry the user id.
     */
    private static final int EVENT_CONNECTED = 0x00100001;
    private static final int EVENT_CONNECT_BROKEN = 0x00100002;
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile NativeClient sRalteDorClient;
    /**
     * True only when the static loader below succeeded; otherwise init makes no native call.
     */
    private static boolean isLoad;
    /**
     * Native handle; 0 means not initialised or destroyed, and sendRequest and socketRead throw
     * while it is 0.
     */
    private long mNativeRalteDorClient = 0L;
    private SocketWrapper mSocket;
    static {
        // A missing library is logged rather than thrown, so the class still loads and init on a
        // fresh instance returns 0.
        try {
            System.loadLibrary("talk");
            isLoad = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("NATIVE", "load ralnotor failed !!! ");
            e.printStackTrace();
        }
    }

    private NativeClient() {
    }

    /**
     * After destroy clears sRalteDorClient, the next call builds a new instance with empty queues
     * and no listeners, which must be initialised again.
     */
    public static NativeClient getInstance() {
        if(sRalteDorClient == null) {
            synchronized(NativeClient.class) {
                if(sRalteDorClient == null) {
                    sRalteDorClient = new NativeClient();
                }
            }
        }

        return sRalteDorClient;
    }
    public void addNativeMessageListener(NativeMessageListener listener) {
        if(listener == null) {
            return;
        }
        // msgListeners is a plain LinkedList guarded by its own monitor, the same one the receive
        // loop holds while dispatching.
        synchronized (msgListeners) {
            msgListeners.add(listener);
        }
    }

    public void setSocket(SocketWrapper socket) {
        this.mSocket = socket;
    }

    /**
     * Hands received bytes to the native client; a handle from init is required first.
     */
    public void socketRead(byte[]data,int len) {
        if(mNativeRalteDorClient == 0){
            throw new IllegalStateException("native client not initialize");
        }
        nativeSocketRead(mNativeRalteDorClient,data,len);
    }

    public void removeNativeMessageListener(NativeMessageListener listener) {
        synchronized (msgListeners){
            msgListeners.remove(listener);
        }
    }

    public  void addConnectionListener(ConnectionListener listener) {
        if(listener == null) {
            return;
        }
        // CopyOnWriteArraySet needs no lock and ignores duplicates; dispatch iterates a snapshot,
        // so changes made during a callback apply from the next event.
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }


    /**
     * Wraps the arguments in a NativeContent and queues it; the call returns before any listener
     * runs.
     */
    public void onNativeContent(int  userId, int  cmd, int subCmd, byte [] data, int  version){
        receiveMessage(new NativeContent(userId, cmd, subCmd, data, version));
    }

    public void onNativeEvent(int  code, byte[] data) {
        receiveMessage(new NativeEvent(code,data));
    }

    /**
     * The field is copied to a local so a concurrent setSocket(null) cannot land between the null
     * check and the write; with no socket set, the bytes are dropped.
     */
    public void onSocketWrite(byte[] data,int len) {
        SocketWrapper socket = mSocket;
        if(socket != null) {
            socket.write(data,len);
        }
    }

    /**
     * The message is added under revMsgLock and the notify follows under revMX. No wakeup is lost:
     * the receive loop checks for an empty queue while holding revMX, so a notify either finds it
     * already waiting or its check sees the new message. checkReceiveJob starts the thread on
     * first use or after it died.
     */
    private void receiveMessage(NativeMessage message) {
        try {
            revMsgLock.lock();
            revMessages.add(message);
            checkReceiveJob();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            revMsgLock.unlock();
        }
        synchronized (revMX) {
            revMX.notify();
        }
    }

    private Thread revThread;
    private Thread sendThread;
    private final byte[] revMX = {};
    private final byte[] sendMX = {};
    /**
     * Cleared by destroy; both loops test it once per pass. Once it is false, checkReceiveJob and
     * checkSendJob start no threads, so this instance cannot run again.
     */
    private boolean isRun = true;
    /**
     * Receive loop: poll under the lock, and when the queue is empty, wait on revMX until
     * receiveMessage or destroy notifies.
     */
    private Runnable recRun = new Runnable() {
        @Override
        public void run() {
            while (isRun) {
                NativeMessage msg = null;
                revMsgLock.lock();
                try {
                    msg = revMessages.poll();
                }catch (Exception e ) {
                    e.printStackTrace();
                }finally {
                    revMsgLock.unlock();
                }
                if(msg == null){
                    synchronized (revMX) {
                        try {
                            boolean empty;
                            revMsgLock.lock();
                            try {
                                empty = revMessages.isEmpty();
                            } finally {
                                revMsgLock.unlock();
                            }
                            if(empty) {
                                revMX.wait();
                            }
                        }catch (InterruptedException e){
                            // An interrupt is only logged; the outer loop then re-checks isRun and
                            // the queue.
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                // Type 2 marks events. Connect and disconnect events stop at the
                // ConnectionListeners and are not forwarded; other events and all content go to
                // the message listeners.
                if(msg.getType() == 2 ) {
                    NativeEvent event = (NativeEvent) msg;
                    if(event.code == EVENT_CONNECTED) {
                        int userId = parseInt(event.data);
                        for(ConnectionListener listener : connectionListeners){
                            listener.connected(userId);
                        }
                        continue;
                    } else if(event.code == EVENT_CONNECT_BROKEN) {
                        int userId = parseInt(event.data);
                        for(ConnectionListener listener : connectionListeners){
                            listener.connectionClosed(userId);
                        }
                        continue;
                    }
                }
                // Listeners run on the native-receive thread while msgListeners is locked. A
                // listener must not add or remove listeners from onMessage, since the LinkedList
                // iterator would throw, and a slow listener delays every later message.
                synchronized (msgListeners) {
                    for(NativeMessageListener listener : msgListeners) {
                        listener.onMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * Send loop using the same wait scheme as the receive loop, with sendMX and sendMsgLock.
     */
    private Runnable sendRun = new Runnable() {
        @Override
        public void run() {
            while (isRun){
                NativeMessage msg = null;
                sendMsgLock.lock();
                try {
                    msg = sendMessages.poll();
                }catch (Exception e ) {
                    e.printStackTrace();
                }finally {
                    sendMsgLock.unlock();
                }
                if(msg == null){
                    synchronized (sendMX) {
                        try {
                            boolean empty;
                            sendMsgLock.lock();
                            try {
                                empty = sendMessages.isEmpty();
                            } finally {
                                sendMsgLock.unlock();
                            }
                            if(empty) {
                                sendMX.wait();
                            }
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                try {
                    if(msg instanceof NativeContent) {
                        NativeContent cmsg = (NativeContent) msg;
                        // Content with null data is skipped without a log; the length passed is
                        // that of the whole array.
                        if(cmsg.getData() != null) {
                            nativeSendRequest(mNativeRalteDorClient,cmsg.getCmd(),cmsg.getSubCmd(),cmsg.getData(),cmsg.getData().length,cmsg.getVersion());
                        }
                        continue;
                    }
                    // Non-content messages are dropped after logging; any exception from the
                    // native call is logged and the loop moves on.
                    Log.d(TAG,String.format("drop message as not content message!!![%1$s]",msg.toString()));
                }catch (Exception e) {
                    Log.e(TAG,String.format("send message failed!!![%1$s]",msg.toString()));
                    e.printStackTrace();
                }
            }
        }
    };

    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final LinkedList<NativeMessage> revMessages = new LinkedList<>();
    private final LinkedList<NativeMessage> sendMessages = new LinkedList<>();
    private final ReentrantLock revMsgLock = new ReentrantLock();
    private final ReentrantLock sendMsgLock = new ReentrantLock();
    private final LinkedList<NativeMessageListener> msgListeners = new LinkedList<>();

    private void checkReceiveJob() {
        // Runs under the queue lock, so two producers cannot both start a thread. A dead thread is
        // replaced, but none is started once isRun is false.
        if((revThread == null || !revThread.isAlive()) && isRun) {
            Log.d(TAG,"receive message Thread need start!!!");
            revThread = new Thread(recRun,"native-receive");
            revThread.start();
        }

    }

    private void checkSendJob() {
        if((sendThread == null || !sendThread.isAlive()) && isRun) {
            Log.d(TAG,"send message Thread need start!!!");
            sendThread = new Thread(sendRun,"native-send");
            sendThread.start();
        }
    }

    // Little-endian 32-bit int from the first four bytes
    private int parseInt(byte[]vs){
        // The masks undo sign extension: byte 0x80 in vs[1] gives -128 << 8 = 0xFFFF8000, masked
        // to 0x00008000. Example: {0x01,0x02,0x00,0x00} gives 0x0201 = 513. Arrays shorter than
        // four bytes throw ArrayIndexOutOfBoundsException.
        return (0x000000ff & vs[0]) | (0x0000ff00 & (vs[1] << 8) ) | (0x00ff0000 & (vs[2] << 24 >>> 8)) | ((vs[3] << 24));
    }

    /**
     * Only queues the message, so native send failures show up later as log lines on the send
     * thread. The handle check comes before the null check, so an uninitialised client throws even
     * for null.
     */
    public  void sendRequest(NativeMessage message) throws IllegalStateException{
        if(mNativeRalteDorClient == 0L) {
            throw new IllegalStateException("native client not initialize");
        }
        if(message == null) {
            Log.d(TAG,"send message failed!!![message is null]");
            return;
        }

        try {
            sendMsgLock.lock();
            sendMessages.add(message);
            checkSendJob();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            sendMsgLock.unlock();
        }
        synchronized (sendMX) {
            sendMX.notify();
        }
    }


    public long init(String appId, String appKey, String userName, String password, String server, String port, int version, String deviceNo, Context context) {
        if(isLoad){
            // The handle is stored and also returned; a 0 from the native side leaves sendRequest
            // and socketRead throwing.
            this.mNativeRalteDorClient = this.nativeInit(appId, appKey, userName, password, server, port, version, deviceNo, (Object)context);
        } else {
            Log.e(TAG,"native library is not load!!!");
        }
        return this.mNativeRalteDorClient;
    }

    public native long nativeInit(String appId, String appKey, String userName, String password, String server, String port, int version, String deviceNo, Object context);
    private native int nativeSendRequest(long nativeClient,int cmd,int subCmd,byte[]content,int len,int version);
    private native int nativeSocketRead(long nativeClient,byte[]buffer,int len);
    private native void nativeDestroy(long nativeClient);

    /**
     * Order matters. The handle is zeroed first so later sendRequest and socketRead calls throw.
     * isRun is cleared before both monitors are notified, so waiting threads wake, see it false
     * and exit. Pending messages are then discarded. Message listeners are kept, unlike connection
     * listeners, but getInstance no longer returns this instance.
     */
    public void destroy() {
        if(mNativeRalteDorClient != 0) {
            nativeDestroy(mNativeRalteDorClient);
            mNativeRalteDorClient = 0L;
        }
        sRalteDorClient = null;
        connectionListeners.clear();
        isRun = false;
        synchronized (revMX) {
            revMX.notify();
        }
        synchronized (sendMX) {
            sendMX.notify();
        }
        revMsgLock.lock();
        try {
            revMessages.clear();
        } finally {
            revMsgLock.unlock();
        }
        sendMsgLock.lock();
        try {
            sendMessages.clear();
        } finally {
            sendMsgLock.unlock();
        }
    }

}
