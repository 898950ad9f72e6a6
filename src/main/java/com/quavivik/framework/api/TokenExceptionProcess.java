/*
 * A process-wide singleton that coordinates token failures. Requests that hit an invalid token are
 * parked in a map keyed by request hash code, and the first parked request triggers a single
 * refresh through the pluggable handler. On success, every parked request is replayed with the new
 * token. On failure, all parked requests are dropped and the handler's exception processing runs.
 * One flag stops repeated refresh calls while a refresh is pending, and another stops repeated
 * exception processing until resetProcessTokenExceptionStatus clears it.
 */
package com.quavivik.framework.api;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.request.BaseAPIRequest;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class TokenExceptionProcess implements TokenExceptionHandler {
    private static String TAG = TokenExceptionProcess.class.getSimpleName();

    private static TokenExceptionProcess sInstance = new TokenExceptionProcess();

    public static TokenExceptionProcess instance(){
        return sInstance;
    }

    /**
     * Token 异常回调处理
     */
    private TokenExceptionHandler mTokenExceptionHandler = new NULLTokenExceptionHandler();

    /**
     * A null handler is ignored, so the field keeps its previous value, starting with
     * NULLTokenExceptionHandler.
     */
    public void setHandler(TokenExceptionHandler handler){
        if(handler != null) {
            this.mTokenExceptionHandler = handler;
        }
    }

    @Override
    public void onProcessTokenException() {
        // Only the first call after a reset reaches the handler. Later calls are dropped until
        // resetProcessTokenExceptionStatus clears the flag.
        if(!mIsInProcessingTokenException){
            mIsInProcessingTokenException = true;
            LogUtils.i(TAG, "onProcessTokenException");
            mTokenExceptionHandler.onProcessTokenException();
        }
    }

    @Override
    public void onRefreshToken() {
        LogUtils.i(TAG, "onRefreshToken");
        mTokenExceptionHandler.onRefreshToken();
    }

    public void resetProcessTokenExceptionStatus(){
        LogUtils.i(TAG, "resetProcessTokenExceptionStatus");
        mIsInProcessingTokenException = false;
    }

    public void onRefreshTokenSuccess(String accessToken , String refreshToken , long expireTime){
        LogUtils.i(TAG, "onRefreshTokenSuccess");
        // Clearing the flag first lets a later token failure start a new refresh.
        mIsRefreshingToken = false;

        // 用新的Token重新执行等待中的请求
        if(!mRequestBodyMap.isEmpty()){
            for(int requestCode : mRequestBodyMap.keySet()){
                APIRequestBody body = mRequestBodyMap.get(requestCode);

                BaseAPIRequest request = body.mAPIRequest;
                // setToken replaces the query parameter under the same key, and the Access-Token
                // header is set to the same new value.
                request.setToken(request.getTokenKey(), accessToken);
                request.addHeader("Access-Token",accessToken);

                body.mAPIExecutor.execute(
                    body.mContext,
                    request,
                    body.mResponseDataType,
                    body.mCallback
                );
            }

            // The map is cleared after the loop rather than inside it, because removing entries
            // from the key set while iterating it would throw ConcurrentModificationException.
            mRequestBodyMap.clear();
        }
    }

    public void onRefreshTokenFail(){
        LogUtils.i(TAG, "onRefreshTokenFail");
        mIsRefreshingToken = false;
        mRequestBodyMap.clear();
        // After the parked requests are dropped, this escalates to exception processing, which
        // itself does nothing if processing is already in progress.
        onProcessTokenException();
    }

    private boolean mIsInProcessingTokenException = false;

    private boolean mIsRefreshingToken = false;

    private Map<Integer, APIRequestBody> mRequestBodyMap = new HashMap<Integer, APIRequestBody>();

    void addTokenInvalidRequest(APIExecutor executor,Context context , BaseAPIRequest request, Class responseDataType, BaseAPICallback2 callback){
        // If the request, the type or the callback is null, nothing is parked and no refresh
        // starts.
        if(request != null && responseDataType != null && callback != null){
            // Requests are keyed by hashCode, so two requests with equal hashes count as one, and
            // the first one parked keeps its callback.
            int requestHashCode = request.hashCode();
            if(!mRequestBodyMap.containsKey(requestHashCode)){
                mRequestBodyMap.put(requestHashCode, new APIRequestBody(executor,context,request,responseDataType,callback));
                LogUtils.i(TAG, "addTokenInvalidRequest success");
            }
            // Only the first parked request starts a refresh. The rest wait for
            // onRefreshTokenSuccess or onRefreshTokenFail.
            if(!mIsRefreshingToken){
                mIsRefreshingToken = true;
                onRefreshToken();
            }
        }
    }
}
