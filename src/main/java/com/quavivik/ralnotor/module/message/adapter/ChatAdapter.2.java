package com.quavivik.ralnotor.module.message.adapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    private Context context;
    /**
     * Each single call on this list is synchronized. Iterating over it still needs the caller to
     * lock the list.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<MessageVo>());
    private LayoutInflater mInflater;

    private View.OnLongClickListener mLongClickListener;


    private OnActionListener mActionListener;
    private boolean mNeedHideUserName;
    /**
     * 分享消息图片加载选项
     */
    private DisplayImageOptions shareImageLoadOptions = null;

    /**
     * 移动直播间标志位
     */
    private boolean isMobileLive;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type number picks one layout and one holder class. Left and right pairs pass
        // false for the _left layout and true for the _right layout.
        if (0 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_text_left, parent, false);
            TextViewHolder textHolder = new TextViewHolder(view, false);
            return textHolder;
        } else if (1 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_text_right, parent, false);
            TextViewHolder textHolder = new TextViewHolder(view, true);
            return textHolder;
        } else if (2 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_img_left, parent, false);
            ImgViewHolder imgViewHolder = new ImgViewHolder(view, false);
            return imgViewHolder;
        } else if (3 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_img_right, parent, false);
            ImgViewHolder imgViewHolder = new ImgViewHolder(view, true);
            return imgViewHolder;
        } else if (4 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_voice_left, parent, false);
            AudioViewHolder audioViewHolder = new AudioViewHolder(view, false);
            return audioViewHolder;
        } else if (5 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_voice_right, parent, false);
            AudioViewHolder audioViewHolder = new AudioViewHolder(view, true);
            return audioViewHolder;
        } else if (6 == viewType) {
            View view = mInflater.inflate(R.layout.live_chat_msg_intro_header, parent, false);
            IntroViewHolder introViewHolder = new IntroViewHolder(view);
            return introViewHolder;
        } else if (7 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_study_hybrid_text, parent, false);
            StudyHybridTextViewHolder hybridHolder = new StudyHybridTextViewHolder(view);
            return hybridHolder;
        } else if (8 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_study_single_text_pic, parent, false);
            StudySingleTextPicViewHolder pic = new StudySingleTextPicViewHolder(view);
            return pic;
        } else if (9 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_study_hybrid_text_pic, parent, false);
            StudyHybridTextPicViewHolder studyHolder = new StudyHybridTextPicViewHolder(view);
            return studyHolder;
        } else if (10 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_review_left, parent, false);
            RecordViewHolder holder = new RecordViewHolder(view, false);
            return holder;
        } else if (11 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_review_right, parent, false);
            RecordViewHolder holder = new RecordViewHolder(view, true);
            return holder;
        } else if (-1 == viewType) {
            View view = mInflater.inflate(R.layout.live_recycleview_header, parent, false);
            LoadingViewHolder loadingViewHolder = new LoadingViewHolder(view);
            return loadingViewHolder;
        } else if (12 == viewType) {
            View view = mInflater.inflate(R.layout.live_chat_msg_pull_down_read_more, parent, false);
            PullDownReadMoreViewHolder pullDownReadMoreViewHolder = new PullDownReadMoreViewHolder(view);
            return pullDownReadMoreViewHolder;
        } else if (14 == viewType) {
            View view = mInflater.inflate(R.layout.live_chat_msg_intro_header, parent, false);
            final UnKnowTypeHolder unKnowTypeHolder = new UnKnowTypeHolder(view);
            return unKnowTypeHolder;
        } else if (13 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_placeholder, parent, false);
            PlaceHolderMessageViewHolder holder = new PlaceHolderMessageViewHolder(view);
            return holder;
        } else if (15 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_chat_msg_reward_tip, parent, false);
            RewardTipViewHolder holder = new RewardTipViewHolder(view);
            return holder;

        } else if (16 == viewType) {//表情贴纸 编码  左
            View view = mInflater.inflate(R.layout.live_item_chat_msg_emoticon_sticker_code_left, parent, false);
            EmoticonStickerHolder gameGiftViewHolder = new EmoticonStickerHolder(view, false);
            return gameGiftViewHolder;
        } else if (17 == viewType) {//表情贴纸 链接  左
            View view = mInflater.inflate(R.layout.live_item_chat_msg_emoticon_sticker_url_left, parent, false);
            EmoticonStickerHolder gameGiftViewHolder = new EmoticonStickerHolder(view, false);
            return gameGiftViewHolder;
        } else if (18 == viewType) {//表情贴纸 编码 右
            View view = mInflater.inflate(R.layout.live_item_chat_msg_emoticon_sticker_code_right, parent, false);
            EmoticonStickerHolder gameGiftViewHolder = new EmoticonStickerHolder(view, true);
            return gameGiftViewHolder;
        }  else if (19 == viewType) {//表情贴纸 链接 右
            View view = mInflater.inflate(R.layout.live_item_chat_msg_emoticon_sticker_url_right, parent, false);
            EmoticonStickerHolder gameGiftViewHolder = new EmoticonStickerHolder(view, true);
            return gameGiftViewHolder;
        } else if (20 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_topic_left, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, false);
            return holder;
        } else if (21 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_topic_right, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, true);
            return holder;
        } else if (24 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_exercise_left, parent, false);
            ExerciseViewHolder holder = new ExerciseViewHolder(view, false);
            return holder;
        } else if (25 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_exercise_right, parent, false);
            ExerciseViewHolder holder = new ExerciseViewHolder(view, true);
            return holder;
        } else if (22 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_review_left, parent, false);
            FileViewHolder holder = new FileViewHolder(view, false);
            return holder;
        } else if (23 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_review_right, parent, false);
            FileViewHolder holder = new FileViewHolder(view, true);
            return holder;
        } else if (28 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_topic_left, parent, false);

            ShareViewHolder holder = new ShareViewHolder(view, false);
            return holder;
        } else if (29 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_topic_right, parent, false);
            ShareViewHolder holder = new ShareViewHolder(view, true);
            return holder;
        } else if (30 == viewType) {
            View view = mInflater.inflate(R.layout.live_chat_msg_recall, parent, false);
            RecallViewHolder holder = new RecallViewHolder(view);
            return holder;
        } else if (31 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_assignment_beiyan_left, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, false);
            return holder;
        } else if (32 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_assignment_beiyan_right, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, true);
            return holder;
        } else if (33 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_left, parent, false);
            TestPaperViewHolder holder = new TestPaperViewHolder(view, false, false);
            return holder;
        } else if (34 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_right, parent, false);
            TestPaperViewHolder holder = new TestPaperViewHolder(view, true, false);
            return holder;
        } else if (35 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_left, parent, false);
            TestPaperViewHolder holder = new TestPaperViewHolder(view, false, true);
            return holder;
        } else if (36 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_right, parent, false);
            TestPaperViewHolder holder = new TestPaperViewHolder(view, true, true);
            return holder;
        } else if (37 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_left, parent, false);
            ProgramArticleViewHolder holder = new ProgramArticleViewHolder(view, false);
            return holder;
        } else if (38 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_right, parent, false);
            ProgramArticleViewHolder holder = new ProgramArticleViewHolder(view, false);
            return holder;
        }
        // Returning null makes RecyclerView fail when it uses the holder. Every view type an item
        // can report needs a branch above.
        return null;
    }

    public void setNeedHideUserName(boolean need) {
        mNeedHideUserName = need;
    }

    /**
     * 只刷新头像与勋章
     */
    private void refreshUserHead(MessageVo messageVo, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof TextViewHolder) {
            TextViewHolder holder = (TextViewHolder) viewHolder;
            setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        } else if (viewHolder instanceof ImgViewHolder) {
            ImgViewHolder holder = (ImgViewHolder) viewHolder;
            setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        } else if (viewHolder instanceof AudioViewHolder) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        } else if (viewHolder instanceof RecordViewHolder) {
            RecordViewHolder holder = (RecordViewHolder) viewHolder;
            setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        } else if (viewHolder instanceof EmoticonStickerHolder) {
            EmoticonStickerHolder holder = (EmoticonStickerHolder) viewHolder;
            setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // An empty payload list means a full bind of the item.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            // Only the last payload in the batch decides what gets refreshed. Earlier payloads
            // merged into the same update are ignored.
            Object payload = payloads.get(payloads.size() - 1);
            // Acts only when the last payload is a String and the first payload's text is
            // "refresh_user_head". Then only the avatar, crown and medal are redrawn, and the rest
            // of the item keeps its old binding.
            if (payload instanceof String && String.valueOf(payloads.get(0)).equals("refresh_user_head")) {
                refreshUserHead(messageList.get(position), viewHolder);
            } else if (payload instanceof MessageVo) {
                MessageVo messageVo = (MessageVo) payload;
                // Content type 3 rebinds only the audio part of the item.
                if (messageVo.getContentType() == 3) {
                    if (viewHolder instanceof AudioViewHolder) {
                        bindAudioContent((AudioViewHolder) viewHolder, messageVo);
                    }
                } else if (messageVo.getContentType() == 4) {
                    if (viewHolder instanceof ImgViewHolder) {
                        ImgViewHolder holder = (ImgViewHolder) viewHolder;
                        PictureVo pictureResource = ChatUtils.getPictureResource(messageVo);
                        // Without a picture resource the image holder is left as it was.
                        if (pictureResource != null) {
                            //上传中显示进度
                            if (messageVo.getSendStatus() == MessageVo.SENDSTATUS.Uploading) {
                                holder.tvProgressPersent.setVisibility(View.VISIBLE);
                                holder.tvProgressPersent.setText(pictureResource.getPercent() + "%");
                                holder.ivContentImg.setAlpha(0.4F);
                                holder.imgContainer.setBackgroundResource(R.drawable.live_img_msg_bg);
                            } else {
                                holder.tvProgressPersent.setVisibility(View.GONE);
                                holder.ivContentImg.setAlpha(1.0F);
                                holder.imgContainer.setBackground(null);
                            }
                        }
                    }
                } else if (messageVo.getContentType() != 18 && messageVo.getContentType() != 19) {
                    onBindViewHolder(viewHolder, position);
                } else if (viewHolder instanceof EmoticonStickerHolder) {
                    bindEmoticonStickerContent((EmoticonStickerHolder) viewHolder, messageVo, position);
                }
            }
        }
    }

    static class RewardTipViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardTip;

        public RewardTipViewHolder(View itemView) {
            super(itemView);
            tvRewardTip = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        public void reset() {}
    }

    static class UnKnowTypeHolder extends RecyclerView.ViewHolder {
        TextView tvTips;

        public UnKnowTypeHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    static class PullDownReadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvTips;

        public PullDownReadMoreViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;//顶部的加载中
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.recycleview_header_progressbar);
        }
    }

    /**
     * Inner class, not static, so it can reach the adapter. Its tvSendTime field comes from
     * ViewHolder.
     */
    class StudyHybridTextViewHolder extends ViewHolder {
        TextView tvDigest;
        TextView tvTitle;
        TextView tvDetail;
        View tvLine;
        LinearLayout llParent;

        public StudyHybridTextViewHolder(View view) {
            super(view);
            tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
            tvDigest = (TextView) view.findViewById(R.id.tv_digest);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            tvLine = view.findViewById(R.id.view_line);
            llParent = (LinearLayout) view.findViewById(R.id.ll_group);
        }
    }

    static class IntroViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerView;
        TextView tvTips;

        public IntroViewHolder(View itemView) {
            super(itemView);
            headerView = (RelativeLayout) itemView.findViewById(R.id.headerView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * The base constructor does not look up tvSendTime. Every subclass that shows a send time must
     * assign it in its own constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * isResult separates view types 35/36 from 33/34. The two sets share the same test paper
     * layouts.
     */
    static class TestPaperViewHolder extends BaseCardViewHolder {
        /**
         * isResult is assigned only after the base constructor has run. It is still false while
         * the base constructor executes.
         */
        public TestPaperViewHolder(View itemView, boolean isSelf, boolean isResult) {
            super(itemView, isSelf);
            this.isResult = isResult;
        }

        boolean isResult;
    }

    static class ProgramArticleViewHolder extends BaseCardViewHolder {

        public ProgramArticleViewHolder(View itemView, boolean isSelf) {
            super(itemView, isSelf);
        }
    }

    static class RecallViewHolder extends ViewHolder {
        TextView textRecall;
        TextView textRecallReedit;

        public RecallViewHolder(View itemView) {
            super(itemView);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            textRecall = (TextView) itemView.findViewById(R.id.text_recall);
            textRecallReedit = (TextView) itemView.findViewById(R.id.text_recall_reedit);
        }
    }

    /**
     * 绑定分享消息
     */
    private void bindShareContent(ShareViewHolder holder, final MessageVo messageVo, int position) {
        // Name, time and avatar are bound before the card content. They do not depend on the
        // parsed ShareVo.
        setShowNameAndScore(messageVo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(messageVo, holder, position);
        setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        ShareVo contentObject;
        // The parsed share card is stored on the message, so JSON is parsed at most once per
        // message. Later binds read the stored ShareVo.
        if (messageVo.getContentObject() != null && messageVo.getContentObject() instanceof ShareVo) {
            contentObject = (ShareVo) messageVo.getContentObject();
        } else {
            contentObject = JSONUtils.fromJsonString(messageVo.getContent(), ShareVo.class);
            // Unparseable or empty content still yields an empty ShareVo. The getters below then
            // run without null checks, and the failed parse is not retried.
            if (contentObject == null) {
                contentObject = new ShareVo();
            }
            messageVo.setContentObject(contentObject);
        }
        processLoading(holder.tvLoading, messageVo);
        ImageView ivSendFail = holder.ivSendFail;
        // The fail icon is only touched when this layout has one. Only the Err status shows it,
        // and tapping it calls handleSendTimeout for this message. Any other status hides it.
        if (messageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && ivSendFail != null) {
            if (messageVo.getSendStatus() != MessageVo.SENDSTATUS.Err) {
                holder.ivSendFail.setVisibility(View.GONE);
            } else {
                holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSendTimeout(messageVo);
                    }
                });
                holder.ivSendFail.setVisibility(View.VISIBLE);
            }
        } else if (messageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
            // 讨论组消息不处理发送失败状态
        } else if (messageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue() && ivSendFail != null) {
            if (messageVo.getSendStatus() != MessageVo.SENDSTATUS.Err) {
                holder.ivSendFail.setVisibility(View.GONE);
            } else {
                holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSendTimeout(messageVo);
                    }
                });
                holder.ivSendFail.setVisibility(View.VISIBLE);
            }
        }
        holder.textTitle.setText(contentObject.getShareTitle());
        // A missing description or the literal text "null" is shown as an empty string, so the
        // word never appears on the card.
        String description = contentObject.getDescription() != null && !TextUtils.equals(contentObject.getDescription(), "null")
                ? contentObject.getDescription() : "";
        holder.textContent.setText(description);
        // Share type 1 labels the card as personal and type 2 as group. Every other type hides the
        // bottom bar.
        if (contentObject.getType() == 1) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.textType.setText(context.getString(R.string.live_chat_card_personal));
        } else if (contentObject.getType() == 2) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.textType.setText(context.getString(R.string.live_chat_card_group));
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }
        // Uses the share-specific image options, which stay null until assigned.
        HJImageLoader.getInstance_v1().displayImage(contentObject.getImageUrl(), holder.imageTopic, shareImageLoadOptions);
        final ShareVo shareVo = contentObject;
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareCLick(shareVo, messageVo.getSubjectId());
            }
        });
        // The message is kept as the tag so the shared long-click listener can tell which message
        // was pressed.
        holder.rlContent.setTag(messageVo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);
        // Study-domain messages get no avatar click. The tag and the adapter's own click handler
        // are set only for other domains.
        if (messageVo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(messageVo);
            holder.ivUserHead.setOnClickListener(this);
        }
    }

    /**
     * 点击分享链接
     *
     * @param shareVo
     */
    private void onShareCLick(ShareVo shareVo, long id) {
        if (isMobileLive) {
            ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
        } else {
            // With no action listener set, tapping a share card does nothing.
            if (mActionListener != null) {
                final String scheme = CCSchemeSDK.getInstance().convertLink2Scheme(context, shareVo.getLink());
                // The link is first converted to a scheme and checked against this message's
                // subject id. A match shows the "already in" toast instead of navigating.
                // Otherwise the listener receives the original link, not the converted scheme.
                if (checkCurrentGroupScheme(scheme, id)) {
                    ToastUtils.makeText(context, context.getString(R.string.live_group_already_in), Toast.LENGTH_SHORT).show();
                } else {
                    mActionListener.onSchemeAction(shareVo.getLink());
                }

            }
        }
    }

}
