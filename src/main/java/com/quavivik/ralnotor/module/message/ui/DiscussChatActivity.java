/*
 * Hosts the chat screen for one discussion group. It reads the category, subject id and domain
 * from the launching intent, hands them to a ChatFragment, and fills the header with the group's
 * topic and member count from the discussion proxy. While open it listens on three channels: a
 * shared close-activity observable, a notify callback keyed by the subject id, and a
 * "user_changed" broadcast. Each of these can finish the screen. All three are registered in
 * onCreate and released in onDestroy. The detail icon opens DiscussCardActivity with the same
 * extras plus the creator id and title, and chat actions from source 3 open a person card.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.vo.DiscussVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.util.Observable;
import java.util.Observer;

import o.io_2;

public class DiscussChatActivity extends BaseActivity implements View.OnClickListener, Observer, OnChatActionListener {
    private ImageButton mImageButtonBack;
    private TextView mTvTitle;
    private ChatFragment mChatFragment;
    /**
     * Key of the discussion shown here; it is set in initData before any proxy lookup, callback
     * registration or unregistration uses it.
     */
    private long mSubjectId;
    private int mCategory;
    private int mSubjectDomain;
    private long mDiscussCreatorId;
    private TextView mTDiscussNum;
    private ImageView mIvDiscussDetail;
    /**
     * Pixels the forbid icon is shifted down in onResume; both the top and bottom bounds get this
     * added, so the icon moves without being resized.
     */
    private int mDrawableHeightOffset = 4;
    /**
     * Stays null until registerBroadcast creates it, so repeated calls register nothing new, and
     * unregisterBroadcast acts only once it exists.
     */
    private UserStatusChangerReceiver userStatusChangerReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discusschat);
        initView();
        initData();
        registerBroadcast();
        // Any notification from this shared observable reaches update() and closes this screen.
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance()
                .addObserver(this);
        // This must come after initData, because the callback is keyed by mSubjectId, which is
        // read there from the intent.
        ProxyFactory.getInstance().getUINotifyProxy()
                .registerDiscussChatNotifyCallBack(mSubjectId, new NotifyCallBack<DiscussNotifyInfo>() {
                    @Override
                    public void onNotify(DiscussNotifyInfo notifyInfo) {
                        switch (notifyInfo.getNotifyType()) {
                            // A topic change and a refresh both re-read the discussion; setTitle
                            // also finishes the screen if the proxy no longer returns it.
                            case ModifyTopic:
                                setTitle();
                                break;
                            case Refesh:
                                setTitle();
                                break;
                            // Kickoff closes the chat at once; every other notify type is ignored.
                            case Kickoff:
                                DiscussChatActivity.this.finish();
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    private void initView() {
        mImageButtonBack = (ImageButton)findViewById(R.id.igb_msg_detail_back);
        mImageButtonBack.setOnClickListener(this);
        mTvTitle = (TextView)findViewById(R.id.header_mid_ib);
        mTDiscussNum = (TextView)findViewById(R.id.tv_disscus_num);
        mIvDiscussDetail = (ImageView)findViewById(R.id.iv_discuss_detail);
        mIvDiscussDetail.setOnClickListener(this);
    }

    private void initData() {
        mChatFragment = new ChatFragment();
        Bundle argument = new Bundle();
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // key absent from them reads as 0.
        mCategory = getIntent().getExtras().getInt("extra_category");
        this.mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
        this.mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
        argument.putInt("extra_category", mCategory);
        argument.putLong("extra_subject_id", mSubjectId);
        argument.putInt("extra_subject_domain", mSubjectDomain);
        mChatFragment.setArguments(argument);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost that this change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mChatFragment).commitAllowingStateLoss();
        // The creator id is looked up once here so that the detail click can pass it along without
        // another query.
        getDiscussCreatorID(mSubjectId);
        setTitle();
    }

    /**
     * Fills the header from the proxy's current record, inserting the count as a string into the
     * discuss_group_num format. A null record closes the screen instead of leaving a stale title.
     */
    final void setTitle() {
        DiscussVo discussVo = ProxyFactory.getInstance().getDiscussProxy().getDiscuss(mSubjectId);
        if (discussVo != null) {
            mTvTitle.setText(discussVo.getTopic());
            mTDiscussNum.setText(getResources().getString(R.string.discuss_group_num, String.valueOf(
                    discussVo.getDiscussNum())));
        } else {
            finish();
        }
        
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that the icon matches the current notify setting; a missing
        // discussion leaves the icon unchanged.
        DiscussVo discuss = ProxyFactory.getInstance().getDiscussProxy().getDiscuss(mSubjectId);
        if (discuss == null) {
            return;
        }

        // Only NO_NOTIFY shows the forbid icon to the right of the member count; any other setting
        // clears all compound drawables.
        if (discuss.getDiscussNotifyType() == DiscussVo.NOTIFY_TYPE.NO_NOTIFY.getValue()) {
            Drawable drawable = getResources().getDrawable(R.drawable.chat_forbid_icon);
            // setCompoundDrawables needs explicit bounds; with an offset of 4 and a 20x20 icon
            // they become (0, 4, 20, 24).
            drawable.setBounds(0, mDrawableHeightOffset, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight() + mDrawableHeightOffset);
            mTDiscussNum.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTDiscussNum.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * 获取讨论的主人ID
     * @param subjectId 房间ID
     */
    private void getDiscussCreatorID(long subjectId) {

        mDiscussCreatorId = ProxyFactory.getInstance().getDiscussProxy().getCreatorIdByDiscussId(subjectId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.igb_msg_detail_back:
                finish();
                break;
            case R.id.iv_discuss_detail:
                Intent intent = new Intent();
                intent.setClass(this, DiscussCardActivity.class);
                intent.putExtra("extra_category", mCategory);
                intent.putExtra("extra_subject_id", mSubjectId);
                intent.putExtra("extra_subject_domain", mSubjectDomain);
                // The detail screen gets the same three ids as the chat, plus the creator id and
                // the title text currently shown.
                intent.putExtra("extra_discuss_creator_id", mDiscussCreatorId);
                intent.putExtra("extra_title", mTvTitle.getText().toString());
                startActivity(intent);
                AnimUtils.startActivityFromRightAnim(this);
                sendBIClickDiscussChatDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both the observer and the notify callback are released before super.onDestroy, so
        // neither can call finish or setTitle on this activity afterwards.
        ProxyFactory.getInstance().getUINotifyProxy().getCloseActivityObservableInstance()
                .deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterDiscussChatNotifyCallBack(mSubjectId);
        unregisterBroadcast();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any change from the close-activity observable closes this screen; the observable and
        // data arguments are ignored.
        finish();
    }

    /**
     * 初始化注册广播 , 已经登录的用户
     */
    private void registerBroadcast() {
        if (userStatusChangerReceiver == null) {
            userStatusChangerReceiver = new UserStatusChangerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("user_changed");
            //debug模式下反注册
            if (userStatusChangerReceiver.getDebugUnregister()) {
                unregisterReceiver(userStatusChangerReceiver);
            }
            registerReceiver(userStatusChangerReceiver, filter);
        }
    }

    /**
     * 反注册用户信息改变广播
     */
    private void unregisterBroadcast() {
        if (userStatusChangerReceiver != null) {
            unregisterReceiver(userStatusChangerReceiver);
        }
    }

    class UserStatusChangerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context is ignored; for the user_changed action the screen closes when
            // isLoginUser returns false.
            if (context == null)
                return;
            if (intent.getAction().equals("user_changed")) {
                if (!isLoginUser()) {
                    DiscussChatActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void onAction(int type, int messageID, long targetID, int from) {
        switch (from){
            // Only source 3 is handled, and any other value is ignored; without a network no
            // person card opens.
            case 3:
                if (DeviceUtils.isNetwork(this)) {
                    // findUser takes an int, so targetID is narrowed; if no user is found the tap
                    // has no effect.
                    UserInfoVo user =  ProxyFactory.getInstance().getUserProxy().findUser((int)targetID);
                    if (user != null) {
                        PersonCardActivity.startActivity(this, user.getUserId(), false, 8);
                    }

                } else {
                    io_2.ˊ(this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 讨论组讨论组聊天室  -- 进入讨论组详情
     */
    private void sendBIClickDiscussChatDetail() {
        // Reports the click_discusschat_detail event with no extra parameters.
        BIReportUtils.onEvent(this,
                "click_discusschat_detail", null);
    }

}
