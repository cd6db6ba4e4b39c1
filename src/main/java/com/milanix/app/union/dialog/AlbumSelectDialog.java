/*
 * A bottom sheet that lists albums by category name and reports the tapped row's position to an
 * optional AlbumSelectListener. onCreateView inflates the layout and binds the caller's album list
 * to a RecyclerView. A row tap marks that album as the only selected one and closes the sheet. Any
 * other click also closes the sheet, and the cancel row calls onCancel first. The list is stored
 * by reference, so selection flags change on the caller's own AlbumData objects.
 */
package com.milanix.app.union.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.model.AlbumData;
import com.milanix.epwk_lib.util.DensityUtil;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

public class AlbumSelectDialog extends BottomBaseDialog<AlbumSelectDialog> implements View.OnClickListener {

    /**
     * Held by reference, not copied: row taps rewrite isSelect on these same objects.
     */
    private List<AlbumData> albums;
    private CommonAdapter<AlbumData> adapter;
    private RecyclerView recyclerView;
    private LinearLayout cancelLayout;
    private Context context;
    private AlbumSelectListener listener;

    public AlbumSelectDialog(Context context, List<AlbumData> albumData) {
        super(context);
        this.context = context;
        albums = albumData;
    }


    /**
     * Returns this for chaining. It can be called after the dialog is built, because the click
     * handlers read the field only when a click happens.
     */
    public AlbumSelectDialog setListener(AlbumSelectListener listener) {
        this.listener = listener;
        return this;
    }



    @Override
    public void onClick(View v) {
        // Only the cancel row has this listener. Whatever the id, the dialog is dismissed after
        // the switch.
        switch (v.getId()) {
            case R.id.cancel_content_layout:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_list_select_layout, null);
        cancelLayout = inflate.findViewById(R.id.cancel_content_layout);
        recyclerView = inflate.findViewById(R.id.rv);


        cancelLayout.setOnClickListener(this);

        // With more than 4 albums, the list is fixed at 236dp and scrolls. With 4 or fewer, it
        // keeps the layout's own height. The cast needs the RecyclerView's parent to be a
        // LinearLayout.
        if (albums.size() > 4) {
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 236);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<AlbumData>(
            context, R.layout.item_album_select, albums) {
            @Override
            protected void convert(ViewHolder holder, final AlbumData album, final int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the flags are updated, so if it reads isSelect
                        // it still sees the previous selection.
                        if (listener != null) {
                            listener.onAlbumSelected(position);
                        }
                        // Clearing every flag and then setting one leaves exactly one album
                        // selected. For example, tapping row 2 of 3 gives flags 0,1,0.
                        for (AlbumData item : albums) {
                            item.setIsSelect(0);
                        }
                        albums.get(position).setIsSelect(1);
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                holder.setText(R.id.tv_content, album.getCate_name());
                // Hides the divider under the last row only. With 3 albums, position 2 hides it
                // and positions 0 and 1 show it.
                if (position == albums.size() - 1) {
                    holder.getView(com.milanix.epwk_lib.R.id.line_v).setVisibility(View.GONE);
                } else {
                    holder.getView(com.milanix.epwk_lib.R.id.line_v).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface AlbumSelectListener {
        void onAlbumSelected(int position);
        void onCancel();
    }
}
