/*
 * Turns share lifecycle callbacks into BI events: success and failure are sent as numbered events
 * in group "3000", and the start of a share as "click_sharechannel". Each event carries the
 * platform, the model's link and any extra parameters set on the listener.
 */
package com.quavivik.ralnotor.share;

import android.content.Context;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.share.model.CCShareModel;

import java.util.HashMap;
import java.util.Map;

public class ShareReportListener implements OnShareReportListener {
    /**
     * Read on every report, so values set after construction apply to later events.
     */
    private Map<String, Object> extraBiParams;

    private Context context;

    public ShareReportListener(Context context) {
        this.context = context;
    }

    public void setExtraBiParams(Map<String, Object> extraBiParams) {
        this.extraBiParams = extraBiParams;
    }

    @Override
    public void onReportShareSuccess(CCShareModel model, String channel, boolean isCopy) {
        BIReportHammer
                .create()
                .buildEvent(context, "300001", "3000")
                .addExtData(getShareParams(model, channel, isCopy))
                .commit();
    }

    @Override
    public void onReportShareing(CCShareModel model, String channel, boolean isCopy) {
        BIReportHammer
                .create()
                .buildEvent(context, "click_sharechannel")
                .addExtData(getShareParams(model, channel, isCopy))
                .commit();
    }

    @Override
    public void onReportShareFailed(CCShareModel model, String channel, boolean isCopy) {
        BIReportHammer.create().
                buildEvent(context, "300002", "3000")
                .addExtData(getShareParams(model, channel, isCopy))
                .commit();
    }

    /**
     * isCopy overrides the channel with "copylink". Extra parameters are put last, so keys
     * "platform" or "link" in them replace the built-in values; String.valueOf turns null values
     * into "null".
     */
    private HashMap<String, String> getShareParams(CCShareModel model, String channel, boolean isCopy) {
        HashMap<String, String> params = new HashMap<>();
        String platform;
        if (isCopy) {
            platform = "copylink";
        } else {
            platform = channel;
        }
        params.put("platform", platform);
        if (model != null) {
            params.put("link", model.link);
        }
        if (extraBiParams != null) {
            for (Map.Entry<String, Object> entry : extraBiParams.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }
}
