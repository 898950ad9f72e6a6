/*
 * Fills one grid page of large emoticons, where each real entry shows an image with its hint text
 * below. getView reuses or inflates a cell and attaches a click handler that reports the entry as
 * a delete, setting or sticker action. It then calls bindView to fill the cell and updateUI to
 * size it. Sizing reads the page's measured height and caches the clamp bounds in fields shared
 * with the base class, so the first sized cell fixes those bounds.
 */
package com.quavivik.ralnotor.emoticon.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.emoticon.core.R;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageEntity;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickActionType;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig;

/**
 * 有表情和文字的的表情适配器
 * <p/>
 */
public class BigEmoticonWithHintAdapter extends EmoticonsAdapter<Emoticon> {

    /**
     * Hides the base class's integer ratio of 2. The constructor copies this 1.6 into
     * mItemHeightMaxRatio, so a 100 px item allows cells up to 160 px.
     */
    protected final double       DEF_HEIGHTMAXTATIO = 1.6;
    protected final PlaceHolderConfig mPlaceHolderConfig;

    public BigEmoticonWithHintAdapter(Context context, EmoticonPageEntity emoticonPageEntity,
                                      EmoticonClickListener onEmoticonClickListener) {
        super(context, emoticonPageEntity, onEmoticonClickListener);
        mPlaceHolderConfig = new PlaceHolderConfig(R.drawable.cc_emoticon_panel_image_loading,
                R.drawable.cc_emoticon_panel_image_load_fail);
        // Runs after the base constructor has stored the default size in mDefalutItemHeight.
        // Whenever the big dimension differs from it, updateUI pins the icon to this height.
        mItemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cc_emoticon_item_emoticon_big, null);
            viewholder.rootView = convertView;
            viewholder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            viewholder.iv_emoticon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Bound again on every call because a recycled cell may now stand for another position.
        // The delete slot is checked before the first-page setting slot, and any other cell
        // reports STICKER.
        viewholder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    EmoticonClickActionType type = EmoticonClickActionType.STICKER;
                    if (position == mDelbtnPosition) {
                        type = EmoticonClickActionType.DELETE;
                    } else if (mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && position == 0) {
                        type = EmoticonClickActionType.SETTING;
                    }
                    mOnEmoticonClickListener.onEmoticonClick(mData.get(position), type);
                }
            }
        });
        viewholder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Must come after setOnClickListener, which makes the view clickable, so that null padding
        // cells end up not clickable.
        viewholder.rootView.setClickable(clickEnable(position));
        bindView(position, viewholder);
        updateUI(viewholder, parent);
        return convertView;
    }

    /**
     * Takes this class's own ViewHolder, so it overloads rather than overrides the base updateUI.
     * Example: item 100, ratio 1.6, max and min unset give 160 and 100; a 600 px grandparent over
     * 3 lines gives 200, clamped to 160, while an unmeasured 0 px one gives 100. getLine must not
     * be zero.
     */
    protected void updateUI(final ViewHolder holder, ViewGroup parent) {
        // 如果用户调用了setItemHeight方法则优先使用setItemHeight的值
        if (mDefalutItemHeight != mItemHeight) {
            holder.iv_emoticon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // 计算表情高度
        mItemHeightMax = mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio);
        mItemHeightMin = mItemHeightMin != 0 ? mItemHeightMin : mItemHeight;
        int height = ((View) parent.getParent()).getMeasuredHeight() / (mEmoticonPageEntity.getLine());
        int lastheight = Math.max(Math.min(height, mItemHeightMax), mItemHeightMin);
        holder.ly_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastheight));
    }

    protected void bindView(int position, ViewHolder viewholder) {
        boolean ifDelBtn = isDelBtn(position);
        Emoticon bean = mData.get(position);
        // Hidden first because a recycled cell may still show a previous hint; only the
        // real-emoticon branch shows it again.
        viewholder.tv_content.setVisibility(View.GONE);
        if (ifDelBtn) {
            viewholder.iv_emoticon.setImageResource(R.drawable.cc_emoticon_pager_action_delete);
            viewholder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
        } else if (isSetting(position)) {
            viewholder.iv_emoticon.setImageResource(R.drawable.cc_emoticon_pager_action_setting);
            viewholder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
        } else if (bean != null) {
            // The thumbnail URI is used when it is non-empty; otherwise the full icon URI loads
            // with the same loading and failure placeholders.
            if (!TextUtils.isEmpty(bean.getIconThumbUri())) {
                EmoticonImageLoader.INSTANCE.displayImage(bean.getIconThumbUri(), viewholder.iv_emoticon, false, mPlaceHolderConfig);
            } else {
                EmoticonImageLoader.INSTANCE.displayImage(bean.getIconUri(), viewholder.iv_emoticon, false, mPlaceHolderConfig);
            }
            viewholder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon);
            viewholder.tv_content.setVisibility(View.VISIBLE);
            viewholder.tv_content.setText(bean.getHint());
        }
        // Returning false leaves the long press unhandled, so the release still counts as a normal
        // tap.
        viewholder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    /**
     * Distinct from the base ViewHolder and adds the hint TextView; it is stored on the cell's tag
     * for reuse.
     */
    public static class ViewHolder {
        public LinearLayout ly_root;
        public ImageView    iv_emoticon;
        public TextView     tv_content;
        public View         rootView;
    }
}
