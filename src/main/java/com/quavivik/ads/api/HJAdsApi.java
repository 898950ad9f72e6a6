package com.quavivik.ads.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.api.APIExecutor;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.api.request.APIGetRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

/**
 * The ads server: asks for the ads of an ad space and keeps each ad that comes back under its ad
 * id, where HJAdsManager.getLocalAdsData finds it for the next show. The callback may be null.
 */
public class HJAdsApi {

    /** Manifest meta-data naming the ads server's root, in place of the release host. */
    private static final String META_DATA_SERVER_URL = "ADS_SERVER_URL";

    private static final String RELEASE_HOST = "https://ads.example";

    private static final String PATH_ADS = "ads";

    private static final String PARAM_AD_ID = "ad_id";

    public static void getAdsData(String adsID, final BaseAPICallback<BaseAdsEntity> callback) {
        Context context = RunTimeManager.instance().getApplicationContext();
        String host = PackageUtils.getMetaData(context, META_DATA_SERVER_URL);
        APIGetRequest request = new APIGetRequest(TextUtils.isEmpty(host) ? RELEASE_HOST : host, PATH_ADS)
                .addQueryParam(PARAM_AD_ID, adsID);
        new APIExecutor().execute(request, BaseAdsEntity.class, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity data, int statusCode) {
                if (data.getHJAdsEntitys() != null) {
                    for (HJAdsEntity entity : data.getHJAdsEntitys()) {
                        PreferenceHelper.putString(String.valueOf(entity.getAdsId()), JSONUtils.toJsonString(entity));
                    }
                }
                if (callback != null) {
                    callback.onRequestSuccess(data, statusCode);
                }
            }

            @Override
            public void onRequestFail(BaseAdsEntity data, int statusCode) {
                if (callback != null) {
                    callback.onRequestFail(data, statusCode);
                }
            }
        });
    }
}
