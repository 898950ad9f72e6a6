package com.quavivik.ralnotor.module.message.adapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.widget.ChatImageView;
import com.quavivik.ralnotor.widget.CustomTextView;
import com.quavivik.ralnotor.widget.SelectableRoundedImageView;

/**
 * The adapter itself serves as the click and long-click listener. Every view wired to it shares
 * one handler, which has to tell the views apart.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * This is the common base for the message holders. Its constructor leaves tvSendTime null, so
     * every subclass constructor must assign it from its own layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This holder does not extend ViewHolder and so has no tvSendTime. Code that casts holders to
     * ViewHolder to set the time must skip intro rows.
     */
    static class IntroViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout headerView;
        TextView tvTips;

        public IntroViewHolder(View itemView) {
            super(itemView);

            headerView = itemView.findViewById(R.id.headerView);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    static class TextViewHolder extends ViewHolder {
        public TextView tvNickName;
        public CustomTextView tvContentTxt;
        public ImageView ivUserHead;
        public ImageView ivUserCrown;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        public ImageView ivSendFail;
        ImageView ivIdentity;
        ImageView ivPrivate;

        /**
         * isSend picks which direction-specific views are looked up. It must match the layout that
         * was inflated, since lookups for views the layout lacks return null.
         */
        public TextViewHolder(View itemView, boolean isSend) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            tvContentTxt = itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);
            // Each direction binds only its own extras. ivSendFail is null on received rows, and
            // ivIdentity and ivPrivate are null on sent rows, so binding code must check the
            // direction or null before using them.
            if (isSend) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    static class ImgViewHolder extends ViewHolder {
        public View imgParent;
        TextView tvNickName;
        ChatImageView ivContentImg;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivSendFail;
        View imgContainer;
        TextView tvProgressPersent;
        ImageView ivIdentity;
        ImageView ivPrivate;

        public ImgViewHolder(View itemView, boolean isSend) {
            super(itemView);

            imgParent = itemView.findViewById(R.id.rl_chatcontent);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            // This id is the same one the text holder uses for its content view, but here the
            // field is a ChatImageView. The layout inflated for this holder must declare that view
            // as a ChatImageView, or the constructor throws ClassCastException.
            ivContentImg = itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

            // On received rows, ivSendFail, imgContainer and tvProgressPersent stay null. On sent
            // rows, ivIdentity and ivPrivate do.
            if (isSend) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
                imgContainer = itemView.findViewById(R.id.img_container);
                tvProgressPersent = itemView.findViewById(R.id.progress_persent);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    static class EmoticonStickerHolder extends ViewHolder {
        public View imgParent;
        TextView tvNickName;
        ImageView ivContentImg;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivSendFail;
        View imgContainer;
        TextView tvProgressPersent;
        ImageView ivIdentity;
        ImageView ivPrivate;
        TextView tvStickerNotFound;

        public EmoticonStickerHolder(View itemView, boolean isSend) {
            super(itemView);

            imgParent = itemView.findViewById(R.id.rl_chatcontent);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            // This is the same content id again. In the sticker layout it must be an ImageView, or
            // the assignment throws ClassCastException.
            ivContentImg = itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

            // The direction split matches ImgViewHolder, while tvStickerNotFound below is looked
            // up for both directions.
            if (isSend) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
                imgContainer = itemView.findViewById(R.id.img_container);
                tvProgressPersent = itemView.findViewById(R.id.progress_persent);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }

            tvStickerNotFound = itemView.findViewById(R.id.tv_chatcontent_sticker_not_found);
        }
    }


    static class AudioViewHolder extends ViewHolder {

        TextView tvNickName;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        TextView tvVoiceTime;
        TextView tvVoiceWave;
        ImageView ivSendFail;
        TextView tvLoading;
        RelativeLayout mVoiceParent;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;

        //for receive message only
        ImageView ivUnPlay;
        ImageView ivIdentity;
        ImageView ivPrivate;


        /**
         * All other lookups run for both directions, so the sent and received audio layouts must
         * both contain these ids or the fields are null.
         */
        public AudioViewHolder(View itemView, boolean isSend) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvVoiceTime = itemView.findViewById(R.id.tv_voice_time);
            // The view behind this id is stored as a TextView, so every audio layout must declare
            // it as a TextView or a subclass.
            tvVoiceWave = itemView.findViewById(R.id.iv_wave_voice);
            // Unlike the other holders, this lookup runs for both directions. findViewById returns
            // null when the layout lacks the view, so ivSendFail can still be null on received
            // rows.
            ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            tvLoading = itemView.findViewById(R.id.tv_voice_loading);
            mVoiceParent = itemView.findViewById(R.id.rl_voicecontent);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

            // For sent messages, ivUnPlay, ivIdentity and ivPrivate stay null.
            if (!isSend) {
                ivUnPlay = (ImageView) itemView.findViewById(R.id.iv_unplay);
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    /**
     * Unlike the other holders this is an inner class, not a static one. Each instance keeps a
     * reference to the enclosing ChatAdapter, so it can only be created through an adapter
     * instance.
     */
    class StudyHybridTextViewHolder extends ViewHolder {
        TextView tvDigest;
        TextView tvTitle;
        TextView tvDetail;
        View tvLine;
        LinearLayout llParent;

        public StudyHybridTextViewHolder(View itemView) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);

            tvDigest = itemView.findViewById(R.id.tv_digest);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvLine = itemView.findViewById(R.id.view_line);
            llParent = itemView.findViewById(R.id.ll_group);
        }

    }


    static class StudyHybridTextPicViewHolder extends ViewHolder {

        public SelectableRoundedImageView ivImg;
        public TextView tvDigest;
        public TextView tvTitle;
        public View tvLine;
        public LinearLayout llParent; //parent
        public View llHybridContent;
        public LinearLayout llHybridSubContent;

        public StudyHybridTextPicViewHolder(View itemView) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);


            ivImg = itemView.findViewById(R.id.iv_study_pic);
            tvDigest = itemView.findViewById(R.id.tv_digest);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLine = itemView.findViewById(R.id.view_line);
            // ll_group is typed as LinearLayout here and in StudyHybridTextViewHolder, but only as
            // View in StudySingleTextPicViewHolder. The hybrid layouts must therefore use a
            // LinearLayout for that id.
            llParent = itemView.findViewById(R.id.ll_group);
            llHybridContent = itemView.findViewById(R.id.ll_hybrid_content);
            llHybridSubContent = itemView.findViewById(R.id.ll_hybrid_sub_content);
        }
    }

    static class StudySingleTextPicViewHolder extends ViewHolder {

        SelectableRoundedImageView ivImg;
        TextView tvDigest;
        TextView tvTitle;
        TextView tvReadAll;
        View tvLine;
        View llParent;

        public StudySingleTextPicViewHolder(View itemView) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);


            ivImg = itemView.findViewById(R.id.iv_study_pic);
            tvDigest = itemView.findViewById(R.id.tv_digest);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvReadAll = itemView.findViewById(R.id.tv_read_all);
            tvLine = itemView.findViewById(R.id.view_line);
            llParent = itemView.findViewById(R.id.ll_group);
        }
    }


    static class ExerciseViewHolder extends ViewHolder {

        TextView tvNickName;
        View rlContent;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        ImageView imageTopic;
        TextView textTitle;
        TextView textType;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivIdentity;
        ImageView ivPrivate;

        public ExerciseViewHolder(View itemView, boolean isSend) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            imageTopic = itemView.findViewById(R.id.topic_image);
            textTitle = itemView.findViewById(R.id.topic_text_title);
            textType = itemView.findViewById(R.id.topic_text_type);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);
            // This holder keeps no send-fail view. The identity and private badges are bound only
            // for received rows and stay null on sent ones.
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    static class TopicViewHolder extends ViewHolder {

        LinearLayout llBottom;
        TextView tvNickName;
        View rlContent;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        ImageView imageTopic;
        TextView textTitle;
        TextView textContent;
        TextView textType;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivIdentity;
        ImageView ivPrivate;

        /**
         * llBottom is the only view this holder has beyond the fields shared with
         * ExerciseViewHolder. Both read the same topic ids with the same roles.
         */
        public TopicViewHolder(View itemView, boolean isSend) {
            super(itemView);
            llBottom = itemView.findViewById(R.id.topic_ll_bottom);
            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            imageTopic = itemView.findViewById(R.id.topic_image);
            textTitle = itemView.findViewById(R.id.topic_text_title);
            textContent = itemView.findViewById(R.id.topic_text_content);
            textType = itemView.findViewById(R.id.topic_text_type);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);
            // As in ExerciseViewHolder, ivIdentity and ivPrivate are null on sent rows.
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    static class RecordViewHolder extends ViewHolder {


        public TextView tvNickName;
        public View rlContent;
        public ImageView ivUserHead;
        ImageView ivUserCrown;

        public TextView textTitle;
        public ImageView imageRecord;
        public TextView textContent;
        public TextView timePeriod;

        TextView tvLoading;

        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivIdentity;
        ImageView ivPrivate;

        public RecordViewHolder(View itemView, boolean isSend) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);

            // These fields reuse the topic layout ids under other roles. textTitle reads
            // topic_text_type, textContent reads topic_text_title, and timePeriod reads
            // topic_text_content, so renaming or retyping those ids changes both this holder and
            // TopicViewHolder.
            textTitle = itemView.findViewById(R.id.topic_text_type);
            imageRecord = itemView.findViewById(R.id.topic_image);
            textContent = itemView.findViewById(R.id.topic_text_title);
            timePeriod = itemView.findViewById(R.id.topic_text_content);

            tvLoading = itemView.findViewById(R.id.tv_pic_loading);

            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);
            // As in ExerciseViewHolder, ivIdentity and ivPrivate are null on sent rows.
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }

    }

/**
 * This yields a Transformer for a given message. The adapter keeps no state for it, so an
 * implementation sees each message independently.
 */
public interface AvatarTransformer {
        Transformer transform(MessageVo messageVo);
    }
}
