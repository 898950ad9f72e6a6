/*
 * Wraps the distribution endpoints of the web API behind one lazily created shared instance. Each
 * method appends a fixed path to the web base URL from RemoteContext and puts the token in an
 * access_token header. It then calls RemoteUtils.httpRequest with String.class, so the callback
 * receives the response as a String. Queries go out as GET with their arguments in a parameter
 * map. Changes go out as POST, with the arguments turned into a UTF-8 JSON body by JSONUtils.
 * Apart from the singleton, no state is kept between calls.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.business.PromotersLevelSendVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.DistributionService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class DistributionServiceImpl implements DistributionService {

    /**
     * Paths are relative and are appended to the base URL with no separator. Most sit under
     * trade/v1.1/distribution, but PROMOTERS_LIST sits under seller_manage.
     */
    private static final String PROMOTERS_LIST = "seller_manage/v1.1/distribution/promoters_list";
    private static final String PROMOTE_APPLY_LIST = "trade/v1.1/distribution/promote_apply_list";
    private static final String MODIFY_USER_LEVEL = "trade/v1.1/distribution/modify_user_level";
    private static final String PROMOTE_INFO = "trade/v1.1/distribution/promote_info";
    private static final String PROMOTE_LEVEL_LIST = "trade/v1.1/distribution/promote_level_list";
    private static final String APPLE_HANDLE = "trade/v1.1/distribution/apply_handle";
    private static final String QUERY_APPLY_COUNT = "trade/v1.1/distribution/query_apply_count";

    /**
     * Holds the promote_product_list path and backs the getPromotersList overload that takes a
     * type, not PROMOTERS_LIST.
     */
    private static final String PATH_PROMOTERS_LIST = "trade/v1.1/distribution/promote_product_list";
    private static final String PATH_SET_PROMOTE_INFO = "trade/v1.1/distribution/set_promote_info";
    private static final String PATH_SELLER_PROMOTE_POWER = "trade/v1.1/distribution/seller_promote_power";
    private static final String PATH_CANCEL_PROMOTE_INFO = "trade/v1.1/distribution/cancel_promote_info";
    private static final String RELIEVE_RELATIONSHIP = "trade/v1.1/distribution/relieve_relationship";

    /**
     * These keys become parameter or JSON field names and must match the server's spelling
     * exactly. PARAM_START and START both hold "start".
     */
    private final String PARAM_LIMIT = "limit";
    private final String PARAM_TYPE = "type";
    private final String PARAM_LAST_TIME_LINE = "lastTimeline";
    private final String PARAM_START = "start";
    private final String PARAM_BEGIN_TIME = "beginTime";
    private final String PARAM_END_TIME = "endTime";
    private final String PARAM_PRODUCT_ID = "productId";
    private final String PARAM_PRODUCT_TYPE = "productType";
    private final String PARAM_PROMOTER_LEVEL = "promotersLevel";
    private final String START = "start";
    private final String APPLY_ID = "applyId";
    private final String HANDLE_TYPE = "handleType";
    private final String TARGET_USER_ID = "targetUserId";
    private final String USER_LEVEL = "userLevel";
    private final String PROMOTERS_USER = "promotersUser";
    private final String PARAM_LEVEL = "level";
    private final String PARAM_ORDER = "order";



    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    private static DistributionServiceImpl instance;

    /**
     * Double-checked creation: the unlocked check skips synchronization once the instance exists.
     * The recheck inside the lock keeps two racing first callers from each building one.
     */
    public static DistributionServiceImpl getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new DistributionServiceImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    private DistributionServiceImpl() {

    }

    /**
     * GET to promote_product_list with three parameters. For example, limit 20, start 40, type 1
     * produces the entries limit=20, type=1, start=40.
     */
    @Override
    public void getPromotersList(String token, int limit, int start, int type, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PATH_PROMOTERS_LIST;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_LIMIT, limit);
        params.put(PARAM_TYPE, type);
        params.put(PARAM_START, start);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);

    }

    @Override
    public void setPromotersInfo(String token, String begin, String end, int productId,
                                 int productType,
                                 List<PromotersLevelSendVo> promotersLevel, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PATH_SET_PROMOTE_INFO;
        // A raw map is used because the values mix Strings, ints and the PromotersLevelSendVo
        // list. JSONUtils serializes all of them into one object, with the list under
        // promotersLevel.
        HashMap params = new HashMap<>();
        params.put(PARAM_BEGIN_TIME, begin);
        params.put(PARAM_END_TIME, end);
        params.put(PARAM_PRODUCT_ID, productId);
        params.put(PARAM_PRODUCT_TYPE, productType);
        params.put(PARAM_PROMOTER_LEVEL, promotersLevel);
        // The "utf-8" charset argument makes StringEntity encode the JSON body as UTF-8 bytes.
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        // The JSON media type is set both as this header and as the content-type argument passed
        // to httpRequest.
        head.put("Content-Type", "application/json");

        // The params slot is null here, so the fields are passed only inside the JSON entity.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, null, entity, "application/json", String.class, callback);

    }

    /**
     * Same shape as the other GETs but with only limit and start, using the START key, which also
     * holds "start".
     */
    @Override
    public void getPromotersApplyList(String token, int limit, int start, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PROMOTE_APPLY_LIST;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_LIMIT, limit);
        params.put(START, start);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);
    }

    /**
     * POST whose JSON body holds applyId, handleType and targetUserId. For example, 9, 1 and 5
     * serialize to one object with those three fields.
     */
    @Override
    public void appleHandler(String token, long applyId, int handleType, long targetUserId, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + APPLE_HANDLE;
        HashMap<String, Object> params = new HashMap<>();
        params.put(APPLY_ID, applyId);
        params.put(HANDLE_TYPE, handleType);
        params.put(TARGET_USER_ID, targetUserId);
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        head.put("Content-Type", "application/json");

        // Unlike setPromotersInfo and cancelPromoteInfo, this call hands RemoteUtils the params
        // map as well as the entity built from it.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, params, entity, "application/json", String.class, callback);

    }

    /**
     * The overload without a type targets PROMOTERS_LIST under seller_manage instead of
     * promote_product_list, and it writes the "start" key as a literal.
     */
    @Override
    public void getPromotersList(String token, int limit, int start, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PROMOTERS_LIST;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_LIMIT, limit);
        params.put("start", start);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);
    }

    /**
     * POST whose body holds targetUserId and userLevel. The long id is boxed into the map as a
     * Long before serialization.
     */
    @Override
    public void modifyUserLevel(String token, long targetUserId, int userLevel, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + MODIFY_USER_LEVEL;
        HashMap<String, Object> params = new HashMap<>();
        params.put(TARGET_USER_ID, targetUserId);
        params.put(USER_LEVEL, userLevel);
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        head.put("Content-Type", "application/json");

        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, params, entity, "application/json", String.class, callback);
    }

    /**
     * GET for a single promoter, chosen by the promotersUser parameter.
     */
    @Override
    public void getPromoterInfo(String token, long promotersUser, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PROMOTE_INFO;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PROMOTERS_USER, promotersUser);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);
    }

    /**
     * POST that sends only promotersUser in the JSON body. Like appleHandler, it also passes the
     * params map next to the entity.
     */
    @Override
    public void relieveRelationship(String token, long promotersUser, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + RELIEVE_RELATIONSHIP;
        HashMap<String, Object> params = new HashMap<>();
        params.put(PROMOTERS_USER, promotersUser);
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        head.put("Content-Type", "application/json");

        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, params, entity, "application/json", String.class, callback);
    }

    /**
     * The parameter map is created empty, so the token header is the only input the caller
     * supplies.
     */
    @Override
    public void queryApplyCount(String token, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + QUERY_APPLY_COUNT;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);
    }

    /**
     * Matches queryApplyCount except for the path, and takes no arguments beyond the token.
     */
    @Override
    public void getPromoterLevelList(String token, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PROMOTE_LEVEL_LIST;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);
    }

    /**
     * GET with six parameter entries. For example, limit 10, start 0, level 2, order 1, productId
     * 300, productType 1 are each placed under their own key next to the token header.
     */
    @Override
    public void getSellerPromotePower(String token, int limit, int start, int level, int order, int productId,
                                      int productType,ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PATH_SELLER_PROMOTE_POWER;
        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put(PARAM_LIMIT, limit);
        params.put(PARAM_START, start);
        params.put(PARAM_LEVEL, level);
        params.put(PARAM_ORDER, order);
        params.put(PARAM_PRODUCT_ID, productId);
        params.put(PARAM_PRODUCT_TYPE, productType);
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", head, params, String.class, callback);

    }

    /**
     * POST that identifies the product by productId and productType. As in setPromotersInfo, the
     * params slot is null and the fields go only in the JSON entity.
     */
    @Override
    public void cancelPromoteInfo(String token, int productId, int productType, ServiceCallBack<String> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6()
                + PATH_CANCEL_PROMOTE_INFO;
        HashMap params = new HashMap<>();
        params.put(PARAM_PRODUCT_ID, productId);
        params.put(PARAM_PRODUCT_TYPE, productType);
        StringEntity entity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        HashMap<String, String> head = new HashMap<>();
        head.put("access_token", token);
        head.put("Content-Type", "application/json");

        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", head, null, entity, "application/json", String.class, callback);
    }
}
