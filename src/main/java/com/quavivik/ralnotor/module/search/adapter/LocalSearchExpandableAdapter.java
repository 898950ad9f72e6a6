/*
 * Shows local search results as an expandable list: each group is a ContactVo holding a name and a
 * child list, and each child is read as a BuddyVo. Children whose type is "more" get a one-line
 * row; all others get a row with an icon, two text lines and a divider. For full rows, the group's
 * index decides which buddy fields fill the texts and which placeholder image options go to the
 * image loader. Study avatars are read through a DAO and kept in a per-adapter cache. getChildType
 * and getChildTypeCount let the list recycle each row kind separately.
 */
package com.quavivik.ralnotor.module.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.BuddyVo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.StudyVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

public class LocalSearchExpandableAdapter extends BaseExpandableListAdapter
{
    /**
     * 成员变量
     */
    private static final int TYPE_COUNT = 2;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_MORE = 1;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ContactVo> mList;
    /**
     * Rounded placeholder image options, all built once in the constructor; this one serves
     * contacts and studies, while the other three serve group indexes 4, 3 and 2 in that order.
     */
    private DisplayImageOptions mImageLoadOptions = null;
    private DisplayImageOptions mRoomImageLoadOptions = null;
    private DisplayImageOptions mDiscussImageLoadOptions = null;
    private DisplayImageOptions mGroupImageLoadOptions = null;
    /**
     * Studies keyed by buddy id, filled lazily in updateItemData and never cleared, so each id
     * reaches the DAO at most once per adapter; a study that is not found is stored as null.
     */
    private HashMap<Integer, StudyVo> mStudyCache = new HashMap<Integer, StudyVo>();

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param list 数据列表
     */
    public LocalSearchExpandableAdapter(Context context, List<ContactVo> list)
    {
        mImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
        mRoomImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(
                R.drawable.message_default_course);
        mDiscussImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(
                R.drawable.pic_message_discuss);
        mGroupImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(
                R.drawable.pic_message_list);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getGroupCount()
    {
        // A null list is treated as having no groups.
        if (null != mList)
        {
            return mList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group without a child list reports zero children.
        if (null != mList.get(groupPosition).getList())
        {
            return mList.get(groupPosition).getList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns the child as stored, with no cast, and expects the group to have a child list.
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, and hasStableIds reports false, so the list does not use them
        // to follow items across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder = null;
        if (null == convertView)
        {
            // Inflated against the parent without attaching it, so the row gets the parent's
            // layout parameters while the list view does the attaching.
            convertView = mInflater.inflate(R.layout.list_item_frag_local_search_group, parent, false);
            holder = new GroupHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.text_frag_local_search_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.textName.setText(mList.get(groupPosition).getGroupName());
        return convertView;
    }

    /**
     * Fills a full child row from the buddy at position in contactVo's list; the group index picks
     * which buddy fields go into the nick and name texts and which image options are used.
     */
    private void updateItemData(ContactVo contactVo, ChildHolder holder, int position)
    {
        BuddyVo buddy = (BuddyVo) contactVo.getList().get(position);
        // Index 2 shows the nickname above the numeric buddy id, turned into text by string
        // concatenation.
        if (2 == contactVo.getGroupIndex())
        {
            String nick = buddy.getNickName();
            String id = buddy.getBuddyId() + "";

            holder.textNick.setText(nick);
            holder.textName.setText(id);
            HJImageLoader.getInstance_v2().displayImage(buddy.getAvatar(), holder.imageIcon, mGroupImageLoadOptions);
        }
        else if (3 == contactVo.getGroupIndex())
        {
            String nick = buddy.getNickName();// 讨论

            holder.textNick.setText(nick);
            // The second line is cleared explicitly because the holder may come from a recycled
            // row that showed an id.
            holder.textName.setText("");
            HJImageLoader.getInstance_v2().displayImage(buddy.getAvatar(), holder.imageIcon, mDiscussImageLoadOptions);
        }
        else if (5 == contactVo.getGroupIndex())
        {
            String name = buddy.getNickName();
            holder.textNick.setText(name);
            holder.textName.setText("");
            StudyVo study = null;
            // Checked with containsKey rather than a null test, so a cached null from an earlier
            // failed lookup also counts as a hit and the DAO is not queried again.
            if (mStudyCache.containsKey(buddy.getBuddyId()))
            {
                study = mStudyCache.get(buddy.getBuddyId());
            }
            else
            {
                study = DaoFactoryUtils.getStudyDao().findStudy(buddy.getBuddyId());
                mStudyCache.put(buddy.getBuddyId(), study);
            }
            // When no study was found, an empty URI goes to the loader, the same value used for
            // contacts without an avatar.
            HJImageLoader.getInstance_v2().displayImage(null != study ? study.getStudyAvatar() : "", holder.imageIcon,
                    mImageLoadOptions);
        }
        else if (4 == contactVo.getGroupIndex())
        {
            String name = buddy.getNickName();
            holder.textNick.setText(name);
            holder.textName.setText("");
            HJImageLoader.getInstance_v2().displayImage(buddy.getAvatar(), holder.imageIcon, mRoomImageLoadOptions);
        }
        else if (1 == contactVo.getGroupIndex())
        {
            String remark = buddy.getRemark();
            String nick = buddy.getNickName();
            String name = null;
            // A non-empty remark takes precedence over the nickname; with remark "" and nickname
            // "abc", the row shows "abc".
            if (!TextUtils.isEmpty(remark))
            {
                name = remark;
            }
            else
            {
                name = nick;
            }
            String id = buddy.getUserName();
            holder.textNick.setText(name);
            holder.textName.setText(id);

            // A null avatar and an empty one both reach the loader as an empty string.
            if (!TextUtils.isEmpty(buddy.getAvatar()))
            {
                HJImageLoader.getInstance_v2().displayImage(buddy.getAvatar(), holder.imageIcon, mImageLoadOptions);
            }
            else
            {
                HJImageLoader.getInstance_v2().displayImage("", holder.imageIcon, mImageLoadOptions);
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        // The row kind comes from getChildType, so a recycled convertView here comes from the same
        // kind and its tag holds the matching holder class.
        switch (getChildType(groupPosition, childPosition))
        {
            case TYPE_MORE:
            {
                ChildMoreHolder holder = null;
                if (null == convertView)
                {
                    convertView = mInflater.inflate(R.layout.list_item_frag_local_search_child_more, parent, false);
                    holder = new ChildMoreHolder();
                    holder.textName = (TextView) convertView.findViewById(R.id.text_local_search_child_more);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ChildMoreHolder) convertView.getTag();
                }
                // A "more" entry is itself a BuddyVo whose nickname carries the text shown in the
                // row.
                BuddyVo bean = (BuddyVo) mList.get(groupPosition).getList().get(childPosition);
                holder.textName.setText(bean.getNickName());
                break;
            }
            case TYPE_DEFAULT:
            {
                ChildHolder holder = null;
                if (null == convertView)
                {
                    convertView = mInflater.inflate(R.layout.list_item_frag_local_search_child, parent, false);
                    holder = new ChildHolder();
                    holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_local_search_child);
                    holder.textNick = (TextView) convertView.findViewById(R.id.text_local_search_child_nick);
                    holder.textName = (TextView) convertView.findViewById(R.id.text_local_search_child_name);
                    holder.line = convertView.findViewById(R.id.view_frag_address_child_line);
                    holder.noMarginline = convertView.findViewById(R.id.view_frag_address_child_no_margin_line);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ChildHolder) convertView.getTag();
                }
                ContactVo bean = (ContactVo) mList.get(groupPosition);
                updateItemData(bean, holder, childPosition);
                // The last child in the group shows the margin-free divider; with 3 children,
                // position 2 = 3 - 1 gets it. Both views are set every time because rows are
                // recycled.
                if (childPosition == (bean.getList().size() - 1))
                {
                    holder.line.setVisibility(View.GONE);
                    holder.noMarginline.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.noMarginline.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child can be selected, including "more" rows.
        return true;
    }

    @Override
    public int getChildTypeCount()
    {
        return TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        BuddyVo bean = (BuddyVo) mList.get(groupPosition).getList().get(childPosition);
        // Only a type equal to "more" yields TYPE_MORE; because equals is called on the literal, a
        // null type yields TYPE_DEFAULT.
        if ("more".equals(bean.getType()))
        {
            return TYPE_MORE;
        }
        else
        {
            return TYPE_DEFAULT;
        }
    }

    /**
     * Views of a full child row, looked up once at inflation and reused whenever the row is
     * recycled.
     */
    private class ChildHolder
    {
        public ImageView imageIcon;
        public TextView textNick;
        public TextView textName;
        public View line;
        public View noMarginline;
    }

    private class ChildMoreHolder
    {
        public TextView textName;
    }

    private class GroupHolder
    {
        public TextView textName;
    }
}
