/*
 * An album screen that hosts SelectImagesFragment and styles its action bar from ImageSelector's
 * theme. The selection lives in the static sSelectedImageList. It is seeded from the launch intent
 * and replaced on each onPictureChecked call. On back press it is returned with RESULT_OK under
 * bundle_fragment_search_circle_history.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavivik.acionbar.ActionBarActivity;

import java.util.ArrayList;

public class SelectImagesActivity extends ActionBarActivity
		implements SelectImagesGridViewAdapter.IPictureCheckedListener
{
	/**
	 * Static, so every instance and the fragment share one list, and each new launch overwrites
	 * it.
	 */
	public static ArrayList<ImageItem> sSelectedImageList;
	public static int DEFAULT_MAX_IMAGE_COUNT = 10;
	private int mMaxCount = DEFAULT_MAX_IMAGE_COUNT;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// Sets the height before super.onCreate runs, and only when the theme gives a positive
		// value.
		if (ImageSelector.getInstance().getActionBarHeight() > 0)
		{
			setActionBarHeightByDP(ImageSelector.getInstance().getActionBarHeight());
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_selector_activity_select_images);
		setTitle(getString(R.string.image_selector_my_picture));
		// Resource 0 means the stock back icon is kept and tinted with the theme color instead of
		// being replaced.
		if (ImageSelector.getInstance().getBackImageResourceID() == 0)
		{
			getHJActionBar().getBack().setColorFilter(ImageSelector.getInstance().getColorFilter());
		}
		else
		{
			getHJActionBar().getBack().setImageResource(ImageSelector.getInstance().getBackImageResourceID());
		}

		getHJActionBar().getActionBar().setBackgroundColor(ImageSelector.getInstance().getActionBarBackgroundColor());
		getHJActionBar().getTitle().setTextColor(ImageSelector.getInstance().getTitleColor());
		getIntentData();
		getSupportFragmentManager().beginTransaction()
								   .add(R.id.container, SelectImagesFragment.newInstance(mMaxCount))
								   .commitAllowingStateLoss();
	}

	private void getIntentData()
	{
		// Via start(Activity, String) no list or count is passed, so the list becomes null and the
		// maximum falls back to 10.
		sSelectedImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("bundle_photo_picked_list");
        mMaxCount = getIntent().getIntExtra("key_select_image_max_count", DEFAULT_MAX_IMAGE_COUNT);
	}

	@Override
	public void onBackPressed()
	{
		// Back press is the way results are returned here. It always reports RESULT_OK, even if
		// the selection never changed.
		Intent i = new Intent();
		i.putExtra("bundle_fragment_search_circle_history", sSelectedImageList);
		setResult(RESULT_OK, i);
		finish();
	}

    public static void startForResult(Activity activity, int requestCode, ArrayList<ImageItem> imageSelectedList, int count) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("bundle_photo_picked_list", imageSelectedList);
        intent.putExtra("key_select_image_max_count", count);
        activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, String albumTitle)
	{
		Intent intent = new Intent(activity, SelectImagesActivity.class);
		intent.putExtra("bundle_images_folder_name", albumTitle);
		activity.startActivity(intent);
	}

	@Override
	public void onPictureChecked(ArrayList<ImageItem> checkedImageList)
	{
		sSelectedImageList = checkedImageList;
		// Refreshes the fragment's selection count only if the container holds a
		// SelectImagesFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment != null && fragment instanceof SelectImagesFragment)
		{
			sSelectedImageList = checkedImageList;
			((SelectImagesFragment) fragment).updateSelectNumber();
		}
	}

	public ArrayList<ImageItem> getSelectedImageList()
	{
		return sSelectedImageList;
	}

	public void setSelectedImageList(ArrayList<ImageItem> sSelectedImageList)
	{
		this.sSelectedImageList = sSelectedImageList;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
}
