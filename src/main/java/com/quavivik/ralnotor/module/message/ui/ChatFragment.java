/*
 * Shows one conversation's message list for a user, group or study chat, and sends, resends and
 * recalls messages in it. getMessageList pulls pages through the chat proxy into
 * chatListDataSource, whose list the ChatAdapter reads directly, so each change to the data source
 * is followed by an adapter notify call. onActivityCreated registers notification callbacks and
 * observers for this category, domain and subject. They are removed in onPause when the activity
 * is finishing, or otherwise in onDestroyView, with hasUnregister recording which one ran.
 * Outgoing messages get ordering ids from the newest loaded message, appear at once with a sending
 * status and are then handed to the chat proxy. Voice recording, upload, download and playback
 * arrive as VoiceEvent callbacks that find their rows through mVoiceCacheMap.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.message.constant.Constant;
import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.ToolErrorCode;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.im.notice.model.BooleanVO;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.bridge.service.group.file.CCGroupFileService;
import com.quavivik.ralnotor.bridge.service.group.file.vo.FileVo;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupMessageManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.groupmember.object.PrivateNtfVo;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.main.object.VirtualRewardNtfVo;
import com.quavivik.ralnotor.business.message.observer.SensitiveWordsObservable;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.FileInfoVo;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RewardTipVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerPresentVo;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.reward.object.TGroupGiftNtfVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.ImageUtil;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoItem;
import com.quavivik.ralnotor.model.business.UserInfoItem2;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.message.adapter.ChatAdapter;
import com.quavivik.ralnotor.module.message.datasource.ChatListDataSourceImpl;
import com.quavivik.ralnotor.module.message.virtualreward.VirtualRewardBaseCenter;
import com.quavivik.ralnotor.module.message.virtualreward.VirtualRewardGroupCenter;
import com.quavivik.ralnotor.module.message.virtualreward.VirtualRewardUserCenter;
import com.quavivik.ralnotor.module.tgroup.im.iview.ChatUserCallback;
import com.quavivik.ralnotor.module.tgroup.im.iview.ChatUserDelegate;
import com.quavivik.ralnotor.module.tgroup.im.iview.Config;
import com.quavivik.ralnotor.module.tgroup.im.iview.MessageHandler;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.util.LiveErrorUtil;
import com.quavivik.ralnotor.presenter.IPresenter;
import com.quavivik.ralnotor.remote.UploadCallback;
import com.quavivik.ralnotor.remote.http.ImageUploadHost;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.recyclerview.layoutmanager.RecyclerViewLinearLayoutManager;
import com.quavivik.common.preference.PreferenceHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊，私聊（UserChatFragment）公共Fragment
 *
 */
public class ChatFragment extends AbstractFragment implements View.OnTouchListener, ChatAdapter.OnActionListener, Observer, ChatAdapter.OnAuthorityListener, ChatAdapter.OnNewerNoticeListener {

    /**
     * Log tag; the background voice insert in saveVoiceMessageInLocal logs under it when the
     * message is null.
     */
    private final String TAG = ChatFragment.class.getSimpleName();
    /**
     * 每页加载的消息数
     */
    private static final int PAGE_SIZE = 12;
    /**
     * 消息最大值
     */
    private static final int MESSAGE_MAX_NUM = 2000;
    /**
     * 消息清理值,缓存数据的时候
     */
    private static final int MESSAGE_CLEAR_NUM = 1000;
    /**
     * 加载更多消息
     */
    private static final int WHAT_LOAD_DATA = 1;
    /**
     * 自动滚到底部
     */
    private static final int WHAT_SCROOL_DATA = 2;
    /**
     * 自动刷新 聊天面板
     */
    private static final int WHAT_UPDATE_CHAT_PANEL = 3;
    /**
     * 请求用户头像信息
     */
    private static final int WHAT_REQUEST_USER_HEAD = 4;
    /**
     * 展示消息的敏感词错误
     */
    private static final int WHAT_SHOW_SENSITIVE_FAILURE = 5;
    /**
     * 未读消息数限制
     */
    private static final int UNREAD_MESSAGE_LIMIT = 199;

    /**
     * Delay in milliseconds between inserting the loading row at the top and the handler calling
     * onLoad, so the loading row stays on screen for 500 ms before the older page is requested.
     */
    private static final int LOAD_TIME_DELAY = 500;

    /**
     * Delay in milliseconds used by scrollBottomDelay; the handler then scrolls to the last row,
     * which gives a freshly inserted first page a moment to be laid out.
     */
    private static final int SCROLL_TIME_DELAY = 50;
    /**
     * 未读消息具体显示字样
     */
    private static final String UNREAD_MESSAGE_LIMIT_UPPER = "199+";
    /**
     * 控制是否加载更多的标志位
     */
    private boolean isLoading;
    /**
     * Emoji 最大
     */
    private int SendEmojiMax = Integer.MAX_VALUE;
    /**
     * 普通文字最大1000
     */
    private int SendContentMax = 1000;

    /**
     * Spinner inside the full-screen loading overlay; showLoadingView and hideLoadingView cast its
     * drawable to AnimationDrawable, so the layout must give it an animation drawable or those
     * casts throw ClassCastException.
     */
    private ImageView mContentLoadingIv;
    /**
     * 是否来自直播
     */
    private boolean isActiveMode = false;
    /**
     * 消息记录加载完毕
     */
    private boolean mIsMessageLoadFull = false;
    /**
     * 是否允许聊天
     */
    private boolean mIsChatAllow = true;
    /**
     * 是否允许发送图片
     */
    private boolean isAllowSendPic;
    /**
     * 是否允许发送表情
     */
    private boolean mIsEmojiAllow;
    /**
     * view holder
     */
    private View rootView = null;
    /**
     * chat list view
     */
    private RecyclerView mRecyclerView;
    /**
     * adapter to show chats
     */
    private ChatAdapter mChatAdapter;
    /**
     * 语音事件处理
     */
    IPresenter mIPresenter;
    /**
     * 点击用户头像回调
     */
    private OnChatActionListener mOnChatUserClickListener;
    /**
     * 消息会话分类
     */
    private int mMsgCategory;
    /**
     * 消息会话类型,用户会话和群会话
     */
    private int mMsgSubjectDomain;
    /**
     * 消息会话主题Id
     */
    private long mMsgSubjectId;
    /**
     * 聊天列表数据源
     */
    private ChatListDataSourceImpl chatListDataSource = new ChatListDataSourceImpl();
    /**
     * 自定义handler
     */
    private ChatHandler chatHandler = new ChatHandler(this);
    /**
     * 用户信息回调
     */
    private ChatUserDelegate chatUserDelegate;

    /**
     * Optional hook set through handleMessage; doRealSendMessage passes it every message right
     * after the send is handed to the chat proxy, and a null hook is simply skipped.
     */
    private MessageHandler messageHandler;
    /**
     * 语音消息缓存，以消息ID为键
     */
    private final Map<String, MessageVo> mVoiceCacheMap = new ConcurrentHashMap<>();
    /**
     * 是否要聊天面板自动滚到最底部
     * 开始聊天，是否自动滚动到最底部
     */
    private boolean mIsScrollBottom = true;
    /**
     * 屏幕尺寸信息
     */
    private DisplayMetrics mDisplayMetrics;
    /**
     * 消息列表大小
     */
    private int mRequestMessageSize = PAGE_SIZE;
    /**
     * 刚进聊天室展示消息数量
     */
    private int mShowMessageCountInEntryTime = 0;
    /**
     * 用于记录当前播放的消息ID,播放的语音消息
     */
    private int mPlayingMessageId;
    /**
     * 个人榜单积分等级
     */
    private UserScoreVo mUserScoreVo;
    /**
     * 自己的头像框
     */
    private int mAvatarFrame;
    /**
     * 自己的聊天勋章
     */
    private int mChatMedal;
    /**
     * 用来处理拖动后 隐藏聊天键盘
     */
    private OnHidePanelAndKeyboardListener mOnHidePanelAndKeyboardListener;
    /**
     * 记录触摸后播放状态
     */
    private int mTouchVoicePlayStatus = 1;
    /**
     * 记录是否显示过，声音耳机的Toast
     */
    private boolean mHasShowHeadSetToast = false;
    /**
     * 用来标记当前聊天是否解绑了回调
     */
    private boolean hasUnregister = false;
    /**
     * 秒单位
     */
    private final int SECOND_UNIT = 1000;
    /**
     * 通知已读上报接口
     */
    private NoticeApi mNoticeApi = CCRetrofit.createServiceWithTokenInterceptor(NoticeApi.class);

    /**
     * Last result of the group show-power check with code 10; fullNameCallBack compares a fresh
     * result against it so the list is redrawn only when the result actually flips. setPowerReady
     * seeds it.
     */
    private boolean mLastShowFullNamePower;

    /**
     * Mirrors the filter switch from onMsgFilter; while true, reaching the top of the list does
     * not insert a loading row or request older messages.
     */
    private boolean isMsgFilter = false;

    /**
     * User ids marked private by privateNtfVoNotifyCallBack, stored with the id as both key and
     * value; isChatVisible only asks whether the current user is present, and removal happens when
     * the public-recovery action arrives.
     */
    private SparseIntArray mPrivateMsgUserId = new SparseIntArray();

    /**
     * Avatar for study conversations, read from the arguments only when the subject domain is
     * Study; it stays null otherwise and is handed to the adapter in initData.
     */
    private String mStudyAvatar;

    /**
     * Registered for group chats in registerUINotify and removed in unregisterUINotify. When
     * identities change it redraws every row through runOnUiThread, because adapter notifications
     * must run on the UI thread, and it does nothing once the activity is finished.
     */
    private GroupIdentityCenter.OnIdentityListener identityListener = new GroupIdentityCenter.OnIdentityListener() {
        @Override
        public void identityChanged() {
            // Checked before getActivity() is used, so a callback arriving after the activity has
            // finished does not post work to it.
            if (isActivityFinished()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatAdapter != null) {
                        mChatAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * 群的是否可已显示全名
     */
    private NotifyCallBack<Boolean> fullNameCallBack = new NotifyCallBack<Boolean>() {
        @Override
        public void onNotify(Boolean value) {
            if (isActivityFinished()){
                return;
            }
            // The passed value is ignored and the power is read again from GroupServiceImpl; the
            // user-name hiding and the full redraw happen only when the result differs from
            // mLastShowFullNamePower, so repeated notifications with the same result cost nothing.
            boolean hasGroupFullName = GroupServiceImpl.INSTANCE.hasShowPower(mMsgSubjectId, 10);
            if (hasGroupFullName != mLastShowFullNamePower) {
                setNeedHideUserShowName();
                mChatAdapter.notifyDataSetChanged();
                mLastShowFullNamePower = hasGroupFullName;
            }
        }
    };

    /**
     * 触摸事件的座标参数
     */
    float mLastY = -1.0F;

    private boolean isDrawOpen = false;

    private boolean mIsAtAll = false;

    /**
     * recyclerView滑动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // 停止滑动时加载更多、判断是否到底部并下载可见的语音
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // Each state change runs three independent passes over the layout manager: paging at
            // the top, tracking whether the list sits at the bottom, and requesting downloads for
            // visible voice messages.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                // Paging: when the list comes to rest with row 0 visible, no load is in flight,
                // history is not exhausted and the filter is off, a loading placeholder is put at
                // index 0 and WHAT_LOAD_DATA is scheduled 500 ms later. isLoading is set here so
                // further idle events cannot stack more placeholders; onLoad then reads row 1
                // because row 0 is this placeholder.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    if (!isLoading && !mIsMessageLoadFull) {
                        if (!isMsgFilter) {
                            isLoading = true;
                            MessageVo temp = new MessageVo();
                            temp.setContentType(Constant.CONTENT_TYPE_LOADING);
                            chatListDataSource.add(0, temp);
                            mChatAdapter.notifyItemInserted(0);
                            mRecyclerView.scrollToPosition(0);
                            chatHandler.sendEmptyMessageDelayed(WHAT_LOAD_DATA, LOAD_TIME_DELAY);
                        }
                    }
                }
            }
            // Cleared on every state change, including the start of a drag, and set back only when
            // the list is idle with the last row visible. notifyDataChange and notifyDataUpdate
            // read it to choose between auto-scrolling and showing the new-message bar.
            mIsScrollBottom = false;
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Example: with 30 items the list counts as at the bottom only when position 29 is
                // the last visible one; position 28 leaves the flag false and the bar stays as it
                // is.
                if (lastItem == itemCount - 1) {
                    mIsScrollBottom = true;
                    showOrHideNewMessageView(false);
                }
            }
            // After scrolling stops, voice messages that came into view and are still marked as
            // downloading get their download events posted again; NO_POSITION on either end means
            // nothing is laid out and the pass is skipped.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition != RecyclerView.NO_POSITION) {
                        List<MessageVo> voiceMessages = buildVoiceDownloadMessageList(firstVisiblePosition, lastVisiblePosition);
                        if (voiceMessages != null && voiceMessages.size() > 0) {
                            downloadVoiceMessageResource(voiceMessages);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

            // mShowMessageCountInEntryTime counts rows loaded through getMessageList, so the
            // difference tells how far from the newest loaded row the top of the screen is.
            // Example: 40 loaded, 10 unread, first fully visible row 30 gives 40 - 30 = 10 >= 10,
            // so the unread badge is hidden. When no row is fully visible the position is -1,
            // which makes the difference larger and also hides it.
            if (mShowMessageCountInEntryTime - firstVisiblePosition >= mUnReadMessageCount) {
                setUnreadMessageCountView(0);
            }
        }
    };

    /**
     * One shared callback for every send in this fragment; it holds the fragment only weakly, so
     * sends still pending do not keep a destroyed fragment alive.
     */
    private ProxyCallBack<MessageVo> sendMessageCallback = new SendMessageCallback(this);

    /**
     * 按服务端消息号排序
     */
    private Comparator<MessageVo> mMessageVoComparator = new Comparator<MessageVo>() {
        // Orders by server message id ascending. A null left always sorts first (even against
        // null), a null right sorts after a non-null left, and equal ids compare as 0, so the sort
        // keeps equal rows in place. Example: ids 5 and 7 give -1, 7 and 5 give 1.
        @Override
        public int compare(MessageVo left, MessageVo right) {
            if (left != null) {
                if (right == null || left.getServerMsgId() > right.getServerMsgId()) {
                    return 1;
                }
                if (left.getServerMsgId() >= right.getServerMsgId()) {
                    return 0;
                }
            }
            return -1;
        }
    };

    /**
     * Collects visible voice messages whose JSON content still says downloading. A data source
     * smaller than the last visible position means the layout is stale, so null is returned;
     * positions equal to the size are skipped inside the loop. Example: size 20 and visible range
     * 15 to 20 pass the first check, and index 20 is skipped.
     */
    private List<MessageVo> buildVoiceDownloadMessageList(int firstVisiblePosition, int lastVisiblePosition) {

        int allMsgSize = chatListDataSource.getMsgListSize();
        if (allMsgSize < lastVisiblePosition) {
            return null;
        }

        List<MessageVo> voiceMessageList = new ArrayList<>();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (i < allMsgSize) {
                MessageVo messageVo = chatListDataSource.getMessage(i);
                if (messageVo != null && messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
                    String content = messageVo.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        VoiceResourceInfo voiceInfo = JSONUtils.fromJsonString(content, VoiceResourceInfo.class);
                        if (voiceInfo != null && voiceInfo.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Ing) {
                            voiceMessageList.add(messageVo);
                        }
                    }
                }
            }
        }

        return voiceMessageList;
    }

    @Override
    public boolean isUserChat() {
        // Compares the raw domain value read from the arguments; study chats answer false here and
        // in isGroupChat.
        return mMsgSubjectDomain == MessageVo.DOMAIN.User.getValue();
    }

    @Override
    public boolean isGroupChat() {
        return mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue();
    }

    @Override
    public boolean hasAuthority(int action) {
        // Adapter callback: asks GroupIdentityCenter whether the signed-in user may perform the
        // action in the group whose id is this conversation's subject id.
        boolean hasAuthority = GroupIdentityCenter.INSTANCE.hasAuthority(mMsgSubjectId, CCAccountSDK.getInstance().getUserId(), action);
        return hasAuthority;
    }

    private boolean isManagerOrOwner(long groupId, int userId) {
        // Identity codes 1, 2, 3 and 4 count as privileged here; any other code does not.
        // onRecallAction uses this to lift the time limit on recalling one's own group message.
        int identity = GroupIdentityCenter.INSTANCE.getIdentity(groupId, userId);
        return identity == 2 || identity == 1 || identity == 3 || identity == 4;
    }

    /**
     * 配置身份图标资源与转发开关
     *
     * @param config
     */
    public void config(Config config) {
        // A zero resource id leaves the adapter's existing icon in place. mChatAdapter is used
        // without a null check, so this must run after initData in onActivityCreated.
        if (config.getOwnerIdentityResource() != 0) {
            mChatAdapter.setOwnerIdentityResource(config.getOwnerIdentityResource());
        }
        if (config.getManagerIdentityResource() != 0) {
            mChatAdapter.setManagerIdentityResource(config.getManagerIdentityResource());
        }
        if (config.getTManagerIdentityResource() != 0) {
            mChatAdapter.settManagerIdentityResource(config.getTManagerIdentityResource());
        }
        if (config.getGuestIdentityResource() != 0) {
            mChatAdapter.setGuestIdentityResource(config.getGuestIdentityResource());
        }
        mChatAdapter.enableForward(config.getEnableForward());
    }

    public void handleMessage(MessageHandler handler) {
        // Stored only; doRealSendMessage calls it after each send is dispatched.
        this.messageHandler = handler;
    }

    /**
     * 接收用户数据的处理接口
     *
     * @param chatUserDelegate
     */
    public void handleUserDelegate(ChatUserDelegate chatUserDelegate) {
        // The delegate is kept even when the adapter does not exist yet, because
        // requestUserHeadListFromHttp uses it for user lookups; the avatar transformer, however,
        // is installed only if the adapter already exists, so calling this before
        // onActivityCreated skips that part.
        this.chatUserDelegate = chatUserDelegate;
        if (mChatAdapter != null) {
            mChatAdapter.setAvatarTransformer(new ChatAdapter.AvatarTransformer() {
                @Override
                public Transformer transform(MessageVo vo) {
                    // The transformer is looked up by the sender id as a decimal string, through
                    // the field rather than the parameter, so a later call that replaces the
                    // delegate also changes which delegate this transformer uses.
                    return ChatFragment.this.chatUserDelegate.transform(String.valueOf(vo.getFromId()));
                }
            });
        }
    }

    /**
     * 聊天界面操作回调
     *
     * @param listener
     */
    public void setChatActionListener(OnChatActionListener listener) {
        // Copied to the adapter only inside initData, so a listener set after onActivityCreated
        // never reaches the rows.
        this.mOnChatUserClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflated view is reused when the view is recreated. It leaves its old parent first,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_frag_chat2, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: arguments are read first, handleLocalMessage writes the slip marker
        // into the database before initData's first query can read it, the views exist before
        // callbacks are registered, and the unread count is copied in initData before the
        // conversation's count is reset below.
        super.onActivityCreated(savedInstanceState);
        // init arguments
        Bundle arguments = getArguments();

        // getArguments() is dereferenced directly, so the fragment must be created with arguments;
        // missing keys fall back to Bundle defaults of 0 and false.
        mMsgCategory = arguments.getInt("extra_category");
        mMsgSubjectId = arguments.getLong("extra_subject_id");
        mMsgSubjectDomain = arguments.getInt("extra_subject_domain");
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Study.getValue()) {
            mStudyAvatar = arguments.getString("extra_study_avatar");
        }
        isActiveMode = arguments.getBoolean("extra_chat_from_live");
        // Balanced by GroupMessageManager.unRegister in onDestroy.
        GroupMessageManager.INSTANCE.register(mMsgSubjectId);

        // Must run before initData so that the first getMessageList sees the slip message for a
        // private chat with someone outside the contact list.
        handleLocalMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);

        initView();
        initData();
        // The system notification for this conversation is cancelled by its id, which is the
        // subject id cast to int.
        if (LogicContext.getInstance().getNotificationProcessor() != null) {
            LogicContext.getInstance().getNotificationProcessor().cancelNotification((int) mMsgSubjectId);
        }

        registerUINotify();
        addGroupObserver();
        addForegroundListener();

        //重设会话未被删除 未读消息已读
        ProxyFactory.getInstance().getConversationProxy().updateConversationDeleteStatus((int) mMsgSubjectId, mMsgCategory, mMsgSubjectDomain, 1);
        // initData has already copied the unread count into mUnReadMessageCount, so resetting it
        // here does not lose the number shown on the unread badge.
        ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        // The group service may not be registered in BridgeServiceManager, in which case the
        // unread tag is left as it is.
        CCGroupService ccGroupService = BridgeServiceManager.getInstance().getService(CCGroupService.class);
        if (ccGroupService != null) {
            ccGroupService.setGroupUnReadMsgCountTag(getContext(), mMsgSubjectId, false);
        }
        // Passes false while the chat is open; onDestroyView sends true on the way out.
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChatMessageReceiveObserver(false);
    }

    /**
     * 会话不存在时将最新消息设为已读并写入会话
     */
    private void checkConversationMessage() {
        // Runs from onDestroyView: if messages were loaded but no conversation exists for this
        // subject, the newest loaded message is marked read and written as the conversation's
        // latest message; with an empty list nothing happens.
        MessageVo messageVo = chatListDataSource.getMaxMessage();
        if (messageVo != null) {
            if (ProxyFactory.getInstance().getConversationProviderProxy()
                    .providerConversation(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId) == null) {
                messageVo.setReadStatus(MessageVo.READSTATUS.Read);
                updateConversation(messageVo);
            }
        }
    }

    private void addForegroundListener() {
        // Paired with delForegroundListener in onDestroyView; going to the background stops any
        // voice message that is playing.
        Foreground.get(getApplicationContext()).addListener(foregroundListener);
    }

    private void delForegroundListener() {
        Foreground.get(getApplicationContext()).removeListener(foregroundListener);
    }

    /**
     * 处理班级群
     *
     * @param mMsgCategory
     * @param mMsgSubjectDomain
     * @param mMsgSubjectId
     */
    public void handleClassGroup(int mMsgCategory, int mMsgSubjectDomain, long mMsgSubjectId, boolean isClassGroup) {
        // Only acts for the GroupChat category when the caller flags a class group. It writes a
        // slip marker and then reloads the whole list from the newest message. getMessageList
        // reports success as true after every chunk, so the unread count is reset each time a
        // chunk arrives; failures are ignored. The parameters shadow the fields, so the callback
        // reads the fields through ChatFragment.this.
        if (mMsgCategory == MessageVo.CATEGORY.GroupChat.getValue() && isClassGroup) {
            fillLocalSlipMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
            getMessageList(false, false, Long.MAX_VALUE, Integer.MAX_VALUE, new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(ChatFragment.this.mMsgCategory, ChatFragment.this.mMsgSubjectDomain, ChatFragment.this.mMsgSubjectId);
                    }
                }

                @Override
                public void onFailure(Integer errCode, String msg) {

                }
            });
        }
    }

    private void fillLocalSlipMessage(int mMsgCategory, int mMsgSubjectDomain, long mMsgSubjectId) {
        // Reads at most one message, starting from the newest position (both anchors at
        // Integer.MAX_VALUE), to find where local history ends.
        List<MessageVo> dbMessageList = ProxyFactory.getInstance().getMessageProxy().listMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, 1, Integer.MAX_VALUE, Integer.MAX_VALUE);
        List<MessageVo> slipMessageVoList = new ArrayList<MessageVo>();
        if (dbMessageList != null && dbMessageList.size() != 0) {
            //如果DB消息不为空 以第一条消息的下一个消息号作为拉取起始标识
            MessageVo localMessage = dbMessageList.get(0);
            // Example: a newest local server id of 500 gives a slip message with server id 501 and
            // content "2147483647_501", since the content is tSn, an underscore and startMsgId.
            MessageVo slipMessageVo = buildNewSlipMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, Integer.MAX_VALUE, localMessage.getServerMsgId() + 1, localMessage.getServerMsgId() + 1);
            slipMessageVoList.add(slipMessageVo);
        } else {
            //如果DB消息为空 从1开始作为拉取起始标识
            MessageVo slipMessageVo = buildNewSlipMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, Integer.MAX_VALUE, 1, 1);
            slipMessageVoList.add(slipMessageVo);
        }

        if (slipMessageVoList.size() > 0) {
            // insertMessageList writes to the local database only; the slip row is not added to
            // chatListDataSource here.
            ProxyFactory.getInstance().getMessageProxy().insertMessageList(slipMessageVoList);
        }
    }

    /**
     * 私聊对象不在联系人中时，在本地DB写入一条消息作为拉取消息列表的起始标识
     */
    private void handleLocalMessage(int mMsgCategory, int mMsgSubjectDomain, long mMsgSubjectId) {
        // Only private chats take part; a subject already in the contact list (compared as an int)
        // gets no slip message.
        if (mMsgCategory == MessageVo.CATEGORY.Chat.getValue()) {
            if (LogicStatusManager.getInstance().getContactList().contains((int) mMsgSubjectId)) {
                return;
            }
            fillLocalSlipMessage(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        }
    }

    private void addUserIntoContacts(int mMsgCategory, int mMsgSubjectId) {
        if (mMsgCategory == MessageVo.DOMAIN.User.getValue()) {
            List<Integer> contactList = LogicStatusManager.getInstance().getContactList();
            if (!contactList.contains(mMsgSubjectId)) {
                contactList.add(mMsgSubjectId);
            }
        }
    }

    private MessageVo buildNewSlipMessage(int msgCategory, int mMsgSubjectDomain, long mMsgSubjectId, long tSn, long startMsgId, long serverMsgId) {
        // The slip message is stored as read and successfully sent, with the SLIP_DOWN
        // sub-sequence; its sender, recipient and subject domains are all set to the
        // conversation's domain.
        MessageVo messageVo = new MessageVo();
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setToId(mMsgSubjectId);
        messageVo.setToDomain(MessageVo.DOMAIN.fromValue(mMsgSubjectDomain));
        messageVo.setSubjectDomain(MessageVo.DOMAIN.fromValue(mMsgSubjectDomain));
        messageVo.setCategory(MessageVo.CATEGORY.fromValue(msgCategory));
        messageVo.setFromDomain(MessageVo.DOMAIN.fromValue(mMsgSubjectDomain));
        messageVo.setSubjectId(mMsgSubjectId);
        messageVo.setContentType(Constant.CONTENT_TYPE_SLIP);
        messageVo.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
        messageVo.setServerMsgId(serverMsgId);
        messageVo.setContent(tSn + "_" + startMsgId);
        messageVo.setSubSn(MessageVo.SUBSN.SLIP_DOWN.getValue());
        return messageVo;
    }

    private void registerUINotify() {

        // Each registration is keyed by category, domain and subject id, and unregisterUINotify
        // removes the same keys; the callbacks for gifts, flowers, full-name changes and identity
        // are added only for group chats.
        ProxyFactory.getInstance().getUINotifyProxy().registerChatNotifyCallBack(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId, new NotifyCallBack<List<MessageVo>>() {
                    @Override
                    public void onNotify(List<MessageVo> param) {
                        notifyDataChange(param);
                    }
                });

        ProxyFactory.getInstance().getUINotifyProxy().registerChatUpdateNotifyCallBack(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId, new NotifyCallBack<MessageVo>() {
                    @Override
                    public void onNotify(MessageVo param) {
                        notifyDataUpdate(param);
                    }
                });

        // A true notification means the whole list changed: the unread count is read again, paging
        // is reset to PAGE_SIZE with history marked as not exhausted, and the list is cleared and
        // reloaded from the newest message.
        ProxyFactory.getInstance().getUINotifyProxy().registerMessageListChangeListener(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId, new NotifyCallBack<Boolean>() {
                    @Override
                    public void onNotify(Boolean param) {
                        if (param) {
                            LogUtils.d("rMessageListChange", "rMessageListChange....");
                            setUnreadMessageCount();
                            mRequestMessageSize = PAGE_SIZE;
                            mIsMessageLoadFull = false;
                            getMessageList(false, false, Long.MAX_VALUE, Integer.MAX_VALUE, null);
                        }
                    }
                });

        ProxyFactory.getInstance().getUINotifyProxy().registerAudioPlayNotifyCallBack(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, new NotifyCallBack<Long>() {
            @Override
            public void onNotify(Long param) {
                // The value is a message id; only positive ids set that message's play status to
                // 1.
                if (param > 0) {
                    setMessagePlayStatus(param, 1);
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxy().registerChatRefreshMessageNotifyCallBack(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId, new NotifyCallBack<MessageVo>() {
                    @Override
                    public void onNotify(MessageVo param) {
                        if (param == null) {
                            return;
                        }
                        // Scans for the row whose local database id matches. The class-level lock
                        // on ChatListDataSourceImpl is the same one every other scan of the list
                        // in this fragment takes.
                        synchronized (ChatListDataSourceImpl.class) {
                            int position = -1;
                            // 在消息列表中查找此更新消息对象
                            int size = chatListDataSource.getMsgListSize();
                            for (int index = 0; index < size; index++) {
                                MessageVo element = chatListDataSource.getMessage(index);
                                if (element != null && element.getId() == param.getId()) {
                                    position = index;
                                    break;
                                }
                            }
                            if (position >= 0) {
                                MessageVo oldMessageVo = chatListDataSource.getMessage(position);
                                // Only image and sticker rows copy the send status and picture
                                // content from the update; other types keep their own object and
                                // only get the redraw below.
                                if (oldMessageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || oldMessageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
                                    // 发送中和已经发送成功的状态
                                    oldMessageVo.setSendStatus(param.getSendStatus());
                                    oldMessageVo.setContentObject(ChatUtils.getPictureResource(param));
                                    oldMessageVo.setContent(param.getContent());
                                }
                                // 如果消息发送成功
                                if (param.getSendStatus() == MessageVo.SENDSTATUS.Succ) {
                                    // 将最新收发的消息号保存到messageVo中
                                    oldMessageVo.setServerMsgId(param.getServerMsgId());
                                    // Sorting the last nine entries reorders the backing list
                                    // itself, because subList is a view on it. Example: with 5
                                    // messages the range is 0 to 5, and with 20 it is 11 to 20.
                                    List<MessageVo> messageVoList = chatListDataSource.getMessageList();
                                    // 排序最后9条消息
                                    List<MessageVo> tempMessageVoList = messageVoList.subList(size >= 9 ? size - 9 : 0, size);
                                    Collections.sort(tempMessageVoList, mMessageVoComparator);
                                    // Redraws the last nine adapter rows so that rows moved by the
                                    // sort are redrawn.
                                    mChatAdapter.notifyItemRangeChanged(mChatAdapter.getCount() - 9, 9);
                                } else if (param.getSendStatus() == MessageVo.SENDSTATUS.Uploading
                                        && (param.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || param.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)) {
                                    // 更新图片上传进度
                                    mChatAdapter.notifyItemChanged(position, oldMessageVo);
                                } else {
                                    // Other status changes rebind the whole row; the uploading
                                    // case above passes the message as a payload so only the
                                    // progress part is rebound.
                                    mChatAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                });
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupUserFullNameChangeNotify(mMsgSubjectId, fullNameCallBack);
            // The gift callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread, and
            // the wrapper is what gets registered.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerReceiveGiftForMsgNotifyCallBack(mMsgSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupGiftNtfVo>() {
                @Override
                public void onNotify(TGroupGiftNtfVo param) {
                    // Gifts are dropped while the fragment has no activity or when the gift, its
                    // props or the presenter is missing, since each is dereferenced below.
                    if (getActivity() == null || param == null || param.getPropsSimpleVo() == null || param.getPresenterUserInfo() == null) {
                        return;
                    }
                    UserInfoItem userInfoItem = param.getPresenterUserInfo();
                    String userShowName = LogicVoConvertUtils.getUserShowName(param.getPresenterUserId(), userInfoItem.getAccount(), userInfoItem.getNick(), "", userInfoItem.getGNick());
                    Configuration config = getApplicationContext().getResources().getConfiguration();
                    String propName;
                    // The description is chosen by comparing the app's locale language with "zh";
                    // any other language falls back to the English description.
                    if (config.locale.getLanguage().equals(new Locale("zh").getLanguage())) {
                        propName = param.getPropsSimpleVo().getDescriptionZH_CN();
                    } else {
                        propName = param.getPropsSimpleVo().getDescriptionEN_US();
                    }
                    String tip = String.format(getString(R.string.live_msg_reward_tip_format), userShowName, propName);
                    // Builds a local text row from the system sender, then switches its type to a
                    // reward tip that carries the same text and the prop's icon.
                    MessageVo messageVo = buildGroupSystemMessageVo(mMsgSubjectId, tip);
                    RewardTipVo rewardTipVo = new RewardTipVo();
                    rewardTipVo.setRewardTip(tip);
                    rewardTipVo.setRewardPropsImg(param.getPropsSimpleVo().getIco());
                    messageVo.setContentObject(rewardTipVo);
                    messageVo.setContentType(Constant.CONTENT_TYPE_GROUP_REWARD_TIP);

                    // Local rows take the newest message's server id and its sub-sequence plus
                    // one, so they sort directly after it. Example: newest id 800 with
                    // sub-sequence 3 gives 800 and 4. With an empty list, Integer.MAX_VALUE and
                    // STARTSN are used.
                    MessageVo maxMessage = getMaxMessage();
                    if (maxMessage != null) {
                        messageVo.setServerMsgId(maxMessage.getServerMsgId());
                        messageVo.setSubSn(maxMessage.getSubSn() + 1);
                    } else {
                        messageVo.setServerMsgId(Integer.MAX_VALUE);
                        messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
                    }
                    // The adapter is told about the insertion only when the data source reports
                    // that it added the row.
                    if (chatListDataSource.add(messageVo)) {
                        mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
                    }
                    scrollBottom();
                }
            }));
            // Same tip flow as for gifts, but the callback is registered without a thread wrapper
            // and the icon is a drawable reference built from the flower resource id.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupFlowerPresentNotifyCallBack(mMsgSubjectId, new NotifyCallBack<TGroupFlowerPresentVo>() {
                @Override
                public void onNotify(TGroupFlowerPresentVo param) {
                    if (getActivity() == null || param == null || param.getPresenterUserInfo() == null) {
                        return;
                    }
                    UserInfoItem2 userInfoItem = param.getPresenterUserInfo();
                    String userShowName = LogicVoConvertUtils.getUserShowName(param.getOperateUserId(), userInfoItem.getAcc(), userInfoItem.getNick(), "", userInfoItem.getGnick());
                    String tip = String.format(getApplicationContext().getString(R.string.live_msg_flower_tip_format), userShowName);
                    MessageVo messageVo = buildGroupSystemMessageVo(mMsgSubjectId, tip);
                    RewardTipVo rewardTipVo = new RewardTipVo();
                    rewardTipVo.setRewardTip(tip);
                    rewardTipVo.setRewardPropsImg("drawable://" + R.drawable.live_flower_mini);
                    messageVo.setContentObject(rewardTipVo);
                    messageVo.setContentType(Constant.CONTENT_TYPE_GROUP_REWARD_TIP);

                    MessageVo maxMessage = getMaxMessage();
                    if (maxMessage != null) {
                        messageVo.setServerMsgId(maxMessage.getServerMsgId());
                        messageVo.setSubSn(maxMessage.getSubSn() + 1);
                    } else {
                        messageVo.setServerMsgId(Integer.MAX_VALUE);
                        messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
                    }
                    if (chatListDataSource.add(messageVo)) {
                        mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
                    }
                    scrollBottom();
                }
            });

            // Removed again in unregisterUINotify under the same group check.
            GroupIdentityCenter.INSTANCE.registerIdentityListener(mMsgSubjectId, identityListener);
        }
        ProxyFactory.getInstance().getUINotifyProxy().registerRecallMessageNotifyCallBack(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, new NotifyCallBack<List<MessageVo>>() {
            @Override
            public void onNotify(List<MessageVo> param) {
                // Recall updates are ignored after the activity has finished.
                if (!isActivityFinished()) {
                    recallMessageRefresh(param);
                }
            }
        });
        // Both observables feed update(), which dispatches on the observable's type to refresh the
        // user's own avatar frame and chat medal.
        ProxyFactory.getInstance().getUINotifyProxy().getVirtualRewardAvatarFrameObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getVirtualRewardChatMedalObservable().addObserver(this);
        // Registered for every domain, unlike the group-only registrations above.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerPrivateChange(mMsgSubjectId, privateNtfVoNotifyCallBack);
    }

    /**
     * 解绑界面通知回调
     */
    private void unregisterUINotify() {
        // Mirrors registerUINotify and also marks every message of this conversation read in the
        // database. It runs at most once per teardown: from onPause when finishing, otherwise from
        // onDestroyView.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterChatNotifyCallBack(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterChatUpdateNotifyCallBack(mMsgCategory,
                mMsgSubjectDomain, mMsgSubjectId);
        // 取消播放语音通知
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAudioPlayNotifyCallBack(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId);
        ProxyFactory.getInstance().getMessageProxy().batchUpdateMessageReadStatus(mMsgCategory, mMsgSubjectDomain,
                mMsgSubjectId, MessageVo.READSTATUS.Read);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterMessageListChangeListener(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterChatRefreshMessageNotifyCallBack(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        // Same group condition as in registerUINotify, so the group-only callbacks are removed
        // only where they were added.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupUserFullNameChangeNotify(mMsgSubjectId);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterReceiveGiftForMsgNotifyCallBack(mMsgSubjectId);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupFlowerPresentNotifyCallBack(mMsgSubjectId);
            GroupIdentityCenter.INSTANCE.unRegisterIdentityListener(mMsgSubjectId, identityListener);
        }

        ProxyFactory.getInstance().getUINotifyProxy().unregisterRecallMessageNotifyCallBack(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        ProxyFactory.getInstance().getUINotifyProxy().getVirtualRewardAvatarFrameObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getVirtualRewardChatMedalObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterPrivateChange(mMsgSubjectId);
    }

    private void addGroupObserver() {
        // 群昵称变化观察者
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
            if (groupMembersDisposable != null && !groupMembersDisposable.isDisposed()) {
                groupMembersDisposable.dispose();
                groupMembersDisposable = null;
            }

        }
        // 用户昵称变化的观察者
        ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().addObserver(this);
        // 注册敏感词回调
        ProxyFactory.getInstance().getUINotifyProxy().getSensitiveWordsObserver().addObserver(this);
        // 被设置备注之后监听
        ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().addObserver(this);

    }

    private void removeGroupObserver() {
        // Removes all four observers regardless of domain; it is called together with
        // unregisterUINotify.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getSensitiveWordsObserver().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().deleteObserver(this);
        if (groupMembersDisposable != null && !groupMembersDisposable.isDisposed()) {
            groupMembersDisposable.dispose();
            groupMembersDisposable = null;
        }
    }

    /**
     * 通知更新聊天数据
     *
     * @param messageVoList
     */
    private void notifyDataChange(List<MessageVo> messageVoList) {
        // Handles incoming messages appended at the bottom. The cache is cleared first when at the
        // bottom, then voice downloads are started, the rows are inserted after the old end and
        // the view either follows the new rows or shows the new-message bar. An
        // IllegalStateException is printed and swallowed, leaving the list as far as it got.
        if (messageVoList == null || messageVoList.size() == 0) {
            return;
        }

        try {
            clearCacheData();
            // downloadVoiceMessageResource returns the same list it was given, so the inserted
            // range has the length of the incoming list. Example: 20 rows plus 3 new ones gives
            // range 20 to 22.
            List<MessageVo> readySendMessage = downloadVoiceMessageResource(messageVoList);
            int oldSize = chatListDataSource.getMsgListSize();
            if (chatListDataSource.addAll(messageVoList)) {
                mChatAdapter.notifyItemRangeInserted(oldSize, readySendMessage.size());
            }
            if (!mIsScrollBottom) {
                showOrHideNewMessageView(true);
            } else {
                showOrHideNewMessageView(false);
                scrollBottom();
            }
            // Avatar lookups run only for the private-chat category.
            getUserHeadList(messageVoList);
            // Study conversations also record the last read message id.
            if (mMsgSubjectDomain == MessageVo.DOMAIN.Study.getValue()) {
                updateStudyLastMsgId(messageVoList);
            }
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    private void getUserHeadList(List<MessageVo> messageVoList) {
        // Rows whose sender info was refreshed are rebound with the "refresh_user_head" payload,
        // so the adapter can update only the avatar part.
        ProxyCallBack proxyCallBack = new ProxyCallBack<List<MessageVo>>() {
            @Override
            public void onSuccess(List<MessageVo> result) {
                if (result != null && result.size() > 0) {
                    notifyItemChange(result, "refresh_user_head");
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
            }
        };
        if (mMsgCategory == MessageVo.CATEGORY.Chat.getValue()) {
            requestUserHeadListFromHttp(messageVoList, proxyCallBack);
        }
    }

    /**
     * 通知更新消息发送状态
     *
     * @param messageVo
     */
    private void notifyDataUpdate(MessageVo messageVo) {
        // Handles a status change of a message already in the list, with the same scroll and
        // new-message bar rule as notifyDataChange.
        if (messageVo == null) {
            return;
        }
        clearCacheData();
        updateLocalMessageStatus(messageVo);
        if (!mIsScrollBottom) {
            showOrHideNewMessageView(true);
        } else {
            showOrHideNewMessageView(false);
            scrollBottom();
        }
    }

    /**
     * 更新本地消息列表中该条消息的状态
     *
     * @param messageVo 更新后的消息
     * @return 是否更新成功
     */
    private boolean updateLocalMessageStatus(MessageVo messageVo) {
        if (messageVo == null) {
            return false;
        }
        // The data source finds and updates its local copy and returns it, or null when the
        // message is not in the list; only a found row is redrawn.
        MessageVo localMsg = chatListDataSource.updateLocalMessageStatus(messageVo);
        if (localMsg != null) {
            notifyItemChange(localMsg);
            return true;
        }
        return false;
    }

    /**
     * 将等待下载的语音消息放入缓存并发出下载事件
     *
     * @param messageVoList
     * @return
     */
    private List<MessageVo> downloadVoiceMessageResource(List<MessageVo> messageVoList) {
        // For voice messages still marked as downloading: the local id is stamped into the parsed
        // info and written back as JSON, the message is cached under that id as a string, and a
        // download event is posted. Later events carry the same id, which is how
        // handleDownloadStatus finds the row. The given list is returned unchanged, and null gives
        // null.
        if (messageVoList == null) {
            return null;
        }
        int size = messageVoList.size();
        for (int i = 0; i < size; i++) {
            MessageVo messageVo = messageVoList.get(i);
            if (messageVo != null && messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
                VoiceResourceInfo info = ChatUtils.getVoiceResource(messageVo);
                if (info != null && info.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Ing) {
                    info.id = messageVo.getId();
                    messageVo.setContent(JSONUtils.toJsonString(info));
                    mVoiceCacheMap.put(String.valueOf(info.id), messageVo);
                    if (mIPresenter != null) {
                        mIPresenter.postEvent(new VoiceEvent(VoiceEvent.EVENT_UI_DOWNLOADED_HEAD, info));
                    }
                }
            }
        }
        return messageVoList;
    }

    private void clearCacheData() {
        // Only while mIsScrollBottom is true does the data source clear its cached data; when the
        // user has scrolled away nothing is cleared.
        if (mIsScrollBottom) {
            chatListDataSource.clearCacheData();
        }
    }

    @Override
    public void onDestroy() {
        // Sends the read acknowledgement for private chats, unregisters from GroupMessageManager
        // and acknowledges the newest loaded server id; an empty list skips the last step.
        super.onDestroy();

        // 消息已读上报
        handleChatMsgReadAck(mMsgSubjectDomain, mMsgSubjectId);

        GroupMessageManager.INSTANCE.unRegister(mMsgSubjectId);

        MessageVo maxMesageVo = chatListDataSource.getMaxMessage();
        // 退出时上报读到的最新消息
        if (maxMesageVo != null) {
            handleMessageAck(mMsgSubjectDomain, maxMesageVo.getServerMsgId(), mMsgSubjectId);
        }
    }

    /**
     * 如果退出的时候没有取消反注册
     */
    @Override
    public void onDestroyView() {
        // Teardown of view-bound state. Observers and callbacks are removed here unless onPause
        // already did it, queued handler messages are dropped so no delayed load or scroll reaches
        // a destroyed view, adapter listeners are cleared and any voice playback is stopped.
        LogUtils.e("CC_LEAK", "onDestroyView");
        if (!hasUnregister) {
            removeGroupObserver();
            unregisterUINotify();
        }

        // A pending WHAT_LOAD_DATA would otherwise call onLoad, and through it getMessageList,
        // after the view is gone.
        chatHandler.removeMessages(WHAT_LOAD_DATA);
        chatHandler.removeMessages(WHAT_REQUEST_USER_HEAD);
        chatHandler.removeMessages(WHAT_SCROOL_DATA);
        chatHandler.removeMessages(WHAT_SHOW_SENSITIVE_FAILURE);
        chatHandler.removeMessages(WHAT_UPDATE_CHAT_PANEL);

        //会话退出的时候，重置未读消息数
        ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);

        // The scroll listener is removed only while the fragment is still added.
        if (isAdded()) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        if (mIPresenter != null) {
            // Balances the register call in inject.
            mIPresenter.unRegister(this);
        }
        mChatAdapter.setOnActionListener(null);
        mChatAdapter.setOnUserClickListener(null);
        mChatAdapter.setOnAuthorityListener(null);
        mChatAdapter.setOnNewerNoticeListener(null);
        resetPlayingVoiceMessage();

        delForegroundListener();
        // Must come after the listeners are gone and while the data source still holds messages,
        // since it reads the newest message.
        checkConversationMessage();
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChatMessageReceiveObserver(true);
        super.onDestroyView();
    }

    /**
     * 重置正在播放的消息
     */
    private void resetPlayingVoiceMessage() {
        // mPlayingMessageId is set when playback starts. If that message is cached and its parsed
        // voice info says it is playing, a force-cancel event is posted and the row is redrawn as
        // completed; otherwise nothing happens. It runs from onPause, onDestroyView and when the
        // app goes to the background.
        String playingMessageKey = String.valueOf(mPlayingMessageId);
        if (mVoiceCacheMap.containsKey(playingMessageKey)) {
            MessageVo playingMessageVo = mVoiceCacheMap.get(playingMessageKey);
            if (playingMessageVo != null) {
                VoiceResourceInfo playingVoiceResource = ChatUtils.getVoiceResource(playingMessageVo);
                if (playingVoiceResource != null && playingVoiceResource.playstatus == VoiceResourceInfo.PLAYSTATUS.PLAYING) {
                    if (mIPresenter != null) {
                        mIPresenter.postEvent(new VoiceEvent(VoiceEvent.EVENT_FORCE_CANCEL));
                    }
                    playingVoiceResource.id = playingMessageVo.getId();
                    playingVoiceResource.playstatus = VoiceResourceInfo.PLAYSTATUS.PALY_COMPLETE;
                    notifyItemChangePartial(playingMessageVo);
                }
            }
        }
    }

    /**
     * Full-screen loading overlay shown while a group file is checked; initView makes it consume
     * every touch so nothing underneath can be tapped.
     */
    private View mContentLoadingView;
    private RelativeLayout mRlUnReadMessage;
    private TextView mTvNewMessage, mTvUnReadMessage;
    /**
     * 未读消息数
     */
    private int mUnReadMessageCount;

    private void initView() {
        // initView must run after onCreateView, since every lookup goes through rootView.
        mContentLoadingView = rootView.findViewById(R.id.content_loading_view);
        mContentLoadingIv = rootView.findViewById(R.id.content_loading_iv);

        // 加载视图显示时拦截所有触摸事件
        mContentLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截所有事件
                return true;
            }
        });

        // Screen metrics captured once; doUploadPic divides picture sizes by their density.
        mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // recyclerView初识化
        mRecyclerView = rootView.findViewById(R.id.lv_msg_detail);
        // Over-scroll effects are turned off for the list.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置layoutManager回调,控制子条目的排列方式
        LinearLayoutManager layoutManager = new RecyclerViewLinearLayoutManager(getActivity());
        // RecyclerViewLinearLayoutManager is used here; the scroll listener casts the layout
        // manager to LinearLayoutManager.
        mRecyclerView.setLayoutManager(layoutManager);
        // onTouch always returns false, so the list still scrolls normally while taps are
        // detected.
        mRecyclerView.setOnTouchListener(this);
        mTvNewMessage = rootView.findViewById(R.id.tv_new_message);
        // The new-message bar jumps to the newest row and hides itself.
        mTvNewMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollBottom();
                mTvNewMessage.setVisibility(View.GONE);
            }
        });

        mRlUnReadMessage = rootView.findViewById(R.id.rl_unread_message_count);
        // The unread badge loads unread messages that are not loaded yet. Example: 30 unread with
        // 12 loaded requests 18 older messages starting from the top row, with a marker row put
        // above them; 500 unread caps the request at 199. Exactly 0 missing only adds the marker
        // at the top. When more rows are loaded than unread, it scrolls to loaded minus unread,
        // for example 12 - 5 = 7.
        mRlUnReadMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while a page load is running, because getMessageList uses the shared
                // mRequestMessageSize.
                if (isLoading) {
                    return;
                }
                mRequestMessageSize = mUnReadMessageCount - mShowMessageCountInEntryTime;
                if (mRequestMessageSize > UNREAD_MESSAGE_LIMIT) {
                    mRequestMessageSize = UNREAD_MESSAGE_LIMIT;
                }

                if (mRequestMessageSize > 0 && chatListDataSource.getMsgListSize() > 0 && chatListDataSource.getMessage(0) != null) {
                    long pMsgId = chatListDataSource.getMessage(0).getServerMsgId();
                    int pSubsn = chatListDataSource.getMessage(0).getSubSn();
                    getMessageList(true, true, pMsgId, pSubsn, null);
                } else if (mRequestMessageSize == 0) {
                    MessageVo messageVo = buildPullDownReadMoreMessage();
                    chatListDataSource.add(0, messageVo);
                    mChatAdapter.notifyItemRangeInserted(0, 1);
                    mRecyclerView.smoothScrollToPosition(0);
                } else if (mShowMessageCountInEntryTime - mUnReadMessageCount >= 0) {
                    mRecyclerView.smoothScrollToPosition(mShowMessageCountInEntryTime - mUnReadMessageCount);
                }
                // The badge is hidden after every handled click.
                setUnreadMessageCountView(0);
            }
        });

        mTvUnReadMessage = rootView.findViewById(R.id.tv_unread_message);
    }

    /**
     * Acts only on visibility changes: a positive count shows the badge with a slide-in animation,
     * zero or less hides it with a slide-out. The text comes from mUnReadMessageCount, not from
     * the argument, and counts of 199 or more read "199+"; while the badge is already visible the
     * text is not rewritten.
     */
    private void setUnreadMessageCountView(int count) {
        if (mRlUnReadMessage == null) {
            return;
        }
        if (count > 0) {
            if (mRlUnReadMessage.getVisibility() == View.GONE) {
                mRlUnReadMessage.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.live_show_from_right);
                if (animation != null) {
                    mRlUnReadMessage.startAnimation(animation);
                }
                String unreadMsgCount = mUnReadMessageCount >= UNREAD_MESSAGE_LIMIT ? UNREAD_MESSAGE_LIMIT_UPPER :
                        String.valueOf(mUnReadMessageCount);
                mTvUnReadMessage.setText(getApplicationContext().getString(R.string.live_unread_message_count, unreadMsgCount));
            }
        } else {
            if (mRlUnReadMessage.getVisibility() == View.VISIBLE) {
                mRlUnReadMessage.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.live_hide_to_right);
                if (animation != null) {
                    mRlUnReadMessage.startAnimation(animation);
                }
            }
        }
    }

    /**
     * Names are hidden only when the group has user protection turned on and the current user
     * lacks the show power checked with code 10; a group missing from the provider shows names.
     */
    private void setNeedHideUserShowName() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mMsgSubjectId);
        boolean needHide = false;
        if (groupVo != null && groupVo.isUserProtection()) {
            needHide = !GroupServiceImpl.INSTANCE.hasShowPower(mMsgSubjectId, 10);
        }
        mChatAdapter.setNeedHideUserName(needHide);
    }

    /**
     * Public entry point once group powers are known. It seeds mLastShowFullNamePower so
     * fullNameCallBack reacts only to later changes; setNeedHideUserShowName uses mChatAdapter
     * directly, so this needs initData to have run.
     */
    public void setPowerReady() {
        mLastShowFullNamePower = GroupServiceImpl.INSTANCE.hasShowPower(mMsgSubjectId, 10);
        setNeedHideUserShowName();
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化聊天数据
     */
    private void initData() {
        // The adapter is given the data source's own list object, so it sees every change to
        // chatListDataSource and relies on the notify calls that follow each change. Item
        // animations are off.
        mChatAdapter = new ChatAdapter(getActivity(), chatListDataSource.getMessageList());
        mChatAdapter.setStudyAvatar(mStudyAvatar);
        mRecyclerView.setAdapter(mChatAdapter);
        mRecyclerView.setItemAnimator(null);
        mChatAdapter.setOnActionListener(this);
        mChatAdapter.setOnAuthorityListener(this);
        mChatAdapter.setOnNewerNoticeListener(this);
        mChatAdapter.setOnUserClickListener(mOnChatUserClickListener);
        // 设置获取消息大小和流程
        mRequestMessageSize = PAGE_SIZE;
        // 第一次获取消息，获取最新的PAGE_SIZE条消息
        getMessageList(false, false, Long.MAX_VALUE, Integer.MAX_VALUE, null);
        // 给mReceyclerview设置滚动监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // 设置未读消息数量
        setUnreadMessageCount();
        // A cached recall history is reused. Without one, the locally stored server id for this
        // conversation is divided by SECOND_UNIT and passed as the timestamp argument of the
        // history request; for example 45000 becomes 45. A value of 0 or less skips the request.
        mRecallHistoryArray = LogicStatusManager.getInstance().getRecallHistory(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        if (mRecallHistoryArray == null) {
            long localMessageServerId = LogicStatusManager.getInstance().getLocalMsgServerId(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
            if (localMessageServerId > 0) {
                getRecallHistory(mMsgSubjectId, localMessageServerId / SECOND_UNIT);
            }
        }

        // Both reward centres drop their history for this subject before the medal info is fetched
        // again.
        VirtualRewardGroupCenter.INSTANCE.clearHistoryMap(mMsgSubjectId);
        VirtualRewardUserCenter.INSTANCE.clearHistoryMap(mMsgSubjectId);
        getPersonalMedalInfo();
        // The mute list observable is subscribed only for its side effects; results and errors are
        // not handled here.
        GroupMutesCenter.getInstance().getMuteListObserver(mMsgSubjectId).compose(RxJavaHelper.HJ_MAIN()).subscribe();
    }

    private void setUnreadMessageCount() {
        // If no conversation exists, the previous unread count is kept.
        ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy().providerConversation(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId);
        if (conversationVo != null) {
            mUnReadMessageCount = conversationVo.getUnreadMessageCount();
        }
    }

    public void setOnHidePanelAndKeyboardListener(OnHidePanelAndKeyboardListener onHidePanelAndKeyboardListener) {
        this.mOnHidePanelAndKeyboardListener = onHidePanelAndKeyboardListener;
    }

    /**
     * mLastY is -1 only until the first touch is recorded, so opening the drawer before any touch
     * schedules a delayed scroll to the bottom.
     */
    public void setDrawOpenStatus(boolean isDrawOpen) {
        this.isDrawOpen = isDrawOpen;
        if (mLastY == -1 && isDrawOpen) {
            scrollBottomDelay();
        }
    }

    private void handleMessageAck(int mDomain, long serverMessageId, long mSubjectId) {
        // Only user and group domains send acknowledgements; the subject id is cast to int.
        if (mDomain == MessageVo.DOMAIN.User.getValue() || mDomain == MessageVo.DOMAIN.Group.getValue()) {
            ProxyFactory.getInstance().getChatProxy().handleMessageAck(mDomain, serverMessageId, (int) mSubjectId);
        }
    }

    private void handleChatMsgReadAck(int mDomain, long mSubjectId) {
        // Read acknowledgements exist only for private chats.
        if (mDomain == MessageVo.DOMAIN.User.getValue()) {
            ProxyFactory.getInstance().getChatProxy().handleBuddyChatMsgRead((int) mSubjectId);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK drops the pointer index, so secondary pointer actions fall into the default
        // case.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float currentY = event.getRawY();
                // A movement of 10 pixels or less counts as a tap. Example: down at 400 and up at
                // 406 is a tap, so the list stays pinned if it was at the bottom and the panel and
                // keyboard close; up at 450 is a drag and nothing happens.
                if (Math.abs(currentY - mLastY) <= 10) {
                    if (mIsScrollBottom) {
                        scrollBottom();
                    }
                    if (mOnHidePanelAndKeyboardListener != null) {
                        mOnHidePanelAndKeyboardListener.hidePanelAndKeyboard();
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Checks run in order: sign-in (skipped in active mode), null, blank text, emoji count,
     * length, send interval and group permissions; any failure returns false before anything is
     * shown. On success the row appears at once as sending, is stored through handleSendMessage,
     * and that stored copy is what gets sent.
     */
    public boolean sendMessage(RichText richText, UserScoreVo userScoreVo, int msgCategory) {
        if (!isActiveMode && !CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return false;
        }

        if (richText == null) {
            return false;
        }

        String contentText = richText.getDisplayContent();
        if (TextUtils.isEmpty(contentText) || TextUtils.isEmpty(contentText.trim())) {
            return false;
        }

        // 过滤内容替换表情
        String[] emoCountArray = ChatEmoUtilsV2.filterEmo(contentText);
        // Element 0 of the filter result is parsed as the emoji count; SendEmojiMax is
        // Integer.MAX_VALUE in this class, so the count cannot exceed it.
        if (Integer.parseInt(emoCountArray[0]) > SendEmojiMax) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_emoji_frined_max_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        // 消息最长验证
        if (contentText.length() > SendContentMax) {
            // The length limit counts UTF-16 chars of the display content, so 1001 chars are
            // rejected.
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_chat_content_length_too_long), Toast.LENGTH_SHORT).show();
            return false;
        }

        MessageVo messageVO = ChatUtils.buildMessageVO(richText, contentText, msgCategory, mMsgSubjectDomain, mMsgSubjectId, userScoreVo, mAvatarFrame, mChatMedal, isChatVisible());
        // Same ordering rule as local tips: the newest message's server id with its sub-sequence
        // plus one, or Integer.MAX_VALUE with STARTSN when nothing is loaded.
        MessageVo maxMessage = getMaxMessage();
        if (maxMessage != null) {
            messageVO.setServerMsgId(maxMessage.getServerMsgId());
            messageVO.setSubSn(maxMessage.getSubSn() + 1);
        } else {
            messageVO.setServerMsgId(Integer.MAX_VALUE);
            messageVO.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
        }
        // The new message's creation time is compared with messageCreateTime, the time of the last
        // message sent through doRealSendMessage.
        if (isSetChatInterval(messageVO)) {
            ToastUtils.makeText(getActivity(), getString(R.string.live_chat_send_frequently), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Group permissions are checked only for group chats in active mode.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isActiveMode && !hasGroupAuthority(messageVO)) {
            return false;
        }

        clearCacheData();
        messageVO.setSendStatus(MessageVo.SENDSTATUS.Ing);
        if (chatListDataSource.add(messageVO)) {
            mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
        }
        // doRealSendMessage ignores a null result, so a failed store leaves the row showing as
        // sending.
        MessageVo mLocalSendMessageVo = ProxyFactory.getInstance().getMessageProxy().handleSendMessage(messageVO);
        doRealSendMessage(mLocalSendMessageVo, sendMessageCallback);
        scrollBottom();
        doHidePanelAndKeyboard();
        return true;
    }

    private int isChatVisible() {
        // Returns 1 when the current user has been marked private and 0 otherwise; the flag is
        // passed into every outgoing message that is built.
        final int visible = mPrivateMsgUserId.get(CCAccountSDK.getInstance().getUserId(), -1);
        return visible == -1 ? 0 : 1;
    }

    /**
     * Sticker path: no sign-in or text checks, and the group permission check runs before the
     * interval check, the reverse of the text path.
     */
    public boolean sendMessage(EmoticonStickerElement emoticonSticker, UserScoreVo userScoreVo) {
        MessageVo messageVO = ChatUtils
                .buildEmoticonStickerMessageVO(emoticonSticker, mMsgSubjectDomain, mMsgSubjectId, userScoreVo, mAvatarFrame, mChatMedal, isChatVisible());
        MessageVo maxMessage = getMaxMessage();
        if (maxMessage != null) {
            messageVO.setServerMsgId(maxMessage.getServerMsgId());
            messageVO.setSubSn(maxMessage.getSubSn() + 1);
        } else {
            messageVO.setServerMsgId(Integer.MAX_VALUE);
            messageVO.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
        }
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isActiveMode && !hasGroupAuthority(messageVO)) {
            return false;
        }
        if (isSetChatInterval(messageVO)) {
            ToastUtils.makeText(getActivity(), getString(R.string.live_chat_send_frequently), Toast.LENGTH_SHORT).show();
            return false;
        }
        clearCacheData();
        messageVO.setSendStatus(MessageVo.SENDSTATUS.Ing);
        if (chatListDataSource.add(messageVO)) {
            mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
        }
        MessageVo mLocalSendMessageVo = ProxyFactory.getInstance().getMessageProxy().handleSendMessage(messageVO);
        doRealSendMessage(mLocalSendMessageVo, sendMessageCallback);
        scrollBottom();
        doHidePanelAndKeyboard();
        return true;
    }

    private MessageVo getMaxMessage() {
        // Newest message by the data source's ordering; the send paths take their server id and
        // sub-sequence from it.
        return chatListDataSource.getMaxMessage();
    }

    private void doRealSendMessage(MessageVo mLocalSendMessageVo, ProxyCallBack<MessageVo> callback) {
        if (mLocalSendMessageVo != null) {
            // Recording the time here makes the interval check measure from the last message
            // actually dispatched, including resends and messages sent after an upload.
            messageCreateTime = mLocalSendMessageVo.getCreateTime();
            mLocalSendMessageVo.setSendStatus(MessageVo.SENDSTATUS.Ing);
            notifyItemChange(mLocalSendMessageVo);
            // The sending status is written to the database and the conversation preview is
            // updated before the network send starts.
            ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(mLocalSendMessageVo.getSendStatus(), mLocalSendMessageVo.getId());
            updateConversation(mLocalSendMessageVo);
            // mIsAtAll is passed with every message; the callback goes through the
            // ThreadTransformUtils.CurrentThread2MainThread wrapper.
            ProxyFactory.getInstance().getChatProxy().sendMessage(mLocalSendMessageVo, mIsAtAll, ThreadTransformUtils.CurrentThread2MainThread(callback));
            if (messageHandler != null) {
                messageHandler.onMessageSend(mLocalSendMessageVo);
            }
        }
    }

    private void doHidePanelAndKeyboard() {
        // Only closes the panel while the drawer is flagged open through setDrawOpenStatus.
        if (isDrawOpen && mOnHidePanelAndKeyboardListener != null) {
            mOnHidePanelAndKeyboardListener.hidePanelAndKeyboard();
        }
    }

    /**
     * Zero until the first send, so the first interval check compares against zero and passes for
     * any real timestamp.
     */
    private long messageCreateTime;

    private void showOrHideNewMessageView(boolean isShow) {
        // The bar is toggled only on a change of visibility, and calls before initView are
        // ignored.
        if (mTvNewMessage == null) {
            return;
        }
        if (isShow) {
            if (mTvNewMessage.getVisibility() == View.GONE) {
                mTvNewMessage.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvNewMessage.getVisibility() == View.VISIBLE) {
                mTvNewMessage.setVisibility(View.GONE);
            }
        }
    }

    private void scrollBottom() {
        // The flag is set even when the list is empty or the view does not exist yet, so the next
        // incoming message scrolls to the bottom.
        if (mRecyclerView != null && mChatAdapter.getCount() > 0) {
            mRecyclerView.scrollToPosition(mChatAdapter.getCount() - 1);
        }
        mIsScrollBottom = true;
    }

    private void scrollBottomDelay() {
        // Handled by ChatHandler, which calls scrollBottom after SCROLL_TIME_DELAY.
        chatHandler.sendEmptyMessageDelayed(WHAT_SCROOL_DATA, SCROLL_TIME_DELAY);
    }

    /**
     * 更多消息加载
     */
    private void onLoad(boolean scrollAfterLoad) {
        // Needs at least two rows: row 0 is the loading placeholder and row 1 the oldest real
        // message, or the unread marker, in which case row 2 is used. Its server id and
        // sub-sequence become the starting point of a page of 12. Example: row 1 with id 340 and
        // sub-sequence 0 requests 12 messages from (340, 0).
        if (chatListDataSource.getMsgListSize() < 2) {
            return;
        }
        MessageVo messageVo = chatListDataSource.getMessage(1);
        long pMsgId = 0;
        int pSubSn = 0;
        // 第二项为提示条目时，取第三项消息的pMsgId,pSubSN
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_PULL_DOWN_READ_MORE) {
            pMsgId = chatListDataSource.getMessage(2).getServerMsgId();
            pSubSn = chatListDataSource.getMessage(2).getSubSn();
        } else {
            pMsgId = messageVo.getServerMsgId();
            pSubSn = messageVo.getSubSn();
        }
        mRequestMessageSize = PAGE_SIZE;
        getMessageList(scrollAfterLoad, false, pMsgId, pSubSn, null);
    }

    @Override
    public void onPause() {
        // When the activity is finishing, everything is unregistered now and hasUnregister tells
        // onDestroyView to skip it; otherwise the flag is cleared so onDestroyView does the
        // unregistering.
        super.onPause();
        resetPlayingVoiceMessage();
        if (getActivity() != null && getActivity().isFinishing()) {
            removeGroupObserver();
            unregisterUINotify();
            hasUnregister = true;
        } else {
            hasUnregister = false;
        }
    }

    public void notifyUserChange() {
        // Re-evaluates name hiding and redraws every row; needs the adapter from initData.
        setNeedHideUserShowName();
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * 根据传递的消息内容更新会话
     *
     * @param messageVo
     */
    private void updateConversation(MessageVo messageVo) {
        // Writes the message as the conversation's latest entry through the conversation proxy.
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
    }

    public void handleScrollBottom() {
        // mTvNewMessage is used without a check, so initView must have run.
        scrollBottom();
        mTvNewMessage.setVisibility(View.GONE);
    }

    @Override
    public void delItem(MessageVo messageVo) {
    }

    /**
     * 压缩图片后发送
     *
     * @param filePath
     * @param userScoreVo
     * @param isOriginal
     */
    public void sendMessagePic(String filePath, UserScoreVo userScoreVo, boolean isOriginal) {
        // 图片路径为空,直接返回
        if (TextUtils.isEmpty(filePath)) {
            // An empty path is ignored.
            return;
        }

        // The type comes from the lowercased extension: "a.GIF" becomes a sticker URL message, any
        // other file an image URL message.
        MessageVo messageVo = ChatUtils.buildLoadingPic(filePath.toLowerCase().endsWith(".gif") ? Constant.CONTENT_TYPE_EMOTICON_STICKER_URL : Constant.CONTENT_TYPE_IMAGEURL, mMsgSubjectDomain, mMsgSubjectId, userScoreVo, mAvatarFrame, mChatMedal, isChatVisible());
        // Ordering ids as in the text send path.
        MessageVo maxMessage = getMaxMessage();
        if (maxMessage != null) {
            messageVo.setServerMsgId(maxMessage.getServerMsgId());
            messageVo.setSubSn(maxMessage.getSubSn() + 1);
        } else {
            messageVo.setServerMsgId(Integer.MAX_VALUE);
            messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
        }
        // The permission check happens before the file is looked at, so a refused picture shows
        // only the permission toast.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isActiveMode && !hasGroupAuthority(messageVo)) {
            return;
        }

        PictureVo pictureVo;
        try {
            File file = new File(filePath);
            // A missing file returns quietly without adding a row.
            if (!file.exists()) {
                return;
            }
            LogUtils.d("sendMsgImage", "filePath: " + filePath);
            // Unless the original is requested, the image is compressed with
            // ImageUtil.compressImage(-1, 1280 * 1280); an empty result keeps the original path.
            if (!isOriginal) {
                // 压缩文件大小
                String resultPath = ImageUtil.compressImage(getApplicationContext(), filePath, -1, 1280 * 1280);
                if (!TextUtils.isEmpty(resultPath)) {
                    filePath = resultPath;
                }
            }
            LogUtils.d("sendMsgImage", "resultPath: " + filePath);
            // The picture row carries only the local path until the upload finishes and
            // doUploadPic fills in the URL and size.
            pictureVo = new PictureVo();
            pictureVo.setLocalPicPath(filePath);
            messageVo.setContentObject(pictureVo);
            messageVo.setContent(JSONUtils.toJsonString(pictureVo));
            // The row appears as soon as it is added, before the upload starts.
            if (chatListDataSource.add(messageVo)) {
                mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
            }
            scrollBottom();
            doHidePanelAndKeyboard();
            // The message returned by insertOrUpdateMessageByDbId is the one the upload callbacks
            // update and later send.
            doUploadPic(filePath, ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(messageVo));
        } catch (Exception e) {
            // Any exception is only logged; a row added before the failure stays in the list.
            LogUtils.d(getApplicationContext().getString(R.string.live_send_pic_error));
        }

    }

    /**
     * 兼容旧的接口
     *
     * @param bitmapArray
     */
    @Deprecated
    public void sendMessagePic(byte[] bitmapArray) {
    }

    private void doUploadPic(final String filePath, final MessageVo originMessageVo) {
        // Upload results: on success the URL and sizes are stored and the message is sent unless
        // the interval check fails, in which case it is marked as an error; on failure it is
        // marked as an upload failure. Each outcome is pushed through notifyRefreshMessage, which
        // the refresh callback from registerUINotify turns into row updates.
        ProxyCallBack<FileInfoVo> listener = new ProxyCallBack<FileInfoVo>() {
            @Override
            public void onSuccess(FileInfoVo vo) {
                // 更新uri地址
                PictureVo pictureVo = ChatUtils.getPictureResource(originMessageVo);
                if (pictureVo != null) {
                    // A null result stores an empty URL and a size of 0 by 0.
                    pictureVo.setUploadUrl(vo != null ? vo.getUrl() : "");
                } else {
                    pictureVo = new PictureVo();
                    pictureVo.setLocalPicPath(filePath);
                    pictureVo.setUploadUrl(vo != null ? vo.getUrl() : "");
                }
                pictureVo.setWidth(vo == null ? 0 : vo.getWidth());
                pictureVo.setHeight(vo == null ? 0 : vo.getHeight());
                // Logical size is pixels divided by density. Example: 1080 pixels at density 3.0
                // gives 360; a missing or zero density leaves the logical size unset.
                if (mDisplayMetrics != null && mDisplayMetrics.density > 0) {
                    pictureVo.setLogicWidth((int) (pictureVo.getWidth() / mDisplayMetrics.density));
                    pictureVo.setLogicHeight((int) (pictureVo.getHeight() / mDisplayMetrics.density));
                }
                originMessageVo.setContentObject(pictureVo);
                originMessageVo.setContent(JSONUtils.toJsonString(pictureVo));
                // The interval is checked again after the upload, because other messages may have
                // been sent in the meantime.
                if (isSetChatInterval(originMessageVo)) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.live_chat_send_frequently), Toast.LENGTH_SHORT).show();
                    originMessageVo.setSendStatus(MessageVo.SENDSTATUS.Err);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMessage(originMessageVo);
                    ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(originMessageVo);
                } else {
                    originMessageVo.setSendStatus(MessageVo.SENDSTATUS.Ing);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMessage(originMessageVo);
                    ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(originMessageVo);
                    doRealSendMessage(originMessageVo, sendMessageCallback);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                // UploadFail is what sendTimeout checks to decide that a resend must upload again
                // instead of only sending.
                originMessageVo.setSendStatus(MessageVo.SENDSTATUS.UploadFail);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMessage(originMessageVo);
                ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(originMessageVo.getSendStatus(), originMessageVo.getId());
                updateConversation(originMessageVo);
                LiveErrorUtil.handleErrorCode(getApplicationContext(), errorCode);
            }
        };

        UploadCallback uploadCallback = new UploadCallback() {
            @Override
            public void onProgress(long progress, long total) {
                // Example: 512 of 2048 bytes gives 25. The refresh callback passes the message as
                // a payload only while its status is Uploading, so just the progress part is
                // redrawn.
                int percent = (int) ((double) progress / total * 100d);
                PictureVo pictureVo = ChatUtils.getPictureResource(originMessageVo);
                if (pictureVo != null) {
                    pictureVo.setPercent(percent);
                    originMessageVo.setContentObject(pictureVo);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMessage(originMessageVo);
                }
            }
        };
        // Uploads go to the CHAT image host with both callbacks.
        ProxyFactory.getInstance().getOtherProxy().uploadPicture(ImageUploadHost.CHAT, filePath, listener, uploadCallback);
    }

    /**
     * Static, holding the fragment weakly, so an outstanding send cannot keep the fragment in
     * memory.
     */
    private static class SendMessageCallback implements ProxyCallBack<MessageVo> {
        private WeakReference<ChatFragment> mFragment;

        public SendMessageCallback(ChatFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(MessageVo messageVo) {
            if (mFragment.get() == null) {
                return;
            }
            if (messageVo != null) {
                // Success goes through notifyRefreshMessage, which comes back into the refresh
                // callback registered in registerUINotify and updates the row's status and server
                // id there.
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMessage(messageVo);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage) {
            ChatFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // A failed send redraws every row so the stored failure status shows.
            fragment.mChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static and weakly bound for the same reason as SendMessageCallback; messages arriving after
     * the fragment is collected are dropped, and what values other than the three handled here do
     * nothing.
     */
    private static class ChatHandler extends Handler {
        private WeakReference<Fragment> ref;

        public ChatHandler(Fragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatFragment fragment = (ChatFragment) ref.get();
            if (fragment != null) {
                switch (msg.what) {
                    case WHAT_LOAD_DATA:
                        fragment.onLoad(true);
                        break;
                    case WHAT_SCROOL_DATA:
                        fragment.scrollBottom();
                        break;
                    case WHAT_SHOW_SENSITIVE_FAILURE:
                        ToastUtils.makeText(fragment.getApplicationContext(), fragment.getApplicationContext().getString(R.string.live_message_sensitive_failure), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    @Override
    public void onSchemeAction(String link) {
        // Links are ignored once the activity has finished.
        if (isActivityFinished()) {
            return;
        }
        // 优先通过scheme处理链接，否则用浏览器打开
        boolean isLaunched = CCSchemeSDK.getInstance().processLink(getActivity(), link, true, false);

        // Links that CCSchemeSDK does not handle open in the in-app browser with an empty title.
        if (!isLaunched) {
            CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", link);
        }
    }

    public void saveVoiceMessageInLocal(final VoiceResourceInfo voiceResourceInfo) {
        // Requires a recorded file path. The row is added at once with ordering ids and a
        // permission check, and the database insert, cache entry and upload event run on the
        // executor. The upload event carries the local id, which EVENT_VOICE_UPLOAD_SUCCESS in
        // onVoice uses to find the message and send it.
        if (voiceResourceInfo != null && !TextUtils.isEmpty(voiceResourceInfo.cachePath)) {
            final MessageVo messageVo = ChatUtils.buildLoadingPic(Constant.CONTENT_TYPE_VOICE, mMsgSubjectDomain, mMsgSubjectId, mUserScoreVo, mAvatarFrame, mChatMedal, isChatVisible());
            messageVo.setContent(JSONUtils.toJsonString(voiceResourceInfo));
            messageVo.setContentObject(voiceResourceInfo);
            MessageVo maxMessage = getMaxMessage();
            if (maxMessage != null) {
                messageVo.setServerMsgId(maxMessage.getServerMsgId());
                messageVo.setSubSn(maxMessage.getSubSn() + 1);
            } else {
                messageVo.setServerMsgId(Integer.MAX_VALUE);
                messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
            }
            if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isActiveMode && !hasGroupAuthority(messageVo)) {
                return;
            }
            if (chatListDataSource.add(messageVo)) {
                mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
            }
            scrollBottom();
            doHidePanelAndKeyboard();
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ProxyFactory.getInstance().getMessageProxy().handleSendMessage(messageVo);
                    if (messageVo != null) {
                        if (!mVoiceCacheMap.containsKey(voiceResourceInfo.cachePath)) {
                            // Cached under the local id that the upload-success event will carry.
                            mVoiceCacheMap.put(String.valueOf(messageVo.getId()), messageVo);
                        }
                        voiceResourceInfo.id = messageVo.getId();
                        if (mIPresenter != null) {
                            mIPresenter.postEvent(new VoiceEvent(VoiceEvent.EVENT_UI_VOICE_UPLOADED, voiceResourceInfo));
                        }
                    } else {
                        LogUtils.e(TAG, "ChatFragment insertMessage() return null: ");
                    }
                }
            });
        }
    }

    @Override
    public void sendTimeout(MessageVo messageVo) {
        // Resending a voice message is refused in active mode.
        if (messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE && isActiveMode) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_active_send_audio_forbid), Toast.LENGTH_SHORT).show();
            return;
        }
        // The creation time is reset to now, so the interval check measures from the resend.
        messageVo.setCreateTime(System.currentTimeMillis());
        if (isSetChatInterval(messageVo)) {
            ToastUtils.makeText(getActivity(), getString(R.string.live_chat_send_frequently), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && isActiveMode && !hasGroupAuthority(messageVo)) {
            return;
        }
        // The old copy must be deleted from the database; if that fails, nothing else happens.
        if (!ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageVo)) {
            return;
        }
        // The position is read before removal, because notifyItemRangeRemoved needs it.
        int position = findMessagePosition(messageVo);
        chatListDataSource.remove(messageVo);
        mChatAdapter.notifyItemRangeRemoved(position, 1);

        notifyItemChange(messageVo);

        // A resent message gets the signed-in user's name and nickname wherever its sender info
        // lacks them, or a new sender object when it has none.
        if (messageVo.getFromObject() == null) {
            //如果本地昵称/用户名都没有，就需要重新设置兜底
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
            userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
            userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
            messageVo.setFromObject(userInfoVo);
        } else {
            UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();
            if (TextUtils.isEmpty(userInfoVo.getNickName())) {
                userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
            }
            if (TextUtils.isEmpty(userInfoVo.getUserName())) {
                userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
            }
            messageVo.setFromObject(userInfoVo);
        }
        // The resent message moves to the bottom with fresh ordering ids, as a new send would.
        MessageVo maxMessage = getMaxMessage();
        if (maxMessage != null) {
            messageVo.setServerMsgId(maxMessage.getServerMsgId());
            messageVo.setSubSn(maxMessage.getSubSn() + 1);
        } else {
            messageVo.setServerMsgId(Integer.MAX_VALUE);
            messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
        }
        clearCacheData();
        MessageVo newMessageVo = ProxyFactory.getInstance().getMessageProxy().handleSendMessage(messageVo);
        // handleSendMessage's result is added unconditionally, so it is expected to be non-null.
        chatListDataSource.add(newMessageVo);
        mChatAdapter.notifyItemInserted(chatListDataSource.getMsgListSize() - 1);
        scrollBottom();

        // Pictures: an Err status means the upload had already succeeded, so only the send is
        // repeated; UploadFail uploads the local file again.
        if (newMessageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || newMessageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
            PictureVo pictureVo = JSONUtils.fromJsonString(newMessageVo.getContent(), PictureVo.class);
            if (pictureVo != null) {
                String localPicPath = pictureVo.getLocalPicPath();
                if (newMessageVo.getSendStatus() == MessageVo.SENDSTATUS.Err) {
                    doRealSendMessage(newMessageVo, sendMessageCallback);
                    LogUtils.d("doUpload", "doRealSendMessage......");
                } else if (newMessageVo.getSendStatus() == MessageVo.SENDSTATUS.UploadFail) {
                    // 设置发送状态为正在上传
                    newMessageVo.setSendStatus(MessageVo.SENDSTATUS.Uploading);
                    // 将消息对象记录到数据库
                    ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(newMessageVo);
                    doUploadPic(localPicPath, newMessageVo);
                    LogUtils.d("doUpload", "doUpload......");
                }
            }

        } else if (newMessageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
            // Voice: a stored key means the file is already uploaded and only the send is
            // repeated; without one, an upload event is posted and the message is cached under its
            // local id for the success handler.
            VoiceResourceInfo voiceResourceInfo = JSONUtils.fromJsonString(newMessageVo.getContent(), VoiceResourceInfo.class);
            if (voiceResourceInfo != null) {
                if (!TextUtils.isEmpty(voiceResourceInfo.key)) {
                    doRealSendMessage(newMessageVo, sendMessageCallback);
                } else {
                    if (!mVoiceCacheMap.containsKey(String.valueOf(newMessageVo.getId()))) {
                        mVoiceCacheMap.put(String.valueOf(newMessageVo.getId()), newMessageVo);
                    }
                    voiceResourceInfo.id = newMessageVo.getId();
                    if (mIPresenter != null) {
                        mIPresenter.postEvent(new VoiceEvent(VoiceEvent.EVENT_UI_VOICE_UPLOADED, voiceResourceInfo));
                    }
                }
            }
        } else if (newMessageVo.getContentType() == Constant.CONTENT_TYPE_TEXT || newMessageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE) {
            doRealSendMessage(newMessageVo, sendMessageCallback);
        } else if (newMessageVo.getContentType() == Constant.CONTENT_TYPE_SHARE) {
            doRealSendMessage(newMessageVo, sendMessageCallback);
        }
    }

    public void setIsChatAllow(boolean allow) {
        // Read by hasGroupAuthority; false blocks every group send in active mode.
        mIsChatAllow = allow;
    }

    public void setIsAllowSendPic(boolean isAllowSendPic) {
        // Starts false, so in active group chats pictures and URL stickers are refused until this
        // is set to true.
        this.isAllowSendPic = isAllowSendPic;
    }

    public void setIsAllowEmoji(boolean isAllowEmoji) {
        this.mIsEmojiAllow = isAllowEmoji;
    }

    public void setUserScore(UserScoreVo vo) {
        mUserScoreVo = vo;
    }

    /**
     * Three checks, in order: chat allowed, pictures allowed for image and sticker URLs, emoji
     * allowed for content that contains emoji. The first failure shows its toast and returns
     * false.
     */
    private boolean hasGroupAuthority(MessageVo messageVo) {
        if (!mIsChatAllow) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_disallow_chat), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isAllowSendPic && (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_only_allow_text), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mIsEmojiAllow && ChatEmoUtilsV2.isContainEmoji(messageVo.getContent())) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_only_allow_text), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void updateStudyLastMsgId(List<MessageVo> messageVoList) {
        // Only the Study category records a read position. -1 from the data source means there is
        // nothing to record, and the id is cast to int for the conversation and the study proxy.
        if (MessageVo.CATEGORY.Study.getValue() == mMsgCategory) {
            long updateMsgId = chatListDataSource.getStudyLastMsgId(messageVoList);
            if (updateMsgId != -1) {
                ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProxy().getConversion(MessageVo.CATEGORY.Study.getValue(), mMsgSubjectId, MessageVo.DOMAIN.Study.getValue());
                if (conversationVo != null) {
                    conversationVo.setReadMsgIdIndex((int) updateMsgId);
                    ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
                }
                ProxyFactory.getInstance().getStudyProxy().updateLastReadMsgId((int) mMsgSubjectId, (int) updateMsgId);
            }
        }
    }

    // 敏感词、备注、头像框、聊天勋章变化的回调
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof GroupPowerObservable) {

        } else if (o instanceof SensitiveWordsObservable) {
            // Sensitive-word failures are shown through the handler, so the toast runs on the
            // handler's looper; a null argument is ignored.
            if (arg == null) {
                return;
            }
            Message snMessage = Message.obtain();
            snMessage.what = WHAT_SHOW_SENSITIVE_FAILURE;
            chatHandler.sendMessage(snMessage);
        } else if (o instanceof UserRemarkChangedObservable) {
            if (getActivity() != null) {
                // Remark changes redraw every row on the UI thread, and only while an activity is
                // attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChatAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (o instanceof CommonChangeObservable) {
            CommonChangeObservable changeObservable = (CommonChangeObservable) o;
            // Type 38 carries avatar-frame updates and type 39 chat-medal updates; both apply only
            // in user or group chats and only to the signed-in user. The value is stored for
            // future sends, written into the reward history and the user's loaded messages, then
            // every row is redrawn.
            if (changeObservable.getType() == 38 && arg != null && arg instanceof VirtualRewardNtfVo) {
                if (!isUserChat() && !isGroupChat()) {
                    return;
                }
                VirtualRewardNtfVo ntfVo = (VirtualRewardNtfVo) arg;
                if (ntfVo.getUserid() == CCAccountSDK.getInstance().getUserId()) {
                    getVirtualRewardDataCenter().updateHistoryAvatarFrame(mMsgSubjectId, (int) ntfVo.getUserid(), ntfVo.getIdInfo());
                    mAvatarFrame = ntfVo.getIdInfo();
                    chatListDataSource.updateSelfAvatarFrame(mAvatarFrame);
                    mChatAdapter.notifyDataSetChanged();
                }
            } else if (changeObservable.getType() == 39 && arg != null && arg instanceof VirtualRewardNtfVo) {
                if (!isUserChat() && !isGroupChat()) {
                    return;
                }
                VirtualRewardNtfVo ntfVo = (VirtualRewardNtfVo) arg;
                if (ntfVo.getUserid() == CCAccountSDK.getInstance().getUserId()) {
                    getVirtualRewardDataCenter().updateHistoryChatMedal(mMsgSubjectId, (int) ntfVo.getUserid(), ntfVo.getIdInfo());
                    mChatMedal = ntfVo.getIdInfo();
                    chatListDataSource.updateSelfChatMedal(mChatMedal);
                    mChatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void notifyHistoryMessageLoad(List<MessageVo> messageVoList, boolean isTabUnreadMessage) {
        // oldSize is the size of the incoming list, not of the list on screen; for unread loads
        // the marker row was already added to it, so the marker is counted.
        int oldSize = messageVoList.size();
        if (isTabUnreadMessage) {
            if (chatListDataSource.addAll(0, messageVoList)) {
                mChatAdapter.notifyItemRangeInserted(0, oldSize);
            }
        } else {
            // A regular load replaces the loading placeholder at row 0 with the older messages.
            if (chatListDataSource.getMsgListSize() >= 1 && chatListDataSource.getMessage(0).getContentType() == Constant.CONTENT_TYPE_LOADING) {
                chatListDataSource.remove(0);
                mChatAdapter.notifyItemRangeRemoved(0, 1);
            }
            if (chatListDataSource.addAll(0, messageVoList)) {
                mChatAdapter.notifyItemRangeInserted(0, oldSize);
            }
        }
        // Unread loads scroll to the top so the marker and the first unread message show.
        if (isTabUnreadMessage) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 切换直播模式
     *
     * @param isActive
     */
    public void switchActiveMode(boolean isActive) {
        // The flag is stored even when the fragment is not added; view work happens only when it
        // is, and entering active mode hides the new-message bar.
        this.isActiveMode = isActive;

        // 未添加到界面时不处理视图，避免空指针
        if (!isAdded()) {
            return;
        }
        if (isActive) {
            showOrHideNewMessageView(false);
        }
    }

    public void switchMobileLiveMode(boolean isMobileLive) {
        // Skipped until the fragment is added, since the adapter is created in onActivityCreated.
        if (!isAdded()) {
            return;
        }
        mChatAdapter.setMobileLive(isMobileLive);
    }

    private MessageVo buildPullDownReadMoreMessage() {
        MessageVo vo = new MessageVo();
        String message;
        // Example: 300 unread with 12 loaded leaves 288, which is above 199, so
        // live_pull_down_read_more is shown; 100 unread leaves 88 and live_new_message_below is
        // shown.
        if (mUnReadMessageCount - mShowMessageCountInEntryTime > UNREAD_MESSAGE_LIMIT) {
            message = getApplicationContext().getString(R.string.live_pull_down_read_more);
        } else {
            message = getApplicationContext().getString(R.string.live_new_message_below);
        }
        vo.setContent(message);
        vo.setContentByte(message.getBytes());
        // The marker is always built as a group chat row from the system sender with id 1,
        // whatever the conversation's domain.
        vo.setContentType(Constant.CONTENT_TYPE_PULL_DOWN_READ_MORE);
        vo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setToDomain(MessageVo.DOMAIN.Group);
        vo.setToId(mMsgSubjectId);
        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1L);
        vo.setCategory(MessageVo.CATEGORY.GroupChat);
        vo.setSubjectId(mMsgSubjectId);
        return vo;
    }


    @Override
    public void dismissNextTime(MessageVo messageVo) {
        // Reports the notice as read, deletes the message from the database and removes it from
        // the at-mention unread records; the row on screen is left as it is.
        if (messageVo != null) {
            reportRead(messageVo);
            List<MessageVo> messageVoList = new ArrayList<>();
            messageVoList.add(messageVo);
            ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageVoList);
            LogicStatusManager.getInstance().removeAtUnreadMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(), messageVo.getServerMsgId());
        }
    }

    private void reportRead(MessageVo messageVo) {
        // The request body carries only the notice id; the subscription is passed to
        // RXExtensionsKt.bind with the activity, and both outcomes are only logged.
        HashMap<String, Object> read = new HashMap<>();
        read.put("noticeId", messageVo.getNoticeId());
        RXExtensionsKt.bind(TransformsExtKt.transform(mNoticeApi.reportNotice(read)).subscribe(new Consumer<BooleanVO>() {
            @Override
            public void accept(BooleanVO booleanVO) throws Exception {
                LogUtils.d("reportNotice success");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.d("reportNotice fail:" + throwable.getMessage());
            }
        }), this.getActivity());
    }

    private void handleMessageAfterAcquire(boolean isLoadMore, boolean isTabUnreadMessage, List<MessageVo> messageVoList) {
        // Load-more pages go to the top, after a possible unread marker. A first or full reload
        // marks everything read, inserts the rows at index 0, starts voice downloads and schedules
        // a scroll to the bottom. Both paths then count the rows and apply any cached recall
        // history.
        int listSize = messageVoList.size();
        if (isLoadMore) {
            clearCacheData();
            if (isTabUnreadMessage) {
                messageVoList.add(0, buildPullDownReadMoreMessage());
            }
            // 更新上方消息
            notifyHistoryMessageLoad(messageVoList, isTabUnreadMessage);
        } else {
            if (messageVoList.size() > 0) {
                // 刷新界面列表
                ProxyFactory.getInstance().getMessageProxy().batchUpdateMessageReadStatus(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, MessageVo.READSTATUS.Read);
                // After a reload the data source starts empty, so inserting at 0 fills it in
                // order.
                chatListDataSource.addAll(0, messageVoList);
                mChatAdapter.notifyItemRangeInserted(0, listSize);
                //窗口初次显示，会发出新的语音下载请求
                downloadVoiceMessageResource(messageVoList);
            }
            scrollBottomDelay();
            addUserIntoContacts(mMsgCategory, (int) mMsgSubjectId);
        }
        // listSize was read before any marker was added, so only real messages are counted.
        // Example: a first page of 12 and one older page of 12 give 24.
        mShowMessageCountInEntryTime += listSize;
        if (mRecallHistoryArray != null && mRecallHistoryArray.size() > 0) {
            LogUtils.i("RECALL_MESSAGE", "getMessageList-mRecallHistoryArray.size() = " + mRecallHistoryArray.size());
            processHistoryRecallMessage(mRecallHistoryArray);
        }
    }


    /**
     * Runs once per completed load with every chunk gathered. Only initial loads send
     * acknowledgements: the last message's server id for groups, the study read position and the
     * private-chat read ack. The badge is then set to unread minus fetched: 20 unread with 12
     * fetched shows 8, while 5 unread gives -7 and hides it.
     */
    private void handleMessageAckAndReadAckAfterAcquireFinish(List<MessageVo> messageVoList, boolean isLoadMore) {
        if (messageVoList == null) {
            return;
        }
        // 判断是否为加载
        if (!isLoadMore) {
            // 消息已读上报
            if (messageVoList.size() > 0) {
                MessageVo lastMessage = messageVoList.get(messageVoList.size() - 1);
                if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
                    handleMessageAck(mMsgSubjectDomain, lastMessage.getServerMsgId(), mMsgSubjectId);
                }
                if (mMsgSubjectDomain == MessageVo.DOMAIN.Study.getValue()) {
                    updateStudyLastMsgId(null);
                }
                handleChatMsgReadAck(mMsgSubjectDomain, mMsgSubjectId);
            }
            setUnreadMessageCountView(mUnReadMessageCount - messageVoList.size());
        }
    }

    /**
     * 刷新消息列表
     *
     * @param isLoadMore        true为加载更多
     * @param isTabUnreadMessage true为加载历史未读消息，false为历史消息
     * @param pMsgId            起始消息号
     * @param pSubSN            起始消息子序号
     */
    private void getMessageList(final boolean isLoadMore, final boolean isTabUnreadMessage, final long pMsgId, final int pSubSN, final ProxyCallBack<Boolean> callBack) {

        // 标记加载中
        isLoading = true;
        // 创建历史列表
        final List<MessageVo> tempMessageList = new ArrayList<>();
        // 不是更多消息
        if (!isLoadMore) {
            // 消除mMessageVoList所有数据
            chatListDataSource.clearAllMessage();
            // The list is emptied and redrawn at once, so the adapter never holds positions from
            // the old list while the request runs.
            if (mChatAdapter != null) {
                mChatAdapter.notifyDataSetChanged();
            }
        }

        // The request runs on the executor scheduler, and the proxy may answer with several
        // chunks. Each chunk is put into the list at once and then emitted; data.second marks the
        // last chunk, which ends the load and clears isLoading. The consumer below gathers the
        // chunks and, after the last one, sends acknowledgements and loads avatars. An empty chunk
        // marks history as exhausted, which stops paging from the scroll listener.
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Pair<List<MessageVo>, Boolean>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Pair<List<MessageVo>, Boolean>> emitter) throws Exception {
                        ProxyFactory.getInstance().getChatProxy().getMessageList(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId,
                                mRequestMessageSize, pMsgId, pSubSN, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Pair<List<MessageVo>, Boolean>>() {
                                    @Override
                                    public void onSuccess(Pair<List<MessageVo>, Boolean> data) {
                                        // 判断fragment是否已移除，以免造成空指针和内存泄露
                                        if (!isAdded()) {
                                            // A fragment that is no longer added ends the stream
                                            // without touching views; isLoading stays set in that
                                            // case.
                                            emitter.onComplete();
                                            return;
                                        }
                                        LogUtils.d(TAG, "before: size " + data.first.size());

                                        if (data.first.size() == 0) {
                                            mIsMessageLoadFull = true;
                                        }
                                        handleMessageAfterAcquire(isLoadMore, isTabUnreadMessage, data.first);
                                        emitter.onNext(data);
                                        if (data.second) {
                                            isLoading = false;
                                            emitter.onComplete();
                                        }
                                        if (callBack != null) {
                                            // The caller's callback is told success after every
                                            // chunk, not only after the last.
                                            callBack.onSuccess(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer errorCode, String errorMessage) {
                                        // A failure clears isLoading before the error reaches the
                                        // error consumer, which removes the loading row.
                                        isLoading = false;
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new Throwable());
                                        }
                                        if (callBack != null) {
                                            callBack.onFailure(errorCode, errorMessage);
                                        }
                                    }
                                }));
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<MessageVo>, Boolean>>() {

                    @Override
                    public void accept(final Pair<List<MessageVo>, Boolean> data) throws Exception {

                        ProxyCallBack<List<MessageVo>> callBack = new ProxyCallBack<List<MessageVo>>() {
                            @Override
                            public void onSuccess(List<MessageVo> result) {
                                if (result != null && result.size() > 0) {
                                    // Once avatars are resolved, every row is rebound with the
                                    // "refresh_user_head" payload.
                                    mChatAdapter.notifyItemRangeChanged(0, chatListDataSource.getMsgListSize(), "refresh_user_head");
                                }
                            }

                            @Override
                            public void onFailure(Integer errorCode, String errorMessage) {
                            }
                        };

                        boolean isReachBottom = data.second;
                        // Each chunk goes to the front of the gathered list, so older chunks end
                        // up first.
                        tempMessageList.addAll(0, data.first);
                        // Acknowledgements and avatar loading wait until the last chunk.
                        if (isReachBottom) {
                            // 全部拉取完成后处理回执并请求头像
                            handleMessageAckAndReadAckAfterAcquireFinish(tempMessageList, isLoadMore);
                            requestUserHeadListFromHttp(tempMessageList, callBack);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Nothing is touched after the fragment is removed.
                        if (!isAdded()) {
                            return;
                        }
                        isLoading = false;
                        // Only load-more requests have a placeholder to remove, and only when it
                        // still sits at row 0.
                        if (isLoadMore && chatListDataSource.getMsgListSize() > 0) {
                            // 加载失败时移除顶部的加载条目
                            if (chatListDataSource.getMessage(0).getContentType() == Constant.CONTENT_TYPE_LOADING) {
                                chatListDataSource.remove(0);
                                mChatAdapter.notifyItemRangeRemoved(0, 1);
                            }
                        }
                    }
                });
    }

    @Override
    public void sendBroadCastMsg(String studyId, String msgId, String msgType, String msgLink, String msgTitle, String msgDigest) {
        // Sends the "click_broadcastmsg" event through BIReportUtils with the six fields as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("studyid", studyId);
        map.put("msgid", msgId);
        map.put("msgtype", msgType);
        map.put("msglink", msgLink);
        map.put("msgtitle", msgTitle);
        map.put("msgdigest", msgDigest);
        BIReportUtils.onEvent(getActivity(), "click_broadcastmsg", map);
    }

    /**
     * 对于下载失败的语音信息触发重新下载，将其置为下载中
     */
    @Override
    public void downloadVoice(MessageVo messageVo) {
        // Only a download that failed is retried: its status becomes downloading again, the row is
        // redrawn, the message is cached under its local id and a VoiceEvent with code 7 carries
        // the info to the presenter.
        if (messageVo == null){
            return;
        }
        String extra = messageVo.getContent();
        if (!TextUtils.isEmpty(extra)){
            VoiceResourceInfo info = JSONUtils.fromJsonString(extra, VoiceResourceInfo.class);
            if (info != null && info.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Err){
                info.downloadstatus = VoiceResourceInfo.DOWNLOADSTATUS.Ing;
                messageVo.setContent(JSONUtils.toJsonString(info));
                notifyItemChangePartial(messageVo);
                info.id = messageVo.getId();
                setPlayOrDownloadVoiceMessageIntoCache(messageVo);

                if (mIPresenter != null) {
                    mIPresenter.postEvent(new VoiceEvent(7, info));
                }
            }
        }

    }

    /**
     * 查看图片接口
     *
     * @param urlPath
     */
    @Override
    public void gotoPhotoView(String urlPath, ArrayList<String> imgList) {
        // Opens the photo viewer through CCCoreRouter when that service is registered; otherwise
        // nothing happens.
        final CCCoreRouter ccCoreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (ccCoreRouter != null) {
            ccCoreRouter.gotoPhotoViewActivity(getActivity(), urlPath, imgList);
        }
    }

    private void showToast(int code, String msg) {
        // The message comes from ToolErrorCode with the "cc_group" key; an empty result falls back
        // to live_file_error.
        String errorMessage = ToolErrorCode.Companion.getErrorMessage(getContext(), "cc_group", code, msg);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getContext().getString(R.string.live_file_error);
        }
        ToastUtils.showShortToast(getContext(), errorMessage);
    }

    @Override
    public void gotoFileDownloadOrViewActivity(final int fileId, final String fileName, final long fileSize, final long groupId, final String ownerUserName) {
        // The loading overlay covers the screen while the file is checked, and both outcomes hide
        // it before checking whether the activity has finished. Only RxException errors produce a
        // toast.
        CCGroupFileService fileService = BridgeServiceManager.getInstance().getService(CCGroupFileService.class);
        if (fileService == null) {
            return;
        }
        showLoadingView();
        RXExtensionsKt.bind(fileService.checkFileSavedInLocal(getContext(), groupId, fileId).subscribe(new Consumer<FileVo>() {
            @Override
            public void accept(FileVo result) throws Exception {
                hideLoadingView();
                if (isActivityFinished()){
                    return;
                }
                handleResult(result, fileId, fileName, fileSize, groupId, ownerUserName);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadingView();
                if (isActivityFinished()) {
                    return;
                }
                if (throwable instanceof RxException) {
                    RxException e = (RxException) throwable;
                    int code = e.getResult();
                    String msg = e.getResultMsg();
                    showToast(code, msg);
                }
            }
        }), getActivity());
    }

    private void handleImg(FileVo result) {
        // Images with a URL open in the photo viewer with a one-item list; without a URL the
        // result's code and message are shown.
        if (!TextUtils.isEmpty(result.getUrl())) {
            final String url = createTag(result.getUrl());
            gotoPhotoView(url, new ArrayList<String>() {{
                add(url);
            }});
        } else {
            showToast(result.getCode(), result.getMsg());
        }
    }

    private void handleDocumentAndOther(FileVo result, int fileId, String fileName, long fileSize, long groupId, String ownerUserName) {
        // Saved documents whose extension TbsReaderView supports open in the viewer with the local
        // path; other saved files and unsaved files with a URL go to the download screen, and
        // anything else shows the result's error. Nothing happens if the router is not registered.
        CCGroupFileRouter router = BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class);
        if (router == null) {
            return;
        }
        if (result.isSaved()) {
            if (FileTypeParse.isFileTypeDocument(fileName)) {
                final String fileType = FileTypeParse.getFileType(fileName);
                if (TbsReaderView.isSupportExt(getApplicationContext(), fileType)) {
                    router.goGroupFileViewActivity(getContext(), fileId, groupId, result.getFilePath(), fileName);
                } else {
                    router.goGroupDownloadActivity(getContext(), fileId, fileName, fileSize, groupId, ownerUserName);
                }
            } else {
                router.goGroupDownloadActivity(getActivity(), fileId, fileName, fileSize, groupId, ownerUserName);
            }
        } else {
            if (!TextUtils.isEmpty(result.getUrl())) {
                router.goGroupDownloadActivity(getActivity(), fileId, fileName, fileSize, groupId, ownerUserName);
            } else {
                showToast(result.getCode(), result.getMsg());
            }
        }
    }

    private void handleResult(FileVo result, int fileId, String fileName, long fileSize, long groupId, String ownerUserName) {
        // The branch is chosen from the file name alone.
        if (FileTypeParse.isFileTypeImg(fileName)) {
            handleImg(result);
        } else {
            handleDocumentAndOther(result, fileId, fileName, fileSize, groupId, ownerUserName);
        }
    }

    private String createTag(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        // Example: "a.png" with user id 42 becomes "a.png?userId=42".
        stringBuffer.append(url).append("?").append("userId=").append(CCAccountSDK.getInstance().getUserId());
        return stringBuffer.toString();
    }

    @Override
    public void onRecallAction(MessageVo messageVo) {
        if (messageVo == null) {
            LogUtils.i(TAG, "messageVo is null");
            return;
        }
        // Only one's own messages have a time limit: 120 s, lifted for group members with a
        // privileged identity. Example: created at 100000 with the clock at 230000 gives 130000 >
        // 120000, so the timeout toast shows and nothing is reported. Recalling someone else's
        // message skips this block.
        if (messageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
            long currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
            if (isGroupChat()) {
                boolean isManagerOrOwner = isManagerOrOwner(messageVo.getSubjectId(), (int) messageVo.getFromId());
                if (!isManagerOrOwner) {
                    if (currentTime - messageVo.getCreateTime() > RECALL_TIMEOUT) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.live_chat_recall_timeout);
                        return;
                    }
                }
            } else {
                if (currentTime - messageVo.getCreateTime() > RECALL_TIMEOUT) {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.live_chat_recall_timeout);
                    return;
                }
            }
        }
        // Counts user-sent, delivered messages across the unfiltered source list that share the
        // server id, stopping at two; more than one such message asks for confirmation first.
        int count = 0;
        synchronized (ChatListDataSourceImpl.class) {
            for (int i = 0; i < chatListDataSource.getAllMsgSize(); i++) {
                MessageVo msg = chatListDataSource.getSourceMessage(i);
                if (msg != null && msg.getServerMsgId() == messageVo.getServerMsgId() && msg.getFromDomain() == MessageVo.DOMAIN.User && msg.getSendStatus() == MessageVo.SENDSTATUS.Succ) {
                    count++;
                    if (count > 1) {
                        break;
                    }
                }
            }
            LogUtils.i("RECALL_MESSAGE", "onRecallAction-mixtureCount = " + count);
            if (count > 1) {
                showConfirmDialog(messageVo);
            } else {
                recallMessage(messageVo);
            }
        }

        // The event is sent for every recall attempt that passed the time check, including when
        // the confirmation dialog is later cancelled; isadmin is 1 when the message belongs to
        // someone else.
        BIReportHammer.create().buildEvent(getActivity(), "recall_message")
                .addExtData("operator", CCAccountSDK.getInstance().getUserId())
                .addExtData("isadmin", messageVo.getFromId() != CCAccountSDK.getInstance().getUserId() ? 1 : 0)
                .addExtData("sender", messageVo.getFromId())
                .addExtData("source", "android")
                .commit();
    }

    /**
     * Receives the re-edit action for recalled messages; without a listener the action is dropped.
     */
    private OnRecallActionListener mRecallActionListener;

    public void setOnRecallActionListener(OnRecallActionListener onRecallActionListener) {
        this.mRecallActionListener = onRecallActionListener;
    }

    @Override
    public void onRecallReeditAction(MessageVo messageVo) {
        if (mRecallActionListener != null) {
            mRecallActionListener.onRecallReeditAction(messageVo);
        }
    }

    private void showPromptDialog() {
        // Shown only while the activity is alive. Confirming stores "message_recall_prompt" as
        // true in the "module_live" preferences, which stops recallMessageRefresh from showing it
        // again.
        if (isActivityFinished()) {
            LogUtils.d(TAG, "activity is finish");
            return;
        }
        new CCAlertConfirmDialog.Builder()
                .setMessage(getApplicationContext().getString(R.string.live_chat_recall_prompt))
                .setSureTextColor(R.color.live_app_color)
                .setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        PreferenceHelper.instance(getActivity()).putBoolean(PREFERENCES_NAME, "message_recall_prompt", true);
                    }
                }).create(getActivity()).show();
    }

    private void showConfirmDialog(final MessageVo messageVo) {
        // Two items, confirm and cancel; only the confirm text starts the recall, matched by
        // string.
        if (isActivityFinished()) {
            LogUtils.d(TAG, "activity is finish");
            return;
        }
        final String sureText = getApplicationContext().getString(R.string.live_chat_recall_sure);
        final List<String> list = new ArrayList<>();
        list.add(sureText);
        list.add(getApplicationContext().getString(R.string.live_action_cancel));
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getActivity())
                .setTitle(getApplicationContext().getString(R.string.live_chat_recall_mix))
                .setItems(list.toArray(new String[list.size()]))
                .setLineHeight(8)
                .setLineColor(getApplicationContext().getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (list.get(position).equals(sureText)) {
                            recallMessage(messageVo);
                        }
                    }
                });
        BottomItemDialog mBottomItemDialog = builder.build();
        mBottomItemDialog.show();
    }

    private void recallMessage(MessageVo messageVo) {
        // Only messages present in the unfiltered source list can be recalled. The row is marked
        // Recalling and redrawn if it is in the visible list, then the request is sent.
        synchronized (ChatListDataSourceImpl.class) {
            if (chatListDataSource.isMsgInSourceList(messageVo)) {
                messageVo.setProperty(MessageVo.PROPERTY.Recalling);
                int index = chatListDataSource.getMessageList().indexOf(messageVo);
                if (index > -1 && index < chatListDataSource.getMessageList().size()) {
                    mChatAdapter.notifyItemChanged(index);
                    LogUtils.i("RECALL_MESSAGE", "recallMessage-position = " + index + " recall loading start");
                }
                doRecallMessage(messageVo);
            }
        }
    }

    private void doRecallMessage(final MessageVo recallMessageVo) {
        // Both outcomes set the row back to Normal and redraw it; the recalled state itself is set
        // by recallMessageRefresh and processHistoryRecallMessage. Error code 0x8081 shows the
        // timeout toast for one's own messages and the manager timeout toast otherwise; any other
        // error shows the general recall error.
        if (recallMessageVo == null) {
            return;
        }
        ProxyCallBack<Boolean> callback = new ProxyCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (isActivityFinished()) {
                    return;
                }
                recallMessageVo.setProperty(MessageVo.PROPERTY.Normal);
                updateRecallMessage(recallMessageVo);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                if (isActivityFinished()) {
                    return;
                }
                recallMessageVo.setProperty(MessageVo.PROPERTY.Normal);
                updateRecallMessage(recallMessageVo);
                if (errorCode != null && errorCode == 0x8081) {
                    if (recallMessageVo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.live_chat_recall_timeout);
                    } else {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.live_chat_manager_recall_timeout);
                    }
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.live_chat_recall_error);
                }
            }
        };
        // Private chats go to the buddy proxy; group chats go to the group proxy with SELF_RECALL
        // for one's own message and OTHER_RECALL otherwise. Other domains send nothing, leaving
        // the row marked Recalling.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.User.getValue()) {
            ProxyFactory.getInstance().getBuddyProxy().requestRecallMsg(recallMessageVo.getSubjectId(), recallMessageVo.getServerMsgId(),
                    ThreadTransformUtils.CurrentThread2MainThread(callback));
        } else if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            int messageReType = recallMessageVo.getFromId() == CCAccountSDK.getInstance().getUserId() ?
                    SELF_RECALL : OTHER_RECALL;
            ProxyFactory.getInstance().getTGroupProxy().requestRecallMsg(recallMessageVo.getSubjectId(), recallMessageVo.getServerMsgId(),
                    messageReType, ThreadTransformUtils.CurrentThread2MainThread(callback));
        }
    }

    private void updateRecallMessage(MessageVo messageVo) {
        // Redraws the row only if it is still in the visible list.
        synchronized (ChatListDataSourceImpl.class) {
            if (chatListDataSource.getMessageList().contains(messageVo)) {
                int index = chatListDataSource.getMessageList().indexOf(messageVo);
                if (index > -1 && index < chatListDataSource.getMessageList().size()) {
                    mChatAdapter.notifyItemChanged(index);
                    LogUtils.i("RECALL_MESSAGE", "updateRecallMessage-position = " + index + " recall loading end");
                }
            }
        }
    }

    private void recallMessageRefresh(List<MessageVo> receivedRecallMessageArray) {
        // The first entry stands for the whole batch. In group chats, where the signed-in user
        // performed the recall, a one-time prompt is shown unless it was already confirmed; then
        // every matching user-sent, delivered message in the source list takes the recall state,
        // operator and time, and visible ones are redrawn.
        if (receivedRecallMessageArray == null || receivedRecallMessageArray.size() < 1) {
            return;
        }
        LogUtils.i("RECALL_MESSAGE", "recallMessageRefresh-size = " + receivedRecallMessageArray.size());

        MessageVo reference = receivedRecallMessageArray.get(0);
        if (!PreferenceHelper.instance(getActivity()).getBoolean(PREFERENCES_NAME, "message_recall_prompt", false) &&
                reference.getSubjectDomain() == MessageVo.DOMAIN.Group &&
                reference.getCategory() == MessageVo.CATEGORY.GroupChat &&
                reference.getOperatorId() == CCAccountSDK.getInstance().getUserId()) {
            showPromptDialog();
        }
        synchronized (ChatListDataSourceImpl.class) {
            for (int i = 0, length = chatListDataSource.getAllMsgSize(); i < length; i++) {
                MessageVo msg = chatListDataSource.getSourceMessage(i);
                if (msg != null && msg.getServerMsgId() == reference.getServerMsgId() &&
                        msg.getFromDomain() == MessageVo.DOMAIN.User && msg.getSendStatus() == MessageVo.SENDSTATUS.Succ) {
                    msg.setProperty(reference.getProperty());
                    msg.setOperatorId(reference.getOperatorId());
                    msg.setOperatorTime(reference.getOperatorTime());
                    int index = chatListDataSource.getMessageList().indexOf(msg);
                    if (index != -1) {
                        mChatAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    /**
     * Recall records keyed by server message id: null means not fetched yet, an empty map means
     * fetched with none, so initData fetches only while it is null.
     */
    private HashMap<Long, RecallInfo> mRecallHistoryArray;

    private void getRecallHistory(long msgSubjectId, long localMessageTimestamp) {
        // Failures are ignored, leaving the history null.
        ProxyCallBack<HashMap<Long, RecallInfo>> callback = new ProxyCallBack<HashMap<Long, RecallInfo>>() {
            @Override
            public void onSuccess(HashMap<Long, RecallInfo> result) {
                if (isActivityFinished()) {
                    return;
                }
                cacheRecallHistoryList(result);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {

            }
        };
        // Private and group chats use their own proxies; other domains make no request.
        if (mMsgSubjectDomain == MessageVo.DOMAIN.User.getValue()) {
            ProxyFactory.getInstance().getBuddyProxy().requestHistoryRecallMsg(msgSubjectId, localMessageTimestamp,
                    ThreadTransformUtils.CurrentThread2MainThread(callback));
        } else if (mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue()) {
            ProxyFactory.getInstance().getTGroupProxy().requestHistoryRecallMsg(msgSubjectId, localMessageTimestamp,
                    ThreadTransformUtils.CurrentThread2MainThread(callback));
        }
    }

    private void cacheRecallHistoryList(HashMap<Long, RecallInfo> recallInfoHashMap) {
        // A null or empty result stores an empty map, so later openings of this conversation do
        // not request it again.
        if (recallInfoHashMap == null || recallInfoHashMap.size() < 1) {
            mRecallHistoryArray = new HashMap<>();
            LogicStatusManager.getInstance().putRecallHistory(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, mRecallHistoryArray);
            return;
        }
        if (recallInfoHashMap.keySet() != null && recallInfoHashMap.keySet().size() < 1) {
            return;
        }
        // The first entry's subject id must match this conversation, otherwise the result is
        // dropped.
        RecallInfo reference = recallInfoHashMap.get((Long) recallInfoHashMap.keySet().toArray()[0]);
        if (reference.getSubjectId() != mMsgSubjectId) {
            return;
        }
        mRecallHistoryArray = recallInfoHashMap;
        LogicStatusManager.getInstance().putRecallHistory(mMsgCategory, mMsgSubjectDomain, mMsgSubjectId, recallInfoHashMap);
        // Applied now only if messages are already loaded; otherwise handleMessageAfterAcquire
        // applies it once a page arrives.
        if (chatListDataSource.getAllMsgSize() > 0) {
            LogUtils.i("RECALL_MESSAGE", "cacheRecallHistoryList-mMessageVoList.size() = " + chatListDataSource.getAllMsgSize());
            processHistoryRecallMessage(recallInfoHashMap);
        }
    }

    private void processHistoryRecallMessage(HashMap<Long, RecallInfo> mRecallHistoryArray) {
        // Marks user-sent, delivered messages found in the history as recalled. For private-chat
        // records the sender is the operator; otherwise the recorded operator is used.
        synchronized (ChatListDataSourceImpl.class) {
            for (int k = 0, length = chatListDataSource.getAllMsgSize(); k < length; k++) {
                MessageVo msg = chatListDataSource.getSourceMessage(k);
                if (msg == null) {
                    continue;
                }
                RecallInfo recallInfo = mRecallHistoryArray.get(msg.getServerMsgId());
                if (recallInfo != null && msg.getFromDomain() == MessageVo.DOMAIN.User && msg.getSendStatus() == MessageVo.SENDSTATUS.Succ) {
                    msg.setProperty(MessageVo.PROPERTY.Recall);
                    if (recallInfo.getSubjectDomain() == MessageVo.DOMAIN.User) {
                        msg.setOperatorId(msg.getFromId());
                    } else {
                        msg.setOperatorId(recallInfo.getOperatorId());
                    }
                    msg.setOperatorTime(recallInfo.getRecallTime());
                    int index = chatListDataSource.getMessageList().indexOf(msg);
                    if (index != -1) {
                        mChatAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }


    private void requestUserHeadListFromHttp(final List<MessageVo> messageVoList, final ProxyCallBack<List<MessageVo>> callBack) {
        // Sender ids are de-duplicated first; with none left the callback gets the list at once.
        final List<Integer> userIdList = buildUserIdList(messageVoList);
        if (userIdList == null || userIdList.size() == 0) {
            if (callBack != null) {
                callBack.onSuccess(messageVoList);
            }
            return;
        }
        // With a delegate, users load through it and the callback reports success whether the load
        // worked or not, since avatars then come from the adapter's transformer.
        if (chatUserDelegate != null) {
            List<String> userIds = new ArrayList<>();
            for (Integer i : userIdList) {
                userIds.add(String.valueOf(i));
            }
            chatUserDelegate.loadUser(userIds, new ChatUserCallback() {
                @Override
                public void onSuccess(Map<String, Transformer> result) {
                    if (callBack != null) {
                        callBack.onSuccess(messageVoList);
                    }
                }

                @Override
                public void onFail() {
                    if (callBack != null) {
                        callBack.onSuccess(messageVoList);
                    }
                }
            });
            return;
        }
        // Without a delegate, small avatars come from the head cache. On any failure or empty
        // answer the callback still gets the original list, so onFailure is never called.
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(userIdList, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                if (callBack != null) {
                    callBack.onSuccess(messageVoList);
                }
            }

            @Override
            public void onSuccess(List<UserHeadInfoVo> userHeadInfoVoList) {
                if (userHeadInfoVoList == null || userHeadInfoVoList.size() == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(messageVoList);
                    }
                    return;
                }
                if (messageVoList != null) {
                    for (MessageVo messageVo : messageVoList) {
                        for (UserHeadInfoVo info : userHeadInfoVoList) {
                            // Each message takes the avatar of the first info whose user id
                            // matches its sender; missing sender info is created with that id and
                            // avatar.
                            if (info.getUserId() == messageVo.getFromId()) {
                                UserInfoVo temp = (UserInfoVo) messageVo.getFromObject();
                                if (temp == null) {
                                    temp = new UserInfoVo();
                                    temp.setUserId((int) messageVo.getFromId());
                                    temp.setAvatar(info.getAvatarUrl());
                                    messageVo.setFromObject(temp);
                                } else {
                                    temp.setAvatar(info.getAvatarUrl());
                                }
                                break;
                            }
                        }
                    }
                    // User and group chats also load medal info before reporting.
                    if (isUserChat() || isGroupChat()) {
                        requestMedalInfo(messageVoList, callBack);
                    } else if (callBack != null) {
                        callBack.onSuccess(messageVoList);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(messageVoList);
                    }
                }
            }
        }));
    }

    private void requestMedalInfo(final List<MessageVo> messageVoList, final ProxyCallBack<List<MessageVo>> callBack) {
        // Medal data is applied to the adapter on the main thread; errors still report success
        // with the original list and log the RxException message.
        RXExtensionsKt.bind(getVirtualRewardDataCenter().requestMedalInfo(mMsgSubjectId, messageVoList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageVo>>() {
                    @Override
                    public void accept(List<MessageVo> messageVos) throws Exception {
                        mChatAdapter.setMedalInfo(getVirtualRewardDataCenter().getMedalInfo());
                        if (callBack != null) {
                            callBack.onSuccess(messageVos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onSuccess(messageVoList);
                        }
                        if (throwable instanceof RxException) {
                            LogUtils.d(TAG, ((RxException) throwable).getResultMsg());
                        }
                    }
                }), this.getActivity());
    }

    public void getPersonalMedalInfo() {
        // Other domains skip the request. The result sets the avatar frame and chat medal used in
        // new messages; errors are ignored and the previous values stay.
        if (!isUserChat() && !isGroupChat()) {
            Log.d("getPersonalMedalInfo", "非私聊群聊不需要medal信息");
            return;
        }
        RXExtensionsKt.bind(getVirtualRewardDataCenter().requestPersonalMedalInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<kotlin.Pair<Integer, Integer>>() {
                    @Override
                    public void accept(kotlin.Pair<Integer, Integer> pair) throws Exception {
                        if (pair != null) {
                            mAvatarFrame = pair.getFirst();
                            mChatMedal = pair.getSecond();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }), this.getActivity());
    }

    /**
     * 查询medal中心
     *
     * @return
     */
    private VirtualRewardBaseCenter getVirtualRewardDataCenter() {
        // Group chats use the group centre; every other domain uses the user centre.
        return isGroupChat() ? VirtualRewardGroupCenter.INSTANCE : VirtualRewardUserCenter.INSTANCE;
    }

    private List<Integer> buildUserIdList(List<MessageVo> messageVoList) {
        // Distinct sender ids in first-seen order, each cast to int; contains makes this quadratic
        // in the number of messages.
        List<Integer> userIdList = new ArrayList<>();

        if (messageVoList == null || messageVoList.size() == 0) {
            return userIdList;
        }

        for (int i = 0; i < messageVoList.size(); i++) {
            int userId = (int) messageVoList.get(i).getFromId();
            if (!userIdList.contains(userId)) {
                userIdList.add(userId);
            }
        }

        return userIdList;
    }

    private void notifyItemChange(List<MessageVo> handledList, String payload) {
        if (handledList == null || handledList.size() == 0) {
            return;
        }

        // Positions come from a map built over the visible list, so matching follows MessageVo's
        // equals and hashCode; when two entries are equal the later position wins.
        synchronized (ChatListDataSourceImpl.class) {
            Map<MessageVo, Integer> table = new HashMap<>();
            for (int i = 0; i < chatListDataSource.getMsgListSize(); i++) {
                table.put(chatListDataSource.getMessage(i), i);
            }

            for (int j = 0; j < handledList.size(); j++) {
                Integer index = table.get(handledList.get(j));
                if (index != null) {
                    mChatAdapter.notifyItemRangeChanged(index, 1, payload);
                }
            }
        }
    }

    public void inject(IPresenter presenter) {
        // Registers this fragment with the presenter; onDestroyView balances it with unRegister.
        this.mIPresenter = presenter;
        presenter.register(this);
    }

    /**
     * Preference file name for the recall prompt flag.
     */
    private static final String PREFERENCES_NAME = "module_live";
    /**
     * Recall time limit in milliseconds, compared against differences of millisecond timestamps.
     */
    private static final int RECALL_TIMEOUT = 120 * 1000;
    /**
     * Recall type passed to the group proxy for one's own message.
     */
    private static final int SELF_RECALL = 0;
    /**
     * Recall type for someone else's message.
     */
    private static final int OTHER_RECALL = 1;

    /**
     * Implemented by the host to handle re-editing a recalled message.
     */
    public interface OnRecallActionListener {
        void onRecallReeditAction(MessageVo messageVo);
    }

    /**
     * Runs on the main thread with priority 2. Recording adds a placeholder row after the first
     * second and removes it when cancelled, too short or stopped; a stop also saves the real
     * message. Upload results set the send status or complete the send, download results set the
     * download status, and play events update the rows and drive continuous playback.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onVoice(final VoiceEvent event) {
        int type = event.getCode();
        switch (type) {
            case VoiceEvent.EVENT_FIRST_SECOND:
                addVoicePlaceHolderMessage();
                break;
            case VoiceEvent.EVENT_UI_CANCELED:
                Log.e("VOICE_STEP", "delete local db message info");
                removeVoicePlaceHolderMessage();
                break;
            case VoiceEvent.EVENT_RECORD_START:
                Log.e("VOICE_STEP", "store db message with info :" + event.getData().toString());
                break;
            case VoiceEvent.EVENT_RECORD_MIN_LIMIT:
            case VoiceEvent.EVENT_FORCE_CANCEL:
            case VoiceEvent.EVENT_LIVE_FORCE_CANCEL:
                removeVoicePlaceHolderMessage();
                break;
            case VoiceEvent.EVENT_RECORD_STOP: {
                removeVoicePlaceHolderMessage();
                // A stop event must carry a VoiceResourceInfo, since its toString is called for
                // the log.
                VoiceResourceInfo info = (VoiceResourceInfo) event.getData();
                saveVoiceMessageInLocal(info);
                LogUtils.e("VOICE_STEP", "voice file is ok upload path :" + info.toString());
                break;
            }
            case VoiceEvent.EVENT_VOICE_UPLOAD_FAIL: {
                Log.e("VOICE_STEP", "upload failed :" + event.getData().toString());
                VoiceResourceInfo failedInfo = (VoiceResourceInfo) event.getData();
                handleUploadVoiceResource(failedInfo, MessageVo.SENDSTATUS.Err);
                break;
            }
            case VoiceEvent.EVENT_VOICE_UPLOAD_SUCCESS: {
                VoiceResourceInfo successInfo = (VoiceResourceInfo) event.getData();
                if (successInfo != null) {
                    Log.e("VOICE_STEP", "upload success send message :" + successInfo.toString());
                    // The cache key is the local id that saveVoiceMessageInLocal or sendTimeout
                    // stamped into the event.
                    MessageVo messageVo = mVoiceCacheMap.get(String.valueOf(successInfo.id));
                    if (messageVo != null) {
                        VoiceResourceInfo voiceResource = ChatUtils.getVoiceResource(messageVo);
                        if (voiceResource != null) {
                            voiceResource.key = successInfo.key;
                            voiceResource.downloadstatus = VoiceResourceInfo.DOWNLOADSTATUS.Succ;
                            messageVo.setContentObject(voiceResource);
                            messageVo.setContent(JSONUtils.toJsonString(voiceResource));
                        }
                        doRealSendMessage(messageVo, sendMessageCallback);
                        // The entry is removed after the send; the play and download handlers add
                        // their own entries as needed.
                        mVoiceCacheMap.remove(String.valueOf(successInfo.id));
                    }
                }
                break;
            }
            case VoiceEvent.EVENT_DOWNLOAD_SUCCESS:
                handleDownloadStatus((VoiceResourceInfo) event.getData(), VoiceResourceInfo.DOWNLOADSTATUS.Succ);
                break;
            case VoiceEvent.EVENT_DOWNLOAD_FAIL:
                handleDownloadStatus((VoiceResourceInfo) event.getData(), VoiceResourceInfo.DOWNLOADSTATUS.Err);
                break;
            case VoiceEvent.EVENT_PLAY_START: {
                VoiceResourceInfo playInfo = (VoiceResourceInfo) event.getData();
                handlePlayStatus(playInfo, VoiceResourceInfo.PLAYSTATUS.PLAYING);
                VoiceBI voiceBI = new VoiceBI();
                MessageVo messageVo = mVoiceCacheMap.get(String.valueOf(playInfo.id));
                if (messageVo != null) {
                    voiceBI.playUserId = messageVo.getFromId();
                    voiceBI.eventId = "voice_play";
                    // Playback start also posts a reporting event naming the sender.
                    if (mIPresenter != null) {
                        mIPresenter.postEvent(new VoiceEvent(VoiceEvent.EVENT_UI_BI, voiceBI));
                    }
                }
                break;
            }
            case VoiceEvent.EVENT_PLAY_ERROR:
            case VoiceEvent.EVENT_PLAY_FILE_NOT_EXIT:
                handlePlayStatus((VoiceResourceInfo) event.getData(), VoiceResourceInfo.PLAYSTATUS.PALY_FAIL);
                break;
            case VoiceEvent.EVENT_PLAY_STOP:
                handlePlayStatus((VoiceResourceInfo) event.getData(), VoiceResourceInfo.PLAYSTATUS.PLAY_STOP);
                playFinish();
                break;
            case VoiceEvent.EVENT_PLAY_COMPLETE:
                handlePlayStatus((VoiceResourceInfo) event.getData(), VoiceResourceInfo.PLAYSTATUS.PALY_COMPLETE);
                break;
            case VoiceEvent.EVENT_AUDIO_MODE_CHANGE:
                // The data is cast to Integer; mode 0 selects the speaker toast.
                int mode = (Integer) event.getData();
                showSpeakerHeadSetToast(mode);
                break;
            default:
                break;
        }
    }


    /**
     * Resets the headset toast flag and sets the tapped status to 1, which stops non-touch
     * playback in playVoice until the user taps again.
     */
    private void playFinish() {
        mHasShowHeadSetToast = false;
        mTouchVoicePlayStatus = 1;
    }

    private void showSpeakerHeadSetToast(int mode) {
        // Mode 0 always shows the speaker toast. Otherwise the headset toast shows every time,
        // except when headset mode is stored for the user and the tapped message had play status
        // 0, where it shows once per chain of continuous playback.
        if (mode == 0) {
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_speaker_voice_play), Toast.LENGTH_SHORT).show();
        } else {
            boolean isHeadSetMode = SPDefaultContext.getInstance().getHeadsetMode(CCAccountSDK.getInstance().getUserId());
            if (isHeadSetMode) {
                if (mTouchVoicePlayStatus == 0) {
                    // 连续播放时只提示一次
                    if (!mHasShowHeadSetToast) {
                        mHasShowHeadSetToast = true;
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_headset_voice_play), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_headset_voice_play), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_headset_voice_play), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*占位MessageVo*/
    private void addVoicePlaceHolderMessage() {
        // The placeholder is always a group chat row from the signed-in user; without a stored
        // score its score and rank fields are 0.
        int oldSize = chatListDataSource.getMsgListSize();
        MessageVo messageVo = new MessageVo();
        messageVo.setContentType(Constant.CONTENT_TYPE_PLACE_HOLDER);
        messageVo.setFromDomain(MessageVo.DOMAIN.User);
        messageVo.setFromId(CCAccountSDK.getInstance().getUserId());
        messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        messageVo.setSubjectId(mMsgSubjectId);
        messageVo.setToDomain(MessageVo.DOMAIN.Group);
        messageVo.setToId(mMsgSubjectId);
        messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(CCAccountSDK.getInstance().getUserId());
        userInfoVo.setUserName(CCAccountDataManager.getInstance().getUserName());
        userInfoVo.setNickName(CCAccountDataManager.getInstance().getNickName());
        messageVo.setFromObject(userInfoVo);
        if (mUserScoreVo == null) {
            messageVo.setScore(0);
            messageVo.setRankNum(0);
            messageVo.setRankType(0);
        } else {
            messageVo.setScore(mUserScoreVo.getScore());
            messageVo.setRankNum(mUserScoreVo.getRankNum());
            messageVo.setRankType(mUserScoreVo.getRankType());
        }
        if (chatListDataSource.add(messageVo)) {
            mChatAdapter.notifyItemRangeInserted(oldSize, 1);
        }
        scrollBottom();
    }

    /*删除占位LiveVoiceMessage*/
    private void removeVoicePlaceHolderMessage() {
        // Whatever the data source returns is removed, and every row is redrawn.
        MessageVo placeHolderMessage = findVoicePlaceHolderMessage();
        chatListDataSource.remove(placeHolderMessage);
        mChatAdapter.notifyDataSetChanged();
    }

    /*占位MessageVo找出*/
    private MessageVo findVoicePlaceHolderMessage() {
        return chatListDataSource.findVoicePlaceHolderMessage();
    }

    public void playVoice(MessageVo messageVo, boolean isTouch) {
        if (messageVo == null) {
            return;
        }
        // A tap records the tapped message's play status. Non-tap calls, which come from
        // continualPlayVoice, go ahead only when that recorded status is not 1. Example: tapping
        // an unplayed message (status 0) lets the next unplayed message from someone else start on
        // its own when it finishes.
        if (isTouch) {
            mTouchVoicePlayStatus = messageVo.getVoicePlayStatus();
        } else if (mTouchVoicePlayStatus == 1) {
            return;
        }
        if (!TextUtils.isEmpty(messageVo.getContent())) {
            VoiceResourceInfo voiceResource = ChatUtils.getVoiceResource(messageVo);
            // Plays only downloaded messages or one's own; the message is cached under its local
            // id and a VoiceEvent with code 5 goes to the presenter.
            if (voiceResource != null && (voiceResource.downloadstatus == VoiceResourceInfo.DOWNLOADSTATUS.Succ || messageVo.getFromId() == CCAccountSDK.getInstance().getUserId())) {
                voiceResource.id = messageVo.getId();
                setPlayOrDownloadVoiceMessageIntoCache(messageVo);
                if (mIPresenter != null) {
                    mIPresenter.postEvent(new VoiceEvent(5, voiceResource));
                }
                voicePlayStatusSyncToServer(messageVo);
            }
        }
    }

    private void voicePlayStatusSyncToServer(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        // Only unplayed messages are reported. Private chats use the buddy proxy and every other
        // domain the group proxy, with ids cast to int.
        if (messageVo.getVoicePlayStatus() == 0) {
            if (mMsgSubjectDomain == MessageVo.DOMAIN.User.getValue()) {
                ProxyFactory.getInstance().getBuddyProxy().requestBuddyVoiceMsgHearSyn((int) mMsgSubjectId, (int) messageVo.getServerMsgId());
            } else {
                ProxyFactory.getInstance().getTGroupProxy().requestGroupVoiceMsgHearSyn((int) mMsgSubjectId, (int) messageVo.getServerMsgId());
            }
        }
    }

    private int findMessagePosition(MessageVo messageVo) {
        return chatListDataSource.findMessagePosition(messageVo);
    }

    private MessageVo findMessage(long serverMesageId) {
        return chatListDataSource.findMessage(serverMesageId);
    }

    private void continualPlayVoice(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        // Scans forward from the message for voice messages from other users. The first unplayed
        // one starts playing; the first played one ends the chain through playFinish. Example:
        // after position 4, position 6 played stops the chain even if 7 is unplayed.
        int position = findMessagePosition(messageVo);
        for (int i = position + 1; i < chatListDataSource.getMsgListSize(); i++) {
            MessageVo target = chatListDataSource.getMessage(i);
            if (target.getContentType() == Constant.CONTENT_TYPE_VOICE
                    && target.getFromId() != CCAccountSDK.getInstance().getUserId()) {
                if (target.getVoicePlayStatus() == 0) {
                    playVoice(target, false);
                    break;
                } else if (target.getVoicePlayStatus() == 1) {
                    playFinish();
                    break;
                }
            }
        }
    }

    private void setPlayOrDownloadVoiceMessageIntoCache(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        // The first message cached under an id is kept; later calls do not replace it.
        String messageId = String.valueOf(messageVo.getId());
        if (!mVoiceCacheMap.containsKey(messageId)) {
            mVoiceCacheMap.put(messageId, messageVo);
        }
    }

    private void handleUploadVoiceResource(VoiceResourceInfo voiceResourceInfo, MessageVo.SENDSTATUS sendstatus) {
        // Messages not in the cache are ignored. The event's info replaces the message's JSON
        // content, the status is set, the row is redrawn and the database is updated on the
        // executor.
        if (voiceResourceInfo != null && mVoiceCacheMap.containsKey(String.valueOf(voiceResourceInfo.id))) {
            MessageVo messageVo = mVoiceCacheMap.get(String.valueOf(voiceResourceInfo.id));
            messageVo.setContent(JSONUtils.toJsonString(voiceResourceInfo));
            messageVo.setSendStatus(sendstatus);
            notifyItemChangePartial(messageVo);
            updateDBMessageVoiceStatus(messageVo);
        }
    }

    private void handleDownloadStatus(VoiceResourceInfo voiceResourceInfo, VoiceResourceInfo.DOWNLOADSTATUS downloadstatus) {
        // Updates the download status in the event's info and writes it into both the content
        // object and the JSON content.
        if (voiceResourceInfo != null && mVoiceCacheMap.containsKey(String.valueOf(voiceResourceInfo.id))) {
            MessageVo messageVo = mVoiceCacheMap.get(String.valueOf(voiceResourceInfo.id));
            voiceResourceInfo.downloadstatus = downloadstatus;
            messageVo.setContentObject(voiceResourceInfo);
            messageVo.setContent(JSONUtils.toJsonString(voiceResourceInfo));
            updateDBMessageVoiceStatus(messageVo);
            notifyItemChangePartial(messageVo);
        }
    }

    private void handlePlayStatus(VoiceResourceInfo voiceResourceInfo, VoiceResourceInfo.PLAYSTATUS playstatus) {
        // The first play of any kind marks the message as played and stores that; PLAYING records
        // the id for resetPlayingVoiceMessage, and COMPLETE moves on to the next voice message.
        if (voiceResourceInfo != null && mVoiceCacheMap.containsKey(String.valueOf(voiceResourceInfo.id))) {
            MessageVo messageVo = mVoiceCacheMap.get(String.valueOf(voiceResourceInfo.id));
            voiceResourceInfo.playstatus = playstatus;
            messageVo.setContentObject(voiceResourceInfo);
            if (messageVo.getVoicePlayStatus() == 0) {
                messageVo.setVoicePlayStatus(1);
                updateDBMessageVoiceStatus(messageVo);
            }
            if (playstatus == VoiceResourceInfo.PLAYSTATUS.PLAYING) {
                mPlayingMessageId = messageVo.getId();
            } else if (playstatus == VoiceResourceInfo.PLAYSTATUS.PALY_COMPLETE) {
                continualPlayVoice(messageVo);
            }
            notifyItemChangePartial(messageVo);
        }
    }

    private void notifyItemChange(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        synchronized (ChatListDataSourceImpl.class) {
            // Uses the position in the visible list; a filtered-out or removed message is skipped.
            int index = chatListDataSource.getMessageList().indexOf(messageVo);
            if (index != -1) {
                mChatAdapter.notifyItemRangeChanged(index, 1);
            }
        }
    }

    private void notifyItemChangePartial(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        synchronized (ChatListDataSourceImpl.class) {
            // The data source gives the position, and the message is passed as a payload so the
            // adapter can rebind only part of the row.
            int index = findMessagePosition(messageVo);
            if (index != -1) {
                mChatAdapter.notifyItemRangeChanged(index, 1, messageVo);
            }
        }
    }

    private void setMessagePlayStatus(long messageId, int status) {
        synchronized (ChatListDataSourceImpl.class) {
            // The id from the audio notification is looked up through findMessage, whose parameter
            // is a server message id.
            MessageVo messageVo = findMessage(messageId);
            if (messageVo != null) {
                messageVo.setVoicePlayStatus(status);
                notifyItemChange(messageVo);
            }
        }
    }

    private void updateDBMessageVoiceStatus(final MessageVo messageVo) {
        // Database writes run on the executor, not on the calling thread.
        HJExecutorManager.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(messageVo);
                    }
                }
        );
    }

    private Foreground.Listener foregroundListener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {
        }

        @Override
        public void onBecameBackground() {
            // Going to the background stops any voice message that is playing.
            resetPlayingVoiceMessage();
        }
    };

    private MessageVo buildGroupSystemMessageVo(long groupId, String tip) {
        // Builds a read, delivered text row from the system sender with id 1 and the
        // LOCALOTHEROPERATION sub-sequence; callers in this class change its type and replace the
        // sub-sequence with ordering ids.
        MessageVo messageVo = new MessageVo();
        messageVo.setFromDomain(MessageVo.DOMAIN.System);
        messageVo.setFromId(1);
        messageVo.setToDomain(MessageVo.DOMAIN.Group);
        messageVo.setToId(groupId);
        messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        messageVo.setSubjectId(groupId);
        messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        messageVo.setReadStatus(MessageVo.READSTATUS.Read);
        messageVo.setContentBy(1);
        messageVo.setContent(tip);
        messageVo.setContentType(Constant.CONTENT_TYPE_TEXT);
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
        return messageVo;
    }

    private final NotifyCallBack<PrivateNtfVo> privateNtfVoNotifyCallBack = new NotifyCallBack<PrivateNtfVo>() {
        @Override
        public void onNotify(PrivateNtfVo param) {
            // The set-private action adds the user id and the recover-public action removes it;
            // other actions and null are ignored.
            if (param != null) {
                if (param.getAction() == PrivateNtfVo.ACTION_SET_PRIVATE) {
                    mPrivateMsgUserId.put(param.getUserid(), param.getUserid());
                } else if(param.getAction() == PrivateNtfVo.ACTION_RECOVER_PUBLIC){
                    mPrivateMsgUserId.delete(param.getUserid());

                }
            }
        }
    };

    private boolean isSetChatInterval(MessageVo messageVo) {
        // True means "too soon": only group chats of the GroupChat category are limited, and only
        // when the time since the last send is within the interval and the restriction applies to
        // the current user. A null message is never limited.
        if (messageVo == null) {
            return false;
        }
        return mMsgSubjectDomain == MessageVo.DOMAIN.Group.getValue() && mMsgCategory == MessageVo.CATEGORY.GroupChat.getValue() && isInControlTime(mMsgSubjectId, messageVo.getCreateTime(), messageCreateTime) && allowChatInterval();
    }

    /**
     * With activity state 1 the mask and flag come from the activity, otherwise from the cached
     * group. Identity 5 is restricted when bit 1 or bit 2 is set, identity 0 only when bit 2 is
     * set, and other identities never. Example: mask 2 restricts both identities, mask 1 only
     * identity 5. Both the restriction and the flag are needed, and missing info means no
     * restriction.
     */
    private boolean allowChatInterval() {
        boolean allow = false;
        GroupSelfInfo selfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mMsgSubjectId);
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mMsgSubjectId);
        GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mMsgSubjectId);
        UserInfo userInfo = null;
        if (selfInfo != null) {
            userInfo = selfInfo.getUser();
        }
        if (activityInfo == null || userInfo == null || groupVo == null) {
            return false;
        }
        long restrict = 0L;
        if (activityInfo.getActivityState() == 1) {
            restrict = activityInfo.getChatIntervalMask();
        } else {
            restrict = groupVo.getRestrictTarget();
        }
        boolean isResrict = false;
        short identity = userInfo.getIdentity();
        if (identity == 5) {
            if ((restrict & 1L) == 1L || (restrict & 2L) == 2L) {
                isResrict = true;
            }
        } else if (identity == 0) {
            if ((restrict & 2L) == 2L) {
                isResrict = true;
            }
        }
        boolean allowChatInverval = false;
        if (activityInfo.getActivityState() == 1) {
            allowChatInverval = activityInfo.getAllowChatInterval();
        } else {
            allowChatInverval = groupVo.getChatRestricted();
        }
        if (isResrict && allowChatInverval) {
            allow = true;
        }
        return allow;
    }

    /**
     * Compares the gap in milliseconds with the interval in seconds times SECOND_UNIT. Example:
     * interval 10, last send at 100000 and now 105000 gives 5000 < 10000, so it is too soon.
     * Without activity info the result is false, even when the cached group has an interval.
     */
    private boolean isInControlTime(long groupId, long currentTime, long lastTime) {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);
        if (activityInfo == null) {
            return false;
        }
        if (activityInfo.getActivityState() == 1) {
            return (currentTime - lastTime) < (activityInfo.getChatInterval() * SECOND_UNIT);
        } else {
            GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(groupId);
            if (groupVo != null) {
                return (currentTime - lastTime) < (groupVo.getChatInterval() * SECOND_UNIT);
            }
            return false;
        }
    }

    public void onKeyboardShowing(boolean isShow) {
        // Scrolls to the bottom whether the keyboard is showing or hiding.
        scrollBottom();
    }

    public void onInputContentPanelShowing(boolean isShow) {
        // Posting to the list waits until the list has handled the current layout before
        // scrolling.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollBottom();
            }
        });
    }

    private void showLoadingView() {
        // The overlay shows and its animation starts; this needs initView.
        mContentLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) mContentLoadingIv.getDrawable();
        anim.start();
    }

    private void hideLoadingView() {
        // Stops the animation started by showLoadingView and hides the overlay.
        mContentLoadingView.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) mContentLoadingIv.getDrawable();
        anim.stop();
    }

    public void onMsgFilter(boolean isFilterOpen) {
        // The data source switches its visible list between filtered and full, then the list is
        // redrawn and pinned to the bottom, and a reporting event is sent. While the filter is on,
        // isMsgFilter stops paging at the top.
        LogUtils.e("onMsgFilter", "" + isFilterOpen);
        isMsgFilter = isFilterOpen;
        if (isFilterOpen) {
            chatListDataSource.openFilter();
        } else {
            chatListDataSource.closeFilter();
        }
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
            scrollBottom();
        }
        sendBIClickFilter(isFilterOpen);
    }

    public void closeMsgFilter() {
        // Does nothing when the filter is already off; otherwise it closes it like
        // onMsgFilter(false).
        if (!chatListDataSource.isOpenFilter()) {
            return;
        }
        chatListDataSource.closeFilter();
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
            scrollBottom();
        }
        sendBIClickFilter(false);
    }

    public void sendBIClickFilter(boolean isFilterOpen) {
        // Sends the start or end event of the teacher-message filter with the group id and the
        // user id as a string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupid", mMsgSubjectId);
        map.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        BIReportUtils.onEvent(getActivity(),
                isFilterOpen ? "APP_ActionBar_TeacherMessage_Start" : "APP_ActionBar_TeacherMessage_End", map);
    }

    private Disposable groupMembersDisposable = null;

    @Override
    protected String getPath() {
        // Returns one of three fixed path strings: one for GroupComponentActivity, one for
        // UserChatActivity, and a default for any other host or no host.
        if (getActivity() != null && getActivity() instanceof GroupComponentActivity) {
            return "https://www.chat.example/fake_url/jump_from_app?source=4.7.2";
        } else if (getActivity() != null && getActivity() instanceof UserChatActivity) {
            return "https://www.chat.example/fake_url/jump_from_app?source=5.5.2";
        }
        return "https://www.chat.example/fake_url/jump_from_app?source=5.2.2";
    }
}
