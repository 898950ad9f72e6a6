/*
 * Backs a flat list of downloads in progress. Each bind draws the lesson name, a
 * downloaded-of-total size, an error line, a round progress bar out of 360 and an action icon, all
 * chosen from the item's numeric download status. Tapping the action area pauses or resumes the
 * download through OCSDownloadManager and reports a BI event, unless edit mode is on.
 * setCheckBoxVisibility both shows the selection checkboxes and switches on edit mode, which
 * blocks the action area. Resuming some statuses first checks the user's WiFi-only setting and may
 * open a dialog leading to SettingActivity instead.
 */
package com.quavivik.ralnotor.module.download.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.SettingActivity;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.module.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileSizeFormatUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.widget.RoundProgressBar;
import com.quavivik.ocs.download.OCSDownloadManager;

import java.util.HashMap;
import java.util.List;

public class DownloadingListAdapter extends BaseAdapter{

	private final Context context;
	/**
	 * Held by reference and read by position on each bind, so the caller changes this list and
	 * then calls notifyDataSetChanged.
	 */
	private final List<DownloadInfoExt> listData;
	private final LayoutInflater inflater;

	private int mCheckBoxVisibility = View.GONE;
	/**
	 * Read both when binding and inside the click listener, and true only while the checkboxes are
	 * VISIBLE.
	 */
	boolean isEditStatus = false;

	private final String LOG_TAG = DownloadingListAdapter.class.getName();

	public DownloadingListAdapter(Context context,List<DownloadInfoExt> listData){
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
        this.listData=listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(final int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        final DownloadInfoExt childItem = listData.get(position);

		// A recycled row reuses the holder from its tag, and only a freshly inflated row looks its
		// views up.
		ViewHolder holder = new ViewHolder();

        if(null==convertView){
			convertView = inflater.inflate(R.layout.downloading_list_child_item, null);
			
			holder.tv_child_item_lessonname = (TextView) convertView.findViewById(R.id.tv_child_item_lesson_name);
			holder.cb_child_item_isselect = (CheckBox) convertView.findViewById(R.id.cb_child_item_isselect);
			holder.tv_child_item_errdesc = (TextView) convertView.findViewById(R.id.tv_child_item_errdesc);
			holder.tv_child_item_lesson_filesize = (TextView) convertView.findViewById(R.id.tv_child_item_lesson_filesize);
			holder.layout_child_item_action = (FrameLayout) convertView.findViewById(R.id.layout_child_item_action);
			holder.action_rpb = (RoundProgressBar) convertView.findViewById(R.id.action_rpb);
			holder.action_iv = (ImageView) convertView.findViewById(R.id.action_iv);

			convertView.setTag(holder);

        }else{
			holder = (ViewHolder) convertView.getTag();
        }

        LogUtils.d(LOG_TAG, "---" + childItem.toString());
		holder.tv_child_item_lessonname.setText(childItem.getLessonName());
		
		// A zero total size hides the label, and INVISIBLE keeps its space so the row layout does
		// not shift.
		if(childItem.getFileSize() == 0){
			holder.tv_child_item_lesson_filesize.setVisibility(View.INVISIBLE);
			holder.tv_child_item_lesson_filesize.setText("");
		}else{
			holder.tv_child_item_lesson_filesize.setVisibility(View.VISIBLE);
			holder.tv_child_item_lesson_filesize.setText(context.getString(R.string.download_filesize_ing,
					FileSizeFormatUtils.formatFileSize(childItem.getDownloadedSize()),
					FileSizeFormatUtils.formatFileSize(childItem.getFileSize())));
		}

		holder.cb_child_item_isselect.setVisibility(mCheckBoxVisibility);
		holder.cb_child_item_isselect.setChecked(childItem.isSelect());

		//错误提示
		if(childItem.getDownloadStatus() == 196) {
			// Statuses 196, 303 and 306 each show their own error string, and every other status
			// blanks the line while keeping its space.
			holder.tv_child_item_errdesc.setVisibility(View.VISIBLE);
			holder.tv_child_item_errdesc.setText(context.getString(R.string.download_err_downloaderr));
		}else if(childItem.getDownloadStatus() == 303){
			holder.tv_child_item_errdesc.setVisibility(View.VISIBLE);
			holder.tv_child_item_errdesc.setText(context.getString(R.string.download_err_unziperr
			));
		}else if(childItem.getDownloadStatus() == 306){
			holder.tv_child_item_errdesc.setVisibility(View.VISIBLE);
			holder.tv_child_item_errdesc.setText(context.getString(R.string.download_err_decodeerr
			));
		}else{
			holder.tv_child_item_errdesc.setVisibility(View.INVISIBLE);
			holder.tv_child_item_errdesc.setText("");
		}

		//进度条
		holder.action_rpb.setMax(360);
       // The byte ratio fills at most 80% of the 360 maximum, leaving room for the status
       // additions below, and a zero total skips the division and starts at 0. For example, 50 of
       // 100 bytes gives 50*360*0.8/100 = 144.
       if(childItem.getFileSize() == 0){
		   holder.action_rpb.setProgress(0);
	   }else{
           holder.action_rpb.setProgress((int) (childItem.getDownloadedSize() * 360 * 0.8 /childItem.getFileSize()));
	   }
		// Statuses 197, 301 and 303 keep the byte-based value, and 302, 304 and 306 add 36, so 144
		// becomes 180 and a complete download's 288 becomes 324. Status 305 forces the full 360,
		// and any other status leaves the byte-based value as is.
		if(childItem.getDownloadStatus() == 197
				|| childItem.getDownloadStatus() == 301
				|| childItem.getDownloadStatus() == 303){
			holder.action_rpb.setProgress(holder.action_rpb.getProgress()+0);
		}else if(childItem.getDownloadStatus() == 302
				|| childItem.getDownloadStatus() == 304
				|| childItem.getDownloadStatus() == 306){
			holder.action_rpb.setProgress((int)(holder.action_rpb.getProgress()+36));
		}else if(childItem.getDownloadStatus() == 305){
		   holder.action_rpb.setProgress(360);
	   }

		//图标
		if(childItem.getDownloadStatus() == 190
				|| childItem.getDownloadStatus() == 188
				|| childItem.getDownloadStatus() == 300
				|| childItem.getDownloadStatus() == 307 ){
			// Statuses 190, 188, 300 and 307 use the wait drawable, 192, 191, 301, 302, 304 and
			// 197 use the pause drawable, and every other status uses the downloading drawable.
			holder.action_iv.setImageResource(R.drawable.lesson_download_wait);

		}else if(childItem.getDownloadStatus() == 192
				|| childItem.getDownloadStatus() == 191
				|| childItem.getDownloadStatus() == 301
				|| childItem.getDownloadStatus() == 302
				|| childItem.getDownloadStatus() == 304
				|| childItem.getDownloadStatus() == 197){
			holder.action_iv.setImageResource(R.drawable.lesson_download_pause);
		}else{
			holder.action_iv.setImageResource(R.drawable.lesson_download_ing);
		}

		// The action frame is clickable only outside edit mode.
		if(!isEditStatus){
            holder.layout_child_item_action.setClickable(true);
		}else{
            holder.layout_child_item_action.setClickable(false);
		}

		// A new listener is attached on every bind, so a recycled row acts on its current item.
		// The listener re-reads isEditStatus at click time, so a mode change made after the bind
		// is still honoured.
		holder.layout_child_item_action
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isEditStatus){
							clickAction(childItem);
						}else{
							LogUtils.d(LOG_TAG, "当前处于编辑状态，只能够选择");
						}
					}
				});

		return convertView;
	}
	
	public void setCheckBoxVisibility(int value) {
		mCheckBoxVisibility = value;
		
		if (mCheckBoxVisibility == View.VISIBLE) {
			isEditStatus = true;
		} else {
			isEditStatus = false;
		}

		// Rebinds the visible rows so checkbox visibility and action-frame clickability update
		// together.
		this.notifyDataSetChanged();
	}

	/**
	 * Statuses 190, 188, 197, 300, 301, 302, 304, 307, 192 and 191 pause; every other status takes the
	 * resume path. Each branch reports a BI event carrying the lesson and class ids and names. A
	 * null item does nothing.
	 */
	private void clickAction(DownloadInfoExt selectedDownloadInfo){
		if(selectedDownloadInfo !=null){
			// The same four lesson and class fields go with every pause or resume event from this
			// method.
			HashMap<String,Object> bidic = new HashMap<String,Object>();
			bidic.put("vodlessonid",selectedDownloadInfo.getLessonId());
			bidic.put("vodlessonname", selectedDownloadInfo.getLessonName());
			bidic.put("vodclassid", selectedDownloadInfo.getClassId());
			bidic.put("vodclassname", selectedDownloadInfo.getClassName());
			
			// The three pause branches make the same pauseSmartly call and report the same event,
			// and they differ only in their log message.
			if (selectedDownloadInfo.getDownloadStatus() == 190
					|| selectedDownloadInfo.getDownloadStatus() == 188){
				String message = String.format("各种等待状态 【%d】, 暂停",
						selectedDownloadInfo.getDownloadStatus());
				LogUtils.d(LOG_TAG, message);
				OCSDownloadManager.instance().pauseSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
				BIReportUtils.onEvent(context, "vod_downloading_click_pause",bidic);
			}else if(selectedDownloadInfo.getDownloadStatus() == 197
					|| selectedDownloadInfo.getDownloadStatus() == 300
					|| selectedDownloadInfo.getDownloadStatus() == 301
					|| selectedDownloadInfo.getDownloadStatus() == 302
					|| selectedDownloadInfo.getDownloadStatus() == 304
					|| selectedDownloadInfo.getDownloadStatus() == 307){
				LogUtils.d(LOG_TAG, String.format("解压中，解压完成，解码准备中，status = 【%d】-->  暂停状态",
						selectedDownloadInfo.getDownloadStatus()));
				OCSDownloadManager.instance().pauseSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
				BIReportUtils.onEvent(context, "vod_downloading_click_pause",bidic);
			}else if(selectedDownloadInfo.getDownloadStatus() == 192
					|| selectedDownloadInfo.getDownloadStatus() == 191){

				LogUtils.d(LOG_TAG, String.format("由开始状态or连接的状态，status = 【%d】 --> 暂停状态", selectedDownloadInfo.getDownloadStatus()));
				OCSDownloadManager.instance().pauseSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
				BIReportUtils.onEvent(context, "vod_downloading_click_pause", bidic);
			}else{
				// The resume event is reported before the status is examined, so it is sent even
				// for statuses below that lead to a dialog or to no action.
				BIReportUtils.onEvent(context, "vod_downloading_click_resume",bidic);
                  String statusDes = String.format("其他状态（显示的都是确定下载的状态 ），status = 【%d】-->启动",
                		  selectedDownloadInfo.getDownloadStatus());

				LogUtils.d(LOG_TAG, statusDes);

                // For 193 and 196, when the device is not on WiFi and the logged-in user's
                // WiFi-only setting is on, the download is not resumed. A "vod_dl_nowifi" event is
                // reported and the settings dialog is shown instead, and otherwise the download
                // resumes.
                if(selectedDownloadInfo.getDownloadStatus() == 193){
                	  if(!DeviceUtils.isWIFINet(context) && SystemContext.getInstance().getSettingDownloadWifi(SystemContext.getInstance().getUserVo().getUserId())){
						  BIReportUtils.onEvent(context, "vod_dl_nowifi",null);
                          showDialogToSetting();
                      }else{
                    	  OCSDownloadManager.instance().resumeSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
                      }
                      
                  } else if(selectedDownloadInfo.getDownloadStatus() == 196){
                      if(!DeviceUtils.isWIFINet(context) && SystemContext.getInstance().getSettingDownloadWifi(SystemContext.getInstance().getUserVo().getUserId())){
						  BIReportUtils.onEvent(context, "vod_dl_nowifi",null);
                          showDialogToSetting();
                      }else{
                    	  OCSDownloadManager.instance().resumeSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
                      }
					  
                  } else if(selectedDownloadInfo.getDownloadStatus() == 303){
                	  // Status 303 resumes at once without the network check, after logging the
                	  // full item, and 306 below does the same.
                	  LogUtils.d(LOG_TAG, "DownLoadInfo:" + selectedDownloadInfo.toString());
                	  OCSDownloadManager.instance().resumeSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
                      
                  }else if(selectedDownloadInfo.getDownloadStatus() == 306){
                	  LogUtils.d(LOG_TAG, "DownLoadInfo:" + selectedDownloadInfo.toString());
                	  OCSDownloadManager.instance().resumeSmartly(selectedDownloadInfo.convert2OCSDownloadInfo());
                  }else{
                      // Any status not matched above is only logged as a warning, and nothing is
                      // paused or resumed.
                      LogUtils.w(LOG_TAG, "有其他状态下操作，按照逻辑应该不可能出现：" + selectedDownloadInfo.toString());
                  }
			}
		}
	}

	/**
	 * The confirm button dismisses the dialog and starts SettingActivity from the adapter's
	 * context, while cancel only dismisses it.
	 */
	private void showDialogToSetting(){
		HJCustomDialog.Builder customBuilder = new HJCustomDialog.Builder(
				context);
		customBuilder
				.setMessage(context.getString(R.string.download_nowifi_butsetonlywifi_dialog_msg));
		customBuilder.setPositiveButton(context.getString(R.string.download_nowifi_butsetonlywifi_dialog_btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(context, SettingActivity.class);
						context.startActivity(intent);
					}
				});

		customBuilder.setNegativeButton(context.getString(R.string.dialog_btn_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		HJCustomDialog mQuitDialog = customBuilder.create();
		mQuitDialog.show();
	}


	/**
	 * Stored in the row's tag so a rebind skips the findViewById lookups.
	 */
	class ViewHolder {
        TextView tv_child_item_lessonname;
        CheckBox cb_child_item_isselect;
        TextView tv_child_item_errdesc;
		RoundProgressBar action_rpb;

		TextView tv_child_item_lesson_filesize;
		ImageView action_iv;
		FrameLayout layout_child_item_action;
    }
}
