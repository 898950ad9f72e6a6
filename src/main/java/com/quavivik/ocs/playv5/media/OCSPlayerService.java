/*
 * Runs as an unbound Android service that receives playback and page-turn commands as intents
 * carrying a TYPE extra and a VALUE extra, and routes them to the shared player kept by
 * OCSPlayerManager. Every ACTION_PLAYER command first calls initPlayer, which reuses the manager's
 * player or creates and registers an OCSPlayerProxy when none exists and a current item is set.
 * Player commands act on that proxy. Page commands read the page position from OCSPlayerBusiness,
 * check AnswerModel, and then announce the new page through ControlViewObservable or ask
 * CoursewareObservable to show a question. PLAY_DESTROY releases the player, clears the manager
 * and stops the service, and onDestroy records through OCSPlayerUtils whether the stop was manual.
 */
package com.quavivik.ocs.playv5.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.StringUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.observer.ControlViewObservable;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class OCSPlayerService extends Service {
    private static final String TAG = "OCSPlayerService";

    /**
     * Current item from OCSPlayerBusiness, re-read on every command; when it is null no new player
     * is created and PLAY_START does nothing.
     */
    private OCSItemEntity mEntity;
    /**
     * Same instance the manager holds, refreshed from OCSPlayerManager by initPlayer before each
     * command.
     */
    private OCSPlayerProxy mPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Releases any player still registered and clears the manager, so a later command cannot
        // reach a released instance.
        if (OCSPlayerManager.getInstance().getPlayer() != null) {
            OCSPlayerManager.getInstance().getPlayer().release();
            OCSPlayerManager.getInstance().init(null);
        }

        // The manual-stop flag is reset here, so the next destroy is treated as a system kill
        // unless the flag is set again; only that system-kill path asks for the player config to
        // be recovered.
        if (OCSPlayerUtils.isOCSPlayerManualStop()) {
            LogUtils.e("OCSPlayer", "手动销毁 service");
            OCSPlayerUtils.setIsOCSPlayerManualStop(false);
            OCSPlayerUtils.setNeedRecoverPlayerConfig(false);
        } else {
            LogUtils.e("OCSPlayer", "系统销毁，但是 player config 并没有真正销毁");
            OCSPlayerUtils.setNeedRecoverPlayerConfig(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * With no current item and no registered player, mPlayer stays null and the null checks in
     * onStartCommand skip the player commands.
     */
    private void initPlayer() {
        mEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        mPlayer = OCSPlayerManager.getInstance().getPlayer();
        if (null == mPlayer && null != mEntity) {
            // The proxy is built with the context from OCSRunTime, not with this service.
            Context context = OCSRunTime.instance().getContext();
            mPlayer = new OCSPlayerProxy(context);

            OCSPlayerManager.getInstance().init(mPlayer);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String type = intent.getStringExtra("TYPE");
            if (!StringUtils.isBlank(type)) {
                if ("com.quavivik.ocs.player.lib.ACTION_PLAYER".equals(type)) {
                    String value = intent.getStringExtra("VALUE");
                    LogUtils.d(TAG, value);
                    initPlayer();
                    // Starting also calls EleMediaManager.stopOtherMiniAudio with null, which runs
                    // only when both an item and a player exist.
                    if ("PLAY_START".equals(value)) {
                        if (null != mEntity && null != mPlayer) {
                            mPlayer.start();
                            EleMediaManager.getInstance().stopOtherMiniAudio(null);
                        }
                    } else if ("PLAY_STOP".equals(value)) {
                        if (null != mPlayer) {
                            mPlayer.stop();
                        }
                    } else if ("PLAY_DESTROY".equals(value)) {

                        if (null != mPlayer) {
                            mPlayer.release();
                            mPlayer = null;
                        }
                        // The manager is cleared even when mPlayer was already null, and the
                        // service then stops itself.
                        OCSPlayerManager.getInstance().init(null);
                        stopSelf();
                    } else if ("PLAY_PAUSE".equals(value)) {
                        if (null != mPlayer) {
                            mPlayer.pause();
                        }
                    } else if ("PLAY_RESET".equals(value)) {
                        if (null != mPlayer) {
                            mPlayer.reset();
                        }
                    } else if ("PLAY_SEEK".equals(value)) {

                        if (null != mPlayer) {
                            // Seek arguments come in a Bundle under EXTRA_KEY, with position
                            // defaulting to 0 and the playing flag defaulting to true; with no
                            // bundle the command is ignored.
                            Bundle b = intent.getBundleExtra("EXTRA_KEY");
                            if (null != b) {
                                int position = b.getInt("EXTRA_PLAYING_POSITION", 0);
                                boolean isPlayed = b.getBoolean("EXTRA_IS_PLAING", true);
                                mPlayer.seekTo(position, isPlayed);
                            }
                        }
                    } else if ("PLAY_SPEED".equals(value)) {
                        if (null != mPlayer) {
                            // Speed is read as a float under the same EXTRA_KEY name, defaulting
                            // to 1.0f.
                            float speed = intent.getFloatExtra("EXTRA_KEY", 1.0f);
                            mPlayer.speedPlay(speed);
                        }
                    } else if ("PAGE_FORWARD".equals(value)) {
                        // Forward moves only below the last index: with 5 pages, position 3 goes
                        // to 4 and position 4 does nothing. If AnswerModel refuses to pass the
                        // page, a question is shown instead, and primary media is paused before
                        // any page change.
                        int curPos = OCSPlayerBusiness.instance().getCurPagePostion();
                        if (curPos < (OCSPlayerBusiness.instance().getPageCount() - 1)) {
                            if (AnswerModel.getInstance().canPassPagePos()) {
                                if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                                    OCSPlayerManager.getInstance().pause();
                                }
                                ControlViewObservable.getInstance().notifyPageChanged(curPos + 1);
                            } else {
                                CoursewareObservable.getInstance().notifyShowQuestion();
                            }
                        }
                    } else if ("PAGE_BACKWARD".equals(value)) {
                        // Backward moves only from position 1 or later and has no answer check, so
                        // position 2 goes to 1 and position 0 does nothing.
                        int curPos = OCSPlayerBusiness.instance().getCurPagePostion();
                        if (curPos > 0) {
                            if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                                OCSPlayerManager.getInstance().pause();
                            }
                            ControlViewObservable.getInstance().notifyPageChanged(curPos - 1);
                        }
                    }
                }
            }
        }

        // START_NOT_STICKY keeps Android from recreating the service after it is killed, unless
        // intents are still pending.
        return START_NOT_STICKY;
    }
}
