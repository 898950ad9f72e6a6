/*
 * Fills a grid of lettered choices for a question whose correct answer is known. The cell at
 * rightAnswer uses its own layout with a CirclePercentageBView, every other cell uses the result
 * layout with a CirclePercentageView, and the marker image shows on the cell at target. Each
 * getView call inflates a new row and ignores convertView, so a recycled cell of the other layout
 * is never reused. Holder only groups the lookups and is not stored on the view. sumAnswers is the
 * divisor for every cell and is refreshed by setAnswers.
 */
package com.quavivik.ralnotor.lib.quiz.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.view.CirclePercentageBView;
import com.quavivik.ralnotor.lib.quiz.view.CirclePercentageView;

public class ClasswareQuesRightSelectionCharAdapter extends BaseAdapter {

    private class Holder {
        ImageView selection;

        CirclePercentageView resSelectionCPV;

        CirclePercentageBView rightSelectionCPBV;
    }

    private String[] choices = new String[] {};

    private int target = -1;

    private int[] answers = new int[] {};

    private int sumAnswers = 0;

    private GridView mGv = null;

    private Context mContext = null;

    /**
     * Index of the correct choice. While it is -1, no cell uses the correct-answer layout.
     */
    private int rightAnswer = -1;

    private LayoutInflater inflater;

    public ClasswareQuesRightSelectionCharAdapter(Context context,
            String[] choices, int target, int[] answers, int rightAnswer,
            GridView gv) {
        inflater = LayoutInflater.from(context);
        if (choices != null) {
            this.choices = choices;
        }
        if (answers != null) {
            this.answers = answers;
        }
        // rightAnswer and target are stored unchecked. Null choices or answers keep the empty
        // defaults.
        this.rightAnswer = rightAnswer;
        this.target = target;
        for (int i : this.answers) {
            sumAnswers += i;
        }
        mGv = gv;
        mContext = context;
    }

    /**
     * 设置当前答案数
     * @param answers 当前各项答案人数
     */
    public void setAnswers(int[] answers) {
        // A null array is ignored. The grid is not refreshed here, so callers notify it after a
        // change.
        if (answers == null) {
            return;
        }
        this.answers = answers;
        sumAnswers = 0;
        for (int i : answers) {
            sumAnswers += i;
        }
    }

    @Override
    public int getCount() {
        return choices.length;
    }

    @Override
    public Object getItem(int position) {
        return choices[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Computed before the layout choice because both branches show the same count and
        // percentage. A nonzero share under 1% shows as 1, and 100 appears only for the cell
        // holding every answer.
        int count = answers[position];
        int percentage = 0;
        if (sumAnswers > 0) {
            percentage = answers[position] * 100 / sumAnswers;
            if (percentage == 0 && answers[position] != 0) {
                percentage = 1;
            }
            if (percentage == 100 && answers[position] != sumAnswers) {
                percentage = 99;
            }
        }
        if (rightAnswer == position) {
            convertView = inflater.inflate(
                    R.layout.classware_ques_right_char_item, null);
            Holder holder = new Holder();
            holder.selection = (ImageView) convertView
                    .findViewById(R.id.imageview_quiz_selection_right_mychoice);
            holder.rightSelectionCPBV = (CirclePercentageBView) convertView
                    .findViewById(R.id.circlepercentagebview_quiz_selection_right);

            // With target -1 the marker keeps the visibility set in the layout, since the row is
            // always freshly inflated.
            if (target > -1) {
                if (target != position) {
                    holder.selection.setVisibility(View.INVISIBLE);
                } else {
                    holder.selection.setVisibility(View.VISIBLE);
                }
            }
            holder.rightSelectionCPBV.setPercentage(percentage, count);
        } else {
            convertView = inflater.inflate(
                    R.layout.classware_ques_result_char_item, null);
            Holder holder = new Holder();
            holder.selection = (ImageView) convertView
                    .findViewById(R.id.imageview_quiz_selection_result_mychoice);
            holder.resSelectionCPV = (CirclePercentageView) convertView
                    .findViewById(R.id.circlepercentageview_quiz_selection_result);

            if (target > -1) {
                if (target != position) {
                    holder.selection.setVisibility(View.INVISIBLE);
                } else {
                    holder.selection.setVisibility(View.VISIBLE);
                }
            }

            holder.resSelectionCPV.setPercentage(percentage, count);
            Configuration configuration = mContext.getResources()
                    .getConfiguration();
            // Only non-correct cells get the portrait height of half the grid, for example 400
            // pixels for an 800-pixel grid, and they get it on new params. The correct cell keeps
            // the height from its layout.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, mGv.getHeight() / 2);
                convertView.setLayoutParams(param);
            }
        }
        return convertView;
    }
}
