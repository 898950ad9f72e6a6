/*
 * Converts between the app's data objects. Download records become course download status objects
 * with a progress percentage, and course items become open class objects. Conversation and room
 * objects convert in both directions, and raw JSON text or org.json objects become room, study
 * hall, group, program, person, result and content objects through JSONUtils and Gson. Chat
 * messages become wrappers or study items whose isShowTime flag marks the first item of each
 * five-minute window, measured from the last item that showed its time. Display names follow a
 * fixed priority of group nickname, mark name, nickname, account and numeric id, using
 * SystemContext for the current user and the user proxy for others. All methods are static and the
 * class holds no fields; many of them return null for null or empty input.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.TGroupDemonstrateInfo;
import com.quavivik.ralnotor.logic.object.TGroupPptInfo;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.model.CourseDownloadStatusVO;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.content.vo.ContentBaseVo;
import com.quavivik.ralnotor.module.discover.object.StudyHallListVo;
import com.quavivik.ralnotor.module.discover.object.StudyHallVo;
import com.quavivik.ralnotor.module.discover.object.SubjectVo;
import com.quavivik.ralnotor.module.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.module.group.object.GroupProgramVo;
import com.quavivik.ralnotor.module.person.object.BaseResponseVo;
import com.quavivik.ralnotor.module.person.object.PersonCardVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.module.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.module.study.object.StudyContentVo;
import com.quavivik.ralnotor.module.study.object.StudySubContentVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.PptVo;
import com.quavivik.ralnotor.vo.CommonResultVo;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.GroupMemberIndexVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.MessageVoExtend;
import com.quavivik.ralnotor.vo.RoomVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VOConvertUtil {

    /**
     * Maps each download record to a status object at the same index. classId and lessonId become
     * strings, and the status goes through convertDownloadStatus. A null array gives null and an
     * empty array gives an empty one. Every element is dereferenced, so entries must be non-null.
     */
    public static CourseDownloadStatusVO[] oCSDownloadInfo2CourseDownloadInfo(OCSDownloadInfo[] infos) {
        if (infos != null) {
            int infoLen = infos.length;
            CourseDownloadStatusVO[] downloadInfos = new CourseDownloadStatusVO[infoLen];

            for (int i = 0; i < infoLen; i++) {
                CourseDownloadStatusVO downloadInfo = new CourseDownloadStatusVO();
                OCSDownloadInfo info = infos[i];
                downloadInfo.setCourseCode(String.valueOf(info.getClassId()));
                downloadInfo.setOcsLessonID(String.valueOf(info.getLessonId()));
                // 下载状态
                int downloadStatus = info.getDownloadStatus();
                downloadInfo.setDownLoadStatus(convertDownloadStatus(downloadStatus));
                // 计算当前下载视频的进度
                if (info.getFileSize() > 0) {
                    // These statuses are tested against the raw code, before conversion, and pin
                    // progress to 80, 90 and 100 regardless of the byte counts.
                    if (downloadStatus == 301) {
                        downloadInfo.setDownLoadProgress("80");
                    } else if (downloadStatus == 304) {
                        downloadInfo.setDownLoadProgress("90");
                    } else if (downloadStatus == 305) {
                        downloadInfo.setDownLoadProgress("100");
                    } else {
                        // Byte progress fills only 0 to 80, leaving 80, 90 and 100 to the fixed
                        // statuses above. For example, 500 of 1000 bytes gives 0.8*500*100/1000 =
                        // 40.0, stored as "40". The int cast truncates, so 333 of 1000 gives 26.64
                        // and is stored as "26".
                        double progress = 0.8 * info.getDownloadedSize() * 100 / info.getFileSize();
                        downloadInfo.setDownLoadProgress(String.valueOf((int) progress));
                    }
                } else {
                    downloadInfo.setDownLoadProgress("0");
                }
                // 赋值
                downloadInfos[i] = downloadInfo;
            }

            return downloadInfos;
        }
        return null;
    }

    /**
     * Single-record form of the converter above, with the same status and progress rules. It
     * returns a one-element list, or null when the record is null.
     */
    public static List<CourseDownloadStatusVO> oCSDownloadInfo2CourseDownloadInfo(OCSDownloadInfo info) {
        if (info != null) {
            List<CourseDownloadStatusVO> downloadInfos = new ArrayList<CourseDownloadStatusVO>();
            CourseDownloadStatusVO downloadInfo = new CourseDownloadStatusVO();
            downloadInfo.setCourseCode(String.valueOf(info.getClassId()));
            downloadInfo.setOcsLessonID(String.valueOf(info.getLessonId()));
            // 下载状态
            int downloadStatus = info.getDownloadStatus();
            downloadInfo.setDownLoadStatus(convertDownloadStatus(downloadStatus));
            // 计算当前下载视频的进度
            if (info.getFileSize() > 0) {
                if (downloadStatus == 301) {
                    downloadInfo.setDownLoadProgress("80");
                } else if (downloadStatus == 304) {
                    downloadInfo.setDownLoadProgress("90");
                } else if (downloadStatus == 305) {
                    downloadInfo.setDownLoadProgress("100");
                } else {
                    double progress = 0.8 * info.getDownloadedSize() * 100 / info.getFileSize();
                    downloadInfo.setDownLoadProgress(String.valueOf((int) progress));
                }
            } else {
                downloadInfo.setDownLoadProgress("0");
            }
            // 赋值
            downloadInfos.add(downloadInfo);

            return downloadInfos;
        }
        return null;
    }

    /**
     * Copies course fields into a new open class object and returns null for null input. host and
     * lang are fixed to empty strings and reservationNumber to 0 rather than copied.
     */
    public static OpenClassVO courseItemVO2OpenClassVo(CourseItemVO courseItemVO) {
        OpenClassVO openClassVO = null;
        if (courseItemVO != null) {
            openClassVO = new OpenClassVO();
            openClassVO.setRoomName(courseItemVO.getRoomName());
            openClassVO.setRoomID(courseItemVO.getRoomID());
            openClassVO.setClassID(courseItemVO.getCourseID());
            openClassVO.setEndTime(courseItemVO.getEndDate());
            openClassVO.setHost("");
            openClassVO.setLang("");
            openClassVO.setLogo(courseItemVO.getCourseIcon());
            openClassVO.setReservationNumber(0);
            openClassVO.setStartTime(courseItemVO.getBeginDate());
            openClassVO.setTeacher(courseItemVO.getTeacherUserName());
            openClassVO.setTitle(courseItemVO.getCourseName());
            openClassVO.setLinkUrl(courseItemVO.getLinkUrl());
        }
        return openClassVO;
    }

    /**
     * Field-by-field copy into a new OCSDownloadInfo. The argument is dereferenced at once, so it
     * must not be null, and userId is stored in its string form.
     */
    public static OCSDownloadInfo DownloadInfoExt2OCSDownloadInfo(DownloadInfoExt downloadInfoExt){
        OCSDownloadInfo mDownloadInfo = new OCSDownloadInfo();
        mDownloadInfo.setId(downloadInfoExt.getId());
        mDownloadInfo.setUserId(String.valueOf(downloadInfoExt.getUserId()));
        mDownloadInfo.setClassId(Long.valueOf(downloadInfoExt.getClassId()));
        mDownloadInfo.setClassName(downloadInfoExt.getClassName());
        mDownloadInfo.setClassKey(downloadInfoExt.getClassKey());
        mDownloadInfo.setLessonId(downloadInfoExt.getLessonId());
        mDownloadInfo.setLessonName(downloadInfoExt.getLessonName());
        mDownloadInfo.setLessonIndex(downloadInfoExt.getLessonIndex());
        mDownloadInfo.setLessonVersion(downloadInfoExt.getLessonVersion());
        mDownloadInfo.setIsLock(downloadInfoExt.getIsLock());
        mDownloadInfo.setDownloadUrl(downloadInfoExt.getDownloadUrl());
        mDownloadInfo.setDownloadStatus(downloadInfoExt.getDownloadStatus());
        mDownloadInfo.setFileSize(downloadInfoExt.getFileSize());
        mDownloadInfo.setDownloadedSize(downloadInfoExt.getDownloadedSize());
        mDownloadInfo.setFilePath(downloadInfoExt.getFilePath());
        mDownloadInfo.setErrorCode(downloadInfoExt.getErrorCode());
        mDownloadInfo.setAddTime(downloadInfoExt.getAddTime());
        mDownloadInfo.setModifyTime(downloadInfoExt.getModifyTime());
        mDownloadInfo.setPrompted(downloadInfoExt.getPrompted());
        return mDownloadInfo;
    }

    /**
     * 下载状态转换
     */
    private static int convertDownloadStatus(int downloadStatus) {
        // Folds several raw codes into fewer: 188 becomes 190, and 191, 197, 300, 301, 302, 304
        // and 307 all become 192. Any other code, such as 305, is returned unchanged.
        switch (downloadStatus) {
            case 188:
                downloadStatus = 190;
                break;

            case 191:
            case 197:
            case 300:
            case 301:
            case 302:
            case 304:
            case 307:
                downloadStatus = 192;
                break;
        }

        return downloadStatus;
    }

    /**
     * Wraps each message in a new MessageVoExtend, in input order, and sets isShowTime on each
     * wrapper. Null or empty input gives an empty list, not null. A later item with a smaller
     * createTime gives a negative gap and so never shows its time; the flags only group correctly
     * for ascending times.
     */
    public static List<MessageVoExtend> filterMessageVOList(List<MessageVo> messageVoList) {
        List<MessageVoExtend> lstData = new ArrayList<MessageVoExtend>();
        if (messageVoList == null || messageVoList.size() == 0)
            return lstData;

        int groupMins = 5;// 分组,五分钟内的消息可以合并
        int size = messageVoList.size();
        long mGroupTime = 0;
        for (int i = 0; i < size; i++) {
            MessageVoExtend mData = new MessageVoExtend();
            MessageVo messageVO = messageVoList.get(i);
            // The gap is measured from the last item that showed its time, not from the previous
            // item. With times T, T+3 min and T+6 min, the first shows when T is at least 300000
            // ms, and the second hides at a 3-minute gap. The third shows because it is 6 minutes
            // after T.
            if (messageVO.getCreateTime() - mGroupTime >= groupMins * 60 * 1000) {
                mData.setIsShowTime(true);
                mGroupTime = messageVO.getCreateTime();
            } else {
                mData.setIsShowTime(false);
            }
            mData.setVo(messageVO);
            lstData.add(mData);
        }
        return lstData;
    }

    /**
     * Recomputes isShowTime for an existing wrapper list with the same rule as
     * filterMessageVOList. It builds fresh wrappers around each item's MessageVo, so the input
     * wrappers keep their old flags. Each getVo() must return a non-null message.
     */
    public static List<MessageVoExtend> filterMessageVOExtendList(List<MessageVoExtend> messageVoExtendList) {

        List<MessageVoExtend> lstData = new ArrayList<MessageVoExtend>();
        if (messageVoExtendList == null || messageVoExtendList.size() == 0)
            return lstData;
        int groupMins = 5;// 分组,五分钟内的消息可以合并
        int size = messageVoExtendList.size();
        long mGroupTime = 0;
        for (int i = 0; i < size; i++) {
            MessageVoExtend mData = new MessageVoExtend();
            MessageVo messageVO = messageVoExtendList.get(i).getVo();
            if (messageVO.getCreateTime() - mGroupTime >= groupMins * 60 * 1000) {
                mData.setIsShowTime(true);
                mGroupTime = messageVO.getCreateTime();
            } else {
                mData.setIsShowTime(false);
            }
            mData.setVo(messageVO);
            lstData.add(mData);
        }
        return lstData;
    }

    /**
     * Sets isShowTime in place on the given items, using msgTime instead of createTime. The
     * five-minute window is measured from the last item that showed its time. Null or empty input
     * does nothing.
     */
    public static void setStudyTimeList(List<StudyContentVo> measureMsgTimeList) {
        if (measureMsgTimeList == null || measureMsgTimeList.size() == 0) {
            return;
        }

        int groupMins = 5;// 分组,五分钟内的消息可以合并
        int size = measureMsgTimeList.size();
        long mGroupTime = 0;
        for (int i = 0; i < size; i++) {
            StudyContentVo studyContentVo = measureMsgTimeList.get(i);
            if (studyContentVo.getMsgTime() - mGroupTime >= groupMins * 60 * 1000) {
                studyContentVo.setIsShowTime(true);
                mGroupTime = studyContentVo.getMsgTime();
            } else {
                studyContentVo.setIsShowTime(false);
            }
        }
    }

    /**
     * Builds one StudyContentVo per message and sets isShowTime with the five-minute rule. The
     * list must be non-null, since size() is called before any check. Types 1 and 2 keep the text
     * content; 7 and 8 parse the content into a StudySubContentVo stored as major; 9 parses the
     * whole item from the content. Any other type leaves only the four from/to fields set.
     */
    public static List<StudyContentVo> convertMessage2StudyList(List<MessageVo> messageVos) {
        List<StudyContentVo> studyList = new ArrayList<StudyContentVo>();
        int length = messageVos.size();
        Gson gson = new Gson();
        // Because mGroupTime starts at 0, the first message shows its time whenever its createTime
        // is at least 300000.
        long mGroupTime = 0;
        for (int i = 0; i < length; i++) {
            MessageVo message = messageVos.get(i);
            StudyContentVo studyContentVo = new StudyContentVo();
            // These from/to fields are set before the switch. Type 9 replaces studyContentVo with
            // the parsed object, so it loses them unless the content JSON carries them itself.
            studyContentVo.setFromId(message.getFromId());
            studyContentVo.setFromDomain(message.getFromDomain());
            studyContentVo.setToId(message.getToId());
            studyContentVo.setToDomain(message.getToDomain());
            switch (message.getContentType()) {
                case 1:
                    studyContentVo.setStudyContent(message.getContent());
                    studyContentVo.setStudyType(message.getContentType());
                    studyContentVo.setMsgTime(message.getCreateTime());
                    studyContentVo.setSubjectId(message.getSubjectId());
                    break;
                case 2:
                    studyContentVo.setStudyContent(message.getContent());
                    studyContentVo.setStudyType(message.getContentType());
                    studyContentVo.setMsgTime(message.getCreateTime());
                    studyContentVo.setSubjectId(message.getSubjectId());
                    break;
                case 7:
                    // Types 7 and 8 set no subjectId here, unlike types 1 and 2.
                    StudySubContentVo studySubContentVo = gson.fromJson(message.getContent(), new TypeToken<StudySubContentVo>() {
                    }.getType());
                    studyContentVo.setStudyType(message.getContentType());
                    studyContentVo.setMajor(studySubContentVo);
                    studyContentVo.setMsgTime(message.getCreateTime());
                    break;
                case 8:
                    StudySubContentVo studySubContent = gson.fromJson(message.getContent(), new TypeToken<StudySubContentVo>() {
                    }.getType());
                    studyContentVo.setStudyType(message.getContentType());
                    studyContentVo.setMajor(studySubContent);
                    studyContentVo.setMsgTime(message.getCreateTime());
                    break;
                case 9:
                    // the whole item is carried in the message content
                    studyContentVo = gson.fromJson(message.getContent(), new TypeToken<StudyContentVo>() {
                    }.getType());
                    // Only studyType and msgTime are overwritten on the parsed item; every other
                    // field comes from the content JSON.
                    studyContentVo.setStudyType(message.getContentType());
                    studyContentVo.setMsgTime(message.getCreateTime());
                    break;
            }
            // Here createTime is compared in milliseconds, as in filterMessageVOList. Messages
            // 200000 ms apart give a gap below 300000, so the second one hides its time. msgTime
            // itself keeps the same value.
            if (message.getCreateTime() - mGroupTime >= 5 * 60 * 1000) {
                studyContentVo.setIsShowTime(true);
                mGroupTime = message.getCreateTime();
            } else {
                studyContentVo.setIsShowTime(false);
            }
            studyList.add(studyContentVo);
        }
        return studyList;
    }

    /**
     * Converts one message to a study item without time grouping. Unlike the list converter, it
     * copies no from/to fields, sets msgTime only for types 1 and 2, and sets subjectId for every
     * handled type. An unhandled type returns a freshly constructed item.
     */
    public static StudyContentVo convertMessage2Study(MessageVo message) {
        Gson gson = new Gson();
        StudyContentVo studyContentVo = new StudyContentVo();
        switch (message.getContentType()) {
            case 1:
                studyContentVo.setStudyContent(message.getContent());
                studyContentVo.setStudyType(message.getContentType());
                studyContentVo.setMsgTime(message.getCreateTime());
                studyContentVo.setSubjectId(message.getSubjectId());
                break;
            case 2:
                studyContentVo.setStudyContent(message.getContent());
                studyContentVo.setStudyType(message.getContentType());
                studyContentVo.setMsgTime(message.getCreateTime());
                studyContentVo.setSubjectId(message.getSubjectId());
                break;
            case 7:
                StudySubContentVo studySubContentVo = gson.fromJson(message.getContent(), new TypeToken<StudySubContentVo>() {
                }.getType());
                studyContentVo.setStudyType(message.getContentType());
                studyContentVo.setMajor(studySubContentVo);
                studyContentVo.setSubjectId(message.getSubjectId());
                break;
            case 8:
                StudySubContentVo studySubContent = gson.fromJson(message.getContent(), new TypeToken<StudySubContentVo>() {
                }.getType());
                studyContentVo.setStudyType(message.getContentType());
                studyContentVo.setMajor(studySubContent);
                studyContentVo.setSubjectId(message.getSubjectId());
                break;
            case 9:
                // the whole item is carried in the message content
                studyContentVo = gson.fromJson(message.getContent(), new TypeToken<StudyContentVo>() {
                }.getType());
                studyContentVo.setStudyType(message.getContentType());
                studyContentVo.setSubjectId(message.getSubjectId());
                break;
        }
        return studyContentVo;
    }

    /**
     * Maps RoomVO to RoomVo and returns null for null input. icon becomes roomAvatar, online
     * becomes userCount and langs becomes roomLanguage. isCome is always set to false.
     */
    public static RoomVo convertToRoomVo(RoomVO roomVO){
        if (null == roomVO) {
            return null;
        }

        RoomVo roomVo = new RoomVo();
        roomVo.setRoomId(roomVO.getRoomID());
        roomVo.setRoomName(roomVO.getRoomName());
        roomVo.setRoomAvatar(roomVO.getIcon());
        roomVo.setUserCount(roomVO.getOnline());
        roomVo.setRoomWebUrl(roomVO.getWebUrl());
        roomVo.setRoomLanguage(roomVO.getLangs());
        roomVo.setIsTop(roomVO.isTop());
        roomVo.setIsHot(roomVO.isHot());
        roomVo.setIsCollect(roomVO.isCollect());
        roomVo.setEventId(roomVO.getEventID());
        roomVo.setEventName(roomVO.getEventName());
        roomVo.setEventStartTime(roomVO.getEventStartTime());
        roomVo.setEventEndTime(roomVO.getEventEndTime());
        roomVo.setIsCome(false);

        return roomVo;
    }

    /**
     * Reverse of the overload above. roomId goes through an int cast, so it must fit in int range
     * to survive the round trip. isCome has no counterpart here and is dropped.
     */
    public static RoomVO convertToRoomVo(RoomVo roomVo){
        if (null == roomVo) {
            return null;
        }
        RoomVO roomVO = new RoomVO();
        roomVO.setRoomID((int) roomVo.getRoomId());
        roomVO.setRoomName(roomVo.getRoomName());
        roomVO.setIcon(roomVo.getRoomAvatar());
        roomVO.setOnline(roomVo.getUserCount());
        roomVO.setWebUrl(roomVo.getRoomWebUrl());
        roomVO.setLangs(roomVo.getRoomLanguage());
        roomVO.setTop(roomVo.isTop());
        roomVO.setHot(roomVo.isHot());
        roomVO.setCollect(roomVo.isCollect());
        roomVO.setEventID(roomVo.getEventId());
        roomVO.setEventName(roomVo.getEventName());
        roomVO.setEventStartTime(roomVo.getEventStartTime());
        roomVO.setEventEndTime(roomVo.getEventEndTime());

        return roomVO;
    }

    /**
     * Returns the first non-empty of markName, nickName and userName, falling back to userId as
     * text. TextUtils.isEmpty treats null and "" alike, and a null user gives "". For example, an
     * empty markName with nickName "nick" returns "nick".
     */
    public static String getUserShowName(UserInfoVo vo){
        if(vo == null){
            return "";
        }

        String title = "";

        if(!TextUtils.isEmpty(vo.getMarkName())){
            title = vo.getMarkName();
        }else if(!TextUtils.isEmpty(vo.getNickName())){
            title = vo.getNickName();
        }else if(!TextUtils.isEmpty(vo.getUserName())){
            title = vo.getUserName();
        }else{
            title = String.valueOf(vo.getUserId());
        }

        return title;
    }
    /**
     * Resolves the sender's display name for a message. fromId is cast to int and compared with
     * the current user's id from SystemContext, so that user must be non-null. Other senders are
     * looked up through the user proxy, which may yield null.
     */
    public static String getShowName(MessageVo vo){
        if(vo == null){
            return "";
        }

        UserInfoVo userVo = null;

        int userid = (int)vo.getFromId();
        if(SystemContext.getInstance().getUserVo().getUserId() == userid){
            userVo = SystemContext.getInstance().getUserVo();
        }else{
            userVo = ProxyFactory.getInstance().getUserProxy().findUser(userid);
        }

        String showName = "";
        // In group conversations the cached group card name for the subject and sender wins.
        // Otherwise the user's nickname, then account name, then id is used, and markName is not
        // consulted. If there is neither a card name nor a user, the result stays "".
        if(vo.getSubjectDomain() == MessageVo.DOMAIN.Group){
            String groupNick =  ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(vo.getSubjectId(),userid);
            if(!TextUtils.isEmpty(groupNick)){
                showName = groupNick;
            }else if(userVo != null){
                showName = getGroupShowName(userVo.getUserId(),userVo.getUserName(),userVo.getNickName(),"");
            }
        }else{
            // Outside groups, getUserShowName puts markName first and returns "" when the lookup
            // found nobody.
            showName = getUserShowName(userVo);
        }

        return showName;
    }

    /**
     * groupName is passed as the group nickname, so it takes priority over nickName and userName.
     * When getUserListItemVo() is null the id falls back to 0, so a member with no names shows
     * "0".
     */
    public static String getShowName(TGroupMemberChildVo vo){
        if(vo == null){
            return "";
        }

        String showName = "";
        showName = getGroupShowName(vo.getUserListItemVo() != null ? vo.getUserListItemVo().getUserId() : 0,
                vo.getUserName(),vo.getNickName(),vo.getGroupName());
        return showName;
    }

    /**
     * Routes through the private getShowName, which, unlike getGroupShowName, also checks the
     * looked-up user's markName after the group nickname.
     */
    public static String getShowName(TGroupUserVo vo){
        if(vo == null){
            return "";
        }

        String showName = "";
        showName = getShowName(vo.getUid(),vo.getAcc(),vo.getNick(),vo.getGnick());
        return showName;
    }

    /**
     * Does no user lookup, so the priority is gnick, nick, acc, then userId.
     */
    public static String getGroupShowName(GroupMemberIndexVo vo){
        if(vo == null){
            return "";
        }

        String showName = "";
        showName = getGroupShowName(vo.getUserId(), vo.getAcc(), vo.getNick(), vo.getGnick());
        return showName;
    }

    /**
     * Priority is gnick, then the markName of the user found for uid, then nick, acc and uid. The
     * current user comes from SystemContext and others from the proxy, and the lookup runs only
     * when gnick is empty. Example: empty gnick, markName "m" and nick "n" return "m"; with no
     * user found they return "n".
     */
    private static String getShowName(int uid,String acc,String nick,String gnick){
        if(!TextUtils.isEmpty(gnick)){
            return gnick;
        }

        UserInfoVo userVo = null;
        if(SystemContext.getInstance().getUserVo().getUserId() == uid){
            userVo = SystemContext.getInstance().getUserVo();
        }else{
            userVo = ProxyFactory.getInstance().getUserProxy().findUser(uid);
        }

        String title = "";
        if(userVo != null && !TextUtils.isEmpty(userVo.getMarkName())){
            title = userVo.getMarkName();
        }else if(!TextUtils.isEmpty(nick)){
            title = nick;
        }else if(!TextUtils.isEmpty(acc)){
            title = acc;
        }else{
            title = String.valueOf(uid);
        }

        return title;
    }
    /**
     * Same chain without any lookup: gnick, nick, acc, then uid as text. For example, all names
     * empty with uid 15 returns "15".
     */
    private static String getGroupShowName(int uid,String acc,String nick,String gnick){
        if(!TextUtils.isEmpty(gnick)){
            return gnick;
        }

        String title = "";
        if(!TextUtils.isEmpty(nick)){
            title = nick;
        }else if(!TextUtils.isEmpty(acc)){
            title = acc;
        }else{
            title = String.valueOf(uid);
        }

        return title;
    }

    /**
     * Null or empty text gives null. Malformed JSON is caught, its stack trace printed, and null
     * returned.
     */
    public static RoomVo createFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            return createFromJson(new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys fall back to defaults: RoomID and RoomType become -1, UserCount and EventId
     * become 0, and text fields become null.
     */
    public static RoomVo createFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        RoomVo roomVo = new RoomVo();
        roomVo.setRoomId(JSONUtils.getLong(json, "RoomID", -1L));
        roomVo.setRoomType(JSONUtils.getInt(json, "RoomType", -1));
        roomVo.setRoomName(JSONUtils.getString(json, "RoomName", null));
        roomVo.setUserCount(JSONUtils.getInt(json, "UserCount", 0));
        roomVo.setRoomDescription(JSONUtils.getString(json, "Description", null));
        roomVo.setEventId(JSONUtils.getInt(json, "EventId", 0));
        roomVo.setEventName(JSONUtils.getString(json, "EventName", null));
        roomVo.setEventStartTime(JSONUtils.getString(json, "EventStartTime", null));
        roomVo.setEventEndTime(JSONUtils.getString(json, "EventEndTime", null));

        // The avatar is ImgCoverBase plus the dictionary's w200 entry, or its default entry when
        // w200 is empty. For example, base "img/" and w200 "a.jpg" give "img/a.jpg". If the base,
        // the dictionary or both entries are missing, ImgCover is used as is.
        String imgCoverBaseUrl = JSONUtils.getString(json, "ImgCoverBase", null);
        JSONObject imgCoverDic = JSONUtils.getJSONObject(json, "ImgCoverDic", null);
        if (!TextUtils.isEmpty(imgCoverBaseUrl) && null != imgCoverDic) {
            String w200 = JSONUtils.getString(imgCoverDic, "w200", null);
            if (TextUtils.isEmpty(w200)) {
                w200 = JSONUtils.getString(imgCoverDic, "default", null);
            }
            if (!TextUtils.isEmpty(w200)) {
                roomVo.setRoomAvatar(imgCoverBaseUrl + w200);
            }
        }
        if (TextUtils.isEmpty(roomVo.getRoomAvatar())) {
            roomVo.setRoomAvatar(JSONUtils.getString(json, "ImgCover", null));
        }

        return roomVo;
    }

    /**
     * Gets an array from the text through JSONUtils and delegates to the overload below. When
     * JSONUtils yields null, that overload returns null.
     */
    public static List<RoomVo> createListFromJson(String jsonStr) {
        JSONArray array = JSONUtils.getJSONArray(jsonStr, null);
        return createListFromJson(array);
    }

    /**
     * A null or empty array gives null rather than an empty list. An entry that is not a JSON
     * object throws inside the try; the rooms parsed before it are kept and that partial list is
     * returned.
     */
    public static List<RoomVo> createListFromJson(JSONArray array) {
        if (null == array || array.length() == 0) {
            return null;
        }

        List<RoomVo> roomList = new ArrayList<RoomVo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                RoomVo roomVo = createFromJson(array.getJSONObject(i));
                if (null != roomVo) {
                    roomList.add(roomVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return roomList;
    }


    /**
     * Reads one study hall. Numeric fields default to -1, except StudyHallStatus, which defaults
     * to 2; text fields default to null and IsMemberOf to false.
     */
    public static StudyHallVo getStudyHallVoFromJson(JSONObject json){
        if(json == null){
            return null;
        }

        StudyHallVo studyHallVo = new StudyHallVo();
        studyHallVo.setId(JSONUtils.getInt(json, "Id", -1));
        studyHallVo.setHallName(JSONUtils.getString(json, "HallName", null));
        studyHallVo.setStudyHallType(JSONUtils.getInt(json, "StudyHallType", -1));
        studyHallVo.setLang(JSONUtils.getString(json, "Lang", null));
        studyHallVo.setEventId(JSONUtils.getInt(json, "EventId", -1));
        studyHallVo.setEventName(JSONUtils.getString(json, "EventName", null));
        studyHallVo.setUserCount(JSONUtils.getInt(json, "UserCount", -1));
        studyHallVo.setStudyHallStatus(JSONUtils.getInt(json, "StudyHallStatus", 2));
        studyHallVo.setEmceeUserName(JSONUtils.getString(json, "EmceeUserName", null));
        studyHallVo.setIsMemberOf(JSONUtils.getBoolean(json, "IsMemberOf", false));
        studyHallVo.setUserCountDesc(JSONUtils.getString(json, "UserCountDesc", null));
        studyHallVo.setDescription(JSONUtils.getString(json, "Description", null));
        // The cover URL follows the room rule but tries the dictionary's w100 entry first, then
        // default, and falls back to ImgCover.
        String imgCoverBaseUrl = JSONUtils.getString(json, "ImgCoverBase", null);
        JSONObject imgCoverDic = JSONUtils.getJSONObject(json, "ImgCoverDic", null);
        if (!TextUtils.isEmpty(imgCoverBaseUrl) && null != imgCoverDic) {
            String w200 = JSONUtils.getString(imgCoverDic, "w100", null);
            if (TextUtils.isEmpty(w200)) {
                w200 = JSONUtils.getString(imgCoverDic, "default", null);
            }
            if (!TextUtils.isEmpty(w200)) {
                studyHallVo.setImgCover(imgCoverBaseUrl + w200);
            }
        }
        if (TextUtils.isEmpty(studyHallVo.getImgCover())) {
            studyHallVo.setImgCover(JSONUtils.getString(json, "ImgCover", null));
        }
        return studyHallVo;
    }

    /**
     * A null array gives null, but an empty array gives an empty list. A failure on any entry
     * discards everything parsed so far and returns null, whereas createListFromJson keeps a
     * partial list.
     */
    public static List<StudyHallVo> getStudyHallList(JSONArray array){
        if(array == null) {
            return null;
        }

        List<StudyHallVo> studyHallVoList = new ArrayList<StudyHallVo>();
        StudyHallVo studyHallVo = new StudyHallVo();

        try{
            for(int i = 0 ; i < array.length(); i++){
                studyHallVo = getStudyHallVoFromJson(array.getJSONObject(i));
                if(studyHallVo != null){
                    studyHallVoList.add(studyHallVo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return studyHallVoList;
    }

    /**
     * Takes the array under the top-level data key of the text.
     */
    public static List<StudyHallVo> getStudyHallList(String jsonStr){
        JSONArray array = JSONUtils.getJSONArray(jsonStr, "data", null);

        return getStudyHallList(array);
    }

    /**
     * Reads the data object; total defaults to -1, and items are parsed only when total is above
     * 0, otherwise an empty list is stored. Without a data object, neither field is set. If total
     * is above 0 but there is no items array, items becomes null.
     */
    public static StudyHallListVo getStudyHallListVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        StudyHallListVo listVo = new StudyHallListVo();
        JSONObject dataJson = JSONUtils.getJSONObject(jsonStr, "data", null);
        if(dataJson != null){
            listVo.setTotal(JSONUtils.getInt(dataJson, "total", -1));
            List<StudyHallVo> lists = new ArrayList<StudyHallVo>();
            if(listVo.getTotal() > 0){
                lists = getStudyHallList(JSONUtils.getJSONArray(dataJson, "items", null));
            }
            listVo.setItems(lists);
        }

        return listVo;
    }

    /**
     * Parses the text with Gson into TGroupDemonstrateInfo and copies the PPT page count, modify
     * time, title and image URL list into a new DemonstrateVo. Empty text, a parse failure (logged
     * through LogUtils.d) or a missing PPT part gives null.
     */
    public static DemonstrateVo getDemonstrateInfo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        DemonstrateVo demonstrateVo = null;

        TGroupDemonstrateInfo demonstrateInfo = null;
        try{
            demonstrateInfo = new Gson().fromJson(jsonStr, new TypeToken<TGroupDemonstrateInfo>() {
            }.getType());
        }catch (Exception e){
            LogUtils.d(e.getMessage());
        }

        if(demonstrateInfo == null){
            return demonstrateVo;
        }

        TGroupPptInfo pptInfo = demonstrateInfo.getPptInfo();
        if(pptInfo == null){
            return demonstrateVo;
        }

        demonstrateVo = new DemonstrateVo();

        PptVo pptVo = new PptVo();
        pptVo.setPageCount(pptInfo.getPageCount());
        pptVo.setModifyTime(pptInfo.getModifyTime());
        pptVo.setTitle(pptInfo.getTitle());
        pptVo.setImageUrlList(pptInfo.getImageUrlList());
        demonstrateVo.setPptVo(pptVo);

        return demonstrateVo;
    }

    /**
     * Reads one program, with "" for missing text and -1 for missing numbers. The JSON keys
     * ScreenShot, CnBeginDate and CnBeginTime feed setScreenShotUrl, setCnmBeginDate and
     * setCnmBeginTime.
     */
    public static GroupProgramVo getGroupProgramVo(JSONObject json){
        if(json == null){
            return null;
        }

        GroupProgramVo groupProgramVo = new GroupProgramVo();
        groupProgramVo.setId(JSONUtils.getInt(json, "Id", -1));
        groupProgramVo.setProgramName(JSONUtils.getString(json, "ProgramName", ""));
        groupProgramVo.setDescription(JSONUtils.getString(json, "Description", ""));
        groupProgramVo.setScreenShotUrl(JSONUtils.getString(json, "ScreenShot", ""));
        groupProgramVo.setStatus(JSONUtils.getInt(json, "Status", -1));
        groupProgramVo.setSecretType(JSONUtils.getInt(json, "SecretType", -1));
        groupProgramVo.setGroupId(JSONUtils.getInt(json, "GroupId", -1));
        groupProgramVo.setBeginTime(JSONUtils.getString(json, "BeginTime", ""));
        groupProgramVo.setCnmBeginDate(JSONUtils.getString(json, "CnBeginDate", ""));
        groupProgramVo.setCnmBeginTime(JSONUtils.getString(json, "CnBeginTime", ""));
        groupProgramVo.setProgramType(JSONUtils.getInt(json, "ProgramType", -1));
        groupProgramVo.setProgramUrl(JSONUtils.getString(json, "ProgramUrl", ""));
        groupProgramVo.setTotalPlayCount(JSONUtils.getInt(json, "TotalPlayCount", -1));

        return groupProgramVo;
    }

    /**
     * Reads the top-level items array. Empty text gives null, a missing array gives an empty list,
     * and a failure on any entry gives null for the whole call.
     */
    public static List<GroupProgramVo> getGroupProgramList(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        List<GroupProgramVo> groupProgramVoList = new ArrayList<GroupProgramVo>();

        JSONArray jsonArray = JSONUtils.getJSONArray(jsonStr, "items", null);
        if(jsonArray != null){
            try{
                for(int i = 0; i < jsonArray.length() ; i++){
                    GroupProgramVo groupProgramVo = getGroupProgramVo(jsonArray.getJSONObject(i));
                    if(groupProgramVo != null){
                        groupProgramVoList.add(groupProgramVo);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        return groupProgramVoList;
    }

    /**
     * Reads code, message, data and time directly from the text with -1 and null defaults. data is
     * kept as a string through JSONUtils.getString; the caller parses it further. parseResultJson
     * differs only in reading the code from status.
     */
    public static CommonResultVo parseCommonResultVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return  null;
        }

        CommonResultVo commonResultVo = new CommonResultVo();

        commonResultVo.setCode(JSONUtils.getInt(jsonStr, "code", -1));
        commonResultVo.setMessage(JSONUtils.getString(jsonStr, "message", null));
        commonResultVo.setData(JSONUtils.getString(jsonStr, "data", null));
        commonResultVo.setTime(JSONUtils.getString(jsonStr, "time", null));

        return commonResultVo;
    }

    /**
     * Copies twelve conversation fields into a view object and returns null for null input.
     * convertConversationVo2Bo copies the same set back, so a field added to one method must be
     * added to both to survive a round trip.
     */
    public static ConversationVo convertConversationBo2Vo(ConversationModel conversationModel){
        ConversationVo conversationVo = null;
        if(conversationModel != null){
            conversationVo = new ConversationVo();
            conversationVo.setId(conversationModel.getId());
            conversationVo.setCategory(conversationModel.getCategory());
            conversationVo.setSubjectId(conversationModel.getSubjectId());
            conversationVo.setSubjectDomain(conversationModel.getSubjectDomain());
            conversationVo.setUpdateTime(conversationModel.getUpdateTime());
            conversationVo.setLastLocalIdIndex(conversationModel.getLastLocalIdIndex());
            conversationVo.setLastMsgIdIndex(conversationModel.getLastMsgIdIndex());
            conversationVo.setReadMsgIdIndex(conversationModel.getReadMsgIdIndex());
            conversationVo.setUnreadMessageCount(conversationModel.getUnreadMessageCount());
            conversationVo.setLastServerMsgId(conversationModel.getLastServerMsgId());
            conversationVo.setHasAtMsg(conversationModel.getHasAtMsg());
            conversationVo.setMessageVo(conversationModel.getMessageVo());
        }
        return conversationVo;
    }

    /**
     * Inverse of convertConversationBo2Vo over the same twelve fields; null gives null.
     */
    public static ConversationModel convertConversationVo2Bo(ConversationVo conversationVo){
        ConversationModel model = null;
        if(conversationVo != null){
            model = new ConversationModel();
            model.setId(conversationVo.getId());
            model.setCategory(conversationVo.getCategory());
            model.setSubjectId(conversationVo.getSubjectId());
            model.setSubjectDomain(conversationVo.getSubjectDomain());
            model.setUpdateTime(conversationVo.getUpdateTime());
            model.setLastLocalIdIndex(conversationVo.getLastLocalIdIndex());
            model.setLastMsgIdIndex(conversationVo.getLastMsgIdIndex());
            model.setReadMsgIdIndex(conversationVo.getReadMsgIdIndex());
            model.setUnreadMessageCount(conversationVo.getUnreadMessageCount());
            model.setLastServerMsgId(conversationVo.getLastServerMsgId());
            model.setHasAtMsg(conversationVo.getHasAtMsg());
            model.setMessageVo(conversationVo.getMessageVo());
        }
        return model;
    }

    /**
     * A null list gives null. Otherwise the sizes match, and a null element maps to a null entry
     * because convertConversationBo2Vo returns null for it.
     */
    public static List<ConversationVo> convertConversationListBo2Vo(List<ConversationModel> conversionModelList){
        if(conversionModelList == null){
            return null;
        }

        List<ConversationVo> conversationVos = new ArrayList<ConversationVo>();
        for(ConversationModel model : conversionModelList){
            conversationVos.add(convertConversationBo2Vo(model));
        }

        return conversationVos;
    }

    /**
     * Same contract as the list converter above, in the other direction.
     */
    public static List<ConversationModel> convertConversationListVo2Bo(List<ConversationVo> conversationVos){
        if(conversationVos == null){
            return null;
        }

        List<ConversationModel> conversationModels = new ArrayList<ConversationModel>();
        for(ConversationVo vo : conversationVos){
            conversationModels.add(convertConversationVo2Bo(vo));
        }

        return conversationModels;
    }

    /**
     * Reads a group from the text with -1 defaults for numbers, "" for text and false for isFull.
     * Some keys differ from the setter names: owner feeds setCreateId, avatar setGroupAvatar,
     * intro setGroupIntro, tags setGroupTags and isCharge setCharge.
     */
    public static GroupVo convertJsonToGroupVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        GroupVo groupVo = new GroupVo();
        groupVo.setCategory(JSONUtils.getInt(jsonStr,"category" ,-1));
        groupVo.setOpenType(JSONUtils.getInt(jsonStr, "openType", -1));
        groupVo.setGroupAvatar(JSONUtils.getString(jsonStr, "avatar", ""));
        groupVo.setGroupIntro(JSONUtils.getString(jsonStr, "intro", ""));
        groupVo.setFull(JSONUtils.getBoolean(jsonStr,"isFull",false));
        groupVo.setUserIdentity(JSONUtils.getInt(jsonStr, "userIdentity", -1));
        groupVo.setCreateId(JSONUtils.getInt(jsonStr, "owner", -1));
        groupVo.setGroupTags(JSONUtils.getString(jsonStr, "tags", ""));
        groupVo.setCreateTime(JSONUtils.getLong(jsonStr, "createTime", -1L));
        groupVo.setGroupComment(JSONUtils.getString(jsonStr, "groupComment", ""));
        groupVo.setUserLimit(JSONUtils.getInt(jsonStr, "userLimit", -1));
        groupVo.setGroupId(JSONUtils.getLong(jsonStr, "groupId", -1L));
        groupVo.setGroupName(JSONUtils.getString(jsonStr, "groupName", ""));
        groupVo.setPrice(JSONUtils.getDouble(jsonStr, "price", -1D));
        groupVo.setVerifyType(JSONUtils.getInt(jsonStr, "verifyType", -1));
        groupVo.setCharge(JSONUtils.getInt(jsonStr, "isCharge", -1));
        return groupVo;
    }

    /**
     * Same shape as parseResultJson but fills a BaseResponseVo from status, message, data and
     * time; empty text gives null.
     */
    public static BaseResponseVo convertJsonToBaseResponseVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        BaseResponseVo baseResponseVo = new BaseResponseVo();
        baseResponseVo.setData(JSONUtils.getString(jsonStr, "data", null));
        baseResponseVo.setStatus(JSONUtils.getInt(jsonStr, "status", -1));
        baseResponseVo.setMessage(JSONUtils.getString(jsonStr, "message", null));
        baseResponseVo.setTime(JSONUtils.getString(jsonStr, "time", null));

        return baseResponseVo;
    }

    /**
     * Reads a person card. userId defaults to -1, the counts and relationStatus to 0,
     * isOpenLiveAlert to false, and names and avatar to "". Empty text gives null.
     */
    public static PersonCardVo convertJsonToPersonCarsVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        PersonCardVo personCardVo = new PersonCardVo();
        personCardVo.setUserId(JSONUtils.getInt(jsonStr, "userId", -1));
        personCardVo.setUserName(JSONUtils.getString(jsonStr, "userName", ""));
        personCardVo.setNickName(JSONUtils.getString(jsonStr, "nickName", ""));
        personCardVo.setAvatar(JSONUtils.getString(jsonStr, "avatar", ""));
        personCardVo.setMeFollowedCount(JSONUtils.getInt(jsonStr, "meFollowedCount", 0));
        personCardVo.setFollowedMeCount(JSONUtils.getInt(jsonStr, "followedMeCount", 0));
        personCardVo.setRelationStatus(JSONUtils.getInt(jsonStr,"relationStatus", 0));
        personCardVo.setIsOpenLiveAlert(JSONUtils.getBoolean(jsonStr,"isOpenLiveAlert", false));
        personCardVo.setFeedVideoCount(JSONUtils.getInt(jsonStr, "feedVideoCount", 0));
        personCardVo.setVideoCount(JSONUtils.getInt(jsonStr, "videoCount", 0));

        return personCardVo;
    }

    /**
     * isSuccess feeds setSuccess and relationStatus feeds setRelationState, defaulting to false
     * and 0.
     */
    public static PersonFollowResVo convertJsonToPersonFollowResVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        PersonFollowResVo personFollowResVo = new PersonFollowResVo();
        personFollowResVo.setSuccess(JSONUtils.getBoolean(jsonStr, "isSuccess", false));
        personFollowResVo.setRelationState(JSONUtils.getInt(jsonStr, "relationStatus", 0));

        return personFollowResVo;
    }

    /**
     * The id key here is userID with a capital D, unlike the userId key read for person cards;
     * text using the other spelling leaves -1.
     */
    public static PersonFollowCountVo convertJsonPersonFollowCountVo(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        PersonFollowCountVo vo = new PersonFollowCountVo();
        vo.setUserId(JSONUtils.getInt(jsonStr, "userID", -1));
        vo.setMeFollowedCount(JSONUtils.getInt(jsonStr, "meFollowedCount", 0));
        vo.setFollowedMeCount(JSONUtils.getInt(jsonStr, "followedMeCount", 0));

        return vo;
    }

    /**
     * Same as parseCommonResultVo except that the code is read from status, so the parser must
     * match the response's key.
     */
    public static CommonResultVo parseResultJson(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }

        CommonResultVo commonResultVo = new CommonResultVo();
        commonResultVo.setCode(JSONUtils.getInt(jsonStr, "status", -1));
        commonResultVo.setMessage(JSONUtils.getString(jsonStr, "message", null));
        commonResultVo.setData(JSONUtils.getString(jsonStr, "data", null));
        commonResultVo.setTime(JSONUtils.getString(jsonStr, "time", null));

        return commonResultVo;
    }


    /**
     * Null or empty input gives null, not an empty list. Each Integer goes through
     * String.valueOf(Object), so [7, 42] becomes ["7", "42"] and a null element becomes "null".
     */
    public static List<String> convertUserIdList(List<Integer> userIdList){
        if(userIdList == null || userIdList.size() == 0){
            return null;
        }

        List<String> userIds = new ArrayList<String>();
        for(int i = 0; i < userIdList.size();i++){
            userIds.add(String.valueOf(userIdList.get(i)));
        }

        return userIds;
    }

    /**
     * Wraps the given points text in an element object with color 255, pen 1.6 and type 1. points
     * is stored as a string value, so any JSON inside it appears escaped in the output rather than
     * as a nested array.
     */
    public static String convertLaserJsonToElement(String points){
        JSONObject detail = new JSONObject();
        try {
            detail.put("color",255);
            detail.put("pen",1.6f);
            detail.put("points",points);
            detail.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail.toString();
    }

    /**
     * Reads one entry of the user message feed. Video fields come from contentInfo.contentDetail,
     * with liveNum feeding setLiveCount, and userInfo is read as text and parsed into
     * UserBaseInfoVo. Missing parts leave the matching fields unset, so an entry without
     * contentInfo still yields a non-null object.
     */
    public static ContentBaseVo convertJsonToContentBaseVoFromUserMsgAPI(JSONObject contentJson){
        ContentBaseVo contentBaseVo = new ContentBaseVo();
        JSONObject contentInfoJson = JSONUtils.getJSONObject(contentJson, "contentInfo", null);
        if(contentInfoJson != null){
            JSONObject  contentDetailJson = JSONUtils.getJSONObject(contentInfoJson, "contentDetail", null);
            if(contentDetailJson != null){
                contentBaseVo.setContentId(JSONUtils.getString(contentDetailJson, "videoId", null));
                contentBaseVo.setCoverUrl(JSONUtils.getString(contentDetailJson, "coverUrl", null));
                contentBaseVo.setContentName(JSONUtils.getString(contentDetailJson, "videoName", null));
                contentBaseVo.setForecastStartDate(JSONUtils.getString(contentDetailJson, "forecastStartDate", null));
                contentBaseVo.setForecastEndDate(JSONUtils.getString(contentDetailJson, "forecastEndDate", null));
                contentBaseVo.setVideoStartDate(JSONUtils.getString(contentDetailJson, "videoStartDate", null));
                contentBaseVo.setVideoEndDate(JSONUtils.getString(contentDetailJson, "videoEndDate", null));
                contentBaseVo.setLiveStatus(JSONUtils.getInt(contentDetailJson, "liveStatus", -1));
                contentBaseVo.setPlayCount(JSONUtils.getInt(contentDetailJson, "playCount", 0));
                contentBaseVo.setReserveCount(JSONUtils.getInt(contentDetailJson, "reserveCount", 0));
                contentBaseVo.setLiveCount(JSONUtils.getInt(contentDetailJson, "liveNum", 0));
            }
        }

        String userInfoJson = JSONUtils.getString(contentJson, "userInfo", null);
        // userInfo is optional; when it is missing or empty, the item's userInfo stays unset.
        if(!TextUtils.isEmpty(userInfoJson)){
            UserBaseInfoVo userInfoVo = JSONUtils.fromJsonString(userInfoJson, UserBaseInfoVo.class);
            contentBaseVo.setUserInfo(userInfoVo);
        }

        return contentBaseVo;
    }


    /**
     * Never returns null: lastTimeline and remainCount default to 0, and the list is empty when
     * userMessageList is missing. A JSONException on an entry stops the loop and keeps the entries
     * already added. Each entry is cast to JSONObject, and a failed cast is not caught here.
     */
    public static ContentBaseListVo convertJsonToContentBaseListVoFromUserMsg(String contentListStr){
        ContentBaseListVo contentBaseListVo = new ContentBaseListVo();
        contentBaseListVo.setLastTimeline(JSONUtils.getLong(contentListStr, "lastTimeline", 0L));
        contentBaseListVo.setRemainCount(JSONUtils.getInt(contentListStr, "remainCount", 0));

        JSONArray userMessageListJson = JSONUtils.getJSONArray(contentListStr, "userMessageList", null);
        List<ContentBaseVo> contentBaseVoList = new ArrayList<ContentBaseVo>();
        if(userMessageListJson != null){
            try{
                if(userMessageListJson != null && userMessageListJson.length() > 0){
                    int size = userMessageListJson.length();
                    for(int i = 0; i < size; i ++ ){
                        contentBaseVoList.add(convertJsonToContentBaseVoFromUserMsgAPI((JSONObject) userMessageListJson.get(i)));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        contentBaseListVo.setContentBaseVoList(contentBaseVoList);
        return contentBaseListVo;
    }

    /**
     * Reads one recommended entry; discoverId defaults to 0 and pageId to -1.
     */
    public static ContentBaseVo convertJsonToContentBaseVoFromRecommendAPI(JSONObject contentJson){
        ContentBaseVo contentBaseVo = new ContentBaseVo();
        // 1: video content, 2: link content
        int discoverType = JSONUtils.getInt(contentJson, "discoverTypeId", 0);
        contentBaseVo.setDiscoverId(JSONUtils.getInt(contentJson, "discoverId", 0));
        contentBaseVo.setPageId(JSONUtils.getInt(contentJson, "pageId", -1));

        // contentLink is read before the branch because isRecommend below is taken from it for
        // every discover type, not only for links.
        JSONObject contentLinkJson = JSONUtils.getJSONObject(contentJson, "contentLink", null);

        if(discoverType == 1){
            JSONObject contentVideoJson = JSONUtils.getJSONObject(contentJson, "contentVideo", null);
            if(contentVideoJson != null){
                contentBaseVo.setCoverUrl(JSONUtils.getString(contentVideoJson, "coverUrl", null));
                contentBaseVo.setContentId(JSONUtils.getString(contentVideoJson, "videoId", null));
                contentBaseVo.setContentName(JSONUtils.getString(contentVideoJson, "videoName", null));
                contentBaseVo.setForecastStartDate(JSONUtils.getString(contentVideoJson, "forecastStartDate", null));
                contentBaseVo.setForecastEndDate(JSONUtils.getString(contentVideoJson, "forecastEndDate", null));
                contentBaseVo.setVideoStartDate(JSONUtils.getString(contentVideoJson, "videoStartDate", null));
                contentBaseVo.setVideoEndDate(JSONUtils.getString(contentVideoJson, "videoEndDate", null));
                contentBaseVo.setLiveStatus(JSONUtils.getInt(contentVideoJson, "liveStatus", -1));
                // This API's key is liveCount, whereas the user message feed uses liveNum.
                contentBaseVo.setLiveCount(JSONUtils.getInt(contentVideoJson, "liveCount", 0));
                contentBaseVo.setReserveCount(JSONUtils.getInt(contentVideoJson, "reserveCount", 0));
                contentBaseVo.setPlayCount(JSONUtils.getInt(contentVideoJson, "playCount", 0));
            }
        }else if(discoverType == 2){
            if(contentLinkJson != null){
                contentBaseVo.setCoverUrl(JSONUtils.getString(contentLinkJson, "picUrl", null));
                contentBaseVo.setContentName(JSONUtils.getString(contentLinkJson, "title", null));
                contentBaseVo.setLinkUrl(JSONUtils.getString(contentLinkJson, "linkUrl", null));
            }
        }

        // The type is stored as read. A missing discoverTypeId stays 0, and any type other than 1
        // or 2 fills no content fields.
        contentBaseVo.setDiscoveryTypeId(discoverType);
        if(contentLinkJson != null){
            contentBaseVo.setRecommend(JSONUtils.getBoolean(contentLinkJson, "isRecommend", false));
        }

        String userInfoJson = JSONUtils.getString(contentJson, "userInfo", null);
        if(!TextUtils.isEmpty(userInfoJson)){
            UserBaseInfoVo userInfoVo = JSONUtils.fromJsonString(userInfoJson, UserBaseInfoVo.class);
            contentBaseVo.setUserInfo(userInfoVo);
        }

        return contentBaseVo;
    }

    /**
     * Same shape as the user message list parser, plus algoId defaulting to "", with entries taken
     * from discoverList.
     */
    public static ContentBaseListVo convertJsonToContentBaseListVoFromRecommand(String contentListStr){
        ContentBaseListVo contentBaseListVo = new ContentBaseListVo();
        contentBaseListVo.setLastTimeline(JSONUtils.getLong(contentListStr, "lastTimeline", 0L));
        contentBaseListVo.setRemainCount(JSONUtils.getInt(contentListStr, "remainCount", 0));
        contentBaseListVo.setAlgoId(JSONUtils.getString(contentListStr, "algoId", ""));

        JSONArray discoverListJson = JSONUtils.getJSONArray(contentListStr, "discoverList", null);
        List<ContentBaseVo> contentBaseVoList = new ArrayList<ContentBaseVo>();
        if(discoverListJson != null){
            try{
                if (discoverListJson != null && discoverListJson.length() > 0) {
                    int size = discoverListJson.length();
                    for (int i = 0; i < size; i++) {
                        contentBaseVoList.add(convertJsonToContentBaseVoFromRecommendAPI((JSONObject) discoverListJson.get(i)));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        contentBaseListVo.setContentBaseVoList(contentBaseVoList);
        return contentBaseListVo;
    }

    public static List<SubjectVo> convertJsonToSubjectList(String contentListStr){
        List<SubjectVo> subjectList = new ArrayList<SubjectVo>();
        JSONArray subjectListJson = JSONUtils.getJSONArray(contentListStr, "subjectList", null);
        if(subjectListJson != null){
            try{
                if (subjectListJson != null && subjectListJson.length() > 0) {
                    int size = subjectListJson.length();
                    for (int i = 0; i < size; i++) {
                        // Each subjectList entry is turned back into text and mapped to SubjectVo
                        // by JSONUtils.fromJsonString. Null results are skipped, and a missing
                        // list gives an empty list.
                        SubjectVo subjectVo = JSONUtils.fromJsonString(subjectListJson.get(i).toString(), SubjectVo.class);
                        if(subjectVo != null){
                            subjectList.add(subjectVo);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return subjectList;
    }
}
