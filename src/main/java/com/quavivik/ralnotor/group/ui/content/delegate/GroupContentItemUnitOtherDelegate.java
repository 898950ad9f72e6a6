/*
 * Renders list rows whose model is a GroupContentItemUnitOtherVo: the adapter-delegate base calls
 * isForViewType to claim the row, onCreateViewHolder inflates the row layout once per holder, and
 * onBindViewHolder shows or collapses the unit indicator from the model's isHideIndicator flag.
 * The indicator's pixel height is computed once per delegate from the context held by the base
 * class.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemUnitOtherVo;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.common.util.LogUtils;

import java.util.List;

public class GroupContentItemUnitOtherDelegate extends GroupContentBaseItemDelegate {
    /**
     * Field initializers run after super(context) returns, so mContext is already set when this
     * 28dp value is converted to pixels.
     */
    private int mUnitNormalHeight = ScreenUtils.dp2px(mContext, 28);

    public GroupContentItemUnitOtherDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(@NonNull GroupContentGroupBaseVo groupContentVo, int position) {
        return groupContentVo instanceof GroupContentItemUnitOtherVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the layout's own params are resolved against it.
        return new GroupContentItemUnitOtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_group_item_content_unit_other, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GroupContentGroupBaseVo groupContentVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        GroupContentItemUnitOtherVo unitOtherVo = (GroupContentItemUnitOtherVo) groupContentVo;
        GroupContentItemUnitOtherViewHolder contentUnitOtherViewHolder = (GroupContentItemUnitOtherViewHolder) holder;
        // Holders are recycled, so both branches set visibility, height and width; otherwise a row
        // hidden earlier would keep zero size when it is reused for a row that should show the
        // indicator.
        ViewGroup.LayoutParams lp = contentUnitOtherViewHolder.mUnitIndicator.getLayoutParams();
        if (unitOtherVo.isHideIndicator()) {
            contentUnitOtherViewHolder.mUnitIndicator.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        } else {
            contentUnitOtherViewHolder.mUnitIndicator.setVisibility(View.VISIBLE);
            lp.height = mUnitNormalHeight;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A new listener is set on every bind, and its click only writes a debug log.
        contentUnitOtherViewHolder.mUnitIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("GroupContentFragment", "mUnitIndicator --> onClick --> ");
            }
        });
    }

    class GroupContentItemUnitOtherViewHolder extends GroupContentBaseViewHolder {
        private RelativeLayout mUnitIndicator;

        public GroupContentItemUnitOtherViewHolder(View itemView) {
            super(itemView);
            mUnitIndicator = itemView.findViewById(R.id.no_unit_indicator);
        }
    }
}
