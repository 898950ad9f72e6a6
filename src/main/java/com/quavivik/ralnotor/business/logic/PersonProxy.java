package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.person.object.SearchFansVo;
import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.business.person.object.UserCardInfoVo;
import com.quavivik.ralnotor.business.tgroup.fission.object.ChargeGroupListResVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.MedalTypeList;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.personal.ClassToRemindVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.model.personal.ReverseAlertVo;
import com.quavivik.ralnotor.model.personal.SellerInfoVo;
import com.quavivik.ralnotor.model.personal.SellerSignInfoVo;

import java.util.List;

/**
 * Every method here returns void and reports its result only through its callback.
 */
public interface PersonProxy{

    /**
     * 请求用户信息
     * @param userId
     * @param callBack
     */
    public void getUserInfo(int userId ,ProxyCallBack<UserBaseInfoVo> callBack);

    /**
     * 请求用户名片
     */
    public void getPersonCardInfo(String classId,int userId,ProxyCallBack<PersonCardVo> callBack);

    /**
     * Reports the relation only as an Integer scoped to classId, not as a value object.
     */
    public void getRelationWithSinglePerson(String classId,int targetUserId,ProxyCallBack<Integer> callBack);

    /**
     * 取关用户
     * @param token
     */
    public void requestUnFollow(String token, int userId,ProxyCallBack<Integer> callBack);

    /**
     * 关注用户
     * @param token
     */
    public void requestFollow(String token, int userId,ProxyCallBack<PersonFollowResVo> callBack);

    /**
     * 用户关注和粉丝的总量
     * @param currentUserId
     */
    public void getFollowAndFansCount(int currentUserId,ProxyCallBack<PersonFollowCountVo> callBack);

    /**
     * 获取用户头像
     * @param userId
     * @param size
     * @param callBack
     */
    public void getUserHead(int userId,int size,ProxyCallBack<UserHeadInfoVo> callBack);

    /**
     * 批量获取用户头像
     * @param userId
     * @param size
     * @param callBack
     */
    public void getUserHead(List<Integer> userId, int size,ProxyCallBack<List<UserHeadInfoVo>> callBack);

    /**
     * 获取 我关注的人的列表
     * @param token 当前登录的用户
     * @param userId 我的id
     * @param cursor 游标
     * @param size 每页条数
     * @param callBack 回调
     */
    public void getFocusList(String token, int userId, String cursor, int size, ProxyCallBack<FocusFansVo> callBack);

    /**
     * Deprecated. Its token is a long, unlike the String tokens the other methods take, and it
     * pages by page number instead of cursor.
     */
    @Deprecated
    public void getMyChargeGroup(String cardId, int page, int size, int from, long token, ProxyCallBack<ChargeGroupListResVo> callBack);

    /**
     * Reports a parsed SellerInfoVo. getSellerInfoData takes a JSON string and reports a String,
     * not a parsed object.
     */
    public void getSellerInfo(String token, ProxyCallBack<SellerInfoVo> callBack);

    /**
     * Input and result are both plain strings, so the caller builds the JSON and reads the reply
     * itself.
     */
    public void getSellerInfoData(String json, ProxyCallBack<String> callBack);

    /**
     * 获取 我的粉丝的列表
     * @param token 当前登录的用户
     * @param userId 业务需要的用户id
     * @param cursor 游标
     * @param size 每页条数
     * @param callBack 回调
     */
    public void getFansList(String token, int userId, String cursor, int size, ProxyCallBack<FocusFansVo> callBack);

    /**
     * @param token          requestToken
     * @param groupId        groupId
     * @param userId         userId
     * @param cursor         pageCursor
     * @param size           pageSize
     * @param callback       request FansList 获取粉丝列表（不包括总数）
     */
    public void getFansListWithGroupStatus(String token, long groupId, int userId, String cursor, int size,
                                           ProxyCallBack<FocusFansVo> callback);

    /**
     * @param accountId      accountId
     * @param callback       get SellerSignInfo 获取分销员签约信息
     */
    public void getSellerSignInfo(int accountId, ProxyCallBack<SellerSignInfoVo> callback);

    /**
     * Takes no token or account id, unlike getSellerSignInfo, but reports the same
     * SellerSignInfoVo type.
     */
    public void requestUserSellerInfo(ProxyCallBack<SellerSignInfoVo> callback);

    /**
     * 设置备注名
     *
     * @param token
     * @param userId
     * @param alias
     * @param callback
     */
    public void setUserRemark(String token, int userId, String alias, ProxyCallBack<Boolean> callback);

    /**
     * 搜索粉丝
     * @param userId
     * @param keyword
     * @param callback
     */
    public void searchFans(int userId, String keyword, long studyId, int pageCursor, int pageSize,
                           ProxyCallBack<SearchFansVo> callback);

    /**
     * 粉丝举报
     *
     * @param token
     * @param refUserId
     * @param reason
     * @param description
     * @param refType
     * @param callback
     */
    public void userReport(String token, int refUserId, String reason, String description, int refType,
                           int src, ProxyCallBack<Boolean> callback);

    /*********************************粉丝团业务的接口，比较少******************************************/


    /**
     * 查询当前用户在主播的粉丝团中
     * 
     * @param token
     * @param streamerUserId
     * @param callback
     */
    public void getUserCardInfo(String token, int streamerUserId, ProxyCallBack<UserCardInfoVo> callback);

    /**
     * fission
     *
     * @param token
     * @param activityId
     * @param keyword
     * @param callback
     */
    public void getFissionGroupList(String token, int pageIndex, int pageSize, long activityId, String keyword, ProxyCallBack<ChargeGroupListResVo>  callback);

    /**
     * userId comes before token here, the reverse of the order most other methods use.
     */
    public void getReverseAlert(int userId, String token, ProxyCallBack<ReverseAlertVo> callback);

    /**
     *  close alert
     */
    public void closeRemind(String token, int classId,  ProxyCallBack<ClassToRemindVo> callback);

    /**
     * openRemind
     */
    public void openRemind(String token, int classId, ProxyCallBack<ClassToRemindVo> callback);

    /**
     * user medal info
     */
    public void getUserMedalInfo(String token, String ids, ProxyCallBack<List<MedalTypeList>> callback);

    /**
     * check user is seller
     * sellerId : userId
     */
    public void checkUserIsSeller(int sellerId, ProxyCallBack<IsSellerResVo> callback);
}
