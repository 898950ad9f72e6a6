/*
 * Collects stand-alone helpers for the courseware player: HJFile wrappers that act only when an ID
 * and a local file exist, layout and translation helpers, an H.264 hardware-decoder probe,
 * orientation and keyboard checks, and two boolean flags kept in SharedPrefUtils. The scaling
 * methods share one rule: the courseware mockup is fitted into the CoordinateUtils window by the
 * smaller of the width and height ratios, and the X and Y offsets centre the result. changeSize
 * and getScaleSize apply that same scale to text sizes.
 */
package com.quavivik.ocs.playv5.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.htmlparse.spans.LineHeightSpan;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.trunk.HJFile;

import java.io.File;

public final class OCSPlayerUtils {
	private static final String TAG = "OCSPlayerUtils";

	public static void fillbackData(Context ctx, String token, String hjFileId, String fileName, String localPath, String upFileExt, boolean forceUpdate){
		try {
			// A null localPath makes the File constructor throw NullPointerException, which is
			// caught and logged like any HJFile failure; nothing is rethrown.
			if(!TextUtils.isEmpty(hjFileId) && new File(localPath).exists()){
				HJFile.getInstance().fillBack(ctx, token, hjFileId, fileName, localPath, upFileExt, forceUpdate);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "fillbackData" + e.toString());
		}
	}
	
	public static void digoutData(Context ctx, String token, String hjFileId, String fileName, String localPath, boolean isDown){
		try {
			// Same guard as fillbackData; failures are only logged.
			if(!TextUtils.isEmpty(hjFileId) && new File(localPath).exists()){
				HJFile.getInstance().digOut(ctx, token, hjFileId, fileName, localPath, isDown);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "digoutData" + e.toString());
		}
	}
	
	public static RelativeLayout.LayoutParams getLayoutParams(int leftMargin, int topMargin, int width, int height){
		// width and height may be exact pixels or RelativeLayout.LayoutParams constants such as
		// MATCH_PARENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		
		return params;
	}

	/**
	 * Rescales a view's translation from the old scale rate to the new one: 10 going from rate 2
	 * to 1.5 becomes 7.5. On the first layout, when there is no old rate yet, it is multiplied by
	 * the new rate.
	 */
	public static void rescaleTranslation(View view, float oldRate, float newRate) {
		float rateScale = oldRate > 0 ? newRate / oldRate : newRate;
		view.setTranslationX(view.getTranslationX() * rateScale);
		view.setTranslationY(view.getTranslationY() * rateScale);
	}
	
	/**
	 * 检测是否支持H.264硬件解码
	 * @return {@code true} hardware decoder supported
	 *         {@code false} NOT support
	 */
	public static boolean isHardwareDecodeSupport() {
		// Below API 16 no codec is examined and the method reports false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
	            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
	            if (info.isEncoder())
	                continue;
	            String name = info.getName();
	            // Codecs with these names are software implementations and are skipped even if
	            // they handle video/avc.
	            if (name.startsWith("OMX.google.") || name.startsWith("c2.android."))
	                continue;
	            
	            // Returns true for the first non-software decoder that reports capabilities for video/avc.
	            // Unsupported types throw IllegalArgumentException, and that codec is skipped.
	            try {
	                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType("video/avc");
	                if (caps != null) {
	                	LogUtils.d(TAG, "android h264 hardware decoder supported !!!");
	        		    return true;
	        		}
	            } catch (IllegalArgumentException e) {
	            }
	        }
		}
        
        LogUtils.w(TAG, "android h264 hardware decoder—>NOT supported");
        return false;
    }
	
	public static boolean hideSoftInput(View view) {
        // Returns what InputMethodManager reports, false when nothing was hidden; HIDE_NOT_ALWAYS
        // keeps a keyboard that was shown with SHOW_FORCED.
        IBinder windowToken = view.getApplicationWindowToken();
        InputMethodManager imm = 
        		(InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	/**
	 * 判段是否是横屏
	 * @return
	 */
	public static boolean isLandscape(){
		Resources res = OCSRunTime.instance().getContext().getResources();
		return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * 获取播放偏差值
	 * @param isImageElement
	 * @return
	 */
	public static long getPlayOffset(boolean isImageElement){
		// Fifth-version lesson XML needs no offset; if the lesson info lookup throws, the trace is
		// printed and the fixed offsets below apply.
		try {
			XmlVersion version = OCSPlayerBusiness.instance().getLessonInfo().getLessonXmlVersion();
			if(version == XmlVersion.FIFTH){
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		long offset = 2012;
		
		// Non-image elements get the larger of the two fixed offsets.
		if(!isImageElement){
			offset = 2112001;
		}
		
		return offset;
	}
	
	public static float getScaleXOffset() {
		float scale = getScale();
		// Half the width the scaled mockup leaves unused, so the content is centred; it is 0 when
		// width is the limiting side.
		float offsetX = (CoordinateUtils.getInstance().getWindowsWidth() - Constant.COURSEWARE_MOCKUP_WIDTH * scale) / 2.0f;
        return offsetX;
    }
	
	public static float getScaleYOffset() {
		float scale = getScale();
    	float offsetY = (CoordinateUtils.getInstance().getWindowsHeight() - Constant.COURSEWARE_MOCKUP_HEIGHT * scale) / 2.0f;
        return offsetY;
    }
	
	//课件整体的缩放比例
	public static float getScale(){
		// Example: a window twice as wide and 1.5 times as tall as the mockup gives ratios 2 and
		// 1.5; the smaller, 1.5, keeps the whole mockup visible, and getScaleXOffset then returns
		// a quarter of the mockup width.
		float xScale = CoordinateUtils.getInstance().getWindowsWidth() * 1f / Constant.COURSEWARE_MOCKUP_WIDTH;
    	float yScale = CoordinateUtils.getInstance().getWindowsHeight() * 1f / Constant.COURSEWARE_MOCKUP_HEIGHT;
    	
    	return Math.min(xScale, yScale);
	}
	
	public static int getScaleSize(float size){
		// Rounds to the nearest integer, e.g. 15 at scale 1.5 gives 23 because 22.5 rounds up.
		return Math.round(size * getScale());
	}
	
	/**
	 * TextView 缩放
	 * @param defaultSize
	 */
	public static void changeSize(TextView view, float defaultSize) {
		CharSequence text = view.getText();
		// Plain text carries no size spans, so it is left as is.
		if (!(text instanceof Spanned)) {
		    return;
		}
		Spanned s = (Spanned) text;

		// Working on a copy lets each span be removed and re-added at its original start, end and
		// flags before the text is set once.
		SpannableString sp = new SpannableString(s);
		Object[] objects = sp.getSpans(0, sp.length(), Object.class);

		for (int i = 0; i < objects.length; i++) {
		    int start = sp.getSpanStart(objects[i]);
		    int end = sp.getSpanEnd(objects[i]);
		    int flags = sp.getSpanFlags(objects[i]);

		    if (objects[i] instanceof AbsoluteSizeSpan) {
		    	AbsoluteSizeSpan absSpan = (AbsoluteSizeSpan) objects[i];
		    	int oldSize = absSpan.getSize();
		    	sp.removeSpan(objects[i]);

		    	// Example: size 24, scale 1.5 and defaultSize 2 give round(24 × 1.5 / 2) = 18;
		    	// other span types are copied unchanged.
		    	int newSize = Math.round(oldSize * OCSPlayerUtils.getScale() / defaultSize);
		    	objects[i] = new AbsoluteSizeSpan(newSize);
		    	sp.setSpan(objects[i], start, end, flags);
		    }
		    else if(objects[i] instanceof LineHeightSpan){
		    	LineHeightSpan lineSpan = (LineHeightSpan) objects[i];
		    	int oldSize = lineSpan.getLineHeight();
		    	
		    	int newSize = Math.round(oldSize * OCSPlayerUtils.getScale() / defaultSize);
		    	sp.removeSpan(objects[i]);
		    	objects[i] = new LineHeightSpan(newSize);
		    	sp.setSpan(objects[i], start, end, flags);
		    }
		}

		view.setText(sp);
	}
	
	
	
	public static boolean isOCSPlayerManualStop() {
		// Defaults to false when the flag was never written.
		return SharedPrefUtils.getBoolean("is_manual_stop", false);
	}


	public static void setIsOCSPlayerManualStop(boolean value) {
		SharedPrefUtils.putBoolean("is_manual_stop", value);
	}
	
	public static void setNeedRecoverPlayerConfig(boolean value) {
		SharedPrefUtils.putBoolean("need_recover_config", value);
	}

	public static boolean isNeedRecoverPlayerConfig() {
		return SharedPrefUtils.getBoolean("need_recover_config", false);
	}

}
