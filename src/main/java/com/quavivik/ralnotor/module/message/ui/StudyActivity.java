/*
 * Hosts a ChatFragment for a single study subject. onCreate reads the category, subject id and
 * subject domain from the launching intent's extras and looks up the study record by that id. It
 * uses the record for the title and the avatar argument, then puts the fragment into fr_content.
 * The back image closes the screen. The settings image logs an analytics event and opens
 * StudySettingsActivity for the same subject id.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class StudyActivity extends BaseActivity implements View.OnClickListener
		,OnChatActionListener
{
	private ImageView mImageButtonBack;

	private TextView mTvTitle;

	private ImageView mImageButtonSetting;

	private int mCategory;

	private long mSubjectId;

	private int mSubjectDomain;

	private ChatFragment mStudyFragment;

	/**
	 * 设置导航栏颜色
	 * @return
	 */
	@Override
	protected boolean isConfigNavigationBarColor()
	{
		setNavigationBarColor(getResources().getColor(R.color.cc_core_page_bg));
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		// initView must run before initData, because initData writes the study name into mTvTitle.
		initView();
		initData();
	}

	private void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.actionbar_title);
		mImageButtonBack = (ImageView) findViewById(R.id.image_back);
		mImageButtonBack.setOnClickListener(this);
		mImageButtonSetting = (ImageView) findViewById(R.id.actionbar_image_setting);
		mImageButtonSetting.setOnClickListener(this);
	}

	private void initData()
	{
		mStudyFragment = new ChatFragment();
		Bundle pArgs = new Bundle();
		// The intent must carry extras, because getExtras() returns null when it has none. Keys
		// that are absent read as 0.
		mCategory = getIntent().getExtras().getInt("extra_category");
		mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
		mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
		StudyVo studyVo = ProxyFactory.getInstance().getStudyProxy().getStudyVoById(mSubjectId);
		// When the id matches no study, the title keeps its layout text and the avatar argument is
		// left out of the fragment's arguments.
		if (studyVo != null)
		{
			mTvTitle.setText(studyVo.getStudyName());
		}
		pArgs.putInt("extra_category", mCategory);
		pArgs.putLong("extra_subject_id", mSubjectId);
		pArgs.putInt("extra_subject_domain", mSubjectDomain);
		if (studyVo != null)
		{
			pArgs.putString("extra_study_avatar", studyVo.getStudyAvatar());
		}
		mStudyFragment.setArguments(pArgs);
		// replace swaps out any fragment already in fr_content. commitAllowingStateLoss still
		// commits after the state has been saved, at the cost of that transaction being lost if
		// the state is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mStudyFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.image_back:
				finish();
				break;
			case R.id.actionbar_image_setting:
				// The event records the subject id and the title text as it is now, which is the
				// layout default if the lookup failed.
				BIReportHammer.create().buildEvent(this, "cctalktablist_click_more")
						   .addExtData("studyid", mSubjectId)
						   .addExtData("studyname", mTvTitle.getText())
						   .commit();
				Intent intent = new Intent();
				intent.putExtra("extra_subject_id", mSubjectId);
				// The settings screen always receives the Study domain and category constants, not
				// the mSubjectDomain and mCategory values this screen was given.
				intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.Study.getValue());
				intent.putExtra("extra_category", MessageVo.CATEGORY.Study.getValue());
				intent.setClass(this, StudySettingsActivity.class);
				startActivity(intent);
				// The slide-in transition is applied right after startActivity so it takes effect
				// on this launch.
				AnimUtils.startActivityFromRightAnim(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAction(MessageVo vo, int isHumanMessage)
	{

	}
}
