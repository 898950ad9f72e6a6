package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener
{
    private OnChatActionListener mOnChatOperatorListener;

    private View.OnLongClickListener mLongClickListener;
    private Context context;




    // Binds an audio message row: voice duration, colours, send and download state, play animation and click handlers.
    private void bindAudioContent(final AudioViewHolder audioViewHolder, final MessageVo vo)
    {
        final VoiceResourceInfo voiceResource = ChatUtils.getVoiceResource(vo);

        // When the message has no voice resource, nothing in the row is bound.
        if (voiceResource != null)
        {
            int voiceTime;

            boolean isManager = isManagerOrOwner(vo.getSubjectId(), (int) vo.getFromId());

            // A zero duration leaves the bubble width as it was last set on this holder.
            if (voiceResource.duration != 0)
            {
                setVoiceViewWidth(voiceResource.duration, audioViewHolder.mVoiceParent);
            }

            // Duration is in milliseconds and is floored to whole seconds, so 2500 becomes 2 and
            // anything under 1000 shows 0.
            voiceTime = (int) Math.floor(voiceResource.duration / 1000.0);

            audioViewHolder.tvVoiceTime.setText(context.getString(R.string.live_voice_time, String.valueOf(voiceTime)));

            // Managers and owners get white duration text; everyone else gets the darker colour.
            if (isManager || isOwner(vo.getFromId()))
            {
                audioViewHolder.tvVoiceTime.setTextColor(context.getResources().getColor(R.color.live_white));
            }
            else
            {
                audioViewHolder.tvVoiceTime.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
            }

            audioViewHolder.mVoiceParent.setTag(vo);
            audioViewHolder.mVoiceParent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // With no listener set, tapping the bubble does nothing.
                    if (mOnChatOperatorListener != null)
                        mOnChatOperatorListener.onAction(vo, 6);
                }
            });

            audioViewHolder.ivSendFail.setTag(vo);
            audioViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MessageVo messageVo = (MessageVo) view.getTag();

                    // The same fail icon means two things. On someone else's voice it retries the
                    // download. On the current user's own voice it goes to send-timeout handling.
                    if (messageVo.getFromId() != CCAccountSDK.getInstance().getUserId())
                    {
                        downloadVoice(messageVo);
                    }
                    else
                    {
                        handleSendTimeout(vo);
                    }
                }
            });

            // The current user's own voices follow the send status and use the right-side wave
            // drawables.
            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) // 自己发的语音
            {
                // A recall in progress shows the spinner just like an in-flight send, and the fail
                // icon is hidden.
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Ing || vo.getProperty() == MessageVo.PROPERTY.Recalling)
                {
                    showOrHideAnim(audioViewHolder.tvLoading, true);
                    audioViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    audioViewHolder.ivSendFail.setVisibility(View.GONE);
                }
                else
                {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Succ)
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.GONE);
                    }
                    else if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err)
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.GONE);
                    }
                }

                // The animation is started after the playing drawable is set and stopped before
                // the idle frame replaces it.
                if (voiceResource.playstatus == VoiceResourceInfo.PLAYSTATUS.PLAYING)
                {
                    audioViewHolder.tvVoiceWave.setBackground(ContextCompat.getDrawable(context, R.drawable.live_voice_right_playing));
                    showOrHideAnim(audioViewHolder.tvVoiceWave, true);
                }
                else
                {
                    showOrHideAnim(audioViewHolder.tvVoiceWave, false);
                    audioViewHolder.tvVoiceWave.setBackground(ContextCompat.getDrawable(context, R.drawable.live_voice_playing_loading_6));
                }
            }
            else // 别人发的语音
            {
                // A recall in progress shows the spinner just like a download does. The unplayed
                // marker is hidden only while downloading; during a recall it keeps its previous
                // visibility.
                if (voiceResource.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Ing || vo.getProperty() == MessageVo.PROPERTY.Recalling)
                {
                    audioViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    showOrHideAnim(audioViewHolder.tvLoading, true);
                    audioViewHolder.ivSendFail.setVisibility(View.GONE);

                    if (voiceResource.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Ing)
                    {
                        audioViewHolder.ivUnPlay.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (voiceResource.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Succ)
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.GONE);
                        // A play status of 0 keeps the unplayed marker visible once the download
                        // has succeeded.
                        if (vo.getVoicePlayStatus() == 0)
                        {
                            audioViewHolder.ivUnPlay.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            audioViewHolder.ivUnPlay.setVisibility(View.GONE);
                        }
                    }
                    else if (voiceResource.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Err)
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                        audioViewHolder.ivUnPlay.setVisibility(View.GONE);
                    }
                    else
                    {
                        showOrHideAnim(audioViewHolder.tvLoading, false);
                        audioViewHolder.tvLoading.setVisibility(View.GONE);
                        audioViewHolder.ivSendFail.setVisibility(View.GONE);
                    }
                }

                if (voiceResource.playstatus == VoiceResourceInfo.PLAYSTATUS.PLAYING)
                {
                    audioViewHolder.tvVoiceWave.setBackground(isManager ? ContextCompat.getDrawable(context, R.drawable.live_voice_left_manager_playing) : ContextCompat.getDrawable(context, R.drawable.live_voice_left_playing));
                    showOrHideAnim(audioViewHolder.tvVoiceWave, true);
                }
                else
                {
                    showOrHideAnim(audioViewHolder.tvVoiceWave, false);
                    audioViewHolder.tvVoiceWave.setBackground(isManager ? ContextCompat.getDrawable(context, R.drawable.live_voice_playing_loading_9) : ContextCompat.getDrawable(context, R.drawable.live_voice_playing_loading_3));
                }
            }

            // The bubble's tag is the message that the shared long-click listener receives.
            audioViewHolder.mVoiceParent.setTag(vo);
            audioViewHolder.mVoiceParent.setOnLongClickListener(mLongClickListener);

            // Avatar clicks and long clicks are wired only outside the Study domain.
            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study)
            {
                audioViewHolder.ivUserHead.setTag(vo);
                audioViewHolder.ivUserHead.setOnClickListener(this);
                audioViewHolder.ivUserHead.setOnLongClickListener(this);
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvSendTime;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
