/*
 * Runs a launch type's privacy steps in order, showing one dialog at a time through
 * PrivacyDialogFactory. The constructor builds the step queue and event ids from the launch type;
 * start() shows the first step. Refusing a step polls the next one, and agreeing records the
 * result and stops. Running out of steps, or failing to create a dialog, reports false through the
 * options' result callback along with the last polled step.
 */
package com.quavivik.privacypolicy.process;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.privacypolicy.PrivacyOptions;
import com.quavivik.privacypolicy.data.LocalDataManager;
import com.quavivik.privacypolicy.data.PrivacyCache;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Title: ProcessHandler
 * <p>
 * Description: 处理Process的类
 */
public class ProcessHandler {

    private Activity mActivity;

    private PrivacyOptions mOptions;

    private LaunchType mLaunchType;

    /**
     * Each launch type queues two steps, first then second; the queue is drained by polling, one
     * step per refusal.
     */
    private LinkedBlockingQueue<Integer> mSteps;

    private PrivacyDialogFactory mFactory;

    /**
     * -1 until the first step is polled; afterwards it holds the last shown step, which every
     * result callback reports.
     */
    private int mCurrentStep = -1;

    private PrivacyCache mPrivacyCache;

    private BIOnEvent mBIOnEvent;

    public ProcessHandler(Activity activity, PrivacyOptions options, LaunchType launchType, PrivacyDialogFactory factory,
                          PrivacyCache privacyCache) {
        mActivity = activity;
        // A null options argument is replaced by a default-built instance, so later code can read
        // options without a null check.
        mOptions = options == null ? new PrivacyOptions.Builder().build() : options;
        mLaunchType = launchType;
        mFactory = factory;
        mPrivacyCache = privacyCache;
        LaunchData launchData = new LaunchData();
        // launchType must be non-null: switching on a null enum in LaunchData throws
        // NullPointerException.
        mSteps = launchData.getSteps(mLaunchType);
        mBIOnEvent = launchData.getBIOnEvent(mLaunchType, mOptions.getBIEventExtra());
    }

    /**
     * 执行队列
     */
    public void start() {

        LogUtils.i("policy", "all steps:" + mSteps.toString());
        callNext();

    }

    private void callNext() {

        // Reached when the second step is refused. Example: LOGIN queues [11, 12]; refusing 11
        // shows 12, and refusing 12 calls onResult(false, 12).
        if (mSteps.isEmpty()) {
            callback(false);
            // Only the logged-in flow may terminate the app after all steps are refused, and only
            // when the options ask for it.
            if (mLaunchType == LaunchType.LOGIN && mOptions.isExitApp()) {
                exitApp();
            }
            return;
        }

        Integer tempStep = mSteps.poll();
        LogUtils.i("policy", "tempStep:" + tempStep);

        mCurrentStep = tempStep;
        // Version and content are re-read from the cache for each step, so the second dialog sees
        // any cache update made after the first.
        PrivacyData data = new PrivacyData(mPrivacyCache.getLastVersion(), mPrivacyCache.getContent());
        PrivacyDialogFactory.ViewKeeper result = mFactory.onCreateView(mActivity, mBIOnEvent, data, tempStep,
                mViewKeeperListener);
        // No further steps are tried after a creation failure; the remaining queue is left as is.
        if (result == null) {
            callback(false);
        }
    }

    private class LaunchData {

        public LinkedBlockingQueue<Integer> getSteps(LaunchType launchType) {

            // Unbounded queue, so put() never blocks; the InterruptedException catch exists only
            // because put() declares it.
            LinkedBlockingQueue<Integer> steps = new LinkedBlockingQueue<>();

            try {

                switch (launchType) {

                    case CALL_REGISTER:
                        steps.put(PrivacyDialogFactory.CALL_REGISTER_FIRST);
                        steps.put(PrivacyDialogFactory.CALL_REGISTER_SECOND);
                        break;

                    case CALL_LOGIN:
                        steps.put(PrivacyDialogFactory.CALL_LOGIN_FIRST);
                        steps.put(PrivacyDialogFactory.CALL_LOGIN_SECOND);
                        break;

                    case UN_LOGIN:
                        steps.put(PrivacyDialogFactory.UN_LOGIN_FIRST);
                        steps.put(PrivacyDialogFactory.UN_LOGIN_SECOND);
                        break;

                    case LOGIN:
                        steps.put(PrivacyDialogFactory.IS_LOGIN_FIRST);
                        steps.put(PrivacyDialogFactory.IS_LOGIN_SECOND);
                        break;

                    default:
                        break;

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return steps;

        }

        public BIOnEvent getBIOnEvent(LaunchType launchType, String extra) {

            switch (launchType) {

                case CALL_REGISTER:
                    return new BIOnEvent(BIOnEvent.REGISTER_EXTRA);

                case CALL_LOGIN:
                    return new BIOnEvent(BIOnEvent.CALL_LOGIN_EXTRA);

                case UN_LOGIN:
                    // Example: extra " Home " becomes suffix "OtherHome"; a null or empty extra
                    // leaves just "Other".
                    extra = TextUtils.isEmpty(extra) ? "" : extra.trim();
                    return new BIOnEvent(BIOnEvent.UNLOGIN_OTHER + extra);

                case LOGIN:
                    return new BIOnEvent(BIOnEvent.LOGINED_EXTRA);

                default:
                    return null;

            }

        }

    }

    private PrivacyDialogFactory.ViewKeeperListener mViewKeeperListener = new PrivacyDialogFactory.ViewKeeperListener() {

        @Override
        public void agree(@PrivacyDialogFactory.State int tag) {
            // Stores an accepted result against the cached last version, then reports true; any
            // steps still queued are never shown.
            LocalDataManager.instance().updatePrivacyResult(mPrivacyCache.getLastVersion(), true);
            callback(true);
        }

        @Override
        public void disagree(@PrivacyDialogFactory.State int tag) {
            // Refusal simply advances the queue; the empty-queue branch of callNext handles the
            // final refusal.
            callNext();
        }
    };

    private void exitApp() {
        System.exit(0);
    }

    /**
     * Does nothing when no result callback is configured; the step reported is whatever callNext
     * last set.
     */
    private void callback(boolean isShowed) {

        if (mOptions != null && mOptions.getResultCallback() != null) {
            mOptions.getResultCallback().onResult(isShowed, mCurrentStep);
        }

    }


}
