/*
 * Weaves AspectJ around-advice into activity lifecycle and key methods, so app-wide side effects
 * run without changes to each activity. Entering and leaving the OCS player wrapper screens sets
 * and clears the shared in-player and third-media-played flags and notifies observers. Opening the
 * landscape player also tears down a flow shown for id 0. Back and volume keys are intercepted,
 * and resume triggers answerLogin once the privacy policy is agreed. Lifecycle side effects run
 * before joinPoint.proceed(), so they precede the original method body.
 */
package com.quavivik.ralnotor.aspect;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.OnGroupCallback;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.hjplayer.sdk.services.MediaPlayerService;
import com.quavivik.privacypolicy.data.LocalDataManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Activity的切面编程
 *
 */
@Aspect
public class ActivityAspect {
    private static final String TAG = "CCActivityAspect";

    /**
     * The within clause limits matching to code lexically inside AbstractActivity.
     */
    @Pointcut("execution(* android.app.Activity.onKeyDown(..)) && within(com.quavivik.ralnotor.uikit.AbstractActivity)")
    public void pointcutActivityOnKeyDown() {
    }

    @Pointcut("execution(* com.quavivik.ocs.player.wrapper.OCSPlayerWrapperLandActivity.onCreate(..))")
    public void pointcutOCSPlayerWrapperLandActivityOnCreate() {
    }

    @Pointcut("execution(* com.quavivik.ocs.player.wrapper.OCSPlayerWrapperActivity.onDestroy())")
    public void pointcutOCSPlayerWrapperActivityOnDestroy() {
    }

    @Pointcut("execution(* android.app.Activity.onResume(..)) && within(com.quavivik.ralnotor.uikit.AbstractActivity)")
    public void pointcutActivityOnResume() {
    }

    @Around("pointcutOCSPlayerWrapperLandActivityOnCreate()")
    public Object adviceOCSPlayerWrapperLandActivityOnCreate(ProceedingJoinPoint joinPoint) throws Throwable {
        LogUtils.d(TAG, "adviceOCSPlayerWrapperLandActivityOnCreate");
        Activity activity = (Activity) joinPoint.getTarget();
        if (activity != null) {
            activity.getWindow();
        }

        CCOCSDownloadContext.getInstance().setInPlayer(true);
        GroupStatusManager.getInstance().setThirdMediaPlayed(true);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();

        // Only when a flow is displaying for id 0: media recovery is marked, media 0 is destroyed
        // and the flow is torn down, and the callback decides what happens to background playback.
        if(FlowServiceImpl.INSTANCE.flowDisplaying(0L)) {
            MediaServiceImpl.INSTANCE.setMediaRecovery(true);
            MediaServiceImpl.INSTANCE.destroy(0);
            FlowServiceImpl.INSTANCE.destroyFlow(new OnGroupCallback() {
                @Override
                public void onNext(GroupModel model) {
                    // A null model or a next type of 9 clears the background media player; any
                    // other model switches the flow's group to inactive.
                    if (model == null || model.getNextType() == 9) {
                        LogUtils.d("ActivityAspect", "stop background playing...");
                        MediaPlayerService.setMediaPlayer(null);
                    } else {
                        GroupServiceImpl.INSTANCE.switchInactive(FlowServiceImpl.INSTANCE.flowGroupId(), null);
                    }
                }
            });
        }
        return joinPoint.proceed();
    }

    @Around("pointcutOCSPlayerWrapperActivityOnDestroy()")
    public Object adviceOCSPlayerWrapperActivityOnDestroy(ProceedingJoinPoint joinPoint) throws Throwable {
        LogUtils.d(TAG, "adviceOCSPlayerWrapperActivityOnDestroy");
        Activity activity = (Activity) joinPoint.getTarget();
        if (activity != null) {
            activity.getWindow();
        }

        // Clears the flags set by the landscape player's onCreate and notifies observers before
        // the original onDestroy body runs.
        CCOCSDownloadContext.getInstance().setInPlayer(false);
        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();

        return joinPoint.proceed();
    }

    @Around("pointcutActivityOnKeyDown()")
    public Object adviceActivityOnKeyDown(ProceedingJoinPoint joinPoint) throws Throwable {
        Activity target = (Activity) joinPoint.getTarget();
        Object[] args = joinPoint.getArgs();
        // Only the two-argument onKeyDown(int, KeyEvent) shape is handled; anything else goes
        // straight to the original method.
        if (args != null && args.length == 2) {
            LogUtils.d(TAG, "onKeyDown: execute");
            // Tracks whether proceed() was reached, so an exception from the original method is
            // rethrown rather than running that method a second time in the catch block.
            boolean proceeded = false;
            try {
                int keyCode = (int) args[0];
                KeyEvent event = (KeyEvent) args[1];

                // Back finishes the activity, plays the right-side exit animation and consumes the
                // key by returning true; the original onKeyDown is not called for it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    target.finish();
                    AnimUtils.finishActivityFromRightAnim(target);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    // Volume handling applies only while no third-party media plays and a live
                    // session is hung or a group live is active; otherwise the key passes through
                    // unchanged.
                    if (!GroupStatusManager.getInstance().isThirdMediaPlayed() && (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive())) {
                        if (ProxyFactory.getInstance().getMediaProxy().getMediaVersion() == 2) {
                            proceeded = true;
                            return joinPoint.proceed();
                        }

                        AudioManager audioManager = (AudioManager) target.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        // Only in MODE_IN_COMMUNICATION; stream 0 is the voice-call stream whose
                        // volume is checked.
                        if (audioManager != null && AudioManager.MODE_IN_COMMUNICATION == audioManager.getMode()) {
                            int currentVolume = audioManager.getStreamVolume(0);
                            LogUtils.d("AudioManager", "currentVolume:" + currentVolume);

                            // At volume zero, volume down mutes remote audio and volume up unmutes
                            // it; at any other volume neither call is made. The key still reaches
                            // the original method afterwards.
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && currentVolume == 0) {
                                ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(true);
                            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentVolume == 0) {
                                ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(false);
                            }
                        }
                    }
                    proceeded = true;
                    return joinPoint.proceed();
                }
            } catch (Exception e) {
                // A failure before proceed(), such as a bad argument cast, falls back to running
                // the original method.
                if (proceeded) {
                    throw e;
                }
                return joinPoint.proceed();
            }
        }
        return joinPoint.proceed();
    }

    @Around("pointcutActivityOnResume()")
    public Object adviceActivityOnResume(ProceedingJoinPoint joinPoint) throws Throwable {
        Activity target = (Activity) joinPoint.getTarget();
        // answerLogin runs on each resume, only once the policy is agreed, and before the
        // activity's own onResume body.
        if (LocalDataManager.instance().isAgreePolicy()) {
            CCAccountSDK.getInstance().answerLogin(target.getApplication());
        }
        LogUtils.d(TAG, "OnResume: execute");
        return joinPoint.proceed();
    }
}
