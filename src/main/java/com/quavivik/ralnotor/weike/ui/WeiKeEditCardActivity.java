/*
 * Loads a lesson's cards from the course API, shows one card per page in a horizontal pager, lets
 * the user add, delete, sort, retemplate and illustrate cards, and posts the edited list back
 * through createCard. The shared list mData always ends with one extra entry of type 3 (room to
 * add) or type 4 (full), which initCardList, addCard and removeCard keep in place, while types 0,
 * 1 and 2 are real cards. mCurrentPageNumber follows the pager and drives the bottom bar through
 * setPageNumber and checkViewStatus after every change. Edits set isContentChange, which makes
 * leaving ask for confirmation, and isBack blocks leaving between readViewRecord and
 * finshViewRecord. onCreate must call initView, setlistener, initViewStatus and requestCardList in
 * that order, because each one uses views or objects that the one before it creates.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardRequestVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.CreateCardResultVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.exception.BusinessException;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.ViewPageNewAdapter;
import com.quavivik.ralnotor.weike.adapter.WeiKeCardAdapter;
import com.quavivik.ralnotor.weike.ui.widget.AudioTipsView;
import com.quavivik.ralnotor.weike.ui.widget.ScrollLinearLayoutManager;
import com.quavivik.ralnotor.weike.ui.widget.SortListDialog;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardBottomBarView;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardNavigationBarView;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeTemplateSelectDialog;
import com.quavivik.ralnotor.weike.utils.WeikeErrorUtil;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课件编辑界面
 *
 */

public class WeiKeEditCardActivity extends BaseCardActivity implements WeiKeCardAdapter.OnItemListener, RecyclerViewPager.OnScrollStopListener, View.OnClickListener, CustomTipView.OnTipViewActionListener, WeiKeTemplateSelectDialog.TemplateSelectListener, SortListDialog.SortCompleteListener {

    private WeiKeCardNavigationBarView mCardNavigationBarView; //标题视图
    private WeiKeCardBottomBarView mCardBottomBarView; //底部bar视图
    private RecyclerViewPager mRecyclerViewPager; //卡片列表控件
    private View mAudioAddTipsView; //提示添加音频tips

    private ScrollLinearLayoutManager mLinearLayoutManager;
    private CustomTipView mCustomTipView; //失败提示
    private View mGlobalLoading; //loading
    private View mRootView;

    protected CompositeDisposable mCompositeDisposable;
    protected CourseApi mCourseApi;

    /**
     * Limit on real cards. mData holds one more entry, the trailing add or full entry, so a full
     * list has 21 entries.
     */
    private int CARD_MAX_NUMBER = 20;//卡片添加的最大值
    /**
     * Index in mData of the page the pager last stopped on. Methods that act on the current card
     * return early when it is negative.
     */
    private int mCurrentPageNumber;
    private long mCourseId;
    private long mLessonId;
    private String mLessonName;
    /**
     * Set by any edit. When true, quit shows a confirmation dialog instead of finishing at once.
     */
    private boolean isContentChange;
    /**
     * True except between readViewRecord and finshViewRecord. While it is false, both the back key
     * and the back button are ignored.
     */
    private boolean isBack; //后退操作锁
    private SoftKeyboardStateWatcher mSoftKeyboardStateWatcher;

    /**
     * Passes the ids and the title as extras. When the caller is an Activity, it also plays the
     * slide-in-from-right transition.
     */
    public static void start(Context context, long courseId, long lessonId, String lessonName) {
        Intent intent = new Intent(context, WeiKeEditCardActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("lessonName", lessonName);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Paints the navigation bar directly with the card background color. The status bar override
     * below does the same for the status bar.
     */
    @Override
    protected boolean isConfigNavigationBarColor() {
        setNavigationBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    @Override
    protected boolean isConfigStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.cc_weike_bg_color));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_edit_card);

        // -1 is the default when an extra is missing. If either id is missing, the editor closes
        // before any view is set up.
        this.mCourseId = getIntent().getLongExtra("courseId", -1L);
        this.mLessonId = getIntent().getLongExtra("lessonId", -1L);
        this.mLessonName = getIntent().getStringExtra("lessonName");

        if (mCourseId == -1L || mLessonId == -1L) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }

        initView();
        setlistener();
        initViewStatus();
        requestCardList();

    }


    /**
     * Clearing the disposables cancels pending list and submit requests, so their callbacks no
     * longer update the views of the destroyed editor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSoftKeyboardStateWatcher != null) {
            mSoftKeyboardStateWatcher.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        sendHandleMessage(12);
        if (this.mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Besides sending the handler messages, this releases the shared audio engine, tagged with
     * this instance, whenever the editor leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        sendHandleMessage(6);
        sendHandleMessage(17, 1);
        AudioEngineManager.INSTANCE.releaseAudioEngine(this, "foreground onStop: " + this);
    }

    /**
     * The back key is always consumed. It reaches quit only when isBack is true, so between
     * readViewRecord and finshViewRecord pressing back does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                quit();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 软键盘唤起监听器
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {

        // 当键盘弹出隐藏录音
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            // Hides the audio tip and tells the adapter to hide audio buttons. The range count
            // mData.size() - 1 starting at 0 covers every entry except the trailing one; for
            // example, 6 entries refresh positions 0 to 4.
            mAudioAddTipsView.setVisibility(View.GONE);
            if (mWeiKeCardAdapter != null) {
                mWeiKeCardAdapter.setHideAudioBtn(true);
                mWeiKeCardAdapter.notifyItemRangeChanged(0, mData.size() - 1, "hideAudioBtn");
            }
        }

        // 软键盘消失清空输入框焦点
        @Override
        public void onSoftKeyboardClosed() {
            // Clears the focused EditText once the keyboard closes, then shows the audio buttons
            // again over the same range.
            View focusView = getWindow().getDecorView().findFocus();
            if (focusView instanceof EditText) {
                final EditText focusEditText = (EditText) focusView;
                focusEditText.clearFocus();
            }
            if (mWeiKeCardAdapter != null) {
                mWeiKeCardAdapter.setHideAudioBtn(false);
                mWeiKeCardAdapter.notifyItemRangeChanged(0, mData.size() - 1, "hideAudioBtn");
            }
        }
    };

    /**
     * Also fills mLoading, mAudioTipsView and mUploadViewRoot, which the base class declares. It
     * creates the API service, the disposable container and the keyboard watcher that setlistener
     * and requestCardList rely on.
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mCardNavigationBarView = (WeiKeCardNavigationBarView) findViewById(R.id.weike_card_nav_bar_view);
        mCardBottomBarView = (WeiKeCardBottomBarView) findViewById(R.id.weike_card_bottom_bar_view);
        mRecyclerViewPager = (RecyclerViewPager) findViewById(R.id.weike_recyclerviewpager);
        mCustomTipView = (CustomTipView) findViewById(R.id.weike_fail_tip);
        mGlobalLoading = findViewById(R.id.weike_global_loading);
        this.mLoading = findViewById(R.id.weike_loading);
        this.mAudioTipsView = (AudioTipsView) findViewById(R.id.weike_audio_upload_view);
        this.mUploadViewRoot = findViewById(R.id.weike_audio_upload_root);

        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
        mCompositeDisposable = new CompositeDisposable();
        mSoftKeyboardStateWatcher = new SoftKeyboardStateWatcher(mRootView);

        mAudioAddTipsView = findViewById(R.id.weike_add_audio_tips_tv);

        // Runs only on the first edit ever: the cards slide in with a layout animation, then the
        // audio tip shows for 2000 ms. The stored flag is then set to false, so later visits skip
        // this.
        if (WeikeSPHelper.getIsFirstEditCard(this)) {
            mRecyclerViewPager.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.cc_weike_card_in_layoutanim));
            mRecyclerViewPager.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAudioAddTipsView.setVisibility(View.VISIBLE);
                    mAudioAddTipsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAudioAddTipsView.setVisibility(View.GONE);
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRecyclerViewPager.startLayoutAnimation();

            WeikeSPHelper.putIsFirstEditCard(this, false);
        }
    }

    /**
     * Registers this activity as the pager, bar and tip listener. mLoading consumes every touch,
     * so while that overlay shows during an upload or a submit, the cards beneath cannot be
     * tapped.
     */
    private void setlistener() {
        mRecyclerViewPager.addOnSrcollStopListener(this);
        mCardNavigationBarView.setOnSelfClickListener(this);
        mCardBottomBarView.setOnSelfClickListener(this);
        mCustomTipView.setOnActionListener(this);

        mSoftKeyboardStateWatcher.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        mAudioTipsView.setAudioTipsListener(mAudioTipsListener);
        mLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Complete stays disabled until the list has loaded. The bottom bar stays hidden until
     * initBottomBar, and the page index and both flags start fresh.
     */
    private void initViewStatus() {
        mCardNavigationBarView.setBtnCompleteVisibility(true);
        mCardNavigationBarView.setBtnCompleteEnabled(false);
        mCardNavigationBarView.setTtitle(mLessonName);
        mCardBottomBarView.setBarStyle(WeiKeCardBottomBarView.ShowStyle.EDIT);
        mCardBottomBarView.setVisibility(View.GONE);
        this.mAudioTipsView.setMaxTimeNumber(60000L);
        this.mAudioTipsView.setCountDownTimeNumber(10000L);
        mCustomTipView.setVisibility(View.GONE);
        mGlobalLoading.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mCurrentPageNumber = 0;
        isContentChange = false;
        isBack = true;
    }

    //卡片数据获取
    private void requestCardList() {
        // The request runs on the executor scheduler and is unwrapped by RemoteResultFilter. The
        // result is handled on the main thread. A null result leaves mData as it is, and
        // initCardList still builds a usable list. On error the retry tip shows;
        // onActionButtonClicked hides it and calls this method again.
        mGlobalLoading.setVisibility(View.VISIBLE);
        this.mCompositeDisposable.add(this.mCourseApi.getCardList(mLessonId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CardListVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CardListVo>() {
                    public void accept(CardListVo cardListVo) throws Exception {
                        mGlobalLoading.setVisibility(View.GONE);
                        if (null != cardListVo) {
                            // The server list replaces mData, and any unknown type becomes text,
                            // so after this the only non-content entry is the trailing one that
                            // initCardList appends.
                            mData = cardListVo.getItems();
                            filterInvalidData(mData);
                        }
                        initCardList();
                        loadRecyclerView();
                        initBottomBar();
                        mCardNavigationBarView.setBtnCompleteEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        mGlobalLoading.setVisibility(View.GONE);
                        mCustomTipView.setVisibility(View.VISIBLE);
                        mCustomTipView.setTipActionText(getResources().getString(R.string.cc_pubres_action_refresh));
                        mCustomTipView.setTipImageResource(R.drawable.cc_pubres_vacant_04);
                        mCustomTipView.setTipText(getResources().getString(R.string.cc_pubres_network_error_tip));
                    }
                }));
    }

    /**
     * 卡片列表初始化。通过后台传入数据，初始化数据列表
     */
    private void initCardList() {
        // Guarantees at least one real card, then appends the trailing entry: type 3 while there
        // are fewer than CARD_MAX_NUMBER entries, otherwise type 4. For example, 19 cards gain an
        // add entry at index 19, and 20 cards gain a full entry at index 20. An empty list becomes
        // one horizontal card (type 0) plus an add entry.
        if (mData == null) {
            mData = new ArrayList<CardVo>();
        }

        if (mData.size() == 0) {
            CardVo vo = new CardVo();
            vo.setCardTempletType(0);
            vo.setCoursewareId(mCourseId);
            mData.add(vo);
        }

        if (mData.size() < CARD_MAX_NUMBER) {
            CardVo vo = new CardVo();
            vo.setCardTempletType(3);
            vo.setCoursewareId(mCourseId);
            mData.add(vo);
        } else {
            CardVo vo = new CardVo();
            vo.setCardTempletType(4);
            vo.setCoursewareId(mCourseId);
            mData.add(vo);
        }
    }

    /**
     * recyclerview初始化。
     */
    private void loadRecyclerView() {
        // Orientation 0 is horizontal. The layout manager and the adapter are created once, so a
        // later load after a retry only refreshes the existing adapter.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new ScrollLinearLayoutManager(this, 0, false);
            mLinearLayoutManager.isScroll(true);
            mRecyclerViewPager.setLayoutManager(mLinearLayoutManager);
        }

        if (mWeiKeCardAdapter == null) {
            mWeiKeCardAdapter = new WeiKeCardAdapter(this, this, mData, true);
            mRecyclerViewPager.setAdapter(new ViewPageNewAdapter(mRecyclerViewPager, mWeiKeCardAdapter));
        } else {
            mWeiKeCardAdapter.notifyDataSetChanged();
        }
        mRecyclerViewPager.setVisibility(View.VISIBLE);
        checkViewStatus();
    }

    /**
     * bottombar初始化
     */
    private void initBottomBar() {
        // Shows the bar only when there is data, then labels the current page.
        if (mData == null || mData.size() == 0) {
            return;
        }
        mCardBottomBarView.setVisibility(View.VISIBLE);
        setPageNumber(mCurrentPageNumber, mData.size());
    }

    /**
     * Any entry whose type is not 0, 1 or 2 becomes a text card (type 2). The index comes from
     * indexOf on the given list, but the type is read from mData, so this is called with mData
     * itself.
     */
    private void filterInvalidData(List<CardVo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (CardVo vo : data) {
            if (cardTempleTypeIsNoUse((data.indexOf(vo)))
            ) {
                vo.setCardTempletType(2);
            }
        }
    }

    /**
     * 移除掉未知数据
     */
    private void removeNoUseData(List<CardVo> mData) {
        // Drops each entry whose type, read from mData at the entry's index in the given list, is
        // not 0, 1 or 2. complate passes a copy of mData built in the same order, where this
        // removes the trailing add or full entry.
        if (mData == null || mData.size() == 0) {
            return;
        }
        Iterator<CardVo> iterator = mData.iterator();
        while (iterator.hasNext()) {
            if (cardTempleTypeIsNoUse(mData.indexOf(iterator.next())
            )
            ) {
                iterator.remove();
            }
        }
    }

    /**
     * 设置页面标识
     *
     * @param currentPage 当前页
     * @param max         最大页
     */
    private void setPageNumber(int currentPage, int max) {
        // The shown number is 1-based, and the total leaves out the trailing entry. For example,
        // with 5 entries, page 2 shows "3" of "4"; on page 4, the trailing entry, both are blank.
        String current = String.valueOf(currentPage + 1);
        String max_temp = String.valueOf(max - 1);

        if (currentPage == mData.size() - 1) {
            current = "";
            max_temp = "";
        }
        mCardBottomBarView.setPageNumber(current, max_temp);
    }

    /**
     * 添加卡片
     */
    private void addCard() {
        // Refuses when there are more than CARD_MAX_NUMBER entries, that is, 20 real cards plus
        // the full entry. The new card copies the template of the current card, or of the last
        // real card when the pager is on the trailing entry.
        if (mCurrentPageNumber < 0) {
            return;
        }
        if (mData.size() > CARD_MAX_NUMBER) {
            ToastUtils.showShortToast(this, getString(R.string.cc_weike_card_item_data_full_toast_text, CARD_MAX_NUMBER));
            return;
        }
        //获取当前视图的卡片类型
        CardVo vo = new CardVo();
        vo.setCardTempletType(getSingerVo(mCurrentPageNumber == mData.size() - 1 ? mCurrentPageNumber - 1 : mCurrentPageNumber).getCardTempletType());
        vo.setCoursewareId(mCourseId);

        // Places the card just after the current one, or just before the trailing entry. For
        // example, with 5 entries, page 1 inserts at 2, and page 4 copies index 3, inserts at 4
        // and pushes the trailing entry to 5.
        int number = (mCurrentPageNumber == mData.size() - 1) ? mCurrentPageNumber : mCurrentPageNumber + 1;

        mData.add(number, vo);

        // Reaching 21 entries means the 20th real card was just added, so the trailing entry turns
        // from add into full and the event is reported.
        if (mData.size() == CARD_MAX_NUMBER + 1) {
            mData.get(mData.size() - 1).setCardTempletType(4);
            BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_20")
                    .addExtData("weikeid", this.mCourseId)
                    .addExtData("lessonid", this.mLessonId)
                    .addExtData("creatorid", CCAccountSDK.getInstance().getUserId())
                    .commit();
        }

        mWeiKeCardAdapter.notifyItemInserted(number);
        // Besides the insert notice, this rebinds everything from the new card to the end, because
        // those items shifted by one position.
        mWeiKeCardAdapter.notifyItemRangeChanged(number, mData.size() - number);

        // Moves the pager to the new card and sets mCurrentPageNumber to match, so the label and
        // the buttons describe it.
        mLinearLayoutManager.scrollToPosition(number);
        mCurrentPageNumber = number;
        setPageNumber(mCurrentPageNumber, mData.size());
        checkViewStatus();
        setDataIsChange();
    }

    /**
     * 移除卡片
     */
    private void removeCard() {
        // Needs more than 2 entries (at least two real cards) and a real current card. After
        // removal, any list below 21 entries ends in an add entry. For example, removing from 21
        // entries leaves 20, and the last entry becomes type 3.
        if (mCurrentPageNumber < 0) {
            return;
        }
        if (mData.size() <= 2) {
            ToastUtils.showShortToast(this, getString(R.string.cc_weike_card_item_remove_toast_text));
            return;
        }

        int type = getSingerVo(mCurrentPageNumber).getCardTempletType();
        if (type == 3 || type == 4) {
            ToastUtils.showShortToast(this, getString(R.string.cc_weike_card_item_remove_no_text));
            return;
        }

        mData.remove(mCurrentPageNumber);
        if (mData.size() < CARD_MAX_NUMBER + 1) {
            mData.get(mData.size() - 1).setCardTempletType(3);
        }
        // The page index is not changed, so the pager now shows the entry that followed the
        // removed card.
        mWeiKeCardAdapter.notifyItemRemoved(mCurrentPageNumber);
        mWeiKeCardAdapter.notifyItemRangeChanged(mCurrentPageNumber, mData.size() - mCurrentPageNumber);

        setPageNumber(mCurrentPageNumber, mData.size());
        checkViewStatus();
        setDataIsChange();
    }

    /**
     * 选择模板
     */
    private void selectTemplate() {
        // Marks the current template: 0 is horizontal, 2 is text, 1 is vertical. On the add or
        // full entry no dialog opens. The choice comes back through onSelected.
        if (mCurrentPageNumber < 0) {
            return;
        }
        CardVo vo = getSingerVo(mCurrentPageNumber);
        WeiKeTemplateSelectDialog.TemplateType current = null;
        switch (vo.getCardTempletType()) {
            case 0:
                current = WeiKeTemplateSelectDialog.TemplateType.horizontal;
                break;
            case 2:
                current = WeiKeTemplateSelectDialog.TemplateType.text;
                break;
            case 1:
                current = WeiKeTemplateSelectDialog.TemplateType.vertical;
                break;
            default:
                return;
        }

        new WeiKeTemplateSelectDialog.Builder().setTemplateSelectListener(this).setCurrentTemplateType(current).setContext(this).build().show();
    }

    /**
     * 预览
     */
    private void preview() {
        // The preview gets mData as it stands, including the trailing entry.
        WeiKePreviewCardActivity.start(this, mData);
    }

    /**
     * 提交卡片列表
     */
    private void complate() {
        // The overlay stays up until the request ends. The submitted list is a shallow copy, so
        // mData keeps its trailing entry if the user stays after a failure, while the cards
        // themselves are shared with mData.
        mLoading.setVisibility(View.VISIBLE);
        List<CardVo> temp = new ArrayList<>(mData);
        removeNoUseData(temp);
        for (CardVo vo : temp) {
            CardVo.convertToCreateData(vo);
        }

        //构建参数
        CreateCardRequestVo requestVo = new CreateCardRequestVo();
        requestVo.setLessonId(mLessonId);
        requestVo.setCardList(temp);
        this.mCompositeDisposable.add(this.mCourseApi.createCard(requestVo)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<CreateCardResultVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateCardResultVo>() {
                    public void accept(CreateCardResultVo createCardResultVo) throws Exception {
                        mLoading.setVisibility(View.GONE);
                        finish();
                        AnimUtils.finishActivityFromRightAnim(WeiKeEditCardActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        mLoading.setVisibility(View.GONE);
                        if (throwable instanceof BusinessException) {
                            WeikeErrorUtil.handleErrorCode(WeiKeEditCardActivity.this, ((BusinessException) throwable).getErrorCode(), throwable.getMessage());
                        } else {
                            ToastUtils.showShortToast(WeiKeEditCardActivity.this, R.string.cc_pubres_network_retry_tip);
                        }
                    }
                }));
    }

    /**
     * 隐藏键盘
     * @param v 当前处于焦点的view
     */
    protected void hideSortInput(View v) {
        // Hides the keyboard through the window token of the given view. A null view does nothing.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 图片选择
     */
    private void choosePicture(final int position, int aspectX, int aspectY) {
        // Asks for a cropped photo with the given aspect ratio and treats an empty path as a
        // failure. position is fixed at the time of the request, so the upload result goes to the
        // card that asked, even if the pager has moved.
        PhotoSelector.getInstance().selectPhoto(this, true, aspectX, aspectY, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String path) {
                if (!TextUtils.isEmpty(path)) {
                    mLoading.setVisibility(View.VISIBLE);
                    onSelectPhotoSuccess(path, position);
                } else {
                    ToastUtils.showShortToast(WeiKeEditCardActivity.this, R.string.cc_weike_choose_picture_fail);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToast(WeiKeEditCardActivity.this, R.string.cc_weike_choose_picture_fail);
            }
        });
    }

    /**
     * Recomputes every bottom-bar button from the list size and the type of the current entry. Add
     * is disabled at 21 or more entries. Delete and sort are disabled at 2 or fewer entries. On
     * the add or full entry, add, delete, sort, preview, template and more are all disabled.
     */
    private void checkViewStatus() {
        if (mData == null || mData.size() == 0) {
            return;
        }

        //1、增加
        if (mData.size() >= CARD_MAX_NUMBER + 1) {
            mCardBottomBarView.setBtnAddCardEnabled(false);
        } else {
            if (cardTempleTypeIsNoUse(mCurrentPageNumber)
            ) {

                mCardBottomBarView.setBtnAddCardEnabled(false);
            } else {
                mCardBottomBarView.setBtnAddCardEnabled(true);
            }
        }

        //2、删除
        if (mData.size() <= 2) {
            mCardBottomBarView.setBtnDeleteCardEnabled(false);
        } else {
            if (cardTempleTypeIsNoUse(mCurrentPageNumber)
            ) {
                mCardBottomBarView.setBtnDeleteCardEnabled(false);
            } else {
                mCardBottomBarView.setBtnDeleteCardEnabled(true);
            }
        }

        //3、排序
        if (mData.size() <= 2) {
            mCardBottomBarView.setBtnSortEnabled(false);
        } else {
            if (cardTempleTypeIsNoUse(mCurrentPageNumber)
            ) {
                mCardBottomBarView.setBtnSortEnabled(false);
            } else {
                mCardBottomBarView.setBtnSortEnabled(true);
            }
        }

        //4、预览
        if (cardTempleTypeIsNoUse(mCurrentPageNumber)
        ) {
            mCardBottomBarView.setBtnPreviewEnabled(false);
        } else {
            mCardBottomBarView.setBtnPreviewEnabled(true);
        }

        //5、更多和模板
        if (cardTempleTypeIsNoUse(mCurrentPageNumber)
        ) {
            mCardBottomBarView.setBtnTemplateEnabled(false);
            mCardBottomBarView.setBtnMoreEnabled(false);
        } else {
            mCardBottomBarView.setBtnTemplateEnabled(true);
            mCardBottomBarView.setBtnMoreEnabled(true);
        }
    }

    @Override
    protected void readViewRecord() {
        // Refreshes the item at mCurrentPlayPosition with payload false, then locks back, paging
        // and complete. finshViewRecord undoes each of these and refreshes with payload true.
        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, false);
        this.isBack = false;
        mLinearLayoutManager.isScroll(false);
        mCardNavigationBarView.setBtnBackEnabled(false);
        mCardNavigationBarView.setBtnCompleteEnabled(false);
        BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_AddAudio")
                .addExtData("weikeid", this.mCourseId)
                .addExtData("lessonid", this.mLessonId)
                .commit();
    }

    @Override
    protected void finshViewRecord() {
        mWeiKeCardAdapter.notifyItemChanged(mCurrentPlayPosition, true);
        this.isBack = true;
        mLinearLayoutManager.isScroll(true);
        mCardNavigationBarView.setBtnBackEnabled(true);
        mCardNavigationBarView.setBtnCompleteEnabled(true);
    }

    @Override
    protected void recordAddComplete() {
        // Only reports the event; it changes no list or view state.
        BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_AddAudio_Completed")
                .addExtData("weikeid", this.mCourseId)
                .addExtData("lessonid", this.mLessonId)
                .commit();
    }

    /**
     * Marks both the card and the whole editor as changed and enables complete. A null card is
     * ignored, and then nothing is enabled.
     */
    @Override
    protected void setDataIsChange(CardVo vo) {
        if (vo == null) {
            return;
        }
        vo.isChange = true;
        isContentChange = true;
        mCardNavigationBarView.setBtnCompleteEnabled(true);

    }

    /**
     * Used for list-level edits such as add, delete and sort, which have no single card to mark.
     */
    private void setDataIsChange() {
        isContentChange = true;
        mCardNavigationBarView.setBtnCompleteEnabled(true);
    }

    /**
     * Without edits, this closes at once. With edits, it opens a dialog: the positive button
     * finishes with the slide-out animation, and the negative button only dismisses.
     */
    private void quit() {
        if (isContentChange) {
            new CCAlertDialog.Builder()
                    .setTitle(getString(R.string.cc_weike_card_card_edit_quit_title_text))
                    .setMessage(getString(R.string.cc_weike_card_card_edit_quit_msg_text))
                    .setSureText(getString(R.string.cc_weike_card_quit_text))
                    .setCancelText(getString(R.string.cc_weike_card_delete_dialog_cancle_text))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            finish();
                            AnimUtils.finishActivityFromRightAnim(WeiKeEditCardActivity.this);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create(this)
                    .show();
        } else {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    /**
     * 判断卡片类型是否合法，数据为AddNo或者废弃数据
     */
    private boolean cardTempleTypeIsNoUse(int currentPageNumber
    ) {
        // Returns false for a null or empty list or a negative index, so those cases pass as
        // content. Any type other than 0, 1 or 2, which includes both 3 and 4, returns true.
        if (mData == null || mData.size() == 0 || currentPageNumber < 0) {
            return false;
        }

        int type = mData.get(currentPageNumber).getCardTempletType();

        if (type == 0 || type == 2 || type == 1) {
            return false;
        }

        return true;
    }

    /**
     * When the tips view completes, message 16 is sent. Cancel sends 17 with argument 1, as onStop
     * does, and reports option 0.
     */
    private AudioTipsView.AudioTipsListener mAudioTipsListener = new AudioTipsView.AudioTipsListener() {
        @Override
        public void onComplete() {
            WeiKeEditCardActivity.this.sendHandleMessage(16);
        }

        @Override
        public void onCancel() {
            WeiKeEditCardActivity.this.sendHandleMessage(17, 1);
            biReportCancelDelete(true);
        }
    };

    /**
     * The option value names the bottom-bar action that was used: add, delete, sort or preview.
     */
    private void biReportMoreOpen(String opition) {
        BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_MoreOpen")
                .addExtData("weikeid", this.mCourseId)
                .addExtData("lessonid", this.mLessonId)
                .addExtData("opition", opition)
                .commit();
    }

    /**
     * true reports 0 (cancel in the tips view), and false reports 1 (a confirmed audio delete).
     */
    private void biReportCancelDelete(boolean delete) {
        BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_AddAudio_delete")
                .addExtData("weikeid", this.mCourseId)
                .addExtData("lessonid", this.mLessonId)
                .addExtData("opition", delete ? 0 : 1)
                .commit();
    }

    //图片上传
    private void onSelectPhotoSuccess(String imagePath, final int position) {
        // The upload URL is the ct_program_url config value plus a fixed path.
        // ThreadTransformUtils runs the callback on the main thread.
        String uploadUrl = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload_image?type=weike";
        ProxyFactory.getInstance().getOtherProxy().uploadPicture(uploadUrl
                , imagePath
                , ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<UploadFileResVo>() {
                    @Override
                    public void onSuccess(UploadFileResVo uploadFileResVo) {
                        mLoading.setVisibility(View.GONE);
                        boolean isSuccess = false;
                        // Success requires a non-empty URL in the first info item. It is written
                        // to the card at position, which is then rebound and marked as changed.
                        // Every other outcome ends in the failure toast.
                        if (uploadFileResVo != null && uploadFileResVo.getInfo() != null && uploadFileResVo.getInfo().size() > 0) {
                            UploadFileItemInfoVo info = uploadFileResVo.getInfo().get(0);
                            String picUrl = info.getUrl();
                            isSuccess = !TextUtils.isEmpty(picUrl);
                            CardVo vlo = getSingerVo(position);
                            if (isSuccess && vlo != null) {
                                vlo.imageUrl = picUrl;
                                mWeiKeCardAdapter.notifyItemChanged(position);
                                setDataIsChange(vlo);
                            }
                        }
                        if (!isSuccess) {
                            ToastUtils.showShortToast(WeiKeEditCardActivity.this, R.string.cc_weike_upload_picture_fail);
                        }
                    }

                    @Override
                    public void onFailure(Integer errCode, String errMsg) {
                        mLoading.setVisibility(View.GONE);
                        ToastUtils.showShortToast(WeiKeEditCardActivity.this, R.string.cc_weike_upload_picture_fail);
                    }
                })
                , null);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position at or beyond the list size is ignored. Tapping the add entry (type 3) adds a
        // card; the full entry (type 4) falls through to the view checks instead.
        if (mData == null || position >= mData.size()) {
            return;
        }
        final CardVo vo = this.getSingerVo(position);
        int viewId = view.getId();


        if (vo.getCardTempletType() == 3) {
            this.addCard();//执行添加卡片
            BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_AddCardRight")
                    .addExtData("weikeid", this.mCourseId)
                    .addExtData("lessonid", this.mLessonId)
                    .commit();
            return;
        }

        if (viewId == R.id.weike_item_audio_play_view) {
            // Messages 3 and 6 are sent first only when a different card was already playing. Then
            // 10 is sent with the tapped position, followed by 11.
            if(mCurrentPlayPosition != -1 && position != mCurrentPlayPosition){
                sendHandleMessage(3);
                sendHandleMessage(6);
            }
            sendHandleMessage(10, position);
            sendHandleMessage(11);
        }else if(viewId == R.id.weike_item_audio_delete_view){
            // Deleting audio needs confirmation. The positive button sends 22 and reports option
            // 1.
            new CCAlertDialog.Builder()
                    .setTitle(getString(R.string.cc_weike_audio_audio_delete_msg_text))
                    .setMessage(getString(R.string.cc_weike_audio_audio_delete_title_text))
                    .setSureText(getString(R.string.cc_weike_card_delete_dialog_commit_text))
                    .setCancelText(getString(R.string.cc_weike_card_delete_dialog_cancle_text))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            WeiKeEditCardActivity.this.sendHandleMessage(22);
                            dialog.dismiss();
                            biReportCancelDelete(false);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create(this)
                    .show();
        }
    }

    @Override
    public void onItemPictureSelectClick(View view, int position) {
        if (mData == null || position >= mData.size()) {
            return;
        }
        // Horizontal cards (type 0) get a 13:9 crop, and every other type gets 9:13.
        if (mData.get(position).getCardTempletType() == 0) {
            choosePicture(position, 13, 9);
        } else {
            choosePicture(position, 9, 13);
        }

    }

    @Override
    public void onTextChange(int position) {
        // Any text edit inside a card marks that card as changed, which enables complete.
        if (mData == null || position >= mData.size()) {
            return;
        }
        setDataIsChange(getSingerVo(position));
    }

    @Override
    public void onScrollStopAtPosition(int position) {
        // Acts only when the page really changed: it updates the label and the buttons and sends
        // 6. If the keyboard is open, it clears focus and hides the keyboard, so typing does not
        // continue on a card that is off screen.
        if (position != mCurrentPageNumber) {
            mCurrentPageNumber = position;
            setPageNumber(mCurrentPageNumber, mData.size());
            checkViewStatus();
            sendHandleMessage(6);
            if (mSoftKeyboardStateWatcher.isSoftKeyboardOpened()) {
                View view = getWindow().getDecorView().findFocus();
                if (view instanceof EditText) {
                    view.clearFocus();
                    hideSortInput(view);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Taps that come too close together are ignored for every button here.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            if (isBack) {
                quit();
            }
        } else if (viewId == R.id.tv_complete) {
            // Without a network, this only shows a toast. The page value reported after submitting
            // is the number of real cards, the list size minus the trailing entry.
            if (!DeviceUtils.isNetwork(this)) {
                ToastUtils.makeText(this, getResources().getString(R.string.cc_weike_network_error_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            complate();
            BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_Completed")
                    .addExtData("weikeid", this.mCourseId)
                    .addExtData("lessonid", this.mLessonId)
                    .addExtData("page", mData.size() - 1)
                    .commit();
        } else if (viewId == R.id.weike_tv_btn_template) {
            selectTemplate();
            BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_ChooseTemplate")
                    .addExtData("weikeid", this.mCourseId)
                    .addExtData("lessonid", this.mLessonId)
                    .commit();
        } else if (viewId == R.id.weike_tv_btn_add) {
            // Add, delete, sort and preview each first call stopAudio with the card at
            // mCurrentPlayPosition.
            stopAudio(getSingerVo(mCurrentPlayPosition));
            addCard();
            biReportMoreOpen("add");
        } else if (viewId == R.id.weike_tv_btn_delete) {
            new CCAlertDialog.Builder()
                    .setTitle(getString(R.string.cc_weike_card_delete_dialog_msg_text))
                    .setMessage(getString(R.string.cc_weike_card_delete_dialog_title_text))
                    .setSureText(getString(R.string.cc_weike_card_delete_dialog_commit_text))
                    .setCancelText(getString(R.string.cc_weike_card_delete_dialog_cancle_text))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            if (mCurrentPageNumber < 0) {
                                return;
                            }
                            stopAudio(getSingerVo(mCurrentPlayPosition));
                            removeCard();
                            dialog.dismiss();
                            biReportMoreOpen("delete");
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();

                        }
                    })
                    .create(this)
                    .show();
        } else if (viewId == R.id.weike_tv_btn_sort) {
            stopAudio(getSingerVo(mCurrentPlayPosition));
            // The sort dialog receives mData itself, and its result comes back in onComplete.
            new SortListDialog.Builder()
                    .setContext(this)
                    .setData(mData)
                    .setSortCompleteListener(this)
                    .build()
                    .show();
            biReportMoreOpen("sort");
        } else if (viewId == R.id.weike_tv_btn_preview) {
            stopAudio(getSingerVo(mCurrentPlayPosition));
            preview();
            biReportMoreOpen("preview");
        } else if (viewId == R.id.weike_iv_more) {
            BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_More")
                    .addExtData("weikeid", this.mCourseId)
                    .addExtData("lessonid", this.mLessonId)
                    .commit();
        }
    }

    @Override
    public void onActionButtonClicked() {
        mCustomTipView.setVisibility(View.GONE);
        requestCardList();
    }

    @Override
    public void onSelected(WeiKeTemplateSelectDialog.TemplateType type) {
        if (mCurrentPageNumber < 0) {
            return;
        }
        // Maps the choice to a card type and a report code: text gives 2 and 3, horizontal gives 0
        // and 1, vertical gives 1 and 2. Any other value keeps 0 and -1.
        int reportType = -1;
        int cardType = 0;
        if (type == WeiKeTemplateSelectDialog.TemplateType.text) {
            cardType = 2;
            reportType = 3;
        } else if (type == WeiKeTemplateSelectDialog.TemplateType.horizontal) {
            cardType = 0;
            reportType = 1;
        } else if (type == WeiKeTemplateSelectDialog.TemplateType.vertical) {
            cardType = 1;
            reportType = 2;
        }
        CardVo vo = getSingerVo(mCurrentPageNumber);
        // Choosing the template the card already has returns without marking a change or
        // reporting.
        if (vo.getCardTempletType() == cardType) {
            return;
        }
        vo.setCardTempletType(cardType);
        mWeiKeCardAdapter.notifyItemChanged(mCurrentPageNumber);
        setDataIsChange(vo);

        BIReportHammer.create().buildEvent(this, "WeikeMake_EditLesson_ChooseTemplateList")
                .addExtData("weikeid", this.mCourseId)
                .addExtData("lessonid", this.mLessonId)
                .addExtData("type", reportType)
                .commit();
    }

    @Override
    public void onDismiss() {
        // When the current card is a text card (type 2), its imageUrl is emptied, so a text card
        // keeps no picture.
        if (mCurrentPageNumber < 0) {
            return;
        }
        CardVo vo = getSingerVo(mCurrentPageNumber);

        if (vo.getCardTempletType() == 2) {
            vo.imageUrl = "";
        }
    }

    @Override
    public void onComplete(List<CardVo> data) {
        // A null or empty result is ignored. Otherwise mData is refilled in place, initCardList
        // appends a trailing entry that matches the new size, and then the whole adapter is
        // refreshed and the list is marked as changed.
        if (data == null || data.size() == 0) {
            return;
        }

        mData.clear();
        mData.addAll(data);
        initCardList();
        mWeiKeCardAdapter.notifyDataSetChanged();
        setDataIsChange();
    }

    @Override
    public void onAttachClick(long url) {

    }
}
