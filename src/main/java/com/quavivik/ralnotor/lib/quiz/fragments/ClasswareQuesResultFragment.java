/*
 * Shows the class-wide results of the current quiz question, reading the question, this device's
 * answer and the per-option answer counts from the ClasswareQuesCache singleton. When every option
 * text is empty the options are drawn as a grid of circles, otherwise as a grid of bars.
 * onCreateView finds the views, then onActivityCreated sets the question text, builds the option
 * grid and shows the total number of answers. onConfigurationChanged rebuilds the grid for the new
 * orientation. showNumAnswer, the OnQuizDataListener callback, refreshes the total and pushes the
 * latest counts into whichever adapter is active. Taps broadcast either a show-bar or a close-quiz
 * action.
 */
package com.quavivik.ralnotor.lib.quiz.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareQuesResultSelectionAdapter;
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareQuesResultSelectionCharAdapter;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.lib.quiz.view.GrapeGridview;


public class ClasswareQuesResultFragment extends Fragment implements OnQuizDataListener, View.OnClickListener,
                AdapterView.OnItemClickListener {
    
    private TextView quesTV;
    
    private TextView numanswerTV;
    
    private GridView resultGV;
    
    private GrapeGridview resultCharGV;
    
    private LinearLayout classwareQuizLL;
    
    private ClasswareQuesResultSelectionAdapter adapter;
    
    private ClasswareQuesResultSelectionCharAdapter charAdapter;
    
    private TextView tvCloseQuiz;
    
    /**
     * Number of options in the current question, set by initSelectionViews and used as the
     * landscape column count of the circle grid.
     */
    private int choiceCount = 0;
    
    /**
     * Action of the broadcast sent when the layout or an option in either grid is tapped.
     */
    private final String INTENT_ACTION_SHOW_BAR = "show_bar";
    
    /**
     * Action of the broadcast sent when the close label is tapped.
     */
    private final String INTENT_ACTION_CLOSE_QUIZ = "action_close_quiz";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_classware_quesresult, null);
        
        quesTV = (TextView) rootView.findViewById(R.id.textview_classware_result_question);
        numanswerTV = (TextView) rootView.findViewById(R.id.textview_classware_result_numanswer);
        classwareQuizLL = (LinearLayout) rootView.findViewById(R.id.linearlayout_classware_result_layout);
        classwareQuizLL.setOnClickListener(this);
        resultGV = (GridView) rootView.findViewById(R.id.gridview_classware_result_selections);
        resultCharGV = (GrapeGridview) rootView.findViewById(R.id.gridview_classware_result_selections_char);
        tvCloseQuiz=(TextView)rootView.findViewById(R.id.tv_close_quiz);
        tvCloseQuiz.setOnClickListener(this);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        // Stops when the fragment has no activity, since the adapters built below take
        // getActivity() as their context.
        if (!isAdded()) {
            return;
        }
        if (ClasswareQuesCache.getInstance().getQuestion() != null) {
            String content = ClasswareQuesCache.getInstance().getQuestion().getDescription();
            // An empty description leaves whatever text the layout already shows.
            if (!TextUtils.isEmpty(content)) {
                quesTV.setText(content);
            }
        }
        initSelectionViews();
        // Runs after the grid is built, so the adapter it updates is the one just created.
        showNumAnswer();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);
        // Reads the cache again and creates a fresh adapter with column counts for the new
        // orientation.
        initSelectionViews();
    }
    
    /**
     * Orientation seen on the last grid build; true means landscape.
     */
    private boolean isLand = false;
    
    private boolean getOrientation() {
        
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * init option views
     */
    private void initSelectionViews() {
        
        ClasswareQuestionTeacher question = ClasswareQuesCache.getInstance().getQuestion();
        ClasswareQuestionClassmate answer = ClasswareQuesCache.getInstance().getmAnswer();
        String[] choice = ((question != null) ? question.getChoice() : null);
        // -1 when this device has no recorded answer; passed to the adapters as the selected
        // option.
        int selectNum = ((answer != null) ? answer.getAnswer() : -1);
        if (choice != null) {
            choiceCount = choice.length;
        }
        else {
            // Without a question or choice array no grid is built, and any adapter from an earlier
            // build stays in place.
            return;
        }
        isLand = getOrientation();//Current orientation
        // Landscape puts all circles in one row, e.g. four options give four columns, and the bars
        // in two columns; portrait uses two circle columns and one bar column.
        if (isLand) {
            resultCharGV.setNumColumns(choiceCount);
            resultGV.setNumColumns(2);
        }
        else {
            resultCharGV.setNumColumns(2);
            resultGV.setNumColumns(1);
        }
        // Only one grid is shown; the other is GONE so it takes no space.
        if (isApplyCircleSelections()) {//if applied circle
            resultGV.setVisibility(View.GONE);
            resultCharGV.setVisibility(View.VISIBLE);
            charAdapter = new ClasswareQuesResultSelectionCharAdapter(
                            getActivity(), choice, selectNum,
                            ClasswareQuesCache.getInstance().getAnswers(), resultCharGV);
            resultCharGV.setAdapter(charAdapter);
            // A transparent selector hides the press highlight while taps still reach onItemClick.
            resultCharGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
            resultCharGV.setOnItemClickListener(this);
        }
        else {//if applied bar
            resultGV.setVisibility(View.VISIBLE);
            resultCharGV.setVisibility(View.GONE);
            adapter = new ClasswareQuesResultSelectionAdapter(
                            getActivity(), choice, selectNum,
                            ClasswareQuesCache.getInstance().getAnswers());
            resultGV.setAdapter(adapter);
            resultGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
            resultGV.setOnItemClickListener(this);
        }
    }
    
    @Override
    public void showNumAnswer() {
        
        // Adds every entry of the per-option counts, e.g. {3, 5, 0} shows 8; a null array shows 0.
        int[] arrs = ClasswareQuesCache.getInstance().getAnswers();
        int count = 0;
        if (null != arrs) {
            for (int tmpInt : arrs) {
                count += Integer.valueOf(tmpInt);
            }
        }
        
        // numanswerTV is null until onCreateView has run, so an earlier callback only skips the
        // text.
        if (numanswerTV != null) {
            numanswerTV.setText("" + count);
        }
        // Picks the adapter of the style chosen by isApplyCircleSelections; that field stays null
        // until initSelectionViews has built this style.
        if (isApplyCircleSelections()) {//if applied circle
            if (charAdapter != null) {
                charAdapter.setAnswers(ClasswareQuesCache.getInstance().getAnswers());
                charAdapter.notifyDataSetChanged();
            }
        }
        else {//if applied bar
            if (adapter != null) {
                adapter.setAnswers(ClasswareQuesCache.getInstance().getAnswers());
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        
        if (v.getId() == R.id.linearlayout_classware_result_layout) {
            showControlBar();
        }else if(v.getId()==R.id.tv_close_quiz){
            closeQuiz();
        }
    }

    private void closeQuiz(){
    	Intent close=new Intent(INTENT_ACTION_CLOSE_QUIZ);
    	// Needs the fragment to be attached, since getActivity() provides the context that sends
    	// the broadcast.
    	getActivity().sendBroadcast(close);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Any option tap only asks for the control bar; the position is ignored.
        showControlBar();
    }
    
    private void showControlBar() {
        
        Intent intent = new Intent(INTENT_ACTION_SHOW_BAR);
        getActivity().sendBroadcast(intent);
    }
    
    /**
     * If the options are all the same empty style and the judgment, then display the circle
     */
    private boolean isApplyCircleSelections() {
        
        // Returns true only when every option text is null or empty, e.g. {"", ""} gives circles
        // while {"A", ""} gives bars. A missing question or choice array counts as two empty
        // options and so also gives true.
        ClasswareQuestionTeacher teacher = ClasswareQuesCache.getInstance().getQuestion();
        String[] choice = ((teacher != null) ? teacher.getChoice() : null);
        if (choice == null) {//if choice is null,display circle
            choice = new String[] { "", "" };
        }
        for (String option : choice) {//if choice is empty, display circle
            if (!TextUtils.isEmpty(option)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void onDetach() {
        
        super.onDetach();
    }
    
}
