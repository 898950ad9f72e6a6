/*
 * Runs a payment cashier screen. It reads a request object from the launching Intent and hands it
 * to PaySDKUtils, which reports back through the IndividualCallback methods and the public
 * setters. It then shows either the order with a list of pay channels or a result panel. A tap on
 * a channel sets mCurChannelInfo, and the pay button posts an immediate-pay request for the "WX",
 * "Balance" and "Alipay" codes, or opens an H5 page for any other code; doImmediatelyPay then
 * starts the matching PaySDK flow. The final outcome arrives through the static statusData, which
 * onResume reads and onDestroy resets, and a success result starts a five-second countdown that
 * finishes the activity.
 */
package com.quavivik.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.pay.PaySDK;
import com.quavivik.pay.R;
import com.quavivik.pay.api.PayAPI;
import com.quavivik.pay.api.PayRestVolleyCallBack;
import com.quavivik.pay.api.model.alipay.AliPayOrderInfo;
import com.quavivik.pay.api.model.h5.H5ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.h5.H5OrderInfo;
import com.quavivik.pay.api.model.sdk.req.BaseInfo;
import com.quavivik.pay.api.model.sdk.req.ImmediatelyOrderInfo;
import com.quavivik.pay.api.model.sdk.req.PreOrderInfo;
import com.quavivik.pay.api.model.sdk.result.ImmediatelyPayResult;
import com.quavivik.pay.api.model.sdk.result.PayCashResult;
import com.quavivik.pay.api.model.sdk.result.data.ChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData.BalanceChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData.NormalChannelInfo;
import com.quavivik.pay.api.model.sdk.result.data.PayCashData.YouPayChannelInfo;
import com.quavivik.pay.api.model.weixin.WeiXinOrderInfo;
import com.quavivik.pay.base.model.OrderInfo;
import com.quavivik.pay.ui.adapter.PayCashChannelsListAdapter;
import com.quavivik.pay.ui.view.MarqueeText;
import com.quavivik.pay.utlis.BIHelper;
import com.quavivik.pay.utlis.PaySDKUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayCashActivity extends Activity implements AdapterView.OnItemClickListener, IndividualCallback {
    public static final String EXTRA_DATA_INFO = "extra_info";

    /**
     * Its updated flag is false, so onResume shows nothing while this instance is in place.
     */
    public static final StatusData NULL_STATUS_DATA = new StatusData("0", "", false, false);
    /**
     * Static and public, so code outside this activity can store an updated result here before the
     * activity resumes; it is shared by every instance and is put back to NULL_STATUS_DATA only in
     * onDestroy.
     */
    public static StatusData statusData = NULL_STATUS_DATA;
    /**
     * Built while the activity is constructed on the main thread, so runnables that CountDownTimer
     * posts from its worker thread run on the UI thread.
     */
    private Handler mHandler = new Handler();

    private TextView mPayBoardView;
    private TextView mExpireTips;
    private TextView mSubject;
    private TextView mPrice;
    private RelativeLayout mStatusView;
    private ListView mListView;
    private Button mPaySubmit;

    /**
     * The channel the user will pay with; null until showAndSortChannels finds a preselected
     * channel or the user taps one, and onImmediatelyPay refuses to proceed while it is null.
     */
    private ChannelInfo mCurChannelInfo;
    /**
     * The loaded cashier data, set through setCurPayCashInfo; showPayCashContent and
     * showAndSortChannels dereference it without a null check.
     */
    private PayCashResult mCurPayCashInfo;
    /**
     * payId and token must both be non-empty before onImmediatelyPay sends anything; they come
     * from an ImmediatelyOrderInfo in onCreate or from setPayId and setToken.
     */
    private String payId;
    private String token;

    /**
     * Set for 500 ms after a success jump, so a second tap or the countdown firing in that window
     * does not call finish again.
     */
    private boolean isSuccessJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content, otherwise Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.paysdk_activity_paycash);

        BIHelper.getInstance().onCashierLoad(this);

        // The views must exist before the requests below start, because their callbacks call
        // showResultContent, which uses these fields.
        initView(this);

        // A missing extra, or a BaseInfo of any subclass other than the two checked below, ends in
        // the failure panel.
        BaseInfo baseInfo = (BaseInfo) getIntent().getSerializableExtra(EXTRA_DATA_INFO);
        if (baseInfo == null) {
            showResultContent("获取支付信息失败！", false);
        } else if (baseInfo instanceof ImmediatelyOrderInfo) {
            //立即支付
            LogUtils.e("收银台立即支付逻辑已经废弃，需要使用预下单模式！！！");
            ImmediatelyOrderInfo orderInfo = (ImmediatelyOrderInfo) baseInfo;
            payId = orderInfo.getPayId();
            token = orderInfo.getToken();
            // The activity is passed inside a WeakReference, so that reference alone does not keep
            // a finished activity from being collected.
            PaySDKUtils.getInstance().doGetPayCashBaseInfo(new WeakReference<PayCashActivity>(this), orderInfo, this);
        } else if (baseInfo instanceof PreOrderInfo) {
            //预支付
            PaySDKUtils.getInstance().doPrePayOrder(new WeakReference<PayCashActivity>(this), (PreOrderInfo) baseInfo, this);
        } else {
            showResultContent("获取支付信息失败！", false);
        }

        // The notice board is requested on every path, including the failure paths above.
        PaySDKUtils.getInstance().doGetPayNoticeBoard(this, mPayBoardView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BIHelper.getInstance().onResume(this);

        // Turns the button back on after onImmediatelyPay turned it off before handing off to an
        // outside pay flow.
        switchPaySubmit(true);

        // statusData is not cleared here, so every later resume shows the same result and sends
        // the broadcast again until onDestroy resets it.
        if (statusData.isUpdated()) {
            LogUtils.d(statusData.getCode() + " -" + statusData.getMessage());
            showResultContent(statusData.getMessage(), statusData.isSuccessed);

            if (statusData.isSuccessed()) {
                BIHelper.getInstance().onCashierSucceed(this);
                // send broadcast
                String msg = RunTimeManager.instance().getApplicationContext().getResources()
                        .getString(R.string.pay_msg_order_pay_failed);
                // 1 is sent in the success branch and 3 in the failure branch.
                PaySDKUtils.getInstance().sendPayResultBroadcast(1, msg);
            } else {
                BIHelper.getInstance().onCashierFailed(this);
                // send broadcast
                String msg = RunTimeManager.instance().getApplicationContext().getResources()
                        .getString(R.string.pay_msg_order_pay_failed);
                PaySDKUtils.getInstance().sendPayResultBroadcast(3, msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        BIHelper.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared result so the next cashier screen does not open with this one's
        // outcome.
        statusData = NULL_STATUS_DATA;
    }

    @Override
    public void onErrored(int reqtype, String errorMsg) {
        // The message is shown as a failure whatever reqtype is.
        showResultContent(errorMsg, false);
    }

    @Override
    public void onSuccessed(int reqtype, String errorMsg) {
        // The text is shown as a success result with the countdown; reqtype is not used.
        showResultContent(errorMsg, true);
    }

    /**
     * init view
     */
    protected void initView(Context context) {
        // A marquee TextView only scrolls while it is selected, which is why setSelected(true)
        // follows.
        mPayBoardView = (MarqueeText) findViewById(R.id.paycash_boardcast);
        mPayBoardView.setSelected(true);
        mPayBoardView.setVisibility(View.GONE);

        mExpireTips = (TextView) findViewById(R.id.paycash_content_expire_tips);
        mExpireTips.setText("");

        mSubject = (TextView) findViewById(R.id.paycash_content_subject);
        mSubject.setText("");

        mPrice = (TextView) findViewById(R.id.paycash_content_price);
        // Shows the price format filled with "0" until showPayCashContent writes the real bill
        // amount.
        mPrice.setText(String.format(getResources().getString(R.string.paycash_activity_content_price), "0"));

        mListView = (ListView) findViewById(R.id.paycash_platform_list);
        mListView.setOnItemClickListener(this);
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mStatusView = (RelativeLayout) findViewById(R.id.paycash_status);

        // When onCreate calls this method no data has been set yet, so the first branch runs: an
        // empty adapter with the status view showing. showPayCashContent later fills that same
        // adapter through setData.
        if (mCurPayCashInfo == null) {
            mListView.setAdapter(new PayCashChannelsListAdapter(context));
            mListView.setVisibility(View.GONE);
            mStatusView.setVisibility(View.VISIBLE);
        } else {
            List<? extends ChannelInfo> channels = showAndSortChannels(mCurPayCashInfo.getData().getChannels()
                    , mCurPayCashInfo.getData().getBalanceChannelInfo()
                    , mCurPayCashInfo.getData().getYouPayChannelInfo());
            // -1 means no channel is marked selected in the list.
            mListView.setAdapter(new PayCashChannelsListAdapter(context, channels, -1));
            mStatusView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mPaySubmit = (Button) findViewById(R.id.button_paycash_immediately);
    }

    /**
     * Needs setCurPayCashInfo and initView to have run first. showAndSortChannels is called before
     * setData because it is what picks mCurChannelInfo, whose id setData reads (-1, none checked,
     * when no channel is marked chosen).
     */
    public void showPayCashContent() {
        PaySDKUtils.getInstance().updateText(mExpireTips
                , Html.fromHtml(String.format(getResources().getString(R.string.paycash_activity_content_expire_tips)
                        , mCurPayCashInfo.getData().getOrderInfo().getExpireDate())));
        PaySDKUtils.getInstance().updateText(mSubject, mCurPayCashInfo.getData().getOrderInfo().getSubject());
        PaySDKUtils.getInstance().updateText(mPrice, String.format(getResources().getString(R.string.paycash_activity_content_price)
                , mCurPayCashInfo.getData().getOrderInfo().getBillAmount()));

        List<? extends ChannelInfo> channels = showAndSortChannels(mCurPayCashInfo.getData().getChannels()
                        , mCurPayCashInfo.getData().getBalanceChannelInfo()
                        , mCurPayCashInfo.getData().getYouPayChannelInfo());
        ((PayCashChannelsListAdapter) mListView.getAdapter()).setData(channels, mCurChannelInfo == null ? -1 : mCurChannelInfo.getChannelId());
        mStatusView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // Hides any result panel shown before, so the order content is the only thing visible.
        findViewById(R.id.paycash_result_image).setVisibility(View.GONE);
        findViewById(R.id.paycash_result_content).setVisibility(View.GONE);
        findViewById(R.id.paycash_result_content).setVisibility(View.GONE);
        findViewById(R.id.paycash_result_count_down).setVisibility(View.GONE);
        findViewById(R.id.paycash_result_count_down_immediately).setVisibility(View.GONE);
    }

    /**
     * Picks the preselected channel if none is selected yet and orders the channels for display.
     *
     * @param normals
     * @param balance
     * @param youPayChannelInfo
     */
    private List<? extends ChannelInfo> showAndSortChannels(List<NormalChannelInfo> normals
            , BalanceChannelInfo balance, YouPayChannelInfo youPayChannelInfo) {
        // 8 is only an initial capacity; the list grows if there are more channels.
        List<ChannelInfo> channelInfos = new ArrayList<>(8);

        // A channel is picked only when none is chosen yet, so a channel the user tapped survives
        // a reload. Balance is checked first, then YouPay, then the first chosen normal channel.
        if (mCurChannelInfo == null) {
            if (balance != null && balance.isChosen()) {
                mCurChannelInfo = mCurPayCashInfo.getData().getBalanceChannelInfo();
            } else if (youPayChannelInfo != null && youPayChannelInfo.isChosen()) {
                mCurChannelInfo = mCurPayCashInfo.getData().getYouPayChannelInfo();
            } else {
                // normals must be non-null, because it is iterated here and added to the list
                // below.
                for (NormalChannelInfo channel : normals) {
                    if (channel.isChosen()) {
                        mCurChannelInfo = channel;
                        break;
                    }
                }
            }
        }
        // balance covers the bill amount
        if (balance != null && balance.getBalance().compareTo(mCurPayCashInfo.getData().getOrderInfo().getBillAmount()) >= 0) {
            if (youPayChannelInfo == null) {
                channelInfos.add(0, balance);
                channelInfos.addAll(1, normals);
            } else {
                channelInfos.add(0, youPayChannelInfo);//show YouPay on the top of NormalChannelInfo in list
                channelInfos.add(1, balance);
                channelInfos.addAll(2, normals);
            }
        }
        // balance does not cover the bill amount
        else {
            if (youPayChannelInfo == null) {
                channelInfos.addAll(0, normals);
                if (balance != null) {
                    // normals.size() is the end of the list at this point, so balance is appended
                    // after the normal channels.
                    channelInfos.add(normals.size(), balance);
                }
            } else {
                channelInfos.add(0, youPayChannelInfo);//show YouPay on the top of NormalChannelInfo in list
                channelInfos.addAll(1, normals);
                if (balance != null) {
                    channelInfos.add(normals.size() + 1, balance);
                }
            }
        }

        return channelInfos;
    }

    /**
     * Only clickability and the colour change: a disabled button stays visible and grey, and a tap
     * on it does nothing.
     */
    private void switchPaySubmit(boolean enable) {

        mPaySubmit.setClickable(enable);

        // From API 23 the getColor overload that takes a Theme is used; an empty theme from
        // newTheme() is passed, so only the plain colour resource is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (enable) {
                mPaySubmit.setBackgroundColor(getResources().getColor(R.color.paysdk_paycash_button_submit_background_color_hj_green
                        , getResources().newTheme()));
            } else {
                mPaySubmit.setBackgroundColor(getResources().getColor(android.R.color.darker_gray, getResources().newTheme()));
            }
        } else {
            if (enable) {
                mPaySubmit.setBackgroundColor(getResources().getColor(R.color.paysdk_paycash_button_submit_background_color_hj_green));
            } else {
                mPaySubmit.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    /**
     * Replaces the whole cashier content with an image and a message on a white background. A
     * success result also starts the auto-jump countdown and shows the jump-now control.
     */
    public void showResultContent(String text, boolean isSuccess) {
        mPayBoardView.setVisibility(View.GONE);
        findViewById(R.id.paycash_content).setVisibility(View.GONE);
        mStatusView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mPaySubmit.setVisibility(View.GONE);

        if (isSuccess) {
            ImageView imageView = (ImageView) findViewById(R.id.paycash_result_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.paysdk_result_image_success);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.paycash_result_image);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.paysdk_result_image_error);
        }

        TextView textView = (TextView) findViewById(R.id.paycash_result_content);
        textView.setVisibility(View.VISIBLE);
        PaySDKUtils.getInstance().updateText(textView, text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.paycash_root_view).setBackgroundColor(getColor(R.color.white));
        } else {
            findViewById(R.id.paycash_root_view).setBackgroundColor(Color.WHITE);
        }

        // Success to start count down jump
        if (isSuccess) {
            TextView textViewCountDown = (TextView) findViewById(R.id.paycash_result_count_down);
            textViewCountDown.setVisibility(View.VISIBLE);
            // Each call starts its own countdown thread, so each success result shown runs a
            // separate countdown.
            new Thread(new CountDownTimer(textViewCountDown)).start();
            findViewById(R.id.paycash_result_count_down_immediately).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the channel before payId and token. It disables the button before any request, so
     * repeat taps do nothing until onResume or onItemClick turns it back on.
     */
    public void onImmediatelyPay(View v) {
        if (mCurChannelInfo == null) {
            ToastUtils.show(this, R.string.toast_no_select_pay_channel);
            return;
        }
        if (TextUtils.isEmpty(payId) || TextUtils.isEmpty(token)) {
            ToastUtils.show(this, "获取信息失败，错误！！！");
            return;
        }
        switchPaySubmit(false);
        BIHelper.getInstance().onCashierPay(this, mCurChannelInfo);
        switch (mCurChannelInfo.getPlatformCode()){
            case "WX":
            case "Balance":
            case "Alipay":
                // Only these three codes go through the server's immediate-pay call; its
                // successful result is passed on to doImmediatelyPay.
                PayAPI.getInstance().postImmediatelyPay(getApplicationContext(), payId, token, mCurChannelInfo, new PayRestVolleyCallBack<ImmediatelyPayResult>(){
                    @Override
                    protected boolean doSuccess(ImmediatelyPayResult result) {
                        doImmediatelyPay(result);
                        // Calls through to the base callback so its own success handling still
                        // runs.
                        return super.doSuccess(result);
                    }
                });
                break;
            default:
                // Any other platform code skips the server call and opens an H5 page directly.
                PaySDK.openH5ImmediatelyPay(getApplicationContext(), H5ImmediatelyOrderInfo.newInstance(payId, token, mCurChannelInfo));
                break;
        }
    }

    private void doImmediatelyPay(ImmediatelyPayResult result) {
        // The switch reads mCurChannelInfo when the response arrives, not the channel the request
        // was sent with; a channel tapped in between decides the branch.
        switch (mCurChannelInfo.getPlatformCode()){
            case "WX":
                if (result.getData().getUrl() != null){
                    if (result.getData().getUrl().startsWith("weixin://")){
                        ToastUtils.show(this, "服务器错误！！！");
                        return;
                    }

                    Gson gson = new Gson();
                    WeiXinOrderInfo orderInfo = gson.fromJson(result.getData().getUrl(), WeiXinOrderInfo.class);

                    String preAppId = PreferenceHelper.instance(this).getString("wx_app_key", "");

                    // A mismatched AppId only shows a toast; the WeChat pay still opens below.
                    if (!orderInfo.getAppId().equals(preAppId)){
                        ToastUtils.show(this, "预支付给到的AppId和当前应用的不一致");
                    }
                    LogUtils.e(orderInfo.toString() + "");
                    // The WX channel must be a NormalChannelInfo, or this cast throws
                    // ClassCastException.
                    PaySDK.openWeixinPay(this, orderInfo, (NormalChannelInfo) mCurChannelInfo);
                }
                break;
            case "Balance":
                // Balance pay ignores the server result and builds its order from the cached pay
                // number, bill amount and customer cellphone.
                PaySDK.openBalancePay(this, OrderInfo.newBuilder(mCurPayCashInfo.getData().getOrderInfo().getPayNum()
                        , mCurPayCashInfo.getData().getOrderInfo().getBillAmount()
                        , mCurPayCashInfo.getData().getCustomer().getCellphone()).build(), (BalanceChannelInfo)mCurChannelInfo);
                break;
            case "Alipay":
                // The returned url string is handed to AliPayOrderInfo as the Alipay order data.
                AliPayOrderInfo aliPayOrderInfo = AliPayOrderInfo.newInstance(result.getData().getUrl());
                PaySDK.openAliPay(this, aliPayOrderInfo, (NormalChannelInfo) mCurChannelInfo);
                break;
            default:
                H5OrderInfo h5OrderInfo = new H5OrderInfo.Builder(result.getData().getUrl())
                        .setFormData(result.getData().getFormData())
                        .setRedirectUrl(result.getData().getRedirectUrl())
                        .build();
                PaySDK.openH5Pay(getApplicationContext(), h5OrderInfo);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the tapped item from the adapter, which holds the list ordered by
        // showAndSortChannels.
        mCurChannelInfo = (ChannelInfo) parent.getAdapter().getItem(position);
        LogUtils.e(mCurChannelInfo.toString());
        ((PayCashChannelsListAdapter) mListView.getAdapter()).setSelected(mCurChannelInfo.getChannelId());
        // Turns the button back on, so after a tap the user can pay again even if an earlier
        // request is still pending.
        switchPaySubmit(true);
    }

    public void onBackClicked(View v) {
        finish();
    }

    public void onBoardCastShow(View v) {
        if (v instanceof TextView) {
            // Opens a dialog showing the board's current text; views that are not TextViews are
            // ignored.
            PaySDKUtils.getInstance().openDialog(this, ((TextView) v).getText().toString());
        }
    }

    public void onSuccessResultJumpImmediately(View v) {
        if (isSuccessJump) {
            return;
        }
        isSuccessJump = true;
        // Clears the guard after 500 ms on a background thread, so a second tap in that window
        // returns early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isSuccessJump = false;
            }
        }).start();
        BIHelper.getInstance().onCashierSucceedJump(this);
        finish();
    }

    public void setCurPayCashInfo(PayCashResult payCashInfo) {
        mCurPayCashInfo = payCashInfo;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Counts down five seconds on its own thread. Each tick posts the remaining seconds to the
     * TextView through mHandler: 5, 4, 3, 2, 1, then after about five seconds the text is cleared
     * and onSuccessResultJumpImmediately finishes the activity.
     */
    class CountDownTimer implements Runnable {
        public CountDownTimer(TextView tv) {
            this.tv = tv;
        }

        private final int DEFAULT_TIME_LIMIT = 5;
        private int limit_time = DEFAULT_TIME_LIMIT;
        private TextView tv;

        @Override
        public void run() {
            while (limit_time > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv.setClickable(false);
                        // The posted runnable reads limit_time when it runs on the UI thread, not
                        // when it was posted.
                        tv.setText((limit_time) + "秒后立即跳转");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                limit_time--;

            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    tv.setText("");
                    onSuccessResultJumpImmediately(tv);
                }
            });
            // Puts the count back to five, so running the same instance again counts from the
            // start.
            limit_time = DEFAULT_TIME_LIMIT;
        }
    }

    /**
     * Holds a payment result for onResume: a code, a message, whether it is new (updated) and
     * whether it succeeded.
     */
    public static class StatusData implements Parcelable {
        private String code;
        private String message;
        private boolean updated;
        private boolean isSuccessed;

        public StatusData(String code, String message, boolean updated, boolean isSuccessed) {
            this.code = code;
            this.message = message;
            this.updated = updated;
            this.isSuccessed = isSuccessed;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isUpdated() {
            return updated;
        }

        public void setUpdated(boolean updated) {
            this.updated = updated;
        }

        public boolean isSuccessed() {
            return isSuccessed;
        }

        public void setSuccessed(boolean successed) {
            isSuccessed = successed;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order written here must match the order the Parcel constructor reads; the
            // booleans are written as bytes 1 or 0.
            dest.writeString(this.code);
            dest.writeString(this.message);
            dest.writeByte(this.updated ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSuccessed ? (byte) 1 : (byte) 0);
        }

        protected StatusData(Parcel in) {
            this.code = in.readString();
            this.message = in.readString();
            // Any non-zero byte reads as true.
            this.updated = in.readByte() != 0;
            this.isSuccessed = in.readByte() != 0;
        }

        public static final Parcelable.Creator<StatusData> CREATOR = new Parcelable.Creator<StatusData>() {
            @Override
            public StatusData createFromParcel(Parcel source) {
                return new StatusData(source);
            }

            @Override
            public StatusData[] newArray(int size) {
                return new StatusData[size];
            }
        };
    }
}
