package com.quavivik.ralnotor.module.message.adapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.module.emotion.EmoticonVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The synchronized wrapper makes single calls atomic. Iterating over the list still needs its
     * lock.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<MessageVo>());

    private Dialog mDialog;
    private OnActionListener mActionListener;
    private OnChatActionListener mOnChatOperatorListener;
    private Context context;

    private DisplayImageOptions imageLoadOptions = null;

    private boolean isMobileLive;

    public interface OnActionListener {
        void delItem(MessageVo messageVo);
        void sendTimeout(MessageVo messageVo);
        void gotoPhotoView(String imgurl, ArrayList<String> alUrls);
        void gotoFileDownloadOrViewActivity(int fileId, String fileUrl,
                                            long fileSize, long videoDuring, String srcFileName);
        void onSchemeAction(String html);
        void onRecallAction(MessageVo item);
        void onRecallReeditAction(MessageVo item);
        void downloadVoice(MessageVo message);
        void sendBroadCastMsg(String action,String tag,String roomId,String messageId,String key,String value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSendTime;

        public ViewHolder(View view) {
            super(view);

        }
    }

    // Most content types map to one view type for the current user's messages and another for others'
    @Override
    public int getItemViewType(int position) {
        MessageVo messageVo = messageList.get(position);
        // Content type -2 maps to view type -1 before any domain or sender check.
        if(messageVo.getContentType() == -2){
            return -1;
        }else if(messageVo.getSubjectDomain() == MessageVo.DOMAIN.Study){
            if(messageVo.getContentType() == 6){
                return 6;
            }else if(messageVo.getContentType() == 1){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 0;
                } else {
                    return 1;
                }
            }else if(messageVo.getContentType() == 4 || messageVo.getContentType() == 2){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 2;
                } else {
                    return 3;
                }
            }else if(messageVo.getContentType() == 3){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 4;
                } else {
                    return 5;
                }
            }else if(messageVo.getContentType() == 7){
                return 7;
            }else if(messageVo.getContentType() == 8){
                return 8;
            }else if(messageVo.getContentType() == 9){
                return 9;
            }else if(messageVo.getContentType() == 18){
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 18;
                } else {
                    return 16;
                }
            } else if (messageVo.getContentType() == 19) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 19;
                } else {
                    return 17;
                }
            } else {
                return 14;
            }
        }else{
            // System-sender messages are handled before recall and content type: 13 gives 12, 17
            // gives 15, and everything else gives the notice view 6.
            if (messageVo.getFromDomain() == MessageVo.DOMAIN.System) {
                if (messageVo.getContentType() == 13) {
                    return 12;
                } else if(messageVo.getContentType() == 17){
                    return 15;
                }else{
                    return 6;
                }
            } else if(messageVo.getProperty() == MessageVo.PROPERTY.Recall) {
                return 30;
            } else if (messageVo.getContentType() == 1 || messageVo.getContentType() == 12) {
                RichText richText = ChatUtils.getRichText(messageVo);
                // An at-all rich text (12) uses view type 6, the same as a system notice, whatever
                // its sender.
                if(messageVo.getContentType() == 12 && richText != null && richText.isAtAll()){
                    return 6;
                } else {
                    if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } else if (messageVo.getContentType() == 4 || messageVo.getContentType() == 2) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 3;
                } else {
                    return 2;
                }
            } else if(messageVo.getContentType() == 3){
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 5;
                } else {
                    return 4;
                }
            } else if(messageVo.getContentType() == 10){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 11;
                }else {
                    return 10;
                }
            } else if(messageVo.getContentType() == 16){
                return 13;
            } else if(messageVo.getContentType() == 18){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 18;
                }else {
                    return 16;
                }
            } else if(messageVo.getContentType() == 19){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 19;
                }else {
                    return 17;
                }
            } else if (messageVo.getContentType() == 20) {
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 21;
                }else {
                    return 20;
                }
            } else if (messageVo.getContentType() == 21) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 25;
                } else {
                    return 24;
                }
            } else if (messageVo.getContentType() == 22) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 23;
                } else {
                    return 22;
                }
            } else if (messageVo.getContentType() == 24) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 29;
                } else {
                    return 28;
                }
            } else if (messageVo.getContentType() == 26) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 32;
                } else {
                    return 31;
                }
            } else if (messageVo.getContentType() == 27) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 11;
                } else {
                    return 10;
                }
            } else if (messageVo.getContentType() == 28) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 34;
                } else {
                    return 33;
                }
            } else if (messageVo.getContentType() == 29) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 36;
                } else {
                    return 35;
                }
            } else if(messageVo.getContentType() == 30){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()){
                    return 38;
                }else {
                    return 37;
                }
            }else{
                return 14;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is 0 when the list is null.
        return null == messageList ? 0 : messageList.size();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_chatcontent) {
            MessageVo messageVo = (MessageVo) view.getTag();
            Object o = view.getTag(R.id.live_id_load_pic_status);
            // When present, the tag must hold an Integer, or the unboxing cast fails. Status 1
            // retries the load instead of opening the viewer, and this retry runs even in mobile
            // live mode.
            if (o != null && ((int) o == 1)) { // 图片加载失败了
                ImageView imageView = (ImageView) view;
                PictureVo pictureVo = ChatUtils.getPictureResource(messageVo);
                if (pictureVo != null) {
                    // The uploaded picture URL is preferred. The raw message content is used when
                    // the message has no picture resource.
                    loadImage(messageVo, pictureVo.getUploadUrl(), imageView, imageLoadOptions);
                } else {
                    loadImage(messageVo, messageVo.getContent(), imageView, imageLoadOptions);
                }
            } else {
                // In mobile live mode the picture viewer is blocked and a toast asks the user to
                // stay on the live.
                if (isMobileLive) {
                    ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                String imageUrl = getPicturePriorityUrl(messageVo);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The viewer receives the picture URLs of the whole message list, not only the
                    // tapped one.
                    ArrayList<String> alImgList = getPicUrlList(messageList);
                    if (null != mActionListener) {
                        mActionListener.gotoPhotoView(imageUrl, alImgList);
                    }
                }
            }
        } else if (id == R.id.rl_chatcontent) {
            if (isMobileLive) {
                ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                return;
            }
            MessageVo messageVo = (MessageVo) view.getTag();
            String imageUrl = getPicturePriorityUrl(messageVo);
            if (!TextUtils.isEmpty(imageUrl)) {
                ArrayList<String> alImgList = getPicUrlList(messageList);
                if (null != mActionListener) {
                    mActionListener.gotoPhotoView(imageUrl, alImgList);
                }
            }
        } else if (id == R.id.tv_copy) { // 复制
            MessageVo messageVo = (MessageVo) view.getTag();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (messageVo.getContentType() == 10
                    || messageVo.getContentType() == 27) {
                RecordCardVo cardVo = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
                if (cardVo != null && cardVo.getCopyContent() != null) {
                    // Copied card text is capped at 1000 characters, e.g. a 1500-character text
                    // keeps its first 1000.
                    if (cardVo.getCopyContent().length() > 1000) { // 增加长度限制，防止出现剪切的内容超过限制的情况
                        cmb.setText(cardVo.getCopyContent().substring(0, 1000));
                    } else {
                        cmb.setText(cardVo.getCopyContent());
                    }
                    ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(context, "copy error [no content for copy]", Toast.LENGTH_SHORT).show();
                }

                // The Msg_Copy report is sent whether or not a copy text was found.
                HashMap<String, Object> map = new HashMap<>();
                map.put("groupid", messageVo.getSubjectId());
                map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                map.put("programid", ProxyFactory.getInstance().getChatProxy().getVideoId(cardVo));
                BIReportUtils.onEvent(context, "Msg_Copy",map);


            } else if (messageVo.getContentType() == 20
                    || messageVo.getContentType() == 21
                    || messageVo.getContentType() == 26) {
                GroupTopicVo topicVo = JSONUtils.fromJsonString(messageVo.getContent(), GroupTopicVo.class);
                if (topicVo != null) {
                    // Title and URL are joined with one space, e.g. "Topic" and "u" give "Topic
                    // u".
                    String clipText = topicVo.getTitle() + " " + topicVo.getUrl();
                    if(!TextUtils.isEmpty(clipText) && clipText.length() > 1000){
                        cmb.setText(clipText.substring(0, 1000));
                    } else if (!TextUtils.isEmpty(clipText)) {
                        cmb.setText(clipText);
                    } else {
                        ToastUtils.makeText(context, "copy error [no content for copy]", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(context, "copy error [no content for copy]", Toast.LENGTH_SHORT).show();
                }
            } else if(messageVo.getContentType() == 12){
                RichText richText = ChatUtils.getRichText(messageVo);
                if(richText != null){
                    String text = richText.getDisplayContent();
                    // For an at-all message, the localized at-all label goes on its own line ahead
                    // of the text.
                    if (richText.isAtAll()) {
                        text = context.getString(R.string.live_at_all) + "\n" + text;
                    }
                    // Text longer than 1000 characters is cut to its first 999.
                    if(text.length() > 1000){
                        cmb.setText(text.substring(0, 999));
                    } else {
                        cmb.setText(text);
                    }
                    ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
                }
            } else if(messageVo.getContentType() == 24){
                ShareVo vo = ChatUtils.getShareResource(messageVo);
                if(vo != null){
                    String clipText = vo.getShareTitle() + " " + vo.getLink();
                    if(!TextUtils.isEmpty(clipText) && clipText.length() > 1000){
                        cmb.setText(clipText.substring(0, 1000));
                    } else if(!TextUtils.isEmpty(clipText)){
                        cmb.setText(clipText);
                    } else {
                        ToastUtils.makeText(context, "copy error [no content for copy]", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                // Other content types copy the raw content. Text longer than 1000 characters is
                // cut to its first 999.
                if (messageVo.getContent().length() > 1000) { // 增加长度限制，防止出现剪切的内容超过限制的情况
                    cmb.setText(messageVo.getContent().substring(0, 999));
                } else {
                    cmb.setText(messageVo.getContent());
                }
                ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
            }
            // Every copy path that does not return early closes the action dialog.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }

        }
        else if (id == R.id.iv_userhead) { // 用户头像
            MessageVo messageVo = (MessageVo) view.getTag();
            if (null != this.mOnChatOperatorListener) {
                mOnChatOperatorListener.onAction(messageVo, 3);
            }
        }
        else if (id == R.id.tv_tips) { // 邀请好友/分享课程
            MessageVo messageVo = (MessageVo) view.getTag();
            String stringInvite = context.getResources().getString(R.string.live_invite_fans_to_group);
            String stringShare = context.getResources().getString(R.string.live_share_group);
            String modify = context.getResources().getString(R.string.live_modify_here);
            String set = context.getResources().getString(R.string.live_set_here);
            if (null != mOnChatOperatorListener) {
                // The content is matched against localized strings in this order, so a tip holding
                // both the invite and the share text triggers action 1. Text matching none of them
                // triggers no action.
                if (messageVo.getContent().contains(stringInvite)) {
                    mOnChatOperatorListener.onAction(messageVo,
                            1);
                } else if (messageVo.getContent().contains(stringShare)) {
                    mOnChatOperatorListener.onAction(messageVo,
                            2);
                } else if (messageVo.getContent().contains(modify) || messageVo.getContent().contains(set)) {
                    mOnChatOperatorListener.onAction(messageVo,
                            5);
                }
            }
        } else if (id == R.id.tv_transmit) { // 转发
            // A guest is sent to login instead of forwarding. The fast-click check keeps rapid
            // taps from opening login more than once, and the return stops the forward in both
            // cases.
            if(!CCAccountSDK.getInstance().isRegisterUser()){
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                CCAccountSDK.getInstance().foregroundLogin(context, false,null);
                return;
            }
            onTransmitClick((MessageVo)view.getTag());
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }

        } else if(id == R.id.tv_add){ // 动态表情收藏
            // The tag on this view must be an EmoticonVo, not a MessageVo.
            onEmoticonAddClick((EmoticonVo) view.getTag());
        } else if(id == R.id.tv_recall){ // 撤回
            // A guest cannot recall. Login is opened at most once per burst of taps, and the
            // recall does not run.
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
                return;
            }
            MessageVo vo = (MessageVo) view.getTag();
            if(mActionListener != null){
                mActionListener.onRecallAction(vo);
            }

            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } else if (id == R.id.tv_quote) { // 点击引用
            // A guest cannot quote. Login is opened at most once per burst of taps, and action 7
            // is not sent.
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
                return;
            }

            if (null != mOnChatOperatorListener) {
                mOnChatOperatorListener.onAction((MessageVo)view.getTag(), 7);
            }

            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    //转发点击事件
    private void onTransmitClick(MessageVo messageVo) {
        // Forwarding rewrites the tagged MessageVo in place: content type, content and content
        // object are replaced, so anything else holding the same object sees the change. When no
        // CCPersonalRouter is registered, nothing is changed and nothing is sent.
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if(router != null){
            // 将需要转发的信息过滤成文本和分享信息
            if(messageVo.getContentType() == 12){
                String text = "";
                RichText richText = ChatUtils.getRichText(messageVo);
                if(richText != null){
                    text = richText.getDisplayContent();
                    if(richText.isAtAll()){
                        text = context.getString(R.string.live_at_all) + "\n" + text;
                    }
                }
                messageVo.setContent(text);
                messageVo.setContentType(1);
                messageVo.setContentObject(text);
            } else if(messageVo.getContentType() == 27
                    || messageVo.getContentType() == 10){
                RecordCardVo vo = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
                ShareVo shareVo = new ShareVo();
                shareVo.setType(3);
                if(vo != null){
                    if(messageVo.getContentType() == 27){
                        shareVo.setShareTitle(vo.getTitle());
                        shareVo.setDescription(vo.getContent());
                        shareVo.setImageUrl(vo.getCoverUrl());
                        // The schema URL is used when the web URL is empty.
                        shareVo.setLink(TextUtils.isEmpty(vo.getUrl()) ? vo.getSchemaUrl(): vo.getUrl());
                    }else {
                        shareVo.setShareTitle(vo.getName());
                        // Live type 0 uses the time period and 1 the live count. Any other live
                        // type, or an empty value, leaves the description unset.
                        if(vo.getLiveType() == 0){
                            if(!TextUtils.isEmpty(vo.getTimePeriod())){
                                shareVo.setDescription(vo.getTimePeriod());
                            }
                        }else if(vo.getLiveType() == 1){
                            if(!TextUtils.isEmpty(vo.getLiveCount())){
                                shareVo.setDescription(vo.getLiveCount());
                            }
                        }
                        shareVo.setImageUrl(vo.getCoverUrl());
                        shareVo.setLink(TextUtils.isEmpty(vo.getReivewUrl()) ? vo.getSchemaUrl(): vo.getReivewUrl());
                    }
                }
                messageVo.setContentType(24);
                messageVo.setContent(JSONUtils.toJsonString(shareVo));
                messageVo.setContentObject(shareVo);
            } else if(messageVo.getContentType() == 20
                    || messageVo.getContentType() == 21
                    || messageVo.getContentType() == 26
                    || messageVo.getContentType() == 28
                    || messageVo.getContentType() == 29){
                GroupTopicVo topicVo = JSONUtils.fromJsonString(messageVo.getContent(), GroupTopicVo.class);
                ShareVo shareVo = new ShareVo();
                shareVo.setType(3);
                if(topicVo != null){
                    shareVo.setShareTitle(topicVo.getTitle());
                    shareVo.setDescription(topicVo.getContent());
                    shareVo.setImageUrl(topicVo.getCoverUrl());
                    shareVo.setLink(topicVo.getUrl());
                    // Question cards (28) replace the topic content with a formatted question
                    // count as the description.
                    if(messageVo.getContentType() == 28){
                        shareVo.setDescription(context.getString(R.string.live_chat_card_question_num, topicVo.getQuestionNum()));
                    }
                }
                messageVo.setContentType(24);
                messageVo.setContent(JSONUtils.toJsonString(shareVo));
                messageVo.setContentObject(shareVo);
            }else if(messageVo.getContentType() == 18){
                // Only the content object is swapped for a local emoticon resource id looked up by
                // its code. The content type stays 18.
                messageVo.setContentObject(EmoticonResourceUtils.Companion.getLocalEmoticonResIdByCode(messageVo.getContent()));
            }

            // The id is reset to -1 and the transmit type set to 1 before the message is
            // serialized, so the forwarded copy does not carry the source message id.
            messageVo.setId(-1);
            messageVo.setTransmitType(1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("transmit_message", messageVo);
            router.gotoSendActivity(context, bundle);
        }
    }

}
