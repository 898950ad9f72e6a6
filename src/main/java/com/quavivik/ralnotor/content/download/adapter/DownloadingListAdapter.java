/*
 * Binds a list of download records to list rows that show a cover image, a name, a selection
 * checkbox, an error or size line, a circular progress bar and a status icon with a caption.
 * getView takes one record by position and reuses a recycled row's cached view references, which
 * are kept in the row's tag. It then sets each widget from the record's status, byte counts, speed
 * and error message. One rounded cover background drawable is built on the first bind and shared
 * by all rows. setCheckBoxVisibility changes a flag that every bind reads, then asks the list to
 * redraw.
 */
package com.quavivik.ralnotor.content.download.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.download.DownloadStatus;
import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

import java.util.List;

public class DownloadingListAdapter extends BaseAdapter {

	/**
	 * Tag for the per-bind debug log in getView, built from the fully qualified class name.
	 */
	private final String LOG_TAG = DownloadingListAdapter.class.getName();

	private static final double PROGRESS_PROPORTTION_DOWNLOAD = 1;//下载进度占总进度的比例

	/**
	 * Share of the 360-unit arc added once unzipping is done. At 0, the unzip-complete and decode
	 * branches leave the byte-based progress unchanged.
	 */
	private static final double PROGRESS_PROPORTTION_UNZIP = 0;

	private final LayoutInflater inflater;

	/**
	 * Applied to every row's checkbox on each bind. It starts hidden and changes only through
	 * setCheckBoxVisibility.
	 */
	private int mCheckBoxVisibility = View.GONE;

	/**
	 * Kept as the reference passed in, so the caller's later changes to the list appear once the
	 * list is told to refresh.
	 */
	private final List<OCSDownloadExtraVo> listData;

	private final Context context;

	/**
	 * Created lazily on the first bind, then reused as the cover background of every row.
	 */
	private Drawable mCoverBgDrawable;

    public DownloadingListAdapter(Context context, List<OCSDownloadExtraVo> listData) {
    	// Used by getView to create new row views when no recycled row is supplied.
    	inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.context = context;
    	this.listData = listData;
    }

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OCSDownloadExtraVo downloadInfoExt = listData.get(position);
		ViewHolder holder = new ViewHolder();
		View view ;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once. Otherwise the holder saved in the row's tag supplies them.
		if (null == convertView) {
			// Passing false leaves the row unattached, because the list attaches the returned view
			// itself.
			view = inflater.inflate(
				R.layout.cc_content_downloading_list_child_item, parent, false);
			holder.tvChildItemLessonName = (TextView) view
				.findViewById(R.id.tv_child_item_lesson_name);
			holder.cbChildItemIsSelect = (CheckBox) view
				.findViewById(R.id.cb_child_item_isselect);
			holder.tvChildItemErrorDesc = (TextView) view
				.findViewById(R.id.tv_child_item_errdesc);
			holder.tvChildItemLessonFileSize = (TextView) view
				.findViewById(R.id.tv_child_item_lesson_filesize);
			holder.actionRpb = (ProgressBar) view.findViewById(R.id.child_item_progress_bar);
			holder.actionIv = (ImageView) view.findViewById(R.id.action_iv);
			holder.tvChileItemLessonStatus = (TextView) view.findViewById(R.id.chile_item_lesson_status);
			holder.ivChildItemProgramCover = (ImageView) view.findViewById(R.id.child_item_program_cover);
			holder.tvChildItemProgramCoverBg = (ImageView) view.findViewById(R.id.child_item_program_cover_bg);
			view.setTag(holder);
 		} else{
			view = convertView;
			holder =  (ViewHolder) view.getTag();
		}

		LogUtils.d(LOG_TAG, "---" + downloadInfoExt.toString());

		holder.tvChildItemLessonName.setText(downloadInfoExt
			.getContentName());
		holder.cbChildItemIsSelect.setVisibility(mCheckBoxVisibility);
		holder.cbChildItemIsSelect.setChecked(downloadInfoExt.isSelect());
		if (!TextUtils.isEmpty(downloadInfoExt.getContentUrl())) {
			// The image view's tag holds the URL last loaded into it. A recycled row already
			// showing this URL is not reloaded, which avoids repeated requests and flicker while
			// scrolling.
			if(!downloadInfoExt.getContentUrl().equals(holder.ivChildItemProgramCover.getTag(R.id.cc_content_download_item_image_tag))){
				holder.ivChildItemProgramCover.setTag(R.id.cc_content_download_item_image_tag, downloadInfoExt.getContentUrl());
				// Loads the cover with 2 dp rounded corners on all sides, passing the default
				// cover resource for both drawable arguments.
				CCImageViewDisplayExtKt.displayRoundImage(holder.ivChildItemProgramCover, downloadInfoExt.getContentUrl(), ScreenUtils.dp2px(context, 2), RequestOptionsConfig.CCCornerType.ALL,
						R.drawable.cc_content_program_cover_default,R.drawable.cc_content_program_cover_default);
			}
		} else {
			holder.ivChildItemProgramCover.setImageResource(R.drawable.cc_content_program_cover_default);
			// Clearing the tag ensures that the next non-empty URL bound to this recycled view is
			// loaded again.
			holder.ivChildItemProgramCover.setTag(R.id.cc_content_download_item_image_tag, "");
		}

		if(mCoverBgDrawable == null){
			mCoverBgDrawable = getCoverBackground();
		}
		holder.tvChildItemProgramCoverBg.setBackground(mCoverBgDrawable);

		// 根据状态设置下载错误信息
		if (downloadInfoExt.getStatus() == DownloadStatus.STATUS_FAILED) {
			// For a failed record, its own message is shown; an empty or null message falls back
			// to the generic download error string.
			String errMsg = downloadInfoExt.getErrorMsg();
			if (!TextUtils.isEmpty(errMsg)) {
				holder.tvChildItemErrorDesc.setText(errMsg);
			} else {
				holder.tvChildItemErrorDesc.setText(context.getString(R.string.cc_content_download_err_downloaderr));
			}
			holder.tvChildItemErrorDesc.setVisibility(View.VISIBLE);
		} else if (downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR) {
			holder.tvChildItemErrorDesc.setVisibility(View.VISIBLE);
			holder.tvChildItemErrorDesc.setText(context.getString(R.string.cc_content_download_err_unziperr));
		}  else if (downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR) {
			holder.tvChildItemErrorDesc.setVisibility(View.VISIBLE);
			holder.tvChildItemErrorDesc.setText(context.getString(R.string.cc_content_download_err_decodeerr));
		} else {
			// A paused row shows its message only if one exists; with none, the text is GONE and
			// gives up its layout space. All other statuses use INVISIBLE, which keeps the space
			// but blanks the text.
			if (downloadInfoExt.getStatus() == DownloadStatus.STATUS_PAUSED) {
				String errMsg = downloadInfoExt.getErrorMsg();
				if (!TextUtils.isEmpty(errMsg)) {
					holder.tvChildItemErrorDesc.setVisibility(View.VISIBLE);
					holder.tvChildItemErrorDesc.setText(errMsg);
				} else {
					holder.tvChildItemErrorDesc.setVisibility(View.GONE);
				}
			} else {
				holder.tvChildItemErrorDesc.setVisibility(View.INVISIBLE);
				holder.tvChildItemErrorDesc.setText("");
			}
		}

		// This check reads the visibility just set by the error block, so that block must run
		// first. The size line appears only when the total size is known (non-zero) and no error
		// text is visible.
		if (downloadInfoExt.getFileSize() != 0 && holder.tvChildItemErrorDesc.getVisibility() != View.VISIBLE) {
			holder.tvChildItemLessonFileSize.setVisibility(View.VISIBLE);
			holder.tvChildItemLessonFileSize
				.setText(context.getString(R.string.cc_content_download_filesize_ing,
					FileSizeFormatUtils.newFormatFileSize(downloadInfoExt.getDownloadSize()),
					FileSizeFormatUtils.newFormatFileSize(downloadInfoExt.getFileSize())));
		} else {
			holder.tvChildItemLessonFileSize.setVisibility(View.INVISIBLE);
			holder.tvChildItemLessonFileSize.setText("");
		}

		//设置圆弧的角度
		holder.actionRpb.setMax(360);

		// A zero total would divide by zero here, so the bar is simply set to 0.
		if (downloadInfoExt.getFileSize() == 0) {
			holder.actionRpb.setProgress(0);
		} else {

			// The bar is measured in degrees: downloaded bytes over total bytes, times 360, times
			// the download share. For example, 512 of 1024 bytes gives 360 * 512 * 1 / 1024 = 180,
			// half the arc. The int cast drops any fraction.
			holder.actionRpb.setProgress((int) (360
				* downloadInfoExt.getDownloadSize() * PROGRESS_PROPORTTION_DOWNLOAD / downloadInfoExt
				.getFileSize()));
		}

		// Download-complete and unzip states keep the byte-based value computed above. Only the
		// all-complete state forces the full 360, whatever the byte counts.
		if(downloadInfoExt.getStatus() == DownloadStatus.STATUS_COMPLETE || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP_ERROR){
			holder.actionRpb.setProgress(holder.actionRpb.getProgress());
		}else if(downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP_COMPLETE || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_DECODE || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_DECODE_ERROR ){
			holder.actionRpb.setProgress((int) (holder.actionRpb.getProgress() + PROGRESS_PROPORTTION_UNZIP));
		}else if( downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_ALL_COMPLETE ){
			holder.actionRpb.setProgress(360);
		}

		// Waiting statuses, including 188, get the wait icon, the pending caption and the waiting
		// bar drawable.
		if(downloadInfoExt.getStatus() == DownloadStatus.STATUS_PENDING || downloadInfoExt.getStatus() == 188 || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_PENDING_UNZIP || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_PENDING_DECODE){
			holder.actionIv.setImageResource(R.drawable.cc_content_lesson_download_wait);
			holder.tvChileItemLessonStatus.setText(R.string.cc_content_download_item_status_pending);
			holder.actionRpb.setProgressDrawable(context.getResources().getDrawable(R.drawable.cc_content_download_progressbar_waiting));
		}else if(downloadInfoExt.getStatus() == DownloadStatus.STATUS_DOWNLOADING || downloadInfoExt.getStatus() == DownloadStatus.STATUS_STARTING || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_UNZIP_COMPLETE || downloadInfoExt.getStatus() == OCSDownloadStatus.STATUS_DECODE || downloadInfoExt.getStatus() == DownloadStatus.STATUS_COMPLETE){
			holder.actionIv.setImageResource(R.drawable.cc_content_lesson_download_pause);
			holder.tvChileItemLessonStatus.setText(context.getString(R.string.cc_content_download_item_average_speed,
					FileSizeFormatUtils.formatFileSize(downloadInfoExt.getAverageSpeed())));
			holder.actionRpb.setProgressDrawable(context.getResources().getDrawable(R.drawable.cc_content_download_progressbar_download));
		}else {
			holder.actionIv.setImageResource(R.drawable.cc_content_lesson_download_ing);
			holder.tvChileItemLessonStatus.setText(R.string.cc_content_download_item_status_pause);
			holder.actionRpb.setProgressDrawable(context.getResources().getDrawable(R.drawable.cc_content_download_progressbar_pause));
		}

		return view;
    }

	/**
	 * Builds a filled shape in the cover background color. RoundRectShape takes corner radii as
	 * x,y pairs starting at the top-left and going clockwise, so only the top-right and
	 * bottom-right corners are rounded, by 2 dp.
	 */
	private Drawable getCoverBackground(){
		final int coverBgColor = context.getResources().getColor(R.color.cc_content_download_item_cover_bg);
		float radius = ScreenUtils.dp2px(context, 2);
		float[] outerRadii = new float[] { 0, 0 , radius, radius, radius, radius, 0, 0};
		RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(roundRect);
		Paint paint = drawable.getPaint();
		if(paint != null) {
			paint.setColor(coverBgColor);
			paint.setStyle(Paint.Style.FILL);
		}
		return drawable;
	}

	/**
	 * Stores the new visibility, then calls notifyDataSetChanged so every visible row is rebound
	 * and picks it up.
	 */
	public void setCheckBoxVisibility(int visibility) {
		mCheckBoxVisibility = visibility;
		this.notifyDataSetChanged();
	}

	/**
	 * View references for one row, stored in the row's tag so a recycled row can be rebound
	 * without view lookups.
	 */
	class ViewHolder {
		TextView tvChildItemLessonName;// 课时标题

		CheckBox cbChildItemIsSelect;//选中标识

		TextView tvChildItemErrorDesc;//下载错误

		TextView tvChileItemLessonStatus;//下载速度或状态

		TextView tvChildItemLessonFileSize;//下载文件大小

		/**
		 * Circular bar whose maximum is reset to 360 on every bind.
		 */
		ProgressBar actionRpb;
		/**
		 * Icon chosen by the status group at the end of getView.
		 */
		ImageView actionIv;
		ImageView ivChildItemProgramCover;//封面
		ImageView tvChildItemProgramCoverBg; //封面背景
	}

	/**
	 * 下载数据项点击接口
	 */
	public interface OnItemClickListener {
		public void onItemClick(int postion, DownloadInfoExt downloadInfoExt);
	}
}
