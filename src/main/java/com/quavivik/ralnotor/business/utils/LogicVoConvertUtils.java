/*
 * Converts between the app's value objects and their raw sources: JSON strings parsed through
 * JSONUtils, Gson or org.json, the PacketTGroup protobuf user items, and the stored
 * ConversationModel rows. It also derives user display names by combining caller-supplied fields
 * with the user record from the user proxy and the cached buddy remark. All methods are static and
 * keep no state between calls; each call builds fresh objects. Parsers differ in how they treat
 * bad input: some return null, some return an empty or partial list, and some fill fields with
 * sentinel values such as -1, 0 or "".
 */
package com.quavivik.ralnotor.business.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.business.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.business.content.vo.SubjectVo;
import com.quavivik.ralnotor.module.group.object.GroupProgramVo;
import com.quavivik.ralnotor.business.logic.object.TGroupDemonstrateInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupPPTDynamicItem;
import com.quavivik.ralnotor.business.logic.object.TGroupPptInfo;
import com.quavivik.ralnotor.business.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.H5PPTVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PptVo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.CommonResultVo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupPropertyVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.UserInfoItem;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless static helpers; every method reads only its arguments, or the user and remark proxies
 * reached through ProxyFactory.
 */
public class LogicVoConvertUtils {

    /**
     * Resolves the name through getUserShowName first and masks it only when hide is true, so
     * masking always works on the fully resolved name rather than on any raw argument.
     */
    public static String getUserFilterShowName(int userId, String userName, String nickName, String remark, String mobile, boolean hide) {
        String showName = getUserShowName(userId, userName, nickName, remark, mobile);
        if (hide) {
            showName = hideUserName(showName);
        }
        return showName;
    }


    /**
     * 隐藏用户名称
     */
    public static String hideUserName(String userShowName) {
        // Stays "" for null or empty input, so an unknown name is hidden as nothing rather than as
        // "***".
        String name = "";
        if (!TextUtils.isEmpty(userShowName)) {
            // Names of one or two characters keep only their first character, so the result never
            // reveals a whole short name. For example, "Al" becomes "A***" and "Alice" becomes
            // "Al***".
            if (userShowName.length() <= 2) {
                name = userShowName.substring(0, 1) + "***";
            } else {
                name = userShowName.substring(0, 2) + "***";
            }
        }
        return name;
    }

    public static String getUserShowName(int userId) {
        // Passing empty strings for every field makes getUserShowName fill userName and nickName
        // from the stored user and look up the remark. The mobile number stays empty, so the
        // result is remark, nickname, user name or the id, in that order.
        return getUserShowName(userId, "", "", "", "");
    }

    public static String getUserShowName(int userId, String userName, String nickName, String remark, String mobile) {
        UserInfoVo user = null;
        // The stored user is fetched only when a field is missing. A name supplied by the caller
        // is never replaced by the stored one.
        if (TextUtils.isEmpty(userName)) {
            user = getUserVo(userId);
            if (user != null) {
                userName = user.getUserName();
            }
        }

        if (TextUtils.isEmpty(nickName)) {
            // When the first lookup found a user, the same object is reused for the nickname. When
            // it returned null or never ran, the lookup is tried again here.
            if (user == null) {
                user = getUserVo(userId);
                if (user != null) {
                    nickName = user.getNickName();
                }
            } else {
                nickName = user.getNickName();
            }
        }

        if (TextUtils.isEmpty(remark)) {
            remark = getBuddyRemark(userId);
        }
        // The argument order changes here on purpose: getShowName takes mobile before remark.
        return getShowName(userId, userName, nickName, mobile, remark);
    }

    public static String getUserName(int userId, String userName, String nickName) {
        // The order of choice differs from getShowName. The buddy remark wins, then the stored
        // user's nickname, then the passed userName, then the passed nickName. The stored user's
        // own userName and any mobile number are never used, and the result can be null when every
        // source is empty.
        String name = null;
        // 查询备注
        String remark = getBuddyRemark(userId);
        if (TextUtils.isEmpty(remark)) {
            UserInfoVo user = getUserVo(userId);
            if (user != null) {
                // The stored nickname is empty here, so the caller's userName is preferred and the
                // caller's nickName is the last fallback.
                if (TextUtils.isEmpty(user.getNickName())) {
                    // 如果昵称为空,则显示用户名;如果用户名也为空,则显示传入的昵称
                    if (TextUtils.isEmpty(userName)) {
                        name = nickName;
                    } else {
                        name = userName;
                    }
                } else {
                    name = user.getNickName();
                }
            } else {
                // No stored user exists, so the same fallback as above applies to the caller's
                // values only.
                if (TextUtils.isEmpty(userName)) {
                    name = nickName;
                } else {
                    name = userName;
                }
            }
        } else {
            name = remark;
        }
        return name;
    }

    public static UserInfoVo getUserVo(int userId) {
        // Goes through the ProxyFactory singleton on every call, so the result reflects the
        // proxy's current view of the user and can be null.
        return ProxyFactory.getInstance().getUserProxy().findUser(userId);
    }

    public static String getBuddyRemark(int userId) {
        // Read fresh from the remark cache proxy on each call; callers treat an empty result as
        // "no remark".
        return ProxyFactory.getInstance().getBuddyRemarkCacheProxy().getBuddyRemark(userId);
    }

    /**
     * <p>Discription:如果备注不为空， 则显示备注。否则优先显示手机号，如果手机号为空，则显示昵称，如昵称为空则显示用户名，如果用户名为空，则显示userId，否则显示空串</p>
     *
     * @param userId   用户ID
     * @param userName 用户名，可以为空串
     * @param nickName 用户昵称，可以为空串
     * @param mobile   手机号，可以为空串
     * @param remark   备注，可为空串
     * @return 根据优先级得到的名字
     */
    private static String getShowName(int userId, String userName, String nickName, String mobile, String remark) {
        // Stays "" only when every text field is empty and userId is 0. For example, remark "",
        // mobile "", nickName "", userName "" and userId 42 give "42", while userId 0 gives "".
        String name = "";

        if (!TextUtils.isEmpty(remark)) {
            name = remark;
        } else if (!TextUtils.isEmpty(mobile)) {
            name = mobile;
        } else if (!TextUtils.isEmpty(nickName)) {
            name = nickName;
        } else if (TextUtils.isEmpty(userName)) {
            if (userId != 0) {
                name = String.valueOf(userId);
            }
        } else {
            name = userName;
        }

        return name;
    }

    public static DemonstrateVo getDemonstrateInfo(String demonstrateStr) {
        // Null or empty input gives null without invoking Gson.
        if (TextUtils.isEmpty(demonstrateStr)) {
            return null;
        }
        TGroupDemonstrateInfo info = null;

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass supplies the target Type to Gson. Any parse failure
            // is logged at debug level and turns into a null result below rather than an
            // exception.
            info = gson.fromJson(demonstrateStr, new TypeToken<TGroupDemonstrateInfo>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }

        if (info == null) {
            return null;
        }

        // A payload without pptInfo yields null even when the pptType is present, so callers can
        // rely on a non-null DemonstrateVo always carrying a PptVo.
        TGroupPptInfo ppt = info.getPptInfo();
        if (ppt == null) {
            return null;
        }

        DemonstrateVo demonstrateVo = new DemonstrateVo();

        // 转换PPTInfo
        PptVo pptVo = new PptVo();
        pptVo.setPageCount(ppt.getPageCount());
        pptVo.setModifyTime(ppt.getModifyTime());
        pptVo.setTitle(ppt.getTitle());

        // The image URL list is handed over as the same list object, while the dynamic item is
        // rebuilt as an H5PPTVo and may be null when the payload has none.
        pptVo.setImageUrlList(ppt.getImageUrlList());
        H5PPTVo h5PPTVo = LogicVoConvertUtils.convertTGroupDynamicItem2H5PPTInfo(ppt.getDynamicItem());
        pptVo.setH5PPTVo(h5PPTVo);

        demonstrateVo.setPptVo(pptVo);

        // 转换 ppttype
        demonstrateVo.setPptType(info.getPptType());

        return demonstrateVo;
    }

    private static H5PPTVo convertTGroupDynamicItem2H5PPTInfo(TGroupPPTDynamicItem dynamicItem) {
        // A missing dynamic item maps to null, so PptVo.getH5PPTVo can be null for slides that
        // have only images.
        if (dynamicItem == null) {
            return null;
        }
        H5PPTVo vo = new H5PPTVo();
        vo.setHost(dynamicItem.getHost());
        vo.setId(dynamicItem.getId());
        vo.setRootUrl(dynamicItem.getRootUrl());
        vo.setUrl(dynamicItem.getUrl());
        return vo;
    }

    /**
     * <p>Discription:[字符串转List对象]</p>
     */
    public static List<GroupProgramVo> getGroupProgramList(String listString) {
        // Null or empty text gives null. Text that has no "items" array gives an empty list, so
        // the two cases can be told apart.
        if (TextUtils.isEmpty(listString)) {
            return null;
        }
        final String KEY = "items";
        List<GroupProgramVo> result = new ArrayList<GroupProgramVo>();
        JSONArray itemArr = JSONUtils.getJSONArray(listString, KEY, null);
        if (itemArr != null) {
            try {
                int len = itemArr.length();
                GroupProgramVo program;
                for (int i = 0; i < len; i++) {
                    // A null JSON object is skipped. Any exception while reading an element
                    // abandons the whole call and returns null, so a partly filled list is never
                    // returned.
                    program = LogicVoConvertUtils.getGroupProgramVo(itemArr.getJSONObject(i));
                    if (program != null)
                        result.add(program);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * <p>Discription:[转换单个组课程]</p>
     */
    private static GroupProgramVo getGroupProgramVo(JSONObject json) {
        if (json == null)
            return null;
        GroupProgramVo vo = new GroupProgramVo();

        final String KEY_ID = "Id";
        final String KEY_PROGRAM_NAME = "ProgramName";
        final String KEY_STATUS = "Status";
        final String KEY_SCREEN_SHOT_URL = "ScreenShot";
        final String KEY_SECRET_TYPE = "SecretType";
        final String KEY_GROUP_ID = "GroupId";
        final String KEY_BEGIN_TIME = "BeginTime";
        final String KEY_DESCRIPTION = "Description";
        final String KEY_CN_BEGIN_DATE = "CnBeginDate";
        final String KEY_CN_BEGIN_TIME = "CnBeginTime";
        final String KEY_PROGRAM_TYPE = "ProgramType";
        final String KEY_PROGRAM_URL = "ProgramUrl";
        final String KEY_TOTAL_PLAY_COUNT = "TotalPlayCount";

        String strKey = null;
        // The same two locals are reused for every field. Each JSONUtils call passes -1 for ints
        // and "" for strings as the fallback, so a missing key shows up as -1 or "" in the vo.
        int intKey = -1;

        intKey = JSONUtils.getInt(json, KEY_ID, -1);
        vo.setId(intKey);

        strKey = JSONUtils.getString(json, KEY_PROGRAM_NAME, "");
        vo.setProgramName(strKey);

        strKey = JSONUtils.getString(json, KEY_DESCRIPTION, "");
        vo.setDescription(strKey);

        strKey = JSONUtils.getString(json, KEY_SCREEN_SHOT_URL, "");
        vo.setScreenShotUrl(strKey);

        intKey = JSONUtils.getInt(json, KEY_STATUS, -1);
        vo.setStatus(intKey);

        intKey = JSONUtils.getInt(json, KEY_SECRET_TYPE, -1);
        vo.setSecretType(intKey);

        intKey = JSONUtils.getInt(json, KEY_GROUP_ID, -1);
        vo.setGroupId(intKey);

        strKey = JSONUtils.getString(json, KEY_BEGIN_TIME, "");
        vo.setBeginTime(strKey);

        strKey = JSONUtils.getString(json, KEY_CN_BEGIN_DATE, "");
        // The "CnBeginDate" and "CnBeginTime" values go to the setters spelled setCnmBeginDate and
        // setCnmBeginTime.
        vo.setCnmBeginDate(strKey);

        strKey = JSONUtils.getString(json, KEY_CN_BEGIN_TIME, "");
        vo.setCnmBeginTime(strKey);

        intKey = JSONUtils.getInt(json, KEY_PROGRAM_TYPE, -1);
        vo.setProgramType(intKey);

        strKey = JSONUtils.getString(json, KEY_PROGRAM_URL, "");
        vo.setProgramUrl(strKey);

        intKey = JSONUtils.getInt(json, KEY_TOTAL_PLAY_COUNT, -1);
        vo.setTotalPlayCount(intKey);

        return vo;
    }

    /**
     * <p>Discription:[咨询服务器公共返回内容解析]</p>
     */
    public static CommonResultVo parseCommonResultVo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The result code is read from the "code" key. parseResultJson is the same parse but takes
        // the code from "status", so callers must pick the method that matches the server's
        // response shape.
        final String CODE = "code";
        final String MSG = "message";
        final String DATA = "data";
        final String TIME = "time";
        CommonResultVo vo = new CommonResultVo();
        // A missing code gives -1 and missing text fields give null. Each getter is passed the raw
        // string, not a parsed object.
        vo.setCode(JSONUtils.getInt(content, CODE, -1));
        vo.setMessage(JSONUtils.getString(content, MSG, null));
        vo.setData(JSONUtils.getString(content, DATA, null));
        vo.setTime(JSONUtils.getString(content, TIME, null));
        return vo;
    }

    public static ConversationVo convertConversationBo2Vo(ConversationModel bo) {
        ConversationVo vo = null;
        if (bo != null) {
            vo = new ConversationVo();
            vo.setId(bo.getId());
            vo.setCategory(bo.getCategory());
            vo.setSubjectId(bo.getSubjectId());
            vo.setSubjectDomain(bo.getSubjectDomain());
            vo.setUpdateTime(bo.getUpdateTime());
            vo.setLastLocalIdIndex(bo.getLastLocalIdIndex());
            vo.setLastMsgIdIndex(bo.getLastMsgIdIndex());
            vo.setReadMsgIdIndex(bo.getReadMsgIdIndex());
            vo.setUnreadMessageCount(bo.getUnreadMessageCount());
            vo.setLastServerMsgId(bo.getLastServerMsgId());
            vo.setAtMsgType(bo.getAtMsgType());
            vo.setTopMessageFlag(bo.getTopMessageFlag());
            vo.setOperateTime(bo.getOperateTime());
            vo.setNeedUpdateTopMessageFlag(bo.needUpdateTopMessageFlag());
            // The model stores the new flag as an int: only 1 maps to true, and any other value,
            // including 2, maps to false.
            vo.setNew(bo.isNew() == 1 ? true : false);
            vo.setConversationStatus(bo.getConversationStatus());
            vo.setMessageVo(bo.getMessageVo());
        }
        return vo;
    }

    public static ConversationModel convertConversationVo2Bo(ConversationVo vo) {
        ConversationModel bo = null;
        if (vo != null) {
            bo = new ConversationModel();
            bo.setId(vo.getId());
            bo.setCategory(vo.getCategory());
            bo.setSubjectId(vo.getSubjectId());
            bo.setSubjectDomain(vo.getSubjectDomain());
            bo.setUpdateTime(vo.getUpdateTime());
            bo.setLastLocalIdIndex(vo.getLastLocalIdIndex());
            bo.setLastMsgIdIndex(vo.getLastMsgIdIndex());
            bo.setReadMsgIdIndex(vo.getReadMsgIdIndex());
            bo.setUnreadMessageCount(vo.getUnreadMessageCount());
            bo.setLastServerMsgId(vo.getLastServerMsgId());
            bo.setAtMsgType(vo.getAtMsgType());
            bo.setTopMessageFlag(vo.getTopMessageFlag());
            bo.setOperateTime(vo.getOperateTime());
            bo.setNeedUpdateTopMessageFlag(vo.needUpdateTopMessageFlag());
            // needUpdateNew is copied only in this direction. Converting a model back to a vo does
            // not carry it, so a round trip loses that flag.
            bo.setNeedUpdateNew(vo.needUpdateNew());
            // Writes 1 or 0, which convertConversationBo2Vo reads back as true or false.
            bo.setNew(vo.isNew() ? 1 : 0);
            bo.setConversationStatus(vo.getConversationStatus());
            bo.setMessageVo(vo.getMessageVo());
        }
        return bo;
    }

    public static List<ConversationVo> convertConversationListBo2Vo(List<ConversationModel> boList) {
        // A null input list gives null, while an empty one gives an empty list.
        List<ConversationVo> list = null;

        if (boList != null) {
            list = new ArrayList<ConversationVo>();
            for (ConversationModel bo : boList) {
                // A null element becomes a null entry, so output positions always match input
                // positions.
                list.add(convertConversationBo2Vo(bo));
            }
        }
        return list;
    }

    public static List<ConversationModel> convertConversationListVo2Bo(List<ConversationVo> voList) {
        List<ConversationModel> list = null;

        if (voList != null) {
            list = new ArrayList<ConversationModel>();
            for (ConversationVo vo : voList) {
                // Same position-preserving rule as the vo direction: null vos become null models.
                list.add(convertConversationVo2Bo(vo));
            }
        }
        return list;
    }

    public static GroupVo convertJsonToGroupVo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GroupVo vo = new GroupVo();

        // Sentinels mark absent keys: -1 for category, -1L for groupId and "" for text fields.
        vo.setCategory(JSONUtils.getInt(json, "category", -1));

        vo.setGroupAvatar(JSONUtils.getString(json, "avatar", ""));

        vo.setGroupTags(JSONUtils.getString(json, "tags", ""));

        vo.setGroupId(JSONUtils.getLong(json, "groupId", -1l));

        vo.setGroupName(JSONUtils.getString(json, "groupName", ""));

        return vo;
    }

    public static GroupPropertyVo convertJsonToGroupProperty(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GroupPropertyVo vo = new GroupPropertyVo();
        vo.setGroupId(JSONUtils.getLong(json, "groupId", -1l));
        vo.setGroupName(JSONUtils.getString(json, "groupName", ""));
        vo.setPrice(JSONUtils.getDouble(json, "price", -1.0));
        vo.setMaxPrice(JSONUtils.getDouble(json, "maxPrice", -1.0));
        vo.setVerifyType(JSONUtils.getInt(json, "verifyType", -1));
        vo.setPublic(JSONUtils.getInt(json, "isPublic", -1));
        vo.setIsCharge(JSONUtils.getInt(json, "isCharge", -1));
        // When the key is absent the member cap falls back to 500, unlike the other numeric fields
        // here, which fall back to -1.
        vo.setMaxLimitMember(JSONUtils.getInt(json, "maxLimitMember", 500));
        try {
            // Re-parses the whole string with org.json to reach the nested object, then hands that
            // object's text to Gson. A missing "superviseInfo" key throws JSONException, which is
            // printed and leaves superviseInfo unset while the other fields are still returned.
            JSONObject superviseObject = new JSONObject(json).getJSONObject("superviseInfo");
            Gson gson = new Gson();
            GroupPropertyVo.SuperviseInfo superviseInfo = gson.fromJson(superviseObject.toString(), GroupPropertyVo.SuperviseInfo.class);
            vo.setSuperviseInfo(superviseInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vo;
    }

    public static BaseResponseVo convertJsonToBaseResponseVo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        BaseResponseVo baseResponse = new BaseResponseVo();
        // Same shape as parseResultJson, but the result goes into a BaseResponseVo with a status
        // field instead of a code field.
        baseResponse.setData(JSONUtils.getString(json, "data", null));

        baseResponse.setStatus(JSONUtils.getInt(json, "status", -1));

        baseResponse.setMessage(JSONUtils.getString(json, "message", null));

        baseResponse.setTime(JSONUtils.getString(json, "time", null));

        return baseResponse;
    }


    public static PersonFollowResVo convertJsonToPersonFollowResVo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        PersonFollowResVo vo = new PersonFollowResVo();
        // Absent keys give false and 0, so a missing response body field reads as an unsuccessful
        // follow with relation state 0.
        vo.setSuccess(JSONUtils.getBoolean(json, "isSuccess", false));
        vo.setRelationState(JSONUtils.getInt(json, "relationStatus", 0));
        vo.setBalance(JSONUtils.getInt(json, "balance", 0));

        return vo;
    }


    public static PersonFollowCountVo convertJsonPersonFollowCountVo(String jsonstring) {
        if (TextUtils.isEmpty(jsonstring)) {
            return null;
        }

        PersonFollowCountVo vo = new PersonFollowCountVo();
        // userId falls back to -1 while both counts fall back to 0, so a missing id can be told
        // apart from zero counts.
        vo.setUserId(JSONUtils.getInt(jsonstring, "userId", -1));
        vo.setMeFollowedCount(JSONUtils.getInt(jsonstring, "meFollowedCount", 0));
        vo.setFollowedMeCount(JSONUtils.getInt(jsonstring, "followedMeCount", 0));
        return vo;
    }

    /**
     * <p>Discription:[服务器公共返回内容解析]</p>
     */
    public static CommonResultVo parseResultJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        final String CODE = "status";
        final String MSG = "message";
        final String DATA = "data";
        final String TIME = "time";
        CommonResultVo vo = new CommonResultVo();
        vo.setCode(JSONUtils.getInt(content, CODE, -1));
        vo.setMessage(JSONUtils.getString(content, MSG, null));
        vo.setData(JSONUtils.getString(content, DATA, null));
        vo.setTime(JSONUtils.getString(content, TIME, null));
        return vo;
    }

    public static List<String> convertUserIdList(List<Integer> userIdList) {
        List<String> result = null;
        // Null or empty input both give null, not an empty list.
        if (null != userIdList && 0 != userIdList.size()) {
            result = new ArrayList<String>();
            for (int i = 0; i < userIdList.size(); i++) {
                // String.valueOf(Object) is chosen for the Integer, so a null element becomes the
                // text "null" rather than throwing.
                result.add(String.valueOf(userIdList.get(i)));
            }
        }
        return result;
    }

    /**
     * <p>Discription:[激光笔点集组装为元素JsonString]</p>
     */
    public static String convertLaserJsonToElement(String points) {
        // The color, pen width and type are fixed here, and only the points vary per call.
        JSONObject json = new JSONObject();
        try {
            json.put("color", 255);
            json.put("pen", 1.6f);
            // points is stored as a JSON string value, not a nested array, so toString escapes it.
            // For example, "[1,2]" is emitted as "points":"[1,2]".
            json.put("points", points);
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from put is only printed, and whatever keys were set by then are still
        // serialized.
        return json.toString();
    }

    public static ContentBaseListVo convertJsonToContentBaseListVoFromUserMsg(String json) {
        // Always returns a non-null vo with a non-null list. Missing keys give lastTimeline 0,
        // remainCount 0 and an empty list.
        ContentBaseListVo contentBaseListVo = new ContentBaseListVo();
        contentBaseListVo.setLastTimeline(JSONUtils.getLong(json, "lastTimeline", 0));
        contentBaseListVo.setRemainCount(JSONUtils.getInt(json, "remainCount", 0));

        JSONArray jsonArray = JSONUtils.getJSONArray(json, "userMessageList", null);
        List<ContentBaseVo> list = new ArrayList<>();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Each element is cast to JSONObject before conversion. A JSONException
                        // partway through stops the loop but keeps the items already added, unlike
                        // getGroupProgramList, which discards them.
                        ContentBaseVo contentBaseVo = convertJsonToContentBaseVoFromUserMsgAPI((JSONObject) jsonArray.get(i));
                        list.add(contentBaseVo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        contentBaseListVo.setContentBaseVoList(list);
        return contentBaseListVo;
    }

    private static ContentBaseVo convertJsonToContentBaseVoFromUserMsgAPI(JSONObject json) {
        ContentBaseVo vo = new ContentBaseVo();

        // The content fields sit two levels down, under contentInfo and then contentDetail. If
        // either level is missing, the vo keeps only the user info.
        JSONObject contentInfo = JSONUtils.getJSONObject(json, "contentInfo", null);
        if (contentInfo != null) {
            JSONObject contentDetail = JSONUtils.getJSONObject(contentInfo, "contentDetail", null);
            if (contentDetail != null) {
                // This payload names the id "videoId" and the live count "liveNum". The recommend
                // payload uses "liveCount" for the same field.
                vo.setContentId(JSONUtils.getString(contentDetail, "videoId", null));
                vo.setCoverUrl(JSONUtils.getString(contentDetail, "coverUrl", null));
                vo.setContentName(JSONUtils.getString(contentDetail, "videoName", null));
                vo.setForecastStartDate(JSONUtils.getString(contentDetail, "forecastStartDate", null));
                vo.setForecastEndDate(JSONUtils.getString(contentDetail, "forecastEndDate", null));
                vo.setVideoStartDate(JSONUtils.getString(contentDetail, "videoStartDate", null));
                vo.setVideoEndDate(JSONUtils.getString(contentDetail, "videoEndDate", null));
                vo.setLiveStatus(JSONUtils.getInt(contentDetail, "liveStatus", -1));
                vo.setPlayCount(JSONUtils.getInt(contentDetail, "playCount", 0));
                vo.setReserveCount(JSONUtils.getInt(contentDetail, "reserveCount", 0));
                vo.setLiveCount(JSONUtils.getInt(contentDetail, "liveNum", 0));
            }
        }

        // userInfo is read as a string and then parsed into UserBaseInfoVo. An absent or empty
        // value leaves the user info unset.
        String userInfoJson = JSONUtils.getString(json, "userInfo", null);
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserBaseInfoVo userBaseInfoVo = JSONUtils.fromJsonString(userInfoJson, UserBaseInfoVo.class);
            vo.setUserInfo(userBaseInfoVo);
        }
        return vo;
    }

    public static ContentBaseListVo convertJsonToContentBaseListVoFromRecommand(String json) {
        ContentBaseListVo contentBaseListVo = new ContentBaseListVo();
        // Beyond the user message list, this also reads algoId, which falls back to "".
        contentBaseListVo.setLastTimeline(JSONUtils.getLong(json, "lastTimeline", 0l));
        contentBaseListVo.setRemainCount(JSONUtils.getInt(json, "remainCount", 0));
        contentBaseListVo.setAlgoId(JSONUtils.getString(json, "algoId", ""));
        JSONArray jsonArray = JSONUtils.getJSONArray(json, "discoverList", null);
        List<ContentBaseVo> list = new ArrayList<>();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Same partial-result rule on JSONException as the user message list.
                        ContentBaseVo contentBaseVo = LogicVoConvertUtils.convertJsonToContentBaseVoFromRecommendAPI((JSONObject) jsonArray.get(i));
                        list.add(contentBaseVo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        contentBaseListVo.setContentBaseVoList(list);
        return contentBaseListVo;
    }

    private static ContentBaseVo convertJsonToContentBaseVoFromRecommendAPI(JSONObject json) {
        ContentBaseVo vo = new ContentBaseVo();
        // The type id selects the branch below. 1 reads video fields from "contentVideo", 2 reads
        // link fields from "contentLink", and any other value, including the fallback 0, leaves
        // the content fields unset.
        int discoveryTypeId = JSONUtils.getInt(json, "discoverTypeId", 0);
        vo.setDiscoverId(JSONUtils.getInt(json, "discoverId", 0));

        vo.setPageId(JSONUtils.getInt(json, "pageId", -1));

        // contentLink is read before the branch because it is needed twice: for the type-2 fields
        // and for the recommend flag below.
        JSONObject contentLink = JSONUtils.getJSONObject(json, "contentLink", null);
        if (discoveryTypeId == 1) {
            JSONObject contentVideo = JSONUtils.getJSONObject(json, "contentVideo", null);
            if (contentVideo != null) {
                vo.setCoverUrl(JSONUtils.getString(contentVideo, "coverUrl", null));
                vo.setContentId(JSONUtils.getString(contentVideo, "videoId", null));
                vo.setContentName(JSONUtils.getString(contentVideo, "videoName", null));
                vo.setForecastStartDate(JSONUtils.getString(contentVideo, "forecastStartDate", null));
                vo.setForecastEndDate(JSONUtils.getString(contentVideo, "forecastEndDate", null));
                vo.setVideoStartDate(JSONUtils.getString(contentVideo, "videoStartDate", null));
                vo.setVideoEndDate(JSONUtils.getString(contentVideo, "videoEndDate", null));
                vo.setLiveStatus(JSONUtils.getInt(contentVideo, "liveStatus", -1));
                vo.setLiveCount(JSONUtils.getInt(contentVideo, "liveCount", 0));
                vo.setReserveCount(JSONUtils.getInt(contentVideo, "reserveCount", 0));
                vo.setPlayCount(JSONUtils.getInt(contentVideo, "playCount", 0));
            }
        } else if (discoveryTypeId == 2) {
            if (contentLink != null) {
                vo.setCoverUrl(JSONUtils.getString(contentLink, "picUrl", null));
                vo.setContentName(JSONUtils.getString(contentLink, "title", null));
                vo.setLinkUrl(JSONUtils.getString(contentLink, "linkUrl", null));
                vo.setStartDate(JSONUtils.getString(contentLink, "startDate", null));
            }
        }

        vo.setDiscoveryTypeId(discoveryTypeId);

        // The recommend flag comes from contentLink whatever the type id is. A type-1 item that
        // also carries a contentLink still gets the flag set, and an absent link leaves the vo's
        // default.
        if (contentLink != null) {
            vo.setRecommend(JSONUtils.getBoolean(contentLink, "isRecommend", false));
        }

        String userInfoJson = JSONUtils.getString(json, "userInfo", null);
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserBaseInfoVo userBaseInfoVo = JSONUtils.fromJsonString(userInfoJson, UserBaseInfoVo.class);
            vo.setUserInfo(userBaseInfoVo);
        }
        return vo;
    }

    public static List<SubjectVo> convertJsonToSubjectList(String jsonContent) {
        // Always returns a non-null list. Elements that fromJsonString turns into null are skipped
        // rather than stored.
        List<SubjectVo> result = new ArrayList<SubjectVo>();
        JSONArray itemArr = JSONUtils.getJSONArray(jsonContent, "subjectList", null);
        if (itemArr != null) {
            try {
                if (itemArr.length() > 0) {
                    int len = itemArr.length();
                    SubjectVo subjectVo = null;
                    for (int i = 0; i < len; i++) {
                        // Each array element is turned back into text and parsed again by
                        // JSONUtils into a SubjectVo.
                        String itemStr = itemArr.get(i).toString();
                        subjectVo = JSONUtils.fromJsonString(itemStr, SubjectVo.class);
                        if (subjectVo != null) {
                            result.add(subjectVo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Calls right.size() directly, so the caller must pass a non-null list. An empty list gives an
     * empty result.
     */
    public static List<UserInfoItem> convertPBIntoUserList(List<PacketTGroup.UserInfoItem> right) {
        List<UserInfoItem> result = new ArrayList<UserInfoItem>();
        int length = right.size();
        for (int i = 0; i < length; i++) {
            UserInfoItem loft = new UserInfoItem();
            // Five fields are copied per protobuf item. The protobuf getters use lowercase names,
            // such as getUserid and getGnick, that map to the camel-cased setters.
            loft.setUserId(right.get(i).getUserid());
            loft.setAccount(right.get(i).getAccount());
            loft.setNick(right.get(i).getNick());
            loft.setGNick(right.get(i).getGnick());
            loft.setIdentity(right.get(i).getIdentity());
            result.add(loft);
        }
        return result;
    }

    public static ReportTypeVo convertJson2ReportType(String json) {
        // Both languages are always set, each to a non-null list that is empty when its array is
        // absent.
        ReportTypeVo vo = new ReportTypeVo();
        final String KEY_CHINESE = "chinese";
        final String KEY_ENGLISH = "english";

        vo.setEnglishReportTypeList(convertJsonArray2ReportTypeItemList(JSONUtils.getJSONArray(json, KEY_ENGLISH, null)));
        vo.setChineseReportTypeList(convertJsonArray2ReportTypeItemList(JSONUtils.getJSONArray(json, KEY_CHINESE, null)));

        return vo;
    }

    private static List<ReportTypeItem> convertJsonArray2ReportTypeItemList(JSONArray jAry) {
        List<ReportTypeItem> list = new ArrayList<ReportTypeItem>();
        if (jAry != null) {
            try {
                if (jAry.length() > 0) {
                    int leng = jAry.length();
                    JSONObject object = null;
                    Iterator<String> iterator = null;
                    String key = null;
                    String value = null;
                    ReportTypeItem item = null;
                    for (int i = 0; i < leng; i++) {
                        // Each array element is an object whose keys are numeric type codes and
                        // whose values are display names. Every pair becomes one item, so
                        // [{"1":"A","2":"B"}] gives items (1,"A") and (2,"B"), ordered as the
                        // object's keys iterate.
                        object = jAry.getJSONObject(i);
                        iterator = object.keys();

                        while (iterator.hasNext()) {
                            key = iterator.next();
                            value = object.getString(key);
                            item = new ReportTypeItem();
                            item.setReportName(value);
                            // Integer.valueOf parses the key as the type code, so the keys must be
                            // decimal integers.
                            item.setReportType(Integer.valueOf(key));
                            list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static List<String> getChineseReportTypeName(ReportTypeVo vo) {
        // Null is returned both for a null vo and for an empty or missing Chinese list, never an
        // empty list.
        if (vo == null)
            return null;

        List<ReportTypeItem> list = vo.getChineseReportTypeList();
        if (list == null || list.size() == 0)
            return null;

        int leng = list.size();
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < leng; i++) {
            // Names keep the list's order, so index i here matches item i of
            // getChineseReportTypeList.
            result.add(list.get(i).getReportName());
        }
        return result;
    }

    public static StudyRecordSimpleVo simplifyStudyRecord(StudyRecordVo source) {
        // source must be non-null. Every field is copied as is except createdTime, which is
        // reformatted through DateTimeUtils.formatTimeWithTimeZoneV2.
        StudyRecordSimpleVo vo = new StudyRecordSimpleVo();
        vo.setContentId(source.getContentId());
        vo.setContentType(source.getContentType());
        vo.setContentDuration(source.getContentDuration());
        vo.setStudyTime(source.getStudyTime());
        vo.setCreatedTime(DateTimeUtils.formatTimeWithTimeZoneV2(source.getCreatedTime()));
        vo.setParentId(source.getParentId());
        return vo;
    }
}
