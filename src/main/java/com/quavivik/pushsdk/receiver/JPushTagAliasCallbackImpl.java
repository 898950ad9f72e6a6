/*
 * Receives JPush's result for an alias or tag update and reports it to the push SDK service
 * through a "SET_SUCCESS" call with a true or false flag. Callers hand over the requested tags or
 * alias through the setters before the request. On code 0 those held values are saved to
 * SharedDatabase, with tags joined by commas, and the values JPush passes back are sent to the
 * service. The requested values are held only through weak references, so they may be gone by the
 * time the result arrives.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quavivik.common.util.LogUtils;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.pushsdk.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

public class JPushTagAliasCallbackImpl implements TagAliasCallback {

    private Context mContext;
    /**
     * Once the caller's set or string is no longer otherwise reachable, the getters return null
     * and nothing is persisted.
     */
    private WeakReference<Set<String>> tags;
    private WeakReference<String> alias;

    public JPushTagAliasCallbackImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.d("PushSDK", "code[" + code + "] alias[" + (alias == null ? "" : alias) + "] tags" + (tags != null ? tags.toString() : ""));

        // Any non-zero code counts as failure: the service gets "set_alias_tags" with arg2
        // "false", and nothing is stored.
        if (code != 0) {
            Bundle bundleServer = new Bundle();
            bundleServer.putString("type", "set_alias_tags");
            bundleServer.putString("arg1", alias);
            bundleServer.putString("arg2", "false");
            AndroidUtils.callService(mContext, "com.quavivik.pushsdk.server.SET_SUCCESS", bundleServer, false);

        } else {
            LogUtils.i("PushSDK", "Union Push JPush Result: " + 0);
            // Held tags take precedence, and the alias is saved only when no tags are held; tags
            // {a, b} are stored as "a,b", in the set's iteration order.
            if (getTags() != null) {
                StringBuilder tag = new StringBuilder();
                int i = 0;
                for (String t : getTags()) {
                    if (i != 0) {
                        tag.append(",");
                    }
                    tag.append(t);
                    i++;
                }
                SharedDatabase.instance(mContext).put("tags", tag.toString());
            } else if (getAlias() != null) {
                SharedDatabase.instance(mContext).put("alias", getAlias());
            }

            Bundle bundleServer = new Bundle();
            // The type follows the callback's own alias argument rather than the held fields, so a
            // null alias is reported as a tag result.
            bundleServer.putString("type", alias == null ? "set_tags" : "set_alias");
            bundleServer.putString("arg1", alias == null ? tags2String(tags) : alias);
            bundleServer.putString("arg2", "true");
            AndroidUtils.callService(mContext, "com.quavivik.pushsdk.server.SET_SUCCESS", bundleServer, false);

        }
    }

    public void setTags(Set<String> tags) {
        this.tags = new WeakReference<Set<String>>(tags);
    }

    public void setAlias(String alias) {
        this.alias = new WeakReference<String>(alias);
    }

    public Set<String> getTags() {
        if (null != tags && null != tags.get()) {
            return tags.get();
        } else {
            return null;
        }
    }

    /**
     * Unlike the Set overload, this one stores the given reference directly; null is allowed and
     * reads as unset.
     */
    public void setTags(WeakReference<Set<String>> tags) {
        this.tags = tags;
    }

    public String getAlias() {
        if (null != alias && null != alias.get()) {
            return alias.get();
        } else {
            return null;
        }
    }

    public void setAlias(WeakReference<String> alias) {
        this.alias = alias;
    }

    private String tags2String(Set<String> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                sb.append(tag).append(",");
            }
        }
        // For {x, y} the builder holds "x,y,", and removing the last character gives "x,y"; null
        // or empty tags give "".
        if (sb.length() == 0) {
            return "";
        }
        // drop the trailing comma
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
