/*
 * Shows a row of group setting shortcuts whose entries depend on the user's identity and the group
 * power. setUserIdentify rebuilds the menu list, refreshes the view and returns how many items are
 * shown. Each bound item is sized to a quarter of the window width and reports clicks, with its
 * MenuItem, to the registered listener.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant pairs a title string, an icon and a numeric type. The displayed order is the
     * order in which setUserIdentify adds the constants.
     */
    public enum MenuItem {
        HOME_WORK(R.string.cc_group_setting_menu_home_work, R.drawable.cc_group_setting_menu_home_work, 1),
        DISCUSS(R.string.cc_group_setting_menu_discuss, R.drawable.cc_group_setting_menu_discuss, 2),
        NOTICE(R.string.cc_group_setting_menu_notice, R.drawable.cc_group_setting_menu_notice, 3),
        INVITE(R.string.cc_group_setting_menu_invite, R.drawable.cc_group_setting_menu_invite, 4);

        public int titleId;

        public int imgId;

        public int type;

        MenuItem(int titleId, int imgId, int type) {
            this.titleId = titleId;
            this.imgId = imgId;
            this.type = type;
        }
    }

    private List<MenuItem> mList = new ArrayList<>();

    private Context mContext;

    /**
     * Starts at -256, so the first setUserIdentify call with any other identity rebuilds the list.
     */
    private int userIdentify = -256;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    public GroupSettingMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the item count. When the identity is unchanged it returns early, so a new groupPower
     * value alone does not change the menu.
     */
    public int setUserIdentify(int identify, long groupPower) {
        if (userIdentify == identify) {
            return mList.size();
        }

        userIdentify = identify;

        //清除列表
        mList.clear();

        //把不同身份看到的菜单加到菜单列表中，菜单排列顺序按照枚举值大小
        if (identify == 2 || identify == 1) {
            mList.add(MenuItem.HOME_WORK);
            mList.add(MenuItem.DISCUSS);
            mList.add(MenuItem.NOTICE);
        } else if (identify == 4) {
            mList.add(MenuItem.HOME_WORK);
            mList.add(MenuItem.DISCUSS);
        }

        //判断对于这个群是否有邀请的权限
        if (GroupServiceImpl.INSTANCE.hasPower(groupPower, 9)) {
            mList.add(MenuItem.INVITE);
        }

        notifyDataSetChanged();

        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cc_group_setting_item_menu_layout, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final MenuItem menuItem = mList.get(position);

        //布局宽度为总宽度的1/4
        int width = DensityUtil.getWindowWidth(mContext) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemHolder.itemLayout.setLayoutParams(params);

        itemHolder.title.setText(mContext.getString(menuItem.titleId));
        itemHolder.img.setImageResource(menuItem.imgId);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(menuItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        ImageView img;
        TextView title;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_layout);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
