/*
 * Shows the shared media player's video as a positioned element inside a scaled layout. The
 * constructor copies the unscaled position and size from the layout attributes and lays them out
 * through CoordinateUtils. It then adds an OCSVideoView whose single and double clicks are passed
 * on as control-pane commands. The video view is bound to OCSPlayerManager's player in one of two
 * ways: resumed() binds it directly when playback is already possible, or a prepared observer on
 * PlayerObservable binds it later. release() removes that observer and frees the video view.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.media.IMediaPlayer;
import com.quavivik.ocs.playv5.media.OCSVideoView;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.observer.PlayerObservable;
import com.quavivik.ocs.playv5.observer.PlayerObserver;
import com.quavivik.ocs.playv5.observer.SimplePlayerObserver;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

public class EleVideoMarkView extends LinearLayout implements EleBaseView.IAnim, EleBaseView.ITriggerView, OCSViewUpdateListener {
    
    private OCSVideoView mVideoView;
    private List<Trigger> mTriggers;
    private String mViewId;
    /**
     * Unscaled position and size. Every widgetLayout call scales them again.
     */
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    /**
     * The -1 marks that no layout has run yet, so the first widgetLayout call lays out unless
     * getRate itself returns -1.
     */
    private float mRate = -1f;
    private OCSTriggerListener mTriggerListener;
    private VideoElementInfo mVideoElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;
    private OCSNotifyCommand mINotifyCommand;
    
    public EleVideoMarkView(Context context, VideoElementInfo videoElementInfo, LayoutAttributes layoutAttributes,
        List<OCSEffectInfo> effectInfos, OCSNotifyCommand iNotifyCommand) {

        // The constructors chain to the last one, passing null attrs and a defStyleAttr of 0.
        this(context, null, videoElementInfo, layoutAttributes, effectInfos, iNotifyCommand);
    }

    public EleVideoMarkView(Context context, AttributeSet attrs, VideoElementInfo videoElementInfo,
        LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos, OCSNotifyCommand iNotifyCommand) {

        this(context, attrs, 0, videoElementInfo, layoutAttributes, effectInfos, iNotifyCommand);
    }

    public EleVideoMarkView(Context context, AttributeSet attrs, int defStyleAttr, VideoElementInfo videoElementInfo,
        LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos, OCSNotifyCommand iNotifyCommand) {
        super(context, attrs, defStyleAttr);
        mVideoElementInfo = videoElementInfo;
        mLayoutAttributes = layoutAttributes;
        mEffectInfos = effectInfos;
        mINotifyCommand = iNotifyCommand;
        // loadContent reads mLayoutAttributes, so that field must be assigned before it runs.
        loadContent();
        initView();
    }

    private void initView() {
        // The ARGB colour gives a mostly opaque black backdrop behind the centred video.
        setBackgroundColor(Color.parseColor("#e0000000"));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mVideoView = new OCSVideoView(getContext());
        // Only single and double clicks do anything; swipes and seek tracking are ignored here.
        mVideoView.setGestureListener(new OCSGestureListener() {
            @Override
            public void onSwipeRight(View view) {
            }

            @Override
            public void onSwipeLeft(View view) {
            }

            @Override
            public void onDoubleClick(View view) {
                if (mINotifyCommand != null) {
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, null);
                }
            }

            @Override
            public void onClick(View view) {
                if (mINotifyCommand != null) {
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
                }
            }

            @Override
            public void onStartTrackingTouch(long pos, long duration) {
            }

            @Override
            public void onStopTrackingTouch(long pos, long duration) {
            }
        });
        addView(mVideoView);
        // Bind once the player is prepared if it is not ready yet
        if (!OCSPlayerManager.getInstance().isInPlaybackState()) {
            // When the player is already in playback state, nothing binds at construction, so the
            // video stays unbound until resumed() is called.
            PlayerObservable.getInstance().addObserver(mPlayerObserver);
        }
        
    }

    private void loadContent() {
        // The casts truncate fractions, e.g. an x of 12.7 becomes 12.
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        widgetLayout(false);
    }

    public void resumed() {
        if (OCSPlayerManager.getInstance().isInPlaybackState()) {
            // While the player is not in playback state, the prepared observer, removed by
            // release, is registered again and binds it.
            bindPlayer(OCSPlayerManager.getInstance().getPlayer().get());
        } else {
            PlayerObservable.getInstance().addObserver(mPlayerObserver);
        }
    }

    private void bindPlayer(IMediaPlayer player) {
        // Resetting first clears any earlier binding before the render mode is set and the new
        // player is attached.
        mVideoView.reset();
        mVideoView.setRender(2);
        mVideoView.bind(player);
    }

    public void release() {
        // The observer is removed first so that a later prepared event cannot bind a view that has
        // already been released.
        PlayerObservable.getInstance().deleteObserver(mPlayerObserver);
        if (mVideoView != null) {
            mVideoView.reset();
            mVideoView.release();
        }
    }

    @Override
    public void widgetLayout(boolean isAnim) {
        float rate = CoordinateUtils.getRate();
        // If the rate is unchanged (e.g. 1.5 before and after) and isAnim is false, the layout
        // params and translation are left as they are.
        if (mRate != rate || isAnim) {
            float oldRate = mRate;
            mRate = rate;
            setLayoutParams(OCSPlayerUtils
                    .getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                            CoordinateUtils.getInstance().getScaledY(mY),
                            CoordinateUtils.getInstance().getScaledX(mWidth),
                            CoordinateUtils.getInstance().getScaledY(mHeight)));
            // The existing translation is scaled by the ratio of the new rate to the old one.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    @Override
    public void onSizeChanged() {
        // This re-runs layout, but it only has an effect if the coordinate rate has changed since
        // the last layout.
        widgetLayout(false);
    }

    @Override
    public void setTriggers(List<Trigger> triggers) {
        mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        // A new wrapper is built on every call.
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String viewId) {
        mViewId = viewId;
    }

    @Override
    public String getViewId() {
        return mViewId;
    }

    @Override
    public void execAnimation(int length) {

    }

    @Override
    public void pauseAnimation() {

    }

    @Override
    public void endAnimation() {

    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isVisible() {
        // Both conditions must hold, so a view left VISIBLE with an alpha of 0 counts as hidden.
        return getVisibility() == View.VISIBLE && getAlpha() > 0.0f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            // The flag uses the visibility of changedView, which may be an ancestor rather than
            // this view.
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0.0f && visibility == View.VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener triggerListener) {
        mTriggerListener = triggerListener;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Alpha and visibility are kept in step. For example, setAlpha(0f) sets GONE, which
        // reaches onVisibilityChanged and reports false to the trigger listener.
        if (alpha == 0.0f) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {

    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) {

    }

    @Override
    public boolean onClick() {
        // Returning false reports the click as not handled by this element.
        return false;
    }

    @Override
    public void clear() {
    }
    
    /**
     * Field initializers run after super() and before the constructor body, so the observer
     * already exists when initView registers it.
     */
    private PlayerObserver mPlayerObserver = new SimplePlayerObserver() {
        @Override
        public void onPrepared(IMediaPlayer player) {
            super.onPrepared(player);
            // The view rebinds on each prepared event for as long as the observer stays
            // registered.
            bindPlayer(player);
        }
    };
}
