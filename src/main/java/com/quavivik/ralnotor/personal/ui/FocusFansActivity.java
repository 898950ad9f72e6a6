/*
 * Shows either the follow list or the fans list of one user. It sets the action bar title and
 * count first from intent extras, then from a server count request, and hosts a FocusFansFragment
 * for the list itself. The activity observes follow-relation notifications, and on the follow list
 * also class-remind notifications. These only set a refresh flag, and onResume then reloads the
 * count and the fragment. Observers are added in onCreate and removed in onDestroy under the same
 * mIndex condition.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.business.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.personal.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 关注列表\粉丝列表页
 */
public class FocusFansActivity extends BaseActivity implements View.OnClickListener, Observer {

    private TextView mTextTitle;
    private TextView mSubTextView;

    /**
     * 1 selects the follow list. Any other value gets the fans titles, and 2 is the fans value
     * tested in update. initData overwrites this from the intent.
     */
    private int mIndex = 1;
    /**
     * The owner of the list. It is compared with the signed-in user id to choose between own and
     * other titles and to decide on refreshes.
     */
    private int mUserID = 0;
    private FocusFansFragment mFragment;

    /**
     * update sets this when a notification concerns this list, and onResume consumes it, so
     * refreshes wait until the page is shown again.
     */
    private boolean mNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_fans);
        // initView must run first, because initData writes to the title views it looks up.
        initView();
        //获取关注、粉丝人数，由于粉丝人数会变动，自己关注其他用户也会变动，所以要有通知机制，收到通知之后重新获取数量。
        //如果列表主体中需要刷新时需要重新请求对应的网络数据
        initData();
        // Observers are registered after initData so the mIndex check below sees the value from
        // the intent.
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(this);
        //只有关注列表需要直播通知
        if (mIndex == 1) {
            ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().addObserver(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            // The flag is cleared before refreshing, so several notifications received while
            // paused cause only one refresh.
            mNeedRefresh = false;
            getTotalCount();
            //刷新列表
            if (mFragment != null) {
                mFragment.refreshByResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(this);
        if (mIndex == 1) {
            ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().deleteObserver(this);
        }
        super.onDestroy();
    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mSubTextView = (TextView) findViewById(R.id.actionbar_subtitle);
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    /**
     * 获取关注和粉丝数量
     */
    private void getTotalCount() {

        /**
         * 获取关注、粉丝当前数量
         */
        ProxyCallBack<PersonFollowCountVo> callback = new ProxyCallBack<PersonFollowCountVo>() {
            @Override
            public void onSuccess(PersonFollowCountVo countVo) {
                // This applies the same title rules as initData, but with counts from the server.
                // Own list versus other's list only changes the title, not the count format.
                if (countVo != null) {
                    int userId = CCAccountSDK.getInstance().getUserId();
                    //关注类型
                    if (mIndex == 1) {
                        String count = NumberUtils.processCountNumber(FocusFansActivity.this, countVo.getMeFollowedCount());
                        if (mUserID == userId) {
                            mTextTitle.setText(getString(R.string.cc_personal_title_focus));
                            mSubTextView.setText(getString(R.string.cc_personal_title_focus_count, count));
                        } else {
                            mTextTitle.setText(getString(R.string.cc_personal_title_focus_other));
                            mSubTextView.setText(getString(R.string.cc_personal_title_focus_count, count));
                        }
                    }
                    //粉丝列表
                    else {
                        String count = NumberUtils.processCountNumber(FocusFansActivity.this, countVo.getFollowedMeCount());
                        if (mUserID == userId) {
                            mTextTitle.setText(getString(R.string.cc_personal_title_fans));
                            mSubTextView.setText(getString(R.string.cc_personal_title_fans_count, count));
                        } else {
                            mTextTitle.setText(getString(R.string.cc_personal_title_fans_other));
                            mSubTextView.setText(getString(R.string.cc_personal_title_fans_count, count));
                        }
                    }
                }
            }

            // On failure the titles keep whatever initData or the last success set.
            @Override
            public void onFailure(Integer code, String error) {

            }
        };
        // The callback is wrapped so that its results are delivered on the main thread, which lets
        // it update views directly.
        ProxyFactory.getInstance().getPersonProxy()
                .getFollowAndFansCount(mUserID, ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    private void initData() {

        int userId = CCAccountSDK.getInstance().getUserId();

        // total from the intent shows a first count before the server count arrives. Missing
        // extras give index 1, user 0 and total 0.
        int total = 0;
        Intent intent = getIntent();
        if (intent != null) {
            mIndex = intent.getIntExtra("index", 1);
            mUserID = intent.getIntExtra("userID", 0);
            total = intent.getIntExtra("total", 0);
        }
        String count = NumberUtils.processCountNumber(FocusFansActivity.this, total);
        //关注
        if (mIndex == 1) {
            if (mUserID == userId) {
                mTextTitle.setText(getString(R.string.cc_personal_title_focus));
                mSubTextView.setText(getString(R.string.cc_personal_title_focus_count, count));
            } else {
                mTextTitle.setText(getString(R.string.cc_personal_title_focus_other));
                mSubTextView.setText(getString(R.string.cc_personal_title_focus_count, count));
            }
        }
        //粉丝
        else {
            if (mUserID == userId) {
                mTextTitle.setText(getString(R.string.cc_personal_title_fans));
                mSubTextView.setText(getString(R.string.cc_personal_title_fans_count, count));
            } else {
                mTextTitle.setText(getString(R.string.cc_personal_title_fans_other));
                mSubTextView.setText(getString(R.string.cc_personal_title_fans_count, count));
            }
        }
        //获取关注和粉丝数量
        getTotalCount();

        //fragment
        mFragment = new FocusFansFragment();
        Bundle arg = new Bundle();
        // The fragment gets the same index and user id, so it loads the matching list for the same
        // owner.
        arg.putInt("index", mIndex);
        arg.putInt("userID", mUserID);
        mFragment.setArguments(arg);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // The flag is set on the UI thread, where onResume also reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int curUserId = CCAccountSDK.getInstance().getUserId();
                //关注、取消关注通知
                if (observable instanceof UserFollowRelationObserver) {
                    // Follow-relation notifications are expected to carry a
                    // UserFollowRelationNotify as their data.
                    UserFollowRelationNotify notify = (UserFollowRelationNotify) data;
                    int notifyUserId = notify.getUserId();
                    //粉丝列表：通知的用户即列表所属用户，则刷新
                    if (mIndex == 2) {
                        if (mUserID == notifyUserId) {
                            mNeedRefresh = true;
                        }
                    }
                    //关注列表：本人的列表，则刷新
                    else {
                        if (mUserID == curUserId) {
                            mNeedRefresh = true;
                        }
                    }
                }
                //开直播通知
                else if (observable instanceof ClassRemindObserver) {
                    //本人的列表，则刷新
                    if (mUserID == curUserId) {
                        mNeedRefresh = true;
                    }
                }
            }
        });
    }
}
