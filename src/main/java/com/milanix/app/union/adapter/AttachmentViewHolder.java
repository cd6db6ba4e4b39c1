/*
 * Holds the icon and name views of one attachment row in a RecyclerView, looking them up once by
 * id and tagging the row view with itself so the holder can be read back from the view.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;

class AttachmentViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameText;

    public AttachmentViewHolder(View view) {
        super(view);
        ConstraintLayout layout = view.findViewById(R.id.constraintLayout);
        iconView = view.findViewById(R.id.iconView);
        nameText = view.findViewById(R.id.nameText);
        view.setTag(this);
    }
}
