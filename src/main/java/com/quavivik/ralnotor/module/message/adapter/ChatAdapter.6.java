package com.quavivik.ralnotor.module.message.adapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RewardTipVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.study.object.StudyContentVo;
import com.quavivik.ralnotor.business.study.object.StudySubContentVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.uikit.utils.SpanUtils;
import com.quavivik.ralnotor.widget.OnURLSpanClickListener;
import com.quavivik.ralnotor.widget.URLSpanClickable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for showing chats and messages
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private Context context;
    /**
     * synchronizedList guards single calls such as get and add. Iterating it still requires
     * holding the list's own lock.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<>());
    private boolean isMobileLive;
    private URLSpanClickable urlSpanClickable;
    private OnActionListener mActionListener;
    private OnNewerNoticeListener mNewerNoticeListener;
    private View.OnLongClickListener mLongClickListener;
    private OnChatActionListener mOnChatOperatorListener;

    //===================IMAGE LOAD PROPERTY================================
    private DisplayImageOptions recordImageLoadOptions = null;
    private DisplayImageOptions circleImageLoadOptions = null;
    private DisplayImageOptions imageLoadOptions = null;
    private DisplayImageOptions imageLoadOptionsSend = null;
    private DisplayImageOptions propsImageLoadOptions = null;

    private ImageSize mPropsLogoSize;

    // 新手消息下次不再显示的回调
    public interface OnNewerNoticeListener {
        void dismissNextTime(MessageVo message);
    }

    /**
     * ProgramArticleViewHolder
     */
    static class ProgramArticleViewHolder extends BaseCardViewHolder {
        public ProgramArticleViewHolder(View itemView, boolean leftOrRight) {
            super(itemView, leftOrRight);
        }
    }

    /**
     * for Test Paper
     */
    static class TestPaperViewHolder extends BaseCardViewHolder {
        // 是否为查阅试卷
        boolean isResult;

        /**
         * isResult is fixed when the holder is created, so one holder never serves both the paper
         * and the result view.
         */
        public TestPaperViewHolder(View itemView, boolean leftOrRight, boolean isResult) {
            super(itemView, leftOrRight);
            this.isResult = isResult;
        }
    }

    /**
     * 撤回View
     */
    static class RecallViewHolder extends ViewHolder {
        /**
         * 已撤回消息
         */
        TextView textRecall;
        /**
         * 重新编辑
         */
        TextView textRecallReedit;

        public RecallViewHolder(View itemView) {
            super(itemView);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            textRecall = (TextView) itemView.findViewById(R.id.text_recall);
            textRecallReedit = (TextView) itemView.findViewById(R.id.text_recall_reedit);
        }
    }

    /**
     * InvisibleViewHolder
     */
    static class InvisibleViewHolder extends RecyclerView.ViewHolder {
        public InvisibleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 打赏提示的ViewHolder
     */
    static class RewardTipViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardTip;

        public RewardTipViewHolder(View itemView) {
            super(itemView);
            tvRewardTip = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        /**
         * Called at the start of every reward-tip bind. Its body is empty.
         */
        public void reset() {
        }
    }

    /**
     * 未知消息类型的viewHolder
     */
    static class UnKnowTypeHolder extends RecyclerView.ViewHolder {
        TextView tvTips;
        public UnKnowTypeHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * 下拉阅读更多的viewHolder
     */
    static class PullDownReadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvTips;
        public PullDownReadMoreViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * 下拉的Loading的ViewHolder
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.recycleview_header_progressbar);
        }
    }

    /**
     * 课程卡片的viewHolder
     */
    class StudyHybridTextViewHolder extends ViewHolder {
        TextView tvDigest;//摘要
        TextView tvTitle;//主标题(标题类型)
        TextView tvDetail;//点击查看详情
        View tvLine;
        LinearLayout llParent;

        public StudyHybridTextViewHolder(View itemView) {
            super(itemView);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvDigest = (TextView) itemView.findViewById(R.id.tv_digest);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            tvLine = itemView.findViewById(R.id.view_line);
            llParent = (LinearLayout) itemView.findViewById(R.id.ll_group);
        }
    }

    /**
     * header viewholder
     */
    static class IntroViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerView;
        TextView tvTips;

        public IntroViewHolder(View headerView) {
            super(headerView);
            this.headerView = (RelativeLayout) headerView.findViewById(R.id.headerView);
            tvTips = (TextView) headerView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Base holder that carries the send-time view used by setShowTimeView. Subclasses assign
     * tvSendTime themselves, and it stays null where they do not.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;// 发送时间

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Positions index straight into messageList, so the list must not shrink between the item
        // count RecyclerView holds and this bind.
        final MessageVo vo = messageList.get(position);
        // Branches are tested in order and the first instanceof match wins. A subclass must
        // therefore be tested before any class it extends, or its branch will never run.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            setShowNameAndScore(vo, textViewHolder.tvNickName, textViewHolder.flScore, textViewHolder.tvScore, textViewHolder.tagScore);
            setShowTimeView(vo, textViewHolder, position);
            setShowAvatarAndMedal(vo, textViewHolder.ivUserHead, textViewHolder.ivUserCrown, textViewHolder.ivMedal);
            String content = vo.getContent();

            RichText richText = ChatUtils.getRichText(vo);//富文本
            // Only content type 12 with a parsed RichText replaces the raw content. The @all label
            // is prepended before emoji conversion, so it passes through getShowString as well.
            if (vo.getContentType() == 12 && richText != null) {
                content = richText.getDisplayContent();
                if (richText.isAtAll()) {
                    content = context.getString(R.string.live_at_all) + "\n" + content;//为了显示成换行,所以这边加\n
                }
            }

            textViewHolder.tvContentTxt.setText(ChatEmoUtilsV2.getShowString(context, content));
            processLoading(textViewHolder.tvLoading, vo);
            // 发送失败处理
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && null != textViewHolder.ivSendFail) {
                // 一对一消息的发送失败
                if (vo.getSendStatus() != MessageVo.SENDSTATUS.Err) {
                    textViewHolder.ivSendFail.setVisibility(View.GONE);
                } else {
                    // A new listener is attached on every bind so that a tap retries the message
                    // now shown. Without it, a recycled holder would keep a listener bound to an
                    // earlier message.
                    textViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSendTimeout(vo);
                        }
                    });
                    textViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                // 直播间的消息发送状态不做处理
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err
                        || vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue() && null != textViewHolder.ivSendFail) {
                // 群聊消息发送失败的消息处理
                if (vo.getSendStatus() != MessageVo.SENDSTATUS.Err) {
                    textViewHolder.ivSendFail.setVisibility(View.GONE);
                } else {
                    textViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSendTimeout(vo);
                        }
                    });
                    textViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                }
            }
            // Colour rule: the current user's own one-to-one or group messages are white.
            // Otherwise messages from a manager or owner of the subject are white, and all others
            // are black with the hyperlink colour. Text and link colour are both set on every path
            // because the holder is reused.
            if ((vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()
                    || vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) && isOwner(vo.getFromId())) {
                textViewHolder.tvContentTxt.setTextColor(context.getResources().getColor(R.color.live_white));
                textViewHolder.tvContentTxt.setLinkTextColor(context.getResources().getColor(R.color.live_white));
            } else {
                if (isManagerOrOwner(vo.getSubjectId(), (int) vo.getFromId())) {
                    textViewHolder.tvContentTxt.setTextColor(context.getResources().getColor(R.color.live_white));
                    textViewHolder.tvContentTxt.setLinkTextColor(context.getResources().getColor(R.color.live_white));
                } else {
                    textViewHolder.tvContentTxt.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
                    textViewHolder.tvContentTxt.setLinkTextColor(context.getResources().getColor(R.color.live_hyper_link));
                }
            }
            // 拦截链接点击
            textViewHolder.tvContentTxt.setLinkClickIntercept(urlSpanClickable, new OnURLSpanClickListener() {
                @Override
                public void onClick(final String url) {
                    // Link taps are blocked with the same toast in mobile live mode. Empty URLs
                    // are ignored rather than passed to filterUrl.
                    if (isMobileLive) {
                        ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        filterUrl(vo.getSubjectId(), url);
                    }
                }
            });
            // Shared listeners such as this adapter and mLongClickListener read the message back
            // from the view tag. The tag must therefore be set on every view that gets one of
            // them.
            textViewHolder.tvContentTxt.setTag(vo);
            textViewHolder.tvContentTxt.setOnLongClickListener(mLongClickListener);
            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {//学习聊天的头像不响应点击
                textViewHolder.ivUserHead.setTag(vo);
                textViewHolder.ivUserHead.setOnClickListener(this);
                textViewHolder.ivUserHead.setOnLongClickListener(this);
            }
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), textViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, textViewHolder.ivPrivate);
            setManagerBackground(vo, textViewHolder.tvContentTxt);

            // 新手消息通知下次不再显示
            if (vo.getProperty() == MessageVo.PROPERTY.Notice) {
                if (null != mNewerNoticeListener) {
                    mNewerNoticeListener.dismissNextTime(vo);
                }
            }
        } else if (holder instanceof ImgViewHolder) {
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            setShowNameAndScore(vo, imgViewHolder.tvNickName, imgViewHolder.flScore, imgViewHolder.tvScore, imgViewHolder.tagScore);
            setShowTimeView(vo, imgViewHolder, position);
            setShowAvatarAndMedal(vo, imgViewHolder.ivUserHead, imgViewHolder.ivUserCrown, imgViewHolder.ivMedal);
            processLoading(imgViewHolder.tvLoading, vo);
            PictureVo pictureVo = ChatUtils.getPictureResource(vo);
            setImageSize(imgViewHolder.ivContentImg, pictureVo);
            // For the sender's own image, a local file is preferred when its path is set and the
            // file still exists. Otherwise it falls back to the thumbnail of the uploaded URL, the
            // same source used for other users' images.
            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                String filePath = getPictureLocalUrl(vo);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // Uri.fromFile percent-encodes the path and Uri.decode turns the escapes
                        // back into literal characters before the string goes to the loader.
                        loadImage(vo, Uri.decode(Uri.fromFile(file).toString()), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                    } else {
                        loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                    }
                } else {
                    loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                }
                // Upload progress, for example "40%" with the image at 0.4 alpha, shows only while
                // Uploading. The else path restores alpha 1 and clears the background so a reused
                // holder does not stay dimmed. When pictureVo is null, neither path runs.
                if (pictureVo != null) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Uploading) {
                        imgViewHolder.tvProgressPersent.setVisibility(View.VISIBLE);
                        imgViewHolder.tvProgressPersent.setText(pictureVo.getPercent() + "%");
                        imgViewHolder.ivContentImg.setAlpha(0.4f);
                        imgViewHolder.imgContainer.setBackgroundResource(R.drawable.live_img_msg_bg);
                    } else {
                        imgViewHolder.tvProgressPersent.setVisibility(View.GONE);
                        imgViewHolder.ivContentImg.setAlpha(1f);
                        imgViewHolder.imgContainer.setBackground(null);
                    }
                }
            } else {
                // Other users' images use imageLoadOptions, while the sender's own images use
                // imageLoadOptionsSend.
                loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptions);
            }
            // 发送失败处理
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && null != imgViewHolder.ivSendFail) {
                // Unlike text messages, an image message also counts as failed when its upload
                // failed (UploadFail), not only on Err.
                if (vo.getSendStatus() != MessageVo.SENDSTATUS.Err && vo.getSendStatus() != MessageVo.SENDSTATUS.UploadFail) {
                    imgViewHolder.ivSendFail.setVisibility(View.GONE);
                } else {
                    // 一对一消息的发送失败
                    imgViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSendTimeout(vo);
                        }
                    });
                    imgViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                // 直播间的消息发送状态不做处理
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err
                        || vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue() && null != imgViewHolder.ivSendFail) {
                // 群聊消息发送失败的消息处理
                if (vo.getSendStatus() != MessageVo.SENDSTATUS.Err && vo.getSendStatus() != MessageVo.SENDSTATUS.UploadFail) {
                    imgViewHolder.ivSendFail.setVisibility(View.GONE);
                } else {
                    imgViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleSendTimeout(vo);
                        }
                    });
                    imgViewHolder.ivSendFail.setVisibility(View.VISIBLE);
                }
            }
            imgViewHolder.ivContentImg.setTag(vo);
            imgViewHolder.ivContentImg.setOnClickListener(this);
            imgViewHolder.imgParent.setTag(vo);
            imgViewHolder.imgParent.setOnClickListener(this);
            imgViewHolder.ivContentImg.setOnLongClickListener(mLongClickListener);
            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {//学习聊天的头像不响应点击
                imgViewHolder.ivUserHead.setTag(vo);
                imgViewHolder.ivUserHead.setOnClickListener(this);
                imgViewHolder.ivUserHead.setOnLongClickListener(this);
            }
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), imgViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, imgViewHolder.ivPrivate);
        } else if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            setShowNameAndScore(vo, audioViewHolder.tvNickName, audioViewHolder.flScore, audioViewHolder.tvScore, audioViewHolder.tagScore);
            setShowTimeView(vo, audioViewHolder, position);
            setShowAvatarAndMedal(vo, audioViewHolder.ivUserHead, audioViewHolder.ivUserCrown, audioViewHolder.ivMedal);
            bindAudioContent(audioViewHolder, vo);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), audioViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, audioViewHolder.ivPrivate);
            setManagerBackground(vo, audioViewHolder.mVoiceParent);
        } else if (holder instanceof IntroViewHolder) {
            //系统消息
            if (vo.getSubjectDomain() == MessageVo.DOMAIN.Group && vo.getFromDomain() == MessageVo.DOMAIN.System) {//当是群组而且fromDomain是系统时,按特定文字显示头部
                final String tips = context.getResources().getString(R.string.live_invite_fans_to_group);
                final String shareGroup = context.getResources().getString(R.string.live_share_group);
                String modifyText = context.getResources().getString(R.string.live_modify_here);//修改这里
                String setText = context.getResources().getString(R.string.live_set_here);//设置这里
                IntroViewHolder introViewHolder = (IntroViewHolder) holder;
                TextView tvTips = introViewHolder.tvTips;
                // Invite and share tips turn both phrases into links that report action 1 (invite)
                // or 2 (share group) to mOnChatOperatorListener. Nothing happens when that
                // listener is null. This layout uses padding 30, and every other tip resets it to
                // 0.
                if (vo.getContent().contains(tips) || vo.getContent().contains(shareGroup)) {//当包含邀请或者分享的文字时
                    ClickableSpan it4ChatSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mOnChatOperatorListener != null) {
                                mOnChatOperatorListener.onAction(vo, 1);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Overriding without calling super also skips ClickableSpan's default
                            // link colouring, not just the underline.
                            ds.setUnderlineText(false);
                        }
                    };

                    ClickableSpan shareGroupSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mOnChatOperatorListener != null) {
                                mOnChatOperatorListener.onAction(vo, 2);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    tvTips.setText(vo.getContent());
                    makeLinks(tvTips, new String[]{tips, shareGroup}, new ClickableSpan[]{it4ChatSpan, shareGroupSpan});
                    setTipViewPadding(introViewHolder.headerView, 30);
                } else {
                    if (vo.getContent().contains(modifyText)) {//当包含修改这里时
                        SpannableString spanString = new SpannableString(vo.getContent());
                        // The contains check above guarantees indexOf is at least 0, so the span
                        // bounds are valid. Only the first occurrence gets coloured, while the
                        // whole tips view becomes clickable and passes the tagged message to
                        // onClick.
                        int pos = vo.getContent().indexOf(modifyText);//找到修改这里的位置并着色
                        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_app_color)), pos, pos + modifyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        introViewHolder.tvTips.setText(spanString);
                        introViewHolder.tvTips.setOnClickListener(this);
                        introViewHolder.tvTips.setTag(vo);
                        setTipViewPadding(introViewHolder.headerView, 0);
                    } else if (vo.getContent().contains(setText)) {//包含设置这里时
                        SpannableString spanString = new SpannableString(vo.getContent());
                        // Same rule as the "modify here" case: contains has already guaranteed pos
                        // is at least 0, and only the first occurrence gets coloured.
                        int pos = vo.getContent().indexOf(setText);//找到设置这里的位置并着色
                        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_app_color)), pos, pos + setText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        introViewHolder.tvTips.setText(spanString);
                        introViewHolder.tvTips.setOnClickListener(this);
                        introViewHolder.tvTips.setTag(vo);
                        setTipViewPadding(introViewHolder.headerView, 0);
                    } else {//普通文字显示
                        introViewHolder.tvTips.setText(vo.getContent());
                        setTipViewPadding(introViewHolder.headerView, 0);
                    }
                }
            } else {
                //获取RichText,判断是否@全体成员,决定显示内容
                RichText richText = ChatUtils.getRichText(vo);
                // Outside the group system tip, a content type 12 message that is @all shows a
                // "published a notice" line with the sender's name instead of the raw content.
                if (vo.getContentType() == 12
                        && richText != null && richText.isAtAll()) {
                    ((IntroViewHolder) holder).tvTips.setText(context.getString(R.string.live_publish_notice, getSendMessageUserName(vo)));
                } else {
                    ((IntroViewHolder) holder).tvTips.setText(vo.getContent());
                }
            }
        } else if (holder instanceof StudyHybridTextViewHolder) {
            StudyHybridTextViewHolder studyHybridTextViewHolder = (StudyHybridTextViewHolder) holder;
            setShowTimeView(vo, studyHybridTextViewHolder, position);
            // The card JSON is parsed on every bind. When parsing yields null, none of the fields
            // below are set.
            StudySubContentVo studySubContentVo = (StudySubContentVo) JSONUtils.fromJsonString(vo.getContent(), new TypeToken<StudySubContentVo>() {
            }.getType());
            if (studySubContentVo != null) {
                //摘要情况
                if (TextUtils.isEmpty(studySubContentVo.getDigest())) {
                    studyHybridTextViewHolder.tvDigest.setVisibility(View.GONE);
                } else {
                    studyHybridTextViewHolder.tvDigest.setText(studySubContentVo.getDigest());
                    studyHybridTextViewHolder.tvDigest.setVisibility(View.VISIBLE);
                }
                //标题
                studyHybridTextViewHolder.tvTitle.setText(studySubContentVo.getTitle());
                //点击查看详情
                String btnText = vo.getButtonText();
                // An empty button text falls back to the default "see detail" label.
                studyHybridTextViewHolder.tvDetail.setText(TextUtils.isEmpty(btnText) ? context.getString(R.string.live_see_detail) : btnText);
                // The "textcard" and "pictext" strings label the card kind passed to
                // bindSchemeAction. The text-picture card below uses "pictext" too.
                bindSchemeAction(studyHybridTextViewHolder.llParent, String.valueOf(vo.getSubjectId()),
                        String.valueOf(vo.getServerMsgId()), "textcard", studySubContentVo);
            }
        } else if (holder instanceof StudySingleTextPicViewHolder) {
            StudySingleTextPicViewHolder studySinglePlateViewHolder = (StudySingleTextPicViewHolder) holder;
            setShowTimeView(vo, studySinglePlateViewHolder, position);
            StudySubContentVo studySubContentVo = (StudySubContentVo) JSONUtils.fromJsonString(vo.getContent(), new TypeToken<StudySubContentVo>() {
            }.getType());
            if (studySubContentVo != null) {
                HJImageLoader.getInstance_v1().displayImage(
                        studySubContentVo.getImg(),
                        studySinglePlateViewHolder.ivImg,
                        circleImageLoadOptions);
                //摘要情况
                if (TextUtils.isEmpty(studySubContentVo.getDigest())) {
                    studySinglePlateViewHolder.tvDigest.setVisibility(View.GONE);
                } else {
                    studySinglePlateViewHolder.tvDigest.setText(studySubContentVo.getDigest());
                    studySinglePlateViewHolder.tvDigest.setVisibility(View.VISIBLE);
                }
                //标题
                studySinglePlateViewHolder.tvTitle.setText(studySubContentVo.getTitle());
                //点击查看详情
                String btnText = vo.getButtonText();
                studySinglePlateViewHolder.tvReadAll.setText(TextUtils.isEmpty(btnText) ? context.getString(R.string.live_see_detail) : btnText);
                bindSchemeAction(studySinglePlateViewHolder.llParent, String.valueOf(vo.getSubjectId()),
                        String.valueOf(vo.getServerMsgId()), "pictext", studySubContentVo);
            }
        } else if (holder instanceof StudyHybridTextPicViewHolder) {
            StudyHybridTextPicViewHolder studyHybridTextPlateViewHolder = (StudyHybridTextPicViewHolder) holder;
            setShowTimeView(vo, studyHybridTextPlateViewHolder, position);
            StudyContentVo studyContentVo = (StudyContentVo) JSONUtils.fromJsonString(vo.getContent(), new TypeToken<StudyContentVo>() {
            }.getType());
            if (studyContentVo != null) {
                HJImageLoader.getInstance_v1().displayImage(
                        studyContentVo.getMajor().getImg(),
                        studyHybridTextPlateViewHolder.ivImg,
                        circleImageLoadOptions);
                //摘要情况
                studyHybridTextPlateViewHolder.tvDigest.setText(studyContentVo.getMajor().getDigest());
                //标题
                studyHybridTextPlateViewHolder.tvTitle.setText(studyContentVo.getMajor().getTitle());
                bindSchemeAction(studyHybridTextPlateViewHolder.llHybridContent, String.valueOf(vo.getSubjectId()),
                        String.valueOf(vo.getServerMsgId()), "pictext", studyContentVo.getMajor());
                // Sub entries of a multi-item card are laid out into llHybridSubContent, while the
                // major entry fills the top views.
                setHybridContentView(vo.getSubjectId(), vo.getServerMsgId(), studyContentVo.getSub(), studyHybridTextPlateViewHolder.llHybridSubContent);
            }
        } else if (holder instanceof RecordViewHolder) {
            final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            setShowNameAndScore(vo, recordViewHolder.tvNickName, recordViewHolder.flScore, recordViewHolder.tvScore, recordViewHolder.tagScore);
            setShowTimeView(vo, recordViewHolder, position);
            setShowAvatarAndMedal(vo, recordViewHolder.ivUserHead, recordViewHolder.ivUserCrown, recordViewHolder.ivMedal);
            processLoading(recordViewHolder.tvLoading, vo);
            // When the content does not parse, the card fields are not set. The click listener
            // below still checks recordCardVo for null before using it.
            final RecordCardVo recordCardVo = JSONUtils.fromJsonString(vo.getContent(), RecordCardVo.class);
            if (recordCardVo != null) {
                if (vo.getContentType() == 10) {
                    // 预告或回顾卡片
                    recordViewHolder.textContent.setText(recordCardVo.getName());
                    // liveType 0 is a preview card showing its time period, and 1 is a review card
                    // showing its live count. Either line is left unchanged when its value is
                    // empty.
                    if (recordCardVo.getLiveType() == 0) {
                        recordViewHolder.textTitle.setText(context.getResources().getString(R.string.live_chat_preview));
                        if (!TextUtils.isEmpty(recordCardVo.getTimePeriod())) {
                            recordViewHolder.timePeriod.setText(recordCardVo.getTimePeriod());
                        }
                    } else if (recordCardVo.getLiveType() == 1) {
                        recordViewHolder.textTitle.setText(context.getResources().getString(R.string.live_chat_review));
                        if (!TextUtils.isEmpty(recordCardVo.getLiveCount())) {
                            recordViewHolder.timePeriod.setText(recordCardVo.getLiveCount());
                        }
                    }
                } else if (vo.getContentType() == 27) {
                    // 排行榜卡片
                    recordViewHolder.textContent.setText(recordCardVo.getTitle());
                    recordViewHolder.textTitle.setText(context.getResources().getString(R.string.live_rank_list));
                    recordViewHolder.timePeriod.setText(recordCardVo.getContent());
                }
                HJImageLoader.getInstance_v1().displayImage(recordCardVo.getCoverUrl(), recordViewHolder.imageRecord, recordImageLoadOptions);
            }
            // The first match decides the click target. A non-empty schema URL goes to
            // mActionListener. Otherwise, type 10 opens the review URL and type 27 opens the plain
            // URL. The card click is logged after any of these, even when nothing opened, but not
            // when the mobile-live check returns early.
            recordViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mobile live mode, card clicks only show a toast asking the user to stay
                    // on the live stream.
                    if (isMobileLive) {
                        ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (recordCardVo != null && !TextUtils.isEmpty(recordCardVo.getSchemaUrl())) {
                        if (mActionListener != null) {
                            mActionListener.onSchemeAction(recordCardVo.getSchemaUrl());
                        }
                    } else if (recordCardVo != null && vo.getContentType() == 10) {
                        go2JSWebProgram(recordCardVo.getReivewUrl());
                    } else if (recordCardVo != null && vo.getContentType() == 27) {
                        go2JSWebProgram(recordCardVo.getUrl());
                    }
                    biReviewCard(vo, "chat");
                }
            });
            recordViewHolder.rlContent.setTag(vo);
            recordViewHolder.rlContent.setOnLongClickListener(mLongClickListener);
            // Record-card avatars get a click listener but, unlike the other types, no long-click
            // listener here.
            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {//学习聊天的头像不响应点击
                recordViewHolder.ivUserHead.setTag(vo);
                recordViewHolder.ivUserHead.setOnClickListener(this);
            }
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), recordViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, recordViewHolder.ivPrivate);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof PullDownReadMoreViewHolder) {
            ((PullDownReadMoreViewHolder) holder).tvTips.setText(vo.getContent());
        } else if (holder instanceof PlaceHolderMessageViewHolder) {
            PlaceHolderMessageViewHolder placeHolderMessageViewHolder = (PlaceHolderMessageViewHolder) holder;
            setShowNameAndScore(vo, placeHolderMessageViewHolder.tvNickName, placeHolderMessageViewHolder.flScore, placeHolderMessageViewHolder.tvScore, placeHolderMessageViewHolder.tagScore);
            setShowAvatarAndMedal(vo, placeHolderMessageViewHolder.ivUserHead, placeHolderMessageViewHolder.ivUserCrown, placeHolderMessageViewHolder.ivMedal);
            setManagerBackground(vo, placeHolderMessageViewHolder.tvContentTxt);
            showPlaceHolderAnimation(placeHolderMessageViewHolder.tvContentTxt);
        } else if (holder instanceof RewardTipViewHolder) {
            final RewardTipViewHolder rewardTipViewHolder = (RewardTipViewHolder) holder;
            // reset() has an empty body, so this call changes nothing.
            rewardTipViewHolder.reset();
            final RewardTipVo rewardTipVo = ChatUtils.getRewardTipVoResource(vo);
            if (null != rewardTipVo) {
                rewardTipViewHolder.itemView.setVisibility(View.VISIBLE);
                rewardTipViewHolder.tvRewardTip.setText(rewardTipVo.getRewardTip());
                // The props icon loads asynchronously at mPropsLogoSize. On completion it is
                // appended after the text set above, with a space keeping the icon apart from the
                // tip text. A failed or cancelled load leaves the text alone.
                HJImageLoader.getInstance_v1().loadImage(rewardTipVo.getRewardPropsImg(), mPropsLogoSize, propsImageLoadOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        SpannableString spannableString = SpanUtils.getImageSpan(context, loadedImage);
                        rewardTipViewHolder.tvRewardTip.append(" ");
                        rewardTipViewHolder.tvRewardTip.append(spannableString);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // A reward tip whose resource cannot be read hides the whole row instead of
                // showing an empty one.
                rewardTipViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmoticonStickerHolder) {
            EmoticonStickerHolder emoticonStickerHolder = (EmoticonStickerHolder) holder;
            bindEmoticonStickerContent(emoticonStickerHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), emoticonStickerHolder.ivIdentity);
            setIsPrivate(vo, emoticonStickerHolder.ivPrivate);
        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            bindTopicContent(topicViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), topicViewHolder.ivIdentity);
            setIsPrivate(vo, topicViewHolder.ivPrivate);
        } else if (holder instanceof ExerciseViewHolder) {
            ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;
            bindExerciseContent(exerciseViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), exerciseViewHolder.ivIdentity);
            setIsPrivate(vo, exerciseViewHolder.ivPrivate);
        } else if (holder instanceof FileViewHolder) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            bindFileContent(fileViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), fileViewHolder.ivIdentity);
            setIsPrivate(vo, fileViewHolder.ivPrivate);
        } else if (holder instanceof ShareViewHolder) {
            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            bindShareContent(shareViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), shareViewHolder.ivIdentity);
            setIsPrivate(vo, shareViewHolder.ivPrivate);
        } else if (holder instanceof RecallViewHolder) {
            RecallViewHolder recallViewHolder = (RecallViewHolder) holder;
            bindRecallContent(recallViewHolder, vo, position);
        } else if (holder instanceof InvisibleViewHolder) {
            // 不可见的消息不绑定内容
        } else if (holder instanceof TestPaperViewHolder) {
            final TestPaperViewHolder testPaperViewHolder = (TestPaperViewHolder) holder;
            bindTestPaperContent(testPaperViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), testPaperViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, testPaperViewHolder.ivPrivate);
        } else if (holder instanceof ProgramArticleViewHolder) {
            final ProgramArticleViewHolder programPicViewHolder = (ProgramArticleViewHolder) holder;
            bindProgramPicVoiceContent(programPicViewHolder, vo, position);
            setIdentityView(vo.getFromId(), vo.getCategory().getValue(), vo.getSubjectId(), vo.getSubjectDomain().getValue(), programPicViewHolder.ivIdentity);//身份标识
            setIsPrivate(vo, programPicViewHolder.ivPrivate);
        } else {
            // Any holder type without its own branch above lands here and is cast to
            // UnKnowTypeHolder, which throws ClassCastException. Every new holder class therefore
            // needs a branch before this else.
            UnKnowTypeHolder unKnowTypeHolder = (UnKnowTypeHolder) holder;
            // Content type 100003 gets the unsupported-file-type message, and any other unknown
            // type gets the generic unsupported-message text.
            if (vo.getContentType() == 100003) {
                unKnowTypeHolder.tvTips.setText(context.getString(R.string.live_unsupport_msg_file_type));
            } else {
                unKnowTypeHolder.tvTips.setText(context.getString(R.string.live_unsupport_msg_type));
            }
        }
    }

}
