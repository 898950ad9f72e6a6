/*
 * A search fragment that lets the user find contacts and groups by typed text and pick send
 * targets from the results. Contacts and groups load in two separate tasks. Each task posts a
 * message to SearchHandler when done, and the handler merges the section into mListTemp, kept in
 * group-index order. Typed text arriving through afterTextChanged is matched against each row's
 * pinyin key, and the matches are copied into mList, which the ExpandableListView adapter shows.
 * Each section shows at most AMOUNT matches plus a "more" row. A row click either opens the host's
 * single-send dialog or toggles a selection, and mirrors that selection to the host activity's two
 * listeners.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.personal.OnSelectListener;
import com.quavivik.ralnotor.personal.OnSyncListener;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.SendSearchExpandableAdapter;
import com.quavivik.ralnotor.personal.vo.SendVO;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ClassName SendSearchFragment
 * <p>
 * Function: 搜索列表
 */
public class SendSearchFragment extends AbstractFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener, View.OnTouchListener {

    /**
     * Number of matches shown per section before a "more" row is added; any further matches wait
     * in mSearchBuddyList or mSearchGroupList until "more" is clicked.
     */
    private static final int AMOUNT = 5;
    private ExpandableListView mListView;
    private RelativeLayout rlEmpty;
    private ProgressBar mProgressBar;
    private SendSearchExpandableAdapter mAdapter;
    /**
     * Displayed sections; the adapter is built over this same list object, so it is cleared and
     * refilled in place (never reassigned) and then the adapter is notified.
     */
    private List<ContactVo> mList = new ArrayList<>();
    /**
     * Full, unfiltered sections (contacts index 1, groups index 2) added by the load-finished
     * handlers and kept sorted by index; matchingFilter reads only this list.
     */
    private List<ContactVo> mListTemp = new ArrayList<>();
    private OnSelectListener mSelectListener;
    private OnSyncListener mSyncListener;
    /**
     * Rows currently marked as selected; matchingFilter rebuilds it from scratch and multiple-mode
     * clicks add or remove rows.
     */
    private List<BuddyVo> mSelectedBuddyList = new ArrayList<>();
    /**
     * Contact matches beyond AMOUNT for the current filter, spliced into the contact section when
     * its "more" row is expanded.
     */
    private List<BuddyVo> mSearchBuddyList = new ArrayList<>();
    /**
     * Group matches beyond AMOUNT, used the same way for the group section.
     */
    private List<BuddyVo> mSearchGroupList = new ArrayList<>();

    private boolean isMultiple; //多适配模式

    private BuddyComparator mComparator; //按拼音排序

    /**
     * Joins the parts of each search key built in getPinYin and loadGroupData; a filter consisting
     * of just this character matches nothing.
     */
    public static final String SEPARATOR = ",";
    /**
     * Type value of the synthetic "more" row that matchingFilter inserts after the first AMOUNT
     * matches.
     */
    public static final String TYPE_MORE = "more";

    /**
     * Set only on the handler's thread; filtering waits until this flag and mGroupFlag are both
     * true.
     */
    private boolean mContactFlag; //是否加载完联系人
    private boolean mGroupFlag; //是否加载完群组
    private ContactVo mContactVo; //联系人
    /**
     * Stays null when no groups exist, in which case no group section is added.
     */
    private ContactVo mGroupContactVo; //群组

    /**
     * Message codes posted by the two loaders; each code is handled exactly once per load.
     */
    private static final int REFRESH_CONTACT = 1;
    private static final int REFRESH_GROUP = 2;

    private EditText mEditText;

    private PositionComparator mPositionComparator;

    /**
     * Last text received; it starts empty, so finishing the loads runs no matching until text has
     * been typed.
     */
    private String mFilter = "";

    private SearchHandler mHandler = new SearchHandler();

    /**
     * The host must implement both OnSelectListener and OnSyncListener; otherwise attaching throws
     * IllegalStateException and the fragment cannot be used.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnSelectListener) {
            mSelectListener = (OnSelectListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement interface of OnSelectListener!");
        }
        if (activity instanceof OnSyncListener) {
            mSyncListener = (OnSyncListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement interface of OnSyncListener!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires up the list, then starts both loads at once.
        View view = inflater.inflate(R.layout.cc_personal_fragment_send_search, container, false);
        initView(view);
        loadData();
        return view;
    }

    /**
     * The EditText is used only to get a window token in onTouch, so it must be set before the
     * list is touched.
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void onClick(View view) {
    }

    /**
     * Unselects the first row whose id string equals userId and refreshes the list; the break
     * right after the remove is what stops the for-each iterator from failing on the changed list.
     */
    public void removeSync(String userId) {
        for (BuddyVo buddyVo : mSelectedBuddyList) {
            if (buddyVo == null) {
                continue;
            }
            String id = String.valueOf(buddyVo.getBuddyId());
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (id.equals(userId)) {
                mSelectedBuddyList.remove(buddyVo);
                buddyVo.setSelect(0);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Resets the state of every selected row to 0 and empties the list without notifying the
     * adapter, so the caller must trigger a redraw if one is needed.
     */
    public void clearSelectedMember() {
        for (BuddyVo buddyVo : mSelectedBuddyList) {
            if (buddyVo == null) {
                continue;
            }
            buddyVo.setSelect(0);
        }
        mSelectedBuddyList.clear();
    }

    private void initView(View view) {
        mListView = (ExpandableListView) view.findViewById(R.id.local_search_listView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.local_search_progress);
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // The adapter gets the same mList instance that the fragment later mutates.
        mAdapter = new SendSearchExpandableAdapter(getActivity(), mList);
        mAdapter.setMultiple(isMultiple);
        // A null indicator hides the expand arrow; sections are expanded in code and cannot be
        // collapsed by tapping (see onGroupClick).
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupExpandListener(this);
        mListView.setOnTouchListener(this);
    }

    private void loadData() {
        // The two loads run as independent tasks; an exception is only printed, so a loader that
        // throws before posting its message never sets its flag and the list stays in its loading
        // state.
        HJExecutorManager.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    loadContactData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        HJExecutorManager.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    loadGroupData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The comparator is created on first use and then reused; a sort exception is printed instead
     * of thrown.
     */
    private void sort(List<BuddyVo> arrayList) {
        if (mComparator == null) {
            mComparator = new BuddyComparator();
        }
        try {
            Collections.sort(arrayList, mComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载联系人数据
     */
    private void loadContactData() {
        // zip waits for one emission from each source and pairs them. Conversation partners who
        // are not followed are appended to the follow list, and sortFollowList turns the result
        // into sections. The result is observed on the main thread. An empty result or an error
        // still posts REFRESH_CONTACT, so the contact flag gets set even though mContactVo stays
        // null.
        Observable.zip(contactObservable(), supplementObservable(),
                new BiFunction<List<FollowUserInfo>, List<ConversationVo>, List<ContactVo>>() {
                    @Override
                    public List<ContactVo> apply(List<FollowUserInfo> followUserInfos,
                                                 List<ConversationVo> conversationVos) throws Exception {
                        // With no follow list, conversation partners can still be added to a new
                        // list.
                        if (null == followUserInfos) {
                            followUserInfos = new ArrayList<>();
                        }
                        // Followed ids are used to skip duplicates; for example, with followed ids
                        // {3, 7} and conversation subjects 7 and 9, only a row for 9 is added.
                        Set<Long> userIdSet = new HashSet<>();
                        for (FollowUserInfo followUserInfo : followUserInfos) {
                            userIdSet.add((long) followUserInfo.getUserId());
                        }
                        /**单聊补充判断*/
                        if (null != conversationVos && conversationVos.size() > 0) {
                            for (ConversationVo conversationVo : conversationVos) {
                                MessageVo messageVo = conversationVo.getMessageVo();
                                if (null == messageVo) {
                                    continue;
                                }
                                if (!userIdSet.contains(messageVo.getSubjectId())) {
                                    FollowUserInfo followUserInfo = new FollowUserInfo();
                                    // The subject object is cast to UserInfoVo; when it is null
                                    // the added row carries only the user id.
                                    UserInfoVo userInfoVo = (UserInfoVo) conversationVo.getSubjectObject();
                                    followUserInfo.setUserId((int) messageVo.getSubjectId());
                                    if (null != userInfoVo) {
                                        followUserInfo.setAccount(userInfoVo.getUserName());
                                        followUserInfo.setNickname(userInfoVo.getNickName());
                                        followUserInfo.setRemark(userInfoVo.getRemark());
                                        followUserInfo.setRemarkPinyin(userInfoVo.getRemarkPinyin());
                                        followUserInfo.setPinyin(userInfoVo.getPinyin());
                                        followUserInfo.setUserAvatar(userInfoVo.getAvatar());
                                    }
                                    followUserInfos.add(followUserInfo);
                                }
                            }
                        }

                        return ProxyFactory.getInstance().getCacheProxy().sortFollowList(followUserInfos);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ContactVo>>() {
                    @Override
                    public void accept(List<ContactVo> nameAdapters) throws Exception {
                        // A null or empty result leaves mContactVo null, so no contact section
                        // appears.
                        if (nameAdapters != null && nameAdapters.size() > 0) {
                            assembleData(nameAdapters);
                        } else {
                            mHandler.sendEmptyMessage(REFRESH_CONTACT);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //认为没有联系人 没有 tip 消息
                        mHandler.sendEmptyMessage(REFRESH_CONTACT);
                    }
                });
    }

    /**
     * Reads the follow list from the cache proxy when subscribed and emits it once; in RxJava 2 a
     * null list passed to onNext becomes an error, which ends in the error consumer.
     */
    private Observable<List<FollowUserInfo>> contactObservable() {
        return Observable.create(new ObservableOnSubscribe<List<FollowUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FollowUserInfo>> emitter) throws Exception {
                List<FollowUserInfo> followUserInfos = ProxyFactory.getInstance()
                        .getCacheProxy().getFollowList();
                emitter.onNext(followUserInfos);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the buddy conversation list from a callback. Both success and failure emit exactly
     * once and complete, so the zip in loadContactData always gets a value; a failure counts as an
     * empty list.
     */
    private Observable<List<ConversationVo>> supplementObservable() {
        return Observable.create(new ObservableOnSubscribe<List<ConversationVo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ConversationVo>> e) throws Exception {
                ProxyCallBack<List<ConversationVo>> proxyCallBack = new ProxyCallBack<List<ConversationVo>>() {
                    @Override
                    public void onSuccess(List<ConversationVo> conversationVos) {
                        List<ConversationVo> temp = new ArrayList<>();
                        if (conversationVos != null && conversationVos.size() > 0) {
                            for (ConversationVo conversationVo : conversationVos) {
                                // Any conversation whose status is 2 is left out of the list used
                                // to add extra contacts.
                                if (conversationVo.getConversationStatus() != 2) {
                                    temp.add(conversationVo);
                                }
                            }
                        }
                        e.onNext(temp);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        e.onNext(new ArrayList<ConversationVo>());
                        e.onComplete();
                    }
                };
                // The callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread before
                // it is handed to listBuddyConversation.
                ProxyFactory.getInstance().getConversationProxy()
                        .listBuddyConversation(ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
            }
        });
    }

    /**
     * Runs on the main thread. It flattens the sorted sections into one list of rows, fills in a
     * pinyin key where a row has none, sorts by that key, stores the result as section index 1 and
     * then posts REFRESH_CONTACT.
     */
    private void assembleData(List<ContactVo> nameAdapters) {
        mContactVo = new ContactVo();
        mContactVo.setGroupIndex(1);
        mContactVo.setGroupName(getString(R.string.cc_personal_index_contact));

        List<BuddyVo> buddyList = new ArrayList<>();
        for (ContactVo nameAdapter : nameAdapters) {
            buddyList.addAll(nameAdapter.getList());
        }

        for (BuddyVo buddyVo : buddyList) {
            // A key is built only when both pinyin and remark pinyin are null; an empty string
            // counts as present and is kept.
            if (buddyVo.getPinyin() == null && buddyVo.getRemarkPinyin() == null) {
                String pinyin = getPinYin(buddyVo);
                buddyVo.setPinyin(pinyin);
            }
        }

        sort(buddyList);
        mContactVo.setList(buddyList);

        mHandler.sendEmptyMessage(REFRESH_CONTACT);
    }

    /**
     * 获取拼音
     */
    private String getPinYin(BuddyVo buddy) {
        String result = "";
        if (buddy == null) {
            return result;
        }

        String nikName = "";
        if (!TextUtils.isEmpty(buddy.getNickName())) {
            nikName = buddy.getNickName();
        }

        if (!TextUtils.isEmpty(buddy.getUserName())
                && !buddy.getUserName().equals(buddy.getNickName())) {
            if (!TextUtils.isEmpty(nikName)) {
                nikName = new StringBuffer(nikName).append(SEPARATOR).append(buddy.getUserName()).toString();
            } else {
                nikName = buddy.getUserName();
            }
        }
        if (!TextUtils.isEmpty(nikName)) {
            result = new StringBuffer(PinYin4JUtils.getPinYin(nikName)).append(SEPARATOR)
                    .append(PinYin4JUtils.getPinYinHeadChar(nikName)).append(SEPARATOR)
                    .append(nikName).toString();
        }
        return result;
    }

    /**
     * 加载群组数据
     */
    private void loadGroupData() {
        List<GroupVo> groupList = ProxyFactory.getInstance().getGroupProxy().listGroup();
        if (groupList != null && groupList.size() > 0) {
            mGroupContactVo = new ContactVo();
            mGroupContactVo.setGroupIndex(2);
            mGroupContactVo.setGroupName(getString(R.string.cc_personal_index_group));
            List<BuddyVo> buddyList = new ArrayList<>();
            for (GroupVo group : groupList) {
                BuddyVo buddyVo = new BuddyVo();
                buddyVo.setBuddyId((int) group.getGroupId());
                buddyVo.setNickName(group.getGroupName());
                buddyVo.setAvatar(group.getGroupAvatar());
                buddyVo.setCharge(group.isCharge());
                if (!TextUtils.isEmpty(group.getGroupName())) {
                    String pinyin = PinYin4JUtils.getPinYin(group.getGroupName());
                    // The key is "<pinyin of name>,name,groupId"; for example, a group "Team" with
                    // id 42 becomes "<pinyin>,Team,42", so typing the name or the id finds it.
                    buddyVo.setPinyin(new StringBuffer(pinyin).append(SEPARATOR).append(buddyVo.getNickName()).
                            append(SEPARATOR).append(group.getGroupId()).toString());
                } else {
                    // An empty key never contains a non-blank filter, so a group without a name
                    // can never match.
                    buddyVo.setPinyin("");
                }
                buddyList.add(buddyVo);
            }
            sort(buddyList);
            mGroupContactVo.setList(buddyList);
        }

        mHandler.sendEmptyMessage(REFRESH_GROUP);
    }

    private boolean isDataFinished() {
        return mContactFlag && mGroupFlag;
    }

    /**
     * Expands every displayed section so all rows show, notifies the adapter, and shows the empty
     * view only when mList has no sections.
     */
    private void refreshListView() {
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            mListView.expandGroup(i);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(mList.size()>0){
            rlEmpty.setVisibility(View.GONE);
        }else{
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each load finishes; only the call where both flags are set hides the spinner
     * and applies any text typed during loading.
     */
    private void goToMatching() {
        if (isDataFinished()) {
            mProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mFilter)) {
                matchingFilter();
            }
        }
    }

    private void hideSoftInput(IBinder token) {
        // A null token (view not attached) is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads select state 0 as unselected, 1 as picked in this view, and 2 as already held by the
     * select listener. When the listener holds more than 9 entries (10 or more), clicking an
     * unselected real row only shows a limit toast. The send name prefers remark, then nickname,
     * then username; for example, empty nickname, username "amy" and remark "Boss" give "Boss".
     * Returns true so the list does no further handling.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        int groupIndex = mList.get(groupPosition).getGroupIndex();
        BuddyVo buddyVo = mList.get(groupPosition).getList().get(childPosition);
        if (mSelectListener.size() > 9 && !TYPE_MORE.equals(buddyVo.getType()) && buddyVo.getSelect() == 0) {
            ToastUtils.showShortToast(getActivity(), R.string.cc_personal_transmit_limit);
            return true;
        }
        SendVO sendVO = new SendVO();
        String userId = "";
        // A section index other than 1 or 2 leaves sendVO empty and userId "".
        switch (groupIndex) {
            case 1:
                if (!TYPE_MORE.equals(buddyVo.getType())) {
                    userId = String.valueOf(buddyVo.getBuddyId());
                    String name = TextUtils.isEmpty(buddyVo.getNickName()) ? buddyVo.getUserName()
                            : buddyVo.getNickName();
                    name = TextUtils.isEmpty(buddyVo.getRemark()) ? name : buddyVo.getRemark();
                    sendVO.setType(1);
                    sendVO.setId(userId);
                    sendVO.setAvatar(buddyVo.getAvatar());
                    sendVO.setName(name);
                }
                break;
            case 2:
                if (!TYPE_MORE.equals(buddyVo.getType())) {
                    userId = String.valueOf(buddyVo.getBuddyId());
                    sendVO.setType(2);
                    sendVO.setId(userId);
                    sendVO.setAvatar(buddyVo.getAvatar());
                    sendVO.setName(buddyVo.getNickName());
                }
                break;
        }

        if (TYPE_MORE.equals(buddyVo.getType())) {
            processClickMoreItem(groupIndex, groupPosition, buddyVo);
        } else {
            if (isMultiple) {
                processClickMultipleItem(userId, sendVO, buddyVo);
            } else {
                processClickSingleItem(sendVO);
            }
        }
        return true;
    }

    private void processClickSingleItem(SendVO sendVO) {
        // In single mode no local state changes; the host's dialog gets the send target.
        mSelectListener.showSingleDialog(sendVO);
    }

    /**
     * State 2 rows cannot be toggled here. Otherwise the row flips between 0 and 1, and each flip
     * updates the select listener, the sync listener and mSelectedBuddyList together, then asks
     * the sync listener to cancel the search.
     */
    private void processClickMultipleItem(String userId, SendVO sendVO, BuddyVo buddyVo) {
        if (buddyVo.getSelect() == 2) {
            return;
        }
        if (buddyVo.getSelect() == 1) {
            buddyVo.setSelect(0);
            mSelectListener.remove(userId);
            mSyncListener.removeSync(userId);
            mSelectedBuddyList.remove(buddyVo);
        } else if (buddyVo.getSelect() == 0) {
            buddyVo.setSelect(1);
            mSelectListener.add(userId, sendVO);
            mSyncListener.addSync(userId);
            mSelectedBuddyList.add(buddyVo);
        }
        mAdapter.notifyDataSetChanged();
        mSyncListener.searchCancel();
    }

    /**
     * Toggles a section's overflow rows. Expanding inserts them at index AMOUNT, just before the
     * "more" row; collapsing removes them with removeAll. For example, 8 contact matches show rows
     * 0–4 and "more" at 5; expanding puts the 3 extra rows at 5–7 and moves "more" to 8.
     */
    private void processClickMoreItem(int groupIndex, int groupPosition, BuddyVo buddyVo) {
        List<BuddyVo> selectedList;
        if (groupIndex == 1) {
            selectedList = mSearchBuddyList;
        } else {
            selectedList = mSearchGroupList;
        }
        if (buddyVo.isExpanded()) {
            buddyVo.setExpanded(false);
            mList.get(groupPosition).getList().removeAll(selectedList);
        } else {
            buddyVo.setExpanded(true);
            mList.get(groupPosition).getList().addAll(AMOUNT, selectedList);
        }
        refreshListView();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes header taps, so sections stay expanded.
        return true;
    }

    /**
     * Stores the text each time it changes. While either load is still running it only shows the
     * spinner for non-empty text, and goToMatching applies the text later. Once loaded, empty text
     * clears the result list and other text filters at once.
     */
    public void afterTextChanged(Editable filter) {
        mFilter = filter.toString();
        if (!isDataFinished()) {
            if (!TextUtils.isEmpty(mFilter)) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            return;
        }

        mProgressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mFilter)) {
            matchingFilter();
        } else {
            mList.clear();
            refreshListView();
        }
    }

    /**
     * May be called before the view exists; initView then copies isMultiple into the adapter.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
        if (null != mAdapter) {
            mAdapter.setMultiple(multiple);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 过滤搜索匹配项
     */
    private void matchingFilter() {
        mSearchBuddyList.clear();
        mSearchGroupList.clear();
        mSelectedBuddyList.clear();
        List<ContactVo> temp = new ArrayList<>();
        int groupSize = mListTemp.size();
        for (int i = 0; i < groupSize; i++) {
            if (mListTemp.get(i) == null || mListTemp.get(i).getList() == null) {
                continue;
            }
            int groupIndex = mListTemp.get(i).getGroupIndex();
            List<BuddyVo> searchedBuddyList = new ArrayList<>();
            int childSize = mListTemp.get(i).getList().size();
            for (int j = 0; j < childSize; j++) {
                BuddyVo buddyVo = mListTemp.get(i).getList().get(j);
                // A filter of just the separator, or only whitespace, skips every row, so every
                // section ends up empty and mList is cleared.
                if (SEPARATOR.equals(mFilter) || TextUtils.isEmpty(mFilter.trim())) {
                    continue;
                }
                if ((buddyVo.getPinyin() != null && buddyVo.getPinyin().contains(mFilter.toLowerCase().trim()))
                        || (buddyVo.getRemarkPinyin() != null && buddyVo.getRemarkPinyin().contains(mFilter.toLowerCase().trim()))) {
                    // On the sixth match the list already holds AMOUNT rows, so the "more" row is
                    // added first, making the size 6; that match and all later ones then go to the
                    // overflow lists below.
                    if (searchedBuddyList.size() == AMOUNT) {
                        BuddyVo buddyVo1 = new BuddyVo();
                        buddyVo1.setType(TYPE_MORE);
                        buddyVo1.setNickName(getString(R.string.cc_personal_send_search_more_open));
                        searchedBuddyList.add(buddyVo1);
                    }

                    if (mSelectListener.contain(String.valueOf(buddyVo.getBuddyId()))) {
                        buddyVo.setSelect(2);
                        mSelectedBuddyList.add(buddyVo);
                    } else {
                        buddyVo.setSelect(0);
                        mSelectedBuddyList.remove(buddyVo);
                    }

                    // 超出展示数量的匹配项在点击“更多”后才显示
                    if (searchedBuddyList.size() > AMOUNT) {
                        if (groupIndex == 1) {
                            mSearchBuddyList.add(buddyVo);
                        } else {
                            mSearchGroupList.add(buddyVo);
                        }
                    } else {
                        searchedBuddyList.add(buddyVo);
                    }
                }
            }
            if (searchedBuddyList.size() > 0) {
                ContactVo contactVo = new ContactVo();
                contactVo.setGroupIndex(mListTemp.get(i).getGroupIndex());
                contactVo.setGroupName(mListTemp.get(i).getGroupName());
                contactVo.setList(searchedBuddyList);
                temp.add(contactVo);
            }
        }
        mList.clear();
        mList.addAll(temp);
        refreshListView();
    }

    /**
     * 根据展示的先后顺序排列顺序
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
     * Orders rows by their pinyin string using String.compareTo, which compares case-sensitively
     * by UTF-16 code units. Rows with a null or empty pinyin go last; remark pinyin is not used.
     */
    private class BuddyComparator implements Comparator<BuddyVo> {

        @Override
        public int compare(BuddyVo buddyVo1, BuddyVo buddyVo2) {
            if (TextUtils.isEmpty(buddyVo1.getPinyin())
                    && TextUtils.isEmpty(buddyVo2.getPinyin())) {
                return 0;
            }
            if (TextUtils.isEmpty(buddyVo1.getPinyin())) {
                return 1;
            }
            if (TextUtils.isEmpty(buddyVo2.getPinyin())) {
                return -1;
            }
            return buddyVo1.getPinyin().compareTo(buddyVo2.getPinyin());
        }
    }

    /**
     * 优先级从小到大排序(数值更小的显示在前面)
     */
    private class PositionComparator implements Comparator<ContactVo> {
        @Override
        public int compare(ContactVo contactVo1, ContactVo contactVo2) {
            // Subtraction is safe here because the indexes are small (1 and 2).
            return contactVo1.getGroupIndex() - contactVo2.getGroupIndex();
        }
    }

    /**
     * The contact section is inserted at the front. For example, if the groups finished first,
     * [groups] becomes [contacts, groups], and the sort keeps that order.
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
     * The group section is appended, and the list is re-sorted when contacts are already present.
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
     * Handles both load completions on this handler's thread, one message at a time, so the flags
     * and mListTemp change on a single thread and in order.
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

    @Override
    public void onGroupExpand(int groupPosition) {
        // Only the contact section (index 1) gets fresh avatars; all rows the adapter reports are
        // collected, the "more" row included.
        if (mList.get(groupPosition).getGroupIndex() == 1) {// 分组是普通联系人
            int count = mAdapter.getChildrenCount(groupPosition);
            List<BuddyVo> buddyVoList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                BuddyVo buddyVo = (BuddyVo) mAdapter.getChild(groupPosition, i);
                buddyVoList.add(buddyVo);
            }
            if (buddyVoList.size() == 0) {// 普通联系人分组无成员
                return;
            }
            getBuddyHeadList(buddyVoList);
        }
    }

    /**
     * Requests small head info for the given ids. On success it sets the avatar of every row whose
     * buddy id equals the returned user id (a nested scan, rows × results) and redraws. A failure
     * or an empty result changes nothing.
     */
    private void getBuddyHeadList(final List<BuddyVo> buddyVoList) {
        if (buddyVoList == null || buddyVoList.size() == 0) {// 无效请求
            return;
        }

        List<Integer> idList = buildBuddyIdList(buddyVoList);

        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(idList,
                new ProxyCallBack<List<UserHeadInfoVo>>() {
                    @Override
                    public void onSuccess(List<UserHeadInfoVo> userHeadInfoVoList) {
                        if (userHeadInfoVoList == null || userHeadInfoVoList.size() == 0) {
                            return;
                        }

                        for (UserHeadInfoVo userHeadInfoVo : userHeadInfoVoList) {
                            for (BuddyVo buddyVo : buddyVoList) {
                                if (userHeadInfoVo.getUserId() == buddyVo.getBuddyId()) {// UserId相同
                                    buddyVo.setAvatar(userHeadInfoVo.getAvatarUrl());// 替换头像链接
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                    }
                });
    }

    /**
     * Returns null for a null or empty list; getBuddyHeadList checks for that before calling.
     */
    private List<Integer> buildBuddyIdList(final List<BuddyVo> buddyVoList) {
        if (buddyVoList == null || buddyVoList.size() == 0) {
            return null;
        }
        List<Integer> buddyIdList = new ArrayList<>();
        for (int index = 0; index < buddyVoList.size(); index++) {
            buddyIdList.add(buddyVoList.get(index).getBuddyId());
        }
        return buddyIdList;
    }

    /**
     * A touch-down anywhere on the list hides the keyboard; returning false lets the list still
     * scroll and handle clicks.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideSoftInput(mEditText.getWindowToken());
                break;
            default:
                break;
        }
        return false;
    }
}
