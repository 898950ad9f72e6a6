/*
 * Offers a local search screen over contacts, groups, joined rooms and study entries, filtering
 * them by comma-joined pinyin and name keys as the user types. In full mode four executor tasks
 * each build one ContactVo per category and post a message. The main-thread SearchHandler merges
 * each result into mListTemp, sorts it by group index and sets that category's flag. Matching runs
 * only once all four flags are set, copying hits from mListTemp into mList, which backs the
 * expandable list adapter. Started with a ContactVo under KEY_DATA, the activity instead skips
 * loading, shows every hit of that one category and adds no header or footer. Child clicks open a
 * chat, group, room or study screen, or a new instance of this activity for a category's more
 * entry.
 */
package com.quavivik.ralnotor.module.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.addressbook.comparator.BuddyComparator;
import com.quavivik.ralnotor.module.message.ui.StudyActivity;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.search.adapter.LocalSearchExpandableAdapter;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.PinYin4JUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.BuddyVo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.RoomVo;
import com.quavivik.ralnotor.vo.StudyVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, text edits and list group, child and expand events;
 * initView wires all of them.
 */
public class LocalSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {

    public static final String SEPARATOR = ",";
    /**
     * Codes 1, 2, 4 and 5 serve both as SearchHandler message what values and as each category's
     * group index, so sorting mListTemp by group index orders it contacts, groups, rooms, study
     * entries.
     */
    private static final int REFRESH_CONTACT = 0x1;
    private static final int REFRESH_GROUP = 0x2;
    private static final int REFRESH_CLASS = 0x4;
    private static final int REFRESH_ROBOT = 0x5;
    /**
     * Type marker for the extra last child that stands for further hits of a category; clicking it
     * opens a detail instance of this activity.
     */
    public static final String TYPE_MORE = "more";
    /**
     * Intent extras: KEY_DATA carries one full category ContactVo and KEY_FILTER the search text,
     * read by initIntentData and passed on to ComplexSearchActivity.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_FILTER = "filter";
    /**
     * In full mode a category shows at most AMOUNT + 1 real hits before the more entry; with 2
     * that is three hits.
     */
    private static final int AMOUNT = 2;
    /**
     * Static join point part for onCreate, filled in by ajc$preClinit when the class initializes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private TextView mTextBack;
    private TextView mTextClear;
    private ProgressBar mProgressBar;
    private RelativeLayout mRelative;
    private EditText mEditText;
    private ExpandableListView mListView;
    private LocalSearchExpandableAdapter mAdapter;
    /**
     * Filtered groups currently shown; refreshListView expands them and notifies the adapter,
     * which was given this list.
     */
    private List<ContactVo> mList = new ArrayList<ContactVo>();
    /**
     * Unfiltered category groups, re-sorted by group index after each merge; in detail mode it
     * holds only the ContactVo from the intent.
     */
    private List<ContactVo> mListTemp = new ArrayList<ContactVo>();
    /**
     * Each flag is set once its category load has reported back, or all at once in detail mode;
     * isDataFinished needs all four.
     */
    private boolean mContactFlag;
    private boolean mGroupFlag;
    private boolean mClassFlag;
    private boolean mRobotFlag;
    /**
     * Per-category results built on executor threads and read by the handler after the matching
     * message arrives; each stays null when its source was empty.
     */
    private ContactVo mContactVo;
    private ContactVo mGroupContactVo;
    private ContactVo mClassContactVo;
    private ContactVo mRobotContactVo;
    /**
     * Created during construction with the no-argument Handler constructor, so it uses the main
     * thread's looper and all merge steps run on that thread.
     */
    private SearchHandler mHandler = new SearchHandler();
    private String mFilter;
    private BuddyComparator mComparator;
    private PositionComparator mPositionComparator;
    private View mHeader;
    private View mFooter;
    private TextView mTextForInternet;
    private TextView mTextPrompt4Group;
    private RelativeLayout mRlFooter;
    /**
     * True in full mode; initIntentData clears it when KEY_DATA is present, which turns off
     * loading, the header and footer, and the cap on hits per category.
     */
    private boolean mIsNeedLoad = true;
    private AnonymousReceiver anonymousReceiver = null;

    static {
        // Prepares the static join point before any instance runs onCreate.
        ajc$preClinit();
    }

    // AspectJ join point for onCreate, advised by PermissionAspect
    private static void ajc$preClinit() {
        // Describes the execution of onCreate(Bundle) as a static join point part, which onCreate
        // turns into a full join point on each call.
        Factory factory = new Factory("LocalSearchActivity.java", LocalSearchActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.search.ui.LocalSearchActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 144);
    }

    /**
     * Holds the real setup; the order matters because initView needs the layout, initIntentData
     * needs the views and decides mIsNeedLoad, and loadData reads mIsNeedLoad.
     */
    static final void onCreate_aroundBody0(LocalSearchActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // A static method cannot call super directly, so the superclass onCreate is reached
        // through super$onCreate.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_local_search);
        activity.initView();
        activity.initIntentData();
        activity.loadData();
        activity.setReceiverSetting();
    }

    /**
     * Wraps the activity, bundle and a fresh join point in a closure and hands it to
     * PermissionAspect's advice; the setup in onCreate_aroundBody0 runs only if that advice
     * proceeds through the closure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, point};
            aspect.adviceOnActivityCreate(new LocalSearchActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the advice, checked or not, propagates unchanged through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Must run after initView; header and footer are added only in full mode and before
     * setAdapter, and the adapter is bound to mList.
     */
    private void initListView() {
        if (this.mIsNeedLoad) {
            mListView.addHeaderView(mHeader);
            mListView.addFooterView(mFooter);
        }
        // Removes the default expand arrow; groups stay open because onGroupClick consumes taps
        // and refreshListView expands every group.
        mListView.setGroupIndicator(null);
        this.mAdapter = new LocalSearchExpandableAdapter(
                SystemContext.getInstance().getContext(), mList);
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when setReceiverSetting has created the receiver.
        if (anonymousReceiver != null) {
            unregisterReceiver(anonymousReceiver);
        }
    }

    private void initView() {
        // The header holds the numeric go-to-group prompt and the footer the complex search entry;
        // both are inflated without a parent because the list attaches them later.
        LayoutInflater inflater = LayoutInflater.from(this);
        mHeader = inflater.inflate(R.layout.search_for_class_header, null);
        mFooter = inflater.inflate(R.layout.search_for_class_footer, null);
        this.mRlFooter = (RelativeLayout) this.mFooter.findViewById(R.id.rl_footer);
        this.mTextForInternet = (TextView) this.mFooter.findViewById(R.id.text_complex_search_content);
        this.mTextPrompt4Group = (TextView) this.mHeader.findViewById(R.id.go_group_prompt_text);
        this.mListView = (ExpandableListView) this.findViewById(R.id.local_search_listView);
        this.mRelative = (RelativeLayout) this.findViewById(R.id.rl_content);
        this.mEditText = (EditText) this.findViewById(R.id.local_search_edit);
        this.mTextBack = (TextView) this.findViewById(R.id.local_search_back_text);
        this.mTextClear = (TextView) this.findViewById(R.id.local_search_cancel_text);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.local_search_progress);
        this.mTextPrompt4Group.setOnClickListener(this);
        this.mRlFooter.setOnClickListener(this);
        this.mRelative.setOnClickListener(this);
        this.mListView.setOnGroupClickListener(this);
        this.mListView.setOnChildClickListener(this);
        this.mTextBack.setOnClickListener(this);
        this.mTextClear.setOnClickListener(this);
        // Registered before initIntentData sets the text, so a passed filter runs afterTextChanged
        // right away.
        this.mEditText.addTextChangedListener(this);
        this.mListView.setOnGroupExpandListener(this);
    }

    /**
     * Creates and registers the receiver for the anonymous_login_notify action only once;
     * onDestroy unregisters it.
     */
    private void setReceiverSetting() {
        if (anonymousReceiver == null) {
            anonymousReceiver = new AnonymousReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("anonymous_login_notify");
            if (anonymousReceiver.getDebugUnregister())
                unregisterReceiver(anonymousReceiver);
            this.registerReceiver(anonymousReceiver,
                    intentFilter);
        }
    }


    /**
     * A ContactVo under KEY_DATA switches to detail mode by marking all four loads as done and
     * seeding mListTemp with it.
     */
    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            ContactVo contactVo = (ContactVo) intent.getParcelableExtra(KEY_DATA);
            this.mFilter = intent.getStringExtra(KEY_FILTER);
            if (contactVo != null) {
                this.mIsNeedLoad = false;
                this.mContactFlag = true;
                this.mGroupFlag = true;
                this.mClassFlag = true;
                this.mRobotFlag = true;
                this.mListTemp.add(contactVo);
            }
        }
        // Called only after mIsNeedLoad is final, since it decides whether the header and footer
        // are added.
        initListView();
        if (!TextUtils.isEmpty(this.mFilter)) {
            // Fires afterTextChanged; in detail mode every flag is already set, so the passed
            // filter is matched at once, while in full mode the progress bar shows until loading
            // ends.
            mEditText.setText(this.mFilter);
            mEditText.setSelection(this.mFilter.length());
        }
        if (this.mIsNeedLoad) {
            this.mEditText.requestFocus();
        }

    }



    /**
     * Starts four independent loads only in full mode; they may finish in any order, and each
     * loader sends its category code whether or not it found data, the contact fallback doing so
     * from its query callback.
     */
    private void loadData() {
        if (this.mIsNeedLoad) {
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadContactData();
                }

            });
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadGroupData();
                }
            });
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadClassData();
                }
            });
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadRobotData();
                }
            });
        }
    }

    /**
     * 从数据库中获取联系数据
     */
    private void getContactDataRecycledBySystem() {
        // Fallback when the contact cache is empty: queries contacts through the buddy proxy on
        // the executor, and a failure still sends REFRESH_CONTACT so the contact flag gets set.
        final ProxyCallBack<List<ContactVo>> contactCallback = new ProxyCallBack<List<ContactVo>>() {
            @Override
            public void onSuccess(List<ContactVo> contactVos) {
                loadContactDataByDatabaseDirectly(contactVos);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                LocalSearchActivity.this.mHandler.sendEmptyMessage
                        (REFRESH_CONTACT);
            }

        };
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getBuddyProxy().queryContact(contactCallback);
            }
        });
    }

    /**
     * Sorts in place with a lazily created BuddyComparator; an exception from sorting is printed
     * and not rethrown, so loading goes on.
     */
    private void sort(List<BuddyVo> buddies) {
        if (mComparator == null) {
            mComparator = new BuddyComparator();
        }
        try {
            Collections.sort(buddies, mComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadContactData() {
        // The cached contact list is tried first; a null or empty cache falls back to the database
        // query.
        List<ContactVo> contactList = ProxyFactory.getInstance().getCacheProxy().getContactList(null);
        if (contactList == null || contactList.size() < 1) {
            this.getContactDataRecycledBySystem();
        } else {
            assembleData(contactList);
        }
    }

    private void loadContactDataByDatabaseDirectly(List<ContactVo> contactVos) {
        // An empty database result still reports done, leaving mContactVo null so no contacts
        // group is merged.
        if (contactVos == null || contactVos.size() <= 0) {
            mHandler.sendEmptyMessage(REFRESH_CONTACT);
        } else {
            assembleData(contactVos);
        }
    }

    /**
     * Flattens the buddies of every ContactVo into one sorted list under a single contacts group
     * with index 1; sublists of 3 and 4 buddies give one group of 7.
     */
    private void assembleData(List<ContactVo> list) {
        this.mContactVo = new ContactVo();
        mContactVo.setGroupIndex(REFRESH_CONTACT);
        mContactVo.setGroupName(getString(R.string.local_search_contacts));
        List<BuddyVo> buddies = new ArrayList<BuddyVo>();
        for (ContactVo vo : list) {
            buddies.addAll(vo.getList());
        }
        sort(buddies);
        this.mContactVo.setList(buddies);
        mHandler.sendEmptyMessage(REFRESH_CONTACT);
    }

    /**
     * Turns each group into a BuddyVo so the adapter and matcher treat it like a contact.
     */
    private void loadGroupData() {
        List<GroupVo> groupList = ProxyFactory.getInstance().getGroupProxy().listAllGroup();
        if (groupList == null || groupList.size() <= 0) {
            mHandler.sendEmptyMessage(REFRESH_GROUP);
            return;
        }
        this.mGroupContactVo = new ContactVo();
        mGroupContactVo.setGroupIndex(REFRESH_GROUP);
        mGroupContactVo.setGroupName(getString(R.string.address_book_group));
        List<BuddyVo> buddies = new ArrayList<BuddyVo>();
        BuddyVo buddyVo;
        for (GroupVo groupVo : groupList) {
            buddyVo = new BuddyVo();
            buddyVo.setBuddyId((int) groupVo.getGroupId());
            buddyVo.setNickName(groupVo.getGroupName());
            buddyVo.setAvatar(groupVo.getGroupAvatar());
            if (!TextUtils.isEmpty(groupVo.getGroupName())) {
                // The key joins pinyin, name and group ID with commas, so for a group with ID 123
                // typing 123 matches as well as its name; an empty name gives an empty key that no
                // non-empty filter matches.
                String groupPinYin = PinYin4JUtils.getPinYin(groupVo.getGroupName());
                buddyVo.setPinyin(new StringBuffer(groupPinYin).append(SEPARATOR).append(buddyVo.getNickName()).append
                        (SEPARATOR).append(groupVo.getGroupId()).toString());
            } else {
                buddyVo.setPinyin("");
            }
            buddies.add(buddyVo);
        }
        sort(buddies);
        mGroupContactVo.setList(buddies);
        mHandler.sendEmptyMessage(REFRESH_GROUP);
    }

    /**
     * Rooms become BuddyVo entries that also carry event name and start time, which enterRoom
     * needs on click; their key is pinyin and name only.
     */
    private void loadClassData() {
        List<RoomVo> roomList = ProxyFactory.getInstance().getRoomProxy().listRoom(true);
        if (roomList == null || roomList.size() <= 0) {
            mHandler.sendEmptyMessage(REFRESH_CLASS);
            return;
        }
        this.mClassContactVo = new ContactVo();
        mClassContactVo.setGroupIndex(REFRESH_CLASS);
        mClassContactVo.setGroupName(getString(R.string.search_room_have_been));
        List<BuddyVo> buddies = new ArrayList<BuddyVo>();
        BuddyVo buddyVo;
        for (RoomVo roomVo : roomList) {
            buddyVo = new BuddyVo();
            buddyVo.setBuddyId((int) roomVo.getRoomId());
            buddyVo.setNickName(roomVo.getRoomName());
            buddyVo.setEventName(roomVo.getEventName());
            buddyVo.setEventStartTime(roomVo.getEventStartTime());
            buddyVo.setAvatar(roomVo.getRoomAvatar());
            if (!TextUtils.isEmpty(roomVo.getRoomName())) {
                String roomPinYin = PinYin4JUtils.getPinYin(roomVo.getRoomName());
                buddyVo.setPinyin(new StringBuffer(roomPinYin).append(SEPARATOR).append(buddyVo.getNickName()).toString());
            } else {
                buddyVo.setPinyin("");
            }
            buddies.add(buddyVo);
        }
        sort(buddies);
        mClassContactVo.setList(buddies);
        mHandler.sendEmptyMessage(REFRESH_CLASS);
    }

    /**
     * Study entries become BuddyVo entries that also keep their study type, keyed by pinyin and
     * name like rooms.
     */
    private void loadRobotData() {
        List<StudyVo> studyList = ProxyFactory.getInstance().getStudyProxy().listStudy();
        if (studyList == null || studyList.size() <= 0) {
            mHandler.sendEmptyMessage(REFRESH_ROBOT);
            return;
        }
        this.mRobotContactVo = new ContactVo();
        mRobotContactVo.setGroupIndex(REFRESH_ROBOT);
        mRobotContactVo.setGroupName(getString(R.string.search_study));
        List<BuddyVo> buddies = new ArrayList<BuddyVo>();
        BuddyVo buddyVo;
        for (StudyVo vo : studyList) {
            buddyVo = new BuddyVo();
            buddyVo.setBuddyId((int) vo.getStudyId());
            buddyVo.setNickName(vo.getStudyName());
            buddyVo.setAvatar(vo.getStudyAvatar());
            buddyVo.setStudyType(vo.getStudyType());
            if (!TextUtils.isEmpty(vo.getStudyName())) {
                String roomPinYin = PinYin4JUtils.getPinYin(vo.getStudyName());
                buddyVo.setPinyin(new StringBuffer(roomPinYin).append(SEPARATOR).append(buddyVo.getNickName()).toString());
            } else {
                buddyVo.setPinyin("");
            }
            buddies.add(buddyVo);
        }
        sort(buddies);
        mRobotContactVo.setList(buddies);
        mHandler.sendEmptyMessage(REFRESH_ROBOT);
    }

    private boolean isDataFinished() {
        return mContactFlag && mGroupFlag && mClassFlag && mRobotFlag;
    }

    /**
     * Expands every group so all hits show, then notifies the adapter; mList must already hold the
     * new groups.
     */
    private void refreshListView() {
        int groupLenth = this.mList.size();
        for (int i = 0; i < groupLenth; i++) {
            mListView.expandGroup(i);
        }
        if (mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after each load message but acts only once the last of the four has arrived, then hides
     * the progress bar and matches any text typed meanwhile.
     */
    private void goToMatching() {
        if (isDataFinished()) {
            this.mProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mFilter)) {
                matchingFilter();
            }
        }
    }


    private void hideSoftInput(IBinder ibinder) {
        // A view not attached to a window has no token, so nothing is hidden then.
        if (ibinder != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mEditText, 0);
    }


    /**
     * 检查群的权限
     *
     * @param groupId
     */
    private void checkGroupAuthority(final String groupId) {
        // Reached from the numeric header prompt; a filter that fails int parsing, such as a
        // number past the int range, shows the not-exist toast and sends no request.
        int groupID = 0;
        try {
            groupID = Integer.valueOf(groupId);
        } catch (NumberFormatException ne) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.group_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        ProxyCallBack<Integer> tGroupCallback = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // A result of 2 shows the not-exist toast, 18 opens the group material web page
                // and any other value opens the group; the long ID is parsed again from the
                // original string.
                if (data == 2) {
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.group_not_exist), Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                if (data == 18) {
                    ActivityRouter.goToGroupMaterialWebActivity(LocalSearchActivity.this, Long.valueOf(groupId));
                } else {
                    // 进入群
                    gotoGroup(Long.valueOf(groupId));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string
                        .scheme_error_right_testing), Toast.LENGTH_SHORT).show();
            }
        };
        ProxyFactory.getInstance().getTGroupProxy().requestCheckOpenGroup(groupID, ThreadTransformUtils.CurrentThread2MainThread(tGroupCallback));
    }

    /***
     * 进入群聊天
     *
     * @param buddyId
     */
    private void gotoGroup(long buddyId) {
        // Hides the keyboard before leaving for the group screen.
        hideSoftInput(mEditText.getWindowToken());
        GroupOpenUtil.openGroup(this,buddyId,null);
    }

    /***
     * 进入房间
     *
     * @param classCode
     */
    public void checkRoomAuthority(final String classCode) {

        String userID = "";
        // User type 1 sends the login ID; every other type sends the anonymous ID.
        if (SystemContext.getInstance().getUserType() == 1) {
            userID = SystemContext.getInstance().getLoginId();
        } else {
            userID = String.valueOf(SystemContext.getInstance().getAnonymousID());
        }


        ProxyFactory.getInstance().getRoomProxy().checkRoomAuthority("", classCode, userID,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                            int code = json.getInt("code");
                            // Code 0 carries the room data and leads into the same network and
                            // Wi-Fi checks as a room click; code 1 means no right, any other code
                            // shows class not exist, and unparsable JSON is only printed.
                            if (0 == code) {
                                JSONObject data = json.getJSONObject("data");
                                String startTime = data.getString("StartTime");
                                int roomID = data.getInt("RoomID");
                                String roomName = data.getString("RoomName");
                                String eventName = data.getString("EventName");
                                if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                                    ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                                    showNotWIFIAlertDialog(roomName, roomID, eventName, startTime);
                                    return;
                                }
                                enterRoom(roomName, roomID, eventName, startTime);
                            } else if (1 == code) {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.user_no_right), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.class_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.scheme_error_right_testing), Toast
                                .LENGTH_SHORT).show();
                    }
                }));
    }

    private void showNotWIFIAlertDialog(final String roomName, final int roomID, final String eventName, final String
            startTime) {
        // Asks before entering a room off Wi-Fi; only the positive button calls enterRoom with the
        // captured values.
        HJCustomDialog.Builder customBuilder = new HJCustomDialog.Builder(this);
        customBuilder.setMessage(getString(R.string.not_wifi));
        customBuilder.setPositiveButton(getString(R.string.not_wifi_go_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        enterRoom(roomName, roomID, eventName, startTime);
                    }
                });

        customBuilder.setNegativeButton(getString(R.string.dialog_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.create().show();
    }


    private void enterRoom(String roomName, int roomID, String eventName, String startTime) {
        // Packs the room fields into a RoomVO under room_vo; FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above an existing LiveRoomActivity in the task.
        Intent intent = new Intent();
        intent.setClass(this, LiveRoomActivity.class);
        RoomVO roomVO = new RoomVO();
        roomVO.setRoomID(roomID);
        roomVO.setRoomName(roomName);
        roomVO.setEventName(eventName);
        roomVO.setEventStartTime(startTime);
        intent.putExtra("room_vo", roomVO);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_group_prompt_text:
                // Header prompt, visible only for numeric text; the BI event is sent even when
                // offline.
                if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                    // 加载网络数据 判断网络
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 检查群的权限
                    checkGroupAuthority(mFilter);
                }
                sendBIReportofPrompt("click_searchnumber_entergroup");
                break;
            case R.id.rl_content:
                this.hideSoftInput(this.mEditText.getWindowToken());
                break;
            case R.id.local_search_cancel_text:
                // Clearing the text triggers afterTextChanged with an empty string, which hides
                // the prompt, footer and clear button and, once loading is done, empties the list.
                this.showSoftInput();
                this.mEditText.setText("");
                this.mFilter = "";
                break;
            case R.id.local_search_back_text:
                this.hideSoftInput(this.mEditText.getWindowToken());
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                break;
            case R.id.rl_footer:
                // Hands the current filter to ComplexSearchActivity under KEY_FILTER.
                hideSoftInput(this.mEditText.getWindowToken());
                Intent intent = new Intent();
                intent.putExtra(KEY_FILTER, mFilter);
                intent.setClass(this, ComplexSearchActivity.class);
                startActivity(intent);
                AnimUtils.startActivityFromRightAnim(this);
                break;
            default:
                break;
        }
    }

    /**
     * Positions index the filtered mList, not mListTemp; each category opens either a detail
     * screen for its more entry or its own target, and the click is always consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Intent intent = new Intent();
        int groupIndex = this.mList.get(groupPosition).getGroupIndex();
        BuddyVo vo = (BuddyVo) this.mList.get(groupPosition).getList().get(childPosition);
        switch (groupIndex) {
            case REFRESH_CONTACT:
                if (TYPE_MORE.equals(vo.getType())) {
                    assembleIntent(intent, this.mList.get(groupPosition).getGroupIndex());
                } else {
                    // A contact hit opens UserChatActivity with the user domain and chat category.
                    assembleIntent(intent, vo.getBuddyId(), MessageVo.DOMAIN.User.getValue(),
                            MessageVo.CATEGORY.Chat.getValue(), UserChatActivity.class);
                }
                break;
            case REFRESH_GROUP:
                if (TYPE_MORE.equals(vo.getType())) {
                    assembleIntent(intent, this.mList.get(groupPosition).getGroupIndex());
                } else {
                    gotoGroup(vo.getBuddyId());
                }
                break;
            case REFRESH_CLASS:
                if (TYPE_MORE.equals(vo.getType())) {
                    assembleIntent(intent, this.mList.get(groupPosition).getGroupIndex());
                } else {
                    // Room hits use the data stored by loadClassData, unlike checkRoomAuthority,
                    // which fetches it from the server.
                    if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                        // 加载网络数据 判断网络
                        ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                        showNotWIFIAlertDialog(vo.getNickName(), vo.getBuddyId(), vo.getEventName(), vo.getEventStartTime());
                        return true;
                    }
                    enterRoom(vo.getNickName(), vo.getBuddyId(), vo.getEventName(), vo.getEventStartTime());
                }
                break;
            case REFRESH_ROBOT:
                if (TYPE_MORE.equals(vo.getType())) {
                    assembleIntent(intent, this.mList.get(groupPosition).getGroupIndex());
                } else {
                    // A study hit opens StudyActivity with the study domain and category.
                    assembleIntent(intent, vo.getBuddyId(), MessageVo.DOMAIN.Study.getValue(),
                            MessageVo.CATEGORY.Study.getValue(), StudyActivity.class);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void assembleIntent(Intent intent, int subjectID, int domain, int cateory, Class<?> cls) {
        // The int buddy ID is widened to long for extra_subject_id.
        intent.putExtra("extra_subject_id", (long) subjectID);
        intent.putExtra("extra_subject_domain", domain);
        intent.putExtra("extra_category", cateory);
        intent.setClass(this, cls);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Opens a detail instance of this activity with the unfiltered category from mListTemp and the
     * current text; if no category matches, the new instance gets no KEY_DATA and loads everything
     * itself.
     */
    private void assembleIntent(Intent intent, int groupIndex) {
        String filter = this.mEditText.getText().toString();
        for (ContactVo vo : this.mListTemp) {
            if (vo != null && vo.getGroupIndex() == groupIndex) {
                intent.putExtra(KEY_DATA, getContact(vo));
                intent.putExtra(KEY_FILTER, filter);
                break;
            }
        }
        intent.setClass(this, LocalSearchActivity.class);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    private ContactVo getContact(ContactVo contactVo) {
        ContactVo vo = contactVo;
        // Returns the ContactVo itself when it has 2800 entries or fewer; a list of 3000 gives a
        // new ContactVo holding the first 2800 entries, with the other fields copied over.
        if (contactVo != null && contactVo.getList() != null && contactVo.getList().size() > 2800) {
            vo = new ContactVo();
            vo.setList(contactVo.getList().subList(0, 2800));
            vo.setGroupId(contactVo.getGroupId());
            vo.setGroupIndex(contactVo.getGroupIndex());
            vo.setGroupName(contactVo.getGroupName());
            vo.setGroupNumber(contactVo.getGroupNumber());
            vo.setGroupType(contactVo.getGroupType());
            vo.setOnLineNumber(contactVo.getOnLineNumber());
            vo.setIsExpanded(contactVo.isExpanded());
        }
        return vo;
    }

    /**
     * Consuming every group tap keeps groups from collapsing.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit, including setText from code, updates mFilter, the header and the footer, then
     * either shows the progress bar while loads are pending or matches again at once.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mFilter = s.toString();
        if (!TextUtils.isEmpty(mFilter)) {
            // The go-to-group prompt appears only for numeric text, filled in with that number.
            if (Utils.isNumeric(mFilter)) {
                mTextPrompt4Group.setVisibility(View.VISIBLE);
                mTextPrompt4Group.setText(getString(R.string.search_go_group_prompt, mFilter));
            } else {
                mTextPrompt4Group.setVisibility(View.GONE);
                mTextPrompt4Group.setText("");
            }
            mTextForInternet.setText(mFilter);
            mRlFooter.setVisibility(View.VISIBLE);
            mTextClear.setVisibility(View.VISIBLE);
        } else {
            mTextClear.setVisibility(View.GONE);
            mRlFooter.setVisibility(View.GONE);
            mTextPrompt4Group.setVisibility(View.GONE);
            mTextPrompt4Group.setText("");
            mTextForInternet.setText("");
        }
        // While loads are pending the progress bar shows only for non-empty text; goToMatching
        // does the matching once the last load lands.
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
                // Empty text after loading clears the shown groups.
                this.mList.clear();
                refreshListView();
            }
        }
    }

    /**
     * Rebuilds mList from mListTemp, keeping per category the entries whose key contains the
     * lowercased, trimmed filter and dropping categories with no hits.
     */
    private void matchingFilter() {
        List<ContactVo> contactTemp = new ArrayList<ContactVo>();
        int contactSize = this.mListTemp.size();
        for (int i = 0; i < contactSize; i++) {
            List<BuddyVo> tmpVos = new ArrayList<BuddyVo>();
            if (this.mListTemp.get(i) == null || this.mListTemp.get(i).getList() == null) {
                continue;
            }
            int buddySize = this.mListTemp.get(i).getList().size();
            for (int j = 0; j < buddySize; j++) {
                BuddyVo tmpVo = (BuddyVo) this.mListTemp.get(i).getList().get(j);
                // A filter that is just the separator is skipped, since the keys built here join
                // their parts with commas; a blank filter is skipped too.
                if (!SEPARATOR.equals(mFilter) && !TextUtils.isEmpty(mFilter.trim()) && tmpVo.getPinyin() != null && tmpVo.getPinyin()
                        .contains(mFilter.toLowerCase().trim())) {
                    // In full mode the fourth hit is replaced by the more entry and the scan
                    // stops: hits 1 to 3 raise the size to 3, and 3 > AMOUNT then adds it; detail
                    // mode keeps every hit.
                    if (this.mIsNeedLoad && tmpVos.size() > AMOUNT) {
                        BuddyVo vo = new BuddyVo();
                        vo.setType(TYPE_MORE);
                        vo.setNickName(getString(R.string.local_search_more, this.mListTemp.get(i).getGroupName()));
                        tmpVos.add(vo);
                        break;
                    } else {
                        tmpVos.add(tmpVo);
                    }
                }
            }
            if (tmpVos.size() > 0) {
                ContactVo contactVo = new ContactVo();
                contactVo.setGroupIndex(this.mListTemp.get(i).getGroupIndex());
                contactVo.setGroupName(this.mListTemp.get(i).getGroupName());
                contactVo.setList(tmpVos);
                contactTemp.add(contactVo);
            }
        }
        this.mList.clear();
        this.mList.addAll(contactTemp);
        refreshListView();
    }

    /**
     * Maps each category code to its merge step, all on the main thread.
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
                case REFRESH_CLASS:
                    handleClassLoadFinished();
                    break;
                case REFRESH_ROBOT:
                    handleRobotLoadFinished();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sorts mListTemp by group index with a lazily created comparator; an exception is only
     * printed.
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
        @Override
        public int compare(ContactVo lhs, ContactVo rhs) {
            // Subtraction cannot overflow with indices from 1 to 5.
            return lhs.getGroupIndex() - rhs.getGroupIndex();
        }
    }

    /**
     * Contacts go in at the front and the other categories are appended, and the sort restores
     * index order; the flag is set even when the category was empty.
     */
    private void handleContactLoadFinished() {
        if (this.mContactVo != null) {
            this.mListTemp.add(0, this.mContactVo);
            if (this.mListTemp.size() > 1) {
                positionSort();
            }

        }
        this.mContactFlag = true;
        goToMatching();
    }

    private void handleGroupLoadFinished() {
        if (this.mGroupContactVo != null) {
            this.mListTemp.add(this.mGroupContactVo);
            if (this.mListTemp.size() > 1) {
                positionSort();
            }

        }
        this.mGroupFlag = true;
        goToMatching();
    }

    private void handleClassLoadFinished() {
        if (this.mClassContactVo != null) {
            this.mListTemp.add(this.mClassContactVo);
            if (this.mListTemp.size() > 1) {
                positionSort();
            }

        }
        this.mClassFlag = true;
        goToMatching();
    }

    private void handleRobotLoadFinished() {
        if (this.mRobotContactVo != null) {
            this.mListTemp.add(this.mRobotContactVo);
            if (this.mListTemp.size() > 1) {
                positionSort();
            }

        }
        this.mRobotFlag = true;
        goToMatching();
    }

    // 获取用户头像
    private void getBuddyHeadList(final List<BuddyVo> list) {
        // Fetches small avatars for the given buddies by ID and copies each returned URL onto the
        // BuddyVo with the same ID, then refreshes the adapter; an empty reply or a failure
        // changes nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        List<Integer> idList = buildBuddyIdList(list);
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfoList(idList,
                new ProxyCallBack<List<UserHeadInfoVo>>() {
                    @Override
                    public void onSuccess(List<UserHeadInfoVo> data) {
                        if (data != null && data.size() != 0) {
                            for (UserHeadInfoVo vo : data) {
                                for (BuddyVo buddyVo : list) {
                                    if (vo.getUserId() == buddyVo.getBuddyId()) {
                                        buddyVo.setAvatar(vo.getAvatarUrl());
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {

                    }
                });
    }

    private List<Integer> buildBuddyIdList(List<BuddyVo> list) {
        // Returns null for an empty list; getBuddyHeadList already returns early in that case.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i).getBuddyId());
        }
        return result;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Only the contacts group (index 1) fetches avatars, for the children the adapter reports
        // at that position; refreshListView's expandGroup calls lead here.
        int groupIndex = mList.get(groupPosition).getGroupIndex();
        if (groupIndex == 1) {
            int size = mAdapter.getChildrenCount(groupPosition);
            List<BuddyVo> list = new ArrayList<BuddyVo>();
            for (int i = 0; i < size; i++) {
                BuddyVo buddyVo = (BuddyVo) mAdapter.getChild(groupPosition, i);
                list.add(buddyVo);
            }
            if (list == null || list.size() == 0) {
                return;
            }
            getBuddyHeadList(list);
        }
    }

    /**
     * Finishes this screen when the anonymous_login_notify broadcast arrives.
     */
    class AnonymousReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("anonymous_login_notify")) {
                LocalSearchActivity.this.finish();
            }
        }
    }

    /**
     * 发送埋点
     */
    private void sendBIReportofPrompt(String event) {
        // Reports the event with the current filter under number and a fixed UI tag.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("number", mFilter);
        param.put("UI", "ralnotor");
        BIReportUtils.onEvent(this, event, param);
    }

    /**
     * The unchecked cast to the inferred type parameter lets a checked Throwable leave onCreate
     * without a throws clause; the return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static setup body reach the superclass onCreate of this activity.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
