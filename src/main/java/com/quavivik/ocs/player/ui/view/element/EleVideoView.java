/*
 * Plays a video described by an XML element node stored as the view's tag, inside the region given
 * by the node's x, y, width and height. The node constructor inflates the video layout and wraps
 * its VideoView in a SimpleVideoProxy before loadContent resolves the URL. A GestureDetector
 * handles taps: a single tap toggles pause and resume, using the play button's visibility as the
 * current state, and a double tap switches between the node's region and an aspect-fitted full
 * area. Player status messages arrive through listen, which shows or hides the play button.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.media.SimpleVideoProxy;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.utils.CapturePicUtils;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.alt;
import o.sd;
import o.se;
import o.sf;

public class EleVideoView extends RelativeLayout implements alt, se, sf, GestureDetector.OnGestureListener,
        SeekBar.OnSeekBarChangeListener, HJPlayerViewPager.u2ca {

    private HJAnimation mAnimation = null;

    private Button mPlayButton = null;
    private GestureDetector mGestureDetector = null;
    private SimpleVideoProxy mVideoProxy = null;

    /**
     * Starts false because loadContent places the view in the node's region; the double-tap
     * handler flips it after each layout change.
     */
    private boolean mFullScreen = false;
    /**
     * Unscaled design coordinates from the node, kept so that a second double tap can restore the
     * original region.
     */
    private int mX = 0, mY = 0, mWidth = 0, mHeight = 0;
    /**
     * Set when a single tap resumes; cleared on pause, on arg1 6 in listen, in pending and in
     * release. resumed restarts playback only while it is true.
     */
    private boolean mInPlayAction = false;

    public EleVideoView(Context context, AttributeSet attrs) {
        // The XML-inflation constructors store no node and never call initView, so mVideoProxy,
        // mPlayButton and mGestureDetector stay null and onTouchEvent falls back to the base
        // class.
        super(context, attrs);
    }

    public EleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EleVideoView(Context context, Object obj) {
        super(context);

        this.setTag(obj);

        // initView must run first, because loadContent calls mVideoProxy.setContent and the proxy
        // is created only in initView.
        initView();
        loadContent();
    }

    private void getAttributes(BaseXMLItem xmlItem) {
        mX = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
        mY = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);
        mWidth = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0);
        mHeight = HJXMLUtils.getIntAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.hjplayer_ele_video_layout, null);

        this.addView(layout);

        VideoView videoPlayer = (VideoView) layout.findViewById(R.id.videoView);

        mPlayButton = (Button) layout.findViewById(R.id.btnPlay);
        // A non-clickable button does not consume touches, so taps reach this view's gesture
        // handling; its visibility serves only as the paused marker.
        mPlayButton.setClickable(false);

        mVideoProxy = new SimpleVideoProxy(videoPlayer);
        // attach hands this view to the proxy; release undoes it with detach after releasing the
        // proxy.
        mVideoProxy.attach(this);

        // 初始显示状态为暂停
        mPlayButton.setVisibility(View.VISIBLE);

        mGestureDetector = new GestureDetector(getContext(), this);
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A visible button means paused, so the tap resumes; a hidden button means
                // playing, so the tap pauses. Returning false leaves the event unconsumed.
                if (mPlayButton.getVisibility() == View.VISIBLE) {
                    if (mVideoProxy != null) {
                        // 单击继续播放
                        mVideoProxy.resume();
                        mInPlayAction = true;
                    }
                } else {
                    if (mVideoProxy != null) {
                        // 单击暂停播放
                        mVideoProxy.pause();
                        mInPlayAction = false;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // onDoubleTapEvent is called for each event of the second tap (down, moves and
                // up), so acting only on ACTION_DOWN toggles once per double tap.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // 双击进行全屏切换
                    if (mFullScreen) {
                        widgetLayout(mX, mY, mWidth, mHeight);
                    } else {
                        fullWidgetLayout();
                    }
                    mFullScreen = !mFullScreen;
                }
                return false;
            }
        });
    }

    /**
     * Resolves the same path loadContent plays: an http URL as is, otherwise the stored current
     * lesson path plus the URL text. Returns null when the URL is blank or no lesson path is
     * stored.
     */
    private String getMediaPath() {
        String resPath = null;

        BaseXMLItem xmlItem = (BaseXMLItem) this.getTag();

        String resId = StringUtils.trim(xmlItem.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0).getText());

        if (!StringUtils.isBlank(resId)) {
            if (resId.toLowerCase(Locale.getDefault()).startsWith("http")) {
                return resId;
            }
            String lessonPath = HJCacheInfoStorageHelper.getStringPreference(getContext(),
                    "current_lesson_path", null);
            if (lessonPath != null) {
                resPath = lessonPath + resId;
            }
        }
        return resPath;
    }

    /**
     * 加载内容：http开头的资源走异步加载，否则按当前课程本地路径播放
     */
    private void loadContent() {
        Object obj = this.getTag();

        if ((obj == null) || (!(obj instanceof BaseXMLItem))) {
            DebugInfo.loge("no content.");
            return;
        }

        BaseXMLItem xmlItem = (BaseXMLItem) obj;

        // 属性-布局-显示位置
        getAttributes(xmlItem);

        // 属性-内容路径
        String resId = StringUtils.trim(xmlItem.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0).getText());

        // URL空不处理
        if (StringUtils.isBlank(resId)) {
            return;
        }

        // Layout is applied only when the URL is non-blank, so a node with no URL leaves the view
        // unplaced.
        widgetLayout(mX, mY, mWidth, mHeight);

        // 异步下载
        if (resId.toLowerCase(Locale.getDefault()).startsWith("http")) {
            asyncLoadContent(resId);
        } else {
            // 本地资源，路径为当前课程目录加resID
            String lessonPath = HJCacheInfoStorageHelper.getStringPreference(getContext(),
                    "current_lesson_path", null);
            if (lessonPath != null) {
                mVideoProxy.setContent(lessonPath + resId);
            }
        }

        // 如果存在效果则应用
        if (HJAnimation.effectFlagIsOn(xmlItem)) {
            // The animation exists only when the node's effect flag is on; renderEffect, pending
            // and release check for null and otherwise do nothing with it.
            mAnimation = new HJAnimation(this, xmlItem);
        }
    }

    private void asyncLoadContent(final String resId) {
    }

    @Override
    public void renderEffect(int showStatus) {
        if (mAnimation != null) {
            mAnimation.procAnimation(showStatus);
        }
    }

    @Override
    public void release() {
        setTag(null);

        // 释放视频文件
        if (mVideoProxy != null) {
            // The proxy is released before detach, and mVideoProxy itself is kept, so a later
            // pending or resumed call still reaches it.
            mVideoProxy.release();
            mVideoProxy.detach(this);
        }

        // 如果存在效果则释放
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.release();
        }

        mInPlayAction = false;
    }

    //
    // 重写View基类方法区
    //
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        if (mGestureDetector != null) {
            // The detector's result is returned, which for ACTION_DOWN is onDown's true, so the
            // view keeps receiving the rest of the gesture.
            return mGestureDetector.onTouchEvent(touchevent);
        } else {
            return super.onTouchEvent(touchevent);
        }
    }

    //
    // 私有方法区
    //
    private void widgetLayout(int xIn, int yIn, int wIn, int hIn) {
        this.setLayoutParams(sd.ˊ(
                LocalCoordinate.getInstance(this.getContext()).getOffsetX(xIn),
                LocalCoordinate.getInstance(this.getContext()).getOffsetY(yIn),
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(wIn),
                LocalCoordinate.getInstance(this.getContext()).getScaledValue(hIn)));
    }

    /**
     * 全屏播放
     */
    private void fullWidgetLayout() {
        // With a null proxy nothing is laid out, though the double-tap handler still flips
        // mFullScreen.
        if (mVideoProxy != null) {
            int newW = LocalCoordinate.getInstance(this.getContext()).getOriginalFullWidth();
            int newH = LocalCoordinate.getInstance(this.getContext()).getOriginalFullHeight();

            // 根据视频的实际大小计算显示大小，宽度或高度有至少一个要铺满
            int mediaW = mVideoProxy.getWidth();
            int mediaH = mVideoProxy.getHeight();

            // An unknown size (0 or less in either dimension) skips the fit and fills the whole
            // area.
            if ((mediaW > 0) && (mediaH > 0)) {
                // H/W小，说明宽度铺满
                if (mediaW * newH > newW * mediaH) {
                    newH = newW * mediaH / mediaW;
                } else if (mediaW * newH < newW * mediaH) { // 同理，高度铺满
                    newW = newH * mediaW / mediaH;
                }
            }

            // 计算位置
            int offsetX = (LocalCoordinate.getInstance(this.getContext()).getOriginalFullWidth() - newW) / 2;
            int offsetY = (LocalCoordinate.getInstance(this.getContext()).getOriginalFullHeight() - newH) / 2;

            this.setLayoutParams(sd.ˊ(
                    LocalCoordinate.getInstance(this.getContext()).getOffsetX(offsetX),
                    LocalCoordinate.getInstance(this.getContext()).getOffsetY(offsetY),
                    LocalCoordinate.getInstance(this.getContext()).getScaledValue(newW),
                    LocalCoordinate.getInstance(this.getContext()).getScaledValue(newH)));
        }
    }

    @Override
    public void listen(Message msg) {
        // Only messages whose what is 3 are handled, and their arg1 selects the button state.
        switch (msg.what) {
        // 音视频状态消息
            case 3:
                switch (msg.arg1) {
                    case 3:
                        // arg1 3 broadcasts message 28 through notifyMsg and hides the play
                        // button.
                        notifyMsg(28);
                        mPlayButton.setVisibility(View.GONE);
                        break;
                    case 6:
                        // No break: after clearing mInPlayAction, case 6 falls through to show the
                        // button, as 4 and any other value do.
                        mInPlayAction = false;
                    case 4:
                    default:
                        mPlayButton.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector see the later events that make up taps and double
        // taps.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void pending() {
        // Besides pausing, this clears any animation from the view, resets it, and clears
        // mInPlayAction.
        if (mVideoProxy != null) {
            mVideoProxy.pause();
        }

        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }

        mInPlayAction = false;
    }

    @Override
    public void resumed() {
        if ((mVideoProxy != null) && mInPlayAction) {
            mVideoProxy.resume();
        }
    }

    public Bitmap getCurBmp() {
        int w = getWidth();
        int h = getHeight();
        // Captures a frame from the resolved media path at the proxy's current position, sized to
        // this view's current pixel width and height, which are both 0 before layout.
        String path = getMediaPath();
        DebugInfo.loge("w:" + w);
        DebugInfo.loge("h:" + h);
        DebugInfo.loge("path:" + path);
        return CapturePicUtils.CaptureVideo(path, 0L, mVideoProxy.getCurrentPosition(), w, h);
    }

    private void notifyMsg(int msgid) {
        // Message.obtain takes a pooled message; only what is set before it is passed to notify on
        // the CommonSubject instance, with 0 as the second argument.
        Message msg = Message.obtain();
        msg.what = msgid;
        CommonSubject subject = CommonSubject.ˊ();
        subject.notify(msg, 0);
    }
}
