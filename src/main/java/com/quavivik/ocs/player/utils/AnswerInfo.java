/*
 * Keeps the answer state of one playback in a single shared instance: question ids with their
 * types, answer Bundles keyed by question id, per-page skip flags, the two-way pageId/pageIndex
 * maps, the play time and the per-question base score. Callers feed it through cacheQuestion,
 * cachePageIndexMap, setOriginalPageStatus and the two updateAnswerInfo overloads, either from a
 * Bundle or by parsing a result XML. They read it back through getSummaryData,
 * generateAnswerXmlString and the isAlreadyStudyPassed overloads. The page index maps should be
 * cached before page statuses are rebuilt or answers are stored, because every index-to-id
 * translation yields -1 while they are absent.
 */
package com.quavivik.ocs.player.utils;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.Xml;

import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;

import common.utils.xml.BaseXMLItem;
import common.utils.xml.BaseXMLParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o.sl;

import org.xmlpull.v1.XmlSerializer;

public class AnswerInfo {
    /**
     * Keys of the Bundle built by getSummaryData; the isAlreadyStudyPassed overloads read the same
     * keys back.
     */
    public static String ATTRIBUTE_SUMMARY_QUESTION_COUNT = "summary_question_count";

    public static String ATTRIBUTE_SUMMARY_RIGHT_RATE = "summary_right_rate";

    public static String ATTRIBUTE_SUMMARY_RIGHT_COUNT = "summary_right_count";

    public static String ATTRIBUTE_SUMMARY_ANSWER_COUNT = "summary_answer_count";

    public static String ATTRIBUTE_SUMMARY_SCORE = "summary_score";

    public static String ATTRIBUTE_SUMMARY_PLAYER_LIFE_TIME = "summary_player_life_time";

    /**
     * Element types that supportType reports as unsupported; pages holding such an element are
     * marked skippable by checkNoSupportQuestionPageStatus.
     */
    private static HJXmlValues[] mNoSupportQuestions = new HJXmlValues[] {
            HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TYPE_SPOKEN_PRACTICE,
    };

    // 单例
    private static class SafeInstanceHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        public static AnswerInfo sInstance = new AnswerInfo();
    }

    /**
     * Get the singleton instance for this class
     *
     * @return AnswerInfo object
     */
    public static synchronized AnswerInfo getInstance() {
        return SafeInstanceHolder.sInstance;
    }

    // 记录页面是否可以跳过
    private ConcurrentHashMap<Integer, Boolean> mOriginalPageStatusSet = null;

    /**
     * Working copy of the skip flags keyed by pageId, rebuilt from mOriginalPageStatusSet, which
     * is keyed by pageIndex.
     */
    private ConcurrentHashMap<Integer, Boolean> mPageStatusSet = null;

    // 缓存问题集合<id,题型>，用于计算总分
    private ConcurrentHashMap<String, String> mQuestionSet = null;

    // 缓存问题答案集合，用于记录答案
    private ConcurrentHashMap<String, Bundle> mAnswerSet = null;

    // 缓存pageId和页码映射
    private SparseIntArray mPageIdToIndexMap;

    // 缓存页码和pageId映射
    private SparseIntArray mPageIndexToIdMap;

    // 缓存播放生命周期，播放执行时间
    private long mLifeTime = 0;

    // 缓存答题记分系统的基准分
    private float mBaseScore = 0;

    /** 总结点是否已经播放过 */
    private boolean mAlreadyPassLast = false;

    /**
     * All collections start null and are created by the first method that writes to them.
     */
    private AnswerInfo() {
    }

    /**
     * 释放内存占用
     */
    public void release() {
        // Collections are set to null rather than only cleared, so later writers create fresh
        // ones; the page index maps and mAlreadyPassLast are left as they are.
        if (mAnswerSet != null) {
            mAnswerSet.clear();
            mAnswerSet = null;
        }

        if (mQuestionSet != null) {
            mQuestionSet.clear();
            mQuestionSet = null;
        }

        if (mPageStatusSet != null) {
            mPageStatusSet.clear();
            mPageStatusSet = null;
        }

        if (mOriginalPageStatusSet != null) {
            mOriginalPageStatusSet.clear();
            mOriginalPageStatusSet = null;
        }

        mBaseScore = 0;
        mLifeTime = 0;
    }

    /**
     * 重置答题数据
     */
    public synchronized void resetAnswerInfo() {
        // The question set and the original statuses are kept, so a reset returns every page to
        // its original skip flag and drops the true flags that answering had set.
        if (mAnswerSet != null) {
            mAnswerSet.clear();
        }
        initPageStatusSet();
    }

    /**
     * 根据原始数据，初始化页面的完成情况，判断是否可以跳过
     */
    private void initPageStatusSet() {
        // Without original statuses nothing is rebuilt, and mPageStatusSet keeps its current
        // value, which may still be null.
        if (mOriginalPageStatusSet == null) {
            return;
        }
        if (mPageStatusSet == null) {
            mPageStatusSet = new ConcurrentHashMap<Integer, Boolean>();
        }
        mPageStatusSet.clear();
        for (Map.Entry<Integer, Boolean> entry : mOriginalPageStatusSet.entrySet()) {
            // Keys are translated from index to id; while the index map is null every key becomes
            // -1, so all entries collapse onto one key and the last one iterated wins.
            int pageId = getPageIdByPageIndex(entry.getKey());
            mPageStatusSet.put(pageId, entry.getValue());
        }
    }

    /**
     * 记录页面初始状态，是否可以跳过，根据不同题型判断，如题型不支持，则可以跳过
     *
     * @param pageIndex
     * @param status
     */
    public synchronized void setOriginalPageStatus(int pageIndex, boolean status) {
        // Keyed by page index, unlike mPageStatusSet, which is keyed by page id.
        if (mOriginalPageStatusSet == null) {
            mOriginalPageStatusSet = new ConcurrentHashMap<Integer, Boolean>();
        }
        mOriginalPageStatusSet.put(pageIndex, status);
    }

    /**
     * 获取记录的页面状态的集合
     *
     * @return
     */
    public ConcurrentHashMap<Integer, Boolean> getPageStatusSet() {
        // On the first read the working map is built from the originals; it stays null if no
        // original status was ever recorded.
        if (mPageStatusSet == null) {
            initPageStatusSet();
        }
        return mPageStatusSet;
    }

    /**
     * 设置页面状态<br>
     * 如果为true，则未答题时可以自由跳过<br>
     * 如果为false，则未答题时，不能跳过，否则，该页为未完成状态
     *
     * @param pageId
     * @param status
     */
    public synchronized void setPageStatus(int pageId, boolean status) {
        // Called only for its side effect of building mPageStatusSet when it is still null.
        getPageStatusSet();
        mPageStatusSet.put(pageId, status);

    }

    /**
     * 检查页面是否允许跳过操作
     *
     * @param pageId
     * @return
     */
    public boolean checkPageCanSkip(int pageId) {
        // Skipping is allowed when the argument is at or below the first blocked position, for
        // example statuses {0:true, 1:true, 2:false} give 2, so 2 may be skipped and 3 may not.
        int cannotSkipIndex = getFirstCannotSkipIndex();
        boolean result = (pageId <= cannotSkipIndex) ? true : false;
        DebugInfo.logd("pageId:" + pageId + ", cannotSkipIndex:" + cannotSkipIndex + ", canSkip:" + result);
        return result;
    }

    /**
     * 获取不能跳过的第一页的pageIndex
     *
     * @return pageIndex，如果没有找到，则默认为最后一页的pageIndex
     */
    public int getFirstCannotSkipIndex() {
        // Only keys 0 to size-1 are probed, in order, and the first false wins. With no false flag
        // the result is size-1; it is -1 when the map is null or empty. Example: {0:true, 1:false,
        // 2:false} gives 1.
        int cannotSkipIndex = -1;
        if (getPageStatusSet() != null) {
            int totalPageCount = mPageStatusSet.size();
            for (int i = 0; i < totalPageCount; i++) {
                Boolean status = mPageStatusSet.get(i);
                if (status != null) {
                    if (status == false) {
                        cannotSkipIndex = i;
                        break;
                    }
                }

            }
            // 如果没找到，则默认为最后一页的索引值
            if (cannotSkipIndex == -1) {
                cannotSkipIndex = totalPageCount - 1;
            }
        }
        return cannotSkipIndex;
    }

    /**
     * 缓存问题数据，questionId为问题ID缓存的key，questionType为问题题型，答题记分时用<br>
     * 同时，更新基准分数
     *
     * @param questionId
     * @param questionType
     */
    public synchronized void cacheQuestion(String questionId, String questionType) {
        // The base score splits 10 points over the distinct question ids. Re-caching an id does
        // not change the count, and 4 ids give 2.5 each. After the put the size is at least 1, so
        // the 10 branch is not taken here.
        if (mQuestionSet == null) {
            mQuestionSet = new ConcurrentHashMap<String, String>();
        }
        mQuestionSet.put(questionId, questionType);

        // 更新得分基准
        mBaseScore = (mQuestionSet.size() == 0) ? 10 : 10f / mQuestionSet
                .size();

    }

    /**
     * 缓存问题的pageId和pageIndex的映射表
     *
     * @param pIds
     * @param pIndexs
     */
    public void cachePageIndexMap(SparseIntArray pIds, SparseIntArray pIndexs) {
        // Both arguments must be non-null because toString is called on them; the arrays are
        // stored by reference, so later changes by the caller show up here.
        DebugInfo.logd("pId:" + pIds.toString());
        DebugInfo.logd("pIndex:" + pIndexs.toString());
        mPageIdToIndexMap = pIds;
        mPageIndexToIdMap = pIndexs;
    }

    /**
     * 根据pageId获取pageIndex值
     *
     * @param pageId
     * @return
     */
    public int getPageIndexByPageId(int pageId) {
        // Returns -1 only while no map is cached; SparseIntArray.get returns 0 for an absent key,
        // so an unknown pageId yields 0.
        int pageIndex = -1;

        if (mPageIdToIndexMap != null) {
            pageIndex = mPageIdToIndexMap.get(pageId);
        }

        return pageIndex;
    }

    /**
     * 根据pageIndex获取pageId
     *
     * @param pageIndex
     * @return
     */
    public int getPageIdByPageIndex(int pageIndex) {
        // Same rules as getPageIndexByPageId: -1 without a map, and 0 for an index the map does
        // not hold.
        int pageId = -1;

        if (mPageIndexToIdMap != null) {
            pageId = mPageIndexToIdMap.get(pageIndex);
        }

        return pageId;
    }

    /**
     * 根据时间点id，更新答题信息
     *
     * @param pageId
     * @param answer
     */
    public synchronized void updateAnswerInfo(int pageId, Bundle answer) {
        // The caller's Bundle is copied, so adding the page keys leaves it untouched.
        if (mAnswerSet == null) {
            mAnswerSet = new ConcurrentHashMap<String, Bundle>();
        }

        // 将pageId也作为答案的一部分保存起来，另外需要用pageId查找pageIndex
        Bundle answerBundle = new Bundle(answer);

        // 缓存pageId
        answerBundle.putInt("question_key_page_id", pageId);

        // 缓存pageIndex
        answerBundle.putInt("question_key_page_index", getPageIndexByPageId(pageId));

        // The answer must carry question_key_question_id, because ConcurrentHashMap rejects a null
        // key with a NullPointerException.
        String questionId = answerBundle.getString("question_key_question_id");

        // A later answer for the same question replaces the earlier one. The id is not checked
        // against mQuestionSet here, but summaries and XML only look at ids present there.
        mAnswerSet.put(questionId, answerBundle);

        // 此处应该判断题型，如果题型不允许跳过，应该将页面状态置为false
        setPageStatus(pageId, true);

    }

    /**
     * 根据问题id，获取答题信息
     *
     * @param questionId
     * @return
     */
    public Bundle getAnswerInfo(String questionId) {
        // Null when no answer has been stored yet or none exists for this id.
        return (mAnswerSet != null) ? mAnswerSet.get(questionId) : null;
    }

    /**
     * 更新播放器执行时间，用于判断统计数据
     *
     * @param lifeTime
     */
    public void updateLifeTime(long lifeTime) {
        // Overwrites the value; getSummaryData copies it into the summary, and one
        // isAlreadyStudyPassed overload judges the time from there.
        mLifeTime = lifeTime;
    }

    /**
     * 获取播放器执行时间，1000毫秒=1秒
     *
     * @return
     */
    public long getLifeTime() {
        return mLifeTime;
    }

    /**
     * 获取本次播放得分基准
     *
     * @return
     */
    public float getBaseScore() {
        return mBaseScore;
    }

    /**
     * 获取答题统计信息
     * <ul>
     * <li>summary_question_count:总问题数</li>
     * <li>summary_answer_count:答题数</li>
     * <li>summary_right_count:答题正确数</li>
     * <li>summary_right_rate:正确率</li>
     * <li>summary_score:得分</li>
     * </ul>
     *
     * @return Bundle
     */
    public Bundle getSummaryData() {
        // Counts are taken over the cached questions, so answers stored under other ids are
        // ignored. The rate divides by questions, not answers. Example: 4 questions, 3 answered, 2
        // right at 2.5 each gives score 5.0, rightRate 0.5 and answerCount 3. A stored answer
        // without a status counts as wrong.
        Bundle bundle = new Bundle();
        int questionCount = 0;
        int answerCount = 0;
        int rightCount = 0;
        float score = 0;
        float rightRate = 0;
        if (mQuestionSet != null && mQuestionSet.size() > 0) {
            questionCount = mQuestionSet.size();
            for (Map.Entry<String, String> entry : mQuestionSet.entrySet()) {
                Bundle answerInfo = getAnswerInfo(entry.getKey());
                if (answerInfo != null) {
                    score += answerInfo.getFloat("question_key_score", 0f);
                    if (answerInfo.getBoolean("question_key_status")) {
                        rightCount++;
                    }
                    answerCount++;
                }
            }
            // 算出正确率
            rightRate = rightCount / (float) questionCount;
        } else {
            // 没有问题，默认10分
            score = 10f;
            // 正确率-1为一个特殊值，代表没有问题
            rightRate = -1f;
        }
        // With no questions the Bundle holds zero counts, score 10 and rate -1, which callers can
        // use to tell the no-question case apart.
        bundle.putInt(ATTRIBUTE_SUMMARY_QUESTION_COUNT, questionCount);
        bundle.putInt(ATTRIBUTE_SUMMARY_ANSWER_COUNT, answerCount);
        bundle.putInt(ATTRIBUTE_SUMMARY_RIGHT_COUNT, rightCount);
        bundle.putFloat(ATTRIBUTE_SUMMARY_SCORE, score);
        bundle.putFloat(ATTRIBUTE_SUMMARY_RIGHT_RATE, rightRate);
        bundle.putLong(ATTRIBUTE_SUMMARY_PLAYER_LIFE_TIME, mLifeTime);
        return bundle;
    }

    /**
     * 生成答题结果xml
     *
     * @return xmlString
     */
    public String generateAnswerXmlString() {
        // The result stays null when no question was cached, when the set is empty, or when
        // serialisation throws.
        String xmlString = null;

        if (mQuestionSet != null) {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            try {
                serializer.setOutput(arrayOutputStream, "UTF-8");
                serializer.startDocument("UTF-8", true);
                // Produces result, holding one exam element per answered question with attributes
                // p, st, id and score, wrapping an ans element.
                serializer.startTag(null, "result");

                int count = 0;
                for (Map.Entry<String, String> entry : mQuestionSet.entrySet()) {
                    String questionId = entry.getKey();

                    Bundle answerInfo = getAnswerInfo(questionId);
                    if (answerInfo != null) {

                        // -1 when the stored answer has no page index, for example when the map
                        // lacked the pageId.
                        String pageIndex = "" + answerInfo.getInt("question_key_page_index", -1);
                        boolean status = answerInfo.getBoolean("question_key_status");
                        float score = answerInfo.getFloat("question_key_score", 0f);
                        // "1" means correct; anything else, including a missing status, is written
                        // as "2". When read back, only 1 maps to true.
                        String resultValue = status ? "1" : "2";

                        String userAnswer = answerInfo.getString("question_key_user_answer");

                        serializer.startTag(null, "exam");

                        serializer.attribute(null, "p", pageIndex);
                        serializer.attribute(null, "st", resultValue);
                        serializer.attribute(null, "id", questionId);
                        serializer.attribute(null, "score", "" + score);

                        serializer.startTag(null, "ans");
                        if (userAnswer != null) {
                            // The user's answer goes in as CDATA; with none the ans element is
                            // written empty.
                            serializer.cdsect(userAnswer);
                        }
                        serializer.endTag(null, "ans");

                        serializer.endTag(null, "exam");
                    }
                    // Incremented for every cached question, answered or not, so a non-empty
                    // question set with no answers still yields a result document with no exam
                    // children.
                    count++;
                }

                serializer.endTag(null, "result");
                serializer.endDocument();
                arrayOutputStream.flush();

                if (count > 0) {
                    xmlString = arrayOutputStream.toString();
                }

            } catch (IllegalArgumentException e) {
                // Serializer and stream errors are only printed; the method then returns null.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    arrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        DebugInfo.logd("rt:" + xmlString);
        return xmlString;
    }

    /**
     * 解析答题xml，并将数据缓存至mAnswerSet
     *
     * @param xmlString
     * @param playerItem
     */
    public synchronized void updateAnswerInfo(String xmlString, BaseXMLItem playerItem) {

        // Rebuilds answer Bundles from a result document in the shape generateAnswerXmlString
        // writes, enriching each one from the player item's page and element data.
        DebugInfo.logd("====xmlStr:" + xmlString);

        if (mAnswerSet == null) {
            mAnswerSet = new ConcurrentHashMap<String, Bundle>();
        }

        BaseXMLItem resultItem = BaseXMLParser.dynamicRegularParser(true, xmlString, "result", 0, null);

        ArrayList<BaseXMLItem> questionSet = resultItem
                .getChildSet("exam");

        if (questionSet != null) {

            for (BaseXMLItem question : questionSet) {
                String qId = HJXMLUtils.getTrimmedAttribute(question, "id");

                // Only ids registered with a non-blank type through cacheQuestion are kept, so
                // questions must be cached before parsing or every exam entry is dropped.
                if (qId != null && (mQuestionSet != null && !StringUtils.isBlank(mQuestionSet.get(qId)))) {
                    Bundle data = new Bundle();

                    data.putString("question_key_question_id", qId);

                    // 页索引
                    int pageIndex = HJXMLUtils.getIntAttribute(question, "p", -1);

                    // 页ID
                    int pageId = getPageIdByPageIndex(pageIndex);

                    // Page keys and the element lookup depend on a p attribute; without one the
                    // Bundle has no page data and the page status is left unchanged.
                    if (pageIndex != -1) {
                        data.putInt("question_key_page_index", pageIndex);
                        data.putInt("question_key_page_id", pageId);

                        // Only when both lookups against playerItem return non-null items are the
                        // element's type and expected answer copied into the Bundle.
                        BaseXMLItem pageItem = sl.ˊ(playerItem, pageId);
                        if (pageItem != null) {
                            BaseXMLItem elementItem = sl.ˊ(pageItem,
                                    HJXmlAttributes.ELEMENT_ATTRIBUTE_QUESTIONID.toString(), qId);
                            if (elementItem != null) {
                                String type = HJXMLUtils.getTrimmedAttribute(elementItem,
                                        HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString());
                                String answer = HJXMLUtils.getTrimmedAttribute(elementItem,
                                        HJXmlAttributes.ELEMENT_ATTRIBUTE_ANSWER.toString());

                                data.putString("question_key_type", type);
                                data.putString("question_key_answer", answer);
                            }
                        }
                    }

                    // 当前问题是否正确
                    int isRight = HJXMLUtils.getIntAttribute(question, "st", -1);
                    // Without st the status key is absent, and getBoolean later reads it as false.
                    if (isRight != -1) {
                        data.putBoolean("question_key_status", (isRight == 1) ? true : false);
                    }

                    // 获取得分
                    String scoreValue = HJXMLUtils.getTrimmedAttribute(question, "score");
                    // An unparsable score is logged and left out, and the summary then counts this
                    // answer as 0.
                    if (scoreValue != null) {
                        try {
                            float score = Float.parseFloat(scoreValue);
                            data.putFloat("question_key_score", score);
                        } catch (Exception e) {
                            DebugInfo.loge(e.toString());
                        }
                    }

                    // 获取回答内容
                    String answer = HJXMLUtils.getTrimmedContent(question, "ans");
                    if (answer != null) {
                        data.putString("question_key_user_answer", answer);
                    }

                    // Replaces any Bundle held for this id, including one stored by the Bundle
                    // overload.
                    mAnswerSet.put(qId, data);
                    DebugInfo.logd("====questionId:" + qId);
                    DebugInfo.logd("====data:" + data);

                    // 缓存后，就修改页面的答题完成情况
                    // 此处应该判断题型，如果题型不允许跳过，应该将页面状态置为false
                    if (pageIndex != -1) {
                        // A stored answer marks its page as skippable, whatever the question type.
                        setPageStatus(pageId, true);
                    }

                }

            }
        }

        // Runs after every parse, even when there were no exam entries, so pages with unsupported
        // element types end up marked skippable.
        checkNoSupportQuestionPageStatus(playerItem);
    }

    /**
     * 检查是否有题
     *
     * @return true：有题
     */
    public boolean hasQuestion() {
        // Depends only on cached questions, not on answers.
        return (mQuestionSet != null && mQuestionSet.size() > 0) ? true : false;
    }

    /**
     * 判断是否学习结束 根据生命周期、正确率判断
     *
     * @param lifeTime
     * @return
     */
    public boolean isAlreadyStudyPassed(long lifeTime) {
        // Judges against a freshly built summary but uses the lifeTime argument rather than the
        // cached mLifeTime.
        return isAlreadyStudyPassed(lifeTime, getSummaryData());
    }

    /**
     * 判断是否学习结束 根据生命周期、正确率判断
     * 
     * @param lifeTime
     * @param summaryData
     * @return
     */
    public boolean isAlreadyStudyPassed(long lifeTime, Bundle summaryData) {
        // 判断答题数量/答题正确率
        // 未答全，或者时间执行时间不够，不判断为学习结束
        // 没有题目时 就只判断时间
        // 有题目时 判断正确率和时间

        boolean isAlreadyPassed = false;
        // The question check reads live state, not summaryData. With no questions only the time
        // matters, at 180000 ms or more. With questions, every one must be answered, and then
        // either a rate of at least 0.8 or enough time passes. Example: 5 answered, 3 right gives
        // 0.6, so 180000 ms is needed.
        if (!hasQuestion()) {
            if (isLifeTimePassed(lifeTime)) {
                DebugInfo.logd("noQuestion: isLifeTimePassed");
                isAlreadyPassed = true;
            }
        } else {
            int count = 0;
            boolean answerAll = false;
            float rightRate = 0.0f;
            // A null summary keeps answerAll false, so with questions the result is false.
            if (summaryData != null) {
                count = summaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_QUESTION_COUNT);
                answerAll = count == summaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_ANSWER_COUNT);
                rightRate = summaryData.getFloat(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_RATE);
            }

            if (answerAll) {
                if (isAnswerRightRatePassed(rightRate)) {
                    DebugInfo.logd("hasQuestion: isAnswerRightRatePassed");
                    isAlreadyPassed = true;
                } else {
                    if (isLifeTimePassed(lifeTime)) {
                        DebugInfo.logd("hasQuestion: isLifeTimePassed");
                        isAlreadyPassed = true;
                    }
                }
            }

        }
        return isAlreadyPassed;
    }

    /**
     * 判断是否学习结束 根据生命周期、正确率判断
     *
     * @return
     */
    public boolean isAlreadyStudyPassed() {
        // Time is taken from the summary's lifetime entry, which mirrors mLifeTime when the
        // summary is built.
        Bundle summary = getSummaryData();
        return isAlreadyStudyPassed(summary);
    }

    /**
     * 判断是否学习结束 根据生命周期、正确率判断
     * 
     * @param summary
     * @return
     */
    public boolean isAlreadyStudyPassed(Bundle summary) {

        if (summary == null) {
            return false;
        }

        // Only this overload lets the summary-node flag short-circuit to true; the overload that
        // takes lifeTime never checks it.
        if (isAlreadyPassLast()) {
            return true;
        }

        long lifeTime = summary.getLong(AnswerInfo.ATTRIBUTE_SUMMARY_PLAYER_LIFE_TIME, 0);

        // 判断答题数量/答题正确率
        // 未答全，或者时间执行时间不够，不判断为学习结束
        // 没有题目时 就只判断时间
        // 有题目时 判断正确率和时间

        boolean isAlreadyPassed = false;
        if (!hasQuestion()) {
            if (isLifeTimePassed(lifeTime)) {
                DebugInfo.logd("noQuestion: isLifeTimePassed");
                isAlreadyPassed = true;
            }
        } else {
            int count = 0;
            boolean answerAll = false;
            float rightRate = 0.0f;
            count = summary.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_QUESTION_COUNT);
            answerAll = count == summary.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_ANSWER_COUNT);
            rightRate = summary.getFloat(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_RATE);

            if (answerAll) {
                if (isAnswerRightRatePassed(rightRate)) {
                    DebugInfo.logd("hasQuestion: isAnswerRightRatePassed");
                    isAlreadyPassed = true;
                } else {
                    if (isLifeTimePassed(lifeTime)) {
                        DebugInfo.logd("hasQuestion: isLifeTimePassed");
                        isAlreadyPassed = true;
                    }
                }
            }

        }
        return isAlreadyPassed;
    }

    /**
     * 3 * 60 * 1000 is 180000 ms.
     */
    private boolean isLifeTimePassed(long lifeTime) {
        // 判断学习时间
        // 3 * 60 * 1000 3分钟
        return (lifeTime >= 3 * 60 * 1000);
    }

    /**
     * (总结页显示条件 正确率)
     *
     * @param answerRightRate
     * @return
     */
    private boolean isAnswerRightRatePassed(float answerRightRate) {
        // 判断回答结果正确率
        // 0.8
        return (answerRightRate >= 0.8f);
    }

    /**
     * Set only through setAlreadyPassLast; neither release nor resetAnswerInfo clears it.
     */
    public boolean isAlreadyPassLast() {
        return mAlreadyPassLast;
    }

    public void setAlreadyPassLast(boolean alreadyPassLast) {
        this.mAlreadyPassLast = alreadyPassLast;
    }

    /**
     * Walks the player item's pages of question type. At the first element with an unsupported
     * type, the page is marked skippable both in the original statuses, so resets keep the mark,
     * and in the working map.
     */
    private void checkNoSupportQuestionPageStatus(BaseXMLItem pItem) {

        if (pItem == null) {
            return;
        }
        ArrayList<BaseXMLItem> pageSet = pItem
                .getChildSet(HJXmlTags.TAG_PAGE.toString());

        if (pageSet == null || pageSet.isEmpty()) {
            return;
        }

        for (BaseXMLItem page : pageSet) {
            String type = page.getAttrValue(HJXmlAttributes.PAGE_ATTRIBUTE_PAGETYPE.toString());
            // 如果是问题就要做特殊处理
            if (HJXmlValues.PAGE_TYPE_VALUE_QUESTION.toString().equals(type)) {
                ArrayList<BaseXMLItem> elementSet = page.getChildSet(HJXmlTags.TAG_ELEMENT
                        .toString());
                if (elementSet != null && !elementSet.isEmpty()) {
                    for (BaseXMLItem element : elementSet) {
                        String resultType = element
                                .getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString());

                        if (!supportType(resultType)) {
                            String pageIndex = page
                                    .getAttrValue(HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString());
                            // The page index attribute must be a valid integer, or
                            // Integer.parseInt throws NumberFormatException out of this method and
                            // the parse call.
                            int pageId = getPageIdByPageIndex(Integer.parseInt(pageIndex));
                            setOriginalPageStatus(Integer.parseInt(pageIndex), true);
                            setPageStatus(pageId, true);
                            // One unsupported element is enough, so the page's remaining elements
                            // are not checked.
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Matching ignores case. A null type never equals a listed value, so it counts as supported.
     */
    public boolean supportType(String type) {

        for (HJXmlValues hjXmlValues : AnswerInfo.mNoSupportQuestions) {
            if (hjXmlValues.toString().equalsIgnoreCase(type)) {
                return false;
            }
        }

        return true;
    }
}
