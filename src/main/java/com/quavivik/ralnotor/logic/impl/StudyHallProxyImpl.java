/*
 * Serves study-hall data from the remote study-hall service. The category request is passed
 * through unchanged. The list request receives raw JSON, converts it with VOConvertUtil and
 * reports a parsed list only when its items are present. Otherwise it fails with its own codes,
 * discarding the service's code and message.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.StudyHallProxy;
import com.quavivik.ralnotor.module.discover.object.StudyHallListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.StudyHallCategoryVo;

import java.util.HashMap;

public class StudyHallProxyImpl implements StudyHallProxy {
    private static byte[] lock = new byte[0];
    /**
     * The field is volatile, so a thread that sees it as non-null outside the lock also sees a
     * fully built instance.
     */
    private static volatile StudyHallProxyImpl sInstance = null;

    public static StudyHallProxyImpl getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new StudyHallProxyImpl();
                }

            }
        }
        return sInstance;
    }

    @Override
    public void getStudyHallCategory(final ProxyCallBack<StudyHallCategoryVo> callBack) {
        RemoteServiceFactory.getInstance().getStudyHallService().getStudyHallCategory(new ServiceCallBack<StudyHallCategoryVo>() {
            @Override
            public void onSuccess(StudyHallCategoryVo info) {
                callBack.onSuccess(info);
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                callBack.onFailure(errorCode, message);
            }
        });
    }

    @Override
    public void getStudyHallList(String urlPath, HashMap<String, Object> params, final ProxyCallBack<StudyHallListVo> callback) {
        // The service is asked for a String rather than a parsed object, because parsing and
        // validation happen in this callback.
        RemoteServiceFactory.getInstance()
                .getStudyHallService().getStudyHallList(urlPath, params, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String json) {

                // A null or empty body fails without parsing. A body that parses but has no items
                // fails, just like one that cannot be parsed.
                if (!TextUtils.isEmpty(json)) {
                    StudyHallListVo studyHallListVo = VOConvertUtil.getStudyHallListVo(json);

                    if (studyHallListVo != null && studyHallListVo.getItems() != null) {
                        callback.onSuccess(studyHallListVo);

                    } else {
                        // -3: response could not be parsed into a list
                        callback.onFailure(-3, null);
                    }
                } else {
                    // -2: empty response or request failure
                    callback.onFailure(-2, null);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                // Any service error code is replaced by -2 with a null message, so callers cannot
                // tell a transport failure from an empty reply.
                callback.onFailure(-2, null);
            }
        });
    }
}
