/*
 * Full-screen focusable popup listing report reasons from ReportAdapter. setup builds the popup
 * once and rewires its list, key and close handlers on each call, and show does nothing until
 * setup has run. Choosing a row dismisses the popup and hands that row's map to the listener.
 */
package com.milanix.app.union.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milanix.app.union.R;
import com.milanix.app.union.adapter.ReportAdapter;

import java.util.Map;

public class ReportPopup {

    private View contentView;
    private PopupWindow popupWindow;
    private ReportSelectListener listener;

    /**
     * The listener is called without a null check when a row is chosen, so it has to be non-null.
     */
    public ReportPopup(ReportSelectListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The window is created only on the first call. Later calls reuse it but build a fresh adapter
     * from the given context and replace all handlers.
     */
    public void setup(Context context) {
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable so that key events reach the content view's key listener.
            popupWindow.setFocusable(true);
        }
        // Any key event, including each press and release, dismisses the popup. Returning false
        // leaves the event unconsumed.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return false;
            }
        });
        final ReportAdapter adapter = new ReportAdapter(context);
        ListView reportList = (ListView) contentView.findViewById(R.id.dialog_report_list);
        reportList.setAdapter(adapter);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Dismisses before calling back; the item passed on is the adapter's string map
                // for that row.
                listener.onReportSelected(adapter.getItem(position));
            }
        });
        ((FrameLayout) contentView.findViewById(R.id.dialog_report_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing unless setup has already created the window.
     */
    public void show(View anchorView) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }


    public interface ReportSelectListener {

        void onReportSelected(Map<String, String> reportTag);

    }
}
