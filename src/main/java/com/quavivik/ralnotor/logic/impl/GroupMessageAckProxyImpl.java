/*
 * Batches group message acknowledgements on a background handler thread. ackMessage records the
 * latest server message id per subject and schedules one send three seconds after the first ack
 * for that subject. Later acks inside that window only replace the id, so one ack carrying the
 * newest id is sent. Callers and the handler thread share the pending map under a ReentrantLock.
 * start must run before ackMessage; shutdown stops accepting acks at once but quits the thread
 * only after four seconds, a delay that a new start cancels.
 */
package com.quavivik.ralnotor.logic.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quavivik.ralnotor.logic.GroupMessageAckProxy;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AckMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 群聊消息确认类
 */
public class GroupMessageAckProxyImpl implements GroupMessageAckProxy {

	private static GroupMessageAckProxyImpl instance;

	private static final String TAG = "GroupMessageAck";

	private HandlerThread thread;
	private Handler mHandler;
	private boolean isRun;
	private Runnable quitTask;

	/**
	 * Pending acks keyed by subject id; an entry exists only between the first ack and its timed
	 * send.
	 */
	private Map<Integer, AckMessage> runs = new HashMap<Integer, AckMessage>();

	private ReentrantLock lock = new ReentrantLock();

	private GroupMessageAckProxyImpl() {
	}

	public static synchronized GroupMessageAckProxy getInstance() {
		if (instance == null) {
			instance = new GroupMessageAckProxyImpl();
		}
		return instance;
	}

	@Override
	public void start() {
		// Reuses the thread while it is alive, so a second start creates no second thread.
		if (thread == null || !thread.isAlive()) {
			thread = new HandlerThread(TAG);
			thread.start();
			isRun = true;
			mHandler = new AckHandler(thread.getLooper());
		} else {
			if (quitTask != null) {
				mHandler.removeCallbacks(quitTask);
			}
			isRun = true;
		}

	}

	@Override
	public void shutdown() {
		// From here on ackMessage returns at once, while sends already scheduled can still fire
		// during the delay.
		isRun = false;
		quitTask = new Runnable() {

			@Override
			public void run() {
				if (thread != null) {
					thread.quitSafely();
					thread = null;
				}
				runs.clear();
				Log.d(TAG, "shut down!!!");
			}
		};
		mHandler.postDelayed(quitTask, 1000 * 4);
	}

	@Override
	public void ackMessage(AckMessage msg) {

		if (!isRun) {
			return;
		}
		try {
			lock.lock();
			AckMessage m = runs.get(msg.getSubjectId());

			if (m != null) {

				m.setServerMsgId(msg.getServerMsgId());
			} else {

				runs.put(msg.getSubjectId(), msg);

				// Message what 1 carries the subject id as obj; for example, acks for subject 7
				// with ids 10 then 12 within three seconds send one ack with 12.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1, msg.getSubjectId()),
				        1000 * 3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}

	}

	class AckHandler extends Handler {

		public AckHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int groupId = (int) msg.obj;
				try {
					lock.lock();
					AckMessage m = runs.get(groupId);
					if (m != null) {
						ProxyFactory.getInstance().getGroupProxy()
						        .ackGroupMessage(m.getSubjectId(), m.getServerMsgId());
						Log.d(TAG,
						        String.format("send ack group[%1$d] msg[%2$d] time[%3$d]",
						                m.getSubjectId(), m.getServerMsgId(),
						                System.currentTimeMillis()));
					}
					// Removing the entry lets the next ack for this subject open a fresh
					// three-second window.
					runs.remove(groupId);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lock.unlock();
				}
				break;

			default:
				break;
			}
		}

	}
}
