package com.quavivik.ralnotor.group.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

/**
 * One group type of the select page (public, private or paid): its icon, name and description from
 * the layout's attributes. A paid type also shows its state: 1 frozen (with a link to the reason),
 * 2 not opened yet (with a link to open it), -1 none. A type that can't be chosen is dimmed.
 */
public class GroupTypeSelectView extends RelativeLayout {

    private final TextView mStateView;
    private final TextView mStateActionView;
    private OnGroupTypeClickListener mGroupTypeClickListener;
    private int mState = -1;

    public GroupTypeSelectView(Context context) {
        this(context, null);
    }

    public GroupTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cc_group_view_group_type_select, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cc_group_GroupTypeSelectView);
        ((ImageView) findViewById(R.id.cc_group_type_icon)).setImageDrawable(a.getDrawable(R.styleable.cc_group_GroupTypeSelectView_cc_group_type_icon));
        ((TextView) findViewById(R.id.cc_group_type_title)).setText(a.getString(R.styleable.cc_group_GroupTypeSelectView_cc_group_type_title));
        ((TextView) findViewById(R.id.cc_group_type_desc)).setText(a.getString(R.styleable.cc_group_GroupTypeSelectView_cc_group_type_desc));
        a.recycle();
        mStateView = findViewById(R.id.cc_group_type_state);
        mStateActionView = findViewById(R.id.cc_group_type_state_action);
        mStateActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroupTypeClickListener == null) {
                    return;
                }
                if (mState == 1) {
                    mGroupTypeClickListener.onFrozenReason();
                } else if (mState == 2) {
                    mGroupTypeClickListener.onOpen();
                }
            }
        });
    }

    public void setGroupTypeClickListener(OnGroupTypeClickListener listener) {
        mGroupTypeClickListener = listener;
    }

    /**
     * @param showState whether this type has a state to show (the paid type)
     * @param enable    whether the type can be chosen
     * @param state     1 frozen, 2 not opened, -1 none
     */
    public void updateViewState(boolean showState, boolean enable, int state) {
        mState = state;
        setAlpha(enable ? 1f : 0.5f);
        boolean stateShown = showState && (state == 1 || state == 2);
        mStateView.setVisibility(stateShown ? VISIBLE : GONE);
        mStateActionView.setVisibility(stateShown ? VISIBLE : GONE);
        if (state == 1) {
            mStateView.setText(R.string.cc_group_type_frozen);
            mStateActionView.setText(R.string.cc_group_type_frozen_reason);
        } else if (state == 2) {
            mStateView.setText(R.string.cc_group_type_not_open);
            mStateActionView.setText(R.string.cc_group_type_open);
        }
    }

    public interface OnGroupTypeClickListener {
        void onOpen();

        void onFrozenReason();
    }
}
