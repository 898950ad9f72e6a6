/*
 * Tracks a learner's answers for the current courseware and decides which pages the player may
 * move to. init must run first: it loads saved play data from the current item or
 * SharedPreferences, copies the pause-page and widget-page lists, and restores saved question and
 * widget answers. Navigation checks then read those lists. getLatelyUnpassPagePosition also prunes
 * answered pages from the question list as a side effect, so later checks and isQuestionCompleted
 * see a shrinking list. Version "5" courseware also consults widget practice state through
 * OCSPlayerBusiness, while other versions use questions alone, and scores and rates are computed
 * from the same state.
 */
package com.quavivik.ocs.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.WidgetElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeAnswer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lazy singleton. release clears the reference, so the next getInstance builds a fresh model that
 * needs init again.
 */
public class AnswerModel {

    /**
     * Maps question ID to answer text; a key whose value is null counts as unanswered in
     * hasBeenAnswered.
     */
    private Map<String, String> userAnswerMap = new HashMap<>();
    /**
     * Page indexes whose questions still block forward moves. setPagePass removes entries from the
     * front, and getLatelyUnpassPagePosition removes them from anywhere in the list.
     */
    private List<Integer> questionPageIndexList;
    /**
     * Maps page index to the question on that page; its size is the question count behind the
     * maximum score.
     */
    private Map<Integer, QuestionElementInfo> rightAnswerMap;
    private List<OCSPracticeAnswer> mUserWidgetsAnswer;
    private List<Integer> mWidgetsPageIndexList;
    private OCSUserPlayDataDto mOCSUserPlayData;
    private int mCorrectQuestionCount;
    /**
     * Set only through setSeekTargetPosType and returned unchanged by getSeekTargetPosType.
     */
    private int unPassType;
    /**
     * Why canPassPagePos last refused a page: 0 none, 1 question, 2 widget. It is written only for
     * version "5".
     */
    private int unPassCurrentType;
    /**
     * Running total of earned points, starting from the saved score; each question adds
     * DEFAULT_QUESTION_SCORE to the maximum.
     */
    private int mUserScore;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private AnswerModel() {

    }

    private static AnswerModel sAnswerModel;

    public static AnswerModel getInstance() {
        if (sAnswerModel == null) {
            sAnswerModel = new AnswerModel();
        }
        return sAnswerModel;
    }

    public static final int DEFAULT_QUESTION_SCORE = 100;

    /**
     * Does nothing when there is no current item, leaving all earlier field values in place.
     */
    public void init() {

        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return;
        }
        if (OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData == null) {
            String userPlayDataString = SharedPrefUtils.getString(OCSPlayerBusiness.instance().getUserDataKey(), "");

            if (!TextUtils.isEmpty(userPlayDataString)) {
                // The parsed or newly created DTO is stored back on the item, so the item and this
                // model share one instance.
                OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData = JSONUtils.fromJsonString(userPlayDataString,
                        OCSUserPlayDataDto.class);
            } else {
                OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData = new OCSUserPlayDataDto();
            }
        }
        mOCSUserPlayData = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData;
        // Copies the lists, so pruning here changes only this model's lists.
        questionPageIndexList = new LinkedList<>();
        questionPageIndexList.addAll(OCSPlayerBusiness.instance().getPausePageList());
        rightAnswerMap = OCSPlayerBusiness.instance().getTotalQuestionAnswer();
        mWidgetsPageIndexList = new ArrayList<>();
        mWidgetsPageIndexList.addAll(OCSPlayerBusiness.instance().getWidgetIndexList());
        userAnswerMap = new HashMap<>();
        mUserScore = mOCSUserPlayData.getUserScore();
        mCorrectQuestionCount = mOCSUserPlayData.getCorrectQuestionCount();
        if (!TextUtils.isEmpty(mOCSUserPlayData.getUserAnswer())) {
            // A saved answer string that does not parse leaves the map empty.
            userAnswerMap = JSONUtils.fromJsonString(mOCSUserPlayData.getUserAnswer(), Map.class);
            if (userAnswerMap == null) {
                userAnswerMap = new HashMap<>();
            }
            if (userAnswerMap != null) {
                // Drops one front entry per saved answer. With 3 saved answers, the first 3 pause
                // pages count as passed, which treats the answers as covering the earliest pages
                // in order.
                for (int i = 0; i < userAnswerMap.size(); i++) {
                    setPagePass();
                }
            }
        }
        mUserWidgetsAnswer = new ArrayList<>();
        // The literal text "null" is treated like an empty string.
        if (!TextUtils.isEmpty(mOCSUserPlayData.getWidgetAnswer())
                && !"null".equals(mOCSUserPlayData.getWidgetAnswer())) {
            Type type = new TypeToken<ArrayList<OCSPracticeAnswer>>() {
            }.getType();
            mUserWidgetsAnswer = JSONUtils.optFromJsonString(mOCSUserPlayData.getWidgetAnswer(), type);
            if (mUserWidgetsAnswer == null) {
                mUserWidgetsAnswer = new ArrayList<>();
            }
        }
    }

    public void release() {
        sAnswerModel = null;
    }

    /**
     * Acts only for OCS version "3" with existing play data. It clears the stored answer string
     * and zeroes both the stored and the local score.
     */
    public void resetUserAnswer() {
        if (!"3".equals(OCSPlayerBusiness.instance().getOCSVersion())) {
            return;
        }
        if (OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData == null) {
            return;
        }
        OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData.setUserAnswer(null);
        OCSPlayerBusiness.instance().getCurrentOCSItem().mUserPlayData.setUserScore(0);
        mUserScore = 0;
    }

    public void setPagePass() {
        // Removes the earliest pending question page; once the list is empty it does nothing.
        if (!questionPageIndexList.isEmpty()) {
            questionPageIndexList.remove(0);
        }
    }

    //能跳转的页数
    public int getLatelyUnpassPagePos() {
        // Combines both blockers by taking the smaller non-negative page. Question page 3 and
        // widget page 7 give 3, -1 and 7 give 7, and -1 with -1 gives -1.
        if ("5".equals(OCSPlayerBusiness.instance().getOCSVersion())) {
            int OCSPosition = getLatelyUnpassPagePosition();
            int widgetPosition = getWidgetUnpassPagePos();
            int tempPosition = Math.min(OCSPosition, widgetPosition);
            if (tempPosition < 0) {
                tempPosition = Math.max(OCSPosition, widgetPosition);
            }
            return tempPosition;
        } else {
            return getLatelyUnpassPagePosition();
        }
    }

    private int getLatelyUnpassPagePosition() {
        //当用户已经答过这一页的题目的时候，就将这页删除，就可以跳到下一页了
        if (questionPageIndexList == null) {
            // Returns the earliest page whose question is still unanswered, or -1 if none. While
            // scanning, it deletes answered pages from questionPageIndexList, so this read changes
            // state.
            return -1;
        }
        if (rightAnswerMap != null && rightAnswerMap.size() > 0) {
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException.
            for (Iterator<Integer> iterator = questionPageIndexList.iterator(); iterator.hasNext(); ) {
                Integer page = iterator.next();
                QuestionElementInfo questionElementInfo = rightAnswerMap.get(page);

                if (userAnswerMap.get(questionElementInfo.getQuestionId()) != null) {
                    iterator.remove();
                }
            }
        }
        if (!questionPageIndexList.isEmpty()) {
            return questionPageIndexList.get(0);
        }
        return -1;
    }

    // 取最近没有做过的的练习题的页号
    private int getWidgetUnpassPagePos() {
        // Walks the widget pages in stored order and returns the first one OCSPlayerBusiness will
        // not let pass. It returns -1 when the list is empty or every page passes.
        if (mWidgetsPageIndexList == null || mWidgetsPageIndexList.size() == 0) {
            return -1;
        }

        if (mWidgetsPageIndexList == null || mWidgetsPageIndexList.size() <= 0) {
            return -1;
        }

        int position = -1;
        for (int index : mWidgetsPageIndexList) {
            position = index;
            if (!OCSPlayerBusiness.instance().canPassWidgetWithPosition(index)) {
                return position;
            }
        }
        return -1;
    }

    public boolean isAnsweredWidgetByWidgetKeyAndCoursewareId(String key, String coursewareId) {
        // True when any saved widget answer for the given courseware ID holds an answer for key;
        // null entries are skipped.
        for (int i = 0; i < mUserWidgetsAnswer.size(); i++) {
            OCSPracticeAnswer answer = mUserWidgetsAnswer.get(i);
            if (answer == null) {
                continue;
            }
            if (answer.getCoursewareId().equals(coursewareId) && answer.containsAnswerByWidgetKey(key)) {
                return true;
            }
        }
        return false;
    }

    //是否可以跳转
    public boolean canPassPagePos(int position) {
        // A page passes only if both the question check and the widget check allow it, and the
        // widget check also needs canSeekPagePosWithWidget for that page. The outcome goes into
        // unPassCurrentType, and a question block takes priority over a widget block.
        if ("5".equals(OCSPlayerBusiness.instance().getOCSVersion())) {
            boolean passOCSPose = canPassPagePosition(position);
            boolean passWidgetPos = OCSPlayerBusiness.instance().canPassWidgetWithPosition(position);
            if (passWidgetPos == true && OCSPlayerBusiness.instance().canSeekPagePosWithWidget(position)) {
                passWidgetPos = true;
            } else {
                passWidgetPos = false;
            }
            if (passOCSPose != true) {
                unPassCurrentType = 1;
            } else {
                if (passWidgetPos != true) {
                    unPassCurrentType = 2;
                } else {
                    unPassCurrentType = 0;
                }
            }
            return (passOCSPose == true && passWidgetPos == true) ? true : false;
        } else {
            return canPassPagePosition(position);
        }
    }

    private boolean canPassPagePosition(int position) {
        // Returns true when there are no questions or the page's own question is answered.
        // Otherwise it refuses if the earliest unanswered page is at or before position: with that
        // page at 4, position 3 passes and positions 4 and 5 do not.
        if (rightAnswerMap == null) {
            return true;
        }
        QuestionElementInfo questionElementInfo = rightAnswerMap.get(position);
        if (questionElementInfo != null && hasBeenAnswered(questionElementInfo.getQuestionId())) {
            return true;
        }
        int unpassPosition = getLatelyUnpassPagePosition();
        return unpassPosition >= 0 && unpassPosition <= position ? false : true;
    }

    public boolean canSeekPagePos() {
        return canSeekPagePos(OCSPlayerBusiness.instance().getCurPagePostion());
    }

    //是否可以后退
    public boolean canSeekPagePos(int position) {
        // Version "5" also requires the widget check for the page; other versions use questions
        // alone.
        if ("5".equals(OCSPlayerBusiness.instance().getOCSVersion())) {
            boolean passOCSPose = canSeekPagePosition(position);
            boolean passWidgetPos = OCSPlayerBusiness.instance().canSeekPagePosWithWidget(position);
            //如果有练习题，但是还没有做，就不能回退
            return (passOCSPose == true && passWidgetPos == true) ? true : false;
        } else {
            return canSeekPagePosition(position);
        }
    }

    public int getSeekTargetPosType() {
        return unPassType;
    }

    public void setSeekTargetPosType(int unPassType) {
        this.unPassType = unPassType;
    }

    public int getPassCurrentType() {
        return unPassCurrentType;
    }

    public void setPassCurrentType(int unPassCurrentType) {
        this.unPassCurrentType = unPassCurrentType;
    }

    private boolean canSeekPagePosition(int position) {
        // Same as canPassPagePosition except the comparison is strict, so the earliest unanswered
        // page itself can be reached. With that page at 4, seeking to 4 is allowed and seeking to
        // 5 is not.
        if (rightAnswerMap == null) {
            return true;
        }
        QuestionElementInfo questionElementInfo = rightAnswerMap.get(position);
        if (questionElementInfo != null && hasBeenAnswered(questionElementInfo.getQuestionId())) {
            return true;
        }
        int unpassPosition = getLatelyUnpassPagePosition();
        return unpassPosition >= 0 && unpassPosition < position ? false : true;
    }

    public boolean canPassPagePos() {
        return canPassPagePos(OCSPlayerBusiness.instance().getCurPagePostion());
    }

    public boolean hasBeenAnswered(String questionId) {
        if (userAnswerMap.get(questionId) == null) {
            return false;
        }

        return true;
    }

    public void setUserAnswer(String questionId, String answer) {
        // Stores or replaces the answer, then notifies the listener if one is set.
        // questionPageIndexList catches up only on the next getLatelyUnpassPagePosition call.
        userAnswerMap.put(questionId, answer);
        if (mListener != null) {
            mListener.onAnswerChange(questionId, answer);
        }
    }

    public String getUserAnswer(String questionId) {
        String answer = userAnswerMap.get(questionId);
        return answer;
    }


    public Map<String, String> getUserAnswers() {
        // Returns the live map, so changes made by callers alter this model's answers.
        return userAnswerMap;
    }

    public List<OCSPracticeAnswer> getUserWidgetsAnswer() {
        return mUserWidgetsAnswer;
    }

    public void updateWidgetAnswerByWidgetKey() {
        // Gathers the key of every "widget" element across all widget pages, skipping null pages,
        // layers and elements. It then hands that list to each saved answer whose coursewareId
        // equals the current lesson ID as text.
        if (mWidgetsPageIndexList == null || mUserWidgetsAnswer == null) {
            return;
        }

        List<String> widgetKeys = new ArrayList<>();
        for (int i = 0; i < mWidgetsPageIndexList.size(); i++) {
            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(mWidgetsPageIndexList.get(i));
            if (pageInfo == null) {
                continue;
            }
            ArrayList<SlideLayerInfo> slideLayers = pageInfo.getSlideListInfo();
            if (slideLayers == null) {
                continue;
            }

            for (int j = 0; j < slideLayers.size(); j++) {
                SlideLayerInfo slideLayer = slideLayers.get(j);
                if (slideLayer == null) {
                    continue;
                }

                ArrayList<ElementInfo> elements = slideLayer.getElementListInfo();
                if (elements == null) {
                    continue;
                }

                for (int k = 0; k < elements.size(); k++) {
                    ElementInfo eleInfo = elements.get(k);
                    if (eleInfo == null) {
                        continue;
                    }

                    if ("widget".equals(eleInfo.getElementType())) {
                        WidgetElementInfo info = eleInfo.getWidget();
                        if (info != null) {
                            widgetKeys.add(info.getKey());
                        }
                    }
                }
            }
        }


        for (int i = 0; i < mUserWidgetsAnswer.size(); i++) {
            OCSPracticeAnswer answerTemp = mUserWidgetsAnswer.get(i);
            OCSItemEntity currentEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (answerTemp == null || currentEntity == null) {
                continue;
            }

            if (answerTemp.getCoursewareId().equals(currentEntity.mLessonID + "")) {
                answerTemp.updateAnswerByWidgetKeys(widgetKeys);
            }
        }
    }

    public boolean hasQuestion() {
        return rightAnswerMap != null && rightAnswerMap.size() > 0 ? true : false;
    }

    public boolean isCorrectRatePassed() {
        // Courseware without questions always passes; otherwise the rate must reach 80, so a rate
        // of 79 fails and 80 passes.
        int totalQuestions = OCSPlayerBusiness.instance().getTotalQuestionNumbers();
        if (totalQuestions == 0) {
            return true;
        }

        //是否及格
        return getCorrectRate() < 80 ? false : true;
    }

    public int getWidgetCorrectNum() {
        // Reads the first saved widget answer that belongs to the current lesson, or returns 0
        // when none matches.
        if (mUserWidgetsAnswer == null) {
            return 0;
        }
        for (int i = 0; i < mUserWidgetsAnswer.size(); i++) {
            OCSPracticeAnswer answerTemp = mUserWidgetsAnswer.get(i);
            OCSItemEntity currentEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (answerTemp == null || currentEntity == null) {
                continue;
            }

            if (answerTemp.getCoursewareId().equals(currentEntity.mLessonID + "")) {
                return answerTemp.getCorrectNum();
            }
        }
        return 0;
    }

    public int getWidgetTotalNum() {
        // Uses the same lookup as getWidgetCorrectNum but returns the total count.
        if (mUserWidgetsAnswer == null) {
            return 0;
        }
        for (int i = 0; i < mUserWidgetsAnswer.size(); i++) {
            OCSPracticeAnswer answerTemp = mUserWidgetsAnswer.get(i);
            OCSItemEntity currentEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (answerTemp == null || currentEntity == null) {
                continue;
            }

            if (answerTemp.getCoursewareId().equals(currentEntity.mLessonID + "")) {
                return answerTemp.getTotalNum();
            }
        }
        return 0;
    }

    public int getCorrectRate() {
        // Computes an integer percentage of earned over possible points. The zero guards read
        // OCSPlayerBusiness's question total, while the divisor comes from rightAnswerMap's size.
        // For version "5", a score of 200 with 3 questions and 1 of 2 widgets correct gives
        // (200+100)*100/(300+200) = 60.
        if ("5".equals(OCSPlayerBusiness.instance().getOCSVersion())) {
            int widgetTotal = getWidgetTotalNum();
            if (OCSPlayerBusiness.instance().getTotalQuestionNumbers() == 0 && widgetTotal == 0) {
                return 0;
            }
            int widget = getWidgetCorrectNum() * DEFAULT_QUESTION_SCORE;
            return (mUserScore + widget) * 100 / (getSummeryScore() + widgetTotal * DEFAULT_QUESTION_SCORE);
        } else {
            if (OCSPlayerBusiness.instance().getTotalQuestionNumbers() == 0) {
                return 0;
            }
            // Here a score of 200 out of 300 gives 66, because the division rounds down.
            return mUserScore * 100 / getSummeryScore();
        }
    }

    public int getScore() {
        // Maps the percentage to a 0 to 10 scale by truncation, so 66 gives 6 and 100 gives 10.
        return getCorrectRate() * 10 / 100;
    }

    public int getQuestionCount() {
        // Needs init to have set rightAnswerMap.
        return rightAnswerMap.size();
    }

    public int getCorrectQuestionCount() {
        return mCorrectQuestionCount;
    }

    public void increaseQuestionCount() {
        mCorrectQuestionCount++;
    }

    public boolean isQuestionCompleted() {
        // Also true before init, while the list is null; otherwise it reflects the pruning done so
        // far.
        return questionPageIndexList == null || questionPageIndexList.size() == 0;
    }

    public int getUserScore() {
        return mUserScore;
    }

    public void addUserScore(int score) {
        mUserScore += score;
    }



    public int getSummeryScore() {
        // Gives the maximum question points, so 3 questions give 300.
        return getQuestionCount() * DEFAULT_QUESTION_SCORE;
    }

    public OCSUserPlayDataDto getOCSUserPlayData() {
        return mOCSUserPlayData;
    }



    /**
     * setUserAnswer calls this after storing each answer.
     */
    public interface Listener {
        void onAnswerChange(String questionId, String answer);
    }
}
