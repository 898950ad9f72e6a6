/*
 * Hosts a FocusFansFragment that lists either the users someone follows or that user's fans,
 * chosen by the intent's index and user-id extras, and keeps the action-bar title showing the
 * matching count. onCreate hands its setup to PermissionAspect's advice, which reaches
 * onCreate_aroundBody0 through FocusFansActivity$AjcClosure1. That body builds the views, reads
 * the intent, loads the fragment and subscribes to follow-relation notifications, and also to
 * class-reminder notifications for a following list. A notification only sets mNeedRefresh; the
 * count and the fragment are reloaded on the next onResume, and onDestroy unsubscribes the same
 * observers.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.module.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;

import java.util.Observable;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** 粉丝，关注列表 */
public class FocusFansActivity extends BaseActivity implements View.OnClickListener, Observer {

	/**
	 * Intent extra keys, also reused as keys in the fragment's argument Bundle.
	 */
	public final static String EXTRA_USER_ID = "userID";
	public final static String EXTRA_INDEX = "index";
	public final static String EXTRA_TOTAL = "total";

	/**
	 * Values of the EXTRA_INDEX extra and of mIndex: VALUE_FOCUS lists the users someone follows,
	 * VALUE_FANS lists their fans.
	 */
	public final static int VALUE_FOCUS = 1;
	public final static int VALUE_FANS = 2;

    /**
     * Values for FocusFansAdapter.setAdapterTag; the adapter shows the class-reminder icon only
     * for VALUE_FOCUS_FROM_SELF on a following list.
     */
    public static final int VALUE_FOCUS_FROM_SELF = 1;
    public static final int VALUE_FOCUS_FROM_OTHER = 2;

	/** onCreate 执行连接点，供 PermissionAspect 织入使用 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	// 找到Action Bar对应的元素
	private TextView mTextTitle;

	// 对应的Activity索引，关注和粉丝列表
	private int mIndex = VALUE_FOCUS;

	/**
	 * Id of the user whose list is shown; it stays 0 when the intent has no EXTRA_USER_ID.
	 */
	private int mUserID = 0;
	
	// 标识后一个界面回退的时候需要刷新数据
	private boolean mNeedRefresh;

	/**
	 * Created in initData; onResume null-checks it before forwarding a refresh.
	 */
	private FocusFansFragment mFragment;

	static {
		// Must run before any onCreate, because onCreate passes ajc$tjp_0 to Factory.makeJP.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("FocusFansActivity.java", FocusFansActivity.class);
		// Records onCreate's name, declaring class, parameter and return type as the static join
		// point that the aspect's advice receives.
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.person.ui.FocusFansActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"), 46);
	}

	/** onCreate 的实际逻辑，由切面通过 FocusFansActivity$AjcClosure1 回调执行 */
	static final void onCreate_aroundBody0(FocusFansActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
		// Goes through the private super$onCreate bridge because a static method cannot call
		// super.onCreate on the activity.
		activity.super$onCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_focus_fans);

		// initView must come before initData, because initData writes the title into the
		// mTextTitle found here.
		activity.initView();
		// initData sets mIndex from the intent, so it has to run before the mIndex test below
		// decides which observers to add.
		activity.initData();
        ProxyFactory.getInstance().getUINotifyProxy()
                .getUserFollowRelationObserver().addObserver(activity);
		// Only a following list subscribes to class reminders; onDestroy repeats this test on the
		// same mIndex to unsubscribe.
		if (activity.mIndex == VALUE_FOCUS) {
			ProxyFactory.getInstance().getUINotifyProxy()
					.getClassRemindObserver().addObserver(activity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
			PermissionAspect aspect = PermissionAspect.aspectOf();
			// The order matters: FocusFansActivity$AjcClosure1.run reads index 0 as the activity,
			// 1 as the Bundle and 2 as the join point.
			Object[] state = {this, savedInstanceState, joinPoint};
			// The advice controls when the real setup runs; it reaches onCreate_aroundBody0 by
			// proceeding through the closure.
			aspect.adviceOnActivityCreate(new FocusFansActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			// rethrow$ lets a checked Throwable from the advice pass through without being
			// wrapped.
			throw rethrow$(thrown);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedRefresh) {
			// The flag is cleared first, so any number of notifications received before a resume
			// cause a single reload.
			mNeedRefresh = false;
			// Reloads the title count, while the fragment reloads its list.
			getTotalCount();
			if(mFragment != null){
			    mFragment.refreshByResume();
			}
		}
	}

	@Override
	protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops notifications from reaching this activity
        // once it is destroyed.
        ProxyFactory.getInstance().getUINotifyProxy()
                .getUserFollowRelationObserver().deleteObserver(this);
		if (mIndex == VALUE_FOCUS) {
			ProxyFactory.getInstance().getUINotifyProxy()
					.getClassRemindObserver().deleteObserver(this);
		}
		super.onDestroy();
	}

	/** 初始化页面元素 */
	private void initView() {
		mTextTitle = (TextView) findViewById(R.id.actionbar_title);
		ImageView imageBack = (ImageView) findViewById(R.id.image_back);
		// The search icon is hidden; only the back button is shown, and its clicks go to onClick.
		ImageView imageShare = (ImageView) findViewById(R.id.search);
		imageBack.setVisibility(View.VISIBLE);
		imageShare.setVisibility(View.GONE);
		imageBack.setOnClickListener(this);
	}
	
	/** 重新获取总数 */
	private void getTotalCount(){
		// The title is rebuilt from the fetched count; a null result or a failure leaves the
		// current title unchanged.
		final ProxyCallBack<PersonFollowCountVo> callback = new ProxyCallBack<PersonFollowCountVo>() {

			@Override
			public void onSuccess(PersonFollowCountVo info) {
				if (info != null) {
                    // selfId stays 0 unless the signed-in user type is 1. In that case a list for
                    // mUserID 0 gets the own-list title.
                    int selfId = 0;
                    if (SystemContext.getInstance().getUserType() == 1) {
                        selfId = SystemContext.getInstance().getUserVo()
                                .getUserId();
                    }
					if (mIndex == VALUE_FOCUS) {
						// A following list shows the follow count; otherwise the fans count at the
						// else branch is used.
						String total = Utils.processCountNumber(info.getMeFollowedCount());
                        if(mUserID == selfId){
                            mTextTitle.setText(getString(R.string.title_focus, total));
                        }else{
                            mTextTitle.setText(getString(R.string.title_focus_other, total));
                        }
					} else {
						String total = Utils.processCountNumber(info.getFollowedMeCount());
                        if(mUserID == selfId){
                            mTextTitle.setText(getString(R.string.title_fans, total));
                        }else{
                            mTextTitle.setText(getString(R.string.title_fans_other, total));
                        }
					}
				}
			}

			@Override
			public void onFailure(Integer value, String error) {

			}
		};

		// The callback writes to a view, so it goes through
		// ThreadTransformUtils.CurrentThread2MainThread rather than straight to the proxy.
		ProxyFactory.getInstance()
				.getPersonProxy()
				.getFollowAndFansCount(mUserID,
						ThreadTransformUtils.CurrentThread2MainThread(callback));
	}

	/** 插入Fragment */
	private void initData() {
        // Same selfId rule as in getTotalCount.
        int selfId = 0;
        if (SystemContext.getInstance().getUserType() == 1) {
            selfId = SystemContext.getInstance().getUserVo().getUserId();
        }
		int total = 0;
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to a following list for user 0 with a total of 0; with no
			// intent at all, the field defaults (VALUE_FOCUS, 0) stay.
			mIndex = intent.getIntExtra(EXTRA_INDEX, VALUE_FOCUS);
			mUserID = intent.getIntExtra(EXTRA_USER_ID, 0);
			total = intent.getIntExtra(EXTRA_TOTAL, 0);
		}

		// The intent's total gives an immediate title, which getTotalCount below then replaces
		// with the fetched count.
		String totalText = Utils.processCountNumber(total);

		if (mIndex == VALUE_FOCUS) {
	        if(mUserID == selfId){
	            mTextTitle.setText(getString(R.string.title_focus, totalText));
	        }else{
	            mTextTitle.setText(getString(R.string.title_focus_other, totalText));
	        }
		} else {
            if(mUserID == selfId){
                mTextTitle.setText(getString(R.string.title_fans, totalText));
            }else{
                mTextTitle.setText(getString(R.string.title_fans_other, totalText));
            }
		}
		
		getTotalCount();

		mFragment = new FocusFansFragment();

		// The fragment learns which list and which user to show under the same keys the activity
		// reads from its intent.
		Bundle arg = new Bundle();
		arg.putInt(EXTRA_INDEX, mIndex);
        arg.putInt(EXTRA_USER_ID, mUserID);
		mFragment.setArguments(arg);

		// replace keeps a single fragment in fl_content; commitAllowingStateLoss does not throw if
		// the activity state has already been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_content, mFragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Posting to the UI thread means mNeedRefresh is written on the same thread that onResume
		// reads it from.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Id of the signed-in user, compared with mUserID below.
				int mine = Integer
						.valueOf(SystemContext.getInstance().getCurrentUserId());
				if (observable instanceof UserFollowRelationObserver) {
					UserFollowRelationNotify notify = (UserFollowRelationNotify) data;
					int targetId = notify.getUserId();
					// A fans list goes stale when the notified user is the one whose fans are
					// shown; a following list goes stale only when it is the signed-in user's own,
					// e.g. mUserID 5 and mine 5.
					if (mIndex == VALUE_FANS) {
						if (mUserID == targetId) {
							mNeedRefresh = true;
						}
					} else {
						if (mUserID == mine) {
							mNeedRefresh = true;
						}
					}
				} else if (observable instanceof ClassRemindObserver) {
					// Class reminders only affect the signed-in user's own following list; this
					// observer is registered only when mIndex is VALUE_FOCUS.
					if (mUserID == mine) {
						mNeedRefresh = true;
					}
				}
			}
		});
	}

	/** 不经包装地重新抛出任意 Throwable */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The generic cast is erased, so the original Throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow$(...).
		throw (T) thrown;
	}

	/**
	 * Instance bridge that gives onCreate_aroundBody0 access to BaseActivity.onCreate.
	 */
	private void super$onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
