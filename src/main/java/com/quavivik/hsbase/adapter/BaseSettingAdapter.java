/*
 * Maps SettingItem rows onto four list row layouts (divider, tips, switch, and a normal row with
 * icon, subtitle, reminder count and arrow) and fills each one. The list asks getItemViewType
 * first. newView then inflates the matching layout and attaches a ViewHolder only to normal rows.
 * bindView casts the row object to SettingItem and passes it to dispatchBind, which picks a bind
 * method by the same type. Only the switch type comes from the item itself; every other row's type
 * comes from getDefaultItemType, which subclasses can override per position. Switch toggles are
 * reported through the optional SettingItemListener.
 */
package com.quavivik.hsbase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsbase.R;
import com.quavivik.hsview.SlideSwitch;

import common.SettingItem;

public class BaseSettingAdapter extends BaseListAdapter {
    /**
     * Row type values: TYPE_SWITCH is matched against SettingItem.getType(), while the others are
     * what getDefaultItemType may return.
     */
    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TIPS = 2;
    public static final int TYPE_SWITCH = 100;

    protected SettingItemListener mListener = null;

    @Override
    protected void bindView(View view, Object obj, int position,ViewGroup parent) {
        dispatchBind(view, (SettingItem)obj, position, parent);
    }

    public BaseSettingAdapter(Context context) {
        super(context);
    }

    //get Type Count
    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest type value, because the list uses the type as an index
        // below this count; with TYPE_SWITCH = 100 that needs 101, even though this class itself
        // returns only TYPE_ITEM and TYPE_SWITCH.
        return 101;
    }

    //get Current ItemViewType by position
    @Override
    public int getItemViewType(int position) {
        SettingItem item = (SettingItem)getItem(position);
        if (item.getType() == TYPE_SWITCH) {
            return TYPE_SWITCH;
        }

        return getDefaultItemType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Divider, tips and switch rows report disabled, so the list does not deliver item clicks for them.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Hook for subclasses to mark a position as TYPE_DIVIDER or TYPE_TIPS; here every non-switch
     * row is a normal item.
     */
    protected int getDefaultItemType(int position) {
        return TYPE_ITEM;
    }

    private int getLayoutResId(int position) {
        switch (getItemViewType(position)) {
            case TYPE_DIVIDER:
                return R.layout.setting_list_item_divider;
            case TYPE_TIPS:
                return R.layout.setting_list_item_tips;
            case TYPE_SWITCH:
                return R.layout.setting_list_item_switch;
            default:
                return R.layout.setting_list_item;
        }
    }

    @Override
    protected View newView(LayoutInflater inflater, int position,ViewGroup parent) {
        // Inflates through the adapter's context rather than the passed inflater, with
        // attachToRoot false so the list adds the row itself.
        View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(position), parent, false);
        switch (getItemViewType(position)) {
            case TYPE_DIVIDER:
            case TYPE_TIPS:
            case BaseSettingAdapter.TYPE_SWITCH:
                break;
            default:
                // Only normal rows carry a ViewHolder, which bindNormalItem reads back from the
                // tag; tips and switch rows look their views up on every bind.
                contentView.setTag(new ViewHolder(contentView));
                break;
        }

        return contentView;
    }

    protected void dispatchBind(View contentView, SettingItem item, int position,ViewGroup parent) {
        // Dividers have no case here, so their layout is shown without any binding.
        switch (getItemViewType(position)) {
            case BaseSettingAdapter.TYPE_ITEM:
                bindNormalItem(contentView, item, position, parent);
                break;
            case BaseSettingAdapter.TYPE_TIPS:
                bindTipsItem(contentView, item, position, parent);
                break;
            case BaseSettingAdapter.TYPE_SWITCH:
                bindSwitchItem(contentView, item, position, parent);
                break;
        }
    }

    protected void bindTipsItem(View contentView, SettingItem item, int position,ViewGroup parent) {
        TextView textViewTitle = (TextView) contentView.findViewById(R.id.setting_list_item_title);
        textViewTitle.setText(item.getTitle());
    }

    protected void bindSwitchItem(View contentView, final SettingItem item, int position,ViewGroup parent) {
        TextView textViewTitle = (TextView) contentView.findViewById(R.id.setting_list_item_title);
        textViewTitle.setText(item.getTitle());

        // Null or empty text hides the subtitle, so a recycled row does not keep the previous
        // item's subtitle.
        if (TextUtils.isEmpty(item.getSubtitle())){
            contentView.findViewById(R.id.setting_list_item_subtitle).setVisibility(View.GONE);
        }else {
            contentView.findViewById(R.id.setting_list_item_subtitle).setVisibility(View.VISIBLE);
            TextView textViewSubtitle = (TextView) contentView.findViewById(R.id.setting_list_item_subtitle);
            textViewSubtitle.setText(item.getSubtitle());
        }

        SlideSwitch switchView = (SlideSwitch) contentView.findViewById(R.id.slide_switch);
        // The old listener is removed before the state is set, so any callback raised by setState
        // cannot reach a listener bound to the row's previous item.
        switchView.setSlideListener(null);
        switchView.setState(item.isChecked());
        // The new listener captures this row's item and forwards open or close only when an
        // adapter listener has been set.
        switchView.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (mListener != null) {
                    mListener.onSwitchOpened(item);
                }
            }
            @Override
            public void close() {
                if (mListener != null) {
                    mListener.onSwitchClosed(item);
                }
            }
        });
    }

    protected void bindNormalItem(View contentView, SettingItem item, int position,ViewGroup parent) {
        ViewHolder holder = (ViewHolder) contentView.getTag();
        holder.title.setText(item.getTitle());
        if (item.getIcon() == null) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(item.getIcon());
        }

        if (TextUtils.isEmpty(item.getSubtitle())) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.getSubtitle());
        }

        // A positive reminder count replaces the arrow: for a count of 3 the badge shows "3" and
        // the arrow is gone. At zero or below, the badge is hidden and the arrow shows only for a
        // checked item.
        if (item.getReminderCount() > 0) {
            holder.messageReminder.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            holder.messageReminder.setText(String.valueOf(item.getReminderCount()));
        } else {
            holder.messageReminder.setVisibility(View.GONE);
            holder.arrow.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    public SettingItemListener getListener() {
        return mListener;
    }

    public void setListener(SettingItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Caches the normal row's child views once per inflated row, so rebinding skips the lookups.
     */
    protected static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView messageReminder;
        public View arrow;

        public ViewHolder(View contentView) {
            icon = (ImageView) contentView.findViewById(R.id.setting_list_item_icon);
            title = (TextView) contentView.findViewById(R.id.setting_list_item_title);
            subtitle = (TextView) contentView.findViewById(R.id.setting_list_item_subtitle);
            messageReminder = (TextView) contentView.findViewById(R.id.setting_list_item_message_reminder);
            arrow = contentView.findViewById(R.id.setting_list_item_arrow);
        }
    }

    /**
     * Receives switch toggles together with the SettingItem of the toggled row.
     */
    public interface SettingItemListener {
        void onSwitchOpened(SettingItem item);
        void onSwitchClosed(SettingItem item);
    }
}
