/*
 * Builds one full-screen, focusable popup in the constructor, with a list over a half-transparent
 * dark backdrop. show fills the shared adapter with prize names and opens the popup at the bottom
 * of the activity's window. A row tap, the cancel button or a tap on the backdrop all go through
 * choose, which closes the popup and reports the position or -1. The position indexes the list
 * last passed to show.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.model.PriceData;

import java.util.List;

/**
 * Bottom popup of the prizes a manuscript can be chosen for; a tap reports the prize's position,
 * cancel reports -1.
 */
public class ManuscriptPricePopupWindow {

    public interface OnOnManuscriptClickListener {
        void onPriceClick(int position);
    }

    private final Activity activity;
    private final PopAdapter adapter;
    private final PopupWindow popupWindow;
    private OnOnManuscriptClickListener listener;

    public ManuscriptPricePopupWindow(Activity activity) {
        this.activity = activity;
        adapter = new PopAdapter(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_pop_list, null);
        ListView listView = (ListView) root.findViewById(R.id.pop_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // Shared by the cancel button and the backdrop, so both report -1.
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(-1);
            }
        };
        root.findViewById(R.id.pop_cancel).setOnClickListener(cancel);
        root.setOnClickListener(cancel);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setOnManuscriptClickListener(OnOnManuscriptClickListener listener) {
        this.listener = listener;
    }

    /**
     * prices must be non-null; the names are reloaded into the adapter on every show.
     */
    public void show(List<PriceData> prices) {
        String[] names = new String[prices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = prices.get(i).getPrice_name();
        }
        adapter.setData(names, null);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses before reporting so that the listener sees the popup closed. A close by other
     * means, such as the back key, reports nothing because it does not pass through here.
     */
    private void choose(int position) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onPriceClick(position);
        }
    }
}
