/*
 * Binds each TaskFiles item to a row of the given layout, showing its name and reporting taps on
 * the name to the FileClickListener passed at construction.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.TaskFiles;

import java.util.ArrayList;

//文件列表 adapter
public class TaskFilesAdapter extends BaseQuickAdapter<TaskFiles, BaseViewHolder> {
    private FileClickListener listener;

    public TaskFilesAdapter(int layoutResId, ArrayList<TaskFiles> data, FileClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskFiles file) {
        helper.setText(R.id.tv_file_name, file.getName());
        ((TextView) helper.getView(R.id.tv_file_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is set on every bind, so a recycled row reports the file it now
                // shows; a null listener throws on tap.
                listener.onFileClick(file);
            }
        });
    }

    public interface FileClickListener {
        void onFileClick(TaskFiles file);
    }
}
