/*
 * Collects one courseware's practice results, one per widget key, and sums their correct and total
 * question counts. Answers compare equal by courseware ID alone, so a list of answers can be
 * searched with a probe that holds just that ID. Results inside are matched by widget key through
 * OCSPracticeResult.equals. addPracticeResults merges or appends, updateAnswerByWidgetKeys prunes
 * results whose widgets are no longer listed, and the sum getters total what remains.
 */
package com.quavivik.ocs.playv5.widgetcomponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OCSPracticeAnswer implements Serializable
{

    /**
     * 课件ID
     */
    private String coursewareId;

    /**
     * 课件答题结果集合
     */
    private List<OCSPracticeResult> practiceResults;

    public String getCoursewareId()
    {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId)
    {
        this.coursewareId = coursewareId;
    }

    public List<OCSPracticeResult> getPracticeResults()
    {
        return practiceResults;
    }

    public void setPracticeResults(List<OCSPracticeResult> practiceResults)
    {
        this.practiceResults = practiceResults;
    }

    /**
     * Creates the list on first use. A result whose widget key matches an entry overwrites that
     * entry's correct and total counts in place and is not added; an entry for key a at 2 of 5
     * becomes 4 of 5 after adding a at 4 of 5, and the list size stays one. Other fields,
     * including the fail count, are not copied. Any other result, null included, is appended.
     */
    public void addPracticeResults(OCSPracticeResult practiceResult)
    {
        if (practiceResults == null)
        {
            practiceResults = new ArrayList<OCSPracticeResult>();
        }
        if (practiceResults != null && practiceResults.size() > 0)
        {
            for (int i = 0; i < practiceResults.size(); i++)
            {
                OCSPracticeResult item = practiceResults.get(i);
                if (item != null && practiceResult != null && practiceResult.equals(item))
                {
                    item.setSuccessQuestionNum(practiceResult.getSuccesQuestionNum());
                    item.setTotalQuestionNum(practiceResult.getTotalQuestionNum());
                    return;
                }
            }
        }
        practiceResults.add(practiceResult);
    }

    /**
     * Linear scan by widget key; widgetKey must not be null, since equals is called on it. Null
     * entries are skipped, and an absent or empty list gives false.
     */
    public boolean containsAnswerByWidgetKey(String widgetKey)
    {
        boolean result = false;
        if (practiceResults != null && practiceResults.size() > 0)
        {
            for (int i = 0; i < practiceResults.size(); i++)
            {
                OCSPracticeResult item = practiceResults.get(i);
                if (item != null && widgetKey.equals(item.getWidgetKey()))
                {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Keeps only null entries and results whose widget key appears in widgetKeys; for keys a and
     * b, results for a and c leave just a. The iterator's remove lets entries be deleted during
     * the loop. Nothing happens when no list exists.
     */
    public void updateAnswerByWidgetKeys(List<String> widgetKeys)
    {
        if (practiceResults == null)
        {
            return;
        }
        Iterator<OCSPracticeResult> iterator = practiceResults.iterator();
        while (iterator.hasNext())
        {
            OCSPracticeResult item = iterator.next();
            if (item != null && !widgetKeys.contains(item.getWidgetKey()))
            {
                iterator.remove();
            }
        }
    }

    /**
     * Sums the correct counts and skips null entries; results at 2 of 5 and 3 of 4 give 5 here and
     * 9 from getTotalNum. An absent or empty list gives 0.
     */
    public int getCorrectNum()
    {
        int result = 0;
        if (practiceResults != null && practiceResults.size() > 0)
        {
            for (int i = 0; i < practiceResults.size(); i++)
            {
                OCSPracticeResult item = practiceResults.get(i);
                if (item != null)
                {
                    result = result + item.getSuccesQuestionNum();
                }
            }
        }
        return result;
    }

    /**
     * Same scan as getCorrectNum, summing the total counts instead.
     */
    public int getTotalNum()
    {
        int result = 0;
        if (practiceResults != null && practiceResults.size() > 0)
        {
            for (int i = 0; i < practiceResults.size(); i++)
            {
                OCSPracticeResult item = practiceResults.get(i);
                if (item != null)
                {
                    result = result + item.getTotalQuestionNum();
                }
            }
        }
        return result;
    }

    /**
     * Equality and hash use only the courseware ID, with null matching null, so contains and
     * indexOf in OCSPracticeWidgetAdapter find an entry without comparing its results.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        OCSPracticeAnswer that = (OCSPracticeAnswer) o;

        return coursewareId != null ? coursewareId.equals(that.coursewareId) : that.coursewareId == null;

    }

    @Override
    public int hashCode()
    {
        return coursewareId != null ? coursewareId.hashCode() : 0;
    }
}
