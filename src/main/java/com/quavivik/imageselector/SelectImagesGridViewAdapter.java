/*
 * Feeds the image grid and keeps the selection list in step with taps. Each cell shows a
 * thumbnail, plus a check mark when its originPath is in the selection list. Tapping a cell calls
 * toggle, which adds or removes the item within the maximum count, then reports the whole list to
 * the context through IPictureCheckedListener. setData swaps the displayed images without touching
 * the selection.
 */
package com.quavivik.imageselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BaseGridAdapter;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectImagesGridViewAdapter extends BaseGridAdapter<ImageItem> {
    private Context mContext;
    private List<ImageItem> mImageItems;
    /**
     * The list passed in by the caller; toggle changes it in place, so the caller sees every add
     * and remove.
     */
    private ArrayList<ImageItem> mSelectImageItems;
    private IPictureCheckedListener mIPictureCheckedListener;
    private int mMaxImageCount;

    /**
     * init selected images
     *
     * @param context
     * @param imageItems
     * @param selectImageItems
     */
    public SelectImagesGridViewAdapter(Context context, List<ImageItem> imageItems, ArrayList<ImageItem> selectImageItems, int maxImageCount) {
        super(context, imageItems);
        mContext = context;
        mImageItems = imageItems;
        mSelectImageItems = selectImageItems;
        // The context must implement IPictureCheckedListener, or this cast throws
        // ClassCastException.
        mIPictureCheckedListener = (IPictureCheckedListener) context;
        mMaxImageCount = maxImageCount;
    }

    @Override
    public int getCount() {
        return mImageItems.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mImageItems.get(position);
    }

    @Override
    public void setData(List<ImageItem> data) {
        super.setData(data);
        // getCount and getItem read this local reference, so it is updated along with the base
        // class copy.
        mImageItems = data;
        notifyDataSetChanged();
    }

    @Override
    protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.image_selector_item_select_photo_gridview, null);
        // Three square cells per row: screen width less ScreenUtils.dp2px(8), divided by 3 with
        // integer division; e.g. 1080 px wide with 24 px subtracted gives 352 px.
        int itemWidth = (ScreenUtils.getScreenSize(mContext).x - ScreenUtils.dp2px(mContext, 8)) / 3;
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.image_view);
        viewHolder.checkedImageView = (ImageView) view.findViewById(R.id.checked_image_view);
        viewHolder.checkedImageView.setImageResource(ImageSelector.getInstance().getCheckImageResourceID());
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void onBindItemView(View view, final ImageItem data, int position, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        if (mImageItems != null && mImageItems.size() > position) {
            holder.imageView.setTag(data.originPath);
            try {
                // Uses the original file when no thumbnail path is recorded.
                HJImageLoader.displayImage("file://" + (TextUtils.isEmpty(data.thumbnailPath) ? data.originPath : data.thumbnailPath), holder.imageView);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            holder.imageView.setImageResource(R.drawable.image_selector_ic_launcher);
        }

        // The check state is recomputed on every bind because a recycled view may still show the
        // previous item's mark.
        holder.checkedImageView.setVisibility((getSelectedIndex(mSelectImageItems, data) >= 0) ? View.VISIBLE : View.GONE);

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toggle(data)) {
                    // Flips the mark in place instead of rebinding the grid.
                    holder.checkedImageView.setVisibility(holder.checkedImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    mIPictureCheckedListener.onPictureChecked(mSelectImageItems);
                } else {
                    // toggle returned false because the limit was reached; the tip is formatted
                    // with the maximum count.
                    ToastUtils.show(mContext, mContext.getString(R.string.image_selector_can_not_select_photos_tip, mMaxImageCount));
                }
            }
        });
    }

    /**
     * Returns false only when an unselected item would exceed the limit, and then leaves the list
     * unchanged; e.g. with a maximum of 9 and 9 selected, tapping a new image fails, while tapping
     * a selected one removes it and returns true.
     */
    private boolean toggle(ImageItem imageItem) {
        int selectedIndex = getSelectedIndex(mSelectImageItems, imageItem);
        if (selectedIndex < 0) {
            if (mSelectImageItems.size() >= mMaxImageCount) {
                return false;
            }
            mSelectImageItems.add(imageItem);
        } else {
            mSelectImageItems.remove(selectedIndex);
        }
        return true;
    }

    /**
     * Linear scan matching on originPath via TextUtils.equals, so two null paths count as equal;
     * returns the first match or -1.
     */
    private int getSelectedIndex(ArrayList<ImageItem> imageList, ImageItem imageItem) {
        int index = -1;
        for (int i = 0; i < imageList.size(); i++) {
            if (TextUtils.equals(imageList.get(i).originPath, imageItem.originPath)) {
                index = i;
                break;
            }
        }
        return index;
    }

    class ViewHolder {
        RoundedImageView imageView;
        ImageView checkedImageView;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID keeps pointing at the same image only while the data
        // set is unchanged.
        return position;
    }

    /**
     * when user select a picture, update title
     */
    public interface IPictureCheckedListener {
        void onPictureChecked(ArrayList<ImageItem> selectImageItems);
    }
}
