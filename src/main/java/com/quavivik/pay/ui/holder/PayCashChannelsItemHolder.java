/*
 * Caches the views of one row on the channel management page: the logo, title, remark, two tip
 * lines and a selection mark, each found by id in the given content view. It is a plain object,
 * not a RecyclerView.ViewHolder, so the code that inflates the row must keep the instance and read
 * the views through its getters. An id absent from the layout yields a null field.
 */
package com.quavivik.pay.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.pay.R;

/**
 * <br>
 * Description: 收银台管理渠道页面
 */
public class PayCashChannelsItemHolder {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mRemark;
    private TextView mTipOne;
    private TextView mTipTwo;
    private ImageView mCheckBox;

    public PayCashChannelsItemHolder(View contentView) {
        mIcon = contentView.findViewById(R.id.paycash_channels_item_logo);
        mTitle = contentView.findViewById(R.id.paycash_channel_value);
        mRemark = contentView.findViewById(R.id.paycash_channel_remark);
        mTipOne = contentView.findViewById(R.id.paycash_channel_item_tip_one);
        mTipTwo = contentView.findViewById(R.id.paycash_channel_item_tip_two);
        mCheckBox = contentView.findViewById(R.id.paycash_channel_selected);
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getRemark() {
        return mRemark;
    }

    public TextView getTipOne() {
        return mTipOne;
    }

    public TextView getTipTwo() {
        return mTipTwo;
    }

    public ImageView getCheckBox() {
        return mCheckBox;
    }
}
