package com.quavivik.ralnotor.lib.quiz.fragments;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionRightAnswer;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room's quiz of lettered circles (AnswerFragment fills the quiz cache and shows these pages
 * in its quiz frame): the learner's own choice carries the "my choice" mark, the other choices
 * none, on the class's answers while the quiz runs and on the right answer when the teacher
 * publishes it, in the result page's place. Landscape, where the cells keep their own height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ClasswareQuesResultMarksTest {

    private static void show(FragmentActivity room, Fragment page) {
        room.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only the cell of the learner's choice shows its mark, a picture with a size. */
    private static void marksOnly(GridView grid, int mine, int markId) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView mark = grid.getChildAt(i).findViewById(markId);
            if (i == mine) {
                assertNotNull(mark.getDrawable());
                shownWithASize(mark);
            } else {
                assertFalse(String.valueOf(i), mark != null && mark.isShown());
            }
        }
    }

    @Test
    public void theLearnersChoiceCarriesItsMarkOnTheClassesAnswersAndOnTheRightAnswer() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a quiz of four lettered circles; the learner chose the third, which is right
        ClasswareQuesCache cache = ClasswareQuesCache.getInstance();
        cache.clearAll();
        ClasswareQuestionTeacher question = new ClasswareQuestionTeacher();
        question.setDescription("Which picture shows a cat?");
        question.setChoice(new String[]{"", "", "", ""});
        cache.addQuestion(question);
        cache.updateAnswer(new int[]{1, 0, 3, 1});
        ClasswareQuestionClassmate mine = new ClasswareQuestionClassmate();
        mine.setAnswer(2);
        cache.addMyAnswer(mine);

        show(room, new ClasswareQuesResultFragment());
        marksOnly(room.findViewById(R.id.gridview_classware_result_selections_char), 2,
                R.id.imageview_quiz_selection_result_mychoice);

        ClasswareQuestionRightAnswer right = new ClasswareQuestionRightAnswer();
        right.setRightanswer(2);
        cache.addRightAnswer(right);
        show(room, new ClasswareQuesRightAnswerFragment());
        marksOnly(room.findViewById(R.id.gridview_classware_right_char), 2,
                R.id.imageview_quiz_selection_right_mychoice);
        cache.clearAll();
    }
}
