/*
 * Sends HTTP requests through an AsyncHttpClient and turns each text response into callbacks with
 * typed data. execute picks a client, sets the user agent and headers, then dispatches on the
 * request's type to GET, POST, PUT, DELETE or HEAD. Cache-enabled GETs replay the last cached body
 * before going to the network. The inner handler parses the body into the requested class, routes
 * failures and token problems to failure handling, and stores successful GET bodies in the cache.
 * Request handles live in a static map keyed by tag and shared by all instances, so cancel can
 * stop every request under one tag.
 */
package com.quavivik.framework.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.common.storage.ObjectCache;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.model.BaseAPIModel;
import com.quavivik.framework.api.model.NetworkResponse;
import com.quavivik.framework.api.request.APIDeleteEntityRequest;
import com.quavivik.framework.api.request.APIHeadRequest;
import com.quavivik.framework.api.request.APIHttpEntityRequest;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.api.request.IDeleteRequest;
import com.quavivik.framework.api.request.IGetRequest;
import com.quavivik.framework.api.request.IPostRequest;
import com.quavivik.framework.api.request.IPutRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

@Deprecated
public class APIExecutor {

    private static final String TAG = "APIExecutor";
    /**
     * Static, so it is shared by every executor, and it keeps insertion order. Requests with a
     * null tag are never added, so they cannot be cancelled through this map.
     */
    private static Map<Object, List<RequestHandle>> mRequestHandleMap = new LinkedHashMap<Object, List<RequestHandle>>();

    private boolean showLog = true;

    private NetworkResponse mNetworkResponse ;

    /**
     * Each new executor initialises the shared ObjectCache with the application before any cached
     * GET reads from it.
     */
    public APIExecutor() {
        // 初始化缓存环境
        ObjectCache.getInstance().init(RunTimeManager.instance().getApplication());
    }

    /**
     * Cancels every handle under the tag with interruption allowed, then drops the tag; a null tag
     * is ignored.
     */
    public static void cancel(Object tag) {
        if (tag != null) {
            List<RequestHandle> requestHandleList = mRequestHandleMap.get(tag);
            if (!ArrayUtils.isEmpty(requestHandleList)) {
                for (RequestHandle requestHandle : requestHandleList) {
                    requestHandle.cancel(true);
                }

                requestHandleList.clear();
            }

            mRequestHandleMap.remove(tag);
        }
    }

    private void add(Object tag, RequestHandle requestHandle) {
        if (tag != null) {
            List<RequestHandle> requestHandleList = mRequestHandleMap.get(tag);
            // An existing but empty list is handled like a missing one and replaced by a new list.
            if (!ArrayUtils.isEmpty(requestHandleList)) {
                requestHandleList.add(requestHandle);
            } else {
                List<RequestHandle> requestHandleListNew = new ArrayList<RequestHandle>();
                requestHandleListNew.add(requestHandle);
                mRequestHandleMap.put(tag, requestHandleListNew);
            }
        }
    }

    /**
     * The tagged forms let the call be cancelled later through cancel(tag); when the tag is a
     * Context, it is also passed to the HTTP client.
     */
    public <D extends Serializable> APIExecutor execute(Object tag, BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback) {
        return execute(tag, apiRequest, responseDataType, callback, false);
    }

    public <D extends Serializable> APIExecutor execute(BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback) {
        return execute(null, apiRequest, responseDataType, callback, false);
    }

    /**
     * The sync variants only change which client is chosen; the callback flow is the same.
     */
    public <D extends Serializable> APIExecutor syncExecute(Object tag, BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback) {
        return execute(tag, apiRequest, responseDataType, callback, true);
    }

    public <D extends Serializable> APIExecutor syncExecute(BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback) {
        return execute(null, apiRequest, responseDataType, callback, true);
    }

    private <D extends Serializable> APIExecutor execute(Object tag, BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback, boolean isSync) {
        // If this hook returns true, the call is aborted: no request is sent, no callback fires,
        // and the stored network response is left unchanged.
        if (beforeExecute()) {
            return this;
        }

        // The client is chosen in up to three steps. First comes this boolean hook. If it returns
        // null, a sync call takes a factory client created with true, and an async call tries the
        // deprecated no-argument hook. If there is still no client, a factory client with the
        // matching flag is used.
        AsyncHttpClient client = onCreateHttpClient(isSync);

        if (client == null) {
            if (isSync) {
                client = HttpConnectionFactory.newHttpClientInstance(true);
            } else {
                client = onCreateHttpClient();
            }
        }

        if (client == null) {
            if (isSync) {
                client = HttpConnectionFactory.newHttpClientInstance(true);
            } else
                client = HttpConnectionFactory.newHttpClientInstance(false);
        }

        // Only a Context tag is passed on to the client and the handler; any other tag, or no tag,
        // gives a null context.
        final Context context = tag instanceof Context ? (Context) tag : null;
        final APIDataResponseHandler asyncHttpResponseHandler = new APIDataResponseHandler<D>(context, apiRequest,
                responseDataType, callback);
        RequestHandle requestHandle = null;

        // The user agent and headers are set on the client object itself, not on the individual
        // request.
        client.setUserAgent(apiRequest.getUserAgent());
        HashMap<String, String> headers = apiRequest.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                client.addHeader(key, headers.get(key) );
            }
        }

        // The checks run in this order, so a request that implements several of these interfaces
        // takes the first matching branch. The three concrete request classes are reached only
        // when no interface matched. A request that matches nothing sends nothing, but
        // afterExecute still runs.
        if (apiRequest instanceof IGetRequest) {
            if (((IGetRequest) apiRequest).isCacheEnable()) {
                // Copied into a final local for use inside the cache callback. The cache key is
                // the request's hashCode as a string, so two requests share one entry whenever
                // their hashCode values are equal.
                final AsyncHttpClient httpClientFinal = client;

                // 先回调缓存数据，再发起网络请求
                ObjectCache.getInstance().get(String.valueOf(apiRequest.hashCode()), new ObjectCache.ObjectCacheCallback<String>() {
                    @Override
                    public void onCacheLoadFinished(String cache) {
                        if (!TextUtils.isEmpty(cache)) {
                            // The cached body goes through the same onSuccess path as a network
                            // reply, with status 200 and null headers. The callback can therefore
                            // get a success event twice: once from the cache and once from the
                            // network.
                            asyncHttpResponseHandler.onSuccess(HttpStatus.SC_OK, null, cache);
                        }

                        RequestHandle requestHandle = null;
                        HttpEntity entity = ((IGetRequest) apiRequest).getHttpEntity();
                        if (entity == null) {
                            requestHandle = httpClientFinal.get(context,
                                    apiRequest.getUrl(), apiRequest.getRequestParams(), asyncHttpResponseHandler);
                        } else {
                            requestHandle = httpClientFinal.get(context,
                                    apiRequest.getUrl(), entity, ((IGetRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
                        }

                        if (requestHandle != null) {
                            add(tag, requestHandle);
                        }

                        // On the cached path, afterExecute runs inside the cache callback, after
                        // the network request has been issued.
                        afterExecute();
                    }
                });

                // Returns before the handle is registered and without updating mNetworkResponse.
                // The handle is added under the tag only when the cache load finishes, so a cancel
                // made earlier does not reach it.
                return this;
            } else {
                HttpEntity entity = ((IGetRequest) apiRequest).getHttpEntity();
                if (entity == null) {
                    requestHandle = client.get(context, apiRequest.getUrl(), apiRequest.getRequestParams(), asyncHttpResponseHandler);
                } else {
                    requestHandle = client.get(context, apiRequest.getUrl(), entity, ((IGetRequest) apiRequest).getContentType(),
                            asyncHttpResponseHandler);
                }
            }

        } else if (apiRequest instanceof IPostRequest) {
            HttpEntity entity = ((IPostRequest) apiRequest).getHttpEntity();
            String contentType = ((IPostRequest) apiRequest).getContentType();
            if (entity != null) {
                requestHandle = client.post(context, apiRequest.getUrl(), entity, contentType, asyncHttpResponseHandler);
            } else if (!TextUtils.isEmpty(contentType)) {
                requestHandle = client.post(context, apiRequest.getUrl(), null, apiRequest.getRequestParams(), contentType,
                        asyncHttpResponseHandler);
            } else {
                requestHandle = client.post(context, apiRequest.getUrl(), apiRequest.getRequestParams(), asyncHttpResponseHandler);
            }

        } else if (apiRequest instanceof IPutRequest) {
            HttpEntity entity = ((IPutRequest) apiRequest).getHttpEntity();
            if (entity == null) {
                requestHandle = client.put(context, apiRequest.getUrl(), apiRequest.getRequestParams(), asyncHttpResponseHandler);
            } else {
                requestHandle = client.put(context, apiRequest.getUrl(), entity, ((IPutRequest) apiRequest).getContentType(),
                        asyncHttpResponseHandler);
            }

        } else if (apiRequest instanceof IDeleteRequest) {
            HttpEntity entity = ((IDeleteRequest) apiRequest).getHttpEntity();
            if (entity == null) {
                requestHandle = client.delete(context, apiRequest.getUrl(), null, apiRequest.getRequestParams(), asyncHttpResponseHandler);
            } else {
                requestHandle = client.delete(context, apiRequest.getUrl(), entity, ((IDeleteRequest) apiRequest).getContentType(),
                        asyncHttpResponseHandler);
            }

        } else if (apiRequest instanceof APIHeadRequest) {
            requestHandle = client.head(context, apiRequest.getUrl(), apiRequest.getRequestParams(), asyncHttpResponseHandler);

        } else if (apiRequest instanceof  APIDeleteEntityRequest) {
            // Reached only when the request is not an IDeleteRequest; it sends its entity with
            // DELETE.
            requestHandle = client.delete(context,
                    apiRequest.getUrl(), ((APIDeleteEntityRequest) apiRequest).getHttpEntity(),
                    ((APIDeleteEntityRequest) apiRequest).getContentType(), asyncHttpResponseHandler);

        } else if (apiRequest instanceof APIHttpEntityRequest) {
            // Sends the entity with POST for entity requests that did not match IPostRequest
            // above.
            requestHandle = client.post(context,
                    apiRequest.getUrl(), ((APIHttpEntityRequest) apiRequest).getHttpEntity(),
                    ((APIHttpEntityRequest) apiRequest).getContentType(), asyncHttpResponseHandler);
        }

        if (requestHandle != null) {
            add(tag, requestHandle);
        }

        afterExecute();

        // Read right after dispatch, so it holds the handler's response only if the client
        // delivered it before this point. Otherwise it is null, or whatever the handler has
        // recorded so far. It is overwritten on every execute, so getNetworkResponse reflects the
        // latest call.
        mNetworkResponse = asyncHttpResponseHandler.mNetworkResponse ;

        return this;
    }

    public NetworkResponse getNetworkResponse() {
        return mNetworkResponse;
    }

    /**
     * Override and return true to skip a call entirely.
     */
    protected boolean beforeExecute() {
        return false;
    }

    protected void afterExecute() {
    }

    /**
     * 用户自定义创建http客户端方法
     */
    @Deprecated
    protected AsyncHttpClient onCreateHttpClient() {
        return null;
    }

    /**
     * Returning null falls back to the deprecated hook for async calls, and then to
     * HttpConnectionFactory.
     */
    protected AsyncHttpClient onCreateHttpClient(boolean isSync) {
        return null;
    }

    /**
     * For each response, records a NetworkResponse and produces one success or failure outcome on
     * the callback.
     */
    private class APIDataResponseHandler<D extends Serializable> extends TextHttpResponseHandler {

        private Context mContext;
        private Class<D> mResponseDataType;
        private BaseAPICallback2<D> mCallback;
        private NetworkResponse<D> mNetworkResponse ;
        private BaseAPIRequest mApiRequest ;

        public APIDataResponseHandler(Context context, BaseAPIRequest apiRequest, Class<D> responseDataType,
                BaseAPICallback2<D> callback) {
            mContext = context;
            mResponseDataType = responseDataType;
            mApiRequest = apiRequest ;
            mCallback = callback;
            if (mCallback == null) {
                // Falling back to a shared no-op instance lets every later call use mCallback
                // without null checks.
                mCallback = BaseAPICallback2.NULL_INSTANCE;
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            mCallback.onRequestStart();
        }
        
        @Override
        public void onFinish() {
            super.onFinish();
            // Cancels and drops every handle tracked under this handler's Context tag; with a null
            // context this does nothing.
            APIExecutor.cancel(mContext);
            mCallback.onRequestFinish();
        }

        // 根据返回的数据判断token是否失效，失效时交给TokenExceptionProcess处理
        private void processFailEvent(int statusCode, Header[] headers, D data) {
            // When the callback judges the token invalid, the request details go to
            // TokenExceptionProcess instead, and failEvent is not called.
            if (mCallback.isTokenInValid(data, statusCode)) {
                TokenExceptionProcess.instance().addTokenInvalidRequest(APIExecutor.this, mContext, mApiRequest, mResponseDataType,
                        mCallback);
            } else {
                mCallback.failEvent(data, headers, statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (showLog) {
                LogUtils.i(TAG, responseString);
            }

            D data = null;
            try {
                // Gives failEvent an empty instance to inspect. This needs an accessible
                // no-argument constructor; if creation fails, data stays null.
                data = mResponseDataType.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNetworkResponse = new NetworkResponse<D>(data, statusCode, headers) ;

            processFailEvent(statusCode, headers, data);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (showLog) {
                LogUtils.i(TAG, responseString);
            }

            if (mResponseDataType == String.class) {
                // For String results the raw body is passed as is, with no success-code check and
                // no cache update.
                mNetworkResponse = new  NetworkResponse(responseString, statusCode, headers) ;
                mCallback.successEvent((D) responseString, headers, statusCode);
            } else {
                // The recorded response is built from the parsed value before any fallback. When
                // parsing yields null, the response carries null data, while the failure path
                // receives a freshly created instance.
                D data = JSONUtils.fromJsonString(responseString, mResponseDataType);
                mNetworkResponse = new NetworkResponse<D>(data, statusCode, headers) ;

                if (data == null) {
                    try {
                        data = mResponseDataType.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    processFailEvent(statusCode, headers, data);
                } else {
                    // A body that parses into a BaseAPIModel whose own code is not a success code
                    // counts as a failure, even with an HTTP success status.
                    if ((data instanceof BaseAPIModel) && (((BaseAPIModel) data).isSuccessCode(((BaseAPIModel) data).getCode()) == false)) {
                        processFailEvent(statusCode, headers, data);
                    } else {
                        // 只有当成功处理的请求，才会更新缓存数据
                        if (mApiRequest instanceof IGetRequest && ((IGetRequest)mApiRequest).isCacheEnable()) {
                            // Stored under the same hashCode key used for the cache read, so a
                            // cached body that is replayed and succeeds writes the same string
                            // back.
                            ObjectCache.getInstance().put(String.valueOf(mApiRequest.hashCode()), responseString);
                        }
                        mCallback.successEvent(data, headers, statusCode);
                    }
                }
            }
        }

    }

    /**
     * Turns logging of raw response bodies on or off for this executor only; logging is on by
     * default.
     */
    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

}
