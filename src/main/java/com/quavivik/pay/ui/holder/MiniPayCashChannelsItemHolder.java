/*
 * Holds the views of one channel row in the mini cashier list, found by id once when the holder is
 * built, so binding code reads them through the getters instead of searching the item view again.
 * The row root, icon, title and tip each come from the inflated item view. An id missing from the
 * layout leaves that field null.
 */
package com.quavivik.pay.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.pay.R;

/**
 * <br>Description: 收银台+
 */
public class MiniPayCashChannelsItemHolder extends RecyclerView.ViewHolder {



    private ImageView mIcon;
    private TextView mTitle;
    private TextView mTip;
    private RelativeLayout mPayCash;

    public MiniPayCashChannelsItemHolder(View itemView) {
        super(itemView);
        mPayCash = (RelativeLayout) itemView
                .findViewById(R.id.paysdk_minipaycash_channels);
        mIcon = (ImageView) itemView
                .findViewById(R.id.paysdk_minipaycash_channel_item_icon);
        mTitle = (TextView) itemView
                .findViewById(R.id.paysdk_minipaycash_channel_item_title);
        mTip = (TextView) itemView
                .findViewById(R.id.paysdk_minipaycash_channel_item_tip);

    }

    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getTip() {
        return mTip;
    }

    public RelativeLayout getPayCash(){
        return mPayCash;
    }
}
