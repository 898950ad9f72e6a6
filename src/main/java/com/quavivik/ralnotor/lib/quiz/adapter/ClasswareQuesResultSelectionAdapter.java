/*
 * Backs a list of a question's choices with their answer tallies: each row shows its letter and
 * text, a bar percentage and the raw count, and the row at target gets a highlighted background.
 * The constructor and setAnswers keep sumAnswers equal to the sum of answers, which getView
 * divides by. answers and choice are read at the same position, and the letter comes from
 * ClasswareSelectionAdapter.mark, so rows are limited to its four entries.
 */
package com.quavivik.ralnotor.lib.quiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.view.PercentageView;

public class ClasswareQuesResultSelectionAdapter extends BaseAdapter {

    /**
     * Caches the row's child views on the row's tag, so recycled rows skip findViewById.
     */
    private class Holder {
        TextView selection;

        PercentageView percentageView;

        TextView percentageNum;

        LinearLayout linearlayout;
    }

    private String[] choice = new String[] {};

    private int[] answers = new int[] {};

    private int target = -1;

    private int sumAnswers = 0;

    private LayoutInflater inflater;

    /**
     * Unit text appended to each count, read once from resources.
     */
    private String personCN;

    public ClasswareQuesResultSelectionAdapter(Context context,
            String[] choices, int target, int[] answers) {
        inflater = LayoutInflater.from(context);
        personCN = context.getResources().getString(R.string.classware_person);
        // Any invalid argument leaves the empty defaults in place, so the list shows no rows. A
        // target of -1 counts as invalid here.
        if (choices == null || target < 0 || answers == null) {
            return;
        }
        this.choice = choices;
        this.target = target;
        this.answers = answers;
        for (int i : answers) {
            sumAnswers += i;
        }
    }

    /**
     * 设置当前答案数
     * @param answers 当前各项答案人数
     */
    public void setAnswers(int[] answers) {
        // A null array is ignored and the old tallies stay. Nothing here refreshes the list, so
        // callers redraw it after a change.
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
        return choice.length;
    }

    @Override
    public Object getItem(int position) {
        return choice[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.classware_ques_result_item, null);
            holder = new Holder();
            holder.percentageNum = (TextView) convertView
                    .findViewById(R.id.textview_percentage_result_num);
            holder.percentageView = (PercentageView) convertView
                    .findViewById(R.id.percentageview_result_choice);
            holder.selection = (TextView) convertView
                    .findViewById(R.id.textview_classware_result_selection);
            holder.linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_classware_result_selection);
            convertView.setTag(holder);
        }
        holder = (Holder) convertView.getTag();
        holder.selection.setText(ClasswareSelectionAdapter.mark[position]
                + choice[position]);
        int percentage = 0;
        if (sumAnswers > 0) {
            // The percentage is an integer and is truncated. Example: answers {1, 199} give
            // 1*100/200 = 0, which the next check lifts to 1, so any option with votes shows a
            // sliver. 100 is kept only for the option holding every answer, so the shown figures
            // need not add up to 100.
            percentage = answers[position] * 100 / sumAnswers;
            if (percentage == 0 && answers[position] != 0) {
                percentage = 1;
            }
            if (percentage == 100 && answers[position] != sumAnswers) {
                percentage = 99;
            }
        }
        holder.percentageView.setPercentage(percentage);
        holder.percentageNum.setText(answers[position] + personCN);
        if (position == target) {
            holder.linearlayout.setBackgroundResource(R.drawable.blue);
        } else {
            // Cleared explicitly because a recycled row may still carry the highlight.
            holder.linearlayout.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
