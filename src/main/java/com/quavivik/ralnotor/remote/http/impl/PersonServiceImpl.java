package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.MedalListModal;
import com.quavivik.ralnotor.model.personal.ClassToRemindVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.model.personal.SellerInfoVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.PersonService;

import org.apache.http.entity.StringEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton client for the person endpoints. Every call appends its path to the V6 web base URL
 * and sends the token, when it has one, in an access_token header. GET calls send their fields as
 * query parameters; POST calls send them as a UTF-8 JSON body.
 */
public class PersonServiceImpl implements PersonService {

    private static final String PATH_USER_INFO = "sns/v1.1/user/%d/base_info";
    private static final String PATH_PERSON_CARD = "sns/v1.1/card/%d";
    private static final String PATH_USER_CARD = "sns/v1.1/user/%d/user_card";
    private static final String PATH_RELATION = "sns/v1.1/follow/%d/relation";
    private static final String PATH_FOLLOW = "sns/v1.1/follow/set";
    private static final String PATH_UNFOLLOW = "sns/v1.1/follow/cancel";
    private static final String PATH_FOLLOW_COUNT = "sns/v1.1/follow/%d/count";
    private static final String PATH_FOCUS_LIST = "sns/v1.1/follow/%d/follow_list";
    private static final String PATH_FANS_LIST = "sns/v1.1/follow/%d/fans_list";
    private static final String PATH_FANS_GROUP_LIST = "sns/v1.1/follow/%d/fans_group_list";
    private static final String PATH_FANS_SEARCH = "sns/v1.1/follow/%d/fans_search";
    private static final String PATH_REMARK = "sns/v1.1/follow/remark";
    private static final String PATH_REMIND_OPEN = "sns/v1.1/user/%d/live_remind/open";
    private static final String PATH_REMIND_CLOSE = "sns/v1.1/user/%d/live_remind/close";
    private static final String PATH_REMIND = "sns/v1.1/user/%d/live_remind";
    private static final String PATH_USER_HEAD = "im/v1.1/users/%d/head";
    private static final String PATH_USER_HEADS = "im/v1.1/users/heads";
    private static final String PATH_REPORT = "sns/v1.1/user/report";
    private static final String PATH_SELLER_INFO = "trade/v1.1/seller/info";
    private static final String PATH_SELLER_SIGN_INFO = "trade/v1.1/seller/%d/sign_info";
    private static final String PATH_CHARGE_GROUP_LIST = "im/v1.1/group/my_charge_list";
    private static final String PATH_FISSION_GROUP_LIST = "im/v1.1/fission/group_list";
    private static final String PATH_USER_MEDALS = "sns/v1.1/medal/user_medal_list";

    private static PersonServiceImpl instance;

    private static byte[] lock = new byte[0];

    private PersonServiceImpl() {

    }

    public static PersonServiceImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PersonServiceImpl();
                }
            }
        }
        return instance;
    }

    private static String url(String path, Object... args) {
        return RemoteContext.getInstance().getCTWebUrl_V6() + (args.length == 0 ? path : String.format(path, args));
    }

    private static HashMap<String, String> head(String token) {
        HashMap<String, String> head = new HashMap<>();
        if (token != null) {
            head.put(RemoteUtils.PARAM_TOKEN, token);
        }
        return head;
    }

    private static <D extends Serializable> void get(String url, String token, HashMap<String, Object> params,
                                                     Class<D> type, ServiceCallBack<D> callback) {
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head(token), params, type, callback);
    }

    private static <D extends Serializable> void post(String url, String token, HashMap<String, Object> body,
                                                      Class<D> type, ServiceCallBack<D> callback) {
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(body), "utf-8");
        HashMap<String, String> head = head(token);
        head.put("Content-Type", "application/json");
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, null, entity, "application/json", type, callback);
    }

    private static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    @Override
    public void getUserInfo(int userId, ServiceCallBack<String> callback) {
        get(url(PATH_USER_INFO, userId), null, null, String.class, callback);
    }

    @Override
    public void getPersonCardInfo(String token, int toUserId, ServiceCallBack<String> callback) {
        get(url(PATH_PERSON_CARD, toUserId), token, null, String.class, callback);
    }

    @Override
    public void getUserCardInfo(String token, int toUserId, ServiceCallBack<String> callback) {
        get(url(PATH_USER_CARD, toUserId), token, null, String.class, callback);
    }

    @Override
    public void getRelationWithSinglePerson(String token, int toUserId, ServiceCallBack<String> callback) {
        get(url(PATH_RELATION, toUserId), token, null, String.class, callback);
    }

    @Override
    public void requestFollow(String token, int toUserId, ServiceCallBack<String> callback) {
        post(url(PATH_FOLLOW), token, params("toUserId", toUserId), String.class, callback);
    }

    @Override
    public void requestUnFollow(String token, int toUserId, ServiceCallBack<String> callback) {
        post(url(PATH_UNFOLLOW), token, params("toUserId", toUserId), String.class, callback);
    }

    @Override
    public void requestCount(int userId, ServiceCallBack<String> callback) {
        get(url(PATH_FOLLOW_COUNT, userId), null, null, String.class, callback);
    }

    @Override
    public void getFocusList(String token, int userId, String cursor, int size, ServiceCallBack<FocusFansVo> callback) {
        get(url(PATH_FOCUS_LIST, userId), token, params("cursor", cursor, "size", size), FocusFansVo.class, callback);
    }

    @Override
    public void getFansList(String token, int userId, String cursor, int size, ServiceCallBack<FocusFansVo> callback) {
        get(url(PATH_FANS_LIST, userId), token, params("cursor", cursor, "size", size), FocusFansVo.class, callback);
    }

    @Override
    public void getFansListWithGroupStatus(String token, long groupId, int userId, String cursor, int size,
                                           ServiceCallBack<FocusFansVo> callback) {
        get(url(PATH_FANS_GROUP_LIST, userId), token, params("groupId", groupId, "cursor", cursor, "size", size),
                FocusFansVo.class, callback);
    }

    @Override
    public void searchFans(int userId, String keyword, long studyId, int pageCursor, int pageSize,
                           ServiceCallBack<String> callback) {
        get(url(PATH_FANS_SEARCH, userId), null,
                params("keyword", keyword, "studyId", studyId, "cursor", pageCursor, "size", pageSize), String.class, callback);
    }

    @Override
    public void setUserRemark(String token, int toUserId, String remark, ServiceCallBack<String> callback) {
        post(url(PATH_REMARK), token, params("toUserId", toUserId, "remark", remark), String.class, callback);
    }

    @Override
    public void openRemind(String token, int toUserId, ServiceCallBack<ClassToRemindVo> callback) {
        post(url(PATH_REMIND_OPEN, toUserId), token, params(), ClassToRemindVo.class, callback);
    }

    @Override
    public void closeRemind(String token, int toUserId, ServiceCallBack<ClassToRemindVo> callback) {
        post(url(PATH_REMIND_CLOSE, toUserId), token, params(), ClassToRemindVo.class, callback);
    }

    @Override
    public void getReverseAlert(int toUserId, String token, ServiceCallBack<String> callback) {
        get(url(PATH_REMIND, toUserId), token, null, String.class, callback);
    }

    @Override
    public void getUserHead(int userId, int width, ServiceCallBack<String> callback) {
        get(url(PATH_USER_HEAD, userId), null, params("width", width), String.class, callback);
    }

    @Override
    public void getUserHeadList(List<Integer> userIdList, int width, ServiceCallBack<String> callback) {
        post(url(PATH_USER_HEADS), null, params("userIds", userIdList, "width", width), String.class, callback);
    }

    @Override
    public void userReport(String token, int toUserId, String sourceType, String source, int type, int reason,
                           ServiceCallBack<String> callback) {
        post(url(PATH_REPORT), token, params("toUserId", toUserId, "sourceType", sourceType, "source", source,
                "type", type, "reason", reason), String.class, callback);
    }

    @Override
    public void getSellerInfo(String token, ServiceCallBack<SellerInfoVo> callback) {
        get(url(PATH_SELLER_INFO), token, null, SellerInfoVo.class, callback);
    }

    @Override
    public void getSellerInfoData(String token, ServiceCallBack<String> callback) {
        get(url(PATH_SELLER_INFO), token, null, String.class, callback);
    }

    @Override
    public void getSellerSignInfo(int userId, ServiceCallBack<SellerSignInfoVo> callback) {
        get(url(PATH_SELLER_SIGN_INFO, userId), null, null, SellerSignInfoVo.class, callback);
    }

    @Override
    public void getMyChargeGroupList(String token, int page, int perPage, int refresh, long cursor,
                                     ServiceCallBack<String> callback) {
        get(url(PATH_CHARGE_GROUP_LIST), token,
                params("page", page, "perPage", perPage, "refresh", refresh, "cursor", cursor), String.class, callback);
    }

    @Override
    public void getFissionGroupList(String token, int scope, int page, long cursor, String userId,
                                    ServiceCallBack<String> callback) {
        get(url(PATH_FISSION_GROUP_LIST), token,
                params("scope", scope, "page", page, "cursor", cursor, "userId", userId), String.class, callback);
    }

    @Override
    public void getUserMedalInfo(String token, String toUserIds, ServiceCallBack<MedalListModal> callback) {
        get(url(PATH_USER_MEDALS), token, params("userIds", toUserIds), MedalListModal.class, callback);
    }
}
