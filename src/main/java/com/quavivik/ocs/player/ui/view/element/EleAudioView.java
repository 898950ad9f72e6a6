/*
 * Shows one audio element of a page as play and pause buttons, an elapsed-time label and a seek
 * bar scaled 0 to 1000, all driven by a SimpleAudioProxy. Each constructor stores the XML item as
 * the view's tag, settles full or compact mode, inflates and wires the widgets, and then reads the
 * audio source, position and effect settings from the tag. The proxy reports back through
 * listen(). Message 3 carries a playback state in arg1 that switches which button is shown, and
 * message 4 asks for a progress refresh. mInPlayAction is set by the user's play and pause clicks;
 * resumed() restarts the proxy only while it is set, and pending() and release() clear it.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.media.SimpleAudioProxy;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.LayoutParamsFactory;
import o.MessageListener;
import o.EffectRenderer;
import o.LifecycleElement;
import o.TimeFormatter;

public class EleAudioView extends RelativeLayout implements MessageListener, LifecycleElement, EffectRenderer, SeekBar.OnSeekBarChangeListener, HJPlayerViewPager.ViewPagerItem {

    /**
     * Created only when the XML item has its effect flag on; renderEffect, pending and release all
     * skip it while it is null.
     */
    private HJAnimation mAnimation = null;

    private Button mPlayButton = null;

    private Button mPauseButton = null;

    private TextView mTimeView = null;

    private SeekBar mSeekBar = null;

    /**
     * Created and attached in initView, so every later method sees a proxy unless construction
     * failed part way; its source is set in loadContent.
     */
    private SimpleAudioProxy mAudioProxy = null;

    /**
     * True selects the full player with time label and seek bar; false hides both and switches to
     * the mini button images. It must be settled before initView runs, because initView reads it
     * once.
     */
    private boolean mNeedUpdate = false;

    /**
     * Last playback state received in a message 3; updateProgress leaves the time label alone
     * while it is 0, 1 or 5.
     */
    private int mState = 0;

    // 表示是否处于播放状态，由用户编辑控制
    private boolean mInPlayAction = false;

    public EleAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Standalone element: the item's mode attribute picks full or compact. getAttributes has to
     * run before initView, because initView reads mNeedUpdate.
     */
    public EleAudioView(Context context, Object content) {
        super(context);

        this.setTag(content);

        getAttributes();
        initView();
        loadContent();
    }

    /**
     * Embedded player: mini=true gives the compact layout without reading the mode attribute, and
     * mini=false gives the full one.
     */
    public EleAudioView(Context context, Object content, boolean mini) {
        super(context);

        this.setTag(content);

        mNeedUpdate = !mini;
        initView();
        loadContent();
    }

    private void getAttributes() {
        Object content = this.getTag();
        if (content == null || !(content instanceof BaseXMLItem)) {
            DebugInfo.loge("no content.");
            return;
        }

        String mode = ((BaseXMLItem) content).getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_MODE.toString());
        // Full mode only when the mode attribute equals the long-type value, ignoring case; a
        // missing or blank mode gives compact mode.
        mNeedUpdate = !StringUtils.isBlank(mode) && mode.equalsIgnoreCase(HJXmlValues.AUDIO_MODE_VALUE_TYPE_LONG.toString());
    }

    private void initView() {
        LayoutInflater coreLayoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = coreLayoutInflater.inflate(R.layout.hjplayer_ele_audio_layout, null);
        this.addView(rootView);

        mPlayButton = (Button) rootView.findViewById(R.id.btnPlay);
        mPauseButton = (Button) rootView.findViewById(R.id.btnPause);
        mTimeView = (TextView) rootView.findViewById(R.id.time);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.ele_progress);

        mPlayButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored while there is no proxy. The buttons are not swapped here;
                // they change when the proxy reports its new state through listen().
                if (mAudioProxy != null) {
                    mAudioProxy.resume();
                    mInPlayAction = true;
                }
            }
        });

        mPauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAudioProxy != null) {
                    mAudioProxy.pause();
                    mInPlayAction = false;
                }
            }
        });

        mTimeView.setText("00:00");

        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setFocusable(false);
        // Progress is kept in thousandths of the duration, so the bar maps to a position the same
        // way for any track length.
        mSeekBar.setMax(1000);

        mAudioProxy = new SimpleAudioProxy();
        // Registers this view so the proxy's messages reach listen().
        mAudioProxy.attach(this);

        mPlayButton.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.GONE);

        // In compact mode only the buttons stay visible, so updateProgress still runs but its
        // output is hidden.
        if (!mNeedUpdate) {
            mPauseButton.setBackgroundResource(R.drawable.hjplayer_btn_ele_audio_pause_mini);
            mPlayButton.setBackgroundResource(R.drawable.hjplayer_btn_ele_audio_play_mini);
            mTimeView.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
        }
    }

    private void loadContent() {
        Object content = this.getTag();
        if (content == null || !(content instanceof BaseXMLItem)) {
            DebugInfo.loge("no content.");
            return;
        }

        BaseXMLItem content1 = (BaseXMLItem) content;

        BaseXMLItem item = content1.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
        if (null != item) {
            String text = item.getText();
            text = StringUtils.trim(text);
            // A blank URL returns here, which also skips positioning and effect setup below; a
            // missing URL child does not.
            if (StringUtils.isBlank(text)) {
                return;
            }

            // A URL starting with "http" in any case is treated as remote; anything else is taken
            // as relative to the stored lesson path.
            if (text.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(text);
            } else {
                String path = HJCacheInfoStorageHelper.getStringPreference(this.getContext(), "current_lesson_path", null);
                if (path != null) {
                    // The path and the URL text are joined without adding a separator. If no
                    // lesson path is stored, no source is set but layout still goes ahead.
                    mAudioProxy.setContent(path + text, mNeedUpdate);
                }
            }
        }

        // Missing x or y default to 0; widgetLayout converts them through LocalCoordinate.
        int x = HJXMLUtils.getIntAttribute(content1, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
        int y = HJXMLUtils.getIntAttribute(content1, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);

        widgetLayout(x, y);

        if (HJAnimation.effectFlagIsOn(content1)) {
            this.mAnimation = new HJAnimation(this, content1);
        }
    }

    private void asyncLoadContent(String url) {

    }

    @Override
    public void renderEffect(int flag) {
        if (mAnimation != null) {
            mAnimation.procAnimation(flag);
        }
    }

    @Override
    public void release() {
        setTag(null);

        if (mAudioProxy != null) {
            // The proxy is released before this view detaches, so the proxy stops playing first.
            mAudioProxy.release();
            mAudioProxy.detach(this);
        }

        if (mAnimation != null) {
            clearAnimation();
            mAnimation.release();
        }

        mInPlayAction = false;
    }

    private void widgetLayout(int x, int y) {
        LayoutParams param = LayoutParamsFactory.create(LocalCoordinate.getInstance(this.getContext()).getOffsetX(x), LocalCoordinate.getInstance(
                this.getContext()).getOffsetY(y), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(param);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags seek. Changes made by updateProgress's own setProgress arrive with
            // fromUser false, which avoids a feedback loop. Example: progress 250 with duration
            // 200000 gives 250 * 200000 / 1000 = 50000. The multiplication is done in long so a
            // large duration cannot overflow an int.
            long newposition = (long) progress * mAudioProxy.getDuration() / 1000L;
            mAudioProxy.seekTo((int) newposition);
            updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Pushes the proxy's position to the seek bar and time label and returns that position; it
     * returns 0 when there is no proxy.
     */
    private int updateProgress() {
        if (mAudioProxy == null) {
            return 0;
        }

        int position = mAudioProxy.getCurrentPosition();
        int duration = mAudioProxy.getDuration();
        if (mSeekBar != null) {
            // While the user holds the bar, its thumb is left where the finger put it.
            if (!mSeekBar.isPressed()) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    mSeekBar.setProgress((int) pos);
                }
                // Equals the bar's max, so the secondary track is always shown full.
                int percent = 1000;
                mSeekBar.setSecondaryProgress(percent);
            }
        }

        // The time is written as mm:ss only outside states 0, 1 and 5, so in those states the
        // label keeps its last text.
        if (mState != 0 && mState != 1 && mState != 5 && mTimeView != null) {
            mTimeView.setText(TimeFormatter.format(position, "mm:ss"));
        }

        return position;
    }

    @Override
    public void listen(Message msg) {
        switch (msg.what) {
        case 3: // playback state changed
            mState = msg.arg1;

            switch (mState) {
            case 3: // playing
                // Broadcasts message 28 to every CommonSubject observer when playback starts, then
                // shows the pause button.
                notifyMsg(28);
                mPlayButton.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.VISIBLE);
                return;
            case 4: // paused
                mPlayButton.setVisibility(View.VISIBLE);
                mPauseButton.setVisibility(View.GONE);
                return;
            case 6: // completed
                mInPlayAction = false;
                // Completion clears the play flag and refreshes progress once, then falls through
                // to the code below that shows the play button.
                if (!mSeekBar.isPressed()) {
                    updateProgress();
                }
                break;
            default:
                break;
            }
            // Every state other than playing and paused, completion included, ends with the play
            // button shown.
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            break;
        case 4: // progress update
            if (!mSeekBar.isPressed()) {
                updateProgress();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void pending() {
        DebugInfo.loge("");

        // Pausing also clears mInPlayAction, so a later resumed() does not start the proxy again.
        if (mAudioProxy != null) {
            mAudioProxy.pause();
        }

        if (mAnimation != null) {
            this.clearAnimation();
            mAnimation.resetAnimation();
        }

        mInPlayAction = false;
    }

    @Override
    public void resumed() {
        DebugInfo.loge("mInPlayAction:" + mInPlayAction);

        // The proxy resumes only if the user's last action was play and nothing has cleared the
        // flag since.
        if (mAudioProxy != null && mInPlayAction) {
            mAudioProxy.resume();
        }
    }

    private void notifyMsg(int msgType) {
        // Takes a Message from the system pool; only `what` is set, and it is broadcast with 0 as
        // the second argument.
        Message msg = Message.obtain();
        msg.what = msgType;
        CommonSubject.getInstance().notify(msg, 0);
    }
}
