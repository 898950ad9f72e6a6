/*
 * Hosts a web widget in an overlay that can fill the screen or shrink to a small draggable window,
 * and answers the widget's requests for data from the app. openWidget stores the widget info,
 * builds a fresh WidgetComponent with three modules that call back into this fragment, and loads
 * the page; the listeners set up in initWidgetView then show the overlay, apply the manifest's
 * orientation and track the window mode in isFullMode. The bridge methods getUser, getTeacher,
 * getUsersOnMic and getUsers read the current widgetInfo and group data, fetch avatars
 * asynchronously, and return JSON through the module callback. onCreateView must run before any
 * public method, because every path uses the views bound in initView, and onActivityCreated fills
 * the cached maximum sizes that updateWidgetLayout reads.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetBroadcastData;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetCommonInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetEnvironment;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetFullObject;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetGroupInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetNotify;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserInfo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserInfoExt;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserLeaveVo;
import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetUserOptions;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.ui.widget.DragView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WidgetToast;
import com.quavivik.ralnotor.module.tgroup.widget.RalnoTorWidgetModule;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.widget.WidgetComponent;
import com.quavivik.widget.WidgetManifestHelper;
import com.quavivik.widget.bi.BIParameter;
import com.quavivik.widget.browser.OnWidgetStatusListener;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.browser.WidgetWebView;
import com.quavivik.widget.module.BaseModule;
import com.quavivik.widget.module.MainWidgetModule;
import com.quavivik.widget.module.SocketWidgetModule;
import com.quavivik.widget.response.WidgetIconManifest;
import com.quavivik.widget.response.WidgetManifest;
import com.quavivik.widget.response.WidgetResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 穿屏页面
 *
 */
public class WidgetFragment extends BaseLiveFragment implements View.OnClickListener, MainWidgetModule.OnMainWidgetAdapter, SocketWidgetModule.OnSocketWidgetAdapter,
        RalnoTorWidgetModule.OnRalnoTorWidgetAdapter {

    /**
     * Callbacks into the host screen. The fragment calls orientate from checkOrientation,
     * endWidget when the page asks to close, switchWidgetWindowMode after the WidgetView reports a
     * maximize or minimize, and isUserHandUp while building member info for the widget. Every call
     * is skipped while no delegate is registered.
     */
    public interface WidgetDelegate {

        /**
         * 横竖屏切换
         *
         * @param orientationType 横竖屏
         */
        void orientate(int orientationType);

        /**
         * 关闭穿屏
         *
         * @param commonInfo 穿屏通用信息
         */
        void endWidget(WidgetCommonInfo commonInfo);

        /**
         * 切换穿屏全屏/小窗模式
         *
         * @param fullScreen 是否全屏
         */
        void switchWidgetWindowMode(boolean fullScreen);

        /**
         * 是否举手
         */
        boolean isUserHandUp(int userId);

    }

    /**
     * Tag for the log calls that pass one; canGoBack and goBack log without it.
     */
    private static final String TAG = "Widget_Log";
    /**
     * 穿屏默认大小dp
     */
    private final static int WIDGET_SIZE = 90;
    /**
     * 穿屏右外边距
     */
    private final static int WIDGET_RIGHT_MARGIN = 20;
    /**
     * 穿屏上外边距
     */
    private final static int WIDGET_TOP_MARGIN = 20;
    /**
     * Toast显示时长
     */
    private final static int TOAST_TIME = 5000;

    /**
     * 穿屏左上右下的外边距 ， 因为DragView是wrap_content, 不知道为什么触摸DragView外边距区域时都能触发
     */
    private static final int WIDGET_CORNER_SIZE = 0;

    /**
     * 当前穿屏是否为全屏
     */
    private boolean isFullMode = false;

    /**
     * 手机竖屏最大矩形的大小
     */
    private Rect widgetPortraitMax = new Rect();

    /**
     * 手机横屏最大矩形的大小
     */
    private Rect widgetLandscapeMax = new Rect();

    /**
     * 穿屏加载图标
     */
    private ImageView loadingWidgetView = null;
    /**
     * 当前加载图标的动画资源
     */
    private AnimationDrawable loadingWidgetDrawable = null;

    /**
     * 穿屏刷新显示View
     */
    private View refreshWidgetView;

    /**
     * 根View
     */
    private ViewGroup rootView;

    /**
     * 穿屏 View的容器
     */
    private DragView mWidgetDragView;

    /**
     * 穿屏的WebView
     */
    private WidgetView mWidgetView;

    /**
     * 穿屏的组件,包括穿屏的各种Module
     */
    private WidgetComponent mWidgetComponent;

    /**
     * Toast容器View
     */
    private LinearLayout toastView;

    /**
     * 当前穿屏信息
     */
    private WidgetFullObject widgetInfo;

    /**
     * Set by registerListener and cleared in onDestroyView. Each use is null-checked, so callbacks
     * that arrive after the view is destroyed do nothing for the host.
     */
    private WidgetDelegate mListener;

    /**
     * Read from the "extra_group_id" argument with -1 as the default when the key is absent; it
     * stays 0 when no arguments were passed.
     */
    private long mGroupId;

    /**
     * Zero-length array used only as a monitor around replacing and clearing widgetInfo in
     * openWidget and endWidget. Both methods are also synchronized on the fragment, so this lock
     * is always taken inside that one.
     */
    private byte[] widgetLock = new byte[0];

    /**
     * Set in onWidgetOpenSuccess and null until the first page opens. It drives orientation
     * requests, the container background, the minimize-button back handling and the logo lookup.
     * endWidget does not clear it.
     */
    private WidgetManifest widgetManifest = null;

    /**
     * Created on the first notification and then reused, with its icon, title and content replaced
     * for each later message.
     */
    private WidgetToast toast = null;

    /**
     * Holds one delegate; a second registration replaces the first.
     */
    public void registerListener(WidgetDelegate listener) {
        this.mListener = listener;
    }

    public void unregisterListener() {
        this.mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views before returning them, because the lifecycle callbacks and public methods
     * that follow all assume initView has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 marks an argument bundle that lacks the group id.
            mGroupId = bundle.getLong("extra_group_id", -1);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = (ViewGroup) inflater.inflate(R.layout.live_frag_widget, container, false);
        // initView also hides the root, so nothing shows until a widget page opens or fails to
        // open.
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base call runs first; initWidgetMaxSize needs an attached activity for the window
        // service.
        super.onActivityCreated(savedInstanceState);
        initWidgetMaxSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the delegate here stops later WebView callbacks from reaching a host whose view
        // is gone.
        unregisterListener();
    }

    @Override
    public void orientationChange(int mode) {
        super.orientationChange(mode);
        LogUtils.d(TAG, "on orientationChange");
        // mode is passed on as the orientation, so the widget is laid out again for the new mode.
        updateWidgetLayout(mode);
    }

    @Override
    public void onClick(View v) {
        // A tap on the small floating window enlarges it to full screen and asks the host again
        // for the manifest's orientation.
        if (v.getId() == R.id.widget_drag_view) {
            LogUtils.d(TAG, "widget small window click event");
            switchWidgetWindowMode(true);
            checkOrientation();
        }
    }

    /**
     * 打开穿屏网页
     *
     * @param object 穿屏信息
     */
    public synchronized void openWidget(WidgetFullObject object) {
        // Only one widget is held at a time. A widget that is already open is ended, hiding the
        // overlay and dropping its component, before the new info and a new component are
        // installed. The overlay becomes visible again only when the open listener reports success
        // or failure.
        LogUtils.d(TAG, "openWidget");
        // Reported as the key when object is null; no page is opened in that case.
        String widgetKey = "noneWidgetKey";
        if (object != null) {
            synchronized (widgetLock) {
                if (widgetInfo != null) {
                    // endWidget takes widgetLock again on this same thread, which works because
                    // Java monitors are reentrant.
                    endWidget(widgetInfo.getWidgetCommonInfo());
                }
                widgetInfo = object;
                // The component must exist before the page loads, so the module bridges are ready
                // for the page's first calls.
                initWidgetComponent();
            }
            // The widget view's report parameters are taken from the new widget's common info, so
            // getWidgetCommonInfo must be non-null for every object passed in.
            BIParameter parameter = new BIParameter();
            parameter.setSceneId(object.getWidgetCommonInfo().getSceneId());
            parameter.setSceneType(object.getWidgetCommonInfo().getSceneType());
            parameter.setBusinessType(object.getWidgetCommonInfo().getBusinessType());
            parameter.setWidgetKey(object.getWidgetCommonInfo().getWidgetKey());
            mWidgetView.setBIParameter(parameter);
            widgetKey = widgetInfo.getWidgetCommonInfo().getWidgetKey();
            // Loading results come back asynchronously through the status and open listeners set
            // in initWidgetView.
            mWidgetView.open(getActivity(), widgetKey);
        }
        // The open report is sent even when object is null, with the placeholder key.
        BIReportHammer.create().buildEvent(getApplicationContext(), "check_widget_open_openWidget")
                .addExtData("widget_key", widgetKey).commit();
    }

    public void sendDataBroadcast(WidgetBroadcastData vo) {
        LogUtils.d(TAG, "sendDataBroadcast");
        // Broadcasts that arrive while no widget is open are dropped.
        if (vo == null || widgetInfo == null) {
            return;
        }
        String dataJson = vo.getJsonData();
        // contains("data") is a plain substring test on the raw text, so any payload that includes
        // that word passes. The "data" field is then pulled out with "" as the fallback and
        // forwarded as the socket message.
        if (!TextUtils.isEmpty(dataJson) && dataJson.contains("data")) {
            String json = com.quavivik.ralnotor.common.utils.JSONUtils.getString(dataJson, "data", "");
            LogUtils.d(TAG, "sendMsgToJS. event:socket.message. Json data" + json);
            // mWidgetComponent is null after endWidget, so messages that arrive between widgets
            // are discarded.
            if (null != mWidgetComponent) {
                mWidgetComponent.getModule(SocketWidgetModule.class).nativeMessage(json);
            }
        }
    }

    public void userLeave(WidgetUserLeaveVo vo) {
        LogUtils.d(TAG, "userLeave");
        if (null != mWidgetComponent && vo != null) {
            // The leave payload's raw JSON is passed to the socket module unchanged.
            mWidgetComponent.getModule(SocketWidgetModule.class).nativeStatusChanged(vo.getJsonData());
        }
    }

    /**
     * 穿屏结束
     *
     * @param commonInfo 穿屏通用信息
     */
    public synchronized void endWidget(WidgetCommonInfo commonInfo) {
        // widgetInfo is cleared only when the given key matches the current widget's key. The
        // component is dropped and the overlay hidden whenever commonInfo is non-null. For
        // example, if widget "A" is open and endWidget is called with key "B", widgetInfo still
        // holds "A", but the overlay is hidden and mWidgetComponent is null.
        LogUtils.d(TAG, "endWidget");
        // Reported as the key when commonInfo is null; nothing is changed in that case.
        String widgetKey = "noWidgetKey";
        if (commonInfo != null) {
            synchronized (widgetLock) {
                widgetKey = commonInfo.getWidgetKey();
                if (null != widgetInfo && null != widgetInfo.getWidgetCommonInfo()
                        && android.text.TextUtils.equals(widgetKey, widgetInfo.getWidgetCommonInfo().getWidgetKey())) {
                    widgetInfo = null;
                }
            }
            mWidgetComponent = null;
            rootView.setVisibility(View.GONE);
        }
        // The close report is sent on every call, matched or not.
        BIReportHammer.create().buildEvent(getApplicationContext(), "check_widget_close_endWidget")
                .addExtData("widget_key", widgetKey).commit();
    }

    /**
     * 穿屏是否以全屏显示且方向不为自动
     */
    public boolean isWidgetOrientationNotAuto() {
        // True only while the overlay is visible, a manifest has loaded, the drag view is in its
        // non-floating full state, and the manifest's orientation is not "auto".
        return rootView.getVisibility() == View.VISIBLE && widgetManifest != null &&
                !mWidgetDragView.isFloatContainer() && !WidgetManifestHelper.isOrientation(widgetManifest, "auto");
    }

    /**
     * 尝试后退时判断是否后退
     */
    public boolean canGoBack() {
        // If the manifest enables the minimize button, back is allowed only when the widget is
        // already small. Otherwise back is allowed only when the overlay is hidden. goBack is the
        // step that makes the opposite state reachable: it minimizes in the first case and hides
        // in the second.
        boolean canGoBack = false;
        if (isEnableMinimizeBtn()) {
            canGoBack = !isFullMode;
        } else {
            canGoBack = rootView.getVisibility() != View.VISIBLE;
        }
        LogUtils.d("canGoBack = " + canGoBack);
        return canGoBack;
    }

    /**
     * 后退时执行
     */
    public void goBack() {
        if (isEnableMinimizeBtn()) {
            LogUtils.d("goBack 1");
            // Minimizing goes through the WidgetView, whose window listener then updates
            // isFullMode and the layout.
            switchWidgetWindowMode(false);
        } else {
            LogUtils.d("goBack 2");
            // Hiding keeps widgetInfo and the component, so broadcasts still reach the page, and
            // onShowWidget can bring it back.
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换穿屏全屏/小窗模式
     */
    public void switchWidgetWindowMode(boolean fullWindow) {
        // This only asks the WidgetView to change mode. isFullMode, the float state and the layout
        // change later, in onMaximizeWidget or onMinimizeWidget.
        if (fullWindow) {
            mWidgetView.maximizeWidget();
        } else {
            mWidgetView.minimizeWidget();
        }
    }

    /**
     * 初始化穿屏WebView
     */
    private void initView() {
        // These ids must exist in the fragment's layout; later code dereferences all three views
        // without checks.
        mWidgetDragView = rootView.findViewById(R.id.widget_drag_view);
        toastView = rootView.findViewById(R.id.ll_toast);
        mWidgetView = rootView.findViewById(R.id.widgetWebView);
        // The drag view starts in its non-floating state, and the root stays hidden until the open
        // listener shows it.
        mWidgetDragView.floatContainer(false);
        rootView.setVisibility(View.GONE);

        mWidgetDragView.setOnClickListener(this);
        initWidgetView();
    }

    /**
     * Attaches to the WidgetView the views and listeners that make up its loading, refresh, open
     * and window behaviour; this runs once per view creation, not once per widget.
     */
    private void initWidgetView() {
        // 穿屏刷新
        refreshWidgetView = LayoutInflater.from(getActivity()).inflate(R.layout.live_frag_widget_refresh, null);
        refreshWidgetView.findViewById(R.id.widget_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWidgetView.reload();
            }
        });
        mWidgetView.setRefreshView(refreshWidgetView);

        // 穿屏加载
        loadingWidgetView = new ImageView(getActivity());
        loadingWidgetView.setImageResource(R.drawable.live_widget_loading);
        loadingWidgetDrawable = (AnimationDrawable) loadingWidgetView.getDrawable();
        mWidgetView.setLoadingView(loadingWidgetView);

        // 穿屏小窗图标
        mWidgetView.setMinWidgetDrawableId(R.drawable.live_widget_min_icon);

        // The loading animation starts with each page load and stops on either success or failure,
        // so it never keeps running after a finished load.
        mWidgetView.setWidgetStatusListener(new OnWidgetStatusListener() {
            @Override
            public void onLoadStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d(TAG, "onLoadStarted");
                loadingWidgetDrawable.start();
            }

            @Override
            public void onLoadSuccess(WebView view, String url) {
                LogUtils.d(TAG, "onLoadSuccess");
                loadingWidgetDrawable.stop();
            }

            @Override
            public void onLoadFailed(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.d(TAG, "onLoadFailed");
                loadingWidgetDrawable.stop();
            }
        });

        // Open outcomes: success stores the manifest, applies its orientation and background, and
        // shows the overlay; failure only shows the overlay, so whatever the WidgetView displays
        // for the failure becomes visible.
        mWidgetView.setWidgetOpenListener(new WidgetWebView.OnWidgetOpenListener() {
            @Override
            public void onWidgetOpenStarted(String url) {
            }

            @Override
            public void onWidgetOpenSuccess(WidgetManifest w) {
                LogUtils.d(TAG, "onWidgetOpenSuccess: manifest = " + com.quavivik.ralnotor.common.utils.JSONUtils
                        .toJsonString(w));
                // The manifest is stored before checkOrientation, which reads it.
                widgetManifest = w;
                checkOrientation();
                // The "TRANSPARENT" container style selects the transparent background; every
                // other manifest gets the live_bg_widget_corner background.
                if (WidgetManifestHelper.enableContainerStyle(widgetManifest, "TRANSPARENT")) {
                    mWidgetDragView.setBackgroundResource(R.drawable.cc_core_drawable_transparent);
                } else {
                    mWidgetDragView.setBackgroundResource(R.drawable.live_bg_widget_corner);
                }
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWidgetOpenFailed(int responseCode, WidgetResponse response,
                                           Map<String, String> headers,
                                           boolean isModifyUrl, long duration, String finalURL) {
                LogUtils.d(TAG, "onWidgetOpenFail: code = " + responseCode);
                rootView.setVisibility(View.VISIBLE);
            }
        });

        // The only place isFullMode changes. In both handlers the flag is set before
        // updateWidgetLayout, which reads it. The page module is then told, the drag view's float
        // state is toggled, and the host is notified last.
        mWidgetView.setWidgetWindowListener(new WidgetView.OnWidgetWindowListener() {
            @Override
            public void onMinimizeWidget() {
                LogUtils.d(TAG, "onMinimizeWidget");
                isFullMode = false;
                if (mWidgetComponent != null) {
                    // The module receives "{}" as an empty JSON payload; with no component, only
                    // the native side is updated.
                    mWidgetComponent.getModule(MainWidgetModule.class).nativeMinimize("{}");
                }
                mWidgetDragView.floatContainer(true);
                // getResources needs an attached fragment, so the relayout is skipped while
                // detached, though the flag and float state still change.
                if (getActivity() != null) {
                    updateWidgetLayout(getResources().getConfiguration().orientation);
                }
                if (mListener != null) {
                    mListener.switchWidgetWindowMode(false);
                }
            }

            @Override
            public void onMaximizeWidget() {
                LogUtils.d(TAG, "onMaximizeWidget");
                isFullMode = true;
                if (mWidgetComponent != null) {
                    mWidgetComponent.getModule(MainWidgetModule.class).nativeMaximize("{}");
                }
                mWidgetDragView.floatContainer(false);
                if (getActivity() != null) {
                    updateWidgetLayout(getResources().getConfiguration().orientation);
                }
                if (mListener != null) {
                    mListener.switchWidgetWindowMode(true);
                }
            }

            @Override
            public void onShowWidget() {
                LogUtils.d(TAG, "onShowWidget");
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideWidget() {
                LogUtils.d(TAG, "onHideWidget");
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onCloseWidget() {
                LogUtils.d(TAG, "onCloseWidget");
                // Closing goes through the delegate, which is expected to call endWidget; with no
                // delegate or no current widget, nothing closes.
                if (mListener != null && widgetInfo != null) {
                    mListener.endWidget(widgetInfo.getWidgetCommonInfo());
                }
            }

            @Override
            public void onNotifyWidget(String message) {
                LogUtils.d(TAG, "onNotifyWidget");
                // message is JSON that toastWidgetNotify parses into a WidgetNotify.
                toastWidgetNotify(message);
            }
        });
    }

    /**
     * 初始化穿屏中的各种Module
     */
    private void initWidgetComponent() {
        // A new component for each opened widget, built from the main, socket and RalnoTor
        // modules. Each gets this fragment as its adapter, so page requests arrive at
        // getWidgetEnvironment, getUser, getTeacher, getUsersOnMic, getUsers and sendMessage.
        mWidgetComponent = new WidgetComponent(mWidgetView);
        mWidgetComponent.addWidgetModule(new MainWidgetModule(mWidgetView, this));
        mWidgetComponent.addWidgetModule(new SocketWidgetModule(mWidgetView, this));
        mWidgetComponent.addWidgetModule(new RalnoTorWidgetModule(mWidgetView, this));
    }

    /**
     * 横竖屏下最大矩形大小
     */
    private void initWidgetMaxSize() {
        // Computed once, in onActivityCreated, from the real display size. The values are
        // normalized so the portrait rectangle has the short side as its width. Example: in
        // landscape with a real size of 2340x1080, width=1080 and height=2340, giving portrait
        // 0,0,1080,2340 and landscape 0,0,2340,1080.
        if (getActivity() == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        Point point = new Point();
        // Without a WindowManager, the display metrics' width and height are used instead of the
        // real size.
        WindowManager wm = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        if (wm == null) {
            point.y = getActivity().getResources().getDisplayMetrics().heightPixels;
            point.x = getActivity().getResources().getDisplayMetrics().widthPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        int width = landscape ? point.y : point.x;
        int height = landscape ? point.x : point.y;
        widgetPortraitMax.set(0, 0, width, height);
        widgetLandscapeMax.set(0, 0, height, width);
    }

    private Rect getCurrentWidgetMaxSize(int orientation) {
        // Tablets measure the current window on every call; phones return the cached rectangles.
        // Callers only read the returned shared Rect and must not change it.
        if (TabletDeviceManager.getInstance().isTablet()) {
            WindowSizeVo vo = LargeWindowUtils.getWindowRealSize(getContext());
            return new Rect(0, 0, vo.getWidthPixels(), vo.getHeightPixels());
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return widgetLandscapeMax;
        } else {
            return widgetPortraitMax;
        }
    }

    private void checkOrientation() {
        // A "landscape" manifest requests sensor landscape, so either landscape direction is
        // allowed; "portrait" requests portrait; any other value requests unspecified. Nothing
        // happens while no delegate is registered.
        if (mListener != null) {
            if (WidgetManifestHelper.isOrientation(widgetManifest, "landscape")) {
                mListener.orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (WidgetManifestHelper.isOrientation(widgetManifest, "portrait")) {
                mListener.orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mListener.orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * 根据横竖屏和全屏/小窗模式更新穿屏布局
     */
    private void updateWidgetLayout(int orientation) {
        // Does nothing once the activity is finishing or before the drag view is bound.
        if (isActivityFinished() || mWidgetDragView == null) {
            return;
        }
        if (isFullMode) {
            // The cast needs the drag view's parent to use margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWidgetDragView.getLayoutParams();
            Rect widgetMaxSize = getCurrentWidgetMaxSize(orientation);
            // Full mode fills the whole maximum rectangle for the orientation, starting at the
            // top-left, with no padding.
            layoutParams.width = widgetMaxSize.width();
            layoutParams.height = widgetMaxSize.height();
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            mWidgetDragView.setPadding(0, 0, 0, 0);
            mWidgetDragView.requestLayout();
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWidgetDragView.getLayoutParams();
            Rect widgetMaxSize = getCurrentWidgetMaxSize(orientation);
            // The small window is a WIDGET_SIZE dp square placed near the top-right. Example: if
            // the max width is 1080 px, no navigation bar is present, and dip2px gives 270 for 90
            // dp and 60 for 20 dp, then leftMargin = 1080 - 0 - 270 - 60 = 750 and topMargin = 60.
            layoutParams.width = DensityUtil.dip2px(mWidgetDragView.getContext(), WIDGET_SIZE);
            layoutParams.height = DensityUtil.dip2px(mWidgetDragView.getContext(), WIDGET_SIZE);
            int navigationBarHeight = 0;
            // When a navigation bar is present, its height is subtracted from the horizontal
            // position in either orientation.
            if (StatusBarUtils.checkHasNavigationBar(getActivity())) {
                navigationBarHeight = StatusBarUtils.getNavigationBarHeight(getActivity());
            }
            layoutParams.leftMargin = widgetMaxSize.width() - navigationBarHeight - layoutParams.width - DensityUtil.dip2px(getActivity(), WIDGET_RIGHT_MARGIN);
            layoutParams.topMargin = DensityUtil.dip2px(getActivity(), WIDGET_TOP_MARGIN);
            // WIDGET_CORNER_SIZE is 0, so the small window's padding is 0 as well.
            int padding = DensityUtil.dip2px(getActivity(), WIDGET_CORNER_SIZE);
            mWidgetDragView.setPadding(padding, padding, padding, padding);
            mWidgetDragView.requestLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toast container sits at the bottom in landscape and is vertically centered
        // otherwise. addRule with 0 removes the opposite rule, so the two placements never
        // combine. The widget layout is then redone for the new orientation.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toastView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        updateWidgetLayout(newConfig.orientation);
    }

    @Override
    public String getWidgetEnvironment(WidgetView view) {
        // Returns null while no widget is open. An open widget whose common info is null gets an
        // environment object with none of its fields set.
        if (widgetInfo != null) {
            WidgetEnvironment environment = new WidgetEnvironment();
            WidgetCommonInfo commonInfo = widgetInfo.getWidgetCommonInfo();
            if (commonInfo != null) {
                environment.setSceneId(commonInfo.getSceneId());
                environment.setBusinessType(commonInfo.getBusinessType());
                environment.setSceneType(commonInfo.getSceneType());
            }
            return com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(environment);
        }
        return null;
    }

    @Override
    public void getUser(WidgetView widgetView, final BaseModule.OnWidgetCallback<String> callback) {
        // Builds the current account for the page: registered users use the account user id,
        // everyone else uses the anonymous id. A cached avatar is sent at once; otherwise the
        // small head info is fetched. Each branch calls the callback once, and a failed fetch
        // still returns the user, just without an avatar.
        final WidgetUserInfo userInfo = new WidgetUserInfo();
        String cachedAvatarUrl = CCAccountDataManager.getInstance().getAvatar();
        userInfo.setId(CCAccountSDK.getInstance().isRegisterUser() ? CCAccountSDK.getInstance().getUserId() :
                CCAccountDataManager.getInstance().getAnonymousId());
        userInfo.setName(CCAccountDataManager.getInstance().getUserName());
        userInfo.setNickName(CCAccountDataManager.getInstance().getNickName());
        userInfo.setAvater(cachedAvatarUrl);
        if (TextUtils.isEmpty(cachedAvatarUrl)) {
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userInfo.getId(), true,
                    new ProxyCallBack<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo vo) {
                            if (vo != null) {
                                userInfo.setAvater(vo.getAvatarUrl());
                            }
                            String jsonData1 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
                            LogUtils.d(TAG, "getUser success 1. JSON data: " + jsonData1);
                            callback.onResult(jsonData1);
                        }

                        @Override
                        public void onFailure(Integer statusCode, String message) {
                            String jsonData2 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
                            LogUtils.d(TAG, "getUser success 2. JSON data: " + jsonData2);
                            callback.onResult(jsonData2);
                        }
                    });
        } else {
            String jsonData3 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
            LogUtils.d(TAG, "getUser success 3. JSON data: " + jsonData3);
            callback.onResult(jsonData3);
        }
    }

    @Override
    public void sendMessage(WidgetView widgetView, String message, final BaseModule.OnWidgetCallback<String> callback) {
        // Needs an open widget, because widgetInfo is read without a check. The widget receives
        // either the server result or the failure description through the same callback, both
        // passed through unchanged.
        ProxyFactory.getInstance().getTGroupWidgetProxy().sendDataBroadcastRequest(widgetInfo.getWidgetCommonInfo(), message,
                new ProxyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(Integer code, String desc) {
                        callback.onResult(desc);
                    }
                });
    }

    @Override
    public WidgetGroupInfo getWidgetGroupInfo(WidgetView view) {
        // The scene id is used as the group id. The group counts as living when activity info
        // exists for it. Without a widget, an empty group info is returned.
        WidgetGroupInfo groupInfo = new WidgetGroupInfo();
        if (this.widgetInfo == null || this.widgetInfo.getWidgetCommonInfo() == null) {
            return groupInfo;
        }
        long groupId = this.widgetInfo.getWidgetCommonInfo().getSceneId();
        boolean isLiving = GroupServiceImpl.INSTANCE.getActivityInfo(groupId) != null;
        groupInfo.setGroupId(groupId);
        groupInfo.setLiving(isLiving);
        return groupInfo;
    }

    @Override
    public void getTeacher(WidgetView view, final BaseModule.OnWidgetCallback<String> callback) {
        // Describes the lecturer of the activity for the widget's scene. A missing widget,
        // activity or lecturer yields an empty user object. Otherwise the lecturer's fields are
        // filled and the small head info is fetched, with the callback called once on either
        // outcome.
        final WidgetUserInfo userInfo = new WidgetUserInfo();
        if (this.widgetInfo == null || this.widgetInfo.getWidgetCommonInfo() == null) {
            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
            LogUtils.d(TAG, "getTeacher. callback event 3: JSON data: " + jsonData);
            callback.onResult(jsonData);
            return;
        }
        long groupId = this.widgetInfo.getWidgetCommonInfo().getSceneId();
        ActivityInfo groupInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);
        if (groupInfo == null || groupInfo.getLecturer() == null) {
            callback.onResult(com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo));
            return;
        }
        userInfo.setId(groupInfo.getLecturer().getUserId());
        userInfo.setName(groupInfo.getLecturer().getLoginName());
        userInfo.setNickName(groupInfo.getLecturer().getUserNick());
        // The avatar starts as "" so the JSON carries an empty string if the head lookup fails.
        userInfo.setAvater("");
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(groupInfo.getLecturer()
                .getUserId(), true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo vo) {
                if (vo != null) {
                    userInfo.setAvater(vo.getAvatarUrl());
                }
                String jsonData1 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
                LogUtils.d(TAG, "getTeacher. callback event 1: JSON data: " + jsonData1);
                callback.onResult(jsonData1);
            }

            @Override
            public void onFailure(Integer code, String desc) {
                String jsonData2 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfo);
                LogUtils.d(TAG, "getTeacher. callback event 2: JSON data: " + jsonData2);
                callback.onResult(jsonData2);
            }
        });
    }

    @Override
    public void getUsersOnMic(WidgetView view, final BaseModule.OnWidgetCallback<String> callback) {
        // Avatars are fetched in parallel, one request per mic user. The callback fires once the
        // collected list is as long as the mic list, which means after the last response. The list
        // follows the order the responses complete in, not the mic order. Example: with three mic
        // users whose responses arrive as 2, 0, 1, the result is [u2, u0, u1], sent after the
        // third response.
        final List<WidgetUserInfo> userInfoList = new ArrayList<>();
        if (this.widgetInfo == null || this.widgetInfo.getWidgetCommonInfo() == null) {
            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
            LogUtils.d(TAG, "getUsersOnMic. callback event 3:JSON data: " + com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString
                    (userInfoList));
            callback.onResult(jsonData);
            return;
        }
        long groupId = this.widgetInfo.getWidgetCommonInfo().getSceneId();
        GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);

        if (group == null || activityInfo == null) {
            return;
        }

        final List<TGroupUserVo> userVoList = group.getMicUsers();
        if (ArrayUtils.isEmpty(userVoList)) {
            callback.onResult(com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList));
            return;
        }
        WidgetUserInfo userInfo;
        for (final TGroupUserVo userVo : userVoList) {
            userInfo = new WidgetUserInfo();
            // The effectively final alias lets the anonymous callback capture the info object made
            // in this pass of the loop.
            final WidgetUserInfo finalUserInfo = userInfo;
            userInfo.setId(userVo.getUid());
            userInfo.setName(userVo.getAcc());
            userInfo.setNickName(userVo.getNick());
            userInfo.setAvater("");
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(finalUserInfo.getId(), true, new
                    ProxyCallBack<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo vo) {
                            if (vo != null) {
                                LogUtils.d(TAG, "getUsersOnMic. avatar: " + vo.getAvatarUrl());
                                finalUserInfo.setAvater(vo.getAvatarUrl());
                            }
                            // Success and failure both add the user, so every mic entry counts
                            // toward completion, and a failed lookup leaves that user's avatar
                            // empty.
                            userInfoList.add(finalUserInfo);
                            if (userInfoList.size() == userVoList.size()) {
                                String jsonData1 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                                LogUtils.d(TAG, "getUsersOnMic. callback event 1:JSON data: " +
                                        com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList));
                                callback.onResult(jsonData1);
                            }
                        }

                        @Override
                        public void onFailure(Integer code, String desc) {
                            userInfoList.add(finalUserInfo);
                            if (userInfoList.size() == userVoList.size()) {
                                String jsonData2 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                                LogUtils.d(TAG, "getUsersOnMic. callback event 2:JSON data: " +
                                        com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList));
                                callback.onResult(jsonData2);
                            }
                        }
                    });
        }

    }

    @Override
    public void getUser(WidgetView widgetView, String message, final BaseModule.OnWidgetCallback<String> callback) {

        // Looks up one member by the "user_id" field of message, which defaults to 0, and returns
        // display name, ids, hand-up and on-mic state, and avatar. The group id is cast to int for
        // the request, which keeps only its low 32 bits.
        final WidgetUserInfoExt userInfoExt = new WidgetUserInfoExt();
        if (this.widgetInfo == null || this.widgetInfo.getWidgetCommonInfo() == null) {
            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoExt);
            LogUtils.d(TAG, "getUserById. callback event 2:JSON data: " + jsonData);
            callback.onResult(jsonData);
            return;
        }
        long groupId = this.widgetInfo.getWidgetCommonInfo().getSceneId();
        GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(groupId);

        if (group == null || activityInfo == null) {
            return;
        }
        // A message without "user_id" makes the request for id 0.
        int userId = com.quavivik.ralnotor.common.utils.JSONUtils.getInt(message, "user_id", 0);
        List<Integer> userid_list = new ArrayList<>();
        userid_list.add(userId);
        ProxyFactory.getInstance().getTGroupProxy().requestGroupUserInfo((int) groupId, userid_list,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserVo>>() {
                    @Override
                    public void onSuccess(List<TGroupUserVo> result) {
                        if (!ArrayUtils.isEmpty(result)) {
                            TGroupUserVo userVo = result.get(0);
                            userInfoExt.setDisplayName(userVo.getGnick());
                            userInfoExt.setId(userVo.getUid());
                            userInfoExt.setNickName(userVo.getNick());
                            userInfoExt.setName(userVo.getAcc());
                            // Hand-up state comes from the delegate and is false while none is
                            // registered.
                            userInfoExt.setHandUp(mListener != null && mListener.isUserHandUp(userInfoExt.getId()));

                            // On-mic is a linear scan of the group's current mic users for a
                            // matching uid.
                            userInfoExt.setOnMic(false);
                            List<TGroupUserVo> micUserVoList = group.getMicUsers();
                            if (!ArrayUtils.isEmpty(micUserVoList)) {
                                for (TGroupUserVo micUserVo : micUserVoList) {
                                    if (userInfoExt.getId() == micUserVo.getUid()) {
                                        userInfoExt.setOnMic(true);
                                    }
                                }
                            }

                            // The avatar is preset to "" so a failed head lookup still returns the
                            // member with an empty avatar.
                            userInfoExt.setAvatar("");
                            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo
                                    (userInfoExt.getId(), true, new ProxyCallBack<UserHeadInfoVo>() {
                                        @Override
                                        public void onSuccess(UserHeadInfoVo vo) {
                                            if (vo != null) {
                                                userInfoExt.setAvatar(vo.getAvatarUrl());
                                            }
                                            String jsonData2 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoExt);
                                            LogUtils.d(TAG, "getUserById. callback event 2:JSON data: " + jsonData2);
                                            callback.onResult(jsonData2);
                                        }

                                        @Override
                                        public void onFailure(Integer code, String desc) {
                                            String jsonData3 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoExt);
                                            LogUtils.d(TAG, "getUserById. callback event 2:JSON data: " + jsonData3);
                                            callback.onResult(jsonData3);
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onFailure(Integer code, String desc) {
                        // A failed member request returns the still-empty info object as JSON.
                        String jsonData4 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoExt);
                        LogUtils.d(TAG, "getUserById. callback event 2:JSON data: " + jsonData4);
                        callback.onResult(jsonData4);
                    }
                }));
    }

    @Override
    public void getUsers(WidgetView widgetView, String message, final BaseModule.OnWidgetCallback<String> callback) {
        // Only requests whose "type" equals the IN_LIVE option are served. Any other type, an
        // empty message, or no open widget yields "[]". Members come from the cached member list
        // when it has entries; otherwise a member sync is subscribed to, and its result or error
        // ends in getUsersInfo or an empty list.
        final List<WidgetUserInfoExt> userInfoList = new ArrayList<>();

        String type = com.quavivik.ralnotor.common.utils.JSONUtils.getString(message, "type", "");
        if (TextUtils.isEmpty(message) || !WidgetUserOptions.TYPE.IN_LIVE.getType().equals(type)) {
            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
            LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
            callback.onResult(jsonData);
            return;
        }

        if (this.widgetInfo == null || this.widgetInfo.getWidgetCommonInfo() == null) {
            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
            LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
            callback.onResult(jsonData);
            return;
        }

        final long groupId = this.widgetInfo.getWidgetCommonInfo().getSceneId();
        final GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        // The cached list object is dereferenced directly, so getMembers must return a non-null
        // list.
        final TGroupUserListVo tGroupUserListVo = GroupMemberCenter.INSTANCE.getMembers(groupId);
        if (!ArrayUtils.isEmpty(tGroupUserListVo.getGroupUserListItemVoList())) {
            getUsersInfo(callback, userInfoList, (int) groupId, tGroupUserListVo, group);
        } else {
            // The subscription is not kept, so it runs to completion whether or not the widget has
            // since closed.
            GroupMemberCenter.INSTANCE.getGroupMemberSyncObservable(groupId)
                    .compose(RxJavaHelper.<TGroupUserListVo>HJ_MAIN())
                    .subscribe(new Consumer<TGroupUserListVo>() {
                        @Override
                        public void accept(TGroupUserListVo syncedListVo) throws Exception {
                            if (!ArrayUtils.isEmpty(syncedListVo.getGroupUserListItemVoList())) {
                                getUsersInfo(callback, userInfoList, (int) groupId, syncedListVo, group);
                            } else {
                                String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                                LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
                                callback.onResult(jsonData);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                            LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
                            callback.onResult(jsonData);
                        }
                    });
        }
    }

    private void getUsersInfo(final BaseModule.OnWidgetCallback<String> callback, final List<WidgetUserInfoExt>
            userInfoList, int groupId, TGroupUserListVo tGroupUserListVo, final GroupVo group) {
        List<Integer> userIdList = new ArrayList<>();
        for (TGroupUserListItemVo item : tGroupUserListVo.getGroupUserListItemVoList()) {
            userIdList.add(item.getUserId());
        }
        ProxyFactory.getInstance().getTGroupProxy().requestGroupUserInfo(groupId, userIdList, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserVo>>() {

                    @Override
                    public void onSuccess(List<TGroupUserVo> result) {
                        if (!ArrayUtils.isEmpty(result)) {
                            for (TGroupUserVo userVo : result) {
                                final WidgetUserInfoExt userInfo = new WidgetUserInfoExt();
                                userInfo.setId(userVo.getUid());
                                userInfo.setName(userVo.getAcc());
                                userInfo.setNickName(userVo.getNick());
                                // A missing delegate reports every member as not hand-up.
                                userInfo.setHandUp(mListener != null && mListener.isUserHandUp(userInfo.getId()));

                                userInfo.setOnMic(false);
                                // group is the value captured by getUsers and is read here for
                                // each user's on-mic check.
                                List<TGroupUserVo> micUserVoList = group.getMicUsers();
                                if (!ArrayUtils.isEmpty(micUserVoList)) {
                                    for (TGroupUserVo micUserVo : micUserVoList) {
                                        if (userInfo.getId() == micUserVo.getUid()) {
                                            userInfo.setOnMic(true);
                                        }
                                    }
                                }

                                // Each entry starts with an empty avatar, which stays empty if its
                                // head lookup fails.
                                userInfo.setAvatar("");
                                ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo
                                        (userVo.getUid(), true, new ProxyCallBack<UserHeadInfoVo>() {
                                            @Override
                                            public void onSuccess(UserHeadInfoVo vo) {
                                                if (vo != null) {
                                                    userInfo.setAvatar(vo.getAvatarUrl());
                                                }
                                                // Both outcomes add the entry, so the count reaches
                                                // result.size() and the callback fires exactly once.
                                                userInfoList.add(userInfo);
                                                if (userInfoList.size() == result.size()) {
                                                    String jsonData1 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                                                    LogUtils.d(TAG, "getUsers. callback event 1:JSON data: " + jsonData1);
                                                    callback.onResult(jsonData1);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Integer code, String desc) {
                                                userInfoList.add(userInfo);
                                                if (userInfoList.size() == result.size()) {
                                                    String jsonData2 = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                                                    LogUtils.d(TAG, "getUsers. callback event 1:JSON data: " + jsonData2);
                                                    callback.onResult(jsonData2);
                                                }
                                            }
                                        });
                            }

                        } else {
                            // An empty batch reply returns "[]".
                            String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                            LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
                            callback.onResult(jsonData);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String desc) {
                        // A failed batch request also returns "[]", so the widget sees failure as
                        // an empty member list.
                        String jsonData = com.quavivik.ralnotor.common.utils.JSONUtils.toJsonString(userInfoList);
                        LogUtils.d(TAG, "getUsers. callback event 2:JSON data: " + jsonData);
                        callback.onResult(jsonData);
                    }

                }));
    }

    /**
     * Toast 消息提示
     *
     * @param notifyInfo 消息提示
     */
    private void toastWidgetNotify(String notifyInfo) {
        // The notify JSON is parsed before the activity check. Display is posted to toastView's
        // message queue, so it runs on the UI thread after any pending layout.
        final WidgetNotify notify = com.quavivik.ralnotor.common.utils.JSONUtils.fromJsonString(notifyInfo, WidgetNotify.class);
        if (getActivity() == null) {
            return;
        }
        toastView.post(new Runnable() {
            @Override
            public void run() {
                // The first notice creates the toast with the TOAST_TIME duration; later notices
                // reuse it with new icon, title and content.
                if (toast == null) {
                    toast = new WidgetToast(getActivity(), TOAST_TIME, notify.getIcon(), notify.getTitle(), notify.getContent());
                } else {
                    toast.setIcon(notify.getIcon());
                    toast.setTitle(notify.getTitle());
                    toast.setContent(notify.getContent());
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toastView.getLayoutParams();
                // This uses the requested orientation, not the current configuration. LANDSCAPE,
                // REVERSE_LANDSCAPE and SENSOR_LANDSCAPE count as landscape here; every other
                // request gets the centered placement.
                int requestedOrientation = getActivity().getRequestedOrientation();
                if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                        requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                        requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                // The toast is shown inside toastView after the placement rules above are applied.
                toast.show(toastView);
            }
        });
    }

    private boolean isEnableMinimizeBtn() {
        // True when the manifest enables the "MINIMIZE_BUTTON" container style; canGoBack and
        // goBack branch on it.
        return WidgetManifestHelper.enableContainerStyle(widgetManifest, "MINIMIZE_BUTTON");
    }

    private String getLogoIcon() {
        // Returns the URL of the first manifest icon, or null when no manifest has loaded or it
        // lists no icons.
        if (widgetManifest != null) {
            List<WidgetIconManifest> icons = widgetManifest.getIcons();
            if (icons != null && icons.size() > 0) {
                return icons.get(0).getUrl();
            }
        }
        return null;
    }

}
