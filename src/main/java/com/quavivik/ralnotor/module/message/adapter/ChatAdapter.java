package com.quavivik.ralnotor.module.message.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.Medal;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.URLSpanClickable;
import com.quavivik.common.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public static final int CONTENT_MAX_LENGTH = 1000;

    // 列表项类型
    private static final int VALUE_HEADER = -1;
    /**
     * Left and right variants of a message kind sit next to each other, with the right one always
     * one higher. All values, including VALUE_HEADER, must stay distinct.
     */
    private static final int VALUE_LEFT_TEXT = 0;
    private static final int VALUE_RIGHT_TEXT = 1;
    private static final int VALUE_LEFT_IMAGE = 2;
    private static final int VALUE_RIGHT_IMAGE = 3;
    private static final int VALUE_LEFT_AUDIO = 4;
    private static final int VALUE_RIGHT_AUDIO = 5;
    private static final int VALUE_TIPS = 6;
    private static final int VALUE_STUDY_HYBRID_TEXT = 7;
    private static final int VALUE_STUDY_HYBRID_SINGLE_TEXT_PIC = 8;
    private static final int VALUE_STUDY_HYBRID_TEXT_PIC = 9;
    private static final int VALUE_LEFT_RECORD = 10;
    private static final int VALUE_RIGHT_RECORD = 11;
    private static final int VALUE_PULL_DOWN_READ_MORE = 12;
    private static final int VALUE_PLACE_HOLDER = 13;
    private static final int VALUE_UNKNOW_SUPPORT_TYPE = 14;
    private static final int VALUE_REWARD_TIP = 15;
    private static final int VALUE_LEFT_EMOTICON_STICKER_CODE = 16;
    private static final int VALUE_LEFT_EMOTICON_STICKER_URL = 17;
    private static final int VALUE_RIGHT_EMOTICON_STICKER_CODE = 18;
    private static final int VALUE_RIGHT_EMOTICON_STICKER_URL = 19;
    private static final int VALUE_LEFT_TOPIC = 20;
    private static final int VALUE_RIGHT_TOPIC = 21;
    private static final int VALUE_LEFT_FILE = 22;
    private static final int VALUE_RIGHT_FILE = 23;
    private static final int VALUE_LEFT_EXERCISE = 24;
    private static final int VALUE_RIGHT_EXERCISE = 25;
    private static final int VALUE_LEFT_TRANSMIT = 26;
    private static final int VALUE_RIGHT_TRANSMIT = 27;
    private static final int VALUE_LEFT_SHARE = 28;
    private static final int VALUE_RIGHT_SHARE = 29;
    private static final int VALUE_RECALL = 30;
    private static final int VALUE_LEFT_ASSIGNMENT_BEIYAN = 31;
    private static final int VALUE_RIGHT_ASSIGNMENT_BEIYAN = 32;
    private static final int VALUE_LEFT_TEST_PAPER = 33;
    private static final int VALUE_RIGHT_TEST_PAPER = 34;
    private static final int VALUE_LEFT_EXAMINATION_RESULT = 35;
    private static final int VALUE_RIGHT_EXAMINATION_RESULT = 36;
    private static final int VALUE_LEFT_PROGRAM_ARTICLE = 37;
    private static final int VALUE_RIGHT_PROGRAM_ARTICLE = 38;

    private static final int SMALL_USER_HEAD = 96;
    /**
     * This is given in milliseconds, so it is 60 seconds.
     */
    private static final int VOICE_MAX_TIME = 60000;
    private static final int VOICE_MIN_WIDTH = 90;
    /**
     * This equals 1/6 as a float.
     */
    private static final float VOICE_TIME_RATIO_BASE = 0.16666667F;

    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<MessageVo>());
    private LayoutInflater mInflater;
    private Context context;
    // 图片基本设置
    private DisplayImageOptions roundImageLoadOptions = null;
    private DisplayImageOptions recordImageLoadOptions = null;
    private DisplayImageOptions exerciseImageLoadOptions = null;
    private DisplayImageOptions shareImageLoadOptions = null;
    private DisplayImageOptions circleImageLoadOptions = null;
    private DisplayImageOptions imageLoadOptions = null;
    private DisplayImageOptions imageLoadOptionsSend = null;
    private DisplayImageOptions propsImageLoadOptions = null;
    private OnChatActionListener mOnChatOperatorListener;
    private OnActionListener mActionListener;
    private Dialog mDialog;
    private int mMinVoiceWidth;
    private ImageSize mPropsLogoSize;
    private final int MARGIN_TOP = 30;

    private static final String MSG_TYPE_TEXTCARD = "textcard";
    private static final String MSG_TYPE_PICTEXT = "pictext";
    //群聊Scheme标志
    private static final String GROUP_SCHEME_PREFIX = "examplescheme://app.example/groupchat?id=";
    //群聊跳转群详情
    private static final String SCHEME_HAS_GROUP_DETAIL = "groupdetail";
    /**
     * These are callbacks the adapter raises to its host for actions it cannot perform itself.
     */
    public interface OnActionListener {
        void sendBroadCastMsg(String seesionId, String msgId, String broadcastStatus,
                              String broadcastToast, String source, String type);

        void delItem(MessageVo messageVo);

        void onSchemeAction(String schemeData);

        void onRecallReeditAction(MessageVo messageVo);

        void onRecallAction(MessageVo messageVo);

        void gotoPhotoView(String oorUrl, ArrayList<String> mUrlList);

        void sendTimeout(MessageVo mSendingMessage);

        void downloadVoice(MessageVo messagevo);

        void gotoFileDownloadOrViewActivity(int downloadType, String fileId, long groupId, long userId,
                                            String teacherName);
    }

    /**
     * Through this interface the host answers permission and chat-kind questions for the adapter.
     */
    public interface OnAuthorityListener {
        boolean hasAuthority(int right);

        boolean isGroupChat();

        boolean isUserChat();
    }

    public interface OnNewerNoticeListener {
        void dismissNextTime(MessageVo messageVo);
    }

    /**
     * This maps each message to the Transformer used for its avatar.
     */
    public interface AvatarTransformer {
        Transformer transform(MessageVo item);
    }

    private OnAuthorityListener mAuthorityListener;
    private OnNewerNoticeListener mNewerNoticeListener;
    private int guestIdentityResource = R.drawable.cc_icon_identity_guest;
    private int managerIdentityResource = R.drawable.cc_icon_identity_admin;
    private int tManagerIdentityResource = R.drawable.cc_icon_identity_temp_admin;
    private int ownerIdentityResource = R.drawable.cc_icon_identity_owner;
    private boolean enableForward = true;

    private static final int LOAD_PIC_SUCCESS = 0;
    private static final int LOAD_PIC_FAIL = 1;
    private static final int LOAD_PIC_LOADING = 2;
    private static final int CORNER = 4;

    private static final int TYPE_GROUP_ZONE_TOPIC = 1;
    private static final int TYPE_GROUP_ZONE_ASSIGNMENT = 2;

    private PlaceHolderConfig mGifPlaceHolderConfig;
    private PlaceHolderConfig mGifCodePlaceHolderConfig;

    private boolean isMobileLive;
    private URLSpanClickable urlSpanClickable = new URLSpanClickable();
    private int mMaxImageSize;
    private int mMinImageSize;
    private HashMap<Integer, Medal> medalInfo; // 勋章
    private boolean mNeedHideUserName = false;
    private AvatarTransformer avatarTransformer;
    private String studyAvatar;
    private String mImageThumbnailFix;

    // 消息长按：消息对象存放在 view 的 tag 中
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The view's tag must hold a MessageVo or be null. Any other tag type throws a
            // ClassCastException here.
            MessageVo messageVo = (MessageVo) view.getTag();
            if (messageVo != null) {
                handleLongClick(view, messageVo);
            } else {
                LogUtils.d("ChatAdapter", "messageVo is null");
            }
            // Returning true consumes the long press even when the tag is null, so no click is
            // delivered after it.
            return true;
        }
    };

    // 撤回后重新编辑
    private View.OnClickListener mRecallReeditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MessageVo messageVo = (MessageVo) view.getTag();
            if (messageVo != null) {
                // mActionListener must be set before the recall re-edit view can be clicked,
                // because it is called without a null check.
                mActionListener.onRecallReeditAction(messageVo);
            } else {
                LogUtils.d("ChatAdapter", "recall messageVo is null");
            }
        }
    };

    public ChatAdapter(Context context, List<MessageVo> messageList) {
        this.context = context;
        // The caller's list is stored as given, so the adapter and the caller share one list. The
        // synchronized list from the field initializer is replaced here.
        this.messageList = messageList;
        mInflater = LayoutInflater.from(context);
        // The corner is converted from 4 dp to pixels once and shared by every rounded option
        // below.
        final int corner = DensityUtil.dip2px(context, CORNER);
        roundImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(
                R.drawable.cc_core_avatar_default_icon);
        recordImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsResolvedWithCorner(
                R.drawable.cc_core_icon_loading, R.drawable.cc_core_card_default, corner);
        shareImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsResolvedWithCorner(
                R.drawable.cc_core_icon_loading, R.drawable.cc_pubres_file_type_unknow, corner);
        exerciseImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsResolvedWithCorner(
                R.drawable.cc_core_icon_loading, R.drawable.live_assignment_default, corner);
        circleImageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
        imageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(
                R.drawable.live_image_show_retry, R.drawable.live_image_show_loading,
                R.drawable.live_image_show_retry);
        imageLoadOptionsSend = HJImageLoader.getInstance_v1().getDisplayImageOptions(
                R.drawable.live_image_loading_fail_white, R.drawable.live_image_loading_white,
                R.drawable.live_image_loading_fail_white);
        propsImageLoadOptions = HJImageLoader.getInstance_v1().getPropsImageOptions();
        mMinVoiceWidth = DisplayUtils.dp2px(VOICE_MIN_WIDTH);
        // The props logo is decoded at 22 × 27 dp, converted to pixels.
        mPropsLogoSize = new ImageSize(DisplayUtils.dp2px(22), DisplayUtils.dp2px(27));
        mGifPlaceHolderConfig = new PlaceHolderConfig(
                R.drawable.live_image_show_loading, R.drawable.live_image_show_retry);
        mGifCodePlaceHolderConfig = new PlaceHolderConfig(
                R.drawable.live_image_show_gif_loading, R.drawable.live_image_show_gif_retry);
        // Screen size is read once here, so a later rotation or window resize does not change the
        // image size limits below.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The largest image side is the screen width divided by 2.8 and truncated. For example, a
        // 1080 px wide screen gives 385 px.
        mMaxImageSize = (int) (point.x / 2.8);
        // The smallest image side is 40 dp, converted to pixels. This is independent of the screen
        // width, so on very narrow screens it can come close to the maximum.
        mMinImageSize = DensityUtil.dip2px(context, 40);
    }

    /**
     * This holder only exposes the send time view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
