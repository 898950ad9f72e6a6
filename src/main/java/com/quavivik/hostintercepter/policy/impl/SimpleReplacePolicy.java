package com.quavivik.hostintercepter.policy.impl;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.hostintercepter.policy.ReplacePolicy;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps in the value of the first config key found in origin. The config is a flat JSON object
 * mapping key strings to value strings.
 */
public class SimpleReplacePolicy implements ReplacePolicy {

    @Override
    public String replace(String origin) {
        Log.d("SimpleReplacePolicy", "origin:" + origin);
        if (!TextUtils.isEmpty(HostIntecepterHelper.getInstance().getConfig())){

            Log.d("SimpleReplacePolicy", "config:" + HostIntecepterHelper.getInstance().getConfig());
            try {
                // The config is parsed again on every call. A parse error is only printed, and
                // origin is returned.
                JSONObject jSONObject = new JSONObject(HostIntecepterHelper.getInstance().getConfig());
                //遍历keys
                for (Iterator<String> configKeys=jSONObject.keys(); configKeys.hasNext();){
                    String key = configKeys.next();
                    String value = jSONObject.getString(key);
                    Log.d("SimpleReplacePolicy", "key:" + key + ", value:" + value + ", origin:" + origin);

                    // The match test ignores case, and replace swaps occurrences in any case,
                    // and it swaps all of them. Example: key "old", value "new" turns "a-old-old"
                    // into "a-new-new". The first key that matches ends the loop, so JSON key
                    // order decides between overlapping keys. origin must be non-null once a
                    // config is set.
                    if (origin.toLowerCase().contains(key.toLowerCase())){
                        return Pattern.compile(key, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.LITERAL)
                                .matcher(origin).replaceAll(Matcher.quoteReplacement(value));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            Log.d("SimpleReplacePolicy", "Not found doraemon config file");
        }

        // Returned unchanged when the config is empty, when no key matches, or when parsing fails.
        return origin;
    }
}
