/*
 * Extends BIHandler2 with a second user id and two extra event kinds; BIReport and BIReportHammer
 * call these only after an instanceof check.
 */
package com.quavivik.ralnotor.common.report;

import android.content.Context;

import com.quavivik.framework.bi.BIHandler2;

/**
 * 扩展的handler
 * 包含umeng和file事件
 *
 */
public interface CCBIHandler extends BIHandler2 {

	void bindCCUserId(String userId);

	void onUmengEvent(Context pContext, String pIdentifier, String pLabel);

	void onFileEvent(Context pContext, String pType, long pLength);

}
