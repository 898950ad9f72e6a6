/*
 * Binds a list of group file items to RecyclerView rows, picking a directory row or a file row
 * from each item's file type. File rows show the type icon, size, uploader, relative upload time
 * and download state. The caller supplies the list, a list mode, a click listener and whether the
 * more button shows, and clicks pass the row's item to that listener. Progress-only refreshes
 * arrive as a payload and redraw just the download indicator instead of rebinding the whole row.
 * The list is kept by reference, so the caller's later changes show once the adapter is notified.
 */
package com.quavivik.ralnotor.groupfile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.OpenFileUtil;
import com.quavivik.ralnotor.download.vo.DownloadVo;
import com.quavivik.ralnotor.groupfile.R;
import com.quavivik.ralnotor.groupfile.constant.Constant;
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileItemVO;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.RoundProgressBar;

import java.util.List;

public class GroupFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GroupFileItemVO> mList;
    private OnRecyclerClickListener mListener;
    /**
     * List mode from the constructor. Mode 0 mixes directories and files with separate layouts.
     * Any other value uses the file layout for every row, and mode 1 also shows each file's source
     * directory.
     */
    private int mType;

    /**
     * False until set, and read only while binding, so a change reaches visible rows only after
     * they are rebound.
     */
    private boolean showMoreView;

    public GroupFileAdapter(Context context, int type, List<GroupFileItemVO> list) {
        this.mContext = context;
        this.mType = type;
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's raw file type value, which onCreateViewHolder compares with
        // 1 to choose the directory layout.
        return mList.get(position).getFileType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // list type 0: directories and files; view type 1: directory
        if (mType == 0) {
            if (viewType == 1) {
                return new DirItemViewHolder(mInflater.inflate(R.layout.cc_group_file_filelist_dir, parent, false));
            } else {
                return new FileItemViewHolder(mInflater.inflate(R.layout.cc_group_file_filelist_item, parent, false));
            }
        } else {
            // Outside mode 0 every holder is a file holder. Because binding casts by isDir(), the
            // list in these modes is expected to hold only file items.
            return new FileItemViewHolder(mInflater.inflate(R.layout.cc_group_file_filelist_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind; non-empty payloads come from
        // notifyItemChanged(position, payload).
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // This is a partial update only when the last payload is a String and the first
            // payload equals the progress key. For example, a single "download_progress_update"
            // payload passes both checks, while any other payload falls back to a full bind.
            if (payloads.get(payloads.size() - 1) instanceof String && String.valueOf(payloads.get(0)).equals(Constant.DOWNLOAD_PROGRESS_UPDATE)) {
                GroupFileItemVO itemVO = mList.get(position);
                // Only items with file type 0 get the progress redraw; for other types the payload
                // is ignored and the row is not rebound.
                if (itemVO.getFileType() == 0) {
                    FileItemViewHolder mHolder = (FileItemViewHolder) holder;
                    setDownloadProgress(itemVO.getDownloadVo(), mHolder);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupFileItemVO itemVO = mList.get(position);
        // The row is chosen by isDir(), not by the view type, so isDir() must agree with a file
        // type of 1 for the cast in each bind method to match the holder created for that row.
        if (itemVO.isDir()) {
            bindDirViewHolder(holder, itemVO);
        } else {
            bindFileViewHolder(holder, itemVO);
        }
    }

    private void bindDirViewHolder(@NonNull RecyclerView.ViewHolder holder, GroupFileItemVO itemVO) {
        DirItemViewHolder mHolder = (DirItemViewHolder) holder;
        mHolder.tvDirName.setText(itemVO.getFileName());
        mHolder.tvDirCreateUser.setText(LogicVoConvertUtils.getUserFilterShowName(itemVO.getUserId(), itemVO.getUserName(), "", "", "", false));
        // Age is computed from the upload time against getCurrentTimeWithRemoteOffset rather than
        // the plain device clock, the same way as for file rows.
        mHolder.tvDirCreateTime.setText(DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), itemVO.getUploadTime()));
        // A new listener is set on every bind, replacing the one left by the item this recycled
        // view showed before. mListener is read at click time, so a listener set after binding
        // still applies, and clicks do nothing while it is null.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDirClick(itemVO);
                }
            }
        });
    }

    private void bindFileViewHolder(@NonNull RecyclerView.ViewHolder holder, GroupFileItemVO itemVO) {
        FileItemViewHolder mHolder = (FileItemViewHolder) holder;
        // When suffix lookup yields no icon, the unknown-type drawable is used instead.
        Drawable typeIcon = getFileTypeDrawable(itemVO.getFileName());
        if (typeIcon != null) {
            mHolder.ivFileAvatar.setImageDrawable(typeIcon);
        } else {
            mHolder.ivFileAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_pubres_file_type_unknow));
        }
        mHolder.tvFileName.setText(itemVO.getFileName());
        // list type 1 also shows the parent directory of each file
        if (mType == 1) {
            mHolder.tvFileName.setLines(1);
            mHolder.tvFileFrom.setVisibility(View.VISIBLE);
            // A parentId of 0 leaves the source line blank; any other id fills the format string
            // with the parent name.
            if (itemVO.getParentId() == 0) {
                mHolder.tvFileFrom.setText("");
            } else {
                mHolder.tvFileFrom.setText(mContext.getResources().getString(R.string.cc_group_file_from, itemVO.getParentName()));
            }
        } else {
            mHolder.tvFileName.setLines(2);
            mHolder.tvFileFrom.setVisibility(View.GONE);
        }
        String fileSizeText = OpenFileUtil.Companion.newFormatFileSize(itemVO.getFileSize());
        mHolder.tvFileSize.setText(fileSizeText);
        mHolder.tvUploadUserName.setText(LogicVoConvertUtils.getUserFilterShowName(itemVO.getUserId(), itemVO.getUserName(), "", "", "", false));
        mHolder.tvFileUpdateTime.setText(DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), itemVO.getUploadTime()));
        // The download state is set on every full bind, so a recycled row never keeps the previous
        // item's indicator.
        setDownloadProgress(itemVO.getDownloadVo(), mHolder);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemVO);
                }
            }
        });
        // Visibility is reset on every bind, so recycled rows follow the current showMoreView
        // value.
        mHolder.ivMore.setVisibility(showMoreView ? View.VISIBLE : View.GONE);
        mHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreActionClick(itemVO);
                }
            }
        });
    }

    private void setDownloadProgress(DownloadVo downloadVo, FileItemViewHolder mHolder) {
        // At most one indicator shows. For example, status 3 with progress 40 hides the mark and
        // shows the bar at 40, while status 6 shows only the downloaded mark. Any other status, or
        // a null download, hides both.
        if (downloadVo != null) {
            // status 6 shows the downloaded mark, 3 and 8 show the progress bar
            if (downloadVo.getStatus() == 6) {
                mHolder.ivDownloadStatus.setVisibility(View.VISIBLE);
                mHolder.ivDownloadStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cc_group_file_groupfile_downloaded));
                mHolder.roundProgressBar.setVisibility(View.GONE);
            } else if (downloadVo.getStatus() == 3 || downloadVo.getStatus() == 8) {
                mHolder.ivDownloadStatus.setVisibility(View.GONE);
                mHolder.roundProgressBar.setVisibility(View.VISIBLE);
                mHolder.roundProgressBar.setProgress(downloadVo.getProgress());
            } else {
                mHolder.ivDownloadStatus.setVisibility(View.GONE);
                mHolder.roundProgressBar.setVisibility(View.GONE);
            }
        } else {
            mHolder.ivDownloadStatus.setVisibility(View.GONE);
            mHolder.roundProgressBar.setVisibility(View.GONE);
        }
    }

    private Drawable getFileTypeDrawable(String fileName) {
        // A result of -1 means the suffix is not recognised; null is then returned and the caller
        // falls back to the unknown icon.
        int result = FileTypeParse.getFileTypeBySuffix(fileName);
        Drawable returnDrawable = null;
        if (result != -1) {
            returnDrawable = FileTypeParse.getDrawableByFileTypeIndex(mContext, result);
        }
        return returnDrawable;
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so the caller must notify the adapter after
        // adding or removing items.
        return mList.size();
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Affects only rows bound afterwards, so a notify call is needed to refresh visible rows.
     */
    public void setShowMoreView(boolean showMoreView) {
        this.showMoreView = showMoreView;
    }

    /**
     * Holds the file row views, looked up once when the holder is created so that each bind reuses
     * them.
     */
    private static class FileItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivFileAvatar;
        private TextView tvFileName;
        private TextView tvFileFrom;
        private TextView tvUploadUserName;
        private TextView tvFileUpdateTime;
        private TextView tvFileSize;
        private ImageView ivDownloadStatus;
        private RoundProgressBar roundProgressBar;
        private ImageView ivMore;

        public FileItemViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            ivFileAvatar = (ImageView) itemView.findViewById(R.id.file_avatar);
            tvFileName = (TextView) itemView.findViewById(R.id.file_name);
            tvFileFrom = (TextView) itemView.findViewById(R.id.file_from);
            tvUploadUserName = (TextView) itemView.findViewById(R.id.file_upload_user);
            tvFileUpdateTime = (TextView) itemView.findViewById(R.id.file_update_time);
            ivDownloadStatus = (ImageView) itemView.findViewById(R.id.file_download_status);
            roundProgressBar = (RoundProgressBar) itemView.findViewById(R.id.pb_download_progress);
            ivMore = (ImageView) itemView.findViewById(R.id.file_more);
            tvFileSize = (TextView) itemView.findViewById(R.id.file_size);
        }
    }

    /**
     * Holds the directory row views, looked up once per holder; directory rows have no download or
     * more controls.
     */
    private static class DirItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDirName;
        private TextView tvDirCreateTime;
        private TextView tvDirCreateUser;

        public DirItemViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            tvDirName = (TextView) itemView.findViewById(R.id.dir_name);
            tvDirCreateTime = (TextView) itemView.findViewById(R.id.dir_create_time);
            tvDirCreateUser = (TextView) itemView.findViewById(R.id.dir_create_user);
        }
    }

    /**
     * Each callback receives the bound item: onItemClick fires for file rows, onDirClick for
     * directory rows, and onMoreActionClick for the more button on file rows.
     */
    public interface OnRecyclerClickListener {
        void onItemClick(GroupFileItemVO itemVO);

        void onDirClick(GroupFileItemVO itemVO);

        void onMoreActionClick(GroupFileItemVO itemVO);
    }
}
