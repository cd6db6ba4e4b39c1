/*
 * Backs a ListView of shop evaluations from an internal list. Callers append with addEvaluations
 * or replace the contents with setEvaluations, and each call refreshes the list. getView recycles
 * rows through a holder stored as the view tag. It fills each row with the date, task title,
 * content, money, shop name, rank and a circular avatar.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.Shop_Evaluation;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.widget.PinRankLinear;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllEvaluationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list. setEvaluations empties it in place rather than adopting the
     * caller's list.
     */
    private ArrayList<Shop_Evaluation> evaluations;

    public AllEvaluationAdapter(Context context) {
        this.context = context;
        evaluations = new ArrayList<>();
    }

    /**
     * Appends after any existing rows. A null argument makes addAll throw.
     */
    public void addEvaluations(List<Shop_Evaluation> data) {
        evaluations.addAll(data);
        notifyDataSetChanged();
    }

    public Shop_Evaluation getEvaluation(int position) {
        return evaluations.get(position);
    }

    /**
     * Clears and then appends through addEvaluations, so a single refresh covers the replacement.
     */
    public void setEvaluations(List<Shop_Evaluation> data) {
        evaluations.clear();
        this.addEvaluations(data);

    }

    @Override
    public int getCount() {
        if (evaluations == null) {
            return 0;
        } else {
            return evaluations.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (evaluations == null) {
            return null;
        } else {
            return evaluations.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids carry no meaning here; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationViewHolder evaluationViewHolder = null;
        // A new row is inflated and its child views are looked up once. The holder is stored as
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_company_evaluation, null);
            evaluationViewHolder = new EvaluationViewHolder();
            evaluationViewHolder.titleText = (TextView) convertView.findViewById(R.id.task_title_text);
            evaluationViewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            evaluationViewHolder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            // The time view is found with an id from the io.rong.imkit resources, so the row
            // layout must declare that id.
            evaluationViewHolder.timeText = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
            evaluationViewHolder.shopNameText = (TextView) convertView.findViewById(R.id.shopname_text);
            evaluationViewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.image_picture);
            evaluationViewHolder.rankView=(PinRankLinear) convertView.findViewById(R.id.pinrank);
            convertView.setTag(evaluationViewHolder);
        } else {
            evaluationViewHolder = (EvaluationViewHolder) convertView.getTag();
        }
        // mark_time is multiplied by 1000 before formatting, treating it as seconds. For example,
        // a value of 1500000000 becomes 1500000000000 ms, then is shown as yyyy.MM.dd in the
        // device locale. A new formatter is built for every row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        evaluationViewHolder.timeText.setText(simpleDateFormat.format(evaluations.get(position).getMark_time() * 1000L));
        evaluationViewHolder.titleText.setText(evaluations.get(position).getTask_title());
        evaluationViewHolder.contentText.setText(evaluations.get(position).getMark_content());
        // "&nbsp;" is stripped from the money text before display.
        evaluationViewHolder.moneyText.setText(evaluations.get(position).getMoney().replace("&nbsp;",""));
        evaluationViewHolder.shopNameText.setText(evaluations.get(position).getShopname());
        // The rank view takes the pin icon and the level text together in one call.
        evaluationViewHolder.rankView.setData(evaluations.get(position).getPin_ico(),evaluations.get(position).getW_level_txt());
        // The avatar is loaded into the image view as a circle through the shared Glide helper.
        GlideImageLoad.loadCircleImage(context, evaluations.get(position).getPic(), evaluationViewHolder.avatarImage);
        return convertView;
    }

    class EvaluationViewHolder {
        TextView titleText;
        TextView contentText;
        TextView moneyText;
        TextView timeText;
        TextView shopNameText;
        ImageView avatarImage;
        PinRankLinear rankView;
    }
}
