/*
 * Shows and toggles the do-not-disturb flag of one study. onCreate reads the intent extras, loads
 * the StudyVo by subject id, fills in the title and switch, and registers the activity as an
 * observer of the disturb-setting observable; onDestroy removes that registration. A tap on the
 * switch sends the inverted flag through the study proxy and shows a touch-blocking loading
 * overlay until the callback answers. Broadcast changes for the same study arrive through update.
 * Both paths write the shared studyVo and then redraw the switch from it.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.model.business.StudyVo;

import java.util.Observable;
import java.util.Observer;

public class StudySettingsActivity extends BaseActivity implements View.OnClickListener, Observer
{
	private ImageView mImageButtonBack;

	private TextView mTvTitle;

	private long mSubjectId;

	private int mCategory;

	private int mSubjectDomain;

	private View mLoadingView;

	private ImageView mIvLoading;

	private ImageView mImageDisturb;

	/**
	 * Null when the lookup fails. In that case switch taps do nothing and observer notifications
	 * are ignored.
	 */
	private StudyVo studyVo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_settings);
		initView();
		initData();
		// Registering after initData means studyVo is already loaded when the first notification
		// can arrive.
		registerListener();
	}

	private void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.actionbar_title);
		mImageButtonBack = (ImageView) findViewById(R.id.image_back);
		mImageButtonBack.setOnClickListener(this);
		mImageDisturb = (ImageView) findViewById(R.id.iv_setting_disturb);
		mImageDisturb.setOnClickListener(this);
		mLoadingView = findViewById(R.id.loading_view);
		mIvLoading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
		// Returning true consumes every touch on the overlay, so the views under it cannot be
		// tapped while a request is in flight.
		mLoadingView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}

	private void initData()
	{
		mCategory = getIntent().getExtras().getInt("extra_category");
		mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
		mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
		studyVo = ProxyFactory.getInstance().getStudyProxy().getStudyVoById(mSubjectId);
		if (studyVo != null)
		{
			mTvTitle.setText(studyVo.getStudyName());
			updateDisView(studyVo.isDisturb());
		}
	}

	private void registerListener()
	{
		ProxyFactory.getInstance().getUINotifyProxy().getStudyDisturbSettingChangeObservable().addObserver(this);
	}

	private void unregisterListener()
	{
		ProxyFactory.getInstance().getUINotifyProxy().getStudyDisturbSettingChangeObservable().deleteObserver(this);
	}

	private void startLoadingAnim(boolean isStart)
	{
		// If iv_loading does not hold an AnimationDrawable, the method returns before changing
		// visibility, so the overlay is neither shown nor hidden.
		if (mIvLoading.getDrawable() == null || !(mIvLoading.getDrawable() instanceof AnimationDrawable))
		{
			return;
		}
		AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
		if (isStart)
		{
			mLoadingView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		else
		{
			mLoadingView.setVisibility(View.GONE);
			animationDrawable.stop();
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.image_back:
				finish();
				break;
			case R.id.iv_setting_disturb:
				if (studyVo == null)
				{
					return;
				}
				// disturb_selected reports the state before the toggle: "1" while the flag is
				// currently true.
				BIReportHammer.create().buildEvent(this, "cctalktablist_click_nodisturb")
						   .addExtData("studyid", mSubjectId)
						   .addExtData("studyname", mTvTitle.getText())
						   .addExtData("disturb_selected", studyVo.isDisturb() ? "1" : "0")
						   .commit();

				// When offline, only a toast is shown. No request is sent and the switch stays as
				// it is.
				if (!DeviceUtils.isNetwork(this))
				{
					ToastUtils.makeText(this, getString(R.string.cc_pubres_load_net_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				startLoadingAnim(true);
				// The request asks for the opposite of the current flag, e.g. isDisturb() false
				// sends true.
				ProxyFactory.getInstance().getStudyProxy().updateDisturbSetting(!studyVo.isDisturb(), mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>()
				{
					@Override
					public void onSuccess(Boolean discussVo)
					{
						// Once finishing, the result is dropped without hiding the overlay or
						// updating the screen.
						if (isFinishing())
						{
							return;
						}
						ToastUtils.makeText(StudySettingsActivity.this, R.string.study_settings_disturb_change_success,
								Toast.LENGTH_SHORT).show();
						// The stored flag is the value the callback delivers, not the one that was
						// requested.
						studyVo.setDisturb(discussVo);
						updateDisView(discussVo);
						startLoadingAnim(false);
					}

					@Override
					public void onFailure(Integer returnCode, String message)
					{
						// On failure, studyVo and the switch keep their old state. Only the
						// overlay is hidden and a toast is shown.
						startLoadingAnim(false);
						ToastUtils.makeText(StudySettingsActivity.this, R.string.study_settings_disturb_change_fail,
								Toast.LENGTH_SHORT).show();
					}
				}));
				break;
			default:
				break;
		}
	}

	private void updateDisView(boolean disturb)
	{
		// The mapping is reversed from the flag: true shows the switch_off image and false shows
		// switch_on.
		if (disturb)
		{
			mImageDisturb.setImageResource(R.drawable.cc_pubres_switch_off);
		}
		else
		{
			mImageDisturb.setImageResource(R.drawable.cc_pubres_switch_on);
		}
	}


	@Override
	public void update(Observable observable, Object value)
	{
		try
		{
			// Only CommonChangeObservable notifications of type 1 are handled. Every other source
			// or type returns at once.
			if (!(observable instanceof CommonChangeObservable))
			{
				return;
			}
			if (((CommonChangeObservable) observable).getType() != 1)
			{
				return;
			}
			// value must be a StudyVo. A wrong type or a null value throws, and the catch below
			// only prints the exception.
			StudyVo studyVo = (StudyVo) value;

			// Only a notification for the same study id is applied, and only its disturb flag is
			// copied into the local record.
			if (this.studyVo != null && studyVo.getStudyId() == this.studyVo.getStudyId())
			{
				this.studyVo.setDisturb(studyVo.isDisturb());
			}
			else
			{
				return;
			}
			if (isFinishing())
			{
				return;
			}

			// Notifications may arrive on any thread, so the redraw is posted to the UI thread.
			// isFinishing is checked again inside the Runnable because the activity can start
			// finishing between posting and running.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (isFinishing())
					{
						return;
					}
					updateDisView(StudySettingsActivity.this.studyVo.isDisturb());
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// java.util.Observable keeps references to its observers, so without this call the
		// destroyed activity would stay registered and keep receiving updates.
		unregisterListener();
	}
}
