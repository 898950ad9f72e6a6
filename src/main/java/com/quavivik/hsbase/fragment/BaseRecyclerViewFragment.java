/*
 * Base fragment that shows a swipe-refresh, pageable RecyclerView by implementing
 * IBaseRefreshRecyclerViewComponent. Every interface method forwards to the matching DefaultImpls
 * helper, with this fragment as the receiver. The fragment only stores the three objects those
 * helpers read and write through the getM/setM accessors. onCreateView inflates the sample
 * recycler layout, and onViewCreated calls ensureRecyclerView, which runs setupRefreshRecyclerView
 * on the fragment's root view. Subclasses set data, refreshing and load-more state through the
 * forwarded methods once the view exists.
 */
package com.quavivik.hsbase.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.hsbase.R;
import com.quavivik.hsrecycleview.HeaderFooterRecyclerView;
import com.quavivik.hsrecycleview.SwipeRefreshRecyclerViewBase;
import com.quavivik.hsview.SwipeRefreshPageRecyclerView;

import java.util.List;

import common.IBaseRefreshRecyclerViewComponent;

public abstract class BaseRecyclerViewFragment<T> extends HSBaseFragment implements IBaseRefreshRecyclerViewComponent<T> {
   /**
    * Held here and reached by the DefaultImpls helpers through the getM/setM accessors below.
    */
   private SwipeRefreshPageRecyclerView<T> mSwipeRefreshPageRecyclerView;
   private SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> mSwipeRefreshRecyclerViewAdapter;
   private HeaderFooterRecyclerView mRecyclerView;

   @Override
   public void setupRefreshRecyclerView(View contentView) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.setupRefreshRecyclerView(this, contentView);
   }

   @Override
   public HeaderFooterRecyclerView findRecyclerView() {
      return IBaseRefreshRecyclerViewComponent.DefaultImpls.findRecyclerView(this);
   }

   @Override
   public SwipeRefreshPageRecyclerView<T> findSwipeRefreshPageRecyclerView() {
      return IBaseRefreshRecyclerViewComponent.DefaultImpls.findSwipeRefreshPageRecyclerView(this);
   }

   @Override
   public void bindRefreshPage(SwipeRefreshPageRecyclerView<?> swipeRefreshPageRecyclerView) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.bindRefreshPage(this, swipeRefreshPageRecyclerView);
   }

   @Override
   public void unbindRefreshPage(SwipeRefreshPageRecyclerView<?> swipeRefreshPageRecyclerView) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.unbindRefreshPage(this, swipeRefreshPageRecyclerView);
   }

   @Override
   public void setData(List<? extends T> dataList) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.setData(this, dataList);
   }

   @Override
   public void setRefreshing(boolean isLoading) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.setRefreshing(this, isLoading);
   }

   @Override
   public void setLoadMoreEnabled(boolean enabled) {
      IBaseRefreshRecyclerViewComponent.DefaultImpls.setLoadMoreEnabled(this, enabled);
   }

   @Override
   public void setMSwipeRefreshPageRecyclerView(SwipeRefreshPageRecyclerView<T> swipeRefreshPageRecyclerView) {
      this.mSwipeRefreshPageRecyclerView = swipeRefreshPageRecyclerView;
   }

   @Override
   public SwipeRefreshPageRecyclerView<T> getMSwipeRefreshPageRecyclerView() {
      return this.mSwipeRefreshPageRecyclerView;
   }

   @Override
   public HeaderFooterRecyclerView getMRecyclerView() {
      return this.mRecyclerView;
   }

   @Override
   public void setMRecyclerView(HeaderFooterRecyclerView recyclerView) {
      this.mRecyclerView = recyclerView;
   }

   @Override
   public void setMSwipeRefreshRecyclerViewAdapter(SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> adapter) {
      this.mSwipeRefreshRecyclerViewAdapter = adapter;
   }

   @Override
   public SwipeRefreshRecyclerViewBase.LoadingMoreAdapter<T> getMSwipeRefreshRecyclerViewAdapter() {
      return this.mSwipeRefreshRecyclerViewAdapter;
   }

   @Override
   protected void onLoadData() {}

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.ensureRecyclerView();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // When no inflater is passed this returns null and no view is created; otherwise it inflates
      // without attaching to the container, which the fragment framework does itself.
      return inflater != null?inflater.inflate(R.layout.activity_sample_recyclerview, container, false):null;
   }

   @Override
   public void ensureRecyclerView() {
      // Setup runs only while no recycler view has been stored, so calls after one is set do
      // nothing.
      if(this.getMRecyclerView() == null) {
         View view = this.getView();
         // getView is null before onCreateView has returned a view, so calling this earlier throws
         // instead of silently doing nothing.
         if(view == null) {
            throw new IllegalStateException("Content view not yet created");
         }

         this.setupRefreshRecyclerView(view);
      }

   }
}
