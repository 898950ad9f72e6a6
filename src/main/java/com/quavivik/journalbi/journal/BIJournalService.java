/*
 * Runs the journal service that receives captured records, account updates and session updates as
 * intents, and provides the static helpers that build those intents. init stores the application
 * context, sets up per-process helpers, starts the service and asks for the OAID. Every static
 * helper goes through startServiceSafely, which either calls startService or, under the
 * BIServiceCompat background strategy, queues the intent for delivery over the Messenger returned
 * by onBind, whose handler passes it to onStart. Capture intents are picked out by the action and
 * extra key reported to the base class, and the handler chain built for it runs capture, then
 * store, then upload; other actions reach onHandleOtherIntent.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.journalbi.journal.callback.OnCheckOaidSupportListener;
import com.quavivik.journalbi.journal.capture.BIJournalCaptureHandler;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.helper.BICountHelper;
import com.quavivik.journalbi.journal.helper.BISessionIDHelper;
import com.quavivik.journalbi.journal.oaid.MiitHelper;
import com.quavivik.journalbi.journal.policy.BIStorePolicy;
import com.quavivik.journalbi.journal.policy.BIUploadPolicy;
import com.quavivik.journalbi.journal.store.BIJournalStoreHandler;
import com.quavivik.journalbi.journal.upload.BIJournalUploadHandler;
import com.quavivik.journalbi.journal.util.BIAccountUtils;
import com.quavivik.journalbi.journal.util.BIClearUnUsedTempFileUtils;
import com.quavivik.journalbi.journal.util.BIContext;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BIPackageUtils;
import com.quavivik.tracetsdk.TracetSDK;

public class BIJournalService extends BaseJournalService<BIJournalData> {
	private static final String TAG = "BIJournalService";

    /**
     * The Messenger wraps a BackgroundBinder; onBind returns its binder so bound clients can send
     * intents as Message.obj.
     */
    private Messenger mMessenger = new Messenger(new BackgroundBinder());

	/**
	 * Extra holding the BIJournalData record; it must match what
	 * onCreateJournalCaptureDataExtraKey returns.
	 */
	public static final String BI_JOURNAL_CAPTURE_EXTRA_KEY = "extra_bi_journal_event_info";

	public static final String EXTRA_KEY_LOGIN_TYPE = "extra_key_login_type";
	public static final String ACTION_BIND_LOGIN_TYPE = "action_bind_login_type";

	public static final String EXTRA_KEY_USER_ID = "extra_key_user_id";
	public static final String ACTION_BIND_USER_ID = "action_bind_user_id";

	public static final String EXTRA_KEY_SESSION_ID = "extra_key_session_id";
	public static final String ACTION_SESSION = "action_session";

	public static final String ACTION_INIT = "action_init";
	/**
	 * Returned by onCreateJournalCaptureAction, so capture intents are told apart from the other
	 * actions.
	 */
	public static final String ACTION_CAPTURE_DATA = "com.quavivik.bi.journal.capture_data";

	public static void init(Context context) {
		if (context == null) {
			return;
		}
		
		LogUtils.i(TAG, "bi sdk init, context: " + context.getPackageName());
		
		// Switches to the application context so that BIContext never holds an Activity.
		context = context.getApplicationContext();
		
		BIContext.getInstance().setContext(context);
		// The records carry the tracet number, whose old form TracetSDK reads through its context.
		TracetSDK.init(context);
		
		// In the BI process, leftover temp logs are removed and counting is set up. In the app
		// process, BIServiceCompat starts tracking foreground state, which startServiceSafely
		// later consults. A process that is neither does neither.
		if (BIPackageUtils.isBIProcess(context))  {
			BIClearUnUsedTempFileUtils.deleteOldVersionTempLogs();
			BICountHelper.init(context.getApplicationContext());
		} else if (BIPackageUtils.isAppProcess(context)) {
			BILog.i("init service compat. process=" + BIPackageUtils.getCurrentProcessName(context));
			BIServiceCompat.instance().init();
		}

		// ACTION_INIT carries no data; it only makes the service start.
		startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_INIT));

		// 获取oaid
		MiitHelper.getInstance().addOnCheckOaidSupportListener(listener);
		// The listener is added before getDeviceIds so a result delivered during that call still
		// reaches it.
		MiitHelper.getInstance().getDeviceIds(context);
	}

	/**
	 * A null context or an empty session ID is ignored; the service stores the ID through
	 * BISessionIDHelper.setSession.
	 */
	public static void updateSession(Context context, String sessionID) {
		if (context == null || TextUtils.isEmpty(sessionID)) {
			return;
		}

		startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_SESSION).putExtra(
			EXTRA_KEY_SESSION_ID, sessionID));

		BILog.i("updateSession:" + sessionID);
		
	}

	/**
	 * The record travels as an intent extra; a null context or record is dropped silently.
	 */
	public static void captureJournalData(Context context, BIJournalData eventInfo) {
		if (context == null || eventInfo == null) {
			return;
		}

		startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_CAPTURE_DATA).putExtra(BI_JOURNAL_CAPTURE_EXTRA_KEY, eventInfo));

		BILog.i("capture:" + eventInfo.getEventID());
	}
	
	/**
	 * Under the background strategy the intent goes to BIServiceCompat to be sent over a bound
	 * Messenger; otherwise startService is used. Where BIServiceCompat.init has not run,
	 * isBackgroundStrategy is false. Any exception is swallowed, so a refused start loses that
	 * intent without notice.
	 */
	private static void startServiceSafely(Context context, Intent intent) {
        if (null != context) {
            try {

                if (BIServiceCompat.instance().isBackgroundStrategy()) {
                    LogUtils.e("startServiceSafely compat...........");
                    BIServiceCompat.instance().setServiceCompat(intent);
                } else {
                    LogUtils.e("startServiceSafely startService start........... current version : "
                        + Build.VERSION.SDK_INT);
                    context.startService(intent);
                }

            } catch (Exception e) {
            }
        }

    }

	/**
	 * A null user ID is rejected but an empty one is passed on; the service saves it through
	 * BIAccountUtils.
	 */
	public static void bindUserID(Context context, String userID) {
		if (context == null || userID == null) {
			return;
		}

		startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_BIND_USER_ID).putExtra(
			EXTRA_KEY_USER_ID, userID));
	}

	public static void bindLoginType(Context context, String loginType) {
		if (context == null || loginType == null) {
			return;
		}

		startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_BIND_LOGIN_TYPE).putExtra(
				EXTRA_KEY_LOGIN_TYPE, loginType));

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onCreated() {
		LogUtils.i(TAG, "onCreated. obj=" + this);
	}

	@Override
	protected BaseJournalCaptureHandler<BIJournalData> onCreateJournalCaptureHandler(TaskCounter taskCounter) {
		Context context = this.getApplicationContext();
		BIJournalUploadHandler uploadHandler = new BIJournalUploadHandler(context, taskCounter,
			BIUploadPolicy.PER_30_SECONDS, null);
		BIJournalStoreHandler storeHandler = new BIJournalStoreHandler(context, taskCounter, BIStorePolicy.DEFAULT,
			uploadHandler);
		return new BIJournalCaptureHandler(taskCounter, storeHandler);
	}

	@Override
    protected String onCreateJournalCaptureAction() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String onCreateJournalCaptureDataExtraKey() {
        return BI_JOURNAL_CAPTURE_EXTRA_KEY;
    }

    @Override
	protected void onHandleOtherIntent(Intent intent, int flags) {
		String action = intent.getAction();
		LogUtils.i(TAG, "onHandleOtherIntent, action: " + action);
		if (ACTION_BIND_USER_ID.equals(action)) {
			BIAccountUtils.saveUserID(intent.getStringExtra(EXTRA_KEY_USER_ID));
		} else if (ACTION_BIND_LOGIN_TYPE.equals(action)) {
			BIAccountUtils.saveLoginType(intent.getStringExtra(EXTRA_KEY_LOGIN_TYPE));
		} else if (ACTION_INIT.equals(action)) {
			// starting the service is all that init needs
		} else if (ACTION_SESSION.equals(action)) {
			BISessionIDHelper.getInstance().setSession(intent.getStringExtra(EXTRA_KEY_SESSION_ID));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e(TAG, "service destroy.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.i(TAG, "onBind. obj=" + this);
        return mMessenger.getBinder();
	}

	/**
	 * Created with the service, so it runs on the service's main thread. Each Message whose obj is
	 * an Intent goes through onStart as if it came from startService, with -1 in place of a start
	 * id; other messages are ignored.
	 */
	public class BackgroundBinder extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Object obj = msg.obj;
            if (obj instanceof Intent) {
                onStart((Intent) obj, -1);
            }
        }
    }

	/**
	 * Static so init can register it without a service instance. Support status is only logged,
	 * and the OAID value is stored in BICommonDataHelper.
	 */
	private static OnCheckOaidSupportListener listener = new OnCheckOaidSupportListener() {
		@Override
		public void isSupported(boolean isSupport) {
			// 设备是否支持oaid
			LogUtils.i(TAG, "OAID isSupport=" + isSupport);
		}

		@Override
		public void getOaid(String oaid) {
			// 获取oaid
			BICommonDataHelper.setmOAID(oaid);
		}
	};

}
