/*
 * Shared base for the program-list delegates: each subclass gets its context, an optional recycled
 * view pool and the ProgramViewModel scoped to the hosting activity, so every delegate built from
 * the same activity works with one shared ViewModel instance.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.base;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramViewModel;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate;
import com.quavivik.common.util.LogUtils;

/**
 * adapter item基类
 */
public abstract class ProgramBaseItemDelegate extends AdapterDelegate<ProgramBaseItemVo> {
    protected ProgramViewModel mViewModel;
    protected RecyclerView.RecycledViewPool mViewPool;
    protected Context mContext;

    public ProgramBaseItemDelegate(Context context) {
        this(context, null);
    }

    /**
     * The context must be a FragmentActivity because it is cast to one to look up the
     * activity-scoped ViewModel; any other Context throws ClassCastException here, and the
     * single-argument constructor leaves mViewPool null.
     */
    public ProgramBaseItemDelegate(Context context, RecyclerView.RecycledViewPool recycledViewPool) {
        mContext = context;
        mViewPool = recycledViewPool;
        mViewModel = ViewModelProviders.of((FragmentActivity) context).get(ProgramViewModel.class);
        LogUtils.d("ProgramViewModel","INIT :: "+mViewModel.hashCode());
    }

    protected Resources getResources() {
        return mContext.getResources();
    }
}
