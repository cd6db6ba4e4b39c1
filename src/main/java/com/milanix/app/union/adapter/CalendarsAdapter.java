/*
 * Feeds a RecyclerView sign-in calendar. Each SigninModel binds either as a day cell or as a week
 * heading. Day cells are highlighted with a red-corner background when signed in. Callers append
 * with addSignins. Clicks and long clicks on day cells are forwarded to an OnItemClickListener,
 * but only if one is set when the cell is bound.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.SigninModel;

import java.util.ArrayList;

/**
 * 签到日历控件适配器
 */

public class CalendarsAdapter extends RecyclerView.Adapter<TitleViewHolder> {

    private ArrayList<SigninModel> signins;
    private Context context;

    private LayoutInflater inflater;
    private OnItemClickListener listener; // 声明自定义的接口

    public CalendarsAdapter(Context context) {
        this.context = context;
        signins = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    /**
     * Appends after the existing cells. Calling it again extends the calendar instead of replacing
     * it.
     */
    public void addSignins(ArrayList<SigninModel> data) {
        signins.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return signins != null ? signins.size() : 0;
    }


    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        SigninModel model = signins.get(position);

        // Both colour and background are set in each branch because holders are recycled and may
        // still carry a previous day's highlight.
        if (model.getDay() != null) {

            holder.titleView.setText(model.getDay());
            if(model.isSignin()){
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.login_color));
                holder.titleView.setBackgroundResource(R.drawable.bg_red_corner);
            }else{
                holder.titleView.setBackgroundColor(ContextCompat.getColor(context, com.milanix.epwk_lib.R.color.transparent));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.deep_gray));
            }

            bindClickListeners(holder);

        }

        // This is checked independently of the day branch. If a model has both day and week text,
        // the week text and its styling overwrite the day.
        if (model.getWeek() != null) {
            holder.titleView.setText(model.getWeek());
            holder.titleView.setBackgroundColor(ContextCompat.getColor(context, com.milanix.epwk_lib.R.color.transparent));
            holder.contentView.setBackgroundColor(ContextCompat.getColor(context, com.milanix.epwk_lib.R.color.transparent));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.en_7b));
        }
    }


    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View view = inflater
                .inflate(R.layout.item_calendar, parent, false);
        return new TitleViewHolder(view);
    }



    /**
     * Listeners are attached only when a listener exists at bind time; otherwise the item keeps
     * whatever listeners it already had.
     */
    protected void bindClickListeners(TitleViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects the item's current layout
                    // place rather than its place when bound.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returns false, leaving the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Implemented by the host to receive the clicked view and its layout position for day cells.
     */
    public interface OnItemClickListener { //自定义一个接口，用于实现点击事件的具体操作
        public void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
