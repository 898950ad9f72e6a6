/*
 * Shows a program's details in a bottom-anchored window whose height leaves room for a 16:9 video
 * strip above it. onCreate hands the setup body to PermissionAspect through an AspectJ join point
 * and closure; that body lays out the window, builds the views and the ContentInfoFragment, starts
 * loading and creates the orientation listener. Loading runs in two steps, first the program info
 * by content id, then the group by the program's group id, and only when both arrive is the
 * fragment filled and the content shown. updateViewByStatus switches between content, loading,
 * empty and error views, and turning the device to landscape closes the page.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import toast.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 类描述：节目详情页面
 */
public class ProgramDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "content_id" intent extra in initView; empty when there is no intent.
     */
    private String mContentId;
    /**
     * Saved by the first request so the group callback can pass it to the fragment together with
     * the group.
     */
    private ProgramInfoVo mProgramInfoVo;
    /**
     * 手机方向监听器
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Fragment
     */
    private ContentInfoFragment mFragment;
    /**
     * Values accepted by updateViewByStatus; anything other than the first three shows the error
     * page.
     */
    private static final int STATUS_CONTENT = 0x00;
    private static final int STATUS_LOADING = 0x01;
    private static final int STATUS_EMPTY = 0x02;
    private static final int STATUS_ERROR = 0x03;

    private ScrollView mScrollView;
    private ProgressBar mProgressBar;
    private View mErrorPage;
    private View mEmptyPage;

    //onCreate 的织入点，由 PermissionAspect 处理
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Builds the static join-point descriptor when the class loads, before any onCreate can
        // use it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProgramDetailActivity.java", ProgramDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.tgroup.ui.ProgramDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 53);
    }

    //onCreate 的实际内容，经 PermissionAspect 调用
    static final void onCreate_aroundBody0(ProgramDetailActivity activity, Bundle savedInstanceState,
                                           JoinPoint joinPoint) {
        // The static body cannot use super, so it goes through super$onCreate.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_program_detail);
        // Touching outside the window finishes the activity, which also plays the slide-down
        // animation from finish.
        activity.setFinishOnTouchOutside(true);
        //半透明背景
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge.
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        activity.getWindow().setAttributes(attr);

        // Order matters: initView must bind the views and read mContentId before getProgramInfo
        // uses them.
        activity.initView();
        //获取contentId
        activity.getProgramInfo();
        // Only creates the listener; onResume enables it.
        activity.initOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Packs this activity, the bundle and the join point into a closure and gives it to
            // PermissionAspect's onCreate advice, which is what runs onCreate_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            aspect.adviceOnActivityCreate(new ProgramDetailActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice escape unchanged, checked or not, without being
            // wrapped.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until initOrientation has run; enabling here and disabling in onPause keeps the
        // sensor listener active only while the page is in the foreground.
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.program_detail_scrollview);
        mProgressBar = (ProgressBar) findViewById(R.id.program_detail_progress);
        mErrorPage = findViewById(R.id.program_detail_error_page);
        mEmptyPage = findViewById(R.id.program_detail_empty_page);
        TextView refreshTextView = (TextView) findViewById(R.id.refresh);
        ImageView dropDownImageView = (ImageView) findViewById(R.id.image_drop_down);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_container);
        //设置中间Fragment的高度
        int minVideoHeight = DensityUtil.getWindowWidth(this) * 9 / 16;
        // Example: a 1080 x 1920 window gives 1080 * 9 / 16 = 607 (integer division), and with a
        // 60 px status bar the container gets 1920 - 607 - 60 = 1253 px.
        int programDetailHeight = DensityUtil.getWindowHeight(this) - minVideoHeight - DensityUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = programDetailHeight;
        container.setLayoutParams(layoutParams);


        refreshTextView.setOnClickListener(this);
        dropDownImageView.setOnClickListener(this);

        mContentId = getIntent() != null ? getIntent().getStringExtra("content_id")
                : "";

        // commitAllowingStateLoss lets the transaction commit even after state has been saved, at
        // the cost of possibly not restoring it.
        mFragment = new ContentInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.linear_program_content, mFragment)
                .commitAllowingStateLoss();
    }

    private void initOrientation() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when the device lies flat; rotation is also
                // ignored when DeviceUtils.isOrientationOpen returns false.
                if (!DeviceUtils.isOrientationOpen() || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int req;
                // Only narrow 30-degree bands count: 90 gives reverse landscape, 270 landscape, 10
                // or 350 portrait.
                if (75 < orientation && orientation < 105) {
                    //横屏
                    req = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

                } else if (255 < orientation && orientation < 285) {
                    //横屏
                    req = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                } else if (orientation < 15 || orientation > 345) {
                    //竖屏
                    req = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                } else {
                    // Angles between the bands, such as 45 or 200, are ignored so small tilts do
                    // not trigger a request.
                    return;
                }
                orientationChangedProcess(req);
            }
        };
    }

    //非竖屏时关闭页面
    private void orientationChangedProcess(int req) {
        // Portrait keeps the page open; either landscape request closes it.
        if (req != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            finish();
        }
    }


    /**
     * 更新页面显示
     *
     * @param status 0x00 内容  0x01 加载 0x02空 0x03错误
     */
    private void updateViewByStatus(int status) {
        // Exactly one of the four views is left visible for each status.
        if (status == STATUS_CONTENT) {
            mProgressBar.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_LOADING) {
            mScrollView.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (status == STATUS_EMPTY) {
            mScrollView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mEmptyPage.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.VISIBLE);
        }
    }

    private void getProgramInfo() {
        // Shows the spinner first; a missing network replaces it with the error page at once, and
        // no request is sent.
        updateViewByStatus(STATUS_LOADING);
        if (!DeviceUtils.isNetwork(this)) {
            updateViewByStatus(STATUS_ERROR);
            ToastHelper.makeText(this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only users of type 1 send their access token; others query with an empty token.
        String token = "";
        if (getUserVO().getUserType() == 1) {
            token = getUserVO().getAccessToken();
        }
        // The callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread before being
        // passed in; both callback methods change view visibility.
        ProxyFactory.getInstance().getProgramProxy().getProgramInfoByVideoId(token, mContentId, ThreadTransformUtils
                .CurrentThread2MainThread(new ProxyCallBack<ProgramInfoVo>() {
                    @Override
                    public void onSuccess(ProgramInfoVo vo) {
                        // A null program counts as empty content, and the group request is not
                        // made.
                        if (null != vo) {
                            mProgramInfoVo = vo;
                            //Video info请求完成，加载Group 信息
                            prepareGroup(vo.getGroupId());
                        } else {
                            updateViewByStatus(STATUS_EMPTY);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        updateViewByStatus(STATUS_ERROR);
                    }
                }));
    }

    /**
     * Second loading step; the content page appears only if the fragment exists and the group is
     * non-null, otherwise the empty page is shown.
     */
    private void prepareGroup(int groupId) {
        ProxyCallBack<GroupVo> proxyCallBack = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo vo) {
                if (null != mFragment && null != vo) {
                    mFragment.updateView(mProgramInfoVo, vo);
                    updateViewByStatus(STATUS_CONTENT);
                } else {
                    updateViewByStatus(STATUS_EMPTY);
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                updateViewByStatus(STATUS_ERROR);
            }
        };
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, proxyCallBack);
    }

    @Override
    public void finish() {
        // finish is reached from back, the drop-down image, touches outside and landscape
        // rotation, so each of these plays the slide-to-bottom animation.
        super.finish();
        AnimUtils.finishActivityToBottomAnim(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Retry repeats both loading steps from the start.
                getProgramInfo();
                break;
            case R.id.image_drop_down:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here so it closes the page through the animated finish; other keys
            // go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreate body access to BaseActivity's onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
