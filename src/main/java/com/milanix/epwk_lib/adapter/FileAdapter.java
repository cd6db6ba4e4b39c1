/*
 * Holds a private copy of the file list for a LinearGrid and hands the grid one inflated name cell
 * per entry. After setDatas replaces the copy it asks the grid to rebuild from index 0.
 * getFileName and getFileUrl let a caller that handles a tapped cell look up that entry by the
 * same index.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The attached files of a task or work in a LinearGrid: one cell per file with its name.
 */
public class FileAdapter implements LinearGrid.GridAdapter {

    private final Context context;
    private final LinearGrid grid;
    /**
     * Owned copy: setDatas clears and refills it, so later adds or removes on the caller's list
     * don't reach the grid.
     */
    private final List<TaskDetailFile> files = new ArrayList<>();

    public FileAdapter(Context context, LinearGrid grid) {
        this.context = context;
        this.grid = grid;
    }

    public void setDatas(List<TaskDetailFile> datas) {
        files.clear();
        if (datas != null) {
            files.addAll(datas);
        }
        // Runs after a null list too, leaving getCount at 0 for the grid's rebuild.
        grid.notifyDataSetChanged(0);
    }

    public String getFileName(int position) {
        return files.get(position).getName();
    }

    public String getFileUrl(int position) {
        return files.get(position).getFileUrl();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public View getView(int position, View convertView) {
        // Inflates a fresh cell on every call; convertView is never used.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_item_file, null);
        ((TextView) view.findViewById(R.id.lib_file_name)).setText(files.get(position).getName());
        return view;
    }
}
