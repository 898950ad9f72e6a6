/*
 * Binds unit header rows, each showing a unit name and an expand indicator. The name comes from
 * the item, or from a host lookup by unit id when the item's name is empty. The indicator's
 * selected state follows the item's expandable flag on bind. The holder also updates that state
 * directly when the base holder reports an expand change, so no rebind is needed. The host
 * supplies the lookup through setUnitNameListener.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentUnitNameListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemUnitNormalVo;

import java.util.List;

public class GroupContentItemUnitNormalDelegate extends GroupContentBaseItemDelegate {
    private GroupContentUnitNameListener mUnitNameListener;

    public GroupContentItemUnitNormalDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemUnitNormalVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GroupContentUnitViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_unit_normal, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        GroupContentItemUnitNormalVo unitNormalVo = (GroupContentItemUnitNormalVo) item;
        GroupContentUnitViewHolder unitViewHolder = (GroupContentUnitViewHolder) holder;
        String name = unitNormalVo.getUnitName();
        // A null or empty name triggers a lookup by unit id. If no listener is set, the empty name
        // is shown as it is.
        if (TextUtils.isEmpty(name)) {
            if (mUnitNameListener != null) {
                name = mUnitNameListener.getUnitName(unitNormalVo.getUnitId());
            }
        }
        unitViewHolder.mUnitName.setText(name);
        // The indicator's selected state mirrors the item's expandable flag.
        unitViewHolder.mUnitExpand.setSelected(unitNormalVo.getExpandable());
    }

    public void setUnitNameListener(GroupContentUnitNameListener listener) {
        this.mUnitNameListener = listener;
    }

    private class GroupContentUnitViewHolder extends GroupContentBaseViewHolder {
        private ImageView mUnitExpand;
        private TextView mUnitName;

        GroupContentUnitViewHolder(View itemView) {
            super(itemView);
            mUnitExpand = itemView.findViewById(R.id.cc_group_content_unit_expand);
            mUnitName = itemView.findViewById(R.id.cc_group_content_unit_name);
        }

        /**
         * Runs the base handling first, then syncs the indicator with the new expand state so that
         * it changes without a full rebind.
         */
        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean expandStatus) {
            super.onExpandStatusChanged(adapter, expandStatus);
            mUnitExpand.setSelected(expandStatus);
        }
    }
}
