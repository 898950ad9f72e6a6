/*
 * Carries out practice-widget requests for one element view. It records submitted results in the
 * shared answer list from AnswerModel, moves between pages through OCSPlayerManager, and hides the
 * element's loading view. After a result is stored, the current page's skip restriction is checked
 * again.
 */
package com.quavivik.ocs.playv5.widgetcomponent;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.ui.ele.EleWidgetView;
import com.quavivik.widget.browser.WidgetView;

import java.util.List;

public class OCSPracticeWidgetAdapter implements OCSPracticeWidgetModule.OnPracticeWidgetAdapter {

    private String mAttId;
    private String mPageId;
    private EleWidgetView mEleWidgetView;

    public OCSPracticeWidgetAdapter(String attId, String pageId, EleWidgetView eleWidgetView) {
        mAttId = attId;
        mPageId = pageId;
        mEleWidgetView = eleWidgetView;
    }

    @Override
    public void exerciseSubmitSuccess(WidgetView widgetView, OCSPracticeResult practiceResult) {
        if (practiceResult != null) {
            // A result is stored only when one arrived and AnswerModel returns a list; otherwise
            // the submission is dropped and the skip check does not run.
            List<OCSPracticeAnswer> userWidgetsAnswer = AnswerModel.getInstance().getUserWidgetsAnswer();
            if (userWidgetsAnswer != null) {
                // A probe holding only the courseware ID finds that courseware's entry, because
                // OCSPracticeAnswer equality uses that ID alone. An existing entry merges the
                // result; otherwise the probe itself becomes the new entry.
                OCSPracticeAnswer ocsPracticeAnswer = new OCSPracticeAnswer();
                ocsPracticeAnswer.setCoursewareId(practiceResult.getCourseWareId());
                if (userWidgetsAnswer.contains(ocsPracticeAnswer)) {
                    int index = userWidgetsAnswer.indexOf(ocsPracticeAnswer);
                    if (userWidgetsAnswer.get(index) != null) {
                        userWidgetsAnswer.get(index).addPracticeResults(practiceResult);
                    }
                } else {
                    ocsPracticeAnswer.addPracticeResults(practiceResult);
                    userWidgetsAnswer.add(ocsPracticeAnswer);
                }
                updateProhibitSkipPage();
            }
        }
    }

    @Override
    public boolean nextPage() {
        int pos = OCSPlayerBusiness.instance().getCurPagePostion();
        // Moves forward only when a later page exists; with five pages, position 4 returns false.
        if (pos < OCSPlayerBusiness.instance().getPageCount() - 1) {
            // 1: page change triggered by user
            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
            OCSPlayerManager.getInstance().pageForward();
            return true;
        }
        return false;
    }

    @Override
    public boolean prevPage() {
        int pos = OCSPlayerBusiness.instance().getCurPagePostion();
        // Moves back only from position 1 or later.
        if (pos > 0) {
            OCSPlayerManager.getInstance().pageBackward();
            return true;
        }
        return false;
    }

    @Override
    public void hideLoading() {
        if (mEleWidgetView != null) {
            mEleWidgetView.showOrHideLoadingView(false);
        }
    }

    private void updateProhibitSkipPage() {
        int pos = OCSPlayerBusiness.instance().getCurPagePostion();
        // The mark for the current story and position is updated only when AnswerModel allows
        // passing and the current page prohibits skipping.
        if (AnswerModel.getInstance().canPassPagePos()) {
            if (OCSPlayerBusiness.instance().prohibitSkipPage(pos)) {
                String storyId = StorylineManager.getInstance().getCurrentStory().storyId;
                OCSPlayerBusiness.instance().updateProhibitSkipPage(storyId, pos);
            }
        }
    }
}
