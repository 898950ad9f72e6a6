/*
 * Shows the outcome of the current quiz question once the correct option is known. It displays the
 * question, the total answer count, an option grid marking this device's choice and the correct
 * option, and a bouncing right, wrong or late image with a matching sound. All data comes from the
 * ClasswareQuesCache singleton; onActivityCreated reads the local choice and the correct option,
 * runs showResult unless the "reentry" argument is set, then fills the count and builds the grid.
 * showResult posts playSound, which loads a sample into the SoundPool made in onCreateView; when
 * loading completes, the image is shown and bounced by startAnim while the sound plays.
 */
package com.quavivik.ralnotor.lib.quiz.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareQuesRightSelectionAdapter;
import com.quavivik.ralnotor.lib.quiz.adapter.ClasswareQuesRightSelectionCharAdapter;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.lib.quiz.view.GrapeGridview;

import java.util.HashMap;

public class ClasswareQuesRightAnswerFragment extends Fragment implements OnQuizDataListener, View.OnClickListener,
                AdapterView.OnItemClickListener {
    private TextView quesTV;
    
    private TextView numanswerTV;
    
    private ImageView resultIV;
    
    private RelativeLayout classwareQuizRL;
    
    private GridView rightGV;
    
    private GrapeGridview rightCharGV;
    
    private ClasswareQuesRightSelectionAdapter adapter;
    
    private ClasswareQuesRightSelectionCharAdapter charAdapter;
    
    /**
     * Read from the "reentry" argument; when true no result image, bounce or sound is produced.
     */
    private boolean isReentry;
    
    /**
     * Created per view in onCreateView and released in onDestroyView.
     */
    private SoundPool sp;//music
    
    private HashMap<Integer, Integer> spMap;//loaded sound ids by sound type
    
    /**
     * Sound types passed to playSound; each equals answertype + 1.
     */
    private static final int TIME_OUT = 1;//time out
    
    private static final int RIGHT_ANSWER = 2;//right answer
    
    private static final int WRONG_ANSWER = 3;//wrong answer
    
    /**
     * Set by showResult to 0 for late, 1 for right or 2 for wrong; -1 before that.
     */
    private int answertype = -1;//type of answer
    
    /**
     * Vertical offset in pixels of the current bounce leg; it is halved after each fall, when the
     * duration below is cut to two thirds.
     */
    private int animationDistance = -600;//animation of translation distance
    
    private int animationDuration = 400;//animation the Duration of translation animation
    
    /**
     * True when the next startAnim leg falls towards the resting position, false when it rises.
     */
    private boolean isAniDown = true;//flag of down animation
    
    private TextView tvCloseQuiz;
    
    private int choiceCount = 0;
    
    private final String INTENT_ACTION_SHOW_BAR = "show_bar";
    
    private final String INTENT_ACTION_CLOSE_QUIZ = "action_close_quiz";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflated with a null parent, so the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_classware_rightanswer, null);
        // Made here, before onActivityCreated posts playSound, so the pool and map exist when the
        // sound is loaded.
        initSoundPool();//Initialize SoundPool
        quesTV = (TextView) rootView.findViewById(R.id.textview_classware_right_question);
        numanswerTV = (TextView) rootView.findViewById(R.id.textview_classware_right_numanswer);
        resultIV = (ImageView) rootView.findViewById(R.id.imageview_answer_state);
        rightGV = (GridView) rootView.findViewById(R.id.gridview_classware_right_selections);
        rightCharGV = (GrapeGridview) rootView.findViewById(R.id.gridview_classware_right_char);
        classwareQuizRL = (RelativeLayout) rootView.findViewById(R.id.relativelayout_classware_rightanswer_layout);
        classwareQuizRL.setOnClickListener(this);
        tvCloseQuiz = (TextView) rootView
                        .findViewById(R.id.tv_close_quiz);
        tvCloseQuiz.setOnClickListener(this);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }
        ClasswareQuestionTeacher teacher = ClasswareQuesCache.getInstance().getQuestion();
        // A missing question yields an empty string, which leaves the layout's own text.
        String content = ((teacher != null) ? teacher.getDescription() : "");
        if (!TextUtils.isEmpty(content)) {
            quesTV.setText(content);
        }
        // -1 means this device gave no answer; showResult maps it to the late image.
        int selectNum = -1;
        if (ClasswareQuesCache.getInstance().getmAnswer() != null) {
            selectNum = ClasswareQuesCache.getInstance().getmAnswer().getAnswer();
        }
        // Stays -1 while the cache holds no result.
        int rightNum = -1;
        if (ClasswareQuesCache.getInstance().getResult() != null) {
            rightNum = ClasswareQuesCache.getInstance().getResult().getRightanswer();
        }
        
        if (getArguments() != null) {
            isReentry = getArguments().getBoolean("reentry", false);
        }
        
        // On reentry the feedback is skipped, while the count and grid are still shown.
        if (!isReentry) {
            showResult(selectNum, rightNum);
        }
        showNumAnswer();
        initSelectionViews(selectNum, rightNum);
    }
    
    private boolean isLand = false;
    
    private boolean getOrientation() {
        
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);
        // Neither value is kept in a field, so both are read again before the grid is rebuilt for
        // the new orientation.
        int selectNum = -1;
        if (ClasswareQuesCache.getInstance().getmAnswer() != null) {
            selectNum = ClasswareQuesCache.getInstance().getmAnswer().getAnswer();
        }
        int rightNum = -1;
        if (ClasswareQuesCache.getInstance().getResult() != null) {
            rightNum = ClasswareQuesCache.getInstance().getResult().getRightanswer();
        }
        initSelectionViews(selectNum, rightNum);
    }
    
    /**
     * init option views
     * @param selectNum :selected option
     * @param rightNum :right answer
     */
    private void initSelectionViews(int selectNum, int rightNum) {
        
        // This also runs from onConfigurationChanged, and the adapters below need getActivity() as
        // their context.
        if (!isAdded()) {
            return;
        }
        ClasswareQuestionTeacher question = ClasswareQuesCache.getInstance().getQuestion();
        String[] choice = ((question != null) ? question.getChoice() : null);
        // Without a choice array the grid is left as it was.
        if (choice != null) {
            choiceCount = choice.length;
        }else{
        	return;
        }
        isLand = getOrientation();//current orientation
        // Landscape gives the circle grid one column per option and the bar grid two; portrait
        // gives two and one.
        if (isLand) {
            rightCharGV.setNumColumns(choiceCount);
            rightGV.setNumColumns(2);
        }
        else {
            rightCharGV.setNumColumns(2);
            rightGV.setNumColumns(1);
        }
        
        // Only one grid is shown; the other is GONE so it takes no space.
        if (isApplyCircleSelections()) {//if applied circle
            rightGV.setVisibility(View.GONE);
            rightCharGV.setVisibility(View.VISIBLE);
            // A transparent selector hides the press highlight while taps still reach onItemClick.
            rightCharGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
            rightCharGV.setOnItemClickListener(this);
            // The two adapters take rightNum and the answer counts in different argument
            // positions.
            charAdapter = new ClasswareQuesRightSelectionCharAdapter(
                            getActivity(), choice, selectNum,
                            ClasswareQuesCache.getInstance().getAnswers(), rightNum, rightCharGV);
            rightCharGV.setAdapter(charAdapter);
        }
        else {//if applied bar
            rightGV.setVisibility(View.VISIBLE);
            rightCharGV.setVisibility(View.GONE);
            rightGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
            rightGV.setOnItemClickListener(this);
            adapter = new ClasswareQuesRightSelectionAdapter(
                            getActivity(), choice, selectNum, rightNum,
                            ClasswareQuesCache.getInstance().getAnswers());
            rightGV.setAdapter(adapter);
        }
    }
    
    /** 
     *Initialize SoundPool
     */
    private void initSoundPool() {
        
        // Up to five streams at once, played on the music stream.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
    }
    
    /**
     * show right or wrong answer
     * @param :selectNum selected option
     * @param :rightNum right answer
     */
    private void showResult(int selectNum, int rightNum) {
        
        // No answer counts as late even if rightNum is also -1; an answer with rightNum -1 counts
        // as wrong.
        if (selectNum == -1) {
            resultIV.setBackgroundResource(R.drawable.result_late);//Overtime after the end of the classroom answers
            answertype = 0;
        }
        else {
            // The two checks are exclusive, e.g. selectNum 2 with rightNum 2 shows the right image
            // and sets answertype 1, while selectNum 0 shows wrong and sets 2.
            if (selectNum == rightNum) {
                resultIV.setBackgroundResource(R.drawable.result_right);//Answer right
                answertype = 1;
            }
            if (selectNum != rightNum) {
                resultIV.setBackgroundResource(R.drawable.result_wrong);//Answer wrong
                answertype = 2;
            }
        }
        
        // Uses a Handler on the calling thread; after 50 ms, answertype + 1 selects the sound,
        // e.g. 0 (late) plays TIME_OUT and 2 (wrong) plays WRONG_ANSWER.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                
                playSound(answertype + 1, 0);
            }
        }, 50);
    }
    
    /**
     * play the timeout, right answer and wrong answer sound effects
     * @param sound int
     * @param number loop play times,0 is no repeat,-1 loop play,other number represents the number of repetitions, 1 means repeat once,2 repeat two times,and so on
     */
    private void playSound(final int sound, final int number) {
        
        // Skips everything when the delayed call arrives after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // Each call loads the sample again and stores its new id under the sound type; a type
        // outside 1 to 3 loads nothing.
        switch (sound) {
            case TIME_OUT:
                spMap.put(sound, sp.load(getActivity(), R.raw.out, 1));
                break;
            case RIGHT_ANSWER:
                spMap.put(sound, sp.load(getActivity(), R.raw.rightanswer, 1));
                break;
            case WRONG_ANSWER:
                spMap.put(sound, sp.load(getActivity(), R.raw.wronganswer, 1));
                break;
        }
        
        // get the volume and store the manager into am
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//MAX VALUE OF AUDIO
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//CURRENT VALUE OF AUDIO
        // Unmutes the music stream so the effect can be heard.
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);//false means turn on voice
        // Plays at the current music volume as a fraction of its maximum, e.g. 6 of 15 gives 0.4
        // on both channels.
        final float volumnRatio = volumnCurrent / audioMaxVolumn;
        // When the sound is loaded, play sound
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                
                resultIV.setVisibility(View.VISIBLE);//set the result pic to be visible
                startAnim(resultIV);//start animation
                sp.play(spMap.get(sound), volumnRatio, volumnRatio, 2, number, 1);
            }
        });
    }
    
    /**
     * bouncing animation of the result image
     * @param resultIV the view to animate
     */
    private void startAnim(final View resultIV) {
        
        TranslateAnimation translateAnimation = null;
        // Legs alternate between a fall to the resting position and a rise away from it. From the
        // starting -600 px and 400 ms the image falls 600 px in 400 ms, then rises and falls 300
        // px at 266 ms, 150 at 177, 75 at 118 and 37 at 78 ms, after which the distance is -18 and
        // the bounce ends.
        if (isAniDown) {
            translateAnimation = new TranslateAnimation(0, 0, animationDistance, 0);
            translateAnimation.setDuration(animationDuration);
            // Integer division truncates toward zero, so 266 becomes 177 and -75 halves to -37.
            animationDuration = animationDuration * 2 / 3;
            animationDistance = animationDistance * 1 / 2;
            isAniDown = false;
        }
        else {
            translateAnimation = new TranslateAnimation(0, 0, 0, animationDistance);
            translateAnimation.setDuration(animationDuration);
            isAniDown = true;
        }
        
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                
                // Under 20 px the bouncing stops and the image hides 2 s later; otherwise the next
                // leg starts from this callback.
                if (Math.abs(animationDistance) < 20) {
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            
                            resultIV.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
                else {
                    startAnim(resultIV);
                }
            }
        });
        resultIV.startAnimation(translateAnimation);
    }
    
    @Override
    public void showNumAnswer() {
        
        // Sums every per-option count, e.g. {3, 5, 0} shows 8; a null array shows 0.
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
            numanswerTV.setText(String.valueOf(count));
        }
    }
    
    @Override
    public void onClick(View v) {
        
        if (v.getId() == R.id.relativelayout_classware_rightanswer_layout) {
            showControlBar();
        }
        else if(v.getId()==R.id.tv_close_quiz){
             closeQuiz();
        }
    }
    
    private void closeQuiz() {
        
        Intent close = new Intent(INTENT_ACTION_CLOSE_QUIZ);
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
        // and {"A", ""} gives bars; a missing question or choice array counts as two empty
        // options.
        ClasswareQuestionTeacher teacher = ClasswareQuesCache.getInstance().getQuestion();
        String[] choice = ((teacher != null) ? teacher.getChoice() : null);
        if (choice == null) {//if choice is null, display circle
            choice = new String[] { "", "" };
        }
        for (String option : choice) {//If the choice is empty style, display the circle
            if (!TextUtils.isEmpty(option)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void onDestroyView() {
        
        // Releases the pool made in onCreateView along with any samples loaded into it.
        if (sp != null) {
            sp.release();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        
        super.onDetach();
    }
    
}
