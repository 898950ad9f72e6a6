/*
 * Runs a two-tab pager in which the first tab lists finished downloads and the second lists
 * downloads in progress. Tab titles can show a count. Between onActivityCreated and onDestroy the
 * fragment listens to the shared download manager. Each callback finds the matching tab fragment
 * through the adapter and either sends progress to the in-progress list or, on status 305, reloads
 * both lists and asks the host activity to refresh its space display. The host can also put the
 * tabs into edit mode and change the counts in their titles.
 */
package com.quavivik.ralnotor.module.download.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.download.adapter.HJTabAdapter;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.HJViewPager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.viewpagerindicator.TabPageIndicator;

import o.DownloadObserver;

public class DownloadContentFragment extends Fragment
{
    private HJTabAdapter mTabAdapter = null;
    
    private View mNoDataView;
    
    private View mLoadingView;
    
    private HJViewPager mViewPager;
    
    private TabPageIndicator mTabPageIndicator;
    
    /**
     * Holds one title per tab: index 0 for finished downloads and index 1 for those in progress.
     * The same array is given to the adapter and is later rewritten in place.
     */
    private CharSequence[] tags = new CharSequence[2];
    
    private DownloadManagerActivity mDownloadManagerActivity;
    
    /**
     * Registers here, after onCreateView has built the adapter and pager that the observer
     * callbacks read. onDestroy removes the registration.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        OCSDownloadManager.instance().registerDownloadObserver(downloadObserver);
    }
    
    @Override
    public void onDestroy()
    {
        OCSDownloadManager.instance().unregisterDownloadObserver(downloadObserver);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (this.getActivity() instanceof DownloadManagerActivity)
        {
            mDownloadManagerActivity = (DownloadManagerActivity)getActivity();
        }
        
        View contentView = inflater.inflate(R.layout.common_content_tab_fragment, container, false);
        init(contentView);
        
        return contentView;
    }
    
    private void init(View view)
    {
        mTabPageIndicator = (TabPageIndicator)view.findViewById(R.id.tap_page_indicator);
        mViewPager = (HJViewPager)view.findViewById(R.id.viewpager);
        
        // The order of these classes fixes the tab positions used elsewhere: position 0 is the
        // finished list and position 1 the in-progress list. Neither tab gets arguments.
        Class[] fragments = {DownloadResultListFragment.class, DownloadingResultListFragment.class};
        Bundle[] argument = {null, null};
        mTabAdapter = new HJTabAdapter(this.getChildFragmentManager(), getActivity(), tags, fragments, argument);
        
        // Titles start with a count of 0, so only the plain names show until updateTabName
        // supplies a count.
        tags[0] = getTabName(getString(R.string.download_tabname_download), 0);
        tags[1] = getTabName(getString(R.string.download_tabname_downloading), 0);
        mViewPager.setAdapter(mTabAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.notifyDataSetChanged();
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int position)
            {
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
    }
    
    /**
     * Editing turns off both tab clicks and swiping, so the user stays on the current page. The
     * flag is then passed to whichever list fragment is at the current position.
     */
    public void setEditStatus(boolean bEdit)
    {
        if (bEdit)
        {
            mTabPageIndicator.setTabClickable(false);
            mViewPager.setCanScroll(false);
        }
        else
        {
            mTabPageIndicator.setTabClickable(true);
            mViewPager.setCanScroll(true);
        }
        
        // With the pager as its container, instantiateItem returns the fragment for that position,
        // which is then matched by type.
        Object fragment = mTabAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        
        if (fragment instanceof DownloadResultListFragment)
        {
            ((DownloadResultListFragment)fragment).setEditStatus(bEdit);
        }
        else if (fragment instanceof DownloadingResultListFragment)
        {
            ((DownloadingResultListFragment)fragment).setEditStatus(bEdit);
        }
    }
    
    public void updateTabName(int index, int num)
    {
        // Indices of 2 and above are ignored. An index that passes this check but is neither 0 nor
        // 1 changes no title, yet still refreshes the indicator.
        if (index < tags.length)
        {
            if (index == 0)
            {
                tags[index] = getTabName(getString(R.string.download_tabname_download), num);
            }
            else if (index == 1)
            {
                tags[index] = getTabName(getString(R.string.download_tabname_downloading), num);
            }
            mTabPageIndicator.notifyDataSetChanged();
        }
    }
    
    /**
     * Builds the title as the name, then two spaces, then the count shrunk to 80% size and
     * colored. For example, name "Downloading" with num 3 gives "Downloading  3". A count of 0 or
     * less leaves only the name.
     */
    private CharSequence getTabName(String name, int num)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        
        if (num > 0)
        {
            SpannableString s = new SpannableString(num + "");
            s.setSpan(new RelativeSizeSpan(0.8f), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            builder.append("  ");
            builder.append(s);
        }
        
        return builder;
    }
    
    DownloadObserver downloadObserver = new DownloadObserver()
    {
        
        @Override
        public void onDownloadProgress(OCSDownloadInfo[] infos)
        {
            // Progress concerns only the in-progress list at position 1; any other fragment type
            // is left alone.
            Object fragment = mTabAdapter.instantiateItem(mViewPager, 1);
            
            if (fragment instanceof DownloadingResultListFragment)
            {
                ((DownloadingResultListFragment)fragment).updateDownloadInfos(infos);
            }
        }
        
        @Override
        public void onUpdateDownloadStatus(OCSDownloadInfo info)
        {
            // 305: download finished and decoded
            if (info.getDownloadStatus() == 305)
            {
                // Marks this info's lesson as just downloaded for its user, converting the user id
                // to a Long first.
                SystemContext.getInstance().setLessonJustDownload(Long.valueOf(info.getUserId()),
                        info.getLessonId(),
                        true);
                LogUtils.d("onDecodeComplete");
                if (mTabAdapter != null && mViewPager != null)
                {
                    
                    // Both tabs reload with loadData(false), so each one picks up the item's new
                    // state.
                    Object fragment = mTabAdapter.instantiateItem(mViewPager, 0);
                    if (fragment instanceof DownloadResultListFragment)
                    {
                        ((DownloadResultListFragment)fragment).loadData(false);
                    }
                    
                    fragment = mTabAdapter.instantiateItem(mViewPager, 1);
                    
                    if (fragment instanceof DownloadingResultListFragment)
                    {
                        ((DownloadingResultListFragment)fragment).loadData(false);
                    }
                }
                
                // Asks the host to recompute space only when the host is a
                // DownloadManagerActivity.
                if (getActivity() != null && getActivity() instanceof DownloadManagerActivity)
                {
                    ((DownloadManagerActivity)getActivity()).updateSpace();
                }
            }
            else
            {
                Object fragment = mTabAdapter.instantiateItem(mViewPager, 1);
                if (fragment instanceof DownloadingResultListFragment)
                {
                    // Any other status is wrapped in a one-element array and sent to the
                    // in-progress list through the same call the progress callback uses.
                    OCSDownloadInfo[] infos = new OCSDownloadInfo[1];
                    infos[0] = info;
                    ((DownloadingResultListFragment)fragment).updateDownloadInfos(infos);
                }
            }
            
        }
        
    };
    
}
