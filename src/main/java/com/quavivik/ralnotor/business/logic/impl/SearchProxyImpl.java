/*
 * Forwards search requests (course list, room list, hot words, autocomplete) to the remote search
 * service from RemoteServiceFactory and relays each result to the caller's ProxyCallBack.
 * getInstance creates one shared instance on first use. The class holds no other state, so its
 * methods may be called in any order. Course and room searches pass results through unchanged. Hot
 * words and autocomplete check a status field first, and turn a null result or a non-success
 * status into onFailure.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.logic.SearchProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.search.AutoCompleteData;
import com.quavivik.ralnotor.model.search.HotWordVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

/**
 * 搜索数据管理
 *
 */
public class SearchProxyImpl implements SearchProxy
{
    /**
     * TAG
     */
    private static final String TAG = SearchProxyImpl.class.getSimpleName();
    /**
     * lock
     */
    private static final byte[] lock = new byte[0];
    /**
     * instance
     */
    private static SearchProxyImpl instance = null;

    private SearchProxyImpl()
    {

    }

    /**
     * getInstance
     * @return SearchProxyImpl
     */
    public static SearchProxyImpl getInstance()
    {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new SearchProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void searchCourseList(String keyword, String sort, int pageIndex, int pageSize, boolean isOnline, final ProxyCallBack<CourseModel> callback)
    {
        // Both inner callbacks forward as is, so a null CourseModel reaches onSuccess. callback is
        // invoked without a null check, so it must be non-null.
        RemoteServiceFactory.getInstance().getSearchService().searchCourseList(keyword, sort, pageIndex, pageSize, isOnline,
                new ServiceCallBack<CourseModel>()
                {
                    @Override
                    public void onSuccess(CourseModel data)
                    {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage)
                    {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void searchRoomList(String keyword, int searchRoomRange, String sort, int pageIndex, int pageSize, final ProxyCallBack<RoomModel> callback)
    {
        // Same pass-through as searchCourseList. searchRoomRange goes to the service unchanged,
        // and no field of RoomModel is inspected here.
        RemoteServiceFactory.getInstance().getSearchService().searchRoomList(keyword, searchRoomRange, sort, pageIndex, pageSize,
                new ServiceCallBack<RoomModel>()
                {
                    @Override
                    public void onSuccess(RoomModel data)
                    {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage)
                    {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void getHotWord(final ProxyCallBack<HotWordVo> callback)
    {
        RemoteServiceFactory.getInstance().getSearchService().getHotWord(new ServiceCallBack<HotWordVo>() {
            @Override
            public void onSuccess(HotWordVo result)
            {
                // A successful call that returns no body is logged and reported as failure code
                // -400, so onSuccess never receives a null HotWordVo.
                if (result == null)
                {
                    LogUtils.d(TAG, "result == null");

                    if (callback != null)
                    {
                        callback.onFailure(-400, "data is null");
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        // Only status 0 counts as success. Any other status, say 5, is passed on
                        // as the error code together with the response's own message.
                        if (result.getStatus() == 0)
                        {
                            callback.onSuccess(result);
                        }
                        else
                        {
                            callback.onFailure(result.getStatus(), result.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
                if (callback != null)
                {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void autoComplete(String keyword, String newType, final ProxyCallBack<AutoCompleteData> callBack)
    {
        // The service answers with a raw JSON string, so it is parsed here in two steps: first
        // into the BaseResponseVo envelope, then the envelope's data field into AutoCompleteData.
        RemoteServiceFactory.getInstance().getSearchService().autoComplete(keyword, newType, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseVo responseVo = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
                // A string that cannot be converted ends here with code -1, the same code used
                // below when the envelope carries no data.
                if (responseVo == null)
                {
                    callBack.onFailure(-1, "data is empty");
                }
                else
                {
                    if (responseVo.isSuccess())
                    {
                        String data = responseVo.getData();
                        // isEmpty treats both null and a zero-length string as missing data.
                        if (TextUtils.isEmpty(data))
                        {
                            callBack.onFailure(-1, "data is empty");
                        }
                        else
                        {
                            // The TypeToken supplies the full target type to JSONUtils. The parsed
                            // object goes to onSuccess without a null check.
                            AutoCompleteData autoCompleteData = JSONUtils.fromJsonString(data, new TypeToken<AutoCompleteData>(){}.getType());
                            callBack.onSuccess(autoCompleteData);
                        }
                    }
                    else
                    {
                        // A non-success envelope reports its own status and message rather than a
                        // fixed code.
                        callBack.onFailure(responseVo.getStatus(), responseVo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                if (callBack != null)
                {
                    callBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }
}
