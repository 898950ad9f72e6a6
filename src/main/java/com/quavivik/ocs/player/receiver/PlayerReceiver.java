/*
 * Broadcast receiver tied to one player activity that reacts to a screen-capture action and to
 * phone-call events. A capture action renders the current page to a bitmap on the UI thread and
 * hands it to CapturePicUtils.updateBmp. An outgoing call, or any other broadcast that finds the
 * phone ringing, pauses the activity's audio.
 */
package com.quavivik.ocs.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.activity.OCSPlayerActivity;
import com.quavivik.ocs.player.adapter.OCSPagerAdapter;
import com.quavivik.ocs.player.media.OCSPlayerAudioService;
import com.quavivik.ocs.player.ui.OCSViewPager;
import com.quavivik.ocs.player.utils.CapturePicUtils;

public class PlayerReceiver extends BroadcastReceiver {
    private OCSPlayerActivity mActivity;
    /**
     * Looked up once in the constructor; if it is null, checkCallState returns without doing
     * anything.
     */
    private TelephonyManager tm;

    public PlayerReceiver(OCSPlayerActivity activity) {
        mActivity = activity;
        tm = (TelephonyManager) OCSRunTime.instance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The two checks are independent. A capture action runs capture and then, since it is not
        // an outgoing call, also reaches checkCallState, as does any other action.
        String action = intent.getAction();
        if ("hujiangclass.action.capture".equals(action)) {
            capture();
        }

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            LogUtils.d("call out >>>");
            onCalling();
        } else {
            checkCallState();
        }
    }

    private void capture() {
        final OCSViewPager mViewPager = mActivity.getViewPager();
        final OCSPagerAdapter mAdapter = mActivity.getViewPagerAdapter();
        final OCSPlayerAudioService mPlayerProxy = mActivity.getPlayerProxy();
        // If any part of the player is missing, no capture is done; this check runs before any
        // work is posted.
        if (mAdapter == null || mViewPager == null || mPlayerProxy == null) {
            return;
        }
        // Reading and drawing views must happen on the UI thread, so the capture is posted there;
        // the references taken above are used inside it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isVideo1 = mActivity.isVideo();

                final ViewGroup currentPageView = mAdapter.getCurrentPageView();

                if (currentPageView == null) {
                    return;
                }
                // A video page that has a video mark is captured from the media file at the
                // current playback progress, sized to the pager. Any other page is drawn from its
                // view and passed through compositeSubVideo.
                if (isVideo1) {
                    Bitmap targetBitmap = null;
                    if (mAdapter.getCurrentPageView().hasVideoMark()) {
                        targetBitmap = CapturePicUtils.CaptureVideo(mActivity.getMediaPath(),2012L,
                                mPlayerProxy.getCurrentProgress(), mViewPager.getWidth(), mViewPager.getHeight());

                    } else {
                        Bitmap bmp = CapturePicUtils.CaptureView(currentPageView, currentPageView.getWidth(), currentPageView.getHeight());
                        targetBitmap = CapturePicUtils.compositeSubVideo(currentPageView, bmp);
                    }
                    // A null bitmap from either path is skipped, so nothing is updated.
                    if (targetBitmap != null)
                        CapturePicUtils.updateBmp(targetBitmap);

                } else {
                    Bitmap bmp = CapturePicUtils.CaptureView(currentPageView, currentPageView.getWidth(), currentPageView.getHeight());
                    Bitmap targetBitmap = CapturePicUtils.compositeSubVideo(currentPageView, bmp);
                    if (targetBitmap != null)
                        CapturePicUtils.updateBmp(targetBitmap);
                }
            }
        });
    }

    /**
     * Shared by outgoing and incoming calls; a null activity is ignored.
     */
    private void onCalling() {
        if (mActivity != null) {
            mActivity.pauseAudio();
        }
    }

    private void checkCallState() {
        if (tm == null) {
            return;
        }
        // Only the ringing state pauses audio; idle or off-hook states reported here change
        // nothing.
        if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            LogUtils.d("call in <<<");
            onCalling();
        }
    }
}
