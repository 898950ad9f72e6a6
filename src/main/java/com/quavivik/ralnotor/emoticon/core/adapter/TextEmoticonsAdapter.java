/*
 * Builds the grid cells for text emoticons: each cell shows either the delete icon or an
 * emoticon's code as black text, and clicks are reported to the listener with an action type of
 * DELETE, SETTING or EMOTICON_TEXT. Recycled cells keep their views in a ViewHolder stored as the
 * tag, and every bind resets background, visibility, listeners and height. Cell height is the
 * measured height of the parent's parent divided by the page's line count, clamped between a
 * minimum and a maximum derived from the item height.
 */
package com.quavivik.ralnotor.emoticon.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.emoticon.core.R;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageEntity;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickActionType;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener;

/**
 * Desc: 颜文字 Adapter
 */
public class TextEmoticonsAdapter extends EmoticonsAdapter<Emoticon> {

    public TextEmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity, EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the XML root's layout params are not applied; updateUI
            // sets the heights.
            convertView = mInflater.inflate(R.layout.cc_emoticon_item_emoticon_text, null);
            viewHolder.rootView = convertView;
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_emoticon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final boolean isDelBtn = isDelBtn(position);
        final Emoticon emoticonEntity = mData.get(position);
        // Reset on every bind because a recycled cell may still have the transparent background
        // set for a null entry.
        viewHolder.rootView.setBackgroundResource(R.drawable.bg_emoticon);
        if (isDelBtn) {
            viewHolder.iv_emoticon.setImageResource(R.drawable.cc_emoticon_pager_action_delete);
            viewHolder.iv_emoticon.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.iv_emoticon.setVisibility(View.INVISIBLE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            // 颜文字
            if (emoticonEntity != null) {
                viewHolder.tv_content.setText(emoticonEntity.getCode());
                viewHolder.tv_content.setTextColor(Color.BLACK);
            } else {
                viewHolder.tv_content.setText("");
                viewHolder.rootView.setBackground(new ColorDrawable((Color.TRANSPARENT)));
            }
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnEmoticonClickListener) {
                    EmoticonClickActionType emoticonClickActionType = EmoticonClickActionType.EMOTICON_TEXT;
                    // DELETE wins over SETTING; SETTING needs both the page's setting flag and
                    // position 0. The entity passed may be null.
                    if (isDelBtn) {
                        emoticonClickActionType = EmoticonClickActionType.DELETE;
                    } else if (mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && (position == 0)) {
                        emoticonClickActionType = EmoticonClickActionType.SETTING;
                    }

                    mOnEmoticonClickListener.onEmoticonClick(emoticonEntity, emoticonClickActionType);
                }
            }
        });

        viewHolder.rootView.setClickable(clickEnable(position));


        // Returning false leaves the touch to the view's normal handling.
        viewHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false does not consume the long press.
                return false;
            }
        });

        updateUI(viewHolder, parent);
        return convertView;
    }

    protected void updateUI(ViewHolder viewHolder, ViewGroup parent) {

        if (mDefalutItemHeight != mItemHeight) {
            viewHolder.tv_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight));
            viewHolder.iv_emoticon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }

        // The bounds are cached in fields on first use: max is item height times the ratio, min is
        // the item height.
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;
        // Example: measured height 600 over 3 lines gives 200; with item height 150 and ratio 1.2
        // the max is 180, so 180 is used. A height of 0 before layout clamps up to the minimum.
        // The line count must be non-zero and the parent's parent must be a View.
        int adjustHeight = Math.max(Math.min(((View) parent.getParent()).getMeasuredHeight() / mEmoticonPageEntity.getLine(), mItemHeightMax), mItemHeightMin);

        viewHolder.tv_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adjustHeight));
        viewHolder.iv_emoticon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adjustHeight));
    }


    public static class ViewHolder {
        public ImageView iv_emoticon;
        public TextView tv_content;
        public View rootView;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
