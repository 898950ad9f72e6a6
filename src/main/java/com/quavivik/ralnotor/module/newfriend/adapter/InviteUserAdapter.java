/*
 * Shows friend invitations as list rows. For each MessageVo the sender is looked up as a user, and
 * that user's display name and small head image fill the row. InviteMessageTool parses the message
 * content into an invite text and a handling status. Rows reuse their views through a ViewHolder
 * stored in the row's tag. Only a waiting invite gets the listener passed to setClickListener,
 * with its row position as the button's tag, so that listener must be set before rows are bound.
 */
package com.quavivik.ralnotor.module.newfriend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.logic.utils.InviteMessageTool;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 添加好友邀请
 */
public class InviteUserAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater mInflater;

    private List<MessageVo> messageVoList;

    /**
     * Round options with the default contact icon, built once and shared by every avatar load.
     */
    private DisplayImageOptions userImageLoadOptions = null;

    private View.OnClickListener clickListener;


    public InviteUserAdapter(Context context, List<MessageVo> messageVoList)
    {
        this.context = context;
        userImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
        mInflater = LayoutInflater.from(context);
        this.messageVoList = messageVoList;
    }

    public void setClickListener( final View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
    @Override
    public int getCount()
    {
        return messageVoList != null ? messageVoList.size() : 0;
    }

    @Override
    public MessageVo getItem(int pos)
    {
        // Returns null for out-of-range positions; getView then leaves the row unchanged.
        if (pos >= 0 && pos < getCount())
            return messageVoList.get(pos);
        return null;
    }

    @Override
    public long getItemId(int pos)
    {
        // The row position doubles as the id.
        return pos;
    }

    static class ViewHolder
    {
        /**
         * Holder fields map one to one to the ids looked up when a row is first inflated.
         */
        ImageView userAvatar;

        TextView userNameTextView;

        TextView inviteAttachInfoTextView;

        TextView handleInviteButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_new_friend_user, null);
            viewHolder = new ViewHolder();
            viewHolder.userAvatar = (ImageView)convertView.findViewById(R.id.userAvatar);
            viewHolder.userNameTextView = (TextView)convertView.findViewById(R.id.userNameTextView);
            viewHolder.inviteAttachInfoTextView = (TextView)convertView.findViewById(R.id.inviteAttachInfoTextView);
            viewHolder.handleInviteButton = (TextView)convertView.findViewById(R.id.handleInviteButton);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder)convertView.getTag();

        MessageVo messageVo = getItem(position);
        // A row whose message cannot be found is returned as is; one whose sender cannot be found
        // is cleared.
        if (messageVo == null)
            return convertView;

        // Looks up the sender's stored profile by the message's from id, a synchronous DAO call
        // for each bound row.
        UserInfoVo userInfoVo = DaoFactoryUtils.getUserDao().findUser(messageVo.getFromId());
        if (userInfoVo == null)
        {
            // A recycled row keeps no stale name or clickable button of another row.
            viewHolder.userNameTextView.setText("");
            viewHolder.handleInviteButton.setText("");
            viewHolder.handleInviteButton.setOnClickListener(null);
            viewHolder.handleInviteButton.setTag(-1);
            viewHolder.handleInviteButton.setSelected(false);
            return convertView;
        }

        // Reset before the branch below, which in both of its cases makes the attach line visible
        // again.
        viewHolder.inviteAttachInfoTextView.setVisibility(View.GONE);
        // Both values come from the raw content string; an empty invite text falls back to the
        // invite_user_default_text string below.
        String invataInfo = InviteMessageTool.getInviteInfo(messageVo.getContent());
        int handleInvite = InviteMessageTool.getInviteStatus(messageVo.getContent());

        //加载图片
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userInfoVo.getUserId(), false, new ProxyCallBack<UserHeadInfoVo>()
        {
            // Fires when the sender's head info is available; a null result draws nothing, and
            // onFailure leaves the current image in place.
            @Override
            public void onSuccess(UserHeadInfoVo userHeadInfoVo)
            {
                if (userHeadInfoVo != null)
                    HJImageLoader.getInstance_v2().displayImage(userHeadInfoVo.getAvatarUrl(), viewHolder.userAvatar, userImageLoadOptions);
            }

            @Override
            public void onFailure(Integer integer, String s)
            {

            }
        });
        // Shows the name that VOConvertUtil derives from the stored profile.
        viewHolder.userNameTextView.setText(VOConvertUtil.getUserShowName(userInfoVo));
        if (!TextUtils.isEmpty(invataInfo))
        {
            viewHolder.inviteAttachInfoTextView.setVisibility(View.VISIBLE);
            viewHolder.inviteAttachInfoTextView.setText(invataInfo);
        }else{
            viewHolder.inviteAttachInfoTextView.setVisibility(View.VISIBLE);
            viewHolder.inviteAttachInfoTextView.setText(R.string.invite_user_default_text);
        }
        // Status 1 (agreed) and 0 (waiting) set the button text. Other values clear it and make
        // the button inactive.
        if (handleInvite == 1)
        {
            viewHolder.handleInviteButton.setText(R.string.invite_group_agreed);
            viewHolder.handleInviteButton.setOnClickListener(null);
            viewHolder.handleInviteButton.setTag(-1);
            viewHolder.handleInviteButton.setSelected(false);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor( R.color.share_txt_color2));
        }
        else if (handleInvite == 0)
        {
            // Waiting is the only clickable state: the shared listener is attached and the tag
            // holds the row position, while the other states use tag -1.
            viewHolder.handleInviteButton.setText(R.string.invite_group_waiting);
            viewHolder.handleInviteButton.setOnClickListener(this.clickListener);
            viewHolder.handleInviteButton.setTag(position);
            viewHolder.handleInviteButton.setSelected(true);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor( R.color.white));
        }
        else
        {
            viewHolder.handleInviteButton.setText("");
            viewHolder.handleInviteButton.setOnClickListener(null);
            viewHolder.handleInviteButton.setTag(-1);
            viewHolder.handleInviteButton.setSelected(false);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor( R.color.share_txt_color2));
        }

        return convertView;
    }
}
