/*
 * Shows a full-width dialog at the bottom of the screen where the user reorders cards by dragging
 * them horizontally. The Builder collects the context, completion listener and card list, and the
 * private constructor copies that list. Cards whose template type is not 0, 1 or 2 are removed
 * before the adapter is created. Each drag step swaps two entries in the copy, and "complete"
 * passes the reordered copy to the listener before closing. "Cancel" closes without any callback.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.SortListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SortListDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private List<CardVo> mData;
    private SortListAdapter mSortListAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvCancel;
    private TextView mTvComplete;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayoutManager mLinearLayoutManager;
    private SortCompleteListener mSortCompleteListener;

    private SortListDialog(Builder builder) {
        super(builder.context);
        this.mContext = builder.context;
        this.mSortCompleteListener = builder.sortCompleteListener;
        // This copies only the list, not the cards, so swaps and removals leave the caller's list
        // order untouched. The data must be set on the Builder, because the copy constructor reads
        // it.
        mData = new ArrayList<>(builder.data) ;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cc_weike_sort_list_dialog, null);
        mTvCancel = view.findViewById(R.id.sort_cancel_tv);
        mTvComplete = view.findViewById(R.id.sort_complete_tv);
        mRecyclerView = view.findViewById(R.id.sort_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Filtering happens before the adapter is built over mData, so filtered-out cards never
        // become rows.
        removeNoUseData();
        mSortListAdapter = new SortListAdapter(mContext, mData);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mSortListAdapter);

        // Only left and right drags are enabled. The swipe flags are 0, so the empty onSwiped is
        // never reached by a swipe.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback
                (ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // A swap moves the item when each step goes to its neighbor. For example, moves
                // 0→1 then 1→2 turn [A,B,C] into [B,A,C] and then [B,C,A], which matches the order
                // the user sees.
                Collections.swap(mData, fromPosition, toPosition);
                mSortListAdapter.notifyItemMoved(fromPosition, toPosition);
                setCompleteStatus(true);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // Enlarges the picked-up card by 8% while it is dragged. clearView sets the
                    // scale back to 1.
                    viewHolder.itemView.setScaleX(1.08f);
                    viewHolder.itemView.setScaleY(1.08f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                // Once a drag ends, every row is notified with the "changedIndex" payload, so rows
                // whose position changed can be rebound with their new index.
                mSortListAdapter.notifyItemRangeChanged(0, mData.size(), "changedIndex");
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mTvComplete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // The "complete" button starts enabled, so the current order can be confirmed even without
        // any drag.
        setCompleteStatus(true);
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        // The bottom gravity and slide-from-bottom animation make the dialog act as a bottom
        // sheet. MATCH_PARENT stretches it across the screen.
        window.setWindowAnimations(com.quavivik.ralnotor.uikit.R.style.cc_uikit_popup_window_from_bottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sort_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.sort_complete_tv) {
            if (mSortCompleteListener != null) {
                // The listener receives the dialog's own filtered copy in its current order.
                mSortCompleteListener.onComplete(mData);
            }
            dismiss();
        }
    }

    private void removeNoUseData(){
        if (mData != null && mData.size() != 0) {
            Iterator<CardVo> it = mData.iterator();
            for (; it.hasNext(); ) {
                CardVo value = it.next();
                // Keeps only template types 0, 1 and 2. For example, a card of type 3 is removed
                // here, and removing through the iterator avoids a concurrent-modification error
                // during the loop.
                if(value.getCardTempletType() !=  0 && value.getCardTempletType() != 2 && value.getCardTempletType() != 1){
                    it.remove();
                }
            }
        }
    }
    /**
     * Enabled shows the full blue color and disabled shows the lighter blue. The shown code only
     * ever passes true.
     */
    private void setCompleteStatus(boolean isEnable) {
        mTvComplete.setEnabled(isEnable);
        if(isEnable){
            mTvComplete.setTextColor(mContext.getResources().getColor(R.color.cc_weike_blue_color));
        } else {
            mTvComplete.setTextColor(mContext.getResources().getColor(R.color.cc_weike_50_blue_color));
        }
    }

    public interface SortCompleteListener {
        void onComplete(List<CardVo> data);
    }

    /**
     * The constructor is private, so a dialog can only be made through build(), after the context
     * and data have been set.
     */
    public static class Builder {
        private Context context;
        private SortCompleteListener sortCompleteListener;
        private List<CardVo> data;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSortCompleteListener(SortCompleteListener sortCompleteListener) {
            this.sortCompleteListener = sortCompleteListener;
            return this;
        }

        public Builder setData(List<CardVo> data) {
            this.data = data;
            return this;
        }

        public SortListDialog build() {
            return new SortListDialog(this);
        }
    }


}
