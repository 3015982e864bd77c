/*
 * Shows one row per file entry, telling folders and files apart by File.isFile, and keeps a
 * multi-selection of file absolute paths capped at a maximum count. Each row click toggles a file
 * in that selection and reports the file and its new state to the listener, while folder clicks
 * are reported with false. The selection lives in the adapter and setFileList does not clear it,
 * so paths chosen in one list stay selected when another list is shown.
 */
package net.ralrivel.project.xfilepickerlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.xfilepickerlib.entity.XFileEntity;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.PathViewHolder> {

    private Context mContext;
    /**
     * 多选数据集合
     */
    private ArrayList<String> mSelectedData = new ArrayList<>();
    /**
     * 最多选择数目
     */
    private int mMaxNum;
    /**
     * 文件夹图标
     */
    private int mFolderIconId;
    /**
     * 文件图标
     */
    private int mFileIconId;

    /**
     * getItemCount treats a null list as empty, but onBindViewHolder reads entries from it
     * directly.
     */
    private List<XFileEntity> mFileList;

    /**
     * With maxNum 0 no file can be selected; an icon id of 0 makes onBindViewHolder fall back to
     * the library's default folder or file icon.
     */
    public FileListAdapter(Context cxt, List<XFileEntity> fileList, int maxNum, int folderIconId, int fileIconId) {
        this.mContext = cxt;
        this.mFileList = fileList;
        this.mMaxNum = maxNum;
        this.mFolderIconId = folderIconId;
        this.mFileIconId = fileIconId;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PathViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.layout_xfile_picker_file_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return mFileList == null ? 0 : mFileList.size();
    }

    @Override
    public void onBindViewHolder(final PathViewHolder holder, int position) {
        final XFileEntity bean = mFileList.get(position);
        final File file = bean.getFile();
        int childCount = bean.getChildCount();
        String fileSize = bean.getReadableFileSize();

        // Only files show a checkbox and can be selected; folders show their child count instead.
        if (file.isFile()) {
            //文件
            if (mFileIconId == 0) {
                holder.ivType.setBackgroundResource(R.mipmap.file_style_blue);
            } else {
                holder.ivType.setBackgroundResource(mFileIconId);
            }
            holder.tvName.setText(file.getName());
            holder.tvDetail.setText(mContext.getString(R.string.file_size) + " " + fileSize);

            holder.cbChoose.setVisibility(View.VISIBLE);
        } else {
            //文件夹
            if (mFolderIconId == 0) {
                holder.ivType.setBackgroundResource(R.mipmap.folder_style_yellow);
            } else {
                holder.ivType.setBackgroundResource(mFolderIconId);
            }
            holder.tvName.setText(file.getName());
            holder.tvDetail.setText(String.format(mContext.getString(R.string.item_length), childCount));

            holder.cbChoose.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, capturing this holder and file, because a recycled
        // holder must act for the entry it now shows.
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean isSelect = false;
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    if (!mSelectedData.contains(filePath)) {
                        //数据已选择数量是否小于最大量
                        if (mSelectedData.size() < mMaxNum) {
                            isSelect = true;
                            mSelectedData.add(filePath);
                            holder.cbChoose.setChecked(true);
                        } else {
                            String msg = "最多只能选择" + mMaxNum + "个文件！";
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                            // 超过选择数量直接返回
                            return;
                        }
                    } else {
                        isSelect = false;
                        mSelectedData.remove(filePath);
                        holder.cbChoose.setChecked(false);
                    }
                }
                // Folders and deselected files both arrive here with isSelect false, so the
                // listener can tell them apart only through the File.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(file, isSelect);
                }
            }
        });

        // The check state comes from the path set rather than the holder, because a recycled
        // holder still carries the check of the row it showed before.
        if (mSelectedData.contains(file.getAbsolutePath())) {
            holder.cbChoose.setChecked(true);
        } else {
            holder.cbChoose.setChecked(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(File file, boolean isSelect);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the list and redraws every row; mSelectedData is kept as it is.
     */
    public void setFileList(List<XFileEntity> fileList) {
        this.mFileList = fileList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so binding needs no findViewById calls.
     */
    class PathViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivType;
        private RelativeLayout rlContainer;
        private TextView tvName;
        private TextView tvDetail;
        private CheckBox cbChoose;

        public PathViewHolder(View v) {
            super(v);
            this.ivType = v.findViewById(R.id.iv_type);
            this.rlContainer = v.findViewById(R.id.rl_container);
            this.tvName = v.findViewById(R.id.tv_name);
            this.tvDetail = v.findViewById(R.id.tv_detail);
            this.cbChoose = v.findViewById(R.id.cb_choose);
        }
    }
}
