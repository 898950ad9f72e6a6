/*
 * Guards calls into HJFile that write courseware fill-back data and read it out, and shows images
 * through the shared ImageLoader. Both HJFile calls are skipped when ocsId is empty or the htm
 * file is absent, and any exception is only logged.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavivik.common.util.LogUtils;
import com.quavivik.trunk.HJFile;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public final class OCSPlayerUtils {
	private static final String TAG = "OCSPlayerUtils";

	/**
	 * 提交回填数据(包括答案、翻页数据等)
	 * 
	 * @param htmFilePath 需存在，否则不提交
	 */
	public static void fillbackData(Context context, String useriId,
			String ocsId, String lessonId, String htmFilePath, String content, boolean isIRS) {
		try {
			// A null htmFilePath makes the File constructor throw NullPointerException, which
			// lands in the catch and is logged.
			if (TextUtils.isEmpty(ocsId) || !new File(htmFilePath).exists()) {
				return;
			}
			HJFile.getInstance().fillBack(context, useriId, ocsId, lessonId, htmFilePath, content, isIRS);
		} catch (Exception e) {
			LogUtils.e(TAG, "fillbackData" + e.toString());
		}
	}

	/**
	 * 获取课件回填数据(包括答案、翻页数据等)
	 * 
	 * @param htmFilePath 需存在，否则不获取
	 */
	public static void digoutData(Context context, String useriId, String ocsId,
			String lessonId,String htmFilePath, boolean isIRS) {

		try {
			// Uses the same guard as fillbackData, so a missing file returns silently with nothing
			// read.
			if (TextUtils.isEmpty(ocsId) || !new File(htmFilePath).exists()) {
				return;
			}
			HJFile.getInstance().digOut(context, useriId, ocsId, lessonId, htmFilePath, isIRS);
		} catch (Exception e) {
			LogUtils.e(TAG, "digoutData" + e.toString());
		}
	}

	public static void displayImageByImageLoader(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

}
