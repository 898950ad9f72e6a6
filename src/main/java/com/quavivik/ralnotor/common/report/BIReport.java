/*
 * Keeps the process-wide analytics handler. inject stores a non-null handler here and also hands
 * it to BIIntruder. getBIHandler returns the stored handler, or BIHandler2.NULL with a warning
 * when none is set. The bind methods forward user and login identifiers to the stored handler.
 */
package com.quavivik.ralnotor.common.report;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.framework.bi.BIHandler2;
import com.quavivik.framework.bi.BIIntruder;

/**
 * 埋点初始化类
 *
 */
public class BIReport {

    public static final BIReport INSTANCE = new BIReport();

    private BIHandler2 biHandler;

    public void inject(BIHandler2 handler) {
        if (handler != null) {
            this.biHandler = handler;
            BIIntruder.instance().setHandler(handler);
        }
    }

    public BIHandler2 getBIHandler() {
        if (biHandler == null) {
            LogUtils.w("biHandler == null in BIReport");
            // Returning NULL lets callers chain calls without a null check, even before inject has
            // run.
            return BIHandler2.NULL;
        }
        return biHandler;
    }

    public void bindUserId(String userId) {
        if (biHandler != null) {
            biHandler.bindUserId(userId);
        } else {
            LogUtils.w("biHandler == null in BIReport");
        }
    }

	public void bindCCUserId(String ccUserId) {
		// Only a CCBIHandler accepts this id; any other handler, or none, drops it without the
		// warning the other bind methods log.
		if (biHandler != null && biHandler instanceof CCBIHandler) {
			((CCBIHandler) biHandler).bindCCUserId(ccUserId);
		}
	}

    public void bindLoginType(String loginType) {
        if (biHandler != null) {
            biHandler.bindLoginType(loginType);
        } else {
            LogUtils.w("biHandler == null in BIReport");
        }
    }

}
