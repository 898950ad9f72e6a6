/*
 * Supplies role cards to a ViewPager. Each page's view is either inflated from the role item
 * layout or taken from the front of a recycle queue, then filled from the RoleVo at that position
 * and given a click handler that reports the position to the listener passed in. The view itself
 * is returned as the page key, and each instantiated view is also recorded by position in a map
 * that callers can read.
 */
package com.quavivik.ralnotor.interestgudie;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户角色适配器
 */
public class RolePagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RoleVo> roles;

    // 循环复用队列
    private LinkedList<View> recycledViews =null;
    // 每个Item一个View，保存在Map中
    private Map<Integer, View> itemViews = null;
    private OnItemClickListener listener = null;

    /**
     * Both the queue and the map start empty, and the role list is kept as the reference passed
     * in.
     */
    public RolePagerAdapter(Context context, OnItemClickListener listener, List<RoleVo> roles) {
        this.context = context;
        this.roles = roles;
        this.inflater = LayoutInflater.from(this.context);

        recycledViews = new LinkedList<View>();
        itemViews = new HashMap<Integer, View>();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty role list gives zero pages, so the pager has no positions to
        // instantiate.
        if(roles != null && roles.size()>0){
            return roles.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches its key when the two
        // are the same view.
        return view.equals(object);
    }

    // 构造每个Item
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RoleVo roleVo = roles.get(position);
        View view = null;
        ViewHolder vh = null;
        // 如果回收队列没有可复用对象，就新建一个Item
        // 如果有，直接使用
        if(recycledViews.size() == 0){
            // Inflated without a parent; the view is attached later by container.addView.
            view = inflater.inflate(R.layout.interest_role_item, null, false);

            vh = new ViewHolder();
            vh.bgLayout = (LinearLayout) view.findViewById(R.id.interest_gudie_role_item_img_bg);
            vh.imageView = (ImageView) view.findViewById(R.id.interest_gudie_role_item_img);
            vh.nameView = (TextView) view.findViewById(R.id.interest_gudie_role_item_role_name);

            // The holder is stored as the view's tag so that a view taken from the queue can be
            // refilled without new findViewById lookups.
            view.setTag(vh);
        }
        else{
            view = recycledViews.removeFirst();
            vh = (ViewHolder) view.getTag();
        }

        vh.bgLayout.setBackgroundResource(roleVo.getBgDrawableId());
        vh.imageView.setImageResource(roleVo.getDrawableId());
        vh.nameView.setText(roleVo.getName());
        // getNameTextColor is passed to getColor, so it must be a colour resource id, not a colour
        // value.
        vh.nameView.setTextColor(context.getResources().getColor(roleVo.getNameTextColor()));
        // 设置每个Item的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(v, position);
            }
        });

        container.addView(view);
        // A later instantiate for the same position replaces the earlier entry.
        itemViews.put(position, view);
        return view;
    }

    // 销毁某个位置的Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object); // 从ViewGroup中移除
    }

    // 获取各位置的Item
    public Map<Integer, View> getItemViews() {
        // Returns the live map, so callers see entries added after the call.
        return itemViews;
    }

    // 每个Item的ViewHolder类
    public final class ViewHolder {
        LinearLayout bgLayout;
        ImageView imageView;
        TextView nameView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
