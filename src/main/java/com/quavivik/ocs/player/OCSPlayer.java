/*
 * Opens the OCS player screen only after a background check that the user may play each lesson and
 * that the lesson folder holds index.hjmp3. Both play methods run the check through TaskScheduler.
 * They then either start NotableOCSPlayerActivity or pass the error code to the callback's
 * onError. instance() gives the one shared player, and close reaches an open player only through a
 * broadcast.
 */
package com.quavivik.ocs.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.FileUtils;
import com.quavivik.ocs.player.android.NotableOCSPlayerActivity;
import com.quavivik.ocs.player.entity.OCSItem;
import com.quavivik.trunk.TrunkFileUtils;

import java.io.File;
import java.util.ArrayList;

import o.rp;
import o.rz;

public class OCSPlayer {

    /**
     * 播放失败: 资源不完整
     */
    public static final int ERROR_NO_SOURCE = -2;

    private static OCSPlayer mInstance;

    /**
     * The lock is taken only while no instance exists yet. Later calls return the stored one
     * directly.
     */
    public static OCSPlayer instance() {
        if (mInstance == null) {
            synchronized (OCSPlayer.class) {
                if (mInstance == null) {
                    mInstance = new OCSPlayer();
                }
            }
        }
        return mInstance;
    }

    private OCSPlayer() {
    }

    /**
     * 判断是否可以播放
     *
     * @return 0 可以播放, 否则为错误码
     */
    private int checkPlayCode(String userId, String userToken, final long lessonId,
                              final String mediaPath) {
        // Permission is checked first, so a denied lesson returns its code without touching the
        // disk. For example, a mediaPath naming a file is replaced by FileUtils.getFilePathDir of
        // it, and index.hjmp3 is looked for there. A folder path is used as given.
        final int code = TrunkFileUtils.checkPermission(OCSRunTime.instance().getApplication(),
                lessonId, userId, userToken);
        String filePath = mediaPath;

        if (code == 0) {

            final File mediaFile = new File(filePath);
            if (mediaFile.isFile()) {
                filePath = FileUtils.getFilePathDir(filePath);
            }
            final File indexFile = new File(filePath, "index.hjmp3");
            if (!indexFile.exists()) {
                return ERROR_NO_SOURCE;
            }
            return 0;
        } else {
            return code;
        }
    }

    /**
     * A result of 0 opens the player with this item. Any other code goes to onError with an empty
     * message and starts nothing, and a null callback drops it.
     */
    public void play(final OCSItem ocsItem, final rz callback,
                     final rp playerActionListener) {
        TaskScheduler.execute(new TaskScheduler.if_<Object, Integer>(null) {
            @Override
            protected Integer onDoInBackground(Object obj) {
                return checkPlayCode(ocsItem.mUserID, ocsItem.mUserToken, ocsItem.mLessonID,
                        ocsItem.mMediaPath);
            }

            @Override
            protected void onPostExecuteForeground(Integer code) {
                if (code == 0) {
                    NotableOCSPlayerActivity.start(OCSRunTime.instance().getApplication(), ocsItem, callback,
                            playerActionListener);
                } else {
                    if (null != callback) {
                        callback.onError(ocsItem.mUserID, ocsItem.mClassID, ocsItem.mLessonID, code, "");
                    }
                }
            }
        });
    }

    /**
     * Stops at the first failing item and posts its onError to the main looper.
     * onPostExecuteForeground therefore acts only on 0, starting the whole list at
     * playlistPosition. An empty list passes and still starts the player.
     */
    public void play(final ArrayList<OCSItem> ocsItems, final int playlistPosition, final rz callback,
                     final rp playerActionListener) {
        TaskScheduler.execute(new TaskScheduler.if_<Object, Integer>(null) {
            @Override
            protected Integer onDoInBackground(Object obj) {

                for (final OCSItem item : ocsItems) {
                    final int code = checkPlayCode(item.mUserID, item.mUserToken, item.mLessonID, item.mMediaPath);
                    if (code != 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onError(item.mUserID, item.mClassID, item.mLessonID, code, "");
                                }
                            }
                        });
                        return code;
                    }
                }
                return 0;
            }

            @Override
            protected void onPostExecuteForeground(Integer code) {
                if (code == 0) {
                    NotableOCSPlayerActivity.start(OCSRunTime.instance().getApplication(), ocsItems,
                            playlistPosition,
                            callback, playerActionListener);
                }
            }
        });

    }

    /**
     * Only a receiver registered for this action reacts to it.
     */
    public void close(Context context) {
        Intent mCloseIntent = new Intent("com.quavivik.ralnotor.ocsplayer.close");
        context.sendBroadcast(mCloseIntent);
    }

}
