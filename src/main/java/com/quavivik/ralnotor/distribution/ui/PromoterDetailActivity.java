/*
 * Shows one promoter user's profile and lets the signed-in account accept or reject that user's
 * application, change their level, or end the relationship. onCreate reads the user id, initViews
 * fills the header at once from intent extras, and getPromoterInfo then fetches the full detail
 * into mUserVo. updateViews shows the sections that match the promoter status, and for accepted
 * users the level list is fetched and cached for the change-level dialog. Each successful action
 * sets mResultCode, and mResultPromoterUserLevel carries the level; finish() packs both into the
 * result intent when the code is positive. The action handlers read mUserVo, which only a
 * successful fetch sets.
 */
package com.quavivik.ralnotor.distribution.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.object.PromoterApplyStatusEnum;
import com.quavivik.ralnotor.distribution.object.PromoterLevelEnum;
import com.quavivik.ralnotor.distribution.router.DistributionInnerRouter;
import com.quavivik.ralnotor.distribution.util.DateTimeUtils;
import com.quavivik.ralnotor.distribution.util.PromoteErrorUtils;
import com.quavivik.ralnotor.distribution.widget.PromoteBottomItemDialog;
import com.quavivik.ralnotor.distribution.widget.PromoteImageLoader;
import com.quavivik.ralnotor.model.business.PromoterUserDetail;
import com.quavivik.ralnotor.model.business.PromoterUserLevelVo;
import com.quavivik.common.util.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PromoterDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "PromoterDetailActivity";
	
	/**
	 * Accept/reject row, "already rejected" label, agreement link and release button; which of
	 * these show depends on the fetched promoter status.
	 */
	private LinearLayout mPromotePromoterUserAcceptLayout;
	private TextView mPromotePromoterUserReject;
	private TextView mPromotePromoterUserAccept;
	private TextView mPromotePromoterUserHasReject;
	private TextView mPromoterDetailRelationshipIssue;
	private TextView promoterDetailReleaseRelationship;
	
	/**
	 * These detail rows start hidden and are shown only for an accepted promoter.
	 */
	private View mPromoterUserLevelLayout; // 用户等级布局
	private TextView mPromoterUserLevel;
	private View mPromoterUserOrderLayout; // 总月单数
	private TextView mPromoterUserOrder;
	private View mPromoterUserOrderGap; // 分割线
	private View mPromoterUserTimeLayout; // 达人开始时间
	private TextView mPromoterUserTime;
	private TextView mPromoterUserName;
	private TextView mPromoterUserMobile;
	
	/**
	 * Stays null until getPromoterInfo succeeds; the level, release, accept and reject actions all
	 * read it.
	 */
	private PromoterUserDetail mUserVo; // 达人的资料
	/**
	 * Read from the intent with -1 as the default; sent to the detail request and used as the last
	 * fallback display name.
	 */
	private long userId; // 用户的id信息
	
	private ImageView mPromoterUserHeadPhoto;
	private TextView mPromoterUserNickName;
	private DisplayImageOptions mCreatorAvatarOption;
	
	/**
	 * Set just before an accept or reject request and cleared in both of its callbacks, so further
	 * taps on either button are ignored while one request is pending.
	 */
	private boolean mRejectClicked;
	private boolean mAcceptClicked;
	
	/**
	 * Null until getPromoterLevelList succeeds; its order fixes the item positions in the
	 * change-level dialog.
	 */
	private List<PromoterUserLevelVo> mPromoterUserLevelVos; // 等级的列表

	/**
	 * Stays -1 until an action succeeds: 1000 after release, 2000 after accept, 3000 after reject,
	 * 4000 after a level change; finish() sends a result only when this is positive.
	 */
	private int mResultCode = -1; // 返回的结果 
	/**
	 * Seeded from the fetched detail and overwritten after a successful level change.
	 */
	private int mResultPromoterUserLevel; // 返回时，改变的等级
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promote_activity_promoter_detail);
		
		userId = getIntent().getLongExtra("extra_promoter_user_id", -1);
		
		// Views are bound and filled from the extras before the request, so the header shows data
		// while the fetch is still running.
		initViews();
		
		getPromoterInfo(); // 用户的达人信息
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finish() so the result intent is attached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The back button also goes through finish() so that any action result is returned.
		if (v.getId() == R.id.promote_promoter_detail_back) { // 返回
			finish();
		} else if(viewId == R.id.promoter_user_head_layout) { // 查看账户信息
			// Without a network the homepage is not opened and only a toast is shown.
			if (!DeviceUtils.isNetwork(this)) {
				ToastUtils.showShortToast(this, R.string.promote_load_net_error);
				return;				
			}
			
			BIReportHammer.create()
			.buildEvent(this, "Distribution_Invite_Homepage_Click")
			.addExtData("dev_type", "android")
			.addExtData("userid", String.valueOf(String.valueOf(CCAccountSDK.getInstance().getUserId())))
			.commit();
			
			CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
			// mUserVo is checked because a tap can arrive before the detail fetch has returned.
			if (service != null && mUserVo != null) {
				service.gotoHomepage(this, mUserVo.getUserId(), -1);
			}
		} else if(viewId == R.id.promote_promoter_user_level_layout) { // 设置用户等级
			// This row is visible only for accepted promoters, so the dialog opens only in that
			// state.
			showChangeLevelDialog();
		} else if(viewId == R.id.promoter_detail_release_relationship) { // 解除关系
			showReleaseRelationshipDialog();
		} else if(viewId == R.id.promoter_user_head_layout) { // cctalk用户头像
			if (!DeviceUtils.isNetwork(this)) {
				ToastUtils.showShortToast(this, R.string.promote_load_net_error);
				return;				
			}
			
			BIReportHammer.create()
			.buildEvent(this, "Distribution_Invite_Homepage_Click")
			.addExtData("dev_type", "android")
			.addExtData("userid", CCAccountSDK.getInstance().getUserId())
			.commit();
			
			CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
			if (service != null) {
				service.gotoHomepage(this, mUserVo.getUserId(), -1);
			}
		} else if(viewId == R.id.promote_promoter_user_reject){
			// 拒绝申请
			if (mRejectClicked || mAcceptClicked) {
				LogUtils.d(TAG, "拒绝用户申请被屏蔽  .....  ");
				return;
			}
			if (!DeviceUtils.isNetwork(this)) {
				ToastUtils.showShortToast(this, R.string.promote_load_net_error);
				return;				
			}
			
			BIReportHammer.create()
			.buildEvent(this, "Distribution_Distributor_Detail_AgreeClick")
			.addExtData("dev_type", "android")
			.addExtData("userid", CCAccountSDK.getInstance().getUserId())
			.addExtData("channel", "1")
			.commit();
			
			// The flag is set only after the network check passes, so a tap with no network does
			// not block later taps.
			mRejectClicked = true;
			rejectApply();
		} else if(viewId == R.id.promote_promoter_user_accept){
			// 接受申请
			if (mRejectClicked || mAcceptClicked) {
				LogUtils.d(TAG, "接受用户申请被屏蔽  .....  ");
				return;
			}
			if (!DeviceUtils.isNetwork(this)) {
				ToastUtils.showShortToast(this, R.string.promote_load_net_error);
				return;				
			}
			
			BIReportHammer.create()
			.buildEvent(this, "Distribution_Distributor_Detail_AgreeClick")
			.addExtData("dev_type", "android")
			.addExtData("userid", CCAccountSDK.getInstance().getUserId())
			.addExtData("channel", "2")
			.commit();
			
			// Cleared again in acceptApply's success and failure callbacks.
			mAcceptClicked = true;
			acceptApply();
		}
	}

	/**
	 * Binds the views and hides the status-dependent sections until the detail arrives, then wires
	 * the clicks and builds the agreement link.
	 */
	private void initViews(){
		mCreatorAvatarOption = PromoteImageLoader.getInstance().getDisplayImageOptionsWithRound();
		mPromoterUserHeadPhoto = (ImageView)findViewById(R.id.promote_promoter_user_head_photo);
		mPromoterUserNickName = (TextView)findViewById(R.id.promote_promoter_user_nick_name);
		mPromoterUserLevelLayout = findViewById(R.id.promote_promoter_user_level_layout);
		mPromoterUserLevel = (TextView)findViewById(R.id.promote_promoter_user_level);
		mPromoterUserLevelLayout.setVisibility(View.GONE);
		mPromoterUserOrderLayout = findViewById(R.id.promote_promoter_user_order_layout);
		mPromoterUserOrder = (TextView)findViewById(R.id.promote_promoter_user_order);
		mPromoterUserOrderGap = findViewById(R.id.promote_promoter_user_order_gap);
		mPromoterUserOrderLayout.setVisibility(View.GONE);
		mPromoterUserOrderGap.setVisibility(View.GONE);
		mPromoterUserTimeLayout = findViewById(R.id.promote_promoter_user_time_layout);
		mPromoterUserTime = (TextView)findViewById(R.id.promote_promoter_user_time);
		mPromoterUserTimeLayout.setVisibility(View.GONE);
		mPromoterUserName = (TextView)findViewById(R.id.promote_promoter_user_name);
		mPromoterUserMobile = (TextView)findViewById(R.id.promote_promoter_user_mobile);
		mPromotePromoterUserAcceptLayout = (LinearLayout)findViewById(R.id.promote_promoter_user_accept_layout);
		mPromotePromoterUserReject = (TextView)findViewById(R.id.promote_promoter_user_reject);
		mPromotePromoterUserAccept = (TextView)findViewById(R.id.promote_promoter_user_accept);
		mPromotePromoterUserHasReject = (TextView)findViewById(R.id.promote_promoter_user_has_reject);
		mPromoterDetailRelationshipIssue = (TextView)findViewById(R.id.promoter_detail_relationship_issue);
		promoterDetailReleaseRelationship = (TextView)findViewById(R.id.promoter_detail_release_relationship);
		
		mPromotePromoterUserAcceptLayout.setVisibility(View.GONE);
		mPromotePromoterUserHasReject.setVisibility(View.GONE);
		promoterDetailReleaseRelationship.setVisibility(View.GONE);
		mPromoterDetailRelationshipIssue.setVisibility(View.GONE);
		
		findViewById(R.id.promote_promoter_detail_back).setOnClickListener(this);
		findViewById(R.id.promoter_user_head_layout).setOnClickListener(this);
		mPromoterUserLevelLayout.setOnClickListener(this);
		mPromotePromoterUserReject.setOnClickListener(this);
		mPromotePromoterUserAccept.setOnClickListener(this);
		promoterDetailReleaseRelationship.setOnClickListener(this);
		
		// 内链
		String content = getString(R.string.promote_agree_ralnotor_user_issue);
		String differentWord = getString(R.string.promote_ralnotor_user_issue);
		
		// Only the link phrase inside the sentence becomes clickable: if the phrase starts at
		// index 5 and has 4 characters, the span covers [5, 9). EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge outside the span.
		if (content.contains(differentWord)) {
			SpannableStringBuilder mContent = new SpannableStringBuilder(content);
			int index = content.indexOf(differentWord);
			mContent.setSpan(new TextClick(), index, index
					+ differentWord.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A transparent highlight hides the tap flash, and LinkMovementMethod is what makes
			// the ClickableSpan receive clicks.
			mPromoterDetailRelationshipIssue.setHighlightColor(getResources().getColor(android.R.color.transparent));
			mPromoterDetailRelationshipIssue.setText(mContent);
			mPromoterDetailRelationshipIssue.setMovementMethod(LinkMovementMethod
					.getInstance());
		} else {
			// If the localized sentence lacks the phrase, it is shown as plain text with no link.
			mPromoterDetailRelationshipIssue.setText(content);
		}
		
		// 直接赋值
		String name = getIntent().getStringExtra("extra_promoter_user_name");
		String nickName = getIntent().getStringExtra("extra_promoter_user_nick");
		String icon = getIntent().getStringExtra("extra_promoter_user_avatar");
		String mobile = getIntent().getStringExtra("extra_promoter_user_mobile");
		
		updateUserInfo(userId, name, nickName, icon, mobile); // 更新用户信息				
	}
	
	/**
	 * Rewrites the header, level, order count and start time from the detail, hides the status
	 * sections, then shows only those for the current status. The reset lets later calls after an
	 * accept, reject or level change replace the earlier layout.
	 */
	private void updateViews(PromoterUserDetail userDetail) { // 更新用户信息
		updateUserInfo(userId, userDetail.getUserName(), userDetail.getNickName(), userDetail.getAvatar(), userDetail.getMobile());
		
		mPromoterUserLevel.setText(PromoterLevelEnum.getDisplayNameId(userDetail.getUserLevel()));
		mPromoterUserOrder.setText(getString(R.string.promote_total_month_order, userDetail.getMonthOrderCount()));
		// An empty begin time leaves the time text as it was.
		if (!TextUtils.isEmpty(userDetail.getBeginTime())) {
			String day = DateTimeUtils.convertTimeZoneToDayTime(userDetail.getBeginTime());			
			mPromoterUserTime.setText(getString(R.string.promote_promoter_begin_time, day));				
		}
		
		mPromoterUserLevelLayout.setVisibility(View.GONE);
		mPromoterUserOrderLayout.setVisibility(View.GONE);
		mPromoterUserOrderGap.setVisibility(View.GONE);
		mPromoterUserTimeLayout.setVisibility(View.GONE);
		mPromotePromoterUserAcceptLayout.setVisibility(View.GONE);
		mPromotePromoterUserHasReject.setVisibility(View.GONE);
		mPromoterDetailRelationshipIssue.setVisibility(View.GONE);
		// Accepted promoters get the level, order, time and release rows; a status outside
		// accepted, applying and rejected leaves these sections hidden.
		if (userDetail.getPromoterStatus() == PromoterApplyStatusEnum.ACCEPTED.getId()) {
			mPromoterUserLevelLayout.setVisibility(View.VISIBLE);
			mPromoterUserOrderLayout.setVisibility(View.VISIBLE);
			mPromoterUserOrderGap.setVisibility(View.VISIBLE);
			mPromoterUserTimeLayout.setVisibility(View.VISIBLE);
			promoterDetailReleaseRelationship.setVisibility(View.VISIBLE);
			
		} else if (userDetail.getPromoterStatus() == PromoterApplyStatusEnum.APPLYING.getId()) {
			mPromotePromoterUserAcceptLayout.setVisibility(View.VISIBLE);
			mPromoterDetailRelationshipIssue.setVisibility(View.VISIBLE);
		} else if (userDetail.getPromoterStatus() == PromoterApplyStatusEnum.REJECTED.getId()) {
			mPromotePromoterUserHasReject.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An empty icon shows the default avatar. The nickname falls back to the name and then to the
	 * id, so an empty nickname, an empty name and id 42 display "42". Name and mobile are set as
	 * given.
	 */
	private void updateUserInfo(long userId, String name, String nickName, String icon, String mobile) {		
		if (!TextUtils.isEmpty(icon)) {
			PromoteImageLoader.getInstance().displayImage(icon, mPromoterUserHeadPhoto, mCreatorAvatarOption);				
		} else {
			mPromoterUserHeadPhoto.setImageResource(R.drawable.cc_core_avatar_default_icon);
		}
		
		if (TextUtils.isEmpty(nickName)) {
			nickName = name;
		}
		if (TextUtils.isEmpty(nickName)) {
			nickName = String.valueOf(userId);
		}
		mPromoterUserNickName.setText(nickName);
		mPromoterUserName.setText(name);
		mPromoterUserMobile.setText(mobile);
	}
	
	@Override
	public void finish() {
		// The intent carries the action code and the current level; with -1 no result is set and
		// the caller gets the default.
		if (mResultCode > 0) {
			Intent intent = new Intent();
			intent.putExtra("return_data_operate_code", mResultCode);
			intent.putExtra("return_data_promoter_level", mResultPromoterUserLevel); // 返回的达人的等级
			setResult(RESULT_OK, intent);
			LogUtils.d(TAG, "PromoterDetailActivity  finish  resultcode == " + mResultCode);
		}
		super.finish();
	}
	
	/**
	 * Unregistered users send an empty access token.
	 */
	private void getPromoterInfo() { // 用户接口
		
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		ProxyFactory.getInstance().getDistributionProxy().getPromoterInfo(accessToken, userId, new ProxyCallBack<PromoterUserDetail>() {
			
			@Override
			public void onSuccess(PromoterUserDetail t) {
				mUserVo = t;
				// The level is seeded here so finish() returns it even when no change is made.
				mResultPromoterUserLevel = t.getUserLevel();
				updateViews(t);
				
				// The level list is fetched only for accepted promoters, because the level row is
				// visible only then.
				if (t.getPromoterStatus() == PromoterApplyStatusEnum.ACCEPTED.getId()) { // 等级表
					getPromoterLevelList();
				} else if (t.getPromoterStatus() == PromoterApplyStatusEnum.RELIEVED.getId()) {
					String name = null;
					if (!TextUtils.isEmpty(mUserVo.getNickName())) {
						name = mUserVo.getNickName();
					} else {
						name = mUserVo.getUserName();
					}
					if (TextUtils.isEmpty(name)) {
						name = String.valueOf(userId);
					}
					
					new CCAlertConfirmDialog.Builder().setMessage(getString(R.string.promote_release_relationship_toast, name))
					.setSureText(getString(R.string.cc_pubres_action_ok))
					.setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
						
						@Override
						public void onPositive(DialogInterface dialog) {
							dialog.dismiss();
							finish();
						}
					}).create(PromoterDetailActivity.this).show();	
				}
			}
			
			@Override
			public void onFailure(Integer t, String msg) {
				// Only this one error code shows the server message in a dialog that closes the
				// screen; other failures are not handled here.
				if (t.intValue() == -3210102) {
					new CCAlertConfirmDialog.Builder().setMessage(msg)
					.setSureText(getString(R.string.cc_pubres_action_ok))
					.setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
						
						@Override
						public void onPositive(DialogInterface dialog) {
							dialog.dismiss();
							finish();
						}
					}).create(PromoterDetailActivity.this).show();
				}
			}
		});
	}
	
	/**
	 * Each success replaces the cached list; a failure goes to the shared error handler, and the
	 * old cache is kept.
	 */
	private void getPromoterLevelList() { // 达人的等级列表
		if (!DeviceUtils.isNetwork(this)) {
			ToastUtils.showShortToast(this, R.string.promote_load_net_error);
			return;				
		}
		
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		ProxyFactory.getInstance().getDistributionProxy().getPromoterLevelList(accessToken, new ProxyCallBack<List<PromoterUserLevelVo>>() {
			
			@Override
			public void onSuccess(List<PromoterUserLevelVo> t) {
				mPromoterUserLevelVos = t;
			}
			
			@Override
			public void onFailure(Integer t, String msg) {
				PromoteErrorUtils.handleErrorCode(PromoterDetailActivity.this, t);
			}
		});
	}
	
	private void showChangeLevelDialog() {
		// If the list is not loaded yet, a tap only starts a fetch, and the user taps again once
		// it arrives.
		if (ArrayUtils.isEmpty(mPromoterUserLevelVos)) { // 为空的情况时,从新获取列表信息
			getPromoterLevelList();
			return;
		}
		
		// Level names follow the list order, with cancel appended last; with 3 levels, positions
		// 0–2 are levels and 3 is cancel.
		List<String> selectItems = new ArrayList<String>(); // 等级的列表
		for (PromoterUserLevelVo levelVo : mPromoterUserLevelVos) {
			selectItems.add(levelVo.getDisplayName());
		}
		selectItems.add(getString(R.string.cc_pubres_action_cancel));
	
		new PromoteBottomItemDialog.Builder()
		.setContext(this)
		.setTitle(getString(R.string.promote_modify_level_info))
		.setTitleBg(R.color.promote_dialog_title_bg)
		.setTitleColor(R.color.promote_dialog_title_text_color)
		.setTitleDiliverColor(R.color.promote_dialog_title_diliver_color)
		.setIsShowInfoIcon(true)
		.setItems(selectItems)
		.setItemColor(R.color.promote_dark_color_33)
		.setItemSelectedColor(R.color.promote_dialog_item_selected_color)
		.setSelectedItem(getString(PromoterLevelEnum.getDisplayNameId(mUserVo.getUserLevel())))
		.setLineHeight(8)  // 分割线的高度
		.setOnItemClickListener(new PromoteBottomItemDialog.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				// The cancel item's position equals the list size, so it does nothing.
				if (position < mPromoterUserLevelVos.size()) {
					
					if (!DeviceUtils.isNetwork(PromoterDetailActivity.this)) {
						ToastUtils.showShortToast(PromoterDetailActivity.this, R.string.promote_load_net_error);
						return;				
					}
					
					BIReportHammer.create()
					.buildEvent(PromoterDetailActivity.this, "Distribution_Distributor_Detail_ChangeGrade")
					.addExtData("dev_type", "android")
					.addExtData("userid", String.valueOf(String.valueOf(CCAccountSDK.getInstance().getUserId())))
					.commit();
					
					// A pick whose display name matches the current level's name is ignored, so no
					// request is sent.
					String name = getString(PromoterLevelEnum.getDisplayNameId(mUserVo.getUserLevel()));
					if (!TextUtils.isEmpty(name) && name.equals(selectItems.get(position))) {
						LogUtils.d(TAG, "修改等级，屏蔽修改自身点击事件.....");
						return;
					}
					
					String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
					
					ProxyFactory.getInstance().getDistributionProxy().modifyUserLevel(accessToken, mUserVo.getUserId(), mPromoterUserLevelVos.get(position).getLevel(), new ProxyCallBack<Boolean>() {
						
						@Override
						public void onSuccess(Boolean t) {
							LogUtils.d(TAG, "修改等级, 成功");
							// On success the local model is updated and the views redrawn, then
							// the new level and code 4000 are stored for finish().
							mUserVo.setUserLevel(mPromoterUserLevelVos.get(position).getLevel());
							updateViews(mUserVo);
							mResultPromoterUserLevel = mPromoterUserLevelVos.get(position).getLevel();							
							mResultCode = 4000;
						}
						
						@Override
						public void onFailure(Integer t, String msg) {
							LogUtils.d(TAG, "修改等级，失败");
							PromoteErrorUtils.handleErrorCode(PromoterDetailActivity.this, t);
						}
					});
				}
			}
		})
		.build().show();
		
	}
	
	private void showReleaseRelationshipDialog() {
		// Position 0 is release and 1 is cancel; the check below passes only for 0.
		String[] items = new String[]{getString(R.string.promote_release_promoter), getString(R.string.cc_pubres_action_cancel)};
		new PromoteBottomItemDialog.Builder()
		.setContext(this)
		.setTitle(getString(R.string.promote_release_relationship_info))
		.setTitleColor(R.color.promote_grey_color_99)
		.setTitleBg(R.color.white)
		.setIsShowInfoIcon(false)
		.setItems(items)
		.setItemColor(R.color.promote_dark_color_33)
		.setLineHeight(8)  // 分割线的高度
		.setOnItemClickListener(new PromoteBottomItemDialog.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				if (items.length - 1 > position) {
					
					if (!DeviceUtils.isNetwork(PromoterDetailActivity.this)) {
						ToastUtils.showShortToast(PromoterDetailActivity.this, R.string.promote_load_net_error);
						return;				
					}
					
					BIReportHammer.create()
					.buildEvent(PromoterDetailActivity.this, "Distribution_Distributor_Detail_TerminateClick")
					.addExtData("dev_type", "android")
					.addExtData("userid", String.valueOf(String.valueOf(CCAccountSDK.getInstance().getUserId())))
					.commit();
					
					LogUtils.d(TAG, "解除关系 -->  " + items[position]);
					
					String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
					ProxyFactory.getInstance().getDistributionProxy().relieveRelationship(accessToken, mUserVo.getUserId(), new ProxyCallBack<Boolean>() {
						
						@Override
						public void onSuccess(Boolean t) {
							LogUtils.d(TAG, "解除关系, 成功");
							// The code is set before finish() so the result intent includes it.
							mResultCode = 1000;
							String name = null;
							if (!TextUtils.isEmpty(mUserVo.getNickName())) {
								name = mUserVo.getNickName();
							} else {
								name = mUserVo.getUserName();
							}
							if (TextUtils.isEmpty(name)) {
								name = String.valueOf(userId);
							}
							
							// The toast names the user with the same fallback order as the
							// relieved dialog, then the screen closes.
							ToastUtils.makeText(PromoterDetailActivity.this, getString(R.string.promote_release_relationship_toast, name), Toast.LENGTH_LONG).show();
							finish();
						}
						
						@Override
						public void onFailure(Integer t, String msg) {
							LogUtils.d(TAG, "解除关系, 失败");
							PromoteErrorUtils.handleErrorCode(PromoterDetailActivity.this, t);
						}
					});
				}
			}
		})
		.build().show();
	}
	
	/**
	 * 接受申请
	 */
	private void acceptApply() {
		// Sends the application id with the ACCEPTED status. A non-null returned status is stored
		// and the views redrawn; a null one changes nothing. The click flag is cleared on both
		// paths.
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		ProxyFactory.getInstance().getDistributionProxy().appleHandler(accessToken, mUserVo.getApplyId(), PromoterApplyStatusEnum.ACCEPTED.getId(), mUserVo.getUserId(), new ProxyCallBack<Integer>() {
			
			@Override
			public void onSuccess(Integer status) {
				if (status != null) {
					mResultCode = 2000;										
					mUserVo.setPromoterStatus(status); // 更改status
					updateViews(mUserVo);
				}
				
				mAcceptClicked = false;				
			}
			
			@Override
			public void onFailure(Integer t, String msg) {
				mAcceptClicked = false;
				PromoteErrorUtils.handleErrorCode(PromoterDetailActivity.this, t);
			}
		});
	}
	
	/**
	 * 拒绝申请
	 */
	private void rejectApply() {
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		// Same flow as acceptApply but with the REJECTED status and code 3000; a returned status
		// is stored and the views redrawn.
		ProxyFactory.getInstance().getDistributionProxy().appleHandler(accessToken, mUserVo.getApplyId(), PromoterApplyStatusEnum.REJECTED.getId(), mUserVo.getUserId(), new ProxyCallBack<Integer>() {
			
			@Override
			public void onSuccess(Integer status) {
				if (status != null) {
					mResultCode = 3000;										
					mUserVo.setPromoterStatus(status); // 修改status
					updateViews(mUserVo);
				}
				
				mRejectClicked = false;
			}
			
			@Override
			public void onFailure(Integer t, String msg) {
				mRejectClicked = false;
				PromoteErrorUtils.handleErrorCode(PromoterDetailActivity.this, t);
			}
		});
	}
	
	/**
	 * The link in the agreement sentence opens the promoter agreement for the viewed user.
	 * updateDrawState sets only the colour and does not call super, so ClickableSpan's default
	 * underline is not applied.
	 */
	private class TextClick extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// 内链
			DistributionInnerRouter.gotoPromoteUserAgreement(PromoterDetailActivity.this, mUserVo.getUserId());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.promote_dialog_item_selected_color));
		}
	}

}
