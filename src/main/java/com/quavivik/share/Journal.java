/*
 * Reports share problems to the BI error channel under the module name and one of the numeric keys
 * below. The first record overload turns the model and channel into a JSON string of the form
 * {"channel":…, "data":{title, des, action_url, image, media:{type, url, duration}}}. The second
 * overload forwards a caller-built string as it is. Both do nothing when the key is empty.
 */
package com.quavivik.share;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;

public class Journal {

    /**
     * Passed as the module argument on every BIIntruder.onError call in this class.
     */
    public static final String MODULE_NAME = "com.quavivik.sharesdk";

    /**
     * 【没有客户端时】
     */
    public static final String BI_KEY_NO_CLIENT = "10000";

    public static final String BI_KEY_CONTENT_NOT_SUPPORT = "10001";

    public static final String BI_KEY_SHARE_REFUSED = "10002";

    public static final String BI_KEY_SHARE_FAIL = "10003";

    public static final String BI_KEY_REQUEST_IMAGE_ERROR = "10004";

    public static void record(String key, ShareModel data, ShareChannel channel) {
        // A null or empty key sends nothing at all.
        if (TextUtils.isEmpty(key)) return;
        JsonObject media = new JsonObject();
        if (data != null && data.shareMedia != null) {
            // Any media that is not an AudioShareMedia is labelled "video".
            media.addProperty("type", data.shareMedia instanceof AudioShareMedia ? "audio" : "video");
            media.addProperty("url",  data.shareMedia.url);
            media.addProperty("duration", data.shareMedia.duration);
        }
        JsonObject originData = new JsonObject();
        // With a null model, "data" is an empty object and no media block is included.
        if (data != null) {
            originData.addProperty("title",  data.shareTitle);
            originData.addProperty("des",  data.description);
            originData.addProperty("action_url", data.link);
            originData.addProperty("image", data.imageUrl);
            originData.add("media", media);
        }
        JsonObject exceptionData = new JsonObject();
        // A null channel is written as a JSON null rather than being left out.
        exceptionData.addProperty("channel", channel == null ? null : channel.name());
        exceptionData.add("data", originData);
        BIIntruder.instance().onError(null, MODULE_NAME, key , exceptionData.toString());
    }

    public static void record(String key, String data) {
        if (TextUtils.isEmpty(key)) return;
        BIIntruder.instance().onError(null, MODULE_NAME, key , data);
    }

}
