/*
 * Stands in for a question type that cannot be displayed: it shows a button that marks the
 * question as passed. The first press with a non-empty question id records full marks, one
 * question, a page pass and the correct answer as the user's answer. Every press sends the
 * play-answer-complete command with argument 0.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.page.BasePageView;

/**
 *
 * 暂时无法支持的问题切换页控件
 */
public class EleQuestionNoSupportView extends RelativeLayout {
    private OCSBaseView.INotifyCommand mINotifyCommand;
    private Button btnPassPage;
    private String mQuestionId;
    private String mUserAnswer;
    public EleQuestionNoSupportView(Context context, QuestionElementInfo info, OCSBaseView.INotifyCommand notifyCommand){
        super(context);
        mINotifyCommand = notifyCommand;
        initView(info);
    }

    /**
     * The null check on the stored answer keeps repeated presses from adding score or question
     * count again; an empty question id records nothing.
     */
    private void updateQuestionAndAnswer(){
        if(!TextUtils.isEmpty(mQuestionId) && AnswerModel.getInstance().getUserAnswer(mQuestionId) == null){
            AnswerModel.getInstance().addUserScore(100);
            AnswerModel.getInstance().increaseQuestionCount();
            AnswerModel.getInstance().setPagePass();
            AnswerModel.getInstance().setUserAnswer(mQuestionId, mUserAnswer);
        }
    }

    private void initView(QuestionElementInfo info){
        this.setLayoutParams(getLocalLayoutParams());
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into this view, so the returned view is this layout
        // itself.
        View contentView = inflate.inflate(R.layout.ocs_player_ele_question_no_support_layout, this);
        btnPassPage = (Button) contentView.findViewById(R.id.btn_pass_page);
        btnPassPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuestionAndAnswer();
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, new int[]{0}, null);
            }
        });

        // The fields are read at click time, so setting them after the listener is registered
        // still works; with null info they stay null.
        if(info != null) {
            mQuestionId = info.getQuestionId();
            mUserAnswer = info.getAnswer();
        }
    }

    /**
     * 获取本地布局样式
     * @return 本地布局样式
     */
    private RelativeLayout.LayoutParams getLocalLayoutParams() {
        return BasePageView.getLayoutParams(0, 0, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }
}
