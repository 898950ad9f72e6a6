/*
 * Supplies payment channel rows to a ListView. It marks the channel whose id matches the current
 * selection with a check box, shows tips split on '#', and loads icons asynchronously. getView
 * reuses convert views, and the holder that binding reads is stored in each view's tag. When a
 * balance channel is bound at the last position, binding records it in disableBalancePay and
 * balancepayPosition, and isEnabled then reports that row as disabled. As a result, the enabled
 * state depends on which rows have been bound so far. setData clears that state and setSelected
 * only moves the check mark; both trigger a full redraw.
 */
package com.quavivik.pay.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.quavivik.common.util.LogUtils;
import com.quavivik.pay.R;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.ui.holder.PayCashChannelsItemHolder;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.util.List;

public class PayCashChannelsListAdapter extends BaseAdapter
{

    /**
     * Written during binding rather than when data is set; true only after the balance row has
     * been bound as the last item.
     */
    private boolean disableBalancePay;
    private int balancepayPosition;

    /**
     * Id of the selected channel; every row whose channel id equals it shows the check box.
     */
    private int mCurChanelId;

    public PayCashChannelsListAdapter(Context context)
    {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public PayCashChannelsListAdapter(Context context, List<? extends ChannelInfo> list, int curChannelId)
    {
        mContext = context;
        mList = list;
        mCurChanelId = curChannelId;
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    private List<? extends ChannelInfo> mList;

    private Context mContext;
    @Override
    public int getCount()
    {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ChannelInfo getItem(int position)
    {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Only the recorded balance position is disabled; every other row falls back to
        // BaseAdapter, which reports it as enabled.
        if (disableBalancePay && position == balancepayPosition)
        {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = convertView;
        if (itemView == null)
        {
            // A new view is inflated only when there is no convert view, and onNewItemView stores
            // the holder in its tag for the cast in onBindItemView.
            itemView = onNewItemView(inflater, position, parent);
        }
        onBindItemView(itemView, getItem(position), position, parent);
        return itemView;
    }

    private View onNewItemView(LayoutInflater inflater, int position, ViewGroup parent)
    {
        View itemView = inflater.inflate(R.layout.paysdk_paycash_channle_item, parent, false);
        itemView.setTag(new PayCashChannelsItemHolder(itemView));
        return itemView;
    }

    private void onBindItemView(View itemView, ChannelInfo channelInfo, int position, ViewGroup parent)
    {
        // With an empty or null list there is nothing to bind.
        if (getCount() == 0)
        {
            return;
        }
        PayCashChannelsItemHolder holder = (PayCashChannelsItemHolder) itemView.getTag();
        holder.getTitle().setText(channelInfo.getChannelName());
        holder.getTitle().setTextColor(0xff000000);
        if(channelInfo != null && channelInfo.getChannelId() == mCurChanelId)
        {
            holder.getCheckBox().setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the check box's space, so titles line up whether or
            // not a row is selected.
            holder.getCheckBox().setVisibility(View.INVISIBLE);
        }
        displayTips(holder, channelInfo.getTips());
        if (channelInfo instanceof PayCashData.BalanceChannelInfo)
        {
            // A balance channel in the last position is shown as disabled; in any other position
            // it is shown as available with its balance.
            if (position == getCount() - 1)
            {
                disableBalancePay = true;
                balancepayPosition = position;
                holder.getRemark()
                        .setText(mContext.getString(R.string.paysdk_paycash_balance_remark_disable)
                                + ((PayCashData.BalanceChannelInfo) channelInfo).getBalance().setScale(2));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.getTitle().setTextColor(getContext().getResources().getColor(R.color.paysdk_paycash_text_color_dark_gray, getContext().getTheme()));
                }else{
                    holder.getTitle().setTextColor(getContext().getResources().getColor(R.color.paysdk_paycash_text_color_dark_gray));
                }
                // Clearing the tag makes any icon load still pending for this recycled row fail
                // the tag check in its callback, so the static disabled icon is not replaced.
                holder.getIcon().setTag(null);
                holder.getIcon().setImageResource(R.drawable.paysdk_paycash_balance_icon_disable);
            }
            else
            {
                disableBalancePay = false;
                balancepayPosition = -1;
                holder.getRemark()
                        .setText(mContext.getString(R.string.paysdk_paycash_balance_remark_available)
                                + ((PayCashData.BalanceChannelInfo) channelInfo).getBalance().setScale(2));
                holder.getTitle().setTextColor(0xff000000);
                // The tag holds the URL this row now wants. The callback sets the bitmap only
                // while the tag still equals the response URI, so a late response for a URL the
                // row was bound to earlier is ignored.
                holder.getIcon().setTag(channelInfo.getIcon());
                RestVolleyImageLoader.instance(getContext())
                        .loadImage(channelInfo.getIcon(), new ImageLoaderCompat.ImageListener()
                        {
                            @Override
                            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate)
                            {
                                if (holder.getIcon().getTag() != null
                                        && holder.getIcon().getTag().equals(response.getRequestUri()))
                                {
                                    holder.getIcon().setImageBitmap(response.getBitmap());
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error)
                            {

                            }
                        });
            }
            holder.getRemark().setVisibility(View.VISIBLE);
        }
        else if (channelInfo instanceof PayCashData.NormalChannelInfo)
        {
            holder.getIcon().setTag(channelInfo.getIcon());
            RestVolleyImageLoader.instance(getContext())
                    .loadImage(channelInfo.getIcon(), new ImageLoaderCompat.ImageListener()
                    {
                        @Override
                        public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate)
                        {
                            if (holder.getIcon().getTag() != null
                                    && holder.getIcon().getTag().equals(response.getRequestUri()))
                            {
                                holder.getIcon().setImageBitmap(response.getBitmap());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error)
                        {

                        }
                    });
            holder.getRemark().setVisibility(View.GONE);
        }else if(channelInfo instanceof PayCashData.YouPayChannelInfo){
            holder.getIcon().setTag(channelInfo.getIcon());
            RestVolleyImageLoader.instance(getContext())
                    .loadImage(channelInfo.getIcon(), new ImageLoaderCompat.ImageListener()
                    {
                        @Override
                        public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate)
                        {
                            if (holder.getIcon().getTag() != null
                                    && holder.getIcon().getTag().equals(response.getRequestUri()))
                            {
                                holder.getIcon().setImageBitmap(response.getBitmap());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error)
                        {

                        }
                    });
            holder.getRemark().setVisibility(View.GONE);
        }
        else
        {
            // Any other channel type keeps whatever icon and remark visibility the recycled view
            // last had.
            LogUtils.d("unknown holder type");
        }
    }

    public Context getContext()
    {
        return mContext;
    }

    public void setData(List<? extends ChannelInfo> pList, int curChannelId)
    {
        mList = pList;
        mCurChanelId = curChannelId;
        // The new list may place the balance channel elsewhere, so the disabled position is
        // cleared until binding records it again.
        disableBalancePay = false;
        balancepayPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int curChannelId)
    {
        // Only the check mark changes; tips, icons and the disabled balance state are recomputed
        // by the redraw.
        mCurChanelId = curChannelId;
        notifyDataSetChanged();
    }

    public List<? extends ChannelInfo> getData()
    {
        return mList;
    }

    private void displayTips(PayCashChannelsItemHolder holder, String tips)
    {
        if (!TextUtils.isEmpty(tips))
        {
            // Tips carry up to two lines separated by '#', so "a#b" fills both views and any
            // further parts are ignored. A tip with a single part hides the second view.
            holder.getTipTwo().setVisibility(View.GONE);
            // String.split drops trailing empty parts, so "a#" yields one part and the second view
            // stays hidden, while "#b" yields an empty first line and "b" as the second.
            String[] tipList = tips.split("#");
            for (int i = 0; i < tipList.length; i++)
            {
                if (i == 0)
                {
                    holder.getTipOne().setText(tipList[0]);
                    holder.getTipOne().setVisibility(View.VISIBLE);
                }
                else if (i == 1)
                {
                    holder.getTipTwo().setText(tipList[1]);
                    holder.getTipTwo().setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // An empty or null tip hides both lines, which clears tips left in a recycled view.
            holder.getTipOne().setVisibility(View.GONE);
            holder.getTipTwo().setVisibility(View.GONE);
        }
    }

    class ImageIconListener implements ImageLoaderCompat.ImageListener
    {
        private ImageView imageView;

        @Override
        public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate)
        {
            imageView.setImageBitmap(response.getBitmap());
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {

        }
    }
}
