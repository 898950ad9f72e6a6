/*
 * Stores and loads the config resource. onHandleResource logs a BI event, saves downloaded JSON
 * under the "config" preference key and marks the resource's version type as "data".
 * generateAssembledResource later prefers that saved text over the bundled asset file and exposes
 * its nested "config" object. Both paths share state through the application context's
 * PreferenceHelper.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.FileUtil;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HJKitConfigResourceHandler implements IHandleResourceStrategy<HJKitConfigAssembledResourceModel> {
    public static final String STR_CONFIG = "config";
    public static final String CONFIG_KEY = "config";

    /**
     * The BI event is sent before any parsing, so it is logged even when content is an empty
     * object or not JSON at all.
     */
    public <D extends HJKitResource> void onHandleResource(Context context, D resource, String content) {
        setBIOnOfflinePageCanUsed(context, resource.getVersion());
        JSONObject configObject = new JSONObject();
        try {
            // An empty JSONObject prints as "{}", so a response of {} stores nothing; content that
            // cannot be parsed throws JSONException, which is caught, and also stores nothing.
            if (!configObject.toString().equals(new JSONObject(content).toString())) {
                PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                        (PathUtil.getPreferenceKeyOfCurrentVersionType(resource), "data");
                PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putString
                        (CONFIG_KEY, content);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Left empty; config content is handled by the String overload above.
     */
    @Override
    @Deprecated
    public <D extends HJKitResource> void onHandleResource(Context context, D resource, HJResourceUpdateModel hjResourceUpdateModel) {

    }

    /**
     * Builds the asset path "doraemon/<type>/<folder>/<original name>" and uses saved content when
     * there is any, otherwise the text of that asset file.
     */
    @Override
    public <D extends HJKitResource> HJKitConfigAssembledResourceModel generateAssembledResource(Context context, D resource) {
        HJKitConfigAssembledResourceModel model = new HJKitConfigAssembledResourceModel();
        StringBuilder path = new StringBuilder();
        path.append("doraemon/");
        path.append(resource.getHJKitResourceType().toString());
        path.append(File.separator);
        path.append(resource.getFolderName());
        path.append(File.separator);
        path.append(resource.getOriginalName());
        // Java evaluates the default argument first, so the asset file is read even when a saved
        // value exists.
        String content = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getString
                (CONFIG_KEY, FileUtil.readAssetTextFile(context.getAssets(), path.toString()));
        model.setPath(path.toString());
        model.setContent(content);
        putConfig(model);
        return model;
    }

    private void setBIOnOfflinePageCanUsed(Context context, String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.APP_NAME, context.getString(R.string.app_name));
        map.put(Constants.APP_VERSION, DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context));
        map.put(Constants.APP_CHANNEL, RunTimeManager.instance().getChannel());
        map.put(Constants.PACKAGE_NAME, STR_CONFIG);
        // The resource version is sent under the CONFIG_CONTENT key, and PACKAGE_NAME is fixed to
        // "config".
        map.put(Constants.CONFIG_CONTENT, version);
        BIIntruder.instance().onEvent(context, Constants.BI_CONFIG_DOWNLOADED, map);
    }

    private void putConfig(HJKitConfigAssembledResourceModel model) {
        JSONObject configObject = null;
        try {
            String content = model.getContent();
            // Content {"config":{"a":1}} yields {"a":1}; content without that key, or content that
            // fails to parse, leaves null, which is replaced below so the model always receives a
            // non-null object.
            configObject = new JSONObject(content).optJSONObject(CONFIG_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (configObject == null) {
            configObject = new JSONObject();
        }
        model.setConfig(configObject);
    }
}
