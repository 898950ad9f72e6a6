/*
 * Base FragmentActivity that routes onCreate through PermissionAspect and adds shared lifecycle,
 * key and account helpers. onCreate builds a join point from the static part set at class load,
 * packs this, the bundle and the join point into BaseActivity$AjcClosure1 and hands it to the
 * aspect. The closure's run calls onCreate_aroundBody0, which reaches FragmentActivity.onCreate
 * through super$onCreate. onResume and onPause report to Umeng and BIReportUtils, and every resume
 * also calls the account proxy's answerLogin. Back finishes the activity with a slide animation
 * unless isLogining is set. Volume keys during live sessions mute or unmute remote audio when the
 * voice-call volume is zero.
 */
package com.quavivik.ralnotor.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.UserVo;
import com.umeng.analytics.MobclickAgent;

import util.ActivityStateHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p/>
 * activity基类
 *
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Describes the onCreate execution; set once in the static initializer and reused for every
     * per-call join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private Handler mHandler;

    /**
     * While true, the back key is not consumed here and falls through to super.onKeyDown;
     * subclasses set it.
     */
    protected boolean isLogining = false;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any instance's onCreate reads it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.activity.BaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 43);
    }

    /**
     * Static body the closure calls; it can't use super itself, so it forwards to
     * FragmentActivity.onCreate through super$onCreate.
     */
    static final void onCreate_aroundBody0(BaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
    }

    // onCreate runs through PermissionAspect's around advice
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Join point uses this as both this and target, with the bundle as its only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // FragmentActivity.onCreate runs only when the advice proceeds through this closure,
            // since that is the only path to super$onCreate.
            aspect.adviceOnActivityCreate(new BaseActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ throws whatever the advice threw unchanged, checked exceptions included,
            // without wrapping it; the return type only lets this throw statement compile.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void initQuizData(int entry, int videoId, String context) {

    }

    public void sendUmengCustomEvent(Context context, String id, int flagStrId) {
        // Event label is the string resource flagStrId resolved through the given context.
        MobclickAgent.onEvent(context, id, context.getString(flagStrId));
    }

    /**
     * 返回用户账户信息
     *
     * @return UserVo
     */
    protected UserVo getUserVO() {
        // Read from the SystemContext singleton on each call; nothing is cached here.
        return SystemContext.getInstance().getUserVo();
    }

    @Override
    protected void onResume() {
        // Timing covers only super.onResume and the two report calls. The result is logged in
        // milliseconds under tag useTime.
        long startTime = System.currentTimeMillis();
        super.onResume();
        MobclickAgent.onResume(this);
        BIReportUtils.onResume(this);
        LogUtils.d("useTime", String.format("onResume() use time:[%d]", (System.currentTimeMillis() - startTime)));

        // Runs on every resume, after reporting.
        ProxyFactory.getInstance().getAccountProxy().answerLogin();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        long startTime = System.currentTimeMillis();
        super.onPause();
        MobclickAgent.onPause(this);
        BIReportUtils.onPause(this);
        LogUtils.d("useTime", String.format("onResume() use time:[%d]", (System.currentTimeMillis() - startTime)));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isLogining false, back finishes the activity, calls AnimUtils for the right-slide
        // exit and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isLogining) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return true;
        }
        // Volume keys are never consumed here; they always reach super.onKeyDown, so the system
        // still changes the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            String activityName = ActivityStateHelper.getTopActivityName(this);

            // All three must hold: media version 0, no third-party media played, and one of
            // hanging live, group live or a top activity name containing LiveRoomActivity.
            if (ProxyFactory.getInstance().getMediaProxy().getMediaVersion() == 0
                    && !SystemContext.getInstance().isThirdMediaPlayed()
                    && (SystemContext.getInstance().isLiveInHang() || SystemContext.getInstance().isGroupLive() || (!TextUtils.isEmpty(activityName) && activityName.contains("LiveRoomActivity")))) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // Acts only in MODE_IN_COMMUNICATION. The volume is read before super handles the
                // key, so it is the value before the press.
                if (audioManager != null && AudioManager.MODE_IN_COMMUNICATION == audioManager.getMode()) {
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    LogUtils.d("AudioManager", "currentVolume:" + currentVolume);
                    // Example: volume down at voice-call volume 0 mutes remote audio; volume up at
                    // 0 unmutes it; at volume 3 neither branch runs.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && currentVolume == 0) {
                        ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(true);
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentVolume == 0) {
                        ProxyFactory.getInstance().getMediaProxy().muteRemoteAudio(false);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean isLoginUser() {
        // User type 2 is the only value this method treats as not logged in.
        return SystemContext.getInstance().getUserType() != 2;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Called only from onCreate_aroundBody0, so the base onCreate runs inside the advice.
        super.onCreate(savedInstanceState);
    }
}
