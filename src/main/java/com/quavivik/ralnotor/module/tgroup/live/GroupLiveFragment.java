package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.api.notice.NoticeApi;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.bridge.service.wx.model.WXCustomStatusModel;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.tgroup.live.model.UserScoreVo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecordInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.CCTimer;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfo;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.WidgetPresenter;
import com.quavivik.ralnotor.module.tgroup.live.remote.LiveApi;
import com.quavivik.ralnotor.module.tgroup.live.widget.EarthQuakeAlertDialog;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupAnnouncementDialog;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.reward.ui.PropsListDialog;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBPromptView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.sale.ui.LiveSaleView;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.ralnotor.widget.TimeCountDownView;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import kotlin.jvm.functions.Function1;
import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatus;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.pb.legality.PacketLegality;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLoginCallback;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.api.config.vo.WaterMarkInfoVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.square.CCSquareService;
import com.quavivik.ralnotor.bridge.service.square.model.SquareTraceDataModel;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.bridge.service.wx.model.WXBindConfigModel;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.HJObservable;
import com.quavivik.ralnotor.business.LogicDataManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.HideFlowObservable;
import com.quavivik.ralnotor.business.content.observable.NoticeNotifyObservable;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.logic.object.MediaInfoNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.main.object.UserLiveInfoVo;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.BaseElement;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.person.object.IsSellerResVo;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentWarp;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAddMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAppBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupEngineTypeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFuncUseBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.tgroup.observer.MediaInfoRequestObservable;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractUserVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PayOrderParamVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsStatisticsVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.VideoRewordInfoVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetBroadcastData;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetFullObject;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserLeaveVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.RomUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.core.CCCoreHammer;
import com.quavivik.ralnotor.core.cache.UserLiveInfoCacheManager;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.preferences.CCCoreDataManager;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.service.SimpleGroupWorkflow;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatMsgFilterListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.listener.SendMsgControlListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.live.flow.permission.FlowPermissionManager;
import com.quavivik.ralnotor.live.tool.LiveToolInterceptor;
import com.quavivik.ralnotor.live.tool.LiveToolInterface;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.module.discuss.ui.DiscussActivity;
import com.quavivik.ralnotor.module.discuss.ui.DiscussListActivity;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.DakaInfoVO;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveBannerVO;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.LockSmallWindowEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoListInfo;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.WidgetEvent;
import com.quavivik.ralnotor.module.tgroup.object.EarthQuakeVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;
import com.quavivik.ralnotor.module.tgroup.reward.adapter.PropsStatisticsListAdapter;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ControlViewBarChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnScreenshotListener;
import com.quavivik.ralnotor.module.tgroup.ui.DesktopFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MediaVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.VideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WhiteBoardFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView2;
import com.quavivik.ralnotor.module.tgroup.ui.widget.MicVoiceProgressView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.util.LiveBiCenter;
import com.quavivik.ralnotor.module.tgroup.util.ShareGroupUtil;
import com.quavivik.ralnotor.module.tgroup.util.WBDisplayUtil;
import com.quavivik.ralnotor.module.tgroup.util.WhiteBoardUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawAdapter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.social.sdk.SocialSDK;
import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.ActivityInfoCustomLogo;
import com.ralnotor.module.group.ActivityInfoLiveInfoUsableTime;
import com.ralnotor.module.group.ActivityStopRestObserver;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.GroupDiscussInfo;
import com.ralnotor.module.group.GroupInfo;
import com.ralnotor.module.group.GroupOpenInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.GroupSelfInfoMute;
import com.ralnotor.module.group.SwitchVideoCallback;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides its AbstractFragment role, this fragment is itself the callback target for every
 * interface listed. A single instance therefore receives events from chat, whiteboard, mic list,
 * video, reward and other sources. Observer here is java.util.Observer, so updates arrive through
 * update(Observable, Object) once this fragment is added to an Observable. Through
 * View.OnClickListener, one onClick serves every view that sets this fragment as its listener, so
 * clicks must be told apart by the view passed in.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener, TouchDispatchedListener, Observer,
        MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,

        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener,
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener {
    private static final int VIDEO_MARGIN_BOTTOM_OFFSET = 30;
    private View mRootView = null;
    /**
     * This is a blank final field, so Java requires every constructor to assign it exactly once.
     * Unlike the usual log tag, it is per instance rather than static.
     */
    private final String TAG;
    private WareFragment.Type currentTopToolId;

    private LivePreviewView livePreviewView;

    private ViewGroup subWindowContainer;
    private SendMsgViewV2 sendMsgViewV2;

    /**
     * 需要请求媒体
     */
    private boolean isNeedRequestMeida;
    /**
     * 需要挂起
     */
    private boolean isNeedHang;
    /**
     * 是否被销毁
     */
    private boolean isDestroyed;
    private boolean needSwitchActive;
    private boolean isNotifyStart;
    private long mSquareItemId;
    private Map<String, WareFragment> wares;
    private String mCurrOrientation;
    private int lastWBType;
    private int lastWBPalette;
    private boolean isWBPaletteMode;
    private boolean isDrawerOpened;
    private boolean isMediaRefreshing;

    /**
     * This is one of two CompositeDisposable fields; mCompositeDisposable is the other. Clearing
     * or disposing one leaves the subscriptions held by the other running. Once a
     * CompositeDisposable is disposed, anything added to it afterwards is disposed at once rather
     * than kept.
     */
    private CompositeDisposable compositeDisposable;

    private BottomItemDialog stopMobileLiveTipDialog;

    private BottomItemDialog localVideoOperationDialog;

    private View localVideoOperatorView;

    /**
     * This is the emitter side of an RxJava Observable. Its onNext, onError and onComplete calls
     * must not run concurrently. After onComplete, onError or disposal, further emissions are not
     * delivered, so isDisposed can be checked before emitting.
     */
    private ObservableEmitter<Object> mediaRefreshEmitter;

    private boolean destroyFlow;

    private boolean hideFlow;

    private WXCustomStatusModel mWitchModel;

    private NoticeApi noticeApi;

    private TGroupRecordInfo groupRecordInfo;

    private ConfigApi mConfigApi;

    private int mCategory;

    /**
     * 小班课名称
     */
    private String mGroupName;

    /**
     * 课程名称
     */
    private String mLiveTopicName;

    private int mSubjectDomain;

    private long mSubjectId;

    private boolean isGroupLive;

    private boolean isGroupActive;

    private String mLastLiveContentId;

    private boolean showNotice;

    private boolean isPowerReturned;
    private boolean mIsShowVideoList;
    private int mMainWindowUserId;
    private UserScoreVo mUserScoreVo;
    private boolean isMyselfInfoReturned;
    private boolean isActivitySimpleInfoActiveReturned;
    /**
     * This field has no access modifier, unlike most fields here. Other classes in this package
     * can read and write it directly, so its value is not controlled by this fragment alone.
     */
    boolean needRectDetect;
    /**
     * A Runnable posted to a Handler stays queued until it runs or until removeCallbacks is called
     * with this same instance. Holding the reference is what makes that removal possible.
     */
    private Runnable limitDisappear;
    private boolean blockOrientation;
    private boolean hasUnregisterListener;

    private Dialog mGuideToLiveDialog;

    private boolean isInEvaluatePage;

    /**
     * This Handler is bound to the Looper it was created on. Messages and Runnables queued on it
     * are still delivered after the fragment's views are gone, unless they are removed first.
     */
    private Handler mHandler;

    private NoticeVO cacheNoticeVO;

    private Dialog mLoadingDialog;

    private Dialog mOpenFailDialog;

    private Dialog mCommonDialog;

    private Dialog mNoticeDialog;

    private int mRotation;
    /**
     * OrientationEventListener reports angles from 0 to 359, or ORIENTATION_UNKNOWN (-1) when the
     * device lies flat, so handlers must accept -1. It delivers nothing until enable() is called
     * and keeps delivering until disable().
     */
    private OrientationEventListener mOrientationListener;

    private TextView recordTipTextView;

    private boolean mIsOnPause;

    //主界面布局
    private LinearLayout mainWindow;
    private LinearLayout previewWindow;
    private View titleBar;
    private WBPromptView mPromptView;
    private LinearLayout mWBPromptLayout;
    private ViewGroup mChatView;
    private ViewGroup mInputContainer;
    private FrameLayout mWitchLayoutLandscape;
    private FrameLayout mWitchLayoutPortrait;
    private TextView mWitchTxtLandscape;
    private TextView mWitchTxtPortrait;
    private ViewGroup drawerContainer;

    private DrawTextEditView drawTextEditView;


    private ContentPresenter mContentPresenter;
    private LiveExceptionView mLiveExceptionView;

    private RelativeLayout mRelativeRestContainer;
    private ImageView mImageRest;
    private View teacherOfflineLabel;
    private TextView mTextRest;


    private TextView mTextRestFinish;
    private RelativeLayout mDiscussLayout;
    private TextView mDiscussNum;


    private int mGroupNextType;
    private LinearLayout mVoiceDialogLayer;

    private VoiceDialog mVoiceDialog;
    private LinearLayout mSaleView;
    private LiveSaleView mLiveSaleView;
    /**
     * 验证控件
     */
    private SecurityView mSecurityView;

    private WidgetFragment mWidgetFragment;

    private WidgetPresenter mWidgetPresenter;

    /**
     * A CountDownTimer keeps ticking until cancel() is called. Calling start() again restarts the
     * countdown from its full length instead of resuming it.
     */
    private CountDownTimer mTimer;

    private Dialog tip4GDialog;

    private View mLogoView;

    private boolean mPromptDisplay;

    private boolean isWidgetForce;

    private View mMicAndHandUpFragmentParentView;
    private VideoPresenter mVideoPresenter;

    private MicAndHandUpListFragment mMicAndHandUpListFragment;

    private boolean isActivityInfoReturned;

    private List<TGroupMicAndHandUpItemVo> mVideoList;
    private TGroupStopLiveExtraInfo mTGroupStopLiveExtraInfo;
    private GroupAnnouncementDialog mStopLiveK12TipDialog;

    private CCAlertDialog mSwitchToBoardDialog;

    private boolean isOnRequestPropsList;
    private PropsListDialog mPropsListDialog;
    private PropsListDialog.PropsListDialogCallBack mPropsListDialogCallBack;
    private DialogInterface.OnDismissListener mPropsListDialogDismissListener;

    private LiveFragmentListener mLiveFragmentListener;

    private VoiceDialog mVolumeDialog;
    private TimeCountDownView mCountDownView;

    /**
     * 学习工具栏面板
     */
    private LiveToolPanelView mLiveToolPanelView;
    private RelativeLayout mLiveToolContainer;

    private RelativeLayout mLiveToolPortraitMin;
    private TextView mLiveToolPortraitMinTitle;

    private boolean mIsChatAllow;
    private int mGroupMemberCount;

    private MicAndHandUpFragment mMicAndHandUpFragment;
    private ImageView mIvSlideArrow;
    private boolean mNeedShowWitch;
    private boolean mIsKeyBoardVisible;

    private int mAccumulatedNumberCount;

    private int mFirstMicUserId;
    private boolean mExtraMicOn;

    private ChatFragment mChatFragment;

    private View mHandMicListView;

    private View mHandOrMicView;

    private View mHandOrPlayerView;

    private ImageView mLiveVodImg;

    private TextView mLiveCoustomLogoText;


    private View mobileLiveFinishView;
    private View mobileLiveBaseStatisticsPart;
    private View mobileLiveRewardStatisticsPart;

    private TextView mobileLivePeopleCount;
    private TextView mobileLiveRewardTimesCount;
    private TextView mobileLiveTotalRewardCount;
    private TextView mobileLiveTimeDuration;
    private View mobileLiveFinishBtn;


    private View mobileLiveTimeLeftLayout;
    private TextView mobileLiveTimeLeft;
    private CircleImageViewV2 mobileLiveLectureAvatar;
    private TextView mobileLiveLectureTextView;


    private ViewGroup courseContentView;
    private TextView mobileLiveSeeMoreBtn;
    private TextView mobileLiveSeeMoreTip;

    private RecyclerView mobileLivePropsCountList;


    private EarthQuakeAlertDialog mEarthQuakeDialog;

    /**
     * This container is separate from compositeDisposable; each one must be cleared or disposed on
     * its own.
     */
    private CompositeDisposable mCompositeDisposable;

    private boolean forceScreen;

    private CCTimer mCCTimer;

    private View.OnClickListener personalHeadClick;

    /**
     * This is a Kotlin function type. From Java it is called as invoke(Boolean), and it returns an
     * Object that callers may ignore.
     */
    private Function1<Boolean, Object> mBannerListener;

    private LivePreviewView.PreviewListener listener;

    private OnAddGroupListener mOnAddGroupListener;

    private AnswerFragment mAnswerFragment;
    private GroupLiveBannerView mBannerView;
    private ContentSecurityView mContentSecurityView;
    private ControlFragment mControlFragment;
    private DakaInfo mDakaInfo;
    private boolean mIsInMultiWindowMode;
    private ImageView mLiveEntranceAnim;
    private ImageView mLiveEntranceCover;
    private RelativeLayout mLiveEntranceLayout;
    private LivePresenter mLivePresenter;
    private CCAlertConfirmDialog2 mStopLiveK12TipAlertDialog;
    private VideoListFragment mVideoListFragment;
    private WBSelectorDialog mWbSelectorDialog;
    private RelayVideoFragment relayVideoFg;
    private SendMsgControl sendMsgControl;
    /**
     * A TextWatcher stays attached to its view until removeTextChangedListener is called with this
     * same instance. A new instance cannot detach an earlier one.
     */
    private TextWatcher textDrawTextWatcher;
    private LiveApi mLiveApi;
    private OnConnectChangedListener connectChangedListener;
    private OnAccountChangedListener accountChangedListener;
    private OnKickOffListener kickOffListener;
    private NotifyCallBack<Integer> discussNumNotify;
    private NotifyCallBack<FlowInfo> closeFlowNotify;
    private NotifyCallBack<TGroupStopLiveNotifyInfo> groupStopLiveNotify;
    private NotifyCallBack<Long> groupStartLiveNotify;
    private NotifyCallBack<GroupNotifyInfo> groupLiveNotifyCallBack;
    private NotifyCallBack<GroupNotifyInfo> groupStopActivityNotifyCallBack;
    private NotifyCallBack<Integer> mAccumulatedNumberCountNotifyCallBack;
    private NotifyCallBack<TGroupRemindStopLiveVo> groupRemindStopLiveVoNotifyCallBack;
    private NotifyCallBack<TGroupRemainTimeVo> groupRemainTimeVoNotifyCallBack;
    private NotifyCallBack<TGroupAcceptInviteNotifyVo> acceptInviteNotify;
    private NotifyCallBack<Long> activityInfoChangeNotify;
    private NotifyCallBack<RestNotifyInfo> restNotifyCallBack;
    private NotifyCallBack<TGroupTopToolNtfVO> topToolNtfVONotifyCallBack;
    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBAuthorizeNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBDeAuthorizeNotifyCallBack;
    /**
     * These three callbacks have no access modifier, so code elsewhere in this package can read or
     * replace them directly.
     */
    NotifyCallBack<TGroupInviteMicNotifyVo> inviteMicNotifyCallBack;
    NotifyCallBack<TGroupInviteVideoNotifyVo> inviteVideoNotifyCallBack;
    NotifyCallBack<LiveOperatorStateVo> liveOperatorStateVoCallBack;
    private NotifyCallBack<ProtectionConfigVo> mProtectionConfigVoNotifyCallBack;
    private NotifyCallBack<Boolean> programDetailResumeCallback;
    private PhotoSelectorInterceptListener mPhotoSelectorInterceptListener;

    /**
     * Only defaults and callbacks are set here. Views, presenters and child fragments are assigned
     * elsewhere, so callbacks that touch them assume they already exist.
     */
    public GroupLiveFragment() {
        TAG = "GroupLiveFragment";
        isNeedRequestMeida = false;
        // Hanging is assumed to be needed until something clears it.
        isNeedHang = true;
        isDestroyed = false;
        needSwitchActive = false;
        isNotifyStart = false;
        mSquareItemId = -1;
        wares = new HashMap<>();
        // The fragment starts in portrait.
        mCurrOrientation = "portrait";
        lastWBType = 0;
        lastWBPalette = 2;
        isWBPaletteMode = false;
        isDrawerOpened = false;
        isMediaRefreshing = false;
        compositeDisposable = new CompositeDisposable();
        destroyFlow = false;
        hideFlow = false;
        // The notice API uses a base URL read from config, while the live and config APIs use the
        // default service factory with the token interceptor.
        noticeApi = CCRetrofit.createService(NoticeApi.class,
                AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
                RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        mLiveApi = CCRetrofit.createServiceWithTokenInterceptor(LiveApi.class);
        mConfigApi = CCRetrofit.createServiceWithTokenInterceptor(ConfigApi.class);
        mNeedShowWitch = false;
        mIsKeyBoardVisible = false;
        mGroupNextType = -1;
        mPromptDisplay = false;
        // The no-argument Handler binds to the Looper of the thread that constructs this fragment.
        mHandler = new Handler();
        isActivityInfoReturned = false;
        isPowerReturned = false;
        mIsShowVideoList = true;
        mMainWindowUserId = 0;
        mUserScoreVo = null;
        isWidgetForce = false;
        isMyselfInfoReturned = false;
        isActivitySimpleInfoActiveReturned = false;

        // Registered at the lowest priority, so other connection listeners run before this one.
        connectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
            @Override
            public void connected() {
                LogUtils.e(TAG, "登录成功状态 hideLoadingDialog");
                hideLoadingDialog();
            }

            @Override
            public void connectIng() {
                LogUtils.e(TAG, "connectIng -> 连接中 ....");
                // The loading dialog is shown only when a network is available. Without one,
                // connecting just logs.
                if (DeviceUtils.isNetwork(getApplicationContext())) {
                    showLoadingDialog();
                }
                // A flow still showing for this group is destroyed while reconnecting, so it does
                // not outlive the old connection.
                if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
                    FlowServiceImpl.INSTANCE.destroyFlow();
                }
            }

            @Override
            public void connectBroken() {
                LogUtils.e(TAG, "connectBroken -> 断开连接 ....");
                // Media is muted only if the group was active. Local video is left alone in mobile
                // preview, and the user is marked as off the mic.
                if (isGroupActive) {
                    if (!isMobilePreview()) {
                        MediaServiceImpl.INSTANCE.muteLocalVideo(true);
                    }
                    MediaServiceImpl.INSTANCE.muteAllAudio(true);
                    MediaServiceImpl.INSTANCE.muteAllRemoteVideo(true);

                    GroupStatusManager.getInstance().setInMic(false);
                }
                if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
                    FlowServiceImpl.INSTANCE.destroyFlow();
                }

                if(mLiveSaleView!=null){
                    mLiveSaleView.reset();
                }
                if(mControlFragment!=null){
                    mControlFragment.resetMediaRefresh(false);
                }
                // getActivity() is used only after checking the activity is not finished.
                if(!GroupLiveFragment.this.isActivityFinished()){
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Rest mode ends on every disconnect, whether or not the group was active.
                stopRest();
            }
        };

        accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOW){
            @Override
            public void onAccountChanged() {
                LogUtils.w("CCModuleBridge", "onAccountChanged: onLogin.");

                switchUser();
            }
        };

        // Registered at the lowest priority, like the connection listener.
        kickOffListener = new OnKickOffListener(ListenerPriority.LOWEST){
            @Override
            public void onKickOff() {
                // Only the lecture side has to stop local video and audio before being kicked off.
                // Everyone else is kicked off immediately.
                if (isLecture()) {
                    int agoraMode = GroupStatusManager.getInstance().getGroupAgoraMode(mSubjectId);
                    LogUtils.d("KickoffObservable mute video and audio");
                    if(MediaServiceImpl.INSTANCE.isAliEngine()){
                        // With the Ali engine, kickOff runs only from the success callback, after
                        // the local stream has stopped. The other engine gets a null listener and
                        // is kicked off right after the stop call returns.
                        MediaServiceImpl.INSTANCE.stopLocalVideoAndAudio(new ChangeRoleListener(){
                            @Override
                            public void onSuccess(){
                                kickOff();
                            }
                        },agoraMode);
                    }else{
                        MediaServiceImpl.INSTANCE.stopLocalVideoAndAudio(null,agoraMode);
                        kickOff();
                    }
                } else {
                    kickOff();
                }
            }
        };

        needRectDetect = false;

        limitDisappear = new Runnable(){
            @Override
            public void run(){
                // The null check makes repeated runs harmless. Only the first run after a voice
                // dialog is shown clears the layer and resets the input view.
                if(mVoiceDialog !=null){
                    mVoiceDialogLayer.removeAllViews();
                    mVoiceDialog =null;
                    sendMsgViewV2.reset();
                }
            }
        };

        forceScreen = false;
        blockOrientation = false;
        mCCTimer = null;
        hasUnregisterListener = false;

        discussNumNotify = new NotifyCallBack<Integer>(){
            @Override
            public void onNotify(Integer count) {
                if(isActivityFinished()){
                    return;
                }
                updateDiscussNum();
            }
        };

        closeFlowNotify = new NotifyCallBack<FlowInfo>(){
            @Override
            public void onNotify(FlowInfo flowInfo) {
                LogUtils.d("CREATE_FLOW","closeFlowNotify groupId:"+(flowInfo!=null?flowInfo.getGroupId():0L));
                // This only raises the destroyFlow flag. Nothing is destroyed inside the callback.
                destroyFlow = true;
            }
        };

        // This callback is wrapped by CurrentThread2MainThread before registration, unlike the
        // plain callbacks such as discussNumNotify.
        groupStopLiveNotify = ThreadTransformUtils
                .CurrentThread2MainThread(new NotifyCallBack<TGroupStopLiveNotifyInfo>(){
            @Override
            public void onNotify(TGroupStopLiveNotifyInfo tGroupStopLiveNotifyInfo){
                // Stop-live notifications for other groups are ignored. This compares the group id
                // by value against mSubjectId.
                if(tGroupStopLiveNotifyInfo.getGroupId() ==mSubjectId){
                    LogUtils.d(TAG, "GroupStopLiveNotify");
                    // The force-stop toast appears only for the lecture side, and only when
                    // someone other than the current user stopped the live. The toast text depends
                    // on whether the time limit ran out.
                    if(isLecture() &&
                            tGroupStopLiveNotifyInfo.getOperatorId() != getCurrentUserId()){
                        if(tGroupStopLiveNotifyInfo.isUseUpTimeStop()){
                            ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(R.string.live_mobile_live_force_stop_useuptime),Toast.LENGTH_SHORT).show();
                        }else{
                            ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(R.string.live_mobile_live_force_stop),Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The extra info is stored before switchLive runs, so it is already set by the
                    // time the live is switched off.
                    mTGroupStopLiveExtraInfo =tGroupStopLiveNotifyInfo.getTGroupStopLiveExtraInfo();
                    switchLive(false, true);
                    hideLiveEntrance();
                }
            }
        });

        groupStartLiveNotify = new NotifyCallBack<Long>(){
            @Override
            public void onNotify(Long aLong) {
                // A Long compared with a long is unboxed, so this compares values rather than
                // references. A null notification would throw NullPointerException here.
                if(aLong == mSubjectId){
                    // While discussion is on top, a countdown animation is shown instead of
                    // starting the live right away.
                    if(isDiscussInTop()){
                        mCountDownView.setVisibility(View.VISIBLE);
                        mCountDownView.startAnim();
                    }else{
                        startGroupLiveNotify();
                    }
                }
            }
        };

        groupLiveNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(new NotifyCallBack<GroupNotifyInfo>(){
            @Override
            public void onNotify(GroupNotifyInfo groupNotifyInfo) {
                if(isActivityFinished()){
                    return;
                }
                // Close goes back to home and Finish only finishes the activity. OpenTypeChanged
                // may finish it depending on the user's identity. Other types do nothing.
                if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo
                        .NotifyType.Close){
                    backToHome();
                }else if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo.NotifyType.Finish){
                    getActivity().finish();
                }else if(groupNotifyInfo.getNotifyType()== GroupNotifyInfo.NotifyType.OpenTypeChanged){
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupNotifyInfo.getGroupId());
                    if(groupVo==null){
                        return;
                    }
                    GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
                    UserInfo userInfo = null;
                    if(groupSelfInfo!=null){
                        userInfo = groupSelfInfo.getUser();
                    }
                    // Open type 1 with identity 5 or 6 closes the page; any other combination
                    // stays. The group is looked up by the notified id, while the self info uses
                    // mSubjectId.
                    if(groupVo.getOpenType()==1&&userInfo!=null){
                        if (userInfo
                                .getIdentity() == 5
                        || userInfo.getIdentity() == 6
                        ){
                            getActivity().finish();
                        }
                    }

                }

            }
        });

        groupStopActivityNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(
                new NotifyCallBack<GroupNotifyInfo>(){

            @Override
            public void onNotify(GroupNotifyInfo result) {

                // Media and flow are torn down only when the floating flow belongs to this group.
                // The notification payload itself is not read.
                if(FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId){
                  LogUtils.d("CREATE_FLOW","groupStopActivityNotify destroy flow");
                  MediaServiceImpl.INSTANCE.destroy(0);
                  FlowServiceImpl.INSTANCE.destroyFlow();
                }

            }
        }
        );

        mAccumulatedNumberCountNotifyCallBack = new NotifyCallBack<Integer>(){
            @Override
            public void onNotify(Integer accumulatedNumberCount){
                LogUtils.d(TAG, "GroupLiveViewerCountChangeNotify onSuccess result= "+ accumulatedNumberCount);
                mAccumulatedNumberCount =accumulatedNumberCount;
                if(mMicAndHandUpListFragment !=null){
                    // The count is always stored, but it reaches the list only when it is above
                    // zero and the list fragment exists.
                    if(mAccumulatedNumberCount >0){
                        mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                    }
                }
            }
        };

        // Shows the tip before or after the live time limit stops the live
        groupRemindStopLiveVoNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupRemindStopLiveVo>(){
            @Override
            public void onNotify(final TGroupRemindStopLiveVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null){
                    // BEFORE shows a positioned announcement dialog. It is skipped while a
                    // previous one is still showing, so repeated reminders do not stack.
                    if(result.getType()== TGroupRemindStopLiveVo.Companion.getREMIND_STOP_LIVE_TYPE_BEFORE()){
                        if(mStopLiveK12TipDialog !=null &&
                                mStopLiveK12TipDialog.getDialog() !=null &&
                                mStopLiveK12TipDialog.getDialog().isShowing()){
                            return;
                        }
                        mStopLiveK12TipDialog =new GroupAnnouncementDialog();
                        mStopLiveK12TipDialog.setGroupAnnouncement(getLiveLimitStopTip(result));
                        mStopLiveK12TipDialog.setAnnouncementPosition(getGroupAnnouncementYPosition());
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where commit() would throw.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(mStopLiveK12TipDialog,"GroupAnnouncementDialog")
                                .commitAllowingStateLoss();
                    }else if(result.getType()== TGroupRemindStopLiveVo.Companion.getREMIND_STOP_LIVE_TYPE_AFTER()){
                        // AFTER is skipped while either the BEFORE dialog or an earlier AFTER
                        // alert is still on screen.
                        if(mStopLiveK12TipDialog !=null &&
                                mStopLiveK12TipDialog.getDialog() !=null &&
                                mStopLiveK12TipDialog.getDialog().isShowing()){
                            return;
                        }
                        if(mStopLiveK12TipAlertDialog !=null && mStopLiveK12TipAlertDialog.isShowing()){
                            return;
                        }
                        mStopLiveK12TipAlertDialog =new CCAlertConfirmDialog2.Builder()
                                .setSureText(getApplicationContext()
                                        .getString(R.string.live_action_known))
                                .setContent(getLiveLimitStopTip(result))
                                .setContentTextColor(R.color.live_limit_content_text_color)
                                .setContentTextSize(16.0F)
                                .create(getContext());
                        mStopLiveK12TipAlertDialog.show();
                    }
                }
            }
        });

        groupRemainTimeVoNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupRemainTimeVo>(){
            @Override
            public void onNotify(TGroupRemainTimeVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null){
                    // Remind type 1 shows the remaining live time and type 2 shows the countdown.
                    // Any other type is only logged.
                    if(result.getRemindType()==1){
                        ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_remain_live_time_tip,result.getRemindStopTime()));
                    }else if(result.getRemindType()==2){
                        ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_countdown_live_time_tip,result.getCountDownStopTime()));
                    }else{
                        LogUtils.e(TAG, "groupRemainTimeVoNotifyCallBack[type is invalid...]");
                    }
                }
            }
        });

        acceptInviteNotify = new NotifyCallBack<TGroupAcceptInviteNotifyVo>(){
            @Override
            public void onNotify(TGroupAcceptInviteNotifyVo result) {
                if(result == null){
                    LogUtils.e(TAG, "acceptInviteNotify[result is null...]");
                    return;
                }
                visibleWBPrompt(result.getType());
            }
        };

        activityInfoChangeNotify = new NotifyCallBack<Long>(){
            @Override
            public void onNotify(final Long result) {
                LogUtils.d(TAG, "TGroupActiveInfoNotify");
                if(isActivityFinished()){
                    return;
                }
                Tool.Companion.runOnMain(new Function0<Unit>(){
                    @org.jetbrains.annotations.Nullable
                    @Override
                    public Unit invoke() {
                        // The Long is unboxed before comparing, so ids match by value. This runs
                        // later on the main thread, and isActivityFinished is checked only before
                        // posting, not again here.
                        if(result==mSubjectId){
                            responseGroupActiveInfoUpdate();
                        }
                        return null;
                    }
                });
            }
        };

        restNotifyCallBack = new NotifyCallBack<RestNotifyInfo>() {
            @Override
            public void onNotify(RestNotifyInfo result) {
                if (isActivityFinished() || result == null) {
                    return;
                }
                // Type 1 starts a rest of the given duration and type 2 ends it. Type 3 ends it
                // too and tells non-lecture users it was forced. Unknown types are only logged.
                if (result.getNotifyType() == 1) {
                    LogUtils.i(TAG, "rest start: duration(" + result.getRestDuration() + ")");
                    startRest(result.getRestDuration());
                } else if (result.getNotifyType() == 2) {
                    LogUtils.i(TAG, "rest stop...");
                    stopRest();
                } else if (result.getNotifyType() == 3) {
                    LogUtils.i(TAG, "rest force stop...");
                    stopRest();
                    if(!isLecture()){
                        ToastUtils.showShortToast(getApplicationContext(),R.string.live_rest_force_stop);
                    }

                } else {
                    LogUtils.i(TAG, "rest type: " + result.getNotifyType() + " is undefine...");
                }
            }
        };

        topToolNtfVONotifyCallBack = new NotifyCallBack<TGroupTopToolNtfVO>(){
            @Override
            public void onNotify(TGroupTopToolNtfVO result){
                if (result != null) {
                    if (isActivityFinished()) {
                        return;
                    }
                    LogUtils.i("GroupLiveFragmentContentPresenter_devtag", result.getGroupId() + "---------" + result.getTopToolId());

                    // Map the top tool id to the ware type; unknown ids fall back to ppt
                    switch (result.getTopToolId()) {
                        case 2:
                            currentTopToolId = WareFragment.Type.white_board;
                            break;
                        default:
                        // The default label falls through into case 1, so ids 0, 6 and any
                        // negative id all end up as ppt.
                        case 1:
                            currentTopToolId = WareFragment.Type.ppt;
                            break;
                        case 3:
                            currentTopToolId = WareFragment.Type.desktop;
                            break;
                        case 4:
                            currentTopToolId = WareFragment.Type.file;
                            break;
                        case 5:
                            currentTopToolId = WareFragment.Type.relay_video;
                            break;
                    }
                    // ContentInfo.Type is indexed by the ordinal of WareFragment.Type, so both
                    // enums must declare their constants in the same order. Reordering either one
                    // switches to the wrong content, and if ContentInfo.Type has fewer constants
                    // this throws ArrayIndexOutOfBoundsException.
                    ContentInfo.Type type = ContentInfo.Type.values()[currentTopToolId.ordinal()];
                    mContentPresenter.switchToTop(type);
                }
            }
        };

        videoQueueNtfVoNotifyCallBack = new NotifyCallBack<TGroupVideoQueueNtfVo>(){
            @Override
            public void onNotify(TGroupVideoQueueNtfVo result){
                if (result != null) {
                    if (isActivityFinished()) {
                        return;
                    }
                    // A presenter that is not ready yet, or a missing user list, drops the queue
                    // update.
                    if(mContentPresenter == null || result.getUserIds()==null){
                        return;
                    }
                    mContentPresenter.setVideoQueueList(result.getSwitchId(),result.getUserIds());
                }
            }
        };

        silentListNtfVoNotifyCallBack = new NotifyCallBack<TGroupSilentListNtfVo>(){
            @Override
            public void onNotify(TGroupSilentListNtfVo result){
                // Null payloads, finished activities and other groups' lists are dropped before
                // either list is updated.
                if (result == null || result.getUserIds() == null) {
                    return;
                }
                if (isActivityFinished()) {
                    return;
                }
                if (result.getGroupId() != mSubjectId) {
                    return;
                }
                LogUtils.d(TAG, "silentListNtfVoNotifyCallBack1 -> ");
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.updateSilentList(result.getUserIds());
                }
                if (mVideoListFragment != null) {
                    mVideoListFragment.updateSilentList(result.getUserIds());
                }

            }
        };

        groupWBAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupWBAuthorizeNotify>() {
            @Override
            public void onNotify(final TGroupWBAuthorizeNotify result) {
                if (result != null) {
                    obtainWBAuthority(result.getUserID(), WBDisplayUtil.getLecture(result));
                }
            }
        });

        groupWBDeAuthorizeNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupWBAuthorizeNotify>(){
            @Override
            public void onNotify(TGroupWBAuthorizeNotify result){
                // Losing whiteboard authority is ignored for unregistered users, while granting it
                // is not filtered that way.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    return;
                }
                if (result != null) {
                    lostWBAuthority(result.getUserID(), result.getOperatorId(), WBDisplayUtil.getLecture(result));
                }
            }
        });

        inviteMicNotifyCallBack = new NotifyCallBack<TGroupInviteMicNotifyVo>(){
            @Override
            public void onNotify(TGroupInviteMicNotifyVo result){
                // The media request flag is set only when the drawer is being opened here. If the
                // drawer is already open, the flag is left unchanged.
                if(!isDrawerOpened){
                    isNeedRequestMeida =true;
                    openDrawer(true);
                }
            }
        };

        inviteVideoNotifyCallBack = new NotifyCallBack<TGroupInviteVideoNotifyVo>(){
            @Override
            public void onNotify(TGroupInviteVideoNotifyVo result){
                // Only an invite aimed at the current user opens the drawer. Invites for other
                // users are ignored.
                if(result.getAffectedUser().getUid()==CCAccountSDK.getInstance().getUserId()){
                    if(!isDrawerOpened){
                        isNeedRequestMeida =true;
                        openDrawer(true);
                    }
                }
            }
        };

        liveOperatorStateVoCallBack = new NotifyCallBack<LiveOperatorStateVo>(){
            @Override
            public void onNotify(LiveOperatorStateVo result){
                // The offline label is visible exactly when the operator is not online.
                teacherOfflineLabel.setVisibility(result.isOnline()?View.GONE:View.VISIBLE);
            }
        };

        mProtectionConfigVoNotifyCallBack = new NotifyCallBack<ProtectionConfigVo>(){
            @Override
            public void onNotify(ProtectionConfigVo result){
                if(isActivityFinished()){
                    return;
                }
                if(result!=null && result.getCopyrightProtection()!=null){
                   setupSecurityView(result.getCopyrightProtection());
                }else{
                    LogUtils.d(TAG,"onCopyRightNtf --> data is null");
                }
            }
        };

        programDetailResumeCallback = new NotifyCallBack<Boolean>(){
            @Override
            public void onNotify(Boolean isUpdate){
                // recoverMedia runs on the main thread whatever the isUpdate value is.
                Tool.Companion.runOnMain(new Function0<Unit>(){
                    @org.jetbrains.annotations.Nullable
                    @Override
                    public Unit invoke() {
                        recoverMedia();
                        return null;
                    }
                });
            }
        };

        isInEvaluatePage = false;

        personalHeadClick = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(v == null){
                    return;
                }
                // Taps that come too quickly after each other are dropped. Only
                // MicVoiceProgressView heads open a user, with source 2.
                if(FastClickLimitUtil.isFastClick()){
                    return;
                }
                LogUtils.d(TAG, "personalHeadClick");
                if(v instanceof MicVoiceProgressView){
                    MicVoiceProgressView micVoiceProgressView =(MicVoiceProgressView)v;
                    handleUserHeadIconClick(micVoiceProgressView.getUserId(), 2);
                }
            }
        };

        mBannerListener = new Function1<Boolean, Object>(){
            @Override
            public Object invoke(Boolean isVisible){
                mBannerView.setVisible(isVisible ? View.VISIBLE : View.GONE);
                // The banner BI report is sent only when the banner becomes visible, not when it
                // hides.
                if(isVisible){
                    LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, false);
                }
                return null;
            }
        };

        listener = new LivePreviewView.PreviewListener(){
            @Override
            public VideoView createRender(TGroupMediaUserVo item, Context context){
                return mVideoPresenter.createRender(item.getType(), item, context);
            }

            @Override
            public void removeRender(TGroupMediaUserVo item){
                // The render is closed before the view is detached. The first child's render view
                // is removed before the window is emptied.
                mVideoPresenter.closeRender(item.getType(), item.getUid());
                if(previewWindow.getChildCount() >0){
                    View child =previewWindow.getChildAt(0);
                    if(child !=null && child instanceof VideoVoiceView){
                        VideoVoiceView videoVoiceView =(VideoVoiceView)child;
                        videoVoiceView.videoView.removeRenderView();
                    }
                    previewWindow.removeAllViews();
                }
            }

            @Override
            public void moveRender(TGroupMediaUserVo item, VideoVoiceView moveView){
                // Whatever is in the preview window is replaced, and the moved view fills it.
                previewWindow.removeAllViews();
                previewWindow.addView(moveView,new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void canceled(){
                // Cancelling restores chat, control layer and send state to non-live, and tells
                // the host that no live was found.
                if(mChatFragment !=null){
                    mChatFragment.switchMobileLiveMode(false);
                }
                switchControlLayer(0);
                if(sendMsgControl !=null){
                    sendMsgControl.setOnStopMobileLive(true);
                    sendMsgControl.setGroupActive(isGroupActive);
                    sendMsgControl.setGroupLive(false);
                    sendMsgControl.setMobileLive(isLecture());
                    sendMsgControl.updateView();
                }
                if(mLiveFragmentListener !=null){
                    mLiveFragmentListener.foundLive(false);
                }
            }

            @Override
            public void startLive(){
                if(sendMsgControl !=null){
                    sendMsgControl.setGroupActive(true);
                    sendMsgControl.setGroupLive(true);
                    sendMsgControl.setMobileLive(true);
                    sendMsgControl.updateView();
                }
                mIvSlideArrow.setVisibility(View.GONE);
                openDrawer(true);
            }

            @Override
            public void audioLive(){
                // An audio-only live uses the same start path as a video live.
                startLive();
            }

            @Override
            public void countDown(int count){

            }
        };

        isOnRequestPropsList = false;

        mPropsListDialogDismissListener = new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                // The hand and mic view comes back only while live with the drawer open.
                if(isLive() && isDrawerOpened){
                    showOrHideHandOrMicView(true);
                }
            }
        };

        mOnAddGroupListener = new OnAddGroupListener(){
            @Override
            public void addGroup(int action){
                // The outer instance must be named explicitly. A bare addGroup(action) here would
                // resolve to this anonymous listener's own method and recurse forever.
                GroupLiveFragment.this.addGroup(action);
            }
        };

        mPropsListDialogCallBack = new PropsListDialog.PropsListDialogCallBack(){
            @Override
            public void onFlowerClicked(FlowerView2 flowerView){
                if(flowerView != null && flowerView.getFlowerPresenter() != null && flowerView.isEnabled()){
                    flowerView.getFlowerPresenter().setFirstMicUserId(mFirstMicUserId);
                    flowerView.getFlowerPresenter().sendFlower();
                    biReportRewardPropClick(0);
                }
                LogUtils.d("PropsListDialog", "onFlowerClicked");
            }

            @Override
            public void onItemClicked(int position, final PropsVo propsVo){
                // Unregistered users are sent to login, and the click goes no further.
                if(!CCAccountSDK.getInstance().isRegisterUser()){
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                    return;
                }
                // The lecture side only gets a tip here, and the purchase flow still continues.
                if(isLecture()){
                    ToastUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getString(R.string.live_reward_gift_to_myself_tip));
                }
                // Fast clicks are filtered after the login check and the tip, so a repeated click
                // cannot open two payments.
                if(FastClickLimitUtil.isFastClick()){
                    LogUtils.d(TAG, "interrupt repeated clicks when paying ");
                    return;
                }
                if(propsVo != null){
                    biReportRewardPropClick(propsVo.getPropsId());
                    // A reward needs both a content id and a running live. Otherwise only a tip is
                    // shown.
                    if(!TextUtils.isEmpty(getCurrentContentId()) && isLive()){
                        CCCoreHammer.getInstance().postCheckAppClosed(getActivity(), "1003", new ProxyCallBack<Boolean>(){
                            @Override
                            public void onSuccess(Boolean isClosed){
                                if(isActivityFinished()){
                                    return;
                                }
                                // When the check reports closed, the H5 page is used and the
                                // dialog dismissed. Otherwise the pay SDK opens and the dialog
                                // stays. A failed check does nothing.
                                if(isClosed){
                                    openH5Pay(propsVo);
                                    mPropsListDialog.dismiss();
                                }else{
                                    openPaySDK(getCurContentId(), String.valueOf(propsVo.getPropsId()));
                                }
                            }

                            @Override
                            public void onFailure(Integer code, String message){

                            }
                        });
                    }else{
                        ToastUtils.showShortToast(getApplicationContext(),
                                getApplicationContext().getString(R.string.live_reward_not_live_tip));
                    }
                }
                LogUtils.d("PropsListDialog", "position:" + position + "; name :"
                        + (propsVo != null ? propsVo.getName() : "null"));
            }
        };

        mPhotoSelectorInterceptListener = new PhotoSelectorInterceptListener(){
            @Override
            public boolean onOpenCameraInterceptEvent(){
                // Returning true blocks the camera while it is commandeered. False lets the picker
                // open it.
                if(GroupStatusManager.getInstance().isLocalCameraCommandeered()){
                    ToastUtils.showShortToast(getApplicationContext(), R.string.cc_core_camera_commandeered);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Live is switched off and the state recorded before relay video observers are notified.
     */
    private void kickOff() {
        // 关闭直播
        switchLive(false);
        // 记录状态
        switchActive(false);
        // 通知转播视频的观察者
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getRelayVideoObservable().notifyObservers();

    }

    /**
     * A user who is not registered gets -1 rather than an account id.
     */
    private int getCurrentUserId() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return CCAccountSDK.getInstance().getUserId();
        }
        return -1;
    }

    @Override
    public void mediaOpen(WareFragment.Type type, TGroupMediaUserVo vo) {
        LogUtils.e("GroupLiveFragment", "mediaOpen --> type: " + type + " userVo: " + vo);
        cancelDraw();
        // The relay video handling needs a non-null vo. Relay type 2 also runs the VR handler.
        if (type == WareFragment.Type.relay_video && vo != null) {
            handleRelayVideoOpen();
            if (vo.getRelayVideoType() == 2) {
                handleVrVideoOpen();
            }
        }
        // When vo is null the content is opened for user id 0.
        int userID = 0;
        if (vo != null) {
            userID = vo.getUid();
        }
        // 两个枚举按相同顺序对应
        ContentInfo.Type contentType = ContentInfo.Type.values()[type.ordinal()];
        ContentInfo info = new ContentInfo();
        info.userID = userID;
        info.type = contentType;
        LogUtils.d("GroupLiveFragment", "mediaOpen user:" + userID + "; type:" + contentType);
        mContentPresenter.openContent(info);
    }

    @Override
    public void mediaClose(WareFragment.Type type, TGroupMediaUserVo vo) {
        LogUtils.e("GroupLiveFragment", "mediaClose --> type: " + type + " userVo: " + vo);
        cancelDraw();
        // When closing, relay handling runs even without vo, but the VR handler needs vo to read
        // the relay type.
        if (type == WareFragment.Type.relay_video) {
            handleRelayVideoClosed();
            if (vo != null && vo.getRelayVideoType() == 2) {
                handleVrVideoClose();
            }
        }
        ContentInfo info = new ContentInfo();
        if (vo != null) {
            info.userID = vo.getUid();
        } else {
            info.userID = 0;
        }
        info.type = ContentInfo.Type.valueOf(type.name());
        mContentPresenter.closeContent(info);
    }

    private void changeCourseContent(boolean all, boolean hide) {
        LogUtils.i("tracer7731", "changeCourseContent currentTopToolId = " + currentTopToolId);
        ContentInfo info = mContentPresenter.getCourseContent();
        if (info != null) {
            try {
                // valueOf throws if the course type's name has no WareFragment.Type counterpart.
                // The catch then stops the loop, and fragments not yet visited keep their old
                // visibility.
                WareFragment.Type type = WareFragment.Type.valueOf(info.type.toString());
                // A pinned tool type overrides the course content type when choosing which ware
                // fragment stays visible.
                if (currentTopToolId != null) {
                    type = currentTopToolId;
                }
                for (WareFragment wareFragment : wares.values()) {
                    View parentView = wareFragment.getParentView();
                    boolean hide1 = wareFragment.type != type;
                    if (wareFragment instanceof VideoFragment) {
                        boolean hideVideo = hide1;
                        // This applies only when all is true, the fragment matches the visible
                        // type, and the course is not on the big window. In that case the caller's
                        // hide flag decides the video, instead of the type match.
                        if (all && !hide1 && !isCourseOnBigWindow()) {
                            hideVideo = hide;
                        }
                        LogUtils.i("GroupLiveFragment", "changeCourseContent type= " + wareFragment.type + " | hide= " + hide1 + " | hideVideo = " + hideVideo);
                        ((VideoFragment) wareFragment).hideVideo(hideVideo);
                    }
                    int hideIt = hide1 ? View.GONE : View.VISIBLE;
                    parentView.setVisibility(hideIt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no course content, every ware fragment's parent view is hidden.
            for (WareFragment wareFragment : wares.values()) {
                View parentView = wareFragment.getParentView();
                parentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取指定内容对应的view
     */
    private View getContentView(ContentInfo info) {
        View view;
        // Course content always resolves to the shared courseware view. Other content comes from
        // the presenter, and a null result makes callers skip the entry.
        if (info != null) {
            if (info.isCourse()) {
                //课件
                view = courseContentView;
            } else {
                view = mContentPresenter.getContentView(info.userID, info.type);
            }
        } else {
            view = null;
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(ContentEvent event) {
        LogUtils.d("GroupLiveFragment", "onContentEvent");
        List<ContentWarp> list = mContentPresenter.getContentList();
        // The presenter's content list stays locked while views are moved. The landscape branch
        // reads the sub content list inside this same lock.
        synchronized (list) {
            if (isLandScape(getRequestedOrientation())) {
                List<ContentWarp> subList = mContentPresenter.getSubContentList();
                handleLandscapeContentEvent(event);
                notifyControlBarChange(subList);
            } else {
                handleVerticalContentEvent(event, list);
                notifyControlBarChange(list);
            }
        }
    }

    /**
     * Only the first entry's info reaches the control bar. It receives null when the list is
     * empty, or when the first entry or its info is null.
     */
    private void notifyControlBarChange(List<ContentWarp> list) {
        if (list != null && list.size() > 0) {
            ContentWarp warp = list.get(0);
            if (warp != null) {
                ContentInfo contentInfo = warp.getContentInfo();
                if (contentInfo != null) {
                    if (mControlFragment != null) {
                        mControlFragment.onContentChange(contentInfo, getRequestedOrientation());
                    }
                    return;
                }
            }
        }
        if (mControlFragment != null) {
            mControlFragment.onContentChange(null, getRequestedOrientation());
        }
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSmallWindowContentEvent(LockSmallWindowEvent event) {
        LogUtils.d("GroupLiveFragment", "onLockSmallWindowContentEvent");
        // Codes other than 8 and 7 are ignored.
        switch (event.getCode()) {
            case 8:
                // 锁定
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.lockSmallWindowClick(true, event.getType());
                }
                break;
            case 7:
                // 解锁
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.lockSmallWindowClick(false, event.getType());
                }
                break;
        }
    }

    private void handleVerticalContentEvent(ContentEvent event, List<ContentWarp> list) {

        LogUtils.d("MultiVideo", "handleVerticalContentEvent -> contentInfo = " + event.getContentInfo());

        int size = list.size();
        boolean noPptContent = true;

        // Portrait sets ware visibility before laying out windows and never forces the video
        // hidden. Landscape does this after layout and hides video unless the video list is shown.
        changeCourseContent(false, false);
        if (size > 0) {
            // 有内容的情况
            if (mVideoList == null) {
                // One list instance is reused and cleared on each event, and that same instance is
                // passed to updateVideoContent.
                mVideoList = new LinkedList<>();
            } else {
                mVideoList.clear();
            }
            for (int i = 0; i < size; i++) {
                ContentWarp contentWarp = list.get(i);
                if (contentWarp == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                    continue;
                }
                ContentInfo info = contentWarp.getContentInfo();
                if (info == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                    continue;
                }
                View view = getContentView(info);
                if (view == null) {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type + "; view: null");
                    continue;
                } else {
                    LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type);
                }
                // The first entry that resolves to a view becomes the main window. Every later
                // entry becomes a small window, so list order sets the layout priority.
                if (noPptContent) {
                    if (mMicAndHandUpListFragment != null) {
                        // This clears the big window user first, so a main view that is not a
                        // VideoVoiceView (such as courseware) leaves no big window user set.
                        mMicAndHandUpListFragment.setBigWindowUser(null);
                        if (view instanceof VideoVoiceView) {
                            VideoVoiceView voiceView = (VideoVoiceView) view;
                            voiceView.voiceView.setOnClickListener(personalHeadClick);
                            voiceView.updateBigWindowMode();
                            voiceView.showOrHideMuteView(false);
                            voiceView.setWBFlagVisibility(mMicAndHandUpListFragment.isUserInWBAuthorityOfDataList(voiceView.getUserId()) ? View.VISIBLE : View.GONE);
                            // 更新画笔标记的外边距
                            voiceView.setWBFlagOfMicVoiceProgressViewMargin(0, DensityUtil.dip2px(getApplicationContext(), 3.0F), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0);

                            // 需要显示视频帧
                            if(voiceView.videoView != null && voiceView.videoView.getRenderView() != null) {
                                voiceView.videoView.getRenderView().setVisibility(View.VISIBLE);
                            }

                            TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                            TGroupUserVo userVo = new TGroupUserVo();
                            userVo.setUid(voiceView.getUserId());

                            itemVo.setUserVo(userVo);
                            itemVo.setContentInfoType(info.type);
                            mMicAndHandUpListFragment.setBigWindowUser(itemVo);
                        }
                    }

                    if (view instanceof ViewGroup) {
                        DragView.requestFront((ViewGroup) view, false);
                    }
                    // The main window user gets the normal remote stream and small window users
                    // get the small stream. Each event re-applies this, so a user moving between
                    // windows switches streams.
                    MediaServiceImpl.INSTANCE.switchRemoteStreamTypeNormal(info.userID);
                    // The main window is rebuilt only when its user id changes, or when the event
                    // code is 4. This avoids re-adding the same view on every event.
                    boolean refresh = mMainWindowUserId != info.userID;
                    mMainWindowUserId = info.userID;
                    if (event.getCode() == 4) {
                        refresh = true;
                    }
                    LogUtils.d("MultiVideo", "refreshMainWindow= " + refresh + " | mMainWindowUserId= " + mMainWindowUserId);
                    // 主窗口视图发生变化
                    if (refresh) {
                        mainWindow.removeAllViews();
                        // A view can have only one parent in Android, so the view is detached
                        // before it is added. This clears every child of the old parent, not just
                        // this view.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeAllViews();
                        }
                        mainWindow.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    }
                    noPptContent = false;
                } else {
                    MediaServiceImpl.INSTANCE.switchRemoteStreamTypeSmall(info.userID);
                    // 构造小窗口视频列表的实体
                    TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                    TGroupUserVo userVo = new TGroupUserVo();
                    userVo.setUid(info.userID);

                    itemVo.setUserVo(userVo);
                    itemVo.setContentInfoType(info.type);
                    itemVo.setExternalView(view);
                    mVideoList.add(itemVo);

                    if (view instanceof ViewGroup) {
                        DragView.requestFront((ViewGroup) view, false);
                    }
                }
            }
            mMicAndHandUpListFragment.updateVideoContent(mVideoList);
        } else {
            // 主窗口和小窗口都没有视频
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.setBigWindowUser(null);
            }

            // With no content, the courseware view takes the whole main window and the main window
            // user id resets to 0.
            if (courseContentView.getParent() != null) {
                ((ViewGroup) courseContentView.getParent()).removeAllViews();
            }
            LogUtils.d("MultiVideo", "mMainWindowUserId = 0");
            mMainWindowUserId = 0;
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mMicAndHandUpListFragment.updateVideoContent(null);
        }
    }

    private void handleLandscapeContentEvent(ContentEvent event) {
        List<ContentWarp> list = mContentPresenter.getSubContentList();
        List<VideoListInfo> infoList = new ArrayList<>();
        boolean noPptContent = true;
        for (int i = 0; i < list.size(); i++) {
            ContentWarp contentWarp = list.get(i);
            if (contentWarp == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                continue;
            }
            ContentInfo info = contentWarp.getContentInfo();
            if (info == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent info is null at position " + i);
                continue;
            }
            View view = getContentView(info);
            if (view == null) {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type + "; view: null");
                continue;
            } else {
                LogUtils.d("GroupLiveFragment", "handleVerticalContentEvent ui sequence " + i + " :" + info.type);
            }
            if (noPptContent) {
                // 主窗口视图发生变化
                if (mMicAndHandUpListFragment != null) {
                    mMicAndHandUpListFragment.setBigWindowUser(null);
                    if (view instanceof VideoVoiceView) {
                        VideoVoiceView voiceView = (VideoVoiceView) view;
                        voiceView.voiceView.setOnClickListener(personalHeadClick);
                        voiceView.updateBigWindowMode();
                        voiceView.showOrHideMuteView(false);

                        // 更新画笔标记的外边距
                        voiceView.setWBFlagOfMicVoiceProgressViewMargin(0, DensityUtil.dip2px(getApplicationContext(), 3.0F), DensityUtil.dip2px(getApplicationContext(), 3.0F), 0);

                        // 需要显示视频帧
                        if(voiceView.videoView != null && voiceView.videoView.getRenderView() != null) {
                            voiceView.videoView.getRenderView().setVisibility(View.VISIBLE);
                        }

                        TGroupMicAndHandUpItemVo itemVo = new TGroupMicAndHandUpItemVo();
                        TGroupUserVo userVo = new TGroupUserVo();
                        userVo.setUid(voiceView.getUserId());

                        itemVo.setUserVo(userVo);
                        itemVo.setContentInfoType(info.type);
                        mMicAndHandUpListFragment.setBigWindowUser(itemVo);
                    }
                }

                if (view instanceof ViewGroup) {
                    // In landscape, mIsShowVideoList decides the front order. The main window
                    // comes to the front when the list is hidden, and small windows come to the
                    // front when it is shown.
                    DragView.requestFront((ViewGroup) view, !mIsShowVideoList);
                }
                MediaServiceImpl.INSTANCE.switchRemoteStreamTypeNormal(info.userID);
                boolean refresh = mMainWindowUserId != info.userID;
                mMainWindowUserId = info.userID;
                // Landscape forces a rebuild for event codes 4 and 2, while portrait forces it
                // only for code 4.
                if (event.getCode() == 4 || event.getCode() == 2) {
                    refresh = true;
                }
                LogUtils.d("MultiVideo", "refreshMainWindow= " + refresh + " | mMainWindowUserId= " + mMainWindowUserId);
                if (refresh) {
                    mainWindow.removeAllViews();
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    mainWindow.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                noPptContent = false;
            } else {
                MediaServiceImpl.INSTANCE.switchRemoteStreamTypeSmall(info.userID);
                View contentView = getContentView(contentWarp.getContentInfo());
                // 小窗口视图变化，更新视图即可
                if (view instanceof ViewGroup) {
                    DragView.requestFront((ViewGroup) view, mIsShowVideoList);
                }
                if (contentView instanceof VideoVoiceView) {
                    ((VideoVoiceView)contentView).videoView.getRenderView().setVisibility(mIsShowVideoList ? View.VISIBLE : View.GONE);
                }
                infoList.add(new VideoListInfo(contentWarp.getContentInfo(), contentView));
            }
        }
        if (mControlFragment != null) {
            // The control bar gets the number of small windows, which excludes the main one.
            mControlFragment.updateSubContentSize(infoList.size());
        }
        if (mVideoListFragment != null) {
            mVideoListFragment.updateVideoList(infoList, mLiveSaleView != null && mLiveSaleView.checkHasLiveSale());
        }
        // When no entry produced a main view, courseware is detached from its current parent and
        // added to the main window.
        if (noPptContent) {
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.setBigWindowUser(null);
            }
            LogUtils.d("MultiVideo", "mMainWindowUserId = 0");
            mMainWindowUserId = 0;

            // 主窗口和小窗口都没有视频
            ViewGroup group = (ViewGroup) courseContentView.getParent();
            if (group != null) {
                group.removeView(courseContentView);
            }

            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        changeCourseContent(true, !mIsShowVideoList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLive(LiveEvent liveEvent) {
        if (liveEvent.getCode() == 4) {
            // The group id is cast to int before the dialog is shown.
            showAddGroupDialog((int) mLivePresenter.getGroupId());
        }
    }// 音量dialog 延时消失

    /**
     * A priority of 1 makes EventBus deliver this before lower-priority subscribers on the same
     * posting thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoice(final VoiceEvent event) {
        // These codes clear the message input before the second switch handles them; 65544, 65557,
        // 65560 and 65562 also get their own handling below.
        switch (event.getCode()){

            case 65544:
            case 65557:
            case 65559:
            case 65560:
            case 65562:
            case 65564:
                sendMsgViewV2.reset();
            default:
        }

        switch (event.getCode()){
            case 1://显示录音框

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The voice dialog is created lazily and registered with the presenter
                        // only once per instance; the remove cases unregister it, and case 1
                        // always re-registers a fresh one.
                        if(mVoiceDialog == null){
                            mVoiceDialog = new VoiceDialog(getActivity());
                            mLivePresenter.register(mVoiceDialog);
                        }
                        // Both dialogs share mVoiceDialogLayer and every add is preceded by
                        // removeAllViews, so the layer holds at most one of them at a time.
                        // Re-adding is skipped when the dialog is already its child.
                        if(mVoiceDialog.getParent() != mVoiceDialogLayer){
                            mVoiceDialogLayer.removeAllViews();
                            // The dialog is a 172 dp square, e.g. 344 px at a density of 2.0.
                            int width = DensityUtil.dip2px(getApplicationContext(),172);
                            mVoiceDialog.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                            mVoiceDialogLayer.addView(mVoiceDialog);
                        }
                    }
                });
                break;
            case 65540:
                VoiceBI bi = new VoiceBI();
                bi.sender = CCAccountSDK.getInstance().getUserId();
                bi.eventId = "voice_start";
                // Both BI cases re-post the data as a code 9 VoiceEvent carrying a VoiceBI with
                // the sender's user id; only the eventId differs.
                mLivePresenter.postEvent(new VoiceEvent(9,bi));
                break;
            case 4:
                VoiceBI biVoice = new VoiceBI();
                biVoice.sender = CCAccountSDK.getInstance().getUserId();
                biVoice.eventId = "voicemessage";
                mLivePresenter.postEvent(new VoiceEvent(9,biVoice));
                break;
            case 65544:
            case 65557:
            case 65560://移除录音框

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nulling the dialog after unregistering makes the next case 1 build and
                        // register a new one.
                        if(mVoiceDialog != null){

                            mVoiceDialog.dismiss();
                            mLivePresenter.unRegister(mVoiceDialog);
                            mVoiceDialog = null;

                        }
                        mVoiceDialogLayer.removeAllViews();
                    }
                });
                break;
            case 65547:
                mLivePresenter.postEvent(new VoiceEvent(65563));
                break;
            case 65566:
                ToastUtils.makeText(getApplicationContext(),getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_active_send_audio_forbid),Toast.LENGTH_SHORT).show();
                break;

            case 65558://关闭录音框，延时清除

                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mVoiceDialog != null) {
                            mLivePresenter.unRegister(mVoiceDialog);
                            mVoiceDialog.dismiss();
                            // The voice dialog is dismissed and unregistered but not nulled here;
                            // limitDisappear clears the layer about one second later unless 65562
                            // cancels it first.
                            mVoiceDialogLayer.postDelayed(limitDisappear,1000);
                        }
                    }
                });
                break;
            case 65562://显示音量提醒

                // Cancel any pending delayed clear scheduled by 65558 before showing the volume
                // reminder. This runs at once, not in the posted runnable, so a 1000 ms clear
                // still queued cannot wipe the reminder once it is shown.
                mVoiceDialogLayer.removeCallbacks(limitDisappear);
                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mVolumeDialog == null){
                            mVolumeDialog = new VoiceDialog(getActivity());
                            mVolumeDialog.volumeRemind();

                        }
                        if(mVolumeDialog.getParent() != mVoiceDialogLayer){
                            mVoiceDialogLayer.removeAllViews();
                            int width = DensityUtil.dip2px(getApplicationContext(),172);
                            mVolumeDialog.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                            mVoiceDialogLayer.addView(mVolumeDialog);
                        }
                    }
                });
                break;
            case 65563://移除音量提醒
                mVoiceDialogLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reminder is removed only if it still sits in the layer, since
                        // another dialog may have replaced it. Nulling it makes the next 65562
                        // build a new one and call volumeRemind again.
                        if(mVolumeDialog != null) {
                            if(mVolumeDialog.getParent() == mVoiceDialogLayer){
                                mVoiceDialogLayer.removeView(mVolumeDialog);
                            }
                            mVolumeDialog = null;
                        }
                    }
                });

                break;

            case 65556:
                int time = (int)event.getData();
                // The countdown BI event is posted only when the value is exactly 10, not on every
                // tick.
                if(10 == time)
                {
                    VoiceBI countbi= new VoiceBI();
                    countbi.sender = CCAccountSDK.getInstance().getUserId();
                    countbi.eventId = "voice_countdown";
                    mLivePresenter.postEvent(new VoiceEvent(9,countbi));
                }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {
        // Code 11 is handled before the user check, so it needs no user.
        if( 11 == event.getCode() )
        {
            GroupStatusManager.getInstance().isHasLocalVideo();
            return;
        }
        LogUtils.d("GroupLiveFragment", "onVideoEvent event code:" + event.getCode());
        // Every other code needs a user; events without one are dropped.
        if (null == event.getUserVo())
            return;

        TGroupMediaUserVo userVo = event.getUserVo();
        // This holds the user's uid, not the class subjectId kept in mSubjectId; content views are
        // keyed by this uid plus the content type.
        int subjectId = userVo.getUid();
        ContentInfo.Type type = userVo.getType();

        switch (event.getCode()) {
            case 4:
                LogUtils.d("GroupLiveFragment", "GROUP_VIDEO_OPEN -->");
                // Content is keyed by uid and type, so a second open for the same pair is ignored
                // rather than stacking views.
                if (mContentPresenter.checkDuplicatedVideoUser(subjectId, type)) //已经显示不允许重复添加
                {
                    return;
                }
                //创建视频view
                VideoView groupVideoOpenVideoView = mVideoPresenter.createRender(type, userVo, getActivity());
                VideoVoiceView groupVideoOpendVideoVoiceView = new VideoVoiceView(getActivity(), groupVideoOpenVideoView, subjectId);
                //添加内容
                mContentPresenter.addContentView(subjectId, type, groupVideoOpendVideoVoiceView);
                //打开内容
                ContentInfo info = new ContentInfo();
                info.type = type;
                info.userID = subjectId;
                mContentPresenter.openContent(info);
                break;
            case 5:
                LogUtils.d("GroupLiveFragment", "GROUP_VIDEO_CLOSE -->");
                // Closing one's own video also stops the local preview and releases the camera
                // flag.
                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {//关闭本地视频
                    MediaServiceImpl.INSTANCE.getMedia().stopPreview();
                    GroupStatusManager.getInstance().commandeeredLocalCamera(false);
                }

                //关闭视频
                mVideoPresenter.closeRender(type, subjectId);
                //移除视图
                mContentPresenter.removeContentView(subjectId,type);
                //关闭内容
                ContentInfo info2 = new ContentInfo();
                info2.type = type;
                info2.userID = subjectId;
                mContentPresenter.closeContent(info2);
                break;
            case 6:
                LogUtils.d("GroupLiveFragment", "USER_VIDEO_CLOSE -->");
                // The local user is routed to onVideoLocalDelete, which also restores orientation,
                // the mic entry and the operator view. The type used there and in onVideoDelete
                // comes from isLecture, not from userVo.getType().
                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                    onVideoLocalDelete(userVo);
                    break;
                }
                onVideoDelete(userVo);
                break;

            case 7:
                LogUtils.d("GroupLiveFragment", "GROUP_LOCAL_VIDEO_OPEN -->");
                if (mContentPresenter.checkDuplicatedVideoUser(subjectId, type)) //已经显示不允许重复添加
                {
                    return;
                }
                VideoVoiceView videoVoiceView;
                VideoView videoView;
                // When the preview window already holds exactly one view, that view is reused
                // instead of creating a new render; it must be a VideoVoiceView or the cast
                // throws. It is removed from the preview window first because a view can have only
                // one parent before addContentView attaches it again.
                if (previewWindow.getChildCount() == 1) {
                    videoVoiceView = (VideoVoiceView) previewWindow.getChildAt(0);
                    videoView = videoVoiceView.videoView;
                    previewWindow.removeAllViews();
                } else {
                    videoView = mVideoPresenter.createRender(type, userVo, getActivity());
                    videoVoiceView = new VideoVoiceView(getActivity(), videoView, subjectId);
                    // A freshly created local render always starts on the front camera.
                    if (!GroupStatusManager.getInstance().isFrontCamera()) {
                        livePreviewView.switchCamera();
                    }
                    MediaServiceImpl.INSTANCE.getMedia().startPreview();
                }
                // The non-Ali engines start local video here and apply the user's silent state by
                // muting local audio.
                if (!MediaServiceImpl.INSTANCE.isAliEngine()) {
                    MediaServiceImpl.INSTANCE.startLocalVideo(null);
                    if (getCurrentUserSilentState(subjectId)) {
                        LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState true");
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                    } else {
                        LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState false");
                    }
                }
                // The cast keeps only the low 32 bits of mSubjectId.
                ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
                videoView.hideCurtain();
                videoVoiceView.showOrHideVoiceView(true);
                mContentPresenter.addContentView(subjectId, type, videoVoiceView);
                //打开内容
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.type = type;
                contentInfo.userID = subjectId;
                mContentPresenter.openContent(contentInfo);
                // The camera flag is set only after the content is opened.
                GroupStatusManager.getInstance().commandeeredLocalCamera(true);
                break;
            case 8:
                LogUtils.d("GroupLiveFragment", "GROUP_LOCAL_VIDEO_CLOSE -->");
                MediaServiceImpl.INSTANCE.getMedia().stopPreview();
                //关闭视频
                mVideoPresenter.closeRender(type, subjectId);
                View closeContentView = mContentPresenter.getContentView(subjectId, type);
                if (null != closeContentView && closeContentView instanceof VideoVoiceView) {
                    ((VideoVoiceView) closeContentView).videoView.removeRenderView();
                }
                //移除视图
                mContentPresenter.removeContentView(subjectId, type);
                ContentInfo closeContentInfo = new ContentInfo();
                closeContentInfo.type = type;
                closeContentInfo.userID = subjectId;
                //关闭内容
                mContentPresenter.closeContent(closeContentInfo);
                VideoEvent.CloseType closeType = event.getCloseType();
                // Only passive and timeout closes show a toast, and the passive one names the
                // operator; other close types close silently.
                switch (closeType) {
                    case Passive:
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_passive_stop_video, event.getOperateName()), Toast.LENGTH_SHORT).show();
                        break;
                    case Timeout:
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_timeout_stop_video), Toast.LENGTH_SHORT).show();
                        break;
                }
                // The camera flag is released only after the content is closed.
                GroupStatusManager.getInstance().commandeeredLocalCamera(false);
                break;
            case 9://视频暂停

                LogUtils.d("GroupLiveFragment", "VIDEO_PAUSE -->");
                // Pause and resume apply only to other users' views. The instanceof check also
                // skips a missing view or non-video content.
                if (subjectId != getCurrentUserId()) {
                    View videoPauseCorView = mContentPresenter.getContentView(subjectId, type);
                    if (videoPauseCorView instanceof VideoVoiceView)
                        ((VideoVoiceView) videoPauseCorView).videoView.onPauseStatus();
                }
                break;
            case 10://视频恢复

                LogUtils.d("GroupLiveFragment", "VIDEO_RESUME -->");
                if (subjectId != getCurrentUserId()) {
                    View videoResumeCorView = mContentPresenter.getContentView(subjectId, type);
                    if (videoResumeCorView instanceof VideoVoiceView)
                        ((VideoVoiceView) videoResumeCorView).videoView.onResumeStatus();
                }
                break;
        }
    }

    @Override
	public void onVideoAdd(TGroupMediaUserVo userVo) {
		LogUtils.d("GroupLiveFragment", "onVideoAdd --> userVo= " + userVo);
        if (null == userVo) {//无效用户
            return;
        }
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        // The teacher check overrides the default student type.
        if (isLecture(userVo.getUid())) {
            type = ContentInfo.Type.video_teacher;
        }
        if (mContentPresenter.checkDuplicatedVideoUser(userVo.getUid(), type)) //已经显示不允许重复添加
        {
            return;
        }
        //创建视频view
        VideoView videoView = mVideoPresenter.createRender(type, userVo, getActivity());
        VideoVoiceView videoVoiceView = new VideoVoiceView(getActivity(), videoView, userVo.getUid());
        //添加内容
        mContentPresenter.addContentView(userVo.getUid(), type, videoVoiceView);
        //打开内容
        ContentInfo info = new ContentInfo();
        info.userID = userVo.getUid();
        info.type = type;
        mContentPresenter.openContent(info);
	}

    @Override
    public void onVideoLocalAdd(TGroupMediaUserVo userVo) {
        LogUtils.d("GroupLiveFragment", "onVideoLocalAdd -->");
        int userId = userVo.getUid();
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userId)) {
            type = ContentInfo.Type.video_teacher;
        }
        if (mContentPresenter.checkDuplicatedVideoUser(userId, type)) {//已经显示不允许重复添加
            return;
        }
        //创建视频view
        VideoView videoView = mVideoPresenter.createRender(type, userVo, getActivity());
        VideoVoiceView videoVoiceView = new VideoVoiceView(getActivity(), videoView, userId);
        if (!GroupStatusManager.getInstance().isFrontCamera()) {
            livePreviewView.switchCamera();
        }
        // On the Ali engine a non-teacher local video locks the live orientation.
        // onVideoLocalDelete unlocks it again and restores the full-screen button, so the two
        // methods must stay paired.
        if (MediaServiceImpl.INSTANCE.isAliEngine() && type != ContentInfo.Type.video_teacher) {
            LogUtils.d("GroupLiveFragment", "isAliEngine --> ");
            enableLiveOrientation(false);
            if (!isLandScape(getRequestedOrientation())) {//竖屏
                mControlFragment.updateFullScreenButton(false);
                MediaServiceImpl.INSTANCE.setAliEngineOrientationMode(1);
            } else {//横屏
                // The rotation picks the engine mode in landscape: mRotation 270 gives 0, while 90
                // or exactly 180 gives 8.
                MediaServiceImpl.INSTANCE.setAliEngineOrientationMode(mRotation > 180 ? 0 : 8);
            }
        }
        MediaServiceImpl.INSTANCE.getMedia().startPreview();
        if (!MediaServiceImpl.INSTANCE.isAliEngine()) {
            MediaServiceImpl.INSTANCE.startLocalVideo(null);
            if (getCurrentUserSilentState(userId)) {
                LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState true");
                MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
            } else {
                LogUtils.d("GroupLiveFragment", "getCurrentUserSilentState false");
            }
        }
        ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
        // The voice view shows only in portrait.
        videoVoiceView.showOrHideVoiceView(!isLandScape(getRequestedOrientation()));
        //添加内容
        mContentPresenter.addContentView(userId, type, videoVoiceView);
        //打开内容
        ContentInfo info = new ContentInfo();
        info.type = type;
        info.userID = userId;
        mContentPresenter.openContent(info);
        // 隐藏连麦入口
        showOrHideHandOrMicView(false);
        // The local video operator button is offered only in portrait and only to a non-lecturer.
        localVideoOperatorView.setVisibility(((!isLandScape(getRequestedOrientation())) && !isLecture()) ? View.VISIBLE : View.GONE);
        GroupStatusManager.getInstance().commandeeredLocalCamera(true);
    }

    @Override
    public void onVideoLocalDelete(TGroupMediaUserVo userVo) {
        LogUtils.d("GroupLiveFragment", "onVideoLocalDelete -->");
        int userId = userVo.getUid();
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userId)) {
            type = ContentInfo.Type.video_teacher;
        }
        if (MediaServiceImpl.INSTANCE.isAliEngine()) {
            mControlFragment.updateFullScreenButton(true);
            enableLiveOrientation(true);
        }
        MediaServiceImpl.INSTANCE.getMedia().stopPreview();
        //关闭视频
        mVideoPresenter.closeRender(type, userId);
        //移除视图
        mContentPresenter.removeContentView(userId, type);
        ContentInfo info1 = new ContentInfo();
        info1.type = type;
        info1.userID = userId;
        mContentPresenter.closeContent(info1);
        showOrHideHandOrMicView(true);
        localVideoOperatorView.setVisibility(View.GONE);
        if (localVideoOperationDialog != null) {
            localVideoOperationDialog.dismiss();
        }
        GroupStatusManager.getInstance().commandeeredLocalCamera(false);
    }

    @Override
	public void onVideoDelete(TGroupMediaUserVo userVo) {
        if (null == userVo) {//无效用户
            return;
        }
        LogUtils.d("GroupLiveFragment", "onVideoDelete -->");
        //判断类型
        ContentInfo.Type type = ContentInfo.Type.video_student;
        if (isLecture(userVo.getUid())) {
            type = ContentInfo.Type.video_teacher;
        }
        //关闭视频
        mVideoPresenter.closeRender(type, userVo.getUid());
        //移除视图
        mContentPresenter.removeContentView(userVo.getUid(), type);
        ContentInfo info1 = new ContentInfo();
        info1.userID = userVo.getUid();
        info1.type = type;
        mContentPresenter.closeContent(info1);
	}

    @Override
    public void onVideoRemainUsers(List<TGroupMediaUserVo> videoRemainUsers) {
        LogUtils.d("GroupLiveFragment", "onVideoRemainUsers -->");
        if (localVideoOperatorView != null) {
            localVideoOperatorView.setVisibility(View.GONE);
        }
        // Cached videos are closed first and the whole remaining list is added back. The current
        // user's entry takes the local path, everyone else the remote one.
        mVideoPresenter.closeAllVideoInCache();
        for (TGroupMediaUserVo mediaVo : videoRemainUsers) {
            if (mediaVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                onVideoLocalAdd(mediaVo);
            } else {
                onVideoAdd(mediaVo);
            }
        }
    }

    @Override
    public void onVideoClick(final TGroupMicAndHandUpItemVo item) {
        if (isActivityFinished()) {
            return;
        }
        if (item == null) {
            return;
        }
        final int userId;
        // This relies on the declaration order of ContentInfo.Type: types at or after
        // video_teacher carry a user whose uid is previewed, and earlier types switch with uid 0.
        // A user-bound type without a user does nothing.
        if (item.getContentInfoType().ordinal() >= ContentInfo.Type.video_teacher.ordinal()) {
            if (item.getUserVo() == null) {
                return;
            }
            userId = item.getUserVo().getUid();
        } else {
            userId = 0;
        }
        switchContentToBoard(userId);
    }

    private void switchContentToBoard(final int previewUserId) {
        if (isActivityFinished()) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "switchContentToBoard -> userId = " + previewUserId);
        // The power check runs before any dialog is built, so a user without permission 146 only
        // sees the tip toast.
        if (!GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 146)) {
            ToastUtils.showShortToast(getActivity(), R.string.live_switch_board_power_tip);
            return;
        }
        // Any earlier switch dialog is dismissed first so that at most one is showing.
        dismissSwitchToBoardDialog();
        CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
        builder.setCancelText(getApplicationContext().getString(R.string.cc_dialog_cancel));
        builder.setSureText(getApplicationContext().getString(R.string.cc_dialog_sure));
        builder.setSureTextColor(R.color.cc_app_color);
        builder.setMessageTextSize(DisplayUtils.sp2px(20));
        builder.setMessageTextColor(R.color.live_switch_board_message_color);
        builder.setMessage(getApplicationContext().getString(R.string.live_switch_board_message));
        builder.setDialogListener(new CCAlertDialog.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                GroupServiceImpl.INSTANCE.requestSwitchVideo(mSubjectId, previewUserId, new SwitchVideoCallback() {
                    @Override
                    public void invoke(int gid, long code) {
                        // Only code 32929 produces feedback; every other result code is silent
                        // here.
                        if (code == 32929) {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.live_switch_board_error_tip);
                        }
                    }
                });
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mSwitchToBoardDialog = builder.create(getActivity());
        mSwitchToBoardDialog.show();
    }
    
    @Override
    public void onUserHeadIconClick(int uid, int position) {
        handleUserHeadIconClick(uid, position);
    }

    private void destroyLiveSaleView() {
        if (mLiveSaleView != null) {
            mLiveSaleView.onDestroy();
        }
        // onDestroy always runs, but the view is detached from its parent only while the activity
        // is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mLiveSaleView != null) {
                mLiveSaleView.detachFromParent();
            }
        }
    }

    private void destroyLiveExceptionView() {
        if (mLiveExceptionView != null) {
            mLiveExceptionView.onDestroy();
        }
    }

    private void destroyNoticeDialog() {
        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            mNoticeDialog = null;
        }
    }

    /**
     * If system auto-rotate is off, the screen is pinned to portrait right away as a non-forced
     * change. The listener is only created here; switchOrientation enables it.
     */
    private void initOrientation() {
        if (!DeviceUtils.isOrientationOpen(getActivity())) {
            checkOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
        }
        mOrientationListener = new OrientationEventListener(getActivity()) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (isActivityFinished()) {
                    return;
                }
                // -1 means no usable angle, for example when the device lies flat. The last stored
                // angle is kept.
                if (rotation == -1) {
                    return;
                }
                // The angle is stored before any of the guards below, so a later click into
                // landscape can still pick the side even while auto-rotation is suppressed.
                mRotation = rotation;

                // 系统是否开启感应
                if (!DeviceUtils.isOrientationOpen(getActivity())) {
                    return;
                }
                // 当前大窗为vr，不触发
                if (isVrOnBigWindow()) {
                    return;
                }
                // 手机直播预览不触发
                if (isMobilePreview()) {
                    return;
                }
                // 讲座模式不触发
                if (isLecture()) {
                    return;
                }

                // 直播已结束
                if (mobileLiveFinishView.getVisibility() == View.VISIBLE) {
                    return;
                }
                // 非auto模式不触发
                if (mWidgetFragment != null && mWidgetFragment.isWidgetOrientationNotAuto()) {
                    return;
                }
                // 已标记禁止旋转
                if (blockOrientation) {
                    return;
                }
                // 隐私对话框显示中，不触发
                if (LogicStatusManager.getInstance().isShowPrivacyDialog()) {
                    return;
                }
                //提示弹窗显示时,不受重力自动旋转
                if(mPromptDisplay){
                    return;
                }

                // 分屏不支持自动旋转
                if (LargeWindowUtils.isInMultiWindowMode(getContext())) {
                    LogUtils.e("PlayerUtils", "分屏不支持旋转屏幕 ! ! !");
                    return;
                }

                final int orientation;
                // Only angles within 15 degrees of 90, 270 or 0 act, with the bounds themselves
                // excluded. For example, 80 gives reverse landscape, 270 gives landscape, 350
                // gives portrait, and 45 or 105 leave the orientation as it is.
                if (rotation > 75 && rotation < 105) {

                    orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

                } else if (rotation > 255 && rotation < 285) {

                    orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                } else if (rotation < 15 || rotation > 345) {

                    orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                } else {
                    return;
                }
                // rotateBI must run before checkOrientation. It compares against the current
                // requested orientation and reads forceScreen, and checkOrientation changes both,
                // so the rotation would never be reported if the order were swapped.
                rotateBI(orientation);
                checkOrientation(orientation, false);
            }
        };
    }

    /**
     * Reports a sensor rotation only when it would change the orientation and no clicked
     * orientation is in force.
     */
    private void rotateBI(int orientation) {
        if (getRequestedOrientation() != orientation && !forceScreen) {
            if (isLandScape(orientation)) {
                orientationBI("rotate_landscape");
            } else {
                orientationBI("rotate_portrait");
            }
        }
    }

    /**
     * The listener is created lazily and enabled only while the activity is in the foreground.
     * Disabling keeps the instance for reuse.
     */
    private void switchOrientation(boolean isOpen) {
        if(isOpen) {
            if (mOrientationListener == null) {
                initOrientation();
            }
            if(checkCurrentActivityIsForeground()) {
                mOrientationListener.enable();
            }
        } else {
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * 切换屏幕方向
     * @param rotation 目标屏幕方向
     */
    @Override
    public void orientate(int rotation, boolean isClick) {
        if (isClick) {
            // 目标为自动横屏时，按设备类型与当前角度选择横屏方向
            if (rotation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                // Tablets always use LANDSCAPE. On phones the last sensor angle decides: above 180
                // (e.g. 270) gives LANDSCAPE, otherwise (e.g. 90, or 0 if no angle was reported
                // yet) gives REVERSE_LANDSCAPE.
                if (TabletDeviceManager.getInstance().isTablet() || mRotation > 180) {
                    rotation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    rotation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }

            if (rotation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // 目标方向为竖屏
                orientationBI("click_group_live_back");
            } else if (rotation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // 目标方向为横屏
                orientationBI("click_group_live_fullscreen");
            } else if (rotation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 目标方向为横屏
                orientationBI("click_group_live_fullscreen");
            }
        }
        // A click passes isClick through, which marks the result as forced and protects it from
        // sensor portrait requests.
        checkOrientation(rotation, isClick);
    }


    /**
     * 平板进入分屏且当前为横屏时，强制切回竖屏。
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (TabletDeviceManager.getInstance().isTablet()) {
            // Acting only when the mode actually changes avoids forcing portrait again on repeated
            // callbacks with the same mode.
            if (mIsInMultiWindowMode != isInMultiWindowMode) {
                mIsInMultiWindowMode = isInMultiWindowMode;
                if (mIsInMultiWindowMode && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // This goes through the click path, so the forced portrait is not treated as a
                    // sensor change.
                    checkOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the privacy dialog shows, the orientation saved for it is re-applied and all
        // layout updates are skipped. updateLayoutResolution still runs in both cases.
        if (LogicStatusManager.getInstance().isShowPrivacyDialog() && isAdded()) {
            getActivity().setRequestedOrientation(LogicStatusManager.getInstance().getPrivacyShowOrientation());
        } else {
            // mContentSecurityView must exist here; its margins are 60dp at the sides and 13dp on
            // top in landscape, and 20dp and 6dp in portrait.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentSecurityView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                if (mPropsListDialog != null && mPropsListDialog.isShowing()) {
                    mPropsListDialog.reConfig(false);
                }
                if (mLiveSaleView != null) {
                    mLiveSaleView.reConfig(false);
                }
                orientationBI("enter_fullscreen");
                if (mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()) {
                    mEarthQuakeDialog.showHorizontalHeight();
                }
                params.rightMargin = params.leftMargin = DensityUtil.dip2px(getApplicationContext(), 60);
                params.topMargin = DensityUtil.dip2px(getApplicationContext(), 13);
                mBannerView.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                orientationBI("quit_fullscreen");
                if (mPropsListDialog != null && mPropsListDialog.isShowing()) {
                    mPropsListDialog.reConfig(true);
                }
                if (mLiveSaleView != null) {
                    mLiveSaleView.reConfig(true);
                }
                if (mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()) {
                    mEarthQuakeDialog.showVerticalHeight();
                }
                params.rightMargin = params.leftMargin = DensityUtil.dip2px(getApplicationContext(), 20);
                params.topMargin = DensityUtil.dip2px(getApplicationContext(), 6);
                if (GroupLiveBannerCenter.INSTANCE.getNeedShow()) {
                    mBannerView.setVisible(View.VISIBLE);
                } else {
                    mBannerView.setVisibility(View.GONE);
                }

                // The banner listener is registered again on every change to portrait.
                GroupLiveBannerCenter.INSTANCE.registerListener(mBannerListener);
            }
            updateWitchView();
            if (mLiveSaleView != null) {
                bindLiveSaleView(mLiveSaleView.checkHasLiveSale());
            }
            mContentSecurityView.setLayoutParams(params);

            if (mLiveToolPanelView != null && mLiveToolPanelView.getParent() != null && !isActivityFinished()) {
                // isWidgetForce is consumed by a single reLayout and then reset.
                mLiveToolPanelView.reLayout(getActivity(), getRequestedOrientation(), isWidgetForce);
                isWidgetForce = false;
            }
        }
        updateLayoutResolution(newConfig.orientation);
    }

    private void updateWitchView() {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isInMultiWindowMode = LargeWindowUtils.isInMultiWindowMode(getContext());
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The entrance shows only when it is needed and the keyboard is hidden, and either the
        // screen is portrait or the window is in multi-window mode.
        boolean shouldShow = mNeedShowWitch && !mIsKeyBoardVisible && (!isLandscape || isInMultiWindowMode);
        if (shouldShow) {
            boolean showLandscape = false;
            Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
            // A missing group counts as state 0, which keeps the portrait entrance without
            // measuring.
            short state = group != null ? group.activityState() : 0;
            if (state != 0) {
                Rect rect = mLivePresenter.getContentRect(orientation);
                // The entrance goes sideways when its height does not fit below the content. For
                // example, a root of 1600px, a content rect of 600px and a mic list of 200px leave
                // 800px, so a showHeight of 900px (entrance plus margin minus 10dp) picks the
                // landscape entrance.
                int contentHeight = rect.bottom - rect.top + getResources().getDimensionPixelSize(R.dimen.live_mic_list);
                int bottomHeight = mRootView.getHeight() - contentHeight;
                int showHeight = getResources().getDimensionPixelSize(R.dimen.live_witch_portrait) + getResources().getDimensionPixelSize(R.dimen.live_witch_margin)
                        - DensityUtil.dip2px(getApplicationContext(), 10);
                // 底部空间不足以放下竖屏入口时使用横向入口
                showLandscape = showHeight > bottomHeight;
            }
            if (showLandscape) {
                mWitchLayoutLandscape.setVisibility(View.VISIBLE);
                mWitchLayoutPortrait.setVisibility(View.GONE);
                // Names that are empty or longer than 6 characters hide the entrance that was just
                // made visible. Exactly 6 characters use 9sp, shorter names use 10sp. mWitchModel
                // must be set whenever mNeedShowWitch is true.
                if (TextUtils.isEmpty(mWitchModel.getEntranceName()) || mWitchModel.getEntranceName().length() > 6) {
                    mWitchLayoutLandscape.setVisibility(View.GONE);
                } else {
                    mWitchTxtLandscape.setText(mWitchModel.getEntranceName());
                    if (mWitchModel.getEntranceName().length() == 6) {
                        mWitchTxtLandscape.setTextSize(9f);
                    } else {
                        mWitchTxtLandscape.setTextSize(10f);
                    }
                }
            } else {
                mWitchLayoutLandscape.setVisibility(View.GONE);
                mWitchLayoutPortrait.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mWitchModel.getEntranceName()) || mWitchModel.getEntranceName().length() > 6) {
                    mWitchLayoutPortrait.setVisibility(View.GONE);
                } else {
                    mWitchTxtPortrait.setText(mWitchModel.getEntranceName());
                    if (mWitchModel.getEntranceName().length() == 6) {
                        mWitchTxtPortrait.setTextSize(9f);
                    } else {
                        mWitchTxtPortrait.setTextSize(10f);
                    }
                }
            }
            // This is reported on every call that shows the entrance, including each configuration
            // change.
            biForGroupChatClick("show");
        } else {
            mWitchLayoutLandscape.setVisibility(View.GONE);
            mWitchLayoutPortrait.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a target orientation only when it differs from the requested one, and returns true
     * only in that case. forceScreen records whether the last applied change came from a click.
     */
    private synchronized boolean checkOrientation(int currentRotation, boolean isClick) {
        if (isActivityFinished()) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }
        if (getRequestedOrientation() != currentRotation) {
            // A sensor-driven portrait request is ignored while a clicked orientation is in force,
            // so tilting the device cannot undo a user-chosen landscape.
            if (forceScreen && !isClick && currentRotation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return false;
            }
            forceScreen = isClick;
            preOrientation(currentRotation);
            boolean isLandscape = isLandScape(currentRotation);
            Window window = getActivity().getWindow();
            if (window != null) {
                // Landscape also turns on window fullscreen and sets needRectDetect. Portrait only
                // clears fullscreen and leaves needRectDetect as it was.
                if (isLandscape) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    needRectDetect = true;
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            getActivity().setRequestedOrientation(currentRotation);
            LogUtils.d("GroupLiveFragment", "checkOrientation orientation:" + currentRotation + "isforce:" + isClick);
            mContentPresenter.orientationChange(isLandscape);
            return true;
        }
        // Asking for the orientation already in effect clears the forced state, even from the
        // sensor. For example, after clicking into landscape, physically turning the device to
        // landscape lets a later portrait tilt rotate back.
        forceScreen = false;
        return false;
    }

	private void preOrientation(int currOrientation) {
		if (localVideoOperationDialog != null) {
			localVideoOperationDialog.dismiss();
		}

		if (mControlFragment != null) {
			mControlFragment.orientationChange(currOrientation);
		}

		updateInputContainer(isLandScape(currOrientation));
		// In landscape the hand and mic list is hidden, and the video list shows only when
		// mIsShowVideoList is set.
		if (isLandScape(currOrientation)) {
			mHandMicListView.setVisibility(View.GONE);
			showOrHideHandOrMicView(false);
			mHandOrPlayerView.setVisibility(View.VISIBLE);
			CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape,
					com.quavivik.ralnotor.live.R.drawable.live_vod_landscape);

			if (mControlFragment != null) {
				mControlFragment.dismissDialog();
			}

			// 视频列表
			this.subWindowContainer.setVisibility(mIsShowVideoList ? View.VISIBLE : View.GONE);

			processOrientationRelatedToWB("land");
			localVideoOperatorView.setVisibility(View.GONE);
		} else {
			this.subWindowContainer.setVisibility(View.GONE);
			if (isActive()) {
				mHandMicListView.setVisibility(View.VISIBLE);
			} else {
				mHandMicListView.setVisibility(View.GONE);
			}
			// In portrait the hand or mic view is shown only for a live, non-lecture,
			// non-mobile-preview session.
			showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
			CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg,
					com.quavivik.ralnotor.live.R.drawable.live_vod,
					com.quavivik.ralnotor.live.R.drawable.live_vod,
					com.quavivik.ralnotor.live.R.drawable.live_vod);
			processOrientationRelatedToWB("portrait");
			//检测麦上是否有自己的音频视频
			if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo() && !isLecture()) {
				localVideoOperatorView.setVisibility(View.VISIBLE);
			} else {
				localVideoOperatorView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		LogUtils.d("GroupLiveFragment", "onStart");
		pauseVideo(false);
		GroupStatusManager.getInstance().setInGroup(true);
		GroupStatusManager.getInstance().setLiveInHang(false);
		// A floating window left from an earlier stop is always torn down here. If it belongs to
		// another group, this group's media is destroyed. If it belongs to this group, remote
		// video is unmuted and the media is kept.
		if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
			LogUtils.d("CREATE_FLOW", "onStart flow display mSubjectId: " + mSubjectId);
			if (FlowServiceImpl.INSTANCE.flowGroupId() != mSubjectId) {
				LogUtils.d("CREATE_FLOW", "onStart destroy media; flowGroupId = " + FlowServiceImpl.INSTANCE.flowGroupId() + "; mSubjectId = " + mSubjectId);
				MediaServiceImpl.INSTANCE.destroy(0);
			} else {
				MediaServiceImpl.INSTANCE.muteAllRemoteVideo(false);
			}

			FlowServiceImpl.INSTANCE.destroyFlow();
		}

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("CREATE_FLOW", "onResume");
		if (isGroupActive && isDrawerOpened && mOrientationListener != null) {
			boolean hasQuiz = false;
			if (mLiveToolPanelView != null) {
				hasQuiz = mLiveToolPanelView.hasQuiz();
			}

			boolean hasMaxNotice = false;
			if (mLiveToolPanelView != null) {
				hasMaxNotice = mLiveToolPanelView.hasMaxNotice();
			}

			// Orientation switching is turned off while a quiz or an enlarged notice is open. With
			// no panel view, both count as absent and switching is turned on.
			switchOrientation(!hasQuiz && !hasMaxNotice);
		}

		this.isInEvaluatePage = false;
		hideFlow = false;
		mIsOnPause = false;
		// A next type of -1 skips the query.
		if (mGroupNextType != -1) {
			updateWitchStatus();
		}
		if (mContentSecurityView.isPaused()) {
			mContentSecurityView.resumeScroll();
		}

		recoverMedia();
	}

	private void updateWitchStatus() {
		// Only next types 4 and 7 query the service. Other types just clear the flag and do not
		// refresh the view.
		if (mGroupNextType == 4 || mGroupNextType == 7) {
			//需要判断，此时是群聊还是直播
			Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
			// A missing group counts as activity state 0, which selects the IM scene.
			short status = group != null ? group.activityState() : 0;
			final int scene = status == 0 ? WXBindConfigModel.SCENE_GROUP_IM : WXBindConfigModel.SCENE_GROUP_LIVE;
			boolean checkIm = false;
			if (group != null && group.getInfo() != null) {
				int extraBitmask = group.getInfo().getExtraBitmask();
				// checkIm is true only when bit 0 of the extra bitmask is set. It stays false when
				// the group or its info is null.
				if ((extraBitmask & 1) == 1) {
					checkIm = true;
				} else {
					checkIm = false;
				}
			}
			CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
			if (ccwxService != null) {
				ccwxService.getCustomStatus(getActivity(), mSubjectId, checkIm, scene, new Function1<WXCustomStatusModel, Unit>() {
					@Override
					public Unit invoke(WXCustomStatusModel model) {
						mWitchModel = model;
						// Each boxed field is null-checked before unboxing. Only a successful
						// reply with show type 1 turns the view on.
						if (model != null && model.isSuccess() != null && model.isSuccess()
								&& model.getShowType() != null) {
							if (model.getShowType() == 1) {
								mNeedShowWitch = true;
								if (scene == WXBindConfigModel.SCENE_GROUP_IM) {
									biForGroupChatShow(false);
								}
							} else {
								mNeedShowWitch = false;
							}
						} else {
							mNeedShowWitch = false;
						}
						updateWitchView();

						// A missing score is reported as 0, the same value the failure callback
						// sets.
						int score = 0;
						if (model != null && model.getScore() != null) {
							score = model.getScore();
						}
						EvaluateStatusManager.getInstance().setScore(score);
						return null;
					}
				}, new Function0<Unit>() {
					@Override
					public Unit invoke() {
						// On failure the model, flag and score are all reset, so stale data from
						// an earlier success is not shown.
						EvaluateStatusManager.getInstance().setScore(0);
						mWitchModel = null;
						mNeedShowWitch = false;
						updateWitchView();
						return null;
					}
				});
			}
		} else {
			mNeedShowWitch = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("CREATE_FLOW", "onPause");
		mIsOnPause = true;
		boolean hasVideo = false;
		// A user id of -1 records no local video.
		int currentUserId = getCurrentUserId();
		if (currentUserId != -1) {
			hasVideo = mContentPresenter.hasVideo(currentUserId);
		}
		GroupStatusManager.getInstance().setHasLocalVideo(hasVideo);
		if (isGroupActive) {
			if (mOrientationListener != null) {
				mOrientationListener.disable();
			}
		}

		if (mContentSecurityView.isRunning()) {
			mContentSecurityView.pauseScroll();
		}

		// A finishing or detached activity is torn down already in onPause.
		if (getActivity() == null || getActivity().isFinishing()) {
			LogUtils.d("GroupLiveFragment", "isFinishing destroy in pause");
			destroy();
		}
	}

	private void bindLiveToolPanelView() {
		if(isActivityFinished()) {
			return;
		}
		mLiveToolPortraitMin.setVisibility(View.GONE);
		if (mLiveToolPanelView != null) {
			// Detaching first keeps the panel from being added to two parents.
			mLiveToolPanelView.detachFromParent();
			mLiveToolPanelView.attachToParent(getActivity(), mLiveToolContainer, mSubjectId, getRequestedOrientation());
		}
	}

	private void bindLiveSaleView(boolean autoEnlarge) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (mLiveSaleView != null) {
			mLiveSaleView.detachFromParent();
			if (isPortraitOrientation()) {
				mLiveSaleView.attachToParent(autoEnlarge, mSaleView);
			} else {
				// In landscape the sale view is attached only if the control fragment exists;
				// otherwise it stays detached.
				if (mControlFragment != null) {
					mLiveSaleView.attachToParent(autoEnlarge, mControlFragment.getLiveSaleView());
				}
			}

		}

		if (mMicAndHandUpFragment != null) {
			mMicAndHandUpFragment.moveHandUpView(autoEnlarge);
		}

		// 调整本地视频操作区所在容器的底部边距
		ViewGroup viewGroup = (ViewGroup) localVideoOperatorView.getParent();
		if (viewGroup != null && viewGroup.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
			if (autoEnlarge) {
				// The tag marks that the 30dp bottom margin is applied, so repeated calls don't
				// reset the layout params. At density 2.0 the margin is 60 px.
				if (viewGroup.getTag() == null) {
					viewGroup.setTag(1);
					lp.bottomMargin = DensityUtil.dip2px(getActivity(), 30);
					viewGroup.setLayoutParams(lp);
				}
			} else {
				if (viewGroup.getTag() != null) {
					viewGroup.setTag(null);
					lp.bottomMargin = 0;
					viewGroup.setLayoutParams(lp);
				}
			}

		}
	}


	/**
	 * 启用或屏蔽直播屏幕方向切换
	 *
	 * @param enabled
	 */
	public void enableLiveOrientation(boolean enabled) {
		// The flag is stored inverted: true blocks switching.
		this.blockOrientation = !enabled;
	}

	private void pauseVideo(boolean shouldPause) {
		// Nothing happens unless the drawer is open, the group is active, there is video and a
		// user id is known. Remote video is muted or unmuted in both directions. Local mute and
		// the server request apply only when the current user has video.
		if (isDrawerOpened && isGroupActive &&
				mContentPresenter.hasVideo() &&
				getCurrentUserId() != -1) {
			MediaServiceImpl.INSTANCE.muteAllRemoteVideo(shouldPause);
			if (shouldPause) {
				if (getCurrentUserId() != -1 && mContentPresenter.hasVideo(getCurrentUserId())) {
					LogUtils.d("GroupLiveFragment", "muteLocalVideo true");
					MediaServiceImpl.INSTANCE.muteLocalVideo(true);
					ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int) mSubjectId);
				}
				MediaServiceImpl.INSTANCE.pauseVideo();
			} else {
				if (getCurrentUserId() != -1 && mContentPresenter.hasVideo(getCurrentUserId())) {
					MediaServiceImpl.INSTANCE.muteLocalVideo(false);
					ProxyFactory.getInstance().getTGroupProxy().requestResumeVideo((int) mSubjectId);
				}
				MediaServiceImpl.INSTANCE.resumeVideo();
			}
		}
	}

	/**
	 * Floating play is allowed by default when no CCLiveEnableShell service is registered. Every
	 * other flag must also agree, and an overlay permission is needed as well.
	 */
	private boolean flowCondition() {
		boolean flowEnable = true;
		CCLiveEnableShell liveService = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
		if (liveService != null) {
			flowEnable = liveService.flowEnable();
		}

		return flowEnable && isNeedHang
				&& isGroupActive && !destroyFlow && !hideFlow && hasFlowPermission();
	}

	@Override
	public void onStop() {
		LogUtils.d("GroupLiveFragment", "onStop");
		pauseVideo(true);
		GroupStatusManager.getInstance().setInGroup(false);
		postStudyRecord();

		processFlow();
		super.onStop();
	}

	/**
	 * Runs from onStop after pauseVideo(true). A floating window is shown only when flowCondition
	 * holds, there is a network and joinLive succeeds. Every other path with the activity
	 * finishing tears the media down with destroy(0).
	 */
	private void processFlow() {
		if (flowCondition()) {
			if (DeviceUtils.isNetwork(getActivity())) {
				if (isActivityFinished()) {
					unregisterGlobalListener();
					unregisterGroupLiveListener();
				}
				// If joining fails, the media is destroyed rather than left half-open with no
				// floating window to own it.
				if (!MediaServiceImpl.INSTANCE.joinLive(mSubjectId)) {
					LogUtils.d("CREATE_FLOW", "onStop joinLive false");

					MediaServiceImpl.INSTANCE.destroy(0);
				} else {
					LogUtils.d("CREATE_FLOW", "onStop display flow");
					ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyFlowVisibleObservers();
					displayFlow(mSubjectId);
					boolean hasVideo = false;
					int currentUserId = getCurrentUserId();
					if (currentUserId != -1) {
						hasVideo = mContentPresenter.hasVideo(currentUserId);
					}
					// 屏蔽视频
					MediaServiceImpl.INSTANCE.pauseVideo();
					if (hasVideo) {
						ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int) mSubjectId);
					}
					// The flow notify registration and the hang flag are set only when the
					// activity is finishing, not when it is merely stopped.
					if (getActivity().isFinishing()) {
						LogUtils.d("CREATE_FLOW", "onStop register flow notify");
						GroupServiceImpl.INSTANCE.registerFlowNotify(mSubjectId);
						GroupStatusManager.getInstance().setLiveInHang(true);
					}
				}
			} else {
				MediaServiceImpl.INSTANCE.destroy(0);
			}
		} else {
			// With no floating window, cleanup happens only when the activity is finished. The
			// flow is destroyed only if destroyFlow was set and the flow belongs to this group,
			// and the flag is reset so it fires once.
			if (isActivityFinished()) {
				LogUtils.d("CREATE_FLOW", "onStop prepare finishing, isGroupActive: " + isGroupActive);

				MediaServiceImpl.INSTANCE.destroy(0);

				GroupServiceImpl.INSTANCE.switchInactive(mSubjectId, null);
				if (destroyFlow && FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId) {
					LogUtils.d("CREATE_FLOW", "onStop destroy flow");
					destroyFlow = false;
					FlowServiceImpl.INSTANCE.destroyFlow();
				}

			}
		}
	}

	private void displayFlow(long groupId) {
		FlowModel flowModel = new FlowModel();
		flowModel.setGroupId(groupId);
		// The window starts in PAUSE when third-party media has played, otherwise in LIVE. The
		// image url is set only when live info exists.
		if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
			flowModel.setStatus(FlowStatus.PAUSE);
		} else {
			flowModel.setStatus(FlowStatus.LIVE);
		}
		ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);
		if (activityInfo != null && activityInfo.getLiveInfo() != null) {
			flowModel.setUrl(activityInfo.getLiveInfo().getImageUrl());
		}
		LogUtils.d("CREATE_FLOW", "displayFlow status: " + flowModel.getStatus().toString() + "; url: " + flowModel.getUrl());
		FlowServiceImpl.INSTANCE.createFlow(getApplicationContext(), flowModel);
	}

	private boolean hasFlowPermission() {
		// Below Android M no permission check is made, so this is always true there.
		return !FlowPermissionManager.INSTANCE.isOverAndroidM() || FlowPermissionManager.INSTANCE.checkPermission(getApplicationContext());
	}

	@Override
	public void onDestroyView() {
		LogUtils.d("GroupLiveFragment", "onDestroy");
		dismissSwitchToBoardDialog();
		// The list is cleared before the reference is dropped.
		if (mVideoList != null) {
			mVideoList.clear();
			mVideoList = null;
		}
		hideLoadingDialog();
		hidePropsListDialog();
		destroy();

		CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
		CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
		CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener);
		// 释放资源
		destroyLiveSaleView();
		destroyLiveExceptionView();
		groupDestroy();
		processClickPrompt();
		stopCountDown();
		// A null token removes every pending callback and message, so none can run after the view
		// is gone.
		mHandler.removeCallbacksAndMessages(null);

		releaseSecurity();
		GroupLiveBannerCenter.INSTANCE.release();
		super.onDestroyView();
	}

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing is
     * kept.
     */
    private void dismissSwitchToBoardDialog() {
        if (mSwitchToBoardDialog != null && mSwitchToBoardDialog.isShowing()) {
            mSwitchToBoardDialog.dismiss();
            mSwitchToBoardDialog = null;
        }
    }

    /**
     * Back is handled in a fixed priority order: the widget page, then the landscape quiz or
     * maximized notice, then leaving landscape, then the input view, and finally goBack(). Only
     * the first press counts, because repeats from a held key are ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(mWidgetFragment != null && !mWidgetFragment.canGoBack()){
                mWidgetFragment.goBack();
                return true;
            }
            // While a landscape quiz or a maximized notice is open, Back is consumed and nothing
            // else happens.
            if(mLiveToolPanelView != null && (mLiveToolPanelView.hasLandQuiz() || mLiveToolPanelView.hasLandMaxNotice())){
                //当前是横屏答题或横屏最大化提醒
                return true;
            }
            if (isLandScape(getRequestedOrientation())) {//横屏
                // With the Ali engine and the local camera in use, Back first asks before ending
                // two-way video. The screen stays in landscape until that is answered.
                if(MediaServiceImpl.INSTANCE.isAliEngine() && GroupStatusManager.getInstance().isLocalCameraCommandeered()){
                    //本地摄像头被占用时，确认是否结束双向视频
                    LogUtils.d("GroupLiveFragment", "isAliEngine return");
                    new CCAlertDialog.Builder().setCancelText("否").setSureText("是").setSureTextColor(com.quavivik.ralnotor.live.R.color.cc_app_color)
                            .setMessage("您要结束双向视频吗？").setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            onExitLocalVideo();
                            dialog.dismiss();
                        }
                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).create(getActivity()).show();
                    return true;
                }
                // Otherwise, Back in landscape returns to portrait instead of leaving the screen.
                orientate(Configuration.ORIENTATION_PORTRAIT, true);
                return true;
            }
            // The input view gets a chance to consume Back before the screen exits.
            if(sendMsgViewV2 != null){
                if(sendMsgViewV2.onKeyDown(keyCode, event)){
                    return true;
                }
            }
            goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // A VoiceEvent is posted, but false is returned so the volume key still reaches
            // default handling.
            mLivePresenter.postEvent(new VoiceEvent(65563));
        }
        return false;
    }

    /**
     * 返回 true，代表事件被处理 返回 false，代表事件没被处理，未消费，传递给父 View 处理
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        // Only ACTION_DOWN is inspected. The method always returns false, so touches are never
        // consumed here and still reach the views.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect rect = new Rect();
                mInputContainer.getGlobalVisibleRect(rect);
                float rawY = ev.getRawY();
                // On OPPO tablets the larger of getY and getRawY is compared against the input
                // area.
                if(TabletDeviceManager.getInstance().isTablet() && RomUtils.isOppo()){
                    // OPPO 平板上取 getY 与 getRawY 中的较大值
                    LogUtils.i("PlayerUtils", "getRawY=" + ev.getRawY() + "getY=" + ev.getY() + "inputRT=" + rect);
                    rawY = Math.max(ev.getY(), ev.getRawY());
                }
                // A press above the top edge of the input container requests chat input, unless a
                // whiteboard drawing is in progress.
                if (rawY < rect.top && !isDrawing()) {
                    requestChatInput();
                }
                // Every press posts a VoiceEvent, whether or not chat input was requested.
                mLivePresenter.postEvent(new VoiceEvent(65563));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        if (isActivityFinished()) {
            return;
        }
        // Observers may be notified off the main thread, so all handling is posted to the UI
        // thread. The finished check runs again inside the Runnable because the activity can
        // finish between posting and running.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityFinished()) {
                    return;
                }
                if (observable instanceof HJObservable) {
                    LogUtils.d("GroupLiveFragment", "Response media info observer: start");
                    MediaInfo mediaInfo = (MediaInfo) data;
                    if (mediaInfo != null) {
                        LogUtils.d("GroupLiveFragment", "Response media info observer: handling");
                        readyMediaInfo(mediaInfo);
                    }
                    return;
                }
                if (observable instanceof GroupGNickChangeObservable) {// 用户群昵称改变
                    if (data == null) {
                        return;
                    }
                    String userId = (String) data;
                    // The payload is expected as two parts joined by "_", with a numeric id
                    // second; for example "a_123" gives 123. Any other part count is ignored. If
                    // the number fails to parse, id stays 0 and the refresh still runs with 0.
                    String[] userIds = userId.split("_");
                    if (userIds.length != 2) {
                        return;
                    }
                    int id = 0;
                    try {
                        id = Integer.parseInt(userIds[1]);
                    } catch (NumberFormatException e) {
                        LogUtils.e(e.getMessage());
                    }
                    if (mMicAndHandUpListFragment != null) {
                        mMicAndHandUpListFragment.updateUserShowName(id);
                    }
                    return;
                }
                if (observable instanceof HideFlowObservable) {// 隐藏群消息流
                    if (data instanceof Boolean) {
                        // Payloads that are not Boolean leave hideFlow unchanged.
                        hideFlow = (Boolean) data;
                    }
                    return;
                }
                if (observable instanceof GroupMuteSetObservable) {// 修改全员禁言
                    int mute = (Integer) data;
                    updateGroupMuteView(mute);
                    return;
                }
                if (observable instanceof GroupUserKickObservable) {// 被踢出群
                    long subjectId = (Long) data;
                    LogUtils.d("GroupLiveFragment", "接受GroupUserKickObservable通知,是否是当前群:" + (subjectId == mSubjectId));
                    if (subjectId == mSubjectId) {
                        // Only a kick from this subject finishes the screen. The flag is set
                        // before finish() so it is already true while the screen tears down.
                        destroyFlow = true;
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return;
                }
                if (observable instanceof GroupPowerObservable) {// 角色变换
                    updateGroupTitleInfo();
                    // The three flags are pushed before updateChatPanelViewByGroupAuthority is
                    // called, so the refresh follows the current group state. The other branches
                    // that touch sendMsgControl keep the same order.
                    if (sendMsgControl != null) {
                        sendMsgControl.setGroupActive(isGroupActive);
                        sendMsgControl.setGroupLive(isGroupLive);
                        sendMsgControl.setMobileLive(isLecture());
                        sendMsgControl.updateChatPanelViewByGroupAuthority();
                    }
                    updateLogoStatus();
                    // The bridge may have no live service registered, so a null result is skipped.
                    CCGroupLiveServiceInner pushService = (CCGroupLiveServiceInner)
                            BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if(pushService != null){
                        pushService.groupPowerChange(mSubjectId);
                    }
                    return;
                }
                // 其他标记变化
                if (observable instanceof GroupOtherBitmaskObservable) {
                    // These bitmask observables carry an Integer that is unboxed and widened to
                    // long to compare with mSubjectId. Notifications for other groups are ignored,
                    // and a null payload would throw on unboxing.
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        updateLogoStatus();
                        updateDiscussNum();
                    }
                } else if (observable instanceof GroupMuteObservable) {
                    // 禁言标志变化
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                } else if (observable instanceof GroupFuncUseBitmaskObservable) {
                    // 使用功能标志变化
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        updateLogoStatus();
                    }
                } else if (observable instanceof GroupEngineTypeObservable) {
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                        setLiveExceptionEngineType();
                    }
                } else if (observable instanceof GroupAppBitmaskObservable) {
                    if ((Integer) data == mSubjectId) {
                        if (sendMsgControl != null) {
                            sendMsgControl.setGroupActive(isGroupActive);
                            sendMsgControl.setGroupLive(isGroupLive);
                            sendMsgControl.setMobileLive(isLecture());
                            sendMsgControl.updateChatPanelViewByGroupAuthority();
                        }
                    }
                } else if (observable instanceof GroupMySelfObservable) {
                    CCGroupLiveServiceInner pushService = (CCGroupLiveServiceInner)
                            BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if(pushService != null){
                        // The change is forwarded only when the push service is registered and the
                        // payload matches this subject.
                        if((Integer) data == mSubjectId){
                            pushService.groupMyselfInfoChange(mSubjectId);
                        }
                    }
                }else if (observable instanceof GroupPropsRedDotObservable) {
                    if (sendMsgControl == null) {
                        return;
                    }
                    // A null payload hides the red dot; a Boolean payload sets its visibility
                    // directly.
                    if (data == null) {
                        //隐藏
                        sendMsgControl.setPropsRedDotVisible(false);
                    } else {
                        Boolean isShow = (Boolean) data;
                        sendMsgControl.setPropsRedDotVisible(isShow);
                    }

                }else if(observable instanceof ThirdMediaPlayObservable){
                    //第三方媒体播放时，切回前置摄像头并停止本地预览
                    if(GroupStatusManager.getInstance().isThirdMediaPlayed() && mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()){
                        // The camera is switched only when it is not already the front one, and
                        // the status manager is updated to match. The preview is stopped in either
                        // case.
                        if(!GroupStatusManager.getInstance().isFrontCamera()){
                            MediaServiceImpl.INSTANCE.getMedia().switchCamera();
                            GroupStatusManager.getInstance().setFrontCamera(true);
                        }
                        ProxyFactory.getInstance().getMediaProxy().stopPreview();
                    }
                }else if(observable instanceof NoticeNotifyObservable){
                    // If the group is missing, modality stays 0 and groupInfo stays null, so the
                    // notice is dropped. A notice is processed only when it belongs to this group
                    // and the group's modality is 2.
                    int modality = 0;
                    GroupInfo groupInfo = null;
                    Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                    if(group != null) {
                        modality = (int) group.activityState();
                        groupInfo = group.getInfo();
                    }
                    NoticeVO noticeVO = (NoticeVO) data;
                    if(noticeVO != null && noticeVO.getGroupId() == mSubjectId){
                        if(groupInfo != null && groupInfo.getModality() == 2){
                            processRequestNoticeSuccess(modality, noticeVO);
                        }
                    }
                }else if(observable instanceof GroupJoinGroupObservable){
                    //加群之后会走到这里
                    long groupId = (Long) data;
                    if(groupId == mSubjectId){
                        // The shared banner center is released before updateBannerView, so the
                        // banner is rebuilt for the group just joined. The notice is then
                        // requested with the current activity state.
                        GroupLiveBannerCenter.INSTANCE.release();
                        updateBannerView();
                        int modality = 0;
                        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                        if(group != null) {
                            modality = (int) group.activityState();
                        }
                        requestNotice(modality, true);
                    }
                }else if(observable instanceof MediaInfoRequestObservable){
                    if(data instanceof MediaInfoNotify) {
                        MediaInfoNotify mediaInfo = (MediaInfoNotify) data;
                        // The connection-broken view is shown only when there is no media info or
                        // no address, the exception view exists, and the engine type is 1.
                        if ((mediaInfo.getMediaInfo() == null || mediaInfo.getMediaInfo().getAddress() == null) &&
                                mLiveExceptionView != null && getEngineType() == 1) {
                            //拿不到直播地址时显示连接异常
                            mLiveExceptionView.setConnectBrokenView();
                        }
                    }
                }else if(observable instanceof CommonChangeObservable){
                    CommonChangeObservable commonChangeObservable = (CommonChangeObservable) observable;
                    // Type 20 carries a JSON string that is parsed into EarthQuakeVo. Any dialog
                    // already showing is dismissed first, so at most one is shown at a time. If
                    // parsing gives null, the old dialog is still closed and nothing new appears.
                    if(commonChangeObservable.getType() == 20){
                        EarthQuakeVo vo = JSONUtils.fromJsonString((String)data, EarthQuakeVo.class);
                        // Checked again after parsing, before a dialog is created on the activity.
                        if(isActivityFinished()){
                            return;
                        }
                        if(mEarthQuakeDialog != null && mEarthQuakeDialog.isShowing()){
                            mEarthQuakeDialog.dismiss();
                            mEarthQuakeDialog = null;
                        }
                        if(vo != null){
                            EarthQuakeAlertDialog.Builder builder = new EarthQuakeAlertDialog.Builder();
                            mEarthQuakeDialog = builder.setTitle(vo.getTitle()).setPublisher(vo.getPublisher()).setDate(vo.getDate())
                                    .setContent(vo.getContent()).create(getActivity());
                            // In landscape the dialog is sized for the horizontal layout before
                            // show() is called.
                            if(isLandScape(getRequestedOrientation())){
                                mEarthQuakeDialog.showHorizontalHeight();
                            }
                            mEarthQuakeDialog.show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onRefresh(final int micCount, final List<TGroupMicAndHandUpItemVo> items, final List<TGroupMicUpVo> mics) {
        // The mic list callback may arrive off the main thread, so the refresh is posted to the UI
        // thread. It is dropped when the fragment has no activity or the activity is finishing.
        if (mMicAndHandUpFragment != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMicAndHandUpFragment.refresh(micCount, items, mics);
                }
            });
        }
    }

    /**
     * The first-mic user id is stored here and then passed to the send control, if there is one.
     */
    @Override
    public void onRefresh(int firstMicUserId) {
        refreshAudioOnlyUI();
        mFirstMicUserId = firstMicUserId;
        if (sendMsgControl != null) {
            sendMsgControl.refreshOnFirstMicUserId(firstMicUserId);
        }
    }

    /**
     * add group listener
     */
    @Override
    public void addGroup(int groupId) {
        showAddGroupDialog(groupId);
    }

    /**
     * 直播结束
     */
    @Override
    public void onExitLive() {
        goBack();
    }

    /**
     * 接收到答案
     */
    @Override
    public void receiveAnswer() {
        if (sendMsgViewV2 != null) {
            sendMsgViewV2.hidePanelAndKeyboard();
        }

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.receiveAnswer();
        }
    }

    /**
     * 答案抽奖成功
     */
    @Override
    public void answerSuccess(int satisfyCount) {
        ProxyFactory.getInstance().getTGroupPropsProxy().requestIncSend(satisfyCount, 1);
    }

    @Override
    public void onVisibleChanged() {
        if (mControlFragment != null) {
            mControlFragment.toggleShowBars();
        }
    }

    @Override
    public boolean isDispatch() {
        // Touches are taken by this fragment only while PPT or whiteboard is showing, or while VR
        // occupies the big window.
        return isPptOrWBShowing() || isVrOnBigWindow();
    }

    /**
     * 切换到竖屏/横屏的接口
     *
     * @param orientate 目标方向，-1 时不强制切换
     */
    @Override
    public void orientate(int orientate) {
        LogUtils.d("GroupLiveFragment", "orientate:" + orientate);
        // isWidgetForce is set on every call, even with -1. Example: orientate(-1) calls
        // orientate(-1, false) and does not force a switch; orientate(1) calls orientate(1, true).
        isWidgetForce = true;
        orientate(orientate, orientate != -1);
    }

    /**
     * Widget的生命周期管理
     *
     * @param widget WidgetCommonInfo
     */
    @Override
    public void endWidget(WidgetCommonInfo widget) {
        WidgetEvent event = new WidgetEvent(2, widget);
        // The type is set to CLOSE_CALLBACK so the presenter handles this as the widget's close
        // callback, not as a new widget event.
        event.setType(WidgetEvent.TYPE.CLOSE_CALLBACK);
        mWidgetPresenter.postEvent(event);
    }

    @Override
    public boolean isUserHandUp(int uid) {
        // Returns false while the detailed list fragment does not exist.
        if (mMicAndHandUpListFragment != null) {
            return mMicAndHandUpListFragment.isUserHandUp(uid);
        }
        return false;
    }

    @Override
    public void switchWidgetWindowMode(boolean isMaximum) {
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.foundWidget(isMaximum);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slidingImage) {
            // 抽屉按钮

            LogUtils.d("GroupLiveFragment", "click drawer");
            // When the drawer is open, onPreClose may show a confirmation dialog instead of
            // closing it. The "close" event is still reported at once, whether or not the drawer
            // actually closes.
            if (isDrawerOpened) {
                // 当抽屉已经打开时，现在点击时，应该要收起抽屉
                LogUtils.d("GroupLiveFragment", "click will close drawer");
                onPreClose();
                HashMap<String, Object> paramsCloseMap = new HashMap<>();
                paramsCloseMap.put("groupid", mSubjectId);
                paramsCloseMap.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                paramsCloseMap.put("type", "close");
                paramsCloseMap.put("programid", getCurrentContentId());
                BIReportUtils.onEvent(getActivity(), "Click_BlackBoardSwitch", paramsCloseMap);
            } else {
                LogUtils.d("GroupLiveFragment", "click open drawer");
                // 当抽屉关闭时，现在点击时，应该打开抽屉
                openDrawer(false);
                HashMap<String, Object> paramsOpenMap = new HashMap<>();
                paramsOpenMap.put("groupid", mSubjectId);
                paramsOpenMap.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
                paramsOpenMap.put("type", "open");
                paramsOpenMap.put("programid", getCurrentContentId());
                BIReportUtils.onEvent(getActivity(), "Click_BlackBoardSwitch", paramsOpenMap);
            }
        } else if (id == R.id.igb_msg_detail_back) {
            // 返回按钮
            goBack();
        } else if (id == R.id.mobile_live_finish_btn) {
            hideMobileLiveFinishView();
            biReportEndLiveTipBox(mLastLiveContentId, "close");
        } else if (id == R.id.btn_settle_in) {
            // An untagged button does nothing. The tag must be a Boolean: true opens the live data
            // detail page, false opens the teacher settle-in guide.
            if (v.getTag() == null) {
                return;
            }
            if ((boolean)v.getTag()) {
                goLiveDataDetailPage();
                biReportEndLiveTipBox(mLastLiveContentId, "detail");
            } else {
                //跳转到老师入驻指南页面
                goTeacherSettleInGuide();
                biReportEndLiveTipBox(mLastLiveContentId, "join");
            }
        } else if (id == R.id.live_local_video_operator) {
            //观众端展示摄像头按钮
            showLocalVideoOperatorMenu();
        } else if (v.getId() == R.id.group_live_fl_witch_portrait || v.getId() == R.id.group_live_fl_witch_landscape) {
            // Clicks are ignored until the mirror model carries mini program info. The account id
            // and page path both come from that info.
            if (mWitchModel != null && mWitchModel.getMiniInfo() != null) {
                biForGroupChatClick("click");
                CCWXRouter ccwxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
                ccwxRouter.gotoWechatMiniProgram(getContext(), mWitchModel.getMiniInfo().getMiniAccountId(), mWitchModel.getMiniInfo().getPagePath());
            }
        } else if (id == R.id.text_rest_finish) {
            showFinishRestDialog();
        } else if (id == R.id.discuss_entrance) {
            // The media service is destroyed before leaving for the discussion list.
            MediaServiceImpl.INSTANCE.destroy(0);
            DiscussListActivity.Companion.start(getContext(), mSubjectId);
        }

    }

    /**
     * Asks before ending the rest early. On confirm, the group's activity is told to stop resting,
     * and the result is ignored. Nothing happens if the group or its activity is missing.
     */
    private void showFinishRestDialog() {

        new CCAlertDialog.Builder()
                .setCancelText(getApplicationContext().getString(R.string.live_action_cancel))
                .setSureText(getApplicationContext().getString(R.string.live_action_ok))
                .setSureTextColor(R.color.live_app_color)
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
                        if (group != null && group.getActivity() != null) {
                            group.getActivity().stopRest(new ActivityStopRestObserver() {
                                @Override
                                public void onResult(int i) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setMessage(getApplicationContext().getString(R.string.live_rest_early_termination)).create(getActivity())
                .show();
    }

    private void showLocalVideoOperatorMenu() {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        String[] texts = getApplicationContext().getResources().getStringArray(R.array.live_local_video_operation);
        // The item positions must match the order of the string array resource: 0 switches camera,
        // 1 converts to voice, 2 ends local video and voice. Any further position does nothing.
        // The style array also needs one entry per item.
        localVideoOperationDialog = builder.setContext(getContext()).setItems(texts, new int[] {
            R.style.dialog_text_2, R.style.dialog_text_2, R.style.dialog_text_1, R.style.dialog_text_2
        })
            .setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            onSwitchCamera();
                            break;
                        case 1:
                            //切换到语音模式
                            if (mMicAndHandUpFragment != null) {
                                mMicAndHandUpFragment.convertToVoice();
                            }
                            mVideoPresenter.convertToVoice((int) mSubjectId);
                            break;
                        case 2:
                            //关闭本地视频和语音
                            mVideoPresenter.finishLocalVideoAndVoice((int) mSubjectId);
                            break;
                        default:
                    }
                }
            }).build();
        // The field is cleared on dismiss so no reference to a closed dialog is kept.
        localVideoOperationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                localVideoOperationDialog = null;
            }
        });
        localVideoOperationDialog.show();
    }

    /**
     * Closing the drawer while active depends on the user's current status. Status 1 (hand up)
     * asks to put the hand down. Status 2 (on mic) asks to stop local video or leave the mic. Any
     * other status asks to stop local video if it is on, and otherwise closes directly. A null
     * status leaves the drawer open.
     */
    public void onPreClose() {
        if (isGroupActive && mMicAndHandUpFragment != null) {
            TGroupUserStatusVo userStatus = mMicAndHandUpFragment.getUserStatus();
            if (userStatus != null) {
                int status = userStatus.getCurStatus();
                if (status == 1) {
                    // 举手中
                    showHandDownAlertDialog();
                } else if (status == 2) {
                    // 上麦中
                    if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) {
                        showLocalVideoDownAlertDialog();
                    } else {
                        showMicDownAlertDialog();
                    }
                } else {
                    if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) {
                        showLocalVideoDownAlertDialog();
                    } else {
                        closeDrawer(false);
                    }
                }
            }
        } else {
            closeDrawer(false);
        }
    }

    /**
     * Opening the drawer while active resumes PPT, whiteboard, media and answering. fromLock true
     * skips the media steps. Otherwise mobile preview hides the title, and any other state shows
     * it. The listener is told last, after all view state is set.
     */
    public void openDrawer(boolean fromLock) {
        LogUtils.d("GroupLiveFragment", "openDrawer onDrawOpened()");
        isDrawerOpened = true;
        if (mChatFragment != null) {
            mChatFragment.setDrawOpenStatus(true);
        }
        mIvSlideArrow.setImageResource(R.drawable.live_drawer_close);
        drawerContainer.setVisibility(View.VISIBLE);

        boolean isShowTitle = false;
        if (isGroupActive) {
            titleBar.setVisibility(View.GONE);

            // The hand/mic bar appears only for a live, non-lecture session that is not a mobile
            // preview.
            boolean isVisibility = isLive() && !isLecture() && !isMobilePreview();

            showOrHideHandOrMicView(isVisibility);

            switchOrientation(true);

            // These resume notices pair with the pause notices sent in closeDrawer.
            TGroupPptNotify pptNotify = new TGroupPptNotify();
            pptNotify.setNotifyType(TGroupPptNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, pptNotify);

            TGroupWBNotify wbNotify = new TGroupWBNotify();
            wbNotify.setNotifyType(TGroupWBNotify.NotifyType.RESUME);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);

            if (checkCurrentActivityIsVisible() && !fromLock) {
                // enterChannel runs only if create succeeds, and a failure shows a toast.
                // resumeVideo is called in both cases.
                if (MediaServiceImpl.INSTANCE.create(getApplicationContext(), mSubjectId, 0L, 0)) {
                    MediaServiceImpl.INSTANCE.enterChannel(mSubjectId);
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_error_media_service), Toast.LENGTH_SHORT).show();
                }
                MediaServiceImpl.INSTANCE.resumeVideo();
            }

            // Answering is resumed only outside lectures, but closeDrawer pauses it in every case.
            if (!isLecture() && mAnswerFragment != null) {
                mAnswerFragment.resumeAnswer();
            }

        } else if (isMobilePreview()) {
            titleBar.setVisibility(View.GONE);
            showOrHideHandOrMicView(false);
            switchOrientation(false);
        } else {
            isShowTitle = true;
            titleBar.setVisibility(View.VISIBLE);
            showOrHideHandOrMicView(false);
        }

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.drawerChanged(true, isShowTitle);
        }
    }

    /**
     * The view reset above the early return runs even when the group is inactive. Media, PPT,
     * whiteboard and answer pausing run only while active. fromScreenRoll true keeps video
     * playing.
     */
    public void closeDrawer(boolean fromScreenRoll) {
        LogUtils.d("GroupLiveFragment", "closeDrawer onDrawClosed()");
        isDrawerOpened = false;
        if (mChatFragment != null) {
            mChatFragment.setDrawOpenStatus(false);
        }
        titleBar.setVisibility(View.VISIBLE);
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.drawerChanged(false, false);
        }
        drawerContainer.setVisibility(View.GONE);
        showOrHideHandOrMicView(false);
        mIvSlideArrow.setImageResource(R.drawable.live_drawer_open);
        if (!isGroupActive) {
            return;
        }
        setModeSave(true);

        if (!fromScreenRoll) {
            MediaServiceImpl.INSTANCE.pauseVideo();
        }

        // 添加ppt暂停通知
        TGroupPptNotify pptNotify = new TGroupPptNotify();
        pptNotify.setNotifyType(TGroupPptNotify.NotifyType.PAUSE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupPpt(mSubjectId, pptNotify);

        // 添加wb暂停通知
        TGroupWBNotify wbNotify = new TGroupWBNotify();
        wbNotify.setNotifyType(TGroupWBNotify.NotifyType.PAUSE);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupWB(mSubjectId, wbNotify);

        if (mAnswerFragment != null) {
            // 暂停答题
            mAnswerFragment.pauseAnswer();
        }

        //关闭抽屉时，准备切回到竖屏
        checkOrientation(1, true);
        switchOrientation(false);
    }

    @Override
    public void onEvaluateAction() {
        gotoEvaluatePage(true);
        sendBIReportEvaluateClick();
    }

    @Override
    public void onRewardAction() {
        showPropsPanel();
    }

    @Override
    public void onMediaRefreshAction() {
        // Only engine types 1 and 3 show the connecting view. Other engines refresh at once with
        // no connecting view.
        if (mLiveExceptionView != null && (getEngineType() == 1
                || getEngineType() == 3)) {
            mLiveExceptionView.setConnectingView();
            if (!DeviceUtils.isNetwork(getActivity())) {
                // 当前未连接网络，设置延迟2s后进行切频道操作，模拟网络切换的过程
                Tool.Companion.runDelay(2000L, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        doMediaRefreshAction();
                        return null;
                    }
                });
            } else {
                doMediaRefreshAction();
            }
        } else {
            doMediaRefreshAction();
        }
    }

    private void doMediaRefreshAction() {
        showOrHideHandOrMicView(false);
        // A local copy is taken so the null check and the call use the same reference.
        ControlFragment controlFragment = mControlFragment;
        if (controlFragment != null) {
            controlFragment.resetMediaRefresh(false);
        }

        biReportMediaRefreshClick();

        // The flag is set before the emitter fires, so subscribers already see a refresh in
        // progress.
        isMediaRefreshing = true;
        if (mediaRefreshEmitter != null) {
            mediaRefreshEmitter.onNext(1);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                buildMediaRefreshObservable();
            }
        }

        // The channel is re-entered on every path, even when neither emitting nor building
        // happened.
        MediaServiceImpl.INSTANCE.reenterChannel(getApplicationContext(), mSubjectId);
    }


    /**
     * 媒体刷新：5秒后恢复控件状态，仍在刷新则上报失败
     */
    private void buildMediaRefreshObservable() {

        // Each call subscribes once. It keeps the emitter and emits a single item, so the 5 second
        // delay runs from the moment of subscription. The subscription is held in
        // compositeDisposable, so disposing that container drops a pending reset before it reaches
        // the views.
        compositeDisposable.add(io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                mediaRefreshEmitter = emitter;
                emitter.onNext(1);
            }
        }).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The hand-up/mic layer is restored only while live and not in lecture or mobile
                // preview mode, the same condition the rest of the screen uses.
                showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());

                if (null != mControlFragment) {
                    mControlFragment.resetMediaRefresh(true);
                }
                if (mLiveExceptionView != null) {
                    mLiveExceptionView.setRefreshViewEnable(true);
                }

                // Still refreshing after 5 seconds counts as a failed refresh. The flag is cleared
                // before reporting, so each refresh reports failure at most once.
                if (isMediaRefreshing){
                    isMediaRefreshing = false;
                    biReportMediaRefreshResult(false);
                }

            }
        }));
    }

    /**
     * 请求输入文字 设置相关控件显隐
     */
    private void requestTextInput() {
        // The chat panel and its keyboard are closed before the drawing text editor opens, so only
        // one input has the keyboard.
        sendMsgViewV2.hidePanelAndKeyboard();
        sendMsgViewV2.setVisibility(View.GONE);
        drawTextEditView.setVisibility(View.VISIBLE);
        drawTextEditView.showKeyboard();
    }

    /**
     * 请求聊天输入 设置相关控件显隐
     */
    private void requestChatInput() {
        sendMsgViewV2.hidePanelAndKeyboard();
        drawTextEditView.hideKeyboard();
        drawTextEditView.setVisibility(View.GONE);
        // In landscape the chat input bar stays hidden. It is shown again only in portrait.
        if (isLandScape(getRequestedOrientation())) {
            sendMsgViewV2.setVisibility(View.GONE);
        } else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mWitchLayoutPortrait = (FrameLayout) mRootView.findViewById(R.id.group_live_fl_witch_portrait);
        mWitchTxtPortrait = (TextView) mRootView.findViewById(R.id.group_live_witch_txt_portrait);
        mWitchLayoutPortrait.setOnClickListener(this);
        mWitchLayoutLandscape = (FrameLayout) mRootView.findViewById(R.id.group_live_fl_witch_landscape);
        mWitchTxtLandscape = (TextView) mRootView.findViewById(R.id.group_live_witch_txt_landscape);
        mWitchLayoutLandscape.setOnClickListener(this);
        mChatView = (ViewGroup) mRootView.findViewById(R.id.layer_chat);
        mHandMicListView = mRootView.findViewById(R.id.layer_micandhanduplist);
        mInputContainer = (ViewGroup) mRootView.findViewById(R.id.layer_input);
        mVoiceDialogLayer = (LinearLayout) mRootView.findViewById(R.id.layer_voice_dialog);
        mHandOrMicView = mRootView.findViewById(R.id.layer_hand_up);
        localVideoOperatorView = mRootView.findViewById(R.id.live_local_video_operator);
        mHandOrPlayerView = mRootView.findViewById(R.id.layer_control);
        mLiveVodImg = (ImageView) mRootView.findViewById(R.id.live_vod);
        mainWindow = (LinearLayout) mRootView.findViewById(R.id.ll_main_window);
        previewWindow = (LinearLayout) mRootView.findViewById(R.id.fl_preview_window);
        drawerContainer = (ViewGroup) mRootView.findViewById(R.id.rl_content);
        teacherOfflineLabel = mRootView.findViewById(R.id.teacher_offline_label);
        subWindowContainer = (RelativeLayout) mRootView.findViewById(R.id.sub_container);
        courseContentView = (ViewGroup) mRootView.findViewById(R.id.content_main);
        mWBPromptLayout = (LinearLayout)mRootView.findViewById(R.id.ll_wb_prompt);
        mIvSlideArrow = (ImageView) mRootView.findViewById(R.id.slidingImage);
        titleBar = mRootView.findViewById(R.id.groupTitleBar);
        mLogoView = mRootView.findViewById(R.id.cclogoImage);
        mDiscussLayout = (RelativeLayout) mRootView.findViewById(R.id.discuss_entrance);
        mDiscussNum = (TextView) mRootView.findViewById(R.id.discuss_num);

        mCountDownView = (TimeCountDownView) mRootView.findViewById(R.id.group_live_count_down);
        // When the start countdown ends, the countdown view is hidden and joining the live session
        // begins.
        mCountDownView.setTimeCountDownListener(new TimeCountDownView.TimeCountDownListener() {
            @Override
            public void onTimeCountDownFinished() {
                stopAnimAndJoinLive();
            }
        });

        // The same drawable is used as image, placeholder and error image, so the view never shows
        // anything else.
        CCImageViewDisplayExtKt.displayNormalImage(mLiveVodImg, R.drawable.live_vod, R.drawable.live_vod, R.drawable.live_vod);
        mIvSlideArrow.setOnClickListener(this);
        mDiscussLayout.setOnClickListener(this);
        localVideoOperatorView.setOnClickListener(this);

        mRootView.findViewById(R.id.offline_label_disappear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherOfflineLabel.setVisibility(View.GONE);
            }
        });

        // formatResolution calls mLivePresenter, so the presenter must exist before initView runs.
        // The resolution is formatted before the layout is updated from it.
        formatResolution();
        updateLayoutResolution();

        initSecurityView();
        initMobileLiveView();
        initRestView();

        mSaleView = (LinearLayout) mRootView.findViewById(R.id.view_live_sale);

        mBannerView = (GroupLiveBannerView) mRootView.findViewById(R.id.live_banner_view);
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 统计点击
                 */
                LiveBiCenter.INSTANCE.biReportLiveBannerClick(getApplicationContext(), mSubjectId, false);

                //物料跳转页面
                CCGroupRouter service = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                // The router service may not be registered, and in that case the banner click is
                // only reported.
                if (service != null) {
                    service.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
                }
            }
        });

        mMicAndHandUpFragmentParentView = mRootView.findViewById(R.id.layer_hand_up_parent);

        mLiveExceptionView = (LiveExceptionView) mRootView.findViewById(R.id.live_exception_view);
        // The exception view's refresh goes through the same media refresh path as other refresh
        // sources.
        mLiveExceptionView.setLiveExceptionListener(new LiveExceptionView.OnLiveExceptionListener() {
            @Override
            public void showExceptionView() {
                mLiveExceptionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideExceptionView() {
                mLiveExceptionView.setVisibility(View.GONE);
            }

            @Override
            public void refresh() {
                onMediaRefreshAction();
            }
        });

        initLiveToolView();

        //由关闭/暂停直播转化成直播的入口
        mLiveEntranceLayout = mRootView.findViewById(R.id.view_guide_to_live);
        mLiveEntranceCover = mRootView.findViewById(R.id.view_guide_to_live_cover);
        mLiveEntranceAnim = mRootView.findViewById(R.id.view_guide_to_live_anim);
        //机构校徽提示
        mLiveCoustomLogoText = mRootView.findViewById(R.id.live_coustom_logo_text);

    }

    //直播工具设置
    private void initLiveToolView() {
        mLiveToolContainer = mRootView.findViewById(R.id.group_live_tool_container);
        mLiveToolPanelView = new LiveToolPanelView(getContext());
        mLiveToolPanelView.setLiveToolInterceptor(new LiveToolInterceptor() {
            @Override
            public boolean isLecture() {
                return GroupLiveFragment.this.isLecture();
            }
        });
        // The callback returns null to Kotlin's Unit-returning function type. The return value is
        // not used.
        mLiveToolPanelView.setOrientateListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isPortrait) {
                // With a minimized portrait notice and the drawer closed, the requested
                // orientation is ignored and false is passed instead.
                if (mLiveToolPanelView.hasPortraitMinNotice() && !isDrawerOpened){
                    switchOrientation(false);
                }else {
                    switchOrientation(isPortrait);
                }
                return null;
            }
        });
        mLiveToolPanelView.setLiveToolInterface(new LiveToolInterface() {
            @Override
            public int getDrawerScreenMargin() {
                // The margin depends on orientation and drawer state. Landscape gives 0. An open
                // drawer gives 75% of the window width plus the mic list height, for example 1080
                // px wide and a 200 px list gives 810 + 200 = 1010. A closed drawer gives 50 dp
                // converted to pixels.
                if (isLandScape(getRequestedOrientation())) {
                    return 0;
                } else if (isDrawerOpened) {
                    return (int) (DensityUtil.getWindowWidth(getContext()) * 0.75 + mHandMicListView.getHeight());
                } else {
                    return DensityUtil.dip2px(getContext(), 50);
                }

            }

            @Override
            public void notifyPortraitTitleShown(boolean isNeedShow) {
                // The minimized notice title is a portrait-only control, so landscape requests are
                // ignored here.
                if (!isLandScape(getRequestedOrientation())){
                    mLiveToolPortraitMin.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void notifyLandEntranceShown(boolean needShow) {
                // The landscape notice entrance belongs to the control fragment, which may not
                // exist yet.
                if (mControlFragment != null) {
                    mControlFragment.updateLiveToolNoticeEntrance(needShow);
                }
            }

            @Override
            public void notifyLiveToolNoticeTitle(String title) {
                mLiveToolPortraitMinTitle.setText(title);
            }
        });

        mLiveToolPortraitMinTitle = mRootView.findViewById(R.id.notice_portrait_min_title);
        mLiveToolPortraitMin = mRootView.findViewById(R.id.notice_portrait_min);
        mLiveToolPortraitMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first avoids stacking a second notice dialog. It is then reopened for
                // the current orientation.
                mLiveToolPanelView.closeNoticeDialog();
                mLiveToolPanelView.showNoticeDialog(getRequestedOrientation(),1);
            }
        });

    }

    /**
     * Only the finish text is clickable here. Its handling goes through this fragment's onClick.
     */
    private void initRestView() {
        mRelativeRestContainer = (RelativeLayout) mRootView.findViewById(R.id.frame_rest);
        mImageRest = (ImageView) mRootView.findViewById(R.id.image_rest);
        mTextRest = (TextView) mRootView.findViewById(R.id.text_rest);
        mTextRestFinish = (TextView) mRootView.findViewById(R.id.text_rest_finish);
        mTextRestFinish.setOnClickListener(this);
    }

    /**
     * Stops the countdown animation before hiding the view, then starts joining the live session.
     */
    private void stopAnimAndJoinLive() {
        mCountDownView.stopAnim();
        mCountDownView.setVisibility(View.GONE);
        startGroupLiveNotify();
    }


    /**
     * 获取分钟与秒
     */
    private Pair<Integer, Integer> getDisplayTime(int seconds) {
        // Splits a seconds count for display. For example, 125 gives (2, 5), 120 gives (2, 0) and
        // 45 gives (0, 45).
        int minute = seconds / 60;
        int second = seconds % 60;
        return new Pair(minute, second);
    }


    /**
     * 更新广播休息倒数计时的文案
     */
    private void updateDownTimeText(int seconds) {
        Pair<Integer, Integer> minuteAndSecond = getDisplayTime(seconds);
        // Zero remaining time ends the rest. This also cancels the timer, even when called from
        // its own tick.
        if (minuteAndSecond.first == 0 && minuteAndSecond.second == 0) {
            stopRest();
        } else if (minuteAndSecond.first == 0) {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_second, minuteAndSecond.second));
        } else if (minuteAndSecond.second == 0) {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_minute, minuteAndSecond.first));
        } else {
            mTextRest.setText(getApplicationContext().getString(R.string.live_rest_text_minute_second, minuteAndSecond.first, minuteAndSecond.second));
        }
    }


    /**
     * 开始广播休息的倒计时之旅
     */
    private void startRest(int dataTime) {
        // Only in lecture mode can the rest be ended early with the finish button.
        if (isLecture()) {
            mTextRestFinish.setVisibility(View.VISIBLE);
        } else {
            mTextRestFinish.setVisibility(View.GONE);
        }

        // The text is filled before the container becomes visible, so the first frame already
        // shows the remaining time.
        updateDownTimeText(dataTime);

        mRelativeRestContainer.setVisibility(View.VISIBLE);

        String url = "";
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        // Each level of the group info may be null. The rest picture is read only when the whole
        // chain exists, and the default holder image covers the other case.
        if (group != null
                && group.getActivity() != null
                && group.getActivity().getInfo() != null
                && group.getActivity().getInfo().getK12Info() != null) {
            url = group.getActivity().getInfo().getK12Info().getRestPic();
        }


        CCImageViewDisplayExtKt.displayNormalImage(mImageRest,
                url, R.drawable.cc_core_default_holder_square,
                R.drawable.cc_core_default_holder_square);
        startCountDown(dataTime);
    }

    /**
     * 重置广播休息状态
     */
    private void stopRest() {
        stopCountDown();
        mRelativeRestContainer.setVisibility(View.GONE);
    }

    private void startCountDown(long dataTime) {
        // Only one timer runs at a time. A call while a timer exists is ignored, even with a new
        // duration, until stopCountDown clears mTimer. dataTime is a long, so dataTime * 1000 is
        // computed in long arithmetic.
        if (null == mTimer) {
            mTimer = new CountDownTimer(dataTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Timer callbacks can still arrive after the activity has finished, so view
                    // updates are skipped then.
                    if (!isActivityFinished()) {
                        // Converts remaining milliseconds to whole seconds, rounding up unless
                        // already exact. Ticks usually arrive a little under a whole second, so
                        // rounding down would show one second too few. For example, 59980 ms gives
                        // (59980 + 1000) / 1000 = 60, and 60000 ms gives 60.
                        int seconds = (int) (millisUntilFinished % 1000 == 0 ? millisUntilFinished / 1000 : (millisUntilFinished + 1000) / 1000);
                        updateDownTimeText(seconds);
                    }
                }

                @Override
                public void onFinish() {
                    if (!isActivityFinished()) {
                        stopRest();
                    }

                }
            }.start();
        }
    }

    /**
     * mTimer is set to null after cancel so that startCountDown can create a new timer next time.
     */
    private void stopCountDown() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void formatResolution() {

        Point size = new Point();
        // The display size and the mini-window resolution array are passed to the presenter
        // together with the requested orientation.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        int[] resolutions = getResources().getIntArray(R.array.live_mini_window_resolution);
        mLivePresenter.formatResolution(size, resolutions, getRequestedOrientation());
    }

    /**
     * Uses the orientation of the current configuration, which can differ from the requested
     * orientation used elsewhere.
     */
    private void updateLayoutResolution() {
        updateLayoutResolution(getResources().getConfiguration().orientation);
    }

    /**
     * Only the height is set, taken from the content rect for the requested orientation, not the
     * current one.
     */
    private void updateLayoutResolution(int requestedOrientation) {
        Rect contentRect = mLivePresenter.getContentRect(requestedOrientation);
        mainWindow.getLayoutParams().height = contentRect.height();
    }

    private void processOrientationRelatedToWB(String orientation) {
        mCurrOrientation = orientation;
        // The selector is rebuilt for the new orientation only if it is already showing.
        if (isWbSelectDialogShowing()) {
            visibleWBSelectorDialog(mCurrOrientation);
        }
    }

    private void visibleWBPrompt(int orientation) {
        mPromptDisplay = true;
        // Only one prompt view is kept. -1, -1 is MATCH_PARENT for both dimensions.
        mWBPromptLayout.removeAllViews();
        // This uses the last orientation stored by processOrientationRelatedToWB.
        mPromptView = new WBPromptView(getActivity(), null, "", orientation, mCurrOrientation);
        mWBPromptLayout.addView(mPromptView, -1, -1);
        // 2秒后隐藏提示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed hide may fire after the activity finished, so no views are touched
                // then.
                if (isActivityFinished()) {
                    return;
                }
                processClickPrompt();
            }
        }, 2000);
    }

    private void processClickPrompt() {
        mPromptDisplay = false;
        mWBPromptLayout.removeAllViews();
        // Safe to call twice, from a click and from the timer, because the view is nulled after
        // its animation is destroyed.
        if (mPromptView != null) {
            mPromptView.destroyAnim();
            mPromptView = null;
        }
    }

    private void visibleWBSelectorDialog(final String orientation) {
        // Any existing dialog is dismissed first, so at most one selector is shown. The new one
        // keeps the last type, palette and mode.
        if (mWbSelectorDialog != null) {
            mWbSelectorDialog.dismiss();
            mWbSelectorDialog = null;
        }
        mWbSelectorDialog = new WBSelectorDialog(GroupLiveFragment.this.getActivity(), lastWBType, lastWBPalette
                , isWBPaletteMode, orientation, GroupLiveFragment.this);
        mWbSelectorDialog.show();
    }

    private boolean isWbSelectDialogShowing() {
        return mWbSelectorDialog != null && mWbSelectorDialog.isShowing();
    }

    /**
     * 初始化小组直播
     */
    private void initGroupLive() {
        LogUtils.d("GroupLiveFragment", "initGroupLive");
        registerGlobalListener();
        //校验网络
        if (DeviceUtils.isNetwork(getApplicationContext()) && isGroupActive) {
            showLoadingDialog();
        }
        prepareGroup();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        showLiveFragments();

        // The drawer and the title bar are shown as opposites, and the listener is told the drawer
        // state without animation flags.
        if (isGroupActive) {
            drawerContainer.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.drawerChanged(true, false);
            }
        } else {
            drawerContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.drawerChanged(false, false);
            }
        }
    }

    private void showLiveFragments() {

        /***********start 小组直播公开课举手聊天布局*********************************/
        mMicAndHandUpListFragment = new MicAndHandUpListFragment();
        Bundle bundle = new Bundle();
        // The id is narrowed to int for the hand-up fragments, which get a long elsewhere. Ids
        // above Integer.MAX_VALUE wrap, e.g. 2147483648 becomes -2147483648.
        bundle.putInt("extra_group_id", (int) mSubjectId);
        mMicAndHandUpListFragment.setArguments(bundle);

        mMicAndHandUpListFragment.registerListener(this, this);

        mMicAndHandUpFragment = new MicAndHandUpFragment();
        Bundle micAndHandUpArgs = new Bundle();
        micAndHandUpArgs.putInt("extra_group_id", (int) mSubjectId);
        mMicAndHandUpFragment.setArguments(micAndHandUpArgs);
        mMicAndHandUpFragment.registerListener(this, this);

        // The old chat fragment is detached from the presenter before a new one is injected.
        // Otherwise repeated calls leave stale fragments registered.
        if (mChatFragment != null) {
            mLivePresenter.unRegister(mChatFragment);
        }
        mChatFragment = new ChatFragment();
        mChatFragment.inject(mLivePresenter);
        mChatFragment.setChatActionListener(this);
        mChatFragment.setOnRecallActionListener(this);
        Bundle chatArgs = new Bundle();
        chatArgs.putInt("extra_category", mCategory);
        chatArgs.putLong("extra_subject_id", mSubjectId);
        chatArgs.putInt("extra_subject_domain", mSubjectDomain);
        // The key is absent, not false, when the group is inactive.
        if (isGroupActive) {
            chatArgs.putBoolean("extra_chat_from_live", true);
        }
        mChatFragment.setArguments(chatArgs);
        mChatFragment.setOnHidePanelAndKeyboardListener(new OnHidePanelAndKeyboardListener() {
            @Override
            public void hidePanelAndKeyboard() {
                if (sendMsgViewV2 != null) {
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });
        mControlFragment = new ControlFragment();
        Bundle controlArgs = new Bundle();
        controlArgs.putLong("extra_group_id", mSubjectId);
        // The topic is passed only for a group live.
        if (isGroupLive) {
            controlArgs.putString("extra_group_live_topic", mLiveTopicName);
        }
        mControlFragment.setArguments(controlArgs);
        mControlFragment.registerListener(this, this, this, this, this, this, this, this, this, this, this);
        mControlFragment.setControlViewBarChangeListener(new ControlViewBarChangeListener() {
            @Override
            public void onControlViewBarVisibilityChange(boolean isShow) {
                // The callback may arrive after detach, so nothing is forwarded then.
                if (mLiveFragmentListener == null || getActivity() == null) {
                    return;
                }
                mLiveFragmentListener.toggleBarVisibility(isShow && !isLandScape(getRequestedOrientation()));
            }

            @Override
            public void onControlViewTouch() {
            }

            @Override
            public void onControlViewTickFinish() {
            }
        });
        mControlFragment.setOnSignCourseListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                goToSignCourse();
                return null;
            }
        });
        mControlFragment.setOnLiveToolNoticeListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLiveToolPanelView != null) {
                    mLiveToolPanelView.showNoticeDialog(getRequestedOrientation(), 1);
                }
                return null;
            }
        });

        mControlFragment.setOnScreenshotListener(new OnScreenshotListener() {
            @Override
            public View getScreenshotRootView() {
                return drawerContainer;
            }
        });

        /***********end 小组直播公开课举手聊天布局*********************************/

        /***********start 小组直播布局*********************************/

        /**
         * 互动答题
         */
        mAnswerFragment = new AnswerFragment();
        Bundle answerArgs = new Bundle();
        answerArgs.putLong("extra_group_id", mSubjectId);
        mAnswerFragment.setArguments(answerArgs);
        mAnswerFragment.registerListener(this);

        mWidgetFragment = new WidgetFragment();
        Bundle widgetArgs = new Bundle();
        widgetArgs.putLong("extra_group_id", mSubjectId);
        mWidgetFragment.setArguments(widgetArgs);

        mWidgetFragment.registerListener(this);
        /**
         * 直播video
         */
        MediaVideoFragment mediaVideoFragment = MediaVideoFragment.newInstance(mSubjectId);
        mediaVideoFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_media));
        // Wares are keyed by type name. A second fragment of the same type replaces the earlier
        // entry. Each parent view must be the same container the fragment is placed into below.
        wares.put(mediaVideoFragment.getType().name(), mediaVideoFragment);
        mediaVideoFragment.setMediaStatusObserver(this);


        /**
         * 直播desktop
         */
        DesktopFragment desktopFragment = DesktopFragment.newInstance(mSubjectId);
        desktopFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_desktop));
        wares.put(desktopFragment.getType().name(), desktopFragment);
        desktopFragment.setMediaStatusObserver(this);


        /**
         * 连麦直播
         */
        relayVideoFg = RelayVideoFragment.newInstance(mSubjectId);
        relayVideoFg.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_relay_video));
        wares.put(relayVideoFg.getType().name(), relayVideoFg);
        relayVideoFg.registerListener(this, this);

        /**
         * 课程课件
         */
        CoursewareFragment coursewareFragment = new CoursewareFragment();
        Bundle coursewareArgs = new Bundle();
        coursewareArgs.putLong("extra_subject_id", mSubjectId);
        // The same subject id is passed under both keys.
        coursewareArgs.putLong("extra_group_id", mSubjectId);
        coursewareFragment.setArguments(coursewareArgs);
        coursewareFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_ppt));
        wares.put(coursewareFragment.getType().name(), coursewareFragment);
        coursewareFragment.registerListener(this, this, this, this);

        /**
         * 直播白板
         */
        WhiteBoardFragment wbFragment = new WhiteBoardFragment();
        Bundle whiteBoardArgs = new Bundle();
        whiteBoardArgs.putLong("extra_group_id", mSubjectId);
        wbFragment.setArguments(whiteBoardArgs);
        wbFragment.setParentView((ViewGroup) mRootView.findViewById(com.quavivik.ralnotor.live.R.id.ll_board));
        wares.put(wbFragment.getType().name(), wbFragment);
        wbFragment.registerListener(this, this, this);

        mVideoListFragment = VideoListFragment.Companion.newInstance(mSubjectId,null);
        mVideoListFragment.setMVideoClickCallback(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                switchContentToBoard(integer);
                return null;
            }
        });

        // replace() with fixed tags swaps out any fragment already in each container, so a rerun
        // does not stack copies.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_micandhanduplist, mMicAndHandUpListFragment,
                "mic_hand_up_list");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_hand_up, mMicAndHandUpFragment,
                "mic_hand_up");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_chat, mChatFragment, "fg_chat");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_widget, mWidgetFragment, "fg_widget");

        ft.replace(com.quavivik.ralnotor.live.R.id.ll_media, mediaVideoFragment, "content_media_video");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_desktop, desktopFragment, "content_desktop");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_ppt, coursewareFragment, "content_ppt");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_board, wbFragment, "content_whiteboard");
        ft.replace(com.quavivik.ralnotor.live.R.id.ll_relay_video, relayVideoFg, "content_relay_video");

        ft.replace(com.quavivik.ralnotor.live.R.id.layer_control, mControlFragment, "fg_control");
        ft.replace(com.quavivik.ralnotor.live.R.id.layer_answer, mAnswerFragment, "fg_answer");
        ft.replace(com.quavivik.ralnotor.live.R.id.sub_video_list_container, mVideoListFragment, "fg_video_list");
        // State loss is allowed so that committing after the state is saved does not throw.
        // Pending transactions then run at once, so all child fragments are attached when this
        // method returns.
        ft.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        /***********end 小组直播布局*********************************/
    }

    private void switchActive(boolean active) {
        /**
         * 判断当前是否为直播状态，改变举手、抢麦状态
         */
        if (active) {
            mHandOrPlayerView.setVisibility(View.VISIBLE);
            mHandMicListView.setVisibility(View.VISIBLE);
        } else {
            mHandOrPlayerView.setVisibility(View.GONE);
            mHandMicListView.setVisibility(View.GONE);
        }
        // The full activation path runs only on an inactive-to-active transition. A repeated
        // switchActive(true) only refreshes visibility, the keep-screen-on flag and the send
        // control, so listeners are not registered twice.
        if (!isGroupActive && active) {
            LogUtils.e("GroupLiveFragment", "switchActive:" + active);
            switchOrientation(true);
            // switchOrientation(true) runs while isGroupActive is still false. openDrawer,
            // updateUIByActiveStatus and the listener calls run after it becomes true. Keep this
            // order if any of them reads the flag.
            isGroupActive = true;
            LogUtils.d("GroupLiveFragment", "switchActive openDrawer when group is " + isGroupActive);
            openDrawer(true);
            updateUIByActiveStatus(true);
            // Unregistering first keeps exactly one registration of the live listeners.
            unregisterGroupLiveListener();
            registerGroupLiveListener();

        } else if (!active) {
            LogUtils.e("GroupLiveFragment", "switchActive:" + active);
            unregisterGroupLiveListener();
            // In mobile preview the media service is kept alive, and adjustInactiveBoardDrawer
            // also leaves the drawer open.
            if(!isMobilePreview()){
                MediaServiceImpl.INSTANCE.destroy(0);
            }
            // The flag is cleared before the orientation and UI calls below, so they see the
            // inactive state.
            isGroupActive = false;
            switchOrientation(false);
            orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            adjustInactiveBoardDrawer();
            updateUIByActiveStatus(false);

            //解除设置当前直播状态
            GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);

            // This stops any pending media request after the group goes inactive.
            isNeedRequestMeida = false;
           hidePropsListDialog();
        }

        // Leaving live always turns off mobile-live mode in hand-up and chat.
        if (!active) {
            if (mMicAndHandUpFragment != null) {
                mMicAndHandUpFragment.setMobileLive(false);
            }

            if (mChatFragment != null) {
                mChatFragment.switchMobileLiveMode(false);
            }
            mIvSlideArrow.setVisibility(View.GONE);
            // getActivity() is touched only while the activity is alive, since this can run during
            // teardown.
            if (!isActivityFinished()) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            if (!isActivityFinished()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            mIvSlideArrow.setVisibility(View.VISIBLE);
        }
        updateDiscussNum();
        updateWitchView();

        // This runs after isGroupActive has been updated, so the send control gets the new state
        // on both paths.
        if (sendMsgControl != null) {
            sendMsgControl.setGroupActive(isGroupActive);
            sendMsgControl.setGroupLive(isGroupLive);
            sendMsgControl.setMobileLive(isLecture());
            sendMsgControl.updateView();
        }
        if (livePreviewView != null) {
            livePreviewView.configure((int) mSubjectId, getCurrentUserId());
        }
    }

    private void updateDiscussNum() {
        boolean hasDiscuss = false;
        if (this.isGroupActive) {
            mDiscussLayout.setVisibility(View.GONE);
        } else {
            GroupVo vo = ProxyFactory.getInstance().getGroupProxy().findGroup(mSubjectId);
            if (vo != null) {
                // The discuss badge needs both the bit with value 256 in the group's other bitmask
                // and a discuss count above 0. A missing group hides it too.
                boolean hasDiscussFunction = (vo.getOtherBitmask() & 256) == 256;
                int discussNum = LogicStatusManager.getInstance().getDiscussNum(mSubjectId);
                if (hasDiscussFunction && discussNum > 0) {
                    mDiscussNum.setText(getResources()
                            .getString(com.quavivik.ralnotor.live.R.string.live_discuss_num, discussNum));
                    mDiscussLayout.setVisibility(View.VISIBLE);
                    hasDiscuss = true;
                } else {
                    mDiscussLayout.setVisibility(View.GONE);
                }
            } else {
                mDiscussLayout.setVisibility(View.GONE);
            }
        }
        // Every path reaches this call, so the chat top margin always matches badge visibility. An
        // active group always gets margin 0.
        adjustChatView(hasDiscuss);
    }

    private void adjustChatView(boolean hasDiscuss) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mChatView.getLayoutParams();
        if (hasDiscuss) {
            // This leaves room for the 36dp discuss bar. At density 2.0 it is about 72 px.
            int height = DensityUtil.dip2px(getContext(), 36.0F);
            lp.topMargin = height;
        } else {
            lp.topMargin = 0;
        }
        mChatView.setLayoutParams(lp);
    }

    private void adjustInactiveBoardDrawer() {
        // Mobile preview keeps the current drawer and title bar.
        if (isMobilePreview()) {
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        closeDrawer(true);
    }

    /**
     * This defaults the second switchLive argument to false.
     */
    private void switchLive(boolean active) {
        switchLive(active, false);
    }

    private void switchLive(boolean isLive, final boolean serverStopLive) {
        LogUtils.d("GroupLiveFragment", "switchLive:" + isLive);
        isGroupLive = isLive;
        if (null != sendMsgControl) {
            sendMsgControl.setGroupActive(isGroupActive);
            sendMsgControl.setGroupLive(isGroupLive);
            sendMsgControl.setMobileLive(isLecture());
            sendMsgControl.updateChatPanelViewByGroupAuthority();
        }

        // Mobile-live mode on the mic panel and the chat is reset to off for every transition.
        // handleLiveStart turns it back on only when the current user is the lecturer, so the
        // order of these two steps matters.
        if (null != mMicAndHandUpFragment) {
            mMicAndHandUpFragment.setMobileLive(false);
        }
        if (null != mChatFragment) {
            //关闭手机直播模式下的消息过滤
            mChatFragment.switchMobileLiveMode(false);
            mChatFragment.closeMsgFilter();
        }

        switchControlLayer(0);

        LogUtils.d("Feedback_CC", "switchLive{isLive=true,serverStopLive=" + serverStopLive + "}");
        if (isLive && null != mControlFragment) {
            mControlFragment.requestFeedbackInfo();
        }

        if (isLive) {
            mIvSlideArrow.setVisibility(View.VISIBLE);
        }

        //手机直播下的直播－非直播状态处理
        Integer lastLectureUserId = mVideoPresenter.getLectureUserId();
        Integer lectureUserId = getLectureUserId();
        int currentUserId = CCAccountSDK.getInstance().getUserId();

        //是否是现任 主播
        boolean isCurrentLecture = lectureUserId != null && lectureUserId == currentUserId;
        //是否是之前的 主播
        boolean isLastLecture = lastLectureUserId != null && lastLectureUserId == currentUserId;

        LogUtils.d("switchLive: lastLectureUserId = " + lastLectureUserId);
        LogUtils.d("switchLive: lectureUserId = " + lectureUserId);
        LogUtils.d("switchLive: currentUserId = " + currentUserId);
        LogUtils.d("switchLive: isCurrentLecture = " + isCurrentLecture);
        LogUtils.d("switchLive: isLastLecture = " + isLastLecture);
        mVideoPresenter.setLectureUserId(lectureUserId);

        if (isLive) {
            handleLiveStart(isCurrentLecture);
        } else {
            handleLiveStop(isLastLecture, serverStopLive);
        }
        updateUIByLiveStatus(isLive);

        updateLogoStatus();

        //主播不显示机会举手图标
        showOrHideHandOrMicView(isLive && !isCurrentLecture);

        CCGroupLiveService service = BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        // The registered CCGroupLiveService has to be a CCGroupLiveServiceInner, otherwise this
        // cast throws ClassCastException.
        if (service != null) {
            ((CCGroupLiveServiceInner) service).liveStateChange(mSubjectId, isLive);
        }
    }

    /**
     * 处理开播流程
     *
     * @param isCurrentLecture 当前用户是否是主播
     */
    private void handleLiveStart(boolean isCurrentLecture) {
        hideLoadingDialog();
        switchActive(true);
        // 65567 is passed to VoiceEvent as it stands.
        mLivePresenter.postEvent(new VoiceEvent(65567));

        hideMobileLiveFinishView();

        if (isCurrentLecture) {
            //主播开播
            isNeedHang = false;
            // Layer 0 is set for every transition in switchLive, and a lecturer start switches it
            // to 1.
            switchControlLayer(1);

            if (livePreviewView != null) {
                livePreviewView.recovery();
            }

            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.foundLive(true);
            }

            if (null != mAnswerFragment)
                mAnswerFragment.pauseAnswer();

            if (null != mMicAndHandUpFragment) {
                mMicAndHandUpFragment.setMobileLive(true);
            }
            if (null != mChatFragment) {
                mChatFragment.switchMobileLiveMode(true);
            }

            // This overrides the arrow that switchLive shows for every live start.
            mIvSlideArrow.setVisibility(View.GONE);

            //主播不显示机会举手图标
            showOrHideHandOrMicView(false);
            requestRecordInfo();

            biReportMobileLiveStart();

            // The lecturer is forced to portrait, the same as an audience member in a non-class
            // group on stop.
            switchOrientation(false);

            //切换到竖屏
            orientate(Configuration.ORIENTATION_PORTRAIT, true);

            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // The countdown and the usable-time notification only apply to groups with a live time
            // limit.
            if (groupVo != null && groupVo.isLivelimited()) {
                //开始倒计时
                countDownTimerForLiveStart();
                //注册更新小组直播时长通知，如果时长有变更，重置直播时长倒计时
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveUsableTimeChangedNotify(0L, ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<GroupLiveUsableTimeVo>() {
                    @Override
                    public void onNotify(GroupLiveUsableTimeVo groupLiveUsableTimeVo) {
                        ActivityInfoLiveInfoUsableTime old = null;
                        if (groupLiveUsableTimeVo != null) {
                            old = new ActivityInfoLiveInfoUsableTime(groupLiveUsableTimeVo.getAvailableTime(), groupLiveUsableTimeVo.getRemainingAvailableTime());
                        }
                        countDownTimerForTimeChange(old);
                    }
                }));
            }
        } else {
            //当前用户不是主播
            if (null != sendMsgControl) {
                sendMsgControl.requestFlowerCount();
            }
            // 如果是预览状态，需要停止预览
            if (livePreviewView.isPreview()) {
                livePreviewView.stopLive();
            }
        }
    }

    private void countDownTimerForLiveStart() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo == null) return;

        ActivityInfoLiveInfoUsableTime old = null;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // Usable time is taken only when the activity state is 1 and live info exists. Otherwise
        // old stays null, and startCountDownTimerForLive returns without touching any existing
        // timer.
        if (groupVo.isLivelimited() && activityInfo != null && activityInfo.getActivityState() == 1 && activityInfo.getLiveInfo() != null) {
            old = activityInfo.getLiveInfo().getUsableTime();
        }
        startCountDownTimerForLive(old);
    }

    private void startCountDownTimerForLive(ActivityInfoLiveInfoUsableTime old) {
        if (old == null) return;

        // Only one timer exists at a time. A later call resets the running timer instead of
        // starting a second one.
        if (mCCTimer == null) {
            // getAvailableTime() is in seconds, so 3600 gives a 3,600,000 ms countdown. The total
            // available time sets the duration; the remaining time is not used here.
            mCCTimer = new CCTimer(old.getAvailableTime() * 1000L, CCTimer.DEFAULT_COUNTDOWNINTERVAL);
            mCCTimer.setTimerListener(new CCTimer.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59,999 ms left is reported as 59 seconds.
                    int second = (int) (millisUntilFinished / 1000L);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
                }

                @Override
                public void onFinish() {
                    int second = 0;
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
                }
            });
            mCCTimer.startTimer();
        } else {
            mCCTimer.resetTimer(old.getAvailableTime() * 1000L, CCTimer.DEFAULT_COUNTDOWNINTERVAL);
        }
    }

    /**
     * Stopping first sets mCCTimer to null, so startCountDownTimerForLive builds a new timer
     * instead of resetting the old one. If the new usable time is null, the timer stays stopped
     * and the display shows 0.
     */
    private void countDownTimerForTimeChange(ActivityInfoLiveInfoUsableTime old) {
        //如果时长有变更，重置直播时长倒计时
        stopCountDownTimerForLiveStop();
        startCountDownTimerForLive(old);
    }

    /**
     * This always pushes 0 to listeners, even when no timer was running.
     */
    private void stopCountDownTimerForLiveStop() {
        if (mCCTimer != null) {
            mCCTimer.stopTimer();
            mCCTimer = null;
        }

        int second = 0;
        ProxyFactory.getInstance().getUINotifyProxy().notifyRefreshMobileLiveTimeListener(second);
    }

    /**
     * 处理停止直播流程
     *
     * @param isLastLecture 当前用户是否是之前的主播
     */
    private void handleLiveStop(boolean isLastLecture, final boolean serverStopLive) {
        // Only the user who was lecturer before this change takes this branch. Everyone else is
        // treated as audience.
        if (isLastLecture) {
            //需要关闭手机直播切换的dialog
            if (stopMobileLiveTipDialog != null && stopMobileLiveTipDialog.isShowing()) {
                stopMobileLiveTipDialog.dismiss();
            }

            //主播停止直播
            if (serverStopLive && !isClassGroup()) {
                showMobileLiveFinishView();
                biReportMobileLiveEnd();
            }

            // The usable-time notification was registered only on the lecturer's start path, so
            // only the former lecturer unregisters it.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupLiveUsableTimeChangedNotify(null);
        } else {
            //观众停止直播
            if (isClassGroup()) {
                // canEvaluate is cleared right after use, so each stop opens evaluation at most
                // once.
                if (serverStopLive && GroupStatusManager.getInstance().canEvaluate()) {

                    checkHasEvaluatedAndGoEvaluate();
                    GroupStatusManager.getInstance().setCanEvaluate(false);
                }
            } else {
                switchOrientation(false);

                //切换到竖屏
                orientate(Configuration.ORIENTATION_PORTRAIT, true);

                LogUtils.i("Feedback_CC", "serverLiveStop =" + serverStopLive);
                LogUtils.i("Feedback_CC", "!mIsOnPause    =" + !mIsOnPause);
                LogUtils.i("Feedback_CC", "getCurContentId=" + getCurContentId());
                LogUtils.i("Feedback_CC", "IsForeground   =" + checkCurrentActivityIsForeground());
                LogUtils.i("Feedback_CC", "isGroupLive    =" + GroupStatusManager.getInstance().isGroupLive(mSubjectId));

                // The end-of-live prompt needs all of these: a server-side stop, a resumed
                // fragment, a non-empty content id, a foreground activity, and a group still
                // marked live in GroupStatusManager.
                if (serverStopLive && (!mIsOnPause) && !TextUtils.isEmpty(getCurContentId()) && checkCurrentActivityIsForeground() && GroupStatusManager.getInstance().isGroupLive(mSubjectId)) {
                    // The stored value is today's date as yyyyMMdd in the device's local time
                    // zone, so the check resets at local midnight.
                    String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    // The key is scoped per user and per group. The prompt shows at most once a
                    // day for each pair, and the "" default never equals a date, so the first stop
                    // shows it.
                    String key = "live_daka_shown_" + getCurrentUserId() + "_" + mSubjectId;
                    String daka = PreferenceHelper.instance(getActivity()).getString("module_live", key, "");
                    // Without daka info, or once today's prompt has been shown, the stop falls
                    // through to the feedback flow.
                    if (mDakaInfo != null && (!daka.equals(date))) {
                        showDakaAlarmDialog();
                        // 保存日期,设置今天已经提示过打卡
                        PreferenceHelper.instance(getActivity()).putString("module_live", key, date);
                    } else {
                        processStopLiveFoFeedback();
                    }
                }
            }
        }

        livePreviewView.stopLive();

        teacherOfflineLabel.setVisibility(View.GONE);

        stopCountDownTimerForLiveStop();

        if (null != mMicAndHandUpListFragment) {
            mMicAndHandUpListFragment.clearWBAuthorityOfDataList();
        }

        processClickPrompt();

        deAuthorizedMyself();

        if (null != sendMsgControl) {
            sendMsgControl.setOnStopMobileLive(false);
        }

        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        GroupInfo groupInfo = null;
        if (group != null) {
            groupInfo = group.getInfo();
        }
        // The cached notice is shown only for modality 2 and only when the server stopped the
        // live. showNotice is cleared first so it is shown once.
        if (showNotice && groupInfo != null && groupInfo.getModality() == 2) {
            if (serverStopLive) {
                showNotice = false;
                processRequestNoticeSuccess(0, cacheNoticeVO);
            }
        }

        //结束K12课前提示弹框
        if ( mStopLiveK12TipDialog != null
                && mStopLiveK12TipDialog.getDialog() != null
                && mStopLiveK12TipDialog.getDialog().isShowing()) {
            mStopLiveK12TipDialog.dismiss();
        }

        if ( mStopLiveK12TipAlertDialog != null
                && mStopLiveK12TipAlertDialog.isShowing()) {
            mStopLiveK12TipAlertDialog.dismiss();
        }

        //移除K12 切换至本地白板按钮
        dismissSwitchToBoardDialog();

        // The list is emptied and dropped, and mIsShowVideoList goes back to true, so the next
        // live starts from an empty video list.
        if (mVideoList != null) {
            mVideoList.clear();
            mVideoList = null;
        }
        mIsShowVideoList = true;
        //重置信息
        mMainWindowUserId = 0;

        releaseSecurity();

        stopRest();
    }

    private void processStopLiveFoFeedback() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (groupVo != null) {
            if (groupVo.getGroupType() != 4) {
                // Group type 4 gets no end-of-live feedback. For other types, a bound WeChat
                // account leads to feedback and an unbound one to the alarm dialog.
                checkCacheBindWechat(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        //若绑定微信，弹出评分dialog
                        if (result) {
                            if (mControlFragment != null) {
                                mControlFragment.feedbackOnLiveEnd();
                            }
                        } else {
                            showLiveAlarmDialog();
                        }
                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg) {

                    }
                });
            }
        }
    }

    private void requestPermissionOfLive(final PermissionCallback callback) {
        LogUtils.d("PermissionOfService", "requestPermissionOfService");
        PermissionX.init(this)
                .permissions("android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        String message = getString(com.quavivik.ralnotor.live.R.string.permission_message_live);
                        String positiveText = "允许";
                        String negativeText = "不允许";
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText);
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        String message = getString(com.quavivik.ralnotor.live.R.string.permission_message_live_again);
                        String positiveText = "允许";
                        String negativeText = "不允许";
                        scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText);
                    }
                })
                .explainReasonBeforeRequest()
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            LogUtils.d("PermissionOfService", "permissionGranted");
                            // Listeners are notified on both outcomes. callback must be non-null,
                            // because it is called unconditionally.
                            ProxyFactory.getInstance().getUINotifyProxy().notifyRequestLivePermission();
                            callback.permissionGranted();
                        } else {
                            LogUtils.d("PermissionOfService", "permissionDenied");
                            ProxyFactory.getInstance().getUINotifyProxy().notifyRequestLivePermission();
                            callback.permissionDenied();
                            // Without all three permissions, a mic the user holds is released.
                            if (mMicAndHandUpFragment != null) {
                                mMicAndHandUpFragment.micDown();
                            }
                        }
                    }
                });
    }

    /**
     * Assumes mWidgetPresenter, mVideoPresenter and mContentPresenter are non-null.
     */
    private void clearVideoResource() {
        mWidgetPresenter.clear();
        if (mWidgetFragment != null && mWidgetFragment.getView() != null) {
            mWidgetFragment.getView().setVisibility(View.GONE);
        }
        if (mMicAndHandUpListFragment != null) {
            mMicAndHandUpListFragment.resetData();
        }
        if (mVideoListFragment != null) {
            mVideoListFragment.resetData();
        }
        mVideoPresenter.closeAllVideoInCache();
        int userId = getCurrentUserId();
        // hasVideo must be checked before mContentPresenter.clear() at the end, or the current
        // user's own video would never get its close event.
        if (mContentPresenter.hasVideo(userId)) {
            VideoEvent event = new VideoEvent(8);
            event.setOperateId(userId);
            ContentInfo.Type type = ContentInfo.Type.video_student;
            // The video type follows the user's role: teacher type for a lecturer, student type
            // otherwise.
            if (isLecture(userId)) {
                type = ContentInfo.Type.video_teacher;
            }
            event.setUserVo(new TGroupMediaUserVo(type, userId));
            event.setCloseType(VideoEvent.CloseType.Normal); // 默认普通情况下关闭
            mVideoPresenter.postEvent(event);
        }
        mContentPresenter.clear();
    }

    /**
     * 设置模式的存储
     */
    private void setModeSave(boolean modeSave) {
        // Each key must map to the fragment class it is cast to, or a ClassCastException is
        // thrown. wares must be non-null.
        if (wares.containsKey(WareFragment.Type.desktop.name())) {
            DesktopFragment desktopFragment =
                    (DesktopFragment) wares.get(WareFragment.Type.desktop.name());
            desktopFragment.modeSave(modeSave);
        }
        if (wares.containsKey(WareFragment.Type.file.name())) {
            MediaVideoFragment mediaVideoFragment =
                    (MediaVideoFragment) wares.get(WareFragment.Type.file.name());
            mediaVideoFragment.modeSave(modeSave);
        }
        if (wares.containsKey(WareFragment.Type.relay_video.name())) {
            RelayVideoFragment relayVideoFragment =
                    (RelayVideoFragment) wares.get(WareFragment.Type.relay_video.name());
            relayVideoFragment.modeSave(modeSave);
        }
        // Only entering save mode releases video resources. Leaving it restores nothing here.
        if (modeSave) {
            // 清除视频资源
            clearVideoResource();
        }
    }

    /**
     * 切换用户
     */
    private void switchUser() {
        LogUtils.d("GroupLiveFragment", "switchUser");
        // Switching user keeps the same mSubjectId and only drops that group's cached user data.
        ProxyFactory.getInstance().getTGroupCacheProxy().removeCacheOfUser(mSubjectId);
        // Media is destroyed only when the group was active and this is not a mobile preview.
        if (isGroupActive && !isMobilePreview()) {
            MediaServiceImpl.INSTANCE.destroy(0);
        }
        // -1 matches none of the nextType values handled in processOpenGroup.
        mGroupNextType = -1;
        isGroupActive = false;
        isGroupLive = false;
        switchControlLayer(0);
        // The global listener is removed and then registered again, so it is never registered
        // twice. Group live listeners stay off at this point.
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        registerGlobalListener();
        stopCountDownTimerForLiveStop();
        // Notice info is saved before bindLiveToolPanelView rebinds the panel.
        if (mLiveToolPanelView != null) {
            mLiveToolPanelView.saveNoticeInfoBeforeCLose();
        }
        bindLiveToolPanelView();
        isWidgetForce = false;
        if (sendMsgControl != null) {
            sendMsgControl.resetCommonReply();
        }
        prepareGroup();
    }

    private void switchGroup(long id) {
        LogUtils.d("GroupLiveFragment", "switchGroup");
        isGroupActive = false;
        isGroupLive = false;
        isDrawerOpened = false;
        releaseSecurity();
        isPowerReturned = false;
        isActivityInfoReturned = false;
        GroupLiveBannerCenter.INSTANCE.release();
        clearBannerView();

        isActivitySimpleInfoActiveReturned = false;
        isMyselfInfoReturned = false;
        // Teardown calls use the old mSubjectId, so they must stay above the reassignment further
        // down. initData and the calls after it then work on the new id.
        mLiveToolPanelView.clearNoticeContent(mSubjectId);
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        resetWareView();
        currentTopToolId = null;
        mContentPresenter.clear();
        MediaServiceImpl.INSTANCE.destroy(0);
        GroupServiceImpl.INSTANCE.close(mSubjectId, null);
        // clear() rather than dispose() keeps the composite usable for the prepareGroup call
        // below. It also drops the old group's pending open subscription, so its late results
        // cannot reach the new group.
        compositeDisposable.clear();
        if (mControlFragment != null) {
            mControlFragment.dismissDialog();
        }
        dismissSwitchToBoardDialog();
        if (mVideoList != null) {
            mVideoList.clear();
            mVideoList = null;
        }
        mIsShowVideoList = true;
        mMainWindowUserId = 0;
        mSubjectId = id;
        if (relayVideoFg != null) {
            relayVideoFg.updateGroupId(id);
        }
        initData();
        restoreMainWindowCourseContent();
        initFragment();
        bindLiveToolPanelView();
        isWidgetForce = false;
        if (sendMsgControl != null) {
            // The listener is taken off before the group id changes and put back after, so it
            // never runs against a half-updated id.
            sendMsgControl.unRegisterListener();
            sendMsgControl.updateGroupId(mSubjectId);
            sendMsgControl.resetCommonReply();
            sendMsgControl.registerListener();
        }
        registerGlobalListener();
        checkOrientation(1, true);
        prepareGroup();
    }

    /**
     * 打开课程
     */
    private void prepareGroup() {
        compositeDisposable.add(
                GroupServiceImpl.INSTANCE
                        .openObservable(mSubjectId)
                        .compose(RxJavaHelper.HJ_MAIN())
                        .subscribe(
                                new Consumer<GroupModel>() {
                                    @Override
                                    public void accept(GroupModel groupModel)
                                            throws Exception {
                                        // mGroupNextType is only updated for a non-null model.
                                        // processOpenGroup and updateWitchStatus still run on
                                        // null; processOpenGroup returns early in that case.
                                        if (groupModel != null) {
                                            mGroupNextType = groupModel.getNextType();
                                        }

                                        processOpenGroup(groupModel);
                                        updateWitchStatus();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable)
                                            throws Exception {
                                        // Errors are only logged. There is no retry, so the state
                                        // flags stay as they were when the failure happened.
                                        LogUtils.d(
                                                "GroupLiveFragment", "prepareGroup throwable = " + throwable.getMessage());
                                    }
                                }));
    }

    private void setLiveExceptionEngineType() {
        if (mLiveExceptionView != null) {
            mLiveExceptionView.setEngineType(getEngineType());
        }
    }

    private int getEngineType() {
        // Falls back to engine type 0 when no GroupVo is cached.
        int engineType = 0;
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);

        if (groupVo != null) {
            engineType = groupVo.getEngine_type();
        }

        return engineType;
    }

    private void processOpenGroup(GroupModel groupModel) {
        // Results that arrive after the activity has finished are dropped before any UI is
        // touched.
        if (isActivityFinished()) {
            LogUtils.d("GroupLiveFragment", "isActivityFinished");
            return;
        }
        if (groupModel == null) {
            LogUtils.d("GroupLiveFragment", "groupModel == null");
            return;
        }
        LogUtils.d("GroupLiveFragment", "groupModel.getNextType() = " + groupModel.getNextType());
        // Each emission carries a single nextType and only one branch runs for it. Values 1, 2, 3,
        // 4, 5 and 7 are handled; any other value is ignored.
        if (groupModel.getNextType() == 1) {
            int status = groupModel.getStatus();
            // 状态码 0 和 32822 都按打开成功处理
            if (status == 0 || status == 32822) {
                destroyFlow = false;
                onOpen();
            } else {
                // 失败
                destroyFlow = true;
                onOpenFail(status, groupModel.getGroupOpenInfo());
            }
        } else if (groupModel.getNextType() == 2) {
            ((GroupComponentActivity) getActivity()).updateNavigation();
            setLiveExceptionEngineType();
        } else if (groupModel.getNextType() == 3) {
            // The bridge may return no service, so the null check guards the call.
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
            if (liveServiceInner != null) {
                liveServiceInner.groupMyselfInfoChange(mSubjectId);
            }
            goToDiscuss(groupModel.getGroupSelfInfo());

            isMyselfInfoReturned = true;
            // checkSwitchActive runs here only if a nextType 4 emission has already reported
            // activity state 1. isMyselfInfoReturned is set first so that later state can see this
            // info has arrived.
            if (isActivitySimpleInfoActiveReturned) {
                checkSwitchActive(mSubjectId, isNotifyStart, false);
            }
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ON_MYSELF_INFO");
        } else if (groupModel.getNextType() == 4) {
            short activityState = 0;
            if (groupModel.getActivitySimpleInfo() != null) {
                activityState = groupModel.getActivitySimpleInfo().getActivityState();
            }
            // Only state 1 counts as active. A missing ActivitySimpleInfo leaves the state at 0.
            isActivitySimpleInfoActiveReturned = activityState == 1;
            onActivitySimpleInfo(activityState);
            requestNotice(activityState);
            muteForeverNotify();
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO");
        } else if (groupModel.getNextType() == 5) {
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
            isPowerReturned = true;
            // The banner is updated only once both the power and the activity-info results are in.
            // Both flags are then reset, so the next pair triggers another update.
            if (isActivityInfoReturned) {
                updateBannerView();
                isPowerReturned = false;
                isActivityInfoReturned = false;
            }
        } else if (groupModel.getNextType() == 7) { // 已加群
            ((GroupComponentActivity) getActivity()).updateNavigation();
            // nextType 7 does in one pass what 1, 3, 4 and 5 do separately: open, self info,
            // activity state and power ready. Both "returned" flags are set here for that reason.
            onOpen();
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
            if (liveServiceInner != null) {
                liveServiceInner.groupMyselfInfoChange(mSubjectId);
            }

            // No simple-info emission arrives in this case, so the activity state comes from the
            // cached Group. It stays 0 when that group is missing.
            Group group = GroupServiceImpl.INSTANCE.getGroup(groupModel.getGroupId());
            short activityState = 0;
            if (group != null) {
                activityState = group.activityState();
            }
            isMyselfInfoReturned = true;
            isActivitySimpleInfoActiveReturned = activityState == 1;
            onActivitySimpleInfo(activityState);
            requestNotice(activityState);
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
            setLiveExceptionEngineType();

            muteForeverNotify();
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ALREADY");
        }

    }

    private void goToDiscuss(GroupSelfInfo groupSelfInfo) {
        short activityState = 0;
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        if (group != null) {
            activityState = group.activityState();
        }
        // No jump to the discuss screen while activity state is 1, when one is already on top, or
        // when no discuss info exists. A jump happens only if the discuss info is active.
        if (activityState == 1) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "直播中");
            return;
        }

        if (isDiscussInTop()) {
            // 如果已经在讨论组就不跳转
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "已经在讨论组中");
            return;
        }
        if (groupSelfInfo == null
                || groupSelfInfo.getDiscussInfo() == null) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "DiscussInfo为空");
            return;
        }
        GroupDiscussInfo discussInfo = groupSelfInfo.getDiscussInfo();
        if (discussInfo.getIsActive()) {
            DiscussActivity.Companion.start(getContext(), discussInfo.getOpenDiscuss(), mSubjectId, "");
        }
    }

    /**
     * 获取禁言信息并分发通知
     */
    private void muteForeverNotify() {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
        if (groupSelfInfo == null) {
            return;
        }

        GroupSelfInfoMute mute = groupSelfInfo.getMuteInfo();
        if (mute != null) {
            // Only a mute with a start time and a zero forbid time is forwarded from here. Both
            // longs are narrowed to int when copied into the notification.
            if(mute.getStartTime() > 0 && mute.getForbidTime() == 0){
                // Any running countdown for this group is stopped first, so it cannot expire the
                // mute being announced.
                MuteCountDownManager.getInstance().destroyCountDownTimer(mSubjectId);
                TGroupAddMuteNtfVo tMuteNtfVo = new TGroupAddMuteNtfVo();
                tMuteNtfVo.setStartTime((int)mute.getStartTime());
                tMuteNtfVo.setForbidTime((int) mute.getForbidTime());
                tMuteNtfVo.setUserId(CCAccountSDK.getInstance().getUserId());
                tMuteNtfVo.setGroupId(mSubjectId);
                GroupStatusManager.getInstance().addMuteMyselfGroupId(mSubjectId);
                GroupMutesCenter.getInstance().notifyTGroupAddOrDelMute(mSubjectId, tMuteNtfVo);
            }
        }
    }

    /**
     * 非群成员时跳转课程物料介绍并关闭当前页面
     */
    private void gotoGroupIntroActivity() {
        boolean isMember = false;
        UserGroupVo tGroupUserGroupVo = ProxyFactory.getInstance().getTUserGroupCacheProxy().getUserGroup(mSubjectId);
        // 0xff is the identity passed to isGroupMember when there is no cached user-group record.
        int identity = 0xff;
        if (tGroupUserGroupVo != null) {
            identity = tGroupUserGroupVo.getIndentity();
        }
        isMember = isGroupMember(identity);


        if (!isMember) {
            CCGroupRouter routerService = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (routerService != null) {
                routerService.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
            }

            // finish() is skipped when the activity is already finishing, but only after the
            // material page has been requested.
            if (!isActivityFinished()) {
                getActivity().finish();
            }
        }
    }

    private void onOpen() {
        // Nothing runs once the activity is finished, including the groupLiveInitialed call.
        if (!isActivityFinished()) {
            requestUserScoreInfo();
            SPUserContext.getInstance().setHasEnterGroup(true);
            GroupStatusManager.getInstance().setExtraMap(null);
            if (mChatFragment != null) {
                mChatFragment.notifyUserChange();
                mChatFragment.handleClassGroup(mCategory, mSubjectDomain, mSubjectId, isClassGroup());
            }
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance()
                    .getService(CCGroupLiveService.class);
            if(liveServiceInner != null){
                liveServiceInner.groupLiveInitialed(mSubjectId);
            }
        }
    }
    /**
     * Score data is loaded only when bit 0x40 of the cached group's otherBitmask is set. If the
     * group is not cached, the bit is clear or the request fails, the score is cleared in the chat
     * view and stored as "" for this user and group.
     */
    private void requestUserScoreInfo() {
        GroupVo groupVo = ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mSubjectId);
        boolean isOpenScoreSystem = (groupVo != null && ((groupVo.getOtherBitmask() & 0x40) == 0x40))? true : false;
        if(isOpenScoreSystem) {
            // Added to compositeDisposable, so disposing it drops a pending request.
            compositeDisposable.add(TransformsExtKt.transform(mLiveApi.getUserScore(mSubjectId))
                    .subscribe(new Consumer<UserScoreVo>() {
                        @Override
                        public void accept(UserScoreVo userScoreVo) throws Exception {
                            mUserScoreVo = userScoreVo;
                            if(mChatFragment != null) {
                                mChatFragment.setUserScore(mUserScoreVo);
                            }
                            // On success the score is stored as JSON, keyed by user id and group
                            // id.
                            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, new Gson().toJson(mUserScoreVo));
                        }
                    }, new RemoteConsumer() {
                        @Override
                        public void onFail(int rescode, String message) {
                            mUserScoreVo = null;
                            if(mChatFragment != null) {
                                mChatFragment.setUserScore(null);
                            }
                            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, "");
                            LogUtils.d("GroupLiveFragment", "getUserScore fail = " + message);
                        }
                    }));
        } else {
            mUserScoreVo = null;
            if(mChatFragment != null) {
                mChatFragment.setUserScore(null);
            }
            CCCoreDataManager.getInstance().setUserScoreInfo(CCAccountSDK.getInstance().getUserId(), mSubjectId, "");
        }
    }

    /**
     * Result codes 32813, 11 and 18 route elsewhere and finish at once; 3 and 2 show a dialog and
     * finish only when it is confirmed; 1 only toasts and keeps the screen; any other code
     * finishes, with a toast showing the code unless it is -200.
     */
    private void onOpenFail(int openResult, GroupOpenInfo groupOpenInfo) {
        if (isActivityFinished()) {
            return;
        }

        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (openResult == 32813) {
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // The blacklist page is used only when the group has open type 1 and is charged; every
            // other group with this code goes to the group material page.
            if (groupVo != null && groupVo.getOpenType() == 1 && groupVo.isCharge() == 1) {
                if (router != null) {
                    String reason = "";
                    // The blacklist page always gets a non-null reason, falling back to "" when
                    // the server gave none.
                    if (groupOpenInfo != null && groupOpenInfo.getReason() != null) {
                        reason = groupOpenInfo.getReason();
                    }
                    router.gotoBlackListActivity(getActivity(), mSubjectId, reason);
                }
            } else {
                if (router != null) {
                    router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
                }
            }
            onFailFinish();
        } else if (openResult == 11) {
            if (router != null) {
                router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (openResult == 18) {
            if (router != null) {
                router.gotoGroupMaterialWebActivity(getActivity(), mSubjectId, false, getExtraMap());
            }
            onFailFinish();
        } else if (openResult == 3) {
            String message = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_no_power);
            showOpenGroupErrorDialog(message);
        } else if (openResult == 1) {
            ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.cc_pubres_network_error_tip));
        } else if (openResult == 2) {
            // Local traces of the group are removed before the dialog appears: the conversation,
            // its messages, the group record and the group user data.
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                    mSubjectId, MessageVo.DOMAIN.Group.getValue());
            ProxyFactory.getInstance().getMessageProxy().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                    MessageVo.DOMAIN.Group.getValue(), mSubjectId);
            DaoFactoryUtils.getGroupDao().deleteGroup(mSubjectId);
            ProxyFactory.getInstance().getGroupUserProxy().deleteGroup(mSubjectId);

            String message = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_group_not_exist);
            showOpenGroupErrorDialog(message);
        } else {
            // -200 finishes without a toast
            if (openResult != -200) {
                String format = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.logic_group_open_fail, openResult);
                ToastUtils.makeText(getApplicationContext(), format, Toast.LENGTH_LONG).show();
            }
            onFailFinish();
        }
    }

    /**
     * Returns 255 when there is no self info for this group or it carries no user; otherwise the
     * user's identity cast to int.
     */
    private int getUserIdentify() {
        int result = 255;

        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);

        UserInfo userInfo = null;

        if (groupSelfInfo != null) {
            userInfo = groupSelfInfo.getUser();
        }

        if (null != userInfo) {
            result = (int) userInfo.getIdentity();
        }

        return result;
    }

    /**
     * Plain request, with onScrollToBottom false.
     */
    private void requestNotice(int inActivityOrNot) {
        requestNotice(inActivityOrNot, false);
    }

    /**
     * Notices are fetched only for groups with modality 2 when the user's identity passes
     * isGroupMember; any other case returns without a request.
     */
    private void requestNotice(final int inActivityOrNot, boolean onScrollToBottom) {
        final GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mSubjectId);
        if (groupVo == null || groupVo.getModality() != 2
                || !isGroupMember(getUserIdentify())) {
            return;
        }

        // isNew is sent as 1 when scrolled to the bottom or on the first open of this group,
        // otherwise as 0.
        boolean isNew = onScrollToBottom
                || LogicDataManager.getInstance().getIsFirstOpenGroup((int)mSubjectId);

        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", mSubjectId);
        params.put("isNew", isNew ? 1 : 0);

        // The subscription is bound to the activity, and failures are ignored, so nothing changes
        // on error.
        RXExtensionsKt.bind(TransformsExtKt.transform(noticeApi.getDisplayNotice(params))
                        .subscribe(new Consumer<NoticeVO>() {
                            @Override
                            public void accept(NoticeVO noticeVO) throws Exception {
                                processRequestNoticeSuccess(inActivityOrNot, noticeVO);
                            }

                        }, new RemoteConsumer() {
                            @Override
                            public void onFail(int rescode, String message) {
                                //不处理
                            }
                        })
                , getActivity());
    }

    /**
     * noticeTypeExtend 0 shows the notice as a dialog and 1 posts it into chat; any other value is
     * dropped.
     */
    private void processRequestNoticeSuccess(int inActivityOrNot, NoticeVO noticeVO) {
        if (noticeVO.getNoticeTypeExtend() == 0) {
            processRequestNoticeForDialog(inActivityOrNot, noticeVO);
        } else if (noticeVO.getNoticeTypeExtend() == 1) {
            processRequestNoticeForMsg(noticeVO);
        }
    }

    /**
     * Turns a notice into a local group chat message that @-mentions the current user. It is
     * stored as sent and marked as a notice, and is never sent to the server.
     */
    private void processRequestNoticeForMsg(NoticeVO noticeVO) {
        UserInfoVo fromObject = new UserInfoVo();
        fromObject.setAvatar(noticeVO.getCreateUserAvatar());
        fromObject.setUserId((int)noticeVO.getCreateUserId());
        // 构建消息内容并存储
        RichText richText = new RichText();
        richText.setAtAll(false);
        richText.setAtMe(true);
        AtElement atElement = new AtElement();
        atElement.setUserId(CCAccountSDK.getInstance().getUserId());
        atElement.setUserName(CCAccountDataManager.getInstance().getUserName());
        atElement.setNickName(CCAccountDataManager.getInstance().getNickName());
        richText.addElement(atElement);
        TextElement textElement = new TextElement();
        textElement.setContent(getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_notice_msg, noticeVO.getNoticeTitle(), noticeVO.getTextContent()));
        richText.addElement(textElement);
        MessageVo messageVo = new MessageVo();
        messageVo.setNoticeId((int)noticeVO.getNoticeId());
        messageVo.setCategory(MessageVo.CATEGORY.GroupChat);
        // The content is kept both as a JSON string and as the RichText object; the element
        // classes are passed with the base class for the JSON.
        String strRichText = JSONUtils.toJsonString(richText, BaseElement.class, TextElement.class, AtElement.class);
        messageVo.setContent(strRichText);
        messageVo.setContentBy(1);

        messageVo.setContentObject(richText);
        messageVo.setContentType(Constant.CONTENT_TYPE_RICH_TEXT);
        messageVo.setFromDomain(MessageVo.DOMAIN.User);
        messageVo.setFromId(noticeVO.getCreateUserId());
        messageVo.setFromObject(fromObject);
        messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
        messageVo.setSubjectId(noticeVO.getGroupId());
        messageVo.setToDomain(MessageVo.DOMAIN.Group);
        messageVo.setToId(noticeVO.getGroupId());
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setProperty(MessageVo.PROPERTY.Notice);
        long nowTimeStamp = DateTimeUtils.getCurrentTimeStamp();
        messageVo.setCreateTime(nowTimeStamp);
        messageVo.setServerMsgId(ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgId(messageVo.getCategory().getValue(),
                messageVo.getSubjectDomain().getValue(),
                messageVo.getSubjectId()));
        // subSn is set to the largest int, and the server id above is the highest one already
        // stored for this group, rather than an id of its own.
        messageVo.setSubSn(Integer.MAX_VALUE);

        List<MessageVo> lMessages = new ArrayList<>();
        lMessages.add(messageVo);

        // The @-unread entry is registered under that reused server id with a count of 1, before
        // the message is inserted.
        LogicStatusManager.getInstance().putAtUnreadMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(),
                messageVo.getSubjectId(), messageVo.getServerMsgId(), 1);

        // Listeners are notified only when the insert returns a non-null first message; an empty
        // or null result leaves the UI untouched.
        List<MessageVo> messageVos = ProxyFactory.getInstance().getMessageProxy().insertMessageList(lMessages);
        if (messageVos != null && messageVos.size() > 0 && messageVos.get(0) != null) {
            MessageVo messageVo1 = messageVos.get(0);
            ProxyFactory.getInstance().getUINotifyProxy().notifyGroupMsgChange(messageVo1.getCategory().getValue(),
                    messageVo1.getSubjectDomain().getValue(),
                    messageVo1.getSubjectId(), messageVos);
            ProxyFactory.getInstance().getUINotifyProxy().notifyChat(messageVo1.getCategory().getValue(),
                    messageVo1.getSubjectDomain().getValue(),
                    messageVo1.getSubjectId(), messageVos);
        }
    }

    private void processRequestNoticeForDialog(int inActivityOrNot, NoticeVO noticeVO) {
        if (isActivityFinished()) {
            return;
        }

        // A notice is skipped when both title and content are empty; one of them is enough to show
        // it.
        if (noticeVO == null || (TextUtils.isEmpty(noticeVO.getNoticeTitle()) && TextUtils.isEmpty(noticeVO.getNoticeContent()))) {
            return;
        }

        // With inActivityOrNot == 1 the notice is only cached and flagged, not shown here.
        if (inActivityOrNot == 1) {
            showNotice = true;
            cacheNoticeVO = noticeVO;
        } else {
            CCGroupZoneRouter router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
            if (null != router) {
                // Any earlier notice dialog is dismissed and cleared first, so only one stays on
                // screen.
                if (mNoticeDialog != null) {
                    if (mNoticeDialog.isShowing()) {
                        mNoticeDialog.dismiss();
                    }
                    mNoticeDialog = null;
                }
                NoticeExtendData data = new NoticeExtendData();
                data.setCreateUserAvatar(noticeVO.getCreateUserAvatar());
                data.setCreatedTime(noticeVO.getCreateTime());
                data.setUpdatedTime(noticeVO.getUpdatedTime());
                data.setCreateUserId(noticeVO.getCreateUserId());
                data.setCreateUserName(noticeVO.getCreateUserName());
                data.setGroupId(noticeVO.getGroupId());
                data.setNoticeId(noticeVO.getNoticeId());
                data.setNoticeType(noticeVO.getNoticeType());
                data.setNoticeContent(noticeVO.getNoticeContent());
                data.setNoticeTitle(noticeVO.getNoticeTitle());
                data.setOpenRedirectCard(noticeVO.getOpenRedirectCard() == 1);
                data.setOpenRedirectUrl(noticeVO.getOpenRedirectUrl() == 1);
                String btnText = noticeVO.getRedirectBtnText();
                // Null button text and redirect URL become "" before they reach the dialog data.
                data.setRedirectBtnTex(null != btnText ? btnText : "");
                String redirectUrl = noticeVO.getRedirectUrl();
                data.setRedirectUrl(null != redirectUrl ? redirectUrl : "");

                mNoticeDialog = router.showNoticeDialog(getActivity(), data);

                biForNoticeDialog(mSubjectId, data.getNoticeId(), data.getNoticeType());
            }
        }
    }

    /**
     * The activity finishes first, then observers of the close-activity event are notified.
     */
    private void onFailFinish() {
        getActivity().finish();
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance().notifyObservers();
    }

    /**
     * The screen closes only when the user confirms the dialog; the negative action does nothing.
     * Any earlier fail dialog is dismissed before a new one is shown.
     */
    private void showOpenGroupErrorDialog(final String text) {
        if (isActivityFinished()) {
            return;
        }
        dismissOpenFailDialog();
        mOpenFailDialog = DialogUtils.showCommonSingleDialog(getActivity(), text,
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        dismissOpenFailDialog();
                        onFailFinish();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    private void dismissOpenFailDialog() {
        if (null != mOpenFailDialog && mOpenFailDialog.isShowing()) {
            mOpenFailDialog.dismiss();
            mOpenFailDialog = null;
        }
    }

    /**
     * Consumes the shared extra map: the first call returns it and clears it in
     * GroupStatusManager, so later calls get null until it is set again.
     */
    private Map<String, String> getExtraMap() {
        Map<String, String> extraMap = GroupStatusManager.getInstance().getExtraMap();
        if (extraMap != null) {
            GroupStatusManager.getInstance().setExtraMap(null);
        }
        return extraMap;
    }

    /**
     * simpleInfo 0 tears the live state down and leaves for the group intro page; any other value
     * re-activates the live view. studyRecord is true only for 1.
     */
    private void onActivitySimpleInfo(int simpleInfo) {
        boolean studyRecord = simpleInfo == 1 ? true : false;
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().notifyDiscussReconnectObservers(studyRecord);
        if (simpleInfo == 0) {
            clearLiveStatus();
            hideLoadingDialog();
            hideTip4GDialog();
            adjustInactiveBoardDrawer();
            updateUIByActiveStatus(false);
            GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
            LogUtils.d("medialibrary", "!isMobilePreview() = " + !isMobilePreview());
            // Save mode is switched on only outside mobile preview.
            if (!isMobilePreview()) {
                setModeSave(true);
            }
            switchActive(false);
            bindLiveSaleView(false);
            gotoGroupIntroActivity();
            clearBannerView();
        } else {
            // A pending re-switch wins over the normal check. isNotifyStart is passed once and
            // reset, so a later call does not see it again.
            if (needSwitchActive) {
                reSwitchActive(false);
            } else {
                checkSwitchActive(mSubjectId, isNotifyStart, false);
                isNotifyStart = false;
            }
            getGroupLiveViewersCount();
            ProxyFactory.getInstance().getUINotifyProxy().notifyCloseRecordObservers(2);
        }
    }

    private void clearLiveStatus() {
        if (mLiveFragmentListener != null) {
            // isLiving() is read before clearStatus(), and the listener is told about the end only
            // if the preview was living.
            if (this.livePreviewView.isLiving())
                mLiveFragmentListener.foundLive(false);
        }
        livePreviewView.clearStatus();
        hideLiveEntrance();
    }

	/**
	 * Acts only once both the user-info and activity-simple-info replies have arrived, in either
	 * order. Both flags are cleared first, so the next pair of replies triggers it again.
	 */
	private void checkSwitchActive(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		if (isMyselfInfoReturned&&isActivitySimpleInfoActiveReturned){
			isMyselfInfoReturned=false;
			isActivitySimpleInfoActiveReturned=false;
			hideLiveEntrance();

			UserLiveInfoVo vo=UserLiveInfoCacheManager.INSTANCE.getUserLiveInfo();
			if (vo!=null){
				boolean isMobilePlatform=vo.isMobilePlatform();
				if (!isMobilePlatform){
					boolean isLive=vo.isLecture();
					// Lecturing on a non-mobile platform: a member gets a passive entrance whose
					// tap shows an error dialog, and a non-member's page is finished. The return
					// skips switchActiveCmd in both cases.
					if (isLive){
						boolean havePermission=isGroupMember(getUserIdentify());
						if (havePermission){
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端直播，手机端参加是群成员直播");
							onUnActiveActivityInfo();
							showLiveEntrance(groupId, isNotifyStart, ignoreFlowPermissionDialog,false);
						}else {
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端直播，手机端参加非群成员直播");
							if (getActivity()!=null){
								getActivity().finish();
							}
						}
						return;
					}else if (vo.isAttendLive()){
						boolean havePermission=isGroupMember(getUserIdentify());
						if (havePermission){
							LogUtils.d("GroupLiveFragment","checkSwitchActive pc端参加直播，手机端参加直播，且用户是当前群的群成员");
							guideToChangeLive(groupId, isNotifyStart, ignoreFlowPermissionDialog);
							return;
						}
					}
				}
			}
			switchActiveCmd(groupId, isNotifyStart, ignoreFlowPermissionDialog);
		}

	}

	/**
	 * The entrance is shown with canChangeLive true, so tapping it reopens this dialog after a
	 * dismissal. Any earlier dialog is dismissed first, leaving one held in mGuideToLiveDialog.
	 */
	private void guideToChangeLive(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		if (isActivityFinished()) {
			return;
		}
		showLiveEntrance(groupId, isNotifyStart, ignoreFlowPermissionDialog,true);
		dismissGuideToLiveDialog();
		mGuideToLiveDialog = new CCAlertDialog.Builder()
				.setCancelText(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel))
				.setSureText(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_action_ok))
				.setSureTextColor(com.quavivik.ralnotor.live.R.color.cc_app_color)
				.setTitle(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.cc_core_system_alert))
				.setMessage(getApplicationContext().getResources().getString(com.quavivik.ralnotor.live.R.string.live_guide_to_change))
				.setDialogListener(new CCAlertDialog.OnDialogListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						// Hiding the entrance also dismisses the guide dialog through
						// dismissGuideToLiveDialog before the switch is requested.
						hideLiveEntrance();
						switchActiveCmd(groupId, isNotifyStart, ignoreFlowPermissionDialog);
						dialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
						onUnActiveActivityInfo();
						dialog.dismiss();
					}
				}).create(getActivity());
		mGuideToLiveDialog.show();

	}

	private void dismissGuideToLiveDialog() {
		if (mGuideToLiveDialog!=null&&mGuideToLiveDialog.isShowing()){
			mGuideToLiveDialog.dismiss();
			mGuideToLiveDialog=null;
		}
	}

	private void showLiveEntrance(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog, boolean canChangeLive) {
		mLiveEntranceLayout.setVisibility(View.VISIBLE);
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canChangeLive){
					guideToChangeLive(groupId, isNotifyStart, ignoreFlowPermissionDialog);
				}else {
					if (isActivityFinished()) {
						return;
					}
					CCDialogRouter service=BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
					if (service!=null){
						service.showSingleDialog(getApplicationContext(),
								getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_client_error_1),
								 getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_illegal_notification_done),
								null);
					}
				}

			}
		};
		mLiveEntranceLayout.setOnClickListener(listener);
		GroupVo groupVo=ProxyFactory.getInstance().getTCacheProxy().getGroupCache().get(mSubjectId);
		String avatar="";
		if (groupVo!=null){
			avatar=groupVo.getGroupAvatar();
		}
		CCImageViewDisplayExtKt.displayCircleImage(mLiveEntranceCover,avatar,
				com.quavivik.ralnotor.live.R.drawable.cc_core_avatar_default_icon,
				com.quavivik.ralnotor.live.R.drawable.cc_core_avatar_default_icon);
		// The cast expects the view's drawable to be an AnimationDrawable. The null check only
		// covers an image with no drawable.
		final AnimationDrawable animationDrawable = (AnimationDrawable) mLiveEntranceAnim.getDrawable();;
		if (animationDrawable != null) {
			animationDrawable.start();
		}

	}

	private void hideLiveEntrance() {
		dismissGuideToLiveDialog();
		mLiveEntranceLayout.setVisibility(View.GONE);
		// The listener is removed so a hidden entrance cannot reopen the guide or error dialog.
		mLiveEntranceLayout.setOnClickListener(null);

		final AnimationDrawable animationDrawable = (AnimationDrawable) mLiveEntranceAnim.getDrawable();
		if (animationDrawable!=null&&animationDrawable.isRunning()){
			animationDrawable.stop();
		}

	}

	/**
	 * Matches the inactive branch of onActivityInfo, except that the banner is not cleared. The
	 * page goes back to portrait.
	 */
	private void onUnActiveActivityInfo() {
		hideLoadingDialog();
		hideTip4GDialog();
		adjustInactiveBoardDrawer();

		updateUIByActiveStatus(false);
		GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
		switchActive(false);
		checkOrientation(Configuration.ORIENTATION_PORTRAIT, true);
	}

	private void switchActiveCmd(long groupId, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		LogUtils.d("GROUP_OPEN_FLOW", "onRequestSwitchActive...");
		SimpleGroupWorkflow workflow = new SimpleGroupWorkflow() {
			@Override
			public void onSwitchActive(long groupId, int status, String message, String url) {
				if (isActivityFinished()) {
					return;
				}
				LogUtils.d("GroupLiveFragment", "switchActiveCmd.onSwitchActive: status = " + status);
				// These three statuses hand the returned url to the browser and finish the page.
				// An empty url does nothing here, and the loading dialog is not hidden on this
				// path.
				if (status == 32942
						|| status == 32943
						|| status == 32944) {
					// 打开h5页面
					if (!TextUtils.isEmpty(url)){
						CCBrowserSDK.getInstance().startWebActivity(requireActivity(),"",url,false);
						getActivity().finish();
					}

				} else {
					// Whatever thread the workflow calls back on, the UI work runs on the main
					// thread. It is added to compositeDisposable so it can be dropped together
					// with the fragment.
					compositeDisposable
							.add(io.reactivex.Observable.just(1).observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Consumer<Integer>() {
										@Override
										public void accept(Integer integer) throws Exception {
											hideLoadingDialog();
											GroupLiveFragment.this.onActivityOpen(groupId, status, message);
										}
									}));
				}

			}

			@Override
			public void onActivityInfo(long groupId, int status, ActivityInfo activityInfo) {
				if (isActivityFinished()) {
					return;
				}
				LogUtils.d("GroupLiveFragment", "switchActiveCmd.onActivityInfo: status = " + status);
				compositeDisposable
						.add(io.reactivex.Observable.just(1).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Consumer<Integer>() {
									@Override
									public void accept(Integer integer) throws Exception {
										GroupLiveFragment.this.onActivityInfo(groupId, status, activityInfo, isNotifyStart, ignoreFlowPermissionDialog);
									}
								}));
			}
		};
		GroupServiceImpl.INSTANCE.switchActive(groupId, workflow);
	}

	private void onActivityOpen(long groupId, int status, String message) {
		if (isActivityFinished()) {
			return;
		}
		// Statuses 0 and 32825 are left alone here. Any other status clears the active and live
		// flags.
		if (status != 0 && status != 32825) {
			dismissCommonDialog();
			isGroupActive = false;
			isGroupLive = false;

			// 提示错误并关闭页面
			if (status == 32890
					|| status == 32889) {
				CCDialogRouter service=BridgeServiceManager.getInstance().getService(CCDialogRouter.class);
				if (service!=null){
					service.showSingleDialog(getApplicationContext(),
							getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_client_error_1),
							 getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_illegal_notification_done),
							null);
				}

				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			// This status only shows a toast; the page stays open.
			if (status == -10002) {
				ToastUtils.makeText(getApplicationContext(),
						com.quavivik.ralnotor.live.R.string.errorCode_10002, Toast.LENGTH_LONG)
					.show();
			}
		}
	}

	private void onActivityInfo(long groupId, int status, ActivityInfo activityInfo, boolean isNotifyStart, boolean ignoreFlowPermissionDialog) {
		// An activity state of 0 takes the inactive path. Any other state is gated behind the 4G
		// tip dialog, whose negative action finishes the page.
		if (activityInfo.getActivityState() == 0) {
			hideLoadingDialog();
			hideTip4GDialog();
			adjustInactiveBoardDrawer();

			updateUIByActiveStatus(false);
			GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
			switchActive(false);
			checkOrientation(Configuration.ORIENTATION_PORTRAIT, true);
			clearBannerView();
		} else {
			// Captured before the 4G dialog, so the positive action uses the state as it was when
			// the dialog opened.
			final boolean isLive = isLive();
			showTip4GDialog(new CommonDialogCallback() {
				@Override
				public void doPositiveAction() {
					if (isLive) {
						switchLive(true);
						if (mLiveSaleView!=null){
							if (activityInfo.getUserIds()!=null){
								// The seller id is narrowed from long to int.
								mLiveSaleView.showSaleInfo((int) activityInfo.getUserIds().getLiveSeller());
							}
						}
					} else {
						switchActive(true);
					}
					// 直播中或者开始直播，都需要获得音视权限
					requestPermissionOfLive(new PermissionCallback() {
						@Override
						public void permissionGranted() {
							if (isActivityFinished()) {
								return;
							}
							requestMediaInfo();

							CCLiveEnableShell shell= BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
							boolean enableFlowWindow=true;
							if (shell!=null){
								enableFlowWindow=shell.flowEnable();
							}
						    // 请求通知权限
							requestPostNotificationPermission();

							// The float window is skipped when the shell disables it. Below
							// Android M no overlay permission is checked. Only an already
							// displayed flow is updated, never created.
							if (enableFlowWindow && (!FlowPermissionManager.INSTANCE.isOverAndroidM() ||
									FlowPermissionManager.INSTANCE.applyFloatWindow(getActivity(),ignoreFlowPermissionDialog))) {
								if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId) ) {
									// This shadows the callback's activityInfo and reads the
									// cached info for mSubjectId at grant time.
									ActivityInfo activityInfo=GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
									FlowModel model = new FlowModel();
									if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
										model.setStatus(FlowStatus.PAUSE);
									} else {
										model.setStatus(FlowStatus.LIVE);
									}
									model.setGroupId(mSubjectId);
									if (activityInfo!=null&&activityInfo.getLiveInfo()!=null){
										model.setUrl(activityInfo.getLiveInfo().getImageUrl());
									}
									FlowServiceImpl.INSTANCE.updateFlow(model);
								}
							}

							// Except when mGroupNextType is 7, the banner waits for both the
							// activity-info and power replies. Both flags are reset after it is
							// drawn.
							if (mGroupNextType == 7) {
								updateBannerView();
							} else {
								isActivityInfoReturned = true;
								if (isPowerReturned) {
									updateBannerView();
									isPowerReturned = false;
									isActivityInfoReturned = false;
								}
							}

							if (mLiveToolPanelView!=null){
								mLiveToolPanelView.requestNewWidget();
							}
						}

						@Override
						public void permissionDenied() {
							hideLoadingDialog();
							if (!isActivityFinished()) {
								getActivity().finish();
							}
						}
					});
				}

				@Override
				public void doNegativeAction() {
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			});
			// Remaining rest in seconds is restTime minus the seconds elapsed since timerBegin,
			// using the server-offset clock. For example, restTime 600, timerBegin 1000 and a
			// clock of 1,120,000 ms give 600 - (1120 - 1000) = 480. The result goes negative once
			// the rest has run out.
			if (activityInfo.getK12Info()!=null&&activityInfo.getK12Info().getHavingRest()){
				long timerBegin=activityInfo.getK12Info().getTimerBegin();
				startRest((int) (activityInfo.getK12Info().getRestTime()-(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()/1000-timerBegin)));
			}
			checkCoustomLogo(activityInfo.getCustomLogo());
		}
	}

	/**
	 * Runs only on Android 13 and later while notifications are off, and prompts at most once per
	 * calendar day. A stored value of 0 means it was never asked.
	 */
	private void requestPostNotificationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& getActivity() != null
				&& !getActivity().isFinishing()) {
			NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			if (!manager.areNotificationsEnabled()) {
				long poster = PreferenceHelper.instance(getActivity()).getLong("module_live", "live_post_notification", 0L);
				// 是否需要弹窗
				long nowTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
				boolean showPostNotification = poster <= 0L;
				if (!showPostNotification) {
					// Days are compared as yyyyMMdd in the default locale and time zone. Passing
					// local midnight allows a new prompt even under 24 hours later.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
					// 相同日期不能弹窗
					if (TextUtils.equals(format.format(nowTime), format.format(poster))) {
						showPostNotification = false;
					} else {
						showPostNotification = true;
					}
				}

				if (showPostNotification) {
					// The time is saved before asking, so a denial still uses up that day's
					// prompt.
					PreferenceHelper.instance(getActivity()).putLong("module_live", "live_post_notification", nowTime);
					// Both outcomes are ignored; the live flow does not depend on this permission.
					PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.POST_NOTIFICATIONS, new PermissionXCallback() {
						@Override
						public void permissionDenied() {

						}

						@Override
						public void permissionGranted() {

						}
					});
				}
			}
		}
	}


    /**
     * 上麦时请求开启群活动
     */
    private void requestActiveByOnMic(){
        // Wraps the proxy callback in an Observable. The call runs on the executor scheduler and
        // the result is handled on the main thread, so the dialog and toast work in the error
        // handler runs on the UI thread.
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // The cast keeps only the low 32 bits of the long mSubjectId.
                ProxyFactory.getInstance().getTGroupProxy().startGroupActiveByOnMic((int)mSubjectId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The proxy callback can arrive after the subscription is disposed, so the
                        // emitter is checked before every emit.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(result, resultMsg));
                        }
                    }
                });

            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        LogUtils.d("GroupLiveFragment", "requestActiveByOnMic onSuccess result= "+result);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only RxException carries a server result code. Any other throwable is
                        // only printed.
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            LogUtils.w("GroupLiveFragment", "requestActiveByOnMic onFailure");
                            LogUtils.d("GroupLiveFragment", String.format("result = %d, resultMsg = %s", rxException.getResult(), rxException.getResultMsg()));
                            dismissCommonDialog();
                            // -10002 is the only result code with its own long toast. Other codes
                            // only dismiss the common dialog and are logged.
                            if(rxException.getResult()==-10002){
                                ToastUtils.makeText(getApplicationContext(), com.quavivik.ralnotor.live.R.string.errorCode_10002, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                },
                new Action() {
                    // Completion needs no action because the success handler has already logged
                    // the result.
                    @Override
                    public void run() throws Exception {

                    }
                }
        ), getActivity());
    }

    /**
     * 获取累计在线人数
     */
    private void getGroupLiveViewersCount(){
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupProxy().getGroupLiveViewersCount((int)mSubjectId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(result, resultMsg));
                        }
                    }
                });

            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        LogUtils.d("GroupLiveFragment", "getGroupLiveViewersCount onSuccess result= "+result);
                        // The count is stored even when it is zero or the list fragment is absent.
                        // It is pushed to the list only when it is positive, so a zero result
                        // never replaces a shown number.
                        mAccumulatedNumberCount=result;
                        if(mMicAndHandUpListFragment!=null){
                            // Zero and negative counts are never shown.
                            if(mAccumulatedNumberCount>0){
                                mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            LogUtils.w("GroupLiveFragment", "getGroupLiveViewersCount onFailure result= " + rxException.getResult() );
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                },
                new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }
        ), getActivity());
    }

    private void requestMediaInfo() {
        // When the activity is not visible, the request is deferred by setting isNeedRequestMeida
        // and returning. The flag is cleared only when a request actually goes ahead.
        if (!checkCurrentActivityIsVisible()){
            isNeedRequestMeida = true;
            return;
        } else {
            isNeedRequestMeida = false;
        }

        /**
         * 判定是否存在连接，不存在直接提示请检查网络
         */
        dismissCommonDialog();
        // With no network at all, only a toast is shown and media is not created.
        if (!DeviceUtils.isNetwork(getActivity())) {
            showDisconnectDialog(getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_network_error_tip));
            return;
        }
        // This only warns. Media still starts on a mobile network. The hint is skipped when
        // third-party media is already playing or the 4G tip is not needed.
        if (!DeviceUtils.isWIFINet(getActivity()) && !GroupStatusManager.getInstance().isThirdMediaPlayed() && GroupStatusManager.getInstance().isNeed4GTip()) {
            showNoWifi();
        }
        LogUtils.d("GroupLiveFragment", "start media; mSubjectId = " + mSubjectId);

        // The channel is entered only after create succeeds. On failure the user sees a short
        // toast and no channel is entered.
        if (MediaServiceImpl.INSTANCE.create(getApplicationContext(), mSubjectId, 0L, 0)) {
            MediaServiceImpl.INSTANCE.enterChannel(mSubjectId);
        } else {
            ToastUtils.showShortToast(getApplicationContext(), com.quavivik.ralnotor.live.R.string.live_error_media_service);
        }
    }


    /**
     * Dismisses any common dialog and shows a short toast with a fixed resource text.
     */
    private void showDisconnectDialog(String msg) {
        dismissCommonDialog();
        ToastUtils.showShortToast(getApplicationContext(), com.quavivik.ralnotor.live.R.string.live_load_net_error);
    }

    /**
     * Skipped when the activity is gone or finishing. Any previous common dialog is dismissed
     * first, so mCommonDialog holds at most one dialog. The positive button passes result on to
     * requestGroupJoin.
     */
    private void showAddGroupDialog(final int result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonAlertDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string.live_add_group_title) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_add_into_group) //内容
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            requestGroupJoin(result);
                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }

    /**
     * 离开群直播
     */
    private void leaveLiveGroup() {
        // Order matters: the group is marked not live and the local video flag is reset to false
        // first, so every early exit below leaves it false. It becomes true again only if joinLive
        // succeeds and the current user has video.
        GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
        recordBoardStatus();
        GroupStatusManager.getInstance().setHasLocalVideo(false);
        if (flowCondition()) {
            if (DeviceUtils.isNetwork(getActivity())) {
                if (MediaServiceImpl.INSTANCE.joinLive(mSubjectId)) {
                    int id = getCurrentUserId();
                    boolean hasLocal = false;
                    // An id of -1 means there is no current user, and hasLocal then stays false.
                    if (id != -1) {
                        hasLocal = mContentPresenter.hasVideo(id);
                    }
                    // The video is paused whenever joinLive succeeds. The server is asked to pause
                    // only when the current user has a local video.
                    MediaServiceImpl.INSTANCE.pauseVideo();
                    GroupStatusManager.getInstance().setHasLocalVideo(hasLocal);
                    if (hasLocal) {
                        ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int)mSubjectId);
                    }
                }
            }
        }
        // The activity is finished on every path, even when the flow, network or joinLive checks
        // fail.
        if (getActivity() != null) {
            getActivity().finish();
        }

    }


    /**
     * Same guard as the other common dialogs. Both buttons only close the dialog.
     */
    private void showGroupMemberFullDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string
                                    .live_invite_group_num_limit6) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {

                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }

    private void showAddGroupNoRightDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string.live_add_group_no_right) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {

                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }


    private void showLoadingDialog() {
        // The null check stops a second loading dialog from stacking on the first. The dismiss
        // listener clears the field however the dialog goes away, so a later call can create a new
        // one.
        if (getActivity() != null && !getActivity().isFinishing() && mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(getActivity(), null, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                }
            });
        }

    }

    private void hideLoadingDialog()
    {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // The dismiss listener also nulls the field, so clearing it here again is harmless.
            mLoadingDialog = null;
        }
    }

    private void showNoWifi() {
        LogUtils.d("GroupLiveFragment", "showNoWifi");
        ToastUtils.makeText(
                getApplicationContext(),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_not_wifi_live),
                Toast.LENGTH_SHORT
        ).show();
    }

    private void showHandDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_hand_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // The drawer is closed before handDown, which runs only when the mic and
                        // hand-up fragment exists.
                        closeDrawer(false);
                        if (mMicAndHandUpFragment != null) {
                            mMicAndHandUpFragment.handDown();
                        }

                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }

    private void showMicDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mic_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // The drawer is closed before micDown, which runs only when the mic and
                        // hand-up fragment exists.
                        closeDrawer(false);
                        if (mMicAndHandUpFragment != null) {
                            mMicAndHandUpFragment.micDown();
                        }
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }


    private void showLocalVideoDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_video_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Closes the drawer, then ends local video and voice for this subject.
                        closeDrawer(false);
                        mVideoPresenter.finishLocalVideoAndVoice((int)mSubjectId);
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }


    private void dismissCommonDialog() {
        // The field is cleared only when the dialog is showing. A dialog that exists but is hidden
        // stays referenced and is replaced on the next show.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    private void unregisterGlobalListener() {
        // Makes the teardown run at most once per fragment instance; repeat calls return at once.
        if (hasUnregisterListener) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "unregisterGlobalListener");
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveUpdateNotifyCallBack(mSubjectId);
        // Some unregister calls take only mSubjectId and others take the callback object, so the
        // callback fields must still hold the exact instances that were registered when this runs.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveInfoNotifyCallBack(mSubjectId,activityInfoChangeNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(groupStartLiveNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopLiveNotify(mSubjectId, groupStopLiveNotify);
        // The flag is set before the remaining removals run, so if any later call here throws,
        // every later call to this method returns early and skips those removals.
        hasUnregisterListener = true;
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupFuncUseBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMediaInitedObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupEngineTypeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterCloseFlowNotifyCallBack(closeFlowNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getMediaInfoRequestObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupRemindStopLiveCallback(groupRemindStopLiveVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupAcceptInviteNotify(acceptInviteNotify);
        ProxyFactory.getInstance().getUINotifyProxy().getEarthQuakeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupLiveCopyrightSettingChangedNotify(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupRemainLiveTimeCallback(groupRemainTimeVoNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTopToolNtf(topToolNtfVONotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterVideoQueueNtf(videoQueueNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterSilentListNtf(silentListNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterDiscussNumNtf(mSubjectId);

    }

    /**
     * Registers this fragment and the per-subject callbacks for the whole live screen. mSubjectId
     * must be set first because most registrations are keyed by it. Each callback field is passed
     * by reference as it is at this moment, so it must already be assigned, and the same instance
     * must be kept for the matching unregister call.
     */
    private void registerGlobalListener()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
        //3.1.管理员权限更改通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        //其它的设置变更
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().addObserver(this);
        //2.2.每个功能的独立状态
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupFuncUseBitmaskObservable().addObserver(this);
        //3.3.媒体初始化状态相应
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMediaInitedObservable().addObserver(this);
        //记录群的AppBitmask
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().addObserver(this);
        //监听群用户本人的身份
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().addObserver(this);
        //3.6.群engine类型
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupEngineTypeObservable().addObserver(this);
        //3.7.群道具红点观察者
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getMediaInfoRequestObservable().addObserver(this);

        //地震速率回调
        ProxyFactory.getInstance().getUINotifyProxy().getEarthQuakeObservable().addObserver(this);

        //群聊回调
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack( mSubjectId, new NotifyCallBack<GroupNotifyInfo>()
        {
            // Close and Finish end the screen. Refresh updates the title, control view and bridge
            // service. OpenTypeChanged may end the screen for some identities.
            @Override
            public void onNotify( final GroupNotifyInfo groupNotifyInfo )
            {
                LogUtils.d("GroupLiveFragment", "GroupChatNotifyCallBack notify type:" +  groupNotifyInfo.getNotifyType());
                // Every branch below may call getActivity().finish(), so all handling is skipped
                // once the host activity is finishing.
                if( isActivityFinished() )
                {
                    return;
                }

                if ( groupNotifyInfo.getNotifyType()  == GroupNotifyInfo.NotifyType.Close ||
                        groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Finish )
                {
                    getActivity().finish();
                }
                else if ( groupNotifyInfo.getNotifyType()  == GroupNotifyInfo.NotifyType.Refresh )
                {
                    updateGroupTitleInfo();
                    if( mControlFragment != null )
                    {
                        mControlFragment.updateView();
                    }
                    // The bridge service may not be registered, so the null check is needed before
                    // passing on the self info change.
                    CCGroupLiveServiceInner service = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if (service != null) {
                        service.groupMyselfInfoChange(mSubjectId);
                    }
                }
                else if( groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged )
                {
                    // The group can be gone by the time this notify arrives. With no GroupVo there
                    // is nothing to check, so the screen closes.
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo( groupNotifyInfo.getGroupId() );
                    if( groupVo == null )
                    {
                        getActivity().finish();
                        return;
                    }
                    GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
                    UserInfo userInfo = null;
                    if( groupSelfInfo != null )
                    {
                        userInfo = groupSelfInfo.getUser();
                    }
                    // 开放类型为1时，身份为5或6的用户退出
                    if( groupVo.getOpenType() == 1
                            && userInfo != null
                            && ( ( userInfo.getIdentity() == 5 )
                            || ( userInfo.getIdentity() == 6 ) ) )
                    {
                        getActivity().finish();
                        return;
                    }
                }
            }
        });
        //活动更新
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveUpdateNotifyCallBack(mSubjectId,
                new NotifyCallBack<Long>()
                {
                    @Override
                    public void onNotify(final Long subjectId )
                    {
                        LogUtils.d("GroupLiveFragment", "TGroupActiveUpdateNotify");
                        // The callback carries its own subject id. Only updates for the subject
                        // this fragment shows are handled.
                        if( subjectId.longValue() == mSubjectId )
                        {
                            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo( mSubjectId );
                            if( activityInfo == null )
                            {
                                return;
                            }
                            short activeStatus = activityInfo.getActivityState();
                            LogUtils.d("GroupLiveFragment", "TGroupActiveUpdateNotify: activeStatus = " + (int) activeStatus);
                            // Only status 0 is acted on; any other value changes nothing here. The
                            // teardown hides the loading and 4G dialogs, resets the board and UI,
                            // clears the live flag in GroupStatusManager, then switches off active
                            // mode.
                            if( activeStatus == 0 )
                            {
                                //关闭loading菊花
                                hideLoadingDialog();
                                hideTip4GDialog();
                                adjustInactiveBoardDrawer();
                                updateUIByActiveStatus( false );
                                GroupStatusManager.getInstance().setGroupLive( false, mSubjectId );

                                switchActive( false );

                                // Members stay on the group screen after the activity ends.
                                // Everyone else leaves, unless the host is already finishing.
                                if( !isGroupMember( getUserIdentify() ) && !isActivityFinished()  )
                                {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });

        // activityInfoChangeNotify is registered as a field, so it can later be passed to an
        // unregister call by the same reference.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveInfoNotifyCallBack( mSubjectId, activityInfoChangeNotify );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().addObserver(this);

        //群组开始推流
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mSubjectId, groupStartLiveNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopLiveNotify( mSubjectId, groupStopLiveNotify );

        // Reset once the start/stop live notifies are registered, so a later unregister pass sees
        // the listeners as live again.
        hasUnregisterListener = false;

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerCloseFlowNotifyCallBack( mSubjectId, closeFlowNotify );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().addObserver( this );

        //群禁言设置
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().addObserver(GroupLiveFragment.this);

        //群直播结束提醒回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupRemindStopLiveCallback(mSubjectId, groupRemindStopLiveVoNotifyCallBack);

        //接受邀请媒体切换
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupAcceptInviteNotify(mSubjectId, acceptInviteNotify);

        //包房保护模式通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveCopyrightSettingChangedNotify(mSubjectId, mProtectionConfigVoNotifyCallBack);

        //群剩余直播时间回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupRemainLiveTimeCallback(mSubjectId, groupRemainTimeVoNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTopToolNtf( mSubjectId, topToolNtfVONotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerVideoQueueNtf( mSubjectId, videoQueueNtfVoNotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerSilentListNtf( mSubjectId, silentListNtfVoNotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussNumNtf( mSubjectId, discussNumNotify );
    }

    /**
     * True when either discuss screen is the app's top activity.
     */
    private boolean isDiscussInTop() {
        return Foreground.get(getApplicationContext()).isAppTopActivity(DiscussActivity.class.getName()) ||
                Foreground.get(getApplicationContext()).isAppTopActivity(DiscussListActivity.class.getName());
    }

    /**
     * Runs when the group starts pushing its stream. It tells the host to switch to live, closes
     * any notice dialog, and refreshes the viewer count.
     */
    private void startGroupLiveNotify()
    {
        LogUtils.e( "DDTAG","showTip4GDialog ---> registerGroupStartLiveNotify" );
        if( mLiveFragmentListener != null )
        {
            mLiveFragmentListener.switchLive( true );
        }
        // The dialog is dropped after dismissing so later checks do not see a stale instance.
        if( mNoticeDialog != null && mNoticeDialog.isShowing() )
        {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }

        // Both "returned" flags are set before checkSwitchActive so it runs with the two info
        // responses treated as already received. Here it is called with true, false.
        isMyselfInfoReturned = true;
        isActivitySimpleInfoActiveReturned = true;
        checkSwitchActive( mSubjectId, true, false);
        getGroupLiveViewersCount();
    }

    /**
     * 注册直播类群组的事件监听
     */
    private void registerGroupLiveListener()
    {
        //1.地址更改通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        //监听踢人回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().addObserver(this);
        //直播通知回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveNotifyCallBack(mSubjectId, groupLiveNotifyCallBack);
        //停止活动回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopActivityNotifyCallBack(mSubjectId, groupStopActivityNotifyCallBack);
        //直播观看人数变化回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveViewerCountChangeNotify(mSubjectId, mAccumulatedNumberCountNotifyCallBack);

        //授权白板回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBAuthorizeNotifyCallBack(mSubjectId, groupWBAuthorizeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, groupWBDeAuthorizeNotifyCallBack);

        //发送邀请视频主播队列推送回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoNotify(inviteVideoNotifyCallBack);

        //注册老师状态回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerLiveOperatorStateNotify(mSubjectId, liveOperatorStateVoCallBack);

        //节目单开始播放回调
        ProxyFactory.getInstance().getUINotifyProxy().registerProgramDetailResumeNotifyCallBack(programDetailResumeCallback);

        //发送老师上麦邀请回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicUpMeRequestNotify(inviteMicNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerRestNotifyCallBack(mSubjectId, restNotifyCallBack);
    }

    /**
     * 反注册直播类群组的事件监听
     */
    private void unregisterGroupLiveListener()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveNotifyCallBack(mSubjectId, groupLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopActivityNotifyCallBack(mSubjectId, groupStopActivityNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBAuthorizeNotifyCallBack(mSubjectId, groupWBAuthorizeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, groupWBDeAuthorizeNotifyCallBack);

        // Unlike its registration, this call passes only the callback, with no subject id.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveViewerCountChangeNotify(mAccumulatedNumberCountNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoNotify(inviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterLiveOperatorStateNotify(liveOperatorStateVoCallBack);

        // This unregister passes no callback at all.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramDetailResumeNotifyCallBack();

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMicUpMeRequestNotify(inviteMicNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterRestFlowNotifyCallBack( restNotifyCallBack );
    }

    private void requestGroupJoin(final int groupId) {
        // 判断群是否已满员
        if (ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId)) {
            showGroupMemberFullDialog();
            return;
        }

        // 群验证消息类型
        int verifyType = ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId);
        if (verifyType == 2) {
            showAddGroupNoRightDialog();
        } else {
            if (!DeviceUtils.isNetwork(getActivity())) {
                ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_load_net_error),
                        Toast.LENGTH_LONG).show();
                return;
            }

            // 群加入验证类型
            final int groupVerifyType = verifyType;

            //判断群是否需要验证
            if (groupVerifyType == 1) {
                //跳转到验证界面
                gotoConfirmActivity(groupId);
            } else {
                try {
                    RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                            ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin(groupId, CCAccountDataManager.getInstance().getUserName(), new ProxyCallBack<String>() {
                                @Override
                                public void onSuccess(String msgResult) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(msgResult);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String message) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new RxException(errorCode, message));
                                    }
                                }
                            });
                        }
                    }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String returnObj) throws Exception {
                            if (ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId) == 1) {
                                ToastUtils.makeText(getApplicationContext(), R.string.live_apply_join_group_success, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            ToastUtils.makeText(getApplicationContext(), R.string.live_apply_join_group_fail, Toast.LENGTH_LONG).show();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    }), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void gotoConfirmActivity(long groupId) {
        CCLiveRouter service = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (service != null) {
            service.gotoConfirmActivity(getActivity(), groupId);
        }
    }

    @Override
    public void onAction(final MessageVo message, int action) {
        if (message == null) {
            return;
        }

        switch (action) {

            case 7: {//引用

                queteMessage(message);

                break;
            }

            case 1: {

                ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(message.getSubjectId(), new ProxyCallBack<GroupVo>() {

                    @Override
                    public void onSuccess(GroupVo groupVo) {
                        if (groupVo == null)
                            return;
                        if (isActivityFinished()) {
                            return;
                        }

                        gotoInviteFansActivity(message.getSubjectId());

                        sendBIReportInviteFriend();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {

                    }
                });

                break;
            }

            case 2: {

                ShareGroupUtil.shareGroup(getActivity(), (int) message.getSubjectId(), mGroupName);

                break;
            }

            case 3: {
                handleUserHeadIconClick((int) message.getFromId(), !isGroupActive ? 4 : 1);
                break;
            }

            case 4: {
                int userId = (int) message.getFromId();
                if (userId == CCAccountSDK.getInstance().getUserId()) {
                    return;
                }
                if (!CCAccountSDK.getInstance().isRegisterUser()) {//未注册用户禁止@

                    return;
                }

                if (!checkInGroup()) {
                    return;
                }

                if (!GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 102)) {
                    return;
                }

                String gNickName = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId);
                UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(userId);
                if (userInfoVo != null) {
                    AtElement atElement = new AtElement();
                    atElement.setUserId(userId);
                    atElement.setUserName(userInfoVo.getUserName());
                    atElement.setNickName(userInfoVo.getNickName());
                    atElement.setgNickName(gNickName);
                    sendMsgViewV2.addAtToEditText(atElement, 2);
                }

                break;
            }

            case 5: {
                gotoGroupCard();
                break;
            }

            case 6: {
                ActivityInfo mediaInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
                boolean isAudioActive = mediaInfo != null && mediaInfo.getActivityState() == 1;//流媒体是否在直播
                if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive() || isAudioActive) {//直播过程中点击语音消息不能播放
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_live_stop_listen_audio), Toast.LENGTH_SHORT).show();
                } else {//播放语音消息
                    if (mChatFragment != null) {
                        mChatFragment.playVoice(message, true);
                    }
                }
                break;
            }
        }
    }

    /**
     * 引用消息
     *
     * @param message 被引用的消息
     */
    private void queteMessage(MessageVo message) {

        if (!CCAccountSDK.getInstance().isRegisterUser()) {//未注册用户禁止引用
            return;
        }
        if (!checkInGroup()) {
            return;
        }

        StringBuilder messagecontent = new StringBuilder();
        if (message.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
            //富文本消息
            RichText richText = ChatUtils.getRichText(message);
            if (richText != null) {
                String content = richText.getDisplayContent();
                if (richText.isAtAll()) {//@全体成员 特殊处理
                    content = getString(R.string.live_at_all) + "\n" + content;
                }
                if (content.length() > 1000) {//如果字数超过1000，截取前999个
                    messagecontent.append(content.substring(0, 999));
                } else {
                    messagecontent.append(content);
                }
            }
        } else {
            //其他内容
            messagecontent.append(message.getContent());
        }

        String marksStr = "\u0002\u0002\u0002";

        int startIndex = messagecontent.toString().lastIndexOf(marksStr);
        //如果消息中已有引用标示，则只取标示以后的内容
        if (startIndex != -1) {
            String subMsg = messagecontent.toString().substring(startIndex + marksStr.length(), messagecontent.length());
            messagecontent.setLength(0);
            messagecontent.append(subMsg);
        }

        //消息内容太长时，只显示前199个字符，结尾加"..."
        if (messagecontent.length() > 200) {
            String msgstr = messagecontent.toString().substring(0, 199);
            messagecontent.setLength(0);
            messagecontent.append(msgstr);
            messagecontent.append("...");
        }

        //去除首部换行
        String contentStr = messagecontent.toString();
        if (contentStr.startsWith("\r\n")) {
            messagecontent.replace(0, 2, "");
        } else if (contentStr.startsWith("\n")) {
            messagecontent.replace(0, 1, "");
        }

        //加上消息引用标示字符
        messagecontent.append("\r\n");
        messagecontent.append("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        messagecontent.append(marksStr);
        messagecontent.append("\r\n");

        //显示该条消息的用户名
        int userId = (int) message.getFromId();
        UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser((int) message.getFromId());

        if (userInfoVo != null) {
            String userName = LogicVoConvertUtils.getUserShowName(userId,
                    userInfoVo.getUserName(),
                    userInfoVo.getNickName(),
                    "",
                    ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId));
            messagecontent.insert(0, userName + "\uff1a");
        }

        //将引用消息内容设置到文本框
        sendMsgViewV2.addEditContent(messagecontent.toString(), false, false);

        //如果引用的是其他用户消息，则在文本框中@该用户
        if (userId != CCAccountSDK.getInstance().getUserId() && userInfoVo != null) {
            AtElement atElement = new AtElement();
            atElement.setUserId(userId);
            atElement.setUserName(userInfoVo.getUserName());
            atElement.setNickName(userInfoVo.getNickName());
            atElement.setgNickName(ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(mSubjectId, userId));
            sendMsgViewV2.addAtToEditText(atElement, 2);
        }

        //将光标移至结尾
        sendMsgViewV2.moveInputSelection(true);

    }

    private void readyMediaInfo(MediaInfo mediaInfo) {
        LogUtils.d("GroupLiveFragment", "readyMediaInfo");
        //关闭群状态加载对话框
        hideLoadingDialog();

        //标记群正在直播
        GroupStatusManager.getInstance().setGroupLive(true, mSubjectId);

        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);

        if (MediaServiceImpl.INSTANCE.isAliEngine()) {
            if (getActivity() != null)
                getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            if (mediaInfo.getAddress() == null) {
                this.mLiveExceptionView.setConnectionSuccess();
            }
        }

        //白板控制
        requestWBAuthorized(info != null && info.getUserIds() != null
                && (info.getUserIds().getWhiteBoard() != 0 || info.getUserIds().getPpt() != 0));

        if (isDrawerOpened) {
            if (previewWindow.getChildCount() == 0)
                clearVideoResource();
            setModeSave(false);

            //重新请求视频数据
            LogUtils.d("Optimize", "request group camera info...");
            this.mVideoPresenter.processGroupVideo((int) mSubjectId, isLecture() || ((info != null) && (info.getUserIds() != null) && (info.getUserIds().getVideo() != 0)));
            //请求Widget
            mWidgetPresenter.loadWidgets((int) mSubjectId);

            //刷新UI
            LiveRefreshEvent event = new LiveRefreshEvent();
            event.setLecture(isLecture());
            event.setMediaInfo(mediaInfo);
            event.setActiveInfo(GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId));
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof OnLiveEventListener) {
                    ((OnLiveEventListener) f).onRefreshEvent(event);
                }
            }

            checkAutoOnMic();

            //连麦 举手相关UI展示
            showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
            //刷新媒体成功
            if (mControlFragment != null)
                mControlFragment.resetMediaRefresh(true);

            if (mLiveExceptionView != null) {
                mLiveExceptionView.setRefreshViewEnable(true);
            }

            if (isMediaRefreshing) {
                isMediaRefreshing = false;
                biReportMediaRefreshResult(true);
            }
        }
    }

    private void checkAutoOnMic() {
        if (mExtraMicOn) {
            if (this.mMicAndHandUpFragment != null) {
                mMicAndHandUpFragment.redundantProcess();
            }
            mExtraMicOn = false;
        }
    }

    public void onMic(int subjectId) {
        LogUtils.d("GroupLiveFragment", "onMic");
        if (!DeviceUtils.isNetwork(getActivity())) {
            ToastUtils.makeText(getApplicationContext(), R.string.live_load_net_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        //判断用户是否在群中,不在则提示加入群组

        if (checkInGroup()) {
            //检查是否插入了耳机
            AudioManager audioManager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isWiredHeadsetOn()) {
                showAudioTipDialog();
            } else {
                startLiveByMyself();
            }
        } else {
            showAddGroupDialog(subjectId);
        }

        makeBI("click_tg_chat_plus_onmic", new Object[][]{{"groupid", mSubjectId}});
    }

    private void resetWareView() {
        for (Map.Entry<String, WareFragment> entry : wares.entrySet()) {
            entry.getValue().getParentView().setVisibility(View.GONE);
        }
    }

    private void displayWareView() {
        for (Map.Entry<String, WareFragment> entry : wares.entrySet()) {
            WareFragment wareFragment = entry.getValue();
            if (!wareFragment.isEmpty()) {     //只有被赋值过的小挂件，才需要显示
                wareFragment.getParentView().setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshAudioOnlyUI() {
        boolean isMicOn = (this.mMicAndHandUpListFragment != null) && (this.mMicAndHandUpListFragment.getMicCount() > 0);
        this.mLiveVodImg.setVisibility(isMicOn ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        Activity mActivity = getActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        MediaServiceImpl.INSTANCE.setMediaRecovery(false);

        mLiveTopicName = "";
        mSubjectId = getActivity().getIntent().getLongExtra("extra_subject_id", -1L);
        needSwitchActive = getActivity().getIntent().getBooleanExtra("extra_need_switch_active", false);
        isNotifyStart = getActivity().getIntent().getBooleanExtra("extra_notify_start", false);
        mSquareItemId = getActivity().getIntent().getLongExtra("square_item_id", -1L);

        GroupStatusManager.getInstance().setCurrentGroup(mSubjectId);
        this.mLivePresenter.setGroupId(mSubjectId);
        this.livePreviewView.configure((int) mSubjectId, getCurrentUserId());


        LogUtils.d("GROUP_OPEN_FLOW", "flowGroupId: " + FlowServiceImpl.INSTANCE.flowGroupId() + "; mSubjectId: " + mSubjectId);

        //恢复
        isGroupActive = false;
        isGroupLive = false;
        isNeedRequestMeida = false;
        mCategory = MessageVo.CATEGORY.GroupChat.getValue();
        mSubjectDomain = MessageVo.DOMAIN.Group.getValue();

        updateGroupTitleInfo();

        if (!isClassGroup()) {
            if (mLiveSaleView == null) {
                mLiveSaleView = new LiveSaleView(getActivity(), 0);
            }
            mLiveSaleView.setGroupId((int) mSubjectId);
            mLiveSaleView.setOnLiveSaleInfoListener(new LiveSaleView.OnLiveSaleInfoListener() {
                @Override
                public void liveSaleInfoShow(boolean isShow) {

                    bindLiveSaleView(isShow);

                    if (mNeedShowWitch) {
                        //埋点
                        biForGroupChatShow(isShow);
                    }
                }
            });
        }
    }

    private void disableOrEnableMicBtn(boolean isEnable) {
        // Does nothing before sendMsgControl exists or after destroy() has set it to null.
        if (sendMsgControl != null)
            sendMsgControl.disableOrEnableMicBtn(isEnable);
    }

    /**
     * With no activity info, only the group title is refreshed. The topic, teacher state and
     * live-service notification need live info. The lecture layer switch and the all-voice view
     * need only the activity info.
     */
    private void responseGroupActiveInfoUpdate() {
        updateGroupTitleInfo();
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (info != null) {
            if (info.getLiveInfo() != null) {
                mLiveTopicName = info.getLiveInfo().getName();
                mLastLiveContentId = info.getLiveInfo().getContentId();
                if (mControlFragment != null) {
                    mControlFragment.updateMainTitleView(mLiveTopicName);
                }

                LogUtils.d("GroupLiveFragment", "live topic name:" + mLiveTopicName);
                updateTeacherState();
                CCGroupLiveServiceInner liveService = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance()
                        .getService(CCGroupLiveService.class);
                if (liveService != null) {
                    liveService.liveInfoChange(mSubjectId, mGroupName, mLiveTopicName, mGroupMemberCount);
                }
            }
            // This runs even when live info is missing.
            if (isLecture()) {
                //文稿课切换成继续上课
                switchControlLayer(1);
            }
            //显示全员上麦
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.updateGroupAllVoiceView(info.getAllowVoice());
            }
        }
    }

    private void checkHasEvaluatedAndGoEvaluate() {
        LogUtils.d("GroupLiveFragment", "checkHasEvaluatedAndGoEvaluate .......");
        ProxyFactory.getInstance().getTGroupProxy()
                .checkHasEvaluatedLesson((int) mSubjectId, CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {
                        // A failed check also opens the evaluate page, so an error leads to the
                        // page being shown rather than skipped.
                        if (!ret) {
                            gotoEvaluatePage(false);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        LogUtils.d("GroupLiveFragment", String.format("result : %1$d; msg: %2$s", code, msg));
                        gotoEvaluatePage(false);
                    }
                });
    }

    private void sendBIReportEvaluateClick() {
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // teacherid is reported as 0 when there is no activity info.
        int teacherId = info != null ? info.getLecturer().getUserId() : 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("dev_type", "app");
        map.put("groupid", mSubjectId);
        map.put("teacherid", teacherId);
        map.put("userid", String.valueOf((CCAccountSDK.getInstance().getUserId())));
        BIReportUtils.onEvent(getActivity(), "evaluation_click", map);
    }

    private void showAudioTipDialog() {
        dismissCommonDialog();
        // Any open dialog is dismissed first, so mCommonDialog never loses track of a dialog that
        // is still showing.
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_headset_for_mic_confirm),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mic_continue),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_negative_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        startLiveByMyself();
                        makeBI("click_mictestalert_continue", null);
                    }

                    @Override
                    public void doNegativeAction() {
                        dismissCommonDialog();
                    }
                });
        makeBI("mictest_alert_showup", null);
    }

    private void startLiveByMyself() {
        LogUtils.d("GroupLiveFragment", "startLiveByMyself");
        // The extra-mic flag and the chat-panel origin are both set before the activation request
        // is made.
        mExtraMicOn = true;
        if (mMicAndHandUpFragment != null) {
            mMicAndHandUpFragment.setIsOnMicFromChatPanel(true);
        }
        requestActiveByOnMic();
    }

    /**
     * The requested orientation is reapplied only when becoming active. The group title is
     * refreshed only when becoming inactive. The mic button is disabled while active.
     */
    private void updateUIByActiveStatus(boolean isActive) {
        LogUtils.d("GroupLiveFragment", "updateUIByActivateStatus:" + isActive);
        if (isActive) {
            showBoardContentView();
            if (mChatFragment != null) {
                mChatFragment.switchActiveMode(isActive);
            }
            disableOrEnableMicBtn(false);
            preOrientation(getRequestedOrientation());
        } else {
            hideBoardContentView();
            updateGroupTitleInfo();
            if (mChatFragment != null) {
                mChatFragment.switchActiveMode(isActive);
            }
            disableOrEnableMicBtn(true);
        }
    }

    /**
     * The normal layer is always refreshed. The title shows the live topic while live and a fixed
     * "in live" string otherwise.
     */
    private void updateUIByLiveStatus(boolean isLive) {
        LogUtils.d("GroupLiveFragment", "updateUIByLiveStatus:" + isLive);
        if (mControlFragment != null) {
            mControlFragment.updateNormalLayerUIByActiveStatus();
        }
        if (isLive) {
            if (mControlFragment != null) {
                mControlFragment.updateMainTitleView(mLiveTopicName);
            }
        } else {
            if (mControlFragment != null) {
                mControlFragment.updateMainTitleView(getApplicationContext()
                        .getString(com.quavivik.ralnotor.live.R.string.live_group_in_live));
            }
        }
    }

    private boolean checkInGroup() {
        return ProxyFactory.getInstance().getTGroupProxy()
                .isMyselfGroupMember(mSubjectId);
    }

    private void updateTeacherState() {
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        boolean isPause;
        if (info != null && info.getLiveInfo() != null) {
            isPause = info.getLiveInfo().getPaused();
        } else {
            isPause = false;
        }
        // teacherOfflineLabel must already be bound, since it is used without a null check. With
        // no live info the label is hidden.
        teacherOfflineLabel.setVisibility(isPause ? View.VISIBLE : View.GONE);
    }

    /**
     * Media recovery is switched off and the group is closed first. After that there are three
     * cases. If the flow is displaying this group, destroyFlow is set and the flow's group id
     * equals mSubjectId, both the media and the flow are destroyed. If destroyFlow is set but no
     * flow is displaying this group, only the media is destroyed. Otherwise nothing more happens.
     */
    private void groupDestroy() {
        MediaServiceImpl.INSTANCE.setMediaRecovery(false);
        GroupServiceImpl.INSTANCE.close(mSubjectId, null);
        if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
            //Flow在群活动页
            boolean isDestroyInNow = destroyFlow && FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId;
            if (isDestroyInNow) {
                LogUtils.d("CREATE_FLOW", "groupDestroy destroy flow");
                //销毁能力的同时 销毁flow
                MediaServiceImpl.INSTANCE.destroy(0);
                FlowServiceImpl.INSTANCE.destroyFlow();
            } else {
                LogUtils.d("CREATE_FLOW", "groupDestroy no need destroy flow");
            }
        } else if (destroyFlow) {
            //Flow没在群活动页
            LogUtils.d("CREATE_FLOW", "groupDestroy has no Flow");
            MediaServiceImpl.INSTANCE.destroy(0);
        } else {
            LogUtils.d("CREATE_FLOW", "groupDestroy no need destroy flow");
        }
    }

    /**
     * Runs at most once, because isDestroyed is checked here. The control fragment's dialog is
     * dismissed before the flag is set. Listeners and presenters are unregistered before
     * clearFragment() drops the fragment references, so no callback can reach a fragment field
     * after it has been set to null.
     */
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "destroy body method");
        if (mControlFragment != null) {
            mControlFragment.dismissDialog();
        }
        isDestroyed = true;
        GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
        dismissCommonDialog();
        hideLiveEntrance();
        unregisterGlobalListener();
        unregisterGroupLiveListener();

        if (mLiveToolPanelView != null) {
            mLiveToolPanelView.detachFromParent();
        }

        if (sendMsgControl != null) {
            sendMsgControl.unRegisterListener();
            sendMsgControl.destroy();
            // Setting it to null makes later mic-button updates do nothing.
            sendMsgControl = null;
        }
        if (mLivePresenter != null) {
            mLivePresenter.unRegister(this);
        }
        if (mContentPresenter != null) {
            mContentPresenter.unRegister(this);
        }
        if (mVideoPresenter != null) {
            mVideoPresenter.unRegister(this);
        }
        if (mWidgetPresenter != null) {
            mWidgetPresenter.unRegister(this);
        }
        // After dispose(), any disposable later added to this container is disposed immediately.
        // clear() then empties whatever it still holds.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }

        GroupStatusManager.getInstance().clearCurrentGroup();

        PhotoSelector.getInstance().removePhotoSelectorInterceptListener(mPhotoSelectorInterceptListener);

        if (drawTextEditView != null) {
            drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
            drawTextEditView.setOnEditorActionListener(null);
            drawTextEditView.setSendClickListener(null);
            drawTextEditView.setShowingListener(null);
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mVoiceDialogLayer != null) {
            // Removes the pending limitDisappear callback so it cannot run after destroy.
            mVoiceDialogLayer.removeCallbacks(limitDisappear);
        }
        // deleteObservers clears every observer of the voice-change observable, not just this
        // fragment.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserVoiceChangeObservable().deleteObservers();
        clearFragment();
    }

    private void clearFragment() {
        if (wares != null) {
            wares.clear();
        }
        if (mChatFragment != null) {
            // Detaches the chat listeners before the reference is dropped below.
            mChatFragment.setChatActionListener(null);
            mChatFragment.setOnHidePanelAndKeyboardListener(null);
        }
        mMicAndHandUpListFragment = null;
        mMicAndHandUpFragment = null;
        mChatFragment = null;
        mControlFragment = null;
        mWidgetFragment = null;
        mAnswerFragment = null;
        relayVideoFg = null;
    }

    /**
     * mHandMicListView and mHandOrPlayerView are used without null checks, so the views must be
     * bound before this is called.
     */
    private void showBoardContentView() {
        mHandMicListView.setVisibility(View.VISIBLE);
        // The hand or mic view is offered only for a live, non-lecture session that is not a
        // mobile preview.
        showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
        mHandOrPlayerView.setVisibility(View.VISIBLE);
        //主讲讲稿、做题、H5 幻灯片
        displayWareView();
    }

    private void hideBoardContentView() {
        mHandMicListView.setVisibility(View.GONE);
        showOrHideHandOrMicView(false);
        //主讲讲稿与互动视频可见，做题、翻先ppt gone
        resetWareView();
    }

    private void showOrHideHandOrMicView(boolean isShow) {
        // The handle or mic view is forced hidden while the list fragment has local video or the
        // drawer is closed, whatever the caller asked for.
        if ((mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) || !isDrawerOpened) {
            isShow = false;
        }
        Log.d("CC_FIX", "mHandOrMicView isShow = " + isShow);
        if (isShow) {
            mHandOrMicView.setVisibility(View.VISIBLE);
        } else {
            mHandOrMicView.setVisibility(View.GONE);
        }
    }

    /**
     * isInEvaluatePage is set only after startWebActivity returns. A background return or an
     * exception while building the URL leaves it false, so a later call can still open the page.
     * URLEncoder.encode declares a checked exception, which is one reason for the try block.
     */
    private void gotoEvaluatePage(boolean isAutoTrigger) {
        //防止多次点击、自动评价和人工评价都需要拉起评价页面
        if (isInEvaluatePage) {
            return;
        }
        if (!checkCurrentActivityIsForeground()) {
            return;
        }

        try {
            String token = "";
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                token = CCAccountDataManager.getInstance().getAccessToken();
            }

            // The token stays empty for users who are not registered. triggerType is 1 for an
            // automatic trigger and 2 for a manual one. For example, a manual trigger by a guest
            // in group 123 appends
            // "?locationId=123&locationType=2&token=&scene=1&triggerType=2&platform=7&isShowClassInfo=false".
            String url = AppConfigContext.getInstance().getConfigValue("school_evaluation_submit_url")
                    + "?locationId=" + mSubjectId + "&locationType=2&token=" + token + "&scene=1&triggerType=" + (isAutoTrigger ? 1 : 2) + "&platform=7&isShowClassInfo=" + false;
            // On the CC domain the whole URL built above is URL-encoded and passed as the url
            // parameter of the browser's redirect/oauth address.
            if (CCCoreEngine.getInstance().isCCDomain()) {
                url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "redirect/oauth?url=" + URLEncoder.encode(url, "UTF-8");
            }

            CCBrowserSDK.getInstance().startWebActivity(getActivity(),
                    getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_room_class_evaluate_title),
                    url, false);

            isInEvaluatePage = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendBIReportInviteFriend() {
        BIReportUtils.onEvent(getActivity(), "grpchat_createdmsg_invite", null);
    }

    /**
     * keyValues holds pairs of the form {key, value}. Each key is turned into a string with
     * toString(). A later pair with the same key overwrites the earlier one. A null keyValues
     * reports the event with a null map. An inner array shorter than two elements throws.
     */
    private void makeBI(String key, Object[][] keyValues) {
        HashMap<String, Object> infoMap = null;
        if (keyValues != null) { //其他元素内容，参数为两两一对，如：String[] actionParams = new String[]{"status","1"};
            infoMap = new HashMap<>();
            for (Object[] keyValue : keyValues) {
                infoMap.put(keyValue[0].toString(), keyValue[1]);
            }
        }
        BIReportUtils.onEvent(getApplicationContext(), key, infoMap);
    }

    private void orientationBI(String action) {
        // Each event carries, for example, {"grpid": 123, "grpname": name, "userid": "456",
        // "programid": current content id}.
        makeBI(action, new Object[][]{{"grpid", mSubjectId},
                {"grpname", mGroupName},
                {"userid", String.valueOf(CCAccountSDK.getInstance().getUserId())},
                {"programid", getCurrentContentId()}
        });
        LogUtils.d("GroupLiveFragment", "orientation bi :" + action);
    }

    /**
     * The activity name stays null when there is no activity or it is finishing. The
     * NullPointerException catch covers the activity going away between the repeated getActivity()
     * calls.
     */
    private boolean checkCurrentActivityIsForeground() {
        String currentIntactActivityName = null;
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                currentIntactActivityName = getActivity().getClass().getName();
            }
        } catch (NullPointerException e) {
            LogUtils.e("GroupLiveFragment", "checkCurrentActivityIsForeground getActivity() is null");
        }
        return Foreground.get(getApplicationContext()).isForeground() && Foreground.get(getApplicationContext()).isAppTopActivity(currentIntactActivityName);
    }

    private boolean checkCurrentActivityIsVisible() {
        String currentIntactActivityName = null;
        if (getActivity() != null) {
            currentIntactActivityName = getActivity().getClass().getName();
        }
        // Unlike the foreground check, this also counts as visible when ProgramDetailActivity is
        // the top activity.
        return Foreground.get(getApplicationContext()).isForeground() &&
                (Foreground.get(getApplicationContext()).isAppTopActivity(currentIntactActivityName) ||
                        Foreground.get(getApplicationContext()).isAppTopActivity("com.quavivik.ralnotor.content.ui.content.ProgramDetailActivity")
                );
    }

    private void gotoInviteFansActivity(long joinId) {
        CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (null != personalRouter) {
            // Does nothing when no personal router is registered.
            personalRouter.gotoInviteFansActivity(getActivity(), joinId, "box");
        }
    }

    @Override
    public void onClickTypeItem(int type) {
        lastWBType = type;
        if (mControlFragment != null) {
            mControlFragment.processSelectorResource(type);
        }

        // Index 4 is the text tool, as getWBType maps it to TEXT. The tip shows once per grant:
        // authorizedMyself arms the flag, and it is cleared here and in deAuthorizedMyself.
        if (type == 4) {
            if (GroupStatusManager.getInstance().isFirstClickTextAfterWBAuthority()) {

                if ("land".equals(mCurrOrientation)) {
                    ToastUtils.makeText(getApplicationContext(),
                            Gravity.CENTER,
                            0, 0,
                            R.string.live_wb_touch_text_tip,
                            R.drawable.live_toast_background, 0).show();
                } else {

                    // Portrait anchors the toast at the top, pushed down by half the main window
                    // less 18dp; a 600px window at density 2 gives 300 - 36 = 264px.
                    int yOffset = mainWindow.getHeight() / 2 - DensityUtil.dip2px(getApplicationContext(), 18);
                    ToastUtils.makeText(getApplicationContext(),
                            Gravity.TOP | Gravity.CENTER,
                            0, yOffset,
                            R.string.live_wb_touch_text_tip,
                            R.drawable.live_toast_background, 0).show();
                }

                GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(false);
            }
        }

        // Any tool other than text hands focus back to chat input; the text tool keeps it for
        // requestTextInput in onDrawTextStart.
        if (4 != type) {
            requestChatInput();
        }
        // Applied to every drawing adapter, not only the visible one, so ppt and whiteboard keep
        // the same tool after switching.
        setWBDrawOptions(getWBType(type), getWBColor(lastWBPalette));
        biForClickPaintTools(type);
    }

    @Override
    public void onClickPaletteItem(int type) {
        // Picking the current colour again changes nothing.
        if (lastWBPalette != type) {
            lastWBPalette = type;
            setWBDrawOptions(getWBType(lastWBType), getWBColor(lastWBPalette));
        }
    }

    @Override
    public void onModeChanged(boolean isPaletteMode) {
        isWBPaletteMode = isPaletteMode;
    }

    @Override
    public void onSelector() {
        isWBPaletteMode = false;
        visibleWBSelectorDialog(mCurrOrientation);
    }

    @Override
    public void onCancel() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.undo();
        }

        // 5 is not a drawing tool; it only reports the undo as "revoked".
        biForClickPaintTools(5);
    }

    @Override
    public boolean isDrawing() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        // With neither ppt nor whiteboard in front, nothing counts as drawing.
        return wbDraw != null ? wbDraw.isDrawing() : false;
    }

    @Override
    public void onDrawTextStart() {
        // The watcher is attached only while text is being entered; end and cancel detach it
        // before clearing the field, so the reset to "" never reaches it.
        drawTextEditView.addTextChangedListener(textDrawTextWatcher);
        requestTextInput();
    }

    @Override
    public void onDrawTextEnd() {
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");

        // 退出输入监听
        requestChatInput();
    }

    @Override
    public void onDrawTextCancel() {
        requestChatInput();

        // 退出输入监听
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");
    }

    @Override
    public void onDrawStatusChanged(boolean isDrawing) {
        // Orientation is only switched while the drawer is open; it gets false while a stroke is
        // in progress and true once it ends.
        if (isDrawerOpened) {
            switchOrientation(!isDrawing);
        }
    }

    @Override
    public void onDrawTextCheck(String text) {
        checkSensitiveWordsForWBText(text);
    }

    @Override
    public void onMobileLiveStop() {
        goBack();
    }

    @Override
    public void onSwitchCamera() {
        livePreviewView.switchCamera();
    }

    private void requestWBAuthorized(final boolean isFirst) {

        // Own authority is always dropped first; only a first request asks the server who holds it
        // now.
        deAuthorizedMyself();

        if (isFirst) {
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWBAuthorized((int) mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<TGroupWBAuthorizedInfo>() {
                @Override
                public void onSuccess(TGroupWBAuthorizedInfo info) {
                    // The reply is delivered on the main thread and may come after the activity
                    // began finishing; the views are then left untouched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    int currentUserId = CCAccountSDK.getInstance().getUserId();
                    int uid = info.getAuthorized();
                    if (mMicAndHandUpListFragment != null) {
                        mMicAndHandUpListFragment.setWBAuthorityOfDataList(uid);
                    }
                    // A matching id alone is not enough; only a registered user is granted
                    // drawing.
                    if (currentUserId == uid && CCAccountSDK.getInstance().isRegisterUser()) {
                        authorizedMyself(true);
                    }
                }

                @Override
                public void onFailure(Integer code, String message) {
                }
            }));
        }
    }

    /**
     * 显示WB标志
     *
     * @param userId
     */
    private void setWBFlagInWindow(int userId, int showFlag) {
        // Only the view in slot 0 of the main window gets a flag, and a userId of 0 or less never
        // matches.
        if (mainWindow.getChildAt(0) != null) {
            View v = mainWindow.getChildAt(0);
            if (v instanceof VideoVoiceView) {
                VideoVoiceView voiceView = (VideoVoiceView) v;
                final int uId = voiceView.getUserId();
                if (userId > 0 && uId == userId) {
                    voiceView.setWBFlagVisibility(showFlag);
                }
            }
        }
    }

    /**
     * 获得授权
     *
     * @param userId
     */
    private void obtainWBAuthority(int userId, String userName) {

        // 更新举手列表的白板权限
        updateMicAndHandUpForWBAuthority(userId, true);

        setWBFlagInWindow(userId, View.VISIBLE);

        // The drawer is opened before drawing is enabled; false marks this as a grant during the
        // session rather than the initial query.
        if ((CCAccountSDK.getInstance().getUserId() == userId) && CCAccountSDK.getInstance().isRegisterUser()) {
            if (!this.isDrawerOpened) {
                openDrawer(false);
            }

            authorizedMyself(false);
        }
    }

    /**
     * 丢失授权
     *
     * @param userId
     */
    private void lostWBAuthority(int userId, int endTextLength, String userName) {
        // 更新举手列表的白板权限
        updateMicAndHandUpForWBAuthority(userId, false);

        setWBFlagInWindow(userId, View.GONE);

        // Unlike the grant path, no registration check is made, so any matching user is torn down.
        if (CCAccountSDK.getInstance().getUserId() == userId) {
            processClickPrompt();
            deAuthorizedMyself();

            // The notice is only shown when endTextLength is positive; it is userName followed by
            // the end text.
            if (endTextLength > 0) {
                userName += getApplicationContext().getString(R.string.live_wb_end_text);
                ToastUtils.makeText(getApplicationContext(), userName, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新举手列表的白板权限
     *
     * @param wbUserId
     * @param canFiled
     */
    private void updateMicAndHandUpForWBAuthority(int wbUserId, boolean canFiled) {
        if (mMicAndHandUpListFragment != null) {
            mMicAndHandUpListFragment.changeWBAuthorityOfDataList(wbUserId, canFiled);
        }
    }

    /**
     * 授权自己
     *
     */
    private void authorizedMyself(boolean isFirst) {
        // Arms the one-time text tip, enables every adapter, then reapplies the last tool and
        // colour so drawing resumes as before.
        GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(true);

        if (mControlFragment != null) {
            mControlFragment.obtainWBWriteAbility();
        }

        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.openWBDraw(isFirst);
            }
        }

        setWBDrawOptions(getWBType(lastWBType), getWBColor(lastWBPalette));

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.authorizeDraw(true);
        }
    }

    /**
     * 去授权自己
     *
     */
    private void deAuthorizedMyself() {
        // Any stroke in progress is cancelled before each adapter is closed, then the selection
        // returns to pen and blue and the control fragment is set to tool 0 so its selector
        // matches.
        GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(false);

        // 关闭dialog
        if (isWbSelectDialogShowing()) {
            mWbSelectorDialog.dismiss();
        }

        // 更新视图
        if (mControlFragment != null)
            mControlFragment.lostWBWriteAbility();

        // 清理掉所有的view
        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.cancelDraw();
                wbDraw.closeWBDraw();
            }
        }

        lastWBType = 0;
        lastWBPalette = 2;
        isWBPaletteMode = false;
        if (mControlFragment != null) {
            mControlFragment.processSelectorResource(0);
        }

        // 通知下层业务
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.authorizeDraw(false);
        }
    }

    private void setWBDrawOptions(WBPaintMode wbType, int wbColor) {
        Resources resources = getResources();
        // wbColor is a colour resource id from getWBColor; it is resolved here to the colour value
        // the adapters need.
        int realColor = resources.getColor(wbColor);

        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.setDrawMode(wbType);
                wbDraw.setDrawColor(realColor);
                // Text size and stroke width are the same for every tool.
                wbDraw.setDrawTextSize(24);
                wbDraw.setDrawStrokeWidth(1.6f);
            }
        }
    }

    private void updateDrawText(String text) {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.updateDrawText(text);
        }
    }

    private void finishDrawText() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.finishDrawText();
        }
    }

    private void cancelDraw() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.cancelDraw();
        }
    }

    /**
     * ppt is chosen only when course content exists and it is the top tool; otherwise white_board
     * when it is the top tool. Returns null unless one of them shows in the main window, so every
     * caller null-checks.
     */
    private OnWBDrawAdapter getCurrentWBDrawAdapter() {
        if (isPptOrWBShowing()) {

            if (mContentPresenter.getCourseContent() != null && currentTopToolId == WareFragment.Type.ppt) {
                // PPT
                if (wares.containsKey(WareFragment.Type.ppt.name())) {
                    return (OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name());
                }
            } else if (currentTopToolId == WareFragment.Type.white_board) {
                // 白板
                if (wares.containsKey(WareFragment.Type.white_board.name())) {
                    return (OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name());
                }
            }
        }

        return null;
    }

    /**
     * Holds at most two entries, ppt before whiteboard, and is empty when neither ware exists.
     */
    private List<OnWBDrawAdapter> getAllWBDrawAdapter() {
        List<OnWBDrawAdapter> wbDrawList = new ArrayList<>();
        if (wares.containsKey(WareFragment.Type.ppt.name())) {
            wbDrawList.add((OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name()));
        }

        if (wares.containsKey(WareFragment.Type.white_board.name())) {
            wbDrawList.add((OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name()));
        }

        return wbDrawList;
    }

    private WBPaintMode getWBType(int wbType) {
        // Unknown indices fall back to PEN.
        WBPaintMode wbPaintMode = WBPaintMode.PEN;
        switch (wbType) {
            case 0:
                wbPaintMode = WBPaintMode.PEN;
                break;
            case 1:
                wbPaintMode = WBPaintMode.LINE;
                break;
            case 2:
                wbPaintMode = WBPaintMode.RECT;
                break;
            case 3:
                wbPaintMode = WBPaintMode.OVAL;
                break;
            case 4:
                wbPaintMode = WBPaintMode.TEXT;
                break;
        }
        return wbPaintMode;
    }

    private int getWBColor(int wbColor) {
        // Unknown indices fall back to blue, the same as index 2.
        int color = R.color.live_wb_draw_color_blue;
        switch (wbColor) {
            case 0:
                color = R.color.live_wb_draw_color_black;
                break;
            case 1:
                color = R.color.live_wb_draw_color_green;
                break;
            case 2:
                color = R.color.live_wb_draw_color_blue;
                break;
            case 3:
                color = R.color.live_wb_draw_color_red;
                break;
            case 4:
                color = R.color.live_wb_draw_color_yellow;
                break;
        }
        return color;
    }

    private void biForClickPaintTools(int type) {

        // Unknown indices are reported as pencil.
        String strType = "pencil";
        switch (type) {
            case 0:
                strType = "pencil";
                break;
            case 1:
                strType = "line";
                break;
            case 2:
                strType = "square";
                break;
            case 3:
                strType = "circular";
                break;
            case 4:
                strType = "txt";
                break;
            case 5:
                strType = "revoked";
                break;
        }

        // Every orientation other than "portrait", null included, is reported as fullscreen.
        String scenceType = "portrait".equals(mCurrOrientation) ? "normal" : "fullscreen";

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("tool_type", strType);
        map.put("dev_stu", "android");
        map.put("scence_type", scenceType);
        BIReportUtils.onEvent(getActivity(), "paint_tool", map);
    }

    private boolean isPptOrWBShowing() {
        // True only when content_main occupies slot 0 and the ppt or whiteboard parent view is
        // visible.
        return mainWindow.getChildAt(0) != null
                && mainWindow.getChildAt(0).getId() == R.id.content_main &&
                (
                        (wares.containsKey(WareFragment.Type.white_board.name())
                                && wares.get(WareFragment.Type.white_board.name()).getParentView().getVisibility() == View.VISIBLE)
                                ||
                                (wares.containsKey(WareFragment.Type.ppt.name())
                                        && wares.get(WareFragment.Type.ppt.name()).getParentView().getVisibility() == View.VISIBLE)
                );
    }

    private boolean isVrOnBigWindow() {
        if (!wares.containsKey(WareFragment.Type.relay_video.name())) {
            return false;
        }
        RelayVideoFragment fragment = (RelayVideoFragment) wares.get(WareFragment.Type.relay_video.name());
        // Only relay video type 2 counts, and only while its parent view is visible with
        // content_main in slot 0.
        return fragment.getRelayVideoType() == 2 &&
                mainWindow.getChildAt(0) != null
                && mainWindow.getChildAt(0).getId() == R.id.content_main &&
                wares.containsKey(WareFragment.Type.relay_video.name()) && wares.get(WareFragment.Type.relay_video.name()).getParentView().getVisibility() == View.VISIBLE;
    }

    private boolean isCourseOnBigWindow() {
        // The same test as hasContentWareInMainWindow: content_main occupies slot 0 of the main
        // window.
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }

    private boolean hasContentWareInMainWindow() {
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }



    /**
     * Builds the chat input bar, wires its listeners to this fragment, then builds SendMsgControl
     * around it and inserts the bar into mInputContainer. mLivePresenter, mInputContainer,
     * livePreviewView and the subject fields must already be set, because they are read here or
     * inside the callbacks.
     */
    private void bindChatView() {
        sendMsgViewV2 = new SendMsgViewV2(getActivity(),true);
        sendMsgViewV2.inject(mLivePresenter);
        // 设置发送消息的监听
        sendMsgViewV2.setOnChatListener(new SendMsgViewV2.OnChatListener() {
            @Override
            public void sendMessage(RichText message, int category) {
                // 禁言的情况，发送消息直接过滤
                boolean isBlacklistUser = GroupStatusManager.getInstance().isMuteMyself(mSubjectId);
                // A muted user is stopped before anything reaches ChatFragment. The panel and
                // keyboard are hidden and a toast is shown, but the typed text stays in the box.
                if (isBlacklistUser) {
                    if(sendMsgViewV2!=null){
                        sendMsgViewV2.hidePanelAndKeyboard();
                    }
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_blacklist_muted), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean sendSuccess = false;
                if (mChatFragment != null) {
                    sendSuccess = mChatFragment.sendMessage(message, mUserScoreVo, category);
                }
                // The input is cleared only when ChatFragment reports success. A failed send, or a
                // missing mChatFragment, keeps the typed text so the user can retry.
                if (sendSuccess) {
                    sendMsgViewV2.clearEditContent();
                }
            }

            @Override
            public void sendMessage(EmoticonStickerElement emoticonElement) {
                if (mChatFragment != null) {
                    mChatFragment.sendMessage(emoticonElement, mUserScoreVo);
                }
            }
        });



        sendMsgViewV2.setAuthorityListener(new OnAuthorityListener() {
            @Override
            public boolean checkChatAuthority() {
                // During a live, mIsChatAllow decides the result. An unregistered user is also
                // sent to login, but still gets false for this attempt. Outside a live,
                // mIsChatAllow is ignored and only registration matters.
                if (isGroupLive) {
                    if (!mIsChatAllow) {
                        if (!CCAccountSDK.getInstance().isRegisterUser()) {
                            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                        }
                        return false;
                    }
                } else {
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void requestRecordAuthority(final PermissionCallback callback) {
                // On this path the callback is never invoked, so callers get neither granted nor
                // denied while the live is hung or running.
                if (GroupStatusManager.getInstance().isLiveInHang() ||
                        GroupStatusManager.getInstance().isGroupLive()) {
                    //直播挂起的状态下，用户以听众身份进入直播间，不能发送语音
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_attend_live_send_audio_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }

                requestPermission(callback);
            }
        });

        sendMsgViewV2.setScrollBottomListener(new OnScrollBottomListener() {
            @Override
            public void scrollBottom() {
                if (mChatFragment != null) {
                    mChatFragment.handleScrollBottom();
                }
            }
        });

        sendMsgViewV2.setOnAtListener(new SendMsgViewV2.OnAtListener() {
            @Override
            public void onAt() {
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    // The picked result is delivered back to this fragment.
                    router.gotoGroupAtActivityForResult(getActivity(), (int) mSubjectId, 10, GroupLiveFragment.this);
                }
            }

            @Override
            public boolean onAuthority() {
                return GroupServiceImpl.INSTANCE.hasPower(mSubjectId,102);
            }
        });

        sendMsgViewV2.setOnInputPanelStateChangeListener(new OnInputPanelStateChangeListener() {
            @Override
            public void onKeyboardShowing(boolean showing) {
                if(mChatFragment!=null){
                    mChatFragment.onKeyboardShowing(showing);
                }
            }

            @Override
            public void onInputContentPanelShowing(boolean showing) {
                if(mChatFragment!=null){
                    mChatFragment.onInputContentPanelShowing(showing);
                }
            }
        });

        sendMsgViewV2.setOnSignCourseListener(()->{
            LiveBiCenter.INSTANCE.biReportIntroButtonClick(getApplicationContext(),mSubjectId,false);
            goToSignCourse();
            // The callback's function type needs a return value, so the lambda returns null.
            return null;
        });

        sendMsgViewV2.setOnConsultantClickListener(()->{
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // A consultant id of 0 or less means no consultant, so the click does nothing.
            if(groupVo!=null && groupVo.getConsultant()>0){
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    router.gotoUserChatActivity(requireActivity(), groupVo.getConsultant(),
                            MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
                }
            }
            return null;
        });

        sendMsgControl = new SendMsgControl(sendMsgViewV2, getActivity(), mCategory, mSubjectId, mSubjectDomain);
        sendMsgControl.setFromSource(this);
        sendMsgControl.setOnAddGroupListener(new OnAddGroupListener() {
            @Override
            public void addGroup(int category) {
                GroupLiveFragment.this.addGroup(category);
            }
        });


        sendMsgControl.setControlListener(new SendMsgControlListener() {
            @Override
            public void onMic(int category) {
                GroupLiveFragment.this.onMic(category);
            }

            @Override
            public void onAddAssignment(long category) {

            }

            @Override
            public void onArticle(long category) {

            }

        });

        //发消息监听
        sendMsgControl.setOnSendMsgListener(new SendMsgControl.OnSendMsgListener() {
            @Override
            public void sendMessage(byte[] data) {
                // Image bytes from a muted user are rejected here with the same toast as text.
                if(GroupStatusManager.getInstance().isMuteMyself(mSubjectId)){
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_blacklist_muted), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != mChatFragment) {
                    mChatFragment.sendMessagePic(data);
                }
            }

            @Override
            public void sendMessage(String data, boolean isOrigin) {
                if (null != mChatFragment) {
                    mChatFragment.sendMessagePic(data, mUserScoreVo, isOrigin);
                }
            }

            @Override
            public void sendMessage(String str) {
                // Null or empty strings are dropped. Anything else is wrapped as a single text
                // element in a RichText.
                if (!TextUtils.isEmpty(str)) {
                    RichText richText = new RichText();
                    TextElement textElement = new TextElement();
                    textElement.setContent(str);
                    richText.addElement(textElement);
                    if (null != mChatFragment) {
                        mChatFragment.sendMessage(richText, mUserScoreVo, 1);
                    }
                }
            }

            @Override
            public void setChatAuthority(boolean isAllowEmoji, boolean isChatAllow, boolean isAllowSendPic) {
                if (null != mChatFragment) {
                    mChatFragment.setIsAllowEmoji(isAllowEmoji);
                    mChatFragment.setIsChatAllow(isChatAllow);
                    mChatFragment.setIsAllowSendPic(isAllowSendPic);
                    // mIsChatAllow is only updated while mChatFragment exists. Without it,
                    // checkChatAuthority keeps reading the previous value.
                    mIsChatAllow = isChatAllow;
                }
            }


            @Override
            public void onPrepareLive() {
                // The entrance is reported before the network check, so offline taps are counted
                // too.
                biReportMobileLiveEntrance();
                //检查网络，无网络情况下不允许用户开启直播
                if(!DeviceUtils.isNetwork(getApplicationContext())){
                    ToastUtils.makeText(getApplicationContext(),
                            getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
                if(groupVo==null){
                    LogUtils.d("GroupLiveFragment", "onPrepareLive:未获得群信息");
                    return;
                }
                // Groups with a live time limit first query the usable time and show a dialog.
                // Unlimited groups go straight to the permission request.
                if(groupVo.isLivelimited()){
                    // 检查权限时长是否可用
                    ProxyFactory.getInstance().getTGroupProxy().getLiveUsableTime(mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<GroupLiveUsableTimeVo>() {
                        @Override
                        public void onSuccess(GroupLiveUsableTimeVo data) {
                            // The callback arrives on the main thread, possibly after the page has
                            // closed. A finishing or detached activity must not show a dialog.
                            if(getActivity()==null || getActivity().isFinishing()){
                                return;
                            }
                            showLiveTipDialogByUsableTime(data);
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            // A failure is only logged. The user sees no dialog and preview does
                            // not start.
                            LogUtils.d("GroupLiveFragment", "获得直播限制信息异常:[%d][%s]",integer,s);
                        }
                    }));
                }
                else{
                    requestPermissionOfPrepareLive();
                }
            }

            private void showLiveTipDialogByUsableTime(GroupLiveUsableTimeVo groupLiveUsableTimeVo){
                if(groupLiveUsableTimeVo==null){
                    return;
                }
                String title = "";
                String content = "";
                boolean hasTime = false;//是否可以直播
                // With time remaining, the dialog has a title and shows both total and remaining
                // time. Otherwise the title stays empty and confirming does nothing.
                if(groupLiveUsableTimeVo.getRemainingAvailableTime()>0){
                    hasTime=true;
                    title = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_tip_title);
                    String availableTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getAvailableTime());
                    String remainingTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getRemainingAvailableTime());
                    content = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_tip,availableTime,remainingTime);
                }
                else{
                    hasTime=false;
                    String availableTime = DateTimeUtils.formatDurationToHM(getApplicationContext(),groupLiveUsableTimeVo.getAvailableTime());
                    content = getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mobile_live_time_up_tip,availableTime);
                }
                // A final copy lets the anonymous callback below capture the flag.
                final boolean isHasTime = hasTime;
                showLiveTipDialog(title, content, new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        if (isHasTime) {
                            requestPermissionOfPrepareLive();
                        }
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
            }

            private void requestPermissionOfPrepareLive(){
                requestPermissionOfLive(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        // 开始预览
                        livePreviewView.startPreview();
                        livePreviewView.getGroupProgramList(mSubjectId);
                        if (mLiveFragmentListener != null) {
                            mLiveFragmentListener.foundLive(true);
                        }

                    }

                    @Override
                    public void permissionDenied() {
                    }
                });
            }

            @Override
            public void onShowPropsPanel() {
                showPropsPanel();
            }

            @Override
            public void onFinishCamera() {

            }

            @Override
            public void onPreCamera() {

            }
        });

        sendMsgControl.setOnChatMsgFilterListener(new OnChatMsgFilterListener() {
            @Override
            public void onMsgFilter(boolean clear) {
                if (null != mChatFragment) {
                    mChatFragment.onMsgFilter(clear);
                }
                if(sendMsgViewV2!=null){
                    sendMsgViewV2.hidePanelAndKeyboard();
                }
            }
        });

        // The mode flags are set before initView and the authority update, so those calls see the
        // current group type.
        sendMsgControl.setGroupActive(isGroupActive);
        sendMsgControl.setGroupLive(isGroupLive);
        sendMsgControl.setMobileLive(isLecture()); //设置是否为手机直播（讲座）

        sendMsgControl.initView();
        sendMsgControl.updateChatPanelViewByGroupAuthority();
        sendMsgControl.inject(mLivePresenter);
        // The flower count is requested only for a course group.
        if (null != sendMsgControl && isGroupActive) {
            sendMsgControl.requestFlowerCount();
        }

        if (null != sendMsgControl) {
            sendMsgControl.registerListener();
        }

        // Index 0 puts the input bar before any views already in the container.
        mInputContainer.addView(sendMsgViewV2,0);
    }

    /**
     * The banner and the sign-course area are shown only when the group has show power 14 and the
     * activity info carries non-empty banner JSON. Every other case, including unparsable JSON,
     * goes through clearBannerView. The method returns early once the activity has finished.
     */
    private void updateBannerView(){

        if(isActivityFinished()){
            return;
        }
        if(GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId,14)){
            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
            if(activityInfo==null || activityInfo.getBannerInfo() ==null || TextUtils.isEmpty(activityInfo.getBannerInfo().getBannerInfo())){
                //未返回活动信息报名条信息的情况，不显示
                clearBannerView();
            }
            else{
                String bannerInfo = activityInfo.getBannerInfo().getBannerInfo();

                int secondShowSeconds = activityInfo.getBannerInfo().getSecondShowSeconds();
                int showTime = activityInfo.getBannerInfo().getShowTime();
                try {
                    // A malformed bannerInfo throws JsonSyntaxException before the sign-course
                    // area is switched on, so a bad payload never shows half a banner.
                    LiveBannerVO liveBannerVO = new Gson().fromJson(bannerInfo,LiveBannerVO.class);
                    sendMsgViewV2.updateSignCourseAreaView(true);
                    LiveBiCenter.INSTANCE.biReportIntroButtonShow(getApplicationContext(),mSubjectId,false);
                    mBannerView.updateView(liveBannerVO);
                    // 初始的展示
                    if(GroupLiveBannerCenter.INSTANCE.getNeedShow()){
                        mBannerView.setVisible(View.VISIBLE);
                        LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, false);
                    }
                    else{
                        // INVISIBLE keeps the banner's space in the layout. clearBannerView uses
                        // GONE to remove it.
                        mBannerView.setVisibility(View.INVISIBLE);
                    }

                    // 设置轮询逻辑
                    GroupLiveBannerCenter.INSTANCE.registerListener(mBannerListener);
                    GroupLiveBannerCenter.INSTANCE.startInterval(secondShowSeconds,showTime);
                }
                catch (JsonSyntaxException e){
                    LogUtils.d("SendMsgControl","JsonSyntaxException");
                    clearBannerView();
                }
            }
        }
        else{
            clearBannerView();
        }
    }

    /**
     * The sign-course area and the banner are hidden together, so neither stays visible without
     * the other.
     */
    private void clearBannerView(){
        sendMsgViewV2.updateSignCourseAreaView(false);
        mBannerView.setVisibility(View.GONE);
    }

    private void goToSignCourse() {
        // With no network, a toast is shown and nothing else happens.
        if (!DeviceUtils.isNetwork(getApplicationContext())) { // 没有网
            ToastUtils.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        final GroupVo groupLite = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        final CCGroupRouter ccGroupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        // If the group info or the router is missing, the call silently does nothing.
        if (groupLite != null && ccGroupRouter != null) {
            // A paid group opens the material page. A free group sends guests to login and lets
            // registered users join.
            if (groupLite.isCharge() == 1) { // 直播费用 1 --- 付费直播
                ccGroupRouter.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
            } else {
                if (!CCAccountSDK.getInstance().isRegisterUser()) { // 游客模式
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                } else {
                    requestGroupJoin((int) mSubjectId);
                }
            }
        }
    }

    /**
     * 显示提示
     *
     * @param title
     * @param msg
     * @param commonDialogCallback
     */
    private void showLiveTipDialog(String title, String msg, CommonDialogCallback commonDialogCallback) {
        // No dialog is shown on a missing or finishing activity. The previous dialog is dismissed
        // first, so mCommonDialog tracks at most one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(getActivity(), title, msg
                    , getApplicationContext().getString(R.string.common_known), commonDialogCallback);
        }
    }

    /**
     * 更新输入框
     *
     * @param drawStatus
     */
    private void updateInputContainer(boolean drawStatus) {
        // Both states hide the text-draw editor. Drawing also hides the message input.
        if (drawStatus) {
            sendMsgViewV2.setVisibility(View.GONE);
            drawTextEditView.setVisibility(View.GONE);
        } else {
            sendMsgViewV2.setVisibility(View.VISIBLE);
            drawTextEditView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to sendMsgControl whatever the request code.
        sendMsgControl.onActivityResult(requestCode, resultCode, data);
    }

    private void bindTextDrawView() {

        drawTextEditView = new DrawTextEditView(getContext());

        textDrawTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are processed before the check, so whitespace alone leaves sending
                // disabled. Every edit is pushed to the drawing, even when it is empty.
                final String text = WhiteBoardUtils.processSpace(s.toString());
                drawTextEditView.setSendable(!TextUtils.isEmpty(text));
                updateDrawText(text);
            }
        };

        drawTextEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is consumed; other actions return false so the default
                // handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    checkSensitiveWordsForWBText(drawTextEditView.getEditText());
                    return true;
                }
                return false;
            }
        });

        drawTextEditView.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send button and the keyboard Done action share one path through the
                // sensitive-word check.
                checkSensitiveWordsForWBText(drawTextEditView.getEditText());
            }
        });

        drawTextEditView.setShowingListener(new DrawTextEditView.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {

            }
        });
        drawTextEditView.setVisibility(View.GONE);
        // Index 1 puts the editor after the container's first child. addView throws if the
        // container has no children yet.
        mInputContainer.addView(drawTextEditView, 1);
    }

    /**
     * 敏感词检测
     *
     * @param msgContent
     */
    private void checkSensitiveWordsForWBText(String msgContent) {
        // Empty text cancels drawing instead of going to the sensitive-word check.
        if (TextUtils.isEmpty(msgContent)) {
            cancelDraw();
            return;
        }

        long userId = CCAccountSDK.getInstance().getUserId();
        ProxyFactory.getInstance()
                .getTextLegalityProxy()
                .checkSensitiveWords(
                        (int) userId, msgContent,
                        PacketLegality.BussinessType.BUSSINESS_TYPE_WHITE_BOARD_TEXT,
                        ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer legalityStatus) {
                                LogUtils.d("checkSensitiveWordsForWBText pass");
                                // The result is dropped if the activity is gone or finishing.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    finishDrawText();
                                }
                            }

                            @Override
                            public void onFailure(Integer legalityStatus, String message) {
                                LogUtils.d("checkSensitiveWordsForWBText failure");
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // -200 shows a network warning, -10002 shows its own error
                                    // text, and 1 means a sensitive word was found. Any other
                                    // status is shown with its code in a generic message.
                                    if (legalityStatus == -200) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.live_message_network_warning,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (legalityStatus == -10002) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.errorCode_10002,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (legalityStatus == 1) {
                                        ToastUtils.makeText(getApplicationContext(), R.string.live_sensitive_word,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        String showErrorTip = getApplicationContext().getString(R.string.cc_core_unknown_scope, legalityStatus);
                                        ToastUtils.makeText(getApplicationContext(), showErrorTip, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }));
    }

    // 防录屏，防截屏，防复制
    private void initSecurityView() {
        mSecurityView = mRootView.findViewById(R.id.securityView);
        mContentSecurityView = mRootView.findViewById(R.id.content_security_view);
    }

    // 处理防录屏，防截屏，防复制
    private void setupSecurityView(CopyrightProtectionVo copyrightProtectionVo) {
        if (copyrightProtectionVo != null) {
            // This reset runs for every non-null config, before the registered and guest split, so
            // both branches start from the same state.
            mSecurityView.reset();
            if (CCAccountSDK.getInstance().isRegisterUser()) { // 是注册用户
                SecurityView.MarkConfig markConfig = new SecurityView.MarkConfig();
                int whatShapeInt = 0;

                if (copyrightProtectionVo.getCopyrightType() == 0) {
                    markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                    markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
                    markConfig.setFreqRate(copyrightProtectionVo.getFreqRate());
                    markConfig.setSpeedRate(copyrightProtectionVo.getSpeedRate());

                    whatShapeInt = 1;
                } else if (copyrightProtectionVo.getCopyrightType() == 1) {
                    whatShapeInt = 2;

                    markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                    markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
                }
                mSecurityView.setUp(whatShapeInt, markConfig);
                // A positive watermark type fetches the text first, so the mask starts only after
                // the response or error. Zero or less uses the user name at once.
                if (copyrightProtectionVo.getWatermarkType() > 0) {// 请求接口获取相对应的信息
                    getWatermarkInfo(copyrightProtectionVo.getWatermarkType());
                } else {
                    mSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
                    mSecurityView.showWaterMark();
                    // 启动蒙层
                    mSecurityView.startRunMask();
                }
            } else {
                mSecurityView.hideWaterMark();
                mSecurityView.stopRunMask();
            }

            if (copyrightProtectionVo.isNoticeOpen()) { // 通告
                if (!TextUtils.isEmpty(copyrightProtectionVo.getSellerName())) {
                    String tipMsg = getApplicationContext().getString(R.string.live_content_security, copyrightProtectionVo.getSellerName());
                    // The notice text is set while the view is hidden; this method never makes it
                    // visible.
                    mContentSecurityView.setVisibility(View.GONE);
                    mContentSecurityView.setText(tipMsg);
                    startRunContentSecurityMask(copyrightProtectionVo.getNoticeInterval());
                } else {
                    mContentSecurityView.setText("");
                    mContentSecurityView.setVisibility(View.GONE);
                }
            } else {
                mContentSecurityView.setText("");
                mContentSecurityView.setVisibility(View.GONE);
            }

            // FLAG_SECURE is only ever set here. A later config with recording allowed does not
            // clear it; only releaseSecurity does.
            if (!isActivityFinished() && copyrightProtectionVo.isScreenRecordDisabled()) {
                LogUtils.d("GroupLiveFragment", "onCopyRightNtf --> setFlags -- FLAG_SECURE --> ");
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

        } else {
            mContentSecurityView.setText("");
            mContentSecurityView.setVisibility(View.GONE);
        }

    }

    // 获取水印的类型
    private void getWatermarkInfo(int watermarkType) {
        RXExtensionsKt.bind(TransformsExtKt.transform(mConfigApi.getWaterMarkInfo(watermarkType)).subscribe(new Consumer<WaterMarkInfoVo>() {
            @Override
            public void accept(WaterMarkInfoVo waterMarkInfoVo) throws Exception {
                String waterMark;
                // A null response falls back to the user name, like the error path below, so a
                // positive type always ends with a visible watermark.
                if (waterMarkInfoVo != null) {
                    waterMark = waterMarkInfoVo.getWatermarkText();
                } else {
                    waterMark = CCAccountDataManager.getInstance().getUserName();
                }
                mSecurityView.setText(waterMark);
                mSecurityView.showWaterMark();
                // 启动蒙层
                mSecurityView.startRunMask();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
                mSecurityView.showWaterMark();
                // 启动蒙层
                mSecurityView.startRunMask();
            }
        }), getActivity());
    }

    private void startRunContentSecurityMask(final int interval) {
        // The 300 ms delay runs on the background scheduler, and the view work is moved to the
        // main thread.
        Disposable disposable = io.reactivex.Observable.just("")
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // An interval of 0 scrolls the notice without end. A positive interval
                        // shows it once now and again every interval seconds; for example, 30
                        // shows it at about 0.3 s, then at 30 s, 60 s, and so on. A negative
                        // interval starts nothing.
                        if (interval == 0) {
                            mContentSecurityView.runInfinite();
                        } else if (interval > 0) {
                            mContentSecurityView.runOnce();
                            Disposable disposable = io.reactivex.Observable.interval(interval, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            mContentSecurityView.runOnce();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // An error in the repeating timer clears the whole
                                            // composite and hides the notice, not only this timer.
                                            stopRunContentSecurityMask();
                                        }
                                    });
                            mCompositeDisposable.add(disposable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // This runs right after subscribe and before the 300 ms delay ends, so the composite
        // always exists by the time the inner callback adds its interval timer to it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void stopRunContentSecurityMask() {
        // This is a no-op until the notice view has been bound.
        if (mContentSecurityView != null) {
            if (mCompositeDisposable != null) {
                // clear() disposes every subscription held here but keeps the composite usable, so
                // a later startRunContentSecurityMask can still add to it.
                mCompositeDisposable.clear();
            }

            // stopScroll is called only when the notice is running or paused.
            if (mContentSecurityView.isRunning() || mContentSecurityView.isPaused()) {
                mContentSecurityView.stopScroll();
            }
            mContentSecurityView.setText("");
            mContentSecurityView.setVisibility(View.GONE);
        }
    }

    // 释放防录屏，防截屏，防复制
    private void releaseSecurity() {
        // This needs initSecurityView to have run, since mSecurityView is not null-checked here.
        mSecurityView.reset();
        stopRunContentSecurityMask();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void updateLogoStatus() {
        // The logo is hidden for class groups and shown for all others.
        mLogoView.setVisibility(isClassGroup() ? View.GONE : View.VISIBLE);
    }

    private void initMobileLiveView() {
        // The root view must be inflated before this, because every lookup below reads from it.
        livePreviewView = (LivePreviewView) mRootView.findViewById(R.id.live_preview);
        livePreviewView.attachKeyboard(getActivity());
        livePreviewView.configure((int) mSubjectId, getCurrentUserId());
        // This passes whatever listener the field holds when this runs; a later change to the
        // field does not reach the preview.
        livePreviewView.setPreviewListener(listener);

        mobileLiveFinishView = mRootView.findViewById(R.id.layer_mobile_live_finish);
        mobileLiveLectureAvatar = mRootView.findViewById(R.id.lectureAvatar);
        mobileLiveLectureTextView = mRootView.findViewById(R.id.lectureTextView);
        recordTipTextView = mRootView.findViewById(R.id.recordTipTextView);
        mobileLiveFinishBtn = mRootView.findViewById(R.id.mobile_live_finish_btn);

        mobileLiveBaseStatisticsPart = mRootView.findViewById(R.id.live_base_statistics);
        mobileLiveTimeDuration = (TextView) mRootView.findViewById(R.id.live_time_duration);
        mobileLivePeopleCount = (TextView) mRootView.findViewById(R.id.live_people_count);
        mobileLiveRewardTimesCount = (TextView) mRootView.findViewById(R.id.reward_time_count);
        mobileLiveTimeLeft = (TextView) mRootView.findViewById(R.id.live_time_duration_left_tip);
        mobileLiveTimeLeftLayout = mRootView.findViewById(R.id.live_time_duration_left_layout);
        mobileLiveRewardStatisticsPart = mRootView.findViewById(R.id.reward_statistics);
        mobileLiveTotalRewardCount = (TextView) mRootView.findViewById(R.id.reward_count);

        mobileLivePropsCountList = (RecyclerView) mRootView.findViewById(R.id.props_count_list);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mobileLivePropsCountList.setLayoutManager(lm);

        mobileLiveSeeMoreTip = (TextView) mRootView.findViewById(R.id.settle_in_tip);
        mobileLiveSeeMoreBtn = (TextView) mRootView.findViewById(R.id.btn_settle_in);
        mobileLiveSeeMoreBtn.setOnClickListener(this);

        // The finish layer starts hidden and covers the live view only once it is shown.
        mobileLiveFinishView.setVisibility(View.GONE);

        // 拦截结束页的触摸事件
        mobileLiveFinishView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mobileLiveFinishBtn.setOnClickListener(this);
    }

    /**
     * 更新直播间免打扰
     *
     * @param status 1 免打扰
     */
    public void updateGroupMuteView(int status) {
        if (mLiveFragmentListener != null) {
            // Only status 1 counts as muted; every other value unmutes.
            mLiveFragmentListener.messageMute(1 == status);
        }
    }

    /**
     * 更新群标题信息
     */
    public void updateGroupTitleInfo() {
        LogUtils.d("GroupLiveFragment", "updateGroupActiveInfo");
        GroupVo groupInfo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(mSubjectId);
        if (groupInfo == null) { // 没有群信息
            // With no group info, the count drops to 0 but the last known group name is kept and
            // still reported below.
            mGroupMemberCount = 0;
        } else {
            mGroupMemberCount = groupInfo.getMemberCount();
            if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                // An empty name from the provider never overwrites one already stored.
                mGroupName = groupInfo.getGroupName();
            }
            if (mLiveFragmentListener != null) {
                // Here a notify status of -1 means muted, while updateGroupMuteView treats status
                // 1 as muted.
                mLiveFragmentListener.messageMute(groupInfo.getNotifyStatus() == -1);
            }
        }

        // The registered CCGroupLiveService must be a CCGroupLiveServiceInner, or this cast
        // throws.
        CCGroupLiveServiceInner liveService = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
        if (liveService != null) {
            liveService.liveInfoChange(mSubjectId, mGroupName, mLiveTopicName, mGroupMemberCount);
        }
    }

    /**
     * The order of checks matters. A lecturer with an open session is asked to confirm first;
     * otherwise a running preview is stopped, a visible finish view is closed, and only when none
     * of these apply does the fragment leave the group.
     */
    private void goBack() {
        dismissCommonDialog();
        if (isLecture() && HJActionSessionStatus.SESSION_OPENED.equals(HJActionSession.getInstance().getSessionStatus())) {
            showStopMobileLiveTipDialog();
        } else if (isMobilePreview()) {
            livePreviewView.stopLive();
        } else if ((mobileLiveFinishView.getVisibility() == View.VISIBLE)) {
            hideMobileLiveFinishView();
        } else {
            leaveLiveGroup();
        }
    }

    private void gotoGroupCard() {
        CCLiveRouter CCLiveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        // The router service may be absent; then nothing happens.
        if (CCLiveRouter != null) {
            CCLiveRouter.gotoGroupInfoTab(getActivity(), mSubjectId);
        }
    }

    /**
     * Returns the empty string unless the activity state is 1 and live info is present.
     * getCurContentId below follows the same rule.
     */
    private String getCurrentContentId() {
        String contentId = "";
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            if (activityInfo != null && activityInfo.getLiveInfo() != null) {
                contentId = activityInfo.getLiveInfo().getContentId();
            }
        }

        LogUtils.d("getCurrentContentId", "getCurrentContentId : " + contentId);
        LogUtils.d("getCurrentContentId", "getCurrentContentId : " + contentId);
        return contentId;
    }

    private String getCurContentId() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            return (activityInfo != null && activityInfo.getLiveInfo() != null) ? activityInfo.getLiveInfo().getContentId() : "";
        }
        return "";
    }

    private void handleVrVideoOpen() {
        LogUtils.d("GroupLiveFragment", "handleVrVideoOpen");
        switchOrientation(true);
    }

    private void handleVrVideoClose() {
        // Orientation is only switched back when the group is not active; an active group keeps
        // the orientation it has.
        if (!isGroupActive) {
            switchOrientation(false);
        }
    }

    private void handleRelayVideoOpen() {
        // Lets the volume keys control the music stream while the relay video plays.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Nothing is done when the group is not active.
     */
    private void handleRelayVideoClosed() {
        if (isGroupActive) {
            final GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
            // On engine type 1, a user who is not on the mic list only listens, so the music
            // stream is kept and voice-call setup is skipped.
            if (vo != null && vo.getEngine_type() == 1) {
                if (mMicAndHandUpListFragment != null && !mMicAndHandUpListFragment.isMyselfInMicList()) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    return;
                }
            }
            // In every other active case the user is treated as in a call: voice-call focus is
            // requested and the mode switched to communication.
            AudioManager audioManager =
                    (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Saves the board open state for the current content id off the main thread. The result is
     * ignored, and the subscription is bound to the activity.
     */
    private void recordBoardStatus() {
        final TGroupBoardHistoryStatusVo boardStatus = new TGroupBoardHistoryStatusVo();
        boardStatus.setGroupId(String.valueOf(mSubjectId));
        boardStatus.setHistoryVideoId((getCurContentId()));
        boardStatus.setBoardOpen(isDrawerOpened);
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //回放记录白板弹窗状态
                GroupStatusManager.getInstance().
                        saveGroupBoardStatus(boardStatus);
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }), getActivity());
    }

    private void restoreMainWindowCourseContent() {
        // A view can only have one parent. It is detached from any other parent before being added
        // here, since addView throws on a view that still has one. If it already sits in
        // mainWindow, nothing changes.
        ViewGroup contentParent = (ViewGroup) courseContentView.getParent();
        if (contentParent == null) {
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (contentParent != mainWindow) {
            contentParent.removeAllViews();
            mainWindow.removeAllViews();
            mainWindow.addView(courseContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Asks only for RECORD_AUDIO and passes the outcome on unchanged, so the callback must not be
     * null.
     */
    private void requestPermission(final PermissionCallback callback) {
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.RECORD_AUDIO, new PermissionXCallback() {
            @Override
            public void permissionGranted() {
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                callback.permissionDenied();
            }
        });
    }

    private void showStopMobileLiveTipDialog() {
        // No stop prompt while the preview countdown runs.
        if (livePreviewView.isCountDown()) {
            return;
        }
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.
                setContext(getActivity()).
                setTitle(getApplicationContext().getString(R.string.live_mobile_live_stop_tip)).setItems(getApplicationContext().getResources().getStringArray(R.array.live_moblie_live_stop_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Item 0 of the confirm array is the stop action; any other item just
                        // closes the dialog.
                        if (position == 0) {
                            livePreviewView.stopLive();
                        }
                    }
                });
        stopMobileLiveTipDialog = builder.build();
        stopMobileLiveTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on dismiss so the field refers only to a dialog that is showing.
                stopMobileLiveTipDialog = null;
            }
        });
        stopMobileLiveTipDialog.show();
    }

    private void requestRecordInfo() {
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<TGroupRecordInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<TGroupRecordInfo> emitter) throws Exception {
                ProxyFactory.getInstance().getVideoProxy().
                        requestRecordInfo((int) mSubjectId,
                                new ProxyCallBack<TGroupRecordInfo>() {
                                    @Override
                                    public void onSuccess(TGroupRecordInfo result) {
                                        // The request may finish after the subscription is
                                        // disposed, so nothing is emitted then.
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(result);
                                            emitter.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer errorCode, String errorInfo) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new RxException(errorCode, errorInfo));
                                        }
                                    }
                                });
            }
        }).
                subscribeOn(HJExecutorManager.executeScheduler()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TGroupRecordInfo>() {
            @Override
            public void accept(TGroupRecordInfo result) throws Exception {
                groupRecordInfo = result;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the record info is dropped, and the finish view then shows no record
                // tip.
                groupRecordInfo = null;
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        }), getActivity());
    } // 用户头像

    /**
     * Only registered users see the finish view.
     */
    private void showMobileLiveFinishView() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return;
        }
        biReportEndLiveTipBox(mLastLiveContentId, "display");
        boolean supportGroupRecord = ProxyFactory.getInstance().getTGroupProviderProxy().providerRecord((int) mSubjectId);
        LogUtils.d("GroupLiveFragment", "supportGroupRecord = " + supportGroupRecord);
        String recordTip = "";
        if (supportGroupRecord && groupRecordInfo != null) {
            long startTime = groupRecordInfo.getUsableTime().getStartTime();
            long usedTime = groupRecordInfo.getUsableTime().getUsedTime();
            long avaliableTime = groupRecordInfo.getUsableTime().getAvaliableTime();

            LogUtils.d("GroupLiveFragment", "getStartTime = " + groupRecordInfo.getUsableTime().getStartTime());
            LogUtils.d("GroupLiveFragment", "getUsedTime = " + groupRecordInfo.getUsableTime().getUsedTime());
            LogUtils.d("GroupLiveFragment", "getAvaliableTime = " + groupRecordInfo.getUsableTime().getAvaliableTime());
            LogUtils.d("GroupLiveFragment", "getMinTime = " + groupRecordInfo.getSetting().getMinTime());
            LogUtils.d("GroupLiveFragment", "getMaxTime = " + groupRecordInfo.getSetting().getMaxTime());
            // The current time is turned from milliseconds to seconds so it can be compared with
            // startTime and the setting limits.
            long endTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000;
            // A zero startTime means recording never started. If usedTime equals avaliableTime the
            // quota was already used up; otherwise recording failed.
            if (groupRecordInfo.getUsableTime().getStartTime() == 0) {
                if (usedTime == avaliableTime) {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_time_more_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip3);
                } else {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_fail_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip2);
                }
            } else {
                // Live length is endTime minus startTime. Example: startTime 1000 and endTime 1600
                // give 600; with minTime 300 that is long enough.
                if (endTime - startTime < groupRecordInfo.getSetting().getMinTime()) {
                    recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_time_less_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip2);
                } else {
                    // Continuing the example, usedTime 3000 plus 600 exceeds avaliableTime 3500,
                    // so the over-quota tip is shown; usedTime 2800 would give 3400 and the
                    // success tip.
                    if (usedTime + endTime - startTime > avaliableTime) {
                        recordTip =
                                getApplicationContext().getString(R.string.live_mobile_live_record_time_more_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip1);
                    } else {
                        recordTip = getApplicationContext().getString(R.string.live_mobile_live_record_success_tip) + getApplicationContext().getString(R.string.live_mobile_live_record_subtip1);
                    }
                }
            }
        }
        mobileLiveFinishView.setVisibility(View.VISIBLE);
        recordTipTextView.setText(recordTip);
        mobileLiveLectureTextView.setText(getApplicationContext().getString(R.string.live_mobile_live_lecture_tip, CCAccountDataManager.getInstance().getNickName()));
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(CCAccountSDK.getInstance().getUserId(), 0, true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo vo) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (vo != null) {
                        HJImageLoader.getInstance_v1().displayImage(vo.getAvatarUrl(), mobileLiveLectureAvatar, HJImageLoader.getInstance_v1().getDefaultImageOptions());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorInfo) {
            }
        });
        // Reset so the next finish view needs a fresh requestRecordInfo result.
        groupRecordInfo = null;

        // With power 8 and a known content id, the numbers come from the statistics request.
        // Otherwise they come from the stop-live extra info, and all stay 0 when it is null.
        if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 8) &&
                !TextUtils.isEmpty(mLastLiveContentId)) {
            requestMobileLiveStatistics(mLastLiveContentId);
        } else {
            mobileLiveBaseStatisticsPart.setVisibility(View.VISIBLE);
            mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
            int liveTime, liveNum, liveFlower, liveTimeTotal, liveTimeLeft;
            liveTime = liveNum = liveFlower = liveTimeTotal = liveTimeLeft = 0;
            if (mTGroupStopLiveExtraInfo != null) {
                liveTime = mTGroupStopLiveExtraInfo.getLiveTime();
                liveNum = mTGroupStopLiveExtraInfo.getLiveNum();
                liveFlower = mTGroupStopLiveExtraInfo.getLiveFlower();
                // The total is the monthly allowance plus the whole package time.
                liveTimeTotal = mTGroupStopLiveExtraInfo.getLiveTimeMonthly() + mTGroupStopLiveExtraInfo.getLiveTimePackageTotal();

                int leftPackageTime = mTGroupStopLiveExtraInfo.getLiveTimePackageLeft();
                int liveTimeMonthlyUsed = mTGroupStopLiveExtraInfo.getLiveTimeMonthlyUsed();
                int liveTimeMonthly = mTGroupStopLiveExtraInfo.getLiveTimeMonthly();
                // The time left is the package time left plus whatever monthly allowance is
                // unused. Example: package left 120, monthly 600, used 450 gives 270. With used
                // 700 the result is 120, because monthly overuse is not subtracted.
                liveTimeLeft = leftPackageTime;
                if (liveTimeMonthlyUsed <= liveTimeMonthly) {
                    liveTimeLeft += (liveTimeMonthly - liveTimeMonthlyUsed);
                }
            }
            updateLiveData(liveTime, liveNum, liveFlower, liveTimeTotal, liveTimeLeft);
        }

        // With power 7, both "see more" views are hidden until the seller check answers.
        if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 7)) {
            mobileLiveSeeMoreTip.setVisibility(View.GONE);
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
            ProxyFactory.getInstance().getPersonProxy().checkUserIsSeller(getCurrentUserId(), ThreadTransformUtils.<IsSellerResVo>CurrentThread2MainThread(new ProxyCallBack<IsSellerResVo>() {
                @Override
                public void onSuccess(IsSellerResVo isSellerResVo) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // A null result or a user who is not settled in gets the settle-in prompt
                        // with tag false. A settled user gets the detail-data button with tag
                        // true.
                        if (isSellerResVo == null || !isSellerResVo.isSettledIn()) {
                            mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setText(R.string.live_settle_in_now);
                            mobileLiveSeeMoreTip.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setTag(false);
                        } else {
                            mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                            mobileLiveSeeMoreBtn.setText(R.string.live_see_live_detail_data);
                            mobileLiveSeeMoreBtn.setTag(true);
                        }
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String errorInfo) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mobileLiveSeeMoreBtn.setVisibility(View.VISIBLE);
                        mobileLiveSeeMoreBtn.setText(R.string.live_settle_in_now);
                        mobileLiveSeeMoreTip.setVisibility(View.VISIBLE);
                        mobileLiveSeeMoreBtn.setTag(false);
                    }
                }
            }));
        } else {
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
            mobileLiveSeeMoreBtn.setVisibility(View.GONE);
        }
    }

    private void goLiveDataDetailPage() {
        // There is no page to open without a content id.
        if (TextUtils.isEmpty(mLastLiveContentId)) return;
        String baseUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
        // The format adds no separator, so the configured base must end with one. Example: base
        // ending in "/" plus id "abc" gives ".../m/statistics/live/abc".
        String url = baseUrl + String.format("m/statistics/live/%s", mLastLiveContentId);
        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url, false);
        // The finish view is closed after the browser is started, so it is gone on return.
        hideMobileLiveFinishView();
    }
    
    /**
     * 教师跳转认证
     */
    private void goTeacherSettleInGuide() {
        String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "m/biz/verify/";
        CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url, false);
        // The finish view is closed once the verification page is opened.
        hideMobileLiveFinishView();
    }

    private void requestMobileLiveStatistics(String liveId) {
        // An empty live id sends no request and leaves the statistics views as they are.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // Users who are not registered send an empty token.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyFactory.getInstance().getTGroupPropsProxy().getVideoRewardInfo(token, liveId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<VideoRewordInfoVo>() {
            @Override
            public void onSuccess(VideoRewordInfoVo result) {
                // The result is delivered on the main thread. It is dropped when the activity is
                // gone or finishing, before any view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                updateMobileLiveStatisticView(result);
            }

            @Override
            public void onFailure(Integer retCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // On failure, both statistics parts are hidden.
                updateMobileLiveStatisticView(null);
            }
        }));
    }

    private void updateMobileLiveStatisticView(VideoRewordInfoVo videoRewordInfoVo) {
        // A null result hides the base and reward statistics together.
        if (videoRewordInfoVo != null) {
            mobileLiveBaseStatisticsPart.setVisibility(View.VISIBLE);

            // All values default to 0 when the stop-live extra info is missing.
            int liveTimeDuration = 0;
            int watchCount = 0;
            int liveFlower = 0;
            int groupAvailableTime = 0;
            int groupAvailableTimeLeft = 0;
            if (mTGroupStopLiveExtraInfo != null) {
                liveTimeDuration = mTGroupStopLiveExtraInfo.getLiveTime();
                watchCount = mTGroupStopLiveExtraInfo.getLiveNum();
                liveFlower = mTGroupStopLiveExtraInfo.getLiveFlower();
                // The total allotment is the monthly quota plus the full package size, not the
                // package balance.
                groupAvailableTime = mTGroupStopLiveExtraInfo.getLiveTimeMonthly() + mTGroupStopLiveExtraInfo.getLiveTimePackageTotal();

                int packageLeft = mTGroupStopLiveExtraInfo.getLiveTimePackageLeft();
                int monthlyUsed = mTGroupStopLiveExtraInfo.getLiveTimeMonthlyUsed();
                int monthlyAvail = mTGroupStopLiveExtraInfo.getLiveTimeMonthly();

                // Remaining allotment is the package balance plus whatever is left of the monthly
                // quota. Example: monthly 36000, monthly used 30000, package left 7200 gives 7200
                // + 6000 = 13200. Once monthly use passes the quota, only the package balance
                // counts, so the overrun is never subtracted from it.
                if (monthlyUsed <= monthlyAvail) { // 月已用时长未超过月时长时，要把月剩余时长加上
                    groupAvailableTimeLeft = packageLeft + (monthlyAvail - monthlyUsed);
                } else {
                    groupAvailableTimeLeft = packageLeft;
                }
            }

            // The reward count shown is the flower count from the stop-live info plus the reward
            // count returned by the server.
            updateLiveData(liveTimeDuration, watchCount, liveFlower + videoRewordInfoVo.getRewardCnt(), groupAvailableTime, groupAvailableTimeLeft);

            boolean hasFlower = false;
            // hasFlower can be true only when mTGroupStopLiveExtraInfo is non-null, and the flower
            // entry below depends on that.
            if (mTGroupStopLiveExtraInfo != null && mTGroupStopLiveExtraInfo.getLiveFlower() > 0) {
                hasFlower = true;
            }

            boolean hasProps = true;
            // A null or empty props list counts as no props. The reward section then stays hidden
            // unless flowers were received.
            if (videoRewordInfoVo.getProps() == null || videoRewordInfoVo.getProps().size() <= 0) {
                hasProps = false;
            }

            if (hasFlower || hasProps) {
                mobileLiveRewardStatisticsPart.setVisibility(View.VISIBLE);

                String totalPrice = getApplicationContext().getString(R.string.live_reward_money_count_format, NumberUtils.formatPrice(videoRewordInfoVo.getRevenue()));
                mobileLiveTotalRewardCount.setText(totalPrice);

                // The flower entry always comes first, followed by the props in server order.
                List<PropsStatisticsVo> statisticsVoList = new ArrayList<>();
                if (hasFlower) {
                    PropsStatisticsVo flowerPropsStatisticsVo = new PropsStatisticsVo();
                    flowerPropsStatisticsVo.setPropCnt(mTGroupStopLiveExtraInfo.getLiveFlower());
                    flowerPropsStatisticsVo.setPropLogo("drawable://" + R.drawable.live_flower_mini);
                    statisticsVoList.add(flowerPropsStatisticsVo);
                }
                if (videoRewordInfoVo.getProps() != null) {
                    statisticsVoList.addAll(videoRewordInfoVo.getProps());
                }

                PropsStatisticsListAdapter propsStatisticsListAdapter = new PropsStatisticsListAdapter(getActivity(), statisticsVoList);
                mobileLivePropsCountList.setAdapter(propsStatisticsListAdapter);
            } else {
                mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
            }
        } else {
            mobileLiveBaseStatisticsPart.setVisibility(View.GONE);
            mobileLiveRewardStatisticsPart.setVisibility(View.GONE);
        }
    }

    private void updateLiveData(int liveTimeDuration, int watchCount, int liveFlower, int groupAvailableTime, int groupAvailableTimeLeft) {
        // 转换时长
        mobileLiveTimeDuration.setText(DateTimeUtils.formatTimeDuration(liveTimeDuration));

        // 人数
        mobileLivePeopleCount.setText(NumberUtils.processCountNumber(getApplicationContext(), watchCount));

        // 打赏次数
        mobileLiveRewardTimesCount.setText(NumberUtils.processCountNumber(getApplicationContext(), liveFlower));

        // The time-left tip shows only when the group has an allotment and at most 4 * 3600 =
        // 14400 seconds remain. When the extra info is null, everything is 0, so the tip stays
        // hidden.
        if (groupAvailableTime > 0 && groupAvailableTimeLeft <= 4 * 3600) {
            // 如果是时长剩余不足则显示
            mobileLiveTimeLeftLayout.setVisibility(View.VISIBLE);

            // Seconds are truncated to whole minutes. Example: 5430 s gives 90 minutes, which
            // splits into 1 hour and 30 minutes and uses the minute format. 7200 s gives 120
            // minutes with remainder 0, so the hour-only format shows 2.
            int GroupAvailableTimeLeftMinutes = groupAvailableTimeLeft / 60;
            int GroupAvailableTimeLeftModOfMinutes = GroupAvailableTimeLeftMinutes % 60;
            String GroupAvailableTimeLeftDesc = "";
            if (GroupAvailableTimeLeftModOfMinutes == 0) {
                GroupAvailableTimeLeftDesc = getApplicationContext().getString(R.string.live_finsh_hour_time, GroupAvailableTimeLeftMinutes / 60);
            } else {
                GroupAvailableTimeLeftDesc = getApplicationContext().getString(R.string.live_finsh_minute_time, GroupAvailableTimeLeftMinutes / 60, GroupAvailableTimeLeftModOfMinutes);
            }

            // The total allotment is split with the same rule as the remaining time.
            final int totalTimeMinutes = groupAvailableTime / 60;
            final int totalTimeMinutesModOfMinutes = totalTimeMinutes % 60;
            String groupAvailableTimeDesc = "";
            if (totalTimeMinutesModOfMinutes == 0) {
                groupAvailableTimeDesc = getApplicationContext().getString(R.string.live_finsh_hour_time, totalTimeMinutes / 60);
            } else {
                groupAvailableTimeDesc = getApplicationContext().getString(R.string.live_finsh_minute_time, totalTimeMinutes / 60, totalTimeMinutesModOfMinutes);
            }

            String totalTimeTip = getApplicationContext().getString(R.string.live_finish_add_time_tip);

            // The clickable tip is appended after the formatted sentence, so indexOf always finds
            // it.
            String text = getApplicationContext().getString(R.string.live_finish_time_tip, groupAvailableTimeDesc, GroupAvailableTimeLeftDesc) + totalTimeTip;
            int startPosition = text.indexOf(totalTimeTip);
            SpannableString spannableString = new SpannableString(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // getActivity() is read each time the span is drawn, not when the span is
                    // created.
                    ds.setColor(getActivity().getResources().getColor(R.color.cc_blue_app));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "biz/product?functionId=30";
                    CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url);
                    hideMobileLiveFinishView();
                }
            };

            // The span covers only the appended tip text, so only that part of the line opens the
            // purchase page.
            spannableString.setSpan(clickableSpan, startPosition, startPosition + totalTimeTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, a ClickableSpan inside a TextView receives no clicks.
            mobileLiveTimeLeft.setMovementMethod(LinkMovementMethod.getInstance());
            mobileLiveTimeLeft.setText(spannableString);
        } else {
            mobileLiveTimeLeftLayout.setVisibility(View.GONE);
        }
    }

    private void hideMobileLiveFinishView() {
        // The time-left layout is hidden together with the finish view.
        mobileLiveFinishView.setVisibility(View.GONE);
        mobileLiveTimeLeftLayout.setVisibility(View.GONE);
    }

    private void switchControlLayer(int layer) {
        // This does nothing until the control fragment has created its view.
        if (mControlFragment != null && mControlFragment.getView() != null) {
            mControlFragment.getView().setVisibility(View.VISIBLE);
            mControlFragment.switchLayer(layer, getRequestedOrientation());
        }
    }

    private void handleUserHeadIconClick(int clickedUserId, int screenOrientation) {
        // Repeated taps within the fast-click window are ignored.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // A lecturer in a live session gets the in-live person card, which carries the clicked
        // user's mic and video invitation state. Without the list fragment, the status is 0 and
        // both flags are false.
        if (isLecture() && isGroupLive) {
            int userStatus = 0;
            boolean inOpenInvitedMicList = false;
            boolean inOpenInvitedVideoList = false;
            if (null != mMicAndHandUpListFragment) {
                userStatus = mMicAndHandUpListFragment.getUserStatus(clickedUserId);

                inOpenInvitedMicList = mMicAndHandUpListFragment.isInInvitedMicList(clickedUserId);
                inOpenInvitedVideoList = mMicAndHandUpListFragment.isInvitedVideo(clickedUserId);
            }
            CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
            if (null != liveRouter) {
                liveRouter.gotoPersonCardInLiveActivity(getActivity(), mSubjectId, clickedUserId,
                        mVideoPresenter.getGroupVideoOperatorId(), userStatus, inOpenInvitedVideoList, inOpenInvitedMicList);
            }
        } else {
            // Everyone else needs show power 2, unless the clicked user is an owner or manager.
            if (GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 2)
                    || GroupIdentityCenter.INSTANCE.isOwnerOrManager(mSubjectId, clickedUserId)) {
                if (DeviceUtils.isNetwork(getApplicationContext())) {
                    if (isGroupOpenProtect(clickedUserId)) {
                        ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_protect_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(clickedUserId);
                    if (userInfoVo != null) {
                        // Passed as true unless the clicked user is the activity's lecturer.
                        boolean isLecture = true;
                        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
                        if (null != activityInfo && null != activityInfo.getLecturer()) {
                            if (activityInfo.getLecturer().getUserId() == userInfoVo.getUserId()) {
                                isLecture = false;
                            }
                        }
                        CCPersonalRouter userRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                        if (null != userRouter) {
                            // isGroupActive is sent as 1; otherwise 4 is sent.
                            userRouter.gotoPersonCardActivity(getActivity(), userInfoVo.getUserId(), (int) mSubjectId, false, isGroupActive ? 1 : 4, isLecture);
                        }
                    }
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 保护期间不弹用户名片
    private boolean isGroupOpenProtect(int userId) {
        boolean isProtect = false;
         GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
         if (null != groupVo && groupVo.isUserProtection() && CCAccountSDK.getInstance().getUserId() != userId) {
             isProtect = !GroupServiceImpl.INSTANCE.hasShowPower(Long.valueOf(mSubjectId), 10);
         }
        if (isProtect && !GroupIdentityCenter.INSTANCE.isOwnerOrManager(mSubjectId, userId)) {
            return true;
        }

        return false;
    }

    private boolean isLecture() {
        return isLecture(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * This is always false while the group is inactive. Otherwise a lecturer exists only when the
     * activity state is 1 and the lecturer id is greater than 0.
     */
    private boolean isLecture(int userId) {
        if (!isGroupActive) {
            return false;
        }

        Integer lectureId = null;

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }
        // A null or zero lecturer id never matches, so no user id is treated as the lecturer then.
        return !(lectureId == null || lectureId == 0) && lectureId == userId;
    }

    /**
     * Same condition as the lecturer lookup: state 1 plus a lecturer with a positive id.
     */
    private boolean isLive() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0;
    }

    /**
     * Unlike isLive, this checks only activity state 1 and does not require a lecturer.
     */
    private boolean isActive() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return null != activityInfo && activityInfo.getActivityState() == 1;
    }

    @Deprecated
    private Integer getLectureUserId() {
        Integer lectureId = null;

        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }

        return lectureId;
    }

    private boolean isMobilePreview() {
        return livePreviewView.isPreview();
    }
    private void showTip4GDialog(CommonDialogCallback callback) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The dialog appears only while the 4G tip is still required and the device is not on
        // Wi-Fi. In every other case the positive action runs at once.
        boolean notUse4GAccept = GroupStatusManager.getInstance().isNeed4GTip() && !DeviceUtils.isWIFINet(getApplicationContext());
        if (!notUse4GAccept) {
            callback.doPositiveAction();
            return;
        }

        // This stays 0 when there is no live lecturer, so the current user gets the exit wording.
        int lectureId = 0;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (null != activityInfo && activityInfo.getActivityState() == 1 &&
                null != activityInfo.getLecturer() && activityInfo.getLecturer().getUserId() > 0) {
            lectureId = activityInfo.getLecturer().getUserId();
        }
        String positiveText = getApplicationContext().getString(R.string.live_not_wifi_go_on_live);
        String negativeText = "";
        // The lecturer is offered to stop the live session; any other user is offered to exit it.
        if (lectureId == getCurrentUserId()) {
            negativeText = getApplicationContext().getString(R.string.live_not_wifi_stop_live);
        } else {
            negativeText = getApplicationContext().getString(R.string.live_not_wifi_exit_live);
        }
        LogUtils.e("DDTAG", "negativeText = " + negativeText);
        // Any dialog still showing is dismissed first, so at most one tip dialog is open.
        hideTip4GDialog();
        tip4GDialog = DialogUtils.showCommonAlertDialog(getActivity(), getApplicationContext().getString(R.string.live_not_wifi_tip),
                positiveText, negativeText, new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Accepting clears the flag, so later calls skip the dialog. Declining
                        // leaves the flag set, and the tip will show again.
                        GroupStatusManager.getInstance().setNeed4GTip(false);
                        callback.doPositiveAction();
                    }

                    @Override
                    public void doNegativeAction() {
                        callback.doNegativeAction();
                    }
                });
    }

    private void hideTip4GDialog() {
        if (tip4GDialog != null && tip4GDialog.isShowing()) {
            tip4GDialog.dismiss();
        }
    }

    @Override
    public boolean isMobileLivePreview() {
        // Preview mode and being the lecturer are both treated as mobile live preview.
        return isMobilePreview() || isLecture();
    }

    @Override
    public boolean isUserSilent() {
        return getCurrentUserSilentState(CCAccountSDK.getInstance().getUserId());
    }

    private void showPropsPanel() {
        biReportRewardEntranceClick();
        Context mAppContext = getApplicationContext();
        if (!DeviceUtils.isNetwork(mAppContext)) {
            String errorStr = mAppContext.getString(R.string.live_load_net_error);
            ToastUtils.showShortToast(mAppContext, errorStr);
            return;
        } else {

            // A second tap while the props list request is still pending is ignored. The flag is
            // cleared again in the request callbacks.
            if (isOnRequestPropsList) {
                return;
            }
            isOnRequestPropsList = true;

            ProxyFactory.getInstance().getTGroupPropsProxy().getPropsList(
                    new ProxyCallBack<List<PropsVo>>() {
                        @Override
                        public void onSuccess(List<PropsVo> propsVoList) {
                            // The callback can run after the user has left the screen. Nothing is
                            // shown once the activity is gone or finishing.
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            try {
                                isOnRequestPropsList = false;
                                // A null or empty list still opens the dialog, with null data, and
                                // a failure toast is shown as well.
                                if (propsVoList != null && propsVoList.size() > 0) {
                                    showPropsListDialog(propsVoList);
                                } else {
                                    showPropsListDialog(null);
                                    ToastUtils.showShortToast(getApplicationContext(), getApplicationContext()
                                            .getString(R.string.live_reward_get_list_fail));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Integer code, String description) {
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            try {
                                isOnRequestPropsList = false;
                                showPropsListDialog(null);
                                ToastUtils.showShortToast(getApplicationContext(), getApplicationContext()
                                        .getString(R.string.live_reward_get_list_fail));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void showPropsListDialog(List<PropsVo> propsVoList) {
        // The input panel and soft keyboard are closed so they do not stay over the dialog.
        sendMsgViewV2.hidePanelAndKeyboard();
        // The dialog is built once and then reused. Its listeners and callback are attached only
        // here, so those fields must already be assigned before the first call. Later calls only
        // swap the data and reapply the orientation.
        if (mPropsListDialog == null) {
            mPropsListDialog = new PropsListDialog(this.getActivity(), propsVoList, isPortraitOrientation(), (int) mSubjectId);
            mPropsListDialog.setOnAddGroupListener(mOnAddGroupListener);
            mPropsListDialog.setPropsListDialogCallBack(mPropsListDialogCallBack);
            mPropsListDialog.setOnDismissListener(mPropsListDialogDismissListener);
        } else {
            mPropsListDialog.swapData(propsVoList);
            mPropsListDialog.reConfig(isPortraitOrientation());
        }
        // If the dialog is already showing, it is dismissed before show() runs again. That dismiss
        // also triggers the dismiss listener.
        if (mPropsListDialog.isShowing()) {
            mPropsListDialog.dismiss();
        }
        // The hand-up and mic view is hidden while the props dialog is open.
        showOrHideHandOrMicView(false);
        mPropsListDialog.show();
    }

    private void hidePropsListDialog() {
        if (mPropsListDialog != null) {
            mPropsListDialog.dismiss();
        }
    }

    private void openH5Pay(PropsVo propsVo) {
        int propsId = propsVo.getPropsId();
        // 获取地址
        String getLiveUrl = AppConfigContext.getInstance().getConfigValue(
                "ct_web_browser_url_v6");
        // The path is appended straight onto the configured base, so the base must end with a
        // slash. For example, content id "88" and props id 5 give base +
        // "app/pay/?videoId=88&propsId=5".
        String requestUrl = getLiveUrl +
                String.format("app/pay/?videoId=%s&propsId=%d", getCurrentContentId(), propsId);

        // 跳转Browser
        FragmentActivity activity = this.getActivity();

        X5WebBrowserOptions.X5WebBrowserOptionsBuilder options =
                new X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
                        .setActionBarOptions(
                                CCBrowserHammer.getInstance().
                                        getActionBarOptions(this.getApplicationContext()))
                        // 此页面强制不显示默认的功能按钮列表
                        .setIsShareDefaultMenu(false)
                        // 不显示ActionBar
                        .setIsShowActionBar(false)
                        // 不显示进度条
                        .setIsShowLoadingProgressBar(false)
                        // 自动播放影音媒体
                        .setAutoPlayMedia(true)
                        // 启用透明模式，忽略导航栏，会占满全背景屏幕
                        .setIsTransparent(true)
                        // 支持长按
                        .setSupportLongPress(true)
                        .setRequestedOrientation(
                                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER);
        CCBrowserSDK.getInstance().startWebActivity(activity,
                requestUrl, new CoreWebBrowserJSEvent(), options, null);
        // Precondition: the props dialog has already been created, because it is dereferenced here
        // without a null check.
        mPropsListDialog.dismiss();
    }

    /**
     * Asks for pay parameters for props id and count, sent as strings with the current access
     * token. The props dialog is closed whether the request succeeds or fails.
     */
    private void openPaySDK(String goodsCount, String id) {
        ProxyFactory.getInstance().getTGroupPropsProxy().queryOrderPayParam(CCAccountDataManager.getInstance().
                        getAccessToken(), id,
                goodsCount, new ProxyCallBack<PayOrderParamVo>() {
                    @Override
                    public void onSuccess(PayOrderParamVo payOrderParamVo) {
                        // The response can arrive after the activity has finished. In that case
                        // neither the cashier nor the dialog is touched.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        CCCoreHammer.getInstance().startMiniPayCashActivity(getActivity(), payOrderParamVo);
                        mPropsListDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        ToastUtils.showShortToast(
                                getApplicationContext(),
                                ErrorCodeUtil.getErrorDesc(getApplicationContext(), errorCode));
                        mPropsListDialog.dismiss();
                    }
                });
    }

    private boolean isPortraitOrientation() {
        // Only the exact portrait constant counts as portrait. Sensor or reverse portrait values
        // return false.
        return getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 是否是班级类型
     */
    private boolean isClassGroup() {
        // A group that cannot be found is treated as not a class group.
        GroupVo groupVo = ProxyFactory.getInstance().
                getTGroupProviderProxy().providerGroupVo(
                        mSubjectId);
        if (groupVo != null) {
            // 班级群的类型值为 4
            return groupVo.getGroupType() == 4;
        }

        return false;
    }

    private void backToHome() {
        RalnoTorRouter router = BridgeServiceManager.getInstance().
                getService(RalnoTorRouter.class);
        // The router service may be missing. The activity is still finished in that case.
        if (router != null) {
            router.gotoBackHome(getActivity(), -1, true);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * bi上报，手机广播入口点击
     */
    private void biReportMobileLiveEntrance() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        BIReportUtils.onEvent(getActivity(), "mobile_broadcast", map);
    }

    /**
     * bi上报，手机广播开始
     */
    private void biReportMobileLiveStart() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        // The time is sent in whole seconds, based on the clock corrected by the server offset.
        // For example, 12345 ms becomes 12.
        map.put("time", SPDefaultContext.getInstance()
                .getCurrentTimeWithRemoteOffset() / 1000);
        BIReportUtils.onEvent(getActivity(), "start_broadcast", map);

    }

    /**
     * bi上报，手机广播结束
     */
    private void biReportMobileLiveEnd() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("time", SPDefaultContext.getInstance()
                .getCurrentTimeWithRemoteOffset() / 1000);
        BIReportUtils.onEvent(getActivity(), "end_broadcast", map);
    }

    /**
     * 上报打赏入口
     */
    private void biReportRewardEntranceClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", getCurrentContentId());

        BIReportUtils.onEvent(getActivity(), "Reward_Entrance_Click", map);

    }

    /**
     * 上报打赏道具点击
     */
    private void biReportRewardPropClick(int propsId) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", getCurrentContentId());

        // 道具ID
        map.put("propsid", propsId);

        BIReportUtils.onEvent(getActivity(), "Reward_Prop_Click", map);
    }

    /**
     * 上报，直播结束提示框点击
     */
    private void biReportEndLiveTipBox(String contentId, String actionType) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 机型
        map.put("dev_type", "android");
        // 大群ID
        map.put("groupid", mSubjectId);

        // 节目ID
        map.put("programid", contentId);
        map.put("action", actionType);

        BIReportUtils.onEvent(getActivity(), "Endlive_NewTipBox", map);
    }

    /**
     * bi上报，点击刷新按钮
     */
    private void biReportMediaRefreshClick() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 来源
        map.put("source", "android");
        BIReportUtils.onEvent(getActivity(), "live_refresh_click", map);
    }

    /**
     * bi上报，点击刷新结果
     */
    private void biReportMediaRefreshResult(boolean isSuccess) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 用户ID
        map.put("userid", CCAccountSDK.getInstance().getUserId());

        // 来源
        map.put("source", "android");

        // 结果 1--成功
        map.put("result", isSuccess ? 1 : 0);
        BIReportUtils.onEvent(getActivity(), "live_refresh_result", map);
    }
    /**
     * Runs on the main thread. Events with null data are dropped. Codes 1 to 4 mean open, end,
     * data broadcast and user leave. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetEvent(WidgetEvent e) {
        LogUtils.d("GroupLiveFragment", "onWidgetEvent");
        if (e.getData() == null) {
            return;
        }
        switch (e.getCode()) {
            // 打开组件
            case 1:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent open");
                // Notify-type events and request-type events are reported under different BI event
                // names.
                String openEventName = e.getType() == WidgetEvent.TYPE.OPEN_NOTIFY ?
                        "check_widget_open_notify" : "check_widget_open_request";
                // If the data is not the expected type, the report is still sent, using this
                // placeholder key.
                String openWidgetKey = "noneOpenWidgetKey";
                if (e.getData() instanceof WidgetFullObject) {
                    WidgetFullObject widgetFullObject = (WidgetFullObject) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.openWidget(widgetFullObject);
                    }

                    // Assumes every full widget object carries common info with a key. The widget
                    // is registered with the presenter even when no widget fragment exists.
                    openWidgetKey = widgetFullObject.getWidgetCommonInfo().getWidgetKey();
                    mWidgetPresenter.putWidget(openWidgetKey, mWidgetFragment);
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), openEventName)
                        .addExtData("widget_key", openWidgetKey).commit();
                break;
            // 结束组件
            case 2:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent end");
                // A close that comes back from the callback path is reported apart from a close
                // that arrives by notify.
                String endEventName = e.getType() == WidgetEvent.TYPE.CLOSE_CALLBACK ?
                        "check_widget_close_callback" : "check_widget_close_notify";
                String endWidgetKey = "noneEndWidgetKey";
                if (e.getData() instanceof WidgetCommonInfo) {
                    WidgetCommonInfo widgetCommonInfo = (WidgetCommonInfo) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.endWidget(widgetCommonInfo);
                    }
                    endWidgetKey = widgetCommonInfo.getWidgetKey();
                    mWidgetPresenter.removeWidget(endWidgetKey);
                    // The listener is always told no widget is present, whichever widget ended.
                    if (mLiveFragmentListener != null) {
                        mLiveFragmentListener.foundWidget(false);
                    }
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), endEventName)
                        .addExtData("widget_key", endWidgetKey).commit();
                break;
            // 组件数据广播
            case 3:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent data broadcast");
                if (e.getData() instanceof WidgetBroadcastData) {
                    WidgetBroadcastData widgetBroadcastData = (WidgetBroadcastData) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.sendDataBroadcast(widgetBroadcastData);
                    }
                }
                break;
            // 用户离开
            case 4:
                LogUtils.d("GroupLiveFragment", "onWidgetEvent user leave");
                if (e.getData() instanceof WidgetUserLeaveVo) {
                    WidgetUserLeaveVo widgetUserLeaveVo = (WidgetUserLeaveVo) e.getData();
                    if (mWidgetFragment != null) {
                        mWidgetFragment.userLeave(widgetUserLeaveVo);
                    }
                }
                break;
        }
    }

    /**
     * Order matters here. Live and content presenters are registered before the views and data are
     * set up. The video and widget presenters are created only after the child fragments.
     * mInputContainer, mChatView and mMicAndHandUpFragmentParentView must already be set when the
     * layout listener below first runs.
     */
    private void init() {
        mIsInMultiWindowMode = LargeWindowUtils.isInMultiWindowMode(getContext());

        mLivePresenter = new LivePresenter(getActivity());
        mContentPresenter = new ContentPresenter();
        mLivePresenter.register(this);
        mContentPresenter.register(this);

        initView();

        initData();
        initFragment();

        mVideoPresenter = new VideoPresenter();
        mVideoPresenter.register(this);

        mWidgetPresenter = new WidgetPresenter();
        mWidgetPresenter.register(this);

        bindLiveToolPanelView();
        bindChatView();

        bindTextDrawView();

        // The input container moves up when the keyboard or the input panel opens. This listener
        // keeps the chat view and the mic view in step with that movement.
        mInputContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {


            @Override
            public void onLayoutChange(View v, int left, int t, int right, int bottom,
                                       int oldLeft, int oldT, int oldRight, int oldBottom) {
                // Only changes in top or bottom matter. A change that is purely horizontal is
                // ignored.
                if (t != oldT || bottom != oldBottom) {
                    //change chat view height
                    if (null != mChatView) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatView.getLayoutParams();
                        // The chat height follows the shift of the container top. If the top moves
                        // up by 600 px (t - oldT = -600), the chat view gets 600 px shorter.
                        // Moving the top back down restores that height.
                        params.height = params.height + t - oldT;
                        mChatView.setLayoutParams(params);
                        // Shifts smaller than 220 dp count as layout noise, not a keyboard or
                        // panel opening or closing. At density 3, that threshold is 660 px.
                        int minKeyoardAndPanelHeight = DensityUtil.dip2px(getApplicationContext(), 220);
                        // In landscape the chat view is only resized. The mic view visibility and
                        // the keyboard flag stay unchanged.
                        if (!isLandScape(getRequestedOrientation())) {
                            // The top moving down by at least the threshold means the keyboard or
                            // panel has closed, so the mic view comes back.
                            if (t > oldT) {
                                if (t - oldT >= minKeyoardAndPanelHeight) {
                                    mMicAndHandUpFragmentParentView.setVisibility(View.VISIBLE);
                                    mIsKeyBoardVisible = false;
                                    Log.d("CC_FIX", "mMicAndHandUpFragmentParentView VISIBLE");
                                }

                            } else {
                                if (oldT - t >= minKeyoardAndPanelHeight) {
                                    // Tablets have room for both, so the mic view stays visible
                                    // there and the keyboard flag is not set. On phones the mic
                                    // view is hidden while the keyboard or panel is up.
                                    if(TabletDeviceManager.getInstance().isTablet()){
                                        mMicAndHandUpFragmentParentView.setVisibility(View.VISIBLE);
                                    } else {
                                        mMicAndHandUpFragmentParentView.setVisibility(View.GONE);
                                        mIsKeyBoardVisible = true;
                                        Log.d("CC_FIX", "mMicAndHandUpFragmentParentView GONE");
                                    }

                                }
                            }
                            // Runs on every vertical change in portrait, even when the shift was
                            // below the threshold.
                            updateWitchView();
                        }
                        Log.d("chatview", "onLayoutChange minKeyoardAndPanelHeight = " + minKeyoardAndPanelHeight);
                        Log.d("chatview", "onLayoutChange t: " + t + ", oldT = " + oldT + ", Math.abs(t - oldT) =  " + Math.abs(t - oldT));
                    }

                }

            }
        });
        // Once setup is done, other views of this group are told to refresh. Group chat is left
        // out, since the notify type excludes it.
        initGroupLive();
        GroupNotifyInfo message1 = new GroupNotifyInfo();
        message1.setGroupId(mSubjectId);
        message1.setNotifyType(GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRefreshGroup(message1);
        LogUtils.d("CREATE_FLOW",
                "init-notifyCloseGroup mSubjectId:" + mSubjectId);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so it is added once per fragment
        // instance, not once per view creation.
        PhotoSelector.getInstance().addPhotoSelectorInterceptListener(mPhotoSelectorInterceptListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused on later onCreateView calls. The listener
        // registration, init() and the daka request below still run every time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_activity_live, container, false);
        }
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener);
        init();
        requestDakaInfo();
        return mRootView;
    }


    /**
     * 请求直播打卡信息
     */
    private void requestDakaInfo() {
        // The daka info request is bound to the activity through RXExtensionsKt.bind. A success
        // replaces mDakaInfo and sets it to null when the response or its data pack is null. An
        // error only logs, so any earlier mDakaInfo stays.
        RXExtensionsKt.bind(TransformsExtKt.transform(mLiveApi.getDakaInfo(1, mSubjectId)).subscribe(new Consumer<DakaInfoVO>() {
                    @Override
                    public void accept(DakaInfoVO dakaInfoVO) throws Exception {
                        // showDakaAlarmDialog dereferences mDakaInfo without a check, so it relies
                        // on this having stored a non-null value.
                        if (dakaInfoVO != null && dakaInfoVO.getDataPack() != null) {
                            mDakaInfo = dakaInfoVO.getDataPack().getDakaInfo();
                        } else {
                            mDakaInfo = null;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage() may be null for some throwables, and this is just the log
                        // text.
                        LogUtils.e("GroupLiveFragment", throwable.getMessage());
                    }
                }), getActivity()
        );
    }

    public void reload(Bundle args) {
        // The sale view and notice dialog are torn down on every reload, even when the group does
        // not change.
        destroyLiveSaleView();
        destroyNoticeDialog();
        // A missing extra reads as -1. Both -1 and the current group id leave the fragment on its
        // current group.
        long groupId = args.getLong("extra_subject_id", -1);
        if (groupId != mSubjectId && groupId != -1) {
            LogUtils.d("CREATE_FLOW", "reload-notifyCloseGroup mSubjectId: " + mSubjectId + "; groupId: " + groupId);
            {
                // Other group views are told to refresh for the new id before switchGroup runs.
                // The group chat is excluded by RefreshExceptGroupChat.
                GroupNotifyInfo notifyInfo = new GroupNotifyInfo();
                notifyInfo.setGroupId(groupId);
                notifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRefreshGroup(notifyInfo);
            }
            switchGroup(groupId);
        }
    }

    public String getTitle() {
        return mGroupName;
    }

    public void setListener(LiveFragmentListener liveFragmentListener) {
        mLiveFragmentListener = liveFragmentListener;
    }

    /**
     * h5 interactppt change
     *
     * @param d PPTInteractSetVo
     */
    @Override
    public void onH5PPTRoleChanged(PPTInteractSetVo d) {
        // d is not null-checked here, unlike in onH5PPTInterUserResponse.
        int myUserId = CCAccountSDK.getInstance().getUserId();
        int userId = d.getUserId();
        boolean isAuthor = d.isGrantedOperate();

        // Requiring userId > 0 stops a zero or negative id from matching a user id that is itself
        // not positive.
        if (userId == myUserId && userId > 0) {
            if (isAuthor) {
                if (mControlFragment != null) {
                    mControlFragment.obtainPPTInteractAuthority();
                }

                if (mLiveFragmentListener != null) {
                    mLiveFragmentListener.authorizePPTInteract(true);
                }

                // The drawer is opened only when it is closed, so a repeated grant does not reopen
                // it.
                if (!isDrawerOpened) {
                    openDrawer(false);
                }

            } else {
                if (mControlFragment != null) {
                    mControlFragment.lostReactPPTAuthority();
                }

                if (mLiveFragmentListener != null) {
                    mLiveFragmentListener.authorizePPTInteract(false);
                }

                ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_interact_ppt_end_tip));
            }
        }

        // The member list is updated for any positive user, not only the current one, so
        // everyone's authority markers stay in sync.
        if (mMicAndHandUpListFragment != null && userId > 0) {
            mMicAndHandUpListFragment.changeWBAuthorityOfDataList(userId, isAuthor);
        }
    }


    /**
     * h5 interactppt 收到互动用户授权消息
     *
     * @param userVo PPTInteractUserVo
     */
    @Override
    public void onH5PPTInterUserResponse(PPTInteractUserVo userVo) {
        // This path only grants authority and never revokes it. Revoking arrives through
        // onH5PPTRoleChanged.
        if (userVo == null) {
            return;
        }
        int myUserId = CCAccountSDK.getInstance().getUserId();
        int userId = userVo.getUserId();

        if (userId == myUserId && userId > 0) {
            if (mControlFragment != null) {
                mControlFragment.obtainPPTInteractAuthority();
            }

            if (mLiveFragmentListener != null) {
                mLiveFragmentListener.authorizePPTInteract(true);
            }
        }

        if (mMicAndHandUpListFragment != null && userId > 0) {
            mMicAndHandUpListFragment.setWBAuthorityOfDataList(userId);
        }
    }

    /**
     * 上报当前直播的学习记录
     */
    private void postStudyRecord() {
        if (getActivity() == null) {
            return;
        }

        final ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // A record is posted only when the activity state is 1 and the live info has a non-empty
        // content id.
        if (activityInfo == null || activityInfo.getActivityState() != 1 || activityInfo.getLiveInfo() == null || TextUtils.isEmpty(activityInfo.getLiveInfo().getContentId())) {
            return;
        }

        StudyRecordVo studyRecordVo = new StudyRecordVo();

        // A content id that is not numeric, such as "abc", drops the whole record rather than
        // posting a partial one.
        try {
            studyRecordVo.setContentId(Long.parseLong(activityInfo.getLiveInfo().getContentId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        studyRecordVo.setContentName(activityInfo.getLiveInfo().getName());
        studyRecordVo.setContentType(1);
        studyRecordVo.setContentStatus(0);
        studyRecordVo.setCoverUrl(activityInfo.getLiveInfo().getImageUrl());
        // The cast keeps only the low 32 bits, so group ids above Integer.MAX_VALUE are stored
        // wrapped.
        studyRecordVo.setGroupId((int) mSubjectId);
        // The time uses the server-offset clock rather than the raw device clock.
        studyRecordVo.setCreatedTime(DateTimeUtils.formatTimeWithTimeZone(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
        List<StudyRecordSimpleVo> studyRecordSimpleVoList = new ArrayList<>();
        studyRecordSimpleVoList.add(LogicVoConvertUtils.simplifyStudyRecord(studyRecordVo));

        // Registered users get a BI event and a remote upload. Guests only get a local DB record.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            BIReportHammer.create().buildEvent(getActivity(), "Program_Progress").addExtData("userid",
                    CCAccountSDK.getInstance().getUserId())
                    .addExtData("menuid", String.valueOf(studyRecordVo.getContentId()))
                    .addExtData("status", "live")
                    .addExtData("CurrentTime", "0")
                    .addExtData("length", "0")
                    .addExtData("RecordTime", studyRecordVo.getCreatedTime()).commit();

            // Inside this branch isRegisterUser() is already true, so the token is always the
            // access token here.
            String userToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
            ProxyFactory.getInstance().getContentProxy().postStudyRecordList(userToken, studyRecordSimpleVoList, new ProxyCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    CCContentService ccContentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
                    if (ccContentService != null) {
                        LogUtils.i("GroupLiveFragment", "getService notifyAddStudyRecordFinished.............");
                        ccContentService.notifyAddStudyRecordFinished();
                    }
                    // Observers are notified only after a successful upload. A failure is just
                    // logged and the record is not kept locally.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyProgramAddStudyRecordObserver(studyRecordVo);
                }

                @Override
                public void onFailure(Integer errorCode, String info) {
                    LogUtils.i("GroupLiveFragment", "postStudyRecordList fail.............");

                }
            });
        } else {
            ProxyFactory.getInstance().getContentProxy().addStudyRecordToDB(studyRecordVo);
        }
    }

    @Override
    public void onRecallReeditAction(MessageVo msgVo) {
        if (isActivityFinished()) {
            return;
        }
        String content = msgVo.getContent();
        RichText richText = ChatUtils.getRichText(msgVo);
        // For content type 12 the editor gets the rich text's display form. An at-all message is
        // prefixed with the at-all label on its own line.
        if (msgVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT
                && richText != null) {
            content = richText.getDisplayContent();
            if (richText.isAtAll()) {
                content = getString(R.string.live_at_all) +"\n" +content;
            }
        }
        SpannableStringBuilder spannable = ChatEmoUtilsV2.getShowString(getActivity(), content);
        // The text is appended to whatever the input box already holds, not replacing it.
        sendMsgViewV2.append(spannable);
    }

    /**
     * 检查是否绑定了微信公众号
     */
    private void checkBindWechat(final ProxyCallBack<Boolean> callBack) {
        CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (ccwxService != null) {
            // The result passed on is the second flag (hasDakaInfo), not isBind.
            ccwxService.checkBindWechat(getActivity(), new Function2<Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isBind, Boolean hasDakaInfo) {
                    if (callBack != null) {
                        callBack.onSuccess(hasDakaInfo);
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (isActivityFinished()) {
                        return null;
                    }
                    // When the check fails, a callback is made only for unregistered users.
                    // Registered users get no callback on this path.
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        if (callBack != null) {
                            callBack.onSuccess(false);
                        }
                    }
                    return null;
                }
            });
        } else {
            // Without the WeChat service the callback is called with true and not null-checked, so
            // callers must pass one.
            callBack.onSuccess(true);
        }
    }

    /**
     * 检查是否绑定了微信公众号，缓存绑定标识
     */
    private void checkCacheBindWechat(final ProxyCallBack<Boolean> callBack) {
        CCWXService ccwxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (ccwxService != null) {
            // Unlike checkBindWechat, this passes on the second flag, named isBind here.
            ccwxService.checkCacheBindWechat(getActivity(), new Function2<Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean, Boolean isBind) {
                    if (callBack != null) {
                        callBack.onSuccess(isBind);
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (isActivityFinished()) {
                        return null;
                    }
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {
                        if (callBack != null) {
                            callBack.onSuccess(false);
                        }
                    }
                    return null;
                }
            });
        } else {
            callBack.onSuccess(true);
        }
    }

    private void showDakaAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        // Any earlier common dialog is dismissed first, so mCommonDialog always refers to the one
        // dialog on screen.
        dismissCommonDialog();
        CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                CCWXRouter ccwxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
                if (ccwxRouter != null) {
                    // mDakaInfo is read when the button is clicked, so it must still be non-null
                    // then.
                    ccwxRouter.gotoWechatMiniProgram(getApplicationContext(), mDakaInfo.getAccountId(),
                            mDakaInfo.getPagePath());
                }
            }
        });
        SpannableString messageTips = new SpannableString(getApplicationContext().getString(R.string.live_chat_daka_tips));
        ForegroundColorSpan textSpan = new ForegroundColorSpan(getResources().getColor(R.color.live_program_selector_bg));
        // The span covers chars 3 to 10. The tip string must be at least 11 chars, or setSpan
        // throws IndexOutOfBoundsException.
        messageTips.setSpan(textSpan, 3, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tiltString = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_complete));
        tiltString.setSpan(new StyleSpan(Typeface.BOLD), 0, tiltString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setTitleDrawableRes(R.drawable.live_daka_tip_img).setSureText
                (getApplicationContext().getString(R.string.live_daka)).setSureTextColor(R.color
                .cc_uikit_white).setMessage(tiltString).setContent(messageTips);

        mCommonDialog = builder.create(getActivity());
        mCommonDialog.show();
        // A null daka id is reported as 0.
        biForLiveEndOpenDaka(mDakaInfo.getDakaId() != null ? mDakaInfo.getDakaId().intValue() : 0);
    }

    private void showLiveAlarmDialog() {
        if (isActivityFinished()) {
            return;
        }
        dismissCommonDialog();
        CCAlertDialog2.Builder builder = new CCAlertDialog2.Builder();
        builder.setDialogListener(new CCAlertDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                // Registered users go straight to the WeChat config. Guests must log in first.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    getWechatConfig();
                    biForSubscribeWeChatClick(mSubjectId, "click");
                } else {
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, new OnLoginCallback.SimpleLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            checkBindWechat(new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // After login the WeChat config is requested only when the
                                    // check reports false. The value checked is checkBindWechat's
                                    // hasDakaInfo flag.
                                    if (!aBoolean) {
                                        getWechatConfig();
                                        biForSubscribeWeChatClick(mSubjectId, "click");
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String info) {

                                }
                            });
                        }

                        @Override
                        public void onPrePageFinish(OnLoginCallback.OnPrePageFinishCallback finishCallback) {
                            // The previous page is allowed to finish immediately, with no extra
                            // step.
                            finishCallback.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                // Declining only closes the dialog and sends no BI event.
                dialog.dismiss();
            }
        });

        SpannableString messageTips = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_tips));
        ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.BLACK);
        // Chars 2 to 7 are made black and bold, so the tip string must be at least 8 chars long.
        messageTips.setSpan(textSpan, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTips.setSpan(new StyleSpan(Typeface.BOLD), 2, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString tiltString = new SpannableString(getApplicationContext().getString(R.string.live_chat_live_study_complete));
        tiltString.setSpan(new StyleSpan(Typeface.BOLD), 0, tiltString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setCancelText(getApplicationContext().getString(R.string.live_chat_not_open_right_now))
                .setTitleDrawableRes(R.drawable.live_study_tips_img).setSureText
                (getApplicationContext().getString(R.string.live_chat_open_alarm)).setSureTextColor(R
                .color.cc_uikit_white).setMessage(tiltString).setContent(messageTips);

        mCommonDialog = builder.create(getActivity());
        mCommonDialog.show();
        // Both the exposure event and a "show" subscribe event are sent each time the dialog
        // appears. The "click" event is sent separately from onPositive.
        biForLiveWeChatExist();
        biForSubscribeWeChatClick(mSubjectId, "show");
    }

    /**
     * Ignores a null intent or one without extras. Both branches below can run for one intent: the
     * subject reload first, then the active switch.
     */
    public void onNewIntent(Intent intent) {
        if(intent == null || intent.getExtras() == null){
            return;
        }
        long subjectId = intent.getExtras().getLong("extra_subject_id");
        needSwitchActive = intent.getExtras().getBoolean("extra_need_switch_active", false);
        // getLong returns 0 when the extra is missing, so a zero id never triggers a reload, and
        // neither does the same id again.
        if (subjectId != mSubjectId && subjectId != 0) {
            // Defaults to -1 when absent. onReportSquareEvent rejects any id at or below 0, so
            // square reporting stays off for such entries.
            mSquareItemId = intent.getLongExtra("square_item_id", -1);
            reload(intent.getExtras());
            stopRest();
        }
        // Runs after the reload so the switch works on the new mSubjectId.
        if (needSwitchActive) {
            reSwitchActive(true);
            stopRest();
        }
    }



    @Override
    public void onVideoInvite(TGroupInviteVideoVo tGroupInviteVideoVo) {

    }


    @Override
    public void onRecoverMic(boolean isOpen) {
    }

    /**
     * Clears needSwitchActive first so the flag read from the intent is used once. The loading
     * dialog shown here is not dismissed in this method.
     */
    private void reSwitchActive(boolean ignoreFlowPermissionDialog){
        LogUtils.d("CC_LIVE_SCENE", "needSwitchActive = " + needSwitchActive);
        needSwitchActive = false;
        showLoadingDialog();
        SimpleGroupWorkflow workflow = new SimpleGroupWorkflow() {
            @Override
            public void onSwitchInactive(long subjectId, int mainActivityId, String username) {
                super.onSwitchInactive(subjectId, mainActivityId, username);
                // The callback destroys media, marks both info flags as returned, then calls
                // checkSwitchActive. recoverMedia follows the same flag-then-check order.
                MediaServiceImpl.INSTANCE.destroy(0);
                isMyselfInfoReturned = true;
                isActivitySimpleInfoActiveReturned = true;
                // Reads mSubjectId when the callback fires, not the id in use when switchInactive
                // was called.
                checkSwitchActive(mSubjectId, false, ignoreFlowPermissionDialog);
            }
        };
        GroupServiceImpl.INSTANCE.switchInactive(mSubjectId, workflow);
    }

    /**
     * Remote audio is always unmuted. The recovery flag is cleared before checkSwitchActive so the
     * recovery path runs only once. Otherwise media info is requested only when isNeedRequestMeida
     * is set.
     */
    private void recoverMedia() {
        MediaServiceImpl.INSTANCE.muteRemoteAudio(false);
        if (MediaServiceImpl.INSTANCE.getMediaRecovery()) {
            LogUtils.d("GroupLiveFragment", "onResume: (media recovery)media create execute...");
            MediaServiceImpl.INSTANCE.setMediaRecovery(false);
            isMyselfInfoReturned = true;
            isActivitySimpleInfoActiveReturned = true;
            checkSwitchActive(mSubjectId,false,false);
        } else if (isNeedRequestMeida) {
            requestMediaInfo();
        }
    }

    /**
     * A null logo or one with show false hides the text.
     */
    private void checkCoustomLogo(ActivityInfoCustomLogo coustomLogo) {
        if (coustomLogo != null && coustomLogo.getShow()) {
            mLiveCoustomLogoText.setText(getString(R.string.live_coustom_logo_text, coustomLogo.getContent()));
            mLiveCoustomLogoText.setVisibility(View.VISIBLE);
        } else {
            mLiveCoustomLogoText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onReportSquareEvent(int action) {
        // Covers the -1 default from onNewIntent as well as 0. Nothing is reported for these.
        if (mSquareItemId <= 0) {
            LogUtils.i("Square", "itemId=" + mSquareItemId + ", invalid!!!");
            return;
        }
        LogUtils.i("Square", "itemId=" + mSquareItemId);
        CCSquareService squareService = BridgeServiceManager.getInstance().getService(CCSquareService.class);
        // If the square service is not registered, the event is dropped without a message.
        if (squareService != null) {
            SquareTraceDataModel model = new SquareTraceDataModel(mSquareItemId, 3, action);
            squareService.reportTraceData(model);
        }
    }

    /**
     * True only for the values 0 through 4.
     */
    private boolean isGroupMember(int userity) {
        return userity == 2 ||
                userity == 1 ||
                userity == 4 ||
                userity == 3 ||
                userity == 0;
    }

    public boolean isLandScape(int orientation) {
        return orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * A finished activity counts as portrait, so getActivity() is not dereferenced.
     */
    private int getRequestedOrientation() {
        if (isActivityFinished()) {
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return getActivity().getRequestedOrientation();
    }

    /**
     * currentTopToolId takes precedence. The desktop or file tool counts as a media course on top.
     * Only when no tool has been set does the course content decide.
     */
    @Override
    public void onVideoListVisibleChange(boolean isVisible) {
        mIsShowVideoList = isVisible;
        boolean isMediaCourseOnTop = false;
        if (currentTopToolId != null) {
            isMediaCourseOnTop = currentTopToolId == WareFragment.Type.desktop || currentTopToolId == WareFragment.Type.file;
        } else {
            isMediaCourseOnTop = mContentPresenter.getCourseContent().isMediaCourse();
        }
        LogUtils.e("MultiVideo", "isMediaCourseOnTop= " + isMediaCourseOnTop);
        TGroupVideoVisibleVo visibleVo = new TGroupVideoVisibleVo();
        visibleVo.setSwitchUsrId(mMainWindowUserId);
        visibleVo.setVideoVisible(isMediaCourseOnTop ? isVisible : isVisible);
        visibleVo.setMediaCourseOnTop(isMediaCourseOnTop);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyVideoVisible(visibleVo);
        subWindowContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        List<ContentWarp> subContentList = mContentPresenter.getSubContentList();
        ContentInfo contentInfo;
        View contentView;
        for (int j = 0; j < subContentList.size(); j++) {
            ContentWarp contentWarp = subContentList.get(j);
            if (contentWarp != null && contentWarp.getContentInfo() != null) {
                contentInfo = contentWarp.getContentInfo();
                contentView = getContentView(contentInfo);
                if(contentView == null) continue;
                // When hiding, the first sub content that has a view is brought to the front, and
                // then the method returns.
                if (!isVisible) {
                    DragView.requestFront((ViewGroup) contentView, true);
                    return;
                } else {
                    // When showing, the view of the user in the main window is not brought to the
                    // front, and every other sub view is.
                    boolean isGiveOverUser = contentInfo.userID == mMainWindowUserId;
                    DragView.requestFront((ViewGroup) contentView, !isGiveOverUser);
                }
            }
        }
    }

    @Override
    public void onExitLocalVideo() {
        if (mVideoPresenter != null) {
            mVideoPresenter.finishLocalVideoAndVoice((int) mSubjectId);
        }
        enableLiveOrientation(true);
    }

    /**
     * The order of the checks matters. The group switch user is never silent. Being on the silent
     * list overrides the power check. Holding the power from getGroupSilentAllExceptionPower
     * exempts the user. Otherwise the group voice setting decides.
     */
    private boolean getCurrentUserSilentState(int userId) {
        if (userId == GroupStatusManager.getInstance().getGroupSwitchId(mSubjectId)) {
            return false;
        }
        if (mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.isUserInSilentList(userId)) {
            return true;
        }
        if (getGroupSilentAllExceptionPower()) {
            return false;
        }
        return !getGroupAllowVoice();
    }

    private boolean getGroupAllowVoice() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // Missing activity info counts as voice not allowed, so getCurrentUserSilentState reports
        // the user as silent.
        return activityInfo != null ? activityInfo.getAllowVoice() : false;
    }

    private boolean getGroupSilentAllExceptionPower() {
        return GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 149);
    }

    /**
     * Falls back to the default tip when remindVo or its restrict info is null.
     */
    private String getLiveLimitStopTip(TGroupRemindStopLiveVo remindVo) {
        if (remindVo != null && remindVo.getRestrictInfo() != null) {
            return getApplicationContext().getResources().getString(R.string.live_limit_stop_live_format_tip,
                    remindVo.getRestrictInfo().formatRestrictTime(remindVo.getRestrictInfo().getRestrictFrom()));
        }
        return getApplicationContext().getResources().getString(R.string.live_limit_stop_live_default_tip);
    }

    private void gotoWeChatSubscribe() {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        // If the router is not registered, nothing happens and no error is shown.
        if (wxRouter != null) {
            // The listener is set before navigating. The receive dialog appears only when the
            // result is subscribed.
            wxRouter.setOnWechatListener(new OnWechatListener() {
                @Override
                public void isSubscribe(boolean isSubscribe) {
                    if (isSubscribe) {
                        showReceiveWXDialog();
                    }
                }
            });
            wxRouter.gotoWXSubscribeMessageActivity(getActivity(), GroupComponentActivity.class,
                    String.valueOf(mSubjectId), CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_STUDENT(),
                    CCWXRouterConstants.Companion.getWX_SCENE_TYPE_APP_LIVE());
        }
    }

    /**
     * @see OnWechatListener#isSubscribe(boolean)
     */
    private void showReceiveWXDialog() {
        // Bails out once the activity is finished. Any earlier dialog is dismissed first because
        // mCommonDialog holds only one.
        if (isActivityFinished()) return;
        dismissCommonDialog();
        CCAlertConfirmDialog2.Builder builder = new CCAlertConfirmDialog2.Builder();
        builder.setDialogListener(new CCAlertConfirmDialog2.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                SocialSDK.getWXAPI(getActivity()).openWXApp();
                biForLiveWeChatReceive();
            }
        });
        mCommonDialog = builder.setTitleDrawableRes(R.drawable.cc_icon_service)
                .setButtonLeftDrawableRes(R.drawable.cc_icon_wechat)
                .setSureText(getApplicationContext().getString(R.string.live_chat_wx_receive))
                .setSureTextColor(R.color.cc_uikit_white)
                .setMessage(getApplicationContext().getString(R.string.live_chat_receive_wx_alarm))
                .setContent(getApplicationContext().getString(R.string.live_chat_receive_wx_message))
                .create(getActivity());
        mCommonDialog.show();
        // The click event is logged when the dialog is shown. The receive event is logged only
        // from the positive button.
        biForLiveWeChatClick(String.valueOf(mSubjectId));
    }

    private void gotoMiniProgram(String id, String path) {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        wxRouter.gotoWechatMiniProgram(getActivity(), id, path);
    }

    private void getWechatConfig() {
        CCWXService wxService = BridgeServiceManager.getInstance().getService(CCWXService.class);
        if (wxService != null) {
            wxService.getBindWechatConfig(getActivity(),
                    WXBindConfigModel.SCENE_LIVE_FINISH,
                    new Function1<WXBindConfigModel, Unit>() {
                        @Override
                        public Unit invoke(WXBindConfigModel wxBindConfigModel) {
                            // A null model and the failure callback both show the same config
                            // error toast.
                            if (wxBindConfigModel == null) {
                                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                                // The Kotlin Unit-returning callbacks are satisfied from Java by
                                // returning null.
                                return null;
                            }
                            // Any subscribe type other than the two known ones falls back to the
                            // official account subscription.
                            if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_WECHAT) {
                                //公众号订阅方式
                                gotoWeChatSubscribe();

                            } else if (wxBindConfigModel.getSubscribeType() == WXBindConfigModel.SUBSCRIBE_TYPE_MINI_PROGRAM) {
                                //小程序订阅方式
                                gotoMiniProgram(wxBindConfigModel.getMiniAccountId(), wxBindConfigModel.getPagePath());
                            } else {
                                //兜底策略，跳转公众号订阅方式
                                gotoWeChatSubscribe();
                            }
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_uikit_app_wechat_config_error_text);
                            return null;
                        }
                    });
        }
    }

    /**
     * Both flags are reported as 1 for true and 2 for false.
     */
    private void biForGroupChatShow(boolean isUpToDate) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "groupchat_show")
                .addExtData("islive",isLive()?1:2)
                .addExtData("issold",isUpToDate ?1:2)
                .addExtData("groupid",mSubjectId)
                .commit();
    }

    private void biForGroupChatClick(String type) {
        // A fast repeat click skips the report entirely.
        if(FastClickLimitUtil.isFastClick()) return;
        String buttonPosition;
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        // A missing group is treated as activity state 0 and reports the group chat page position.
        int activityState = group !=null? group.activityState():0;
        if(activityState ==0){
            buttonPosition = "groupchatPage_AssistantButton";
        }else {
            buttonPosition = "programPage_Live_AssistantButton";
        }
        BIReportHammer.create().buildEvent(getApplicationContext(), "openWXMiniPrograms")
                .addExtData("type",type)
                .addExtData("button_position",buttonPosition)
                .addExtData("groupid",mSubjectId)
                .commit();
    }

    private void biForLiveEndOpenDaka(int dakaId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "LiveFinish_opendaka")
                .addExtData("groupid",mSubjectId)
                .addExtData("dakaid",dakaId)
                .commit();
    }

    private void biForLiveWeChatExist() {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_exist")
                .commit();
    }

    private void biForLiveWeChatClick(String programId) {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_click")
                .addExtData("programid",programId)
                .commit();
    }

    private void biForLiveWeChatReceive() {
        BIReportHammer.create().buildEvent(getApplicationContext(), "live_wechat_receive")
                .commit();
    }

    private void biForNoticeDialog(long groupId,long noticeId,int type) {
        BIReportHammer.create().buildEvent(getContext(), "notice_popup")
                .addExtData("groupid", groupId)
                .addExtData("type",type)
                .addExtData("noticeid", noticeId)
                .addExtData("source","android")
                .commit();
    }

    private void biForSubscribeWeChatClick(long groupId,String type) {
        BIReportHammer.create().buildEvent(getContext(), "openWXMiniPrograms")
                .addExtData("button_position", "liveEndingPopup")
                .addExtData("type",type)
                .addExtData("groupid", groupId)
                .commit();
    }

    /**
     * Starts at 40dp, which is used in landscape and in portrait with the drawer closed. With the
     * drawer open in portrait, the result is the content height plus 60dp while live, and minus
     * 40dp otherwise. Example: at density 2 with a content height of 600px, that gives 720px live
     * and 520px not live.
     */
    private int getGroupAnnouncementYPosition() {
        int bottom = ScreenUtils.dp2px(getActivity(), 40);//icon尺寸40dp
        if (!isLandScape(getActivity().getRequestedOrientation())) {//横屏状态下坐标直接固定，竖屏根据课件编辑状态而定
            if (isDrawerOpened) {//展开课件
                Rect contentRect = mLivePresenter.getContentRect(getResources().getConfiguration().orientation);
                if (isGroupLive) {//上课中需要上移60dp
                    bottom = contentRect.height() + ScreenUtils.dp2px(getActivity(), 60);//60dp底边间距
                } else {
                    if (isDrawerOpened) {
                        bottom = contentRect.height() - ScreenUtils.dp2px(getActivity(), 40);//icon尺寸40dp
                    }
                }
            }
        }
        return bottom;
    }

}
