/*
 * Local search screen that filters the user's followed contacts and joined groups as the query is
 * typed, and hands off to network search. At the first level, contacts (cache first, then the
 * buddy proxy) and groups load on executor threads, and each loader posts a message to
 * SearchHandler. On the main thread the handler adds that section to mListTemp, keeps the sections
 * ordered by group index and sets a done flag. Once both flags are set, matchingFilter copies
 * matching entries into mList, the adapter's list, keeping three per section and marking a section
 * as having more. Tapping such a section starts a second-level instance of this activity carrying
 * the full section, which skips loading and lists every match.
 */
package com.quavivik.ralnotor.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.adapter.LocalSearchExpandableAdapter;
import com.quavivik.ralnotor.search.compare.BuddyComparator;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.router.CCSearchRouterImpl;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocalSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, Observer, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {
    /**
     * Message codes posted by the loader threads to mHandler; each one marks its section as
     * finished, on the main thread.
     */
    private static final int REFRESH_CONTACT = 1;
    private static final int REFRESH_GROUP = 2;
    private static final int AMOUNT = 2;
    private static final String KEY_DATA = "data";
    private ImageView mImageBack = null;
    private TextView mTextCancel = null;
    private TextView mTextClear = null;
    private ImageView mImageEnd = null;
    private EditText mEditText = null;
    private ExpandableListView mListView = null;
    /**
     * Filtered sections shown by mAdapter. The adapter is built over this very list object, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<ContactVo> mList = new ArrayList<ContactVo>();
    /**
     * Unfiltered source sections, one ContactVo per kind (group index 1 for contacts, 2 for
     * groups), kept ordered by group index; at the second level it holds only the section passed
     * in the intent.
     */
    private List<ContactVo> mListTemp = new ArrayList<ContactVo>();
    private LocalSearchExpandableAdapter mAdapter = null;
    /**
     * Current query text, updated on every edit. It can be null when the launching intent has no
     * filter extra, which is why reads go through TextUtils.isEmpty.
     */
    private String mFilter = "";
    /**
     * Each flag is set once its loader has reported, even with no data; both must be true before
     * matching runs, and both start true at the second level.
     */
    private boolean mContactFlag;
    private boolean mGroupFlag;
    /**
     * Built on a loader thread and read on the main thread after the matching message; stays null
     * when nothing was found, which leaves that section out of mListTemp.
     */
    private ContactVo mContactVo;
    private ContactVo mGroupContactVo;
    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity, and its messages are handled there.
     */
    private SearchHandler mHandler = new SearchHandler();
    private ProgressBar mProgressBar = null;
    private BuddyComparator mComparator = null;
    private RelativeLayout mRlFooter;
    private RelativeLayout mRlFooterClick;
    private TextView mTextForInternet;
    private RelativeLayout mRelative;
    private View mHeader;
    private View mFooter;
    /**
     * True for a first-level page. False when the intent carries a section, which turns off
     * loading, the header, hot words and the three-result cap.
     */
    private boolean mIsNeedLoad = true;
    private HotWordFragment mFragment;
    private RelativeLayout mRlHotWord;
    /**
     * Entry point, reported in every BI event and passed on to second-level pages and network
     * search.
     */
    private int mFrom = Constants.FROM_RALNOTOR;
    public static final String SEPARATOR = ",";
    /**
     * Set to 1 by assembleIntent for pages opened from a first-level page; only biForCancel reads
     * it, to choose the reported level.
     */
    private int mParent = 2;
    private PositionComparator mPositionComparator;
    private static final String TYPE_GROUP = "group";
    private static final String TYPE_USER = "user";
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_search_activity_local_search);
        // initView registers the TextWatcher before initIntentData sets the initial text, so that
        // text goes through afterTextChanged; loading starts only after intent data has decided
        // whether it is needed.
        initView();
        initIntentData();
        loadData();
        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().addObserver(this);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(this.accountChangeListener);
    }

    /**
     * Header and footer are added before setAdapter, which ListView on older Android versions
     * requires; the header is only added at the first level.
     */
    private void initListView() {
        // 首层搜索页添加顶部布局
        if (mIsNeedLoad) {
            mListView.addHeaderView(mHeader);
        }
        // 添加底部的网络搜索布局
        mListView.addFooterView(mFooter);
        // No expand indicator is drawn; groups are kept expanded by refreshListView instead.
        mListView.setGroupIndicator(null);
        mAdapter = new LocalSearchExpandableAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Both loaders run in parallel on the shared executor, so contacts and groups can finish in
     * either order; the handle*LoadFinished methods re-sort mListTemp to cope with either.
     */
    private void loadData() {
        if (mIsNeedLoad) {
            //加载联系人
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadContactData();
                }
            });
            //加载群组
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadGroupData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, pairing each add with a remove.
        ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().deleteObserver(LocalSearchActivity.this);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(this.accountChangeListener);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are inflated without a parent because the list view attaches them
        // itself through addHeaderView and addFooterView.
        mHeader = inflater.inflate(R.layout.cc_search_for_class_header, null);

        mFooter = inflater.inflate(R.layout.cc_search_for_class_footer, null);
        mRlFooter = (RelativeLayout) mFooter.findViewById(R.id.rl_footer);
        mRlFooterClick = (RelativeLayout) mFooter.findViewById(R.id.rl_footer_click);
        mTextForInternet = (TextView) mFooter.findViewById(R.id.text_complex_search_content);
        mImageEnd = (ImageView) mFooter.findViewById(R.id.image_end);

        mListView = (ExpandableListView) findViewById(R.id.local_search_listView);
        mRelative = (RelativeLayout) findViewById(R.id.rl_content);
        mRlHotWord = (RelativeLayout) findViewById(R.id.rl_hot_word);

        mEditText = (EditText) findViewById(R.id.local_search_edit);
        mImageBack = (ImageView) findViewById(R.id.local_search_back_image);
        mTextCancel = (TextView) findViewById(R.id.local_search_cancel_text);
        mTextClear = (TextView) findViewById(R.id.local_search_clear_text);
        mProgressBar = (ProgressBar) findViewById(R.id.local_search_progress);

        mRlFooterClick.setOnClickListener(this);
        mRelative.setOnClickListener(this);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mListView.setOnTouchListener(this);
        mTextCancel.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        mListView.setOnGroupExpandListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fires on the IME search action (keyEvent null) or on an Enter key-down; the
                // key-up half of Enter is filtered out so one press acts once. Returning true
                // consumes every event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 本地无结果时进入网络搜索
                    if (!TextUtils.isEmpty(mFilter) && mList.size() < 1) {
                        // Example: a query with no match in either section leaves mList empty, so
                        // Enter opens network search and reports it; with any local match Enter
                        // does nothing.
                        goComplexSearchActivity();
                        biForSearch();
                    }
                }
                return true;
            }
        });
    }

    /**
     * A parcelable section under KEY_DATA marks a second-level page: both flags are set at once
     * because nothing will be loaded, and that section becomes the only source in mListTemp.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getIntExtra("from", Constants.FROM_RALNOTOR);
            mParent = intent.getIntExtra("parent", 2);

            // getStringExtra returns null when the extra is absent, so mFilter can be null here
            // until the text changes.
            mFilter = intent.getStringExtra("filter");
            mType = intent.getStringExtra("type");
            ContactVo contactVo = intent.getParcelableExtra(KEY_DATA);
            if (contactVo != null) {
                mIsNeedLoad = false;
                mContactFlag = true;
                mGroupFlag = true;
                mListTemp.add(contactVo);
                mImageBack.setVisibility(View.VISIBLE);
            } else {
                mImageBack.setVisibility(View.GONE);
            }
        }
        // Hot words exist only at the first level; commitAllowingStateLoss keeps the commit from
        // throwing if the activity state was already saved.
        if (mIsNeedLoad) {
            mFragment = new HotWordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", mFrom);
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_hot_word, mFragment).commitAllowingStateLoss();
        }
        // Must run after mIsNeedLoad is known, since it decides the header, and before setText
        // below: setText triggers afterTextChanged, which at the second level matches at once and
        // expands groups of the list view.
        initListView();
        mEditText.setHint(getHint());
        if (!TextUtils.isEmpty(mFilter)) {
            mEditText.setText(mFilter);
            mEditText.setSelection(mFilter.length());
        }
        // Only the first level takes focus and reports the search-bar entry; a second-level page
        // opens with the passed text already applied.
        if (mIsNeedLoad) {
            mEditText.requestFocus();
            biForCollectEntry();
        }
    }

    /**
     * mType comes from getType in the page that opened this one; a first-level page has no type
     * and gets the general hint.
     */
    private String getHint() {
        String s;
        if (TYPE_USER.equals(mType)) {
            s = getString(R.string.cc_search_local_search_edit_hint_for_user);
        } else if (TYPE_GROUP.equals(mType)) {
            s = getString(R.string.cc_search_edit_hint_for_group);
        } else {
            s = getString(R.string.cc_search_local_search_edit_hint);
        }
        return s;
    }

    // 缓存中没有联系人时重新获取关注列表
    private void getContactDataRecycledBySystem() {
        ProxyCallBack<List<ContactVo>> callBack = new ProxyCallBack<List<ContactVo>>() {

            @Override
            public void onSuccess(List<ContactVo> vos) {
                loadContactDataByDatabaseDirectly(vos);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                mHandler.sendEmptyMessage(REFRESH_CONTACT);
            }
        };
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getBuddyProxy().getFollowList(callBack);
            }
        });
    }

    /**
     * The comparator is created once and reused. Any exception from Collections.sort is printed
     * and the list keeps whatever order it has, so loading still completes.
     */
    private void sort(List<BuddyVo> buddylist) {
        if (mComparator == null) {
            mComparator = new BuddyComparator();
        }
        try {
            Collections.sort(buddylist, mComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从缓存中获取联系人
    private void loadContactData() {
        // The cache is asked first; a null or empty answer falls back to the buddy proxy.
        List<ContactVo> list = ProxyFactory.getInstance().getCacheProxy().getFollowList(null);
        if (list != null && list.size() >= 1) {
            assembleData(list);
        } else {
            getContactDataRecycledBySystem();
        }
    }

    private void loadContactDataByDatabaseDirectly(List<ContactVo> list) {
        if (list != null && list.size() > 0) {
            assembleData(list);
        } else {
            mHandler.sendEmptyMessage(REFRESH_CONTACT);
        }
    }

    /**
     * Flattens every sub-list into one sorted BuddyVo list under a single contacts section with
     * group index 1; for example, sub-lists of 3 and 5 buddies become one section of 8. Then it
     * signals completion.
     */
    private void assembleData(List<ContactVo> list) {
        mContactVo = new ContactVo();
        mContactVo.setGroupIndex(1);
        mContactVo.setGroupName(getString(R.string.cc_search_local_search_contacts));

        List<BuddyVo> totalList = new ArrayList<BuddyVo>();
        for (ContactVo contactVo : list) {
            totalList.addAll(contactVo.getList());
        }
        sort(totalList);
        mContactVo.setList(totalList);
        mHandler.sendEmptyMessage(REFRESH_CONTACT);
    }

    /**
     * Each group becomes a BuddyVo so groups share the adapter and matching code with contacts;
     * the group id is narrowed to int to fill buddyId. REFRESH_GROUP is sent even with no groups,
     * leaving mGroupContactVo null.
     */
    private void loadGroupData() {
        List<GroupVo> groupList = ProxyFactory.getInstance().getGroupProxy().listAllGroup();
        if (groupList != null && groupList.size() > 0) {
            mGroupContactVo = new ContactVo();
            mGroupContactVo.setGroupIndex(2);
            mGroupContactVo.setGroupName(getString(R.string.cc_search_address_book_group));

            List<BuddyVo> list = new ArrayList<BuddyVo>();
            for (GroupVo vo : groupList) {
                BuddyVo buddyVo = new BuddyVo();
                buddyVo.setBuddyId((int) vo.getGroupId());
                buddyVo.setNickName(vo.getGroupName());
                buddyVo.setAvatar(vo.getGroupAvatar());
                buddyVo.setCharge(vo.isCharge());
                // 拼音、昵称、群号拼接，用于搜索匹配
                if (!TextUtils.isEmpty(vo.getGroupName())) {
                    // The match key is pinyin, name and group id joined by SEPARATOR, so the
                    // contains check in matchingFilter finds a group by any of them; typing digits
                    // of the group id matches through the last part. A nameless group gets an
                    // empty key.
                    String string = PinYin4JUtils.getPinYin(vo.getGroupName());
                    StringBuffer buffer = new StringBuffer(string);
                    buffer.append(SEPARATOR).append(buddyVo.getNickName())
                            .append(SEPARATOR).append(vo.getGroupId());
                    buddyVo.setPinyin(buffer.toString());
                } else {
                    buddyVo.setPinyin("");
                }
                list.add(buddyVo);
            }
            sort(list);
            mGroupContactVo.setList(list);
        }
        mHandler.sendEmptyMessage(REFRESH_GROUP);
    }

    /**
     * True only after both loaders have reported through mHandler, or from the start at the second
     * level.
     */
    private boolean isDataFinished() {
        return mContactFlag && mGroupFlag;
    }

    /**
     * Expands every group in mList so all results show at once, since onGroupClick stops groups
     * from collapsing, then tells the adapter to redraw.
     */
    private void refreshListView() {
        int groupNumber = mList.size();
        for (int i = 0; i < groupNumber; i++) {
            mListView.expandGroup(i);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after each loader reports; it acts only when both are done and then applies the text
     * typed while loading, which afterTextChanged skipped.
     */
    private void goToMatching() {
        if (isDataFinished()) {
            mProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mFilter)) {
                matchingFilter();
            }
        }
    }

    /**
     * The token is null when the edit box is not attached to a window; then nothing is hidden.
     */
    private void hideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
    }

    /**
     * Asks the group proxy whether the group can be opened and acts on the numeric authority:
     * not-found shows a toast and stops, one value opens the group's material web page, and any
     * other value opens the group. Each failure code shows its own toast.
     */
    private void checkGroupAuthority(final int groupId) {
        ProxyCallBack<Integer> callBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer authority) {
                if (authority == 2) {
                    //群不存在
                    ToastUtils.makeText(LocalSearchActivity.this, LocalSearchActivity.this.getString(R.string.cc_search_group_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (authority == 18) {
                    //未开通教室
                    CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                    if (router != null) {
                        router.gotoGroupMaterialWebActivity(LocalSearchActivity.this, groupId);
                    }
                } else {
                    // 进入群聊
                    gotoGroup(groupId);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (code == -20001) {
                    ToastUtils.makeText(LocalSearchActivity.this, LocalSearchActivity.this.getString(R.string.logic_network_error), Toast.LENGTH_SHORT).show();
                } else if (code == -200) {
                    //平台繁忙
                    ToastUtils.makeText(LocalSearchActivity.this, LocalSearchActivity.this.getString(R.string.cc_search_error_try_later), Toast.LENGTH_SHORT).show();
                } else if (code == -10002) {
                    //不符合条件
                    ToastUtils.makeText(LocalSearchActivity.this, LocalSearchActivity.this.getString(R.string.cc_search_action_fail_tip), Toast.LENGTH_SHORT).show();
                } else {
                    //请求参数有错误
                    ToastUtils.makeText(LocalSearchActivity.this, LocalSearchActivity.this.getString(R.string.cc_search_scheme_error_right_testing), Toast.LENGTH_SHORT).show();
                }
            }
        };
        //检查入群权限
        final ProxyCallBack proxyCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
        // The callback is wrapped by ThreadTransformUtils before the request receives it; its
        // branches show toasts and start activities.
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup(groupId, proxyCallBack);
    }

    /**
     * If no CCLiveRouter service is registered the tap only hides the keyboard.
     */
    private void gotoGroup(long groupId) {
        hideSoftInput(mEditText.getWindowToken());
        CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (router != null) {
            router.gotoGroupOpenPrepareActivity(this, groupId);
        }
    }

    /**
     * Used by the back image and by cancel-search notifications; the exit animation helper runs
     * after finish().
     */
    private void back() {
        hideSoftInput(mEditText.getWindowToken());
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    // 跳转网络搜索界面
    private void goComplexSearchActivity() {
        hideSoftInput(mEditText.getWindowToken());
        new CCSearchRouterImpl().goComplexSearchActivity(this, mFilter, mFrom, 1);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by clicked view id; taps on the content area only hide the keyboard.
        int id = view.getId();
        if (id == R.id.local_search_back_image) {
            back();
        } else if (id == R.id.rl_content) {
            hideSoftInput(mEditText.getWindowToken());
        } else if (id == R.id.rl_footer_click) {
            // 增加网络搜索点击bi
            goComplexSearchActivity();
            biComplexSearch();
        } else if (id == R.id.go_group_prompt_text) {
            sendBIReportofPrompt("click_searchnumber_entergroup");
        } else if (id == R.id.local_search_clear_text) {
            // Focus and keyboard come first, then setText(""), whose afterTextChanged clears the
            // results and restores hot words when the fragment is displayed.
            mEditText.requestFocus();
            showSoftInput();
            mEditText.setText("");
            mFilter = "";
        } else if (id == R.id.local_search_cancel_text) {
            // Notifies the shared cancel observable that every LocalSearchActivity registers with
            // in onCreate; update() answers a notification by calling back().
            ProxyFactory.getInstance().getUINotifyProxy().getCancelSearchObservableInstance().notifyObservers();
            // 增加bi:搜索栏取消点击
            biForCancel();
        }
    }

    /**
     * Only a section flagged hasMore, meaning more than three matches at the first level, reacts:
     * it opens a second-level page for that section and reports which one. Returning true in every
     * case keeps the list from collapsing the group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
        if (mList.get(position).hasMore()) {
            // assembleIntent looks the section up in mListTemp by group index, so the new page
            // gets the full unfiltered section, not the three-row copy in mList.
            assembleIntent(new Intent(), mList.get(position).getGroupIndex());
            if (mList.get(position).getGroupIndex() == 1) {
                biForSearchMore("contactmore");
            } else if (mList.get(position).getGroupIndex() == 2) {
                biForSearchMore("groupmore");
            } else {
                biForSearchMore("");
            }
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        int index = mList.get(groupPosition).getGroupIndex();
        BuddyVo buddyVo = mList.get(groupPosition).getList().get(childPosition);
        int sort = childPosition + 1;
        if (index == 1) {
            CCLiveRouter service = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
            if (service != null) {
                service.gotoUserChatActivity(this, buddyVo.getBuddyId(), MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
            }
            String classification = "contact";
            // A second-level page reports the same click with the "more" classification.
            if (!mIsNeedLoad) {
                classification = "contactmore";
            }
            biForSearchResult(buddyVo.getBuddyId(), sort, classification);
        } else if (index == 2) {
            checkGroupAuthority(buddyVo.getBuddyId());
            String classification = "group";
            if (!mIsNeedLoad) {
                classification = "groupmore";
            }
            biForSearchResult(buddyVo.getBuddyId(), sort, classification);
        }
        return true;
    }

    /**
     * Puts the subject id, widened to long, with domain and category into the intent, then starts
     * cls with the right slide-in animation.
     */
    private void assembleIntent(Intent intent, int subject, int domain, int category, Class<?> cls) {
        intent.putExtra("extra_subject_id", (long) subject);
        intent.putExtra("extra_subject_domain", domain);
        intent.putExtra("extra_category", category);
        intent.setClass(this, cls);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Builds the second-level intent from the section in mListTemp with this index, trimmed by
     * getContact, plus the current text and its type. If no section matches, only from and parent
     * are set, and without KEY_DATA the new page behaves as a first-level page.
     */
    private void assembleIntent(Intent intent, int index) {
        String filter = mEditText.getText().toString();
        for (ContactVo vo : mListTemp) {
            if (vo != null && vo.getGroupIndex() == index) {
                intent.putExtra(KEY_DATA, getContact(vo));
                intent.putExtra("filter", filter);
                intent.putExtra("type", getType(index));
                break;
            }
        }
        intent.setClass(this, LocalSearchActivity.class);
        intent.putExtra("from", mFrom);
        // 标记来自上一层搜索页
        intent.putExtra("parent", 1);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * A section larger than 2800 entries is copied into a new ContactVo with the same metadata and
     * only its first 2800 buddies, taken as a subList view of the original list. For example, 3000
     * contacts are passed as 2800, so the last 200 cannot be found on the next page.
     */
    private ContactVo getContact(ContactVo vo) {
        if (vo != null && vo.getList() != null && vo.getList().size() > 2800) {
            ContactVo contactVo = new ContactVo();
            contactVo.setList(vo.getList().subList(0, 2800));
            contactVo.setGroupId(vo.getGroupId());
            contactVo.setGroupIndex(vo.getGroupIndex());
            contactVo.setGroupName(vo.getGroupName());
            contactVo.setGroupNumber(vo.getGroupNumber());
            contactVo.setGroupType(vo.getGroupType());
            contactVo.setOnLineNumber(vo.getOnLineNumber());
            contactVo.setIsExpanded(vo.isExpanded());
            return contactVo;
        }
        return vo;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // Only the contacts section (index 1) refreshes avatars, for the children the adapter
        // reports in this group; an empty group makes no request.
        if (mList.get(groupPosition).getGroupIndex() == 1) {
            int groupCount = mAdapter.getChildrenCount(groupPosition);
            List<BuddyVo> urlList = new ArrayList<BuddyVo>();
            for (int i = 0; i < groupCount; i++) {
                BuddyVo buddyVo = (BuddyVo) mAdapter.getChild(groupPosition, i);
                urlList.add(buddyVo);
            }
            if (urlList.size() == 0) {
                return;
            }
            getBuddyHeadList(urlList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Runs for typing, for the initial setText in initIntentData and for the clear button.
     * Non-empty text hides hot words and shows the network-search footer at the first level or the
     * end image at the second; empty text restores hot words only when the fragment reports it is
     * displayed.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        mFilter = editable.toString();
        if (!TextUtils.isEmpty(mFilter)) {
            // 当有editText 输入时，移除热词
            if (mIsNeedLoad) {
                mRlFooter.setVisibility(View.VISIBLE);
                mImageEnd.setVisibility(View.GONE);
            } else {
                mRlFooter.setVisibility(View.GONE);
                mImageEnd.setVisibility(View.VISIBLE);
            }
            mTextForInternet.setText(mFilter);
            mTextClear.setVisibility(View.VISIBLE);
            mRlHotWord.setVisibility(View.GONE);
        } else {
            // searchBox 内容为空的时候，应该显示热词，隐藏网络搜索部分。
            if (mIsNeedLoad && mFragment != null && mFragment.isDisplay()) {
                mRlHotWord.setVisibility(View.VISIBLE);
            } else {
                mRlHotWord.setVisibility(View.GONE);
            }
            mTextClear.setVisibility(View.GONE);
            mRlFooter.setVisibility(View.GONE);
            mImageEnd.setVisibility(View.GONE);
            mTextForInternet.setText("");
        }
        // While loading, only the spinner reflects the text and goToMatching applies the latest
        // mFilter later. After loading, empty text empties mList so no old results stay on screen.
        if (!isDataFinished()) {
            if (!TextUtils.isEmpty(mFilter)) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mFilter)) {
                matchingFilter();
            } else {
                mList.clear();
                refreshListView();
            }
        }
    }

    /**
     * Builds a fresh list of sections whose entries contain the lowercased, trimmed query in
     * pinyin or remark pinyin, drops sections without matches and swaps the result into mList. At
     * the first level a section keeps three matches; a fourth sets hasMore and ends the scan. Five
     * contact matches give three rows and a "more" header; exactly three give no header.
     */
    private void matchingFilter() {
        List<ContactVo> finalList = new ArrayList<ContactVo>();
        for (int i = 0, size = mListTemp.size(); i < size; i++) {
            boolean result = false;
            if (mListTemp.get(i) != null && mListTemp.get(i).getList() != null) {
                List<BuddyVo> list = new ArrayList<BuddyVo>();
                for (int j = 0, length = mListTemp.get(i).getList().size(); j < length; j++) {
                    BuddyVo buddyVo = mListTemp.get(i).getList().get(j);
                    // 不匹配分隔符和空白关键字
                    if (!",".equals(mFilter) && !TextUtils.isEmpty(mFilter.trim())) {
                        if ((buddyVo.getPinyin() != null && buddyVo.getPinyin().contains(mFilter.toLowerCase().trim())) ||
                                (buddyVo.getRemarkPinyin() != null && buddyVo.getRemarkPinyin().contains(mFilter.toLowerCase().trim()))) {
                            // size <= 2 admits the first, second and third match, at sizes 0, 1
                            // and 2 before adding.
                            if (!mIsNeedLoad || list.size() <= 2) {
                                list.add(buddyVo);
                            } else {
                                result = true;
                                break;
                            }
                        }
                    }
                }
                if (list.size() > 0) {
                    ContactVo contactVo = new ContactVo();
                    contactVo.setHasMore(result);
                    contactVo.setGroupIndex(mListTemp.get(i).getGroupIndex());
                    contactVo.setGroupName(mListTemp.get(i).getGroupName());
                    contactVo.setList(list);
                    finalList.add(contactVo);
                }
            }
        }
        // Refilled in place because the adapter holds this list object.
        mList.clear();
        mList.addAll(finalList);
        refreshListView();
    }

    /**
     * Orders sections by group index; as in sort, a failure is printed and the current order kept.
     */
    private void positionSort() {
        if (mPositionComparator == null) {
            mPositionComparator = new PositionComparator();
        }
        try {
            Collections.sort(mListTemp, mPositionComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler's thread. Contacts go in front, and sorting by group index restores the
     * order if groups were added first; the flag is set even when no contacts were found.
     */
    private void handleContactLoadFinished() {
        if (mContactVo != null) {
            mListTemp.add(0, mContactVo);
            if (mListTemp.size() > 1) {
                positionSort();
            }
        }
        mContactFlag = true;
        goToMatching();
    }

    /**
     * Groups are appended, then sorted by index so contacts stay first whichever loader finished
     * earlier.
     */
    private void handleGroupLoadFinished() {
        if (mGroupContactVo != null) {
            mListTemp.add(mGroupContactVo);
            if (mListTemp.size() > 1) {
                positionSort();
            }
        }
        mGroupFlag = true;
        goToMatching();
    }

    /**
     * Any cancel notification closes this page through back(); the arguments are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        back();
    }

    /**
     * Hides the keyboard on the first touch of the list; returning false lets the list still
     * scroll and handle clicks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput(mEditText.getWindowToken());
        }
        return false;
    }

    /**
     * Lowest-priority account listener that finishes this page when the account is no longer a
     * registered user.
     */
    private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                LocalSearchActivity.this.finish();
            }
        }

    };

    /**
     * Sorts sections by group index ascending, contacts (1) before groups (2); subtraction of
     * these small indexes cannot overflow.
     */
    private class PositionComparator implements Comparator<ContactVo> {
        public int compare(ContactVo lhs, ContactVo rhs) {
            return lhs.getGroupIndex() - rhs.getGroupIndex();
        }
    }

    /**
     * Routes each completion message to its handler on the thread that owns the handler, where
     * mListTemp and the views are touched.
     */
    private class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CONTACT:
                    handleContactLoadFinished();
                    break;
                case REFRESH_GROUP:
                    handleGroupLoadFinished();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests small head info by buddy id, copies each returned avatar URL onto every BuddyVo
     * with the same id and redraws the adapter. A null or empty reply and a failure change
     * nothing; the matching is a nested loop over reply and request.
     */
    private void getBuddyHeadList(final List<BuddyVo> buddyVos) {
        if (buddyVos == null || buddyVos.size() == 0) {
            return;
        }
        List<Integer> idList = buildBuddyIdList(buddyVos);
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(idList, new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onSuccess(List<UserHeadInfoVo> list) {
                if (list != null && list.size() != 0) {
                    for (UserHeadInfoVo infoVo : list) {
                        for (BuddyVo buddyVo : buddyVos) {
                            if (infoVo.getUserId() == buddyVo.getBuddyId()) {
                                buddyVo.setAvatar(infoVo.getAvatarUrl());
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {

            }
        });
    }

    /**
     * Returns null for empty input; its only caller returns before calling it in that case, so the
     * proxy always receives a list.
     */
    private List<Integer> buildBuddyIdList(List<BuddyVo> buddyVos) {
        if (buddyVos == null || buddyVos.size() == 0) {
            return null;
        }
        List<Integer> idList = new ArrayList<Integer>();
        for (int i = 0; i < buddyVos.size(); i++) {
            idList.add(buddyVos.get(i).getBuddyId());
        }
        return idList;
    }

    /**
     * Reports the current query as "number" with the fixed UI label under the given event mark.
     */
    private void sendBIReportofPrompt(String mark) {

        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("number", mFilter);
        biParams.put("UI", "ralnotor");
        BIReportUtils.onEvent(this, mark, biParams);
    }

    /**
     * Maps the entry point to the position label that every BI event below sends.
     */
    private String getSearchFrom() {
        // mFrom defaults to 2, so reports without a "from" extra use "RalnoTor". Unknown values give
        // an empty string.
        switch (mFrom) {
            case Constants.FROM_RALNOTOR:
                return "RalnoTor";
            case Constants.FROM_CONTACT:
                return "contact";
            case Constants.FROM_RALNOTOR_ADD:
                return "add_cc";
            case Constants.FROM_CONTACT_ADD:
                return "add_contact";
            case Constants.FROM_DISCOVERY:
                return "find";
            default:
                return "";
        }
    }

    /**
     * Sent when Enter starts network search after an empty local result; type is "local" here
     * while the result and entry events use "offline".
     */
    private void biForSearch() {
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("keyword", TextUtils.isEmpty(mFilter) ? ""
                : mFilter);
        biParams.put("position", getSearchFrom());
        biParams.put("type", "local");
        biParams.put("source", "android");
        BIReportUtils.onEvent(
                this,
                "searchbutton_enter", biParams);
    }

    /**
     * 增加bi搜索栏触发点击bi:
     */
    private void biForCollectEntry() {
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("position", getSearchFrom());
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("type", "offline");
        biParams.put("source", "android");
        BIReportUtils.onEvent(this,
                "searchbar_click", biParams);
    }

    /**
     * 增加bi网页搜索点击bi:
     */
    private void biComplexSearch() {
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("position", getSearchFrom());
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("keyword", TextUtils.isEmpty(mFilter) ? ""
                : mFilter);
        biParams.put("source", "android");
        BIReportUtils.onEvent(
                this,
                "searchbutton_click",
                biParams);
    }

    /**
     * 增加bi搜索栏取消点击bi:
     */
    private void biForCancel() {
        // 层级
        String level = "1";
        if (mParent == 1) {
            // 离开的是第二层级
            level = "2";
        }
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("position", getSearchFrom());
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("keyword", TextUtils.isEmpty(mFilter) ? ""
                : mFilter);
        biParams.put("level", level);
        biParams.put("action", "cancel");
        biParams.put("source", "android");
        BIReportUtils.onEvent(this,
                "searchbarcancel_click", biParams);
    }

    /**
     * 增加bi搜索更多点击bi:
     */
    private void biForSearchMore(String classification) {
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("position", getSearchFrom());
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("type", "offline");
        biParams.put("classification", classification);
        biParams.put("source", "android");
        BIReportUtils.onEvent(this,
                "searchresultmore_click", biParams);
    }

    /**
     * 增加bi搜索结果点击bi:
     */
    private void biForSearchResult(int contentId, int sort,
                                   String classification) {
        HashMap<String, Object> biParams = new HashMap<String, Object>();
        biParams.put("position", getSearchFrom());
        biParams.put("userid",
                CCAccountSDK.getInstance().getUserId());
        biParams.put("keyword", TextUtils.isEmpty(mFilter) ? ""
                : mFilter);
        biParams.put("contentid", contentId);
        biParams.put("sort", sort);
        biParams.put("type", "offline");
        biParams.put("classification", classification);
        biParams.put("source", "android");
        BIReportUtils.onEvent(this,
                "searchresult_click", biParams);
    }

    /**
     * Maps a group index to the type string a second-level page uses to pick its hint; any other
     * index gives an empty type and the default hint.
     */
    private String getType(int index) {
        if (index == 1) {
            return TYPE_USER;
        } else if (index == 2) {
            return TYPE_GROUP;
        } else {
            return "";
        }
    }
}
