/*
 * Fills a talent or shop row from a TalentBean: avatar, city, shop name, credit score, formatted
 * praise rate, bid count, level and integrity badges, up to three skill tags and a "no more"
 * footer. The level badge comes from a remote URL when one is present, and is then resized to a
 * 54-pixel height. Otherwise a bundled step image is chosen by level, after the view's saved
 * original size is restored. Because rows are recycled, every branch sets visibility both ways.
 * Taps on a whole row go to the listener.
 */
package com.milanix.app.union.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.TalentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TalentAdapter extends BaseQuickAdapter<TalentBean, BaseViewHolder> {
    private OnTalentClickListener listener;
    /**
     * Receives the bound TalentBean when a whole row is tapped.
     */
    public interface OnTalentClickListener {
        void onTalentClick(TalentBean item);
    }


    public TalentAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<TalentBean> data, OnTalentClickListener listeners) {
        super(layoutResId);
        listener = listeners;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TalentBean item) {


        SimpleDraweeView v = holder.getView(R.id.sd_avatar);
        v.setImageURI(item.getAvatar());

        // The head area shows only when user_type_format equals "企业" and is gone for every other
        // value. That value must not be null.
        if (!item.getUser_type_format().equals("企业")) {
            holder.setGone(R.id.lay_head, true);
        } else {
            holder.setGone(R.id.lay_head, false);
        }

        holder.setText(R.id.tv_region, item.getCity());
        holder.setText(R.id.tv_shop_name, item.getShop_name());
        // Prefixing "" turns the value into text before it is set. The bid count on 180 is handled
        // the same way.
        holder.setText(R.id.tv_sx_num, "" + item.getShow_credit_score());

        // A value containing "%" or equal to "暂无" is shown as is, except that "0%" becomes "暂无".
        // Any other non-empty value except "0" gets "%" appended, so "98" shows "98%". An empty,
        // null or "0" value shows "暂无".
        if (!TextUtils.isEmpty(item.getW_good_rate()) && (item.getW_good_rate().contains("%") || "暂无".equals(item.getW_good_rate()))) {
            if ("0%".equals(item.getW_good_rate())) {
                holder.setText(R.id.tv_pj_num, "暂无");
            } else {
                holder.setText(R.id.tv_pj_num, item.getW_good_rate());
            }

        } else if (!TextUtils.isEmpty(item.getW_good_rate()) && !"0".equals(item.getW_good_rate())) {
            holder.setText(R.id.tv_pj_num, item.getW_good_rate() + "%");
        } else {
            holder.setText(R.id.tv_pj_num, "暂无");

        }

        holder.setText(R.id.tv_zb_num, "" + item.getTask_bid_num());


        ImageView iv_grade = holder.getView(R.id.iv_grade);
        if (!TextUtils.isEmpty(item.getShop_level_imageurl())) {
            holder.setVisible(R.id.iv_grade, true);
            // On the first bind of this view, its layout width, height and scale type are saved in
            // a tag keyed by the view id. The fallback branch reads them back to undo the resizing
            // done for a remote image.
            if (iv_grade.getTag(R.id.iv_grade) == null) {
                ViewGroup.LayoutParams lp = iv_grade.getLayoutParams();
                iv_grade.setTag(R.id.iv_grade, new Object[]{lp.width, lp.height, iv_grade.getScaleType()});
            }
            RequestBuilder<Drawable> imageRequest = Glide.with(getContext()).load(item.getShop_level_imageurl());
            imageRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    if (iv_grade.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        iv_grade.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = iv_grade.getLayoutParams();
                    int w = resource.getIntrinsicWidth();
                    int h = resource.getIntrinsicHeight();
                    int ww = 54 * w / h;  //根据图片的尺寸做响应的比例缩小
                    params.width = ww;
                    params.height = 54;
                    iv_grade.setLayoutParams(params);

                    return false;
                }
            });
            imageRequest.into(iv_grade);
        } else {
            // Clearing the Glide request for this view stops a pending remote load from landing on
            // a recycled row. The saved size and scale type are then restored before a bundled
            // image is set.
            holder.setVisible(R.id.iv_grade, true);
            Glide.with(getContext()).clear(iv_grade);
            Object[] saved = (Object[]) iv_grade.getTag(R.id.iv_grade);
            if (saved != null) {
                ViewGroup.LayoutParams lp = iv_grade.getLayoutParams();
                lp.width = (Integer) saved[0];
                lp.height = (Integer) saved[1];
                iv_grade.setLayoutParams(lp);
                iv_grade.setScaleType((ImageView.ScaleType) saved[2]);
            }
            int type = item.getShop_level();
            // shop_level picks a bundled step image for levels 2 to 10 and 25. Level 1, and any
            // level not listed, leaves the view gone.
            switch (type) {
                case 1:
                    iv_grade.setImageResource(R.mipmap.step1);
                    iv_grade.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_grade.setImageResource(R.mipmap.step2);
                    break;
                case 3:
                    iv_grade.setImageResource(R.mipmap.step3);
                    break;
                case 4:
                    iv_grade.setImageResource(R.mipmap.step4);
                    break;
                case 5:
                    iv_grade.setImageResource(R.mipmap.step5);
                    break;
                case 6:
                    iv_grade.setImageResource(R.mipmap.step6);
                    break;
                case 7:
                    iv_grade.setImageResource(R.mipmap.step7);
                    break;
                case 8:
                    iv_grade.setImageResource(R.mipmap.step8);
                    break;
                case 9:
                    iv_grade.setImageResource(R.mipmap.step9);
                    break;
                case 10:
                    iv_grade.setImageResource(R.mipmap.step10);
                    break;
                case 25:
                    iv_grade.setImageResource(R.mipmap.step25);
                    break;

                default:
                    iv_grade.setVisibility(View.GONE);

                    break;

            }
        }


        holder.setText(R.id.tv_level_name, "" + item.getW_level_format());
        final ImageView iv_integrity = holder.getView(R.id.iv_integrity);


        // An empty or null integrity counts as 0. Otherwise the text is parsed as a long, so
        // non-numeric text throws NumberFormatException.
        long integrity = TextUtils.isEmpty(item.getIntegrity()) ? 0 : Long.valueOf(item.getIntegrity());
        // The integrity badge shows only for a positive value. It loads integrity_img_big and
        // resizes it to the same 54-pixel height as the level image, but its original size is not
        // saved or restored.
        if (!TextUtils.isEmpty(item.getIntegrity()) && integrity > 0) {


            RequestBuilder<Drawable> imageRequest = Glide.with(getContext()).load(item.getIntegrity_img_big());

            imageRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    if (iv_integrity.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        iv_integrity.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = iv_integrity.getLayoutParams();
                    int w = resource.getIntrinsicWidth();
                    int h = resource.getIntrinsicHeight();
                    int ww = 54 * w / h;  //根据图片的尺寸做响应的比例缩小
                    params.width = ww;
                    params.height = 54;
                    iv_integrity.setLayoutParams(params);
                    return false;
                }
            });
            imageRequest.into(iv_integrity);

            holder.setVisible(R.id.iv_integrity, true);

        } else {
            holder.setVisible(R.id.iv_integrity, false);
        }
        // Fills the three tag slots in list order from the first skills, ignoring any beyond the
        // third. Unused slots are hidden, so two skills show tags 1 and 2 and hide tag 3. A null
        // or empty list hides all three.
        if (item.getSkill() != null) {
            if (item.getSkill().size() >= 3) {
                holder.setVisible(R.id.tv_tag_1, true);
                holder.setVisible(R.id.tv_tag_2, true);
                holder.setVisible(R.id.tv_tag_3, true);
                holder.setText(R.id.tv_tag_1, item.getSkill().get(0).getIndus_name());
                holder.setText(R.id.tv_tag_2, item.getSkill().get(1).getIndus_name());
                holder.setText(R.id.tv_tag_3, item.getSkill().get(2).getIndus_name());
            } else if (item.getSkill().size() == 2) {
                holder.setVisible(R.id.tv_tag_1, true);
                holder.setVisible(R.id.tv_tag_2, true);
                holder.setVisible(R.id.tv_tag_3, false);
                holder.setText(R.id.tv_tag_1, item.getSkill().get(0).getIndus_name());
                holder.setText(R.id.tv_tag_2, item.getSkill().get(1).getIndus_name());
            } else if (item.getSkill().size() == 1) {
                holder.setVisible(R.id.tv_tag_1, true);
                holder.setVisible(R.id.tv_tag_2, false);
                holder.setVisible(R.id.tv_tag_3, false);
                holder.setText(R.id.tv_tag_1, item.getSkill().get(0).getIndus_name());
            } else {
                holder.setVisible(R.id.tv_tag_1, false);
                holder.setVisible(R.id.tv_tag_2, false);
                holder.setVisible(R.id.tv_tag_3, false);
            }
        } else {
            holder.setVisible(R.id.tv_tag_1, false);
            holder.setVisible(R.id.tv_tag_2, false);
            holder.setVisible(R.id.tv_tag_3, false);
        }

        holder.itemView.setOnClickListener(new com.milanix.app.union.listener.BaseClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the TalentBean bound to this row to the listener.
                listener.onTalentClick(item);
            }
        });

        // Shows the footer on the row whose shop_id matches that of the last data item. That
        // includes the last row, and also any earlier row that shares the same shop_id. The size
        // check keeps get from being called on an empty list.
        if (getData().size()>0&&getData().get(getData().size()-1).getShop_id() == item.getShop_id()) {
            holder.setVisible(R.id.lay_no_more, true);
        } else {
            holder.setGone(R.id.lay_no_more, true);
        }
    }
}
