/*
 * Sends HTTP requests for several remote features: a live count, checks on whether functions are
 * enabled, file and picture uploads, fission activity templates, creating and editing activities,
 * a bad-word check and a short-link lookup. Most methods take a base URL from RemoteContext,
 * append one of the path constants, add an access_token header when a token is given, and pass the
 * request to RemoteUtils with String.class. The caller's ServiceCallBack therefore gets the raw
 * response string. GET methods send query maps, and POST methods serialize a map into a UTF-8 JSON
 * StringEntity.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.UploadCallback;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.ImageUploadHost;
import com.quavivik.ralnotor.remote.http.OtherService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class OtherServiceImpl implements OtherService {

    private static final String PATH_LIVE_COUNT = "content/v1.1/new/live_count";

    /**
     * The %s is filled by String.format in checkFunctionIsEnable, so menuId 7 gives
     * basic/v1.1/function/7/is_enable.
     */
    private static final String PATH_CHECK_FUNCTION_ENABLE = "basic/v1.1/function/%s/is_enable";

    /**
     * Used by checkFunctionEnableV2, which POSTs a whole list of menu ids in a JSON body instead
     * of putting one id in the path.
     */
    private static final String PATH_CHECK_FUNCTION_ENABLE_V2 = "basic/v1.1/function/menu_power";

    private static final String PATH_CHECK_BAD_WORD = "basic/v1.1/badword/check";

    private static final String PATH_CHECK_SHORT_LINK = "basic/v1.1/link/info";

    public static final String PATH_FISSION_TEMPLATE_LIST = "operate/v1.1/activity/img-template-list";

    /**
     * The %s receives the long templateId in getFissionTemplateBindData, so templateId 42 yields
     * operate/v1.1/activity/42/info.
     */
    public static final String PATH_FISSION_TEMPLATE_BIND = "operate/v1.1/activity/%s/info";

    public static final String PATH_CREATE_FISSION_ACTIVITY = "operate/v1.1/activity/create";

    /**
     * The %s receives activityId in editFissionActivity, which also repeats that id inside the
     * JSON body.
     */
    public static final String PATH_EDIT_FISSION_ACTIVITY = "operate/v1.1/activity/%s/edit";

    private static final String PARAM_USER_IDENTITY = "userIdentity";

    /**
     * Serves as a query key in getLiveCount with the literal value appand, and as a JSON body key
     * with VALUE_SOURCE_APP in the create and edit requests.
     */
    public static final String PARAM_SOURCE = "source";

    public static final String PARAM_MENUID = "menuId";

    private static final String PARAM_BAD_WORD = "words";

    public static final String VALUE_SOURCE_APP = "app";

    public static final String PARAM_ACTIVITY_ID = "activityId";

    public static final String PARAM_BACKGROUND_PIC = "backGroundPic";

    public static final String PARAM_BUSINESS_ID = "businessId";

    public static final String PARAM_BUSINESS_TYPE = "businessType";

    public static final String PARAM_START_DATE = "startDate";

    public static final String PARAM_END_DATE = "endDate";

    public static final String PARAM_NEED_COLLECT_COUNT = "needCollectCount";

    public static final String PARAM_REWARD_PARAMS = "rewardParams";

    public static final String PARAM_STRUCT_VAL = "structValue";

    public static final String PARAM_TEMPLATE_ID = "templateId";

    public static final String PARAM_TITLE = "title";

    private static final String PARAM_RECOMMEND_STATUS = "recommendStatus";

    private static final String PARAM_ACTIVITY_POPUP_INFO = "activityPopupInfo";

    private static final String PARAM_POPUP_IMAGE = "popupImage";

    private static final String PARAM_POPUP_SUCCESS_CONTENT = "popupSuccessContent";

    private static final String PARAM_TEACHER_AVATAR = "teacherAvatar";

    /**
     * Being private, the constructor can only run inside getInstance, so callers share the single
     * lazily created object.
     */
    private OtherServiceImpl() {

    }

    /**
     * Stays null until the first getInstance call, then keeps the one shared object for the rest
     * of the process.
     */
    private static OtherServiceImpl instance = null;

    /**
     * A zero-length array that serves only as the monitor for the synchronized block in
     * getInstance.
     */
    private static byte[] lock = new byte[0];

    public static OtherServiceImpl getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OtherServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getLiveCount(String tk, ServiceCallBack<String> callBack) {
        String path = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_LIVE_COUNT;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", tk);
        HashMap<String, Object> params = new HashMap<>();
        // The source value here is the literal appand, not VALUE_SOURCE_APP, which the POST bodies
        // use.
        params.put(PARAM_SOURCE, "appand");
        RemoteUtils.httpRequest(
                HttpRequestType.Get,
                path,
                "",
                headers,
                params,
                String.class,
                callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkFunctionIsEnable(String tk, int menuId, int identity,
                                      ServiceCallBack<String> callBack) {
        // The menu id goes into the path, while the caller's identity travels separately as the
        // userIdentity query parameter.
        String path = RemoteContext.getInstance().getCTWebUrl_V6()
                + String.format(PATH_CHECK_FUNCTION_ENABLE, menuId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", tk);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_USER_IDENTITY, identity);
        RemoteUtils.httpRequest(HttpRequestType.Get, path, "", headers, params,
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uploadFile(String url, String path, ServiceCallBack<String> callBack,
                           UploadCallback uploadCallback) {
        // Passes the URL, the path argument and both callbacks to RemoteUtils.uploadFile
        // unchanged, with String.class as the response type. uploadPicture builds on this method.
        RemoteUtils.uploadFile(url, path, String.class, callBack, uploadCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uploadPicture(ImageUploadHost host, String path, ServiceCallBack<String> callBack,
                              UploadCallback uploadCallback) {
        // Unlike the other methods, the host comes from the app config key ct_program_url and not
        // from RemoteContext. It is joined to host.getPath() by plain concatenation, so any
        // separating slash must already be in one of the two parts.
        String hostUrl = AppConfigContext.getInstance().getConfigValue("ct_program_url");
        uploadFile(hostUrl + host.getPath(), path, callBack, uploadCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getFissionTemplateList(String token, int ver, int typeId,
                                       ServiceCallBack<String> callBack) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_FISSION_TEMPLATE_LIST;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        // typeId goes in as an int, while versionCode is converted to a String first; both end up
        // as query parameters.
        params.put("typeId", typeId);
        params.put("versionCode", String.valueOf(ver));

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params,
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getFissionTemplateBindData(String token, long templateId,
                                           ServiceCallBack<String> callBack) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format
                (PATH_FISSION_TEMPLATE_BIND, templateId);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", token);
        // The map stays empty because the template id is carried only in the formatted path.
        HashMap<String, Object> params = new HashMap<>();

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params,
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createFissionActivity(String tk, String backGroundPic, int businessId,
                                      int businessType, String startDate, String endDate,
                                      int needCollect, int rewardParams, String structValue,
                                      int templateId, String title, int recommendStatus,
                                      FissionTeacherCardVo teacherCardVo,
                                      ServiceCallBack<String> callBack) {
        String path = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_CREATE_FISSION_ACTIVITY;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", tk);

        // Field order in the map has no meaning, since a HashMap serializes its keys in no fixed
        // order.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put(PARAM_BACKGROUND_PIC, backGroundPic);
        bodyMap.put(PARAM_BUSINESS_ID, businessId);
        bodyMap.put(PARAM_BUSINESS_TYPE, businessType);
        bodyMap.put(PARAM_START_DATE, startDate);
        bodyMap.put(PARAM_END_DATE, endDate);
        bodyMap.put(PARAM_NEED_COLLECT_COUNT, needCollect);
        bodyMap.put(PARAM_REWARD_PARAMS, rewardParams);
        // Every created activity is tagged with source app, whatever the caller passes.
        bodyMap.put(PARAM_SOURCE, VALUE_SOURCE_APP);
        bodyMap.put(PARAM_STRUCT_VAL, structValue);
        bodyMap.put(PARAM_TEMPLATE_ID, templateId);
        bodyMap.put(PARAM_TITLE, title);
        bodyMap.put(PARAM_RECOMMEND_STATUS, recommendStatus);

        // Without a teacher card, the activityPopupInfo key is left out of the body entirely. With
        // one, its three getter values are nested under that key as a string map.
        if (teacherCardVo != null) {
            Map<String, String> teacherMap = new HashMap<>();
            teacherMap.put(PARAM_POPUP_IMAGE, teacherCardVo.getPopupImage());
            teacherMap.put(PARAM_POPUP_SUCCESS_CONTENT, teacherCardVo.
                    getPopupSuccessContent());
            teacherMap.put(PARAM_TEACHER_AVATAR, teacherCardVo.getTeacherAvatar());
            bodyMap.put(PARAM_ACTIVITY_POPUP_INFO, teacherMap);
        }

        // If JSON conversion or entity construction throws, the exception is dropped and entity
        // stays null. The request below is still sent with that null entity.
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
        } catch (Exception ex) {

        }
        // This overload takes a leading null, a null query map, the JSON entity and an
        // application/json content type, so all data travels in the POST body.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, path, "",
                headers, null, entity, "application/json",
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void editFissionActivity(String tk, long activityId, String backGroundPic,
                                    int needCollect, int rewardParams, String structValue,
                                    int templateId, String title, int recommendStatus,
                                    FissionTeacherCardVo teacherCardVo,
                                    ServiceCallBack<String> callBack) {
        String path = RemoteContext.getInstance().getCTWebUrl_V6() + String.format
                (PATH_EDIT_FISSION_ACTIVITY, activityId);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", tk);

        Map<String, Object> bodyMap = new HashMap<>();
        // The edit body repeats the activity id already in the path. It omits businessId,
        // businessType and the start and end dates, so the edit request never sends them.
        bodyMap.put(PARAM_ACTIVITY_ID, activityId);
        bodyMap.put(PARAM_BACKGROUND_PIC, backGroundPic);
        bodyMap.put(PARAM_NEED_COLLECT_COUNT, needCollect);
        bodyMap.put(PARAM_REWARD_PARAMS, rewardParams);
        bodyMap.put(PARAM_SOURCE, VALUE_SOURCE_APP);
        bodyMap.put(PARAM_STRUCT_VAL, structValue);
        bodyMap.put(PARAM_TEMPLATE_ID, templateId);
        bodyMap.put(PARAM_TITLE, title);
        bodyMap.put(PARAM_RECOMMEND_STATUS, recommendStatus);

        if (teacherCardVo != null) {
            Map<String, String> teacherMap = new HashMap<>();
            teacherMap.put(PARAM_POPUP_IMAGE, teacherCardVo.getPopupImage());
            teacherMap.put(PARAM_POPUP_SUCCESS_CONTENT, teacherCardVo.
                    getPopupSuccessContent());
            teacherMap.put(PARAM_TEACHER_AVATAR, teacherCardVo.getTeacherAvatar());
            bodyMap.put(PARAM_ACTIVITY_POPUP_INFO, teacherMap);
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
        } catch (Exception ex) {

        }
        RemoteUtils.httpRequest(null, HttpRequestType.Post, path, "",
                headers, null, entity, "application/json",
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkFunctionEnableV2(String tk, List<Integer> menuIds, int identity,
                                      ServiceCallBack<String> callBack) {
        String path = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_CHECK_FUNCTION_ENABLE_V2;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", tk);

        Map<String, Object> bodyMap = new HashMap<>();
        // The whole list is serialized as a JSON array under menuId, so [1, 2] is sent as
        // "menuId":[1,2].
        bodyMap.put(PARAM_MENUID, menuIds);
        bodyMap.put(PARAM_USER_IDENTITY, identity);

        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
        } catch (Exception ex) {

        }
        RemoteUtils.httpRequest(null, HttpRequestType.Post, path, "",
                headers, null, entity, "application/json",
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkBadWord(String words, ServiceCallBack<String> callBack) {
        // This request sends no token, so the headers argument below is null.
        String path = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_CHECK_BAD_WORD;

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put(PARAM_BAD_WORD, words);

        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONUtils.toJsonString(bodyMap), "utf-8");
        } catch (Exception ex) {

        }
        // Both the header map and the query map are null here, so only the JSON body with the
        // words field is sent.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, path, "",
                null, null, entity, "application/json",
                String.class, callBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getFissionShortLink(String sceneStr, int sceneType,
                                    ServiceCallBack<String> callBack) {
        // The path constant is shared with nothing else; the request is a GET with no body.
        String path = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_CHECK_SHORT_LINK;

        HashMap<String, Object> params = new HashMap<>();
        params.put("sceneType", sceneType);

        // The headers argument is null, so no access token is sent, and the query map holds only
        // the sceneType value.
        RemoteUtils.httpRequest(HttpRequestType.Get, path, "", null, params,
                String.class, callBack);
    }

}
