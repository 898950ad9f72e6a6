/*
 * Base fragment that owns a message handler for subclasses, the fragment's type and ware id, a
 * parent view, and a group id read from arguments.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class WareFragment extends BaseLiveFragment {
    protected Handler mHandler;
    public Type type;
    private String wareId;

    protected ViewGroup parent;

    protected int groupId;

    public void setParentView(ViewGroup parent) {
        this.parent = parent;
    }

    public ViewGroup getParentView() {
        return this.parent;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 获取团组id
            groupId = (int) bundle.getLong("extra_group_id");
        }
        // Created before subclass onCreate bodies continue, so mHandler is ready for their posts.
        mHandler= new VideoHandler(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops all pending work so nothing is delivered after the view is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class VideoHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are still queued.
         */
        private final WeakReference<WareFragment> mFragment;

        public VideoHandler(WareFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WareFragment fragment = mFragment.get();
            // Messages are dropped once the fragment is gone or no longer attached to an activity.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * Default does nothing; subclasses override it to act on messages.
     */
    protected void handleMessage(Message msg) {

    }

    public abstract boolean isEmpty();

    public enum Type {
        relay_video,
        file,
        desktop,
        ppt,
        white_board
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }
}
