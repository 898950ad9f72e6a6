/*
 * Shows invitations to join a group as list rows. Each row's MessageVo supplies a subject id,
 * looked up as a group, and a sender id, looked up as a user. InviteMessageTool parses the message
 * content into two text lines and a handling status. Rows reuse their views through a ViewHolder
 * kept in the row's tag, and the inviter's small head image loads asynchronously into the avatar.
 * A pending invite's button gets the listener given to setClickListener, with the row position as
 * its tag. That listener must be set before rows are bound, because binding reads it at that
 * moment.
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
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 邀请我加入班群
 */
public class InviteGroupAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list held by reference; getCount and getItem read it directly, so a null list gives
     * zero rows.
     */
    private List<MessageVo> messageVoList;
    /**
     * Round image options with the list placeholder drawable, built once in the constructor and
     * shared by every row's avatar load.
     */
    private DisplayImageOptions userImageLoadOptions = null;
    private View.OnClickListener clickListener;

    public InviteGroupAdapter(Context context, List<MessageVo> messageVoList)
    {
        this.context = context;
        userImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(R.drawable.pic_message_list);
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
        // Out-of-range positions return null instead of throwing; getView then leaves such a row
        // as it is.
        if (pos >= 0 && pos < getCount())
            return messageVoList.get(pos);
        return null;
    }

    @Override
    public long getItemId(int pos)
    {
        // Ids are row positions, so an id follows the position and not the message when the list
        // changes.
        return pos;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    static class ViewHolder
    {
        ImageView groupAvatar;

        TextView inviteInfoTextView;

        TextView groupNameTextView;

        TextView inviteAttachInfoTextView;

        TextView handleInviteButton;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            // Inflating against parent without attaching lets the row take layout parameters from
            // the list.
            convertView = mInflater.inflate(R.layout.list_item_new_friend_group, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.groupAvatar = (ImageView)convertView.findViewById(R.id.groupAvatar);
            viewHolder.inviteInfoTextView = (TextView)convertView.findViewById(R.id.inviteInfoTextView);
            viewHolder.groupNameTextView = (TextView)convertView.findViewById(R.id.groupNameTextView);
            viewHolder.inviteAttachInfoTextView = (TextView)convertView.findViewById(R.id.inviteAttachInfoTextView);
            viewHolder.handleInviteButton = (TextView)convertView.findViewById(R.id.handleInviteButton);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MessageVo messageVo = getItem(position);
        // A row whose message cannot be found is returned as is; one whose group or inviter
        // cannot be found is cleared, so a recycled row keeps no stale invite.
        if(messageVo == null){
            return convertView;
        }
        // DAO lookup run for each bound row; the message's subject id is used as the group id.
        GroupVo groupVo = DaoFactoryUtils.getGroupDao().findGroup(messageVo.getSubjectId());
        if (groupVo == null)
        {
            clearRow(viewHolder);
            return convertView;
        }

        UserInfoVo userInfoVo = DaoFactoryUtils.getUserDao().findUser(messageVo.getFromId());
        if (userInfoVo == null)
        {
            clearRow(viewHolder);
            return convertView;
        }

        String invataInfo = InviteMessageTool.getInviteInfo(messageVo.getContent());
        String inviteAttachInfo = InviteMessageTool.getInviteAttch(messageVo.getContent());
        int handleInvite = InviteMessageTool.getInviteStatus(messageVo.getContent());

        // Hidden first, so a recycled row shows the attach line only when this message has invite
        // info.
        viewHolder.inviteAttachInfoTextView.setVisibility(View.GONE);

        //加载图片
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userInfoVo.getUserId(), false, new ProxyCallBack<UserHeadInfoVo>()
        {
            // The avatar gets the inviter's small head image, not a group image; a null result
            // draws nothing.
            @Override
            public void onSuccess(UserHeadInfoVo userHeadInfoVo)
            {
                if (userHeadInfoVo != null)
                    HJImageLoader.getInstance_v2().displayImage(userHeadInfoVo.getAvatarUrl(), viewHolder.groupAvatar, userImageLoadOptions);
            }

            @Override
            public void onFailure(Integer integer, String s)
            {

            }
        });
        viewHolder.groupNameTextView.setText(groupVo.getGroupName());
        // The parsed invite info fills the attach line, while the parsed attach text fills the
        // main invite line just below.
        if (!TextUtils.isEmpty(invataInfo))
        {
            viewHolder.inviteAttachInfoTextView.setVisibility(View.VISIBLE);
            viewHolder.inviteAttachInfoTextView.setText(invataInfo);
        }
        if(!TextUtils.isEmpty(inviteAttachInfo)){
            viewHolder.inviteInfoTextView.setText(inviteAttachInfo);
        }else{
            // With no attach text, the line is built from the invite_group_other string with the
            // inviter's user name as its argument.
            viewHolder.inviteInfoTextView.setText(context.getString(R.string.invite_group_other, userInfoVo.getUserName()));
        }
        // Status 1 and 2 leave the button inert: no listener, tag -1, unselected and in the muted
        // colour. Status 0 attaches the shared listener and sets the row position as the tag,
        // selected and in white.
        if (handleInvite == 1)
        {
            viewHolder.handleInviteButton.setText(R.string.invite_group_agreed);
            viewHolder.handleInviteButton.setOnClickListener(null);
            viewHolder.handleInviteButton.setTag(-1);
            viewHolder.handleInviteButton.setSelected(false);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor(R.color.share_txt_color2));
        }
        else if (handleInvite == 0)
        {
            viewHolder.handleInviteButton.setText(R.string.invite_group_waiting);
            viewHolder.handleInviteButton.setOnClickListener(this.clickListener);
            viewHolder.handleInviteButton.setTag(position);
            viewHolder.handleInviteButton.setSelected(true);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor(R.color.white));
        }
        else if (handleInvite == 2)
        {
            viewHolder.handleInviteButton.setText(R.string.invite_group_deny1);
            viewHolder.handleInviteButton.setOnClickListener(null);
            viewHolder.handleInviteButton.setTag(-1);
            viewHolder.handleInviteButton.setSelected(false);
            viewHolder.handleInviteButton.setTextColor(context.getResources().getColor(R.color.share_txt_color2));
        }

        return convertView;
    }

    /**
     * Resets every view of the row to empty, inert defaults; the avatar gets the same placeholder
     * drawable the image options use.
     */
    private void clearRow(ViewHolder viewHolder)
    {
        viewHolder.groupAvatar.setImageResource(R.drawable.pic_message_list);
        viewHolder.groupNameTextView.setText("");
        viewHolder.inviteInfoTextView.setText("");
        viewHolder.inviteAttachInfoTextView.setVisibility(View.GONE);
        viewHolder.handleInviteButton.setText("");
        viewHolder.handleInviteButton.setOnClickListener(null);
        viewHolder.handleInviteButton.setTag(-1);
        viewHolder.handleInviteButton.setSelected(false);
    }
}
