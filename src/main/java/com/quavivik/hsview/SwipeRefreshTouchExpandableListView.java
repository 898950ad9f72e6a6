/*
 * Places an expandable list inside a swipe-refresh container. The base class calls createListView,
 * which builds a TouchExpandableListView, and setAdapter hands an ExpandableAdapter to that inner
 * list. The inner list lets an optional TouchInterceptor veto each touch event before normal
 * handling runs.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quavivik.hsview.swiperefresh.SwipeRefreshAdapterViewBase;

import common.ExpandableAdapter;

/**
 * 增加下拉刷新
 */
public class SwipeRefreshTouchExpandableListView extends SwipeRefreshAdapterViewBase
{

    /**
     * Returning true makes the list report the event as unhandled and skip its own touch
     * processing.
     */
    public interface TouchInterceptor
    {
        /**
         * onTouchEvent return false if returns true.
         */
        boolean intercept(MotionEvent motionEvent);
    }

    @Override
    protected ListView createListView()
    {
        return initListeners();
    }

    public SwipeRefreshTouchExpandableListView(Context context)
    {
        super(context);
    }

    public SwipeRefreshTouchExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Protected factory, so a subclass can supply its own TouchExpandableListView variant.
     */
    protected TouchExpandableListView initListeners()
    {
        return new TouchExpandableListView(getContext());
    }

    public void setAdapter(ExpandableAdapter adapter)
    {
        // The cast holds as long as createListView returns a TouchExpandableListView.
        TouchExpandableListView tlv = (TouchExpandableListView) getListView();
        tlv.setAdapter(adapter);
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing
     * SwipeRefreshTouchExpandableListView.
     */
    public class TouchExpandableListView extends ExpandableListView
    {
        private TouchInterceptor touchInterceptor;

        public TouchExpandableListView(Context context)
        {
            super(context);
        }

        public TouchExpandableListView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public TouchExpandableListView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // With no interceptor set, every event goes to the standard ExpandableListView
            // handling.
            if (touchInterceptor != null && touchInterceptor.intercept(ev))
            {
                return false;
            }
            return super.onTouchEvent(ev);
        }

        public void setTouchExpandableListViewCallback(TouchInterceptor callback)
        {
            touchInterceptor = callback;
        }

    }

}
