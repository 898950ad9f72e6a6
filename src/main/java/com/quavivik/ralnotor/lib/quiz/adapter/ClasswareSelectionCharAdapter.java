/*
 * Shows a grid of letter buttons for answering a question and forwards a tap to the owning
 * ClasswareQuestionFragment through selectOneItem. While target is -1, every cell is clickable;
 * after setTarget, rebinding removes the listeners and gives the chosen cell the pressed
 * background, which locks the answer. In portrait, cells are sized to half the height of the
 * GridView passed in. destroy drops the held references, and getCount and getView dereference
 * them.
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
import android.widget.LinearLayout;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuestionFragment;

public class ClasswareSelectionCharAdapter extends BaseAdapter {
	private class Holder {
		LinearLayout selectionLL;

		ImageView selectionIV;
	}

	private String[] choices = new String[] {};

	private int target = -1;

	private GridView mGv = null;

	private Context mContext = null;

	private boolean isLand = false;

	private ClasswareQuestionFragment fragment;

	private LayoutInflater inflater;

	public ClasswareSelectionCharAdapter(Context context, String[] choices,
			ClasswareQuestionFragment fragment, GridView gv) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mGv = gv;
		// Null choices keep the empty array.
		if (choices != null) {
			this.choices = choices;
		}
		this.fragment = fragment;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.classware_ques_selection_char_item, null);
			holder = new Holder();
			holder.selectionIV = (ImageView) convertView
					.findViewById(R.id.imageview_quiz_selection_char);
			holder.selectionLL = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_quiz_selection_char);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();

		// Letter images exist only for positions 0 to 3. A later position keeps whatever
		// background the cell already had.
		switch (position) {
		case 0:
			holder.selectionIV.setBackgroundResource(R.drawable.a);
			break;
		case 1:
			holder.selectionIV.setBackgroundResource(R.drawable.b);
			break;
		case 2:
			holder.selectionIV.setBackgroundResource(R.drawable.c);
			break;
		case 3:
			holder.selectionIV.setBackgroundResource(R.drawable.d);
			break;

		default:
			break;
		}

		// Once a choice is made the listener is cleared, because a recycled cell may still carry
		// one from the unlocked state. Taps then do nothing.
		if (target > -1) {
			holder.selectionLL.setOnClickListener(null);
			if (target == position) {
				holder.selectionLL
						.setBackgroundResource(R.drawable.selection_press);
			} else {
				holder.selectionLL
						.setBackgroundResource(R.drawable.selection_circle);
			}
		} else {
			// The listener captures the final position, so each tap reports the cell's own index.
			holder.selectionLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.selectOneItem(position);
				}
			});
		}

		Configuration configuration = mContext.getResources()
				.getConfiguration();
		// In portrait each cell takes half the grid's current height, so two rows fill the grid. The
		// height goes on the params the view carries: new ones would drop the grid's flag to add it.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams param = convertView.getLayoutParams();
			if (param == null) {
				param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 0);
			}
			param.height = mGv.getHeight() / 2;
			convertView.setLayoutParams(param);
		}
		return convertView;
	}

	/**
	 * getCount and getView dereference these fields, so the adapter only works until this is
	 * called.
	 */
	public void destroy() {
		choices = null;
		fragment = null;
		mContext = null;
		mGv = null;
	}

	/**
	 * The new target, including the click lockout, takes effect only when cells are next bound.
	 */
	public void setTarget(int target) {
		this.target = target;
	}
}
