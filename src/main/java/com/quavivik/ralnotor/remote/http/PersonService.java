package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.MedalListModal;
import com.quavivik.ralnotor.model.personal.ClassToRemindVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.model.personal.SellerInfoVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo;

import java.util.List;

/**
 * description: 个人服务接口定义 (cards, follows and fans, reminders, heads, reports, seller info).
 * The String answers are the server's JSON envelope (status, message, data), which the callers
 * unwrap.
 */
public interface PersonService {

    void getUserInfo(int userId, ServiceCallBack<String> callback);

    void getPersonCardInfo(String token, int toUserId, ServiceCallBack<String> callback);

    void getUserCardInfo(String token, int toUserId, ServiceCallBack<String> callback);

    void getRelationWithSinglePerson(String token, int toUserId, ServiceCallBack<String> callback);

    void requestFollow(String token, int toUserId, ServiceCallBack<String> callback);

    void requestUnFollow(String token, int toUserId, ServiceCallBack<String> callback);

    /**
     * The follow and fans counts of a user.
     */
    void requestCount(int userId, ServiceCallBack<String> callback);

    void getFocusList(String token, int userId, String cursor, int size, ServiceCallBack<FocusFansVo> callback);

    void getFansList(String token, int userId, String cursor, int size, ServiceCallBack<FocusFansVo> callback);

    /**
     * The fans of a user, each with whether it is in the group.
     */
    void getFansListWithGroupStatus(String token, long groupId, int userId, String cursor, int size,
                                    ServiceCallBack<FocusFansVo> callback);

    void searchFans(int userId, String keyword, long studyId, int pageCursor, int pageSize, ServiceCallBack<String> callback);

    void setUserRemark(String token, int toUserId, String remark, ServiceCallBack<String> callback);

    /**
     * Turns the class reminder for a user's lives on or off.
     */
    void openRemind(String token, int toUserId, ServiceCallBack<ClassToRemindVo> callback);

    void closeRemind(String token, int toUserId, ServiceCallBack<ClassToRemindVo> callback);

    /**
     * Whether the reminder for a user's lives is on.
     */
    void getReverseAlert(int toUserId, String token, ServiceCallBack<String> callback);

    void getUserHead(int userId, int width, ServiceCallBack<String> callback);

    void getUserHeadList(List<Integer> userIdList, int width, ServiceCallBack<String> callback);

    void userReport(String token, int toUserId, String sourceType, String source, int type, int reason,
                    ServiceCallBack<String> callback);

    void getSellerInfo(String token, ServiceCallBack<SellerInfoVo> callback);

    void getSellerInfoData(String token, ServiceCallBack<String> callback);

    void getSellerSignInfo(int userId, ServiceCallBack<SellerSignInfoVo> callback);

    void getMyChargeGroupList(String token, int page, int perPage, int refresh, long cursor, ServiceCallBack<String> callback);

    void getFissionGroupList(String token, int scope, int page, long cursor, String userId, ServiceCallBack<String> callback);

    /**
     * The medals of the users whose ids the string lists.
     */
    void getUserMedalInfo(String token, String toUserIds, ServiceCallBack<MedalListModal> callback);
}
