/*
 * Shows a horizontally paged, read-only preview of the card list passed in the intent, with a page
 * counter and an exit button. onCreate drops cards whose template type is not 0, 1 or 2, builds
 * the pager, then schedules audio for the first card. Each settled page change updates the
 * counter, stops audio and restarts a one-second timer. When that timer finishes, it prepares and
 * plays the current page's audio. The timer is paused in onStop and resumed in onStart while still
 * pending. Audio work is sent as numbered messages through sendHandleMessage.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.ViewPageNewAdapter;
import com.quavivik.ralnotor.weike.adapter.WeiKeCardAdapter;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardBottomBarView;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 卡片预览页面：
 * 1. 有页码显示
 * 2. 可以通过左右滑动切换卡片
 */
public class WeiKePreviewCardActivity extends BaseCardActivity implements View.OnClickListener, RecyclerViewPager.OnScrollStopListener, WeiKeCardAdapter.OnItemListener {

    private TextView mQuitTv;

    private WeiKeCardBottomBarView mCardBottomBarView;

    private RecyclerViewPager mRecyclerViewPager;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Zero-based index into the filtered mData of the page now shown; the counter adds one for
     * display.
     */
    private int mCurrentPageNumber;

    //延迟自动播放音频
    private CountDownTimer mTimer;

    //延迟自动播放是否还未执行
    private boolean mAutoPlayPending;

    /**
     * The list travels as a Serializable extra, so the cast only succeeds when the runtime list
     * class implements Serializable, as ArrayList does. The slide-in animation runs only when the
     * caller is an Activity.
     */
    public static void start(Context context, List<CardVo> list) {
        Intent intent = new Intent(context, WeiKePreviewCardActivity.class);
        intent.putExtra("card_list", (Serializable) list);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_preview_card);
        mData = (List<CardVo>) getIntent().getSerializableExtra("card_list");
        // A missing or empty list closes the page at once with the exit animation.
        if (mData == null || mData.size() <= 0) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else {
            // Filtering runs before the views are set up so the counter and adapter see only the
            // kept cards. If it removes every card, the size check below skips autoplay.
            removeNoUseData();
            initView();
            setlistener();
            initViewStatus();
            loadRecyclerView();

            if (mCurrentPageNumber < mData.size()) {
                final CardVo cardVo = mData.get(mCurrentPageNumber);
                CardVo.convertData(cardVo);
                autoPlayAudio(cardVo.audioUrl);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 回到前台时恢复未执行的自动播放
        if (mAutoPlayPending && mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 暂停未执行的自动播放
        if (mTimer != null) {
            // mAutoPlayPending is left as it is, so onStart can resume the same autoplay.
            mTimer.cancel();
        }
        // 停止音频
        sendHandleMessage(6);
        // 页面退到后台时释放音频引擎
        AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放音频
        sendHandleMessage(12);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initView() {
        mQuitTv = (TextView) findViewById(R.id.tv_quit);

        mCardBottomBarView = (WeiKeCardBottomBarView) findViewById(R.id.weike_card_bottom_bar_view);

        mRecyclerViewPager = (RecyclerViewPager) findViewById(R.id.weike_recyclerviewpager);
        mCurrentPageNumber = 0;
    }

    private void setlistener() {
        mRecyclerViewPager.addOnSrcollStopListener(this);

        mCardBottomBarView.setOnSelfClickListener(this);
        mQuitTv.setOnClickListener(this);

    }

    private void initViewStatus() {
        mCardBottomBarView.setBarStyle(WeiKeCardBottomBarView.ShowStyle.PREVIEW);

        setPageNumber(mCurrentPageNumber, mData.size());
    }

    private void loadRecyclerView() {
        // The layout manager and adapter are each created once; a later call only refreshes the
        // existing adapter against mData.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewPager.setLayoutManager(mLinearLayoutManager);
        }

        if (mWeiKeCardAdapter == null) {
            mWeiKeCardAdapter = new WeiKeCardAdapter(this, this, mData, false);

            ViewPageNewAdapter viewPagerNewAdapter = new ViewPageNewAdapter(mRecyclerViewPager,
                    mWeiKeCardAdapter);
            mRecyclerViewPager.setAdapter(viewPagerNewAdapter);
        } else {
            mWeiKeCardAdapter.notifyDataSetChanged();
        }
    }

    //移除没用到的cardvo
    private void removeNoUseData() {
        if (mData == null || mData.size() == 0) {
            return;
        }

        // Removing through the iterator lets cards be dropped while walking the list without a
        // ConcurrentModificationException.
        Iterator iter = mData.iterator();
        while (iter.hasNext()) {

            CardVo cardVo = (CardVo) iter.next();
            // indexOf returns the first element equal to this card in the already-shrunk list, and
            // the type check then reads the element at that index.
            if (cardTempleTypeIsNoUse(mData.indexOf(cardVo))) {
                iter.remove();
            }
        }
    }

    //模板类型是否是无用的
    private boolean cardTempleTypeIsNoUse(int position) {
        // A position of -1, which indexOf returns for an absent element, counts as a kept card.
        if (mData == null || mData.size() == 0 || position < 0) {
            return false;
        }

        CardVo cardVo = mData.get(position);
        int templeType = cardVo.getCardTempletType();
        // Template types 0, 1 and 2 are kept; any other value, such as 3, marks the card for
        // removal.
        if (templeType == 0 || templeType == 2 || templeType == 1) {
            return false;
        } else {
            return true;
        }
    }

    private void setPageNumber(int currentNumber, int totalNumber) {
        // Converts the zero-based index for display: index 0 of 5 cards shows "1" and "5".
        String currentNumberString = String.valueOf(currentNumber+1);
        String totalNumberString = String.valueOf(totalNumber );
        mCardBottomBarView.setPageNumber(currentNumberString, totalNumberString);
    }

    private void showPhoto(String url) {
        CCCoreRouter ccCoreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if (null != ccCoreRouter) {
            // The viewer gets a one-item list holding just this url; nothing opens when the core
            // router service is missing.
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(url);
            ccCoreRouter.gotoPhotoViewActivity(this, url, imgList, false);
        }
    }

    private void autoPlayAudio(String audio) {
        // One timer with a one-second length is created once and reused for every page; its tick
        // does nothing.
        if (mTimer == null) {
            mTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mAutoPlayPending = false;
                    // Reads mCurrentPageNumber at finish time, so it plays whatever page is shown
                    // then. A different page that still holds the player is stopped first, and -1
                    // means nothing is loaded.
                    if (mCurrentPlayPosition != -1 && mCurrentPageNumber != mCurrentPlayPosition) {
                        sendHandleMessage(3);
                        sendHandleMessage(6);
                    }// 停止当前的音频
                    sendHandleMessage(10, mCurrentPageNumber);// 初始化当前的音频
                    sendHandleMessage(11);// 自动播放音频
                }
            };
        }
        // Cancelling and then restarting means rapid swipes keep pushing the delay back, so only a
        // page held for a full second plays. The audio argument is checked only for emptiness. An
        // empty one leaves the timer cancelled and nothing pending.
        mTimer.cancel();
        mAutoPlayPending = false;
        if (!TextUtils.isEmpty(audio)) {
            mAutoPlayPending = true;
            mTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_quit) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    @Override
    public void onScrollStopAtPosition(int currentPositon) {
        // A stop on the same page, such as a bounce back, changes nothing and keeps the current
        // audio.
        if (currentPositon != mCurrentPageNumber) {
            mCurrentPageNumber = currentPositon;
            setPageNumber(currentPositon, mData.size());

            sendHandleMessage(6);

            final CardVo cardVo = mData.get(currentPositon);
            autoPlayAudio(cardVo.audioUrl);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Positions at or past the end of the list are ignored, and only the audio play view
        // reacts below.
        if (mData == null || pos >= mData.size()) {
            return;
        }

        if (view.getId() == R.id.weike_item_audio_play_view) {
            if (mCurrentPlayPosition != -1 && pos != mCurrentPlayPosition) {//停掉当前的 销毁当前的
                sendHandleMessage(3);
                sendHandleMessage(6);
            }
            // Prepares the tapped position directly, so it can play a card other than the one the
            // timer would pick.
            sendHandleMessage(10, pos);
            sendHandleMessage(11);            //点击时候播放声音
        }
    }

    @Override
    public void onItemPictureSelectClick(View view, int pos) {
        if (mData == null || pos >= mData.size()) {
            return;
        }

        showPhoto(getSingerVo(pos).imageUrl);
    }

    /**
     * Attachment clicks and text changes do nothing on this preview page.
     */
    @Override
    public void onAttachClick(long attachId) {

    }

    @Override
    public void onTextChange(int pos) {

    }

}
