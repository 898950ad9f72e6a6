/*
 * Runs an offline search over the user's followed contacts and joined groups, shows the hits in an
 * expandable list, and sends a query with no local hits on to an invitation-code check, a complex
 * search or a web search. onCreateView starts background loads chosen by mSearchType. Each load
 * builds one ContactVo section and posts REFRESH_CONTACT or REFRESH_GROUP to SearchHandler, which
 * adds the section to mListTemp, orders sections by group index and sets a completion flag. The
 * host passes typed text to afterTextChanged. Once the required flags are set, matchingFilter
 * copies a few hits per section into mList, which the adapter shows. Result clicks open a chat, a
 * group or a full "more" page, and most actions send BI events tagged with getSearchFrom.
 */
package com.quavivik.ralnotor.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.adapter.LocalSearchExpandableAdapter;
import com.quavivik.ralnotor.search.compare.BuddyComparator;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.config.SearchConfigManager;
import com.quavivik.ralnotor.search.router.CCSearchRouterImpl;
import com.quavivik.ralnotor.search.util.CharacterUtil;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocalSearchFragment extends AbstractFragment implements View.OnClickListener, View.OnTouchListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {


    /**
     * Message codes that SearchHandler dispatches. The contact loader posts one and the group
     * loader posts the other, each once its section is built or known to be empty.
     */
    private static final int REFRESH_CONTACT = 1;
    private static final int REFRESH_GROUP = 2;

    private static final String KEY_DATA = "data";

    private static final String TYPE_USER = "user";
    private static final String TYPE_GROUP = "group";

    private ExpandableListView mListView;
    private LocalSearchExpandableAdapter mAdapter;
    /**
     * Filtered sections that are on screen. The adapter gets this same list object in initView, so
     * it is changed in place with clear and addAll and is never reassigned.
     */
    private List<ContactVo> mList = new ArrayList<>();
    /**
     * Full unfiltered sections, at most one contact section (index 1) and one group section (index
     * 2), kept in ascending group-index order by positionSort. Only SearchHandler adds to it, and
     * matchingFilter and assembleIntent read from it.
     */
    private List<ContactVo> mListTemp = new ArrayList<>();
    private View mFooter;
    private View mHeader;
    private RelativeLayout mRlFooter;
    private RelativeLayout mRlHeader;
    private RelativeLayout mRlFooterClick;
    private TextView mTextForInternet;
    private RelativeLayout mRelative;
    private ContactVo mContactVo;
    /**
     * Current query text, set only by afterTextChanged. It starts empty, so no matching runs until
     * the host reports input.
     */
    private String mFilter = "";
    private ProgressBar mProgressBar;

    /**
     * Handler created when the fragment is constructed. Its messages run on the thread whose
     * looper it took, which makes the two loaders' results get merged one at a time.
     */
    private SearchHandler mHandler = new SearchHandler();
    /**
     * Completion flags, each set once when its section has been handled, whether or not it has
     * data. They are never cleared, so after both are set every keystroke matches at once.
     */
    private boolean mContactFlag;
    private boolean mGroupFlag;
    /**
     * Reporting source code mapped to a label by getSearchFrom; 2 maps to "RalnoTor".
     */
    private int mFrom = Constants.FROM_RALNOTOR;
    private OnSearchListener onSearchListener;
    private PositionComparator mPositionComparator;
    private BuddyComparator mComparator;
    public static final int SEARCH_TYPE_ALL = 1; //搜索类型-全部
    public static final int SEARCH_TYPE_FOCUS = 2; //搜索类型-只搜索联系人
    public static final int SEARCH_TYPE_GROUP = 3; //搜索类型-只搜索群
    private ContactVo mGroupContactVo;
    public static final String TYPE_MORE = "more";
    /**
     * Read by loadData and isDataFinished. setSearchType must run before onCreateView to change
     * which sections load.
     */
    public int mSearchType = SEARCH_TYPE_ALL;
    public static final String SEPARATOR = ",";

    /**
     * Cap used by matchingFilter: a section keeps AMOUNT + 1 = 3 hits, and the next hit is
     * replaced by a "more" row. With 5 hits the section shows 3 items plus "more", and with 3 hits
     * it shows just those 3.
     */
    private static final int AMOUNT = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated with no parent so they can be attached to the list as
        // header and footer views.
        View root = inflater.inflate(R.layout.cc_search_fragment_local_search, container, false);
        mHeader = inflater.inflate(R.layout.cc_search_for_class_header, null);
        mFooter = inflater.inflate(R.layout.cc_search_for_class_footer, null);
        // Order matters: initArguments sets mFrom before initView reports the entry event with
        // getSearchFrom, and the views exist before loadData's results reach the handler, which
        // touches mProgressBar and mListView.
        initArguments();
        initView(root);
        loadData();
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that later clicks and callbacks no longer reach the host once the view is
        // gone. Every use checks for null.
        onSearchListener = null;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    /**
     * Called by the host, for example on a search action. It falls through to the invitation-code
     * or remote search only when there is a query and no local section matched.
     */
    public void filterInvitationCodeAndComplexSearch() {
        if (!TextUtils.isEmpty(mFilter) && mList.size() < 1) {
            invitationCodeAndComplexSearch();
        }
    }

    /**
     * 校验是否是邀请码并进行复杂搜索
     */
    private void invitationCodeAndComplexSearch() {
        // Shared escape path for the footer click and for filterInvitationCodeAndComplexSearch. A
        // code extracted from the query wins. Otherwise user version 1 opens the complex search
        // and logs two events, and any other version opens the web search and saves history, but
        // only when a network is present.
        if (onSearchListener != null) {
            onSearchListener.hideSoftInput();
        }
        String invitationCode = ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeByRule(mFilter);
        if (!TextUtils.isEmpty(invitationCode)) {
            ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeInfo(invitationCode, "search1");
        } else {
            if (SearchConfigManager.getInstance().getUserVersion(getActivity()) == 1) {
                goComplexSearchActivity();
                biForSearch();
                biForSearchClick();
            } else {
                if (hasNetwork()) {
                    goWebSearchActivity(mFilter);
                    // goWebSearchActivity and insertSearchHistory each run isValidFilter on their
                    // own, so a rejected one-character query is neither searched nor stored.
                    insertSearchHistory(mFilter);
                }
            }
        }
    }


    public void setFrom(int from) {
        mFrom = from;
    }

    private void initArguments() {
        if (getArguments() != null) {
            // A "from" argument overrides any value passed earlier through setFrom. When the key
            // is missing it falls back to FROM_RALNOTOR.
            mFrom = getArguments().getInt("from", Constants.FROM_RALNOTOR);
        }
    }

    private void initView(View rootView) {
        mRlHeader = (RelativeLayout) mHeader.findViewById(R.id.rl_search_header);
        mRlFooter = (RelativeLayout) mFooter.findViewById(R.id.rl_footer);
        mRlFooterClick = (RelativeLayout) mFooter.findViewById(R.id.rl_footer_click);
        mTextForInternet = (TextView) mFooter.findViewById(R.id.text_complex_search_content);

        mListView = (ExpandableListView) rootView.findViewById(R.id.local_search_listView);
        mRelative = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.local_search_progress);
        // The adapter holds mList itself. It must be created before setAdapter and before any
        // refresh calls notifyDataSetChanged.
        mAdapter = new LocalSearchExpandableAdapter(getActivity(), mList);
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooter);
        // No expand arrow is drawn. Groups stay open because refreshListView expands all of them
        // and onGroupClick consumes group taps.
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mRlFooterClick.setOnClickListener(this);
        mRelative.setOnClickListener(this);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mListView.setOnTouchListener(this);
        mListView.setOnGroupExpandListener(this);
        biForCollectEntry();
    }

    /**
     * Contacts and groups load as separate executor tasks, so they can finish in either order.
     * SearchHandler and positionSort restore the section order. A search type other than the three
     * constants loads nothing, and isDataFinished then stays false.
     */
    private void loadData() {
        if (mSearchType == SEARCH_TYPE_ALL) {
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadContactData();
                    } catch (Exception e) {
                        // Exceptions from the loader are printed and dropped. No refresh message
                        // is sent from this path.
                        e.printStackTrace();
                    }
                }
            });
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadGroupData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mSearchType == SEARCH_TYPE_FOCUS) {
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadContactData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mSearchType == SEARCH_TYPE_GROUP) {
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadGroupData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fallback used when the cached follow list is empty: it asks the buddy proxy for the list on
     * the executor. A failure still posts REFRESH_CONTACT so the contact flag is set, with
     * mContactVo left unset and no contact section added.
     */
    private void getContactDataRecycledBySystem() {
        ProxyCallBack<List<ContactVo>> callback = new ProxyCallBack<List<ContactVo>>() {
            @Override
            public void onSuccess(final List<ContactVo> list) {
                try {
                    loadContactDataByDatabaseDirectly(list);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


            @Override
            public void onFailure(Integer errCode, String message) {
                mHandler.sendEmptyMessage(REFRESH_CONTACT);
            }
        };
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getBuddyProxy().getFollowList(callback);
            }
        });
    }

    /**
     * The comparator is created on first use and shared by the contact and group loads. A sort
     * that throws is printed, and the list keeps whatever order it has.
     */
    private void sort(List<BuddyVo> list) {
        if (mComparator == null) {
            mComparator = new BuddyComparator();
        }
        try {
            Collections.sort(list, mComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadContactData() {
        // Runs on an executor thread. A null or empty cache result sends the load to
        // getContactDataRecycledBySystem instead.
        List<ContactVo> list = ProxyFactory.getInstance().getCacheProxy().getFollowList(null);
        if (list == null || list.size() < 1) {
            getContactDataRecycledBySystem();
        } else {
            assembleData(list);
        }
    }

    /**
     * Success path of the proxy fallback. An empty result still posts REFRESH_CONTACT, so the
     * completion flag is set even with no contacts.
     */
    private void loadContactDataByDatabaseDirectly(List<ContactVo> list) {
        if (list == null || list.size() <= 0) {
            mHandler.sendEmptyMessage(REFRESH_CONTACT);
        } else {
            assembleData(list);
        }

    }

    /**
     * Flattens the buddies of every followed ContactVo into one "my focus" section, sorts them
     * with BuddyComparator, and then signals the handler. mContactVo is written on the worker
     * thread before the message is sent and is read by the handler afterwards.
     */
    private void assembleData(List<ContactVo> list) {
        mContactVo = new ContactVo();
        // 1: 关注分组
        mContactVo.setGroupIndex(1);
        mContactVo.setGroupName(getString(R.string.cc_search_my_focus));
        List<BuddyVo> buddyVos = new ArrayList<>();
        for (ContactVo contactVo : list) {
            buddyVos.addAll(contactVo.getList());
        }
        sort(buddyVos);
        mContactVo.setList(buddyVos);

        mHandler.sendEmptyMessage(REFRESH_CONTACT);
    }

    /**
     * Turns every joined group into a BuddyVo so both sections share one row type and one matching
     * rule. The group id goes into buddyId through an int cast.
     */
    private void loadGroupData() {
        List<GroupVo> groupList = ProxyFactory.getInstance().getGroupProxy().listAllGroup();
        if (groupList != null && groupList.size() > 0) {

            mGroupContactVo = new ContactVo();
            // 2: 群分组
            mGroupContactVo.setGroupIndex(2);
            mGroupContactVo.setGroupName(getString(R.string.cc_search_address_book_group));
            List<BuddyVo> GroupVos = new ArrayList<>();


            for (GroupVo groupVo : groupList) {
                BuddyVo buddyVo = new BuddyVo();
                buddyVo.setBuddyId((int) groupVo.getGroupId());
                buddyVo.setNickName(groupVo.getGroupName());
                buddyVo.setAvatar(groupVo.getGroupAvatar());
                buddyVo.setCharge(groupVo.isCharge());
                if (!TextUtils.isEmpty(groupVo.getGroupName())) {
                    String type = PinYin4JUtils.getPinYin(groupVo.getGroupName());
                    // The search key joins pinyin, raw name and id with commas, for example
                    // "<pinyin>,Team,42" for group "Team" with id 42. A query of "42" or "Team"
                    // then also matches through the contains test in matchingFilter.
                    buddyVo.setPinyin(new StringBuffer(type).append(SEPARATOR)
                            .append(buddyVo.getNickName()).append(SEPARATOR).append(groupVo.getGroupId()).toString());
                } else {
                    // A nameless group gets an empty key. matchingFilter never tests an empty
                    // query, so such a group can never match.
                    buddyVo.setPinyin("");
                }
                GroupVos.add(buddyVo);
            }
            sort(GroupVos);
            mGroupContactVo.setList(GroupVos);

        }
        // Sent even when there are no groups, so the group flag is still set and isDataFinished
        // can become true.
        mHandler.sendEmptyMessage(REFRESH_GROUP);
    }

    /**
     * Returns true once every load that mSearchType started has been handled: both for
     * SEARCH_TYPE_ALL, one for the single-type searches, and never for any other value.
     */
    private boolean isDataFinished() {
        if (mSearchType == SEARCH_TYPE_ALL) {
            return (mContactFlag && mGroupFlag);
        } else if (mSearchType == SEARCH_TYPE_FOCUS) {
            return mContactFlag;
        } else if (mSearchType == SEARCH_TYPE_GROUP) {
            return mGroupFlag;
        }
        return false;
    }

    private void refreshListView() {
        // Every group is expanded again after each rebuild, because expansion state is lost as
        // sections come and go.
        for (int i = 0; i < mList.size(); i++) {
            mListView.expandGroup(i);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The no-result header shows only for a non-empty query with no matching section. An empty
        // query hides it.
        if (!TextUtils.isEmpty(mFilter) && mList.size() < 1) {
            mRlHeader.setVisibility(View.VISIBLE);
        } else {
            mRlHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each section is handled. It acts only when all required loads are done, so a
     * query typed during loading is matched once, with the latest mFilter. With an empty query,
     * only the spinner is hidden.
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
     * 检验是否有权限进入群组，有则打开，否则弹出提示
     */
    private void checkGroupAuthority(final int groupId) {
        // Success codes follow this file's own comments: 2 shows the group-not-found toast, 18
        // opens the group material web page, and any other value opens the group. Failure codes
        // pick a specific toast string, and unknown codes get a generic one.
        ProxyCallBack<Integer> checkCallback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
                if (errorCode == 2) {
                    // 群不存在
                    ToastUtils.makeText(LocalSearchFragment.this.getContext(), LocalSearchFragment.this.getString(R.string.cc_search_group_not_exist), Toast.LENGTH_SHORT).show();
                } else if (errorCode == 18) {
                    Activity activity = getActivity();
                    if (null == activity) {
                        return;
                    }

                    // Activity.isDestroyed exists only from API 17, so older devices rely on the
                    // isFinishing check alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                        return;
                    }

                    if (activity.isFinishing()) {
                        return;
                    }
                    //公开群资料没填完，填写
                    CCGroupRouter groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                    if (groupRouter != null) {
                        groupRouter.gotoGroupMaterialWebActivity(activity, groupId);
                    }
                } else {
                    gotoGroup(groupId);
                }
            }

            @Override
            public void onFailure(Integer errCode, String message) {
                if (errCode == -20001) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.logic_network_error), Toast.LENGTH_SHORT).show();
                } else if (errCode == -200) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.cc_search_error_try_later), Toast.LENGTH_SHORT).show();
                } else if (errCode == -10002) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.cc_search_action_fail_tip), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.cc_search_scheme_error_right_testing), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The callback is wrapped with ThreadTransformUtils.CurrentThread2MainThread before it is
        // passed to the group proxy. Its handlers show toasts and start activities.
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup(groupId, ThreadTransformUtils.CurrentThread2MainThread(checkCallback));
    }


    /**
     * The same activity guards as in checkGroupAuthority keep navigation from starting on a
     * missing, destroyed or finishing activity. The soft keyboard is hidden before the live router
     * opens the group page.
     */
    private void gotoGroup(long groupId) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (onSearchListener != null) {
            onSearchListener.hideSoftInput();
        }

        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoGroupOpenPrepareActivity(getActivity(), groupId);
        }
    }

    private void goComplexSearchActivity() {
        CCSearchRouterImpl searchRouterImpl = new CCSearchRouterImpl();
        // The router implementation is built directly rather than looked up through
        // BridgeServiceManager. It receives the current query and source code.
        searchRouterImpl.goComplexSearchActivity(getActivity(), mFilter, mFrom, 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_content) {
            if (onSearchListener != null) {
                onSearchListener.hideSoftInput();
            }
        } else if (id == R.id.rl_footer_click) {
            invitationCodeAndComplexSearch();
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returns true to consume every group tap, so sections cannot be collapsed.
        return true;
    }


    @Override
    public boolean onChildClick(final ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, final long id) {
        // position is 1-based for BI, so the first child reports sort 1. groupIndex picks the
        // branch: 1 is contacts and 2 is groups, as set by the loaders. The Intent is used only by
        // the "more" branch.
        int position;
        Intent intent = new Intent();
        int groupIndex = mList.get(groupPosition).getGroupIndex();
        BuddyVo vo = mList.get(groupPosition).getList().get(childPosition);
        position = childPosition + 1;
        if (groupIndex == 1) {
            if (TYPE_MORE.equals(vo.getType())) {
                assembleIntent(intent, mList.get(groupPosition).getGroupIndex());
                String type = "";
                if (mList.get(groupPosition).getGroupIndex() == 1) {
                    type = "contactmore";
                } else if (mList.get(groupPosition).getGroupIndex() == 2) {
                    type = "groupmore";
                }
                biForSearchMore(type);
            } else {
                // An ordinary contact row opens a one-to-one chat with that buddy through the live
                // router. The router may be absent, in which case only the event is logged.
                CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (liveRouter != null) {
                    liveRouter.gotoUserChatActivity(getActivity(), vo.getBuddyId(), MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
                }
                biForSearchResult(vo.getBuddyId(), position, "contact");
            }
        } else if (groupIndex == 2) {
            if (TYPE_MORE.equals(vo.getType())) {
                assembleIntent(intent, mList.get(groupPosition).getGroupIndex());
                String type = "";
                if (mList.get(groupPosition).getGroupIndex() == 1) {
                    type = "contactmore";
                } else if (mList.get(groupPosition).getGroupIndex() == 2) {
                    type = "groupmore";
                }
                biForSearchMore(type);
            } else {
                // A group row first checks access on the server. Navigation happens later in the
                // callback, but the click event is logged right away.
                checkGroupAuthority(vo.getBuddyId());
                //进入群
                biForSearchResult(vo.getBuddyId(), position, "group");
            }
        }
        return true;
    }


    private void assembleIntent(Intent intent, int type, int value, int from, Class<?> clazz) {
        intent.putExtra("extra_subject_id", (long) type);
        intent.putExtra("extra_subject_domain", value);
        intent.putExtra("extra_category", from);
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    /**
     * 打开更多
     *
     * @param intent
     */
    private void assembleIntent(Intent intent, int type) {
        String filter = "";
        if (onSearchListener != null) {
            filter = onSearchListener.getEditContent();
        }
        for (ContactVo vo : mListTemp) {
            if (vo != null && vo.getGroupIndex() == type) {
                ContactVo traffic = getContact(vo);
                intent.putExtra(KEY_DATA, traffic);
                intent.putExtra("filter", filter);
                intent.putExtra("type", getType(type));
                break;
            }
        }
        intent.setClass(getActivity(), LocalSearchActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("parent", 1);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    /**
     * 列表超过2800项时只保留前2800项
     *
     * @param contactVo
     * @return
     */
    private ContactVo getContact(ContactVo contactVo) {
        // Sections of 2800 entries or fewer are passed through unchanged. A larger one, say 3000,
        // becomes a new ContactVo whose list is the subList view of the first 2800 and whose group
        // metadata is copied field by field.
        if (contactVo != null && contactVo.getList() != null && contactVo.getList().size() > 2800) {
            ContactVo vo = new ContactVo();
            vo.setList(contactVo.getList().subList(0, 2800));
            vo.setGroupId(contactVo.getGroupId());
            vo.setGroupIndex(contactVo.getGroupIndex());
            vo.setGroupName(contactVo.getGroupName());
            vo.setGroupNumber(contactVo.getGroupNumber());
            vo.setGroupType(contactVo.getGroupType());
            vo.setOnLineNumber(contactVo.getOnLineNumber());
            vo.setIsExpanded(contactVo.isExpanded());
            return vo;
        }
        return contactVo;
    }

    /**
     * Called by the host with the edit field's contents. The footer shows the raw query text
     * whenever the query is non-empty.
     */
    public void afterTextChanged(Editable editable) {
        mFilter = editable.toString();
        if (!TextUtils.isEmpty(mFilter)) {
            mRlFooter.setVisibility(View.VISIBLE);
            mTextForInternet.setText(mFilter);
        } else {
            mRlFooter.setVisibility(View.GONE);
            mTextForInternet.setText("");
        }
        // While loads are pending, the spinner tracks whether there is a query, and goToMatching
        // runs the match later. Once ready, a non-empty query is matched at once, and an empty one
        // clears the results.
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
     * Rebuilds mList from mListTemp. Each section keeps items whose pinyin or remark pinyin
     * contains the lower-cased, trimmed query, up to the AMOUNT cap plus a "more" row. Sections
     * with no hits are dropped, and hasMore records whether a "more" row was added.
     */
    private void matchingFilter() {
        List<ContactVo> tempList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            boolean hasMore = false;
            if (mListTemp.get(i) != null && mListTemp.get(i).getList() != null) {
                List<BuddyVo> buddyVoList = new ArrayList<>();
                for (int j = 0; j < mListTemp.get(i).getList().size(); j++) {
                    BuddyVo buddyVo = mListTemp.get(i).getList().get(j);
                    // A query that is exactly a comma, or only whitespace, skips every item.
                    // Otherwise the comma separators inside group keys would match every group.
                    if (SEPARATOR.equals(mFilter) || TextUtils.isEmpty(mFilter.trim())) {
                        continue;
                    }
                    if ((buddyVo.getPinyin() != null && buddyVo.getPinyin().contains(mFilter.toLowerCase().trim())) || (buddyVo.getRemarkPinyin() != null && buddyVo.getRemarkPinyin().contains(mFilter.toLowerCase().trim()))) {
                        if (buddyVoList.size() > AMOUNT) {
                            hasMore = true;
                            BuddyVo data = new BuddyVo();
                            data.setType(TYPE_MORE);
                            data.setNickName(getString(R.string.cc_search_local_search_more_label));
                            buddyVoList.add(data);
                            break;
                        }
                        buddyVoList.add(buddyVo);
                    }
                }
                if (buddyVoList.size() > 0) {
                    ContactVo vo = new ContactVo();
                    vo.setHasMore(hasMore);
                    vo.setGroupIndex(mListTemp.get(i).getGroupIndex());
                    vo.setGroupName(mListTemp.get(i).getGroupName());
                    vo.setList(buddyVoList);
                    tempList.add(vo);
                }
            }
        }
        // The result is built in a separate list and then copied into the adapter's shared list,
        // so mList is only changed at this point.
        mList.clear();
        mList.addAll(tempList);
        refreshListView();
    }

    /**
     * 排序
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


    private class PositionComparator implements Comparator<ContactVo> {
        public int compare(ContactVo o1, ContactVo o2) {
            // Subtraction is safe here because the only indices set in this file are 1 and 2.
            return o1.getGroupIndex() - o2.getGroupIndex();
        }
    }

    /**
     * 联系人加载完成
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
     * Mirror of the contact case: the group section is appended and the list is re-sorted if
     * needed. A missing section still marks the group load as done.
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
     * Asks the head cache for small avatars of the given buddies, writes each returned URL onto
     * every BuddyVo with the same id, and then redraws the list. An empty or failed result leaves
     * the current avatars as they are.
     */
    private void getBuddyHeadList(final List<BuddyVo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<Integer> buddyList = buildBuddyIdList(list);
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(buddyList, new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onSuccess(List<UserHeadInfoVo> result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                for (UserHeadInfoVo headInfoVo : result) {
                    for (BuddyVo buddyVo : list) {
                        if (headInfoVo.getUserId() == buddyVo.getBuddyId()) {
                            buddyVo.setAvatar(headInfoVo.getAvatarUrl());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Integer errCode, String message) {

            }
        });
    }

    /**
     * Collects buddy ids in list order. It returns null for a null or empty list, and the only
     * caller already returns early in that case.
     */
    private List<Integer> buildBuddyIdList(List<BuddyVo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i).getBuddyId());
        }
        return result;
    }

    /**
     * Only the contact section (index 1) fetches avatars. Its children are read back from the
     * adapter, so only the rows currently shown, at most 3 plus "more", are requested.
     */
    @Override
    public void onGroupExpand(int i) {
        int groupIndex = mList.get(i).getGroupIndex();
        if (groupIndex == 1) {
            int childrenCount = mAdapter.getChildrenCount(i);
            List<BuddyVo> list = new ArrayList<>();
            for (int j = 0; j < childrenCount; j++) {
                list.add((BuddyVo) mAdapter.getChild(i, j));
            }
            if (list.size() == 0) {
                return;
            }
            getBuddyHeadList(list);
        }
    }

    /**
     * Sends the query, the source code and the current hot-word data to the web search page.
     * Nothing happens when the router service is absent or the query fails isValidFilter.
     */
    private void goWebSearchActivity(final String filter) {

        if (!isValidFilter(filter)) {
            return;
        }
        CCSearchRouter router = BridgeServiceManager.getInstance().getService(CCSearchRouter.class);
        if (router != null) {
            Intent intent = new Intent();
            intent.putExtra("filter", filter);
            intent.putExtra("from", mFrom);
            intent.putExtra("hot_word", LogicStatusManager.getInstance().getHotWordData());
            router.gotoWebSearchActivity(getActivity(), intent);
        }


    }

    /**
     * An empty query is rejected silently. A one-character query that is a digit or letter, a
     * symbol or a punctuation mark is rejected with a "type more" toast. Any longer query, and any
     * other single character, passes.
     */
    private boolean isValidFilter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return false;
        }
        if (filter.length() == 1) {
            char c = filter.charAt(0);
            if (CharacterUtil.isNumberLetter(filter) || CharacterUtil.isSymbol(c) || CharacterUtil.isPunctuation(c)) {
                ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.cc_input_more_search), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;

    }

    /**
     * Returns false and shows a load-error toast when DeviceUtils reports no network. Otherwise it
     * returns true.
     */
    private boolean hasNetwork() {
        boolean result = true;
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.makeText(getApplicationContext(), getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;

    }

    /**
     * 保存搜索历史
     */
    private void insertSearchHistory(final String filter) {
        if (!isValidFilter(filter)) {
            return;
        }

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SearchHistoryVo vo = new SearchHistoryVo();
                vo.setContent(filter);
                vo.setPinyin(PinYin4JUtils.getPinYin(filter));
                DaoFactoryUtils.getSearchHistoryDao().insertOrUpdateSearchHistory(vo);
            }
        });
    }

    /**
     * Hides the keyboard when a touch starts and returns false, so the list still scrolls and
     * handles clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (onSearchListener != null) {
                onSearchListener.hideSoftInput();
            }
        }
        return false;
    }

    /**
     * Maps mFrom to the BI "position" label. Any unrecognised source code gives an empty string.
     */
    private String getSearchFrom() {
        String from = "";
        if (mFrom == Constants.FROM_RALNOTOR) {
            from = "RalnoTor";
        } else if (mFrom == Constants.FROM_CONTACT) {
            from = "contact";
        } else if (mFrom == Constants.FROM_DISCOVERY) {
            from = "find";
        } else if (mFrom == Constants.FROM_RALNOTOR_ADD) {
            from = "add_cc";
        } else if (mFrom == Constants.FROM_CONTACT_ADD) {
            from = "add_contact";
        } else if (mFrom == Constants.FROM_FANS) {
            from = "fans";
        }
        return from;
    }


    /**
     * Logged with type "local" when the complex search is opened from
     * invitationCodeAndComplexSearch.
     */
    private void biForSearch() {
        HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
        linkedHashMap.put("userid", CCAccountSDK.getInstance().getUserId());
        String filter = TextUtils.isEmpty(mFilter) ? "" : mFilter;
        linkedHashMap.put("keyword", filter);
        linkedHashMap.put("position", getSearchFrom());
        String type = "local";
        linkedHashMap.put("type", type);
        linkedHashMap.put("source", "android");
        BIReportUtils.onEvent(getContext(), "searchbutton_enter", linkedHashMap);
    }

    /**
     * Sent from initView once the view is built, with type "offline" and the entry source.
     */
    private void biForCollectEntry() {
        HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
        linkedHashMap.put("position", getSearchFrom());
        linkedHashMap.put("userid", CCAccountSDK.getInstance().getUserId());
        String type = "offline";
        linkedHashMap.put("type", type);
        linkedHashMap.put("source", "android");
        BIReportUtils.onEvent(getContext(), "searchbar_click", linkedHashMap);
    }

    private void biComplexSearch() {
        HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
        linkedHashMap.put("position", getSearchFrom());
        linkedHashMap.put("userid", CCAccountSDK.getInstance().getUserId());
        String filter = TextUtils.isEmpty(mFilter) ? "" : mFilter;
        linkedHashMap.put("keyword", filter);
        linkedHashMap.put("source", "android");
        BIReportUtils.onEvent(getContext(), "searchbutton_click", linkedHashMap);
    }

    /**
     * type is "contactmore" or "groupmore", chosen by the tapped section's group index in
     * onChildClick.
     */
    private void biForSearchMore(String type) {
        HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
        linkedHashMap.put("position", getSearchFrom());
        linkedHashMap.put("userid", CCAccountSDK.getInstance().getUserId());
        linkedHashMap.put("type", "offline");
        linkedHashMap.put("classification", type);
        linkedHashMap.put("source", "android");
        BIReportUtils.onEvent(getContext(), "searchresultmore_click", linkedHashMap);
    }

    /**
     * subjectId is the buddy or group id, and sort is the 1-based row position within the section.
     */
    private void biForSearchResult(int subjectId, int sort, String type) {
        HashMap<String, Object> linkedHashMap = new HashMap<String, Object>();
        linkedHashMap.put("position", getSearchFrom());
        linkedHashMap.put("userid", CCAccountSDK.getInstance().getUserId());
        String keyword = TextUtils.isEmpty(mFilter) ? "" : mFilter;
        linkedHashMap.put("keyword", keyword);
        linkedHashMap.put("contentid", subjectId);
        linkedHashMap.put("sort", sort);
        linkedHashMap.put("type", "offline");
        linkedHashMap.put("classification", type);
        linkedHashMap.put("source", "android");
        BIReportUtils.onEvent(getContext(), "searchresult_click", linkedHashMap);
    }

    /**
     * The invitation-code field is always "failure" because this event is sent only on the branch
     * where no invitation code was extracted from the query.
     */
    private void biForSearchClick() {
        String searchContent = TextUtils.isEmpty(mFilter) ? "" : mFilter;
        BIReportHammer.create().buildEvent(getContext(), "search_click").
                addExtData("searchcontent", searchContent).
                addExtData("invitationcode", "failure").commit();
    }

    /**
     * Maps a section's group index to the "type" extra for the "more" page: 1 gives "user", 2
     * gives "group", and anything else gives an empty string.
     */
    private String getType(int type) {
        if (type == 1) {
            return TYPE_USER;
        } else if (type == 2) {
            return TYPE_GROUP;
        }
        return "";
    }


    /**
     * Sends each loader's completion message to its handler. Both handlers change mListTemp and
     * the flags only on this handler's thread.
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

}
