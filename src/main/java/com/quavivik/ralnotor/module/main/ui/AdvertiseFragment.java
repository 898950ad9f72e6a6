/*
 * Shows the home page banner. A background task reads the cached AdvertiseModel, and the UI thread
 * then draws it and, when a network is available, asks the main pager proxy for fresh data.
 * refreshAdvertiseUI picks the layout from the item count: two or more items go into the
 * auto-scrolling pager with one indicator dot each, and a single item goes into one clickable
 * image. An empty server reply hides the whole banner. Each successful reply is written back to
 * the same cache file and a request-duration event is reported on a background executor, while the
 * loading listener is told whenever a load step ends.
 */
package com.quavivik.ralnotor.module.main.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.module.main.adapter.ScrollImageAdapter;
import com.quavivik.ralnotor.module.main.listener.OnLoadingLisener;
import com.quavivik.ralnotor.module.main.object.AdvertiseModel;
import com.quavivik.ralnotor.module.main.object.AdvertiseVO;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.widget.AutoScrollViewPager;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

/**
 * 主页广告条
 */
public class AdvertiseFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    private static final String TAG = "AdvertiseFragment";

    /**
     * The list is cleared and refilled in place rather than replaced, so the object handed to
     * ScrollImageAdapter when it is created stays the one being updated.
     */
    private List<AdvertiseVO> mAdvertiseList = new ArrayList<AdvertiseVO>();

    /**
     * Holds the single static banner, which is visible only when exactly one advertisement exists
     * and is hidden whenever the pager is shown.
     */
    private ImageView mImageAdvertise;

    private AutoScrollViewPager mAutoScrollViewPager;

    private ScrollImageAdapter mAdvertiseAdapter;

    /**
     * Holds the indicator dots, which initViewPagerPoint empties and rebuilds, and which the
     * single-image case also empties.
     */
    private LinearLayout mLinearLayoutPoint;

    /**
     * Keeps only the dot created last in initViewPagerPoint's loop; each dot is also stored in
     * mImagePoints.
     */
    private ImageView mImagePoint;

    /**
     * Holds one dot per advertisement, indexed by page position modulo the count; onPageSelected
     * reads it to move the highlight.
     */
    private ImageView[] mImagePoints;

    /**
     * This root container is hidden when there is nothing to show, and its height is fixed in
     * initView to a third of the screen width.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Key used to look up each item's image path, chosen once in initView from the screen width:
     * "default" for 1080 px and wider, "m" below that.
     */
    private String mIconSizeTag;

    private static final String ICON_TAG_1080_HIGH = "default";

    private static final String ICON_TAG_1080_LOW = "m";
    
    /**
     * Options with the default_main_ad placeholder, set before any data can arrive because every
     * displayImage call passes them.
     */
    private DisplayImageOptions mImageLoadOptions = null;

    /**
     * Called after cached data is drawn, after a server reply or failure, and when there is no
     * network, so it may fire twice for one load.
     */
    private OnLoadingLisener mLisener;

    // 是否正在与服务器访问
    private boolean isHttpOnGoing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        mImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.default_main_ad);

        View view = inflater.inflate(R.layout.frag_floor_header_ad, container, false);
        // initView reads display metrics through getActivity(), so it relies on the fragment being
        // attached, as it is during onCreateView.
        initView(view);

        // 执行初始化操作
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The cache file is read off the main thread; initData hands the result back
                // through runOnUiThread.
                initData();
            }
        });

        return view;
    }

    /**
     * 
     * @name 初始化数据
     * @description 检查当前网络类型是否在可用数据范围，先展现本地数据，然后再请求服务器数据
     */
    private void initData()
    {
        // Null when nothing is cached, as after a first install, or when the read fails; in that
        // case the banner is not drawn until the server replies.
        final AdvertiseModel advertiseModel = readAdvertiseData();
        Activity activity = getActivity();
        // The fragment may have been detached while the background read ran, leaving no activity
        // to post UI work to.
        if (null == activity)
        {
            return;
        }
        // Skips UI work when the activity is finishing or, on API 17 and later, already destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() || activity.isFinishing())
        {
            return;
        }
        // 在主线程刷新界面和发起网络请求
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Cached data is drawn first so the banner appears before the network reply, which
                // then overwrites it.
                if (null != advertiseModel && null != advertiseModel.getData() && advertiseModel.getData().size() > 0)
                {
                    refreshAdvertiseUI(advertiseModel);
                    if (null != mLisener)
                    {
                        mLisener.onLoading();
                    }
                }

                // 当前网络类型是否在可用数据范围内
                if (DeviceUtils.isNetwork(getCurrentContext()))
                {
                    getAdvertiseDate();
                }
                else
                {
                    // Without a network, whatever the cache produced is final, so loading is
                    // reported as finished here.
                    if (null != mLisener)
                    {
                        mLisener.onLoading();
                    }
                }
            }
        });

    }

    /**
     * 
     * @name 更新广告模块
     * @description 根据数据集合量确定数据展现方式
     */
    private void refreshAdvertiseUI(AdvertiseModel advertiseModel)
    {
        // Shows the banner again if an earlier empty reply hid it.
        if (mRelativeLayout.getVisibility() == View.GONE)
        {
            mRelativeLayout.setVisibility(View.VISIBLE);
        }

        this.mAdvertiseList.clear();
        this.mAdvertiseList.addAll(advertiseModel.getData());

        // With two or more items the pager is used; with one item the static image is used; an
        // empty list never reaches this method.
        if (mAdvertiseList.size() > 1)
        {
            mImageAdvertise.setVisibility(View.GONE);
            if (mAutoScrollViewPager.getVisibility() == View.GONE)
            {
                mAutoScrollViewPager.setVisibility(View.VISIBLE);
            }
            // 初始化滚动及指示条
            initViewPagerPoint(mAdvertiseList.size());

            // The adapter is created and bound only once; later refreshes just notify it, because
            // the list it was given is refilled in place.
            if (mAdvertiseAdapter == null)
            {
                mAdvertiseAdapter = new ScrollImageAdapter(this, mAdvertiseList);
                mAutoScrollViewPager.setAdapter(mAdvertiseAdapter);
            }

            mAdvertiseAdapter.notifyDataSetChanged();

        }
        else if (mAdvertiseList.size() == 1)
        {
            // For a single item the pager and its dots are taken away, so pages left over from an
            // earlier load with several items are not shown.
            mAutoScrollViewPager.setVisibility(View.GONE);
            mLinearLayoutPoint.removeAllViews();

            if (mImageAdvertise.getVisibility() == View.GONE)
            {
                mImageAdvertise.setVisibility(View.VISIBLE);
            }
            final AdvertiseVO vo = mAdvertiseList.get(0);
            mImageAdvertise.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String link = vo.getLinkUrl();
                    String name = vo.getAdName();
                    int linkType = vo.getLinkType();

                    clickForDefine(linkType, link, name);
                    // 增加数据统计
                    HashMap<String, Object> pros = new HashMap<String, Object>();
                    // The position is fixed at 1 because only one banner is on screen in this
                    // branch.
                    pros.put("position", 1);// 显示第几个banner
                    pros.put("link", link);
                    BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "cick_home_banner",
                            pros);
                }
            });

            if (null != vo.getImgUrlDic())
            {

                // The URL is the base plus a size-specific path. Example: on a 720 px screen the
                // tag is "m"; if the item has no "m" entry, the "default" path is used instead.
                if (!TextUtils.isEmpty(vo.getImgUrlDic().get(mIconSizeTag)))
                {
                    HJImageLoader.getInstance_v2().displayImage(vo.getImgUrlBase()
                            + vo.getImgUrlDic().get(mIconSizeTag), mImageAdvertise, mImageLoadOptions);
                }
                else
                {
                    HJImageLoader.getInstance_v2().displayImage(vo.getImgUrlBase()
                            + vo.getImgUrlDic().get(ICON_TAG_1080_HIGH), mImageAdvertise, mImageLoadOptions);
                }
            }
            else
            {
                // Without a URL map, an empty address is passed to the loader with the same
                // placeholder options.
                HJImageLoader.getInstance_v2().displayImage("", mImageAdvertise, mImageLoadOptions);
            }
        }
    }

    /**
     * 
     * @name 写入广告模块数据
     */
    private synchronized void writeAdvertiseData(AdvertiseModel advertiseModel)
    {
        // synchronized, so writes from overlapping replies, each scheduled on the executor, do not
        // run at the same time on this fragment.
        try
        {
            // The file name must match the one readAdvertiseData uses, or cached data will never
            // be found.
            FileUtils.writeFile(SystemContext.getInstance().getContext(), "main_pager_ad_v1", advertiseModel, 0);
        }
        catch (Exception e)
        {
            // A failed write is only logged; the banner on screen is unaffected.
            e.printStackTrace();
            LogUtils.d(TAG, "writeFile-error-Log:" + e.toString());
        }
    }

    /**
     * 
     * @name 读取广告模块数据
     * @description apk第一次安装如果本地没有数据则不展现
     * @return AdvertiseModel 广告模块数据模型
     */
    private AdvertiseModel readAdvertiseData()
    {
        try
        {
            LogUtils.d(TAG, "readMainData");
            // If the stored object is not an AdvertiseModel, the cast fails inside the try and the
            // method returns null like any other read error.
            return (AdvertiseModel) FileUtils.readFile(SystemContext.getInstance().getContext(), "main_pager_ad_v1");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG, "readFile-error-Log:" + e.toString());
        }
        return null;
    }

    /**
     * Lets the host ask the server again without rereading the cache; the listener fires again
     * when the reply or failure arrives.
     */
    public void refreshDate()
    {
        getAdvertiseDate();
    }

    /**
     * 
     * @name 获取广告模块数据
     * @description 请求服务器数据
     */
    private void getAdvertiseDate()
    {
        // Set before the request and cleared in both callbacks, so isHttpOnGoing reports a request
        // in flight.
        isHttpOnGoing = true;
        // Start time for the __duration__ value reported after a successful reply.
        final long start = System.currentTimeMillis();
        // The callback bodies update views directly, which depends on the ThreadTransformUtils
        // wrapper delivering them on the main thread.
        ProxyFactory.getInstance().getMainPagerProxy()
                .getAdvertiseInfo("", ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<AdvertiseModel>()
                {
                    @Override
                    public void onSuccess(AdvertiseModel advertiseModel)
                    {
                        isHttpOnGoing = false;
                        // A non-empty reply replaces whatever the cache put on screen.
                        if (null != advertiseModel && null != advertiseModel.getData() && advertiseModel.getData().size() > 0)
                        {
                            refreshAdvertiseUI(advertiseModel);
                        }
                        else
                        {
                            // A null or empty reply clears the list, refreshes the adapter and
                            // hides the banner, so stale cached items disappear.
                            mAdvertiseList.clear();
                            if (null != mAdvertiseAdapter)
                            {
                                mAdvertiseAdapter.notifyDataSetChanged();
                            }
                            mRelativeLayout.setVisibility(View.GONE);
                            LogUtils.d(TAG, null != advertiseModel ? "message = " + advertiseModel.getMessage() : "advertiseModel == null");
                        }
                        if (null != mLisener)
                        {
                            mLisener.onLoading();
                        }
                        // 这里采取异步写入的方式，所以计时等相关统计必须整合进来。
                        handleElapsedTimeOperate(advertiseModel, start);
                    }

                    @Override
                    public void onFailure(Integer code, String message)
                    {
                        isHttpOnGoing = false;
                        // 失败时也回调加载结束
                        if (null != mLisener)
                        {
                            mLisener.onLoading();
                        }

                        // 如果之前没有数据，隐藏广告布局
                        if (mAdvertiseList.size() <= 0)
                        {
                            // On failure, a banner already drawn from the cache stays visible; it
                            // is hidden only when there is nothing to show.
                            mRelativeLayout.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Writes the reply and reports elapsed time off the main thread. Example: with start at 1000
     * ms and the task running at 1350 ms, __duration__ is 350, which includes the time the task
     * waited in the executor queue.
     */
    private void handleElapsedTimeOperate(final AdvertiseModel advertiseModel, final long start)
    {
        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Persists the reply so that the next initData reads it from the cache.
                writeAdvertiseData(advertiseModel);
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("__duration__", System.currentTimeMillis() - start);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
                        "home_focusbanner_ask_recv", props);
            }
        });
    }

    private void initView(View view)
    {
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_main);

        mImageAdvertise = (ImageView) view.findViewById(R.id.iv_frag_main_no_ad);

        mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager_frag_main);

        mLinearLayoutPoint = (LinearLayout) view.findViewById(R.id.ll_dot_frag_main);

        // Example: a screen 1080 px wide gets "default", and one 720 px wide gets "m".
        int width = SystemContext.getInstance().getWidth();
        if (width >= 1080)
        {
            mIconSizeTag = ICON_TAG_1080_HIGH;
        }
        else
        {
            mIconSizeTag = ICON_TAG_1080_LOW;
        }

        // Configures auto-scroll, timing and the page listener once, before any adapter is
        // attached.
        initScrollViewPager();

        // 调整广告位的宽高比为 3:1
        ViewGroup.LayoutParams lp = mRelativeLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a screen 1080 px wide, the banner becomes 360 px high.
        lp.height = dm.widthPixels / 3;
        mRelativeLayout.setLayoutParams(lp);
    }

    /**
     * Link type 1 opens the room detail screen, type 2 the in-app browser, and type 3 an external
     * ACTION_VIEW intent. Other types open nothing, but the slide-in animation still runs. An
     * empty link only shows a toast and returns.
     */
    public void clickForDefine(int linkType, String link, String name)
    {
        if (TextUtils.isEmpty(link))
        {
            ToastHelper.makeText(getCurrentContext(),
                    getCurrentContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
            return;
        }
        if (linkType == 1)
        {

            Intent intent = new Intent();
            intent.setClass(getActivity(), RoomDetailActivity.class);
            intent.putExtra("link_url", link);
            startActivity(intent);
        }
        else if (linkType == 2)
        {
            CCWebBrowserManager.getInstance().openUrl(getActivity(), name, link);
        }
        else if (linkType == 3)
        {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // No installed app can handle the URI; a toast is shown instead of crashing.
                ToastHelper.makeText(getCurrentContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }
        }
        // Runs for every non-empty link, including a failed type 3 start and unknown types.
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    private void initScrollViewPager()
    {
        // 间隔自动切换
        mAutoScrollViewPager.startAutoScroll();
        // 设置滑动动画的时长
        mAutoScrollViewPager.setSwipeScrollDurationFactor(3.0);
        // 设置自动切换动画的时长
        mAutoScrollViewPager.setAutoScrollDurationFactor(3.0);
        // 设置当前的页码
        mAutoScrollViewPager.setCurrentItem(0);
        // 设置循环的间隔时间
        mAutoScrollViewPager.setInterval(4000);
        // 设置滑动变化的监听器
        mAutoScrollViewPager.setOnPageChangeListener(this);

    }

    /**
     * 
     * @name 初始化轮播切换
     * @description 根据展现数量创建指示点
     */
    private void initViewPagerPoint(int size)
    {
        // Old dots are cleared first, so repeated refreshes do not stack up extra indicators.
        mLinearLayoutPoint.removeAllViews();
        mImagePoints = new ImageView[size];
        for (int i = 0; i < size; i++)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A margin of 3 dp on each side leaves a 6 dp gap between neighbouring dots.
            lp.setMargins(DensityUtil.dip2px(SystemContext.getInstance().getContext(), 3), 0,
                    DensityUtil.dip2px(SystemContext.getInstance().getContext(), 3), 0);
            mImagePoint = new ImageView(SystemContext.getInstance().getContext());
            mImagePoints[i] = mImagePoint;
            // The dot for the current item modulo the count is highlighted. Example: current item
            // 5 with 3 ads highlights dot 2.
            mImagePoints[i].setBackgroundResource(i == (mAutoScrollViewPager.getCurrentItem() % size) ? R.drawable.ad_point_selected
                    : R.drawable.ad_point_normal);
            mLinearLayoutPoint.addView(mImagePoints[i], lp);

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPageSelected(int position)
    {
        // The length comes from the last initViewPagerPoint call, so it matches the item count of
        // the latest multi-item refresh.
        int length = mImagePoints.length;
        // 设置圆点图片为选中和未选中

        for (int i = 0; i < length; i++)
        {
            // The modulo maps positions beyond the list size onto a dot. Example: position 7 with
            // 3 dots selects index 1.
            if ((position % length) == i)
            {
                mImagePoints[i].setBackgroundResource(R.drawable.ad_point_selected);
            }
            else
            {
                mImagePoints[i].setBackgroundResource(R.drawable.ad_point_normal);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    // 设置加载结束的监听
    public void setOnLoadingLisener(OnLoadingLisener listener)
    {
        // Replaces any earlier listener; only one is kept.
        this.mLisener = listener;
    }

    public boolean isHttpOnGoing()
    {
        // True from getAdvertiseDate until either callback runs.
        return isHttpOnGoing;
    }
}
