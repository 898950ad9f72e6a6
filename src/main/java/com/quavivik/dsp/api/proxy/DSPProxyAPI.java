/*
 * Sends a batch of ad requests as one gzip JSON POST and splits the reply back out to each
 * request's callback. The parameters are collected in request order, serialized as a JSON array
 * and posted to the first request's URL. The reply is read as a JSON array of DSPEntity in the
 * same order. Item i of the reply goes to the callback of request i, and on success it is also
 * cached under parameter i's SID. When the reply cannot be parsed, or its length differs from the
 * number of requests, every request receives an empty DSPEntity through onFail.
 */
package com.quavivik.dsp.api.proxy;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DSPProxyAPI {

    /**
     * Does nothing for a null or empty list. The same list is read again inside the asynchronous
     * callbacks, so it must not change after this call. The transaction listener meets this by
     * passing a freshly built list each time.
     */
    public static void getAdData(final Context context, final ArrayList<DSPGetAdRequest> requests) {
        if (requests != null && requests.size() != 0) {
            ArrayList<DSPTemplateParamEntity> paramList = new ArrayList<>();

            for (int i = 0; i < requests.size(); i ++) {
                DSPGetAdRequest dspGetAdRequests = requests.get(i);
                DSPTemplateParamEntity item = dspGetAdRequests.getParam();
                paramList.add(item);
            }

            PostRequest postRequest = new PostRequest(context);

            // A batch has one endpoint. Only the first request's URL is used, so a request
            // carrying a different URL is still sent here.
            postRequest.url(requests.get(0).getUrl());

            postRequest.addHeader("Content-Type", "application/json")
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Accept-Encoding", "gzip");

            postRequest.addHeader("hj_mock_time", DSPAPI.getMockTime(context));
            final ArrayList<DSPTemplateParamEntity> finalParamList = paramList;
            postRequest.setBody(GsonUtils.optToJsonString(finalParamList));

            postRequest.execute(String.class, new RestVolleyCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String result, Map<String, String> headers, boolean immediate, long costTime, String cacheHitInfo) {

                    List<DSPEntity> dspEntities = GsonUtils.optFromJsonString(result, new TypeToken<List<DSPEntity>>(){}.getType());
                    if (dspEntities != null) {
                        int length = dspEntities.size();
                        // Results are matched to requests by position, so the counts must agree.
                        // For example, 3 requests and 2 entities would leave one callback without
                        // a result, so all 3 requests fail instead.
                        if (length == requests.size()) {
                            for (int i = 0; i < length; i++) {
                                DSPEntity dspEntity = dspEntities.get(i);
                                requests.get(i).getCallback().onSuccess(statusCode, dspEntity, headers, immediate, costTime, cacheHitInfo);
                                // Caching runs after that request's callback and is keyed by the
                                // SID taken from the parameter at the same index.
                                DSPUtils.saveCacheAndTime(dspEntity, finalParamList.get(i).getSID());
                            }
                        } else {
                            DSPProxyAPI.onFail(statusCode, headers, immediate, costTime, "list size is error.", requests);
                        }
                    } else {
                        DSPProxyAPI.onFail(statusCode, headers, immediate, costTime, "data is empty or to object error.", requests);
                    }

                    LogUtils.e("request batch api:" + result);
                }

                @Override
                public void onFail(int statusCode, String result, Map<String, String> headers, boolean immediate, long costTime, String cacheHitInfo) {
                    // Error bodies are parsed the same way, so an array returned with an error
                    // status still gives each callback its own entity, though nothing is cached.
                    List<DSPEntity> dspEntities = GsonUtils.optFromJsonString(result, new TypeToken<List<DSPEntity>>(){}.getType());
                    if (dspEntities != null) {
                        if (dspEntities.size() == requests.size()) {
                            for (int i = 0; i < dspEntities.size(); i++) {
                                DSPEntity dspEntity = dspEntities.get(i);
                                requests.get(i).getCallback().onFail(statusCode, dspEntity, headers, immediate, costTime, cacheHitInfo);
                            }
                        } else {
                            DSPProxyAPI.onFail(statusCode, headers, immediate, costTime, "list size is error.", requests);
                        }
                    } else {
                        DSPProxyAPI.onFail(statusCode, headers, immediate, costTime, "data is empty or to object error.", requests);
                    }
                    LogUtils.e("request batch api:" + result);
                }
            });
        }
    }

    /**
     * Fails every request with a new, empty DSPEntity. The message string arrives in each
     * callback's cacheHitInfo argument.
     */
    private static void onFail(int status, Map<String, String> headers, boolean immediate, long costTime, String cacheHitInfo, ArrayList<DSPGetAdRequest> requests) {
        for (int i = 0; i < requests.size(); i++) {
            requests.get(i).getCallback().onFail(status, new DSPEntity(), headers, immediate, costTime, cacheHitInfo);
        }
    }

}
