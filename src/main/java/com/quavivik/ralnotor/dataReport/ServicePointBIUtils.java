/*
 * Builds service-failure reports and sends them as BI event 2500 under
 * monitor_CriticalServiceError, either at once through makeBI or after a timeout. makeBITimeout
 * queues a report on a dedicated handler thread, keyed by the report's id. If cancelBITimeout with
 * that id runs within callbackTimeout milliseconds, the report is dropped; otherwise MHandler
 * sends it. checkStart creates the thread lazily, and shutdown tears it down.
 */
package com.quavivik.ralnotor.dataReport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quavivik.ralnotor.SystemContext;

public class ServicePointBIUtils {

	/**
	 * Delay in milliseconds before an uncancelled report is sent.
	 */
	private final int callbackTimeout = 7000;

	private ServicePointBIUtils() {

	}

	private static ServicePointBIUtils instance = null;

	/**
	 * Double-checked creation under the class lock, so only one instance is built when first calls
	 * race.
	 */
	public static ServicePointBIUtils getInstance() {
		if (instance == null) {
			synchronized (ServicePointBIUtils.class) {
				if (instance == null) {
					instance = new ServicePointBIUtils();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	private HandlerThread mThread = null;
	private Handler mHandler = null;

	/**
	 * Also recreates the thread if it died or was quit, so scheduling works again after shutdown.
	 */
	public void checkStart() {
		if (mThread == null || !mThread.isAlive()) {
			mThread = new HandlerThread("BI-TIMEOUT");
			mThread.start();
			mHandler = new MHandler(mThread.getLooper());
		}
	}

	/**
	 * Expects checkStart to have run, since mThread is dereferenced. quitSafely still handles
	 * messages already due, but discards delayed ones not yet due.
	 */
	public void shutdown() {
		mThread.quitSafely();
		mHandler = null;
		mThread = null;
	}

	/**
	 * Each factory fills the shared fields the same way, reading the user id and app version from
	 * SystemContext at call time.
	 */
	public static PointBI makeTGroupOpenBI(String errorStep, int groupId, String errorType) {
		TGroupOpenBI bi = new TGroupOpenBI();
		bi.service = "tgroup_open";
		bi.groupId = groupId;
		bi.errorType = errorType;
		bi.step = errorStep;
		bi.os = "android";
		bi.userAcc = SystemContext.getInstance().getUserVo().getUserId();
		bi.version = SystemContext.getInstance().appVersion;
		return bi;
	}

	public static PointBI makeMediaBI(int groupId, String errorType) {
		MediaBI bi = new MediaBI();
		bi.service = "tgroup_media";
		bi.groupId = groupId;
		bi.errorType = errorType;
		bi.os = "android";
		bi.userAcc = SystemContext.getInstance().getUserVo().getUserId();
		bi.version = SystemContext.getInstance().appVersion;
		return bi;
	}

	public static PointBI makePPTBI(String errorType) {
		PPTBI bi = new PPTBI();
		bi.service = "ppt_library";
		bi.errorType = errorType;
		bi.os = "android";
		bi.userAcc = SystemContext.getInstance().getUserVo().getUserId();
		bi.version = SystemContext.getInstance().appVersion;
		return bi;
	}

	/**
	 * Serializes the report and sends it at once, with no timeout or cancellation.
	 */
	public static void makeBI(PointBI pointBI) {
		String json = pointBI.toJson();
		Log.e("MAKEBI", "Service exception bi:" + json);
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"2500",
				"monitor_CriticalServiceError",
				json);
	}

	/**
	 * Example: a report with id 3 is posted as message 3, due 7000 ms later. cancelBITimeout(3)
	 * before then removes it, along with any other pending message with code 3.
	 */
	public void makeBITimeout(PointBI point) {
		//检测线程
		checkStart();
		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(point.id, point), callbackTimeout);
	}

	/**
	 * Dereferences mHandler, which is null before the first makeBITimeout and after shutdown.
	 */
	public void cancelBITimeout(int what) {
		mHandler.removeMessages(what);
	}

	/**
	 * Runs on the BI-TIMEOUT thread and sends each timed-out report through makeBI.
	 */
	class MHandler extends Handler {
		public MHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
				PointBI bi = (PointBI) msg.obj;
				makeBI(bi);
		}
	}
}
