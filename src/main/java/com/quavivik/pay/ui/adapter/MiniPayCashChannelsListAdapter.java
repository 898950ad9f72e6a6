/*
 * Binds payment channels into RecyclerView rows, and on the balance channel checks the funds and
 * account state in the cash result to decide whether the row can be tapped. onBindViewHolder first
 * resets each recycled row, then sets the text alignment from how many channels there are. It
 * loads the icon and, for a balance channel, greys the row and shows a tip when any check fails.
 * Only rows with an icon that pass these checks get a click listener, which forwards the position
 * to the registered OnItemClickListener. setData swaps both the list and the result and then
 * redraws everything.
 */
package com.quavivik.pay.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.pay.R;
import com.quavivik.pay.api.model.sdk.result.MiniPayCashResult;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.ui.holder.MiniPayCashChannelsItemHolder;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.util.List;

public class MiniPayCashChannelsListAdapter extends RecyclerView.Adapter<MiniPayCashChannelsItemHolder>{
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the adapter position of a tapped row; it is reached only through listeners attached
     * in onBindViewHolder.
     */
    public interface OnItemClickListener {
        public abstract void onClick(int position);
    }


    /**
     * The result is read only when a balance channel is bound, to compare its balance with the
     * bill amount and to check the customer flags.
     */
    public MiniPayCashChannelsListAdapter(Context context, List<? extends ChannelInfo> channels,MiniPayCashResult miniPayCashResult){
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.channels = channels;
        this.miniPayCashResult = miniPayCashResult;
    }

    private List<? extends ChannelInfo> channels;

    private MiniPayCashResult miniPayCashResult;

    private LayoutInflater inflater;

    private Context mContext;

    @Override
    public MiniPayCashChannelsItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View inflate = inflater.inflate(R.layout.paysdk_activity_minipaycash_channel_item,parent, false);
        return new MiniPayCashChannelsItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MiniPayCashChannelsItemHolder holder, final int position)
    {
        final ChannelInfo channelInfo = channels.get(position);
        holder.getTitle().setText(channels.get(position).getChannelName());
        // Rows are recycled, so the tip, the click listener and the grey icon filter left by a
        // disabled row must be cleared before this row is bound.
        holder.getTip().setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(null);
        holder.getIcon().clearColorFilter();
        // With exactly two channels, position 0 is right-aligned with right padding and position 1
        // is left-aligned with left padding, which pulls both labels toward the middle; any other
        // count is centred.
        if(channels.size() == 2){
            //偶数
            if(position % 2 == 0){
                holder.getPayCash().setGravity(Gravity.RIGHT);
                holder.getPayCash().setPadding(0,0,getContext().getResources().getDimensionPixelSize(R.dimen.paycash_minipay_right_padding),0);
            }else{
                holder.getPayCash().setGravity(Gravity.LEFT);
                holder.getPayCash().setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.paycash_minipay_right_padding),0,0,0);
            }
        }else{
            holder.getPayCash().setGravity(Gravity.CENTER);
        }
        if(!TextUtils.isEmpty(channels.get(position).getIcon()))
        {
            RestVolleyImageLoader.instance(getContext()).displayImage(channels.get(position).getIcon(), holder.getIcon());
            // Mutates the shared ChannelInfo by writing its tips, so the message stays on the
            // object after binding.
            if(channels.get(position) instanceof PayCashData.BalanceChannelInfo){
                //判断余额是否足够
                boolean isDisable = false;
                // A compareTo result of -1 means the balance is below the bill amount; for example
                // a balance of 8.00 against a bill of 10.00 disables the row.
                if(miniPayCashResult.getData().getBalanceChannelInfo().getBalance().compareTo(miniPayCashResult.getData().getOrderInfo().getBillAmount()) == -1){
                    isDisable = true;
                    // The checks run in a fixed order and each one overwrites the tip, so when
                    // several fail the last one wins; an unset password hides a frozen or
                    // insufficient-funds message.
                    channelInfo.setTips(mContext.getString(R.string.paysdk_minipaycash_tips_not_sufficient_funds));
                }
                if(TextUtils.isEmpty(miniPayCashResult.getData().getCustomer().getCellphone())){
                    isDisable = true;
                    channelInfo.setTips(mContext.getString(R.string.paysdk_minipaycash_tips_cellphonez_unbind));
                }
                if(miniPayCashResult.getData().getCustomer().isAccountFrozen()){
                    isDisable = true;
                    channelInfo.setTips(mContext.getString(R.string.paysdk_minipaycash_tips_account_frozen));
                }
                if(!miniPayCashResult.getData().getCustomer().isSetPassword()){
                    isDisable = true;
                    channelInfo.setTips(mContext.getString(R.string.paysdk_minipaycash_tips_password_unset));
                }
                if(isDisable){
                    holder.getTip().setText(channelInfo.getTips());
                    holder.getTip().setTextColor(0xff888888);
                    holder.getTip().setVisibility(View.VISIBLE);
                    ColorMatrix matrix = new ColorMatrix();
                    // Saturation 0 turns the icon greyscale to mark the row as unavailable.
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
                    holder.getIcon().setColorFilter(colorMatrixColorFilter);

                    holder.getTitle().setTextColor(0xff888888);
                    // Returning here skips the click listener and leaves it null from the reset
                    // above, so a disabled balance row cannot be tapped.
                    return;
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.onClick(position);
                }
            });
            holder.getTitle().setTextColor(0xff000000);
        }else{
            // A channel with no icon stays grey and gets no listener, so it is not clickable
            // either.
            holder.getTitle().setTextColor(0xff888888);
        }
    }

    @Override
    public int getItemCount()
    {
        return channels == null ? 0 : channels.size();
    }


    public void setData(List<? extends ChannelInfo> pList,MiniPayCashResult miniPayCashResult)
    {
        channels = pList;
        this.miniPayCashResult = miniPayCashResult;
        notifyDataSetChanged();
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong choice fails only where the result is
     * assigned.
     */
    public <T extends ChannelInfo> T getItem(int position)
    {
        return (T) channels.get(position);
    }

    public Context getContext()
    {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }
}
