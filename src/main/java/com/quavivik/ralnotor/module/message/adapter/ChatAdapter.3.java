package com.quavivik.ralnotor.module.message.adapter;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.SizeConverter;
import com.quavivik.common.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Adapter for chat message rows. It is its own click listener for avatars. Each avatar and card
 * carries its MessageVo as the view tag, so the shared listeners can tell which message was
 * touched.
 */
public class ChatAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{

    private Context context;
    /**
     * When true, tapping any card only shows a toast asking the user to stay on the live. No
     * navigation or report is fired.
     */
    private boolean isMobileLive;
    private DisplayImageOptions recordImageLoadOptions = null;
    private DisplayImageOptions exerciseImageLoadOptions = null;

    // 最大的缩略图的宽高
    private int mMaxImageSize;

    // 最小的缩略图的宽高
    private int mMinImageSize;

    private OnActionListener mActionListener;
    private View.OnLongClickListener mLongClickListener;
    private View.OnClickListener mRecallReeditListener;


    /**
     * Card holder for program picture and voice posts. It adds nothing to the base card holder.
     */
    static class ProgramArticleViewHolder extends BaseCardViewHolder {

        public ProgramArticleViewHolder(View itemView, boolean isSelf) {
            super(itemView, isSelf);
        }
    }

    static class TestPaperViewHolder extends BaseCardViewHolder {
        /**
         * False binds an assignment with question count and time window. True binds an examination
         * result with plain content.
         */
        boolean isResult;

        public TestPaperViewHolder(View itemView, boolean isSelf, boolean isResult) {
            super(itemView, isSelf);
            this.isResult = isResult;
        }
    }

    /**
     * Row for a recalled message. It also fills the inherited tvSendTime so setShowTimeView works
     * on it.
     */
    static class RecallViewHolder extends ViewHolder {
        TextView textRecall;
        TextView textRecallReedit;
        public RecallViewHolder(View itemView) {
            super(itemView);
            tvSendTime = itemView.findViewById(com.quavivik.ralnotor.live.R.id.tv_sendtime);
            textRecall = itemView.findViewById(com.quavivik.ralnotor.live.R.id.text_recall);
            textRecallReedit = itemView.findViewById(com.quavivik.ralnotor.live.R.id.text_recall_reedit);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds a topic or assignment card. The card data is parsed from the message JSON only on
     * first bind and then cached on the message.
     */
    private void bindTopicContent(TopicViewHolder holder, final MessageVo vo, int position) {

        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        GroupTopicVo tempGroupTopicVo;
        // The instanceof check also rejects a cached object of another type, which is then
        // replaced by a fresh parse.
        if (vo.getContentObject() != null && vo.getContentObject() instanceof GroupTopicVo) {
            tempGroupTopicVo = (GroupTopicVo) vo.getContentObject();
        } else {
            tempGroupTopicVo = JSONUtils.fromJsonString(vo.getContent(), GroupTopicVo.class);
            // A failed parse falls back to an empty GroupTopicVo, so the getters below never see
            // null and the JSON is not parsed again on every bind.
            if (tempGroupTopicVo == null) {
                tempGroupTopicVo = new GroupTopicVo();
            }
            vo.setContentObject(tempGroupTopicVo);
        }
        final GroupTopicVo groupTopicVo = tempGroupTopicVo;
        holder.llBottom.setVisibility(View.VISIBLE);
        holder.textTitle.setText(groupTopicVo.getTitle());
        // Type 3 shows the question count through an HTML-formatted string instead of the content
        // text.
        if(groupTopicVo.getType() == 3) {
            holder.textContent.setText(Html.fromHtml(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_assignment_item_format_num,"" + groupTopicVo.getQuestionNum())));
        } else {
            holder.textContent.setText(groupTopicVo.getContent());
        }
        // Only type 1 gets the topic label. Every other type, including 3, gets the assignment
        // label.
        String text = groupTopicVo.getType() == 1 ? context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_topic) : context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_assignment);
        holder.textType.setText(text);
        HJImageLoader.getInstance_v1().displayImage(groupTopicVo.getCoverUrl(), holder.imageTopic, recordImageLoadOptions);
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMobileLive){
                    ToastUtils.makeText(context, context.getString(com.quavivik.ralnotor.live.R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(groupTopicVo.getUrl());
                }
                BIReportHammer.create()
                    .buildEvent(context, "groupchat_share_thread_card")
                    .addExtData("groupid", String.valueOf(vo == null ? -1 : vo.getSubjectId()))
                    .addExtData("threadid", String.valueOf(groupTopicVo == null ? -1 : groupTopicVo.getThreadId()))
                    .commit();
            }
        });
        // The tag lets the shared long-click listener find the message.
        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);


        // Avatars of Study-domain messages get no tag or click handler here.
        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
        }
    }

    /**
     * Builds the recall notice. The name is picked in this order: a name already stored on the
     * message, then the sender's own name when the sender recalled it, then the operator's name
     * looked up by id cast to int.
     */
    private void bindRecallContent(RecallViewHolder holder, final MessageVo vo, int position) {
        setShowTimeView(vo, holder, position);
        //构建撤回 显示语
        final String showName;
        if(!TextUtils.isEmpty(vo.getOperatorDisplayName())) {
            showName = vo.getOperatorDisplayName();
        } else if(vo.getFromId() == vo.getOperatorId()){
            showName = getShowName(vo);
        } else {
            showName = LogicVoConvertUtils.getUserShowName((int)vo.getOperatorId());
        }

        // Storing the name means later binds of the same message take the first branch.
        vo.setOperatorDisplayName(showName);

        // Hidden first because a recycled holder may still show the link from an earlier row.
        holder.textRecallReedit.setVisibility(View.GONE);
        String text;
        if(vo.getOperatorId() == vo.getFromId()) {

            if(vo.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {//自己撤回的自己的消息
                text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_recall_self_to_self);
                // The re-edit link appears only for content types 1 and 12, and only within 5
                // minutes of the recall (5 * 60 * 1000 = 300000 ms). Elapsed time uses the clock
                // corrected by the remote offset. For example, a recall 299 s ago shows the link,
                // while one 300 s ago does not.
                if((vo.getContentType() == 1 || vo.getContentType() == 12)
                        && SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - vo.getOperatorTime() < 5 * 60 * 1000) {
                    holder.textRecallReedit.setVisibility(View.VISIBLE);
                    // The separator joins the notice to the re-edit link shown after it.
                    text = text + ", ";
                }
            } else {//别人撤回了其本人的消息
                text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_recall_self_to_other, showName);
            }

        } else {
            if(vo.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {//自己撤回了别人的消息
                text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_recall_member_to_self);
            } else {//别人撤回了别人的消息
                text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_recall_member_to_other, showName);
            }
        }

        holder.textRecall.setText(text);
        // The re-edit listener reads the message back from this tag.
        holder.textRecallReedit.setTag(vo);
        holder.textRecallReedit.setOnClickListener(mRecallReeditListener);
    }

    /**
     * Binds an exercise card. Its title shows the topic content rather than the title, and the
     * cover uses the exercise image options.
     */
    private void bindExerciseContent(ExerciseViewHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        GroupTopicVo tempGroupFileVo;
        if (vo.getContentObject() != null && vo.getContentObject() instanceof GroupTopicVo) {
            tempGroupFileVo = (GroupTopicVo) vo.getContentObject();
        } else {
            tempGroupFileVo = JSONUtils.fromJsonString(vo.getContent(), GroupTopicVo.class);
            if (tempGroupFileVo == null) {
                tempGroupFileVo = new GroupTopicVo();
            }
            vo.setContentObject(tempGroupFileVo);
        }

        final GroupTopicVo groupTopicVo = tempGroupFileVo;
        holder.textTitle.setText(groupTopicVo.getContent());
        HJImageLoader.getInstance_v1().displayImage(groupTopicVo.getCoverUrl(), holder.imageTopic, exerciseImageLoadOptions);
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMobileLive){
                    ToastUtils.makeText(context, context.getString(com.quavivik.ralnotor.live.R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(groupTopicVo.getUrl());
                }
                BIReportHammer.create()
                        .buildEvent(context, "ralnotor_homework_card_click")
                        .addExtData("homeworkid", String.valueOf(groupTopicVo == null ? -1 : groupTopicVo.getExerciseId()))
                        .commit();
            }
        });
        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);

        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
        }
    }

    /**
     * Binds a file card. When no file info is found, the name, size and icon are not set and the
     * avatar gets no handler.
     */
    private void bindFileContent(FileViewHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        final GroupFileVo tempGroupFileVo = ChatUtils.getGroupFileVo(vo);

        if (tempGroupFileVo != null){
            holder.textContent.setText(tempGroupFileVo.getFilename());
            holder.tvFileSize.setText(SizeConverter.convertBytes(tempGroupFileVo.getFilesize(), true));
            holder.textType.setText(context.getResources().getString(com.quavivik.ralnotor.live.R.string.live_chat_file));
            // Unrecognised extensions fall back to the generic unknown-file icon.
            Drawable fileTypeDrawable = getFileTypeDrawable(tempGroupFileVo.getFilename());
            if (fileTypeDrawable != null) {
                holder.imageFile.setImageDrawable(fileTypeDrawable);
            } else {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(com.quavivik.ralnotor.live.R.drawable.cc_pubres_file_type_unknow));
            }

            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
                holder.ivUserHead.setTag(vo);
                holder.ivUserHead.setOnClickListener(this);
            }
        }

        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMobileLive){
                    ToastUtils.makeText(context, context.getString(com.quavivik.ralnotor.live.R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without file info a tap does nothing. The nickname passed on is whatever the
                // name view currently shows.
                if (mActionListener != null && tempGroupFileVo != null) {
                    mActionListener.gotoFileDownloadOrViewActivity(tempGroupFileVo.getFileid(), tempGroupFileVo.getFilename(),
                            tempGroupFileVo.getFilesize(), tempGroupFileVo.getTgroupid(), holder.tvNickName.getText().toString());
                }
            }
        });

        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);
    }

    /**
     * Binds a test paper card as either an assignment or an examination result, depending on the
     * holder.
     */
    private void bindTestPaperContent(TestPaperViewHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        GroupTopicVo tempGroupTopicVo;
        if (vo.getContentObject() != null && vo.getContentObject() instanceof GroupTopicVo) {
            tempGroupTopicVo = (GroupTopicVo) vo.getContentObject();
        } else {
            tempGroupTopicVo = JSONUtils.fromJsonString(vo.getContent(), GroupTopicVo.class);
            if (tempGroupTopicVo == null) {
                tempGroupTopicVo = new GroupTopicVo();
            }
            vo.setContentObject(tempGroupTopicVo);
        }

        final GroupTopicVo groupTopicVo = tempGroupTopicVo;
        holder.llBottom.setVisibility(View.VISIBLE);
        // The time row starts hidden so a recycled holder does not keep a previous card's time. It
        // is shown again only for assignments whose start and end times are both above zero.
        holder.tvTime.setVisibility(View.GONE);
        holder.textTitle.setText(groupTopicVo.getTitle());
        String text;
        if (!holder.isResult) {
            text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_assignment);
            holder.textContent.setText(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_question_num, groupTopicVo.getQuestionNum()));
            if (groupTopicVo.getStartTime() > 0 && groupTopicVo.getEndTime() > 0 && holder.tvTime != null) {
                // Times are formatted in UTC as yyyy.MM.dd HH:mm, not in device local time.
                String startTime = TimeUtils.formatMillsUTC(groupTopicVo.getStartTime(), "yyyy.MM.dd HH:mm");
                String endTime = TimeUtils.formatMillsUTC(groupTopicVo.getEndTime(), "yyyy.MM.dd HH:mm");
                holder.tvTime.setText(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_paper_time, startTime, endTime));
                holder.tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.textContent.setText(groupTopicVo.getContent());
            text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_examination);
        }

        holder.textType.setText(text);
        HJImageLoader.getInstance_v1().displayImage(groupTopicVo.getCoverUrl(), holder.imageTopic, recordImageLoadOptions);
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMobileLive){
                    ToastUtils.makeText(context, context.getString(com.quavivik.ralnotor.live.R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(groupTopicVo.getUrl());
                }
                // Test paper taps report the same event and fields as topic cards.
                BIReportHammer.create()
                        .buildEvent(context, "groupchat_share_thread_card")
                        .addExtData("groupid", String.valueOf(vo == null ? -1 : vo.getSubjectId()))
                        .addExtData("threadid", String.valueOf(groupTopicVo == null ? -1 : groupTopicVo.getThreadId()))
                        .commit();
            }
        });
        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);

        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
        }
    }

    private void bindProgramPicVoiceContent(ProgramArticleViewHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        GroupTopicVo tempGroupTopicVo;
        if (vo.getContentObject() != null && vo.getContentObject() instanceof GroupTopicVo) {
            tempGroupTopicVo = (GroupTopicVo) vo.getContentObject();
        } else {
            tempGroupTopicVo = JSONUtils.fromJsonString(vo.getContent(), GroupTopicVo.class);
            if (tempGroupTopicVo == null) {
                tempGroupTopicVo = new GroupTopicVo();
            }
            vo.setContentObject(tempGroupTopicVo);
        }

        final GroupTopicVo groupTopicVo = tempGroupTopicVo;
        holder.textTitle.setText(groupTopicVo.getTitle());
        holder.textContent.setText(groupTopicVo.getContent());
        // Type 1 is labelled picture and type 2 voice. Any other type leaves the label empty.
        String text = "";
        if (groupTopicVo.getType() == 1) {
            text = context.getResources().getString(com.quavivik.ralnotor.live.R.string.live_chat_card_program_pic);
        } else if (groupTopicVo.getType() == 2) {
            text = context.getResources().getString(com.quavivik.ralnotor.live.R.string.live_chat_card_program_voice);
        }
        holder.textType.setText(text);
        HJImageLoader.getInstance_v1().displayImage(groupTopicVo.getCoverUrl(), holder.imageTopic, recordImageLoadOptions);
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isMobileLive){
                    ToastUtils.makeText(context, context.getString(com.quavivik.ralnotor.live.R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(groupTopicVo.getUrl());
                }
            }
        });
        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);

        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
        }
    }

    /**
     * Returns null when the suffix is not recognised (type -1), so the caller picks a fallback
     * icon.
     */
    private Drawable getFileTypeDrawable(String fileName){
        int fileType = FileTypeParse.getFileTypeBySuffix(fileName);
        if(fileType != -1){
            return FileTypeParse.getDrawableByFileTypeIndex(context, fileType);
        }else{
            return null;
        }
    }

    /**
     * Sizes a picture thumbnail. Known dimensions give a fixed size from getDisplayPoint. Unknown
     * ones (null picture or non-positive sizes) wrap content, kept between mMinImageSize and
     * mMaxImageSize.
     */
    private void setImageSize(ImageView imageView, PictureVo pictureVo) {
        int imageWidth = 0;
        int imageHeight = 0;
        if (pictureVo == null) {
            imageWidth = 0;
            imageHeight = 0;
        }else if (pictureVo.getLogicWidth() > 0){
            imageWidth = pictureVo.getLogicWidth();
            imageHeight = pictureVo.getLogicHeight();
        }else {
            imageWidth = pictureVo.getWidth();
            imageHeight = pictureVo.getHeight();
        }


        if (imageWidth > 0 && imageHeight > 0) {
            Point point = getDisplayPoint(imageWidth, imageHeight);
            // Bound adjustment is off so the drawable's aspect ratio does not resize the view away
            // from the computed size.
            imageView.setAdjustViewBounds(false);
            imageView.getLayoutParams().width = point.x;
            imageView.getLayoutParams().height = point.y;
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setMaxHeight(mMaxImageSize);
            imageView.setMaxWidth(mMaxImageSize);
            imageView.setMinimumHeight(mMinImageSize);
            imageView.setMinimumWidth(mMinImageSize);

        }
    }

}
