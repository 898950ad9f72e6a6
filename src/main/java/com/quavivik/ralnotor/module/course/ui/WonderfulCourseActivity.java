/*
 * Screen that shows the course list by embedding a MainPagerFragment in the course_fragment
 * container, titled with the course tab name. The shared action bar is adjusted so only the back
 * arrow shows and search is hidden, and tapping back closes the screen with a right-side exit
 * animation.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.module.main.ui.MainPagerFragment;
import com.quavivik.ralnotor.utils.AnimUtils;

/**
 * 精彩课程
 *
 */
public class WonderfulCourseActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wonderful_course);
		initView();
	}

	/**
	 * 初始化视图
	 *
	 */
	private void initView() {
		ImageView imageBack = (ImageView)findViewById(R.id.image_back);
		ImageView search = (ImageView)findViewById(R.id.search);
		TextView actionbarTitle = (TextView)findViewById(R.id.actionbar_title);
		MainPagerFragment fragment = new MainPagerFragment();
		// commitAllowingStateLoss does not throw if the activity state was already saved, but the
		// transaction may then be lost when the activity is restored.
		getSupportFragmentManager()	
		.beginTransaction()
		.replace(R.id.course_fragment, fragment)
		.commitAllowingStateLoss();
		
		actionbarTitle.setText(getString(R.string.tab_course_name));
		imageBack.setVisibility(View.VISIBLE);
		search.setVisibility(View.GONE);
		imageBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			AnimUtils.finishActivityFromRightAnim(this);
			break;

		}
	}
}
