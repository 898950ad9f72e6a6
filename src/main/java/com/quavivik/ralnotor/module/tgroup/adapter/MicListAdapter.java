/*
 * Feeds a RecyclerView with one row per TGroupMicAndHandUpItemVo and picks one of four layouts
 * from the item's own type: a lecturer row with name, online state and follow button, a video row
 * that hosts a view supplied by the item, a plain voice row, and a numbered hand-up row. Every
 * avatar goes through updateUserVoiceView, which picks an avatar URL and stores it on the item,
 * and every click is passed with the bound position to one OnItemElementClickListener. Hand-up
 * numbering depends on handUpOffset, so calculateOffset must run after the list changes and before
 * those rows bind. The operator state set by updateOperatorState is read only when lecturer rows
 * bind.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.business.group.UserAvatarVo;
import com.quavivik.ralnotor.module.tgroup.ui.widget.MicVoiceProgressView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class MicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The caller's list is kept by reference and read on every bind and count, so the caller must
     * notify the adapter after changing it. Hand-up numbering assumes hand-up items come after
     * every other type, because calculateOffset counts only up to the first one.
     */
    private List<TGroupMicAndHandUpItemVo> mList;

    private LayoutInflater mInflater;

    private OnItemElementClickListener mClickListener;

    private Context context;

    /**
     * Row type values come straight from getItemType(); onCreateViewHolder inflates the hand-up
     * layout for any value other than the first three.
     */
    public static final int MIC_LIST_LECTURE_TYPE = 0x01;

    public static final int MIC_LIST_VIDEO_TYPE = 0x02;

    public static final int MIC_LIST_MIC_VOICE_TYPE = 0x03;

    public static final int MIC_LIST_HAND_UP_TYPE = 0x04;

    /**
     * Uid of the user whose online state was last reported, 0 until updateOperatorState is called;
     * together with isOnline it marks at most the matching lecturer rows as offline.
     */
    private int operatorId = 0;

    private boolean isOnline = true;

    private static final String TAG = "MicListAdapter";

    /**
     * Number of items ahead of the first hand-up item, subtracted from a hand-up row's position so
     * its number starts at 1.
     */
    private int handUpOffset = 0;

    public MicListAdapter(Context context, List<TGroupMicAndHandUpItemVo> list)
    {
        this.context = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 计算举手布局使用的偏移 老师的数量 + 上麦的人数（老师+房主+白板+上麦的人数）就是偏移量
     */
    public void calculateOffset()
    {
        // Counts from the head of the list and stops at the first hand-up item. Example: lecture,
        // video, voice, voice, hand, hand gives 4, so the hands at positions 4 and 5 show 1 and 2.
        // A list with no hand-up item yields its full size, and an empty list yields 0. The
        // adapter does not call this itself.
        handUpOffset = 0;
        Iterator<TGroupMicAndHandUpItemVo> it = mList.iterator();
        while(it.hasNext())
        {
            TGroupMicAndHandUpItemVo vo = it.next();
            if(vo.getItemType() != MIC_LIST_HAND_UP_TYPE)
            {
                handUpOffset++;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setClickListener(OnItemElementClickListener listener)
    {
        // A null listener is allowed; each click handler checks it before forwarding.
        mClickListener = listener;
    }

    @Override
    public int getItemViewType(int position)
    {
        // RecyclerView hands this value back to onCreateViewHolder as viewType, so the item type
        // alone decides the layout.
        return mList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == MIC_LIST_LECTURE_TYPE)
        {
            View view = mInflater.inflate(R.layout.live_item_mic_list_lecture, parent, false);
            LectureViewHolder viewHolder = new LectureViewHolder(view);
            return viewHolder;
        }
        else if(viewType == MIC_LIST_VIDEO_TYPE)
        {
            View view = mInflater.inflate(R.layout.live_item_mic_list_video, parent, false);
            VideoViewHolder viewHolder = new VideoViewHolder(view);
            return viewHolder;
        }
        else if(viewType == MIC_LIST_MIC_VOICE_TYPE)
        {
            View view = mInflater.inflate(R.layout.live_item_mic_list_voice, parent, false);
            VoiceViewHolder viewHolder = new VoiceViewHolder(view);
            return viewHolder;
        }
        else
        {
            View view = mInflater.inflate(R.layout.live_item_mic_list_hand, parent, false);
            HandupViewHolder viewHolder = new HandupViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Holders are recycled per type, so each branch sets the visibility, listeners and content
        // it uses. Every click listener captures the position as it was at bind time.
        TGroupMicAndHandUpItemVo vo = mList.get(position);
        TGroupUserVo userVo = vo.getUserVo();
        if(vo.getItemType() == MIC_LIST_LECTURE_TYPE)
        {
            // A holder of another class leaves the row unbound rather than throwing on the cast.
            if(!(holder instanceof LectureViewHolder))
            {
                return;
            }
            LogUtils.d(TAG, "onBindViewHolder MIC_LIST_LECTURE_TYPE:" + position);
            LectureViewHolder lectureViewHolder = (LectureViewHolder) holder;
            updateUserVoiceView(lectureViewHolder.micVoiceView, vo, position);

            lectureViewHolder.micVoiceView.showOrHideMuteView(vo.isSilent());

            String showName = LogicVoConvertUtils.getUserShowName(userVo.getUid(), userVo.getAcc(),
                userVo.getNick(), "", userVo.getGnick());
            lectureViewHolder.mUserName.setText(showName);
            updateUI(lectureViewHolder, vo);

            View.OnClickListener onClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(mClickListener != null)
                    {
                        mClickListener.onAddFollowClick(position);
                    }
                }
            };
            lectureViewHolder.mFollowIv.setOnClickListener(onClickListener);

        }
        else if(vo.getItemType() == MIC_LIST_VIDEO_TYPE)
        {
            LogUtils.d(TAG, "onBindViewHolder MIC_LIST_VIDEO_TYPE:" + position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // A VideoVoiceView whose content type is teacher or student video goes into the voice
            // container, and any other external view goes into courseView. With no external view,
            // neither container is changed and only the row click listener below is set.
            if(vo.getExternalView() != null)
            {
                if(vo.getExternalView() instanceof VideoVoiceView
                    && (vo.getContentInfoType() == ContentInfo.Type.video_teacher || vo.getContentInfoType() == ContentInfo.Type.video_student))
                {
                    videoViewHolder.videoVoiceViewContainer.setVisibility(View.VISIBLE);
                    videoViewHolder.courseView.setVisibility(View.GONE);
                    VideoVoiceView voiceView = (VideoVoiceView) vo.getExternalView();
                    if(voiceView != null)
                    {
                        voiceView.voiceView.setVisibility(View.VISIBLE);
                        voiceView.updateSmallWindowMode();
                        voiceView.showOrHideMuteView(vo.isSilent());
                        voiceView.setWBFlagOfMicVoiceProgressViewMargin(0, 0, 0, 0);
                        if(vo.getContentInfoType() == ContentInfo.Type.video_teacher)
                        {
                            // Teacher video tiles never show the authority flag; student tiles
                            // follow hasAuthority().
                            voiceView.voiceView.setAuthorityFlagVisibility(View.GONE);
                        }
                        else
                        {
                            visibilityOfWBFlag(voiceView.voiceView, vo);
                        }

                        updateUserVoiceView(voiceView.voiceView, vo, position);
                        if(voiceView.videoView != null && voiceView.videoView.getRenderView() != null)
                        {
                            voiceView.videoView.getRenderView().setVisibility(View.VISIBLE);
                        }

                        // A View may have only one parent, and addView throws
                        // IllegalStateException otherwise, so the view is first detached from
                        // wherever an earlier bind placed it. removeAllViews clears every child of
                        // that old parent, not only this view.
                        if(voiceView.getParent() != null)
                        {
                            ((ViewGroup) voiceView.getParent()).removeAllViews();
                        }

                        // Clears whatever view an earlier item left in this recycled container.
                        videoViewHolder.videoVoiceViewContainer.removeAllViews();
                        videoViewHolder.videoVoiceViewContainer.addView(voiceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                else
                {
                    videoViewHolder.videoVoiceViewContainer.setVisibility(View.GONE);
                    videoViewHolder.courseView.setVisibility(View.VISIBLE);
                    videoViewHolder.courseView.removeAllViews();
                    // The same detach is needed here because the external view may still be
                    // attached to another container.
                    if(vo.getExternalView().getParent() != null)
                    {
                        ((ViewGroup) vo.getExternalView().getParent()).removeAllViews();
                    }
                    videoViewHolder.courseView.addView(vo.getExternalView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            LogUtils.d(TAG, "add boardView onclick:" + position);
            // A tap anywhere in the video row reports onWholeBoardClick, which is separate from
            // the avatar click set in updateUserVoiceView.
            videoViewHolder.containerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    LogUtils.d(TAG, "boardView onclick:" + position);
                    if(mClickListener != null)
                    {
                        mClickListener.onWholeBoardClick(position);
                    }
                }
            });
        }
        else if(vo.getItemType() == MIC_LIST_MIC_VOICE_TYPE)
        {
            VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
            visibilityOfWBFlag(voiceViewHolder.micVoiceView, vo);
            updateUserVoiceView(voiceViewHolder.micVoiceView, vo, position);

            voiceViewHolder.micVoiceView.showOrHideMuteView(vo.isSilent());
        }
        else if(vo.getItemType() == MIC_LIST_HAND_UP_TYPE)
        {
            HandupViewHolder handupViewHolder = (HandupViewHolder) holder;
            // Hand-up avatars have no padding and no voice progress bar, and an overlay colour is
            // drawn over the image with SRC_OVER.
            handupViewHolder.micVoiceView.setImagePadding(0);
            handupViewHolder.micVoiceView.getImage().setColorFilter(context.getResources().getColor(R.color.live_voice_pic_cover_color), PorterDuff.Mode.SRC_OVER);
            handupViewHolder.micVoiceView.setProgressBarVisibility(View.GONE);
            visibilityOfWBFlag(handupViewHolder.micVoiceView, vo);
            updateUserVoiceView(handupViewHolder.micVoiceView, vo, position);

            // Example: with handUpOffset 4, position 4 shows 1 and position 6 shows 3. A stale
            // offset shifts every number.
            int pos = (position - handUpOffset) + 1;
            // 举手序号从1开始
            handupViewHolder.textPos.setText(String.valueOf(pos));
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if(mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    private void visibilityOfWBFlag(MicVoiceProgressView imageItem, TGroupMicAndHandUpItemVo vo)
    {
        if(vo.hasAuthority())
        {
            imageItem.setAuthorityFlagVisibility(View.VISIBLE);
        }
        else
        {
            imageItem.setAuthorityFlagVisibility(View.GONE);
        }
    }

    /**
     * 更新用户头像和点击动作
     *
     * @param imageItem
     * @param position
     */
    private void updateUserVoiceView(MicVoiceProgressView imageItem, TGroupMicAndHandUpItemVo imageItemVo, final int position)
    {
        imageItem.setVisibility(View.VISIBLE);
        // Without a user, only the visibility and the click listener are set.
        if(imageItemVo.getUserVo() != null)
        {
            // An avatar already stored on the item wins. Otherwise one is picked from the user's
            // avatar list and written back with setAvatar, so later binds of the same item skip
            // the selection. An empty result is written back too, so the selection runs again on
            // each bind until a URL turns up.
            if(!TextUtils.isEmpty(imageItemVo.getAvatar()))
            {
                imageItem.setUserId(imageItemVo.getUserVo().getUid(), imageItemVo.getAvatar());
            }
            else
            {
                if(imageItemVo.getUserVo().getAvatars() != null)
                {
                    UserAvatarVo avatarVo = getUserAvatar(imageItemVo.getUserVo().getAvatars());
                    int avatarSize = 0;
                    String avatar = "";
                    // When no entry is usable (an empty list or only nulls), the URL is empty and
                    // the size is 0.
                    if(avatarVo == null)
                    {
                        avatar = "";
                    }
                    else
                    {
                        avatar = avatarVo.getAvatar();
                        avatarSize = avatarVo.getSize();
                    }

                    imageItemVo.setAvatar(avatar);
                    imageItem.setUserId(imageItemVo.getUserVo().getUid(), avatar);

                    // Only a URL that was found goes into the shared user-head cache, keyed by uid
                    // together with its size.
                    if(!TextUtils.isEmpty(avatar))
                    {
                        ProxyFactory.getInstance().getUserHeadCacheProxy().syncUserHeadInfoIntoCache(imageItemVo.getUserVo().getUid(), avatarSize, avatar);
                    }
                }
                else
                {
                    // With no avatar list, the view gets only the uid.
                    imageItem.setUserId(imageItemVo.getUserVo().getUid());
                }
            }
        }
        // Replaces any listener from an earlier bind and reports the position captured when this
        // row was bound.
        imageItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LogUtils.d("micVoiceView onclick:" + position);
                if(mClickListener != null)
                {
                    mClickListener.onHeadImageClick(position);
                }
            }
        });
    }

    /**
     * 根据size选择合适的avatar
     *
     * @param avatars
     * @return
     */
    private UserAvatarVo getUserAvatar(List<UserAvatarVo> avatars)
    {
        // Picks the entry whose size equals SMALL_USER_HEAD, or else the closest one, skipping
        // null entries. The strict > keeps the first of entries that are equally close. Example
        // with sizes 60, 120 and 200: the distances are 36, 24 and 104, so 120 is chosen. Returns
        // null when there is no non-null entry; the list itself must not be null.
        UserAvatarVo userAvatarVo = null;
        int diffValue = Integer.MAX_VALUE;
        for(int i = 0; i < avatars.size(); i++)
        {
            UserAvatarVo item = avatars.get(i);
            if(item != null && item.getSize() == SMALL_USER_HEAD)
            {
                userAvatarVo = item;
                // An exact match cannot be beaten, so the scan stops here.
                break;
            }
            else if(item != null)
            {
                int absValue = Math.abs(item.getSize() - SMALL_USER_HEAD);
                if(diffValue > absValue)
                {
                    userAvatarVo = item;
                    diffValue = absValue;
                }
            }
        }
        return userAvatarVo;
    }

    /**
     * 更新正在操作用户
     *
     * @param operator 操作者id
     * @param isOnline 操作的用户状态
     */
    public void updateOperatorState(int operator, boolean isOnline)
    {
        // Refreshes no row; the new state appears only when lecturer rows are bound again, so
        // callers must notify the adapter.
        operatorId = operator;
        this.isOnline = isOnline;
    }

    /**
     * 老师的布局所需要更新的UI
     *
     * @param holder
     * @param vo
     */
    protected void updateUI(LectureViewHolder holder, TGroupMicAndHandUpItemVo vo)
    {
        // The follow button needs the personal router service to be registered; without it the
        // button stays hidden whatever the item says.
        Object personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        boolean openPersonalFlag = personalRouter != null;
        //如果未开启个人专辑，就不显示关注按钮
        int followVisibility = vo.isWillShowFollow() && openPersonalFlag ? View.VISIBLE : View.GONE;
        // Only the operator's row is marked offline, and that also hides its follow button.
        // Example: operatorId 42 with isOnline false affects only the row of uid 42. With the
        // defaults (0, true), no row is marked.
        if(!isOnline && vo.getUserVo().getUid() == operatorId)
        {
            holder.mState.setVisibility(View.VISIBLE);
            followVisibility = View.GONE;
        }
        else
        {
            holder.mState.setVisibility(View.GONE);
        }
        //在线显示原色，不在线显示黑白
        holder.micVoiceView.setAvatarSaturation(holder.mState.getVisibility() != View.VISIBLE);
        holder.mFollowIv.setVisibility(followVisibility);
    }

    /**
     * Lecturer-row holder; its two margins are converted from dp to pixels for the current display
     * density.
     */
    public static class LectureViewHolder extends RecyclerView.ViewHolder
    {
        private MicVoiceProgressView micVoiceView;

        private TextView mUserName;

        private ImageView mFollowIv;

        private TextView mState;

        int leftMargin;
        int topMargin;

        public LectureViewHolder(View itemView)
        {
            super(itemView);
            micVoiceView = itemView.findViewById(R.id.mic_voice_view);
            mUserName = itemView.findViewById(R.id.name);
            mState = itemView.findViewById(R.id.online_state);
            mFollowIv = itemView.findViewById(R.id.iv_add_follow);
            topMargin = DensityUtil.dip2px(itemView.getContext(), -12);
            leftMargin = DensityUtil.dip2px(itemView.getContext(), 7);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * containerView takes the whole-row click, while courseView and videoVoiceViewContainer
         * are the two possible hosts for the item's external view.
         */
        public ViewGroup containerView;

        public ViewGroup courseView;

        public ViewGroup videoVoiceViewContainer;

        public VideoViewHolder(View itemView)
        {
            super(itemView);
            videoVoiceViewContainer = itemView.findViewById(R.id.video_voice_container);
            containerView = itemView.findViewById(R.id.video_container);
            courseView = itemView.findViewById(R.id.course_view);
        }
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder
    {
        private MicVoiceProgressView micVoiceView;

        public VoiceViewHolder(View itemView)
        {
            super(itemView);
            micVoiceView = itemView.findViewById(R.id.mic_voice_view);
        }
    }

    public static class HandupViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * textPos shows the 1-based hand-up number derived from handUpOffset.
         */
        private MicVoiceProgressView micVoiceView;

        private TextView textPos;

        public HandupViewHolder(View itemView)
        {
            super(itemView);
            micVoiceView = itemView.findViewById(R.id.mic_voice_view);
            textPos = itemView.findViewById(R.id.text_mic_pos);
        }
    }

    /**
     * Every callback receives the adapter position captured at bind time, not a user id.
     */
    public interface OnItemElementClickListener
    {
        void onHeadImageClick(int position);

        void onWholeBoardClick(int position);

        void onAddFollowClick(int position);
    }

    /**
     * Target size for getUserAvatar, compared against UserAvatarVo.getSize().
     */
    private static final int SMALL_USER_HEAD = 96;
}
