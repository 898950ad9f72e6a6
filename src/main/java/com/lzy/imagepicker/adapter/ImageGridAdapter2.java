/*
 * Shows image thumbnails in a grid, with an optional camera tile at position 0 that shifts every
 * image one adapter position later; getItem and getImagePosition undo that shift. Selection state
 * lives in the list that the ImagePicker singleton returns. The adapter reads that list for check
 * marks, numbering and the limit, and changes it only through imagePicker.addSelectedImageItem. A
 * full bind resets the holder, sets click listeners, sets the check state and loads the thumbnail.
 * A rebind with a Boolean payload only redraws the check mark and its number.
 */
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageBaseActivity;
import com.lzy.imagepicker.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_CAMERA = 0;  //相机条目
    private static final int ITEM_TYPE_NORMAL = 1;  //普通图片条目
    private OnImageItemClickListener listener;  //图片被点击的监听
    /**
     * Holds the images only, without the camera tile; when the camera is shown, adapter position p
     * reads index p - 1 here.
     */
    private ArrayList<ImageItem> mImageItems;     //当前需要显示的所有的图片数据
    private boolean isShowCamera;               //是否显示拍照按钮
    private int mImageSize;                     //每个条目的大小
    private Activity mActivity;
    /**
     * The selected-images list from ImagePicker, used here for contains, indexOf and size checks
     * but never modified directly.
     */
    private ArrayList<ImageItem> mSelectedImages;  //已经选中的图片
    private ImagePicker imagePicker;

    /**
     * Camera visibility and the selected list are read once here, so getItemCount keeps the camera
     * setting the picker had at construction.
     */
    public ImageGridAdapter2(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.mImageItems = images;
        mImageSize = Utils.getImageItemWidth(mActivity);
        imagePicker = ImagePicker.getInstance();
        this.isShowCamera = imagePicker.isShowCamera();
        this.mSelectedImages = imagePicker.getSelectedImages();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for an unknown viewType; getItemViewType yields just the two constants.
        BaseViewHolder holder = null;
        if (viewType == ITEM_TYPE_CAMERA) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_camera_item, parent, false);
            //条目中存放一个正方形的图片
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));   //让图片是个正方形
            holder = new CameraViewHolder(view);
        } else if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_image_list_item, parent, false);
            //条目中存放一个正方形的图片
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));   //让图片是个正方形
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            bindDataToItemNormal((ImageViewHolder) holder, position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof ImageViewHolder) {
            if (!payloads.isEmpty()) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                boolean checked = (boolean) payloads.get(payloads.size() - 1);
                updateCheckStatus(imageViewHolder, position, checked);
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 images with the camera shown give 11 positions, with the camera at 0.
        return isShowCamera ? mImageItems.size() + 1 : mImageItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowCamera) {
            if (position == 0) {
                return ITEM_TYPE_CAMERA;
            } else {
                return ITEM_TYPE_NORMAL;
            }
        }
        return ITEM_TYPE_NORMAL;
    }

    private void bindDataToItemNormal(final ImageViewHolder holder, final int pos) {
        final ImageItem imageItem = getItem(pos);
        // Clears the thumbnail and check text left over from a recycled holder before the new item
        // is drawn.
        holder.reset();
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index into the image list rather than the adapter position, so the
                // camera tile is never counted.
                if (listener != null)
                    listener.onImageItemClick(holder.itemView, imageItem, getImagePosition(pos));
            }
        });

        holder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectLimit = imagePicker.getSelectLimit();

                // Unchecking is always allowed, and checking is allowed only while fewer than
                // selectLimit images are chosen. Example: with a limit of 9 and 9 already
                // selected, tapping an unchecked tile only shows the limit toast.
                if (holder.btnCheckText.isSelected() || mSelectedImages.size() < selectLimit){
                    //切换图片的选中状态
                    boolean isSelected = holder.btnCheckText.isSelected();
                    holder.btnCheckText.setSelected(!isSelected);
                    //通知选中状态改变
                    imagePicker.addSelectedImageItem(getImagePosition(pos), imageItem,!isSelected);
                    // The mask is shown when the tile has just become selected; this click does
                    // not set the order number text.
                    holder.mask.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                }else {
                    Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.select_limit, selectLimit), Toast.LENGTH_SHORT).show();

                }

            }
        });

        // In single mode the check text is hidden, so only the thumbnail click applies.
        if (imagePicker.isMultiMode()) {
            holder.btnCheckText.setVisibility(View.VISIBLE);
            updateCheckStatus(holder,pos,mSelectedImages.contains(imageItem));
        } else {
            holder.btnCheckText.setVisibility(View.GONE);
        }
        // Requests the image at mImageSize in both dimensions, matching the square cell set in
        // onCreateViewHolder.
        imagePicker.getImageLoader().displayImage(mActivity, imageItem.path, holder.ivThumb, mImageSize, mImageSize);
    }

    /**
     * Shows the item's 1-based order in the selected list; for example, the third selected image
     * shows 3. Full binds and payload-only rebinds both use it.
     */
    private void updateCheckStatus(ImageViewHolder holder,int pos,boolean isCheck) {
        ImageItem item = getItem(pos);
        if (imagePicker.isMultiMode()) {
            holder.btnCheckText.setVisibility(View.VISIBLE);
            if (isCheck) {
                int index = mSelectedImages.indexOf(item);
                holder.mask.setVisibility(View.VISIBLE);
                holder.btnCheckText.setSelected(true);
                holder.btnCheckText.setText(String.valueOf(index + 1));
            } else {
                holder.mask.setVisibility(View.GONE);
                holder.btnCheckText.setSelected(false);
                holder.btnCheckText.setText("");
            }
        } else {
            holder.btnCheckText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for the camera tile. Otherwise it shifts by one when the camera is shown, so
     * position 3 reads index 2.
     */
    public ImageItem getItem(int pos) {
        if (isShowCamera) {
            if (pos == 0) return null;
            return mImageItems.get(pos - 1);
        } else {
            return mImageItems.get(pos);
        }
    }

    /**
     * Uses the same shift as getItem, so the camera tile maps to -1.
     */
    public int getImagePosition(int pos) {
        if (isShowCamera) {
            return pos - 1;
        } else {
            return pos;
        }
    }

    /**
     * reset lets the bind path clear recycled views; the camera holder has nothing to clear.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void reset();
    }

    private class ImageViewHolder extends BaseViewHolder {
        public ImageView ivThumb;
        public View btnCheck, mask, rootView;
        public TextView btnCheckText;


        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            mask = itemView.findViewById(R.id.mask);
            btnCheck = itemView.findViewById(R.id.cb_check);
            btnCheckText = itemView.findViewById(R.id.cb_check_text);
            // When a theme option is set, its drawable replaces the check mark background.
            if (ImagePicker.getInstance().getThemeOption() != null){
                btnCheckText.setBackgroundResource(ImagePicker.getInstance().getThemeOption().getCheckImageResourceID());
            }
        }

        @Override
        void reset() {
            ivThumb.setImageResource(R.mipmap.default_image);
            btnCheckText.setSelected(false);
            btnCheckText.setText("");
        }
    }

    private class CameraViewHolder extends BaseViewHolder {

        public CameraViewHolder(View itemView) {
            super(itemView);
            // mActivity must be an ImageBaseActivity, or this cast throws. Without camera
            // permission it only requests it with code 2 and takes no picture, so the user taps
            // again after granting. With permission it starts capture with code 1001.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((ImageBaseActivity) mActivity).checkPermission(android.Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA}, 2);
                    } else {
                        imagePicker.takePicture(mActivity, 1001);
                    }
                }
            });
        }

        @Override
        void reset() {
        }

    }

    /**
     * The position given is the index into the image list, with the camera tile excluded.
     */
    public static interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

}
