/*
 * Holds the player's display and decoding options as plain fields with defaults, read through
 * getters and written through setters. The constructor derives the hardware-decoding default from
 * OCSPlayerUtils.isHardwareDecodeSupport, and every other field keeps its initializer until a
 * setter changes it. Setters for the screen, debug and decoder options return this so they can be
 * chained; the remaining setters return nothing. Because the class is Serializable, the whole set
 * of values can be written out and restored as one object.
 */
package com.quavivik.ocs.playv5.media;

import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.io.Serializable;

public class OCSPlayerConfig implements Serializable {
	
	/**
	 * On by default, as are isSelectedWordOn, isBarrageOn, mClickToToggleControl and
	 * isEnableEvaluate; every other boolean starts false, though the constructor then overwrites
	 * isUsingMediaCodec.
	 */
	private boolean isScreenAlwaysOn = true;
	private boolean isSelectedWordOn = true;

	private boolean isDebug = false;
	
	private boolean mClickToToggleControl = true;
	
	/**
	 * Nothing in this class assigns this field after its initializer, so isFeedbackOn returns
	 * false.
	 */
	private boolean isFeedbackOn = false;
	private boolean isBarrageOn = true;
	
	private boolean mShortMedia = false;
	
	/**
	 * Stays null until setAuthenticationFailureString is called, because no default message is
	 * supplied.
	 */
	private String mAuthenticationFailureString;
	//是否显示播放错误码
	private boolean mShowErrorCode;

	//是否显示媒体帮助，默认不显示
	private boolean isShowRule = false;

	/**
	 * Set only through setVideoMode, so it holds whatever the caller stored; unlike
	 * OCSPlayerFactory.isVideo, it is not worked out from the lesson's media type.
	 */
	private boolean isVideoMode = false;

	/**
	 * 是否打开硬解模式，默认根据设备是否支持硬解来选择
	 */
	private boolean isUsingMediaCodec = false;
	/**
	 * 是否开启硬解自动旋转，默认不开启
	 */
	private boolean isUsingMediaCodecAutoRotate = false;
	/**
	 * 当视频分辨率变化时，是否需要重置解码器，默认不重置
	 */
	private boolean isMediaCodecHandleResolutionChange = false;
	/**
	 * 是否使用OpenSL ES,默认不使用
	 */
	private boolean isUsingOpenSLES = false;
	/**
	 * 是否开启分离Surface模式，默认不开启
	 */
	private boolean isEnableDetachedSurfaceTextureView = false;
	/**
	 * 像素格式，默认为空
	 */
	private String mPixelFormat = "";
	/**
	 * 是否支持后台播放，默认不支持
	 */
	private boolean mEnableBackgroundPlay = false;
	/**
	 * 是否有测验，默认有
	 */
	private boolean isEnableEvaluate = true;

	// 是否显示呼吸水印
	private boolean isShowBreathingWatermark;
	// 是否显示斜纹水印
	private boolean isShowTwillWatermark;
	// 是否显示跑马灯水印
	private boolean isShowMarqueeWatermark;
	// 是否显示聊天消息入口
	private boolean isShowChatMsgEntrance;

	// 是否显示头部设置
	private boolean isShowSetting = false;

	// 是否显示下一个播放按钮
	private boolean isShowPlayNext = false;

	public OCSPlayerConfig(){
		// Overrides the false initializer, so a new config defaults to hardware decoding exactly
		// when the device reports support; a later setUsingMediaCodec call still replaces the
		// value.
		isUsingMediaCodec = OCSPlayerUtils.isHardwareDecodeSupport();
	}
	
	public boolean isSelectedWordOn() {
		return isSelectedWordOn;
	}

	public void setSelectedWordOn(boolean selectedWordOn) {
		this.isSelectedWordOn = selectedWordOn;
	}

	public boolean isScreenAlwaysOn() {
		return isScreenAlwaysOn;
	}

	public boolean isDebug() {
		return isDebug;
	}
	
	/**
	 * 是否用硬件解码
	 */
	@Deprecated
	public boolean isUsingMediaCodec() {
		// Although deprecated, it still returns either the value detected in the constructor or
		// the last setUsingMediaCodec argument.
		return isUsingMediaCodec;
	}

	/**
	 * 是否开启硬解自动旋转
	 */
	@Deprecated
	public boolean isUsingMediaCodecAutoRotate() {
		return isUsingMediaCodecAutoRotate;
	}

	/**
	 * 分辨率变化时是否重置解码器
	 */
	@Deprecated
	public boolean isMediaCodecHandleResolutionChange() {
		return isMediaCodecHandleResolutionChange;
	}

	/**
	 * 是否打开OpenSL ES支持
	 */
	public boolean isUsingOpenSLES() {
		return isUsingOpenSLES;
	}


	/**
	 * 是否开启分离Surface模式
	 */
	@Deprecated
	public boolean isEnableDetachedSurfaceTextureView() {
		return isEnableDetachedSurfaceTextureView;
	}

	/**
	 * 像素格式
	 */
	@Deprecated
	public String getPixelFormat() {
		return mPixelFormat;
	}

	/**
	 * Chainable, like the setters that follow up to setEnableBackgroundPlay, for example new
	 * OCSPlayerConfig().setScreenAlwaysOn(false).setDebug(true).
	 */
	public OCSPlayerConfig setScreenAlwaysOn(boolean screenAlwaysOn) {
		this.isScreenAlwaysOn = screenAlwaysOn;
		return this;
	}

	public OCSPlayerConfig setDebug(boolean isDebug) {
		this.isDebug = isDebug;
		return this;
	}
	
	@Deprecated
	public OCSPlayerConfig setUsingMediaCodec(boolean isMediaCodec) {
		this.isUsingMediaCodec = isMediaCodec;
		return this;
	}

	@Deprecated
	public OCSPlayerConfig setUsingMediaCodecAutoRotate(boolean isUsingMediaCodecAutoRotate) {
		this.isUsingMediaCodecAutoRotate = isUsingMediaCodecAutoRotate;
		return this;
	}

	@Deprecated
	public OCSPlayerConfig setMediaCodecHandleResolutionChange(boolean isMediaCodecHandleResolutionChange) {
		this.isMediaCodecHandleResolutionChange = isMediaCodecHandleResolutionChange;
		return this;
	}

	public OCSPlayerConfig setUsingOpenSLES(boolean isUsingOpenSLES) {
		this.isUsingOpenSLES = isUsingOpenSLES;
		return this;
	}

	@Deprecated
	public OCSPlayerConfig setEnableDetachedSurfaceTextureView(boolean enable) {
		this.isEnableDetachedSurfaceTextureView = enable;
		return this;
	}
	
	@Deprecated
	public OCSPlayerConfig setPixelFormat(String pixelFormat) {
		// Stores the argument as given, so null replaces the empty-string default and
		// getPixelFormat then returns null.
		mPixelFormat = pixelFormat;
		return this;
	}

	@Deprecated
	public boolean isEnableBackgroundPlay() {
		return mEnableBackgroundPlay;
	}

	@Deprecated
	public OCSPlayerConfig setEnableBackgroundPlay(boolean mEnableBackgroundPlay) {
		this.mEnableBackgroundPlay = mEnableBackgroundPlay;
		return this;
	}

	public boolean isVideoMode() {
		return isVideoMode;
	}

	/**
	 * Returns nothing, as do setSelectedWordOn and every setter below, so calls from here on
	 * cannot be chained.
	 */
	public void setVideoMode(boolean isVideoMode) {
		this.isVideoMode = isVideoMode;
	}

	public boolean isBarrageOn() {
		return isBarrageOn;
	}

	public void setBarrageOn(boolean isBarrageOn) {
		this.isBarrageOn = isBarrageOn;
	}
	
	public boolean isClickToToggleControl() {
		return mClickToToggleControl;
	}
	
	public void setClickToToggleControl(boolean clickToToggleControl) {
		this.mClickToToggleControl = clickToToggleControl;
	}
	
	public boolean isFeedbackOn(){
		return isFeedbackOn;
	}
	
	public void setAuthenticationFailureString(String authFailureString) {
		mAuthenticationFailureString = authFailureString;
	}
	
	public String getAuthenticationFailureString() {
		return mAuthenticationFailureString;
	}

	/**
	 * The error-code flag is written and read under the names setIncludeErrorCode and
	 * includeErrorCode rather than a getter named after mShowErrorCode; it defaults to false.
	 */
	public void setIncludeErrorCode(boolean includeErrorCode) {
		mShowErrorCode = includeErrorCode;
	}

	public boolean includeErrorCode() {
		return mShowErrorCode;
	}

	public boolean isShortMedia() {
		return mShortMedia;
	}

	public void setShortMedia(boolean shortMedia) {
		this.mShortMedia = shortMedia;
	}

	/**
	 * The three watermark flags are independent, so any combination, including all three, can be
	 * on at once.
	 */
	public boolean isShowBreathingWatermark() {
		return isShowBreathingWatermark;
	}

	public void setShowBreathingWatermark(boolean showBreathingWatermark) {
		isShowBreathingWatermark = showBreathingWatermark;
	}

	public boolean isEnableEvaluate() {
		return isEnableEvaluate;
	}

	public void setEnableEvaluate(boolean enableEvaluate) {
		isEnableEvaluate = enableEvaluate;
	}

	public boolean isShowTwillWatermark() {
		return isShowTwillWatermark;
	}

	public void setShowTwillWatermark(boolean showTwillWatermark) {
		isShowTwillWatermark = showTwillWatermark;
	}

	public boolean isShowMarqueeWatermark() {
		return isShowMarqueeWatermark;
	}

	public void setShowMarqueeWatermark(boolean showMarqueeWatermark) {
		this.isShowMarqueeWatermark = showMarqueeWatermark;
	}

	public boolean isShowRule() {
		return isShowRule;
	}

	public void setShowRule(boolean showRule) {
		isShowRule = showRule;
	}

	public boolean isShowChatMsgEntrance() {
		return isShowChatMsgEntrance;
	}

	public void setShowChatMsgEntrance(boolean showChatMsgEntrance) {
		isShowChatMsgEntrance = showChatMsgEntrance;
	}

	public boolean isShowSetting() {
		return isShowSetting;
	}

	public void setShowSetting(boolean showSetting) {
		isShowSetting = showSetting;
	}

	public boolean isShowPlayNext() {
		return isShowPlayNext;
	}

	public void setShowPlayNext(boolean showPlayNext) {
		isShowPlayNext = showPlayNext;
	}
}
