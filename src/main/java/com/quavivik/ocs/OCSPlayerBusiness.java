/*
 * Holds process-wide state for playing one courseware lesson. It parses lesson content into a
 * LessonInfo and hands it to StorylineManager. From that manager's page list it then builds
 * per-page time windows, pause pages, widget pages, prohibit-skip pages per story, question counts
 * and timer data. The player asks it which page a media position falls in, whether to pause, and
 * whether a seek is allowed. Study progress is kept in shared preferences under keys built from
 * the current item's user and lesson IDs. Set the item list before init, because parsing writes
 * version and media type into the current item and returns PLAYER_CANCELED when there is none.
 */
package com.quavivik.ocs;

import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.OCSParser;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.TimerElementInfo;
import com.quavivik.ocs.player.djinni.WidgetElementInfo;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.player.model.PageViewModel;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.OCSPlayerTimer;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.model.StoryHistory;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reached only through instance(). reset clears session counters and page times but keeps the
 * parsed lesson, while release also drops mLessonInfo so the next init parses again.
 */
public class OCSPlayerBusiness {

    /**
     * 3 minutes expressed in milliseconds, 180000.
     */
    private static final int MIN_STUDY_TIME = 3 * 60 * 1000;
    /**
     * 30 minutes in milliseconds, 1800000.
     */
    private static final int STUDY_TIME_DURATION_DEFAULT = 30 * 60 * 1000;
    /**
     * The effect SoundPool is built with this stream limit, so at most one answer or rebound sound
     * plays at a time.
     */
    private static final int SOUND_POOL_MAX_STREAMS = 1;
    private static final String TAG = "OCSPlayerBusiness";

    private boolean mHasSaved;

    /**
     * Items the player can move through; curOCSItemEntityPos selects the current one, and
     * getCurrentOCSItem falls back to item 0 when that index is out of range.
     */
    private List<OCSItemEntity> mOCSItemEntities;
    private int curOCSItemEntityPos;

    private static OCSPlayerBusiness mOCSPlayerBusiness = null;

    private LessonInfo mLessonInfo;

    private CoursewareModel mPlayerData;

    private PageViewModel mPageViewModel;

    /**
     * Shared pool for short effect sounds; the three IDs below are the values returned by
     * SoundPool.load and are what play expects.
     */
    private SoundPool sSoundPool;
    private int rightSoundLoadId;
    private int wrongSoundLoadId;
    private int rebounceSoundLoadId;

    /**
     * Indices of QUESTION pages, rebuilt by every parseLessonInfo call; isPausePage checks
     * membership here.
     */
    private List<Integer> mPausePageIndexList = new ArrayList<Integer>();
    /**
     * Indices of pages that have at least one element of type "widget", as decided by
     * hasWidgets(PageInfo).
     */
    private List<Integer> mWidgetIndexList = new ArrayList<Integer>();

    /**
     * Opaque player state stored for callers; reset and release put it back to 0.
     */
    private int mPlayerStateBeforePausePage;
    /**
     * Primary media length in milliseconds, set from outside; isPlayTimePassed and
     * isStudyCompleted compare study time against it, and 0 disables the half-duration rule in
     * isStudyCompleted.
     */
    public long audioDuration;
    /**
     * One window per page in milliseconds, where entry i describes page i of StorylineManager's
     * list at parse time; getPageIndexByMsec searches it.
     */
    public List<OCSPageTime> mPageTimeList = new ArrayList<OCSPageTime>();

    /**
     * Index into StorylineManager's page list; the no-argument page queries (isPausePage,
     * isSummaryPage, getCurrentPageInfo) read it.
     */
    private int curPagePostion;
    /**
     * "3", "4" or "5" after parsing; any other lesson version leaves the previous value in place.
     */
    private String mXmlVersion;
    private int mTotalQuestionNums;
    /**
     * Question page index mapped to the question info of the last slide layer on that page that
     * has one.
     */
    private Map<Integer, QuestionElementInfo> mQuestions = new HashMap<Integer, QuestionElementInfo>();
    /**
     * Timer stop time in milliseconds mapped to countdown length in milliseconds.
     */
    private Map<Long, Integer> mTimerDataMap = new HashMap<Long, Integer>();
    /**
     * Story id mapped to page indices that forbid skipping; entries are removed once a page is
     * passed (updateProhibitSkipPage) and re-added by resetProhibitSkipPage.
     */
    private Map<String, List<Integer>> mProhibitSkipPageMap = new HashMap<String, List<Integer>>();

    private boolean mPlayerState;

    /**
     * Play time accumulated since the last save, in milliseconds; saveUserPlayData adds it to the
     * stored total and zeroes it so it is never counted twice.
     */
    private int mRealPlayTime;
    private int mUserPlayTime;

    private OCSPlayerBusiness() {

    }

    /**
     * Creates the single instance on the first call and returns that same object on later calls.
     */
    public static OCSPlayerBusiness instance() {
        if (mOCSPlayerBusiness == null) {
            synchronized (OCSPlayerBusiness.class) {
                mOCSPlayerBusiness = new OCSPlayerBusiness();
            }
        }
        return mOCSPlayerBusiness;
    }

    /**
     * Returns 0 on success or an OCSPlayerErrors int value. The lesson is parsed from
     * mPlayerData.content only when none is held yet, so call setPlayerData first; otherwise the
     * already parsed lesson is reused.
     */
    public int init() {
        initSoundPool();
        if (mLessonInfo == null) {
            if (mPlayerData != null && !TextUtils.isEmpty(mPlayerData.content)) {
                mLessonInfo = OCSParser.lessonInfoParser(mPlayerData.content);
                if (mLessonInfo == null) {
                    return OCSPlayerErrors.DATA_PARSE_ERROR.toIntValue();
                }
            }
            if (mLessonInfo == null) {
                return OCSPlayerErrors.DATA_PARSE_ERROR.toIntValue();
            }
        }
        if (mLessonInfo == null) {
            return OCSPlayerErrors.PLAYER_CANCELED.toIntValue();
        }

        if (!TextUtils.isEmpty(mLessonInfo.getMediaUrl()) && mLessonInfo.getMediaUrl().startsWith("http")) {
            StringBuilder builder = new StringBuilder();
            String[] liveUrl = mLessonInfo.getMediaUrl().split("/");
            if (liveUrl.length >= 3) {
                builder.append(liveUrl[0]);
                builder.append("//");
                builder.append(liveUrl[2]);
            }

            if (!TextUtils.isEmpty(builder)) {
                //远端CC媒体文件处理
                boolean isRemoteCCMedia = false;
                // This assumes RALNOTOR_HLS_HOSTS holds at least three entries and compares against
                // the first three only.
                for (int i = 0; i < 3; i++) {
                    if (builder.toString().equals(OCSHostManage.RALNOTOR_HLS_HOSTS[i])) {
                        isRemoteCCMedia = true;
                        break;
                    }
                }

                // On a match, the first three file-host slots for the current environment are
                // pointed at the first three RALNOTOR hosts; on no match, all three slots get the
                // media URL's origin. These are static arrays, so the change remains for later
                // lessons.
                if (isRemoteCCMedia) {
                    for (int i = 0; i < 3; i++) {
                        HJEnvironment environment = RunTimeManager.instance().getEnvironment();
                        // Alpha and beta environments have their own host arrays; any other
                        // environment writes HJ_FILE_HOSTS.
                        if (environment == HJEnvironment.ENV_ALPHA) {
                            OCSHostManage.HJ_FILE_HOSTS_ALPHA[i] = OCSHostManage.RALNOTOR_HLS_HOSTS[i];
                        } else if (environment == HJEnvironment.ENV_BETA) {
                            OCSHostManage.HJ_FILE_HOSTS_BETA[i] = OCSHostManage.RALNOTOR_HLS_HOSTS[i];
                        } else {
                            OCSHostManage.HJ_FILE_HOSTS[i] = OCSHostManage.RALNOTOR_HLS_HOSTS[i];
                        }
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        HJEnvironment environment = RunTimeManager.instance().getEnvironment();
                        if (environment == HJEnvironment.ENV_ALPHA) {
                            OCSHostManage.HJ_FILE_HOSTS_ALPHA[i] = builder.toString();
                        } else if (environment == HJEnvironment.ENV_BETA) {
                            OCSHostManage.HJ_FILE_HOSTS_BETA[i] = builder.toString();
                        } else {
                            OCSHostManage.HJ_FILE_HOSTS[i] = builder.toString();
                        }
                    }
                }
            }
        }

        // StorylineManager must be initialised before parsing, because parseLessonInfo reads its
        // page list and the current story id.
        StorylineManager.getInstance().init(mLessonInfo);
        initVariables();
        return parseLessonInfo();
    }

    /**
     * Loads the lesson's global variables into VariableManager; it does nothing when the lesson or
     * its variable list is null. clearStudyRecord also calls it to restore the starting values.
     */
    public void initVariables() {
        if(mLessonInfo == null){
            return;
        }

        if(mLessonInfo.getGlobalVariableList() != null) {
            VariableManager.getInstance().init(mLessonInfo.getGlobalVariableList());
        }
    }

    public void setPlayerData(CoursewareModel playerData) {
        this.mPlayerData = playerData;
    }

    public CoursewareModel getPlayerData() {
        return this.mPlayerData;
    }

    /**
     * Variant that parses the given string instead of mPlayerData. Empty data returns -2. On a
     * parse failure it reports an event through OCSMMPUtlis with the online flag "1" or "2", and
     * that report reads getCurrentOCSItem().mLessonID, so the item list must already be set.
     * Unlike init(), it neither rewrites file hosts nor calls initVariables.
     */
    public int init(String data, String coursewareId) {
        initSoundPool();

        if (TextUtils.isEmpty(data)) {
            return -2;
        }
        if (mLessonInfo == null) {
            mLessonInfo = OCSParser.lessonInfoParser(data, coursewareId);
            if (mLessonInfo == null) {
                OCSMMPUtlis.getInstance().postBIByPlay(getCurrentOCSItem().mLessonID + "", OCSMMPUtlis.Player.RequestCourseware.getType(),
                        "1000104", isOnline() ? "1" : "2");

                return OCSPlayerErrors.DATA_PARSE_ERROR.toIntValue();
            }
        }

        if (mLessonInfo == null) {
            return OCSPlayerErrors.PLAYER_CANCELED.toIntValue();
        }

        StorylineManager.getInstance().init(mLessonInfo);
        return parseLessonInfo();
    }

    /**
     * Scans from the newest entry backwards and returns the first window whose end equals endTime,
     * or null. During parsing the list holds only earlier pages, so this asks whether an earlier
     * page ends exactly where the current page starts.
     */
    private OCSPageTime getPageTimeByEndTime(int endTime) {
        OCSPageTime pageTime = null;
        for (int i = mPageTimeList.size() - 1; i >= 0; i--) {
            pageTime = mPageTimeList.get(i);
            if (endTime == pageTime.endTime) {
                return pageTime;
            }
        }

        return null;
    }

    public int reParseLessonInfo() {
        return parseLessonInfo();
    }

    /**
     * Clears all derived state and rebuilds it from StorylineManager's page list, so it can be
     * called again after state changes. The version-4 run appends a null page at the end; removing
     * a trailing null first keeps a re-parse from stacking a second one.
     */
    private int parseLessonInfo() {
        mPausePageIndexList.clear();
        mWidgetIndexList.clear();
        mProhibitSkipPageMap.clear();
        mPageTimeList.clear();
        mQuestions.clear();
        mTimerDataMap.clear();
        mTotalQuestionNums = 0;

        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (null != pages) {
            if (!pages.isEmpty() && pages.get(pages.size() - 1) == null) {
                pages.remove(pages.size() - 1);
            }
            for (int i = 0; i < pages.size(); i++) {
                PageInfo pi = pages.get(i);
                boolean isQuestion = pi != null && pi.getType() == PageType.QUESTION;
                // Seconds become rounded milliseconds: 12.4996 s gives 12500.
                int startTime = (int) Math.round(pi.getStartTime() * 1000);
                int endTime = (int) Math.round(pi.getEndTime() * 1000);

                //如果起始时间出现在之前某页的结束时间，则个性化处理当前的startTime
                if (!isQuestion && getPageTimeByEndTime(startTime) != null) {
                    startTime += 1;
                }
                //把问题页的页面分割分隔一下
                if (!isQuestion && i < pages.size() - 1) {
                    PageInfo pageInfo = pages.get(i + 1);
                    boolean isNextQuestion = pageInfo != null && pageInfo.getType() == PageType.QUESTION;
                    int nextStartTime = (int) Math.round(pageInfo.getStartTime() * 1000);

                    if (isNextQuestion == true && endTime == nextStartTime) {
                        endTime -= 1;
                    }
                }
                if (hasWidgets(pi)) {
                    mWidgetIndexList.add(i);
                }
                if (isProhibitSkipPage(pi)) {
                    addProhibitSkipPage(i);
                }

                // 处理页面startTime大于endTime的情况
                endTime = endTime < startTime ? startTime: endTime;

                OCSPageTime pageTime = new OCSPageTime(i, startTime, endTime);
                mPageTimeList.add(pageTime);

                // Every question page is a pause page. Mode "2" questions add the size of their
                // item map, so a mode-2 question with 4 items adds 4. Any other question page adds
                // 1, even when no question info was found.
                if (isQuestion == true) {
                    mPausePageIndexList.add(i);

                    QuestionElementInfo questionElementInfo = null;
                    if (pi.getSlideListInfo() != null) {
                        for (int j = 0; j < pi.getSlideListInfo().size(); j++) {
                            SlideLayerInfo slideLayerInfo = pi.getSlideListInfo().get(j);
                            if (slideLayerInfo.getQuestionInfo() == null) {
                                continue;
                            }
                            questionElementInfo = slideLayerInfo.getQuestionInfo().getOcs3Info();
                            if (questionElementInfo == null) {
                                continue;
                            }
                            mQuestions.put(i, questionElementInfo);
                        }
                    }

                    if (questionElementInfo != null && "2".equals(String.valueOf(questionElementInfo.getMode()))) {
                        mTotalQuestionNums += questionElementInfo.getQuestionItemsMap().size();
                    } else {
                        mTotalQuestionNums++;
                    }
                }

                //添加计时器数据，xml中以秒为单位，这里转成毫秒(*1000)
                if (pi.getTimerListInfo() != null && pi.getTimerListInfo().size() > 0) {
                    for (TimerElementInfo timer : pi.getTimerListInfo()) {
                        mTimerDataMap.put(Math.round(timer.getStopTimestamp()) * 1000, (int) Math.round(timer.getCountDown()) * 1000);
                    }
                }
            }
        }

        if (mLessonInfo.getLessonXmlVersion() == XmlVersion.THIRD) {
            mXmlVersion = "3";
        } else if (mLessonInfo.getLessonXmlVersion() == XmlVersion.FOURTH) {
            mXmlVersion = "4";
            // Version-4 lessons get a null page appended, so getPageCount counts it and page
            // lookups may return null for the last index.
            if (null != pages) {//末尾追加一个空页
                pages.add(null);
            }
        } else if (mLessonInfo.getLessonXmlVersion() == XmlVersion.FIFTH) {
            mXmlVersion = "5";
        }

        // By this point all derived lists are already rebuilt; only the writes back into the
        // current item are skipped when there is no item.
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return OCSPlayerErrors.PLAYER_CANCELED.toIntValue();
        }

        // isVersion3 and hasPrimaryMedia later read the version and media type stored here.
        OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion = mXmlVersion;
        if (mLessonInfo.getLessonMediaType() == MediaType.AUDIO) {
            OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaType = OCSItemEntity.MEDIA_TYPE_AUDIO;
        } else if (mLessonInfo.getLessonMediaType() == MediaType.VIDEO) {
            OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaType = OCSItemEntity.MEDIA_TYPE_VIDEO;
        }
        LogUtils.e("==========>finish parsering xml ");
        return 0;
    }



    /**
     * 主媒体时长小于3分30秒，或本次播放时间不少于3分钟
     *
     * @return
     */
    public boolean isPlayTimePassed() {
        // The limit is 210000 ms. A 200000 ms medium passes regardless of play time. A 600000 ms
        // medium passes only once this session's unsaved play time reaches 180000 ms.
        if(audioDuration < 3 * 60 * 1000 + 30 * 1000 || mRealPlayTime >= 3 * 60 * 1000){
            return true;
        }

        return false;
    }

    /**
     * For version 3, or in video mode, the current item's media path must be non-empty. For
     * version 5, mPlayerData must hold at least one m3u8 entry. Any other case, including version
     * 4 outside video mode, reports no primary media.
     */
    public boolean hasPrimaryMedia() {
        if (mLessonInfo == null)
            return false;
        if ((mLessonInfo.getLessonXmlVersion() == XmlVersion.THIRD) || (OCSRunTime.instance().getOCSPlayerConfig().isVideoMode())) {
            return !TextUtils.isEmpty(getCurrentOCSItem().mMediaPath);
        } else if(mLessonInfo.getLessonXmlVersion() == XmlVersion.FIFTH) {
            if(mPlayerData != null && mPlayerData.m3u8s.size() > 0 ) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the page's own page number minus 1 rather than its list position, and -1 when the
     * list is null or no id matches. pageId must not be null.
     */
    public int getPageIndexByPageId(String pageId) {
        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        int pageIndex = -1;

        if (null == pages) {
            return pageIndex;
        }
        for (int i = 0; i < pages.size(); i++) {
            PageInfo pageInfo = pages.get(i);
            if (pageId.equals(pageInfo.getPageId())) {
                pageIndex = pageInfo.getPageNumber() - 1;
                break;
            }
        }

        return pageIndex;
    }

    /**
     * Completion checks run in order: the in-memory user data flag or the stored studycompleted
     * preference; then no primary media; then study time at least half the duration. Example:
     * duration 600000, stored total 200000 and session 100000 give 300000, which is at least
     * 300000, so true.
     */
    public boolean isStudyCompleted() {

        if (getCurrentOCSItem() == null) {
            return false;
        }

        if ((getCurrentOCSItem().mUserPlayData != null && getCurrentOCSItem().mUserPlayData.isStudyCompleted())
                || SharedPrefUtils.getBoolean(getStudyCompletedKey(), false)) {
            return true;
        }

        if(!hasPrimaryMedia()) {
            return true;
        }

        long studyTime = getStudyTime();
        long duration = audioDuration;
        if (studyTime >= duration * 0.5 && duration > 0) {
            return true;
        }

        return false;
    }

    /**
     * Changes only the in-memory user play data; nothing is persisted until saveUserPlayData runs.
     */
    public void setHasStudyCompleted(boolean isStudyCompleted) {

        if (getCurrentOCSItem() == null || getCurrentOCSItem().mUserPlayData == null) {
            return;
        }

        getCurrentOCSItem().mUserPlayData.setIsStudyCompleted(isStudyCompleted);

    }

    /**
     * Takes the larger of the in-memory total and the total saved in preferences, then adds
     * unsaved session time. Example: 120000 in memory, 150000 stored and 30000 in the session give
     * 180000. Requires a current item.
     */
    public long getStudyTime() {
        long totalTime = 0;
        OCSUserPlayDataDto userPlayData = getCurrentOCSItem().mUserPlayData;
        if (userPlayData != null) {
            totalTime = userPlayData.getTotalStudyTime();
        }

        long maxTime = totalTime;
        String json = SharedPrefUtils.getString(instance().getUserDataKey(), "");
        if(!TextUtils.isEmpty(json)) {
            OCSUserPlayDataDto ocsUserPlayDataDto = JSONUtils.fromJsonString(json, OCSUserPlayDataDto.class);
            maxTime = Math.max(totalTime, ocsUserPlayDataDto.getTotalStudyTime());
        }

        return  maxTime + mRealPlayTime;
    }

    /**
     * 是否为试听课程
     *
     * @return
     */
    public boolean isTrialLesson() {
        // Requires a current item; lesson type 1 marks the trial lesson.
        return getCurrentOCSItem()
                .mLessonType == 1;
    }

    /**
     * 清除存储在本地的本节课程的学习记录
     */
    public void clearStudyRecord() {
        // The key getters below read the current item directly, so one must be set. After removing
        // stored records and resetting answers, timer and page states, it reloads variables and
        // re-parses so that prohibit-skip lists emptied by progress are rebuilt from the lesson.
        SharedPrefUtils.remove(getUserDataKey());
        PreferenceUtils.remove(getSubmitQuestionKey());
        PreferenceUtils.remove(getPageStatesKey());
        PreferenceUtils.remove(getGlobalVariablesKey());
        AnswerModel.getInstance()
                .resetUserAnswer();
        AnswerModel.getInstance().release();
        AnswerModel.getInstance()
                .init();

        //重置播放流程相关逻辑
        OCSPlayerTimer.getInstance().reset();
        OCSPageStateManager.getInstance().clear();

        //重新加载全局变量
        initVariables();
        //重新解析xml
        reParseLessonInfo();

        if (getCurrentOCSItem() != null) {
            getCurrentOCSItem().mUserPlayData = null;
        }
    }

    /**
     * Puts a flagged page back into the current story's prohibit list when it is missing. The
     * index comes from the page number minus 1 and is appended at the end of the list.
     */
    public void resetProhibitSkipPage(String pageId) {
        PageInfo pageInfo = getPageInfoById(pageId);
        if (pageInfo == null) {
            return;
        }
        boolean prohibitSkipPage = pageInfo.getProhibitSkipPage();
        int pageIndex = getPageIndexByPageId(pageId);
        List<Integer> curPages = getCurrentProhibitSkipPages();
        if (curPages != null && prohibitSkipPage == true) {
            if (curPages.contains(pageIndex) == false) {
                curPages.add(Integer.valueOf(pageIndex));
            }
        }
    }

    /**
     * Version 5 also pauses on widget pages that isPauseWithWidget reports; other versions pause
     * only on question pages.
     */
    public boolean isPausePage(int pageIndex) {
        if ("5".equals(mXmlVersion)) {
            if (mPausePageIndexList != null && mPausePageIndexList.contains(pageIndex)) {
                return true;
            } else if (isPauseWithWidget(pageIndex)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (mPausePageIndexList != null && mPausePageIndexList.contains(pageIndex)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Maps a media position to a page with the one-argument getPageIndexByMsec, so a position
     * exactly on a page's end counts as the next page.
     */
    public boolean isPauseTime(int msec) {
        int pageIndex = getPageIndexByMsec(msec);
        return isPausePage(pageIndex);
    }

    public boolean isPausePage() {
        return isPausePage(curPagePostion);
    }

    public boolean supportGesture() {
        OCSItemEntity data = getCurrentOCSItem();
        if (data == null || !data.mUseVideoGesture) {
            return false;
        }

        if (!hasPrimaryMedia()) {
            return false;
        }

        return true;
    }

    public boolean isSummaryPage() {
        return isSummaryPage(curPagePostion);
    }

    /**
     * A null page entry, or an index equal to the list size, ends in the catch block and yields
     * false.
     */
    public boolean isSummaryPage(int pageIndex) {
        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (null == pages || pages.size() < pageIndex) {
            return false;
        }

        try {
            PageInfo pi = pages.get(pageIndex);
            if (pi.getType() == PageType.SUMMARY) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean hasSummaryEle() {
        return hasSummaryEle(getCurPagePostion());
    }

    /**
     * Version 3 judges by page type. Later versions look for any slide layer with summary control
     * info, whatever the page type.
     */
    public boolean hasSummaryEle(int pageIndex) {
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);
        if (isVersion3()) {
            if (pageInfo != null && PageType.SUMMARY == pageInfo.getType()) {
                return true;
            }
        } else {
            if (pageInfo != null) {
                ArrayList<SlideLayerInfo> slideLayerInfos = pageInfo.getSlideListInfo();
                if (slideLayerInfos != null) {
                    for (int j = 0; j < slideLayerInfos.size(); j++) {
                        SlideLayerInfo slideLayerInfo = slideLayerInfos.get(j);
                        if (slideLayerInfo != null && slideLayerInfo.getSummaryControlInfo() != null) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Skips when there is no item, the lesson ID is not positive, or saving is off.
     * isStudyCompleted runs before mRealPlayTime is zeroed, so this session still counts toward
     * completion. Both session counters are added to the stored totals and then cleared, which
     * keeps repeated saves from counting the same time twice.
     */
    public void saveUserPlayData(int exitTimeInMills) {

        OCSItemEntity data = getCurrentOCSItem();
        if (data == null || data.mLessonID <= 0 || !data.mDoSavePlayData) {
            return;
        }
        OCSUserPlayDataDto userPlayData = AnswerModel.getInstance()
                .getOCSUserPlayData();
        if (userPlayData != null) {
            userPlayData.setCorrectQuestionCount(AnswerModel.getInstance().getCorrectQuestionCount());
            userPlayData.setExitPageNO(getCurPagePostion());
            userPlayData.setExitTimeInMills(exitTimeInMills);
            userPlayData.setUserScore(AnswerModel.getInstance().getUserScore());
            userPlayData.setUserAnswer(JSONUtils
                    .toJsonString(AnswerModel.getInstance()
                            .getUserAnswers()));
            userPlayData.setIsStudyCompleted(isStudyCompleted());
            userPlayData.setCorrectRate(AnswerModel.getInstance().getCorrectRate());
            userPlayData.setTotalStudyTime(userPlayData.getTotalStudyTime() + mRealPlayTime);
            mRealPlayTime = 0;
            userPlayData.setUserStudyTime(userPlayData.getUserStudyTime() + mUserPlayTime);
            mUserPlayTime = 0;
            userPlayData.setStoryHistories(StorylineManager.getInstance().getStoryHistories(), exitTimeInMills);
            userPlayData.setWidgetAnswer(JSONUtils.toJsonString(AnswerModel.getInstance().getUserWidgetsAnswer()));

            SharedPrefUtils.applyString(getUserDataKey(), JSONUtils.toJsonString(userPlayData));
        }
    }

    /**
     * Builds keys from the given IDs rather than the current item, so it can clear any lesson.
     * Unlike clearStudyRecord it leaves AnswerModel released without calling init, and it does not
     * re-parse.
     */
    public void clearUserData(String userId, String coursewareId) {
        String userDataKey = "com.quavivik.ocs.userplaydata" + userId + coursewareId;
        OCSPageStateManager.getInstance().clearLocalPageState(userId, coursewareId);
        SharedPrefUtils.remove(userDataKey);
        PreferenceUtils.remove("com.quavivik.ocs.questionsubmit" + userId + coursewareId);
        PreferenceUtils.remove("com.quavivik.ocs.globalvariables" + userId + coursewareId);
        AnswerModel.getInstance().resetUserAnswer();
        AnswerModel.getInstance().release();
        OCSPageStateManager.getInstance().clear();

        if (getCurrentOCSItem() != null) {
            getCurrentOCSItem().mUserPlayData = null;
        }
    }

    /**
     * Returns null for a non-positive lesson ID or when nothing is stored; otherwise it returns
     * the JSON record last written by saveUserPlayData.
     */
    public OCSUserPlayDataDto getUserData(){
        OCSItemEntity ocsItemEntity = getCurrentOCSItem();
        if (ocsItemEntity != null && ocsItemEntity.mLessonID <= 0) {
            return null;
        }
        String json = SharedPrefUtils.getString(getUserDataKey(), "");

        if(!TextUtils.isEmpty(json)) {
            OCSUserPlayDataDto ocsUserPlayDataDto = JSONUtils.fromJsonString(json, OCSUserPlayDataDto.class);
            return ocsUserPlayDataDto;
        }

        return null;
    }

    /**
     * Gives 0 when no saved record exists.
     */
    public int getExitTimeInMills() {

        OCSUserPlayDataDto ocsUserPlayDataDto = getUserData();

        if(ocsUserPlayDataDto != null) {
            return ocsUserPlayDataDto.getExitTimeInMills();
        }

        return 0;
    }

    /**
     * Overwrites the stored record as given, without the item and lesson checks of the int
     * overload.
     */
    public void saveUserPlayData(OCSUserPlayDataDto userPlayData) {
        SharedPrefUtils.applyString(getUserDataKey(), JSONUtils.toJsonString(userPlayData));
    }

    public int getTotalQuestionNumbers() {
        return mTotalQuestionNums;
    }

    /**
     * Any position at or after the last page's start maps to the last page. Otherwise the scan
     * runs backwards over half-open windows, and a position exactly on an end maps to the
     * following page. With windows [0,12499], [12500,20000] and [20001,30000]: 12499 gives 1,
     * 20000 gives 2, 25000 gives 2. Positions that match nothing give 0.
     */
    public int getPageIndexByMsec(int msec) {
        int size = mPageTimeList.size();
        int pageSize = size - 1;

        if (size > 1) {
            OCSPageTime ochePageTime = mPageTimeList.get(size - 1);
            if (ochePageTime != null && msec >= ochePageTime.startTime) {
                return size - 1;
            }
        }

        int maxPageIndex = size - 1;
        for (int i = pageSize; i >= 0; i--) {
            OCSPageTime ocsPageTime = mPageTimeList.get(i);
            if (ocsPageTime != null) {
                int startTime = ocsPageTime.startTime;
                int endTime = ocsPageTime.endTime;
                if (msec >= startTime && msec < endTime) {
                    return i;
                } else if (msec >= startTime && msec == endTime) {
                    return Math.min(i + 1, maxPageIndex);
                }
            }
        }

        return 0;
    }

    /**
     * 获取当前毫秒所在的ocspage
     *
     * @param msec
     * @param skipMsec 如果跳转到 的的毫秒为某页的结束时间,是否跳到下一页
     * @return
     */
    public int getPageIndexByMsec(int msec, boolean skipMsec) {

        // With skipMsec false this is the one-argument lookup.
        if (!skipMsec) {
            return getPageIndexByMsec(msec);
        }

        int size = mPageTimeList.size();
        if (size > 1) {
            OCSPageTime ocsPageTime = mPageTimeList.get(size - 1);
            if (ocsPageTime != null && msec >= ocsPageTime.startTime) {
                return size - 1;
            }
        }

        // Forward scan over half-open windows, excluding the last page, which the check above
        // already handled. With the windows from the one-argument example, 15000 gives 1, while
        // 20000 lies in no half-open window and falls back to 0.
        int pageIndex = 0;
        for (int i = 0; i < size - 1; i++) {
            OCSPageTime ocsPageTime = mPageTimeList.get(i);
            if (ocsPageTime != null) {
                int startTime = ocsPageTime.startTime;
                int endTime = ocsPageTime.endTime;
                if (msec >= startTime && msec < endTime) {
                    return i;
                }
            }
        }

        return pageIndex;
    }

    /**
     * True as soon as any element on any layer has type "widget"; null pages, layers and element
     * lists count as no widgets.
     */
    public boolean hasWidgets(PageInfo pageInfo) {
        if (pageInfo == null) {
            return false;
        }
        ArrayList<SlideLayerInfo> slideLayerInfos = pageInfo.getSlideListInfo();
        if (slideLayerInfos != null) {
            for (int j = 0; j < slideLayerInfos.size(); j++) {
                SlideLayerInfo slideLayerInfo = slideLayerInfos.get(j);
                if (slideLayerInfo != null) {
                    ArrayList<ElementInfo> elementInfos = slideLayerInfo
                            .getElementListInfo();
                    if (elementInfos != null) {
                        for (int k = 0; k < elementInfos.size(); k++) {
                            ElementInfo elementInfo = elementInfos.get(k);
                            if (elementInfo != null
                                    && "widget".equals(elementInfo
                                    .getElementType()
                            )) {
                                return true;
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    public boolean isProhibitSkipPage(PageInfo pageInfo) {
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.getProhibitSkipPage();
    }

    /**
     * 页面迁移相关
     *
     * @return
     */
    public boolean isProhibitSkipPage() {
        PageInfo pageInfo = getCurrentPageInfo();
        if (pageInfo == null) {
            return false;
        }

        return pageInfo.getProhibitSkipPage();
    }

    /**
     * Files the index under the story that is current in StorylineManager while parsing. The first
     * call creates the list; later calls append to the list held for that story id. Pages are
     * visited in order, so after parsing the list is ascending.
     */
    private void addProhibitSkipPage(int pageIndex) {
        List<Integer> skipPages = new ArrayList<Integer>();
        String storyId = StorylineManager.getInstance().getCurrentStory().storyId;

        if (mProhibitSkipPageMap.size() > 0) {
            skipPages = mProhibitSkipPageMap.get(storyId);
        } else {
            mProhibitSkipPageMap.put(storyId, skipPages);
        }

        if (!skipPages.contains(storyId)) {
            skipPages.add(pageIndex);
        }

    }

    /**
     * Null when there is no current story or nothing is recorded for it.
     */
    private List<Integer> getCurrentProhibitSkipPages() {
        StoryHistory story = StorylineManager.getInstance().getCurrentStory();
        if (story != null) {
            String storyId = story.storyId;
            return mProhibitSkipPageMap.get(storyId);
        }
        return null;
    }

    private List<Integer> getProhibitSkipPagesByStoryId(String storyId) {
        if (storyId != null) {
            return mProhibitSkipPageMap.get(storyId);
        }
        return null;
    }

    public boolean prohibitSkipPage(int pageIndex) {
        List<Integer> pages = getCurrentProhibitSkipPages();
        if (pages != null) {
            if (pages.contains(pageIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allows seeks up to and including the first remaining prohibit page. With list [3, 7], page 3
     * is allowed and page 4 is not.
     */
    public boolean canSeekToPosition(int pageIndex) {
        List<Integer> pages = getCurrentProhibitSkipPages();
        if (pages == null || pages.size() == 0) {
            return true;
        }
        if (pageIndex <= pages.get(0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first remaining prohibit page, or -1 when the list is null or empty.
     */
    public int getLastProhibitSkipPagePosition() {

        List<Integer> pages = getCurrentProhibitSkipPages();
        if (pages != null && pages.size() > 0) {
            return pages.get(0);
        }
        return -1;
    }

    /**
     * Returns the first entry at or after pageIndex. With [3, 7], index 5 gives 7 and index 8
     * gives -1.
     */
    public int getLastProhibitSkipPagePosition(int pageIndex) {
        List<Integer> pages = getCurrentProhibitSkipPages();
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) >= pageIndex) {
                    return pages.get(i);
                }
            }
        }
        return -1;
    }

    /**
     * 页面为空，或允许前进且未隐藏播放控件时返回true
     *
     * @param pageInfo
     * @return
     */
    public boolean getPageForwardEnabled(PageInfo pageInfo) {
        if (pageInfo == null) {
            return true;
        }
        return (pageInfo.getPageForwardEnabled() && !pageInfo.getHidePlayControls());
    }

    /**
     * 页面为空，或允许后退且未隐藏播放控件时返回true
     *
     * @param pageInfo
     * @return
     */
    public boolean getPageBackwardEnabled(PageInfo pageInfo) {
        if (pageInfo == null) {
            return true;
        }
        return (pageInfo.getPageBackwardEnabled() && !pageInfo.getHidePlayControls());
    }

    /**
     * Removes only the first matching entry. Comparing Integer with int unboxes, so values are
     * compared, not references.
     */
    public void updateProhibitSkipPage(String storyId, int prohibitSkipPageIndex) {
        List<Integer> pageIndexes = getProhibitSkipPagesByStoryId(storyId);

        if (null == pageIndexes) {
            return;
        }

        Iterator<Integer> iterator = pageIndexes.iterator();
        while (iterator.hasNext()) {
            Integer pageIndex = iterator.next();
            if (pageIndex == prohibitSkipPageIndex) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Marks the current page as passed in the current story, which lets canSeekToPosition move on
     * to the next prohibit page.
     */
    public void updateProhibitSkipPage() {
        StoryHistory story = StorylineManager.getInstance().getCurrentStory();
        if (null != story) {
            updateProhibitSkipPage(story.storyId, getCurPagePostion());
        }
    }

    /**
     * 判断当前页面有没有互动插件
     *
     * @param pageIndex
     * @return 有插件则为true，无插件则为false
     */
    public boolean hasWidgets(int pageIndex) {
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);
        return hasWidgets(pageInfo);

    }

    /**
     * 判断当前页面插件是否都已回答过
     *
     * @param pageIndex
     * @return
     */
    public boolean canPassWidgetWithPosition(int pageIndex) {

        // A missing current item counts as passable, and so does a page without widgets. Otherwise
        // the result is false at the first widget whose key is not answered for this lesson ID.
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);
        OCSItemEntity ocsItemEntity = getCurrentOCSItem();
        if (ocsItemEntity == null) {
            return true;
        }

        if (hasWidgets(pageInfo)) {
            ArrayList<SlideLayerInfo> slideLayerInfos = pageInfo.getSlideListInfo();
            if (slideLayerInfos != null) {

                for (int j = 0; j < slideLayerInfos.size(); j++) {
                    SlideLayerInfo slideLayerInfo = slideLayerInfos.get(j);
                    if (slideLayerInfo == null) {
                        continue;
                    }
                    ArrayList<ElementInfo> elementInfos = slideLayerInfo.getElementListInfo();
                    for (int k = 0; k < elementInfos.size(); k++) {
                        ElementInfo elementInfo = elementInfos.get(k);
                        if (elementInfo == null) {
                            continue;
                        }
                        if ("widget".equals(elementInfo.getElementType())) {
                            WidgetElementInfo widgetElementInfo = elementInfo.getWidget();
                            if (widgetElementInfo != null) {
                                boolean answered = AnswerModel
                                        .getInstance()
                                        .isAnsweredWidgetByWidgetKeyAndCoursewareId(
                                                widgetElementInfo.getKey(),
                                                ocsItemEntity.mLessonID + "");
                                if (!answered) {
                                    return false;
                                }
                            }
                        }
                    }
                }

            }
        }


        return true;
    }

    /**
     * Checks every page before pos; pos 3 checks pages 0, 1 and 2, and the first unanswered widget
     * blocks the seek.
     */
    public boolean canSeekPagePosWithWidget(int pos) {
        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (pages == null) {
            return true;
        }
        for (int i = 0; i < pages.size(); i++) {
            if (i < pos) {
                if (!canPassWidgetWithPosition(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param pageIndex
     * @return true代表需要隐藏外链  false 不需要隐藏外链
     */
    public boolean isHiddenPipView(int pageIndex) {
        // 当可交互插件属性勾选
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);
        // True when any widget on the page has the hide-on-display flag set.
        if (hasWidgets(pageInfo)) {
            ArrayList<SlideLayerInfo> slideLayerInfos = pageInfo.getSlideListInfo();
            if (slideLayerInfos != null) {

                for (int j = 0; j < slideLayerInfos.size(); j++) {
                    SlideLayerInfo slideLayerInfo = slideLayerInfos.get(j);
                    if (slideLayerInfo == null) {
                        continue;
                    }
                    ArrayList<ElementInfo> elementInfos = slideLayerInfo.getElementListInfo();
                    for (int k = 0; k < elementInfos.size(); k++) {
                        ElementInfo elementInfo = elementInfos.get(k);
                        if (elementInfo == null) {
                            continue;
                        }
                        if ("widget".equals(elementInfo.getElementType())) {
                            WidgetElementInfo widgetElementInfo = elementInfo.getWidget();
                            if (widgetElementInfo != null) {
                                boolean hidden = widgetElementInfo.getHidePipViewOnDisplay();
                                if (hidden) {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }

        return false;
    }

    /**
     * A widget pauses playback when it is not yet answered, or when it is flagged to pause on
     * display even after it has been answered. Returns false when there is no current item.
     */
    public boolean isPauseWithWidget(int pageIndex) {
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);
        OCSItemEntity ocsItemEntity = getCurrentOCSItem();

        if (hasWidgets(pageInfo) && ocsItemEntity != null) {

            ArrayList<SlideLayerInfo> slideLayerInfos = pageInfo.getSlideListInfo();

            if (slideLayerInfos != null) {

                for (int j = 0; j < slideLayerInfos.size(); j++) {

                    SlideLayerInfo slideLayerInfo = slideLayerInfos.get(j);

                    if (slideLayerInfo == null) {
                        continue;
                    }

                    ArrayList<ElementInfo> elementInfos = slideLayerInfo.getElementListInfo();

                    for (int k = 0; k < elementInfos.size(); k++) {
                        ElementInfo elementInfo = elementInfos.get(k);

                        if (elementInfo == null) {
                            continue;
                        }

                        if ("widget".equals(elementInfo.getElementType())) {

                            WidgetElementInfo widgetElementInfo = elementInfo.getWidget();

                            if (widgetElementInfo != null) {

                                boolean answered = AnswerModel
                                        .getInstance()
                                        .isAnsweredWidgetByWidgetKeyAndCoursewareId(
                                                widgetElementInfo.getKey(),
                                                ocsItemEntity.mLessonID + "");

                                boolean pauseOnDisplay = widgetElementInfo.getPauseOnDisplay();

                                if (!answered || pauseOnDisplay) {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns the field itself; parseLessonInfo clears and refills this same list, so holders see
     * the new contents.
     */
    public List<Integer> getPausePageList() {
        return mPausePageIndexList;
    }

    public List<Integer> getWidgetIndexList() {
        return mWidgetIndexList;
    }

    public OCSPageTime getPageTimeByPageIndex(int pageIndex) {
        if (mPageTimeList != null) {
            if (pageIndex >= 0 && pageIndex < mPageTimeList.size()) {
                return mPageTimeList.get(pageIndex);
            }
        }

        // An out-of-range index yields a fresh default OCSPageTime rather than null, so callers
        // can read its fields without a null check.
        return new OCSPageTime();
    }

    /**
     * A null page allows play/pause, and no primary media forbids it. Otherwise the page must
     * allow play/pause with controls shown, and must also allow forward movement or have more than
     * 500 ms left. Example: end 20000, progress 19600 and forward disabled give false.
     */
    public boolean getPlayPauseEnabled() {

        int pageIndex = getCurPagePostion();
        OCSPageTime pageTime = getPageTimeByPageIndex(pageIndex);
        PageInfo pageInfo = getPageInfoByIndex(pageIndex);

        if (pageInfo == null) {
            return true;
        }

        if(!hasPrimaryMedia()) {
            return false;
        }

        return (pageInfo.getPageForwardEnabled() || ((pageTime.endTime - OCSPlayerManager.getInstance().getProgress()) > 500)) &&
                (pageInfo.getPlayPauseEnabled() && !pageInfo.getHidePlayControls());
    }

    /**
     * Returns the live map filled by parseLessonInfo, keyed by question page index.
     */
    public Map<Integer, QuestionElementInfo> getTotalQuestionAnswer() {
        return mQuestions;
    }

    public String getOCSVersion() {
        return mXmlVersion;
    }

    /**
     * Keys are stop times in milliseconds, values are countdowns in milliseconds.
     */
    public Map<Long, Integer> getTimerDataMap() {
        return mTimerDataMap;
    }

    public PageViewModel getPageViewModel() {
        return mPageViewModel;
    }

    public void setPageViewModel(PageViewModel pageViewModel) {
        mPageViewModel = pageViewModel;
    }

    public void setPlayerStateBeforePausePage(int state) {
        mPlayerStateBeforePausePage = state;
    }

    public int getPlayerStateBeforePausePage() {
        return mPlayerStateBeforePausePage;
    }

    public int getCurPagePostion() {
        return curPagePostion;
    }

    public void setCurPagePostion(int postion) {
        this.curPagePostion = postion;
    }

    public boolean isPlayerState() {
        return mPlayerState;
    }

    public void setRealPlayTime(int realPlayTime) {
        this.mRealPlayTime = realPlayTime;
    }

    public void setUserPlayTime(int userPlayTime) {
        this.mUserPlayTime = userPlayTime;
    }

    /**
     * Returns the saved total from AnswerModel's play data, not this session's counter;
     * getSingleRealPlayTime returns the session value.
     */
    public int getRealPlayTime() {
        if(AnswerModel.getInstance().getOCSUserPlayData() != null) {
            return AnswerModel.getInstance().getOCSUserPlayData().getTotalStudyTime();
        }

        return 0;
    }

    public int getSingleRealPlayTime() {
        return mRealPlayTime;
    }

    public int getSingleUserPlayTime() {
        return mUserPlayTime;
    }

    /**
     * Saved user study time from AnswerModel, or 0 when it has no play data; getSingleUserPlayTime
     * gives the unsaved session value.
     */
    public int getUserPlayTime() {
        if(AnswerModel.getInstance().getOCSUserPlayData() != null) {
            return AnswerModel.getInstance().getOCSUserPlayData().getUserStudyTime();
        }

        return 0;
    }

    /**
     * Same count as getTotalQuestionNumbers.
     */
    public int getQuestionCount() {
        return mTotalQuestionNums;
    }

    public void setCurOCSItemEntityPos(int curOCSItemEntityPos) {
        this.curOCSItemEntityPos = curOCSItemEntityPos;
    }

    public void setOCSItemEntities(List<OCSItemEntity> OCSItemEntities) {
        mOCSItemEntities = OCSItemEntities;
    }

    /**
     * Null only when the list is null or empty; an out-of-range position falls back to the first
     * item.
     */
    public OCSItemEntity getCurrentOCSItem() {

        if (mOCSItemEntities == null || mOCSItemEntities.size() == 0) {
            return null;
        }

        if (curOCSItemEntityPos >= 0 && curOCSItemEntityPos < mOCSItemEntities.size()) {
            return mOCSItemEntities.get(curOCSItemEntityPos);
        }

        return mOCSItemEntities.get(0);
    }

    public List<OCSItemEntity> getOCSItemEntities() {

        if (mOCSItemEntities == null) {
            return null;
        }

        return mOCSItemEntities;
    }

    /**
     * Advances the position before reading, so later getCurrentOCSItem calls return the new item.
     */
    public OCSItemEntity getNextOCSItem() {
        if (hasNextOCSItem()) {
            return mOCSItemEntities.get(++curOCSItemEntityPos);
        }

        return null;
    }

    /**
     * Requires the item list to be set.
     */
    public boolean hasNextOCSItem() {

        if (mOCSItemEntities.size() > curOCSItemEntityPos + 1) {
            return true;
        }

        return false;
    }

    /**
     * Keys join a prefix, the user ID and the lesson ID with no separator; user 12 and lesson 345
     * give "com.quavivik.ocs.userplaydata12345". Only this getter guards a missing item; the other
     * key getters need a current item.
     */
    public String getUserDataKey() {
        if (getCurrentOCSItem() == null) {
            return "";
        }
        return "com.quavivik.ocs.userplaydata" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public String getStudyCompletedKey() {
        return "com.quavivik.ocs.studycompleted" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public String getSubmitQuestionKey() {
        return "com.quavivik.ocs.questionsubmit" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public String getPageStatesKey() {
        return "com.quavivik.ocs.pagestates" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public String getGlobalVariablesKey() {
        return "com.quavivik.ocs.globalvariables" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public String getEnterSummaryPageKey() {
        return "com.quavivik.ocs.entersummarypage" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    public LessonInfo getLessonInfo() {
        return mLessonInfo;
    }

    public void setLessonInfo(LessonInfo lessonInfo) {
        mLessonInfo = lessonInfo;
    }

    /**
     * Counts the null page appended for version-4 lessons.
     */
    public int getPageCount() {
        if (mLessonInfo == null) {
            return 0;
        }
        int count = 0;
        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (pages != null) {
            count = pages.size();
        }
        return count;
    }

    /**
     * Null when the lesson is unset or the index is out of range, and also for the version-4
     * trailing null entry.
     */
    public PageInfo getPageInfoByIndex(int index) {
        if (mLessonInfo == null) {
            return null;
        }
        PageInfo pageInfo = null;
        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (pages != null && index < pages.size() && index >= 0) {
            pageInfo = pages.get(index);
        }
        return pageInfo;
    }

    /**
     * Null entries are skipped, so the version-4 sentinel page never matches.
     */
    public PageInfo getPageInfoById(String pageId) {
        if (mLessonInfo == null) {
            return null;
        }

        if (null == pageId) {
            return null;
        }

        List<PageInfo> pages = StorylineManager.getInstance().getPageList();
        if (null != pages) {
            for (int i = 0; i < pages.size(); i++) {
                PageInfo pageInfo = pages.get(i);
                if (null != pageInfo && pageId.equals(pageInfo.getPageId())) {
                    return pageInfo;
                }
            }
        }

        return null;
    }

    /**
     * Null when the lesson is unset or the position is at or beyond the list size.
     */
    public PageInfo getCurrentPageInfo() {
        if (mLessonInfo == null) {
            return null;
        }
        PageInfo pageInfo = null;

        List<PageInfo> pages = StorylineManager.getInstance().getPageList();

        if (pages != null) {
            if (curPagePostion >= pages.size()) {
                return null;
            }

            pageInfo = pages.get(curPagePostion);
        }
        return pageInfo;
    }

    /**
     * Clears session state but keeps mLessonInfo, so the next init reuses the parsed lesson.
     * mPlayerData is dropped, and playMinAudio recreates the released sound pool on demand.
     */
    public void reset() {
        mHasSaved = false;
        mPlayerStateBeforePausePage = 0;
        curPagePostion = 0;
        if (mPausePageIndexList != null) {
            mPausePageIndexList.clear();
        }
        if (sSoundPool != null) {
            try {
                sSoundPool.release();
                sSoundPool = null;
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        mPageTimeList.clear();
        VariableManager.getInstance().clear();
        mPlayerState = false;
        mRealPlayTime = 0;
        mUserPlayTime = 0;
        audioDuration = 0;
        mPlayerData = null;
        AnswerModel.getInstance().release();
        AnswerModel.getInstance().init();
    }

    /**
     * Unlike reset, this drops the parsed lesson, forcing the next init to parse again, but it
     * leaves the current page position and the pause list as they are.
     */
    public void release() {
        if (sSoundPool != null) {
            try {
                sSoundPool.release();
                sSoundPool = null;
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        mPageTimeList.clear();
        VariableManager.getInstance().clear();
        mLessonInfo = null;
        mPlayerData = null;
        mPlayerStateBeforePausePage = 0;
        mPlayerState = false;
        mRealPlayTime = 0;
        mUserPlayTime = 0;
        audioDuration = 0;
        AnswerModel.getInstance().release();
        AnswerModel.getInstance().init();
        LogUtils.e("release the OCSPlayerModel");
    }

    /**
     * Releases any existing pool first, then loads the right, wrong and rebound effects with
     * priority 1 and keeps their load IDs. Any failure is only logged, leaving the IDs from the
     * last successful load.
     */
    public void initSoundPool() {
        try {
            if (sSoundPool != null) {
                sSoundPool.release();
            }
            sSoundPool = new SoundPool(SOUND_POOL_MAX_STREAMS, AudioManager.STREAM_MUSIC, 100);
            rightSoundLoadId = sSoundPool.load(OCSRunTime.instance().getContext(), R.raw.ocs_right, 1);
            wrongSoundLoadId = sSoundPool.load(OCSRunTime.instance().getContext(), R.raw.ocs_wrong, 1);
            rebounceSoundLoadId = sSoundPool.load(OCSRunTime.instance().getContext(), R.raw.ocs_drag_rebounce, 1);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void playAnswerSound(boolean isRight) {
        try {
            if (isRight) {
                playMinAudio(rightSoundLoadId);
            } else {
                playMinAudio(wrongSoundLoadId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRebounceSound() {
        try {
            playMinAudio(rebounceSoundLoadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the pool if reset or release freed it. Plays once at full left and right volume,
     * priority 1, no loop and normal rate.
     */
    public void playMinAudio(int soundId) {
        if (sSoundPool == null) {
            initSoundPool();
        }
        sSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Requires a current item; built like the other preference keys.
     */
    public String getScoreOverKey() {
        return "com.quavivik.ocs.scoreover" + getCurrentOCSItem().mUserID + getCurrentOCSItem().mLessonID;
    }

    /**
     * False when no current item is set.
     */
    public boolean isOnline() {
        if (getCurrentOCSItem() != null) {
            return getCurrentOCSItem().mIsOnline;
        }

        return false;
    }

    /**
     * Reads the version string that parseLessonInfo wrote into the current item.
     */
    public boolean isVersion3() {
        return (getCurrentOCSItem() != null && "3".equals(getCurrentOCSItem().mVersion));
    }

    public boolean isHideContinueDialog() {
        OCSItemEntity ocsItemEntity = getCurrentOCSItem();
        return (ocsItemEntity != null && ocsItemEntity.isHideContinueDialog);
    }

    /**
     * Hides the bar only when the lesson's player options say it is not visible; a missing lesson
     * or missing options keep it shown.
     */
    public boolean needHideProgressBar() {
        if (getLessonInfo() != null && getLessonInfo().getPlayerOptions() != null) {
            return !getLessonInfo().getPlayerOptions().getProgressBarVisible();
        }
        return false;
    }
}
