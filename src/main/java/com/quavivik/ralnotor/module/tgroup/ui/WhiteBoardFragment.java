/*
 * Displays a group whiteboard whose pages and elements are driven by server notifications, and
 * lets the local user draw on an overlay that is synced back through the whiteboard proxy.
 * Notifications enter through the single callback built in registerListeners; while mIsSleep is
 * set, every type except RESUME and PAUSE is ignored. When drawSession is active, element changes
 * are routed to the session instead of to mWBGroupView, so both stay consistent with what is being
 * drawn. serverWbId records the page the server last pointed at, so that opening local drawing can
 * jump there, and wbIdSet makes each page's elements be requested only once until it is cleared.
 * registerListener must be called before the user starts drawing, because the draw callbacks call
 * wbDrawTextListener without checking it.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.TGroupWBDrawInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBElementVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBGroupView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBHolderView;
import com.quavivik.ralnotor.module.tgroup.util.WhiteBoardUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawAdapter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawElement;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawSession;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawView;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the whiteboard page listener for mWBGroupView, as the drawing adapter driven by outer
 * drawing controls, and as a receiver of live refresh events.
 */
public class WhiteBoardFragment extends WareFragment implements WBGroupView.WhiteBoarListener, OnWBDrawAdapter, OnLiveEventListener
{
    private final String TAG = "WhiteBoardFragment";
    private View mRootView;
    /**
     * @Desc 白板UI容器
     */
    private WBGroupView mWBGroupView;

    /**
     * @Desc 白板手绘层
     */
    private WBDrawView drawView;

    /**
     * @Desc 白板手绘对象
     */
    private WBDrawSession drawSession = new WBDrawSession();
    /**
     * 教师激光笔
     */
    private WBHolderView mLaserPenView;

    /**
     * 白板页码
     */
    private TextView mPagerText;

    /**
     * The three outer listeners stay null until registerListener and are reset to null by
     * unregisterListener, which onDestroyView also calls.
     */
    private MediaStatusObserver mMediaStatusObserver;
    private OnVisibleChangedListener mVisibleChangedListener;
    private OnWBDrawListener wbDrawTextListener;

    /**
     * Only one timer is kept; startPagerDisplayTimer cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer pagerDisplayTimer;
    /**
     * Set by PAUSE and cleared by RESUME; START still clears the pages while this is true, but
     * every other notification is skipped.
     */
    private boolean mIsSleep = false;
    /**
     * The value -1 means no server page is known; STOP sets it back to -1, while RESPONSE, START,
     * ADD_PAGE, DEL_PAGE and TURN_PAGE set it.
     */
    private int serverWbId = -1;
    /**
     * Ids of pages whose elements were already requested; it is emptied on refresh, on START and
     * on view destruction, so after those each page is fetched again.
     */
    private Set<Integer> wbIdSet = new HashSet<>();

    public WhiteBoardFragment()
    {
        // type is inherited from the base class and marks this fragment as the whiteboard one.
        type = Type.white_board;
    }

    /**
     * Stores the outer listeners; calling it again overwrites all three.
     */
    public void registerListener(OnVisibleChangedListener visibleChangedListener, OnWBDrawListener drawListener, MediaStatusObserver mediaStatusObserver)
    {
        mVisibleChangedListener = visibleChangedListener;
        wbDrawTextListener = drawListener;
        mMediaStatusObserver = mediaStatusObserver;
    }

    public void unregisterListener()
    {
        mVisibleChangedListener = null;
        wbDrawTextListener = null;
        mMediaStatusObserver = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated root is reused when the view is recreated, so previously built views are
        // not inflated a second time.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.live_frag_white_board, container, false);
        }

        // A reused root may still be attached to the old container, and Android throws if a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
        {
            parent.removeView(mRootView);
        }

        // Runs on every onCreateView, rebinding the view fields and the draw listener even when
        // the root is reused.
        initView(mRootView);

        // Subscribes to whiteboard notifications for groupId, which comes from the base class;
        // onDestroyView undoes this.
        registerListeners();

        return mRootView;
    }

    @Override
    public void onDestroyView()
    {
        // Page state is dropped before the notification callback is removed, so the next view
        // starts with no pages and will request elements again.
        wbIdSet.clear();
        mWBGroupView.clear();

        unregisterListeners();
        unregisterListener();

        // Stopping the timer keeps onFinish from touching mPagerText after the view is gone.
        stopPagerDisplayTimer();

        if (mLaserPenView != null)
        {
            mLaserPenView.destroy();
        }
        // Listeners are detached so the whiteboard and draw views no longer call back into this
        // fragment.
        mWBGroupView.setWhiteBoarListener(null);
        drawView.setOnDrawListener(null);

        super.onDestroyView();
    }

    /**
     * 刷新事件处理，需要销毁 白板UI、移除互动监听器
     */
    @Override
    public void onRefreshEvent(LiveRefreshEvent event)
    {
        // An active local drawing is cleared and any stroke in progress is cancelled before the
        // pages are reset.
        if (drawSession.isInSession())
        {
            drawSession.clear();
            drawView.cancelDraw();
        }
        mWBGroupView.clear();
        wbIdSet.clear();

        // The notification callback is removed and registered again for the current groupId.
        unregisterListeners();
        registerListeners();

        // Whiteboard data is requested only when the refresh event carries active info whose
        // whiteboard user id is not 0.
        if (event.getActiveInfo() != null && event.getActiveInfo().getUserIds() != null && event.getActiveInfo().getUserIds().getWhiteBoard() != 0)
        {
            LogUtils.d("Optimize", "request white board info...");
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWBDemonstrate(groupId);
        }
    }

    ////////////////////////////实现抽象方法////////////////////////////

    @Override
    public boolean isEmpty()
    {
        // Empty means the page container holds no pages.
        return mWBGroupView.getWBCount() == 0;
    }

    ////////////////////////////实现WhiteBoardListener////////////////////////////

    @Override
    public void onPageChanged(int pagerIndex, int wbId, int size)
    {
        // pagerIndex starts at 0, so index 0 of 3 pages shows "1/3".
        mPagerText.setText(String.format("%d/%d", (pagerIndex + 1), size));
        mPagerText.setVisibility(View.VISIBLE);
        // The timer restarts on every page change, so the number hides two seconds after the last
        // change.
        startPagerDisplayTimer();
        // Laser marks belong to one page, so they are removed when the page changes.
        mLaserPenView.clearElement();

        LogUtils.d("DDD_FFF", "onPageChanged：groupId = " + groupId + ", wbId =" + wbId);

        // Elements of a page are requested only the first time it is shown; later visits rely on
        // what was already received.
        if(!wbIdSet.contains(wbId)){
            wbIdSet.add(wbId);
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWBElements(groupId, wbId);
        }
    }

    @Override
    public void onClick()
    {
        if(mVisibleChangedListener != null){
            mVisibleChangedListener.onVisibleChanged();
        }
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        // The draw overlay and the laser layer are resized to the whiteboard's new size so
        // coordinates line up.
        reLayoutWBDrawView(width, height);
        reLayoutLaserPenView(width, height);
    }

    private void initView(View rootView){

        mWBGroupView = (WBGroupView) rootView.findViewById(R.id.whiteBoard);

        mLaserPenView = (WBHolderView) rootView.findViewById(R.id.laserPenView);
        // The laser view is set up with a null argument before use.
        mLaserPenView.init(null);

        mPagerText = (TextView) rootView.findViewById(R.id.pagerTextView);

        drawView = (WBDrawView) rootView.findViewById(R.id.drawView);

        mWBGroupView.setWhiteBoarListener(this);

        drawView.setOnDrawListener(new WBDrawView.OnDrawListener() {
            @Override
            public void onDrawStart(WBPaintMode paintMode) {
                // The drawing state is reported at every start, but text start is reported only
                // while a drawing session is active.
                wbDrawTextListener.onDrawStatusChanged(true);
                if (drawSession.isInSession() && paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextStart();
                }
            }

            @Override
            public void onDrawCancel(WBPaintMode paintMode) {
                wbDrawTextListener.onDrawStatusChanged(false);
                // Text cancel and text end are reported for the TEXT mode whether or not a session
                // is active.
                if (paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextCancel();
                }
            }

            @Override
            public void onDrawEnd(WBPaintMode paintMode, int width, int height, WBDrawElement drawElement) {
                wbDrawTextListener.onDrawStatusChanged(false);
                if (paintMode == WBPaintMode.TEXT) {
                    wbDrawTextListener.onDrawTextEnd();
                }
                // Only a valid element drawn during a session is kept; it is serialized with the
                // overlay's width and height and stored under the current page id.
                if (drawSession.isInSession() && drawElement != null && drawElement.isValidElement()) {
                    drawSession.addElement(mWBGroupView.getCurrentWbId(), WhiteBoardUtils.convertWBDrawElementToString(width, height, drawElement));
                }
            }

            @Override
            public void onDrawTextCheck(String text) {
                // The text being checked is passed on to the outer listener unchanged.
                wbDrawTextListener.onDrawTextCheck(text);
            }

            @Override
            public void onDrawFinish()
            {
            }
        });
    }

    private void reLayoutLaserPenView(final int width, final int height)
    {
        // The layer is hidden and given its new range at once, and the layout change is posted so
        // it runs after the current layout pass before the view is shown again.
        mLaserPenView.setVisibility(View.INVISIBLE);
        mLaserPenView.updateRange(width, height);
        mLaserPenView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The cast requires the parent layout to be a RelativeLayout; any other parent
                // would raise a ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLaserPenView
                        .getLayoutParams();
                params.width = width;
                params.height = height;
                mLaserPenView.setLayoutParams(params);
                mLaserPenView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void reLayoutWBDrawView(final int width, final int height)
    {
        // Same hide, post and show order as the laser layer, but without a range update.
        drawView.setVisibility(View.INVISIBLE);
        drawView.post(new Runnable()
        {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawView
                        .getLayoutParams();
                params.width = width;
                params.height = height;
                drawView.setLayoutParams(params);
                drawView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void registerListeners()
    {
        // One callback is registered per groupId; onRefreshEvent unregisters before registering
        // again.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .registerTGroupWBNotifyCallBack(groupId, new NotifyCallBack<TGroupWBNotify>()
                {
                    @Override
                    public void onNotify(TGroupWBNotify object)
                    {
                        switch (object.getNotifyType())
                        {
                            case RESPONSE:
                            {
                                // The first response fills the page list only when it is empty, so
                                // pages already built are not added twice; the media observer is
                                // told the whiteboard opened.
                                if (!mIsSleep && mMediaStatusObserver != null)
                                {
                                    if (mWBGroupView.getWBCount() == 0)
                                    {
                                        mWBGroupView.addWBs(object.getWbIds());
                                        serverWbId = object.getWbId();
                                        mWBGroupView.setCurrentWbId(object.getWbId());
                                    }
                                    mMediaStatusObserver.mediaOpen(Type.white_board, null);
                                }
                            }
                            break;

                            case START:
                            {
                                // START replaces all pages with the single page it carries, and
                                // forgets which pages had their elements requested.
                                wbIdSet.clear();
                                mWBGroupView.clear();
                                if (!mIsSleep)
                                {
                                    // The overlay is shown again if a drawing session is still
                                    // running.
                                    if (drawSession.isInSession()){
                                        drawView.setVisibility(View.VISIBLE);
                                    }
                                    serverWbId = object.getWbId();
                                    mWBGroupView.addWB(object.getWbId());
                                    mWBGroupView.setCurrentWbId(object.getWbId());
                                    if (mMediaStatusObserver != null){
                                        mMediaStatusObserver.mediaOpen(Type.white_board, null);
                                    }
                                }
                            }
                            break;

                            case RESUME:
                            {
                                mIsSleep = false;
                            }
                            break;

                            case PAUSE:
                            {
                                mIsSleep = true;
                            }
                            break;

                            case STOP:
                            {
                                // STOP cancels and hides local drawing and clears the session, but
                                // keeps the pages.
                                if (!mIsSleep)
                                {
                                    serverWbId = -1;
                                    if (drawSession.isInSession()){
                                        drawView.cancelDraw();
                                        drawView.setVisibility(View.INVISIBLE);
                                        drawSession.clear();
                                    }
                                    if (mMediaStatusObserver != null){
                                        mMediaStatusObserver.mediaClose(Type.white_board, null);
                                    }
                                }
                            }
                            break;

                            case ADD_PAGE:
                            {
                                // A stroke in progress is cancelled because the new page may
                                // change the current page.
                                if (!mIsSleep)
                                {
                                    if (drawSession.isInSession()){
                                        drawView.cancelDraw();
                                    }
                                    // The new page is inserted after the page given by the
                                    // notification, then the page named by getTurnToWBId becomes
                                    // current.
                                    mWBGroupView.addWB(object.getWbId(), object.getAddAfterWbId());
                                    serverWbId = object.getTurnToWBId();
                                    mWBGroupView.setCurrentWbId(object.getTurnToWBId());
                                }
                            }
                            break;

                            case DEL_PAGE:
                            {
                                if (!mIsSleep)
                                {
                                    // The page is removed and the current page moved first; its
                                    // elements are then cleared in the session or in the page
                                    // container, whichever holds them.
                                    mWBGroupView.removeWb(object.getWbId());
                                    serverWbId = object.getTurnToWBId();
                                    mWBGroupView.setCurrentWbId(object.getTurnToWBId());

                                    if (drawSession.isInSession()){
                                        drawView.cancelDraw();
                                        drawSession.clearElement(object.getWbId());
                                    } else {
                                        mWBGroupView.clearElement(object.getWbId());
                                    }
                                }
                            }
                            break;

                            case TURN_PAGE:
                            {
                                if (!mIsSleep)
                                {
                                    // The server page is recorded even if the local view then
                                    // stays where it is.
                                    serverWbId = object.getWbId();
                                    if (drawSession.isInSession()){
                                        drawView.cancelDraw();
                                    }
                                    mWBGroupView.setCurrentWbId(object.getWbId());
                                }
                            }
                            break;

                            case ADD_ELEMENT:
                            {
                                // A synced element goes to the session while drawing so the
                                // session can track it, and to the page container otherwise.
                                if (!mIsSleep)
                                {
                                    WBElementVo elementVo = object.getWBElementVo();
                                    if (drawSession.isInSession()){
                                        drawSession.addSyncedElement(object.getWbId(), elementVo.getElementId(), elementVo.getElementContent());
                                    } else {
                                        mWBGroupView.addElement(object.getWbId(), elementVo.getElementId(), elementVo.getElementContent());
                                    }

                                    LogUtils.d(TAG, "add element : " + elementVo.getElementId() + " which json is :" + elementVo.getElementContent() + " in wb : " + object.getWbId());
                                }
                            }
                            break;

                            case DEL_ELEMENT:
                            {
                                if (!mIsSleep)
                                {
                                    // Deletion follows the same routing as ADD_ELEMENT, by element
                                    // id.
                                    if (drawSession.isInSession()){
                                        drawSession.deleteSyncedElement(object.getWbId(), object.getWBElementVo().getElementId());
                                    } else {
                                        mWBGroupView.deleteElement(object.getWbId(), object.getWBElementVo().getElementId());
                                    }
                                }
                            }
                            break;

                            case CLEAR_ELEMENT:
                            {
                                if (!mIsSleep)
                                {
                                    // Clearing cancels any stroke in progress because its page is
                                    // being emptied.
                                    if (drawSession.isInSession()){
                                        drawView.cancelDraw();
                                        drawSession.clearElement(object.getWbId());
                                    } else {
                                        mWBGroupView.clearElement(object.getWbId());
                                    }
                                }
                            }
                            break;

                            case UPDATE_LASER:
                            {
                                if (!mIsSleep){
                                    // Laser points are drawn only for the page currently shown;
                                    // points for other pages are dropped.
                                    if((object.getWbId() == mWBGroupView.getCurrentWbId())){
                                        mLaserPenView.addElement(object.getWBElementVo().getElementId(),object.getWBElementVo().getElementContent());
                                    }
                                }
                            }
                            break;

                            default:
                                break;
                        }
                    }
                });
    }

    private void unregisterListeners()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .unregisterTGroupWBNotifyCallBack(groupId);
    }


    //////////////////////////////////////////  实现 OnWBDrawAdapter接口的方法  //////////////////////////////////////////////

    @Override
    public void openWBDraw(boolean needRequest) {

        //打开绘制状态
        editableLocalWBDraw(true);

        // On success the user's own element ids already on the board are handed to the session, so
        // they can be recognised as the user's.
        ProxyCallBack requestCallBack = new ProxyCallBack<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> elementIds) {
                if (elementIds != null){
                    LogUtils.e("请求在写画绘画中，用户已经绘制的elementId列表个数为" + elementIds.size());
                    // The session may have ended before the reply arrives, so the ids are added
                    // only if it is still running.
                    if (drawSession.isInSession()){
                        drawSession.addMyselfElementIdList(elementIds);
                    }
                } else {
                    LogUtils.e("请求在写画绘画中，用户已经绘制的elementId列表为空");
                }
            }

            @Override
            public void onFailure(Integer error, String message) {
                LogUtils.e("请求在写画绘画中，用户已经绘制的elementId列表 失败");
            }
        };

        if (needRequest){
            // The callback is wrapped so its results are delivered on the main thread, where the
            // session and views are used.
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWbElementIds(groupId, ThreadTransformUtils.CurrentThread2MainThread(requestCallBack));
        }
    }

    @Override
    public void closeWBDraw() {
        editableLocalWBDraw(false);
    }

    @Override
    public void setDrawColor(int color) {
        // Solid and dashed strokes share one color.
        drawView.setPaintColor(color);
        drawView.setDashColor(color);
    }

    @Override
    public void setDrawStrokeWidth(float strokeWidth) {
        drawView.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setDrawMode(WBPaintMode paintMode) {
        drawView.setPaintMode(paintMode);
    }

    @Override
    public void setDrawTextSize(float textSize) {
        drawView.setTextSize(textSize);
    }

    @Override
    public void undo() {
        // Undo is applied only to the current page and only when the session says something there
        // can be undone.
        if(drawSession.canUndo(mWBGroupView.getCurrentWbId())){
            drawSession.undo(mWBGroupView.getCurrentWbId());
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
     * Opening enables editing, moves to the server's page, shares the page container's cache with
     * the session, sets the sync listener and then starts the session; closing cancels, hides and
     * ends the session.
     */
    private void editableLocalWBDraw(boolean openDraw){

        drawView.setEditable(openDraw);

        if(openDraw){
            // With -1 no server page is known, so the current page is left as it is.
            if(serverWbId != -1){
                mWBGroupView.setCurrentWbId(serverWbId);
            }
            drawView.setVisibility(View.VISIBLE);

            // The session works on the page container's cached data, so its changes and the
            // displayed pages stay in step.
            drawSession.setWbCacheVo(mWBGroupView.getCacheVo());

            // Each local add or delete is sent to the server; on success the callback gets the
            // page and element ids from the server's reply, on failure the original page id and
            // local id.
            drawSession.setOnSessionListener(new WBDrawSession.OnDrawSessionListener() {
                @Override
                public void onDeleteElement(final int wbId, final int localId, final WBDrawSession.OnDelElementCallback callback) {
                    LogUtils.d(TAG, "删除元素: wbId = " + wbId + " ,elementId = " + localId);
                    ProxyCallBack proxyCallBack = new ProxyCallBack<TGroupWBDrawInfo>(){
                        @Override
                        public void onSuccess(TGroupWBDrawInfo info) {
                            // The element id reported back is the one in the server reply, not the
                            // local id passed in.
                            callback.onSuccess(info.getWbId(), info.getElementId());
                        }

                        @Override
                        public void onFailure(Integer error, String message) {
                            callback.onFailed(wbId, localId);
                        }
                    };
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
                            .requestWbDelElement(groupId, wbId, localId,
                                    ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }

                @Override
                public void onAddElement(final int wbId, final int localId, String content, final WBDrawSession.OnAddElementCallback callback) {
                    LogUtils.d(TAG, "添加元素: wbId = " + wbId + "localId = " + localId + ", content = " + content);
                    ProxyCallBack proxyCallBack = new ProxyCallBack<TGroupWBDrawInfo>(){
                        @Override
                        public void onSuccess(TGroupWBDrawInfo info) {
                            callback.onSuccess(info.getWbId(), info.getElementId());
                        }

                        @Override
                        public void onFailure(Integer error, String message) {
                            // On failure the callback receives the page and local ids from the
                            // request, so the session can find the local element.
                            callback.onFailed(wbId, localId);
                        }
                    };
                    ProxyFactory.getInstance().getTGroupWhiteBoardProxy()
                            .requestWbAddElement(groupId, wbId, content,
                                    ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
                }
            });

            // The session starts only after its cache and listener are set, so the first element
            // it sends has both.
            drawSession.startSession();
        } else {
            // A stroke in progress is cancelled before the overlay is hidden and the session
            // ended.
            drawView.cancelDraw();
            drawView.setVisibility(View.INVISIBLE);
            drawSession.endSession();
        }
    }

    private void startPagerDisplayTimer()
    {
        stopPagerDisplayTimer();

        // Runs for 2000 ms with 500 ms ticks; the ticks do nothing and only onFinish acts.
        pagerDisplayTimer = new CountDownTimer(2 * 1000, 500)
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                // The text is emptied and the view set to GONE, so it takes no layout space until
                // the next page change.
                mPagerText.setText("");
                mPagerText.setVisibility(View.GONE);
            }
        }.start();
    }

    private void stopPagerDisplayTimer()
    {
        // Cancelling and nulling lets the method be called any number of times, also before any
        // timer exists.
        if(pagerDisplayTimer != null){
            pagerDisplayTimer.cancel();
            pagerDisplayTimer = null;
        }
    }
}
