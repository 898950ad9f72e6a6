/*
 * Fills a grid of lettered choices with circular percentage views for a quiz result. Each cell
 * shows its share of all answers and its raw count, and a marker image is shown only on the cell
 * matching target. sumAnswers is recomputed whenever answers change and is the divisor for every
 * cell's percentage. In portrait, cells are sized from the height of the GridView passed in.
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
import com.quavivik.ralnotor.lib.quiz.view.CirclePercentageView;

public class ClasswareQuesResultSelectionCharAdapter extends BaseAdapter {

    private class Holder {
        ImageView selectionIV;

        CirclePercentageView selectionCPV;
    }

    private String[] choices = new String[] {};

    private int target = -1;

    private int[] answers = new int[] {};

    private int sumAnswers = 0;

    private GridView mGv = null;

    private Context mContext = null;

    private LayoutInflater inflater;

    public ClasswareQuesResultSelectionCharAdapter(Context context,
            String[] choices, int target, int[] answers, GridView gv) {
        inflater = LayoutInflater.from(context);
        // Null choices or answers keep the empty defaults, and the sum loop runs over the field,
        // so it never sees null. The target is stored even when negative.
        if (choices != null) {
            this.choices = choices;
        }
        if (answers != null) {
            this.answers = answers;
        }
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
        // A null array is ignored. Nothing here refreshes the grid, so callers notify it after a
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
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.classware_ques_result_char_item, null);
            holder = new Holder();
            holder.selectionIV = (ImageView) convertView
                    .findViewById(R.id.imageview_quiz_selection_result_mychoice);
            holder.selectionCPV = (CirclePercentageView) convertView
                    .findViewById(R.id.circlepercentageview_quiz_selection_result);
            convertView.setTag(holder);
        }
        holder = (Holder) convertView.getTag();

        // With target at -1 the marker's visibility is left untouched, so it keeps the layout's
        // setting or whatever a recycled cell last had.
        if (target > -1) {
            if (target != position) {
                holder.selectionIV.setVisibility(View.INVISIBLE);
            } else {
                holder.selectionIV.setVisibility(View.VISIBLE);
            }
        }

        // answers needs an entry for every choice position, or this index throws.
        int count = answers[position];
        int percentage = 0;
        if (sumAnswers > 0) {
            // A nonzero share below 1% shows as 1, and only the cell holding every answer shows
            // 100.
            percentage = answers[position] * 100 / sumAnswers;
            if (percentage == 0 && answers[position] != 0) {
                percentage = 1;
            }
            if (percentage == 100 && answers[position] != sumAnswers) {
                percentage = 99;
            }
        }
        holder.selectionCPV.setPercentage(percentage, count);
        Configuration configuration = mContext.getResources()
                .getConfiguration();
        // In portrait each cell takes half the grid's current height, so two rows fill the grid. The
        // height goes on the params the view carries: new ones would drop the grid's flag to add it.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams param = convertView.getLayoutParams();
            if (param == null) {
                param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 0);
            }
            // Before the grid has been laid out its height reads 0, so the cell gets zero height.
            // An 800-pixel grid gives 400-pixel cells.
            param.height = mGv.getHeight() / 2;
            convertView.setLayoutParams(param);
        }
        return convertView;
    }
}
