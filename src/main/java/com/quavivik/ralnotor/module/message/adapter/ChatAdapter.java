/*
 * Renders a chat conversation in a RecyclerView: getItemViewType turns each MessageVo into a
 * layout code from its subject domain, sender domain, recall property, content type and whether
 * the logged-in user sent it; onCreateViewHolder inflates the matching left or right layout into a
 * holder; and onBindViewHolder hands each holder to a per-kind bind routine. Those routines share
 * helpers for the sender name and score badge, the time separator, avatar and medals, identity
 * badge, private mark and send or upload state, and several of them cache a parsed content object
 * back onto the message. Taps and long presses reach the adapter itself, which dispatches on view
 * id and forwards work to the host through OnActionListener and OnChatActionListener, while
 * OnAuthorityListener decides which long-press options appear. The message list, the single dialog
 * reference and the mobile-live flag are shared by all rows, and the host sets listeners and flags
 * through setters after construction.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.group.identity.GroupMessageIdentityCenter;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RewardTipVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.study.object.StudyContentVo;
import com.quavivik.ralnotor.business.study.object.StudySubContentVo;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.emoticon.core.AddEmoticonStickersActivity;
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants;
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl;
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType;
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.Medal;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.emotion.EmoticonVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.quavivik.ralnotor.scheme.SchemeUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.SizeConverter;
import com.quavivik.ralnotor.uikit.utils.SpanUtils;
import com.quavivik.ralnotor.widget.ChatImageView;
import com.quavivik.ralnotor.widget.CustomTextView;
import com.quavivik.ralnotor.widget.OnURLSpanClickListener;
import com.quavivik.ralnotor.widget.SelectableRoundedImageView;
import com.quavivik.ralnotor.widget.URLSpanClickable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


/**
 * Registers itself as the click and long-click listener on avatars, pictures, tips and the
 * long-press dialog options, so onClick and onLongClick below must tell those sources apart by
 * view id and read the message from the view tag.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Public length cap of 1000 characters; the copy code in onClick trims clipboard text against
     * the same literal figure rather than reading this field.
     */
    public static final int CONTENT_MAX_LENGTH = 1000;

    // 列表项类型
    private static final int VALUE_HEADER = -1;
    /**
     * Each VALUE_ code is returned by getItemViewType and matched by its literal value in
     * onCreateViewHolder. LEFT codes are chosen for messages from other users and RIGHT codes for
     * the logged-in user's own messages, so the two sides get mirrored layouts and differently
     * equipped holders.
     */
    private static final int VALUE_LEFT_TEXT = 0;
    private static final int VALUE_RIGHT_TEXT = 1;
    private static final int VALUE_LEFT_IMAGE = 2;
    private static final int VALUE_RIGHT_IMAGE = 3;
    private static final int VALUE_LEFT_AUDIO = 4;
    private static final int VALUE_RIGHT_AUDIO = 5;
    /**
     * Code 6 is shared by study notifications, system-sender tips and rich text addressed to
     * everyone; all three are drawn by IntroViewHolder, whose bind branch tells them apart again.
     */
    private static final int VALUE_TIPS = 6;
    private static final int VALUE_STUDY_HYBRID_TEXT = 7;
    private static final int VALUE_STUDY_HYBRID_SINGLE_TEXT_PIC = 8;
    private static final int VALUE_STUDY_HYBRID_TEXT_PIC = 9;
    private static final int VALUE_LEFT_RECORD = 10;
    private static final int VALUE_RIGHT_RECORD = 11;
    /**
     * Only produced for system-sender messages whose content type is the pull-down marker;
     * setShowTimeView also forces a time label on the row that follows one.
     */
    private static final int VALUE_PULL_DOWN_READ_MORE = 12;
    private static final int VALUE_PLACE_HOLDER = 13;
    /**
     * Fallback code for any content type getItemViewType does not recognise; the last branch of
     * onBindViewHolder fills it with one of two unsupported-message strings.
     */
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
    /**
     * getItemViewType never returns 26 or 27, so onCreateViewHolder has no branch for the transmit
     * codes.
     */
    private static final int VALUE_LEFT_TRANSMIT = 26;
    private static final int VALUE_RIGHT_TRANSMIT = 27;
    private static final int VALUE_LEFT_SHARE = 28;
    private static final int VALUE_RIGHT_SHARE = 29;
    /**
     * Picked as soon as a non-system message has the Recall property, before its content type is
     * examined, so a recalled picture or voice clip still becomes a recall notice row.
     */
    private static final int VALUE_RECALL = 30;
    private static final int VALUE_LEFT_ASSIGNMENT_BEIYAN = 31;
    private static final int VALUE_RIGHT_ASSIGNMENT_BEIYAN = 32;
    private static final int VALUE_LEFT_TEST_PAPER = 33;
    private static final int VALUE_RIGHT_TEST_PAPER = 34;
    private static final int VALUE_LEFT_EXAMINATION_RESULT = 35;
    private static final int VALUE_RIGHT_EXAMINATION_RESULT = 36;
    private static final int VALUE_LEFT_PROGRAM_ARTICLE = 37;
    private static final int VALUE_RIGHT_PROGRAM_ARTICLE = 38;

    /**
     * The same figure, 96, is passed as a literal size when setShowAvatarAndMedal asks the head
     * cache for a user's avatar.
     */
    private static final int SMALL_USER_HEAD = 96;
    /**
     * setVoiceViewWidth divides the duration by the literal 60000, so a clip of one minute or
     * longer gets the widest bubble.
     */
    private static final int VOICE_MAX_TIME = 60000;
    /**
     * Converted to pixels once in the constructor into mMinVoiceWidth, the narrowest width any
     * voice bubble gets.
     */
    private static final int VOICE_MIN_WIDTH = 90;
    /**
     * One sixth: setVoiceViewWidth compares against the same ratio written as 1 / 6.0f, so clips
     * of ten seconds or less stay at the minimum width.
     */
    private static final float VOICE_TIME_RATIO_BASE = 0.16666667F;

    /**
     * The constructor always replaces this with the caller's list, and every read goes to that
     * same object, so the owner changes the list and then notifies the adapter; getMessageList
     * hands the same reference back.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<MessageVo>());
    private LayoutInflater mInflater;
    private Context context;
    // 图片基本设置
    private DisplayImageOptions roundImageLoadOptions = null;
    /**
     * Each option set is built once in the constructor and differs in loading and failure
     * placeholders and corner rounding; record, topic, test paper and program cards share this
     * one, with the card default drawable on failure.
     */
    private DisplayImageOptions recordImageLoadOptions = null;
    /**
     * Exercise cards use their own option set, falling back to the default assignment drawable.
     */
    private DisplayImageOptions exerciseImageLoadOptions = null;
    /**
     * Share cards fall back to the unknown-file drawable when their picture fails to load.
     */
    private DisplayImageOptions shareImageLoadOptions = null;
    /**
     * Plain options used for the pictures on study cards.
     */
    private DisplayImageOptions circleImageLoadOptions = null;
    /**
     * Pictures from other users load with imageLoadOptions, and the logged-in user's own pictures
     * with imageLoadOptionsSend, whose loading and failure placeholders are the white variants.
     */
    private DisplayImageOptions imageLoadOptions = null;
    private DisplayImageOptions imageLoadOptionsSend = null;
    /**
     * Used only when loading the gift icon of a reward tip.
     */
    private DisplayImageOptions propsImageLoadOptions = null;
    /**
     * Receives integer action codes from this adapter: 1 and 2 from the invite and share-group
     * phrases, 3 from an avatar tap, 4 from an avatar long press, 5 from the modify and set
     * phrases, 6 from a voice bubble tap and 7 from the quote option.
     */
    private OnChatActionListener mOnChatOperatorListener;
    /**
     * Host callbacks for navigation, resend, voice download, recall and reporting, set through
     * setOnActionListener after construction.
     */
    private OnActionListener mActionListener;
    /**
     * Single dialog reference shared by all rows: showDialog replaces it on every long press,
     * onClick dismisses it after copy, forward, recall and quote, and onEmoticonAddClick reuses
     * the field for its full-favourites alert.
     */
    private Dialog mDialog;
    private int mMinVoiceWidth;
    /**
     * Target size, 22 by 27 dp converted to pixels, for the gift icon appended to a reward tip.
     */
    private ImageSize mPropsLogoSize;
    private final int MARGIN_TOP = 30;

    /**
     * The study card binds pass the literal strings textcard and pictext, which match these
     * constants, as the card type in click reports.
     */
    private static final String MSG_TYPE_TEXTCARD = "textcard";
    private static final String MSG_TYPE_PICTEXT = "pictext";
    //群聊Scheme标志
    private static final String GROUP_SCHEME_PREFIX = SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/groupchat?id=";
    //群聊跳转群详情
    private static final String SCHEME_HAS_GROUP_DETAIL = "groupdetail";
    /**
     * Host-side operations the adapter cannot perform itself; each call site forwards the message
     * or the values the host needs.
     */
    public interface OnActionListener {

        /**
         * sendBIData forwards its six strings in order into these slots; the study card callers
         * pass subject id, server message id, card type, action, title and digest.
         */
        public void sendBroadCastMsg(String courseId, String lessonId, String subjectType,
                                     String liveNo, String classId, String currentUrl);

        public void delItem(MessageVo msgVo);

        /**
         * Receives raw links rather than converted schemes: share links, card URLs, study actions
         * and tapped text links that map to an in-app scheme.
         */
        void onSchemeAction(String schemeData);

        public void onRecallReeditAction(MessageVo msgVo);

        public void onRecallAction(MessageVo msgVo);

        /**
         * The first argument is the tapped picture's preferred URL and the list holds that URL for
         * every normal image-URL message in the adapter, as built by getPicUrlList.
         */
        void gotoPhotoView(String oorUrl, ArrayList<String> mUrlList);

        /**
         * Reached through handleSendTimeout whenever the user taps a send-fail icon on their own
         * message, and the host decides what retrying means.
         */
        void sendTimeout(MessageVo mSendingMessage);

        /**
         * Called when the failure icon on another user's voice message is tapped, which is shown
         * when that clip's download failed.
         */
        public void downloadVoice(MessageVo msgVo);
        /**
         * bindFileContent fills these five slots in order with the file id, the file name, the
         * file size, the group id and the sender name shown on the row.
         */
        void gotoFileDownloadOrViewActivity(int fileId, String fileUrl,
                                            long fileSize, long videoDuring, String srcFileName);
    }

    /**
     * Only isGroupChat and isUserChat are consulted here: they enable the quote option and choose
     * which recall rules apply, and with no listener set neither recall nor quote ever appears.
     */
    public interface OnAuthorityListener {

        public boolean hasAuthority(int role);

        public boolean isGroupChat();
        public boolean isUserChat();
    }

    /**
     * dismissNextTime runs from the text bind each time a Notice message is bound, so the host
     * receives repeated calls for the same message when its row is rebound.
     */
    public interface OnNewerNoticeListener {
        public void dismissNextTime(MessageVo message);
    }

    /**
     * When set, setShowAvatarAndMedal takes the avatar URL from the returned Transformer instead
     * of the sender's UserInfoVo or the head cache.
     */
    public interface AvatarTransformer {
        Transformer transform(MessageVo messageVo);
    }

    /**
     * Set through setOnAuthorityListener; while it is null, showDialog never offers quote or
     * recall.
     */
    private OnAuthorityListener mAuthorityListener;
    private OnNewerNoticeListener mNewerNoticeListener;
    /**
     * Badge drawables chosen by setIdentityView; the public setters let the host swap them, and a
     * change shows on rows bound afterwards.
     */
    private int guestIdentityResource = R.drawable.cc_icon_identity_guest;
    private int managerIdentityResource = R.drawable.cc_icon_identity_admin;
    private int tManagerIdentityResource = R.drawable.cc_icon_identity_temp_admin;
    private int ownerIdentityResource = R.drawable.cc_icon_identity_owner;
    /**
     * When false, showDialog never offers the forward option, whatever the message type.
     */
    private boolean enableForward = true;

    /**
     * Load states stored as view tags on picture and sticker views: LOADING until the loader
     * reports, then SUCCESS or FAIL. Tap handlers retry on FAIL, and the sticker long press waits
     * until the state is no longer LOADING.
     */
    private static final int LOAD_PIC_SUCCESS = 0;
    private static final int LOAD_PIC_FAIL = 1;
    private static final int LOAD_PIC_LOADING = 2;
    /**
     * Corner radius in dp for card cover pictures, converted to pixels in the constructor.
     */
    private static final int CORNER = 4;

    private static final int TYPE_GROUP_ZONE_TOPIC = 1;
    private static final int TYPE_GROUP_ZONE_ASSIGNMENT = 2;

    /**
     * Loading and retry placeholders for stickers: the first is used for URL stickers and for
     * retries after a failure, the second for stickers resolved from a local code.
     */
    private PlaceHolderConfig mGifPlaceHolderConfig;
    private PlaceHolderConfig mGifCodePlaceHolderConfig;

    /**
     * When true, taps on cards, text links, shares and picture previews show the
     * live_please_focus_on_live toast instead of navigating; the failed-picture retry in onClick
     * still runs.
     */
    private boolean isMobileLive;
    /**
     * One interceptor instance is handed to every text row's CustomTextView, and each row
     * registers its own listener with it, so link taps reach the handler bound for that row.
     */
    private URLSpanClickable urlSpanClickable = new URLSpanClickable();
    /**
     * Upper bound for picture and sticker sides: the screen width divided by 2.8, for example 385
     * px on a 1080 px wide screen; the lower bound mMinImageSize is 40 dp.
     */
    private int mMaxImageSize;
    private int mMinImageSize;
    /**
     * Maps medal ids to Medal records; setAvatarAndMedal looks up both a sender's avatar-frame id
     * and chat-medal id here, and while the map is null no medal is shown.
     */
    private HashMap<Integer, Medal> medalInfo; // 勋章
    /**
     * Read by getShowName, which asks the name formatter to hide other users' names when this is
     * on.
     */
    private boolean mNeedHideUserName = false;
    private AvatarTransformer avatarTransformer;
    /**
     * Avatar URL drawn for every message of the Study category in place of the sender's own
     * avatar.
     */
    private String studyAvatar;
    /**
     * Thumbnail query suffix built on first use by getImageThumbnailUrl and reused for every later
     * picture.
     */
    private String mImageThumbnailFix;

    // 消息长按：消息对象存放在 view 的 tag 中
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Views bound without a message tag only log; the press is still consumed.
            MessageVo messageVo = (MessageVo) view.getTag();
            if (messageVo != null) {
                handleLongClick(view, messageVo);
            } else {
                LogUtils.d("ChatAdapter", "messageVo is null");
            }
            // Returning true consumes the press, so no tap is delivered to the same view
            // afterwards.
            return true;
        }
    };

    // 撤回后重新编辑
    private View.OnClickListener mRecallReeditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MessageVo messageVo = (MessageVo) view.getTag();
            if (messageVo != null) {
                // bindRecallContent sets this tag and listener even while the link is hidden, so a
                // visible link always carries its message.
                mActionListener.onRecallReeditAction(messageVo);
            } else {
                LogUtils.d("ChatAdapter", "recall messageVo is null");
            }
        }
    };

    /**
     * Builds every image option set and size bound once; the context must be able to supply the
     * window service, since the screen width sets mMaxImageSize.
     */
    public ChatAdapter(Context context, List<MessageVo> messageList) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // the owner notifies.
        this.messageList = messageList;
        mInflater = LayoutInflater.from(context);
        // 4 dp becomes, for example, 12 px at a density of 3, and the three card option sets below
        // share that radius.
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
        // At a density of 3 this is 66 by 81 px.
        mPropsLogoSize = new ImageSize(DisplayUtils.dp2px(22), DisplayUtils.dp2px(27));
        mGifPlaceHolderConfig = new PlaceHolderConfig(
                R.drawable.live_image_show_loading, R.drawable.live_image_show_retry);
        mGifCodePlaceHolderConfig = new PlaceHolderConfig(
                R.drawable.live_image_show_gif_loading, R.drawable.live_image_show_gif_retry);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Point point = new Point();
        // getSize reports the usable display size; only its width is used below.
        wm.getDefaultDisplay().getSize(point);
        // The cast truncates: a 1080 px wide display gives 1080 / 2.8 = 385.7, stored as 385.
        mMaxImageSize = (int) (point.x / 2.8);
        // A 40 dp floor for picture sides, for example 120 px at a density of 3.
        mMinImageSize = DensityUtil.dip2px(context, 40);
    }

    /**
     * Common base that owns tvSendTime, so setShowTimeView can take any subclass; each subclass
     * constructor looks the view up itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inflates by the code from getItemViewType. The boolean given to holder constructors marks
     * the logged-in user's side, where holders look up a send-fail icon instead of identity and
     * private badges, so those fields stay null on the other side.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            // Tips use the intro header layout, which code 14 below reuses for unsupported
            // messages.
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
            // Record and rank-list cards share these review layouts; the file cards further down
            // reuse the same layouts through a different holder.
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
            // FileViewHolder maps the review layout's title view to the file name and its content
            // view to the file size.
            View view = mInflater.inflate(R.layout.live_item_group_review_left, parent, false);
            FileViewHolder holder = new FileViewHolder(view, false);
            return holder;
        } else if (23 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_review_right, parent, false);
            FileViewHolder holder = new FileViewHolder(view, true);
            return holder;
        } else if (28 == viewType) {
            // Share cards reuse the topic layouts, read through ShareViewHolder, which also finds
            // the send-fail icon on the user's side.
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
            // Assignment cards reuse TopicViewHolder, so bindTopicContent handles them as well.
            View view = mInflater.inflate(R.layout.live_item_group_assignment_beiyan_left, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, false);
            return holder;
        } else if (32 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_assignment_beiyan_right, parent, false);
            TopicViewHolder holder = new TopicViewHolder(view, true);
            return holder;
        } else if (33 == viewType) {
            // Test papers and examination results share these layouts; the third constructor
            // argument marks a result card.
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
            // Program article cards also inflate the test-paper layouts but bind through
            // ProgramArticleViewHolder.
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_left, parent, false);
            ProgramArticleViewHolder holder = new ProgramArticleViewHolder(view, false);
            return holder;
        } else if (38 == viewType) {
            View view = mInflater.inflate(R.layout.live_item_group_test_paper_right, parent, false);
            ProgramArticleViewHolder holder = new ProgramArticleViewHolder(view, true);
            return holder;
        }
        // Reached only for a code with no branch above.
        return null;
    }

    /**
     * Takes effect on rows bound after the call; existing rows keep their names until rebound.
     */
    public void setNeedHideUserName(boolean need) {
        mNeedHideUserName = need;
    }

    /**
     * 只刷新头像与勋章
     */
    private void refreshUserHead(MessageVo messageVo, RecyclerView.ViewHolder viewHolder) {
        // Partial update for the refresh_user_head payload: only these five holder kinds get their
        // avatar and medals redrawn, and any other holder is left untouched.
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

    /**
     * Payload path: with no payload the full bind runs; otherwise the last payload decides whether
     * only the avatar, only the voice or upload state, or the whole row is redrawn.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            Object payload = payloads.get(payloads.size() - 1);
            // A String payload means an avatar refresh, and refreshUserHead reads the message from
            // the list rather than from the payload.
            if (payload instanceof String && String.valueOf(payloads.get(0)).equals("refresh_user_head")) {
                refreshUserHead(messageList.get(position), viewHolder);
            } else if (payload instanceof MessageVo) {
                MessageVo messageVo = (MessageVo) payload;
                // Voice updates rebind only the audio part, leaving name, time and avatar as they
                // were.
                if (messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
                    if (viewHolder instanceof AudioViewHolder) {
                        bindAudioContent((AudioViewHolder) viewHolder, messageVo);
                    }
                } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL) {
                    if (viewHolder instanceof ImgViewHolder) {
                        ImgViewHolder holder = (ImgViewHolder) viewHolder;
                        // Upload progress only updates when the picture resource can be read from
                        // the payload message.
                        PictureVo pictureResource = ChatUtils.getPictureResource(messageVo);
                        if (pictureResource != null) {
                            //上传中显示进度
                            if (messageVo.getSendStatus() == MessageVo.SENDSTATUS.Uploading) {
                                // Example: a percent of 45 shows as 45%, with the picture dimmed
                                // to 40% opacity over the message background; any other state
                                // restores full opacity and removes the background.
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
                } else if (messageVo.getContentType() != Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE && messageVo.getContentType() != Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
                    // Any other non-sticker type falls back to the full bind, which reads the list
                    // entry at this position.
                    onBindViewHolder(viewHolder, position);
                } else if (viewHolder instanceof EmoticonStickerHolder) {
                    // Stickers rebind through bindEmoticonStickerContent, which also redraws name,
                    // time and avatar.
                    bindEmoticonStickerContent((EmoticonStickerHolder) viewHolder, messageVo, position);
                }
            }
        }
    }

    /**
     * Holds the reward tip text; the gift icon is appended to the same TextView when its image
     * arrives.
     */
    static class RewardTipViewHolder extends RecyclerView.ViewHolder {
        TextView tvRewardTip;

        public RewardTipViewHolder(View itemView) {
            super(itemView);
            tvRewardTip = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        /**
         * Called at the start of every reward-tip bind; it clears nothing.
         */
        public void reset() {
        }
    }

    /**
     * Shows one of two fixed unsupported-message strings chosen in the last branch of
     * onBindViewHolder.
     */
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

    /**
     * Header row for code -1; binding only sets its progress bar to indeterminate.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.recycleview_header_progressbar);
        }
    }

    /**
     * Unlike the other holders this one is not static, so each instance keeps a reference to the
     * adapter.
     */
    class StudyHybridTextViewHolder extends ViewHolder {
        TextView tvDigest;
        TextView tvTitle;
        TextView tvDetail;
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
     * headerView is the row root whose top margin setTipViewPadding changes; the cast assumes that
     * view is a RelativeLayout.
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
     * isResult, set after the shared card views are found, switches bindTestPaperContent between
     * paper and examination-result text.
     */
    static class TestPaperViewHolder extends BaseCardViewHolder {

        public TestPaperViewHolder(View itemView, boolean leftOrRight, boolean isResult) {
            super(itemView, leftOrRight);
            this.isResult = isResult;
        }

        boolean isResult;
    }

    static class ProgramArticleViewHolder extends BaseCardViewHolder {
        public ProgramArticleViewHolder(View itemView, boolean leftOrRight) {
            super(itemView, leftOrRight);
        }
    }

    /**
     * Recall notice row: textRecall holds the sentence and textRecallReedit the optional re-edit
     * link.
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

    /**
     * 绑定分享消息
     */
    private void bindShareContent(ShareViewHolder holder, final MessageVo messageVo, int position) {
        // Parses the ShareVo once and caches it as the message's content object, so later binds
        // and the copy path reuse it; a failed parse becomes an empty ShareVo so the row still
        // binds with blank fields.
        setShowNameAndScore(messageVo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(messageVo, holder, position);
        setShowAvatarAndMedal(messageVo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        ShareVo contentObject;
        if (messageVo.getContentObject() != null && messageVo.getContentObject() instanceof ShareVo) {
            contentObject = (ShareVo) messageVo.getContentObject();
        } else {
            contentObject = JSONUtils.fromJsonString(messageVo.getContent(), ShareVo.class);
            if (contentObject == null) {
                contentObject = new ShareVo();
            }
            messageVo.setContentObject(contentObject);
        }
        processLoading(holder.tvLoading, messageVo);
        ImageView ivSendFail = holder.ivSendFail;
        // Only holders that found a send-fail icon, which means the logged-in user's side, show a
        // failure state, and only for one-to-one and group subjects.
        if (messageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && ivSendFail != null) {
            // Any status other than Err hides the icon, so a resend that moves the status on
            // clears it at the next bind.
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
        // A missing description or the literal text null both show as blank.
        String description = contentObject.getDescription() != null && !TextUtils.equals(contentObject.getDescription(), "null")
                ? contentObject.getDescription() : "";
        holder.textContent.setText(description);
        // Share type 1 labels the card as personal and type 2 as a group; any other type hides the
        // bottom label row.
        if (contentObject.getType() == 1) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.textType.setText(context.getString(R.string.live_chat_card_personal));
        } else if (contentObject.getType() == 2) {
            holder.llBottom.setVisibility(View.VISIBLE);
            holder.textType.setText(context.getString(R.string.live_chat_card_group));
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }
        HJImageLoader.getInstance_v1().displayImage(contentObject.getImageUrl(), holder.imageTopic, shareImageLoadOptions);
        final ShareVo shareVo = contentObject;
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject id lets onShareCLick tell a link to the group already open apart
                // from a link elsewhere.
                onShareCLick(shareVo, messageVo.getSubjectId());
            }
        });
        holder.rlContent.setTag(messageVo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);
        // Study subjects leave the avatar without a tap handler.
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
        // Converts the link to an in-app scheme only to test whether it points at the group
        // already open; when it does a toast is shown, otherwise the original link, not the
        // scheme, goes to onSchemeAction. Nothing happens when no action listener is set.
        if (isMobileLive) {
            ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
        } else {
            if (mActionListener != null) {
                final String scheme = CCSchemeSDK.getInstance().convertLink2Scheme(context, shareVo.getLink());
                if (checkCurrentGroupScheme(scheme, id)) {
                    ToastUtils.makeText(context, context.getString(R.string.live_group_already_in), Toast.LENGTH_SHORT).show();
                } else {
                    mActionListener.onSchemeAction(shareVo.getLink());
                }

            }
        }
    }

    /**
     * Binds topic and assignment cards, codes 20, 21, 31 and 32, with the same parse-once cache as
     * share cards; the bottom label row is always shown.
     */
    private void bindTopicContent(TopicViewHolder holder, final MessageVo vo, int position) {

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
        holder.textTitle.setText(groupTopicVo.getTitle());
        // Type 3 shows the question count through an HTML format string instead of the topic text.
        if(groupTopicVo.getType() == 3) {
            holder.textContent.setText(Html.fromHtml(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_assignment_item_format_num,"" + groupTopicVo.getQuestionNum())));
        } else {
            holder.textContent.setText(groupTopicVo.getContent());
        }
        // Type 1 is labelled as a topic; every other type, 3 included, is labelled as an
        // assignment.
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
                // The report is sent after navigation, with -1 reported when the message or topic
                // is null.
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

    /**
     * Resolves the operator's name once and stores it on the message, so later binds reuse it:
     * first the stored name, then the sender's display name when the sender recalled their own
     * message, otherwise a lookup by operator id.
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

        vo.setOperatorDisplayName(showName);

        holder.textRecallReedit.setVisibility(View.GONE);
        String text;
        // The four wordings cover the user recalling their own message, another user recalling
        // their own, the user recalling someone else's, and one user recalling another user's.
        if(vo.getOperatorId() == vo.getFromId()) {

            if(vo.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {//自己撤回的自己的消息
                text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_recall_self_to_self);
                // Re-edit is offered only for text or rich text the user recalled within five
                // minutes after the message's operator time, measured with the server-adjusted
                // clock; for example 299000 ms after passes, 300000 ms does not.
                if((vo.getContentType() == Constant.CONTENT_TYPE_TEXT || vo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT)
                        && SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - vo.getOperatorTime() < 5 * 60 * 1000) {
                    holder.textRecallReedit.setVisibility(View.VISIBLE);
                    // The trailing comma joins the sentence to the re-edit link shown right after
                    // it.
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
        // The tag and listener are set even while the link is hidden, so the listener always finds
        // the message once the link is shown.
        holder.textRecallReedit.setTag(vo);
        holder.textRecallReedit.setOnClickListener(mRecallReeditListener);
    }

    /**
     * Exercise cards also parse into GroupTopicVo with the parse-once cache; the card title shows
     * the topic's content field and the cover uses the exercise placeholder.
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
                // Reports the exercise id, or -1 when the topic object is null.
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
     * File details come from ChatUtils.getGroupFileVo on each bind; when it is null only the
     * shared header, loading state and click wiring are applied, and the tap handler does nothing.
     */
    private void bindFileContent(FileViewHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);
        processLoading(holder.tvLoading, vo);

        final GroupFileVo tempGroupFileVo = ChatUtils.getGroupFileVo(vo);

        if (tempGroupFileVo != null){
            holder.textContent.setText(tempGroupFileVo.getFilename());
            // The byte count is turned into a readable size string by SizeConverter.
            holder.tvFileSize.setText(SizeConverter.convertBytes(tempGroupFileVo.getFilesize(), true));
            holder.textType.setText(context.getResources().getString(com.quavivik.ralnotor.live.R.string.live_chat_file));
            // The icon is chosen by file-name suffix; an unknown suffix gives null and the generic
            // unknown-file drawable.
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
                if (mActionListener != null && tempGroupFileVo != null) {
                    // Fills the five interface slots in order with file id, file name, file size,
                    // group id and the sender name currently shown on the row.
                    mActionListener.gotoFileDownloadOrViewActivity(tempGroupFileVo.getFileid(), tempGroupFileVo.getFilename(),
                            tempGroupFileVo.getFilesize(), tempGroupFileVo.getTgroupid(), holder.tvNickName.getText().toString());
                }
            }
        });

        holder.rlContent.setTag(vo);
        holder.rlContent.setOnLongClickListener(mLongClickListener);
    }

    /**
     * Serves both test papers and examination results; isResult, fixed when the holder was
     * created, chooses the label and the body text.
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
        // The time line starts hidden on every bind and is shown again only for a paper with both
        // times, so a recycled row never keeps an old period.
        holder.tvTime.setVisibility(View.GONE);
        holder.textTitle.setText(groupTopicVo.getTitle());
        String text;
        if (!holder.isResult) {
            text = context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_assignment);
            holder.textContent.setText(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_question_num, groupTopicVo.getQuestionNum()));
            // Both start and end must be positive; they are formatted in UTC with a year.month.day
            // hour:minute pattern.
            if (groupTopicVo.getStartTime() > 0 && groupTopicVo.getEndTime() > 0 && holder.tvTime != null) {
                String startTime = TimeUtils.formatMillsUTC(groupTopicVo.getStartTime(), "yyyy.MM.dd HH:mm");
                String endTime = TimeUtils.formatMillsUTC(groupTopicVo.getEndTime(), "yyyy.MM.dd HH:mm");
                holder.tvTime.setText(context.getString(com.quavivik.ralnotor.live.R.string.live_chat_card_paper_time, startTime, endTime));
                holder.tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            // Result cards show the topic content and an examination label instead of a question
            // count.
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

    /**
     * Program article cards: type 1 gets the picture label, type 2 the voice label, and any other
     * type an empty label.
     */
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
     * -1 from the suffix parser means an unrecognised extension, reported to the caller as null.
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
     * Prefers the logical size when logicWidth is positive, otherwise the raw size. With both
     * sides positive the view gets a fixed size from getDisplayPoint; otherwise it wraps its
     * content inside the min and max bounds.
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
            // Fixed sizes need adjustViewBounds off so the computed width and height are kept
            // exactly as set.
            imageView.setAdjustViewBounds(false);
            imageView.getLayoutParams().width = point.x;
            imageView.getLayoutParams().height = point.y;
        } else {
            // Unknown size: wrap content and let the bounds keep the picture between mMinImageSize
            // and mMaxImageSize.
            imageView.setAdjustViewBounds(true);
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setMaxHeight(mMaxImageSize);
            imageView.setMaxWidth(mMaxImageSize);
            imageView.setMinimumHeight(mMinImageSize);
            imageView.setMinimumWidth(mMinImageSize);

        }
    }

    /**
     * Scales so the longer side fits mMaxImageSize, or a short picture grows so its shorter side
     * reaches mMinImageSize, keeping the ratio in integer arithmetic. With max 385 and min 120:
     * 1000x500 gives 385x192, 60x100 gives 120x200, 300x200 is kept, and 2000x100 gives 385x19,
     * then raised to 385x120.
     */
    private Point getDisplayPoint(int width, int height) {
        Point point = new Point();
        int maxLenght = Math.max(width, height);
        if (mMaxImageSize < maxLenght) {
            if (width > height) {
                point.x = mMaxImageSize;
                point.y = height * mMaxImageSize / width;
            } else {
                point.x = width * mMaxImageSize / height;
                point.y = mMaxImageSize;
            }
        } else if (mMinImageSize > maxLenght) {
            if (width < height) {
                point.x = mMinImageSize;
                point.y = height * mMinImageSize / width;
            } else {
                point.x = width * mMinImageSize / height;
                point.y = mMinImageSize;
            }
        } else {
            point.x = width;
            point.y = height;
        }
        // The clamp runs after scaling, so a very thin picture has its short side raised to the
        // minimum and no longer keeps its aspect ratio.
        if (point.x < mMinImageSize) {
            point.x = mMinImageSize;
        }
        if (point.y < mMinImageSize) {
            point.y = mMinImageSize;
        }
        return point;
    }

    /**
     * Binds a sticker row for two kinds of content: a PictureVo content object means a URL sticker
     * loaded from its local file or upload URL, anything else means a sticker code resolved to a
     * local resource file. The load-state tag and the key, path and kind captured here drive the
     * long-press and tap handlers set at the end.
     */
    private void bindEmoticonStickerContent(final EmoticonStickerHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);

        holder.tvStickerNotFound.setVisibility(View.GONE);
        // Load status tag: 2 = loading, 0 = loaded, 1 = failed
        holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, LOAD_PIC_LOADING);

        // Updates the load-state tag when the loader finishes, which unlocks the collect check in
        // the long-press handler.
        final EmoticonImageLoader.LoadImageCompleteListener loadListener = new EmoticonImageLoader.LoadImageCompleteListener() {
            @Override
            public void onLoadImageComplete(boolean isSuccess) {
                holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, isSuccess ? LOAD_PIC_SUCCESS : LOAD_PIC_FAIL);
            }
        };

        final String emoticonKey;
        final String tempFilePath;
        final boolean tempHttpEmoticon;
        processLoading(holder.tvLoading, vo);
        final PictureVo pictureVoTemp;
        if (vo.getContentObject() != null && vo.getContentObject() instanceof PictureVo) {

            // URL stickers use the upload URL both as the favourite key and as the path for the
            // preview screen.
            tempHttpEmoticon = true;

            PictureVo picObj = (PictureVo) vo.getContentObject();
            setImageSize(holder.ivContentImg, picObj);

            emoticonKey = picObj.getUploadUrl();
            tempFilePath = picObj.getUploadUrl();
            pictureVoTemp = picObj;
            // Only the sender's own URL stickers show send or upload failure, local-file loading
            // and upload progress; other users' stickers load straight from the upload URL.
            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()) {
                    if (holder.ivSendFail != null) {
                        // URL stickers also treat UploadFail as a failure, unlike code stickers
                        // below, which only react to Err.
                        if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err || vo.getSendStatus() == MessageVo.SENDSTATUS.UploadFail) {
                            holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleSendTimeout(vo);
                                }
                            });
                            holder.ivSendFail.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSendFail.setVisibility(View.GONE);
                        }
                    }
                } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                    } else {
                    }
                } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) {
                    if (holder.ivSendFail != null) {
                        if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err || vo.getSendStatus() == MessageVo.SENDSTATUS.UploadFail) {
                            holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleSendTimeout(vo);
                                }
                            });
                            holder.ivSendFail.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSendFail.setVisibility(View.GONE);
                        }
                    }
                }

                String localUrl = getPictureLocalUrl(vo);
                if (!TextUtils.isEmpty(localUrl)) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        // A file URI string with its percent escapes decoded, the form the sticker
                        // loader is given for local files.
                        String decode = Uri.decode(Uri.fromFile(file).toString());
                        EmoticonImageLoader.INSTANCE.displayImage(decode, holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                    } else {
                        EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                    }
                } else {
                    EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                }

                // Same progress display as picture uploads: percent text, a dimmed sticker and the
                // message background while uploading, all cleared otherwise.
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Uploading) {
                    holder.tvProgressPersent.setVisibility(View.VISIBLE);
                    holder.tvProgressPersent.setText(picObj.getPercent() + "%");
                    holder.ivContentImg.setAlpha(0.4f);
                    holder.imgContainer.setBackgroundResource(R.drawable.live_img_msg_bg);
                } else {
                    holder.tvProgressPersent.setVisibility(View.GONE);
                    holder.ivContentImg.setAlpha(1.0f);
                    holder.imgContainer.setBackground(null);
                }
            } else {
                EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
            }
        } else {
            tempHttpEmoticon = false;
            pictureVoTemp = null;

            // An empty path means the code has no local resource: the not-found text replaces the
            // image and the load state stays at LOADING, so a long press there opens the dialog
            // only through the unregistered or already-favourite paths.
            String filePath = EmoticonResourceUtils.Companion.getLocalEmoticonResIdByCode(vo.getContent());
            if (TextUtils.isEmpty(filePath)) {
                holder.tvStickerNotFound.setVisibility(View.VISIBLE);
                holder.ivContentImg.setVisibility(View.GONE);
            } else {
                holder.tvStickerNotFound.setVisibility(View.GONE);
                holder.ivContentImg.setVisibility(View.VISIBLE);
                EmoticonImageLoader.INSTANCE.displayImage(filePath, holder.ivContentImg, true , mGifCodePlaceHolderConfig, loadListener);
            }
            // For code stickers the code itself is the favourite key and the resolved file path is
            // what the preview opens.
            emoticonKey = vo.getContent();
            tempFilePath = filePath;
            ImageView imageView = holder.ivSendFail;
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()) {
                if (imageView != null) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err) {
                        holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleSendTimeout(vo);
                            }
                        });
                        holder.ivSendFail.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSendFail.setVisibility(View.GONE);
                    }
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                } else {
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) {
                if (imageView != null) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err) {
                        holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleSendTimeout(vo);
                            }
                        });
                        holder.ivSendFail.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSendFail.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Long press decides whether the dialog offers adding the sticker to favourites:
        // unregistered users and stickers already in favourites get the dialog without it, an
        // empty key gets no dialog, and otherwise the dialog waits until loading has finished.
        // Every path returns false, leaving the press unconsumed.
        holder.imgParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final EmoticonVo emoticonVo = new EmoticonVo();
                emoticonVo.setHttpEmoticon(tempHttpEmoticon);
                emoticonVo.setEmoticonKey(emoticonKey);
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    emoticonVo.setCollect(false);
                    showDialog(v, vo, emoticonVo);
                    return false;
                }
                // Without a key there is nothing to look up or collect, so no dialog appears.
                if (TextUtils.isEmpty(emoticonKey)) {
                    return false;
                }
                Emoticon emoticon = EmoticonResourceUtils.Companion.getEmoticon(emoticonKey);
                // Only URL stickers have a PictureVo; their Emoticon, found or newly built from
                // the key, gets the original and logical sizes copied from it.
                if (pictureVoTemp != null) {
                    if (emoticon == null) {
                        emoticon = new Emoticon();
                        if (emoticonVo.isHttpEmoticon()) {
                            emoticon.setType(EmoticonType.URL);
                            emoticon.setIconUri(emoticonVo.getEmoticonKey());
                        } else {
                            emoticon.setType(EmoticonType.CODE);
                            emoticon.setCode(emoticonVo.getEmoticonKey());
                        }
                    }
                    emoticon.setOriginalWidth(pictureVoTemp.getWidth());
                    emoticon.setOriginalHeight(pictureVoTemp.getHeight());
                    emoticon.setLogicWidth(pictureVoTemp.getLogicWidth());
                    emoticon.setLogicHeight(pictureVoTemp.getLogicHeight());
                }
                emoticonVo.setEmoticon(emoticon);
                if (emoticon != null && EmoticonProxyImpl.getSharedEmoticonProxyImpl().isFavoriteEmoticon(emoticon)) {
                    emoticonVo.setCollect(false);
                    showDialog(v, vo, emoticonVo);
                    return false;
                }
                Object tag = holder.ivContentImg.getTag(R.id.live_id_load_sticker_status);
                // While the sticker is still loading no dialog is shown; both a successful and a
                // failed load pass this check.
                if (tag != null && (int) tag != LOAD_PIC_LOADING) {
                    if (tempHttpEmoticon) {
                        // URL stickers are checked by original file size through an async
                        // callback: a failed size query shows nothing, and above 500 KB (512000
                        // bytes) the dialog omits the add option; for example 614400 bytes is too
                        // large and 300000 bytes is allowed.
                        EmoticonImageLoader.INSTANCE.getFileOriginSize(context, emoticonKey, new Function2<Boolean, Long, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean, Long aLong) {
                                if (!aBoolean) {
                                    return null;
                                }
                                if (aLong > 500 * 1024) {
                                    emoticonVo.setCollect(false);
                                    showDialog(v, vo, emoticonVo);
                                    return null;
                                }
                                emoticonVo.setCollect(true);
                                showDialog(v, vo, emoticonVo);
                                return null;
                            }
                        });
                    } else {
                        emoticonVo.setCollect(true);
                        showDialog(v, vo, emoticonVo);
                    }
                }
                return false;
            }
        });

        // A tap on a failed sticker reloads it from getPictureUploadUrl with a fresh listener that
        // updates the state tag; otherwise it opens the preview for the captured path, doing
        // nothing when that path is empty.
        holder.imgParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = holder.ivContentImg.getTag(R.id.live_id_load_sticker_status);
                if (tag != null && (int) tag == LOAD_PIC_FAIL) {
                    final EmoticonImageLoader.LoadImageCompleteListener loadListener = new EmoticonImageLoader.LoadImageCompleteListener() {
                        @Override
                        public void onLoadImageComplete(boolean isSuccess) {
                            holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, isSuccess ? LOAD_PIC_SUCCESS : LOAD_PIC_FAIL);
                        }
                    };
                    EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                } else {
                    if (TextUtils.isEmpty(tempFilePath)) {
                        return;
                    }
                    GifPreviewActivity.Companion.startActivity(context, tempFilePath);
                }
            }
        });
        // Avatars on sticker rows respond to both tap and long press, except in Study subjects.
        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
            holder.ivUserHead.setOnLongClickListener(this);
        }
    }

    /**
     * Builds a new dialog on every call and wires all five options to this adapter's onClick,
     * tagging copy, forward, recall and quote with the message and add with the EmoticonVo. Every
     * option starts hidden and is revealed by the rules below; when none is visible the method
     * returns before show, though mDialog already holds the new, unshown dialog.
     */
    private void showDialog(View anchor, MessageVo vo, EmoticonVo emoticonVo) {

        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_chat_choose, null);

        mDialog = new Dialog(context, R.style.live_transparentFrameWindowStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The window is sized to its content and centred on screen rather than placed near the
        // pressed view.
        Window qqWindow = mDialog.getWindow();
        qqWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qqWindow.setGravity(Gravity.CENTER);

        LinearLayout ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        TextView tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        LinearLayout ll_transmit = (LinearLayout) view.findViewById(R.id.ll_transmit);
        TextView tv_transmit = (TextView) view.findViewById(R.id.tv_transmit);
        LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        LinearLayout ll_recall = (LinearLayout) view.findViewById(R.id.ll_recall);
        TextView tv_recall = (TextView) view.findViewById(R.id.tv_recall);
        LinearLayout ll_quote = (LinearLayout) view.findViewById(R.id.ll_quote);
        TextView quoteTv = (TextView) view.findViewById(R.id.tv_quote);

        tv_copy.setTag(vo);
        tv_copy.setOnClickListener(this);

        tv_transmit.setTag(vo);
        tv_transmit.setOnClickListener(this);

        tv_add.setTag(emoticonVo);
        tv_add.setOnClickListener(this);

        tv_recall.setTag(vo);
        tv_recall.setOnClickListener(this);

        quoteTv.setTag(vo);
        quoteTv.setOnClickListener(this);

        ll_copy.setVisibility(View.GONE);
        ll_transmit.setVisibility(View.GONE);
        ll_add.setVisibility(View.GONE);
        ll_recall.setVisibility(View.GONE);
        ll_quote.setVisibility(View.GONE);

        // File and voice messages never get forward, add or copy.
        if (vo.getContentType() != Constant.CONTENT_TYPE_GROUP_FILE && vo.getContentType() != Constant.CONTENT_TYPE_VOICE) {
            if (enableForward) {
                ll_transmit.setVisibility(View.VISIBLE);
            }
            // Add appears only when the sticker long press approved collecting; copy appears only
            // on the plain long-press path, which passes a null EmoticonVo, and never for
            // pictures.
            if (emoticonVo != null && emoticonVo.isCollect()) {
                ll_add.setVisibility(View.VISIBLE);
            } else if (emoticonVo == null && vo.getContentType() != Constant.CONTENT_TYPE_IMAGEURL && vo.getContentType() != Constant.CONTENT_TYPE_IMAGE) {
                ll_copy.setVisibility(View.VISIBLE);
            }
        }

        // Quoting exists only in group chats and only for text and rich text.
        if (mAuthorityListener != null && mAuthorityListener.isGroupChat()) {
            if (vo.getContentType() == Constant.CONTENT_TYPE_TEXT || vo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
                ll_quote.setVisibility(View.VISIBLE);
            }
        }
        if (isCanRecallMessage(vo)) {
            ll_recall.setVisibility(View.VISIBLE);
        }
        // With no option visible there is nothing to offer, so the dialog is not shown.
        if (ll_quote.getVisibility() == View.GONE && ll_copy.getVisibility() == View.GONE
                && ll_transmit.getVisibility() == View.GONE
                && ll_add.getVisibility() == View.GONE
                && ll_recall.getVisibility() == View.GONE) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Recall requires an authority listener reporting a one-to-one or group chat, a message not
     * already being recalled and a send status of Succ. In groups the user then needs the recall
     * power for that group; own messages pass for managers and owners or within the time window,
     * and others' messages need both identities known and a two-sided power check.
     */
    private boolean isCanRecallMessage(MessageVo message) {
        if (mAuthorityListener == null
                || (!mAuthorityListener.isUserChat() && !mAuthorityListener.isGroupChat())
                || message.getProperty() == MessageVo.PROPERTY.Recalling
                || message.getSendStatus() != MessageVo.SENDSTATUS.Succ) {
            return false;
        }

        if (mAuthorityListener.isGroupChat()) {

            // 121: message recall power
            if (!(GroupServiceImpl.INSTANCE.hasPower(message.getSubjectId(), 121))) {
                return false;
            }
            if (message.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                // Managers and owners may recall their own messages at any age.
                if (isManagerOrOwner(message.getSubjectId(), (int) message.getFromId())) {
                    return true;
                }
                long messageTime = message.getCreateTime();
                // own messages can be recalled within two minutes
                if (SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - messageTime < 120000L) {
                    return true;
                }
                return false;
            } else {
                // An identity of -1 for either side means unknown, which refuses recall.
                int myIdentity = getUserIdentity(message.getSubjectId(), CCAccountSDK.getInstance().getUserId());
                int hisIdentity = getUserIdentity(message.getSubjectId(), (int) message.getFromId());
                if (myIdentity == -1 || hisIdentity == -1) {
                    return false;
                }
                // The power check compares the user's identity with the sender's, so whether a
                // member's message may be recalled depends on both roles.
                return GroupServiceImpl.INSTANCE.has2DPower(message.getSubjectId(), myIdentity, hisIdentity, 121);
            }
        } else if (mAuthorityListener.isUserChat()) {
            // In one-to-one chats only the user's own messages qualify, within 120000 ms of
            // creation by the server-adjusted clock; for example 90000 ms after sending passes and
            // 125000 ms does not.
            if (message.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                long msgTime = message.getCreateTime();
                if (SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - msgTime < 120000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Thin wrapper so recall checks read identities from the same store as isManagerOrOwner.
     */
    private int getUserIdentity(long groupId, int userId) {
        return GroupIdentityCenter.INSTANCE.getIdentity(groupId, userId);
    }




    // Binds an audio message row: voice duration, colours, send and download state, play animation and click handlers.
    private void bindAudioContent(final AudioViewHolder audioViewHolder, final MessageVo vo)
    {
        // Without a voice resource nothing in the row is touched.
        final VoiceResourceInfo voiceResource = ChatUtils.getVoiceResource(vo);

        if (voiceResource != null)
        {
            int voiceTime;

            // Manager status selects white duration text and, for other users' voice, the
            // manager-coloured wave drawables.
            boolean isManager = isManagerOrOwner(vo.getSubjectId(), (int) vo.getFromId());

            // A zero duration keeps the bubble's current layout width.
            if (voiceResource.duration != 0)
            {
                setVoiceViewWidth(voiceResource.duration, audioViewHolder.mVoiceParent);
            }

            // Milliseconds rounded down to whole seconds: 5999 ms shows as 5.
            voiceTime = (int) Math.floor(voiceResource.duration / 1000.0);

            audioViewHolder.tvVoiceTime.setText(context.getString(R.string.live_voice_time, String.valueOf(voiceTime)));

            // White text for managers and for the user's own voice, dark text for everyone else.
            if (isManager || isOwner(vo.getFromId()))
            {
                audioViewHolder.tvVoiceTime.setTextColor(context.getResources().getColor(R.color.live_white));
            }
            else
            {
                audioViewHolder.tvVoiceTime.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
            }

            audioViewHolder.mVoiceParent.setTag(vo);
            // A voice tap sends action code 6 to the chat listener, which owns playback.
            audioViewHolder.mVoiceParent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mOnChatOperatorListener != null)
                        mOnChatOperatorListener.onAction(vo, 6);
                }
            });

            audioViewHolder.ivSendFail.setTag(vo);
            // The failure icon means different things per side: on others' voice it retries the
            // download, on the user's own voice it reports a send timeout.
            audioViewHolder.ivSendFail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MessageVo messageVo = (MessageVo) view.getTag();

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

            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) // 自己发的语音
            {
                // Own voice: a send in progress or a pending recall shows the spinner; Succ and
                // any other state hide it, and only Err shows the failure icon.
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

                // Own voice waves use the right-hand playing animation while playing, otherwise a
                // fixed still frame.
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
                // Other users' voice: downloading or a pending recall shows the spinner, and
                // downloading also hides the unplayed dot.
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
                        // A play status of 0 after a successful download marks the clip as not yet
                        // played.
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
                    // Manager voices use their own playing animation and still frame.
                    audioViewHolder.tvVoiceWave.setBackground(isManager ? ContextCompat.getDrawable(context, R.drawable.live_voice_left_manager_playing) : ContextCompat.getDrawable(context, R.drawable.live_voice_left_playing));
                    showOrHideAnim(audioViewHolder.tvVoiceWave, true);
                }
                else
                {
                    showOrHideAnim(audioViewHolder.tvVoiceWave, false);
                    audioViewHolder.tvVoiceWave.setBackground(isManager ? ContextCompat.getDrawable(context, R.drawable.live_voice_playing_loading_9) : ContextCompat.getDrawable(context, R.drawable.live_voice_playing_loading_3));
                }
            }

            // Long press on the bubble opens the shared dialog with this message.
            audioViewHolder.mVoiceParent.setTag(vo);
            audioViewHolder.mVoiceParent.setOnLongClickListener(mLongClickListener);

            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study)
            {
                audioViewHolder.ivUserHead.setTag(vo);
                audioViewHolder.ivUserHead.setOnClickListener(this);
                audioViewHolder.ivUserHead.setOnLongClickListener(this);
            }
        }
    }

    /**
     * InvisibleViewHolder
     */
    static class InvisibleViewHolder extends RecyclerView.ViewHolder {
        /**
         * onCreateViewHolder never creates this holder, and its bind branch binds nothing.
         */
        public InvisibleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Full bind: looks up the message for this position and runs the branch for the holder's
     * class; any class not matched earlier is cast to UnKnowTypeHolder in the last branch.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MessageVo vo = messageList.get(position);
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            setShowNameAndScore(vo, textViewHolder.tvNickName, textViewHolder.flScore, textViewHolder.tvScore, textViewHolder.tagScore);
            setShowTimeView(vo, textViewHolder, position);
            setShowAvatarAndMedal(vo, textViewHolder.ivUserHead, textViewHolder.ivUserCrown, textViewHolder.ivMedal);
            String content = vo.getContent();

            // Rich text shows its display content; a message addressed to everyone gets the at-all
            // label on its own line above it.
            RichText richText = ChatUtils.getRichText(vo);//富文本
            if (vo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT && richText != null) {
                content = richText.getDisplayContent();
                if (richText.isAtAll()) {
                    content = context.getString(R.string.live_at_all) + "\n" + content;//为了显示成换行,所以这边加\n
                }
            }

            // Emoji codes in the text are turned into displayable spans by ChatEmoUtilsV2.
            textViewHolder.tvContentTxt.setText(ChatEmoUtilsV2.getShowString(context, content));
            processLoading(textViewHolder.tvLoading, vo);
            // 发送失败处理
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && null != textViewHolder.ivSendFail) {
                // 一对一消息的发送失败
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
            // The user's own messages in one-to-one and group subjects, and all messages from
            // senders counted as manager or owner, get white text and links; everyone else gets
            // dark text with the hyperlink colour.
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
                    // Link taps are intercepted: in mobile live they only show a toast, otherwise
                    // a non-empty URL goes to filterUrl with the subject id.
                    if (isMobileLive) {
                        ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        filterUrl(vo.getSubjectId(), url);
                    }
                }
            });
            textViewHolder.tvContentTxt.setTag(vo);
            textViewHolder.tvContentTxt.setOnLongClickListener(mLongClickListener);
            if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {//学习聊天的头像不响应点击
                textViewHolder.ivUserHead.setTag(vo);
                textViewHolder.ivUserHead.setOnClickListener(this);
                textViewHolder.ivUserHead.setOnLongClickListener(this);
            }
            // Badge, private mark and bubble background are applied after the content so they
            // reflect the sender's role at bind time.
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
            // The view is sized before loading so the row keeps its final size while the picture
            // arrives.
            PictureVo pictureVo = ChatUtils.getPictureResource(vo);
            setImageSize(imgViewHolder.ivContentImg, pictureVo);
            // Own pictures load the local file while it still exists, otherwise the thumbnail of
            // the uploaded picture; other users' pictures always load the thumbnail.
            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                String filePath = getPictureLocalUrl(vo);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        loadImage(vo, Uri.decode(Uri.fromFile(file).toString()), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                    } else {
                        loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                    }
                } else {
                    loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptionsSend);
                }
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
                loadImage(vo, getImageThumbnailUrl(getPictureUploadUrl(vo)), imgViewHolder.ivContentImg, imageLoadOptions);
            }
            // 发送失败处理
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && null != imgViewHolder.ivSendFail) {
                // Pictures also show the failure icon for UploadFail, not only for Err.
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
            // Both the picture and its frame register this adapter's onClick, which handles their
            // ids differently: the picture retries a failed load before previewing, the frame
            // always previews.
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
                // System messages in groups that mention inviting or sharing get both phrases made
                // tappable, sending codes 1 and 2, and a 30 px top margin.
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
                    // Only the first occurrence of the modify or set phrase is coloured, and the
                    // whole tips view becomes tappable; onClick works out the code again from the
                    // message text.
                    if (vo.getContent().contains(modifyText)) {//当包含修改这里时
                        SpannableString spanString = new SpannableString(vo.getContent());
                        int pos = vo.getContent().indexOf(modifyText);//找到修改这里的位置并着色
                        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_app_color)), pos, pos + modifyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        introViewHolder.tvTips.setText(spanString);
                        introViewHolder.tvTips.setOnClickListener(this);
                        introViewHolder.tvTips.setTag(vo);
                        setTipViewPadding(introViewHolder.headerView, 0);
                    } else if (vo.getContent().contains(setText)) {//包含设置这里时
                        SpannableString spanString = new SpannableString(vo.getContent());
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
                // Rich text addressed to everyone is shown as a notice naming the sender instead
                // of its own text.
                if (vo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT
                        && richText != null && richText.isAtAll()) {
                    ((IntroViewHolder) holder).tvTips.setText(context.getString(R.string.live_publish_notice, getSendMessageUserName(vo)));
                } else {
                    ((IntroViewHolder) holder).tvTips.setText(vo.getContent());
                }
            }
        } else if (holder instanceof StudyHybridTextViewHolder) {
            StudyHybridTextViewHolder studyHybridTextViewHolder = (StudyHybridTextViewHolder) holder;
            setShowTimeView(vo, studyHybridTextViewHolder, position);
            // Study cards parse their JSON on every bind; a failed parse leaves the row's views as
            // they were.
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
                // An empty button text falls back to the default see-details label.
                studyHybridTextViewHolder.tvDetail.setText(TextUtils.isEmpty(btnText) ? context.getString(R.string.live_see_detail) : btnText);
                // The card type given here is reported with clicks on the card.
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
            // The major item fills the top section and its sub items are rebuilt as child rows by
            // setHybridContentView.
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
                setHybridContentView(vo.getSubjectId(), vo.getServerMsgId(), studyContentVo.getSub(), studyHybridTextPlateViewHolder.llHybridSubContent);
            }
        } else if (holder instanceof RecordViewHolder) {
            final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            setShowNameAndScore(vo, recordViewHolder.tvNickName, recordViewHolder.flScore, recordViewHolder.tvScore, recordViewHolder.tagScore);
            setShowTimeView(vo, recordViewHolder, position);
            setShowAvatarAndMedal(vo, recordViewHolder.ivUserHead, recordViewHolder.ivUserCrown, recordViewHolder.ivMedal);
            processLoading(recordViewHolder.tvLoading, vo);
            // Record and rank-list cards are parsed on each bind; a failed parse leaves the card
            // text unchanged but still wires the click handler.
            final RecordCardVo recordCardVo = JSONUtils.fromJsonString(vo.getContent(), RecordCardVo.class);
            if (recordCardVo != null) {
                if (vo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD) {
                    // 预告或回顾卡片
                    recordViewHolder.textContent.setText(recordCardVo.getName());
                    // Live type 0 is a preview card showing its time period, live type 1 a review
                    // card showing its live count.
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
                } else if (vo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD) {
                    // 排行榜卡片
                    recordViewHolder.textContent.setText(recordCardVo.getTitle());
                    recordViewHolder.textTitle.setText(context.getResources().getString(R.string.live_rank_list));
                    recordViewHolder.timePeriod.setText(recordCardVo.getContent());
                }
                HJImageLoader.getInstance_v1().displayImage(recordCardVo.getCoverUrl(), recordViewHolder.imageRecord, recordImageLoadOptions);
            }
            // A tap prefers the card's scheme URL; without one, record cards open their review URL
            // and rank-list cards their URL in the in-app browser. The click report runs
            // afterwards in every case that passes the mobile-live check.
            recordViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMobileLive) {
                        ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (recordCardVo != null && !TextUtils.isEmpty(recordCardVo.getSchemaUrl())) {
                        if (mActionListener != null) {
                            mActionListener.onSchemeAction(recordCardVo.getSchemaUrl());
                        }
                    } else if (recordCardVo != null && vo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD) {
                        go2JSWebProgram(recordCardVo.getReivewUrl());
                    } else if (recordCardVo != null && vo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD) {
                        go2JSWebProgram(recordCardVo.getUrl());
                    }
                    biReviewCard(vo, "chat");
                }
            });
            recordViewHolder.rlContent.setTag(vo);
            recordViewHolder.rlContent.setOnLongClickListener(mLongClickListener);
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
            // Placeholder rows have no content, only a name, avatar, bubble and an alpha animation
            // on the content view.
            showPlaceHolderAnimation(placeHolderMessageViewHolder.tvContentTxt);
        } else if (holder instanceof RewardTipViewHolder) {
            final RewardTipViewHolder rewardTipViewHolder = (RewardTipViewHolder) holder;
            // The reward text is set first and the gift icon is appended after a space once the
            // image loads, so the row can show text alone for a moment.
            rewardTipViewHolder.reset();
            final RewardTipVo rewardTipVo = ChatUtils.getRewardTipVoResource(vo);
            if (null != rewardTipVo) {
                rewardTipViewHolder.itemView.setVisibility(View.VISIBLE);
                rewardTipViewHolder.tvRewardTip.setText(rewardTipVo.getRewardTip());
                // The icon loads at mPropsLogoSize and is turned into an image span by SpanUtils.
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
                // Rows whose reward data cannot be read are hidden rather than removed, so list
                // positions do not change.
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
            UnKnowTypeHolder unKnowTypeHolder = (UnKnowTypeHolder) holder;
            // One content type gets the unsupported-file wording; every other unknown type gets
            // the general unsupported wording.
            if (vo.getContentType() == 100003) {
                unKnowTypeHolder.tvTips.setText(context.getString(R.string.live_unsupport_msg_file_type));
            } else {
                unKnowTypeHolder.tvTips.setText(context.getString(R.string.live_unsupport_msg_type));
            }
        }
    }

    /**
     * Only other users' holders look up ivPrivate, so own rows pass null and are skipped; a
     * visibility of 1 shows the private mark.
     */
    private void setIsPrivate(MessageVo msgInfo, ImageView ivPrivate) {

        if(ivPrivate == null){
            return;
        }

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

        // Only group-chat messages in a group subject get a badge. Identity 2 shows the owner
        // drawable, 1 the manager drawable, 4 the temporary-manager drawable and 5 the guest
        // drawable; any other value hides the badge.
        if (category == MessageVo.CATEGORY.GroupChat.getValue() &&
                domain == MessageVo.DOMAIN.Group.getValue()) {

            int rightIdentity = GroupIdentityCenter.INSTANCE.getIdentity(groupId, (int) senderId);
            // 在新的存储里，都没取到，从老的存储中再取一次。
            if (rightIdentity != 2 && rightIdentity != 1 && rightIdentity != 4) {
                // For example a new-store value of 3 or 5 is not kept: the old store is consulted
                // and its answer alone decides the badge.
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
        // Chooses one of four bubble selectors from two facts: whether the sender counts as
        // manager or owner of the subject, and whether the sender is the logged-in user.
        if (isManagerOrOwner(msgInfo.getSubjectId(), (int) msgInfo.getFromId())) {
            bg.setBackgroundResource(isOwner(msgInfo.getFromId()) ? R.drawable.live_bubble_manager_ourside_selecter : R.drawable.live_bubble_manager_otherside_selecter);
        } else {
            bg.setBackgroundResource(isOwner(msgInfo.getFromId()) ? R.drawable.live_bubble_ourside_selecter : R.drawable.live_bubble_otherside_selecter);
        }
    }

    /**
     * Sending or recalling messages get the frame animation started on the loading view; otherwise
     * the animation is stopped, the view hidden and its background cleared, so a recycled row does
     * not keep spinning.
     */
    private void processLoading(View iv_loading, MessageVo msgInfo) {
        if (iv_loading == null){
            return;}
        if(msgInfo.getSendStatus() == MessageVo.SENDSTATUS.Ing  || msgInfo.getProperty() == MessageVo.PROPERTY.Recalling){
            iv_loading.setBackgroundResource(R.drawable.live_image_loading);
            // The cast relies on live_image_loading being a frame animation drawable.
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
        // For each phrase only its first occurrence gets the clickable span and the app colour,
        // and an absent phrase is skipped; LinkMovementMethod is what lets taps reach
        // ClickableSpans.
        SpannableString spannableString = new SpannableString(tv.getText());
        for (int i = 0; i < strs.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = strs[i];

            int nIndexPos = tv.getText().toString().indexOf(link);
            if (nIndexPos >= 0) {
                spannableString.setSpan(clickableSpan, nIndexPos, nIndexPos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_app_color)), nIndexPos, nIndexPos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again as SPANNABLE so the spans added above take effect.
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Changes the row root's top margin, not its padding; the cast assumes the view is the
     * RecyclerView item root.
     */
    private void setTipViewPadding(RelativeLayout relativeLayout, int padding) {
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
        // Acts only when the view's background is a frame animation; anything else, including no
        // background, is ignored.
        if (animView == null) {
            return;
        }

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
     * Bubble width grows linearly with duration above one sixth of a minute. With a 1080 px screen
     * and a 270 px minimum: 30000 ms gives a rate of 0.5 and 270 + (1080 - 675) * 0.5 = 472 px;
     * 5000 ms stays at 270 px; 90000 ms is capped at rate 1, giving 675 px.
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

    /**
     * Same count as getItemCount but without its null check.
     */
    public int getCount() {
        return messageList.size();
    }

    public void setStudyAvatar(String avatar) {
        this.studyAvatar = avatar;
    }

    public void setMedalInfo(HashMap<Integer, Medal> medalInfo) {
        this.medalInfo = medalInfo;
    }

    /**
     * Rebuilds the child rows on every bind: the first child hides its divider, the last gets the
     * bottom background and the others the middle one. Each child keeps its StudySubContentVo in
     * the tag and reports clicks as pictext.
     */
    private void setHybridContentView(final long studyId, final long messageId, List<StudySubContentVo> contentVoLists, LinearLayout llHybridContent) {

        // Clearing first stops repeated binds from stacking duplicate children.
        llHybridContent.removeAllViews();
        final int count = contentVoLists.size();
        for (int i = 0; i < count; i++) {
            final StudySubContentVo contentVo = contentVoLists.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_item_chat_msg_study_child, null);
            final View llHybridSubContent = itemView.findViewById(R.id.ll_hybrid_sub_content);
            llHybridSubContent.setTag(contentVo);
            llHybridSubContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final StudySubContentVo contentVo = (StudySubContentVo) v.getTag();
                    if (mActionListener != null) {
                        mActionListener.onSchemeAction(contentVo.getAction());
                        sendBIData(String.valueOf(studyId), String.valueOf(messageId), "pictext", contentVo.getAction(), contentVo.getTitle(), contentVo.getDigest());
                    }
                }
            });
            View firstLine = itemView.findViewById(R.id.line);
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

    /**
     * Navigation and the report both need an action listener; without one the tap does nothing.
     */
    private void bindSchemeAction(View iconView, final String s_id, final String m_id, final String type, final StudySubContentVo studySubContentVo) {

        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(studySubContentVo.getAction());
                    sendBIData(s_id, m_id, type, studySubContentVo.getAction(), studySubContentVo.getTitle(), studySubContentVo.getDigest());
                }
            }
        });
    }

    /**
     * Parses the card again, maps live types 0, 1 and 2 to report names, leaves any other type
     * empty, and sends a Msg_Click event with the group, user and program ids; a failed parse
     * sends nothing.
     */
    private void biReviewCard(MessageVo msgInfo, String type) {
        RecordCardVo recordCardVo = JSONUtils.fromJsonString(msgInfo.getContent(), RecordCardVo.class);
        if (recordCardVo == null) {
            return;
        }
        String typeStr = "";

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

    /**
     * Opens the URL in the in-app browser with the action bar, progress bar, media autoplay and
     * long press enabled; both lifecycle callbacks clear the third-party media flag and notify
     * observers when the page is destroyed.
     */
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

    /**
     * Loads the thumbnail for a picture message, tags the view FAIL on error, and on success sets
     * the bitmap, hides the shadow view unless the message is still sending, and tags SUCCESS.
     */
    private void displayImageLoad(final MessageVo vo, final ImageView iv_content, final TextView mAnimationShadow, int state) {

        final String imageUrl = getImageThumbnailUrl(getPictureUploadUrl(vo));
        LogUtils.d("displayImageLoad", "imageUrl:" + imageUrl);
        HJImageLoader.getInstance_v1().displayImage(imageUrl, iv_content, imageLoadOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                iv_content.setTag(R.id.live_id_load_pic_status, LOAD_PIC_FAIL);
            }


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_content.setImageBitmap(loadedImage);
                if (mAnimationShadow != null) {
                    if (vo.getSendStatus() != MessageVo.SENDSTATUS.Ing) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) mAnimationShadow.getBackground();
                        if (frameAnimation != null) {
                            frameAnimation.stop();
                        }
                        mAnimationShadow.setVisibility(View.GONE);
                    }
                }
                iv_content.setTag(R.id.live_id_load_pic_status, LOAD_PIC_SUCCESS);
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Stores the requested URL on the view before loading, so callbacks for a view that has since
     * been rebound to another picture are recognised and ignored. A loaded bitmap also fills in
     * missing width and height on the message's PictureVo, and a cancelled load is restarted when
     * the view still wants that URL.
     */
    private void loadImage(final MessageVo messageVo,final String imageUrl,final ImageView imageView,DisplayImageOptions options){

        imageView.setTag(R.id.live_id_image_url,imageUrl);

        HJImageLoader.getInstance_v1().displayImage(imageUrl, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setTag(R.id.live_id_load_pic_status, LOAD_PIC_FAIL);
            }


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage!=null) {
                    if(messageVo != null){
                        if(messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE){
                            PictureVo pictureVo;
                            // Uses the cached content object when present, otherwise parses the
                            // JSON and caches the result on the message.
                            if(messageVo.getContentObject()!=null){
                                pictureVo = (PictureVo)messageVo.getContentObject();
                            }else{
                                pictureVo = JSONUtils.fromJsonString(messageVo.getContent(),PictureVo.class);
                                messageVo.setContentObject(pictureVo);
                            }

                            if(pictureVo != null){
                                // Only when both sides are unknown are the decoded bitmap's sizes
                                // written back, so later binds can size the view before loading.
                                if(pictureVo.getWidth() <= 0 && pictureVo.getHeight() <= 0) {
                                    // local file no width & height
                                    pictureVo.setWidth(loadedImage.getWidth());
                                    pictureVo.setHeight(loadedImage.getHeight());
                                }
                            }

                        }
                    }


                    // When the view has moved on to another URL, the bitmap is logged and dropped
                    // instead of shown.
                    if(imageUri.equals(view.getTag(R.id.live_id_image_url))) {
                        imageView.setImageBitmap(loadedImage);
                    }else{
                        LogUtils.d("displayImageLoad","imageUrl changed >> \n current_url: "+imageUri+"; \n real_url: "+view.getTag(R.id.live_id_image_url));
                    }
                }

                // Marked SUCCESS even when the loader returned no bitmap.
                imageView.setTag(R.id.live_id_load_pic_status, LOAD_PIC_SUCCESS);
            }


            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Restarts only when the view's stored URL still matches, so a load cancelled by a
                // rebind to another picture is dropped.
                if(imageUri.equals(view.getTag(R.id.live_id_image_url))) {
                    loadImage(messageVo,imageUri,(ImageView)view,options);
                }else{
                    LogUtils.d("displayImageLoad","onLoadingCancelled imageUrl changed >> \n current_url: "+imageUri+"; \n real_url: "+view.getTag(R.id.live_id_image_url));
                }
            }
        });
    }

    /**
     * Decodes the picture's local file name from the external image cache directory; no message,
     * no picture or no local name gives null.
     */
    private Bitmap getBitmapFromCache(MessageVo msgInfo) {

        if (msgInfo == null) {
            return null;
        }
        Bitmap bitmap = null;

        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {
            String localPath = pictureVo.getLocalPicPath();
            if (!TextUtils.isEmpty(localPath)) {
                bitmap = getImageFromCache(localPath);
            }
        }
        return bitmap;
    }

    /**
     * A null message gives an empty string; without a PictureVo the raw content is taken as the
     * URL.
     */
    private String getPictureUploadUrl(MessageVo msgInfo) {
        if (msgInfo == null) {
            return "";
        }
        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {
            return pictureVo.getUploadUrl();
        }

        return msgInfo.getContent();

    }


    /**
     * Local path of the picture after convertLocalOldPath; without a PictureVo the raw content is
     * returned instead.
     */
    private String getPictureLocalUrl(MessageVo msgInfo) {
        if (msgInfo == null) {
            return "";
        }

        PictureVo pictureVo = ChatUtils.getPictureResource(msgInfo);
        if (pictureVo != null) {

            return convertLocalOldPath(pictureVo.getLocalPicPath());
        }

        return msgInfo.getContent();

    }

    /**
     * Paths containing local_cache_pic_prefix are bare names inside the external image cache
     * directory and get that directory and a slash prepended; for example
     * local_cache_pic_prefix_1.jpg becomes the cache directory path, a slash, then that name.
     * Other paths are returned unchanged.
     */
    private String convertLocalOldPath(String localPath){
        if(!TextUtils.isEmpty(localPath) && localPath.contains("local_cache_pic_prefix")){
            localPath = HJStorageHelper.getExternalImageCacheDir(context).getAbsolutePath() + "/" + localPath;
        }
        return localPath;
    }

    /**
     * Order of preference: an existing local file as a decoded file URI, then the upload URL, then
     * the raw content when there is no PictureVo.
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

    public List<MessageVo> getMessageList(){
       return messageList;
    }

    /**
     * The name shows only for messages sent from a user and only when getShowName yields text. The
     * score badge hides at score 0; otherwise rank types 2 and 4 use ranking icons for ranks 1 to
     * 3 with white text, and any other rank type uses the star icon with red text.
     */
    private void setShowNameAndScore(MessageVo item, final TextView showName, final LinearLayout scoreTag, final TextView showScore, final ImageView rankImage) {
        if (item.getFromDomain() == MessageVo.DOMAIN.User) {
            String currentShowName = getShowName(item);
            if (!TextUtils.isEmpty(currentShowName)) {
                showName.setVisibility(View.VISIBLE);
                showName.setText(currentShowName);
            } else {
                showName.setVisibility(View.GONE);
            }
        } else {
            showName.setVisibility(View.GONE);
        }

        // Holders whose layout has no score container skip the badge entirely.
        if (scoreTag == null) {
            return;
        }
        if (item.getScore() == 0) {
            scoreTag.setVisibility(View.GONE);
        } else {
            scoreTag.setVisibility(View.VISIBLE);
            showScore.setText(String.valueOf(item.getScore()));
            if (item.getRankType() == 2) { // 周榜的显示方式
                if (item.getRankNum() == 1) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_1_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_1_tag_new);
                } else if (item.getRankNum() == 2) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_2_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_2_tag_new);
                } else if (item.getRankNum() == 3) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_3_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_3_tag_new);
                }
                // Ranked badges use white text and a smaller right padding than the star badge.
                showScore.setTextColor(Color.parseColor("#ffffffff"));
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 4), 0);
            } else if (item.getRankType() == 4) { // 累计榜的显示方式
                if (item.getRankNum() == 1) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_1_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_1_tag_new);
                } else if (item.getRankNum() == 2) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_2_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_2_tag_new);
                } else if (item.getRankNum() == 3) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_3_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_3_tag_new);
                }
                showScore.setTextColor(Color.parseColor("#ffffffff"));
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 4), 0);
            } else {
                rankImage.setImageDrawable(context.getResources().getDrawable( R.drawable.live_chat_score_star));
                showScore.setBackgroundResource(R.drawable.live_chat_score);
                showScore.setTextColor(Color.parseColor("#ffff453c"));
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 6), 0);
            }

        }
    }

    /**
     * A link that converts to an in-app scheme either triggers the already-in-group toast, when it
     * names the current group, or goes to onSchemeAction as the original URL; a link with no
     * scheme opens in the in-app browser.
     */
    private void filterUrl(long groupId, String url) {
        String schemeUrl = CCSchemeSDK.getInstance().convertLink2Scheme(context, url);
        if (!TextUtils.isEmpty(schemeUrl)) {
            if (checkCurrentGroupScheme(schemeUrl, groupId)) {
                ToastUtils.makeText(context, context.getString(R.string.live_group_already_in), Toast.LENGTH_SHORT).show();
            } else {
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(url);
                }
            }
        } else {
            // An empty title is passed to the browser page.
            CCBrowserSDK.getInstance().startWebActivity(context,"",url);
        }
    }

    /**
     * Plain long press: a null EmoticonVo means the add option never shows and copy may.
     */
    private void handleLongClick(View v, MessageVo item) {
        showDialog(v, item, null);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    public void setOnAuthorityListener(OnAuthorityListener listener) {
        this.mAuthorityListener = listener;
    }

    public void setOnNewerNoticeListener(OnNewerNoticeListener listener) {
        this.mNewerNoticeListener = listener;
    }

    /**
     * Opens the URL through a system VIEW intent; a parse or start failure is caught and printed.
     */
    private void gotoBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the id is the logged-in user's, meaning the message is the user's own; group roles
     * play no part here.
     */
    private boolean isOwner(long id) {
        return CCAccountSDK.getInstance().getUserId() == id;
    }

    /**
     * Builds the name through getUserFilterShowName with a hide flag. In group subjects a name is
     * hidden only when hiding is on, the sender is not a manager or owner and has no group card;
     * in other subjects the hiding setting alone decides. With a UserInfoVo the user's own name is
     * never hidden; without one only the id and, in groups, the group card are passed.
     */
    private String getShowName(MessageVo msgVo) {
        int userId = (int) msgVo.getFromId();
        UserInfoVo user = (UserInfoVo) msgVo.getFromObject();
        String groupCardInfo = ProxyFactory.getInstance().getTGroupCardCacheProxy().
                getGroupCardCache(msgVo.getSubjectId(), (int) msgVo.getFromId());
        String showName;
        if (user != null) {
            boolean isSelf = user.getUserId() == CCAccountSDK.getInstance().getUserId();
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                boolean isHidden = !isSelf
                        && mNeedHideUserName
                        && !isManagerOrOwner(msgVo.getSubjectId(), userId)
                        && TextUtils.isEmpty(groupCardInfo);
                showName = LogicVoConvertUtils.getUserFilterShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        groupCardInfo,
                        isHidden);
            } else {
                boolean isHidden = !isSelf && mNeedHideUserName;
                showName = LogicVoConvertUtils.getUserFilterShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        "",
                        isHidden);
            }
        } else {
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                boolean isHidden = mNeedHideUserName
                        && !isManagerOrOwner(msgVo.getSubjectId(), userId)
                        && TextUtils.isEmpty(groupCardInfo);
                showName = LogicVoConvertUtils.getUserFilterShowName(userId,
                        "",
                        "",
                        "",
                        groupCardInfo,
                        isHidden);
            } else {
                showName = LogicVoConvertUtils.getUserFilterShowName(userId,
                        "",
                        "",
                        "",
                        "",
                        mNeedHideUserName);
            }

        }
        return showName;
    }

    /**
     * Identities 1, 2, 3 and 4 all count as manager or owner here, whereas setIdentityView draws
     * badges for 1, 2, 4 and 5.
     */
    private boolean isManagerOrOwner(long teamId, int managerId){
        int identity = GroupIdentityCenter.INSTANCE.getIdentity(teamId,managerId);
        if (identity == 2
                || identity == 1
                || identity == 3
                || identity == 4){
            return true;
        }
        return false;
    }
    /**
     * Same name sources as getShowName but never hidden; used for the notice shown for rich text
     * addressed to everyone.
     */
    private String getSendMessageUserName(MessageVo msgVo) {
        String showName;
        int userId = (int) msgVo.getFromId();
        UserInfoVo user = (UserInfoVo) msgVo.getFromObject();

        if (user != null) {
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                String cardInfo = ProxyFactory.getInstance().getTGroupCardCacheProxy().
                        getGroupCardCache(msgVo.getSubjectId(), user.getUserId());
                showName = LogicVoConvertUtils.getUserShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        cardInfo);
            } else {
                showName = LogicVoConvertUtils.getUserShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        "");
            }
        } else {
            showName = LogicVoConvertUtils.getUserShowName(userId,
                    "",
                    "",
                    "",
                    "");

        }
        return showName;
    }

    /**
     * 显示消息发送时间
     */
    private void setShowTimeView(MessageVo item, ViewHolder holder, int position) {
        // 第一条消息, 或前一条消息为空或类型为 13 时, 强制显示一条时间
        if (position == 0 || getItem(position - 1) == null || getItem(position - 1).getContentType() == Constant.CONTENT_TYPE_PULL_DOWN_READ_MORE) {
            // The forced label on record cards shows the card's own creation time; a card that
            // fails to parse leaves the old text in place.
            if (item.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD) {
                RecordCardVo recordCard = JSONUtils.fromJsonString(item.getContent(), RecordCardVo.class);
                if (recordCard != null) {
                    holder.tvSendTime.setText(DateTimeUtils.geChatTime(recordCard.getCreateTime(),
                            SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));

                }
            } else {
                holder.tvSendTime.setText(DateTimeUtils.geChatTime(item.getCreateTime(),
                        SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
            }
            // The forced label also sets a 30 px top margin, while the other paths leave the
            // margin as it was.
            holder.tvSendTime.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) holder.tvSendTime.getLayoutParams()).topMargin = 30;
            return;
        }

        // Record cards compare the createTime inside both cards' JSON; if either the current or
        // the previous message does not parse as a record card, the label is hidden.
        if (item.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD) {
            RecordCardVo curItemRecordCard = JSONUtils.fromJsonString(getItem(position).getContent(), RecordCardVo.class);
            RecordCardVo preItemRecordCard = JSONUtils.fromJsonString(getItem(position - 1).getContent(), RecordCardVo.class);
            if (curItemRecordCard != null && preItemRecordCard != null) {
                if (curItemRecordCard.getCreateTime() - preItemRecordCard.getCreateTime() > 300000) {
                    RecordCardVo recordCard = JSONUtils.fromJsonString(item.getContent(), RecordCardVo.class);
                    if (recordCard != null) {
                        holder.tvSendTime.setText(DateTimeUtils.geChatTime(recordCard.getCreateTime(),
                                SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));

                    }
                    holder.tvSendTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSendTime.setVisibility(View.GONE);
                }
            } else {
                holder.tvSendTime.setVisibility(View.GONE);
            }
        } else {
            // Other messages show the label when more than five minutes separate them from the
            // previous message: a gap of 301000 ms shows it, 299000 ms hides it.
            if (getItem(position).getCreateTime() - getItem(position - 1).getCreateTime() > 5 * 60 * 1000) {
                holder.tvSendTime.setText(DateTimeUtils.geChatTime(item.getCreateTime(),
                        SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
                holder.tvSendTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvSendTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Negative positions yield an empty MessageVo instead of throwing; setShowTimeView only
     * reaches it with position - 1 after ruling out position 0.
     */
    private MessageVo getItem(int position) {
        if (position >= 0) {
            return messageList.get(position);
        } else {
            return new MessageVo();
        }
    }

    /**
     * Study messages use studyAvatar and hide both medal views. Otherwise the avatar comes from
     * the transformer when set, else from the sender's UserInfoVo, then from the head cache at
     * size 96, and an empty URL is loaded when none is found.
     */
    private void setShowAvatarAndMedal(MessageVo item, ImageView showAvatar, ImageView showMedalAvatar, ImageView chatMedalAvatar) {
        if (item.getCategory() == MessageVo.CATEGORY.Study) {
            HJImageLoader.getInstance_v1().displayImage(studyAvatar, showAvatar, roundImageLoadOptions);
            showMedalAvatar.setVisibility(View.INVISIBLE);
            chatMedalAvatar.setVisibility(View.GONE);
        } else {
            if (avatarTransformer != null) {
                Transformer transformer = avatarTransformer.transform(item);
                if (transformer != null && !TextUtils.isEmpty(transformer.getAvatar())) {
                    HJImageLoader.getInstance_v1().displayImage(transformer.getAvatar(), showAvatar, roundImageLoadOptions);
                } else {
                    HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                }
                setAvatarAndMedal(item, showMedalAvatar, chatMedalAvatar);
            } else {
                UserInfoVo userInfoVo = (UserInfoVo) item.getFromObject();
                if (userInfoVo != null) {
                    if (!TextUtils.isEmpty(userInfoVo.getAvatar())) {
                        HJImageLoader.getInstance_v1().displayImage(userInfoVo.getAvatar(), showAvatar, roundImageLoadOptions);
                    } else {
                        UserHeadInfoVo headInfo = ProxyFactory.getInstance()
                                .getUserHeadCacheProxy().getUserHeadInfoFromCache(userInfoVo.getUserId(), 96);
                        if (headInfo != null && !TextUtils.isEmpty(headInfo.getAvatarUrl())) {
                            HJImageLoader.getInstance_v1().displayImage(headInfo.getAvatarUrl(), showAvatar, roundImageLoadOptions);
                        } else {
                            HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                        }
                    }
                } else {
                    HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                }
                setAvatarAndMedal(item, showMedalAvatar, chatMedalAvatar);
            }
        }
    }

    /**
     * Avatar-frame medals go into the crown view, which becomes INVISIBLE when absent so it keeps
     * its space, and chat medals into the medal view, which becomes GONE; a medal counts if it is
     * always in effect or isValidMedal accepts its dates.
     */
    private void setAvatarAndMedal(MessageVo item, ImageView showMedalAvatar, ImageView chatMedalAvatar) {
        String url = "";
        UserInfoVo userInfoVo = (UserInfoVo) item.getFromObject();
        if (userInfoVo != null && userInfoVo.getAvatarFrame() != 0
                && medalInfo != null) {
            Medal medal = medalInfo.get(userInfoVo.getAvatarFrame());
            if (medal != null) {
                if (medal.isAlwaysEffect() || isValidMedal(medal.getEffectiveBeginDate(), medal.getEffectiveEndDate())) {
                    url = medal.getMedalIcon();
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            showMedalAvatar.setVisibility(View.INVISIBLE);
        } else {
            showMedalAvatar.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayImage(showMedalAvatar, url, R.drawable.cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon);
        }
        String chatUrl = "";
        if (userInfoVo != null && userInfoVo.getChatMedal() != 0
                && medalInfo != null) {
            Medal medal = medalInfo.get(userInfoVo.getChatMedal());
            if (medal != null) {
                if (medal.isAlwaysEffect() || isValidMedal(medal.getEffectiveBeginDate(), medal.getEffectiveEndDate())) {
                    chatUrl = medal.getMedalIcon();
                }
            }
        }
        if (TextUtils.isEmpty(chatUrl)) {
            chatMedalAvatar.setVisibility(View.GONE);
        } else {
            chatMedalAvatar.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayNormalImage(chatMedalAvatar, chatUrl,
                    R.drawable.cc_core_default_icon_course,
                    R.drawable.cc_core_default_icon_course);
        }
    }

    /**
     * Both dates must be non-empty; only the end date is then compared with the server-adjusted
     * current time by DateTimeUtils.
     */
    private boolean isValidMedal(String beginDate, String endDate) {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            return DateTimeUtils.compareDateWithCurrentTime(
                    SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), endDate);
        } else {
            return false;
        }
    }
    
    public void setAvatarTransformer(AvatarTransformer transformer) {
        this.avatarTransformer = transformer;
    }

    // Most content types map to one view type for the current user's messages and another for others'
    @Override
    public int getItemViewType(int position) {
        // Loading rows are matched first. Study subjects only know notifications, text, pictures,
        // voice, three hybrid card kinds and stickers; other subjects route any system sender to
        // pull-down, reward tip or tips and any recalled message to a recall notice before looking
        // at content type. Rich text addressed to everyone becomes a tips row, and rank-list cards
        // reuse the record codes.
        MessageVo messageVo = messageList.get(position);
        if(messageVo.getContentType() == Constant.CONTENT_TYPE_LOADING){
            return -1;
        }else if(messageVo.getSubjectDomain() == MessageVo.DOMAIN.Study){
            if(messageVo.getContentType() == Constant.CONTENT_TYPE_NOTIFICATION){
                return 6;
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_TEXT){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 0;
                } else {
                    return 1;
                }
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 2;
                } else {
                    return 3;
                }
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE){
                if(messageVo.getFromId() != CCAccountSDK.getInstance().getUserId()){
                    return 4;
                } else {
                    return 5;
                }
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDTEXT){
                return 7;
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDSINGLEPICTEXT){
                return 8;
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDPICTEXT){
                return 9;
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE){
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 18;
                } else {
                    return 16;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 19;
                } else {
                    return 17;
                }
            } else {
                return 14;
            }
        }else{
            // System-sender messages never reach the recall or content-type checks below.
            if (messageVo.getFromDomain() == MessageVo.DOMAIN.System) {
                if (messageVo.getContentType() == Constant.CONTENT_TYPE_PULL_DOWN_READ_MORE) {
                    return 12;
                } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_GROUP_REWARD_TIP){
                    return 15;
                }else{
                    return 6;
                }
            } else if(messageVo.getProperty() == MessageVo.PROPERTY.Recall) {
                return 30;
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TEXT || messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
                // The rich text is parsed here as well as again at bind time.
                RichText richText = ChatUtils.getRichText(messageVo);
                if(messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT && richText != null && richText.isAtAll()){
                    return 6;
                } else {
                    if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 3;
                } else {
                    return 2;
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE){
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 5;
                } else {
                    return 4;
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 11;
                }else {
                    return 10;
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_PLACE_HOLDER){
                return 13;
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 18;
                }else {
                    return 16;
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL){
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 19;
                }else {
                    return 17;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TOPIC) {
                if(messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 21;
                }else {
                    return 20;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EXERCISE) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 25;
                } else {
                    return 24;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUP_FILE) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 23;
                } else {
                    return 22;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_SHARE) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 29;
                } else {
                    return 28;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 32;
                } else {
                    return 31;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD) {
                // Rank-list cards share the record codes, and the record branch of
                // onBindViewHolder tells them apart by content type.
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 11;
                } else {
                    return 10;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TEST_PAPER) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 34;
                } else {
                    return 33;
                }
            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EXAMINATION_RESULT) {
                if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                    return 36;
                } else {
                    return 35;
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_PROGRAM_ARTICLE){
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

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return null == messageList ? 0 : messageList.size();
    }

    /**
     * Dispatches on the id of the view that was tapped; each view carries its MessageVo, or for
     * the add option its EmoticonVo, in the tag.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Picture rows give the picture view this id: a FAIL state retries the load from the full
        // upload URL without the thumbnail suffix, otherwise the picture opens in the viewer.
        if (id == R.id.tv_chatcontent) {
            MessageVo messageVo = (MessageVo) view.getTag();
            Object o = view.getTag(R.id.live_id_load_pic_status);
            if (o != null && ((int) o == LOAD_PIC_FAIL)) { // 图片加载失败了
                ImageView imageView = (ImageView) view;
                PictureVo pictureVo = ChatUtils.getPictureResource(messageVo);
                if (pictureVo != null) {
                    loadImage(messageVo, pictureVo.getUploadUrl(), imageView, imageLoadOptions);
                } else {
                    // Without a PictureVo the raw content is treated as the URL.
                    loadImage(messageVo, messageVo.getContent(), imageView, imageLoadOptions);
                }
            } else {
                if (isMobileLive) {
                    ToastUtils.makeText(context, context.getString(R.string.live_please_focus_on_live), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The viewer opens at the picture's preferred URL with every normal image-URL
                // message as the gallery.
                String imageUrl = getPicturePriorityUrl(messageVo);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<String> alImgList = getPicUrlList(messageList);
                    if (null != mActionListener) {
                        mActionListener.gotoPhotoView(imageUrl, alImgList);
                    }
                }
            }
        } else if (id == R.id.rl_chatcontent) {
            // Tapping the frame around a picture always opens the viewer, with no retry check.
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
            // The copy paths share one clipboard and each trims long text before copying; a
            // content-free card gets an error toast instead.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Record and rank cards copy the card's copyContent field and then report a Msg_Copy
            // event, which is sent whether or not the copy succeeded.
            if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD) {
                RecordCardVo cardVo = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
                if (cardVo != null && cardVo.getCopyContent() != null) {
                    if (cardVo.getCopyContent().length() > 1000) { // 增加长度限制，防止出现剪切的内容超过限制的情况
                        cmb.setText(cardVo.getCopyContent().substring(0, 1000));
                    } else {
                        cmb.setText(cardVo.getCopyContent());
                    }
                    ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(context, "copy error [no content for copy]", Toast.LENGTH_SHORT).show();
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("groupid", messageVo.getSubjectId());
                map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                map.put("programid", ProxyFactory.getInstance().getChatProxy().getVideoId(cardVo));
                BIReportUtils.onEvent(context, "Msg_Copy",map);


            } else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TOPIC
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_EXERCISE
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN) {
                // Topic, exercise and assignment cards copy the title, a space and the URL.
                GroupTopicVo topicVo = JSONUtils.fromJsonString(messageVo.getContent(), GroupTopicVo.class);
                if (topicVo != null) {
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
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT){
                // Rich text copies what the row shows, including the at-all line.
                RichText richText = ChatUtils.getRichText(messageVo);
                if(richText != null){
                    String text = richText.getDisplayContent();
                    if (richText.isAtAll()) {
                        text = context.getString(R.string.live_at_all) + "\n" + text;
                    }
                    if(text.length() > 1000){
                        cmb.setText(text.substring(0, 999));
                    } else {
                        cmb.setText(text);
                    }
                    ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
                }
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_SHARE){
                // Share cards copy the title, a space and the link.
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
                // Every other type copies the raw content.
                if (messageVo.getContent().length() > 1000) { // 增加长度限制，防止出现剪切的内容超过限制的情况
                    cmb.setText(messageVo.getContent().substring(0, 999));
                } else {
                    cmb.setText(messageVo.getContent());
                }
                ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show();
            }
            // Each copy path that does not return early ends by closing the option dialog.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }

        }
        else if (id == R.id.iv_userhead) { // 用户头像
            // Avatar taps hand the message to the chat listener with code 3.
            MessageVo messageVo = (MessageVo) view.getTag();
            if (null != this.mOnChatOperatorListener) {
                mOnChatOperatorListener.onAction(messageVo, 3);
            }
        }
        else if (id == R.id.tv_tips) { // 邀请好友/分享课程
            // The invite phrase is checked before the share phrase, so text containing both sends
            // code 1; the modify and set phrases send code 5.
            MessageVo messageVo = (MessageVo) view.getTag();
            String stringInvite = context.getResources().getString(R.string.live_invite_fans_to_group);
            String stringShare = context.getResources().getString(R.string.live_share_group);
            String modify = context.getResources().getString(R.string.live_modify_here);
            String set = context.getResources().getString(R.string.live_set_here);
            if (null != mOnChatOperatorListener) {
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
            // Unregistered users get a login prompt instead of forwarding, and a tap that
            // FastClickLimitUtil judges too quick is ignored.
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
            // onEmoticonAddClick closes the option dialog itself before starting the request.
            onEmoticonAddClick((EmoticonVo) view.getTag());
        } else if(id == R.id.tv_recall){ // 撤回
            // Same login guard as forward; registered users hand the message to onRecallAction,
            // and the dialog closes.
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
            // Same login guard; quoting is handed to the chat listener as code 7.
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
        // Requires the personal router service; without it forwarding does nothing. The message
        // taken from the row tag, which is the same object held in the list, is rewritten in place
        // into a forwardable form, marked with id -1 and transmit type 1, and passed to the router
        // in a bundle.
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if(router != null){
            // 将需要转发的信息过滤成文本和分享信息
            if(messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT){
                // Rich text becomes plain text with the at-all line included, and its content type
                // becomes plain text.
                String text = "";
                RichText richText = ChatUtils.getRichText(messageVo);
                if(richText != null){
                    text = richText.getDisplayContent();
                    if(richText.isAtAll()){
                        text = context.getString(R.string.live_at_all) + "\n" + text;
                    }
                }
                messageVo.setContent(text);
                messageVo.setContentType(Constant.CONTENT_TYPE_TEXT);
                messageVo.setContentObject(text);
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD){
                // Record and rank cards become a ShareVo of type 3; rank cards link their URL or,
                // when empty, the scheme URL, and record cards their review URL or the scheme URL.
                // A failed parse still produces an empty type 3 share.
                RecordCardVo vo = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
                ShareVo shareVo = new ShareVo();
                shareVo.setType(3);
                if(vo != null){
                    if(messageVo.getContentType() == Constant.CONTENT_TYPE_RANK_LIST_CARD){
                        shareVo.setShareTitle(vo.getTitle());
                        shareVo.setDescription(vo.getContent());
                        shareVo.setImageUrl(vo.getCoverUrl());
                        shareVo.setLink(TextUtils.isEmpty(vo.getUrl()) ? vo.getSchemaUrl(): vo.getUrl());
                    }else {
                        shareVo.setShareTitle(vo.getName());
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
                messageVo.setContentType(Constant.CONTENT_TYPE_SHARE);
                messageVo.setContent(JSONUtils.toJsonString(shareVo));
                messageVo.setContentObject(shareVo);
            } else if(messageVo.getContentType() == Constant.CONTENT_TYPE_TOPIC
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_EXERCISE
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_TEST_PAPER
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_EXAMINATION_RESULT){
                // Topic, exercise, assignment, test paper and result cards become a type 3 share
                // built from the topic fields.
                GroupTopicVo topicVo = JSONUtils.fromJsonString(messageVo.getContent(), GroupTopicVo.class);
                ShareVo shareVo = new ShareVo();
                shareVo.setType(3);
                if(topicVo != null){
                    shareVo.setShareTitle(topicVo.getTitle());
                    shareVo.setDescription(topicVo.getContent());
                    shareVo.setImageUrl(topicVo.getCoverUrl());
                    shareVo.setLink(topicVo.getUrl());
                    // Test papers use the question count as their description instead of the topic
                    // text.
                    if(messageVo.getContentType() == Constant.CONTENT_TYPE_TEST_PAPER){
                        shareVo.setDescription(context.getString(R.string.live_chat_card_question_num, topicVo.getQuestionNum()));
                    }
                }
                messageVo.setContentType(Constant.CONTENT_TYPE_SHARE);
                messageVo.setContent(JSONUtils.toJsonString(shareVo));
                messageVo.setContentObject(shareVo);
            }else if(messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE){
                // Code stickers carry their local resource path as the content object.
                messageVo.setContentObject(EmoticonResourceUtils.Companion.getLocalEmoticonResIdByCode(messageVo.getContent()));
            }

            messageVo.setId(-1);
            messageVo.setTransmitType(1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("transmit_message", messageVo);
            router.gotoSendActivity(context, bundle);
        }
    }

    /**
     * 将表情添加到收藏
     */
    private void onEmoticonAddClick(EmoticonVo emoticon) {
        // Closes the option dialog, shows a loading dialog and adds the sticker to favourites
        // asynchronously, building an Emoticon from the key when the long press found none.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, null, false);
        Emoticon em = emoticon.getEmoticon();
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
                // The callback may arrive after the screen is gone; it stops early when the
                // activity is finishing or, on API 17 and later where isDestroyed exists,
                // destroyed.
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

                // A full-favourites result opens an alert showing the current favourite count and
                // offering the sticker manager screen; any other non-success code shows a failure
                // toast.
                if (code == EmoticonConstants.Companion.getTCP_STATUS_CODE_FAVORITE_SUCCESS()) {
                    ToastUtils.showShortToast(context, R.string.live_action_add_success);
                } else if (code == EmoticonConstants.Companion.getTCP_STATUS_CODE_FAVORITE_FAIL_MAX_COUNT()) {
                    mDialog = DialogUtils.showCommonAlertDialog(context, context.getString(R.string.live_emoticon_favorite_dialog_title,
                            String.valueOf(EmoticonProxyImpl.getSharedEmoticonProxyImpl().getFavoriteEmoticons().size())),
                            context.getString(R.string.live_action_emoticon_favorite_manager), context.getString(R.string.live_action_cancel), new CommonDialogCallback() {
                                @Override
                                public void doPositiveAction() {
                                    // Opens the manager screen and closes the alert held in
                                    // mDialog.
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
        // Collects preferred URLs, in list order, for messages of the image-URL content type with
        // the Normal property; a null list gives null.
        if (null == msgItems) {
            return null;
        }
        ArrayList<String> urlList = new ArrayList<String>();
        for (MessageVo message : msgItems) {
            if (null != message) {
                // 4 为图片消息
                if (message.getContentType() == Constant.CONTENT_TYPE_IMAGEURL) {
                    if (message.getProperty() == MessageVo.PROPERTY.Normal) {
                        urlList.add(getPicturePriorityUrl(message));
                    }
                }
            }
        }
        return urlList;
    }

    /**
     * Appends a thumbnail query built once from 150 dp in pixels, so at a density of 3 the width
     * part is 450; the suffix is added to whatever string is passed in.
     */
    private String getImageThumbnailUrl(String url) {
        if (TextUtils.isEmpty(mImageThumbnailFix)) {
            mImageThumbnailFix = String.format("?imageMogr2/thumbnail/%sx/format/jpg/quality/50", DensityUtil.dip2px(context, 150));
        }
        return url + mImageThumbnailFix;
    }

    public void enableForward(boolean enableForward) {
        this.enableForward = enableForward;
    }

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
     * Only the avatar id acts here; returning true consumes the press for every view registered
     * with it.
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

    /**
     * Card holder shared by test papers, results and program articles; on the user's own side the
     * identity and private views stay null, which setIdentityView and setIsPrivate tolerate.
     */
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
            // Own-side layouts stop here, leaving ivIdentity and ivPrivate null.
            if (isMine) {
                return;
            }
            ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
            ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
        }
    }

    /**
     * Placeholder rows find tvSendTime, but their bind never calls setShowTimeView.
     */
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
            // Own share rows look up only the failure icon, other users' rows only the identity
            // and private views.
            if (isMine) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    /**
     * The review layout's title view holds the file name and its content view the file size.
     */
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

    /**
     * Expects a bare file name inside the external image cache directory; the result is null when
     * the file cannot be decoded.
     */
    private Bitmap getImageFromCache(String picName) {
        return BitmapFactory.decodeFile(HJStorageHelper.getExternalImageCacheDir(context).getAbsolutePath() + "/" + picName);
    }

    /**
     * Forwards the six strings positionally; nothing is sent without an action listener.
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
        // True only when the link contains the group chat prefix and its id parameter, with
        // slashes removed, equals groupId; for example an id value of 123/ becomes 123 and matches
        // group 123.
        boolean isCurrentGroupId = false;
        if (!TextUtils.isEmpty(mLink) && mLink.contains(GROUP_SCHEME_PREFIX)) {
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

    /**
     * Read at tap time, so the change applies to rows already on screen.
     */
    public void setMobileLive(boolean mobileLive) {
        isMobileLive = mobileLive;
    }

    /**
     * Own text rows find the failure icon; other users' rows find the identity and private views
     * instead.
     */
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
            if (isSend) {
                ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            } else {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    /**
     * Own picture rows also find the upload container and progress text used while uploading.
     */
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
            ivContentImg = itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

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

    /**
     * Same views as picture rows, plus the not-found text for sticker codes without a local
     * resource.
     */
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
            ivContentImg = itemView.findViewById(R.id.tv_chatcontent);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvLoading = itemView.findViewById(R.id.tv_pic_loading);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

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


    /**
     * The failure icon is looked up on both sides because other users' voice uses it to retry
     * downloads; only the receiving side has the unplayed dot.
     */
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


        public AudioViewHolder(View itemView, boolean isSend) {
            super(itemView);

            tvSendTime = itemView.findViewById(R.id.tv_sendtime);
            tvNickName = itemView.findViewById(R.id.tv_username);
            ivUserHead = itemView.findViewById(R.id.iv_userhead);
            ivUserCrown = itemView.findViewById(R.id.iv_user_crown);
            tvVoiceTime = itemView.findViewById(R.id.tv_voice_time);
            tvVoiceWave = itemView.findViewById(R.id.iv_wave_voice);
            ivSendFail = (ImageView) itemView.findViewById(R.id.iv_msg_send_fail);
            tvLoading = itemView.findViewById(R.id.tv_voice_loading);
            mVoiceParent = itemView.findViewById(R.id.rl_voicecontent);
            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);

            if (!isSend) {
                ivUnPlay = (ImageView) itemView.findViewById(R.id.iv_unplay);
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }


    /**
     * llHybridContent takes the click for the main item, and llHybridSubContent receives the child
     * rows built per bind.
     */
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
            llParent = itemView.findViewById(R.id.ll_group);
            llHybridContent = itemView.findViewById(R.id.ll_hybrid_content);
            llHybridSubContent = itemView.findViewById(R.id.ll_hybrid_sub_content);
        }
    }

    /**
     * tvReadAll shows the message's button text or the default details label.
     */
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


    /**
     * Exercise rows have no content text; the title view holds the topic's content field.
     */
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
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    /**
     * Used for topic and assignment cards on both sides.
     */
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
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }
    }

    /**
     * Ids are remapped: the layout's type view holds the card kind, its title view the card name
     * and its content view the time period, live count or rank text.
     */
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

            textTitle = itemView.findViewById(R.id.topic_text_type);
            imageRecord = itemView.findViewById(R.id.topic_image);
            textContent = itemView.findViewById(R.id.topic_text_title);
            timePeriod = itemView.findViewById(R.id.topic_text_content);

            tvLoading = itemView.findViewById(R.id.tv_pic_loading);

            flScore = itemView.findViewById(R.id.ll_user_score);
            tvScore = itemView.findViewById(R.id.tv_user_score);
            tagScore = itemView.findViewById(R.id.tag_user_score);
            ivMedal = itemView.findViewById(R.id.iv_chat_medal);
            if (!isSend) {
                ivIdentity = (ImageView) itemView.findViewById(R.id.iv_identity);
                ivPrivate = (ImageView) itemView.findViewById(R.id.iv_private);
            }
        }

    }
}
