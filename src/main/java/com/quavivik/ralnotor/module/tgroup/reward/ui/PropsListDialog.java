/*
 * Shows a list of props in a dialog whose layout follows the orientation flag. In portrait it
 * slides up from the bottom, spans the full width and scrolls horizontally; otherwise it slides in
 * from the right, spans the full height and scrolls vertically with a gradient divider between
 * rows. The dialog keeps its own copy of the props and hands it to an adapter that is rebuilt on
 * every configuration. Taps on row 0 report the adapter's flower view, later rows are mapped back
 * to prop indices, and reConfig re-applies everything for a new orientation.
 */
package com.quavivik.ralnotor.module.tgroup.reward.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.reward.adapter.PropsListAdapter;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView2;
import com.quavivik.ralnotor.widget.RecycleDivider;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PropsListDialog extends Dialog
{
    /**
     * Receives tap events from the list; onItemClicked gets the index into the props list, already
     * shifted past row 0.
     */
    public interface PropsListDialogCallBack
    {
        void onFlowerClicked(FlowerView2 flowerView);

        void onItemClicked(int position, PropsVo propsVo);
    }

    private Context mContext;

    private RecyclerView mRecyclerView;

    private View mRootView;

    /**
     * Owned copy of the props, filled in place by the constructor and swapData and never
     * reassigned, so each new adapter is given this same list object.
     */
    private List<PropsVo> mPropsVoList = new ArrayList<>();

    private boolean mIsPortrait = true;

    private int mGroupId;

    private PropsListAdapter mPropsListAdapter;

    private RecycleDivider mDivider;

    /**
     * Tracks whether mDivider is on the RecyclerView, so repeated config calls add it at most once
     * and remove it only when present.
     */
    private boolean hasAddedDivider;

    private PropsListDialogCallBack mPropsListDialogCallBack;

    private OnAddGroupListener mOnAddGroupListener;

    /**
     * Copies the given list, where null gives an empty list, and builds the view and window at
     * once, so the dialog is fully configured before show().
     */
    public PropsListDialog(Context context, List<PropsVo> propsVoList, boolean isPortrait, int groupId)
    {
        super(context, R.style.live_loading_dialog_style);

        mContext = context;
        mIsPortrait = isPortrait;
        mGroupId = groupId;
        if (propsVoList != null)
        {
            mPropsVoList.addAll(propsVoList);
        }
        initView();
    }

    @Override
    public void dismiss()
    {
        // Releases the adapter's registration whenever the dialog is dismissed, matching what
        // config does before replacing an adapter.
        if (mPropsListAdapter != null)
        {
            mPropsListAdapter.unregister();
        }
        super.dismiss();
    }

    @Override
    public void show()
    {
        super.show();
    }

    /**
     * Replaces the contents of mPropsVoList in place and then notifies the current adapter, which
     * was constructed with this list; null simply clears it.
     */
    public void swapData(List<PropsVo> propsVoList)
    {
        mPropsVoList.clear();
        if (propsVoList != null)
        {
            mPropsVoList.addAll(propsVoList);
        }
        if (mPropsListAdapter != null)
        {
            mPropsListAdapter.notifyDataSetChanged();
        }
    }

    private void initView()
    {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.live_dialog_props_list,null);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mRootView);
        setCanceledOnTouchOutside(true);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.props_list);

        // Built once and reused, so config can add and remove the same decoration instance across
        // orientation changes.
        mDivider = new RecycleDivider(mContext.getResources().getDrawable(R.drawable.live_gradient_divider), LinearLayoutManager.VERTICAL, false);
        mDivider.setHeight(1);
        // Runs only after the RecyclerView has been found, because config sets its layout manager
        // and adapter.
        config();
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext){
            @Override
            protected void onItemClick(View view, int position)
            {
                // position 0 is the flower item, props follow after it
                if (position == 0)
                {
                    if (mPropsListDialogCallBack != null)
                    {
                        mPropsListDialogCallBack.onFlowerClicked(mPropsListAdapter.getFlowerView());
                    }
                }
                else
                {
                    if (mPropsListDialogCallBack != null)
                    {
                        // Tapping row 3 reports index 2 of mPropsVoList together with that
                        // element.
                        PropsVo propsVo = mPropsVoList.get(position - 1);
                        mPropsListDialogCallBack.onItemClicked(position - 1, propsVo);
                    }
                }

            }
        });
    }

    /**
     * Applies gravity, animation, window size, scroll direction and divider for the current
     * mIsPortrait, then replaces the adapter; it runs once from initView and again on each
     * reConfig.
     */
    private void config()
    {
        if (mIsPortrait)
        {
            android.view.Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // Portrait rows run horizontally, so a divider left over from an earlier landscape
            // config is taken off here.
            if (hasAddedDivider)
            {
                mRecyclerView.removeItemDecoration(mDivider);
                hasAddedDivider = false;
            }
        }
        else
        {
            android.view.Window window = getWindow();
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.cc_uikit_popup_window_from_right);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // The guard stops a second reConfig(false) from stacking the same divider twice.
            if (!hasAddedDivider)
            {
                mRecyclerView.addItemDecoration(mDivider);
                hasAddedDivider = true;
            }
        }

        // A new adapter is built on every call, and it reads mOnAddGroupListener at that moment. A
        // listener set later is handed to the current adapter by setOnAddGroupListener().
        if (mPropsListAdapter != null)
        {
            // The previous adapter is unregistered before a new one replaces it.
            mPropsListAdapter.unregister();
        }
        // Orientation and group id reach the adapter only through its constructor, so a new
        // orientation needs a new adapter.
        mPropsListAdapter = new PropsListAdapter(mContext, mPropsVoList, mGroupId, mIsPortrait);
        mPropsListAdapter.setOnAddGroupListener(mOnAddGroupListener);
        mRecyclerView.setAdapter(mPropsListAdapter);
    }

    private void getPropsList()
    {
        ProxyFactory.getInstance().getTGroupPropsProxy().getPropsList(new ProxyCallBack<List<PropsVo>>()
        {
            @Override
            public void onSuccess(List<PropsVo> propsVoList)
            {
                mPropsVoList.clear();
                mPropsVoList.addAll(propsVoList);
                mPropsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Integer integer, String s)
            {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.live_reward_get_list_fail));
            }
        });
    }

    /**
     * Re-lays out an existing dialog for a new orientation; the props are kept, while the adapter
     * and its listener binding are recreated.
     */
    public void reConfig(boolean isPortrait)
    {
        mIsPortrait = isPortrait;
        config();
    }

    /**
     * Stored for adapters built later and also pushed to the current one, so it takes effect
     * whether it is set before or after a reConfig.
     */
    public void setOnAddGroupListener(OnAddGroupListener onAddGroupListener)
    {
        mOnAddGroupListener = onAddGroupListener;
        if (mPropsListAdapter != null)
        {
            mPropsListAdapter.setOnAddGroupListener(onAddGroupListener);
        }
    }

    /**
     * Until this is set, taps are ignored because both click branches check for null.
     */
    public void setPropsListDialogCallBack(PropsListDialogCallBack propsListDialogCallBack)
    {
        mPropsListDialogCallBack = propsListDialogCallBack;
    }
}
