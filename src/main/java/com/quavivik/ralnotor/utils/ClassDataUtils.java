/*
 * Converts server JSON text into the app's course, room and class value objects, and stamps
 * time-based flags onto course items held in a CourseModel. Each JSON parser reads optional keys
 * only when present and returns null when its input is empty or when any read or parse throws, so
 * callers get either a whole list or nothing. The CourseModel methods move items out of the
 * model's list into a new one, filling ready, ongoing and today flags through the private isReady
 * and isOngoing checks, and then clear the model's list.
 */
package com.quavivik.ralnotor.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.model.ClassDetailVO;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.LiveClassDetailVO;
import com.quavivik.ralnotor.model.LiveClassListDetailVO;
import com.quavivik.ralnotor.model.LiveClassVO;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.model.RoomVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDataUtils
{
    /**
     * Lazily created single instance; the class has no other fields, so no state is shared between
     * calls.
     */
    private static ClassDataUtils _instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ClassDataUtils getInstance()
    {
        if (_instance == null)
            _instance = new ClassDataUtils();
        return _instance;
    }

    private boolean isOngoing(String startTime, String endTime, String currentTime)
    {
        boolean isOngoing = false;
        // Both the start and the end strings are compared against the same currentTime through
        // DateTimeUtils.compareDate with a last argument of 0.
        int start = DateTimeUtils.compareDate(startTime, currentTime, 0);
        int end = DateTimeUtils.compareDate(endTime, currentTime, 0);
        // True only when the start comparison returns -1 or 0 and the end comparison returns
        // exactly 1; any other pair of results, including other codes, leaves the method returning
        // false.
        if (
                (start == -1 || start == 0)
                        &&
                        (end == 1)
                )
        {
            isOngoing = true;
        }

        return isOngoing;
    }


    /**
     * 解析我的开课列表
     *
     * @param strArray
     * @param userID
     * @return
     */
    public List<OpenClassVO> parseMyOpenClassList(String strArray, int userID)
    {
        // Stays null until non-empty input is seen; a failure part way through discards the items
        // built so far, because the catch path returns null.
        List<OpenClassVO> openClassList = null;
        try
        {
            if (!TextUtils.isEmpty(strArray))
            {
                openClassList = new ArrayList<OpenClassVO>();
                JSONObject obj = new JSONObject(strArray);
                // The input must be a JSON object holding a "data" array; a missing key makes
                // getJSONArray throw, which ends in null.
                JSONArray array = obj.getJSONArray("data");

                int length = array.length();
                JSONObject classObj;
                for (int i = 0; i < length; i++)
                {
                    OpenClassVO openClass = new OpenClassVO();
                    classObj = array.getJSONObject(i);
                    // Every key is optional, and an absent key leaves that field at the
                    // OpenClassVO default; a key that is present but of the wrong type throws and
                    // voids the whole list.
                    if (classObj.has("EventID"))
                    {
                        openClass.setClassID(classObj.getInt("EventID"));
                    }
                    if (classObj.has("EventType"))
                    {
                        openClass.setClassType(classObj.getInt("EventType"));
                    }
                    if (classObj.has("EventName"))
                    {
                        openClass.setTitle(classObj.getString("EventName"));
                    }
                    if (classObj.has("ReserveCount"))
                    {
                        openClass.setReservationNumber(classObj.getInt("ReserveCount"));
                    }
                    if (classObj.has("StartTime"))
                    {
                        openClass.setStartTime(classObj.getString("StartTime"));
                    }
                    if (classObj.has("EndTime"))
                    {
                        openClass.setEndTime(classObj.getString("EndTime"));
                    }
                    if (classObj.has("RoomID"))
                    {
                        openClass.setRoomID(classObj
                                .getInt("RoomID"));

                    }
                    if (classObj.has("Location"))
                    {
                        openClass.setRoomName(classObj
                                .getString("Location"));
                    }
                    if (classObj.has("Emcee"))
                    {
                        openClass.setHost(classObj.getString("Emcee"));
                    }
                    if (classObj.has("ImageUrl"))
                    {
                        openClass.setLogo(classObj
                                .getString("ImageUrl"));
                    }
                    if (classObj.has("LecturerNames"))
                    {
                        openClass.setTeacher(classObj
                                .getString("LecturerNames"));
                    }
                    if (classObj.has("LinkUrl"))
                    {
                        openClass.setLinkUrl(classObj.getString("LinkUrl"));
                    }
                    // The caller's userID is stamped on every item, since the JSON itself is not
                    // read for it.
                    openClass.setUserID(userID);
                    openClassList.add(openClass);
                }
                return openClassList;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached for empty input and after any exception.
        return null;
    }

    /**
     * 解析我的房间列表
     *
     * @param strArray
     * @param userID
     * @return
     */
    public List<RoomVO> parseMyRoomList(String strArray, int userID)
    {
        List<RoomVO> roomList = null;
        try
        {
            if (!TextUtils.isEmpty(strArray))
            {
                roomList = new ArrayList<RoomVO>();
                // Unlike the other list parsers, this one expects the input to be a bare JSON
                // array rather than an object wrapping one.
                JSONArray array = new JSONArray(strArray);
                int length = array.length();
                JSONObject jObj;
                for (int i = 0; i < length; i++)
                {
                    RoomVO room = new RoomVO();

                    jObj = array.getJSONObject(i);
                    if (jObj.has("RoomID"))
                        room.setRoomID(jObj.getInt("RoomID"));
                    if (jObj.has("RoomName"))
                        room.setRoomName(jObj.getString("RoomName"));
                    if (jObj.has("UserCount"))
                        room.setOnline(jObj.getInt("UserCount"));
                    if (jObj.has("IsGray"))
                    {
                        room.setGrary(jObj.getBoolean("IsGray"));
                    }

                    if (jObj.has("Lang"))
                        room.setLangs(jObj.getString("Lang"));
                    if (jObj.has("ImgCover"))
                        room.setIcon(jObj.getString("ImgCover"));
                    if (jObj.has("EventStartTime"))
                        room.setEventStartTime(jObj.getString("EventStartTime"));
                    if (jObj.has("EventID"))
                        room.setEventID(jObj.getInt("EventID"));
                    if (jObj.has("EventName"))
                        room.setEventName(jObj.getString("EventName"));
                    if (jObj.has("ImgCoverBase"))
                        room.setImgCoverBase(jObj.getString("ImgCoverBase"));
                    // The ImgCoverDic value is read as a string and then decoded by Gson into a
                    // map of string keys to string values; the raw Map cast only satisfies the
                    // setter's type.
                    if (jObj.has("ImgCoverDic"))
                        room.setImgCoverDic((Map) new Gson().fromJson(
                                jObj.getString("ImgCoverDic"),
                                new TypeToken<Map<String, String>>()
                                {
                                }.getType()));

                    roomList.add(room);
                }
                return roomList;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析精品课列表
     *
     * @param strArray
     * @return
     */
    public List<LiveClassVO> parseLiveClassVO(String strArray)
    {
        List<LiveClassVO> liveClassList = null;
        try
        {
            if (!TextUtils.isEmpty(strArray))
            {
                liveClassList = new ArrayList<LiveClassVO>();
                JSONObject coursejObj = new JSONObject(strArray);
                // "ClassList" is required at the top level; without it the method returns null.
                JSONArray classArray = coursejObj.getJSONArray("ClassList");
                int length = classArray.length();
                JSONObject classJObj;
                for (int i = 0; i < length; i++)
                {
                    LiveClassVO liveClass = new LiveClassVO();
                    classJObj = classArray.getJSONObject(i);

                    if (classJObj.has("PhotoURL"))
                    {
                        liveClass.setIconUrl(classJObj.getString("PhotoURL"));
                    }
                    if (classJObj.has("CourseID"))
                    {
                        liveClass.setCourseID(classJObj.getInt("CourseID"));
                        // The live class ID is copied from the course ID, so both fields hold the
                        // same number whenever CourseID is present.
                        liveClass.setLiveClassID(liveClass.getCourseID());
                    }
                    if (classJObj.has("SID"))
                    {
                        liveClass.setSID(classJObj.getInt("SID"));
                    }
                    if (classJObj.has("CourseName"))
                    {
                        liveClass.setLiveTitle(classJObj.getString("CourseName"));
                    }
                    if (classJObj.has("PrelectStartTime"))
                    {
                        // PrelectStartTime is read as seconds and multiplied by 1000 before
                        // conversion, so 60 becomes 60000 ms; getLong keeps the product in long
                        // arithmetic.
                        liveClass
                                .setLiveTime(DateTimeUtils
                                        .convertOtherTimeZoneToBeijingString(classJObj
                                                .getLong("PrelectStartTime") * 1000));
                    }

                    liveClassList.add(liveClass);

                }
                return liveClassList;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析课程视频列表
     *
     * @param strArray
     * @return
     */
    public LiveClassListDetailVO parseLiveClassDetailVO(String strArray)
    {
        // The result object is built before the empty check, yet empty input still ends at the
        // final return null rather than returning it.
        LiveClassListDetailVO liveClassListDetail = new LiveClassListDetailVO();
        try
        {
            if (!TextUtils.isEmpty(strArray))
            {
                List<LiveClassDetailVO> liveClassList = new ArrayList<LiveClassDetailVO>();

                JSONObject coursejObj = new JSONObject(strArray);

                // These five top-level keys are read without has checks, so a missing one throws
                // and the method returns null.
                liveClassListDetail
                        .setCourseName(coursejObj.getString("CourseName"));
                liveClassListDetail.setPhotoUrl(coursejObj
                        .getString("PhotoURL"));
                liveClassListDetail.setSchoolName(coursejObj
                        .getString("SchoolName"));
                liveClassListDetail.setStudyNumber(coursejObj
                        .getInt("StudentNumber"));
                liveClassListDetail.setCourseId(coursejObj
                        .getInt("CourseID"));

                JSONArray stepArray = coursejObj.getJSONArray("StepList");
                int length = stepArray.length();
                JSONObject stepJObj;
                JSONObject classJObj;
                JSONArray classArray;
                int classArrayLength;
                // Classes from every step are flattened into one list in step order; a step
                // without a "ClassList" key adds nothing.
                for (int i = 0; i < length; i++)
                {
                    stepJObj = stepArray.getJSONObject(i);

                    if (stepJObj.has("ClassList"))
                    {
                        classArray = stepJObj.getJSONArray("ClassList");
                        classArrayLength = classArray.length();
                        for (int j = 0; j < classArrayLength; j++)
                        {
                            LiveClassDetailVO tempClass = new LiveClassDetailVO();
                            classJObj = classArray.getJSONObject(j);

                            tempClass.setCourseName(classJObj
                                    .getString("ClassName"));
                            // StudyType is required on each class, and it picks which time text is
                            // built below.
                            tempClass.setVideoType(classJObj.getInt("StudyType"));

                            // Type 2 builds replay text from the video data; when the "VideoUrl"
                            // key is absent, neither the URL nor the time text is set.
                            if (tempClass.getVideoType() == 2)
                            {
                                if (classJObj.has("VideoUrl"))
                                {
                                    JSONArray videoArr = classJObj
                                            .getJSONArray("VideoUrl");
                                    if (videoArr.length() == 0)
                                    {
                                        // An empty VideoUrl array gives the fixed no-replay text
                                        // and no URL.
                                        tempClass.setTime("暂无回放");
                                    }
                                    else
                                    {
                                        // Only the first entry of the VideoUrl array is used.
                                        JSONObject urlObj = videoArr.getJSONObject(0);
                                        if (urlObj.has("FileURL"))
                                        {
                                            tempClass
                                                    .setVideoUrl(urlObj.getString("FileURL"));
                                        }

                                        // The division binds before the string joins, so the
                                        // length is divided as an int; 3599 gives 59, and the text
                                        // reads "课程时长：59分".
                                        tempClass.setTime("课程时长："
                                                + classJObj.getInt("VideoTimeLength")
                                                / 60 + "分");
                                    }
                                }

                            }
                            else
                            {
                                // Any StudyType other than 2 gets a start-time text only when
                                // PrelectStartTime exists; that value is also in seconds and is
                                // scaled to ms.
                                if (classJObj.has("PrelectStartTime"))
                                {

                                    tempClass
                                            .setTime("即将于 "
                                                    + DateTimeUtils
                                                    .convertOtherTimeZoneToBeijingString(classJObj
                                                            .getLong("PrelectStartTime") * 1000)
                                                    + " 直播");
                                }
                            }

                            liveClassList.add(tempClass);
                        }
                    }

                }
                // The cast holds because the list was created as an ArrayList just above.
                liveClassListDetail.setStepList((ArrayList<LiveClassDetailVO>) liveClassList);
                return liveClassListDetail;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取开课总数
     *
     * @param strArray
     * @return
     */
    public int getOpenClassTotal(String strArray)
    {
        // Returns 0 for null input, for text that JSONObject rejects, and for an object without
        // "count".
        int total = 0;
        if (strArray != null)
        {

            try
            {
                JSONObject obj = new JSONObject(strArray);

                if (obj.has("count"))
                    total = obj.getInt("count");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * 判断是否即将开课
     *
     * @param beginDate
     * @param currentTime
     * @return
     */
    private boolean isReady(String beginDate, String currentTime)
    {
        boolean isReady = false;
        // Both strings must match "yyyy-MM-dd HH:mm"; seconds or other layouts fail to parse, and
        // the method then returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date beginTime;
        Date current;
        try
        {
            beginTime = sdf.parse(beginDate);
            current = sdf.parse(currentTime);
            int minute = 5;
            // The difference is begin minus current, in milliseconds, so a begin time in the past
            // gives a negative value.
            long diff = beginTime.getTime() - current.getTime();

            // The window is open at both ends, from 0 to 300000 ms. With begin 10:00, current
            // 09:57 gives 180000 and true; 10:00 gives 0 and false; 09:55 gives exactly 300000 and
            // false.
            if (diff < minute * 60 * 1000 && diff > 0)
            {
                isReady = true;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isReady;
    }

    /**
     * 解析课程详情
     *
     * @param strArray
     * @return
     */
    public ClassDetailVO parseClassDetailVO(String strArray)
    {
        // Never returns null; empty or malformed input yields an object with default fields, and a
        // parse error keeps whatever fields were set before it.
        ClassDetailVO classDetail = new ClassDetailVO();
        if (!TextUtils.isEmpty(strArray))
        {
            try
            {
                JSONObject obj = new JSONObject(strArray);
                if (obj.has("Introduce"))
                {
                    classDetail.setDesc(obj.getString("Introduce"));
                }
                if (obj.has("Summary"))
                {
                    classDetail.setSummary(obj.getString("Summary"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return classDetail;

    }

    /**
     * 解析主页课程列表
     *
     * @param model
     * @param currentTime
     */
    public List<CourseItemVO> parseCourseList(CourseModel model, String currentTime)
    {
        List<CourseItemVO> itemList = null;
        try
        {
            // Items are the model's own objects, changed in place and then moved into this new
            // list.
            itemList = new ArrayList<CourseItemVO>();
            CourseItemVO item;
            List<CourseItemVO> courseItems = model.getCourseData().getDatas();
            int length = courseItems.size();
            for (int i = 0; i < length; i++)
            {
                item = courseItems.get(i);

                // Readiness is computed even when the begin date is empty; whatever the conversion
                // yields then goes to isReady, which returns false if that text will not parse.
                String beginDate = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                        .getBeginDate());

                boolean isReady = isReady(beginDate,
                        currentTime);
                item.setReady(isReady);

                // The ongoing flag is set only when both raw dates are non-empty; otherwise it
                // keeps its previous value. currentTime is passed as given, while begin and end
                // are converted first.
                if (!TextUtils.isEmpty(item.getBeginDate())
                        && !TextUtils.isEmpty(item.getEndDate()))
                {
                    item.setOngoing(isOngoing(
                            DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                                    .getBeginDate()),
                            DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                                    .getEndDate()), currentTime));
                }

                itemList.add(item);
            }

            // Empties the model's list after copying, so a second call on the same model returns
            // an empty list.
            courseItems.clear();
        }
        catch (Exception e)
        {
            // A null model, null course data or a failing conversion lands here and gives null
            // instead of a partial list.
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

    /**
     * 解析主页课程时间列表
     *
     * @param model
     * @param currentTime
     */
    public List<CourseItemVO> parseCourseTimeList(CourseModel model,
                                                  String currentTime)
    {
        List<CourseItemVO> itemList = null;
        try
        {
            itemList = new ArrayList<CourseItemVO>();
            CourseItemVO item;
            List<CourseItemVO> courseItems = model.getCourseData().getDatas();
            int length = courseItems.size();
            for (int i = 0; i < length; i++)
            {
                item = courseItems.get(i);
                // Adds the today flag from the converted begin date; the ready and ongoing steps
                // that follow match parseCourseList.
                boolean isToday = DateTimeUtils.isToday(DateTimeUtils
                        .convertBeijingTimeZoneToOtherStringTime(item.getBeginDate()));
                item.setToday(isToday);

                String beginDate = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                        .getBeginDate());
                boolean isReady = isReady(beginDate,
                        currentTime);
                item.setReady(isReady);

                if (!TextUtils.isEmpty(item.getBeginDate())
                        && !TextUtils.isEmpty(item.getEndDate()))
                {

                    item.setOngoing(isOngoing(
                            DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                                    .getBeginDate()),
                            DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item
                                    .getEndDate()), currentTime));
                }

                itemList.add(item);
            }

            // As in parseCourseList, the model's list is cleared once its items are copied.
            courseItems.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

    /**
     * 解析主页课程回顾列表
     *
     * @param model
     * @param currentTime
     */
    public List<CourseItemVO> parseCourseReviewTimeList(CourseModel model,
                                                        String currentTime)
    {
        List<CourseItemVO> itemList = null;
        try
        {
            itemList = new ArrayList<CourseItemVO>();
            CourseItemVO item;
            List<CourseItemVO> courseItems = model.getCourseData().getDatas();
            int length = courseItems.size();
            for (int i = 0; i < length; i++)
            {
                item = courseItems.get(i);

                // No flags are set here; only the four date fields are rewritten in place, each
                // passed through convertServerTimeZoneToOtherLongTime and then
                // convertBeijingTimeZoneToOtherStringTime, and empty dates are skipped.
                if (!TextUtils.isEmpty(item.getCourseBeginDate()))
                {
                    item.setCourseBeginDate(DateTimeUtils
                            .convertBeijingTimeZoneToOtherStringTime(DateTimeUtils
                                    .convertServerTimeZoneToOtherLongTime(item
                                            .getCourseBeginDate())));
                }

                if (!TextUtils.isEmpty(item.getCourseEndDate()))
                {
                    item.setCourseEndDate(DateTimeUtils
                            .convertBeijingTimeZoneToOtherStringTime(DateTimeUtils
                                    .convertServerTimeZoneToOtherLongTime(item
                                            .getCourseEndDate())));
                }

                if (!TextUtils.isEmpty(item.getBeginDate()))
                {
                    item.setBeginDate(DateTimeUtils
                            .convertBeijingTimeZoneToOtherStringTime(DateTimeUtils
                                    .convertServerTimeZoneToOtherLongTime(item
                                            .getBeginDate())));
                }

                if (!TextUtils.isEmpty(item.getEndDate()))
                {
                    item.setEndDate(DateTimeUtils
                            .convertBeijingTimeZoneToOtherStringTime(DateTimeUtils
                                    .convertServerTimeZoneToOtherLongTime(item
                                            .getEndDate())));
                }

                itemList.add(item);
            }

            // Clears the model's list, as the other CourseModel methods do.
            courseItems.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return itemList;
    }

    /**
     * 解析最新课程列表
     *
     * @param strArray
     * @param currentTime
     * @return
     */
    public List<OpenClassVO> parseLatestLessonList(String strArray, String currentTime)
    {
        List<OpenClassVO> openClassList = null;
        try
        {
            if (!TextUtils.isEmpty(strArray))
            {
                // Reads the same "data" layout as parseMyOpenClassList, but skips EventType,
                // LinkUrl and the user ID, and adds the ongoing, ready and tag fields.
                openClassList = new ArrayList<OpenClassVO>();
                JSONObject obj = new JSONObject(strArray);
                JSONArray array = obj.getJSONArray("data");

                int length = array.length();
                JSONObject classObj;
                for (int i = 0; i < length; i++)
                {
                    OpenClassVO openClass = new OpenClassVO();
                    classObj = array.getJSONObject(i);
                    if (classObj.has("EventID"))
                    {
                        openClass.setClassID(classObj.getInt("EventID"));
                    }
                    if (classObj.has("EventName"))
                    {
                        openClass.setTitle(classObj.getString("EventName"));
                    }
                    if (classObj.has("ReserveCount"))
                    {
                        openClass.setReservationNumber(classObj.getInt("ReserveCount"));
                    }
                    if (classObj.has("StartTime"))
                    {
                        openClass.setStartTime(classObj.getString("StartTime"));
                    }
                    if (classObj.has("EndTime"))
                    {
                        openClass.setEndTime(classObj.getString("EndTime"));
                    }

                    // These checks read the times back from openClass, so they must come after
                    // StartTime and EndTime are copied in; ongoing needs both times, ready needs
                    // only the start.
                    if (!TextUtils.isEmpty(openClass.getStartTime())
                            && !TextUtils.isEmpty(openClass.getEndTime()))
                    {

                        openClass
                                .setOngoing(isOngoing(
                                        DateTimeUtils
                                                .convertBeijingTimeZoneToOtherStringTime(openClass
                                                        .getStartTime()),
                                        DateTimeUtils
                                                .convertBeijingTimeZoneToOtherStringTime(openClass
                                                        .getEndTime()), currentTime));
                    }

                    if (!TextUtils.isEmpty(openClass.getStartTime()))
                    {
                        openClass.setReady(isReady(
                                DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClass
                                        .getStartTime()), currentTime));

                    }

                    if (classObj.has("RoomID"))
                    {
                        openClass.setRoomID(classObj
                                .getInt("RoomID"));

                    }
                    if (classObj.has("Location"))
                    {
                        openClass.setRoomName(classObj
                                .getString("Location"));
                    }
                    if (classObj.has("Emcee"))
                    {
                        openClass.setHost(classObj.getString("Emcee"));
                    }
                    if (classObj.has("ImageUrl"))
                    {
                        openClass.setLogo(classObj
                                .getString("ImageUrl"));
                    }
                    if (classObj.has("LecturerNames"))
                    {
                        openClass.setTeacher(classObj
                                .getString("LecturerNames"));
                    }

                    if (classObj.has("Tag"))
                    {
                        // The tag is wrapped in pipes, so "en" is stored as "|en|".
                        openClass.setLang("|" + classObj.getString("Tag") + "|");
                    }

                    openClassList.add(openClass);
                }
                return openClassList;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
