package com.quavivik.ralnotor.module.message.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.emoticon.core.AddEmoticonStickersActivity;
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants;
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.emotion.EmoticonVo;
import com.quavivik.ralnotor.scheme.SchemeUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.common.storage.HJStorageHelper;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The adapter itself is the click and long-click listener for item views, and it reads the message
 * from each view's tag.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    private Context context;
    /**
     * 是否是手机直播
     */
    private boolean isMobileLive;
    /**
     * 图片链接中添加固定的缩略标记
     */
    private String mImageThumbnailFix;

    /**
     * 是否显示转发
     */
    private boolean enableForward;

    /**
     * Subclasses look up tvSendTime from their own layouts; a holder built from this base alone
     * leaves it null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 将表情添加到收藏
     */
    private void onEmoticonAddClick(EmoticonVo emoticon) {
        // Close any alert left open by an earlier add request, so only the loading dialog shows
        // while this request runs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, null, false);
        Emoticon em = emoticon.getEmoticon();
        // A message without an Emoticon model gets one built from its key. A key that
        // isHttpEmoticon() reports as a link becomes a URL-type icon; any other key becomes a
        // CODE-type emoticon.
        if (em == null) {
            em = new Emoticon();
            if (emoticon.isHttpEmoticon()) {
                em.setType(EmoticonType.URL);
                em.setIconUri(emoticon.getEmoticonKey());
            } else {
                em.setType(EmoticonType.CODE);
                em.setCode(emoticon.getEmoticonKey());
            }
        }
        EmoticonProxyImpl.getSharedEmoticonProxyImpl().addFavoriteEmoticon(em, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer code) {
                // The result can arrive after the screen is gone, so return before touching the
                // loading dialog, toasts or alerts. isDestroyed() exists only from API 17
                // (JELLY_BEAN_MR1), so older devices check isFinishing() alone.
                if (context == null) {
                    return null;
                }
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing() ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                        return null;
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // There are three outcomes: success shows a toast, the full-list code opens an
                // alert that leads to the favorites manager, and any other code shows a failure
                // toast.
                if (code == EmoticonConstants.Companion.getTCP_STATUS_CODE_FAVORITE_SUCCESS()) {
                    ToastUtils.showShortToast(context, R.string.live_action_add_success);
                } else if (code == EmoticonConstants.Companion.getTCP_STATUS_CODE_FAVORITE_FAIL_MAX_COUNT()) {
                    // The alert is stored in mDialog so its buttons can dismiss it and a later add
                    // request closes it first. The title shows the number of favorites held when
                    // the result arrives.
                    mDialog = DialogUtils.showCommonAlertDialog(context, context.getString(R.string.live_emoticon_favorite_dialog_title,
                            String.valueOf(EmoticonProxyImpl.getSharedEmoticonProxyImpl().getFavoriteEmoticons().size())),
                            context.getString(R.string.live_action_emoticon_favorite_manager), context.getString(R.string.live_action_cancel), new CommonDialogCallback() {
                                @Override
                                public void doPositiveAction() {
                                    AddEmoticonStickersActivity.Companion.startActivity(context);
                                    mDialog.dismiss();
                                }

                                @Override
                                public void doNegativeAction() {
                                    mDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtils.showShortToast(context, R.string.live_action_emoticon_favorite_fail);
                }
                return null;
            }
        });
    }

    /**
     * 获取图片消息的url集合
     */
    private ArrayList<String> getPicUrlList(List<MessageVo> msgItems) {
        // A null list gives null, while an empty list or one with no matches gives an empty list.
        // Null entries are skipped. Only normal picture messages are kept, in list order, one URL
        // each.
        if (null == msgItems) {
            return null;
        }
        ArrayList<String> urlList = new ArrayList<String>();
        for (MessageVo message : msgItems) {
            if (null != message) {
                // 4 为图片消息
                if (message.getContentType() == 4) {
                    if (message.getProperty() == MessageVo.PROPERTY.Normal) {
                        urlList.add(getPicturePriorityUrl(message));
                    }
                }
            }
        }
        return urlList;
    }

    private String getImageThumbnailUrl(String url) {
        // The suffix is built on first use and then reused, so it keeps the width from the context
        // at that time. For example, a width of 300 px gives
        // "?imageMogr2/thumbnail/300x/format/jpg/quality/50".
        if (TextUtils.isEmpty(mImageThumbnailFix)) {
            mImageThumbnailFix = String.format("?imageMogr2/thumbnail/%sx/format/jpg/quality/50", DensityUtil.dip2px(context, 150));
        }
        // The suffix starts with "?", so url is expected to carry no query of its own.
        return url + mImageThumbnailFix;
    }

    private Dialog mDialog;

    public void enableForward(boolean enableForward) {
        this.enableForward = enableForward;
    }

    /**
     * These hold resource ids for role badges, set by the caller, and stay 0 until their setters
     * run.
     */
    private int ownerIdentityResource;
    private int managerIdentityResource;
    private int tManagerIdentityResource;
    private int guestIdentityResource;

    public void setOwnerIdentityResource(int ownerIdentityResource) {
        this.ownerIdentityResource = ownerIdentityResource;
    }

    public void setManagerIdentityResource(int managerIdentityResource) {
        this.managerIdentityResource = managerIdentityResource;
    }

    public void settManagerIdentityResource(int tManagerIdentityResource) {
        this.tManagerIdentityResource = tManagerIdentityResource;
    }

    public void setGuestIdentityResource(int guestIdentityResource) {
        this.guestIdentityResource = guestIdentityResource;
    }

    /**
     * 动作的回调接口
     */
    public interface OnActionListener {
        /**
         * 删除某一条消息
         *
         * @param msg
         */
        void delItem(MessageVo msg);

        /**
         * 消息撤回，该方法实现重新编辑的操作
         *
         * @param msg
         */
        void onRecallReeditAction(MessageVo msg);

        void onRecallAction(MessageVo item);

        /**
         * 信息超时操作
         *
         * @param msg
         */
        void sendTimeout(MessageVo msg);

        /**
         * 点击查看图片
         *
         * @param url
         * @param picUrlList
         */
        void gotoPhotoView(String url, ArrayList<String> picUrlList);

        /**
         * 点击查看资料
         *
         * @param DownloadCount 下载次数
         */
        void gotoFileDownloadOrViewActivity(int fileType, String fileName, long DownloadCount, long classID, String FileUrl);

        /**
         * 下载声音文件
         *
         * @param voiceMsgVo
         */
        void downloadVoice(MessageVo voiceMsgVo);

        /**
         * 发送广播信息至广播
         *
         * @param eventTag
         * @param boName
         * @param eventName
         * @param eventCode
         * @param id
         * @param serial
         */
        void sendBroadCastMsg(String eventTag, String boName, String eventName, String eventCode, String id, String serial);

        void onSchemeAction(String schemeUrl);
    }

    public interface OnNewerNoticeListener {
        /**
         * 下次不再显示
         *
         * @param msg
         */
        void dismissNextTime(MessageVo msg);
    }

    public interface OnAuthorityListener {
        /**
         * This is asked for a role before actions that need permission; the role values come from
         * the caller.
         */
        boolean hasAuthority(int role);

        boolean isGroupChat();

        boolean isUserChat();
    }

    private OnActionListener mActionListener;
    private OnChatActionListener mOnChatOperatorListener;

    /**
     * The view's tag must hold the MessageVo for that row, or the cast throws. Returning true
     * consumes every long press, even on views other than the avatar, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        MessageVo msg = (MessageVo) v.getTag();
        if (v.getId() == R.id.iv_userhead) {
            if (mOnChatOperatorListener != null) {
                // 4 为长按头像
                mOnChatOperatorListener.onAction(msg, 4);
            }
        }
        return true;
    }

    static class BaseCardViewHolder extends ViewHolder {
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
        TextView tvTime;
        ImageView ivIdentity;
        ImageView ivPrivate;

        /**
         * Layouts for the user's own messages have no identity or private marks, so for isMine
         * those fields stay null and must be null-checked when binding.
         */
        public BaseCardViewHolder(View itemView, boolean isMine) {
            super(itemView);
            llBottom = (LinearLayout) itemView.findViewById(R.id.topic_ll_bottom);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = (ImageView) itemView.findViewById(R.id.iv_user_crown);
            imageTopic = (ImageView) itemView.findViewById(R.id.topic_image);
            textTitle = (TextView) itemView.findViewById(R.id.topic_text_title);
            textContent = (TextView) itemView.findViewById(R.id.topic_text_content);
            textType = (TextView) itemView.findViewById(R.id.topic_text_type);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_pic_loading);
            flScore = (LinearLayout) itemView.findViewById(R.id.ll_user_score);
            tvScore = (TextView) itemView.findViewById(R.id.tv_user_score);
            tagScore = (ImageView) itemView.findViewById(R.id.tag_user_score);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_chat_medal);
            tvTime = (TextView) itemView.findViewById(R.id.topic_text_time);
            if (isMine) {
                return;
            }
            ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
            ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
        }
    }

    static class RecallViewHolder extends ViewHolder {
        TextView textRecall;
        TextView textRecallReedit;

        public RecallViewHolder(View itemview) {
            super(itemview);
            tvSendTime = (TextView) itemview.findViewById(R.id.tv_sendtime);
            textRecall = (TextView) itemview.findViewById(R.id.text_recall);
            textRecallReedit = (TextView) itemview.findViewById(R.id.text_recall_reedit);
        }
    }

    /**
     * Loading, tip, read-more and unknown-type holders extend RecyclerView.ViewHolder directly, so
     * they have no tvSendTime.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemview) {
            super(itemview);
            progressBar = (ProgressBar) itemview.findViewById(R.id.recycleview_header_progressbar);
        }
    }

    static class RewardTipViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardTip;

        public RewardTipViewHolder(View itemView) {
            super(itemView);
            tvRewardTip = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        public void reset() {
        }
    }

    static class PullDownReadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvTips;

        public PullDownReadMoreViewHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    static class UnKnowTypeHolder extends RecyclerView.ViewHolder {
        TextView tvTips;

        public UnKnowTypeHolder(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    static class PlaceHolderMessageViewHolder extends ViewHolder {
        public TextView tvNickName;
        public TextView tvContentTxt;
        public ImageView ivUserHead;
        public ImageView ivUserCrown;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;

        public PlaceHolderMessageViewHolder(View itemView) {
            super(itemView);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_username);
            tvContentTxt = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = (ImageView) itemView.findViewById(R.id.iv_user_crown);

            flScore = (LinearLayout) itemView.findViewById(R.id.ll_user_score);
            tvScore = (TextView) itemView.findViewById(R.id.tv_user_score);
            tagScore = (ImageView) itemView.findViewById(R.id.tag_user_score);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_chat_medal);
        }
    }

    static class ShareViewHolder extends ViewHolder {
        LinearLayout llBottom;
        TextView tvNickName;
        //获得父控件
        View rlContent;
        ImageView ivUserHead;
        ImageView ivUserCrown;
        //日常聊课件
        ImageView imageTopic;
        TextView textTitle;
        TextView textContent;
        TextView textType;
        TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivSendFail;
        ImageView ivIdentity;
        ImageView ivPrivate;

        /**
         * Each side finds only the views its layout has. Own messages get the send-fail icon, and
         * others get the identity and private marks. The fields of the other side stay null.
         */
        public ShareViewHolder(View itemView, boolean isMine) {
            super(itemView);
            llBottom = (LinearLayout) itemView.findViewById(R.id.topic_ll_bottom);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = (ImageView) itemView.findViewById(R.id.iv_user_crown);
            //日常聊课件
            imageTopic = (ImageView) itemView.findViewById(R.id.topic_image);
            textTitle = (TextView) itemView.findViewById(R.id.topic_text_title);
            textContent = (TextView) itemView.findViewById(R.id.topic_text_content);
            textType = (TextView) itemView.findViewById(R.id.topic_text_type);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_pic_loading);
            flScore = (LinearLayout) itemView.findViewById(R.id.ll_user_score);
            tvScore = (TextView) itemView.findViewById(R.id.tv_user_score);
            tagScore = (ImageView) itemView.findViewById(R.id.tag_user_score);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_chat_medal);
            if (isMine) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    static class FileViewHolder extends ViewHolder {

        public TextView tvNickName;
        public View rlContent;
        public ImageView ivUserHead;
        ImageView ivUserCrown;
        //日常聊课件
        public TextView textType;
        public ImageView imageFile;
        public TextView textContent;
        public TextView tvFileSize;
        public TextView tvLoading;
        LinearLayout flScore;
        TextView tvScore;
        ImageView tagScore;
        ImageView ivMedal;
        ImageView ivIdentity;
        ImageView ivPrivate;

        public FileViewHolder(View itemView, boolean isMine) {
            super(itemView);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_username);
            rlContent = itemView.findViewById(R.id.rl_content);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = (ImageView) itemView.findViewById(R.id.iv_user_crown);
            //日常聊课件
            textType = (TextView) itemView.findViewById(R.id.topic_text_type);
            imageFile = (ImageView) itemView.findViewById(R.id.topic_image);
            // This reuses the card layout's ids with a different meaning: the title view shows the
            // file name and the content view shows the file size.
            textContent = (TextView) itemView.findViewById(R.id.topic_text_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.topic_text_content);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_pic_loading);
            flScore = (LinearLayout) itemView.findViewById(R.id.ll_user_score);
            tvScore = (TextView) itemView.findViewById(R.id.tv_user_score);
            tagScore = (ImageView) itemView.findViewById(R.id.tag_user_score);
            ivMedal = (ImageView) itemView.findViewById(R.id.iv_chat_medal);
            if (isMine) {
                return;
            }
            ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
            ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
        }
    }

    static class TestPaperViewHolder extends BaseCardViewHolder {
        boolean isResult;

        /**
         * isResult is fixed when the holder is created, so result and non-result test papers need
         * holders created for each.
         */
        public TestPaperViewHolder(View itemView, boolean isMine, boolean isResult) {
            super(itemView, isMine);
            this.isResult = isResult;
        }
    }

    static class ProgramArticleViewHolder extends BaseCardViewHolder {
        public ProgramArticleViewHolder(View itemView, boolean isMine) {
            super(itemView, isMine);
        }
    }

    /**
     * 不可见ViewHolder
     */
    static class InvisibleViewHolder extends RecyclerView.ViewHolder {
        public InvisibleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * picName is a file name inside the external image cache dir. The result is null when the file
     * is missing or cannot be decoded.
     */
    private Bitmap getImageFromCache(String picName) {
        return BitmapFactory.decodeFile(HJStorageHelper.getExternalImageCacheDir(context).getAbsolutePath() + "/" + picName);
    }

    /**
     * If no action listener is set, the event is dropped without any error.
     */
    private void sendBIData(String eventTag, String boName, String eventName, String eventCode, String id, String serial) {
        if (mActionListener != null) {
            mActionListener.sendBroadCastMsg(eventTag, boName, eventName, eventCode, id, serial);
        }
    }

    /**
     * 判断链接是否指向当前群组
     */
    private boolean checkCurrentGroupScheme(String mLink, long groupId) {
        boolean isCurrentGroupId = false;
        if (!TextUtils.isEmpty(mLink) && mLink.contains("exampleapp://chat.example/groupchat?id=")) {
            Uri mUri = Uri.parse(mLink);
            if (mUri != null) {
                String id = SchemeUtils.getSchemeValueFromUri(mUri, "id");
                if (!TextUtils.isEmpty(id)) {
                    String replaceId = id.replace("/", "");
                    if (!TextUtils.isEmpty(replaceId) && String.valueOf(groupId).equals(replaceId)) {
                        isCurrentGroupId = true;
                    }
                }
            }
        }
        return isCurrentGroupId;
    }

    public void setMobileLive(boolean mobileLive) {
        isMobileLive = mobileLive;
    }

}
