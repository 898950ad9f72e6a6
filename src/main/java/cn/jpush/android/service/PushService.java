/*
 * Runs a long-lived Android service that keeps one network connection alive, routes incoming
 * intents by action, and drives the reconnect, liveness-check and heartbeat timers. onCreate
 * builds a MessageThread and arms a repeating wakeup alarm. onStartCommand either forwards
 * requests to that worker thread or posts message codes (1003, 1004, 1005, 1006, 1011, 1022) to
 * ServiceHandler. Each connection attempt runs as a ConnectTask on its own single-thread executor.
 * The static methods that take the service as an argument update the shared fields isConnecting,
 * retryCount, reconnectAttempts and lastActiveTime. A non-zero ConnectTask.connectId is read
 * throughout as "a connection id exists".
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.SdkPreferences;
import cn.jpush.android.SdkState;
import cn.jpush.android.ServiceBinder;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.PushServiceBinder;
import cn.jpush.android.helpers.WtHelper;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.AppStateReporter;
import cn.jpush.android.util.DeviceInfoReporter;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StatusReporter;
import cn.jpush.android.util.StorageCleaner;
import cn.jpush.android.util.StringUtils;
import cn.jpush.protocol.packet.factory.RequestFactory;
import cn.jpush.protocol.packet.request.JsonRequest;
import cn.jpush.protocol.packet.request.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import notifications.NotificationIdQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	private ServiceBinder binder = null;

	/**
	 * Set true by onConnected and false by onDisconnected. isSessionActive needs it false, while
	 * checkConnection and reconnectIfNeeded treat true as an attempt still awaiting confirmation.
	 */
	boolean isConnecting = false;
	/**
	 * Starts true, so onStartCommand still proceeds when onCreate's environment check fails; it is
	 * cleared only when AndroidUtil.isServiceValid returns false.
	 */
	private boolean isInitialized = true;
	/**
	 * Exponent for the backoff in scheduleReconnect. It is reset to 0 by onConnected and
	 * incremented after each disconnect that onDisconnected acts on.
	 */
	int reconnectAttempts = 0;
	ConnectTask connectTask;
	public static long mainThreadId;
	MessageThread workerThread;
	ServiceHandler serviceHandler;

	public static String serviceTag;
	public static boolean enableFlag;
	public static boolean debugFlag;
	/**
	 * Counts checkConnection calls since the last reset; onConnected, onDisconnected and a
	 * matching heartbeat response set it back to 0.
	 */
	int retryCount = 0;
	ExecutorService executorService;
	/**
	 * Wall-clock time of the last heartbeat response whose id matched; sendHeartbeat compares
	 * against it for its 30-second gate.
	 */
	long lastActiveTime = 0L;

	/**
	 * Becomes true on the second checkConnection call without a reset in between, since retryCount
	 * must exceed 1.
	 */
	final boolean hasRetriedEnough() {
		return retryCount > 1;
	}

	/**
	 * A set connection id alone is not enough: the result is false while isConnecting is true.
	 */
	final boolean isSessionActive() {
		return ConnectTask.connectId.get() != 0L && !isConnecting;
	}

	/**
	 * Returns the PushServiceBinder made in onCreate, or null if binding happens before onCreate
	 * has run.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.d();
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.i();
		new StringBuilder(strings[67]).append(Thread.currentThread().getId());
		Logger.v();
		// Marks the service as running both in memory and through ServiceInterface, before any
		// environment checks, so these flags are set even if initialization fails below.
		SdkState.serviceRunning = true;
		binder = new PushServiceBinder(this);
		mainThreadId = Thread.currentThread().getId();
		ServiceInterface.setServiceState(this.getApplicationContext(), true);
		super.onCreate();
		serviceHandler = new ServiceHandler(this);
		Logger.d(strings[0], strings[66]);
		// When the environment check fails, no worker thread is created; later request branches
		// then see workerThread as null and post message 1003.
		if (SdkState.isEnvironmentValid(this.getApplicationContext())) {
			isInitialized = AndroidUtil.isServiceValid(this.getApplicationContext());
			if (!isInitialized) {
				Logger.w(strings[0], strings[69]);
			} else {
				workerThread = new MessageThread(getApplicationContext(), serviceHandler);
				Context ctx = getApplicationContext();
				String appKey = SdkPreferences.getStoredAppKey();
				// A stored app key that is non-empty, differs from strings[68] and does not match
				// the current key (ignoring case) causes all stored preferences and files to be
				// wiped before startup continues.
				if (!StringUtils.isEmpty(appKey) && !strings[68].equals(appKey) && !SdkState.appKey.equalsIgnoreCase(appKey)) {
					Logger.d(strings[65], strings[64]);
					SdkPreferences.clearStoredData();
					StorageCleaner.clean(ctx);
				}
				AndroidUtil.onServiceCreate(this.getApplicationContext());
			}
		}
		Logger.v();
		// The push interval is read in seconds. For example, 300 gives 300000 ms, so the first
		// alarm fires five minutes from now and then repeats roughly every five minutes.
		long pushIntervalMills = SdkPreferences.getPushInterval() * 1000L;
		long firstTime = System.currentTimeMillis() + pushIntervalMills;
		Intent launcherIntent = new Intent(this, AlarmReceiver.class);
		// Request code 0 with flags 0 yields the same PendingIntent on every onCreate, and
		// AlarmManager replaces an alarm already set for that PendingIntent rather than adding a
		// second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, launcherIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(strings[63]);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, pushIntervalMills, sender);
		if (SdkState.connectAsyncEnabled) {
			connectAsync(0L);
		}
	}

	/**
	 * Starts a new, untracked thread on each call; time is 0 from onCreate and 3600 after every
	 * heartbeat response when async connect is enabled.
	 */
	private void connectAsync(long time) {
		Logger.d();
		Runnable runnable = new ConnectRunnable(this, time);
		new Thread(runnable).start();
	}

	/**
	 * Clearing handler messages first stops delayed checks and reconnects from firing into a
	 * destroyed service. quitSafely (API 18+) still lets messages that are already due finish. The
	 * connection is torn down only when an id is set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder(strings[14]).append(android.os.Process.myPid());
		Logger.d();
		SdkState.serviceRunning = false;
		if (serviceHandler != null) {
			serviceHandler.removeCallbacksAndMessages(null);
		}
		AndroidUtil.onServiceDestroy(this.getApplicationContext());
		if (workerThread != null) {
			if (Build.VERSION.SDK_INT >= 18) {
				workerThread.quitSafely();
			} else {
				workerThread.quit();
			}
		}
		if (connectTask != null && ConnectTask.connectId.get() != 0L) {
			connectTask.disconnect();
		}
		if (executorService != null && !executorService.isShutdown()) {
			shutdownExecutor(executorService);
		}
	}

	/**
	 * Every path returns START_STICKY. Intents with no action or no extras are ignored, and each
	 * recognised action is matched against the string table in turn.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(strings[0], strings[33] + intent + strings[30] + SdkState.sdkStatus + strings[23] + ConnectTask.connectId.get());
		// While uninitialized, nothing in the intent is processed; message 1003 is posted after
		// 100 ms instead.
		if (!isInitialized) {
			Logger.d(strings[0], strings[58]);
			serviceHandler.sendEmptyMessageDelayed(1003, 100L);
			return START_STICKY;
		}
		String action = null;
		Bundle bundle = null;
		if (intent != null) {
			action = intent.getAction();
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			new StringBuilder(strings[15]).append(bundle.toString());
			Logger.v();
		}
		if (action == null || bundle == null) {
			return START_STICKY;
		}
		Logger.d(strings[0], strings[46] + action);
		if (strings[49].equals(action)) {
			String payload = bundle.getString(strings[19]);
			int requestType = bundle.getInt(strings[54]);
			// A request needs both a payload and a non-zero type. Its timeout is 60 s by default
			// and 5 minutes for types 3 and 4; it is passed to workerThread.send.
			if (payload != null && requestType != 0) {
				Request request = RequestFactory.create(payload, requestType).withAppKey(SdkState.appKey);
				int period = 60 * 1000;
				if (requestType == 3 || requestType == 4) {
					period = 5 * 60 * 1000;
				}
				// Type 1 also updates the stored switch. When a resume was requested, the stop
				// flag is cleared and a fresh connection attempt starts before the request is
				// queued.
				if (requestType == 1) {
					if (ServiceInterface.isResumeRequested(getApplicationContext())) {
						SdkPreferences.setSwitch(getApplicationContext(), true);
						SdkPreferences.setStopFlag(getApplicationContext(), 0);
						ServiceInterface.setServiceState(getApplicationContext(), true);
						resetConnection();
					} else {
						SdkPreferences.setSwitch(getApplicationContext(), false);
					}
				}
				if (workerThread == null) {
					Logger.e(strings[0], strings[44]);
					serviceHandler.sendEmptyMessageDelayed(1003, 100L);
				} else {
					workerThread.send(request, period);
				}
			} else {
				Logger.e(strings[0], strings[56]);
			}
		} else if (strings[35].equals(action)) {
			AndroidUtil.acquireWakeLock(this);
			if (ConnectTask.connectId.get() == 0L) {
				reconnectIfNeeded();
			} else {
				int delay = bundle.getInt(strings[38], 0);
				String extraValue = bundle.getString(strings[28]);
				if (!StringUtils.isEmpty(extraValue)) {
					// Delay 0 posts 1005 at once unless a delayed 1004 is already waiting. A
					// non-zero delay replaces any pending 1004 or 1005 with a single 1004 after
					// that many milliseconds.
					if (delay == 0) {
						serviceHandler.removeMessages(1005);
						if (!serviceHandler.hasMessages(1004)) {
							serviceHandler.sendEmptyMessage(1005);
						}
					} else {
						serviceHandler.removeMessages(1005);
						serviceHandler.removeMessages(1004);
						serviceHandler.sendEmptyMessageDelayed(1004, delay);
					}
				} else {
					serviceHandler.sendEmptyMessage(1005);
				}
			}
			AndroidUtil.releaseWakeLock();
		} else if (strings[17].equals(action)) {
			AndroidUtil.acquireWakeLock(this);
			String json = bundle.getString(strings[60]);
			if (StringUtils.isEmpty(json)) {
				Logger.d();
			} else if (!json.equals(ConnectionState.CONNECTED.name())) {
				json.equals(ConnectionState.DISCONNECTED.name());
				Logger.d();
			} else {
				Logger.d();
				if (ConnectTask.connectId.get() == 0L) {
					reconnectIfNeeded();
				} else {
					serviceHandler.sendEmptyMessage(1006);
				}
			}
			AndroidUtil.releaseWakeLock();
		} else if (strings[57].equals(action)) {
			// Clears the stop flag and connects only when no connection id exists yet.
			SdkPreferences.setStopFlag(getApplicationContext(), 0);
			if (ConnectTask.connectId.get() == 0L) {
				resetConnection();
			} else {
				Logger.d();
			}
		} else if (strings[25].equals(action)) {
			// Sets the stop flag to 1, then handleConnectFailure tears the connection down and
			// stops the service.
			SdkPreferences.setStopFlag(getApplicationContext(), 1);
			String identifier = bundle.getString(strings[18]);
			handleConnectFailure(identifier, SdkState.appKey);
		} else if (strings[47].equals(action)) {
			bundle.getString(strings[48]);
		} else if (strings[32].equals(action)) {
			// -1 is the default, so it tells a missing extra apart from a real id.
			int connectId = bundle.getInt(strings[43], -1);
			if (connectId != -1) {
				Logger.d();
			}
		} else if (strings[29].equals(action)) {
			// Makes sure a connection attempt is running before the command is queued. Only the
			// fields that are present go into the JSON, requestId defaults to 0, and the timeout
			// is 20 s.
			if (ConnectTask.connectId.get() == 0L) {
				resetConnection();
			}
			String firstField = bundle.getString(strings[41]);
			String secondField = bundle.getString(strings[31]);
			long requestId = bundle.getLong(strings[50], 0L);
			if (firstField != null || secondField != null) {
				JSONObject json = new JSONObject();
				try {
					if (firstField != null) {
						json.put(strings[41], firstField);
					}
					if (secondField != null) {
						json.put(strings[31], secondField);
					}
					String cmdMsg = json.toString();
					JsonRequest cnMessage = new JsonRequest(requestId, SdkState.appKey, cmdMsg);
					if (workerThread == null) {
						Logger.e(strings[0], strings[44]);
						serviceHandler.sendEmptyMessageDelayed(1003, 100L);
					} else {
						workerThread.send(cnMessage, 20000);
					}
				} catch (JSONException ex) {
					new StringBuilder(strings[42]).append(ex.getMessage());
					Logger.w();
				}

			}
		} else if (strings[21].equals(action)) {
			SdkPreferences.setStopFlag(getApplicationContext(), 0);
			if (ConnectTask.connectId.get() == 0L) {
				resetConnection();
			} else {
				Logger.d();
			}
		} else if (strings[27].equals(action) || strings[51].equals(action)) {
		} else if (strings[40].equals(action)) {
			int type = bundle.getInt(strings[52]);
			new StringBuilder(strings[37]).append(type);
			Logger.v();
			switch (type) {
			case 1:
				String firstValue = bundle.getString(strings[36]);
				String secondValue = bundle.getString(strings[55]);
				SdkPreferences.saveOptionPair(getApplicationContext(), firstValue, secondValue);
				break;
			case 2:
				int count = bundle.getInt(strings[45]);
				int realCount = NotificationIdQueue.size();
				// Trims the oldest shown notifications when the new limit is smaller than the
				// queue. For example, a limit of 5 with 8 queued ids removes 3.
				if (count < realCount) {
					int conflictCount = realCount - count;
					new StringBuilder(strings[16]).append(conflictCount);
					Logger.v();
					NotificationHelper.removeOldest(getApplicationContext(), conflictCount);
				}
				SdkPreferences.setNotificationMaxCount(getApplicationContext(), count);
				break;
			case 3:
				String extraOption = bundle.getString(strings[22]);
				SdkPreferences.saveExtraOption(getApplicationContext(), extraOption);
				break;
			case 4:
				String option = bundle.getString(strings[53]);
				SdkPreferences.saveOption(getApplicationContext(), option);
				break;
			case 5:
				boolean ns = bundle.getBoolean(strings[39]);
				SdkPreferences.setSwitch(getApplicationContext(), ns);
				break;
            case 6:
                JPushLocalNotification ln2 = (JPushLocalNotification)bundle.getSerializable(strings[20]);
                LocalNotificationManager.getInstance(getApplicationContext()).add(getApplicationContext(), ln2);
                break;
            case 7:
                long nId = bundle.getLong(strings[26]);
                LocalNotificationManager.getInstance(getApplicationContext()).remove(getApplicationContext(), nId);
                break;
            case 8:
                LocalNotificationManager.getInstance(getApplicationContext()).clear(getApplicationContext());
                break;
            case 9:
                int notificationId = bundle.getInt(strings[59]);
                // Duplicate ids are not queued twice. Only one id is removed per call, so a queue
                // already over the limit by several shrinks by one each time; an id of 0 is polled
                // but not cancelled.
                if (!NotificationIdQueue.contains(notificationId)) {
                    NotificationIdQueue.add(notificationId);
                }
                
                if (NotificationIdQueue.size() > SdkPreferences.getNotificationMaxCount(getApplicationContext())) {
                    int count16 = NotificationIdQueue.poll();
                    if (count16 != 0)
                    NotificationHelper.cancel(getApplicationContext(),count16);
                }
                
                break;
            case 10:
				NotificationHelper.clearAll(getApplicationContext());
				break;
			case 11:
                String preloadData = bundle.getString(strings[24]);
			    WtHelper.preload(getApplicationContext(), preloadData);
			    break;
			default:
				break;
			}
		} else {
			new StringBuilder(strings[34]).append(action);
			Logger.w();
		}

		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.e();
		return super.onUnbind(intent);
	}

	/**
	 * Returns early when a session is active, or when an attempt is pending and fewer than two
	 * checks have run. Otherwise pending reconnect (1011) and check (1005) messages are dropped so
	 * the fresh attempt is not followed by a duplicate.
	 */
	final void reconnectIfNeeded() {
		Logger.v(strings[0], strings[73]);
		if (isSessionActive()) {
			Logger.d(strings[0], strings[71]);
			return;
		}
		if (isConnecting && !hasRetriedEnough()) {
			Logger.d(strings[0], strings[72]);
			return;
		}
		serviceHandler.removeMessages(1011);
		serviceHandler.removeMessages(1005);
		resetConnection();
	}

	/**
	 * Synchronized so that two callers cannot both install an executor and start a ConnectTask.
	 * Without a network it does nothing, leaving the earlier executor untouched.
	 */
	private synchronized void resetConnection() {
		Logger.d(strings[0], strings[9] + android.os.Process.myPid());
		if (!AndroidUtil.isNetworkConnected(getApplicationContext())) {
			Logger.i(strings[0], strings[8]);
			return;
		}
		if (executorService != null && !executorService.isShutdown()) {
			Logger.d();
			shutdownExecutor(executorService);
		}
		// Each attempt gets a new single-thread executor, so only the latest ConnectTask is owned
		// by the service.
		executorService = Executors.newSingleThreadExecutor();
		connectTask = new ConnectTask(getApplicationContext(), serviceHandler, false);
		executorService.execute(connectTask);
	}

	final void scheduleReconnect() {
		Logger.d(strings[0], strings[62] + reconnectAttempts);
		int networkStatus = AndroidUtil.getNetworkType(getApplicationContext());

		// exponential backoff starting at 3s, capped at half the push interval
		int delay = (int) (3 * Math.pow(2, reconnectAttempts) * 1000);
		int globalReconnectInterval = SdkPreferences.getPushInterval();
		if (delay > (globalReconnectInterval * 1000 / 2)) {
			delay = globalReconnectInterval * 1000 / 2;
		}
		// From the fifth attempt on, retrying continues only when the network type is 1; otherwise
		// no reconnect is scheduled.
		if (reconnectAttempts >= 5 && networkStatus != 1) {
			Logger.d();
			return;
		}
		// At most one reconnect message is pending; a newer delay never replaces one already
		// queued.
		if (!serviceHandler.hasMessages(1011)) {
			Logger.d(strings[0], strings[61] + delay);
			serviceHandler.sendEmptyMessageDelayed(1011, delay);
		} else {
			Logger.d();
		}
	}

	private void handleConnectFailure(String identifier, String appKey) {
		try {
			new StringBuilder(strings[74]).append(appKey);
			Logger.d();
			// Empty arguments are only logged.
			if (StringUtils.isEmpty(identifier) || StringUtils.isEmpty(appKey)) {
				String.format(strings[75], identifier, appKey);
				Logger.e();
			}
		} catch (Exception ex) {
			// the service is stopped below in any case
		} finally {
			// Whatever happened above, the pending check is dropped, DISCONNECTED is broadcast,
			// the task and worker are told, and stopSelf ends the service.
			if (serviceHandler.hasMessages(1005)) {
				Logger.v();
				serviceHandler.removeMessages(1005);
			}
			ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.DISCONNECTED);
			if (connectTask == null) {
				Logger.w();
			} else {
				connectTask.disconnect();
			}
			if (workerThread != null) {
				workerThread.onDisconnected();
			}
			stopSelf();
		}

	}

	static void onConnected(PushService pushService, long connectId) {
		Logger.d(strings[0], strings[70] + connectId);
		// Resets both counters, so later backoff starts again at 3 s and the first liveness check
		// (1005) runs after 15 s.
		pushService.isConnecting = true;
		pushService.reconnectAttempts = 0;
		pushService.retryCount = 0;
		ConnectingHelper.sendConnectionChanged(pushService.getApplicationContext(), ConnectionState.CONNECTED);
		pushService.serviceHandler.sendEmptyMessageDelayed(1005, 15000L);
		pushService.workerThread.onConnected();
	}

	/**
	 * Only logs the id and result code; login results change no state here.
	 */
	static void onLoginResponse(PushService pushService, long connectId, int code) {
		Logger.d(strings[0], strings[1] + connectId + strings[2] + code);
	}

	/**
	 * The service argument is ignored; this only forwards to shutdownExecutor.
	 */
	static void stopExecutor(PushService pushService, ExecutorService executorService1) {
		shutdownExecutor(executorService1);
	}

	static void sendHeartbeat(PushService service, boolean isHb) {
		// Runs only when forced or at least 30 s after the last matching response. For example,
		// lastActiveTime 100000 and now 120000 (20 s), not forced, sends nothing and leaves any
		// pending 1005 in place.
		if (isHb || System.currentTimeMillis() - service.lastActiveTime >= 30000L) {
			Logger.d(strings[0], strings[5]);
			service.serviceHandler.removeMessages(1005);
			// A heartbeat goes out only while no ConnectTask is running and isConnecting is true.
			// Message 1022 is then armed 10 s later unless already pending; onHeartbeatResponse
			// cancels it.
			if (!ConnectTask.running.get() && service.isConnecting) {
				Long rid = SdkPreferences.getRid();
				int gFlag = SdkPreferences.getGlobalFlag();
				long interval = SdkPreferences.getHeartbeatInterval();
				short imLoginState = ConnectingHelper.getIMLoginFlag();
				new StringBuilder(strings[4]).append(interval).append(strings[6]).append(imLoginState);
				Logger.d();
				PushProtocol.HbJPush(ConnectTask.connectId.get(), rid, gFlag, interval,
						imLoginState);
				if (!service.serviceHandler.hasMessages(1022)) {
					service.serviceHandler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger.v();
	}

	/**
	 * The caller can block about 200 ms at most: 100 ms for an orderly stop, then shutdownNow and
	 * 100 ms more. On interruption the thread's interrupt flag is restored after forcing the stop.
	 */
	private static void shutdownExecutor(ExecutorService executorService) {
		Logger.v();
		if (executorService == null) {
			return;
		}
		executorService.shutdown();
		try {
			if (!executorService.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
				executorService.shutdownNow();
				if (!executorService.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
					Logger.v();
				}
			}
		} catch (InterruptedException ie) {
			executorService.shutdownNow();
			Logger.v();
			Thread.currentThread().interrupt();
		}
		Logger.v();
	}

	static void onDisconnected(PushService service, long connectId) {
		Logger.d(strings[0], strings[7] + connectId);
		// Acts when a connection id is still set or the stored network state is 0 or less; any
		// other disconnect is only logged.
		boolean isNetWorkAvailable = SdkPreferences.getNetworkState(service.getApplicationContext()) > 0;
		if (ConnectTask.connectId.get() != 0L || !isNetWorkAvailable) {
			if (service.workerThread != null) {
				service.workerThread.onDisconnected();
			}
			service.isConnecting = false;
			service.retryCount = 0;
			ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.DISCONNECTED);
			shutdownExecutor(service.executorService);
			// A reconnect is scheduled only with a live network. The attempt count is incremented
			// afterwards, so the first reconnect after a connection uses the 3 s base delay.
			if (AndroidUtil.isNetworkConnected(service.getApplicationContext())) {
				service.scheduleReconnect();
			}
			service.reconnectAttempts++;
		} else {
			Logger.d();
		}
	}

	static void onHeartbeatResponse(PushService service, long connectId) {
		Logger.d(strings[0], strings[3] + connectId);
		// Responses carrying an id other than the current connection's are stale and ignored.
		if (connectId != ConnectTask.connectId.get()) {
			Logger.d();
			return;
		}
		if (service.serviceHandler.hasMessages(1022)) {
			service.serviceHandler.removeMessages(1022);
		}
		// Recording the time here lets sendHeartbeat skip sends for the next 30 s. Each periodic
		// report below runs only when its own stored due check passes.
		service.lastActiveTime = System.currentTimeMillis();
		service.retryCount = 0;// reset
		LocalNotificationManager.getInstance(service.getApplicationContext()).triggerPending(service.getApplicationContext());
		if (SdkPreferences.isStatusReportDue()) {
			StatusReporter.report(service.getApplicationContext());
		}
		if (SdkPreferences.isDeviceInfoReportDue()) {
			DeviceInfoReporter.report(service.getApplicationContext());
		}
		boolean isWTStarted = SdkPreferences.isWtStarted(service.getApplicationContext());
		if (isWTStarted && SdkPreferences.isWtEnabled()) {
			WtHelper.start(service.getApplicationContext(), true, serviceTag, debugFlag, enableFlag);
		}
		if (SdkPreferences.isWtPreloadDue()) {
            WtHelper.preload(service.getApplicationContext(), null);
        }
		if (SdkPreferences.isAppStateReportDue(service.getApplicationContext())) {
			AppStateReporter.report(service.getApplicationContext());
		}
		if (SdkState.connectAsyncEnabled) {
			service.connectAsync(60 * 60);
		}
	}

	static void checkConnection(PushService service) {
		// On each call retryCount grows. With isConnecting true, the first call rechecks in 5 s;
		// the second reaches hasRetriedEnough, so the task is disconnected and a reconnect is
		// scheduled.
		service.retryCount += 1;
		Logger.d(strings[0], strings[10] + service.retryCount);
		Logger.v(strings[0], strings[13]);
		// An active session just schedules the next check 10 s later.
		if (service.isSessionActive()) {
			Logger.d(strings[0], strings[12]);
			service.serviceHandler.sendEmptyMessageDelayed(1005, 10000L);
			return;
		}
		if (!service.isConnecting || service.hasRetriedEnough()) {
			if (service.connectTask != null) {
				service.connectTask.disconnect();
			}
			service.scheduleReconnect();
		} else {
			Logger.d(strings[0], strings[11]);
			service.serviceHandler.sendEmptyMessageDelayed(1005, 5000L);
		}
	}

	// Encoded string table, decoded once when the class is loaded
	static final String[] strings = new String[76];

	/**
	 * XORs each char with a key that repeats every five positions (1, 48, 85, 71, 123) and returns
	 * the interned result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		strings[29] = decode("");
		strings[30] = decode("");
		strings[31] = decode("");
		strings[32] = decode("");
		strings[33] = decode("");
		strings[34] = decode("");
		strings[35] = decode("");
		strings[36] = decode("");
		strings[37] = decode("");
		strings[38] = decode("");
		strings[39] = decode("");
		strings[40] = decode("");
		strings[41] = decode("");
		strings[42] = decode("");
		strings[43] = decode("");
		strings[44] = decode("");
		strings[45] = decode("");
		strings[46] = decode("");
		strings[47] = decode("");
		strings[48] = decode("");
		strings[49] = decode("");
		strings[50] = decode("");
		strings[51] = decode("");
		strings[52] = decode("");
		strings[53] = decode("");
		strings[54] = decode("");
		strings[55] = decode("");
		strings[56] = decode("");
		strings[57] = decode("");
		strings[58] = decode("");
		strings[59] = decode("");
		strings[60] = decode("");
		strings[61] = decode("");
		strings[62] = decode("");
		strings[63] = decode("");
		strings[64] = decode("");
		strings[65] = decode("");
		strings[66] = decode("");
		strings[67] = decode("");
		strings[68] = decode("");
		strings[69] = decode("");
		strings[70] = decode("");
		strings[71] = decode("");
		strings[72] = decode("");
		strings[73] = decode("");
		strings[74] = decode("");
		strings[75] = decode("");
		// The tag and both flags are set once here and are passed to WtHelper.start on every
		// heartbeat response where it is enabled and started.
		serviceTag = decode("");
		enableFlag = false;
		debugFlag = false;
	}
}
