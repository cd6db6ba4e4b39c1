/*
 * Lists downloaded files with name, task ID, human-readable size and time. An optional selection
 * mode shows a checkbox image per row. setDownModels and setCheckedMap replace their state and
 * refresh the list. With checkedMap null the checkbox is hidden; once it is set, each row's
 * checked image is looked up by position.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.DownModel;

import io.rong.imkit.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class DownFileAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DownModel> downModels;
	private HashMap<Integer, Boolean> checkedMap;
	// 将字节数格式化为 B/K/M/G
	public static String formatFileSize(long fileS) {

		// The pattern "#.00" always gives two decimals and drops a zero integer part: 1536 bytes
		// becomes 1536/1024 = 1.5, "1.50K"; 512 gives "512.00B"; 0 gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");

		String fileSizeString = "";

		// The thresholds are int products; 1024*1024*1024 = 1073741824 still fits in an int.
		// Anything at or above it is shown in G.
		if (fileS < 1024)

			fileSizeString = df.format((double) fileS) + "B";

		else if (fileS < 1024 * 1024)

			fileSizeString = df.format((double) fileS / 1024) + "K";

		else if (fileS < 1024 * 1024 * 1024)

			fileSizeString = df.format((double) fileS / (1024 * 1024)) + "M";

		else

			fileSizeString = df.format((double) fileS / (1024 * 1024 * 1024))
					+ "G";

		return fileSizeString;

	}

	public DownFileAdapter(Context context) {
		inflater = LayoutInflater.from(context);

	}

	public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
		this.checkedMap = checkedMap;
		notifyDataSetChanged();
	}

	public void setDownModels(List<DownModel> data) {
		this.downModels = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return downModels != null ? downModels.size() : 0;
	}

	@Override
	public long getItemId(int item) {
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is created only for its side effect of tagging the view; it is read back
			// from the tag just below.
			convertView = inflater.inflate(2131493142, null);
             new DownFileViewHolder(convertView);
		}
        DownFileViewHolder holder =(DownFileViewHolder) convertView.getTag();
        holder.fileNameText.setText(downModels.get(position).getFilename());
        holder.taskIdText.setText("ID:"+downModels.get(position).getTaskid());
        holder.fileSizeText.setText(formatFileSize(downModels.get(position).getFileSize()));
        // A fresh formatter is built per row and gives text like "yyyy.MM.dd HH:mm".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        holder.timeText.setText(simpleDateFormat.format(downModels.get(position)
        		.getFileTime()));
        if (checkedMap != null) {
        	holder.checkBox.setVisibility(View.VISIBLE);
			// The Boolean is unboxed, so when the map is set it needs an entry for every shown
			// position; a missing key throws NullPointerException.
			if (checkedMap.get(position)) {
				holder.checkBox.setImageResource(2131559866);
			} else {

				holder.checkBox.setImageResource(2131559842);

			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no data has been set.
		return downModels != null ? downModels.get(position) : null;
	}

	/**
	 * Finds the row views once per inflated view and stores itself as the view's tag.
	 */
	private class DownFileViewHolder {
		private  ImageView checkBox;
		private TextView fileNameText;
		private TextView taskIdText;
		private TextView fileSizeText;
		private TextView timeText;

		DownFileViewHolder(View view) {
            checkBox = (ImageView) view.findViewById(2131296893);
			fileNameText = (TextView) view.findViewById(2131298036);
			fileSizeText = (TextView) view.findViewById(2131298814);
			taskIdText = (TextView) view.findViewById(2131299009);
            timeText = (TextView) view.findViewById(R.id.time);

			view.setTag(this);
		}
	}
}
