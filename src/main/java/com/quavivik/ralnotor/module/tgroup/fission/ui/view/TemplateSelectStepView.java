/*
 * Shows templates in a horizontal list and manages which one is selected. A tap goes through
 * RecyclerItemClickListener to setSelected, which marks the new position at once and asks the host
 * listener to confirm it. The callback then either keeps that position or restores the earlier
 * one. The adapter holds both the template list and the selected index.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.business.FissionTemplateVo;
import com.quavivik.ralnotor.module.tgroup.fission.adapter.FissionTemplateAdapter;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;

import java.util.List;

public class TemplateSelectStepView extends RelativeLayout {
    private RecyclerView mTemplateRecyclerView;
    private FissionTemplateAdapter mTemplateAdapter;
    private OnTemplateSelectedListener templateSelectedListener;

    public interface OnTemplateSelectedListener {
        void onSelectedChanged(int selected, FissionTemplateVo fissionTemplateVo, OnTemplateSelectedCallBack onTemplateSelectedCallBack);
    }

    public interface OnTemplateSelectedCallBack {
        void onSuccess();                       //成功回调
        void onFailure();                       //失败回调
    }

    public void setTemplateList(List<FissionTemplateVo> templateList) {
        mTemplateAdapter.setTemplateList(templateList);
    }

    public void setTemplateSelectedListener(OnTemplateSelectedListener templateSelectedListener) {
        this.templateSelectedListener = templateSelectedListener;
    }

    public void notifyDataChanged() {
        if (mTemplateAdapter != null) {
            mTemplateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores positions the adapter has no template for and taps on the current selection. Without
     * a listener nothing changes at all, so selection only works once setTemplateSelectedListener
     * has been called.
     */
    public void setSelected(final int position) {          //设置选中
        final FissionTemplateVo fissionTemplateVo = mTemplateAdapter.getTemplate(position);
        if (fissionTemplateVo == null) {
            return;
        }

        if (position != mTemplateAdapter.getSelectedPosition()) {
            if (templateSelectedListener != null) {
                // Read before the early update so that onFailure can roll back; for example,
                // moving from 1 to 4 and then failing returns the selection to 1.
                final int previousPosition = mTemplateAdapter.getSelectedPosition();
                mTemplateAdapter.setSelectedPosition(position);
                templateSelectedListener.onSelectedChanged(position, fissionTemplateVo, new OnTemplateSelectedCallBack() {
                    @Override
                    public void onSuccess() {
                        mTemplateAdapter.setSelectedPosition(position);
                    }

                    @Override
                    public void onFailure() {
                        // Rolls back only if the position is still selected, so a newer tap's
                        // selection is not overwritten by an older failure.
                        if (mTemplateAdapter.getSelectedPosition() == position) {
                            mTemplateAdapter.setSelectedPosition(previousPosition);
                        }
                    }
                });
            }
        }
    }

    public void scrollToPosition(int position) {
        mTemplateRecyclerView.scrollToPosition(position);
    }

    public TemplateSelectStepView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fission_step_select, null);
        mTemplateRecyclerView = (RecyclerView) view.findViewById(R.id.style_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTemplateRecyclerView.setLayoutManager(layoutManager);

        mTemplateAdapter = new FissionTemplateAdapter();
        mTemplateRecyclerView.setAdapter(mTemplateAdapter);

        mTemplateRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context) {
            @Override
            protected void onItemClick(View v, int position) {
                setSelected(position);
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }
}
