/*
 * Shows a bottom-anchored, full-width report dialog that lists ReportData reasons and passes the
 * tapped one to a caller-supplied listener. The first showReportDialog call builds the dialog, its
 * view and its adapter and caches them in fields. Later calls only swap the listener and show the
 * cached dialog again, so the activity and list from the first call stay bound. Selecting a row
 * notifies the listener, marks that row as the only selected one and dismisses. Cancel only
 * dismisses, while the back key also drops the cached dialog so that the next call rebuilds it.
 */
package com.milanix.app.union.chatui.report;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.rongim.model.ReportData;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

/**
 * 聊天-举报弹框
 */
public class ReportDialog {
    private Dialog dialog;
    private View dialogView;
    /**
     * Replaced on every showReportDialog call, and the row click reads this field at tap time, so
     * a tap reaches the most recent listener.
     */
    private ReportDialog.OnReportItemSelectedListener listener;

    public interface OnReportItemSelectedListener {
        void onReportSelected(String type, String content);
    }

    public void showReportDialog(View v, final Activity activity, final List<ReportData> reportList, ReportDialog.OnReportItemSelectedListener l) {
        listener = l;
        if (dialog == null) {
            dialogView = LayoutInflater.from(activity).inflate(2131493345, null);
            dialog = new Dialog(activity, 2131755568);
            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Setting the width to the device window width makes the dialog span the screen, and
            // the gravity keeps it at the bottom.
            params.width = DeviceUtil.getWindowWidth(activity);
            window.setAttributes(params);
            dialogView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        // Clearing the field forces a full rebuild on the next show. The cancel
                        // button and row taps keep the cached dialog instead.
                        dialog = null;
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            RecyclerView recycler = (RecyclerView) dialogView.findViewById(2131298494);
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            recycler.setAdapter(new CommonAdapter<ReportData>(activity, 2131493346, reportList) {
                @Override
                protected void convert(final ViewHolder holder, final ReportData data, final int position) {
                    holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener may be null; selection and dismissal still happen.
                            if (listener != null) {

                                listener.onReportSelected(data.getType(), data.getContent());
                            }
                            // Every flag is cleared first so that exactly one row ends with
                            // isSelect 1. For example, tapping position 2 in a four-row list
                            // leaves the flags 0, 0, 1, 0.
                            for (ReportData d : reportList){
                                d.setIsSelect(0);
                            }
                            reportList.get(position).setIsSelect(1);
                            // The flags are changed in place on the caller's reportList, so the
                            // caller sees the new selection.
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    holder.setText(2131298039, data.getContent());

                }
            });
            TextView dialog_cancel = (TextView) dialogView.findViewById(2131299222);
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        dialog.show();
    }

}
