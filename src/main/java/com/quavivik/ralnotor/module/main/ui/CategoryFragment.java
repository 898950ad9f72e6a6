/*
 * Shows the home page category grid. A background task reads the cached CategoryModel, and the UI
 * thread draws it and, when a network is available, requests fresh data through the main pager
 * proxy. A non-empty reply refills the list behind SortGridAdapter, and an empty one hides the
 * grid. Every successful reply is cached again, with a request-duration event sent on the
 * executor. Tapping a cell opens the open class center for catalog entries or follows the entry's
 * link by type, then reports a click event.
 */
package com.quavivik.ralnotor.module.main.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.quavivik.ralnotor.module.course.ui.OpenClassCenterActivity;
import com.quavivik.ralnotor.module.main.adapter.SortGridAdapter;
import com.quavivik.ralnotor.module.main.listener.OnLoadingLisener;
import com.quavivik.ralnotor.module.main.object.CategoryModel;
import com.quavivik.ralnotor.module.main.object.CategoryVO;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

public class CategoryFragment extends BaseFragment
{
    private static final String TAG = "CategoryFragment";

    /**
     * The list is cleared and refilled in place, so the object given to SortGridAdapter when it is
     * created stays the one being updated.
     */
    private List<CategoryVO> mCategoryList = new ArrayList<CategoryVO>();

    private GridView mGridView;

    private SortGridAdapter mCategoryAdapter;

    /**
     * This grid container is hidden when neither the cache nor the server supplies any categories.
     */
    private RelativeLayout mRelativeGrid;

    /**
     * Notified after cached data is drawn, after a server reply or failure, and when offline, so
     * it may fire twice for one load.
     */
    private OnLoadingLisener mLisener;

    // 是否正在与服务器访问
    private boolean isHttpOnGoing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_floor_header_category, container, false);

        initView(view);

        HJExecutorManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The cache is read off the main thread; UI work is posted back in initData.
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
        // Null on first install or a failed read, in which case the grid waits for the server.
        final CategoryModel categoryModel = readCategoryData();
        Activity activity = getActivity();
        // The fragment may have been detached while the background read ran.
        if (null == activity)
        {
            return;
        }
        // Skips UI work when the activity is finishing or, on API 17 and later, destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() || activity.isFinishing())
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // Cached categories are drawn at once and later overwritten by the server reply.
                if (null != categoryModel && null != categoryModel.getData() && categoryModel.getData().size() > 0)
                {
                    refreshCategoryUI(categoryModel);
                    if (null != mLisener)
                    {
                        mLisener.onLoading();
                    }
                }
                // 当前网络类型是否在可用数据范围内
                if (DeviceUtils.isNetwork(getCurrentContext()))
                {
                    getCategoryDate();
                }
                else
                {
                    // Offline, the cached grid, or nothing at all, is final, so loading ends here.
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
     * @name 更新分类模块
     */
    private void refreshCategoryUI(CategoryModel categoryModel)
    {
        // Shows the grid again if an earlier empty reply hid it.
        if (mRelativeGrid.getVisibility() == View.GONE)
        {
            mRelativeGrid.setVisibility(View.VISIBLE);
        }
        this.mCategoryList.clear();
        this.mCategoryList.addAll(categoryModel.getData());
        // The adapter is built and bound once; later refreshes only notify it.
        if (null == this.mCategoryAdapter)
        {
            this.mCategoryAdapter = new SortGridAdapter(getCurrentContext(), mCategoryList);
            mGridView.setAdapter(mCategoryAdapter);
        }

        this.mCategoryAdapter.notifyDataSetChanged();
    }

    
    /**
     * synchronized, so writes from overlapping replies on the executor do not run at the same
     * time.
     */
    private synchronized void writeCategoryData(CategoryModel categoryModel)
    {
        try
        {
            // The file name must match the one readCategoryData reads.
            FileUtils.writeFile(SystemContext.getInstance().getContext(), "main_pager_category_v1", categoryModel, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG, "writeFile-error-Log:" + e.toString());
        }
    }

    
    private CategoryModel readCategoryData()
    {
        try
        {
            LogUtils.d(TAG, "readMainData");
            // A stored object of the wrong type fails the cast inside the try and yields null.
            return (CategoryModel) FileUtils.readFile(SystemContext.getInstance().getContext(), "main_pager_category_v1");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG, "readFile-error-Log:" + e.toString());
        }
        return null;
    }

    /**
     * Requests fresh data without rereading the cache; the listener fires again when the request
     * ends.
     */
    public void refreshDate()
    {
        getCategoryDate();
    }

    
    private void getCategoryDate()
    {
        // Cleared in both callbacks; isHttpOnGoing exposes it to the host.
        isHttpOnGoing = true;
        final long start = System.currentTimeMillis();
        ProxyFactory.getInstance().getMainPagerProxy()
                .getCategoryInfo("", ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<CategoryModel>()
                {
                    @Override
                    public void onSuccess(CategoryModel categoryModel)
                    {
                        isHttpOnGoing = false;
                        // A non-empty reply replaces the cached grid.
                        if (null != categoryModel && null != categoryModel.getData() && categoryModel.getData().size() > 0)
                        {
                            refreshCategoryUI(categoryModel);

                        }
                        else
                        {
                            // A null or empty reply clears the list, refreshes the adapter and
                            // hides the grid, removing stale cached cells.
                            mCategoryList.clear();
                            if (null != mCategoryAdapter)
                            {
                                mCategoryAdapter.notifyDataSetChanged();
                            }
                            mRelativeGrid.setVisibility(View.GONE);
                            LogUtils.d(TAG, null != categoryModel ? "message = " + categoryModel.getMessage() : "categoryModel == null");
                        }
                        if (null != mLisener)
                        {
                            mLisener.onLoading();
                        }
                        // The write and the duration report run for empty and non-empty replies
                        // alike.
                        handleElapsedTimeOperate(categoryModel, start);
                    }

                    @Override
                    public void onFailure(Integer code, String message)
                    {
                        isHttpOnGoing = false;
                        if (null != mLisener)
                        {
                            mLisener.onLoading();
                        }
                        // On failure, cached cells stay on screen; the grid is hidden only when
                        // the list is empty.
                        if (mCategoryList.size() <= 0)
                        {
                            mRelativeGrid.setVisibility(View.GONE);
                        }
                    }

                }));
    }

    /**
     * Example: a request started at 2000 ms whose task runs at 2480 ms reports a __duration__ of
     * 480.
     */
    private void handleElapsedTimeOperate(final CategoryModel categoryModel, final long start)
    {
        HJExecutorManager.getInstance().execute(new Runnable()
        {

            @Override
            public void run()
            {
                writeCategoryData(categoryModel);
                HashMap<String, Object> props = new HashMap<String, Object>();
                props.put("__duration__", System.currentTimeMillis() - start);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
                        "home_ctalogozone_ask_recv", props);
            }
        });
    }

    private void initView(View view)
    {
        mRelativeGrid = (RelativeLayout) view.findViewById(R.id.rl_grid_frag_main);
        mGridView = (GridView) view.findViewById(R.id.grid_frag_main);
        initGridView();
    }

    
    /**
     * Link type 1 opens room detail, 2 the in-app browser titled with referName, and 3 an external
     * ACTION_VIEW. An empty link shows a toast and returns before the animation.
     */
    public void clickForDefine(int linkType, String link, String referName)
    {
        if (TextUtils.isEmpty(link))
        {
            ToastHelper.makeText(getActivity(), getCurrentContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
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
            CCWebBrowserManager.getInstance().openUrl(getActivity(), referName, link);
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
                ToastHelper.makeText(getCurrentContext(), R.string.browser_url_error, Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }
        }
        // Runs after every non-empty link, including unknown types and a failed external launch.
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    private void initGridView()
    {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mCategoryList directly, so the adapter must show exactly
                // that list, in that order.
                int referType = mCategoryList.get(position).getReferType();
                int linkType = mCategoryList.get(position).getLinkType();
                String link = mCategoryList.get(position).getLinkUrl();
                String name = mCategoryList.get(position).getReferName();
                switch (referType)
                {
                // A catalog entry opens the open class center with its parent and category IDs.
                case 0:
                    Intent intent = new Intent(getActivity(), OpenClassCenterActivity.class);
                    intent.putExtra("ParentID", mCategoryList.get(position).getParentID());
                    intent.putExtra("CateID", mCategoryList.get(position).getCateID());
                    startActivity(intent);
                    AnimUtils.startActivityFromRightAnim(getActivity());
                    break;
                // A custom entry follows its own link through clickForDefine.
                case 1:
                    clickForDefine(linkType, link, name);
                    break;
                // Other refer types open nothing but are still reported below.
                default:
                    break;
                }

                HashMap<String, Object> pros = new HashMap<String, Object>();
                // Only refer type 1 is reported as "customize"; every other type, including
                // unknown ones, is reported as "catalog".
                if (referType == 1)
                {
                    pros.put("type", "customize");
                }
                else
                {
                    pros.put("type", "catalog");
                }
                // The position is reported 1-based: the first cell reports 1.
                pros.put("position", position + 1);
                pros.put("name", name);
                pros.put("link", link);
                BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_home_catologzone", pros);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    // 设置加载结束的监听
    public void setOnLoadingLisener(OnLoadingLisener listener)
    {
        // Replaces any earlier listener.
        this.mLisener = listener;
    }

    public boolean isHttpOnGoing()
    {
        // True from getCategoryDate until either callback runs.
        return isHttpOnGoing;
    }
}
