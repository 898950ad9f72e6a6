/*
 * Embeds the rich text viewer inside a parent ViewGroup. The parent starts with a height of 0 and
 * only grows when a layout-changed notification arrives for the group id given to register. The
 * matching group id is the one RichTextAdapter forwards. register must be called for the view to
 * receive anything. unregister removes all three callbacks for that id. The lifecycle and emit
 * calls are passed on to the view model and do nothing if there is none.
 */
package com.quavivik.ralnotor.module.tgroup.rich;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.lamar.core.LamarView;
import com.quavivik.lamar.core.LamarViewModel;

public class RichTextView {
    private LamarView mReactView;
    private LamarViewModel mViewModel;
    private ViewGroup mParent;
    private Context mContext;
    private OnEditProcessListener mListener;
    
    public RichTextView(Context context, LamarViewModel.if_ bridge, ViewGroup parent, Bundle bundle) {
        // Initialisation has to come first, because adding the view to the parent uses mReactView.
        initRichTextView(context, bridge, parent, bundle);
        addRichTextView(parent);
    }
    
    private void initRichTextView(Context context, LamarViewModel.if_ bridge, ViewGroup parent, Bundle bundle) {
        mParent = parent;
        mContext = context;
        mViewModel = RichTextUtils.getLamarViewModelOfGroupCard(context, bridge, bundle);
        mReactView = mViewModel.getLamarViewBinder().getLamarView();
    }
    
    private void addRichTextView(ViewGroup parent) {
        
        // The view is added with a height of Integer.MAX_VALUE, while the parent itself is set to
        // height 0. The card stays collapsed until layoutChanged gives the parent a real height.
        parent.addView(mReactView, ViewGroup.LayoutParams.MATCH_PARENT, Integer.MAX_VALUE);
        ViewGroup.LayoutParams param = parent.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = 0;
        parent.setLayoutParams(param);
    }
    
    public void emit(String method, String jsonData) {
        if(mViewModel != null) {
            mViewModel.emit(method, jsonData);
        }
    }
    
    public void onPause() {
        if(mViewModel != null) {
            mViewModel.onPause();
        }
    }
    
    public void onResume() {
        if(mViewModel != null) {
            mViewModel.onResume();
        }
    }
    
    public void onDestroy() {
        if(mViewModel != null) {
            mViewModel.onDestroy();
        }
    }
    
    public boolean onBackPressed() {
        if(mViewModel != null) {
            // Returns whatever the view model reports. It returns false when there is no model, so
            // the caller handles the back press itself.
            return mViewModel.onBackPressed();
        }
        return false;
    }
    
    /**
     * The status is ignored. Only the height is used, passed through DensityUtil.dip2px, and the
     * parent is set to full width.
     */
    private void layoutChanged(int status, int height) {
        ViewGroup.LayoutParams param = mParent.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = DensityUtil.dip2px(mContext, height);
        mParent.setLayoutParams(param);
    }
    
    public void register(final int groupId) {
        
        // All three callbacks are stored by group id, so only events that RichTextAdapter sends
        // for this same id reach this view.
        ProxyFactory.getInstance().getUINotifyProxy().registerJumpEditNotifyCallBack(groupId, new NotifyCallBack<String>() {

            @Override
            public void onNotify(String bundle) {
                if(mListener != null) {
                    mListener.onJumpEdit(bundle);
                }
            }
        });
        
        ProxyFactory.getInstance().getUINotifyProxy().registerEditFinishedNotifyCallBack(groupId, new NotifyCallBack<Pair<String, Integer>>() {

            @Override
            public void onNotify(Pair<String, Integer> pair) {
                if(mListener != null) {
                    mListener.onEditFinished(pair);
                }
            }
        });
        
        ProxyFactory.getInstance().getUINotifyProxy().registerLayoutChangedNotifyCallBack(groupId, new NotifyCallBack<Pair<Integer, Integer>>() {

            @Override
            public void onNotify(Pair<Integer, Integer> pair) {
                // A null pair skips the resize, but the listener below is still called and is
                // given the null pair.
                if(pair != null) {
                    layoutChanged(pair.first, pair.second);
                }
                if(mListener != null) {
                    mListener.onLayoutChanged(pair);
                }
            }
        });

    }
    
    /**
     * Removes all three callbacks for the id. After this, events for that group no longer resize
     * the parent or reach the listener.
     */
    public void unregister(final int groupId) {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterJumpEditNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEditFinishedNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterLayoutChangedNotifyCallBack(groupId);
    }
    
    public void setOnEditProcessListener(OnEditProcessListener listener) {
        // The listener is read when each event arrives, so it can be set before or after register.
        mListener = listener;
    }
    
    public interface OnEditProcessListener {
        public void onJumpEdit(String bundle);
        public void onEditFinished(Pair<String, Integer> result);
        public void onLayoutChanged(Pair<Integer, Integer> layoutStatus);
    }
}
