/*
 * Shows a small cashier popup that lists payment channels and hands the chosen one to a payment
 * flow. onCreate reads a BaseInfo extra and, depending on its subtype, asks PaySDKUtils to fetch
 * the cashier data, passing this activity as the IndividualCallback. payId, token and the cashier
 * result are held in fields that onCreate or the public setters fill. showPayCashContent swaps the
 * loading animation for the channel grid, with the balance channel first. A click on a channel
 * either posts an immediate-pay request and routes the reply by platform code in doImmediatelyPay,
 * or opens the H5 flow, and the popup then closes.
 */
package com.quavivik.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.R;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.constant.ErrorCode;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.api.model.h5.H5ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.h5.H5OrderInfo;
import com.quavivik.pay.api.model.sdk.req.BaseInfo;
import com.quavivik.pay.api.model.sdk.req.ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.ImmediatelyPayResult;
import com.quavivik.pay.api.model.sdk.result.MiniPayCashResult;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData;
import com.quavivik.pay.api.model.weixin.WeiXinOrderInfo;
import com.quavivik.pay.base.model.OrderInfo;
import com.quavivik.pay.ui.adapter.MiniPayCashChannelsListAdapter;
import com.quavivik.pay.utlis.BIHelper;
import com.quavivik.pay.utlis.PaySDKUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MiniPayCashActivity extends Activity implements IndividualCallback, MiniPayCashChannelsListAdapter.OnItemClickListener {

    /**
     * Intent extra key for the serialized BaseInfo. onCreate accepts an ImmediatelyOrderInfo or a
     * PreOrderInfo under it and treats any other type, or a missing extra, as a failure.
     */
    public static final String EXTRA_DATA_INFO = "extra_info";
    private RecyclerView mChannelsListView;
    private ImageView mMiniPayLoading;
    /**
     * Cashier data read by showPayCashContent and by the Balance branch of doImmediatelyPay, so
     * setCurMiniPayCashResult must run before either of them.
     */
    private MiniPayCashResult mCurMiniPayCashResult;
    /**
     * payId and token identify the order for postImmediatelyPay and the H5 flow. They are set in
     * onCreate for an ImmediatelyOrderInfo, and otherwise only through the setters.
     */
    private String payId;
    private String token;
    private RelativeLayout mMiniPayCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paysdk_activity_minipaycash);
        // init runs before the request starts, so the loading animation and the placeholder grid
        // exist before any data or error comes back.
        init();
        BIHelper.getInstance().onCashierRewardLoad(this);

        Intent intent = getIntent();
        BaseInfo obj = (BaseInfo) intent.getSerializableExtra(EXTRA_DATA_INFO);
        if (obj != null) {
            if (obj instanceof ImmediatelyOrderInfo) {
                ImmediatelyOrderInfo immediatelyOrderInfo = (ImmediatelyOrderInfo) obj;
                payId = immediatelyOrderInfo.getPayId();
                token = immediatelyOrderInfo.getToken();
                // The activity is passed weakly as the context and strongly as the result
                // callback.
                PaySDKUtils.getInstance().doGetMiniPayBaseInfo(new WeakReference<>(this), immediatelyOrderInfo, this);
            } else if (obj instanceof PreOrderInfo) {
                PaySDKUtils.getInstance().doPreMiniPayOrder(new WeakReference<>(this), (PreOrderInfo) obj, this);
            } else {
                showErrorContent("获取支付信息失败！", false);
            }
        } else {
            showErrorContent("获取支付信息失败！", false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        BIHelper.getInstance().onResume(this);
        // Restarts the frame animation when the activity returns to the foreground. The cast needs
        // the background that init sets.
        if (null != mMiniPayLoading) {
            ((AnimationDrawable) mMiniPayLoading.getBackground()).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BIHelper.getInstance().onPause(this);
    }


    @Override
    public void onErrored(int errorCode, String errorMessage) {
        ToastUtils.show(this, errorMessage);
        // An expired payment closes the popup after its message has been shown.
        if(errorCode == ErrorCode.Status.PAY_EXPIRY.getStatus()) {
            finish();
        }
        // Code 0 with an empty message is treated as a server failure: a generic toast is shown,
        // then the popup closes.
        if(errorCode == 0 && TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(this, "服务器错误！");
            finish();
        }
    }

    @Override
    public void onSuccessed(int code, String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onClick(int position) {
        // Clicks that arrive before init has bound the list are ignored.
        if (null == mChannelsListView) {
            return;
        }
        final MiniPayCashChannelsListAdapter adapter = (MiniPayCashChannelsListAdapter) mChannelsListView.getAdapter();
        final ChannelInfo channelInfo = adapter.getItem(position);
        if (null == channelInfo) {
            return;
        }
        String platformCode = channelInfo.getPlatformCode();
        switch (platformCode) {
            case "WX":
            case "Balance":
            case "Alipay":
                // The three native channels first get their payment data from the server.
                // doImmediatelyPay then opens the matching payment screen from the success
                // callback.
                PayAPI.getInstance().postImmediatelyPay(getApplicationContext(), payId, token, channelInfo, new PayRestVolleyCallBack<ImmediatelyPayResult>() {
                    @Override
                    protected boolean doSuccess(ImmediatelyPayResult result) {
                        doImmediatelyPay(result, channelInfo);
                        return super.doSuccess(result);
                    }
                });
                break;
            default:
                // Any other platform code goes straight to the H5 cashier with the channel, payId
                // and token.
                PaySDK.openH5ImmediatelyPay(getApplicationContext(), H5ImmediatelyOrderInfo.newInstance(payId, token, channelInfo));
                break;
        }
        // The popup closes right after dispatch, without waiting for the posted request to answer.
        finish();
    }


    /**
     * 立即支付
     *
     * @param immediatelyPayResult
     */
    private void doImmediatelyPay(ImmediatelyPayResult immediatelyPayResult, ChannelInfo channelInfo) {
        // The reply's url carries a different payload per platform. For "Alipay" it is wrapped in
        // AliPayOrderInfo, for "WX" it is parsed as JSON into WeiXinOrderInfo, and otherwise it is
        // the H5 address, sent with form data and a redirect URL.
        switch (channelInfo.getPlatformCode()) {
            case "Alipay":
                PaySDK.openAliPay(this, AliPayOrderInfo.newInstance(immediatelyPayResult.getData().getUrl()), (PayCashData.NormalChannelInfo) channelInfo);
                break;
            case "WX":
                // A "WX" reply with a null url falls through to break and opens nothing.
                if (null != immediatelyPayResult.getData().getUrl()) {

                    if (immediatelyPayResult.getData().getUrl().startsWith("weixin://")) {
                        ToastUtils.show(this, "服务器错误！！！");
                        return;
                    }

                    WeiXinOrderInfo orderInfo = new Gson().fromJson(immediatelyPayResult.getData().getUrl(), WeiXinOrderInfo.class);
                    // The AppId is compared with the stored "wx_app_key" preference. A mismatch
                    // only shows a toast, and the payment still opens.
                    if(!orderInfo.getAppId().equals(PreferenceHelper.instance(this).getString("wx_app_key", ""))) {
                        ToastUtils.show(this, "预支付给到的AppId和当前应用的不一致");
                    }
                    LogUtils.e("" + orderInfo.toString());
                    PaySDK.openWeixinPay(this, orderInfo, (PayCashData.NormalChannelInfo) channelInfo);
                    return;
                }
                break;
            case "Balance":
                // Balance pay ignores the immediate-pay reply. It builds the order from the
                // cashier result's pay number, bill amount and customer phone.
                PaySDK.openBalancePay(this,
                        OrderInfo.newBuilder(mCurMiniPayCashResult.getData().getOrderInfo().getPayNum(),
                                mCurMiniPayCashResult.getData().getOrderInfo().getBillAmount(),
                                mCurMiniPayCashResult.getData().getCustomer().getCellphone()).build(),
                        (PayCashData.BalanceChannelInfo) channelInfo);
                break;
            default:
                PaySDK.openH5Pay(getApplicationContext(),
                        new H5OrderInfo.Builder(immediatelyPayResult.getData().getUrl())
                                .setFormData(immediatelyPayResult.getData().getFormData())
                                .setRedirectUrl(immediatelyPayResult.getData().getRedirectUrl()).build());
                break;
        }
    }

    public void showErrorContent(String message, boolean retry) {

    }

    private void init() {
        mMiniPayCash = findViewById(R.id.minipaycash_popup);
        mMiniPayLoading = findViewById(R.id.minipaycash_loading);
        // The background becomes the loading animation drawable. onResume and the lines below cast
        // it to AnimationDrawable.
        mMiniPayLoading.setBackgroundResource(R.drawable.paysdk_minipay_loading);
        mMiniPayLoading.setVisibility(View.VISIBLE);
        if (null != mMiniPayLoading) {
            AnimationDrawable loadingAni = (AnimationDrawable) mMiniPayLoading.getBackground();
            // The animation loops instead of playing once, so it keeps running until
            // showPayCashContent hides it.
            loadingAni.setOneShot(false);
            loadingAni.start();
        }
        mChannelsListView = findViewById(R.id.minipaycash_channels);
        // The list stays hidden until showPayCashContent runs, even though it already holds the
        // three default channels.
        mChannelsListView.setVisibility(View.INVISIBLE);
        // Six spans per row, which showPayCashContent divides evenly among the channels.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        mChannelsListView.setLayoutManager(manager);
        // showPayCashContent later replaces both the channel list and the result through setData.
        MiniPayCashChannelsListAdapter adapter = new MiniPayCashChannelsListAdapter(this, createDefault(), mCurMiniPayCashResult);
        adapter.setOnItemClickListener(this);
        mChannelsListView.setAdapter(adapter);
    }

    /**
     * Placeholder channels in display order: "Alipay", "WX", then "Balance". The balance entry is
     * a BalanceChannelInfo, which matches the cast in doImmediatelyPay's Balance branch.
     */
    private List<? extends ChannelInfo> createDefault() {
        List<ChannelInfo> defaultChannels = new ArrayList<>();
        PayCashData.NormalChannelInfo info = new PayCashData.NormalChannelInfo();
        info.setChannelName("支付宝");
        info.setPlatformCode("Alipay");
        ChannelInfo info1 = new PayCashData.NormalChannelInfo();
        info1.setChannelName("微信支付");
        info1.setPlatformCode("WX");
        PayCashData.BalanceChannelInfo info2 = new PayCashData.BalanceChannelInfo();
        info2.setChannelName("我的余额");
        info2.setPlatformCode("Balance");
        defaultChannels.add(info);
        defaultChannels.add(info1);
        defaultChannels.add(info2);
        return defaultChannels;
    }

    public void showPayCashContent() {
        mMiniPayLoading.setVisibility(View.INVISIBLE);
        mChannelsListView.setVisibility(View.VISIBLE);

        // Reads the cashier result that setCurMiniPayCashResult stored, so that setter must be
        // called first.
        PayCashData.BalanceChannelInfo balanceChannelInfo = mCurMiniPayCashResult.getData().getBalanceChannelInfo();
        List<? extends ChannelInfo> arrays =
                showAndSortChannels(mCurMiniPayCashResult.getData().getChannels(), balanceChannelInfo);
        GridLayoutManager.SpanSizeLookup spanSize = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each cell gets an equal share of the six spans by integer division. Three
                // channels give 6/3 = 2 spans each and fill one row, and four channels give 6/4 =
                // 1 span each.
                return 6 / arrays.size();
            }
        };
        // The span size is the same for every position and the captured list never changes, so
        // cached span indexes stay valid.
        spanSize.setSpanIndexCacheEnabled(true);
        ((GridLayoutManager) mChannelsListView.getLayoutManager()).setSpanSizeLookup(spanSize);
        ((MiniPayCashChannelsListAdapter) mChannelsListView.getAdapter()).setData(arrays, mCurMiniPayCashResult);
    }


    /**
     * Puts the balance channel, when present, at index 0, ahead of the server channels in their
     * given order. For example, a balance entry plus two channels gives [balance, first, second].
     */
    private List<? extends ChannelInfo> showAndSortChannels(List<PayCashData.NormalChannelInfo> list, PayCashData.BalanceChannelInfo balanceChannelInfo) {
        List<ChannelInfo> resultList = new ArrayList<>(8);
        if (null != balanceChannelInfo) {
            resultList.add(0, balanceChannelInfo);
            resultList.addAll(1, list);
        } else {
            resultList.addAll(0, list);
        }
        return resultList;
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch above the popup's top edge closes the activity.
        if(event.getY() < mMiniPayCash.getY()) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCurMiniPayCashResult(MiniPayCashResult mCurMiniPayCashResult) {
        this.mCurMiniPayCashResult = mCurMiniPayCashResult;
    }
}
