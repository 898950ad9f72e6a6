/*
 * Base adapter for one emoticon grid page. The constructor copies the page's emoticon list, pads
 * it with null cells, and records where the delete button and the first-page setting button sit.
 * getView binds a click handler that maps each position to a delete, setting or emoticon action,
 * hands drawing to an optional display listener, and sizes the cell from the page height.
 * Subclasses reuse the shared height fields, mDelbtnPosition and the isDelBtn, isSetting and
 * clickEnable helpers. The ratio and item-height setters only shape the clamp bounds if called
 * before the first cell is sized.
 */
package com.quavivik.ralnotor.emoticon.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.emoticon.core.R;
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageEntity;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonAdapterItemType;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickActionType;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonDisplayListener;

import java.util.ArrayList;

/**
 * 通用表情适配器，adapter的基类。
 * <p/>
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected EmoticonClickListener mOnEmoticonClickListener;
    protected EmoticonDisplayListener mOnDisPlayListener;
    protected EmoticonPageEntity mEmoticonPageEntity;

    protected Context mContext;
    protected int mItemHeight;
    protected double mItemHeightMaxRatio;
    protected int mItemHeightMax;
    protected int mItemHeightMin;
    /**
     * Holds the default dimension; updateUI compares mItemHeight against it to tell whether a
     * custom height was set.
     */
    protected final int mDefalutItemHeight;
    /**
     * Default ratio copied into mItemHeightMaxRatio; the big adapters hide it with their own field
     * and overwrite the ratio.
     */
    protected final int DEF_HEIGHTMAXTATIO = 2;
    /**
     * -1 means there is no delete cell; otherwise it is an index into mData.
     */
    protected int mDelbtnPosition;

    /**
     * Null entries stand for padding, the delete slot and the setting slot.
     */
    protected ArrayList<T> mData = new ArrayList<T>();
    protected LayoutInflater mInflater;

    /**
     * 构造函数
     *
     * @param context                 上下文信息
     * @param emoticonPageEntity      当前表情页面实体，用以获取表情数据等
     * @param onEmoticonClickListener 表情点击事件监听器
     */
    public EmoticonsAdapter(Context context, EmoticonPageEntity emoticonPageEntity,
                            EmoticonClickListener onEmoticonClickListener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mEmoticonPageEntity = emoticonPageEntity;
        this.mOnEmoticonClickListener = onEmoticonClickListener;

        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
        mDelbtnPosition = -1;
        mDefalutItemHeight = mItemHeight = (int) context.getResources().getDimension(
                R.dimen.item_emoticon_size_default);

        // A null list, or one that isn't an ArrayList, throws here. The trace is printed and mData
        // stays empty before padding.
        try {
            // noinspection unchecked
            this.mData.addAll((ArrayList<T>) emoticonPageEntity.getEmoticonList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: the setting cell is inserted after the delete slot is chosen, and
        // checkFistSettingButton then shifts mDelbtnPosition.
        checkDelBtn(emoticonPageEntity);
        checkFistSettingButton(emoticonPageEntity);
    }

    // 判断表情分类中是否要显示表情删除按钮
    private void checkDelBtn(EmoticonPageEntity emoticonPageEntity) {
        EmoticonPageEntity.DelBtnStatus delBtnStatus = emoticonPageEntity.getDelBtnStatus();
        if (EmoticonPageEntity.DelBtnStatus.GONE.equals(delBtnStatus)) {
            // Example: 3 lines by 7 rows gives 21 cells, so 15 emoticons get 6 null entries; a
            // list already at or above 21 gets none.
            int full = emoticonPageEntity.getLine() * emoticonPageEntity.getRow();
            while (getCount() < full) {
                // noinspection unchecked
                mData.add((T) null);
            }
        } else if (EmoticonPageEntity.DelBtnStatus.FOLLOW.equals(delBtnStatus)) {
            // The delete slot sits right after the last emoticon: 15 emoticons put it at index 15
            // and grow the list to 16.
            mDelbtnPosition = getCount();
            // noinspection unchecked
            mData.add((T) null);
        } else if (EmoticonPageEntity.DelBtnStatus.LAST.equals(delBtnStatus)) {
            int full = emoticonPageEntity.getLine() * emoticonPageEntity.getRow();
            while (getCount() < full) {
                // noinspection unchecked
                mData.add((T) null);
            }
            // Padding first puts the delete slot in the page's last cell, index 20 for a 21-cell
            // page holding 15 emoticons. A list longer than the page puts it on its own last
            // entry.
            mDelbtnPosition = getCount() - 1;
        }
    }

    private void checkFistSettingButton(EmoticonPageEntity emoticonPageEntity) {
        if (emoticonPageEntity.isShowSettingButtonAtFirstPage()) {
            // Inserting at 0 shifts every entry by one, so a delete slot at 15 moves to 16.
            // Padding was counted before this insert, so a padded 21-cell page now holds 22
            // entries.
            mData.add(0, null);
            if (mDelbtnPosition >= 0) {
                mDelbtnPosition++;
            }
        }
    }

    protected boolean clickEnable(int position) {
        // A null entry returns true only as the delete or setting slot, so padding cells are the
        // only ones reported false.
        return getItem(position) != null || position == mDelbtnPosition
                || (mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && position == 0);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount()-1 throw, as ArrayList.get does.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflated without a parent, so the layout root's XML params aren't applied; updateUI
            // sets ly_root's height explicitly.
            convertView = mInflater.inflate(R.layout.cc_emoticon_item_emoticon, null);
            viewholder.rootView = convertView;

            viewholder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            viewholder.iv_emoticon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call because a recycled cell may now hold another position. The delete
        // check runs before the setting check, and all other cells report EMOTICON.
        viewholder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmoticonClickListener != null) {
                    EmoticonClickActionType type = EmoticonClickActionType.EMOTICON;
                    if (position == mDelbtnPosition) {
                        type = EmoticonClickActionType.DELETE;
                    } else if (mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && position == 0) {
                        type = EmoticonClickActionType.SETTING;
                    }
                    mOnEmoticonClickListener.onEmoticonClick(mData.get(position), type);
                }
            }
        });
        // Uses setEnabled rather than the big adapters' setClickable, so disabled padding cells
        // ignore presses even with a click listener attached.
        viewholder.rootView.setEnabled(clickEnable(position));
        viewholder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        bindView(position, parent, viewholder);
        updateUI(viewholder, parent);
        return convertView;
    }

    protected void bindView(int position, ViewGroup parent, ViewHolder viewholder) {
        // Without a display listener this class draws nothing into the cell. The listener gets the
        // same delete, setting or emoticon classification as the click handler.
        if (mOnDisPlayListener != null) {
            EmoticonAdapterItemType type = EmoticonAdapterItemType.EMOTICON;
            if (position == mDelbtnPosition) {
                type = EmoticonAdapterItemType.DELETE;
            } else if (mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && position == 0) {
                type = EmoticonAdapterItemType.SETTING;
            }
            mOnDisPlayListener.onBindView(position, parent, viewholder, mData.get(position), type);
        }
        // Returning false leaves the long press unconsumed, so lifting the finger still triggers
        // the click.
        viewholder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    protected boolean isDelBtn(int position) {
        return position == mDelbtnPosition;
    }

    protected boolean isSetting(int position) {
        return mEmoticonPageEntity.isShowSettingButtonAtFirstPage() && position == 0;
    }

    /**
     * parent.getParent() must be a View and getLine nonzero. Example: with ratio 2 and an 80 px
     * item, max is 160 and min 80; a 300 px grandparent over 3 lines gives 100, kept, and a 0 px
     * unmeasured one gives 80.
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

    public void setOnDisPlayListener(EmoticonDisplayListener onDisPlayListener) {
        this.mOnDisPlayListener = onDisPlayListener;
    }

    public void setItemHeightMaxRatio(double itemHeightMaxRatio) {
        this.mItemHeightMaxRatio = itemHeightMaxRatio;
    }

    public void setItemHeightMax(int itemHeightMax) {
        this.mItemHeightMax = itemHeightMax;
    }

    public void setItemHeightMin(int itemHeightMin) {
        this.mItemHeightMin = itemHeightMin;
    }

    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
    }

    /**
     * Moves the delete slot without touching mData; clicks, clickEnable and isDelBtn all read the
     * new index.
     */
    public void setDelbtnPosition(int delbtnPosition) {
        this.mDelbtnPosition = delbtnPosition;
    }

    /**
     * Cached on the inflated view's tag; getView casts a recycled convertView's tag back to this
     * type.
     */
    public static class ViewHolder {
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public View rootView;
    }
}
