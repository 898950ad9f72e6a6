/*
 * Shows the small-group live "hang" bar and turns its clicks, live-state notifications and "hang"
 * callbacks into calls on a LiveBarListener. initView inflates the layout, wires the clicks,
 * subscribes to the live observable and registers two callbacks under "hang"; release removes all
 * three. Group data from the observable is bound on the UI thread and sets groupId, which the
 * click handlers and callbacks then pass on. Quitting either calls onRatingSubmitted or stops the
 * pop box and reports the quit. The listener is used without a null check, so setLiveBarListener
 * is expected before any of these paths fire.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.tgroup.object.TGroupLiveBarInfo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.RatingVo;

import java.util.Observable;
import java.util.Observer;

import o.ModuleRouter;
import o.LiveModule;
import o.LoginManager;
import o.GroupLiveObservable;
import o.ApiManager;
import o.HangRequest;
import o.ValueCallback;
import o.ActionLogger;
import o.LiveSession;
import o.LiveUtils;

/**
 * Description 小班挂课状态UI View
 */
public class TGroupLiveBarView extends LinearLayout implements View.OnClickListener, Observer {
    private View                   hangBar;
    private LinearLayout           entryLayout;
    private TextView               groupTitleView;
    private View                   quitButton;
    private LinearLayout           quitLayout;
    private LottieAnimationView    gifView;
    private TextView               textView;
    private LiveBarListener        liveBarListener;
    private final String           TAG     = TGroupLiveBarView.class.getName();
    /**
     * Stays -1 until bindGroupInfo receives a non-null TGroupLiveBarInfo. The permission checks
     * and listener calls use whatever value is current.
     */
    private int                    groupId = -1;

    public TGroupLiveBarView(Context context) {
        super(context);
        initView(context);
    }

    public TGroupLiveBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TGroupLiveBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_live_group_hang_bar, null);
        hangBar = view.findViewById(R.id.live_group_hang_bar);
        entryLayout = view.findViewById(R.id.live_group_entry);
        groupTitleView = view.findViewById(R.id.live_group_title);
        quitButton = view.findViewById(R.id.btn_quit);
        quitLayout = view.findViewById(R.id.live_group_quit);
        entryLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        quitLayout.setOnClickListener(this);
        addView(view);
        // Looked up through this view rather than the inflated one, which works only because
        // addView has already attached it.
        gifView = findViewById(R.id.live_group_gif);
        ApiManager.getInstance().getLiveManager().getLiveObservable().addObserver(this);
        // 挂课评价回调
        ApiManager.getInstance().getCallbackHub().register("hang", new ValueCallback<HangRequest>() {
            @Override
            public void onReceiveValue(HangRequest input) {
                onHangRequest(input);
            }

            public void onHangRequest(HangRequest request) {
                String contentId = LiveSession.getInstance().getContentId();
                // A rating is requested only when a content id exists and the user may hang in the
                // current group, or when the request is forced; otherwise the callback does
                // nothing.
                if (!TextUtils.isEmpty(contentId) && (ApiManager.getInstance().getPermissionManager().canHang(groupId) || request.isForced())) {
                    liveBarListener.onRatingSubmitted(contentId, null);
                }
            }
        });
        ApiManager.getInstance().getCallbackHub().registerFallback("hang", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                onHangClosed(result);
            }

            public void onHangClosed(String result) {
                // The fallback registered for "hang" ends the session the same way a normal quit
                // does.
                quitLive();
            }
        });
    }

    @Override
    public void update(Observable observable, final Object arg) {
        if (observable instanceof GroupLiveObservable) {
            if (arg instanceof TGroupLiveBarInfo) {
                // Binding touches views, so it is posted to the UI thread. A Boolean argument is
                // instead passed straight to the listener on the notifying thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        bindGroupInfo(arg);
                    }
                });

            } else if (arg instanceof Boolean) {
                notifyLoginChanged(((Boolean) arg).booleanValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_group_entry:
                enterLive();
                break;
            case R.id.btn_quit:
            case R.id.live_group_quit:
                handleQuit();
                break;
        }
    }

    /**
     * 处理quit
     */
    private void handleQuit() {
        // The session is marked as hanging before the rating-or-quit decision, so the flag is set
        // on both paths.
        LiveSession.getInstance().setHanging(true);

        GroupVo group = ApiManager.getInstance().getGroupManager().getGroup(groupId);

        boolean isSmallGroup = group != null && group.getGroupType() != 4;
        // The pop-box time is the settings value times 1000, so 30 gives 30000. If the group or
        // any link down to the settings is null, 900000 is used.
        long popTime = group != null && group.getActiveInfoVo() != null && group.getActiveInfoVo().getLive_info() != null
                && group.getActiveInfoVo().getLive_info().getSettingsVo() != null
                ? group.getActiveInfoVo().getLive_info().getSettingsVo().getPopBoxTime() * 1000 : 900000L;
        String contentId = LiveSession.getInstance().getContentId();

        ActionLogger.log("EvaluateTAG", "quit-contentId = " + contentId);
        // A rating is offered only if every check passes: hang permission, a group type other than
        // 4, a non-empty content id, not yet evaluated, and LiveUtils.isPopBoxTime agreeing for
        // popTime. A null group fails the type check.
        boolean canEvaluate = ApiManager.getInstance().getPermissionManager().canHang(groupId) && isSmallGroup && !TextUtils.isEmpty(contentId) &&
                !LiveSession.getInstance().isEvaluated() && LiveUtils.isPopBoxTime(popTime);

        // If the router returns no LiveModule, the rating step is skipped and the bar quits
        // directly.
        if (canEvaluate && ((LiveModule) ModuleRouter.getInstance().getModule(LiveModule.class)) != null) {
            liveBarListener.onRatingSubmitted(contentId, null);
        } else {
            quitLive();
        }
    }

    /**
     * 绑定小班课数据
     *
     * @param arg TGroupLiveBarInfo
     */
    public void bindGroupInfo(Object arg) {
        // When the user is logged out, the bar hides and the listener is told the login state is
        // false; arg is not read in that case.
        if (LoginManager.getInstance().isLoggedIn()) {
            show();
            TGroupLiveBarInfo liveBarInfo = (TGroupLiveBarInfo) arg;
            if (liveBarInfo != null) {
                groupId = liveBarInfo.getGroupId();
                ActionLogger.log(TAG, "groupId:" + groupId);
                if (!TextUtils.isEmpty(liveBarInfo.getGroupName())) {
                    groupTitleView.setText(liveBarInfo.getGroupName());
                }
            }
        } else {
            hide();
            notifyLoginChanged(false);
        }
    }

    private void enterLive() {
        liveBarListener.onEnterLive(groupId);
    }

    private void quitLive() {
        // The pop box is stopped before the listener is told about the quit for the current
        // groupId.
        LiveUtils.stopPopBox();
        liveBarListener.onQuitLive(groupId);
    }

    private void notifyLoginChanged(boolean loginState) {
        liveBarListener.onLoginStateChanged(loginState);
    }

    public void setLiveBarListener(LiveBarListener liveBarListener) {
        this.liveBarListener = liveBarListener;
    }

    public void release() {
        // Removes everything initView registered: this observer and both "hang" callbacks.
        ApiManager.getInstance().getLiveManager().getLiveObservable().deleteObserver(this);
        ApiManager.getInstance().getCallbackHub().unregisterFallback("hang");
        ApiManager.getInstance().getCallbackHub().unregister("hang");
    }

    public void show() {
        // Only a GONE bar is made visible; an INVISIBLE one stays as it is.
        if (hangBar.getVisibility() == View.GONE) {
            hangBar.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Hiding also stops the animation that playGif starts.
        hangBar.setVisibility(View.GONE);
        stopGif();
    }

    public void playGif() {
        gifView.ʽ();
    }

    private void stopGif() {
        gifView.ॱˊ();
    }

    /**
     * Receives every action from the bar. In this view onRatingSubmitted is always called with a
     * null rating.
     */
    public interface LiveBarListener {
        void onEnterLive(int groupId);

        void onRatingSubmitted(String session, RatingVo rating);

        void onQuitLive(int groupId);

        void onLoginStateChanged(boolean loginState);
    }
}
