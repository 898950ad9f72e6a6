/*
 * Shows the user's orders as a flat list, one row per OrderItemVO: product name, price, payment
 * status, icon and a pay button. setMyOrderVOs replaces the backing list and redraws, and getView
 * binds each row from modelList through a recycled holder. The pay button sends group-buy orders
 * to a browser page. That page's URL is built from the group-buy address, the signed-in user's
 * access token and the order's detail URL. Other orders go to goPay, which only shows a hint
 * toast.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.PayResultActivity;
import com.quavivik.ralnotor.model.pay.OrderItemVO;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表：名称,支付状态,图标,价格
 */
public class MyOrderAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Public, and replaced as a whole by setMyOrderVOs. A null list makes getCount report zero
     * rows.
     */
    public List<OrderItemVO> modelList = new ArrayList<OrderItemVO>();
    private ListHolder holder = null;
    
    private DisplayImageOptions imageLoadOptions = null;
    
    public MyOrderAdapter(Context context) {
        this.context = context;
        // Circular image options with the default course icon as the placeholder, built once for
        // all rows.
        imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(
                R.drawable.c_default_icon_course);
    }
    
    @Override
    public int getCount() {
        if (modelList != null) {
            return modelList.size();
        }
        return 0;
    }
    
    @Override
    public Object getItem(int index) {
        if (modelList != null) {
            return modelList.get(index);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public List<OrderItemVO> getMyOrderVOs() {
        return modelList;
    }
    
    public void setMyOrderVOs(List<OrderItemVO> orderList) {
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // show up on the next redraw.
        this.modelList = orderList;
        notifyDataSetChanged();
    }
    
    private boolean isPaying = false;
    
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so the row layout's own root layout params are not
            // applied.
            convertView = View.inflate(context, R.layout.frag_my_order_item, null);
            holder = new ListHolder();
            holder.tvLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.courseIcon);
            holder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_pay_status);
            holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
            holder.line = convertView.findViewById(R.id.my_order_line);
            holder.line_no_margin = convertView.findViewById(R.id.my_order_line_no_margin);
            holder.line_top = convertView.findViewById(R.id.line_top);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
        final OrderItemVO orderItemVO = modelList.get(position);
        holder.tvLessonName.setText(orderItemVO.getProductName());
        // The price shown is dealFee after a yuan sign and a space, while the pay path passes
        // totalFee.
        holder.tvPayMoney.setText("￥ " + String.valueOf(orderItemVO.getDealFee()));
        
        // Cancellation is checked before billing, so a cancelled order reads as cancelled even if
        // it is billed. Only orders that are neither cancelled nor billed show the pay button and
        // the waiting status color.
        if (orderItemVO.isIsCancel()) {
            holder.tvPayStatus.setText(context.getResources().getString(R.string.order_pay_canceled));
            holder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.share_txt_color2));
            holder.btnPay.setVisibility(View.GONE);
        } else if (orderItemVO.isIsBill()) {
            holder.tvPayStatus.setText(context.getResources().getString(R.string.order_payed));
            holder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.share_txt_color2));
            holder.btnPay.setVisibility(View.GONE);
        } else {
            holder.tvPayStatus.setText(context.getResources().getString(R.string.order_pay_waiting));
            holder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.myorder_pay_color));
            holder.btnPay.setVisibility(View.VISIBLE);
        }
        // Group orders get a group-buy badge to the right of the name. setCompoundDrawables needs
        // explicit bounds, taken here from the drawable's minimum size. Other rows clear the badge
        // so recycled views lose it.
        if (orderItemVO.isIsGroup()) {
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.group_buy);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            holder.tvLessonName.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            holder.tvLessonName.setCompoundDrawables(null, null, null, null);
        }
        // The last row uses the no-margin divider and every other row the inset one. With a single
        // order, that row shows both the top line and the no-margin bottom line.
        if ((modelList.size() - 1) == position) {
            holder.line.setVisibility(View.GONE);
            holder.line_no_margin.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.line_top.setVisibility(View.VISIBLE);
        } else {
            holder.line_top.setVisibility(View.GONE);
        }
        
        // A fresh listener on each bind captures this row's final orderItemVO, so a recycled
        // button acts on the order it now shows.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (orderItemVO.isIsGroup()) {
                    gotoGroupBuy(orderItemVO.getOrderDetailUrl());
                } else {
                    goPay(orderItemVO.getOrderID(), orderItemVO.getProductName(), orderItemVO.getProductName(),
                            orderItemVO.getTotalFee() + "", orderItemVO.getOrderDetailUrl());
                }
                
            }
        });
        
        String url = orderItemVO.getImgUrl();
        HJImageLoader.getInstance_v2().displayImage(url, holder.ivIcon, imageLoadOptions);
        
        return convertView;
    }
    
    private void goPayResult(boolean isSuccess) {
        Intent i = new Intent();
        i.setClass(context, PayResultActivity.class);
        i.putExtra("status", isSuccess);
        context.startActivity(i);
    }
    
    private void gotoGroupBuy(String orderDetailUrl) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        
        try {
            // The encoded access token is appended straight after the group-buy address with no
            // separator, then "&url=" and the encoded order detail URL.
            String url = SystemContext.getInstance().getGroupBuyAddr()
                    + URLEncoder.encode(SystemContext.getInstance().getUserVo().getAccessToken(), "UTF-8") + "&url="
                    + URLEncoder.encode(orderDetailUrl, "UTF-8");
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void goPay(String orderId, String productId, String productName, String amount, String orderDetailUrl) {
        // Only shows a short hint toast; no payment starts here.
        ToastUtils.showShortToast(context, context.getString(R.string.go_pay_hint));
    }
    
    private class ListHolder {
        public TextView tvLessonName;
        public TextView tvPayStatus;
        public TextView tvPayMoney;
        public ImageView ivIcon;
        public Button btnPay;
        public View line;
        public View line_no_margin;
        public View line_top;
    }
    
    /**
     * Empties the current list in place, so a list passed in through setMyOrderVOs is emptied for
     * its caller too, then redraws.
     */
    public void clear() {
        if (modelList != null) {
            modelList.clear();
        }
        notifyDataSetChanged();
        isPaying = false;
    }
    
}
