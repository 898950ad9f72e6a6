/*
 * Hosts a two-page tab pager of download lists, one for completed downloads and one for downloads
 * in progress, and keeps their tab titles and contents in step with the download manager.
 * onCreateView reads the requested starting tab from the arguments and builds the pager, adapter
 * and tab strip. The host activity later drives edit mode and title counts through setEditStatus
 * and updateTabName. A download observer, registered in onActivityCreated and removed in
 * onDestroy, pushes progress and status changes into the in-progress page. When a download fully
 * completes, it records the lesson, broadcasts data-change notices and asks the host to refresh
 * storage space.
 */
package com.quavivik.ralnotor.content.download.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.adapter.HJTabAdapter;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.HJViewPager;
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.download.OCSDownloadObserver;

/**
 * 下载管理的Tab切换页面
 */
public class DownloadContentFragment extends Fragment {
    private HJViewPager mViewPager;
    private PagerSlidingTabStrip mTabPageIndicator;
    private HJTabAdapter mTabAdapter = null;
    /**
     * Titles for the two tabs, indexed like the pages; the same array is handed to the adapter,
     * and updateTabName rewrites its entries in place.
     */
    private CharSequence[] tags = new CharSequence[2];
    private int mAssignTab = 0; // 显示指定的tab

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OCSDownloadManager.instance().registerDownloadObserver(downloadObserver);
    }

    @Override
    public void onDestroy() {
        OCSDownloadManager.instance().unregisterDownloadObserver(downloadObserver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.cc_content_common_content_tab_fragment, container, false);
        // Falls back to the first tab when the argument is absent.
        mAssignTab = getArguments().getInt(DownloadManagerActivity.KEY_ASSIGN_TAB, 0);
        init(convertView);

        return convertView;
    }

    private void init(View view) {
        mTabPageIndicator = view.findViewById(R.id.tap_page_indicator);
        mViewPager = view.findViewById(R.id.viewpager);
        // Page order fixes the indexes used elsewhere: position 0 is the completed list and
        // position 1 the in-progress list, which the observer addresses directly by number.
        Class<?>[] listClss = {DownloadResultListFragment.class, DownloadingResultListFragment.class};
        Bundle[] argslist = new Bundle[2];
        argslist[0] = null;
        argslist[1] = null;
        // Each page gets a null argument bundle.
        mTabAdapter = new HJTabAdapter(getChildFragmentManager(), getActivity(), tags, listClss, argslist);
        // Titles start with a count of 0, so they show no bracketed number until updateTabName is
        // called.
        tags[0] = getTabName(getString(R.string.cc_content_download_tabname_download), 0);
        tags[1] = getTabName(getString(R.string.cc_content_download_tabname_downloading), 0);
        mViewPager.setAdapter(mTabAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.notifyDataSetChanged();
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

            }

            @Override
            public void onPageScrolled(int index, float pageOffset, int offset) {

            }

            @Override
            public void onPageScrollStateChanged(int scrollStatus) {

            }

        });

        // Out-of-range requests fall back to the first page; for example, a value of 5 with two
        // pages becomes 0.
        if (mAssignTab < 0 || mAssignTab >= mTabAdapter.getCount()) {
            mAssignTab = 0;
        }
        mViewPager.setCurrentItem(mAssignTab);
    }

    /**
     * 编辑状态
     *
     * @param b 是否进入编辑状态
     */
    public void setEditStatus(boolean b) {
        // While editing, tab clicks and swiping are both disabled so the visible page cannot
        // change during the edit.
        if (b) {
            mTabPageIndicator.setTabClickable(false);
            mViewPager.setCanScroll(false);
        } else {
            mTabPageIndicator.setTabClickable(true);
            mViewPager.setCanScroll(true);
        }
        // Only the page currently shown receives the edit flag; the other page is not told.
        Object fragment = mTabAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (fragment instanceof DownloadResultListFragment) {
            ((DownloadResultListFragment) fragment).setEditStatus(b);
        } else if(fragment instanceof DownloadingResultListFragment) {
            ((DownloadingResultListFragment) fragment).setEditStatus(b);
        }
    }

    public void updateTabName(int index, int itemCount) {
        // Indexes other than 0 and 1 change no title, though a negative index still reaches the
        // strip redraw below.
        if (index < tags.length) {
            if (index == 0) {
                String name = getString(R.string.cc_content_download_tabname_download);
                tags[index] = getTabName(name, itemCount);
            } else if (index == 1) {
                String name = getString(R.string.cc_content_download_tabname_downloading);
                tags[index] = getTabName(name, itemCount);
            }
            // The strip redraws from the tags array, so it picks up the entry just written.
            mTabPageIndicator.notifyDataSetChanged();
        }
    }

    private CharSequence getTabName(String title, int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        // A count of zero or less leaves the plain title; for example, title T with count 3
        // becomes T followed by "（3）", drawn at 80% size in grey.
        if (count > 0) {
            SpannableString spannableString = new SpannableString("（" + count + "）");
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A7B1BD")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
        }
        return ssb;
    }

    /**
     * Each callback reaches the in-progress page through the adapter by position rather than
     * holding a page reference.
     */
    OCSDownloadObserver downloadObserver = new OCSDownloadObserver() {
        @Override
        public void onDownloadProgress(OCSDownloadInfo[] downloadInfos) {
            // Progress batches go only to the page at position 1; if the adapter returns any other
            // kind of object, the batch is dropped.
            Object fragment = mTabAdapter.instantiateItem(mViewPager, 1);
            if (fragment instanceof DownloadingResultListFragment) {
                ((DownloadingResultListFragment) fragment).updateDownloadInfos(downloadInfos);
            }
        }

        @Override
        public void onUpdateDownloadStatus(OCSDownloadInfo downloadInfo) {
            // 305: 解码完成
            if (downloadInfo.getDownloadStatus() == OCSDownloadStatus.STATUS_ALL_COMPLETE) {
                // Marks this lesson as just downloaded for the download's user, with the user id
                // converted to a Long for the call.
                SPDefaultContext.getInstance().setLessonJustDownload(Long.valueOf(downloadInfo.getUserId()), downloadInfo.getLessonId(), true);
                LogUtils.d("onDecodeComplete");
                // Both lists are told to reload, since a finished item leaves the in-progress list
                // and belongs in the completed one.
                ProxyFactory.getInstance().getUINotifyProxy().notifyDownloadedDataChanged();
                ProxyFactory.getInstance().getUINotifyProxy().notifyDownloadingDataChanged();
                // 更新空间
                if (getActivity() != null && getActivity() instanceof DownloadManagerActivity) {
                    ((DownloadManagerActivity) getActivity()).updateSpace();
                }
            } else {
                // Any other status is wrapped in a one-element array so the in-progress page
                // reuses the same update path as progress batches.
                Object fragment = mTabAdapter.instantiateItem(mViewPager, 1);
                if (fragment instanceof DownloadingResultListFragment) {
                    ((DownloadingResultListFragment) fragment).updateDownloadInfos(new OCSDownloadInfo[]{downloadInfo});
                }
            }
        }
    };
}
