package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.group.identity.GroupMessageIdentityCenter;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.study.object.StudySubContentVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.Medal;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.common.storage.HJStorageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private OnActionListener mActionListener;

    private Context context;

    /**
     * 消息列表.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<>());

    private HashMap<Integer, Medal> medalInfo;

    private String studyAvatar;
    /**
     * 顾客的图标
     */
    private int guestIdentityResource;

    /**
     * 管理员的图标
     */
    private int managerIdentityResource;

    /**
     * 助教的图标
     */
    private int tManagerIdentityResource;

    /**
     * 主讲老师的图标
     */
    private int ownerIdentityResource;

    /**
     * 设置图片展示模式.
     */
    private DisplayImageOptions imageLoadOptions = null;
    /**
     * 语音消息最小的宽度
     */
    private int mMinVoiceWidth;

    private void setIsPrivate(MessageVo msgInfo, ImageView ivPrivate) {

        if(ivPrivate == null){
            return;
        }

        // Visibility 1 shows the private marker; every other value hides it.
        if(msgInfo.getVisibility() == 1){
            ivPrivate.setVisibility(View.VISIBLE);
        }else {
            ivPrivate.setVisibility(View.GONE);
        }
    }

    /**
     * 设置老师、助教、学生标示
     * @param senderId  发送者ID
     * @param category  消息类别
     * @param groupId   群ID
     * @param domain   group or universal
     * @param senderIconView 标示的ImageView
     */
    private void setIdentityView(long senderId,int category,long groupId, int domain,ImageView senderIconView) {

        // Identity icons apply only to group chat messages in the group domain. Everything else
        // hides the icon.
        if (category == MessageVo.CATEGORY.GroupChat.getValue() &&
                domain == MessageVo.DOMAIN.Group.getValue()) {

            int rightIdentity = GroupIdentityCenter.INSTANCE.getIdentity(groupId, (int) senderId);
            // 在新的存储里，都没取到，从老的存储中再取一次。
            if (rightIdentity != 2 && rightIdentity != 1 && rightIdentity != 4) {
                rightIdentity = GroupMessageIdentityCenter.INSTANCE.get(groupId, (int) senderId);
            }

            if(senderIconView != null) {
                if (rightIdentity == 2) {
                    senderIconView.setVisibility(View.VISIBLE);
                    senderIconView.setImageDrawable(context.getResources().getDrawable(ownerIdentityResource));
                } else if (rightIdentity == 1) {
                    senderIconView.setVisibility(View.VISIBLE);
                    senderIconView.setImageDrawable(context.getResources().getDrawable(managerIdentityResource));
                } else if (rightIdentity == 4) {
                    senderIconView.setVisibility(View.VISIBLE);
                    senderIconView.setImageDrawable(context.getResources().getDrawable(tManagerIdentityResource));
                } else if (rightIdentity == 5) {
                    // 5是游客
                    senderIconView.setVisibility(View.VISIBLE);
                    senderIconView.setImageDrawable(context.getResources().getDrawable(guestIdentityResource));
                } else {
                    senderIconView.setVisibility(View.GONE);
                }
            }
        } else {
            if(senderIconView != null) {
                senderIconView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置背景
     */
    private void setManagerBackground(MessageVo msgInfo, View bg) {
        // The same isOwner check picks the bubble side in both branches. isManagerOrOwner only
        // switches between the manager and plain drawable sets.
        if (isManagerOrOwner(msgInfo.getSubjectId(), (int) msgInfo.getFromId())) {
            bg.setBackgroundResource(isOwner(msgInfo.getFromId()) ? R.drawable.live_bubble_manager_ourside_selecter : R.drawable.live_bubble_manager_otherside_selecter);
        } else {
            bg.setBackgroundResource(isOwner(msgInfo.getFromId()) ? R.drawable.live_bubble_ourside_selecter : R.drawable.live_bubble_otherside_selecter);
        }
    }

    private void processLoading(View iv_loading, MessageVo msgInfo) {
        if (iv_loading == null){
            return;}
        // The loading view's background is only ever this frame animation or null, and the else
        // branch clears it after stopping. The AnimationDrawable casts rely on that. Any other
        // background set on this view would make them throw.
        if(msgInfo.getSendStatus() == MessageVo.SENDSTATUS.Ing  || msgInfo.getProperty() == MessageVo.PROPERTY.Recalling){
            iv_loading.setBackgroundResource(R.drawable.live_image_loading);
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_loading.getBackground();
            iv_loading.setVisibility(View.VISIBLE);
            if (frameAnimation != null) {
                frameAnimation.start();
            }
        }else{
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_loading.getBackground();
            if(frameAnimation != null && frameAnimation.isRunning()) { // 停止动画
                frameAnimation.stop();
            }
            iv_loading.setVisibility(View.GONE);
            iv_loading.setBackground(null);
        }
        
    }

    /**
     * 处理textView 添加上click事件
     */
    private void makeLinks(TextView tv, String[] strs, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(tv.getText());
        for (int i = 0; i < strs.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = strs[i];

            // Only the first occurrence of each string is styled. strs and clickableSpans are
            // paired by index, so clickableSpans must be at least as long as strs.
            int nIndexPos = tv.getText().toString().indexOf(link);
            if (nIndexPos > 0) {
                spannableString.setSpan(clickableSpan, nIndexPos, nIndexPos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_app_color)), nIndexPos, nIndexPos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void setTipViewPadding(RelativeLayout relativeLayout, int padding) {
        // The padding is applied as a top margin. The cast requires the row to sit directly in a
        // RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        lp.topMargin = padding;
        relativeLayout.setLayoutParams(lp);

    }

    /**
     * 加载消息Loading动画。
     */
    private void showPlaceHolderAnimation(View mAnimationShadow) {
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.live_placeholder_alpha_anim);
        mAnimationShadow.startAnimation(alphaAnimation);
    }

    /**
     * 处理发送超时
     */
    private void handleSendTimeout(MessageVo msgInfo) {
        if (mActionListener != null) {
            mActionListener.sendTimeout(msgInfo);
        }
    }

    /**
     * 下载语音
     */
    private void downloadVoice(MessageVo msgInfo) {
        if (mActionListener != null) {
            mActionListener.downloadVoice(msgInfo);
        }
    }

    /**
     * 播放或停止动画
     */
    private void showOrHideAnim(View animView, boolean bShow) {
        if (animView == null) {
            return;
        }

        // The instanceof check makes this a no-op for views whose background is not a frame
        // animation.
        if (animView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = (AnimationDrawable) animView.getBackground();
            if (bShow) { // 执行动画
                frameAnimation.start();
            } else if (frameAnimation.isRunning()) { // 停止动画
                frameAnimation.stop();
            }
        }

    }

    /**
     * Width grows with duration up to a 60000 ms cap (rate at most 1). At or under one sixth of
     * the cap (10 s) the bubble stays at mMinVoiceWidth. Above that the width jumps straight to
     * min + (screen - 2.5 * min) * rate. For a 1080 px screen and a 150 px minimum, 30 s gives 150
     * + 705 * 0.5 = 502 px, and 60 s or more gives 855 px, which is screen minus 1.5 * min. A
     * negative timespan also falls to the minimum.
     */
    private void setVoiceViewWidth( float timespan,RelativeLayout rlVoice) {


        float rate = 1.0f * timespan / 60000;

        if (rate > 1) {
            rate = 1;
        }
        RelativeLayout.LayoutParams voiceLayoutParams = (RelativeLayout.LayoutParams) rlVoice.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (rate > 1 / 6.0f) {
            voiceLayoutParams.width = mMinVoiceWidth + (int) ((displayMetrics.widthPixels - 2.5 * mMinVoiceWidth) * rate);
            rlVoice.setLayoutParams(voiceLayoutParams);
        } else {
            voiceLayoutParams.width = mMinVoiceWidth;
            rlVoice.setLayoutParams(voiceLayoutParams);
        }
    }


    public interface OnActionListener {
        void onSchemeAction(String scheme);

        void onRecallAction(MessageVo msg);

        void gotoPhotoView(String file, ArrayList<String> photoList);
        void onRecallReeditAction(MessageVo msg);

        void gotoFileDownloadOrViewActivity(int contentType, String content, long subjectId, long size, String userName);

        void delItem(MessageVo msgInfo);

        void downloadVoice(MessageVo msgInfo);

        void sendBroadCastMsg(String subtype, String s_id, String m_id, String type, String title, String digest);

        void sendTimeout(MessageVo msgInfo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

    public int getCount() {
        return messageList.size();
    }

    public void setStudyAvatar(String avatar) {
        this.studyAvatar = avatar;
    }

    public void setMedalInfo(HashMap<Integer, Medal> medalInfo) {
        this.medalInfo = medalInfo;
    }

    private void setHybridContentView(final long studyId, final long messageId, List<StudySubContentVo> contentVoLists, LinearLayout llHybridContent) {

        // Old rows are cleared first so that rebinding a recycled view does not stack duplicate
        // rows. An empty list leaves the container empty.
        llHybridContent.removeAllViews();
        final int count = contentVoLists.size();
        for (int i = 0; i < count; i++) {
            final StudySubContentVo contentVo = contentVoLists.get(i);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_item_chat_msg_study_child, null);
            final View llHybridSubContent = itemView.findViewById(R.id.ll_hybrid_sub_content);
            // The content object rides on the view's tag, and the click handler reads it back from
            // there.
            llHybridSubContent.setTag(contentVo);
            llHybridSubContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final StudySubContentVo contentVo = (StudySubContentVo) v.getTag();
                    // With no action listener the tap does nothing, and no BI event is sent
                    // either.
                    if (mActionListener != null) {
                        mActionListener.onSchemeAction(contentVo.getAction());
                        sendBIData(String.valueOf(studyId), String.valueOf(messageId), "pictext", contentVo.getAction(), contentVo.getTitle(), contentVo.getDigest());
                    }
                }
            });
            View firstLine = itemView.findViewById(R.id.line);
            // The divider is hidden above the first row. The last row gets the bottom background
            // so the card closes off; all others use the middle one.
            if (i == 0) {
                firstLine.setVisibility(View.GONE);
            } else {
                firstLine.setVisibility(View.VISIBLE);
            }

            if (i != count - 1) {
                llHybridSubContent.setBackgroundResource(R.drawable.live_study_background_middle_selector);
            } else {
                llHybridSubContent.setBackgroundResource(R.drawable.live_study_background_bottom_selector);

            }


            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_pic);
            TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content);

            contentTextView.setText(contentVo.getTitle());
            CCImageViewDisplayExtKt.displayRoundImage(iconView,contentVo.getImg(),6,R.drawable.cc_core_icon_loading,R.drawable.cc_core_card_default);
            llHybridContent.addView(itemView);
        }
    }

    private void bindSchemeAction(View iconView, final String s_id, final String m_id, final String type, final StudySubContentVo studySubContentVo) {

        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as the hybrid rows: no action listener means no scheme action and no
                // BI report.
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(studySubContentVo.getAction());
                    sendBIData(s_id, m_id, type, studySubContentVo.getAction(), studySubContentVo.getTitle(), studySubContentVo.getDigest());
                }
            }
        });
    }

    private void biReviewCard(MessageVo msgInfo, String type) {
        RecordCardVo recordCardVo = JSONUtils.fromJsonString(msgInfo.getContent(), RecordCardVo.class);
        String typeStr = "";

        // Live types 0, 1 and 2 map to report labels. Any other value is reported with an empty
        // type.
        if (recordCardVo.getLiveType() == 0) {
            typeStr = "foreshow";
        } else if (recordCardVo.getLiveType() == 1) {
            typeStr = "programfinish";
        } else if (recordCardVo.getLiveType() == 2) {
            typeStr = "review";
        }


        HashMap<String, Object> map = new HashMap<>();


        map.put("groupid", msgInfo.getSubjectId());
        map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        map.put("programid", ProxyFactory.getInstance().getChatProxy().getVideoId(recordCardVo));
        map.put("type", typeStr);

        BIReportUtils.onEvent(context, "Msg_Click", map);
    }

    private void go2JSWebProgram(String action) {
        X5WebBrowserOptions.X5WebBrowserOptionsBuilder builder = new X5WebBrowserOptions
                .X5WebBrowserOptionsBuilder()
                .setIsShareDefaultMenu(false)//是否显示右上角菜单
                .setIsShowActionBar(true)//是否显示ActionBar
                .setIsShowLoadingProgressBar(true)//是否显示页面加载过程条
                .setAutoPlayMedia(true)//是否自动播放媒体
                .setSupportLongPress(true)//是否支持开启长按监听
                .setActionBarOptions(CCBrowserHammer.getInstance().getActionBarOptions(context))
                .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                .setWebBrowserLifeCycleCallback(new X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback() {
                    // Both destroy callbacks reset the third-party media flag and notify
                    // observers. Keep the two in step when changing either.
                    @Override
                    public void onWebDestroy(Context context, X5HJWebView x5HJWebView) {
                        super.onWebDestroy(context, x5HJWebView);
                        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
                    }
                });
        CCBrowserSDK.getInstance().startWebActivity(context,
                action,
                new CoreWebBrowserJSEvent(),
                builder,
                new X5WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback() {
                    @Override
                    public void onWebDestroy(Context context, X5HJWebView x5HJWebView) {
                        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
                    }
                });

    }

    public void setOnUserClickListener(OnChatActionListener mListener) {
        this.mOnChatOperatorListener = mListener;
    }

    private OnChatActionListener mOnChatOperatorListener;

    private void displayImageLoad(final MessageVo vo, final ImageView iv_content, final TextView mAnimationShadow, int state) {

        final String imageUrl = getImageThumbnailUrl(getPictureUploadUrl(vo));
        LogUtils.d("displayImageLoad", "imageUrl:" + imageUrl);
        // Unlike loadImage, this listener does not check that the view still wants this URL. Every
        // completed load is drawn into iv_content.
        HJImageLoader.getInstance_v1().displayImage(imageUrl, iv_content, imageLoadOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                iv_content.setTag(R.id.live_id_load_pic_status, 1);
            }


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_content.setImageBitmap(loadedImage);
                if (mAnimationShadow != null) {
                    // The placeholder shadow stays visible and animating while the message is
                    // still sending. It is hidden only once sending has finished.
                    if (vo.getSendStatus() != MessageVo.SENDSTATUS.Ing) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) mAnimationShadow.getBackground();
                        if (frameAnimation != null) {
                            frameAnimation.stop();
                        }
                        mAnimationShadow.setVisibility(View.GONE);
                    }
                }
                iv_content.setTag(R.id.live_id_load_pic_status, 0);
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    private void loadImage(final MessageVo messageVo,final String imageUrl,final ImageView imageView,DisplayImageOptions options){

        // The requested URL is stored on the view so that callbacks can tell whether a recycled
        // view has since been bound to another image.
        imageView.setTag(R.id.live_id_image_url,imageUrl);

        HJImageLoader.getInstance_v1().displayImage(imageUrl, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setTag(R.id.live_id_load_pic_status, 1);
            }


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage!=null) {
                    if(messageVo != null){
                        // For content types 4 and 2 the parsed PictureVo is cached on the message.
                        // Missing dimensions are filled from the decoded bitmap. This happens only
                        // when both width and height are unset (<= 0); a single missing side is
                        // left as it is.
                        if(messageVo.getContentType() == 4 || messageVo.getContentType() == 2){
                            PictureVo pictureVo;
                            if(messageVo.getContentObject()!=null){
                                pictureVo = (PictureVo)messageVo.getContentObject();
                            }else{
                                pictureVo = JSONUtils.fromJsonString(messageVo.getContent(),PictureVo.class);
                                messageVo.setContentObject(pictureVo);
                            }

                            if(pictureVo != null){
                                if(pictureVo.getWidth() <= 0 && pictureVo.getHeight() <= 0) {
                                    // local file no width & height
                                    pictureVo.setWidth(loadedImage.getWidth());
                                    pictureVo.setHeight(loadedImage.getHeight());
                                }
                            }

                        }
                    }


                    // Only the bitmap for the URL still tagged on the view is shown. A late result
                    // for an older URL is logged and dropped.
                    if(imageUri.equals(view.getTag(R.id.live_id_image_url))) {
                        imageView.setImageBitmap(loadedImage);
                    }else{
                        LogUtils.d("displayImageLoad","imageUrl changed >> \n current_url: "+imageUri+"; \n real_url: "+view.getTag(R.id.live_id_image_url));
                    }
                }

                // The status tag is 0 after any completed load, even a null bitmap or a stale URL.
                // Failure sets it to 1.
                imageView.setTag(R.id.live_id_load_pic_status, 0);
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is restarted only while the view still wants the same URL. Each
                // restart registers this same listener again.
                if(imageUri.equals(view.getTag(R.id.live_id_image_url))) {
                    loadImage(messageVo,imageUri,(ImageView)view,options);
                }else{
                    LogUtils.d("displayImageLoad","onLoadingCancelled imageUrl changed >> \n current_url: "+imageUri+"; \n real_url: "+view.getTag(R.id.live_id_image_url));
                }
            }
        });
    }

    private Bitmap getBitmapFromCache(MessageVo msgInfo) {

        if (msgInfo == null) {
            return null;
        }
        Bitmap bitmap = null;

        // Returns null when there is no picture resource or no local path.
        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {
            String localPath = pictureVo.getLocalPicPath();
            if (!TextUtils.isEmpty(localPath)) {
                bitmap = getImageFromCache(localPath);
            }
        }
        return bitmap;
    }

    private String getPictureUploadUrl(MessageVo msgInfo) {
        // A null message yields an empty URL rather than null.
        if (msgInfo == null) {
            return "";
        }
        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {
            return pictureVo.getUploadUrl();
        }

        return msgInfo.getContent();

    }


    private String getPictureLocalUrl(MessageVo msgInfo) {
        // A null message yields "". Otherwise the local path goes through convertLocalOldPath, so
        // legacy relative paths resolve against the cache directory.
        if (msgInfo == null) {
            return "";
        }

        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {

            return convertLocalOldPath(pictureVo.getLocalPicPath());
        }

        return msgInfo.getContent();

    }

    private String convertLocalOldPath(String localPath){
        // Paths carrying this marker are relative and get the external image cache directory
        // prepended. Null, empty and absolute paths are returned unchanged.
        if(!TextUtils.isEmpty(localPath) && localPath.contains("local_cache_pic_prefix")){
            localPath = HJStorageHelper.getExternalImageCacheDir(context).getAbsolutePath() + "/" + localPath;
        }
        return localPath;
    }

    /**
     * Priority order: an existing local file, as a decoded file URI; then the upload URL; then,
     * with no picture resource, the raw message content. A null message gives "".
     */
    private String getPicturePriorityUrl(MessageVo msgInfo) {
        if (msgInfo == null) {
            return "";
        }

        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {
            String localPath = convertLocalOldPath(pictureVo.getLocalPicPath());
            if (!TextUtils.isEmpty(localPath)) {
                File pictureFile = new File(localPath);
                if (pictureFile.exists()) {
                    return Uri.decode(Uri.fromFile(pictureFile).toString());
                } else {
                    return pictureVo.getUploadUrl();
                }

            } else {
                return pictureVo.getUploadUrl();
            }

        }


        return msgInfo.getContent();

    }

    /**
     * Returns the adapter's own synchronized list, not a copy. Single calls are synchronized, but
     * iterating it still needs a lock on the list.
     */
    public List<MessageVo> getMessageList(){
       return messageList;
    }

}
