/*
 * Shows the device's images in a grid so the user can pick up to a maximum count, then returns the
 * picks to the host activity. On each onStart, setDatas loads all images in the background and
 * installs a SelectImagesGridViewAdapter that edits the selection list held by the host
 * SelectImagesActivity. updateSelectNumber refreshes the OK button from that list. Tapping the
 * album bar opens a popup listing image folders, which are loaded once and cached in
 * mImageFolders; picking a folder swaps the grid's data to that folder's images. mCurrentPosition
 * links the two parts: it marks the checked folder row and sets where the folder list scrolls.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.load.DataRequestView;
import com.quavivik.imageselector.load.LoadingStatus;
import com.quavivik.imageselector.utils.PhonePictureHelper;
import com.quavivik.imageselector.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImagesFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the maximum count and onCreate reads it back.
     */
    private static final String KEY_FRAGMENT_SELECT_MAX_IMAGE_COUNT = "key_select_image_max_count";

    private GridView mSelectPictureGridView;
    private TextView mAlbumTextView;
    /**
     * Album bar text as inflated from the layout, kept so a full reload can restore it after a
     * folder name has replaced it.
     */
    private CharSequence mDefaultAlbumText;
    private Button mSelectOKButton;
    private SelectImagesGridViewAdapter mSelectImagesGridViewAdapter;
    /**
     * Folder cache, empty until the popup is first opened, then filled by a background load and
     * reused on later openings.
     */
    private List<ImageBucket> mImageFolders;
    private View mAlbumView;
    private View mParentView;
    private ArrayList<ImageItem> mDatas;
    private PopupWindow mPopupWindow;
    /**
     * Row index of the folder shown in the grid; reset to 0 by each full reload and set by a
     * folder row click.
     */
    private int mCurrentPosition = 0;
    /**
     * Keeps the activity default only when the fragment has no arguments.
     */
    private int mMaxImagesCount = SelectImagesActivity.DEFAULT_MAX_IMAGE_COUNT;
    /**
     * Created in setDatas, so the folder query in showImageFoldersView relies on onStart having
     * run first.
     */
    PhonePictureHelper mPhonePictureHelper;
    private SelectImagesActivity mActivity;
    private DataRequestView mDataRequestView;

    public SelectImagesFragment() {
        mImageFolders = new ArrayList<>();
    }

    /**
     * The count goes into the arguments Bundle rather than a field, so it is read back in onCreate
     * even when the system re-creates the fragment.
     */
    public static SelectImagesFragment newInstance(int maxImagesCount) {
        SelectImagesFragment instance = new SelectImagesFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FRAGMENT_SELECT_MAX_IMAGE_COUNT, maxImagesCount);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMaxImagesCount = args.getInt(KEY_FRAGMENT_SELECT_MAX_IMAGE_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_selector_fragment_select_images, null);
        mParentView = view;
        // The cast requires the host to be a SelectImagesActivity, which owns the selected-image
        // list that the grid edits and the OK button returns.
        mActivity = (SelectImagesActivity) getActivity();
        findViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setDatas runs on every start, so coming back to the fragment reloads all images and
        // resets the grid to the full list.
        setDatas();
    }

    private void findViews(View parentView) {
        mSelectPictureGridView = (GridView) parentView.findViewById(R.id.select_picture_girdview);
        mAlbumTextView = (TextView) parentView.findViewById(R.id.my_album_textview);
        mSelectOKButton = (Button) parentView.findViewById(R.id.select_ok_button);
        mDataRequestView = (DataRequestView) parentView.findViewById(R.id.data_request_view);
        mAlbumView = parentView.findViewById(R.id.my_album_view);
        mDefaultAlbumText = mAlbumTextView.getText();
        int themeColor = ImageSelector.getInstance().getThemeColor();
        mAlbumTextView.setTextColor(themeColor);

        ImageView ivSpinner = (ImageView) parentView.findViewById(R.id.spinner_of_album_text_image_view);
        // A resource ID of 0 means no custom spinner icon, so the layout's own icon is tinted with
        // the theme color; otherwise the configured icon replaces it.
        if (ImageSelector.getInstance().getSpinnerOfAlbumImageResourceID() == 0) {
            ivSpinner.setColorFilter(new LightingColorFilter(themeColor, themeColor));
        } else {
            ivSpinner.setImageResource(ImageSelector.getInstance().getSpinnerOfAlbumImageResourceID());
        }

        mSelectOKButton.setBackgroundColor(themeColor);
    }

    private void setListeners() {
        mSelectOKButton.setOnClickListener(this);
        mAlbumView.setOnClickListener(this);
    }

    public void setDatas() {
        mDatas = new ArrayList<>();
        mDatas.clear();

        // Ensures the list exists before it is handed to the grid adapter and read by
        // updateSelectNumber.
        if (mActivity.getSelectedImageList() == null) {
            mActivity.setSelectedImageList(new ArrayList<>());
        }
        mPhonePictureHelper = PhonePictureHelper.newInstance();
        mPhonePictureHelper.setContext(getActivity());

        // The loading state stays until the background task reports either success or no data.
        mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_LOADING);
        TaskScheduler.execute(new TaskScheduler.Task<Void, ArrayList<ImageItem>>(null) {
            @Override
            protected ArrayList<ImageItem> onDoInBackground(Void input) {
                return mPhonePictureHelper.getAllImagesByDateModifiedDESC();
            }

            @Override
            protected void onPostExecuteForeground(ArrayList<ImageItem> datas) {
                // An empty result only shows the no-data state and leaves the grid without an
                // adapter, so later folder row clicks return early.
                if (datas.size() > 0) {
                    mSelectImagesGridViewAdapter = new SelectImagesGridViewAdapter(getActivity(), datas, mActivity.getSelectedImageList(), mMaxImagesCount);
                    mSelectPictureGridView.setAdapter(mSelectImagesGridViewAdapter);
                    // Resets the folder state to match a grid that now shows every image.
                    mCurrentPosition = 0;
                    mAlbumTextView.setText(mDefaultAlbumText);
                    if (isAdded()) {
                        // getString needs an attached fragment, hence the isAdded check; the text
                        // is the OK string followed by count/max, e.g. 2 picked of 9 gives the OK
                        // text then "2/9".
                        mSelectOKButton.setText(String.format(getString(R.string.image_selector_dialog_ok) + "%s/%s", mActivity.getSelectedImageList().size(), mMaxImagesCount));
                    }
                    mSelectOKButton.setEnabled(mActivity.getSelectedImageList().size() > 0);
                    mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_SUCCESS);
                } else {
                    mDataRequestView.updateRequestStatus(LoadingStatus.STATUS_NO_DATA);
                }
            }
        });
        // Runs at once, before the background load finishes, so the button reflects the current
        // selection while images are still loading.
        updateSelectNumber();
    }

    /**
     * Does nothing until onCreateView has set both the button and the activity; with no selection
     * the button is disabled and grey, otherwise enabled in the theme color.
     */
    public void updateSelectNumber() {
        if (mSelectOKButton != null && mActivity != null) {
            mSelectOKButton.setEnabled(mActivity.getSelectedImageList().size() > 0);
            mSelectOKButton.setText(String.format(getString(R.string.image_selector_dialog_ok) + "%s/%s", mActivity.getSelectedImageList().size(), mMaxImagesCount));
            if (mActivity.getSelectedImageList().size() > 0) {
                mSelectOKButton.setBackgroundColor(ImageSelector.getInstance().getThemeColor());
            } else {
                mSelectOKButton.setBackgroundColor(getResources().getColor(R.color.image_selector_light_gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_ok_button) {
            if (mActivity.getSelectedImageList().size() > 0) { // 如果一张图片都没选择直接返回不跳转界面
                Intent intent = new Intent();
                // The whole selection list goes back under this extra key with RESULT_OK, and the
                // host activity closes.
                intent.putExtra("bundle_fragment_search_circle_history", mActivity.getSelectedImageList());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (id == R.id.my_album_view) {
            // Failures while building or showing the popup are printed instead of crashing the
            // screen.
            try {
                showImageFoldersView();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showImageFoldersView() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.image_selector_activity_select_image_folders, null);
        ListView listView = (ListView) v.findViewById(R.id.select_picture_folder_listview);
        DataRequestView dataRequestView = (DataRequestView) v.findViewById(R.id.data_request_folder_view);

        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(v);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Height is the screen height minus ScreenUtils.dp2px(72), so the popup stops short of the
        // bottom of the screen.
        mPopupWindow.setHeight(ScreenUtils.getScreenSize(getActivity()).y - ScreenUtils.dp2px(getActivity(), 72));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // With a background drawable set, outside-touchable lets a tap outside the popup dismiss
        // it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Anchored at the top-left of the container view with no offset.
        mPopupWindow.showAtLocation((View) mParentView.findViewById(R.id.container), Gravity.LEFT | Gravity.TOP, 0, 0);

        dataRequestView.updateRequestStatus(LoadingStatus.STATUS_LOADING);
        // Only the first opening queries folders; the background task stores its result in
        // mImageFolders, so later openings go straight to loadFolderData.
        if (mImageFolders == null || mImageFolders.size() <= 0) {
            TaskScheduler.execute(new TaskScheduler.Task<Void, List<ImageBucket>>(null) {
                @Override
                protected List<ImageBucket> onDoInBackground(Void input) {
                    mImageFolders = mPhonePictureHelper.getImageFolders();
                    return mImageFolders;
                }

                @Override
                protected void onPostExecuteForeground(List<ImageBucket> imageBuckets) {
                    loadFolderData(imageBuckets, listView, dataRequestView);
                }
            });
        } else {
            loadFolderData(mImageFolders, listView, dataRequestView);
        }
    }

    /**
     * Shared final step for the cached and freshly loaded paths; it builds a new
     * ImageFoldersAdapter on each opening.
     */
    private void loadFolderData(List<ImageBucket> imageFolders, ListView listView, DataRequestView dataRequestView) {
        try {
            if (imageFolders.size() > 0) {
                ImageFoldersAdapter imageFoldersAdapter = new ImageFoldersAdapter(getActivity(), imageFolders);
                listView.setAdapter(imageFoldersAdapter);
                // Scrolls so the checked row sits one below the top where possible: position 5
                // scrolls to row 4, while positions 0 and 1 are used as they are.
                listView.setSelection(mCurrentPosition > 1 ? mCurrentPosition - 1 : mCurrentPosition);
                dataRequestView.updateRequestStatus(LoadingStatus.STATUS_SUCCESS);
            } else {
                dataRequestView.updateRequestStatus(LoadingStatus.STATUS_NO_DATA);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one row per folder with its name, image count, first image as a preview and a check
     * mark on the row matching mCurrentPosition.
     */
    private class ImageFoldersAdapter extends BindableAdapter<ImageBucket> {

        /**
         * Counts OutOfMemoryErrors while loading previews; on reaching ERROR_COUNT it is bumped
         * past it and a toast is shown, so each adapter shows that toast at most once.
         */
        int mErrorCount = 0;
        public static final int ERROR_COUNT = 1;

        public ImageFoldersAdapter(Context context, List<ImageBucket> datas) {
            super(context, datas);
        }

        @Override
        protected void onBindItemView(View view, ImageBucket data, int position, ViewGroup parent) {
            Holder holder = (Holder) view.getTag();
            holder.mTitle.setText(data.bucketName);
            holder.mNumber.setText(String.format("(%d)", (data.count)));
            holder.mChecked.setVisibility(position == mCurrentPosition ? View.VISIBLE : View.GONE);

            if (data.imageList.size() > 0) {
                try {
                    String thumbnailPath = data.imageList.get(0).thumbnailPath;
                    // Falls back to the original image when the thumbnail path is empty or its
                    // file no longer exists.
                    HJImageLoader.displayImage("file://" + ((TextUtils.isEmpty(thumbnailPath) || (!new File(thumbnailPath).exists())) ? data.imageList.get(0).originPath : thumbnailPath), holder.mImageAvatar);
                } catch (OutOfMemoryError e) {
                    mErrorCount++;
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mErrorCount == ERROR_COUNT) {
                    mErrorCount++;
                    ToastUtils.show(getActivity(), getString(R.string.load_image_error));
                }
            }

            // Tapping a row closes the popup and, if the grid has an adapter, shows that folder's
            // images and name; the stored position makes this row the checked one next time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (mSelectImagesGridViewAdapter == null) {
                        return;
                    }
                    mSelectImagesGridViewAdapter.setData(data.imageList);
                    mAlbumTextView.setText(data.bucketName);
                    mCurrentPosition = position;
                }
            });
        }

        @Override
        protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
            Holder holder = new Holder();
            View newView = inflater.inflate(R.layout.image_selector_item_select_folder, null);
            holder.mImageAvatar = (RoundedImageView) newView.findViewById(R.id.images_folder_bg);
            holder.mTitle = (TextView) newView.findViewById(R.id.name);
            holder.mNumber = (TextView) newView.findViewById(R.id.image_number);
            holder.mChecked = (ImageView) newView.findViewById(R.id.checked_image_view);
            holder.mChecked.setColorFilter(ImageSelector.getInstance().getColorFilter());
            newView.setTag(holder);
            return newView;
        }

        private class Holder {
            private RoundedImageView mImageAvatar;
            private TextView mTitle;
            private TextView mNumber;
            private ImageView mChecked;
        }
    }
}
