/*
 * Backs the list of choices once the correct option is known. Each row shows its letter, text, a
 * bar percentage and a count, and row backgrounds and icons mark the correct answer and the user's
 * pick. target is the pick (-1 for none) and right is the correct index; getView compares each
 * position against both to choose a green, red or empty background and a right, wrong or empty
 * icon. Tallies are fixed at construction, since there is no setter.
 */
package com.quavivik.ralnotor.lib.quiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.view.PercentageView;

public class ClasswareQuesRightSelectionAdapter extends BaseAdapter {

    private class Holder {
        TextView selection;

        PercentageView percentageView;

        TextView percentageNum;

        LinearLayout linearlayout;

        ImageView rightwrong;
    }

    private String[] choice = new String[] {};

    private int[] answers = new int[] {};

    private int target = -1;

    private int right = -1;

    private int sumAnswers = 0;

    private LayoutInflater inflater;

    private String personCN;

    public ClasswareQuesRightSelectionAdapter(Context context,
            String[] choices, int target, int right, int[] answers) {
        inflater = LayoutInflater.from(context);
        personCN = context.getResources().getString(R.string.classware_person);
        // target is not checked, so -1 is accepted as no pick. A negative right, null choices or
        // null answers leave the empty defaults and no rows.
        if (choices == null || right < 0 || answers == null) {
            return;
        }
        this.choice = choices;
        this.answers = answers;
        this.target = target;
        this.right = right;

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
            convertView = inflater
                    .inflate(R.layout.classware_ques_right_item, null);
            holder = new Holder();
            holder.percentageNum = (TextView) convertView
                    .findViewById(R.id.textview_percentage_right_num);
            holder.percentageView = (PercentageView) convertView
                    .findViewById(R.id.percentageview_right_choice);
            holder.selection = (TextView) convertView
                    .findViewById(R.id.textview_classware_right_selection);
            holder.linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.linearlayout_classware_right_selection);
            holder.rightwrong = (ImageView) convertView
                    .findViewById(R.id.imageview_classware_rightwrong);
            convertView.setTag(holder);
        }
        holder = (Holder) convertView.getTag();
        holder.selection.setText(ClasswareSelectionAdapter.mark[position]
                + choice[position]);

        int percentage = 0;
        if (sumAnswers > 0) {
            // Rounding works as in the result list: a nonzero share under 1% becomes 1, and 100
            // stays only when this row has every answer.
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
        // With a pick, only the picked row is coloured: green when it is the correct index, red
        // otherwise.
        if (target != -1) {
            if (position == target) {
                if (target == right) {
                    holder.linearlayout
                            .setBackgroundResource(R.drawable.green);
                } else {
                    holder.linearlayout
                            .setBackgroundResource(R.drawable.red);
                }
            } else {
                holder.linearlayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // These four checks are mutually exclusive and together cover every case, so each
            // recycled row gets its icon set or cleared. Example: right 2 and target 0 give row 0
            // red with the wrong icon, row 2 no background but the right icon, and rows 1 and 3
            // cleared.
            if (position == target && target == right) {
                holder.rightwrong.setBackgroundResource(R.drawable.right);
            }
            if (position == target && target != right) {
                holder.rightwrong.setBackgroundResource(R.drawable.wrong);
            }
            if (position != target && position == right) {
                holder.rightwrong.setBackgroundResource(R.drawable.right);
            }
            if (position != target && position != right) {
                holder.rightwrong.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // With no pick, only the correct row is shown green with the right icon.
            if (position == right) {
                holder.linearlayout
                        .setBackgroundResource(R.drawable.green);
                holder.rightwrong.setBackgroundResource(R.drawable.right);
            } else {
                holder.linearlayout.setBackgroundColor(Color.TRANSPARENT);
                holder.rightwrong.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return convertView;
    }
}
