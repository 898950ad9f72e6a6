package com.quavivik.supermenu.controller;

import android.content.Context;

import com.quavivik.supermenu.client.TranslateInfo;

import java.util.List;

/**
 * The pages of the description window: one for each entry, laid out as the read-word pages.
 */
public class SplitPagerAdapter extends ReadSplitPagerAdapter {

    @Deprecated
    public SplitPagerAdapter(Context context, List<TranslateInfo.DataBean.SubEntriesBean> subEntries) {
        super(context, subEntries);
    }

    public SplitPagerAdapter(Context context, TranslateInfo.DataBean dataBean) {
        super(context, dataBean);
    }
}
