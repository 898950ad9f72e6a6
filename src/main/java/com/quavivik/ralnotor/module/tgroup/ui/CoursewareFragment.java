/*
 * Shows the courseware being demonstrated in a group live session, either as a pager of page
 * images or as an H5 player. It layers a local drawing surface, a laser-pen layer and, for H5, a
 * whiteboard holder on top. Server notifications registered in registerListeners drive the
 * lifecycle: START and RESPONSE pick the mode and open it, TURN_PAGE flips pages, and STOP and
 * PAUSE close it. Whiteboard notifications go either to the active draw session or to the cache
 * for the current mode. mCurrentPage is 1-based while the pager uses 0-based indices, and
 * switchPptPager converts between them.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBDrawInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.business.report.ServicePointBIUtils;
import com.quavivik.ralnotor.business.tgroup.ppt.object.DemonstrateVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.H5PPTVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractUserVo;
import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBCacheVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.adapter.CoursewarePagerAdapter;
import com.quavivik.ralnotor.module.tgroup.h5ppt.H5PPTView;
import com.quavivik.ralnotor.module.tgroup.h5ppt.callback.PPTJSCallback;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTEnvironmentVo;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTInfoVo;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTLoadedVo;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTMessageVo;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTPageChangedVo;
import com.quavivik.ralnotor.module.tgroup.h5ppt.object.H5PPTSizeVo;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.ui.widget.CoursewareView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.CoursewareViewPager;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBHolderView;
import com.quavivik.ralnotor.module.tgroup.util.WBDisplayUtil;
import com.quavivik.ralnotor.module.tgroup.util.WhiteBoardUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawAdapter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawElement;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawSession;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawView;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 课件
 */
public class CoursewareFragment extends WareFragment implements ViewPager.OnPageChangeListener,
        CoursewareView.OnPPTPreviewListener,
        OnWBDrawAdapter,
        OnLiveEventListener,
        H5PPTView.JSActionListener,
        H5PPTView.OnSizeChangedListener {
    private static final String TAG = "CoursewareFragment";

    private View mRootView;

    private CoursewareViewPager viewPager;

    private TextView pagerTextView;

    private CoursewarePagerAdapter pagerAdapter;

    private WBDrawView drawView;

    private WBHolderView laserPenView;

    /**
     * Last demonstration info taken from a START or RESPONSE notification. initDemonstrateView and
     * initH5PPTView return early while it, or the PPT data inside it, is null.
     */
    private DemonstrateVo demonstrateInfo = null;

    /**
     * Highest 0-based pager index reached in this demonstration. updateMaxPager raises it, the
     * page indicator shows it plus one as the total, and closeDemonstrateView resets it to 0.
     */
    private int maxPositionPager = 0;

    /**
     * While this session is active, drawing and incoming whiteboard changes go through it instead
     * of straight into the adapter or H5 cache.
     */
    private WBDrawSession drawSession = new WBDrawSession();

    /**
     * 1-based page last set by the server through initDemonstrateView or turnDemonstratePage, or
     * -1 when nothing is shown. editableLocalWBDraw uses it to move the pager back to the server's
     * page.
     */
    private int serverWbId = -1;

    /**
     * At most one timer is live, because startPagerDisplayTimer cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer pagerDisplayTimer;

    /**
     * Host-supplied observer, set by registerListener and cleared by unregisterListener. It is
     * null-checked before each use.
     */
    private MediaStatusObserver mso;

    /**
     * Read by initViews and handed to the pager and the H5 view at that moment. registerListener
     * must therefore run before onCreateView for those views to receive it.
     */
    private OnVisibleChangedListener visiableChangedListener;

    private OnWBDrawListener wbDrawTextListener;

    /**
     * Player host followed by the client key; for example host H and key K give "H?client_key=K".
     */
    private final String PPT_PLAYER_URL_FORMAT = "%s?client_key=%s";

    /**
     * 1-based page now shown, starting at 1. Laser-pen and H5 cache callbacks compare their page
     * numbers against it, and undo and H5 drawing use it as the whiteboard id.
     */
    private int mCurrentPage = 1;
    // h5PPT 视图
    private H5PPTView mH5PPTView;
    // h5PPT wb holder视图
    private WBHolderView mH5PPTWBHolderView;

    /**
     * Native width reported by the H5 player in onPPTLoaded. While it or the height is still 0,
     * reLayoutInH5PPT does nothing.
     */
    private int mH5PPTWidth;

    private int mH5PPTHeight;

    /**
     * True when the last START or RESPONSE demonstration had pptType 1. It selects the H5 or pager
     * path for drawing, whiteboard notifications and page turns.
     */
    private boolean mIsH5PPT = false;

    /**
     * Source of the PPT fields in onGetEnvironment; while it is null, the player's environment
     * request fails.
     */
    private H5PPTVo mH5PPTVo;

    /**
     * Whiteboard elements per page for H5 mode. Once initH5PPTView attaches
     * mOnCacheChangedListener, changes for the current page are mirrored into mH5PPTWBHolderView.
     */
    private WBCacheVo mH5WbCacheVo = new WBCacheVo();

    /**
     * Set by onRefreshEvent so the next initH5PPTView reloads the player when its client key is
     * unchanged. Cleared after either open or reload.
     */
    private boolean mNeedRefreshH5PPT = false;

    /**
     * 0-based indices whose whiteboard elements have already been requested, so switchPptPager
     * asks once per page. Cleared on each init and on close, so a new demonstration fetches again.
     */
    private Set<Integer> wbIdSet = new HashSet<>();

    /**
     * Holds the posted layout updates. A disposed CompositeDisposable immediately disposes
     * anything added to it, so onCreateView replaces it after onDestroyView has disposed it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Key put in the player URL. Every JS callback that carries a key is ignored unless the key
     * matches this one.
     */
    private String mPPTClientKey;

    /**
     * Set by PAUSE and cleared by RESUME and onCreateView. While it is set, ppt, laser-pen and
     * whiteboard notifications other than PAUSE and RESUME make no changes.
     */
    private boolean mIsSleep;

    /**
     * This user's operate permission, taken from interact-set notifications. initH5PPTView
     * reapplies it to the player whenever a demonstration opens.
     */
    private boolean mCanOperatePPT = false;

    private H5PPTActionListener mH5PPTActionListener;

    /**
     * Host callbacks for H5 interaction state. onH5PPTRoleChanged receives every interact-set
     * notification, not just those for the current user.
     */
    public interface H5PPTActionListener {
        void onH5PPTRoleChanged(PPTInteractSetVo pptInteractSetVo);

        void onH5PPTInterUserResponse(PPTInteractUserVo pptInteractUserVo);
    }

    /**
     * Marks this fragment as the ppt kind through the inherited type field.
     */
    public CoursewareFragment() {
        type = Type.ppt;
    }

    /**
     * Stores the host listeners. initViews reads the visibility listener during onCreateView, so
     * calling this afterwards does not reach the pager or the H5 view.
     */
    public void registerListener(OnVisibleChangedListener visiableChangedListener,
                                 OnWBDrawListener wbDrawTextListener,
                                 MediaStatusObserver mso,
                                 H5PPTActionListener mH5PPTActionListener) {
        this.visiableChangedListener = visiableChangedListener;
        this.wbDrawTextListener = wbDrawTextListener;
        this.mso = mso;
        this.mH5PPTActionListener = mH5PPTActionListener;
    }

    /**
     * Drops every host reference. onDestroyView calls it so the fragment stops holding the host
     * once its views are gone.
     */
    public void unregisterListener() {
        this.visiableChangedListener = null;
        this.wbDrawTextListener = null;
        this.mso = null;
        this.mH5PPTActionListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused across view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_frag_courseware, container, false);
        }

        // A View can have only one parent, so the reused root is detached from any earlier
        // container before being returned for attachment again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // onDestroyView disposes the composite, and a disposed one would cancel every new layout
        // post at once.
        if (compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }

        // Runs on every view creation, even with a reused root, so a new pager adapter is created
        // and the views are rewired each time.
        initViews(mRootView);
        mIsSleep = false;
        // Server callbacks are registered only after the views exist, because the callbacks touch
        // them right away.
        registerListeners();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Notification callbacks go first, so no server event reaches views that are being torn
        // down.
        unregisterListeners();

        HJImageLoader.getInstance_v3().clearMemoryCache();

        if (null != mH5PPTWBHolderView) {
            mH5PPTWBHolderView.destroy();
        }

        mH5PPTView.destroy();

        // A pending timer would otherwise still change the page indicator after destruction.
        stopPagerDisplayTimer();

        unregisterListener();

        viewPager.setOnSizeChangedListener(null);
        viewPager.setVisiableChangedListener(null);

        drawView.setOnDrawListener(null);
        drawSession.setOnSessionListener(null);

        if (laserPenView != null) {
            laserPenView.destroy();
        }

        // Discards the elements of any active drawing session.
        if (drawSession.isInSession()) {
            drawSession.clear();
        }

        pagerAdapter.clear();
        pagerAdapter.destroy();
        mH5WbCacheVo.clear();
        mH5WbCacheVo.setCacheChangedListener(null);

        // Cancels layout updates that were posted but have not run yet.
        if (null != compositeDisposable) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fires for user swipes and for setCurrentItem calls made by the server path, and both lead to
     * switchPptPager.
     */
    @Override
    public void onPageSelected(int position) {
        switchPptPager(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * True only when the pager is GONE or INVISIBLE and the H5 view is not VISIBLE, meaning
     * neither mode is showing courseware.
     */
    @Override
    public boolean isEmpty() {
        return (viewPager.getVisibility() == View.GONE || viewPager.getVisibility() == View.INVISIBLE) && mH5PPTView.getVisibility() != View.VISIBLE;
    }

    /**
     * Only a failure on the current item is reported, so failed loads of neighbouring pages kept
     * offscreen do not count.
     */
    @Override
    public void onPPTPreviewFailed(int position) {
        if (position == viewPager.getCurrentItem()) {
            LogUtils.d(TAG, "CoursewareView 图片加载失败打点 : position = " + position);
            ServicePointBIUtils.makeBI(ServicePointBIUtils.makePPTBI("ppt_preview_failed"));
        }
    }

    /**
     * position is 0-based and mCurrentPage is 1-based; for example, page 3 finishing its load at
     * position 2 resizes the overlays to that image. Other pages are ignored.
     */
    @Override
    public void onPPTPreviewSuccess(int position, int width, int height) {
        if (position == mCurrentPage - 1) {
            reLayout(position, viewPager.getWidth(), viewPager.getHeight());
        }
    }

    /**
     * Ends any drawing, closes the current demonstration and re-registers the server callbacks. A
     * new demonstration request is made only when the active info reports a nonzero ppt user id.
     */
    @Override
    public void onRefreshEvent(LiveRefreshEvent refreshEvent) {
        if (drawSession.isInSession()) {
            drawSession.clear();
            drawView.cancelDraw();
        }

        closeDemonstrateView();

        // Makes the next initH5PPTView reload the player even when its client key has not changed.
        mNeedRefreshH5PPT = true;

        unregisterListeners();
        registerListeners();

        if (refreshEvent.getActiveInfo() != null &&
                refreshEvent.getActiveInfo().getUserIds() != null &&
                refreshEvent.getActiveInfo().getUserIds().getPpt() != 0) {
            LogUtils.d(TAG, "request ppt info...");
            ProxyFactory.getInstance().getTGroupPptProxy().getPptDemonstrate(groupId);
        }
    }

    /**
     * The drawing surface becomes editable whether or not open is true. Only when open is true is
     * the server asked for the element ids this user already drew, and those ids are passed to the
     * session as the user's own.
     */
    @Override
    public void openWBDraw(boolean open) {
        editableLocalWBDraw(true);

        ProxyCallBack callBack = new ProxyCallBack<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> elementIdList) {
                if (elementIdList != null) {
                    LogUtils.d(TAG, "请求在写画绘画中，用户已经绘制的elementId列表个数为" + elementIdList.size());

                    // The session may have ended before the reply arrives, and in that case the
                    // list is dropped.
                    if (drawSession.isInSession()) {
                        drawSession.addMyselfElementIdList(elementIdList);
                    }
                } else {
                    LogUtils.w(TAG, "请求在写画绘画中，用户已经绘制的elementId列表为空");
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "请求在写画绘画中，用户已经绘制的elementId列表 失败");
            }
        };

        // The callback is wrapped so its result is delivered on the main thread, where the session
        // and views are touched.
        if (open) {
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestPptElementIds(
                    groupId, ThreadTransformUtils.CurrentThread2MainThread(callBack));
        }
    }

    @Override
    public void closeWBDraw() {
        editableLocalWBDraw(false);
    }

    @Override
    public void setDrawColor(int color) {
        // Strokes and dashes use the same colour.
        drawView.setPaintColor(color);
        drawView.setDashColor(color);
    }

    @Override
    public void setDrawStrokeWidth(float width) {
        drawView.setStrokeWidth(width);
    }

    @Override
    public void setDrawMode(WBPaintMode paintMode) {
        drawView.setPaintMode(paintMode);
    }

    @Override
    public void setDrawTextSize(float px) {
        drawView.setTextSize(px);
    }

    /**
     * Undo is keyed by the 1-based page, which is the id onDrawEnd adds elements under.
     */
    @Override
    public void undo() {
        if (drawSession.canUndo(mCurrentPage)) {
            drawSession.undo(mCurrentPage);
        }
    }

    @Override
    public void updateDrawText(String text) {
        drawView.updateDrawText(text);
    }

    @Override
    public void finishDrawText() {
        drawView.finishDrawText();
    }

    @Override
    public void cancelDraw() {
        drawView.cancelDraw();
    }

    @Override
    public boolean isDrawing() {
        return drawView.isDrawing();
    }

    /**
     * Answers the player's environment request with JSON: PPT info, group, user, current page, and
     * role 2 when the view is granted or 0 when it is not. Fails with an empty message until an H5
     * PPT has been opened.
     */
    @Override
    public void onGetEnvironment(Context context, PPTJSCallback callback) {
        if (mH5PPTVo != null) {
            H5PPTInfoVo pptInfo = new H5PPTInfoVo();
            pptInfo.setPptId(mH5PPTVo.getId());
            pptInfo.setPptHost(mH5PPTVo.getHost());
            pptInfo.setPptRootUrl(mH5PPTVo.getRootUrl());
            pptInfo.setPreviewUrl(mH5PPTVo.getUrl());
            H5PPTEnvironmentVo environmentVo = new H5PPTEnvironmentVo();
            environmentVo.setPpt(pptInfo);
            environmentVo.setGroupId(groupId);
            // The role comes from the view's own grant state, not from mCanOperatePPT.
            environmentVo.setRole(mH5PPTView.isGranted() ? 2 : 0);
            environmentVo.setUserId(CCAccountSDK.getInstance().getUserId());
            environmentVo.setCurrentPageNo(mCurrentPage);
            callback.onSuccess(JSONUtils.toJsonString(environmentVo));
        } else {
            callback.onFail("");
        }
    }

    /**
     * Parses a message from the player and, when its client key matches, sends only its data part
     * to the group as an animation message. A payload that cannot be parsed gets onFail.
     */
    @Override
    public void onSendMessage(Context context, String message, PPTJSCallback callback) {
        // fromJsonString returning null is treated as unparsable input.
        H5PPTMessageVo h5PPTMessageVo = JSONUtils.fromJsonString(message, H5PPTMessageVo.class);
        if (h5PPTMessageVo != null) {
            // 判断clientKey是否合法
            if (mPPTClientKey.equals(h5PPTMessageVo.getClientKey())) {
                String msg = JSONUtils.toJsonString(h5PPTMessageVo.getData());
                ProxyFactory.getInstance().getTGroupPptProxy().requestSendPptAnimationMsg(groupId, msg);
                callback.onSuccess("");
            }
        } else {
            callback.onFail("");
        }
    }

    @Override
    public void onPageChanged(Context context, String json, PPTJSCallback callback) {
        H5PPTPageChangedVo h5PPTPageChangedVo = JSONUtils.fromJsonString(json, H5PPTPageChangedVo.class);
        if (h5PPTPageChangedVo != null) {
            if (mPPTClientKey.equals(h5PPTPageChangedVo.getClientKey())) {
                // The H5 player reports 1-based pages, and switchPptPager takes a 0-based index.
                // The JS bridge calls in on its own thread, so the switch is posted to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switchPptPager(h5PPTPageChangedVo.getPageIndex() - 1);
                        }
                    });
                }
                // Success is reported right away, before the posted page switch has run.
                callback.onSuccess("");
            }
        } else {
            callback.onFail("");
        }
    }

    /**
     * Stores the player's native page size and then re-fits the H5 overlays against the player
     * view's current size on the UI thread. A missing size payload gets onFail.
     */
    @Override
    public void onPPTLoaded(Context context, String json, PPTJSCallback callback) {
        H5PPTLoadedVo h5PPTLoadedVo = JSONUtils.fromJsonString(json, H5PPTLoadedVo.class);
        if (h5PPTLoadedVo != null && h5PPTLoadedVo.getData() != null) {
            if (mPPTClientKey.equals(h5PPTLoadedVo.getClientKey())) {
                H5PPTSizeVo sizeVo = h5PPTLoadedVo.getData();
                mH5PPTWidth = sizeVo.getWidth();
                mH5PPTHeight = sizeVo.getHeight();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reLayoutInH5PPT(mH5PPTView.getWidth(), mH5PPTView.getHeight());
                        }
                    });
                }
                callback.onSuccess("");
            }
        } else {
            callback.onFail("");
        }
    }

    /**
     * Only relevant in H5 mode; in pager mode the pager's own size listener drives the layout.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        if (mIsH5PPT) {
            reLayoutInH5PPT(width, height);
        }
    }

    /**
     * Finds and wires every view of the layout. The pager starts hidden until a demonstration
     * opens, and an offscreen limit of 1 keeps one page on each side of the current one.
     */
    private void initViews(View view) {
        viewPager = (CoursewareViewPager) view.findViewById(R.id.viewPager);
        pagerAdapter = new CoursewarePagerAdapter(getActivity());
        viewPager.setVisiableChangedListener(visiableChangedListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(this);

        laserPenView = (WBHolderView) view.findViewById(R.id.laserPenView);
        // The tag labels the view for whatever inspects WBHolderView tags.
        laserPenView.setTag("laser");
        laserPenView.init(null);

        pagerTextView = (TextView) view.findViewById(R.id.pagerTextView);
        pagerTextView.setVisibility(View.GONE);

        // A resize of the pager re-fits the overlays for the current 0-based page.
        viewPager.setOnSizeChangedListener(new CoursewareViewPager.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                LogUtils.d(TAG, "viewPager sizeChanged width = " + width + ", height = " + height);
                reLayout(mCurrentPage - 1, width, height);
            }
        });

        drawView = (WBDrawView) view.findViewById(R.id.drawView);
        // Forwards draw-state changes to the host and turns finished strokes into whiteboard
        // elements.
        drawView.setOnDrawListener(new WBDrawView.OnDrawListener() {
            @Override
            public void onDrawStart(WBPaintMode paintMode) {
                wbDrawTextListener.onDrawStatusChanged(true);
                // The text-start event is sent only during a session, while text cancel and text
                // end are sent in any state.
                if (drawSession.isInSession() && paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextStart();
                }
            }

            @Override
            public void onDrawCancel(WBPaintMode paintMode) {
                if (paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextCancel();
                }
                wbDrawTextListener.onDrawStatusChanged(false);
            }

            @Override
            public void onDrawEnd(WBPaintMode paintMode, int width, int height, WBDrawElement drawElement) {
                wbDrawTextListener.onDrawStatusChanged(false);

                if (paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextEnd();
                }

                // Elements are stored only during a session and only when valid. Coordinates are
                // serialized against the draw view's width and height so other clients can rescale
                // them.
                if (drawSession.isInSession() && drawElement != null && drawElement.isValidElement()) {
                    if (mIsH5PPT) {
                        // The H5 mode keys by mCurrentPage. The pager mode below uses the current
                        // item plus one, so both paths key by a 1-based page.
                        drawSession.addElement(mCurrentPage, WhiteBoardUtils.convertWBDrawElementToString(width, height, drawElement));
                    } else {
                        int wbId = viewPager.getCurrentItem() + 1;
                        drawSession.addElement(wbId, WhiteBoardUtils.convertWBDrawElementToString(width, height, drawElement));
                    }
                }
            }

            @Override
            public void onDrawTextCheck(String text) {
                wbDrawTextListener.onDrawTextCheck(text);
            }

            // No action is needed when drawing finishes.
            @Override
            public void onDrawFinish() {
            }

        });
        // H5 ppt视图
        mH5PPTView = (H5PPTView) view.findViewById(R.id.h5_ppt);
        mH5PPTView.setVisibleChangedListener(visiableChangedListener);
        // h5 ppt 画板holder
        mH5PPTWBHolderView = (WBHolderView) view.findViewById(R.id.h5_ppt_wb);
        mH5PPTWBHolderView.setTag("h5ppt");
        mH5PPTWBHolderView.init(null);
    }

    /**
     * wbId is the 1-based page. Clears the request set and the image cache, and returns early when
     * there is no PPT data or the page count is zero. Otherwise it loads the adapter, jumps to the
     * page and shows the pager.
     */
    private void initDemonstrateView(int wbId) {
        wbIdSet.clear();

        HJImageLoader.getInstance_v3().clearMemoryCache();

        if (demonstrateInfo == null || demonstrateInfo.getPptVo() == null) {
            return;
        }

        if (demonstrateInfo.getPptVo().getPageCount() == 0) {
            return;
        }

        if (mso != null) {
            mso.mediaOpen(Type.ppt, null);
        }

        pagerAdapter.setPptVo(demonstrateInfo.getPptVo());
        pagerAdapter.setPptPreviewListener(this);
        pagerAdapter.notifyDataSetChanged();

        serverWbId = wbId;
        // Converts to the pager's 0-based index; for example, server page 4 gives index 3.
        int index = wbId - 1;

        int currentItem = viewPager.getCurrentItem();

        // Setting the maximum to the target first means updateMaxPager sees an equal index and
        // leaves left scrolling allowed.
        maxPositionPager = index;
        viewPager.setCurrentItem(index);
        viewPager.setVisibility(View.VISIBLE);

        // setCurrentItem does not fire onPageSelected when the item is unchanged. When the pager
        // already sat on the target, for example item 0 for page 1, the switch is run here
        // directly.
        if (currentItem == maxPositionPager) {
            switchPptPager(index);
        }
        // START and RESPONSE set mCurrentPage to the page before calling here, so the current page
        // is laid out now if its image size is already known.
        if (index == mCurrentPage - 1) {
            reLayout(index, viewPager.getWidth(), viewPager.getHeight());
        }
    }

    /**
     * Moving the pager to the 0-based item triggers onPageSelected and switchPptPager. A
     * half-drawn stroke is cancelled because it belonged to the previous page.
     */
    private void turnDemonstratePage(int wbId) {
        serverWbId = wbId;

        viewPager.setCurrentItem(wbId - 1);
        pagerAdapter.notifyDataSetChanged();

        drawView.cancelDraw();
    }

    /**
     * Resets the state of both modes: pager, H5 view, H5 holder and cache, and the media observer.
     */
    private void closeDemonstrateView() {
        serverWbId = -1;
        maxPositionPager = 0;

        wbIdSet.clear();

        viewPager.setVisibility(View.GONE);
        pagerAdapter.setPptPreviewListener(null);
        pagerAdapter.notifyDataSetChanged();

        mH5PPTView.setVisibility(View.GONE);
        mH5PPTWBHolderView.setVisibility(View.GONE);
        mH5PPTWBHolderView.clearElement();
        mH5WbCacheVo.clear();

        mH5PPTView.pause();

        if (mso != null) {
            mso.mediaClose(Type.ppt, null);
        }

        // A running session clears its own elements; otherwise the adapter's cached elements are
        // cleared directly.
        if (drawSession.isInSession()) {
            drawSession.clear();
        } else {
            pagerAdapter.clear();
        }

        HJImageLoader.getInstance_v3().clearMemoryCache();
    }

    /**
     * index is 0-based; for example, index 4 sets mCurrentPage to 5 and, in pager mode, shows
     * "5/m" for 2 s, where m is the maximum reached plus one.
     */
    private void switchPptPager(int index) {
        int currentPage = index + 1;
        mCurrentPage = currentPage;
        LogUtils.e(TAG, "position = " + index);
        updateMaxPager(index);

        // The page indicator exists only in pager mode.
        if (!mIsH5PPT) {
            pagerTextView.setText(String.format("%d/%d", currentPage, (maxPositionPager + 1)));
            pagerTextView.setVisibility(View.VISIBLE);

            startPagerDisplayTimer();
        }

        // The set is keyed by 0-based index while the request uses the 1-based page, and each page
        // is requested once until the set is cleared.
        if (!wbIdSet.contains(index)) {
            wbIdSet.add(index);

            ProxyFactory.getInstance().getTGroupPptProxy().getPptWbElements(groupId, currentPage);
        }

        pagerAdapter.loadPPTImage(index);
        // Laser-pen marks belong to a page, so they are cleared on every switch.
        loadLaserPenView();
    }

    /**
     * Going back below the maximum reached calls setForbidLeftScrollable(true). Reaching or
     * passing it raises the maximum and allows it again; for example, with a maximum of 5, index 3
     * forbids and index 6 sets the maximum to 6.
     */
    private void updateMaxPager(int index) {
        if (maxPositionPager > index) {
            viewPager.setForbidLeftScrollable(true);
        } else {
            maxPositionPager = index;
            viewPager.setForbidLeftScrollable(false);
        }
    }

    private void loadLaserPenView() {
        laserPenView.clearElement();
    }

    /**
     * Fits the page's native size into the outer size through WBDisplayUtil.getSize, then sizes
     * the draw view, the laser-pen layer and the adapter's whiteboard to the result.
     */
    private void reLayout(int position, int outWidth, int outHeight) {
        Pair<Integer, Integer> size = pagerAdapter.getPageSize(position);

        LogUtils.d(TAG, "position = " + position);
        LogUtils.d(TAG, "width = " + outWidth);
        LogUtils.d(TAG, "height = " + outHeight);

        if (size != null) {
            LogUtils.d(TAG, "size.width = " + size.first);
            LogUtils.d(TAG, "size.height = " + size.second);

            int pptWidth = size.first;
            int pptHeight = size.second;

            int[] outWidthAndHeight = WBDisplayUtil.getSize(pptWidth, pptHeight, outWidth, outHeight);
            int width = outWidthAndHeight[0];
            int height = outWidthAndHeight[1];

            reLayoutWBDrawView(width, height);
            reLayoutLaserPenView(width, height);

            pagerAdapter.reLayoutWhiteBoard(position, width, height);
        } else {
            drawView.setVisibility(View.INVISIBLE);
            laserPenView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The drawing range is updated at once. The layout params are posted to the main looper so
     * they apply after the current call returns, and the post is tracked so onDestroyView can
     * cancel it.
     */
    private void reLayoutLaserPenView(int width, int height) {
        laserPenView.updateRange(width, height);
        compositeDisposable.add(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The layer is centred and given the fitted size so it sits exactly over
                        // the content.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) laserPenView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.width = width;
                        layoutParams.height = height;

                        laserPenView.setLayoutParams(layoutParams);
                        laserPenView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * The draw view is hidden until the posted update applies its new size, so it never shows at
     * the old size.
     */
    private void reLayoutWBDrawView(int width, int height) {
        drawView.setVisibility(View.INVISIBLE);
        compositeDisposable.add(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.width = width;
                        layoutParams.height = height;

                        drawView.setLayoutParams(layoutParams);
                        drawView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * Runs only after onPPTLoaded has stored a nonzero native size. It fits that size into the
     * outer size and applies the result to the holder, the laser-pen layer and the draw view.
     */
    private void reLayoutInH5PPT(int outWidth, int outHeight) {
        if (mH5PPTWidth != 0 && mH5PPTHeight != 0) {
            int[] widthHeight = WBDisplayUtil.getSize(mH5PPTWidth, mH5PPTHeight, outWidth, outHeight);
            mH5PPTWBHolderView.setVisibility(View.INVISIBLE);
            mH5PPTWBHolderView.updateRange(widthHeight[0], widthHeight[1]);
            reLayoutLaserPenView(widthHeight[0], widthHeight[1]);
            reLayoutWBDrawView(widthHeight[0], widthHeight[1]);
            reLayoutH5PPTWBHolder(widthHeight[0], widthHeight[1]);
        }
    }

    /**
     * Same pattern as the other overlays: hidden, range updated, then centred and shown through a
     * tracked main-thread post.
     */
    private void reLayoutH5PPTWBHolder(int width, int height) {
        mH5PPTWBHolderView.setVisibility(View.INVISIBLE);
        mH5PPTWBHolderView.updateRange(width, height);
        compositeDisposable.add(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mH5PPTWBHolderView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.width = width;
                        layoutParams.height = height;
                        mH5PPTWBHolderView.setLayoutParams(layoutParams);
                        mH5PPTWBHolderView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * Switches local drawing on or off. While it is editable the pager is locked, and the
     * session's cache and server-sync listener are set before startSession.
     */
    private void editableLocalWBDraw(boolean editable) {
        drawView.setEditable(editable);

        viewPager.setLock(editable);

        if (editable) {
            drawView.setVisibility(View.VISIBLE);

            // 根据当前播放的PPT类型设置画板缓存
            if (mIsH5PPT) {
                drawSession.setWbCacheVo(mH5WbCacheVo);
            } else {
                if (serverWbId != -1) {
                    viewPager.setCurrentItem(serverWbId - 1);
                }
                drawSession.setWbCacheVo(pagerAdapter.getCacheVo());
            }
            // Forwards each add or delete to the server. Results come back on the main thread, and
            // failures report the ids the session passed in, the local id for an add.
            drawSession.setOnSessionListener(new WBDrawSession.OnDrawSessionListener() {
                @Override
                public void onDeleteElement(final int wbId, final int elementId, final WBDrawSession.OnDelElementCallback callback) {
                    LogUtils.d(TAG, "删除元素: wbId = " + wbId + " ,elementId = " + elementId);

                    ProxyCallBack proxyCallBack = new ProxyCallBack<TGroupWBDrawInfo>() {
                        @Override
                        public void onSuccess(TGroupWBDrawInfo tGroupWBDrawInfo) {
                            callback.onSuccess(tGroupWBDrawInfo.getWbId(), tGroupWBDrawInfo.getElementId());
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMsg) {
                            callback.onFailed(wbId, elementId);
                        }
                    };

                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().
                            requestPptDelElement(groupId, wbId, elementId, ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }

                @Override
                public void onAddElement(final int wbId, final int localId, final String content, final WBDrawSession.OnAddElementCallback callback) {
                    LogUtils.d(TAG, "添加元素: wbId = " + wbId + "localId = " + localId + ", content = " + content);

                    ProxyCallBack proxyCallBack = new ProxyCallBack<TGroupWBDrawInfo>() {
                        @Override
                        public void onSuccess(TGroupWBDrawInfo tGroupWBDrawInfo) {
                            callback.onSuccess(tGroupWBDrawInfo.getWbId(), tGroupWBDrawInfo.getElementId());
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMsg) {
                            callback.onFailed(wbId, localId);
                        }
                    };
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy().
                            requestPptAddElement(groupId, wbId, content, ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }
            });

            // Started last, once its cache and listener are in place.
            drawSession.startSession();
        } else {
            drawView.cancelDraw();
            // Any half-drawn stroke is dropped before the surface is hidden and the session ends.
            drawView.setVisibility(View.INVISIBLE);

            drawSession.endSession();
        }
    }


    /**
     * Registers four callbacks keyed by groupId, replacing any earlier registration for the same
     * group. START and RESPONSE are handled the same way: set the page, pick the mode from
     * pptType, open the view, and swap the session cache while editing.
     */
    private void registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupPptNotifyCallBack(groupId,
                new NotifyCallBack<TGroupPptNotify>() {
                    @Override
                    public void onNotify(TGroupPptNotify tGroupPptNotify) {
                        LogUtils.d(TAG, "notify = " + tGroupPptNotify.getNotifyType() + ", mIsSleep = " + mIsSleep);
                        switch (tGroupPptNotify.getNotifyType()) {
                            // Passes an animation message from the server, with its operator id,
                            // into the H5 player.
                            case ANIM_MSG:
                                //  接受并传递消息给H5PPTView
                                mH5PPTView.reveiveMessage(tGroupPptNotify.getAnimMsgVo().getOperatorId(),
                                        tGroupPptNotify.getAnimMsgVo().getMsg());
                                break;

                            case START:
                                if (!mIsSleep) {
                                    if (drawSession.isInSession()) {
                                        // STOP hides the draw view during a session, so a new
                                        // START shows it again.
                                        drawView.setVisibility(View.VISIBLE);
                                    }
                                    int pageIndex = tGroupPptNotify.getPage();
                                    // Set before the view opens so the relayout check in
                                    // initDemonstrateView and the H5 page lookup use the new page.
                                    mCurrentPage = pageIndex;
                                    demonstrateInfo = tGroupPptNotify.getDemonstrateInfo();
                                    if (demonstrateInfo != null) {
                                        // pptType 为 1 表示 H5 PPT
                                        mIsH5PPT = demonstrateInfo.getPptType() == 1;
                                    } else {
                                        mIsH5PPT = false;
                                    }
                                    if (mIsH5PPT) {
                                        initH5PPTView(pageIndex);
                                        // session编辑状态 切换到h5ppt缓存
                                        if (drawView.isEditable()) {
                                            drawSession.setWbCacheVo(mH5WbCacheVo);
                                        }
                                    } else {
                                        initDemonstrateView(pageIndex);
                                        // session编辑状态 切换到pptImage缓存
                                        if (drawView.isEditable()) {
                                            drawSession.setWbCacheVo(pagerAdapter.getCacheVo());
                                        }
                                    }
                                }
                                break;
                            case RESPONSE:
                                if (!mIsSleep) {
                                    int pageIndex = tGroupPptNotify.getPage();
                                    mCurrentPage = pageIndex;
                                    demonstrateInfo = tGroupPptNotify.getDemonstrateInfo();
                                    if (demonstrateInfo != null) {
                                        mIsH5PPT = demonstrateInfo.getPptType() == 1;
                                    } else {
                                        mIsH5PPT = false;
                                    }
                                    if (mIsH5PPT) {
                                        initH5PPTView(pageIndex);
                                        // session编辑状态 切换到h5ppt缓存
                                        if (drawView.isEditable()) {
                                            drawSession.setWbCacheVo(mH5WbCacheVo);
                                        }
                                    } else {
                                        initDemonstrateView(pageIndex);
                                        // session编辑状态 切换到pptImage缓存
                                        if (drawView.isEditable()) {
                                            drawSession.setWbCacheVo(pagerAdapter.getCacheVo());
                                        }
                                    }
                                }
                                break;
                            // Cancels any stroke and closes the view; the session itself stays
                            // active.
                            case STOP:
                                if (!mIsSleep) {
                                    drawView.cancelDraw();
                                    if (drawSession.isInSession()) {
                                        drawView.setVisibility(View.INVISIBLE);
                                    }
                                    closeDemonstrateView();
                                }
                                break;
                            // Sets the flag before closing, so later notifications are ignored
                            // until RESUME.
                            case PAUSE:
                                mIsSleep = true;
                                closeDemonstrateView();
                                break;
                            // Only clears the flag. The view stays closed until the next START or
                            // RESPONSE opens it again.
                            case RESUME:
                                mIsSleep = false;
                                break;
                            // The page is 1-based. The H5 path also refills the holder from the
                            // cache, while the pager path moves the pager.
                            case TURN_PAGE:
                                if (!mIsSleep) {
                                    int pageIndex = tGroupPptNotify.getPage();
                                    mCurrentPage = pageIndex;
                                    if (mIsH5PPT) {
                                        turnH5PPTPage(pageIndex);
                                    } else {
                                        turnDemonstratePage(pageIndex);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        LogUtils.d(TAG, "notify = " + tGroupPptNotify.getNotifyType() + ", mIsSleep = " + mIsSleep);
                    }
                });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupLaserPenNotifyCallBack(groupId,
                new NotifyCallBack<TGroupLaserPenNotify>() {
                    @Override
                    public void onNotify(TGroupLaserPenNotify tGroupLaserPenNotify) {
                        // Laser-pen marks are drawn only for the page now shown; marks for other
                        // pages are dropped.
                        if (mIsSleep) {
                            return;
                        }

                        if (tGroupLaserPenNotify.getPage() == mCurrentPage) {
                            laserPenView.addElement(tGroupLaserPenNotify.getElementId(),
                                    tGroupLaserPenNotify.getContent());
                        }
                    }
                });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWhiteBoardNotifyCallBack(groupId,
                new NotifyCallBack<TGroupWhiteBoardNotify>() {
                    @Override
                    public void onNotify(TGroupWhiteBoardNotify tGroupWhiteBoardNotify) {
                        // ADD and RESPONSE are handled the same way. During a session the session
                        // takes the change; otherwise the element goes to the H5 cache or the
                        // adapter, depending on mode.
                        int page = tGroupWhiteBoardNotify.getPage();

                        switch (tGroupWhiteBoardNotify.getNotifyType()) {
                            case ADD:
                                if (!mIsSleep) {
                                    if (drawSession.isInSession()) {
                                        drawSession.addSyncedElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                    } else {
                                        if (mIsH5PPT) {
                                            LogUtils.d(TAG, "mOnCacheChangedListener", "onCacheAdd :" + tGroupWhiteBoardNotify.getContent());
                                            mH5WbCacheVo.addElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                        } else {
                                            pagerAdapter.addElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                        }
                                    }
                                }
                                break;
                            case DEL:
                                if (!mIsSleep) {
                                    if (drawSession.isInSession()) {
                                        drawSession.deleteSyncedElement(page, tGroupWhiteBoardNotify.getElementId());
                                    } else {
                                        if (mIsH5PPT) {
                                            LogUtils.d(TAG, "mOnCacheChangedListener", "deleteElement :" + tGroupWhiteBoardNotify.getContent());
                                            mH5WbCacheVo.deleteElement(page, tGroupWhiteBoardNotify.getElementId());
                                        } else {
                                            pagerAdapter.deleteElement(page, tGroupWhiteBoardNotify.getElementId());
                                        }
                                    }
                                }
                                break;
                            case CLEAR:
                                if (!mIsSleep) {
                                    // CLEAR empties the session's page and also the mode's cache,
                                    // unlike ADD and DEL, which write to only one of them.
                                    if (drawSession.isInSession()) {
                                        drawView.cancelDraw();
                                        drawSession.clearElement(page);
                                    }
                                    if (mIsH5PPT) {
                                        mH5WbCacheVo.clearElements(page);
                                    } else {
                                        pagerAdapter.clearElement(page);
                                    }
                                }
                                break;
                            case RESPONSE:
                                if (!mIsSleep) {
                                    if (drawSession.isInSession()) {
                                        drawSession.addSyncedElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                    } else {
                                        if (mIsH5PPT) {
                                            LogUtils.d(TAG, "mOnCacheChangedListener", "onCacheAdd :" + tGroupWhiteBoardNotify.getContent());
                                            mH5WbCacheVo.addElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                        } else {
                                            pagerAdapter.addElement(page, tGroupWhiteBoardNotify.getElementId(), tGroupWhiteBoardNotify.getContent());
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        // 监听PPT交互管理通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupPPTInteractSetNotify(groupId, new NotifyCallBack<PPTInteractSetVo>() {
            @Override
            public void onNotify(PPTInteractSetVo pptInteractSetVo) {
                if (pptInteractSetVo != null) {
                    // 修改自己权限
                    if (pptInteractSetVo.getUserId() == CCAccountSDK.getInstance().getUserId()) {
                        mCanOperatePPT = pptInteractSetVo.isGrantedOperate();
                        changeRole(mCanOperatePPT);
                    }
                    // 如果h5ppt 监听器不为空 则通知
                    if (mH5PPTActionListener != null) {
                        mH5PPTActionListener.onH5PPTRoleChanged(pptInteractSetVo);
                    }
                }
            }
        });
    }

    private void unregisterListeners() {
        // Removes the four callbacks registered for groupId, so a later registerListeners starts
        // from none.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupPptNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupLaserPentNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWhiteBoardNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupPPTInteractSetNotify(groupId);
    }

    /**
     * 初始化H5PPT
     */
    private void initH5PPTView(int pageIndex) {
        // Clears the request set for the new demonstration, and does nothing further unless the
        // demonstration carries H5 PPT data.
        wbIdSet.clear();
        if (demonstrateInfo != null && demonstrateInfo.getPptVo() != null
                && demonstrateInfo.getPptVo().getH5PPTVo() != null) {
            mH5PPTVo = demonstrateInfo.getPptVo().getH5PPTVo();
            // 注册js 监听回调
            mH5PPTView.setJSActionListener(this);
            mH5PPTView.setOnSizeChangedListener(this);
            // A fresh random key is compared with the stored one. When they differ, the player
            // opens a new URL with that key, and later JS callbacks must carry it.
            String clientKey = generateClientKey();
            mH5PPTView.resume();
            if (!clientKey.equals(mPPTClientKey)) {
                mPPTClientKey = clientKey;
                // PPT 播放器地址
                String pptPlayerUrl = AppConfigContext.getInstance().getConfigValue("ppt_player_host");
                // 初次进入PPT
                String url = String.format(PPT_PLAYER_URL_FORMAT, pptPlayerUrl, mPPTClientKey);
                // Opening with a new URL also covers any pending refresh, so the flag is cleared.
                mH5PPTView.open(url);
                mNeedRefreshH5PPT = false;
            } else if (mNeedRefreshH5PPT) {
                // With the key unchanged, a pending refresh reloads the current page instead of
                // opening a new one.
                mH5PPTView.reload();
                mNeedRefreshH5PPT = false;
            }
            mH5PPTView.setVisibility(View.VISIBLE);
            // Reapplies the current user's stored operate permission to the newly shown player.
            changeRole(mCanOperatePPT);
            // 显示h5ppt holder
            mH5PPTWBHolderView.setVisibility(View.VISIBLE);
            // 注册缓存变更监听事件
            mH5WbCacheVo.setCacheChangedListener(mOnCacheChangedListener);
            // The cache listener is attached first, so later cache changes for the shown page
            // reach the holder after this initial fill.
            turnH5PPTPage(pageIndex);
            //  获取当前PPT的交互状态
            requestPPTInteractUser();
            // The observer is told only when the H5 data was present and the view actually opened.
            if (mso != null) {
                mso.mediaOpen(Type.ppt, null);
            }
        }
    } 

    /**
     * 翻页h5ppt
     */
    private void turnH5PPTPage(int pageIndex) {
        // 翻页
        switchPptPager(pageIndex - 1);
        // 切换到h5ppt
        mH5PPTView.gotoPage(CCAccountSDK.getInstance().getUserId(), pageIndex);
        // 清空画板holder
        HashMap<Integer, String> wbElements = mH5WbCacheVo.getElements(pageIndex);
        // The holder is emptied and refilled from the cached elements of the new page, so elements
        // from the previous page do not remain.
        mH5PPTWBHolderView.clearElement();
        // 根据缓存更新ppt holder
        Set<Integer> elementIds = wbElements.keySet();
        for (Integer elementId : elementIds) {
            mH5PPTWBHolderView.addElement(elementId, wbElements.get(elementId));
        }
    }

    /**
     * 切换H5PPT操作权限
     */
    private void changeRole(boolean grantedOperate) {
        // Sends the current user id along with the permission flag to the player.
        mH5PPTView.changeRole(CCAccountSDK.getInstance().getUserId(), grantedOperate);
    }

    /**
     * 翻页缓存listener
     */
    private WBCacheVo.onCacheChangedListener mOnCacheChangedListener = new WBCacheVo.onCacheChangedListener() {
        @Override
        public void onCacheAdd(int page, int elementId, String json) {
            LogUtils.d(TAG, "onCacheAdd :" + json);
            if (mCurrentPage == page) {
                mH5PPTWBHolderView.addElement(elementId, json);
            }
        }

        @Override
        public void onCacheDel(int page, int elementId) {
            LogUtils.d(TAG, "onCacheDel :" + page);
            if (mCurrentPage == page) {
                mH5PPTWBHolderView.deleteElement(elementId);
            }
        }

        @Override
        public void onCacheClear(int page) {
            LogUtils.d(TAG, "onCacheClear :" + page);
            if (mCurrentPage == page) {
                mH5PPTWBHolderView.clearElement();
            }
        }
    };

    /**
     * 生成唯一clientKey
     */
    private String generateClientKey() {
        // Returns a new random UUID string on each call.
        return UUID.randomUUID().toString();
    }

    /**
     * Asks which user holds PPT interaction. When it is this user and the account is registered,
     * the operate role is granted, and the host gets every reply. Failures are ignored.
     */
    private void requestPPTInteractUser() {
        ProxyFactory.getInstance().getTGroupPptProxy().requestPptInteractUserList(groupId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PPTInteractUserVo>() {
                    @Override
                    public void onSuccess(PPTInteractUserVo pptInteractUserVo) {
                        if (CCAccountSDK.getInstance().getUserId() == pptInteractUserVo.getUserId()
                                && CCAccountSDK.getInstance().isRegisterUser()) {
                            changeRole(true);
                        }
                        // 如果h5ppt 监听器不为空 则通知
                        if (mH5PPTActionListener != null) {
                            mH5PPTActionListener.onH5PPTInterUserResponse(pptInteractUserVo);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {

                    }
                }));
    }

    /**
     * Restarts a 2 s countdown whose ticks every 500 ms do nothing; when it finishes, the
     * indicator is emptied and hidden. Each page switch restarts it, so the indicator stays up
     * until 2 s after the last switch.
     */
    private void startPagerDisplayTimer() {
        stopPagerDisplayTimer();

        pagerDisplayTimer = new CountDownTimer(2000, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                pagerTextView.setText("");
                pagerTextView.setVisibility(View.GONE);
            }
        };
        pagerDisplayTimer.start();
    }

    /**
     * Cancels and drops the timer; calling it again does nothing while the field is null.
     */
    private void stopPagerDisplayTimer() {
        if (pagerDisplayTimer != null) {
            pagerDisplayTimer.cancel();
            pagerDisplayTimer = null;
        }
    }


}
