/*
 * Backs the answer list of a question: each row shows its letter from mark and the choice text,
 * and the row at target is drawn with the selected colours and background. The owner sets choices
 * with setChoice, which clears the pick, and marks a pick with setTarget. Neither call refreshes
 * the list.
 */
package com.quavivik.ralnotor.lib.quiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.lib.quiz.R;

public class ClasswareSelectionAdapter extends BaseAdapter {
    private class Holder {
        TextView selection;
    }

    /**
     * Letters prefixed to rows. The result and right-answer list adapters also index this by
     * position, so their lists hold at most four rows.
     */
    public static final String[] mark = new String[] {"A. ", "B. ", "C. ", "D. "
    };

    private String[] choice = new String[] {};

    private int target = -1;

    private LayoutInflater inflater;

    private int textcolor;
    
    private int selectedtextcolor;

    public ClasswareSelectionAdapter(Context context, String[] choice) {
        inflater = LayoutInflater.from(context);
        // Both colours are read once here and reused for every row.
        textcolor = context.getResources().getColor(R.color.textview_classware_selection_color);
        selectedtextcolor = context.getResources().getColor(R.color.classware_selection_text_selected);
        if (this.choice == null) {
            return;
        }
        this.choice = choice;
    }

    /**
     * 设置选项数据
     * @param choices String[] 选项值
     */
    public void setChoice(String[] choices) {
        // A null array is ignored, and the current choices and pick stay. Resetting target makes
        // new choices start unselected.
        if (choices == null) {
            return;
        }
        this.choice = choices;
        this.target = -1;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public int getCount() {
        // A null choice counts as no rows, and getItem returns null for it.
        if (choice == null) {
            return 0;
        }
        return choice.length;
    }

    @Override
    public Object getItem(int position) {
        if (choice == null) {
            return null;
        }
        return choice[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classware_ques_selection_item,
                    null);
            holder = new Holder();
            holder.selection = (TextView) convertView
                    .findViewById(R.id.textview_classware_selection);
            convertView.setTag(holder);
        }
        holder = (Holder) convertView.getTag();
        String str = mark[position] + choice[position];
        holder.selection.setText(str);
        // With no selection yet, every row shows the unselected colours.
        if (target < 0) {
            holder.selection.setTextColor(textcolor);
            holder.selection
                    .setBackgroundResource(R.drawable.classware_selection_bg);
            return convertView;
        }
        // A target outside the row range matches no row, so every row shows unselected. Both
        // branches set colour and background because a recycled row may carry the other state.
        if (target == position) {
            holder.selection.setTextColor(selectedtextcolor);
            holder.selection
                    .setBackgroundResource(R.drawable.classware_selection_bg_selected);
        } else {
            holder.selection.setTextColor(textcolor);
            holder.selection
                    .setBackgroundResource(R.drawable.classware_selection_bg);
        }
        return convertView;
    }
}
