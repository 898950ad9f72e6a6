/*
 * Shows the current quiz question from the shared ClasswareQuesCache and lets the user pick one
 * choice. The choices appear either as a grid of text options or, when every choice is blank, as a
 * grid of bare option markers. The view is built in onCreateView and filled in onActivityCreated,
 * and initSelectionsView rebuilds the option grids on each configuration change. A pick goes
 * through selectOneItem, which locks further picks, highlights the option, records it in the
 * cache, hands a JSON string to the OnQuizListener and then asks it to show the result view. Taps
 * on the question layout or on the skip label are sent out as broadcasts.
 */
package com.quavivik.ralnotor.lib.quiz.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareSelectionAdapter;
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareSelectionCharAdapter;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.lib.quiz.view.GrapeGridview;

public class ClasswareQuestionFragment extends Fragment implements AdapterView.OnItemClickListener, OnQuizDataListener, View.OnClickListener {

    private TextView quesTV;
    
    private ClasswareSelectionCharAdapter selectionCharAdapter;
    private ClasswareSelectionAdapter selectionAdapter;
    private GrapeGridview selectionsCharGV;
    private GridView selectionsGV;
    private TextView numanswerTV;
    private String quesHint;
    
    private LinearLayout classwareQuizLL;
    
    private OnQuizListener onQuizListener;
    private OnAuthorityListener mOnAuthorityListener;
    /**
     * Set once a pick is accepted and never cleared in this class, so each fragment instance
     * accepts at most one answer.
     */
    private boolean isSelected = false;
    /**
     * Number of choices of the current question, set in initSelectionsView and used as the marker
     * grid's column count in landscape.
     */
    private int choiceCount = 0;

    private TextView tvSkipQuiz;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_classware_question, null);
        quesHint = getActivity().getString(R.string.classware_ques_hint);
        
        quesTV = (TextView) v.findViewById(R.id.textview_classware_question);
        numanswerTV = (TextView) v.findViewById(R.id.textview_classware_numanswer);
        classwareQuizLL = (LinearLayout)v.findViewById(R.id.linearlayout_classware_question_layout);
        classwareQuizLL.setOnClickListener(this);
        selectionsGV = (GridView) v.findViewById(R.id.gridview_classware_selections);
        selectionsCharGV = (GrapeGridview) v.findViewById(R.id.gridview_classware_selections_char);

        tvSkipQuiz = (TextView) v.findViewById(R.id.tv_skip_quiz);
        tvSkipQuiz.setOnClickListener(this);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!isAdded())return;
        // With no question in the cache, the question text keeps whatever the layout gave it; an
        // empty description falls back to the hint string.
        if(null != ClasswareQuesCache.getInstance().getQuestion()){
            if(!TextUtils.isEmpty(ClasswareQuesCache.getInstance().getQuestion().getDescription())){
                quesTV.setText(ClasswareQuesCache.getInstance().getQuestion().getDescription());
            }else{
                quesTV.setText(quesHint);
            }
        }
        initSelectionsView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        onQuizListener = null;
        if(null != selectionCharAdapter){
            selectionCharAdapter.destroy();
        }
        if(null != selectionAdapter){
            selectionAdapter = null;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initSelectionsView();
    }
    
    /**
     * Refreshed on every initSelectionsView call, so it follows rotations handled through
     * onConfigurationChanged.
     */
    private boolean isLand = false;
    private boolean getOrientation(){
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    private void initSelectionsView(){
        if(!isAdded())return;
        isLand = getOrientation();
        String[] choices = null;
        ClasswareQuestionTeacher question = ClasswareQuesCache.getInstance().getQuestion();
        if(null != question){
            choices = question.getChoice();
        }
        // With no question or no choices, the grids keep their previous adapters and visibility.
        if(null == choices)return;
        choiceCount = choices.length;
        // In landscape all markers share one row (four choices give four columns) and text options
        // use two columns; in portrait it is two and one.
        if(isLand){
            selectionsCharGV.setNumColumns(choiceCount);
            selectionsGV.setNumColumns(2);
        }else{
            selectionsCharGV.setNumColumns(2);
            selectionsGV.setNumColumns(1);
        }
        // Only one of the two grids is shown. The marker adapter receives this fragment and its
        // grid, and no item-click listener is set on the marker grid here.
        if(isApplyCircleSelections()){
            selectionsCharGV.setVisibility(View.VISIBLE);
            selectionsGV.setVisibility(View.GONE);
            selectionCharAdapter = new ClasswareSelectionCharAdapter(getActivity(), choices, this, selectionsCharGV);
            selectionsCharGV.setAdapter(selectionCharAdapter);
            // A colour of 0 is fully transparent, so the default press highlight is hidden and
            // only the adapter's target marking shows the pick.
            selectionsCharGV.setSelector(new ColorDrawable(0));
        }else{
            selectionsCharGV.setVisibility(View.GONE);
            selectionsGV.setVisibility(View.VISIBLE);
            selectionAdapter = new ClasswareSelectionAdapter(getActivity(), choices);
            selectionsGV.setAdapter(selectionAdapter);
            selectionsGV.setSelector(new ColorDrawable(0));;
            selectionsGV.setOnItemClickListener(this);
        }
    }
    
    /**
     * Returns true when every choice is null or empty. With no question or no choice array it
     * checks two empty strings and so returns true; for example {"", ""} gives true and {"", "B"}
     * gives false.
     */
    private boolean isApplyCircleSelections(){
        String[] datas = {"", ""};
        if(null != ClasswareQuesCache.getInstance().getQuestion()
                && null != ClasswareQuesCache.getInstance().getQuestion().getChoice()){
            datas = ClasswareQuesCache.getInstance().getQuestion().getChoice();
        }
        for(String answer : datas){
            if(!TextUtils.isEmpty(answer)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void showNumAnswer() {
        // Sums the per-choice counts from the cache; counts {3,0,2} display "5".
        int sumanswer = 0;
        int[] answers = ClasswareQuesCache.getInstance().getAnswers();
        if (null != answers){
            for (int i : answers){
                sumanswer = sumanswer + Integer.valueOf(i);
            }
        }
        if(null != numanswerTV){
            numanswerTV.setText(String.valueOf(sumanswer));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectOneItem(position);
    }
    
    public void selectOneItem(int position){
        if(isSelected)return;
        // The authority check runs before the lock is set, so a refused attempt leaves the
        // fragment open for another try.
        if(null != mOnAuthorityListener && !mOnAuthorityListener.onAuthority()){
            return; 
        }
        isSelected = true;
        // Re-reads the cache to pick the same adapter that initSelectionsView chose; the adapter
        // may be null if no grid was built.
        if(isApplyCircleSelections()){
            if(null != selectionCharAdapter){
                selectionCharAdapter.setTarget(position);
                selectionCharAdapter.notifyDataSetChanged();
            }
        }else{
            if(null != selectionAdapter){
                selectionAdapter.setTarget(position);
                selectionAdapter.notifyDataSetChanged();
            }
        }
        // commitAnswer runs first, so the cached counts already include this pick when
        // showQuesResultView is called.
        commitAnswer(position);
        if(null != getOnQuizListener())getOnQuizListener().showQuesResultView();
    }

    private void commitAnswer(int answer){
    	
    	int userId = ClasswareQuesCache.getInstance().getUserID();
    	
    	String userName = ClasswareQuesCache.getInstance().getUserName();
    	
    	// Without an attached activity, nothing is cached or sent.
    	if( null == getActivity())return;
    	
        String answerStr = ClasswareQuestionClassmate.getString(userId, userName, answer);
        
        ClasswareQuestionClassmate classmate = new ClasswareQuestionClassmate();
        classmate.setAnswer(answer);
        classmate.setUserid(String.valueOf(userId));
        classmate.setUsername(userName);
        // The pick is stored both as this user's answer and as one vote. With counts {0,0,0},
        // picking position 1 gives {0,1,0}. The cache ignores both calls while it holds no
        // question.
        ClasswareQuesCache.getInstance().addMyAnswer(classmate);
        ClasswareQuesCache.getInstance().addOtherAnswer(classmate);
        
        if(TextUtils.isEmpty(answerStr))return;
        if(null != getOnQuizListener())getOnQuizListener().commitAnswer(answerStr);
    }
    
    public OnQuizListener getOnQuizListener() {
        return onQuizListener;
    }

    public void setOnQuizListener(OnQuizListener onQuizListener) {
        this.onQuizListener = onQuizListener;
    }

    public void setOnAuthorityListener(OnAuthorityListener listener){
        this.mOnAuthorityListener = listener;
    }
    
    /**
     * Returning false from onAuthority refuses a pick before anything is marked or sent.
     */
    public static interface OnAuthorityListener{
        boolean onAuthority();
    }

    /**
     * Broadcast action strings; only receivers registered for exactly these actions get the
     * intents.
     */
    private final String INTENT_ACTION_SHOW_BAR = "show_bar";
    private final String INTENT_ACTION_SKIP_QUIZ = "action_skip_quiz";
    
    @Override
    public void onClick(View v) {
        // Broadcasts are sent only while the fragment is attached to an activity.
        if(v.getId() == R.id.linearlayout_classware_question_layout){
            if (null != getActivity()) {
                Intent intent = new Intent(INTENT_ACTION_SHOW_BAR);
                getActivity().sendBroadcast(intent);
            }
        }else if(v.getId() == R.id.tv_skip_quiz){
            if (null != getActivity()) {
                Intent intent = new Intent(INTENT_ACTION_SKIP_QUIZ);
                getActivity().sendBroadcast(intent);
            }
        }
    }
}
